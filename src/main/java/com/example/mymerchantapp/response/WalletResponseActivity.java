/*
 * Handles the return from a wallet payment: it reads the gateway's result from the launching
 * intent's extras and earlier booking state from shared preferences, then acts on the stored
 * screen type. On status code "0" it fills the matching JSON object for a recharge, seat booking
 * or insurance booking and, if a network is connected, starts the matching background task with
 * this activity. Any other status opens a blocking dialog whose OK button leads into
 * backbuttonmethod, the same exit used by the back key and the back-arrow button. That exit either
 * returns result code 565 or, for tickets, reopens BusLayout_Activity. Static helpers compute and
 * compare lowercase hex HMAC-SHA256 checksums.
 */
package com.example.mymerchantapp.response;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.activities.BusLayout_Activity;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class WalletResponseActivity extends Activity implements View.OnClickListener {

	/**
	 * Booking state read from preferences in onCreate; each field keeps its initializer as the
	 * default when its key is absent.
	 */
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
	
	private Button gw_backarrow; 
	
	/**
	 * Selects both the success handling and the exit path: "recharge", "ticket" or "insurance".
	 * With null or any other value, both paths do nothing, and the screen stays open.
	 */
	private String mobikwik_screen_type = null;
	
	private String LOG_TAG = "WalletResponseActivity msg";
	
	/**
	 * Only the recharge, seat-booking and insurance objects are filled here, and each is filled
	 * just before its task starts.
	 */
	JSONObject recharge_wallet_jsonobejct = new JSONObject();
	JSONObject seat_booking_jsonobejct = new JSONObject();
	JSONObject seat_booking_jsonobejct11 = new JSONObject();
	JSONObject seat_booking_jsonobejct2 = new JSONObject();
	JSONObject insurance_booking_jsonobejct = new JSONObject();
	
	LoadingDialog dialog;
	Typeface fontEuphemia;
	
	/**
	 * Gateway result copied from the intent extras in onCreate; getStringExtra leaves a field null
	 * when its extra is missing.
	 */
	private String orderid = "";
	private String statuscode = "";
	private String statusmessage = "";
	private String amount = "";
	
	/**
	 * Reads all state first, so the screen type is known before the status decides between
	 * starting a task and showing the failure dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generalwebview);
		
		gw_backarrow = (Button)findViewById(R.id.gw_backarrow);
		gw_backarrow.setOnClickListener(this);
		
		fontEuphemia = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");
		
		// Mode 0 is MODE_PRIVATE; the same preferences file is read again when the ticket flow
		// rebuilds the bus-layout intent.
		SharedPreferences sharedpreferences = getSharedPreferences("", 0);
		
		loginflag = sharedpreferences.getBoolean("loginflag", loginflag);
		email_str = sharedpreferences.getString("emailid", email_str);
		
		mobikwik_screen_type = sharedpreferences.getString("mobikwik_screen_type", mobikwik_screen_type);
		blockTicketKey = sharedpreferences.getString("blockTicketKey", blockTicketKey);
		
		insurance_flag = sharedpreferences.getBoolean("insurance_flag", insurance_flag);
		sc = sharedpreferences.getString("sc", sc);
		dc = sharedpreferences.getString("dc", dc);
		jd = sharedpreferences.getString("jd", jd);
		
		totalfare11 = sharedpreferences.getInt("totalFare", totalfare11);
		rewards_str = sharedpreferences.getString("rewards_str", rewards_str);
		
		paymentmode_flag = sharedpreferences.getBoolean("paymentmode_flag", paymentmode_flag);
		intent_etstnumber_str = sharedpreferences.getString("intent_etstnumber_str", intent_etstnumber_str);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		// Writes every extra to the error log between start and end markers, so the raw gateway
		// response can be seen in logcat.
		if (bundle != null)
        {
            Set<String> keys = bundle.keySet();
            Iterator<String> it = keys.iterator();
            Log.e(LOG_TAG,"Dumping Intent start");
             while (it.hasNext()) {
                    String key = it.next();
                    Log.e(LOG_TAG,"[" + key + "=" + bundle.get(key)+"]");
            }
            Log.e(LOG_TAG,"Dumping Intent end");
       }
		orderid = intent.getStringExtra("orderid");
		statuscode = intent.getStringExtra("statuscode");
		statusmessage = intent.getStringExtra("statusmessage");
		amount = intent.getStringExtra("amount");
		
		// A missing, empty or literal "null" status counts as failure and goes to the fixed
		// "Transaction Failed" message below.
		if(statuscode != null && statuscode.length()>0 && !statuscode.equals("null") && !statuscode.equals(""))
		{
			if(statuscode.equals("0"))
			{
				// When the status is "0" but the screen type is empty or unrecognized, no object
				// is filled, no task starts and no dialog appears.
				if(mobikwik_screen_type!=null && mobikwik_screen_type.length()>0 && !mobikwik_screen_type.equals("null") && !mobikwik_screen_type.equals(""))
				{
					if(mobikwik_screen_type.equals("recharge"))
					{
						try
						{
							// The result is recorded with responseCode "0" and a fixed success
							// message, whatever text the gateway sent.
							recharge_wallet_jsonobejct.put("responseCode", "0");
							recharge_wallet_jsonobejct.put("responseMessage", "Transaction Successful");
							// The order id is used both as paymentID and as merchantRefNo; amount
							// stays a string, exactly as it arrived.
							recharge_wallet_jsonobejct.put("paymentID", orderid);
							recharge_wallet_jsonobejct.put("merchantRefNo", orderid);
							recharge_wallet_jsonobejct.put("amount", amount);
							recharge_wallet_jsonobejct.put("paymentGateWayType", "MOBIKWIK");
						
							// Starts the task only after the object is complete; if there is no
							// connection, an alert appears instead and the object is left unused.
							load_Recharge_Data();
						}
						catch(Exception e)
						{
							// An exception from filling the object or starting the task is only
							// printed, and the screen stays without any dialog.
							e.printStackTrace();
						}
					}
					else if(mobikwik_screen_type.equals("ticket"))
					{
						try
						{
							seat_booking_jsonobejct.put("responseCode", "0");
							seat_booking_jsonobejct.put("responseMessage", "Transaction Successful");
							seat_booking_jsonobejct.put("paymentID", orderid);
							seat_booking_jsonobejct.put("merchantRefNo", orderid);
							seat_booking_jsonobejct.put("amount", amount);
							seat_booking_jsonobejct.put("paymentGateWayType", "MOBIKWIK");
							
							load_Ticket_Data();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					else if(mobikwik_screen_type.equals("insurance"))
					{
						try
						{
							insurance_booking_jsonobejct.put("responseCode", "0");
							insurance_booking_jsonobejct.put("responseMessage", "Transaction Successful");
							insurance_booking_jsonobejct.put("paymentID", orderid);
							insurance_booking_jsonobejct.put("merchantRefNo", orderid);
							insurance_booking_jsonobejct.put("amount", amount);
							insurance_booking_jsonobejct.put("paymentGateWayType", "MOBIKWIK");
							
							load_insurance_Data();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			else
			{
				// A non-"0" status shows the gateway's own message; if that extra is missing, the
				// dialog text is null.
				alertdialog(statusmessage);
			}
		}
		else
		{
			alertdialog("Transaction Failed");
		}
	}
	
	/**
	 * Shows a one-button, non-cancelable message dialog; dismissing it always continues into
	 * backbuttonmethod, so every failure leaves through the same exit as the back key.
	 */
	private void alertdialog(String message)
	{
		Typeface typeface = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");
		
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so the back key cannot close the dialog without running the exit logic.
		dialog.setCancelable(false);
	    dialog.setContentView(R.layout.popup_default_alert_ok);
	    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	
		final TextView copno_ttile			= (TextView)dialog.findViewById(R.id.op_alert_title);
		final TextView cop_meassage 		= (TextView)dialog.findViewById(R.id.op_alert_meassage);
		final Button cop_ok					= (Button)dialog.findViewById(R.id.op_alert_ok);
		
		copno_ttile.setTypeface(typeface);
		cop_meassage.setTypeface(typeface);
		cop_ok.setTypeface(typeface);
		
		cop_meassage.setText(message);
		
		cop_ok.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
				backbuttonmethod();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Common exit for the back key, the back arrow and the failure dialog. It dismisses the
	 * loading-dialog field if it is set, then routes by screen type. Recharge and insurance return
	 * result 565 to the caller; ticket asks for confirmation first.
	 */
	final void backbuttonmethod()
	{
		if(dialog!=null)
			dialog.dismiss();
		if(mobikwik_screen_type!=null && mobikwik_screen_type.length()>0 && !mobikwik_screen_type.equals("null") && !mobikwik_screen_type.equals(""))
		{
			if(mobikwik_screen_type.equals("recharge"))
			{
				// Result code 565 with an empty intent is what the calling screen receives for
				// both recharge and insurance.
				setResult(565, new Intent());
				finish();
				// Called after finish so that this slide animation replaces the default exit
				// transition.
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
			else if(mobikwik_screen_type.equals("ticket"))
			{
				// This local dialog shadows the loading-dialog field; only the field is dismissed
				// at the top of the method.
				final Dialog dialog = new Dialog(WalletResponseActivity.this, R.style.Theme_Dialog);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(false);
				dialog.setContentView(R.layout.popup_default_alert_okcancel);
				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				
				final TextView copno_ttile			= (TextView)dialog.findViewById(R.id.copno_ttile);
				final TextView cop_meassage 		= (TextView)dialog.findViewById(R.id.cop_meassage);
				final Button cop_ok					= (Button)dialog.findViewById(R.id.cop_ok_button);
				final Button cop_cancel				= (Button)dialog.findViewById(R.id.cop_cancel_button);
				
				copno_ttile.setTypeface(fontEuphemia);
				cop_meassage.setTypeface(fontEuphemia);
				cop_ok.setTypeface(fontEuphemia);
				cop_cancel.setTypeface(fontEuphemia);
				
				cop_meassage.setText("This will take you to NewSeatBooking page, and previously selected seat will be blocked for sometime.");
				
				// The cancel and OK handlers are identical, so either button reopens the bus
				// layout, and any change must be made in both.
				cop_cancel.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0)
					{
						dialog.dismiss();
						
						SharedPreferences sharedpreferences = getSharedPreferences("", 0);
						
						Intent mIntent = new Intent(WalletResponseActivity.this,BusLayout_Activity.class);
						// Each extra is copied from preferences with "" as the default, so a key
						// that was never saved arrives as an empty string rather than missing.
						mIntent.putExtra("depature_city_str",sharedpreferences.getString("depature_city_str",""));
						mIntent.putExtra("arrival_city_str",sharedpreferences.getString("arrival_city_str",""));
						mIntent.putExtra("travel_date_str",sharedpreferences.getString("travel_date_str",""));
						mIntent.putExtra("commPCT",sharedpreferences.getString("commPCT",""));
						mIntent.putExtra("partialCancellationAllowed",sharedpreferences.getString("partialCancellationAllowed",""));
						mIntent.putExtra("cancellationPolicy",sharedpreferences.getString("cancellationPolicy",""));
						mIntent.putExtra("mTicketAllowed",sharedpreferences.getString("mTicketAllowed",""));
						mIntent.putExtra("idProofRequired",sharedpreferences.getString("idProofRequired",""));
						mIntent.putExtra("serviceId",sharedpreferences.getString("serviceId",""));
						mIntent.putExtra("boardingPoints",sharedpreferences.getString("boardingPoints",""));
						mIntent.putExtra("droppingPoints",sharedpreferences.getString("droppingPoints",""));
						mIntent.putExtra("operator_name",sharedpreferences.getString("operator_name",""));
						mIntent.putExtra("operator_id",sharedpreferences.getString("operator_id",""));
						mIntent.putExtra("bus_type",sharedpreferences.getString("bus_type",""));
						mIntent.putExtra("rating",sharedpreferences.getString("rating",""));
						mIntent.putExtra("promotionalCouponApplicable",sharedpreferences.getString("promotionalCouponApplicable",""));
						mIntent.putExtra("etsGivenCommissionPrepaidRechargeUser",sharedpreferences.getString("etsGivenCommissionPrepaidRechargeUser",""));
						mIntent.putExtra("fare",sharedpreferences.getString("fare",""));
						mIntent.putExtra("dtime",sharedpreferences.getString("dtime",""));
						mIntent.putExtra("atime",sharedpreferences.getString("atime",""));
						mIntent.putExtra("seats",sharedpreferences.getString("seats",""));
						mIntent.putExtra("inventoryType",sharedpreferences.getString("inventoryType",""));
						mIntent.putExtra("routeScheduleId",sharedpreferences.getString("routeScheduleId",""));
						
						// FLAG_ACTIVITY_CLEAR_TOP reuses an existing BusLayout_Activity in the
						// task and closes the activities above it, instead of stacking a new copy.
						mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(mIntent);
						finish();
						overridePendingTransition(R.anim.right_in, R.anim.left_out);
					}
			    });
			    
				// Same navigation as the cancel handler above.
				cop_ok.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0)
					{
						dialog.dismiss();
						
						SharedPreferences sharedpreferences = getSharedPreferences("", 0);
						
						Intent mIntent = new Intent(WalletResponseActivity.this,BusLayout_Activity.class);
						mIntent.putExtra("depature_city_str",sharedpreferences.getString("depature_city_str",""));
						mIntent.putExtra("arrival_city_str",sharedpreferences.getString("arrival_city_str",""));
						mIntent.putExtra("travel_date_str",sharedpreferences.getString("travel_date_str",""));
						mIntent.putExtra("commPCT",sharedpreferences.getString("commPCT",""));
						mIntent.putExtra("partialCancellationAllowed",sharedpreferences.getString("partialCancellationAllowed",""));
						mIntent.putExtra("cancellationPolicy",sharedpreferences.getString("cancellationPolicy",""));
						mIntent.putExtra("mTicketAllowed",sharedpreferences.getString("mTicketAllowed",""));
						mIntent.putExtra("idProofRequired",sharedpreferences.getString("idProofRequired",""));
						mIntent.putExtra("serviceId",sharedpreferences.getString("serviceId",""));
						mIntent.putExtra("boardingPoints",sharedpreferences.getString("boardingPoints",""));
						mIntent.putExtra("droppingPoints",sharedpreferences.getString("droppingPoints",""));
						mIntent.putExtra("operator_name",sharedpreferences.getString("operator_name",""));
						mIntent.putExtra("operator_id",sharedpreferences.getString("operator_id",""));
						mIntent.putExtra("bus_type",sharedpreferences.getString("bus_type",""));
						mIntent.putExtra("rating",sharedpreferences.getString("rating",""));
						mIntent.putExtra("promotionalCouponApplicable",sharedpreferences.getString("promotionalCouponApplicable",""));
						mIntent.putExtra("etsGivenCommissionPrepaidRechargeUser",sharedpreferences.getString("etsGivenCommissionPrepaidRechargeUser",""));
						mIntent.putExtra("fare",sharedpreferences.getString("fare",""));
						mIntent.putExtra("dtime",sharedpreferences.getString("dtime",""));
						mIntent.putExtra("atime",sharedpreferences.getString("atime",""));
						mIntent.putExtra("seats",sharedpreferences.getString("seats",""));
						mIntent.putExtra("inventoryType",sharedpreferences.getString("inventoryType",""));
						mIntent.putExtra("routeScheduleId",sharedpreferences.getString("routeScheduleId",""));
						
						mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(mIntent);
						finish();
						overridePendingTransition(R.anim.right_in, R.anim.left_out);
					}
			    });
				
			    dialog.show();
			}
			else if(mobikwik_screen_type.equals("insurance"))
			{
				// Insurance exits exactly like recharge, with result 565 and the same slide
				// animation.
				setResult(565, new Intent());
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		}
	}
	
	/**
	 * Requires an active network that is both available and connected; otherwise it shows an alert
	 * and the recharge task is not started.
	 */
	private void load_Recharge_Data()
	{
		ConnectivityManager dConnMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// getActiveNetworkInfo is checked for null first, because it returns null when no network
		// is active.
		if (dConnMgr.getActiveNetworkInfo() != null && dConnMgr.getActiveNetworkInfo().isAvailable() && dConnMgr.getActiveNetworkInfo().isConnected())
		{
			new WalletRechargeTask(this).execute();
		}
		else
		{
			CommonUtils.showAlertDialog(WalletResponseActivity.this, "No Intenet Connection.");
		}
	}
	
	/**
	 * Same connectivity gate as load_Recharge_Data, but it starts SeatBookingTask.
	 */
	private void load_Ticket_Data()
	{
		ConnectivityManager dConnMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (dConnMgr.getActiveNetworkInfo() != null && dConnMgr.getActiveNetworkInfo().isAvailable() && dConnMgr.getActiveNetworkInfo().isConnected())
		{
			new SeatBookingTask(this).execute();
		}
		else
		{
			CommonUtils.showAlertDialog(WalletResponseActivity.this, "No Intenet Connection.");
		}
	}
	
	/**
	 * Same connectivity gate, but it starts InsuranceTicketTask.
	 */
	private void load_insurance_Data()
	{
		ConnectivityManager dConnMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (dConnMgr.getActiveNetworkInfo() != null && dConnMgr.getActiveNetworkInfo().isAvailable() && dConnMgr.getActiveNetworkInfo().isConnected())
		{
			new InsuranceTicketTask(this).execute();
		}
		else
		{
			CommonUtils.showAlertDialog(WalletResponseActivity.this, "No Intenet Connection.");
		}
	}
	
	public static void verifyTransactionForMobikwik(String redirectUrl, String orderid,
		    String merchantid, String saltKey, String checksumfromMobikwik){
	}
	
	/**
	 * Computes HMAC-SHA256 over msg, keyed with the bytes of key, turns it into lowercase hex with
	 * toHexMobikwik and compares it with the given checksum. A key or algorithm failure propagates
	 * to the caller.
	 */
	public static boolean verifyChecksumForMobikwik(String key, String msg, String checksumfromMobikwik) throws InvalidKeyException, NoSuchAlgorithmException
	{
		boolean sucess = false;
	    {
	        // Both strings are encoded with the platform default charset, so the sender must use
	        // the same encoding for the digest to match.
	        byte[] b1 = msg.getBytes();
	        byte[] b2 = key.getBytes();
	        SecretKeySpec sk = new SecretKeySpec(b2,"HmacSHA256");
	        Mac m = Mac.getInstance("HmacSHA256");
	        m.init(sk);
	        byte[] result = m.doFinal(b1);

	        String hexStringOfMsg = toHexMobikwik(result);
	        // The comparison is exact and case-sensitive: a checksum sent in uppercase hex returns
	        // false even when the bytes agree.
	        if(checksumfromMobikwik.equals(hexStringOfMsg))
	        {
	            sucess = true;
	        }
	    }
	    return sucess;
	}
	
	/**
	 * Hex-encodes bytes as exactly two lowercase characters each, so the output is twice the input
	 * length, and empty input gives "".
	 */
	public static String toHexMobikwik(byte[] dataBytes)
	{
		StringBuilder result = new StringBuilder(2*dataBytes.length);
		int byteWithHex = 0;
		for (int i = 0; i < dataBytes.length; i++)
		{
			// Widening to int sign-extends, so negative bytes become 8-character hex strings.
			byteWithHex = dataBytes[i];
			String hstr =  Integer.toHexString(byteWithHex);
		    // For example, byte -1 becomes "ffffffff", and only its last two characters, "ff", are
		    // kept.
		    if (hstr.length() == 8)
		    {
		    	result.append(hstr.substring(6));
		    }
		    else
		    {
		    	// Values 16 to 127 already give two characters, for example 127 gives "7f".
		    	if (hstr.length() == 2)
		    	{
		    		result.append(hstr);
		    	}
		    	else
		    	{
		    		// Values 0 to 15 give one character and need a leading zero, for example 10
		    		// gives "a", which becomes "0a".
		    		result.append("0" + hstr);
		    	}
		    }
		}
		return result.toString();
	}
	
	/**
	 * Does not call super, so the back key never finishes the activity by default;
	 * backbuttonmethod alone decides, and nothing happens for an unrecognized screen type.
	 */
	public void onBackPressed()
	{
		backbuttonmethod();
	}
	
	/**
	 * Only the back-arrow button is wired to this listener; clicks from other views are ignored.
	 */
	public void onClick(View v)
	{
		if(v == gw_backarrow)
		{
			backbuttonmethod();
		}
	}
	
	/**
	 * Produces the same lowercase hex HMAC-SHA256 as verifyChecksumForMobikwik, but returns null
	 * instead of throwing when the MAC cannot be built, so callers must check for null.
	 */
	public String calculateCheckSum(String message, String key)
	{
		 String generatedHash = null;
	        try
	        {
	            Mac mac = Mac.getInstance("HmacSHA256");
	            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(),
	                    "HmacSHA256");
	            mac.init(signingKey);
	            byte[] bytes = mac.doFinal(message.getBytes());
	            byte[] hexArrayCopiedFromInternet=bytes;
	            
	            StringBuilder sb = new StringBuilder(hexArrayCopiedFromInternet.length * 2);
	            for(byte b: hexArrayCopiedFromInternet){
	                // %02x treats a Byte as unsigned, so -1 formats as "ff", which matches
	                // toHexMobikwik.
	                sb.append(String.format("%02x", b));
	            }
	            generatedHash = sb.toString();
	        }
	        catch (Exception e){
	            // error in generating hash, null is returned
	              }
	        return generatedHash;
	}
}
