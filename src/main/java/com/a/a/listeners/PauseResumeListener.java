/*
 * Receiver for the pause and resume signals that ListenerRegistry broadcasts.
 */
package com.a.a.listeners;

public abstract interface PauseResumeListener
{
  public abstract void onPause();
  
  public abstract void onResume();
}
