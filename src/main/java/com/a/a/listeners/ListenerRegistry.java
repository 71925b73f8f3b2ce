/*
 * Holds two process-wide static lists and broadcasts events to them: notifyMessage and
 * notifyComplete reach every MessageListener, and notifyPause and notifyResume reach every
 * PauseResumeListener, each in registration order. Nothing is ever removed, so listeners stay
 * referenced for the life of the process, and a listener added twice receives each event twice.
 */
package com.a.a.listeners;

import java.util.Iterator;
import java.util.LinkedList;

public class ListenerRegistry
{
  private static LinkedList<MessageListener> listeners = new LinkedList();
  private static LinkedList<PauseResumeListener> pauseResumeListeners = new LinkedList();
  
  public static void addListener(MessageListener paramMessageListener)
  {
    listeners.add(paramMessageListener);
  }
  
  public static void addPauseResumeListener(PauseResumeListener paramPauseResumeListener)
  {
    pauseResumeListeners.add(paramPauseResumeListener);
  }
  
  public static void notifyComplete()
  {
    // Listeners run on the caller's thread; a listener that registers another during this loop
    // makes the iterator throw ConcurrentModificationException.
    Iterator localIterator = listeners.iterator();
    while (localIterator.hasNext()) {
      ((MessageListener)localIterator.next()).onComplete();
    }
  }
  
  public static void notifyMessage(String paramString)
  {
    Iterator localIterator = listeners.iterator();
    while (localIterator.hasNext()) {
      ((MessageListener)localIterator.next()).onMessage(paramString);
    }
  }
  
  public static void notifyPause()
  {
    Iterator localIterator = pauseResumeListeners.iterator();
    while (localIterator.hasNext()) {
      ((PauseResumeListener)localIterator.next()).onPause();
    }
  }
  
  public static void notifyResume()
  {
    Iterator localIterator = pauseResumeListeners.iterator();
    while (localIterator.hasNext()) {
      ((PauseResumeListener)localIterator.next()).onResume();
    }
  }
}
