/*
 * Shows the buses found between two cities on one travel date, lets the user sort and filter them,
 * and opens the seat layout for a tapped bus. Results come from the static
 * OneWayFragment.sharedJson, or are requested by running SearchBusesTask with a URL built from the
 * cities and the date. response_parsing writes every bus and its filter options into
 * BookMyBusDatabase, and getsearchbusesfromdb reads them back, so the list shows database rows
 * rather than the JSON. searchBuses_arraylist1 keeps the loaded rows, while searchBuses_arraylist
 * is the re-sorted copy bound to the ListView and indexed by onItemClick. The four static filter
 * strings hold the user's picks joined by <<>> and feed mdb.searchBuses, and the checked flags of
 * the options live in the database, where toggleOption changes them.
 */
package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.velvero.bookmybus.R;
import com.velvero.bookmybus.adapters.OptionListAdapter;
import com.velvero.bookmybus.adapters.SearchResultsAdapter;
import com.velvero.bookmybus.database.BookMyBusDatabase;
import com.velvero.bookmybus.model.Booking;
import com.velvero.bookmybus.tasks.OneWayFragment;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;
import com.velvero.bookmybus.util.ValidationUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

public class SearchBuses_Activity extends Activity implements OnClickListener, OnItemClickListener{
	
	/**
	 * Loaded once in onCreate from the Euphemia.ttf asset and applied to every text view here,
	 * including those built inside the popup dialogs, so it must be set before any dialog opens.
	 */
	Typeface fontEuphemia;
	/**
	 * Most reads and writes open the database just before use and close it right after, rather
	 * than holding one connection for the life of the screen.
	 */
	BookMyBusDatabase mdb;
	private Button searchbuses_backarrow, searchbuses_filtericon, 
				   searchbuses_previousdate, searchbuses_nextdate, 
				   searchbuses_price_button, searchbuses_availabity_button, 
				   searchbuses_dtime_button, search_filter_cancel_button, 
				   search_filter_updatesearch_button;
	private TextView searchbuses_sourcecity_text, searchbuses_destinationcity_text, 
					 searchbuses_date_text, search_filter_bo_text, 
					 search_filter_btype_text, search_filter_bp_text, 
					 search_filter_dp_text;
	
	private RelativeLayout searchbuses_sourcecity_rl, searchbuses_destinationcity_rl, 
						   search_second_layout;
	
	EditText search_filter_bo_spinner, search_filter_btype_spinner, 
			 search_filter_bp_spinner, search_filter_dp_spinner;
	
	RelativeLayout searchbues_progressbar_rl;
	TextView searchbues_nocontent;
	ListView searchbuses_listview;
	 
	/**
	 * The travel date is kept as yyyy-MM-dd. The day buttons parse and reformat it with that
	 * pattern, and it goes into the doj query parameter unchanged, while the two cities are passed
	 * through Uri.encode.
	 */
	String depature_city_str = "", arrival_city_str = "", 
		   travel_date_str = ""; 
	
	LoadingDialog dialog;
	/**
	 * True while the filter panel is on screen. The filter icon reads it to decide whether to open
	 * or close the panel, and onBackPressed reads it too.
	 */
	private boolean advancesearch = false;	
	/**
	 * Raised by the filter Cancel button so that the next getsearchbusesfromdb resets all stored
	 * filter flags instead of re-seeding the filter tables. SearchloadData clears it before each
	 * fetch.
	 */
	boolean resetlflag = false;
	
	/**
	 * The displayed list. The adapter is built on this exact list, so the position in onItemClick
	 * indexes into it. Sort buttons and checkzeroseatsmethod replace it with a new list instead of
	 * reordering the master copy.
	 */
	ArrayList<Booking> searchBuses_arraylist = new ArrayList<Booking>();
	/**
	 * Master copy of the rows last read from the database, in query order. Each sort button starts
	 * from a fresh copy of it, so one sort never builds on another.
	 */
	ArrayList<Booking> searchBuses_arraylist1 = new ArrayList<Booking>();
	/**
	 * Operator names gathered once per bus in response_parsing, then deduplicated and stored by
	 * filterdbmethod. The operator dialog reloads this field from the database each time it opens.
	 */
	ArrayList<Booking> mOperators_arraylist = new ArrayList<Booking>();
	ArrayList<Booking> mBustypes_arraylist  = new ArrayList<Booking>();
	
	/**
	 * The ...11 list gathers one option per boarding location across all buses, and
	 * boadringpointsinerstingdb replaces it with a deduplicated, sorted list headed by All. The
	 * plain list is what the dialog loads back from the database.
	 */
	ArrayList<Booking> boardingPoints_arraylist11 = new ArrayList<Booking>();
	ArrayList<Booking> boardingPoints_arraylist = new ArrayList<Booking>();
	
	/**
	 * Same pairing for dropping points: the ...11 list is gathered while parsing and stored by
	 * droppingpointsinerstingdb, and the plain list is filled from the database when the dialog
	 * opens.
	 */
	ArrayList<Booking> droppingPoints_arraylist11 = new ArrayList<Booking>();
	ArrayList<Booking> droppingPoints_arraylist = new ArrayList<Booking>();
	
	/**
	 * The filter picks, shared by every instance because they are static. Each holds the selected
	 * option names joined by <<>>, for example A<<>>B for two picks, and "" or null means no
	 * filter on that field. They are passed directly to mdb.searchBuses.
	 */
	static String operator_str = "";
	static String bustype_str = "";
	static String bpoint_str = "";
	static String dpoint_str = "";
	
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * Shared by whichever option dialog opened last. Each dialog builds a new OptionListAdapter
	 * into this field, and both its OK button and toggleOption go through it, so only one dialog's
	 * list can be worked at a time.
	 */
	OptionListAdapter adapter = null;
	
	/**
	 * Reads the two cities and the date from the launching intent, binds and styles the views, and
	 * resets the static filters. It then either parses the JSON already held in
	 * OneWayFragment.sharedJson or starts a fresh fetch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_searchbuses);
		
		// Reports one screen view to Google Analytics each time the screen is created.
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		Tracker tracker = analytics.newTracker("UA-00000000-0");
		tracker.setScreenName("Android-SearchBuses Screen");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		
		mdb = new BookMyBusDatabase(this);
		
		fontEuphemia = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");
		
		Bundle intent_extras = getIntent().getExtras();
		
		depature_city_str = intent_extras.getString("depature_city_str");
		arrival_city_str = intent_extras.getString("arrival_city_str");
		travel_date_str = intent_extras.getString("travel_date_str");
		
		searchbuses_backarrow  = (Button)findViewById(R.id.searchbuses_backarrow);
		searchbuses_filtericon  = (Button)findViewById(R.id.searchbuses_filtericon);
		searchbuses_previousdate = (Button)findViewById(R.id.searchbuses_previousdate);
		searchbuses_nextdate = (Button)findViewById(R.id.searchbuses_nextdate);
		searchbuses_price_button = (Button)findViewById(R.id.searchbuses_price_button);
		searchbuses_availabity_button = (Button)findViewById(R.id.searchbuses_availabity_button);
		searchbuses_dtime_button = (Button)findViewById(R.id.searchbuses_dtime_button);
		
		searchbues_progressbar_rl = (RelativeLayout)findViewById(R.id.searchbues_progressbar_rl);
		// The progress area starts hidden.
		searchbues_progressbar_rl.setVisibility(View.GONE);
		
		searchbuses_sourcecity_rl = (RelativeLayout)findViewById(R.id.searchbuses_sourcecity_rl);
		searchbuses_destinationcity_rl = (RelativeLayout)findViewById(R.id.searchbuses_destinationcity_rl);
		
		searchbuses_sourcecity_text = (TextView)findViewById(R.id.searchbuses_sourcecity_text);
		searchbuses_destinationcity_text = (TextView)findViewById(R.id.searchbuses_destinationcity_text);
		searchbuses_date_text = (TextView)findViewById(R.id.searchbuses_date_text);
		searchbues_nocontent = (TextView)findViewById(R.id.searchbues_nocontent);
		
		searchbuses_listview = (ListView)findViewById(R.id.searchbuses_listview);
		
		searchbuses_backarrow.setTypeface(fontEuphemia);
		searchbuses_filtericon.setTypeface(fontEuphemia);
		searchbuses_previousdate.setTypeface(fontEuphemia);
		searchbuses_nextdate.setTypeface(fontEuphemia);
		searchbuses_price_button.setTypeface(fontEuphemia);
		searchbuses_availabity_button.setTypeface(fontEuphemia);
		searchbuses_dtime_button.setTypeface(fontEuphemia);
		searchbues_nocontent.setTypeface(fontEuphemia);
		
		searchbuses_sourcecity_text.setTypeface(fontEuphemia);
		searchbuses_destinationcity_text.setTypeface(fontEuphemia);
		searchbuses_date_text.setTypeface(fontEuphemia);
		
		
		search_second_layout  = (RelativeLayout)findViewById(R.id.search_filter_second_layout);
		// The filter panel starts hidden; the filter icon shows and hides it.
		search_second_layout.setVisibility(View.GONE);
		
		search_filter_bo_text = (TextView)findViewById(R.id.search_filter_bo_text);
		search_filter_btype_text = (TextView)findViewById(R.id.search_filter_btype_text);
		search_filter_bp_text = (TextView)findViewById(R.id.search_filter_bp_text);
		search_filter_dp_text = (TextView)findViewById(R.id.search_filter_dp_text);
		
		search_filter_cancel_button = (Button)findViewById(R.id.search_filter_cancel_button);
		search_filter_updatesearch_button = (Button)findViewById(R.id.search_filter_updatesearch_button);
		
		search_filter_bo_spinner = (EditText)findViewById(R.id.search_filter_bo_spinner);
		search_filter_btype_spinner = (EditText)findViewById(R.id.search_filter_btype_spinner);
		search_filter_bp_spinner = (EditText)findViewById(R.id.search_filter_bp_spinner);
		search_filter_dp_spinner = (EditText)findViewById(R.id.search_filter_dp_spinner);
		
		search_filter_bo_text.setTypeface(fontEuphemia);
		search_filter_btype_text.setTypeface(fontEuphemia);
		search_filter_bp_text.setTypeface(fontEuphemia);
		search_filter_dp_text.setTypeface(fontEuphemia);
		
		search_filter_cancel_button.setTypeface(fontEuphemia);
		search_filter_updatesearch_button.setTypeface(fontEuphemia);
		
		search_filter_bo_spinner.setTypeface(fontEuphemia);
		search_filter_btype_spinner.setTypeface(fontEuphemia);
		search_filter_bp_spinner.setTypeface(fontEuphemia);
		search_filter_dp_spinner.setTypeface(fontEuphemia);
		
		
		search_filter_cancel_button.setOnClickListener(this);
		search_filter_updatesearch_button.setOnClickListener(this);
	
		searchbuses_backarrow.setOnClickListener(this);
		searchbuses_filtericon.setOnClickListener(this);
		searchbuses_previousdate.setOnClickListener(this);
		searchbuses_nextdate.setOnClickListener(this);
		
		searchbuses_price_button.setOnClickListener(this);
		searchbuses_dtime_button.setOnClickListener(this);
		searchbuses_availabity_button.setOnClickListener(this);
		
		searchbuses_sourcecity_rl.setOnClickListener(this);
		searchbuses_destinationcity_rl.setOnClickListener(this);
		
		searchbuses_sourcecity_text.setOnClickListener(this);
		searchbuses_destinationcity_text.setOnClickListener(this);
		
		search_filter_bo_spinner.setOnClickListener(this);
		search_filter_btype_spinner.setOnClickListener(this);
		search_filter_bp_spinner.setOnClickListener(this);
		search_filter_dp_spinner.setOnClickListener(this);
		
		searchbuses_listview.setOnItemClickListener(this);
		
		// FOCUS_BLOCK_DESCENDANTS stops focusable views inside a row from taking focus, so a tap
		// anywhere on the row reaches onItemClick.
		searchbuses_listview.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		 
		search_filter_bo_spinner.setText("Select Operator");
		search_filter_btype_spinner.setText("Select Bus Type");
		search_filter_bp_spinner.setText("Select Boarding Point");
		search_filter_dp_spinner.setText("Select Dropping Point");
		
		// These strings are static and would otherwise carry picks over from an earlier instance
		// of this screen, so every create clears them.
		operator_str = "";
		bustype_str = "";
		bpoint_str = "";
		dpoint_str = "";
		
		// The header is filled only when all three values are real. A string that is null, empty
		// or the literal text null counts as missing. getformateddate sets the date header and
		// also decides which day buttons are visible.
		if (depature_city_str != null && depature_city_str.length() > 0 && !depature_city_str.equals("null") && !depature_city_str.equals("") && 
				arrival_city_str != null && arrival_city_str.length() > 0 && !arrival_city_str.equals("null") && !arrival_city_str.equals("") &&
				travel_date_str != null && travel_date_str.length() > 0 && !travel_date_str.equals("null") && !travel_date_str.equals("")) {
			
			 searchbuses_sourcecity_text.setText(depature_city_str);	
			 searchbuses_destinationcity_text.setText(arrival_city_str);
			 getformateddate(travel_date_str);
		}
		 
		// results already fetched by the search screen are parsed directly
		if (OneWayFragment.sharedJson != null) {
			// onCreate already runs on the UI thread, so runOnUiThread runs the parse at once
			// instead of posting it. Any exception it throws is caught and ignored here.
			try {
				runOnUiThread(new Runnable() {
	            public void run() {
					response_parsing(OneWayFragment.sharedJson);
	            }
				});
			}
			catch(Exception e) {
				
			}					
		}
		else {
			// Without shared JSON, the same validity test guards a network fetch. The cities are
			// URL-encoded, the date is appended as it is, and SearchloadData checks connectivity
			// before starting the task.
			if (depature_city_str != null && depature_city_str.length() > 0 && !depature_city_str.equals("null") && !depature_city_str.equals("") && 
					arrival_city_str != null && arrival_city_str.length() > 0 && !arrival_city_str.equals("null") && !arrival_city_str.equals("") &&
					travel_date_str != null && travel_date_str.length() > 0 && !travel_date_str.equals("null") && !travel_date_str.equals("")) {
				
				 searchbuses_sourcecity_text.setText(depature_city_str);	
				 searchbuses_destinationcity_text.setText(arrival_city_str);
				 getformateddate(travel_date_str);
				 String api_url = "https://api.travel-service.example/etsAPI/api/getAvailableBuses?sourceCity="+Uri.encode(depature_city_str)+"&destinationCity="+Uri.encode(arrival_city_str)+"&doj="+travel_date_str;	 
				 SearchloadData(api_url);
			}
		}
		   
		
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
	}
	
	/**
	 * When the filter panel is closed, the platform's own back handling runs first. backmethod
	 * runs in both cases, so pressing back always sets result 565 and finishes the screen, even
	 * while the panel is open.
	 */
	@Override
	public void onBackPressed() {
		
		if (!advancesearch) {
			super.onBackPressed();
		}   
		backmethod();	
		
	}
	
	/**
	 * A single handler serves every clickable view on the screen. The branches are separate if
	 * statements that compare the view by identity, and since a view matches at most one of them,
	 * only one branch acts per click.
	 */
	@Override
	public void onClick(View v) {
		
		if(v == searchbuses_backarrow) {			
			backmethod();
		}
		
		if(v == searchbuses_filtericon) {
			
			// Opening the panel copies the static picks into the four fields for display. A value
			// containing All<<>> shows as All, and any other joined value shows with commas in
			// place of <<>>, so A<<>>B reads A,B. A single pick shows as it is.
			if (advancesearch == false) {
				
				advancesearch = true;
				searchbuses_filtericon.setBackgroundResource(R.drawable.filterback);
				searchbuses_backarrow.setVisibility(View.INVISIBLE);
				
				if (operator_str != null && operator_str.length() > 0 && !operator_str.equals("null")  && !operator_str.equals("")) {	
					
					if (operator_str.contains("<<>>")) {
						
						if (operator_str.contains("All<<>>")) {
							search_filter_bo_spinner.setText("All");
						}
						else {
							String data = operator_str.replaceAll("<<>>", ",");
							search_filter_bo_spinner.setText(data);
						}
					}
					else {
						search_filter_bo_spinner.setText(operator_str);
					}
					
				}
				else {
					search_filter_bo_spinner.setText("Select Operators");
				}
				
				
				if (bustype_str != null && bustype_str.length() > 0 && !bustype_str.equals("null")  && !bustype_str.equals("")) {				
					
					if (bustype_str.contains("<<>>")) {
						
						if (bustype_str.contains("All<<>>")) {
							search_filter_btype_spinner.setText("All");
						}
						else {
							String data1 = bustype_str.replaceAll("<<>>", ",");
							search_filter_btype_spinner.setText(data1);
						}
					}
					else {
						search_filter_btype_spinner.setText(bustype_str);
					}

				}
				else {
					search_filter_btype_spinner.setText("Select Bus Types");
				}
	
				// The boarding and dropping fields read N/A when parsing collected no such points.
				// In that case their own click branches set N/A again instead of opening a dialog.
				if (boardingPoints_arraylist11 != null && boardingPoints_arraylist11.size() > 0) {
					
					if (bpoint_str != null && bpoint_str.length() > 0 && !bpoint_str.equals("null")  && !bpoint_str.equals("")) {				
						
						if (bpoint_str.contains("<<>>")) {
							
							if (bpoint_str.contains("All<<>>")) {
								search_filter_bp_spinner.setText("All");
							}
							else {
								String data2 = bpoint_str.replaceAll("<<>>", ",");
								search_filter_bp_spinner.setText(data2);
							}
						}
						else {
							search_filter_bp_spinner.setText(bpoint_str);
						}

					}
					else {
						search_filter_bp_spinner.setText("Select Boarding Points");
					}
	
					
				}
				else {
					search_filter_bp_spinner.setText("N/A");
				}
				
				
				if (droppingPoints_arraylist11 != null && droppingPoints_arraylist11.size() > 0) {
					
					if (dpoint_str != null && dpoint_str.length() > 0 && !dpoint_str.equals("null")  && !dpoint_str.equals("")) {				
						
						if (dpoint_str.contains("<<>>")) {
							
							if (dpoint_str.contains("All<<>>")) {
								search_filter_dp_spinner.setText("All");
							}
							else {
								String data3 = dpoint_str.replaceAll("<<>>", ",");
								search_filter_dp_spinner.setText(data3);
							}
						}
						else {
							search_filter_dp_spinner.setText(dpoint_str);
						}
						
	
					}
					else {
						search_filter_dp_spinner.setText("Select Dropping Points");
					}
	
					
				}
				else {
					search_filter_dp_spinner.setText("N/A");
				}
				

				// The panel slides in while the list underneath is frozen: item clicks are
				// detached, the list is disabled, and a touch listener that returns true swallows
				// every touch.
				search_second_layout.setVisibility(View.VISIBLE);
				search_second_layout.startAnimation(AnimationUtils.loadAnimation(this, R.drawable.right_to_left));

				searchbuses_listview.setOnItemClickListener(null); 
		        searchbuses_listview.setEnabled(false); 
		        searchbuses_listview.setOnTouchListener(new OnTouchListener() {		            
		            public boolean onTouch(View view, MotionEvent event) { 		            	
		            	return true;		            	
		            } 
		        });
				
			}
			else {
				
				// Closing through the same icon undoes the freeze, since a touch listener
				// returning false lets events through again. It also marks price as the chosen
				// sort button but keeps the current list order and the picks.
				advancesearch = false;
				searchbuses_filtericon.setBackgroundResource(R.drawable.filter_icon);
				searchbuses_backarrow.setVisibility(View.VISIBLE);
				
				search_second_layout.setVisibility(View.GONE);
				search_second_layout.startAnimation(AnimationUtils.loadAnimation(this, R.drawable.left_to_right));
				
				searchbuses_listview.setOnItemClickListener(SearchBuses_Activity.this); 
				searchbuses_listview.setEnabled(true); 
				searchbuses_listview.setOnTouchListener(new OnTouchListener() {		            
		            public boolean onTouch(View view, MotionEvent event) { 		            	
		            	
		            	return false;		            	
		            	
		            } 
		         });
				searchbuses_listview.setSelector(getResources().getDrawable(
							R.drawable.layout_selector));
				
				searchbuses_price_button.setBackgroundResource(R.drawable.rounded_corner_balck1);
				searchbuses_availabity_button.setBackgroundResource(R.drawable.rounded_corner_white);
				searchbuses_dtime_button.setBackgroundResource(R.drawable.rounded_corner_white);
		
				searchbuses_price_button.setTextColor(getResources().getColor(R.color.white));
				searchbuses_availabity_button.setTextColor(getResources().getColor(R.color.black));
				searchbuses_dtime_button.setTextColor(getResources().getColor(R.color.black));										
				
			}
			
		}
		
		// Cancel clears all four picks, ending them as null rather than "", and raises resetlflag.
		// It then reloads from the database with no filter, and because the flag is up,
		// getsearchbusesfromdb sets every stored filter flag back to false.
		if (v == search_filter_cancel_button) {
			
			search_filter_bo_spinner.setText("Select Operators");
			search_filter_btype_spinner.setText("Select Bus Types");
			search_filter_bp_spinner.setText("Select Boarding Points");
			search_filter_dp_spinner.setText("Select Dropping Points");
			
			operator_str = "";
			bustype_str = "";
			bpoint_str = "";
			dpoint_str = "";
			
			operator_str = null;
			bustype_str = null;
			bpoint_str = null;
			dpoint_str = null;
			
			resetlflag = true;
			advancesearch = false;
			searchbuses_filtericon.setBackgroundResource(R.drawable.filter_icon);
			searchbuses_backarrow.setVisibility(View.VISIBLE);
			
			search_second_layout.setVisibility(View.GONE);
			search_second_layout.startAnimation(AnimationUtils.loadAnimation(this, R.drawable.left_to_right));
			
			searchbuses_listview.setOnItemClickListener(SearchBuses_Activity.this); 
			searchbuses_listview.setEnabled(true); 
			searchbuses_listview.setOnTouchListener(new OnTouchListener() {		            
	            public boolean onTouch(View view, MotionEvent event) { 		            	
	            	
	            	return false;		            	
	            	
	            } 
	         });
			searchbuses_listview.setSelector(getResources().getDrawable(
						R.drawable.layout_selector));
			
			searchbuses_price_button.setBackgroundResource(R.drawable.rounded_corner_balck1);
			searchbuses_availabity_button.setBackgroundResource(R.drawable.rounded_corner_white);
			searchbuses_dtime_button.setBackgroundResource(R.drawable.rounded_corner_white);
	
			searchbuses_price_button.setTextColor(getResources().getColor(R.color.white));
			searchbuses_availabity_button.setTextColor(getResources().getColor(R.color.black));
			searchbuses_dtime_button.setTextColor(getResources().getColor(R.color.black));					
			
			getsearchbusesfromdb();
		}
		
		if (v == search_filter_updatesearch_button) {
			
			// Apply is allowed only when at least one of the four picks is non-empty. Each &&
			// group binds tighter than ||, so each field is tested as a whole. Otherwise an alert
			// asks for a choice and the panel stays open.
			boolean valid_flag = false;
			
			if (operator_str != null && operator_str.length() > 0 && !operator_str.equals("null")  && !operator_str.equals("") ||
					bustype_str != null && bustype_str.length() > 0 && !bustype_str.equals("null")  && !bustype_str.equals("") ||
					bpoint_str != null && bpoint_str.length() > 0 && !bpoint_str.equals("null")  && !bpoint_str.equals("") ||
					dpoint_str != null && dpoint_str.length() > 0 && !dpoint_str.equals("null")  && !dpoint_str.equals("") ) {
				
				valid_flag = true;
			}
			
			if (valid_flag) {
			
				advancesearch = false;
				searchbuses_filtericon.setBackgroundResource(R.drawable.filter_icon);
				searchbuses_backarrow.setVisibility(View.VISIBLE);
				
				searchbuses_price_button.setBackgroundResource(R.drawable.rounded_corner_balck1);
				searchbuses_availabity_button.setBackgroundResource(R.drawable.rounded_corner_white);
				searchbuses_dtime_button.setBackgroundResource(R.drawable.rounded_corner_white);
		
				searchbuses_price_button.setTextColor(getResources().getColor(R.color.white));
				searchbuses_availabity_button.setTextColor(getResources().getColor(R.color.black));
				searchbuses_dtime_button.setTextColor(getResources().getColor(R.color.black));
				
				updatesearch();
			}
			else	
				CommonUtils.showAlertDialog(SearchBuses_Activity.this, "Select Operator or Bus Type or Boarding Point or Dropping Point to filter");
		}
		
		
		// Previous day drops all filter picks, resets the sort highlight to price, moves
		// travel_date_str back one day with Calendar.add, which rolls over month and year
		// boundaries, and fetches again. If the date fails to parse, nothing is fetched and only
		// the cleared picks remain.
		if (v == searchbuses_previousdate) {
			
			operator_str = "";
			bustype_str = "";
			bpoint_str = "";
			dpoint_str = "";
			
			search_filter_bo_spinner.setText("Select Operators");
			search_filter_btype_spinner.setText("Select Bus Types");
			search_filter_bp_spinner.setText("Select Boarding Points");
			search_filter_dp_spinner.setText("Select Dropping Points");
			
			searchbuses_price_button.setBackgroundResource(R.drawable.rounded_corner_balck1);
			searchbuses_availabity_button.setBackgroundResource(R.drawable.rounded_corner_white);
			searchbuses_dtime_button.setBackgroundResource(R.drawable.rounded_corner_white);
	
			searchbuses_price_button.setTextColor(getResources().getColor(R.color.white));
			searchbuses_availabity_button.setTextColor(getResources().getColor(R.color.black));
			searchbuses_dtime_button.setTextColor(getResources().getColor(R.color.black));
			
			SimpleDateFormat simpledateformat=new SimpleDateFormat("yyyy-MM-dd");  
			
			Calendar c = Calendar.getInstance(); 
			
			try {
				c.setTime(simpledateformat.parse(travel_date_str));
				
				c.add(Calendar.DATE, -1);
				
				travel_date_str = simpledateformat.format(c.getTime());
				getformateddate(travel_date_str);
				
				String api_url = "https://api.travel-service.example/etsAPI/api/getAvailableBuses?sourceCity="+Uri.encode(depature_city_str)+"&destinationCity="+Uri.encode(arrival_city_str)+"&doj="+travel_date_str;	 
				SearchloadData(api_url);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}	
		
	
		// Each filter field opens its own multi-select dialog backed by the stored filter rows.
		if (v  == search_filter_bo_spinner) {
			 
			operatorslistdialog();
		}
		
		if (v  == search_filter_btype_spinner) {
			
			bustypelistdialog();
		}
		
		// The boarding and dropping dialogs open only when points were collected; otherwise the
		// field is set to N/A.
		if (v  == search_filter_bp_spinner) {
			 
			if (boardingPoints_arraylist11 != null && boardingPoints_arraylist11.size() > 0)
				boardingpointlistdialog();
			else
				search_filter_bp_spinner.setText("N/A");
			
		}
		
		if (v  == search_filter_dp_spinner) {
			 
			if (droppingPoints_arraylist11 != null && droppingPoints_arraylist11.size() > 0)
				droppingpointlistdialog();
			else
			
				search_filter_dp_spinner.setText("N/A");
			
		}
		
		
		// Next day follows the same steps as previous day but adds one day. getformateddate shows
		// this button for any valid date.
		if (v == searchbuses_nextdate) {
			
			search_filter_bo_spinner.setText("Select Operators");
			search_filter_btype_spinner.setText("Select Bus Types");
			search_filter_bp_spinner.setText("Select Boarding Points");
			search_filter_dp_spinner.setText("Select Dropping Points");
			
			operator_str = "";
			bustype_str = "";
			bpoint_str = "";
			dpoint_str = "";
			
			
			
			searchbuses_price_button.setBackgroundResource(R.drawable.rounded_corner_balck1);
			searchbuses_availabity_button.setBackgroundResource(R.drawable.rounded_corner_white);
			searchbuses_dtime_button.setBackgroundResource(R.drawable.rounded_corner_white);
	
			searchbuses_price_button.setTextColor(getResources().getColor(R.color.white));
			searchbuses_availabity_button.setTextColor(getResources().getColor(R.color.black));
			searchbuses_dtime_button.setTextColor(getResources().getColor(R.color.black));
			
			SimpleDateFormat simpledateformat=new SimpleDateFormat("yyyy-MM-dd");  
			
			Calendar c = Calendar.getInstance(); 
			
			try {
				c.setTime(simpledateformat.parse(travel_date_str));
				
				c.add(Calendar.DATE, 1);
				
				travel_date_str = simpledateformat.format(c.getTime());
				getformateddate(travel_date_str);
				
				String api_url = "https://api.travel-service.example/etsAPI/api/getAvailableBuses?sourceCity="+Uri.encode(depature_city_str)+"&destinationCity="+Uri.encode(arrival_city_str)+"&doj="+travel_date_str;	 
				SearchloadData(api_url);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}	
		
		
		if (v == searchbuses_price_button) {
			
			// Sorting works on a fresh copy of the master list, so pressing price after another
			// sort gives the PriceComparator order of the loaded rows. With no loaded rows, the
			// no-buses message is shown instead.
			if (searchBuses_arraylist1 != null && searchBuses_arraylist1.size() > 0) {
			
				searchbuses_price_button.setBackgroundResource(R.drawable.rounded_corner_balck1);
				searchbuses_availabity_button.setBackgroundResource(R.drawable.rounded_corner_white);
				searchbuses_dtime_button.setBackgroundResource(R.drawable.rounded_corner_white);
		
				searchbuses_price_button.setTextColor(getResources().getColor(R.color.white));
				searchbuses_availabity_button.setTextColor(getResources().getColor(R.color.black));
				searchbuses_dtime_button.setTextColor(getResources().getColor(R.color.black));
				
				
				// The tag passed to checkzeroseatsmethod goes on to SearchResultsAdapter, which
				// receives the name of the active sort.
				searchBuses_arraylist = null;
				searchBuses_arraylist = new ArrayList<Booking>();
				searchBuses_arraylist.addAll(searchBuses_arraylist1);
				
				Collections.sort(searchBuses_arraylist, new PriceComparator(this));
				
				checkzeroseatsmethod("price");
				
			}
			else {
				
				searchbuses_listview.setVisibility(View.GONE);
				searchbues_nocontent.setVisibility(View.VISIBLE);
				searchbues_nocontent.setText("No Buses found to match Request");
				
			}
			
		}
		
		if (v == searchbuses_availabity_button) {
			
			if (searchBuses_arraylist1 != null  && searchBuses_arraylist1.size() > 0) {
			
				searchbuses_price_button.setBackgroundResource(R.drawable.rounded_corner_white);
				searchbuses_availabity_button.setBackgroundResource(R.drawable.rounded_corner_balck2);
				searchbuses_dtime_button.setBackgroundResource(R.drawable.rounded_corner_white);
		
				searchbuses_price_button.setTextColor(getResources().getColor(R.color.black));
				searchbuses_availabity_button.setTextColor(getResources().getColor(R.color.white));
				searchbuses_dtime_button.setTextColor(getResources().getColor(R.color.black));
				
				searchBuses_arraylist = null;
				searchBuses_arraylist = new ArrayList<Booking>();
				searchBuses_arraylist.addAll(searchBuses_arraylist1);
				
				// The list is sorted with SeatsComparator and then reversed, so it ends in the
				// opposite of that comparator's order before sold-out rows are moved last.
				Collections.sort(searchBuses_arraylist, new SeatsComparator(this));
				
				Collections.reverse(searchBuses_arraylist);
				
				
				
				checkzeroseatsmethod("seats");
				
				
			}
			else {
				
				searchbuses_listview.setVisibility(View.GONE);
				searchbues_nocontent.setVisibility(View.VISIBLE);
				searchbues_nocontent.setText("No Buses found to match Request");
				
			}
			
			
		}
		
		if (v == searchbuses_dtime_button) {
			
			if (searchBuses_arraylist1 != null  && searchBuses_arraylist1.size() > 0) {
			
				searchbuses_price_button.setBackgroundResource(R.drawable.rounded_corner_white);
				searchbuses_availabity_button.setBackgroundResource(R.drawable.rounded_corner_white);
				searchbuses_dtime_button.setBackgroundResource(R.drawable.rounded_corner_balck3);
		
				searchbuses_price_button.setTextColor(getResources().getColor(R.color.black));
				searchbuses_availabity_button.setTextColor(getResources().getColor(R.color.black));
				searchbuses_dtime_button.setTextColor(getResources().getColor(R.color.white));		
				
				searchBuses_arraylist = null;
				searchBuses_arraylist = new ArrayList<Booking>();
				searchBuses_arraylist.addAll(searchBuses_arraylist1);
				
				// Departure-time sort also starts from the master copy and moves sold-out rows
				// last.
				Collections.sort(searchBuses_arraylist, new DepartureTimeComparator(this));
				
				checkzeroseatsmethod("dtime");
				
			}
			else {
				
				searchbuses_listview.setVisibility(View.GONE);
				searchbues_nocontent.setVisibility(View.VISIBLE);
				searchbues_nocontent.setText("No Buses found to match Request");
				
			}
			
			
		}	
		
		
	}
	
	// buses with no seats left are moved to the end of the list
	public void checkzeroseatsmethod(String lstring) {
		
		// Two passes split the list in its current order: temp_arraylist takes entries whose
		// getCouponCode2 is exactly "0", and temp_arraylist1 takes the rest. Joining them keeps
		// each group's sorted order, so values 0, 5, 0, 2 in that order become 5, 2, 0, 0.
		ArrayList<Booking> temp_arraylist = new ArrayList<Booking>();
		ArrayList<Booking> temp_arraylist1 = new ArrayList<Booking>();
		
		for (int k = 0; k < searchBuses_arraylist.size(); k++) {
			
			if (searchBuses_arraylist.get(k).getCouponCode2().equals("0")) {
				
				temp_arraylist.add(searchBuses_arraylist.get(k));
 			} 
		}
		
		for (int j = 0; j < searchBuses_arraylist.size(); j++) {
			
			if (!searchBuses_arraylist.get(j).getCouponCode2().equals("0")) {
				
				temp_arraylist1.add(searchBuses_arraylist.get(j));
 			} 
		}
		
		// When every entry is "0", the list is left as it was and not replaced by an empty one.
		if (temp_arraylist1 != null && temp_arraylist1.size() > 0) {
			
			searchBuses_arraylist = null;
			searchBuses_arraylist = new ArrayList<Booking>();
			searchBuses_arraylist.addAll(temp_arraylist1);
			
			if (temp_arraylist != null && temp_arraylist.size() > 0) {
			
				searchBuses_arraylist.addAll(temp_arraylist);
			}
		}
		
		
		
		searchbuses_listview.setVisibility(View.VISIBLE);
		searchbues_nocontent.setVisibility(View.GONE);
		
		// A new adapter over the rearranged list replaces the old one. This keeps the positions
		// used by onItemClick matched to the rows on screen.
		SearchResultsAdapter adapter = new SearchResultsAdapter(SearchBuses_Activity.this, searchBuses_arraylist, lstring);
		searchbuses_listview.setAdapter(adapter);
		
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		
		// Walks to the tapped position and acts only if that bus's seat value, stored with
		// setCouponCode2, is not "0". Tapping a sold-out row therefore does nothing.
		if (searchBuses_arraylist != null && searchBuses_arraylist.size() > 0) {			
			
			for (int i = 0; i < searchBuses_arraylist.size(); i++) {	
				
				 if (i == position) {
					 
					 if (!searchBuses_arraylist.get(i).getCouponCode2().equals("0")) {
					 
						// The selected bus is written both to the SharedPreferences file named ""
						// in mode 0 and as intent extras under the same keys. Each key reads back
						// the getter whose setter received the like-named cursor column in
						// getsearchbusesfromdb: fare was stored with setCustomerPhone, atime with
						// setSourceCity and rating with setTotalFare.
						final SharedPreferences sharedpreferences = getSharedPreferences("", 0);
						SharedPreferences.Editor myEditor = sharedpreferences.edit();
						
						myEditor.putString("depature_city_str", depature_city_str);  
						myEditor.putString("arrival_city_str", arrival_city_str);
						myEditor.putString("travel_date_str", travel_date_str);
						
						myEditor.putString("commPCT", searchBuses_arraylist.get(i).getCustomerName());
						myEditor.putString("partialCancellationAllowed", searchBuses_arraylist.get(i).getArrivalTime());
						myEditor.putString("cancellationPolicy", searchBuses_arraylist.get(i).getBusName());
						myEditor.putString("mTicketAllowed", searchBuses_arraylist.get(i).getBusType());
						myEditor.putString("idProofRequired", searchBuses_arraylist.get(i).getJourneyDate());
						myEditor.putString("serviceId", searchBuses_arraylist.get(i).getDestCity());
						myEditor.putString("boardingPoints", searchBuses_arraylist.get(i).getDiscountAmount());
						myEditor.putString("droppingPoints", searchBuses_arraylist.get(i).getNetFare());
						myEditor.putString("operator_name", searchBuses_arraylist.get(i).getBookingRef());
						myEditor.putString("operator_id", searchBuses_arraylist.get(i).getBookingDate());
						myEditor.putString("bus_type", searchBuses_arraylist.get(i).getCancelDate());
						myEditor.putString("rating", searchBuses_arraylist.get(i).getTotalFare());
						myEditor.putString("promotionalCouponApplicable", searchBuses_arraylist.get(i).getPaymentStatus());
						myEditor.putString("etsGivenCommissionPrepaidRechargeUser", searchBuses_arraylist.get(i).getBookingStatus());
						myEditor.putString("fare", searchBuses_arraylist.get(i).getCustomerPhone());
						myEditor.putString("dtime", searchBuses_arraylist.get(i).getDepartureTime());
						myEditor.putString("atime", searchBuses_arraylist.get(i).getSourceCity());
						myEditor.putString("seats", searchBuses_arraylist.get(i).getCouponCode2());
						myEditor.putString("inventoryType", searchBuses_arraylist.get(i).getTaxAmount());
						myEditor.putString("routeScheduleId", searchBuses_arraylist.get(i).getPaymentMode());
						
						// commit writes synchronously, so the saved values are on disk before
						// BusLayout_Activity starts.
						myEditor.commit();
						
						
						Intent buslayout = new Intent(SearchBuses_Activity.this, BusLayout_Activity.class);
						
						buslayout.putExtra("depature_city_str", depature_city_str); 
						buslayout.putExtra("arrival_city_str", arrival_city_str);
						buslayout.putExtra("travel_date_str", travel_date_str);
						
						
						buslayout.putExtra("commPCT", searchBuses_arraylist.get(i).getCustomerName());
						buslayout.putExtra("partialCancellationAllowed", searchBuses_arraylist.get(i).getArrivalTime());
						buslayout.putExtra("cancellationPolicy", searchBuses_arraylist.get(i).getBusName());
						buslayout.putExtra("mTicketAllowed", searchBuses_arraylist.get(i).getBusType());
						buslayout.putExtra("idProofRequired", searchBuses_arraylist.get(i).getJourneyDate());
						buslayout.putExtra("serviceId", searchBuses_arraylist.get(i).getDestCity());
						
						
						buslayout.putExtra("boardingPoints", searchBuses_arraylist.get(i).getDiscountAmount());
						buslayout.putExtra("droppingPoints", searchBuses_arraylist.get(i).getNetFare());
						
						buslayout.putExtra("operator_name", searchBuses_arraylist.get(i).getBookingRef());
						buslayout.putExtra("operator_id", searchBuses_arraylist.get(i).getBookingDate());
						
						buslayout.putExtra("bus_type", searchBuses_arraylist.get(i).getCancelDate());
						buslayout.putExtra("rating", searchBuses_arraylist.get(i).getTotalFare());
						
						buslayout.putExtra("promotionalCouponApplicable", searchBuses_arraylist.get(i).getPaymentStatus());
						buslayout.putExtra("etsGivenCommissionPrepaidRechargeUser", searchBuses_arraylist.get(i).getBookingStatus());
						
						buslayout.putExtra("fare", searchBuses_arraylist.get(i).getCustomerPhone());
						buslayout.putExtra("dtime", searchBuses_arraylist.get(i).getDepartureTime());
						buslayout.putExtra("atime", searchBuses_arraylist.get(i).getSourceCity());
						buslayout.putExtra("seats", searchBuses_arraylist.get(i).getCouponCode2());
							
						buslayout.putExtra("inventoryType", searchBuses_arraylist.get(i).getTaxAmount());
						buslayout.putExtra("routeScheduleId", searchBuses_arraylist.get(i).getPaymentMode());
						
	
	
						startActivity(buslayout);
						
						overridePendingTransition(R.anim.right_in, R.anim.left_out);
					 }
					
				}
				
			}	
		}
	}
	
	/**
	 * Returns result code 565 with an empty intent to the caller, finishes with a left-in,
	 * right-out transition, and dismisses the loading dialog if one was set.
	 */
	private void backmethod() {
		
		 Intent i = new Intent();
		 setResult(565, i);
		 finish();
		
		 overridePendingTransition(R.anim.left_in, R.anim.right_out);
		 if (dialog != null)
	        dialog.dismiss();
	}
	

	/**
	 * Shows a non-cancelable multi-select of operators, loaded from the stored filter rows of type
	 * bus_operator, whose first three columns become option type, name and checked flag. Taps go
	 * through toggleOption, which saves each change to the database at once, so Cancel closes the
	 * dialog without undoing those flags.
	 */
	private void operatorslistdialog() {
		
		
		final Dialog dialog = new Dialog(SearchBuses_Activity.this,R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);		
		
		dialog.setContentView(R.layout.popup_listview1);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		TextView popup_list1_title = (TextView) dialog.findViewById(R.id.popup_list1_title);
		popup_list1_title.setTypeface(fontEuphemia);
		popup_list1_title.setText("Bus Opeartors");
		
		Button popup_list1_cancel_button = (Button) dialog.findViewById(R.id.popup_list1_cancel_button);
		popup_list1_cancel_button.setTypeface(fontEuphemia);	
		
		Button popup_list1_ok_button = (Button) dialog.findViewById(R.id.popup_list1_ok_button);
		popup_list1_ok_button.setTypeface(fontEuphemia);
		
		ListView popup_list1_listview = (ListView) dialog.findViewById(R.id.popup_list1);
		
		popup_list1_cancel_button.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});
		
		popup_list1_ok_button.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {	
				
				// OK joins the selected names with <<>> and no trailing separator, so picks A, B,
				// C give A<<>>B<<>>C. With nothing selected, the pick is cleared and an alert is
				// shown, and the early return keeps the dialog open.
				ArrayList<Booking> selectedlist = adapter.getSelectedItems();
				
				String data = "";
				
				if (selectedlist != null && selectedlist.size() > 0) {
					
					for (int k = 0; k < selectedlist.size(); k ++) {
						
						if(k == (selectedlist.size()-1) ) {
							
							data = data + selectedlist.get(k).getOptionName();
						}
						else {
							
							data = data + selectedlist.get(k).getOptionName() + "<<>>";						
						}
					}
					
					operator_str = data;
					search_filter_bo_spinner.setText(operator_str);
				}
				else {
					
					operator_str = "";
					search_filter_bo_spinner.setText("Select Operators");				
					dialogshow("Select Operators");
					return;
				}
				
				dialog.dismiss();
				
			}
		});
		
		
		// Rebuilt from the database on every open, so the dialog shows flags saved by earlier
		// toggles.
		mOperators_arraylist = null;
		mOperators_arraylist = new ArrayList<Booking>();
		
		mdb.openDatabase();
	
        Cursor cursor = mdb.getFilter("bus_operator");
        
        if (cursor != null) {
        	
        	if (cursor.getCount() != 0) {
        		
	    		if (cursor.moveToFirst())
		    		{
	    			
	    				Booking book_data = null;
	    				
				    	do 
				    	{					    
				    		String track = cursor.getString(0);
				    		String time = cursor.getString(1);
				    		String price = cursor.getString(2);
					    	
					    	book_data = new Booking();
					    	book_data.setOptionType(track);
							book_data.setOptionName(time);
							book_data.setOptionChecked(price);
							
							mOperators_arraylist.add(book_data);
							
				    	} while (cursor.moveToNext());
				    	
				    }
        		
        	}
		    	
		    // The cursor is closed before the database, and only when the query returned one.
		    cursor.close();
        	
        }
        
        mdb.close();
        
        // The adapter field is replaced even when no rows came back, so the OK button always reads
        // this dialog's adapter. The ListView receives it only when there are rows.
        adapter = new OptionListAdapter(SearchBuses_Activity.this, mOperators_arraylist, "bus_operator");
        if (mOperators_arraylist != null && mOperators_arraylist.size() > 0) {
        	
			popup_list1_listview.setAdapter(adapter);
			
        }
        
		popup_list1_listview.setOnItemClickListener(new OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {	
				toggleOption(mOperators_arraylist, position);
			}
		} );
		
		dialog.show();
		
	}
	
	/**
	 * Same flow as the operator dialog, for bus_type rows. filterdbmethod seeds these as All plus
	 * four fixed labels, which match the values bustypeschecking produces for each bus.
	 */
	private void bustypelistdialog() {
		
		
		final Dialog dialog = new Dialog(SearchBuses_Activity.this,R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);		
		
		dialog.setContentView(R.layout.popup_listview1);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		TextView popup_list1_title = (TextView) dialog.findViewById(R.id.popup_list1_title);
		popup_list1_title.setTypeface(fontEuphemia);
		popup_list1_title.setText("Bus Types");
		
		Button popup_list1_cancel_button = (Button) dialog.findViewById(R.id.popup_list1_cancel_button);
		popup_list1_cancel_button.setTypeface(fontEuphemia);			
		
		Button popup_list1_ok_button = (Button) dialog.findViewById(R.id.popup_list1_ok_button);
		popup_list1_ok_button.setTypeface(fontEuphemia);
		
		ListView popup_list1_listview = (ListView) dialog.findViewById(R.id.popup_list1);
		
		popup_list1_cancel_button.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});
		
		
		popup_list1_ok_button.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {	

				// The selected type labels are joined with <<>>, the same way as operators, and
				// become bustype_str.
				ArrayList<Booking> selectedlist = adapter.getSelectedItems();
				
				String data = "";
				
				if (selectedlist != null && selectedlist.size() > 0) {
					
					for (int k = 0; k < selectedlist.size(); k ++) {
						
						if(k == (selectedlist.size()-1) ) {
							
							data = data + selectedlist.get(k).getOptionName();
						}
						else {
							
							data = data + selectedlist.get(k).getOptionName() + "<<>>";						
						}
					}
					
					bustype_str = data;
					search_filter_btype_spinner.setText(bustype_str);
				}
				else {
					
					bustype_str = "";
					search_filter_btype_spinner.setText("Select Bus Types");				
					dialogshow("Select Bus Types");
					return;
				}
				
				
				dialog.dismiss();
				
			}
		});
		
		
		mBustypes_arraylist = null;
		mBustypes_arraylist = new ArrayList<Booking>();
		
		mdb.openDatabase();
	
        Cursor cursor = mdb.getFilter("bus_type");
        
        if (cursor != null) {
        	
    		if (cursor.getCount() != 0) {
		    	
	    		if (cursor.moveToFirst())
		    	{
	    			
	    				Booking book_data = null;
	    				
				    	do 
				    	{					    
				    		String track = cursor.getString(0);
					    	String time = cursor.getString(1);
					    	String price = cursor.getString(2);
					    	
					    	book_data = new Booking();
					    	book_data.setOptionType(track);
							book_data.setOptionName(time);
							book_data.setOptionChecked(price);
							
							mBustypes_arraylist.add(book_data);
							
				    	} while (cursor.moveToNext());
				    	
				    }
    		
    		}
		    	
		    cursor.close();
        	
        }
        
        
        mdb.close();
        
        adapter = new OptionListAdapter(SearchBuses_Activity.this, mBustypes_arraylist, "bus_type");
        if (mBustypes_arraylist != null && mBustypes_arraylist.size() > 0) {
        	
			popup_list1_listview.setAdapter(adapter);
			
        }
        
          
		popup_list1_listview.setOnItemClickListener(new OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {	
				toggleOption(mBustypes_arraylist, position);
			}
		} );
		
		dialog.show();
		
	}
	
	/**
	 * Same flow again, for bus_bp rows that boadringpointsinerstingdb stored after the last fresh
	 * load.
	 */
	private void boardingpointlistdialog() {
		
		
		final Dialog dialog = new Dialog(SearchBuses_Activity.this,R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);		
		
		dialog.setContentView(R.layout.popup_listview1);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		TextView popup_list1_title = (TextView) dialog.findViewById(R.id.popup_list1_title);
		popup_list1_title.setTypeface(fontEuphemia);
		popup_list1_title.setText("Boarding Points");
		
		Button popup_list1_cancel_button = (Button) dialog.findViewById(R.id.popup_list1_cancel_button);
		popup_list1_cancel_button.setTypeface(fontEuphemia);			
		
		Button popup_list1_ok_button = (Button) dialog.findViewById(R.id.popup_list1_ok_button);
		popup_list1_ok_button.setTypeface(fontEuphemia);
		
		ListView popup_list1_listview = (ListView) dialog.findViewById(R.id.popup_list1);
		
		popup_list1_cancel_button.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});
		
		
		popup_list1_ok_button.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {	

				ArrayList<Booking> selectedlist = adapter.getSelectedItems();
				
				String data = "";
				
				if (selectedlist != null && selectedlist.size() > 0) {
					
					for (int k = 0; k < selectedlist.size(); k ++) {
						
						if(k == (selectedlist.size()-1) ) {
							
							data = data + selectedlist.get(k).getOptionName();
						}
						else {
							
							data = data + selectedlist.get(k).getOptionName() + "<<>>";						
						}
					}
					
					bpoint_str = data;
					search_filter_bp_spinner.setText(bpoint_str);
				}
				else {
					
					bpoint_str = "";
					search_filter_bp_spinner.setText("Select Boarding Points");				
					dialogshow("Select Boarding Points");
					return;
				}
				
				
				dialog.dismiss();
				
			}
		});
		
		
		boardingPoints_arraylist = null;
		boardingPoints_arraylist = new ArrayList<Booking>();
		
		
		
		mdb.openDatabase();
        Cursor cursor = mdb.getFilter("bus_bp");
        
        if (cursor != null) {
        	
        	if (cursor.getCount() != 0) {
        		
        		 if (cursor.moveToFirst())
		    	 {
        			 Booking book_data = null;
        			
    	    		do 
    			    {
    						String track = cursor.getString(0);
    				    	String time = cursor.getString(1);
    				    	String price = cursor.getString(2);
    				    	
    				    	book_data = new Booking();
    				    	book_data.setOptionType(track);
    						book_data.setOptionName(time);
    						book_data.setOptionChecked(price);
    						
    						boardingPoints_arraylist.add(book_data);
    				    	
    			    } while (cursor.moveToNext());
    			    			   	
    		    }
			 
        	}    		
				 
			cursor.close();
    		
        }
        
        mdb.close();
        
        adapter = new OptionListAdapter(SearchBuses_Activity.this, boardingPoints_arraylist, "bus_bp");
        if (boardingPoints_arraylist != null && boardingPoints_arraylist.size() > 0) {
        	
			popup_list1_listview.setAdapter(adapter);
			
        }
		popup_list1_listview.setOnItemClickListener(new OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {	
				toggleOption(boardingPoints_arraylist, position);
			}
		} );
		
		dialog.show();
		
	}
	
	/**
	 * Turns the raw per-location list into the stored option set. It removes duplicates with
	 * clearListFromDuplicates, sorts by name with String.compareTo, which is case-sensitive so
	 * uppercase initials come first, and places an unchecked All entry at index 0, where
	 * toggleOption expects it. It then inserts everything into the database and prints any
	 * exception without passing it on.
	 */
	private void boadringpointsinerstingdb() {
		
		try {
			
			if (boardingPoints_arraylist11 != null && boardingPoints_arraylist11.size() > 0) {
				
				boardingPoints_arraylist11 = clearListFromDuplicates(boardingPoints_arraylist11);
				
				
				if (boardingPoints_arraylist11 != null && boardingPoints_arraylist11.size() > 0) {
					
					Comparator<Booking> myComparator = new Comparator<Booking>() {
					    public int compare(Booking one, Booking other) {
					        return one.getOptionName().compareTo(other.getOptionName());	    	   
					    }
					};
					
					Collections.sort(boardingPoints_arraylist11, myComparator);
					
					ArrayList<Booking> temp_al = new ArrayList<Booking>();
					
					temp_al.addAll(boardingPoints_arraylist11);
					
					
					// The field itself is replaced, so later reads see the deduplicated list with
					// All at its head.
					boardingPoints_arraylist11 = null;
					boardingPoints_arraylist11 = new ArrayList<Booking>();
					
					Booking book_data = null;
			    	
			    	book_data = new Booking();
			    	book_data.setOptionType("bus_bp");
					book_data.setOptionName("All");
					book_data.setOptionChecked("false");			
					
					boardingPoints_arraylist11.add(book_data);
					
					boardingPoints_arraylist11.addAll(temp_al);
					
					mdb.openDatabase();
					mdb.insertFilters(boardingPoints_arraylist11);
					mdb.close();
					
				}
					
					
			}
					
		}
		catch(Exception e) {
			
			e.printStackTrace();
			
		}
		
	}
	
	
	/**
	 * Same flow as the boarding dialog, for bus_dp rows stored by droppingpointsinerstingdb.
	 */
	private void droppingpointlistdialog() {
		
		
		final Dialog dialog = new Dialog(SearchBuses_Activity.this,R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);		
		
		dialog.setContentView(R.layout.popup_listview1);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		TextView popup_list1_title = (TextView) dialog.findViewById(R.id.popup_list1_title);
		popup_list1_title.setTypeface(fontEuphemia);
		popup_list1_title.setText("Dropping Points");
		
		ListView popup_list1_listview = (ListView) dialog.findViewById(R.id.popup_list1);
		
		Button popup_list1_cancel_button = (Button) dialog.findViewById(R.id.popup_list1_cancel_button);
		popup_list1_cancel_button.setTypeface(fontEuphemia);
	
		popup_list1_cancel_button.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});
		
		
		Button popup_list1_ok_button = (Button) dialog.findViewById(R.id.popup_list1_ok_button);
		popup_list1_ok_button.setTypeface(fontEuphemia);
		

		popup_list1_ok_button.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				// The chosen dropping points are joined with <<>> and become dpoint_str. An empty
				// choice clears it and keeps the dialog open.
				ArrayList<Booking> selectedlist = adapter.getSelectedItems();
				
				String data = "";
				
				if (selectedlist != null && selectedlist.size() > 0) {
					
					for (int k = 0; k < selectedlist.size(); k ++) {
						
						if(k == (selectedlist.size()-1) ) {
							
							data = data + selectedlist.get(k).getOptionName();
						}
						else {
							
							data = data + selectedlist.get(k).getOptionName() + "<<>>";						
						}
					}
					
					dpoint_str = data;
					search_filter_dp_spinner.setText(dpoint_str);
				}
				else {
					
					dpoint_str = "";
					search_filter_dp_spinner.setText("Select Dropping Points");				
					dialogshow("Select Dropping Points");
					return;
				}
				
				
				dialog.dismiss();
				
				
			}
		});
		
		
		droppingPoints_arraylist = null;
		droppingPoints_arraylist = new ArrayList<Booking>();
		
		mdb.openDatabase();
        Cursor cursor = mdb.getFilter("bus_dp");
        
        if (cursor != null) {
        	
        	if (cursor.getCount() != 0) {
        		
        		 if (cursor.moveToFirst())
		    	 {
        			 Booking book_data = null;
        			
	    			do 
				    {
					    	String track = cursor.getString(0);
					    	String time = cursor.getString(1);
					    	String price = cursor.getString(2);
					    	
					    	book_data = new Booking();
					    	book_data.setOptionType(track);
							book_data.setOptionName(time);
							book_data.setOptionChecked(price);
							
							droppingPoints_arraylist.add(book_data);
					    	
				    } while (cursor.moveToNext());
				    			   	
			    }
			 
        	}    		
				 
			cursor.close();
    		
        }
        
        mdb.close();
        
        adapter = new OptionListAdapter(SearchBuses_Activity.this, droppingPoints_arraylist, "bus_dp");
        if (droppingPoints_arraylist != null && droppingPoints_arraylist.size() > 0) {
        	
			popup_list1_listview.setAdapter(adapter);
			
        }
        
		popup_list1_listview.setOnItemClickListener(new OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {	
				toggleOption(droppingPoints_arraylist, position);
			}
		} );
		
		dialog.show();
		
	}
	
	/**
	 * Mirror of boadringpointsinerstingdb for dropping points. It produces All followed by the
	 * deduplicated, sorted names under type bus_dp and inserts them into the database.
	 */
	private void droppingpointsinerstingdb() {
		
		try {
			
			if (droppingPoints_arraylist11 != null && droppingPoints_arraylist11.size() > 0) {
				
				droppingPoints_arraylist11 = clearListFromDuplicates(droppingPoints_arraylist11);
				
				if (droppingPoints_arraylist11 != null && droppingPoints_arraylist11.size() > 0) {
				
					ArrayList<Booking> temp_droppingPoints_arraylist11 = new ArrayList<Booking>();
					
					Comparator<Booking> myComparator1 = new Comparator<Booking>() {
					    public int compare(Booking one, Booking other) {
					        return one.getOptionName().compareTo(other.getOptionName());	    	   
					    }
					};
					
					Collections.sort(droppingPoints_arraylist11, myComparator1);
					
					temp_droppingPoints_arraylist11.addAll(droppingPoints_arraylist11);
					
					droppingPoints_arraylist11 = null;
					droppingPoints_arraylist11 = new ArrayList<Booking>();
					
					Booking book_data1 = null;
			    	book_data1 = new Booking();
			    	book_data1.setOptionType("bus_dp");
					book_data1.setOptionName("All");
					book_data1.setOptionChecked("false");	
					
					droppingPoints_arraylist11.add(book_data1);
					
					droppingPoints_arraylist11.addAll(temp_droppingPoints_arraylist11);
					
					mdb.openDatabase();
					mdb.insertFilters(droppingPoints_arraylist11);
					mdb.close();
						
					
				}
				
				
					
					
			}			
					
		}
		catch(Exception e) {
			
			e.printStackTrace();
			
		}
		
	}
	
	/**
	 * Clears resetlflag, then starts SearchBusesTask with the URL only when there is an active
	 * network that reports both available and connected. With no active network, or one that is
	 * not connected, it shows an alert and fetches nothing.
	 */
	private void SearchloadData(String apiurl) {
		
		boolean isalert= false;
		resetlflag = false;
		
		ConnectivityManager getconnectionMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		ConnectivityManager connectionMgr2 = getconnectionMgr;
		
				
		 if ( connectionMgr2.getActiveNetworkInfo() != null) {
			 if(connectionMgr2.getActiveNetworkInfo().isAvailable() && connectionMgr2.getActiveNetworkInfo().isConnected()) {	
				 isalert = true;
			 }			
		}
		
		if (isalert)		{			
			SearchBusesTask task = new SearchBusesTask(SearchBuses_Activity.this);
			task.execute(apiurl);
		}
		else {
			CommonUtils.showAlertDialog(SearchBuses_Activity.this, "No Intenet Connection.");
		}
		
	}
	
	/**
	 * Clears advancesearch, restores the filter icon, the back arrow, the list's clickability and
	 * the price highlight, then rebuilds both result lists from mdb.searchBuses with the four
	 * static picks. It reads columns 0 to 17, 19, 21 and 22 of each row.
	 */
	public void getsearchbusesfromdb() {
	
		
		runOnUiThread(new Runnable() {
				
	            public void run() {
	            	
	            	advancesearch = false;
	    			searchbuses_filtericon.setBackgroundResource(R.drawable.filter_icon);
	    			searchbuses_backarrow.setVisibility(View.VISIBLE);
    		
		    		searchbuses_listview.setOnItemClickListener(SearchBuses_Activity.this); 
		            searchbuses_listview.setEnabled(true); 
		            searchbuses_listview.setOnTouchListener(new OnTouchListener() {		            
		            	 public boolean onTouch(View view, MotionEvent event) { 		            	
		                		
				            	return false;		            	
				            	
				            } 
				         });
				
					searchbuses_listview.setSelector(getResources().getDrawable(
										R.drawable.layout_selector));
					
					searchbuses_price_button.setBackgroundResource(R.drawable.rounded_corner_balck1);
					searchbuses_availabity_button.setBackgroundResource(R.drawable.rounded_corner_white);
					searchbuses_dtime_button.setBackgroundResource(R.drawable.rounded_corner_white);
			
					searchbuses_price_button.setTextColor(getResources().getColor(R.color.white));
					searchbuses_availabity_button.setTextColor(getResources().getColor(R.color.black));
					searchbuses_dtime_button.setTextColor(getResources().getColor(R.color.black));
					
					// Both lists are replaced before reading, so an empty query leaves nothing of
					// the previous results.
					searchBuses_arraylist = null;
					searchBuses_arraylist = new ArrayList<Booking>();
					
					searchBuses_arraylist1 = null;
					searchBuses_arraylist1 = new ArrayList<Booking>();
	    	
				    mdb.openDatabase();
				    
					Cursor ph_query_searchbuses = mdb.searchBuses(operator_str, bustype_str, bpoint_str, dpoint_str);
		    	  		
					if (ph_query_searchbuses != null) {		    	    	
						
						// Rows are read only when the cursor has at least one row and can move to
						// the first. The cursor is closed before the database.
						if (ph_query_searchbuses.getCount() != 0 && ph_query_searchbuses.moveToFirst()) {
				    		
					    		Booking book_data = null;					    		
					    		        		
				    			do	 		    				 				
				    				{
				    					String promotionalCouponApplicable = ph_query_searchbuses.getString(0);
				    					String etsGivenCommissionPrepaidRechargeUser = ph_query_searchbuses.getString(1);
				    					String operator_id = ph_query_searchbuses.getString(2);
				    					String commPCT = ph_query_searchbuses.getString(3);
				    					String availableseats = ph_query_searchbuses.getString(4);
				    					String partialCancellationAllowed = ph_query_searchbuses.getString(5);
				    					String atime = ph_query_searchbuses.getString(6);
				    					String cancellation_policy = ph_query_searchbuses.getString(7);
				    					String operator_name = ph_query_searchbuses.getString(8);
				    					String dtime = ph_query_searchbuses.getString(9);
				    					String mTicketAllowed = ph_query_searchbuses.getString(10);
				    					String idProofRequired = ph_query_searchbuses.getString(11);
				    					String serviceId = ph_query_searchbuses.getString(12);
				    					String fare = ph_query_searchbuses.getString(13);
				    					String bustype = ph_query_searchbuses.getString(14);
				    					String bustype1 = ph_query_searchbuses.getString(15);
				    					String routeScheduleId = ph_query_searchbuses.getString(16);
				    					String bp = ph_query_searchbuses.getString(17);
				    					String dp = ph_query_searchbuses.getString(19);
				    					String inventoryType = ph_query_searchbuses.getString(21);
				    					String rating = ph_query_searchbuses.getString(22);
							    	    
							    	    book_data = new Booking();
							    	    book_data.setPaymentStatus(promotionalCouponApplicable);
							    	    book_data.setBookingStatus(etsGivenCommissionPrepaidRechargeUser);
							    	    book_data.setBookingDate(operator_id);
							    	    book_data.setCustomerName(commPCT);
							    	    book_data.setCouponCode2(availableseats);
							    	    book_data.setArrivalTime(partialCancellationAllowed);
							    	    book_data.setSourceCity(atime);
							    	    book_data.setBookingRef(operator_name);
							    	    book_data.setDepartureTime(dtime);
							    	    book_data.setBusType(mTicketAllowed);
							    	    book_data.setJourneyDate(idProofRequired);
							    	    book_data.setDestCity(serviceId);
							    	    book_data.setCustomerPhone(fare);
							    	    book_data.setCancelDate(bustype);
							    	    book_data.setBusCategory(bustype1);
							    	    book_data.setPaymentMode(routeScheduleId);
							    	    book_data.setTaxAmount(inventoryType);
							    	    book_data.setBusName(cancellation_policy);
							    	    book_data.setDiscountAmount(bp);
							    	    book_data.setNetFare(dp);
							    	    book_data.setTotalFare(rating);
							    	    
										searchBuses_arraylist.add(book_data);
							    	    					
				    				} while (ph_query_searchbuses.moveToNext());
						}
				    	ph_query_searchbuses.close();
					}
					
					mdb.close(); 
	    	  		
					// When rows exist, the master copy takes them in query order. The display list
					// is then sorted by price and passed to checkzeroseatsmethod, whose adapter
					// replaces the one set just before.
					if(searchBuses_arraylist != null && searchBuses_arraylist.size()>0) {
						
						searchBuses_arraylist1.addAll(searchBuses_arraylist);
						
						searchbuses_listview.setVisibility(View.VISIBLE);
						searchbues_nocontent.setVisibility(View.GONE);
						
						SearchResultsAdapter adapter = new SearchResultsAdapter(SearchBuses_Activity.this, searchBuses_arraylist, "");
						searchbuses_listview.setAdapter(adapter);
						Collections.sort(searchBuses_arraylist, new PriceComparator(SearchBuses_Activity.this));
						checkzeroseatsmethod("price");
						// After a Cancel, the stored filter flags are reset to false. Otherwise
						// filterdbmethod re-seeds the filter tables from the lists gathered during
						// parsing.
						if (resetlflag) {
							resetlflag = false;
							mdb.openDatabase();
							mdb.updateAllFilterFlags("false");
							mdb.close();
						} else {
							filterdbmethod();
						}
						
					}
					else {
						
						// An empty query hides the list and explains that no bus matched the
						// filters.
						searchbuses_listview.setVisibility(View.GONE);
						searchbues_nocontent.setVisibility(View.VISIBLE);
						searchbues_nocontent.setText("No buses available with the given filter criteria");
						
					}
					
				
	            }   
			});
		
	}
	
	/**
	 * Empties both the stored buses and the stored filters, writes one row for each element of
	 * busArr, and gathers operator, boarding and dropping options along the way. It then hands
	 * over to getsearchbusesfromdb to read the rows back. A null busArr still clears both tables.
	 */
	public void response_parsing(JsonNode busArr) {

		mdb.openDatabase();
		mdb.clearSearchBuses();
		
		mdb.clearFilters();
		
	
		if (busArr != null) {
			
			String cancellationPolicy=null;
			String promotionalCouponApplicable=null;		
			String etsGivenCommissionPrepaidRechargeUser=null;
			
			String boardingPoints_str=null;			
			String droppingPoints_str=null;
			
			String bpoints = "";
			String dpoints = "";
			
			for (JsonNode resultNode : busArr) {
				// The optional fields are reset to null for each bus so that one bus's value
				// cannot carry into the next, and they are read only when present. The other
				// fields are read with get directly and are expected in every element.
				cancellationPolicy = null;
				promotionalCouponApplicable = null;
				etsGivenCommissionPrepaidRechargeUser = null;
				
				if (resultNode.has("promotionalCouponApplicable")) {
					promotionalCouponApplicable=String.valueOf(resultNode.get("promotionalCouponApplicable").getBooleanValue());
				}			
				
				if (resultNode.has("etsGivenCommissionPrepaidRechargeUser")) {
					// Numbers and flags are stored as text. A boolean becomes true or false, and a
					// double read with getDoubleValue keeps its decimal point, so 5 is stored as
					// 5.0.
					etsGivenCommissionPrepaidRechargeUser=String.valueOf(resultNode.get("etsGivenCommissionPrepaidRechargeUser").getDoubleValue());
				}
				
				String operatorId=String.valueOf(resultNode.get("operatorId").getNumberValue());
				String operatorName=resultNode.get("operatorName").getTextValue();
				String commPCT=String.valueOf(resultNode.get("commPCT").getNumberValue());
				String availableSeats=String.valueOf(resultNode.get("availableSeats").getNumberValue());
				String partialCancellationAllowed=String.valueOf(resultNode.get("partialCancellationAllowed").getBooleanValue());
				String arrivalTime=resultNode.get("arrivalTime").getTextValue();
				String departureTime=resultNode.get("departureTime").getTextValue();
				String mTicketAllowed=String.valueOf(resultNode.get("mTicketAllowed").getBooleanValue());
				String idProofRequired=String.valueOf(resultNode.get("idProofRequired").getBooleanValue());
				String serviceId=resultNode.get("serviceId").getTextValue();
				String fare=resultNode.get("fare").getTextValue();
				String busType_str=resultNode.get("busType").getTextValue();
				
				String bustypes_str=null;		
				// The raw busType is normalised by bustypeschecking into a label stored beside it.
				// A null, empty or literal null type leaves the label null.
				if (busType_str != null && busType_str.length() > 0 && !busType_str.equals("null")  && !busType_str.equals("")) {
					bustypes_str = bustypeschecking(busType_str);
				}
				
				String routeScheduleId=resultNode.get("routeScheduleId").getTextValue();
				String inventoryType=String.valueOf(resultNode.get("inventoryType").getNumberValue());
				
				
				JsonNode cancellationPolicyNode = resultNode.get("cancellationPolicy");		
				if(cancellationPolicyNode != null){
					cancellationPolicy=cancellationPolicyNode.getTextValue();
				}
				
				
				String bpoints_click = "";
				String dputs_click = "";
				
				JsonNode boardingPointsNode = resultNode.get("boardingPoints");
				
				if (boardingPointsNode != null) {
					
					// The whole boardingPoints array is stored as JSON text. bpoints_click joins
					// each location with no separator for this bus's row, and each location also
					// becomes an unchecked bus_bp option.
					boardingPoints_str = boardingPointsNode.toString();
					
					for (JsonNode bpointsNode : boardingPointsNode) {
						
						bpoints = bpointsNode.get("location").getTextValue();
						
						bpoints_click = bpoints_click + bpoints;
						
						Booking bpoint_data1 = new Booking();
						bpoint_data1.setOptionType("bus_bp");
	        			bpoint_data1.setOptionName(bpoints);
	        			bpoint_data1.setOptionChecked("false");	      
						
	        			boardingPoints_arraylist11.add(bpoint_data1);
						
					}
					
					if (boardingPoints_arraylist11 != null) {
						
						boardingPoints_arraylist11.size();
					}
					
					
				}
				
		
				
				JsonNode droppingPointsNode = resultNode.get("droppingPoints");
				if (droppingPointsNode != null) {
					
					droppingPoints_str = droppingPointsNode.toString();	
					
					// A JSON null droppingPoints node prints as null, so the check treats it like
					// a missing array and marks the dropping field N/A.
					if (droppingPoints_str != null && droppingPoints_str.length() > 0 && !droppingPoints_str.equals("null") && !droppingPoints_str.equals("") ) {
						
						for (JsonNode droppingpointsNode : droppingPointsNode) {
							
							dpoints = droppingpointsNode.get("location").getTextValue();	
							
							dputs_click = dputs_click + dpoints;
							
							Booking dpoint_data1 = new Booking();
							dpoint_data1.setOptionType("bus_dp");
	        				dpoint_data1.setOptionName(dpoints);
	        				dpoint_data1.setOptionChecked("false");	   
	        				
	        				droppingPoints_arraylist11.add(dpoint_data1);
							
						}
					}
					else {
						search_filter_dp_spinner.setText("N/A");
					}
					
					if (droppingPoints_arraylist11 == null || droppingPoints_arraylist11.size() <= 0) {
						search_filter_dp_spinner.setText("N/A");
					}
				
				}
				else {
					search_filter_dp_spinner.setText("N/A");
				}			
				int min = 4;				
				int max = 5;							
				// getRandom(4, 5) yields 4 or 5, and the value becomes the last argument to
				// insertSearchBus.
				int random = getRandom(min,max);
				
					
					// Every bus adds its operator name, so this list holds repeats until
					// filterdbmethod removes them.
					Booking operator_data = new Booking();
					operator_data.setOptionType("bus_operator");
					operator_data.setOptionName(operatorName);
					operator_data.setOptionChecked("false");
					mOperators_arraylist.add(operator_data);
					
					
					mdb.insertSearchBus(promotionalCouponApplicable, etsGivenCommissionPrepaidRechargeUser,
							operatorId, commPCT, availableSeats, partialCancellationAllowed,					
							arrivalTime, cancellationPolicy, operatorName, departureTime, 
							mTicketAllowed, idProofRequired, serviceId, fare, busType_str, bustypes_str, 
							routeScheduleId, boardingPoints_str, bpoints_click, 
							droppingPoints_str, dputs_click, inventoryType, String.valueOf(random));	
				
			}
		}	
		
		mdb.close();
		
		
		getsearchbusesfromdb();
		
		
	}
	
	/**
	 * Returns a whole number from the smaller to the larger bound, inclusive, in either argument
	 * order. It multiplies the span |min-max|+1 by Math.random, floors the result and adds the
	 * smaller bound, so 4 and 5 give floor(2*r)+4, which is 4 or 5.
	 */
	public static int getRandom(int min, int max){
		   return (int) (Math.floor((Math.abs(min - max) + 1) * Math.random()) + Math.min(min, max));	
	}
	
	/**
	 * Shows the date as EEEE, dd MMM, yyyy in the default locale and sets which day buttons
	 * appear. Today is formatted and parsed back with the same pattern to drop the time of day, so
	 * both sides of the comparison are midnights. If parsing fails, the header is left blank and
	 * the buttons keep their state.
	 */
	private void getformateddate(String traveldate) {
		
		String formattedDate = "";
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		SimpleDateFormat spf = new SimpleDateFormat("EEEE, dd MMM, yyyy", Locale.getDefault());
		
		Date newDate;
		try {
			newDate = sdf.parse(traveldate);
			formattedDate = spf.format(newDate);
			
			Date todaytime = Calendar.getInstance().getTime();
			String todaystrDate = spf.format(todaytime);
			
			Date todaydate = spf.parse(todaystrDate);
			
			// A date after today shows both day buttons. Today or an earlier date shows only next
			// day, so the user cannot step back before today.
			if(newDate.after(todaydate)) {
				
				searchbuses_nextdate.setVisibility(View.VISIBLE);
				searchbuses_previousdate.setVisibility(View.VISIBLE);
			}
			else if(newDate.equals(todaydate)) {
				
				searchbuses_nextdate.setVisibility(View.VISIBLE);
				searchbuses_previousdate.setVisibility(View.GONE);
				
			}
			else if(newDate.before(todaydate)) {
				
				searchbuses_nextdate.setVisibility(View.VISIBLE);
				searchbuses_previousdate.setVisibility(View.GONE);
			}
			
		} catch (ParseException e) {
			
		}
		
		searchbuses_date_text.setText(formattedDate);
		
	}
	
	/**
	 * Maps free-text bus types to A/C or Non A/C followed by Seater or Sleeper. Non is matched
	 * anywhere in the text, but only in the spellings non, NON and Non. Semi is tested before
	 * sleeper, so Semi Sleeper becomes Seater, and text naming neither seater nor sleeper also
	 * becomes Seater. For example, A/C Sleeper 2+1 gives A/C Sleeper and Non AC Semi Sleeper gives
	 * Non A/C Seater.
	 */
	public String bustypeschecking(String bustype){
		
		String newbustype="";
		
		if (!bustype.contains("non") && !bustype.contains("NON") && !bustype.contains("Non")) {
			
			newbustype = "A/C";
			
			if (bustype.contains("semi") || bustype.contains("SEMI") || bustype.contains("Semi")) {
				newbustype = newbustype + " Seater";
			}
			else if (bustype.contains("seater") || bustype.contains("Seater") || bustype.contains("SEATER")) {
				newbustype = newbustype + " Seater";
			}
			else if (bustype.contains("sleeper") || bustype.contains("Sleeper") || bustype.contains("SLEEPER")) {
				newbustype = newbustype + " Sleeper";
			}
			else {
				newbustype = newbustype + " Seater"; 
				
			}
			
		}
		else {
			
			newbustype = "Non A/C";
			
			if (bustype.contains("semi") || bustype.contains("SEMI") || bustype.contains("Semi")) {
				newbustype = newbustype + " Seater";
			}
			else if (bustype.contains("seater") || bustype.contains("Seater") || bustype.contains("SEATER")) {
				newbustype = newbustype + " Seater";
			}
			else if (bustype.contains("sleeper") || bustype.contains("Sleeper") || bustype.contains("SLEEPER")) {
				newbustype = newbustype + " Sleeper";
			}
			else {
				newbustype = newbustype + " Seater"; 
				
			}
				
		}
		
		
		
		return newbustype;
		
	}
	
	/**
	 * Applies the chosen filters: it hides the panel, re-enables the list, rebuilds both lists
	 * from mdb.searchBuses with the four picks, then sorts by price and moves sold-out rows last.
	 * Unlike getsearchbusesfromdb, it leaves the stored filter tables alone, so the options and
	 * their flags survive for the next change.
	 */
	private void updatesearch() {
		
		search_second_layout.setVisibility(View.GONE);
		search_second_layout.startAnimation(AnimationUtils.loadAnimation(this, R.drawable.left_to_right));
		
		searchbuses_listview.setOnItemClickListener(SearchBuses_Activity.this); 
		searchbuses_listview.setEnabled(true); 
		searchbuses_listview.setSelector(getResources().getDrawable(
							R.drawable.layout_selector));
		
		
		
		searchbuses_listview.setOnTouchListener(new OnTouchListener() {
			
            public boolean onTouch(View view, MotionEvent event) { 
		            	
		            	return false;
		            	
            } 
        });
		
		searchBuses_arraylist1 = null;
		searchBuses_arraylist1 = new ArrayList<Booking>();
		
		searchBuses_arraylist = null;
		searchBuses_arraylist = new ArrayList<Booking>();

		
	    mdb.openDatabase();
	    
		Cursor ph_query_searchbuses = mdb.searchBuses(operator_str, bustype_str, bpoint_str, dpoint_str);
  		
		// Columns 18 and 20 are read but their values are not kept.
		if (ph_query_searchbuses != null && ph_query_searchbuses.getCount() != 0 && ph_query_searchbuses.moveToFirst()) {
	    		
		    		Booking book_data = null;					    		
		    		        		
	    			do	 		    				 				
	    				{
	    					String promotionalCouponApplicable = ph_query_searchbuses.getString(0);
	    					String etsGivenCommissionPrepaidRechargeUser = ph_query_searchbuses.getString(1);
	    					String operator_id = ph_query_searchbuses.getString(2);
	    					String commPCT = ph_query_searchbuses.getString(3);
	    					String availableseats = ph_query_searchbuses.getString(4);
	    					String partialCancellationAllowed = ph_query_searchbuses.getString(5);
	    					String atime = ph_query_searchbuses.getString(6);
	    					String cancellation_policy = ph_query_searchbuses.getString(7);
	    					String operator_name = ph_query_searchbuses.getString(8);
	    					String dtime = ph_query_searchbuses.getString(9);
	    					String mTicketAllowed = ph_query_searchbuses.getString(10);
	    					String idProofRequired = ph_query_searchbuses.getString(11);
	    					String serviceId = ph_query_searchbuses.getString(12);
	    					String fare = ph_query_searchbuses.getString(13);
	    					String bustype = ph_query_searchbuses.getString(14);
	    					String bustype1 = ph_query_searchbuses.getString(15);
	    					String routeScheduleId = ph_query_searchbuses.getString(16);
	    					String bp = ph_query_searchbuses.getString(17);
	    					ph_query_searchbuses.getString(18);
	    					String dp = ph_query_searchbuses.getString(19);
	    					ph_query_searchbuses.getString(20);
	    					String inventoryType = ph_query_searchbuses.getString(21);
	    					String rating = ph_query_searchbuses.getString(22);
			    			    
			    			    
			    			    book_data = new Booking();
			    				book_data.setPaymentStatus(promotionalCouponApplicable);
			    				book_data.setBookingStatus(etsGivenCommissionPrepaidRechargeUser);
			    				book_data.setBookingDate(operator_id);
			    				book_data.setCustomerName(commPCT);
			    				book_data.setCouponCode2(availableseats);
			    				book_data.setArrivalTime(partialCancellationAllowed);
			    				book_data.setSourceCity(atime);
			    				book_data.setBookingRef(operator_name);
			    				book_data.setDepartureTime(dtime);
			    				book_data.setBusType(mTicketAllowed);
			    				book_data.setJourneyDate(idProofRequired);
			    				book_data.setDestCity(serviceId);
			    				book_data.setCustomerPhone(fare);
			    				book_data.setCancelDate(bustype);
			    				book_data.setBusCategory(bustype1);
			    				book_data.setPaymentMode(routeScheduleId);
			    				book_data.setTaxAmount(inventoryType);
			    				book_data.setBusName(cancellation_policy);
			    				book_data.setDiscountAmount(bp);
			    				book_data.setNetFare(dp);
			    				book_data.setTotalFare(rating);
							
			    			searchBuses_arraylist.add(book_data);
			    	    					
	    				} while (ph_query_searchbuses.moveToNext());
		}
		
		mdb.close(); 
		
		if (searchBuses_arraylist != null && searchBuses_arraylist.size() > 0) {
			
			// The master copy is taken before sorting, so the sort buttons later start from query
			// order.
			searchBuses_arraylist1 = null;
			searchBuses_arraylist1 = new ArrayList<Booking>();	
			searchBuses_arraylist1.addAll(searchBuses_arraylist);
			
			Collections.sort(searchBuses_arraylist, new PriceComparator(this));
			
			checkzeroseatsmethod("price");
		}
		else {
			
			// With no match, the master list stays empty, so the sort buttons also show the
			// no-buses message until the next load.
			searchbuses_listview.setVisibility(View.GONE);
			searchbues_nocontent.setText("No buses available with the given filter criteria");
			searchbues_nocontent.setVisibility(View.VISIBLE);			
			
		}
		
	}
	
/**
 * A non-cancelable alert with one button that shows messagetext. The option dialogs use it when OK
 * is pressed with nothing selected.
 */
public void dialogshow(String messagetext) {
		
		final Dialog dialog = new Dialog(SearchBuses_Activity.this,R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);		
		
		dialog.setContentView(R.layout.popup_default_alert_ok);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		TextView op_alert_title = (TextView) dialog.findViewById(R.id.op_alert_title);
		TextView op_alert_meassage = (TextView) dialog.findViewById(R.id.op_alert_meassage);
		
		Button op_alert_ok = (Button) dialog.findViewById(R.id.op_alert_ok);
		
		op_alert_title.setTypeface(fontEuphemia);
		op_alert_meassage.setTypeface(fontEuphemia);
		op_alert_ok.setTypeface(fontEuphemia);
		
		op_alert_meassage.setText(messagetext);
		
		op_alert_ok.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {			
				
				dialog.dismiss();
			}
		});
		
		dialog.show();
		
	}

	/**
	 * Offers a reminder form for this route and date. The message quotes both cities and
	 * travel_date_str in its stored yyyy-MM-dd form, and OK hands the name, email and mobile
	 * fields, together with the dialog, to ReminderOkListener.
	 */
	public void nobusesremainderpopup() {
		final Dialog dialog = new Dialog(SearchBuses_Activity.this, R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_nobusesremainder);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(false);

		TextView nobr_popup_title = (TextView) dialog
				.findViewById(R.id.nobr_popup_title);
		nobr_popup_title.setTypeface(fontEuphemia);

		TextView nobr_popup_text = (TextView) dialog
				.findViewById(R.id.nobr_popup_text);
		nobr_popup_text.setTypeface(fontEuphemia);

		final EditText nobr_popup_name_edittext = (EditText) dialog
				.findViewById(R.id.nobr_popup_name_edittext);
		nobr_popup_name_edittext.setTypeface(fontEuphemia);

		final EditText nobr_popup_email_edittext = (EditText) dialog
				.findViewById(R.id.nobr_popup_email_edittext);
		nobr_popup_email_edittext.setTypeface(fontEuphemia);

		final EditText nobr_popup_mno_edittext = (EditText) dialog
				.findViewById(R.id.nobr_popup_mno_edittext);
		nobr_popup_mno_edittext.setTypeface(fontEuphemia);

		Button nobr_popup_cancel_button = (Button) dialog
				.findViewById(R.id.nobr_popup_cancel_button);

		Button nobr_popup_ok_button = (Button) dialog
				.findViewById(R.id.nobr_popup_ok_button);

		nobr_popup_cancel_button.setTypeface(fontEuphemia);
		nobr_popup_ok_button.setTypeface(fontEuphemia);

		nobr_popup_text.setText("No buses found or sold out between "
				+ depature_city_str + " and " + arrival_city_str + " on "
				+ travel_date_str
				+ ". Give us your contact details, we will send Mail/SMS to you when the buses are available.");

		nobr_popup_cancel_button.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		nobr_popup_ok_button.setOnClickListener(new ReminderOkListener(this, nobr_popup_name_edittext,
				nobr_popup_email_edittext, nobr_popup_mno_edittext, dialog));

		dialog.show();

	}

	/**
	 * Passes the field to ValidationUtil.isValidEmail with the second argument set to true.
	 */
	final boolean checkValidation(EditText edittext) {
		return ValidationUtil.isValidEmail(edittext, true);
	}

	/**
	 * Toggles the option at position, both in memory and in mdb. Toggling the first entry ("All")
	 * applies its new state to every entry; picking a single entry clears a selected "All".
	 */
	final void toggleOption(ArrayList<Booking> options, int position) {
		String s = null;
		// The database stays open for the whole toggle so that the in-memory flip and the stored
		// flag change together.
		mdb.openDatabase();
		if (options != null && options.size() > 0) {
			// Position 0 is the All entry that filterdbmethod and the insert helpers put first.
			// Flipping it gives every entry the new state in memory, and a single updateFilterFlag
			// call by option type does the same in the database, so turning All on checks every
			// option.
			if (position == 0) {
				if (options.get(position).getOptionChecked().equals("false")) {
					s = "true";
				} else if (options.get(position).getOptionChecked().equals("true")) {
					s = "false";
				}
				for (Booking option : options) {
					option.setOptionChecked(s);
				}
				mdb.updateFilterFlag(options.get(position).getOptionType(), s);
			} else {
				// Any other position first unchecks All if it was checked, both in memory and in
				// the database by name, then flips only the tapped entry. With everything checked
				// through All, tapping B leaves All and B unchecked and the other entries checked.
				for (int i = 0; i < options.size(); ++i) {
					if (i == 0 && options.get(i).getOptionChecked().equals("true")) {
						options.get(i).setOptionChecked("false");
						mdb.updateFilterFlagByName(options.get(i).getOptionType(), options.get(i).getOptionName(), "false");
					}
					if (i == position) {
						String s2 = null;
						if (options.get(position).getOptionChecked().equals("false")) {
							s2 = "true";
						} else if (options.get(position).getOptionChecked().equals("true")) {
							s2 = "false";
						}
						options.get(i).setOptionChecked(s2);
						mdb.updateFilterFlagByName(options.get(i).getOptionType(), options.get(i).getOptionName(), s2);
					}
				}
			}
		}
		mdb.close();
		// The adapter was built on this same list, so notifying it redraws the changed check
		// marks.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Seeds the filter tables after a fresh load: operators deduplicated and sorted under an All
	 * entry, a fixed list of bus types, then boarding and dropping points through their helpers.
	 * Each list starts with an unchecked All at index 0, which toggleOption treats as select-all.
	 */
	final void filterdbmethod() {
		
		
		if (mOperators_arraylist != null && mOperators_arraylist.size() > 0) {
			
			mOperators_arraylist = clearListFromDuplicates(mOperators_arraylist);
			
			if (mOperators_arraylist != null && mOperators_arraylist.size() > 0) {
				
				Comparator<Booking> myComparator = new Comparator<Booking>() {
				    public int compare(Booking one, Booking other) {
				        return one.getOptionName().compareTo(other.getOptionName());	    	   
				    }
				};
				
				// Operators are sorted by name with case-sensitive String.compareTo after
				// duplicates are removed.
				Collections.sort(mOperators_arraylist, myComparator);
				
				ArrayList<Booking> temp_al1 = new ArrayList<Booking>();
				
				temp_al1.addAll(mOperators_arraylist);
				
				
				mOperators_arraylist = null;
				mOperators_arraylist = new ArrayList<Booking>();
				
				Booking book_data1 = null;
		    	
				book_data1 = new Booking();
				book_data1.setOptionType("bus_operator");
				book_data1.setOptionName("All");
				book_data1.setOptionChecked("false");			
				
				mOperators_arraylist.add(book_data1);
				
				mOperators_arraylist.addAll(temp_al1);	
				
				mdb.insertFilters(mOperators_arraylist);			
			}
			
			
		}
		
		
		
		// Bus types do not come from the results. The five rows are fixed, and apart from All
		// their labels are the only values bustypeschecking returns.
		mBustypes_arraylist = null;
		mBustypes_arraylist = new ArrayList<Booking>();
		
		Booking book_data = null;
    	
    	book_data = new Booking();
    	book_data.setOptionType("bus_type");
		book_data.setOptionName("All");
		book_data.setOptionChecked("false");		
		
		mBustypes_arraylist.add(book_data);
		
		Booking book_data1 = null;
    	
		book_data1 = new Booking();
		book_data1.setOptionType("bus_type");
		book_data1.setOptionName("A/C Sleeper");
		book_data1.setOptionChecked("false");
		
		mBustypes_arraylist.add(book_data1);
		
		Booking book_data2 = null;
    	
		book_data2 = new Booking();
		book_data2.setOptionType("bus_type");
		book_data2.setOptionName("A/C Seater");
		book_data2.setOptionChecked("false");
		
		mBustypes_arraylist.add(book_data2);
		
		Booking book_data3 = null;
    	
		book_data3 = new Booking();
		book_data3.setOptionType("bus_type");
		book_data3.setOptionName("Non A/C Sleeper");
		book_data3.setOptionChecked("false");
		
		mBustypes_arraylist.add(book_data3);
		
		Booking book_data4 = null;
    	
		book_data4 = new Booking();
		book_data4.setOptionType("bus_type");
		book_data4.setOptionName("Non A/C Seater");
		book_data4.setOptionChecked("false");
		
		mBustypes_arraylist.add(book_data4);
		
		if (mBustypes_arraylist != null && mBustypes_arraylist.size() > 0) {
			mdb.openDatabase();
			mdb.insertFilters(mBustypes_arraylist);
			mdb.close();
		}
		

		// Boarding and dropping options are stored only when parsing found at least one point of
		// that kind; otherwise their tables stay empty after response_parsing cleared them.
		if (boardingPoints_arraylist11 != null && boardingPoints_arraylist11.size() > 0) {
		
			try {
				
				boadringpointsinerstingdb();
				
			}
			catch(Exception e) {
				
				e.printStackTrace();
				
			}
		}
		
		if (droppingPoints_arraylist11 != null && droppingPoints_arraylist11.size() > 0) {
			
			droppingpointsinerstingdb();
			
		}
	}
	
	// keeps one entry per lower-cased first word of the option name
	private ArrayList<Booking> clearListFromDuplicates(	ArrayList<Booking> objArr) {

		// Entries whose name is null, empty or the literal null are dropped. The key comes from
		// trimming, deleting every character other than letters, digits, space and hyphen, keeping
		// the part before the first space and lower-casing, so Main Gate (East) gives main. The
		// key is carried on a copy through setTicketState.
		ArrayList<Booking> finalArr = new ArrayList<Booking>();

		ArrayList<Booking> tempArr = new ArrayList<Booking>();

		for (int i = 0; i < objArr.size(); i++) {
			String vehicleNo1 = objArr.get(i).getOptionName();
			if (vehicleNo1 != null && vehicleNo1.length() > 0
					&& !vehicleNo1.equals("null") && !vehicleNo1.equals("")) {
				vehicleNo1 = vehicleNo1.trim();
				vehicleNo1 = vehicleNo1.replaceAll("[^a-zA-Z0-9 -]", "");

				if (vehicleNo1.contains(" ")) {
					vehicleNo1 = vehicleNo1.split(" ")[0];
				}

				vehicleNo1 = vehicleNo1.toLowerCase();

				Booking busSearchObj = new Booking();
				busSearchObj.setTicketState(vehicleNo1);
				busSearchObj.setOptionType(objArr.get(i).getOptionType());
				busSearchObj.setOptionName(objArr.get(i).getOptionName());
				busSearchObj.setOptionChecked(objArr.get(i).getOptionChecked());
				tempArr.add(busSearchObj);
			}

		}
		if (tempArr != null && tempArr.size() > 0) {

			// The LinkedHashMap keeps the first entry for each key, in original order.
			Map<String, Booking> cleansedArr = new LinkedHashMap<String, Booking>();

			for (int i = 0; i < tempArr.size(); i++) {
				String first_item = ((Booking) tempArr.get(i))
						.getTicketState();

				if (cleansedArr.containsKey(first_item)) {
					continue;
				}
				cleansedArr
						.put(first_item, ((Booking) tempArr.get(i)));

			}
			// A second pass also drops any entry whose key contains the key of the entry before
			// it, comparing along the chain. The keys bus, busstop and central keep bus and
			// central. The entries returned are the new copies, not the inputs.
			tempArr = new ArrayList<Booking>(cleansedArr.values());
			if (tempArr != null && tempArr.size() > 0) {
				String first_item1 = null;
				for (int i = 0; i < tempArr.size(); i++) {
					if (i == 0) {
						first_item1 = ( tempArr.get(i)).getTicketState();
						finalArr.add( tempArr.get(i));
					} else {
						if (((Booking)tempArr
								.get(i)).getTicketState().contains(first_item1)) {
							first_item1 = ((Booking) tempArr
									.get(i)).getTicketState();
						} else {
							first_item1 = ( tempArr.get(i)).getTicketState();
							finalArr.add(tempArr.get(i));
						}
					}
				}
			}
		}

		return finalArr;
	}
	
	private ArrayList<Booking> clearListFromDuplicateBusOperators(ArrayList<Booking> objArr) {

		Map<String, Booking> cleansedArr = new LinkedHashMap<String, Booking>();

		for (int i = 0; i < objArr.size(); i++) {
			
			String first_item = objArr.get(i).getOptionName();
			
			first_item = first_item.replaceAll("[^a-zA-Z0-9 -]", "");
			
			
			if (cleansedArr.containsKey(first_item)) {
				continue;
			}

			cleansedArr.put(objArr.get(i).getOptionName(),  objArr.get(i));

		}

		ArrayList<Booking> finalArr = new ArrayList<Booking>(cleansedArr.values());
		
		return finalArr;
	}

	private ArrayList<Booking> clearListFromDuplicateBoardingPoints(ArrayList<Booking> objArr) {

		Map<String, Booking> cleansedArr = new LinkedHashMap<String, Booking>();

		for (int i = 0; i < objArr.size(); i++) {
			
			String first_item = objArr.get(i).getOptionName();
			
			first_item = first_item.replaceAll("[^a-zA-Z0-9 -]", "");
			
			
			if (cleansedArr.containsKey(first_item)) {
				continue;
			}

			cleansedArr.put(objArr.get(i).getOptionName(),  objArr.get(i));

		}

		ArrayList<Booking> finalArr = new ArrayList<Booking>(cleansedArr.values());
		
		return finalArr;
	}
	
	private ArrayList<Booking> clearListFromDuplicateDroppingPoints(ArrayList<Booking> objArr) {

		Map<String, Booking> cleansedArr = new LinkedHashMap<String, Booking>();

		for (int i = 0; i < objArr.size(); i++) {
			
			String first_item = objArr.get(i).getOptionName().trim();
			
			first_item = first_item.replaceAll("[^a-zA-Z0-9 -]", "");
			
			
			if (cleansedArr.containsKey(first_item)) {
				continue;
			}

			cleansedArr.put(objArr.get(i).getOptionName(), objArr.get(i));

		}

		ArrayList<Booking> finalArr = new ArrayList<Booking>(cleansedArr.values());
		
		return finalArr;
	}

	/**
	 * Uses the same connectivity check as SearchloadData, but runs SearchBusesTask2 with the URL
	 * and leaves resetlflag untouched.
	 */
	final void saveSearchResultsReminderloadData(String apiurl) {
		
		ConnectivityManager getconnectionMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		ConnectivityManager connectionMgr2 = getconnectionMgr;
		boolean isalert = false;

		if (connectionMgr2.getActiveNetworkInfo() != null) {
			if(connectionMgr2.getActiveNetworkInfo().isAvailable() && connectionMgr2.getActiveNetworkInfo().isConnected()) {	
				isalert = true;
			}
		}

		if (isalert) {
			new SearchBusesTask2(SearchBuses_Activity.this).execute(apiurl);

		} else {
			CommonUtils.showAlertDialog(SearchBuses_Activity.this, "No Intenet Connection.");
		}

	}

}
