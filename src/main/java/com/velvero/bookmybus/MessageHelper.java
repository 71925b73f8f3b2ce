package com.velvero.bookmybus;

import android.content.Context;

/**
 * User-facing GCM and server registration status text is routed through showMessage.
 */
public final class MessageHelper
{
    public static void showMessage(Context context, String message)
    {
    }
}
