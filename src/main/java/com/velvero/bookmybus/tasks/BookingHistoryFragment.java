/*
 * Shows a logged-in user's past bus bookings in a list and opens a booking's details when a row is
 * tapped. onCreateView reads the login flag and email from private preferences and, only if both
 * are set, checks connectivity and starts a TicketsFetchTask with this fragment. showBookings
 * reads booking rows from BookMyBusDatabase into Ticket objects, keeps the past ones, sorts them
 * newest first and hands them to a BookingAdapter, or shows an empty-state message instead. The
 * bookings list is shared by showBookings and the row click listener, so list positions map
 * straight to the tickets shown.
 */
package com.velvero.bookmybus.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.activities.BookingsDetails_Activity;
import com.velvero.bookmybus.adapters.BookingAdapter;
import com.velvero.bookmybus.database.BookMyBusDatabase;
import com.velvero.bookmybus.model.Ticket;
import com.velvero.bookmybus.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class BookingHistoryFragment extends Fragment {
	/**
	 * Set in onAttach and again in onCreateView; used for the database, dialogs, adapter and
	 * intents.
	 */
	Context context;
	ListView bookingsList;
	/**
	 * showBookings replaces this with a new filtered list; the click listener reads the field at
	 * tap time, so a tap indexes the same list the adapter shows.
	 */
	ArrayList<Ticket> bookings = new ArrayList<Ticket>();
	BookMyBusDatabase database;
	TextView emptyView;
	String email;
	private boolean loggedIn=false;
	private Typeface typeface;

	/**
	 * setRetainInstance(true) is called on the Fragment base; its effect is not visible here.
	 */
	public BookingHistoryFragment() {
		setRetainInstance(true);
	}

	private void loadBookings() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is active, so it is checked first;
		// short-circuiting keeps the later calls from running on null.
		if (connectivityManager.getActiveNetworkInfo()==null|| !connectivityManager.getActiveNetworkInfo().isAvailable() || !connectivityManager.getActiveNetworkInfo().isConnected())
		{
			CommonUtils.showAlertDialog(context, "No Intenet Connection.");
		}
		else
		{
			new TicketsFetchTask(this).execute(new String[0]);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.fragment_currentbookings,container, false);
		context = getActivity();
		// Each time the view is created, one screen-view hit is sent to Google Analytics under
		// this screen name.
		com.google.android.gms.analytics.Tracker t = com.google.android.gms.analytics.GoogleAnalytics.getInstance(context).newTracker("UA-XXXXXXXX-X");
		t.setScreenName("Android-BookingHistory Screen");
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		database = new BookMyBusDatabase(context);
		typeface = Typeface.createFromAsset(context.getAssets(), "Euphemia.ttf");

		SharedPreferences sharedPreferences = context.getSharedPreferences("",Context.MODE_PRIVATE);
		// The defaults are the current field values, so with nothing stored loggedIn stays false
		// and email stays null.
		loggedIn = sharedPreferences.getBoolean("loginflag", loggedIn);
		email=sharedPreferences.getString("emailid", email);
		emptyView = (TextView) rootView.findViewById(R.id.allbookings_nocontent);
		emptyView.setTypeface(typeface);

		bookingsList = (ListView) rootView.findViewById(R.id.allbookings_list);
		// Bookings load only for a logged-in user with a real email; an empty string or the
		// literal text "null" counts as no email, and then nothing is loaded.
		if (loggedIn && email!=null && email.length() > 0 && !email.equals("null") && !email.equals("")) {
			loadBookings();
		}

		bookingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				try
				{
					Intent myintent = new Intent(context,BookingsDetails_Activity.class);
					// The detail screen gets the ticket's status field under "etstnumber" and its
					// notes, which showBookings sets to "History", under "booktype".
					myintent.putExtra("etstnumber",bookings.get(arg2).getStatus());
					myintent.putExtra("booktype",bookings.get(arg2).getNotes());
					startActivity(myintent);
					getActivity().overridePendingTransition(R.anim.right_in,R.anim.left_out); 
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		return rootView;
	}

	public void showBookings(){
		{
			database.openDatabase();
			Cursor bookingsCursor=database.getBookingsWithoutTravelerDetails();
			// Clearing first means repeated calls rebuild the list instead of appending
			// duplicates.
			bookings.clear();

			if (bookingsCursor!=null && bookingsCursor.getCount()!=0) {
				if (bookingsCursor.moveToFirst()) {
					do {
						Ticket bookingObj=new Ticket();
						// Columns 0 to 26 are read by position, so the column order of
						// getBookingsWithoutTravelerDetails must match these setters or every
						// field shifts.
						bookingObj.setBoardingTime(bookingsCursor.getString(0));
						bookingObj.setArrivalTime(bookingsCursor.getString(1));
						bookingObj.setDepartureTime(bookingsCursor.getString(2));
						bookingObj.setBusNumber(bookingsCursor.getString(3));
						bookingObj.setBusName(bookingsCursor.getString(4));
						bookingObj.setRouteFrom(bookingsCursor.getString(5));
						bookingObj.setRouteTo(bookingsCursor.getString(6));
						bookingObj.setSeatCount(bookingsCursor.getString(7));
						bookingObj.setTotalFare(bookingsCursor.getString(8));
						bookingObj.setStatus(bookingsCursor.getString(9));
						bookingObj.setOperator(bookingsCursor.getString(10));
						bookingObj.setPhone(bookingsCursor.getString(11));
						bookingObj.setEmail(bookingsCursor.getString(12));
						bookingObj.setRemark(bookingsCursor.getString(13));
						bookingObj.setBookedOn(bookingsCursor.getString(14));
						bookingObj.setPayment(bookingsCursor.getString(15));
						bookingObj.setRefund(bookingsCursor.getString(16));
						bookingObj.setCoupon(bookingsCursor.getString(17));
						bookingObj.setGst(bookingsCursor.getString(18));
						bookingObj.setDiscount(bookingsCursor.getString(19));
						bookingObj.setTax(bookingsCursor.getString(20));
						bookingObj.setNetAmount(bookingsCursor.getString(21));
						bookingObj.setPaidAmount(bookingsCursor.getString(22));
						bookingObj.setBalance(bookingsCursor.getString(23));
						bookingObj.setAgentCode(bookingsCursor.getString(24));
						bookingObj.setChannel(bookingsCursor.getString(25));
						bookingObj.setSource(bookingsCursor.getString(26));
						// Every ticket built here is tagged "History", which the click listener
						// passes on as the booking type.
						bookingObj.setNotes("History");
						bookings.add(bookingObj);
					}while (bookingsCursor.moveToNext());
				}
			}

			if (bookings != null && bookings.size() > 0) {

				try{
					SimpleDateFormat sdf = new SimpleDateFormat("EEE,dd-MMM-yyyy",Locale.getDefault());
					Date date = Calendar.getInstance().getTime();
					String strSystemDate = sdf.format(date);
					final SimpleDateFormat sdf1 = new SimpleDateFormat("EEE,dd-MMM-yyyy");
					// Formatting today's date and parsing it back drops the time of day, so
					// systemDate is midnight today and the comparison below works by whole days.
					Date systemDate = sdf1.parse(strSystemDate);
					Date currentDate = null;
					ArrayList<Ticket> statusbookingarr=new ArrayList<Ticket>();

					// Confirmed bookings only count as history once their date has passed
					for(int i=0;i<bookings.size();i++)
					{
						// The date is parsed from getCoupon and the status read from getNetAmount.
						// A confirmed booking dated today parses to the same midnight as
						// systemDate, so before() is false and it is left out, while one dated
						// yesterday is kept; any other status is kept whatever its date.
						currentDate = sdf1.parse(bookings.get(i).getCoupon());
						if(bookings.get(i).getNetAmount().equals("CONFIRMED"))
						{
							if (currentDate.before(systemDate)) {
								statusbookingarr.add(bookings.get(i));
							}
						}
						else
						{
							statusbookingarr.add(bookings.get(i));
						}
					}
					if (statusbookingarr != null && statusbookingarr.size() > 0) {
						bookings=null;
						bookings=new ArrayList<Ticket>();
						bookings.addAll(statusbookingarr);
						// Orders tickets by parsed coupon date ascending; the sort followed by
						// reverse puts the latest date first.
						Comparator comp= new Comparator() {
							@Override
							public int compare(Object o1, Object o2) {
								Ticket currentTicket = (Ticket) o1;
								Ticket nextTicket = (Ticket) o2;
								Date currentDate = null;
								Date nextDate= null;
								try
								{
									currentDate=sdf1.parse(currentTicket.getCoupon());
									nextDate=sdf1.parse(nextTicket.getCoupon());
								} catch (ParseException e) {
									e.printStackTrace();
								}
								return currentDate.compareTo(nextDate);
							}
						};
						Collections.sort(bookings,comp);
						Collections.reverse(bookings);

						BookingAdapter adapter = new BookingAdapter(context, bookings);
						bookingsList.setAdapter(adapter);
						bookingsList.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);

					}else
					{
						// Reached when every booking was a confirmed one not dated before today.
						emptyView.setText("There is no Booking History");
						bookingsList.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}

			}else{
				emptyView.setText("There is no Booking History");
				bookingsList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so context holds the host activity before
		// onCreateView sets it again from getActivity().
		this.context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.context = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


}
