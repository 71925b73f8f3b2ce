/*
 * Runs the one-way bus search screen. It has two station inputs whose suggestions come from the
 * local BookMyBusDatabase on every keystroke, a travel date that starts at today, and a search
 * button. A search checks that both cities match stored stations and that journeyDate is set, then
 * starts BusSearchTask with this fragment if a network is connected. sourceCity, destinationCity
 * and journeyDate are shared: the search and date code write them, and the no-buses popup reads
 * them to build a reminder request for UrlMessageTask. StationsTask runs when the local station
 * table is empty as the view is created.
 */
package com.velvero.bookmybus.tasks;

import android.support.v4.app.Fragment;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.autocompletetextview.CustomAutoCompleteView;
import com.velvero.bookmybus.autocompletetextview.SimpleSuggestionAdapter;
import com.velvero.bookmybus.autocompletetextview.Suggestion;
import com.velvero.bookmybus.database.BookMyBusDatabase;
import com.velvero.bookmybus.model.Stop;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;
import com.velvero.bookmybus.util.ValidationUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.codehaus.jackson.JsonNode;

/**
 * Retained fragment: onCreateView rebuilds every view reference each time it runs, while the city,
 * date and suggestion fields keep their last values across those rebuilds.
 */
public class OneWayFragment extends Fragment implements OnClickListener {

	private Button	calendarButton, searchButton;
	Context			context;
	CustomAutoCompleteView departureCityView, arrivalCityView;
	EditText		travelDateEdit;
	/**
	 * Hold the latest searchStations results. They feed the adapters and are also read by the
	 * search button to decide whether the typed cities are known stations.
	 */
	ArrayList<Suggestion> departureCities = new ArrayList<Suggestion>();
	ArrayList<Suggestion> arrivalCities = new ArrayList<Suggestion>();

	BookMyBusDatabase dbHelper;
	/**
	 * Current search values. journeyDate is kept as year-month-day with two-digit month and day,
	 * and all three feed both the popup text and the reminder URL.
	 */
	String			sourceCity	= "";
	String			destinationCity	= "";
	String			journeyDate	= "";

	private LinearLayout routeLayout;
	private ListView			routeList;
	private TextView			routeText, bookTicketsText;

	private Typeface typeface;
	private RelativeLayout	travelDateLayout;
	public ArrayAdapter<Suggestion>	departureAdapter;
	public ArrayAdapter<Suggestion>	arrivalAdapter;
	LoadingDialog			helper;

	public static JsonNode	sharedJson	= null;
	ArrayList<Stop>			searchResults	= new ArrayList<Stop>();

	public OneWayFragment() {
		// Keeps this instance, and so its fields, when the activity is recreated. Only the views
		// are inflated again.
		setRetainInstance(true);
	}

	/**
	 * Puts today's date in long form into the date field and stores the same day in journeyDate.
	 * Calendar months count from 0, so month index 2 becomes "03" and day 5 becomes "05". Any
	 * exception leaves both values as they were.
	 */
	private void setDefaultTravelDate() {
		try {
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd MMM, yyyy", Locale.getDefault());
			String dateStr = sdf.format(calendar.getTime());
			if (dateStr != null && dateStr.length() > 0 && !dateStr.equals("null") && !dateStr.equals("")) {

				journeyDate = calendar.get(Calendar.YEAR) + "-" + twoDigits((calendar.get(Calendar.MONTH) + 1)) + "-" + twoDigits(calendar.get(Calendar.DAY_OF_MONTH));
				travelDateEdit.setText(dateStr + "");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Starts a bus search only when the active network reports itself both available and
	 * connected. Otherwise it shows an alert and starts no task. The task is given this fragment.
	 */
	private void fetchBuses() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
			BusSearchTask task = new BusSearchTask(this);
			task.execute();
		} else {
			CommonUtils.showAlertDialog(context, "No Intenet Connection.");
		}
	}

	
	/**
	 * Same network guard as fetchBuses, used to start loading stations from the server.
	 */
	private void fetchCities() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
			StationsTask task = new StationsTask(this);
			task.execute();
		} else {
			CommonUtils.showAlertDialog(context, "No Intenet Connection.");
		}
	}

	

	/**
	 * Passes the complete reminder URL as the task's single argument, behind the same network
	 * guard.
	 */
	private void sendReminder(String reminderUrl) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
			UrlMessageTask task = new UrlMessageTask(this);
			task.execute(reminderUrl);
		} else {
			CommonUtils.showAlertDialog(context, "No Intenet Connection.");
		}
	}

	private boolean isValidEmail(EditText et) {
		return ValidationUtil.isValidEmail(et, true);
	}

	/**
	 * URL-encodes one query value, turning null into an empty value. "New Delhi" becomes
	 * "New+Delhi". UTF-8 is a charset every Java platform must support, so the checked exception
	 * is only rethrown unchecked.
	 */
	private String encodeParam(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Pads single digits: n / 10 is 0 for 0 through 9, so 3 gives "03", while 12 fails the test
	 * and stays "12".
	 */
	static String twoDigits(int n) {
		return (n / 10 == 0) ? ("0" + n) : String.valueOf(n);
	}

	/**
	 * Builds the contact form shown when a search finds no buses. The message uses the cities from
	 * the last search and journeyDate in its year-month-day form.
	 */
	public void showNoBusesPopup() {

		final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_nobusesremainder);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Not cancelable, so only the Cancel button or a fully valid OK press closes the form.
		dialog.setCancelable(false);

		TextView title = (TextView) dialog.findViewById(R.id.nobr_popup_title);
		TextView text = (TextView) dialog.findViewById(R.id.nobr_popup_text);

		final EditText nameEdit = (EditText) dialog.findViewById(R.id.nobr_popup_name_edittext);
		final EditText emailEdit = (EditText) dialog.findViewById(R.id.nobr_popup_email_edittext);
		final EditText mobileEdit = (EditText) dialog.findViewById(R.id.nobr_popup_mno_edittext);

		Button cancelButton = (Button) dialog.findViewById(R.id.nobr_popup_cancel_button);
		Button okButton = (Button) dialog.findViewById(R.id.nobr_popup_ok_button);

		title.setTypeface(typeface);
		text.setTypeface(typeface);
		text.setText("No buses found or sold out between " + sourceCity + " and " + destinationCity + " on " + journeyDate + ". Give us your contact details, we will send Mail/SMS to you when the buses are available.");
		nameEdit.setTypeface(typeface);
		emailEdit.setTypeface(typeface);
		mobileEdit.setTypeface(typeface);
		cancelButton.setTypeface(typeface);
		okButton.setTypeface(typeface);

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String name = nameEdit.getText().toString().trim();
				String email = emailEdit.getText().toString().trim();
				String mobile = mobileEdit.getText().toString().trim();

				// Checks run in a fixed order: name, email present, email valid, mobile present,
				// mobile prefix, mobile length. The first failure shows its own alert and leaves
				// the form open with its input intact.
				if (name != null && name.length() > 0 && !name.equals("null") && !name.equals("")) {
					if (email != null && email.length() > 0 && !email.equals("null") && !email.equals("")) {
						if (isValidEmail(emailEdit)) {

							if (mobile != null && mobile.length() > 0 && !mobile.equals("null") && !mobile.equals("")) {
								// A mobile number must start with 9, 8 or 7 and be exactly 10
								// characters after trimming. "7" followed by nine digits passes,
								// and "98765" fails the length test.
								if (mobile.startsWith("9") || mobile.startsWith("8") || mobile.startsWith("7")) {
									if (mobile.length() == 10) {
										// The form is dismissed only here, after every check has
										// passed, just before the request goes out.
										dialog.dismiss();
										// Each value is encoded separately, so spaces or
										// ampersands in names and cities cannot break the query
										// string.
										String reminderUrl = "https://api.ticketservice.example/etsAPI/api/saveSearchResultsReminder?name=" + encodeParam(name) + "&emailId=" + encodeParam(email) + "&phNum=" + encodeParam(mobile) + "&sourceCity=" + encodeParam(sourceCity) + "&destinationCity=" + encodeParam(destinationCity) + "&doj=" + encodeParam(journeyDate);
										sendReminder(reminderUrl);
									} else {
										CommonUtils.showAlertDialog(context, "Enter Valid Mobile Number");
									}
								} else {
									CommonUtils.showAlertDialog(context, "Enter Valid Mobile Number");
								}
							} else {
								CommonUtils.showAlertDialog(context, "Enter Mobile Number");
							}

						} else {
							CommonUtils.showAlertDialog(context, "Enter Valid Email ID");
						}
					} else {
						CommonUtils.showAlertDialog(context, "Enter Email Id");
					}
				} else {
					CommonUtils.showAlertDialog(context, "Enter Name");
				}

			}
		});

		dialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		context = getActivity();
		// Restores the last chosen cities from preferences. The current field values are the
		// defaults, so nothing changes when the keys are missing.
		SharedPreferences sharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
		sourceCity	= sharedPref.getString("dest",sourceCity);
		destinationCity	= sharedPref.getString("arr",destinationCity);
		// Reports one screen view to Google Analytics each time the view is created.
		com.google.android.gms.analytics.Tracker tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(getActivity()).newTracker("UA-XXXXXXXX-X");
		tracker.setScreenName("Android-BookTickets Screen");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		View view = inflater.inflate(R.layout.fragment_oneway, container, false);
		typeface = Typeface.createFromAsset(context.getAssets(), "Euphemia.ttf");
		dbHelper = new BookMyBusDatabase(context);
		
		routeLayout = (LinearLayout) view.findViewById(R.id.oneway_rs_ll);
		routeText	= (TextView) view.findViewById(R.id.oneway_rs_text);
		bookTicketsText	= (TextView) view.findViewById(R.id.oneway_bookticktstext);
		routeList	= (ListView) view.findViewById(R.id.oneway_rs_list);
		// The route panel starts hidden, and nothing else in this class shows it.
		routeLayout.setVisibility(View.GONE);
		routeText.setTypeface(typeface);
		bookTicketsText.setTypeface(typeface);
		
		departureCityView = (CustomAutoCompleteView) view.findViewById(R.id.oneway_dcity_edittext);
		arrivalCityView = (CustomAutoCompleteView) view.findViewById(R.id.oneway_acity_edittext);
		departureCityView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		arrivalCityView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);

		// Turns focus back on at each touch and returns false so the touch is still handled
		// normally. This undoes the focus removal done after a pick on older API levels.
		departureCityView.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	departureCityView.setFocusable(true);
	         	departureCityView.setFocusableInTouchMode(true); // user touches widget on phone with touch screen
	              return false;
	        }
	    });
		
		arrivalCityView.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	arrivalCityView.setFocusable(true);
	         	arrivalCityView.setFocusableInTouchMode(true); // user touches widget on phone with touch screen
	              return false;
	        }
	    });
		
		travelDateEdit			= (EditText) view.findViewById(R.id.oneway_traveldate_edittext);
		searchButton			= (Button) view.findViewById(R.id.oneway_search_button);
		calendarButton			= (Button) view.findViewById(R.id.oneway_traveldate_calendaricon);
		travelDateLayout		= (RelativeLayout) view.findViewById(R.id.oneway_traveldate_rl);
		
		departureCityView.setTypeface(typeface);
		arrivalCityView.setTypeface(typeface);
		travelDateEdit.setTypeface(typeface);
		searchButton.setTypeface(typeface);
		searchButton.setOnClickListener(this);
		calendarButton.setOnClickListener(this);
		travelDateLayout.setOnClickListener(this);
		travelDateEdit.setOnClickListener(this);

		setDefaultTravelDate();

		try {

			// Copies the picked row's label into the field and closes the dropdown. Setting the
			// text also fires the text watcher below, which runs one more station search.
			departureCityView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
					String myStr = ((TextView) view.findViewById(R.id.textViewItem)).getText().toString();
					String ids = ((TextView) view.findViewById(R.id.textViewItemid)).getText().toString();
					departureCityView.setText(myStr);
					departureCityView.dismissDropDown();
					// On Honeycomb and older, the field loses focus after a pick. The touch
					// listener gives it back.
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
						departureCityView.setFocusable(false);
						departureCityView.setFocusableInTouchMode(false);
					}
				}
			});

			// Re-queries the stations on every text change. It opens the database, builds a fresh
			// adapter from the results and closes the database again. Errors are printed and
			// swallowed so typing is never interrupted.
			departureCityView.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable arg0) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					try{
						dbHelper.openDatabase();
						departureCities = dbHelper.searchStations(s.toString());
						if (departureCities!=null && departureCities.size()>0) {
							departureAdapter	= new SimpleSuggestionAdapter(context, R.layout.list_autoview_row_item,	departureCities);
							departureCityView.setAdapter(departureAdapter);
						} else {
							departureAdapter	= new SimpleSuggestionAdapter(context, R.layout.list_autoview_row_item,	departureCities);
							departureCityView.setAdapter(departureAdapter);
						}
						dbHelper.close();
					}catch(NullPointerException e){
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}

				}

			});

			// Seeds the adapter with one placeholder suggestion until the first keystroke replaces
			// it.
			departureCities = new ArrayList<Suggestion>();
			Suggestion city	= new Suggestion("", "");
			departureCities.add(city);
			if (departureCities!=null && departureCities.size()>0) {
				// A threshold of 1 lets the dropdown open after a single typed character.
				departureCityView.setThreshold(1);
				departureAdapter	= new SimpleSuggestionAdapter(context, R.layout.list_autoview_row_item, departureCities);
				departureCityView.setAdapter(departureAdapter);
			}
		}catch(NullPointerException e){
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			arrivalCityView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
					String myStr = ((TextView) view.findViewById(R.id.textViewItem)).getText().toString();
					String ids = ((TextView) view.findViewById(R.id.textViewItemid)).getText().toString();
					arrivalCityView.setText(myStr);
					arrivalCityView.dismissDropDown();
					// Hides the soft keyboard through the focused view's window token. The step is
					// skipped when no view has focus, since there is no token to use.
					if (getActivity().getCurrentFocus() != null) {
						InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					}
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
						arrivalCityView.setFocusable(false);
						arrivalCityView.setFocusableInTouchMode(false);
					}
				}
			});

			arrivalCityView.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable arg0) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					try{
						dbHelper.openDatabase();
						arrivalCities = dbHelper.searchStations(s.toString());
						if (arrivalCities!=null && arrivalCities.size()>0) {
							arrivalAdapter	= new SimpleSuggestionAdapter(context, R.layout.list_autoview_row_item,	arrivalCities);
							arrivalCityView.setAdapter(arrivalAdapter);
						} else {
							arrivalAdapter	= new SimpleSuggestionAdapter(context, R.layout.list_autoview_row_item,	arrivalCities);
							arrivalCityView.setAdapter(arrivalAdapter);
						}
						dbHelper.close();
					}catch(NullPointerException e){
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			// The arrival field is seeded the same way, with its own single placeholder entry.
			arrivalCities = new ArrayList<Suggestion>();
			Suggestion city	= new Suggestion("none", "None");
			arrivalCities.add(city);
			if (arrivalCities!=null && arrivalCities.size()>0) {
				arrivalCityView.setThreshold(1);
				arrivalAdapter	= new SimpleSuggestionAdapter(context, R.layout.list_autoview_row_item, arrivalCities);
				arrivalCityView.setAdapter(arrivalAdapter);
			}
		}catch(NullPointerException e){
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// load the station list from the server when the local database has none
		dbHelper.openDatabase();
		// A null cursor or a cursor with no rows both count as having no stations, and both start
		// the server download.
		Cursor c = dbHelper.getStations();
		if (c!=null) {
			if (c.getCount()==0) {
				fetchCities();
			}	
		}else {
			fetchCities();
		}
		

		// Copies the tapped result into the inputs. The loop only ever acts on the entry whose
		// index equals position: its stop name goes to the departure field and its stop code to
		// the arrival field.
		routeList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (searchResults != null && searchResults.size() > 0) {
					for (int i = 0; i < searchResults.size(); i++) {
						if (i == position) {
							departureCityView.setText(searchResults.get(i).getStopName());
							arrivalCityView.setText(searchResults.get(i).getStopCode());
						}
					}
				}

			}
		});

		// Runs after the text watchers are attached, so restoring a saved city also triggers a
		// station search for it.
		if (sourceCity != null && sourceCity.length() > 0 && !sourceCity.equals("") && !sourceCity.equals("")) {
			departureCityView.setText(sourceCity);
		} else {
			departureCityView.setText("");
		}
		if (destinationCity != null && destinationCity.length() > 0 && !destinationCity.equals("") && !destinationCity.equals("")) {
			arrivalCityView.setText(destinationCity);
		} else {
			arrivalCityView.setText("");
		}
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only this pair of request and result codes. It copies the returned "dest" and
		// "arr" extras into the inputs and resets the date to today.
		if (requestCode == 1000 && resultCode == 1001) {
			departureCityView.setText(data.getStringExtra("dest"));
			arrivalCityView.setText(data.getStringExtra("arr"));
			setDefaultTravelDate();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// context is set here and cleared in onDetach. The alert and network helpers use it, so
		// they work only while the fragment is attached.
		this.context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void showDatePicker(View v) {
		try {
			// Opens the date picker, giving it this fragment. Any failure to show it is ignored.
			DatePickerFragment date = new DatePickerFragment(this);
			date.show(getFragmentManager(), "StartDatePicker");
		} catch (Exception e) {}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.context = null;
	}

	@Override
	public void onClick(View source) {
		// The calendar icon, the date row and the date field itself all open the same picker.
		if (source == calendarButton || source == travelDateLayout || source == travelDateEdit)
			showDatePicker(source);

		if (source == searchButton) {
			// Keeps the keyboard hidden while the search runs and its alerts show.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// The trimmed inputs overwrite sourceCity and destinationCity before validation. The
			// popup and reminder URL later read these values.
			sourceCity = departureCityView.getText().toString().trim();
			destinationCity	= arrivalCityView.getText().toString().trim();

			if (sourceCity != null && sourceCity.length() > 0 && !sourceCity.equals("null") && !sourceCity.equals("")) {
				if (destinationCity != null && destinationCity.length() > 0 && !destinationCity.equals("null") && !destinationCity.equals("")) {
					// Same-city check ignores case, so "Pune" and "pune" are rejected together.
					if (sourceCity.equalsIgnoreCase(destinationCity)) {
						CommonUtils.showAlertDialog(context, "Depature City and Arrival City should not be Same.");
					} else {
						try {
							// Checks each city against the station table. If the query throws, the
							// lists keep whatever the last keystroke search produced.
							dbHelper.openDatabase();
							departureCities	= dbHelper.searchStations(sourceCity);
							arrivalCities	= dbHelper.searchStations(destinationCity);
							dbHelper.close();
						}catch (Exception e) {
						}
						// A search starts only when both cities matched at least one station and a
						// travel date is stored. Otherwise one alert names the first missing
						// piece.
						if (departureCities != null && departureCities.size() > 0 && arrivalCities != null && arrivalCities.size() > 0) {
							if (journeyDate != null && journeyDate.length() > 0 && !journeyDate.equals("null") && !journeyDate.equals("")) {
								fetchBuses();
							} else {
								CommonUtils.showAlertDialog(context, "Select Travel Date");
							}
						} else {
							CommonUtils.showAlertDialog(context, "Enter Valid Depature City and Arrival City to Search .");
						}
					}
				} else {
					CommonUtils.showAlertDialog(context, "Enter Arrival City");
				}
			} else {
				CommonUtils.showAlertDialog(context, "Enter Depature City");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
