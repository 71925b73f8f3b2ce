package com.velvero.bookmybus;

import android.content.Context;
import android.content.Intent;

/**
 * User-facing GCM and server registration status text is routed through showMessage.
 */
public final class MessageHelper
{
    public static void showMessage(Context context, String message)
    {
        // SplashActivity's receiver shows the text while it is running.
        Intent intent = new Intent("com.velvero.bookmybus.pushnotifications.DISPLAY_MESSAGE");
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }
}
