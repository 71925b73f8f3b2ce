/*
 * Lists the signed-in user's upcoming confirmed bookings. onCreateView reads a login flag and an
 * email from shared preferences. Only when both are usable does it check connectivity and run a
 * TicketsTask with this fragment. loadBookings reads the stored bookings from BookMyBusDatabase,
 * keeps the confirmed ones dated today or later, sorts them, and either binds them to the list or
 * shows the empty-state text. A tap opens the details activity for the ticket at that position in
 * bookings.
 */
package com.velvero.bookmybus.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.activities.BookingsDetails_Activity;
import com.velvero.bookmybus.adapters.BookingAdapter;
import com.velvero.bookmybus.database.BookMyBusDatabase;
import com.velvero.bookmybus.model.Ticket;
import com.velvero.bookmybus.util.CommonUtils;

public class CurrentBookingsFragment extends Fragment {

	Context context;
	BookMyBusDatabase database;
	ListView bookingsList;
	private Typeface typeface;
	private boolean loggedIn = false;
	String email;
	TextView emptyText;
	/**
	 * Holds every database row while loading. It is then replaced by the filtered, sorted list
	 * that is handed to the adapter.
	 */
	ArrayList<Ticket> bookings = new ArrayList<Ticket>();

	public CurrentBookingsFragment() {
		// Retaining the instance keeps bookings and the other fields across configuration changes.
		setRetainInstance(true);
	}

	/**
	 * Stops with an alert when there is no active network, or when that network is not available
	 * or not connected. Only a connected network starts the task.
	 */
	private void fetchBookingsFromServer() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm.getActiveNetworkInfo() == null
				|| !cm.getActiveNetworkInfo().isAvailable()
				|| !cm.getActiveNetworkInfo().isConnected()) {

			CommonUtils.showAlertDialog(context, "No Intenet Connection.");

			return;
		}

		new TicketsTask(this).execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_currentbookings,
				container, false);
		
		context = getActivity();
		database = new BookMyBusDatabase(context);
		typeface = Typeface.createFromAsset(
				context.getAssets(), "Euphemia.ttf");
		com.google.android.gms.analytics.Tracker tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(context).newTracker("UA-00000000-0");
		tracker.setScreenName("Android-CurrentBookings Screen");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		SharedPreferences sp;
		sp = context.getSharedPreferences("", 0);
		// When a key is absent, the stored value falls back to the field's current value, which is
		// false for the flag and null for the email.
		loggedIn = sp.getBoolean("loginflag", loggedIn);
		email = sp.getString("emailid", email);
		
		emptyText = (TextView) rootView.findViewById(R.id.allbookings_nocontent);
		emptyText.setTypeface(typeface);
		
		bookingsList = (ListView) rootView.findViewById(R.id.allbookings_list);

		// A fetch needs the login flag plus an email that is non-null, non-empty and not the
		// literal text "null". Otherwise nothing is fetched.
		if(loggedIn && email != null && email.length() > 0 && !email.equals("null") && !email.equals(""))
			fetchBookingsFromServer();
		
		bookingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

           	Intent intent = new Intent(context,
					BookingsDetails_Activity.class);
			// Sends the ticket's status value and its notes tag. loadBookings sets that tag to
			// "Current" on every ticket.
			intent.putExtra("etstnumber", bookings.get(position).getStatus());
			intent.putExtra("booktype", bookings.get(position).getNotes());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.right_in, 
					R.anim.left_out);
            }
        });

		return rootView;
	}

	// Shows confirmed bookings whose journey date is today or later, latest first.
	public void loadBookings(){
		
		database.openDatabase();
		Cursor cursor = database.getBookingsWithoutTravelerDetails();
		// Clearing first stops a repeated load from appending copies of earlier rows.
		bookings.clear();

		// Columns are read by index 0 through 26, so the query's column order must match these
		// setters.
		if(cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()){
					
				do {
					Ticket ticket = new Ticket();
					ticket.setBoardingTime(cursor.getString(0));
					ticket.setArrivalTime(cursor.getString(1));
					ticket.setDepartureTime(cursor.getString(2));
					ticket.setBusNumber(cursor.getString(3));
					ticket.setBusName(cursor.getString(4));
					ticket.setRouteFrom(cursor.getString(5));
					ticket.setRouteTo(cursor.getString(6));
					ticket.setSeatCount(cursor.getString(7));
					ticket.setTotalFare(cursor.getString(8));
					ticket.setStatus(cursor.getString(9));
					ticket.setOperator(cursor.getString(10));
					ticket.setPhone(cursor.getString(11));
					ticket.setEmail(cursor.getString(12));
					ticket.setRemark(cursor.getString(13));
					ticket.setBookedOn(cursor.getString(14));
					ticket.setPayment(cursor.getString(15));
					ticket.setRefund(cursor.getString(16));
					ticket.setCoupon(cursor.getString(17));
					ticket.setGst(cursor.getString(18));
					ticket.setDiscount(cursor.getString(19));
					ticket.setTax(cursor.getString(20));
					ticket.setNetAmount(cursor.getString(21));
					ticket.setPaidAmount(cursor.getString(22));
					ticket.setBalance(cursor.getString(23));
					ticket.setAgentCode(cursor.getString(24));
					ticket.setChannel(cursor.getString(25));
					ticket.setSource(cursor.getString(26));
					ticket.setNotes("Current");
					
					bookings.add(ticket);
				} while (cursor.moveToNext());
				
				
		}

		if(bookings == null || bookings.size() <= 0){
			emptyText.setText("There is no Current Bookings");
			bookingsList.setVisibility(ListView.GONE);
			emptyText.setVisibility(TextView.VISIBLE);
		}
		else{
			try{
			// Formatting the current time and parsing it back drops the time of day. cDate becomes
			// midnight today, so a ticket dated today compares equal rather than earlier.
			String sysDate = (new SimpleDateFormat("EEE,dd-MMM-yyyy",
					Locale.getDefault()))
					.format(Calendar.getInstance().getTime());
			
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE,dd-MMM-yyyy");
			Date cDate = simpleDateFormat.parse(sysDate);
			final SimpleDateFormat format = new SimpleDateFormat("EEE,dd-MMM-yyyy");
			
			ArrayList<Ticket> bookingdata = new ArrayList<Ticket>();
			for(int i=0; i < bookings.size();i++){
				// A ticket is kept only when its setNetAmount value is CONFIRMED and its setCoupon
				// value, parsed with the same pattern, is today or later. An unparsable date
				// throws a ParseException that the catch below takes, leaving the list and the
				// empty-state text as they were.
				if(bookings.get(i).getNetAmount().equals("CONFIRMED")){
					Date jDate = format.parse(bookings.get(i).getCoupon());
					if(jDate.after(cDate) || jDate.equals(cDate)){
						bookingdata.add(bookings.get(i));
					}
				}
			}
			if(bookingdata == null || bookingdata.size() <= 0){
			bookingsList.setVisibility(ListView.GONE);
			emptyText.setVisibility(TextView.VISIBLE);
			emptyText.setText("There is no Current Bookings");
			}else{
				bookings = null;
				bookings = new ArrayList<Ticket>();
				bookings.addAll(bookingdata);
				// Sorts ascending by the parsed setCoupon date, and the reverse below flips that
				// order. Tickets dated the 12th and the 15th of one month end up as the 15th, then
				// the 12th.
				Collections.sort(bookings, new Comparator<Object>() {
					int compareTickets(Ticket o1, Ticket o2) {
						Date date1 = null;
						Date date2 = null;
						try {
							date1 = format.parse(o1.getCoupon());
							date2 = format.parse(o2.getCoupon());
						} catch (ParseException ex) {
							ex.printStackTrace();
						}
						return date1.compareTo(date2);						
					}
				@Override
				public int compare(Object obj1, Object obj2) {
					return compareTickets((Ticket)obj1, (Ticket)obj2);
				}});
				
				Collections.reverse(bookings);
				
				// The adapter gets the same list object as bookings, so a click position indexes
				// bookings directly.
				BookingAdapter adapter = new BookingAdapter(
						context, bookings);
				bookingsList.setAdapter(adapter);
				bookingsList.setVisibility(ListView.VISIBLE);
				emptyText.setVisibility(TextView.GONE);
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Stored on attach so fetchBookingsFromServer has a context. It is set back to null in
		// onDetach so the fragment stops referring to the activity.
		this.context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		context = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
