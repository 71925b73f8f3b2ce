/*
 * Registered twice in LoginManager.initialize, once per interface it implements. c passes the
 * activity to com.a.a.a.e.a, and a passes the session and the activity. The remaining callbacks
 * have empty bodies.
 */
package com.velvero.login;

class SessionStateListener implements com.a.a.a.c, com.a.a.a.d {

	LoginManager loginManager;
	SessionStateListener(LoginManager loginManager)
	{
		this.loginManager = loginManager;
	}
	
    @Override
    public void a(String message) {
        
    }
    @Override
    public void c() {
        com.a.a.a.e.a(loginManager.activity);
    }
    @Override
    public void b() {
       
    }
    @Override
    public void a() {
        com.a.a.a.e.a( loginManager.session, loginManager.activity);
    }
    
}
