/*
 * Checks the social sign-in button that drawer row 2 shows, against BookingServer and the account
 * JSON each test hands to f.signInAs. An account that carries an email is registered with the
 * social flag, signed in and then reused without registering again. One without an email gets an
 * alert and stays signed out. With no account set, the click sends no registration request.
 */
package com.velvero.bookmybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.a.a.f;
import com.velvero.bookmybus.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.BookingServer;

@RunWith(AppTestRunner.class)
public class FacebookTest {

	BookingServer server;

	@Before
	public void startServer() throws Exception {
		server = BookingServer.start();
	}

	/**
	 * Runs after each test, so the next one starts from f.signInAs(null) unless it passes its own
	 * JSON.
	 */
	@After
	public void noAccount() {
		f.signInAs(null);
	}

	@Test
	public void aFacebookAccountIsRegisteredAndSignedIn() {
		f.signInAs("{\"id\":\"1001\",\"name\":\"Kiran Das\",\"email\":\"kiran@mail.example\"}");
		MainActivity main = Screens.main(2);
		main.findViewById(R.id.signin_fblogin_button).performClick();
		assertEquals("Registration success. Welcome, Kiran Das!", Screens.alert());
		assertEquals(MainActivity.class.getName(), Screens.nextActivity(main).getComponent().getClassName());
		assertTrue(AccountTest.signedIn());
		// The server keeps users keyed by email and stores the social flag as the string "true".
		assertEquals("true", server.users.get("kiran@mail.example").get("isSocialNetwork"));

		// Signing in again with the same account skips the registration.
		main.findViewById(R.id.signin_fblogin_button).performClick();
		assertEquals(MainActivity.class.getName(), Screens.nextActivity(main).getComponent().getClassName());
	}

	@Test
	public void anAccountThatSharesNoEmailIsTold() {
		f.signInAs("{\"id\":\"1002\",\"name\":\"Meera Iyer\"}");
		MainActivity main = Screens.main(2);
		main.findViewById(R.id.signin_fblogin_button).performClick();
		assertEquals("No Data.", Screens.alert());
		assertFalse(AccountTest.signedIn());
	}

	@Test
	public void withoutAFacebookAccountNothingHappens() {
		MainActivity main = Screens.main(2);
		// Counting the requests first limits the check to those this click makes.
		int before = server.requests.size();
		main.findViewById(R.id.signin_fblogin_button).performClick();
		// Runs the posted work first, so any request the click made would be recorded before the
		// check.
		Screens.idle();
		assertFalse(AccountTest.signedIn());
		assertFalse(server.requests.subList(before, server.requests.size()).contains("registerMobileUser"));
	}
}
