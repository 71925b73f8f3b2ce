/*
 * Handles the four outcomes of LoginManager.login. Success queries "me" through a
 * GraphRequestListener. Cancel and both exception types pass a message to com.a.a.a.b.a.
 */
package com.velvero.login;

import android.os.Bundle;

import com.a.a.h;

final class FacebookLoginCallback implements com.a.a.g {
	
	LoginManager loginManager;
	FacebookLoginCallback(LoginManager loginManager)
	{
		this.loginManager = loginManager;
	}
	
    @Override
    public void a(Bundle values) {
        com.a.a.a.b.a();    
        // Uses the manager's requests object, so initialize must have run first.
        loginManager.requests.a("me", new GraphRequestListener(loginManager));
    }
    @Override
    public void a() {
        com.a.a.a.b.a("Action Canceled");
    }
    @Override
    public void a(h ex) {
        com.a.a.a.b.a(ex.getMessage());
    }
    
    

    @Override
    public void a(com.a.a.c ex) {
        com.a.a.a.b.a(ex.getMessage());
    }
}
