/*
 * Holds the state of one login flow, and the callback and listener classes all work on this shared
 * instance. That state is a session and request object built from a client id, the activity, the
 * fetched profile fields and a logged-in flag. initialize sets session, requests, activity and
 * handler, so requestProfile and the two network methods depend on it having run. login hands a
 * FacebookLoginCallback to the session, and the profile then flows through GraphRequestListener
 * back to startRegistration. requestProfile leads to SessionClosedListener.
 */
package com.velvero.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.a.a.a_2;
import com.a.a.f;
import com.velvero.bookmybus.database.BookMyBusDatabase;
import com.velvero.bookmybus.util.CommonUtils;

public class LoginManager {

		
	private static boolean initialized = false;
	Activity activity;
	public static final String[] DEFAULT_PERMISSIONS = 
	        {   "publish_stream",
	            "email", 
	            "offline_access",
	            "user_photos",
	        };
	
	private String [] readPermissions;
	private SessionStateListener callbacks;
	f session;
	a_2 requests;
	
   	Typeface typeface;
	BookMyBusDatabase userStore;
	/**
	 * Filled by GraphRequestListener. emailId is also seeded by initialize and written to
	 * preferences by SessionClosedListener.
	 */
	String userName ,profilePictureUrl,userEmail,emailId;
	boolean loggedIn;
	Handler handler;
	
	/**
	 * Basic initialization for LoginManager
	 */
	public LoginManager(){	 
	       // This one listener object is later registered under both of its interfaces in
	       // initialize.
	       callbacks = new SessionStateListener(this);
	       this.profilePictureUrl = null;
	       this.loggedIn = false;
	}
	
	public void initialize(String clientId,Activity activity,Context context, String[] readPermissions, boolean loggedIn , String emailId) 
	{		
	    if (!initialized) 
	    {
	        this.session = new f( clientId);
	        this.requests = new a_2(session);
	        com.a.a.a.e.b(session,context);
            com.a.a.a.b.a((com.a.a.a.c) callbacks);
            com.a.a.a.b.a((com.a.a.a.d) callbacks);
            this.userStore = new BookMyBusDatabase(activity);
            this.typeface = Typeface.createFromAsset(activity.getAssets(),"Euphemia.ttf");
            this.loggedIn = loggedIn;
            this.emailId = emailId;
            this.readPermissions = readPermissions;
            handler = new Handler();
            this.activity = activity;
	    }
	    
	}
	
	public void login(String clientId) {
		if(session != null){
			// When session.a() returns true, the session is first replaced by a new one built from
			// clientId. Either branch passes a fresh FacebookLoginCallback with the stored
			// activity and readPermissions.
			if (!session.a()) {
				session.a(activity, readPermissions, -1, new FacebookLoginCallback(this));
			} else {
			    session = new f( clientId);
				session.a(activity, readPermissions, -1, new FacebookLoginCallback(this));
			}
		}
	}
	
	public f getSession() {
		return session;
	}

	public void requestProfile() {
		// session is dereferenced without a null check, so initialize must have run.
		if ( session.a()) {
			com.a.a.a.b.b();
			requests.a(activity,  new SessionClosedListener(this));
		}
	}
	
	/**
	 * Calls Backend For Saving Facebook Profile On Server
	 */
	final void startRegistration() 
	{
		ConnectivityManager connMgr = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// RegisterUserTask starts only when an active network exists and is both available and
		// connected. Otherwise an alert is shown.
		if (connMgr.getActiveNetworkInfo()!= null && 
				connMgr.getActiveNetworkInfo().isAvailable()&& 
				connMgr.getActiveNetworkInfo().isConnected()) 
		{
		    new RegisterUserTask(this).execute();
		}
		else 
			CommonUtils.showAlertDialog(activity,"No Intenet Connection.");
		
	}

	/**
	 * Calls Backend For Fetching User From server
	 */
	final void startUserLookup()
	{
		ConnectivityManager connMgr = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr.getActiveNetworkInfo()!= null && 
				connMgr.getActiveNetworkInfo().isAvailable()&& 
				connMgr.getActiveNetworkInfo().isConnected()) 
		{
			new FetchUserTask(this).execute();
		}
		else 
			CommonUtils.showAlertDialog(activity,"No Intenet Connection.");
	}
}
