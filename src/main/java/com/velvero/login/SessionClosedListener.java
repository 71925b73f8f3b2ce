/*
 * On a successful response, shows a progress dialog and calls com.a.a.a.b.c and com.a.a.a.e.a on
 * the handler's thread. It then records a logged-out state in preferences and restarts
 * MainActivity. Every step goes through LoginManager's activity and handler, so initialize must
 * have created both.
 */
package com.velvero.login;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.Window;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.activities.MainActivity;

public class SessionClosedListener extends com.a.a.listeners.ErrorLoggingListener{

	LoginManager loginManager;
	public SessionClosedListener(LoginManager loginManager)
	{
		this.loginManager = loginManager;
	}

	@Override
	public void a(String response, Object state) {
		
		// An AsyncTask must be created and executed on the UI thread, which is why the response is
		// routed there first.
		loginManager.activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				new AsyncTask<Void, Void, Void>() {

					Dialog progressDialog;
					@Override
					protected Void doInBackground(Void... params) {
						
						// doInBackground only posts to the handler. The calls therefore run on the
						// thread that created the handler in initialize, not on the worker thread.
						loginManager.handler.post(new Runnable() {
							public void run() {
								com.a.a.a.b.c();
								com.a.a.a.e.a(loginManager.activity);
							}
						});
						return null;
					}
					
					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						
						try{
							loginManager.handler.post(new Runnable() {
								public void run() {
									if(progressDialog!=null)
										progressDialog.dismiss();
									// After this block the preferences hold screentype "",
									// loginflag false, and emailid as the manager currently holds
									// it.
									loginManager.loggedIn = false ;
									SharedPreferences preferences = loginManager.activity.getSharedPreferences("", loginManager.activity.MODE_PRIVATE);
									SharedPreferences.Editor editor = preferences.edit();
									editor.putString("screentype", "");
									editor.putBoolean("loginflag", loginManager.loggedIn);
									editor.putString("emailid", loginManager.emailId);
									editor.commit();
									
									Intent intent = new Intent(loginManager.activity, MainActivity.class);
									// CLEAR_TOP removes activities above an existing MainActivity,
									// and finish closes the current one.
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
									loginManager.activity.startActivity(intent);
									loginManager.activity.finish();
									loginManager.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				
								}
							});
						}
						catch (Exception e) {
							if(progressDialog!=null)
								progressDialog.dismiss();
							e.printStackTrace();
						}
					}
					
					@Override
					protected void onPreExecute()
					{
						super.onPreExecute();
						progressDialog = new Dialog(loginManager.activity);
						progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						progressDialog.setContentView(R.layout.popup_custom_progree);
						progressDialog.show();
					}
				}.execute();
			}
		});
	}

}
