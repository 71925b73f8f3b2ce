/*
 * In onCreate this activity reads the booking context from shared preferences and the payment
 * details from intent extras. It then hands a parameter map to the gateway SDK, together with a
 * callback whose success branch fills one JSON object and starts a network task. The
 * paytm_screen_type preference, held in mobikwik_screen_type, is read in three places: to pick the
 * JSON object, to pick the task, and to decide where backbuttonmethod goes. Every failure callback
 * ends in alertdialog, and its OK button calls backbuttonmethod, so errors and the back key leave
 * by the same route.
 */
package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Starts a payment for the amount, phone and email passed in the intent; a paid one books the
 * ticket, recharges the wallet or buys the insurance, as the "paytm_screen_type" preference says.
 * Failures are reported in a popup, and on leaving it routes back by the same preference.
 */
public class PaytmResponse_Activity extends Activity implements View.OnClickListener {
	Typeface fontEuphemia;
	LoadingDialog dialog;
	private Button gw_backarrow; 
    /**
     * Holds the paytm_screen_type preference. It stays null when that preference is absent. The
     * values "ticket", "recharge" and "insurance" drive the success branch and backbuttonmethod.
     */
    private String mobikwik_screen_type = null;
	String email_str = "";
	String blockTicketKey = "";
	String sc = "";
	String dc = "";
	String jd = "";
	String rewards_str = "";
	String etstnumber = "";
	String wallet_amount = "0.0";
	String intent_etstnumber_str = "";
	boolean loginflag = false;
	boolean insurance_flag = false;
	boolean paymentmode_flag = false;
	int totalfare11 = 0;
	/**
	 * Only one of these JSON objects receives the payment result on success.
	 * recharge_wallet_jsonobejct is used for "recharge", seat_booking_jsonobejct for "ticket", and
	 * insurance_booking_jsonobejct for any other screen type.
	 */
	JSONObject recharge_wallet_jsonobejct = new JSONObject();
	JSONObject seat_booking_jsonobejct = new JSONObject();
	JSONObject seat_booking_jsonobejct11 = new JSONObject();
	JSONObject seat_booking_jsonobejct2 = new JSONObject();
	JSONObject insurance_booking_jsonobejct = new JSONObject();

	/**
	 * Filled from the "merchantReferenceNo" extra and sent as the ORDER_ID request parameter.
	 */
	private String randomInt = "";

	/**
	 * These static values are copied into the request map in onCreate. The two checksum URLs are
	 * passed together as the second argument of each Service.a call.
	 */
	public static String PAYTM_CHANNEL_ID = "WAP";
	public static String PAYTM_CheckSumGenerator = "https://test.travelapi.example/api/paytmCheckSumGenerator.jsp";
	public static String PAYTM_CheckSumValidator = "https://test.travelapi.example/api/paytmCheckSumValidator.jsp";
	public static String PAYTM_CUSTOMER_ID = "YOUR_PAYTM_CUSTOMER_ID";
	public static String PAYTM_MERCHANT_ID = "YOUR_PAYTM_MERCHANT_ID";
	
	 public static String WEBSITE ="YOUR_PAYTM_WEBSITE";
	public static String INDUSTRY_TYPE_ID = "Retail";
	public static String THEME = "merchant";

	private com.paytm.pgsdk.g Service = null;
	private String amount_str = "";
	private String phoneNumber_str = "";
	private String emailId_str = "";
	// RESPONSE
	private String GATEWAYNAME = "";
	/**
	 * Each response field is filled from the success bundle's key of the same name. They stay
	 * empty strings until a successful callback arrives.
	 */
	private String PAYMENTMODE = "";
	private String TXNDATE = "";
	private String STATUS = "";
	private String MID = "";
	private String CURRENCY = "";
	private String ORDERID = "";
	private String TXNID = "";
	private String IS_CHECKSUM_VALID = "";
	private String TXNAMOUNT = "";
	private String BANKTXNID = "";
	private String BANKNAME = "";
	private String RESPMSG = "";
	private String RESPCODE = "";
	private String CHECKSUMHASH = "";

	@Override
	public void onBackPressed() {
		backbuttonmethod();
	}

	/**
	 * The only view registered with this listener is gw_backarrow, so the equality test routes the
	 * arrow to the same exit as the system back key.
	 */
	public void onClick(View v) {
		if (v == gw_backarrow) {
			backbuttonmethod();
		}

	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generalwebview);
		// setting instances to the variables
		gw_backarrow = (Button) findViewById(R.id.gw_backarrow);
		gw_backarrow.setOnClickListener(this);
		fontEuphemia = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");

		// fetching data from the shared preferences
		SharedPreferences prefs = getSharedPreferences("", 0);
		// Each preference is read with the field's current value as its default, so a missing key
		// keeps the initializer, for example false or an empty string.
		loginflag = prefs.getBoolean("loginflag", loginflag);
		email_str = prefs.getString("emailid", email_str);
		mobikwik_screen_type = prefs.getString("paytm_screen_type",mobikwik_screen_type);
		blockTicketKey = prefs.getString("blockTicketKey", blockTicketKey);
		insurance_flag = prefs.getBoolean("insurance_flag", insurance_flag);
		sc = prefs.getString("sc", sc);
		dc = prefs.getString("dc", dc);
		jd = prefs.getString("jd", jd);
		totalfare11 = prefs.getInt("totalFare", totalfare11);
		rewards_str = prefs.getString("rewards_str", rewards_str);
		paymentmode_flag = prefs.getBoolean("paymentmode_flag",
				paymentmode_flag);

		intent_etstnumber_str = prefs.getString("intent_etstnumber_str",
				intent_etstnumber_str);

		// getExtras() is dereferenced directly for each extra, so this activity expects to be
		// started with an extras bundle.
		amount_str = getIntent().getExtras().getString("amount_str");
		phoneNumber_str = getIntent().getExtras().getString("phoneNumber_str");
		emailId_str = getIntent().getExtras().getString("emailId_str");
		randomInt = getIntent().getExtras().getString("merchantReferenceNo");


		// The payment starts only when amount, phone and email are each non-null, non-empty and
		// not the literal "null". Example: an email extra of "null" skips the whole block, leaving
		// the screen with just its back arrow.
		if (amount_str != null && amount_str.length() > 0
				&& !amount_str.equals("null") && !amount_str.equals("")
				&& phoneNumber_str != null && phoneNumber_str.length() > 0
				&& !phoneNumber_str.equals("null") && !phoneNumber_str.equals("")
				&&emailId_str != null && emailId_str.length() > 0
				&& !emailId_str.equals("null") && !emailId_str.equals("")) {
			Service = com.paytm.pgsdk.g.b();
			com.paytm.pgsdk.d serviceConfiguration = new com.paytm.pgsdk.d(
					PAYTM_CheckSumGenerator, PAYTM_CheckSumValidator);
			// The keys of this map are the request parameter names the gateway reads. Only
			// TXN_AMOUNT, EMAIL, MOBILE_NO and ORDER_ID vary per call; the rest come from the
			// static constants.
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("REQUEST_TYPE", "DEFAULT");
			paramMap.put("ORDER_ID", ""+randomInt);
			paramMap.put("MID", PAYTM_MERCHANT_ID);
			paramMap.put("CUST_ID", PAYTM_CUSTOMER_ID);
			paramMap.put("CHANNEL_ID", PAYTM_CHANNEL_ID);
			paramMap.put("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID); 
			paramMap.put("WEBSITE", WEBSITE);
			
			// The amount is forwarded as the exact string received, with no parsing or formatting
			// here.
			paramMap.put("TXN_AMOUNT", amount_str);  
			paramMap.put("EMAIL", emailId_str); 
			paramMap.put("MOBILE_NO", phoneNumber_str); 
			paramMap.put("THEME", THEME);
			
			
			com.paytm.pgsdk.e paytmOrder = new com.paytm.pgsdk.e(paramMap);
			Service.a(paytmOrder, serviceConfiguration, null); 

			// Each failure override below logs its details and then calls alertdialog. Only the
			// single-Bundle override continues to booking, recharge or insurance.
			Service.a(this, false, false,  
					new com.paytm.pgsdk.i() {   

				// some UI error occurred
				@Override
				public void b(String errorMessage) {
					Log.i("Error", "someUIErrorOccurred :" + errorMessage);
					alertdialog(errorMessage);
				}

				// network not available
				@Override
				public void a() {
					Log.i("Error", "networkNotAvailable");
					alertdialog("Network Not Available");
				}

				// client authentication failed
				@Override
				public void a(String errorMessage) {
					Log.i("Error", "clientAuthenticationFailed :" + errorMessage);
					alertdialog(errorMessage);
				}

				// error loading the payment web page
				@Override
				public void a(int errorCode, String description,
						String failingUrl) {
					Log.i("Error",
							"onErrorLoadingWebPage arg0  :" + errorCode);
					Log.i("Error",
							"onErrorLoadingWebPage arg1  :" + description);
					Log.i("Error",
							"onErrorLoadingWebPage arg2  :" + failingUrl);
					// The int code is concatenated straight onto the strings with no separators.
					// Example: code -2, description "net::ERR" and a URL give "-2net::ERR"
					// followed by the URL.
					alertdialog(errorCode+description+failingUrl);
				}

				// transaction failed
				@Override
				public void a(String errorMessage, Bundle response) {
					Log.i("Error", "onTransactionFailure :" + errorMessage);
					alertdialog(errorMessage);
				}

				// transaction succeeded: the payment goes on to what paytm_screen_type names
				@Override
				public void a(Bundle response) {
					GATEWAYNAME = response.getString("GATEWAYNAME");
					PAYMENTMODE = response.getString("PAYMENTMODE");
					TXNDATE = response.getString("TXNDATE");
					STATUS = response.getString("STATUS");
					MID = response.getString("MID");
					CURRENCY = response.getString("CURRENCY");
					ORDERID = response.getString("ORDERID");
					TXNID = response.getString("TXNID");
					IS_CHECKSUM_VALID = response.getString("IS_CHECKSUM_VALID");
					// "Y".equals is used so that a missing value also fails this test. A null or
					// any text other than "Y" shows the alert and returns before the amount or any
					// JSON object is touched.
					if (!"Y".equals(IS_CHECKSUM_VALID)) {
						alertdialog("Payment could not be verified.");
						return;
					}
					TXNAMOUNT = response.getString("TXNAMOUNT");
					BANKTXNID = response.getString("BANKTXNID");
					BANKNAME = response.getString("BANKNAME");
					RESPMSG = response.getString("RESPMSG");
					RESPCODE = response.getString("RESPCODE");
					CHECKSUMHASH = response.getString("CHECKSUMHASH");
					// The same three-way choice is repeated at the dispatch below, and the two
					// must stay in step. Example: "recharge" fills recharge_wallet_jsonobejct and
					// then runs load_Recharge_Data. Any value other than "ticket" or "recharge"
					// falls to the insurance path.
					JSONObject payment = mobikwik_screen_type.equals("ticket") ? seat_booking_jsonobejct
							: mobikwik_screen_type.equals("recharge") ? recharge_wallet_jsonobejct : insurance_booking_jsonobejct;
					try {
						// The result is recorded with responseCode "0" and gateway type "PAYTM".
						// The gateway's ORDERID is stored under paymentID and its TXNID under
						// merchantRefNo.
						payment.put("responseCode", "0");
						payment.put("responseMessage", RESPMSG);
						payment.put("paymentID", ORDERID);
						payment.put("merchantRefNo", TXNID);
						payment.put("amount", TXNAMOUNT);
						payment.put("paymentGateWayType", "PAYTM");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (mobikwik_screen_type.equals("ticket")) {
						load_Ticket_Data();
					} else if (mobikwik_screen_type.equals("recharge")) {
						load_Recharge_Data();
					} else {
						load_insurance_Data();
					}
				}

			});  
		}
	}



	/**
	 * Builds a popup that cannot be cancelled, showing the given text. The typeface is loaded
	 * again on each call rather than taken from fontEuphemia.
	 */
	final void alertdialog(String string) {


		// Create custom dialog object
		final Typeface tf11 = Typeface.createFromAsset(getAssets(),
				"Euphemia.ttf");
		final Dialog dialog = new Dialog(PaytmResponse_Activity.this,
				R.style.Theme_Dialog);
		// no dialog title
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.popup_default_alert_ok);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		TextView popup_title = (TextView) dialog
				.findViewById(R.id.op_alert_title);
		TextView popup_message = (TextView) dialog
				.findViewById(R.id.op_alert_meassage);
		Button ok_popup_button = (Button) dialog
				.findViewById(R.id.op_alert_ok);

		popup_title.setTypeface(tf11);
		popup_message.setTypeface(tf11);
		ok_popup_button.setTypeface(tf11);

		
			popup_message.setText(string);
		

		// OK is the popup's only way out. It dismisses the popup and then runs backbuttonmethod,
		// so every error ends in the same routing as pressing back.
		ok_popup_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				backbuttonmethod();
			}
		});

		dialog.show();

	}

	/**
	 * Routes by screen type. Recharge and insurance return result code 565 with an empty intent to
	 * the caller and finish. Ticket asks for confirmation before reopening the seat layout. A
	 * null, empty, "null" or unrecognised type does nothing, so the activity stays open.
	 */
	final void backbuttonmethod() {
		
		// This dismisses the field dialog, which is separate from the local Dialog objects the
		// popups create.
		if(dialog!=null)
			dialog.dismiss();
		
		if (mobikwik_screen_type != null && mobikwik_screen_type.length() > 0
				&& !mobikwik_screen_type.equals("null")
				&& !mobikwik_screen_type.equals("")) {
			if (mobikwik_screen_type.equals("recharge")) {
				Intent returnIntent = new Intent();
				setResult(565,returnIntent);
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			} else if(mobikwik_screen_type.equals("insurance")){

				Intent returnIntent = new Intent();
				setResult(565,returnIntent);
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			} else if (mobikwik_screen_type.equals("ticket")) {

				// Create custom dialog object
				final Dialog dialog = new Dialog(PaytmResponse_Activity.this,
						R.style.Theme_Dialog);
				// no dialog title
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(false);
				// The popup cannot be cancelled, so it closes only through its two buttons. Both
				// buttons run the same navigation below.
				dialog.setContentView(R.layout.popup_default_alert_okcancel);
				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);

				TextView popup_title = (TextView) dialog
						.findViewById(R.id.copno_ttile);
				TextView popup_message = (TextView) dialog
						.findViewById(R.id.cop_meassage);
				Button ok_popup_button = (Button) dialog
						.findViewById(R.id.cop_ok_button);
				Button cancel_popup_button = (Button) dialog
						.findViewById(R.id.cop_cancel_button);

				popup_title.setTypeface(fontEuphemia);
				popup_message.setTypeface(fontEuphemia);
				ok_popup_button.setTypeface(fontEuphemia);
				cancel_popup_button.setTypeface(fontEuphemia);

				popup_message.setText("This will take you to NewSeatBooking page, and previously selected seat will be blocked for sometime.");

				cancel_popup_button
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Rebuilds the seat-layout request from values saved in preferences. Any
						// missing key is passed as an empty string.
						SharedPreferences prefs = getSharedPreferences(
								"", 0);
						Intent i2 = new Intent(
								PaytmResponse_Activity.this,
								BusLayout_Activity.class);
						i2.putExtra("depature_city_str", prefs
								.getString("depature_city_str", ""));
						i2.putExtra("arrival_city_str",
								prefs.getString("arrival_city_str", ""));
						i2.putExtra("travel_date_str",
								prefs.getString("travel_date_str", ""));
						i2.putExtra("commPCT",
								prefs.getString("commPCT", ""));
						i2.putExtra("partialCancellationAllowed", prefs
								.getString("partialCancellationAllowed", ""));
						i2.putExtra("cancellationPolicy",
								prefs.getString("cancellationPolicy", ""));
						i2.putExtra("mTicketAllowed",
								prefs.getString("mTicketAllowed", ""));
						i2.putExtra("idProofRequired",
								prefs.getString("idProofRequired", ""));
						i2.putExtra("serviceId",
								prefs.getString("serviceId", ""));
						i2.putExtra("boardingPoints",
								prefs.getString("boardingPoints", ""));
						i2.putExtra("droppingPoints",
								prefs.getString("droppingPoints", ""));
						i2.putExtra("operator_name",
								prefs.getString("operator_name", ""));
						i2.putExtra("operator_id",
								prefs.getString("operator_id", ""));
						i2.putExtra("bus_type",
								prefs.getString("bus_type", ""));
						i2.putExtra("rating", prefs.getString("rating", ""));

						i2.putExtra(
								"promotionalCouponApplicable",
								prefs.getString(
										"promotionalCouponApplicable",
										""));
						i2.putExtra(
								"etsGivenCommissionPrepaidRechargeUser",
								prefs.getString(
										"etsGivenCommissionPrepaidRechargeUser",
										""));
						i2.putExtra("fare", prefs.getString("fare", ""));
						i2.putExtra("dtime",
								prefs.getString("dtime", ""));
						i2.putExtra("atime",
								prefs.getString("atime", ""));
						i2.putExtra("seats",
								prefs.getString("seats", ""));
						i2.putExtra("inventoryType",
								prefs.getString("inventoryType", ""));
						i2.putExtra("routeScheduleId",
								prefs.getString("routeScheduleId", ""));
						// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
						// BusLayout_Activity, and finish() then closes this screen as well.
						i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i2);
						finish();
						overridePendingTransition(R.anim.right_in,
								R.anim.left_out);
					}
				});

				ok_popup_button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						SharedPreferences prefs = getSharedPreferences(
								"", 0);
						// This is the same intent as the cancel branch, built key for key from the
						// same preferences; any change to one list must be copied to the other.
						Intent i2 = new Intent(
								PaytmResponse_Activity.this,
								BusLayout_Activity.class);
						i2.putExtra("depature_city_str", prefs
								.getString("depature_city_str", ""));
						i2.putExtra("arrival_city_str",
								prefs.getString("arrival_city_str", ""));
						i2.putExtra("travel_date_str",
								prefs.getString("travel_date_str", ""));
						i2.putExtra("commPCT",
								prefs.getString("commPCT", ""));
						i2.putExtra("partialCancellationAllowed", prefs
								.getString("partialCancellationAllowed", ""));
						i2.putExtra("cancellationPolicy",
								prefs.getString("cancellationPolicy", ""));
						i2.putExtra("mTicketAllowed",
								prefs.getString("mTicketAllowed", ""));
						i2.putExtra("idProofRequired",
								prefs.getString("idProofRequired", ""));
						i2.putExtra("serviceId",
								prefs.getString("serviceId", ""));
						i2.putExtra("boardingPoints",
								prefs.getString("boardingPoints", ""));
						i2.putExtra("droppingPoints",
								prefs.getString("droppingPoints", ""));
						i2.putExtra("operator_name",
								prefs.getString("operator_name", ""));
						i2.putExtra("operator_id",
								prefs.getString("operator_id", ""));
						i2.putExtra("bus_type",
								prefs.getString("bus_type", ""));
						i2.putExtra("rating", prefs.getString("rating", ""));

						i2.putExtra(
								"promotionalCouponApplicable",
								prefs.getString(
										"promotionalCouponApplicable",
										""));
						i2.putExtra(
								"etsGivenCommissionPrepaidRechargeUser",
								prefs.getString(
										"etsGivenCommissionPrepaidRechargeUser",
										""));
						i2.putExtra("fare", prefs.getString("fare", ""));
						i2.putExtra("dtime",
								prefs.getString("dtime", ""));
						i2.putExtra("atime",
								prefs.getString("atime", ""));
						i2.putExtra("seats",
								prefs.getString("seats", ""));
						i2.putExtra("inventoryType",
								prefs.getString("inventoryType", ""));
						i2.putExtra("routeScheduleId",
								prefs.getString("routeScheduleId", ""));
						i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i2);
						finish();
						overridePendingTransition(R.anim.right_in,
								R.anim.left_out);

					}
				});

				dialog.show();
			}
		}

	}

	/**
	 * The network counts as available only when active network info exists and reports both
	 * available and connected. Otherwise a no-connection alert is shown and no task starts.
	 */
	private void load_Recharge_Data() {

		boolean isNetworkAvailable = false;
		ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		if (info != null) {
			if (info.isAvailable() && info.isConnected()) {
				isNetworkAvailable = true;
			}
		}

		if (isNetworkAvailable) {
			TravelRechargeTask fetchTask = new TravelRechargeTask(
					PaytmResponse_Activity.this);
			fetchTask.execute();
		} else {
			CommonUtils.showAlertDialog(PaytmResponse_Activity.this, "No Intenet Connection.");
		}
	}

	/**
	 * Runs the same connectivity check as load_Recharge_Data, then starts SeatBookingTask3 with
	 * this activity.
	 */
	private void load_Ticket_Data() {

		boolean isNetworkAvailable = false;
		ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		if (info != null) {
			if (info.isAvailable() && info.isConnected()) {
				isNetworkAvailable = true;
			}
		}

		if (isNetworkAvailable) {
			SeatBookingTask3 fetchTask = new SeatBookingTask3(
					PaytmResponse_Activity.this);
			fetchTask.execute();
		} else {
			CommonUtils.showAlertDialog(PaytmResponse_Activity.this, "No Intenet Connection.");
		}
	}
	
	/**
	 * Runs the same connectivity check again before starting PaytmInsurancePolicyTask. Without a
	 * connection it shows the same no-connection alert.
	 */
	private void load_insurance_Data() {

		boolean isNetworkAvailable = false;
		ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		if (info != null) {
			if (info.isAvailable() && info.isConnected()) {
				isNetworkAvailable = true;
			}
		}

		if (isNetworkAvailable) {
			PaytmInsurancePolicyTask fetchTask = new PaytmInsurancePolicyTask(
					PaytmResponse_Activity.this);
			fetchTask.execute();
		} else {
			CommonUtils.showAlertDialog(PaytmResponse_Activity.this, "No Intenet Connection.");
		}
	}


}
