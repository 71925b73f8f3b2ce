/*
 * Parses the "me" response into the shared LoginManager: name, email and a small-picture URL built
 * from the id. Then, on the UI thread, it either shows a "No Data." alert or copies the email into
 * emailId and calls startRegistration. The four error callbacks have empty bodies, so a failed
 * request leaves the manager unchanged and shows nothing.
 */
package com.velvero.login;

import android.util.Log;

import com.a.a.h;
import com.a.a.i;
import com.velvero.bookmybus.util.CommonUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class GraphRequestListener implements com.a.a.b {

	LoginManager loginManager;
	GraphRequestListener(LoginManager loginManager)
	{
		this.loginManager = loginManager;
	}
	
    @Override
    public void a(h error, Object state) {}
    @Override
    public void a(MalformedURLException e, Object state) { }
    @Override
    public void a(IOException e, Object state) {}
    @Override
    public void a(FileNotFoundException e, Object state) { 
    }
    @Override
    public void a(String response, Object state) {
        JSONObject jsonObject;
        try {
            Log.d("", "Response: " + response.toString());
            jsonObject = i.c(response);     

            // getString throws JSONException when "id" is absent, which skips everything below and
            // shows nothing. Name and email fall back to "" instead, which the UI-thread checks
            // then reject.
            final String id = jsonObject.getString("id");
            loginManager.userName = jsonObject.optString("name", "");
            loginManager.userEmail = jsonObject.optString("email", "");

            try {
                URL imageURL =  new URL("http://graph.facebook.com/" + id+ "/picture?type=small");
                loginManager.profilePictureUrl = null;
                loginManager.profilePictureUrl = imageURL.toString();
		    } catch (MalformedURLException e) {
			    e.printStackTrace();
			 }

            // The alert and startRegistration use the activity, so they are posted to its UI
            // thread. id is final so the Runnable can read it.
            loginManager.activity.runOnUiThread(new Runnable() {
			    
		        @Override
		        public void run() {

                    if((loginManager.userName == null) ||(id == null) ||(loginManager.userEmail == null))
                    {
                        CommonUtils.showAlertDialog(loginManager.activity,"No Data.");
                    }
                    else if(loginManager.userName.equals("")||(id.equals(""))||(loginManager.userEmail.equals(""))  )
                    {
                        CommonUtils.showAlertDialog(loginManager.activity,"No Data.");

                    }
                    else if(loginManager.userName.length()==0||(id.length()==0)||(loginManager.userEmail.length()==0)  )
                    {
                        CommonUtils.showAlertDialog(loginManager.activity,"No Data.");
                    }
                    else
                    {
                        // emailId takes the fetched email only when name, id and email are all
                        // non-empty.
                        loginManager.emailId = loginManager.userEmail;
                        loginManager.startRegistration();
                    }
		        }
		    });
            
        } catch (JSONException e) {
        } catch (h e) {
			e.printStackTrace();
		}
        
    }
}
