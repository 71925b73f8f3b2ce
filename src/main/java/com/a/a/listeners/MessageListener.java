/*
 * Receiver for text messages and a completion signal that ListenerRegistry broadcasts.
 */
package com.a.a.listeners;

public abstract interface MessageListener
{
  public abstract void onComplete();
  
  public abstract void onMessage(String paramString);
}
