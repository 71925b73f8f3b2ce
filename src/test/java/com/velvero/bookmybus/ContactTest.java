/*
 * Drives the contact screens through the UI with Robolectric. One test opens the contact page from
 * the main screen and checks its map and the intents that its call and email buttons start. The
 * other opens the click-to-call screen and takes a number through the screen's own check, a
 * refusal from the server and a success alert.
 */
package com.velvero.bookmybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.maps.MapView;
import com.velvero.bookmybus.activities.CallFree_Activity;
import com.velvero.bookmybus.activities.Contactus_Activity;
import com.velvero.bookmybus.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.BookingServer;

@RunWith(AppTestRunner.class)
public class ContactTest {

	@Test
	public void contactUsShowsTheOfficeAndCallsOrMailsIt() {
		MainActivity main = Screens.main(7);
		main.findViewById(R.id.settings_contactus_ll).performClick();
		// Robolectric records started activities without launching them, so the test waits for the
		// intent MainActivity started and builds the contact screen from it.
		Contactus_Activity contact = Robolectric.buildActivity(Contactus_Activity.class, Screens.nextActivity(main)).setup().get();
		MapView map = (MapView) contact.findViewById(R.id.contactus_mapview);
		// The first marker's title and the camera zoom of 10 are read straight off the map object
		// that the MapView holds.
		assertEquals("Sample Coach Company,", map.getMap().markers.get(0).title);
		assertEquals(10.0f, map.getMap().camera.zoom, 0);
		contact.findViewById(R.id.contactus_call_cc_button).performClick();
		Intent call = Screens.nextActivity(contact);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+915550100100", call.getDataString());
		contact.findViewById(R.id.contactus_email_button).performClick();
		Intent mail = Screens.nextActivity(contact);
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		// The email button starts a chooser; the real send intent sits under EXTRA_INTENT, and the
		// first entry of its EXTRA_EMAIL array is the recipient.
		Intent chosen = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("info@coachline.example", chosen.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void clickToCallAsksTheProviderToCallBack() throws Exception {
		// The callback request goes to this server, so it must be running before the button is
		// pressed.
		BookingServer.start();
		MainActivity main = Screens.main(6);
		CallFree_Activity call = Robolectric.buildActivity(CallFree_Activity.class, Screens.nextActivity(main)).setup().get();
		EditText number = (EditText) call.findViewById(R.id.freecalls_mobileno_edittext);
		number.setText("12345");
		call.findViewById(R.id.freecalls_callme_button).performClick();
		// A five-digit entry is refused with an alert.
		assertEquals("Enter Valid Mobile Number", Screens.alert());
		number.setText("9999999999");
		call.findViewById(R.id.freecalls_callme_button).performClick();
		// A ten-digit number passes the screen's check, but the server refuses this one; the reply
		// shows it with a +91 prefix.
		assertEquals("The number +919999999999 does not take calls.", Screens.alert());
		number.setText("9876543210");
		call.findViewById(R.id.freecalls_callme_button).performClick();
		assertEquals("You will get a call on +919876543210 shortly.", Screens.alert());
		// A successful request empties the number field.
		assertTrue(number.getText().toString().isEmpty());
	}
}
