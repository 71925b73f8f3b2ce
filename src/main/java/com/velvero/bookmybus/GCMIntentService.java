/*
 * Receives GCM callbacks and turns them into feedback for the user. Each event is broadcast
 * through MessageHelper, and message and deleted-messages events also raise a status-bar
 * notification. Registration changes are forwarded to DeviceRegistrar so the app server learns of
 * the new or dropped registration ID.
 */
package com.velvero.bookmybus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.velvero.bookmybus.activities.Notification_Activity;
import com.velvero.bookmybus.activities.SplashActivity;

public class GCMIntentService extends GCMBaseIntentService{

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}
	 /**
	  * Builds a notification titled with the app name; tapping it opens Notification_Activity with
	  * the text in its message extra. Request code 0 with FLAG_UPDATE_CURRENT reuses one
	  * PendingIntent and replaces its extras. Notify id 0 makes each new notification replace the
	  * one before, so only the latest text is kept.
	  */
	 private static void showNotification(Context ctx, String msg) {
         long when = System.currentTimeMillis();
         NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
         Notification notification = new Notification(R.drawable.ic_launcher, msg, when);
         String title = ctx.getString(R.string.app_name);
         Intent notificationIntent = new Intent(ctx, Notification_Activity.class);
         notificationIntent.putExtra("message", msg);
         // set intent so it does not start a new activity
         notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                 Intent.FLAG_ACTIVITY_SINGLE_TOP);
         PendingIntent intent =
                 PendingIntent.getActivity(ctx, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
         notification.setLatestEventInfo(ctx, title,msg, intent);
         notification.flags |= Notification.FLAG_AUTO_CANCEL;
         notification.defaults |= Notification.DEFAULT_SOUND;
         notification.defaults |= Notification.DEFAULT_VIBRATE;
         notificationManager.notify(0, notification);
   }
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i("GCMIntentService", "Received deleted messages notification");
        String message = getString(R.string.gcm_deleted, total);
        MessageHelper.showMessage(context, message);
        // notifies user
        showNotification(context, message);
		
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		 String message = intent.getExtras().getString("message");
		 Log.i("GCMIntentService", "Received message    "+message);
	       // Only the message extra is read; an empty string or the literal text null counts as no
	       // message, so nothing is broadcast or notified.
	       if(message!=null && message.length() > 0 && 
	    	        !message.equals("null") && !message.equals(""))
	       {
	         MessageHelper.showMessage(context, message);
	       // notifies user
	         showNotification(context, message);
	       }
		
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i("GCMIntentService", "Received recoverable error: " + errorId);
        MessageHelper.showMessage(context,getString(R.string.gcm_recoverable_error,
                errorId));
        // The base class's return value decides whether GCM retries, so it is passed through
        // unchanged.
        return super.onRecoverableError(context, errorId);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i("GCMIntentService","Received error: " + errorId);
        MessageHelper.showMessage(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i("GCMIntentService",
                "Device registered: regId = " + registrationId);
        MessageHelper.showMessage(context,"Your device registred with GCM");
        Log.d("NAME", SplashActivity.name);
        // Sends the name and email held in SplashActivity's static fields, so they must be set
        // before registration completes.
        DeviceRegistrar.register(context, SplashActivity.name, SplashActivity.email,
        		registrationId);
		
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		        Log.i("GCMIntentService", "Device unregistered");
		        MessageHelper.showMessage(context,
		                getString(R.string.gcm_unregistered));
		        // Runs after the broadcast above, so the user sees the GCM unregistration before
		        // the server's result.
		        DeviceRegistrar.unregister(context, registrationId);
		
	}

}
