/*
 * Keeps at most one wake lock in a static field. acquire releases any held lock before taking a
 * new one that wakes the screen. release drops the lock and nulls the field, so repeated release
 * calls do nothing.
 */
package com.velvero.bookmybus;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds a single wake lock that keeps the screen on.
 */
public abstract class ProgressHelper
{
    private static PowerManager.WakeLock wakeLock;
    
    public static void release()
    {
        if(wakeLock != null)
            wakeLock.release(); 
        wakeLock = null;
    }
    
    public static void acquire(Context context)
    {
        if(wakeLock != null)
            wakeLock.release(); 
        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "WakeLock");
        wakeLock.acquire();
    }
}
