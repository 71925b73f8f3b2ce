package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.autocompletetextview.CustomAutoCompleteView;
import com.velvero.bookmybus.model.Bus;
import com.velvero.bookmybus.model.Passenger;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusLayout_Activity extends Activity implements OnClickListener,
		OnTouchListener {

	LoadingDialog dialog;

	Typeface fontEuphemia;
	
	private Button buslayout_backarrow;
	private Button td_infobutton,buslayout_savep_button;
	private RelativeLayout buslayout_bp_rl;
	private EditText buslayout_bp_edittext;

	
	EditText buslayout_emailid_editext,buslayout_mbno_editext,buslayout_passenger1_age_edittext,buslayout_passenger2_age_edittext,
	buslayout_passenger3_age_edittext,buslayout_passenger4_age_edittext,buslayout_passenger5_age_edittext,buslayout_passenger6_age_edittext,
	buslayout_passenger1_lname_edittext,buslayout_passenger2_lname_edittext,buslayout_passenger3_lname_edittext,buslayout_passenger4_lname_edittext,
	buslayout_passenger5_lname_edittext,buslayout_passenger6_lname_edittext;
	CustomAutoCompleteView buslayout_passenger1_fname_edittext,buslayout_passenger2_fname_edittext,buslayout_passenger3_fname_edittext,
	buslayout_passenger4_fname_edittext,buslayout_passenger5_fname_edittext,buslayout_passenger6_fname_edittext;
	Button buslayout_passenger1_male_button,buslayout_passenger1_female_button,buslayout_passenger2_male_button,buslayout_passenger2_female_button,
	buslayout_passenger3_male_button,buslayout_passenger3_female_button,buslayout_passenger4_male_button,buslayout_passenger4_female_button,
	buslayout_passenger5_male_button,buslayout_passenger5_female_button,buslayout_passenge6_male_button,buslayout_passenger6_female_button;
	
	
	private String psg_emaildid_str = "";
	private String psg_mobileno_str = "";
	private String psg1_fname_str = "";
	private String psg1_lname_str = "";
	private String psg1_age_str = "";
	/**
	 * Gender defaults to "M", so the gender checks below always pass unless a value is cleared
	 * from elsewhere.
	 */
	String psg1_gender_str = "M";
	private String psg2_fname_str = "";
	private String psg2_lname_str = "";
	private String psg2_age_str = "";
	String psg2_gender_str = "M";
	private String psg3_fname_str = "";
	private String psg3_lname_str = "";
	private String psg3_age_str = "";
	String psg3_gender_str = "M";
	private String psg4_fname_str = "";
	private String psg4_lname_str = "";
	private String psg4_age_str = "";
	String psg4_gender_str = "M";
	private String psg5_fname_str = "";
	private String psg5_lname_str = "";
	private String psg5_age_str = "";
	String psg5_gender_str = "M";
	private String psg6_fname_str = "";
	private String psg6_lname_str = "";
	private String psg6_age_str = "";
	String psg6_gender_str = "M";
	
	
	String depature_city_str = "";
	String arrival_city_str = "";
	String travel_date_str = "";
	private String operator_name_str = "";
	private String bus_type_str = "";
	private String promotionalCouponApplicable;
	private String etsGivenCommissionPrepaidRechargeUser;
	String inventory_Type_str = "";
	String route_ScheduleId_str = "";
	private String cancellationPolicy_str = "";
	String boardingPoints_str = "";
	private String bp_location_str = "";
	private String bp_id_str = "";
	private String bp_time_str = "";

	
	/**
	 * This is static, so the seat list outlives this activity instance and is shared with any
	 * other code that fills it.
	 */
	static ArrayList<Bus> mBusLayoutlist = new ArrayList<Bus>();
	/**
	 * This list is public and static, and each successful save replaces it. seatmethod() is called
	 * only after it holds at least one record.
	 */
	public static ArrayList<Passenger> mBlockTicketslist = new ArrayList<Passenger>();

	/**
	 * Number of seats chosen. It decides how many passenger blocks are required, and 0 blocks
	 * saving.
	 */
	int seatscount = 0;
	


	
	/**
	 * A single handler serves every button. Independent if-blocks compare the view by reference,
	 * so exactly one block matches a given view.
	 */
	@Override
	public void onClick(View v) {
		
		if (v == buslayout_backarrow) {
			onbackmethod();
		}
		
		
		if (v == td_infobutton) {
			// The policy arrives as a JSON array string. An empty string or the literal "null" is
			// treated as having no policy.
			if(cancellationPolicy_str != null && cancellationPolicy_str.length() > 0 && !cancellationPolicy_str.equals("null") && !cancellationPolicy_str.equals("")){
				try {
					// A malformed array, or an entry missing "cutoffTime" or "refundInPercentage",
					// throws JSONException. That skips the dialog and shows no alert.
					JSONArray cancellationPolicy_jsonarray = new JSONArray(cancellationPolicy_str);
					if(cancellationPolicy_jsonarray != null && cancellationPolicy_jsonarray.length() > 0){
						// Both arrays are filled by the same index, so row i of the table pairs
						// the i-th cutoff time with the i-th refund percentage.
						String[] cutoffTime_array = new String[cancellationPolicy_jsonarray.length()];
						String[] refundAmt_array = new String[cancellationPolicy_jsonarray.length()];
						for(int i=0;i<cancellationPolicy_jsonarray.length();i++){
							JSONObject cancellationPolicy = cancellationPolicy_jsonarray.getJSONObject(i);
							String cutoffTime = cancellationPolicy.getString("cutoffTime");
							String refundInPercentage = cancellationPolicy.getString("refundInPercentage");
							
							cutoffTime_array[i] = cutoffTime;
							refundAmt_array[i] = refundInPercentage;
						}
						
						final Dialog dialog = new Dialog(BusLayout_Activity.this,
								R.style.Theme_Dialog);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						// The dialog cannot be dismissed by back or by tapping outside it, only by
						// the OK button.
						dialog.setCancelable(false);
						dialog.setContentView(R.layout.popup_cancellation);
						// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the
						// full width and fits its content in height.
						dialog.getWindow().setLayout(-1, -2);

						TextView cancellation_alerttitle = (TextView) dialog
								.findViewById(R.id.cancellation_alert_title);
						Button alert_ok = (Button) dialog
								.findViewById(R.id.cancellation_alert_ok);

						
						cancellation_alerttitle.setText("Cancellation Policy");
						cancellation_alerttitle.setTypeface(fontEuphemia);
						alert_ok.setTypeface(fontEuphemia);

						TableLayout cancellation_Table = (TableLayout) dialog
								.findViewById(R.id.cancellation_tl);
						TableRow cancellation_Rows_header = new TableRow(this);
						cancellation_Rows_header
								.setLayoutParams(new LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT));

						TextView tv1_header = new TextView(BusLayout_Activity.this);
						tv1_header.setText("Cut Off Time \n (Before Dep Hours) ");
						tv1_header.setTextColor(getResources()
								.getColor(R.color.green));
						tv1_header.setGravity(Gravity.CENTER);
						tv1_header.setTypeface(fontEuphemia);
						tv1_header.setLayoutParams(new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT));
						tv1_header.setPadding(5, 5, 5, 5);
						cancellation_Rows_header.addView(tv1_header);

						TextView tv2_header = new TextView(BusLayout_Activity.this);
						tv2_header.setText("Refund Amount \n (%)");
						tv2_header.setTextColor(getResources().getColor(
								R.color.green));
						tv2_header.setGravity(Gravity.CENTER);
						tv2_header.setLayoutParams(new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT));
						tv2_header.setPadding(5, 5, 5, 5);
						tv2_header.setTypeface(fontEuphemia);
						cancellation_Rows_header.addView(tv2_header);

						cancellation_Rows_header
								.setGravity(Gravity.CENTER_HORIZONTAL);

						// The header row is added before the loop, so it always stays the first
						// row of the table.
						cancellation_Table.addView(cancellation_Rows_header,
								new TableLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT));

						for (int i = 0; i < cutoffTime_array.length; i++) {

							TableRow cancellation_Rows = new TableRow(this);
							cancellation_Rows.setLayoutParams(new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT));
							cancellation_Rows.setBackgroundResource(android.R.drawable.edit_text);

							TextView tv1 = new TextView(BusLayout_Activity.this);
							tv1.setText("" + cutoffTime_array[i]);
							tv1.setTextColor(Color.BLACK);
							tv1.setGravity(Gravity.CENTER);
							tv1.setTypeface(fontEuphemia);
							tv1.setLayoutParams(new LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT));
							tv1.setPadding(5, 5, 5, 5);
							cancellation_Rows.addView(tv1);

							TextView tv2 = new TextView(BusLayout_Activity.this);
							tv2.setText(refundAmt_array[i]);
							tv2.setTextColor(Color.BLACK);
							tv2.setGravity(Gravity.CENTER);
							tv2.setLayoutParams(new LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT));
							tv2.setPadding(5, 5, 5, 5);
							tv2.setTypeface(fontEuphemia);
							cancellation_Rows.addView(tv2);

							cancellation_Rows
									.setGravity(Gravity.CENTER_HORIZONTAL);

							cancellation_Table
									.addView(cancellation_Rows,
											new TableLayout.LayoutParams(
													LayoutParams.MATCH_PARENT,
													LayoutParams.WRAP_CONTENT));

						}

						alert_ok.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.cancel();
							}
						});

						dialog.show();
						
					}else{
						CommonUtils.showAlertDialog(BusLayout_Activity.this, "No Cancellation Policy");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else{
				CommonUtils.showAlertDialog(BusLayout_Activity.this, "No Cancellation Policy");
			}
			
		}
		
		
		// The edit text and the surrounding layout both open the boarding-point picker. Its result
		// comes back under request code 3000.
		if(v == buslayout_bp_edittext || v == buslayout_bp_rl){
			Intent intent = new Intent(BusLayout_Activity.this,BoadringPoints_Activity.class);
			// The raw boarding-points string is passed on as it is. An empty string is sent when
			// nothing was loaded.
			intent.putExtra("boardingPoints", boardingPoints_str);
			startActivityForResult(intent, 3000);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
		
		// Each male/female pair works as one toggle: the tapped button turns orange with white
		// text, and its partner turns white with black text.
		if(v == buslayout_passenger1_male_button){
			buslayout_passenger1_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger1_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger1_male_button.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger1_female_button.setTextColor(getResources().getColor(R.color.black));
			psg1_gender_str = "M";
		}
		if(v == buslayout_passenger1_female_button){
			buslayout_passenger1_male_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger1_female_button.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger1_male_button.setTextColor(getResources().getColor(R.color.black));
			buslayout_passenger1_female_button.setTextColor(getResources().getColor(R.color.white));
			psg1_gender_str = "F";
		}
		if(v == buslayout_passenger2_male_button){
			buslayout_passenger2_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger2_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger2_male_button.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger2_female_button.setTextColor(getResources().getColor(R.color.black));
			psg2_gender_str = "M";
		}
		if(v == buslayout_passenger2_female_button){
			buslayout_passenger2_male_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger2_female_button.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger2_male_button.setTextColor(getResources().getColor(R.color.black));
			buslayout_passenger2_female_button.setTextColor(getResources().getColor(R.color.white));
			psg2_gender_str = "F";
		}
		if(v == buslayout_passenger3_male_button){
			buslayout_passenger3_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger3_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger3_male_button.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger3_female_button.setTextColor(getResources().getColor(R.color.black));
			psg3_gender_str = "M";
		}
		if(v == buslayout_passenger3_female_button){
			buslayout_passenger3_male_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger3_female_button.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger3_male_button.setTextColor(getResources().getColor(R.color.black));
			buslayout_passenger3_female_button.setTextColor(getResources().getColor(R.color.white));
			psg3_gender_str = "F";
		}
		if(v == buslayout_passenger4_male_button){
			buslayout_passenger4_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger4_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger4_male_button.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger4_female_button.setTextColor(getResources().getColor(R.color.black));
			psg4_gender_str = "M";
		}
		if(v == buslayout_passenger4_female_button){
			buslayout_passenger4_male_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger4_female_button.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger4_male_button.setTextColor(getResources().getColor(R.color.black));
			buslayout_passenger4_female_button.setTextColor(getResources().getColor(R.color.white));
			psg4_gender_str = "F";
		}
		if(v == buslayout_passenger5_male_button){
			buslayout_passenger5_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger5_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger5_male_button.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger5_female_button.setTextColor(getResources().getColor(R.color.black));
			psg5_gender_str = "M";
		}
		if(v == buslayout_passenger5_female_button){
			buslayout_passenger5_male_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger5_female_button.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger5_male_button.setTextColor(getResources().getColor(R.color.black));
			buslayout_passenger5_female_button.setTextColor(getResources().getColor(R.color.white));
			psg5_gender_str = "F";
		}
		if(v == buslayout_passenge6_male_button){
			buslayout_passenge6_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger6_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenge6_male_button.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger6_female_button.setTextColor(getResources().getColor(R.color.black));
			psg6_gender_str = "M";
		}
		if(v == buslayout_passenger6_female_button){
			buslayout_passenge6_male_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger6_female_button.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenge6_male_button.setTextColor(getResources().getColor(R.color.black));
			buslayout_passenger6_female_button.setTextColor(getResources().getColor(R.color.white));
			psg6_gender_str = "F";
		}
		
		if(v == buslayout_savep_button){
			
			// The keyboard is hidden only when some view has focus, because getCurrentFocus()
			// returns null otherwise.
			if (getCurrentFocus() != null) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								0);
			}
			
			
			// All fields are read and trimmed before any check, so values that are only spaces
			// count as empty.
			psg_emaildid_str = buslayout_emailid_editext.getText().toString().trim();
			psg_mobileno_str = buslayout_mbno_editext.getText().toString().trim();
			psg1_fname_str = buslayout_passenger1_fname_edittext.getText().toString().trim();
			psg1_lname_str = buslayout_passenger1_lname_edittext.getText().toString().trim();
			psg1_age_str = buslayout_passenger1_age_edittext.getText().toString().trim();
			psg2_fname_str = buslayout_passenger2_fname_edittext.getText().toString().trim();
			psg2_lname_str = buslayout_passenger2_lname_edittext.getText().toString().trim();
			psg2_age_str = buslayout_passenger2_age_edittext.getText().toString().trim();
			psg3_fname_str = buslayout_passenger3_fname_edittext.getText().toString().trim();
			psg3_lname_str = buslayout_passenger3_lname_edittext.getText().toString().trim();
			psg3_age_str = buslayout_passenger3_age_edittext.getText().toString().trim();
			psg4_fname_str = buslayout_passenger4_fname_edittext.getText().toString().trim();
			psg4_lname_str = buslayout_passenger4_lname_edittext.getText().toString().trim();
			psg4_age_str = buslayout_passenger4_age_edittext.getText().toString().trim();
			psg5_fname_str = buslayout_passenger5_fname_edittext.getText().toString().trim();
			psg5_lname_str = buslayout_passenger5_lname_edittext.getText().toString().trim();
			psg5_age_str = buslayout_passenger5_age_edittext.getText().toString().trim();
			psg6_fname_str = buslayout_passenger6_fname_edittext.getText().toString().trim();
			psg6_lname_str = buslayout_passenger6_lname_edittext.getText().toString().trim();
			psg6_age_str = buslayout_passenger6_age_edittext.getText().toString().trim();
			
			// The checks run in a fixed order: seats first, then boarding point, email, mobile
			// number and passenger fields. Only the alert for the first failure is shown.
			if (seatscount == 0) {
				CommonUtils.showAlertDialog(BusLayout_Activity.this, "Select Seats to Book!");

			}else if(bp_location_str != null && bp_location_str.length() > 0 && !bp_location_str.equals("null") && !bp_location_str.equals("")){
				
				if(psg_emaildid_str != null && psg_emaildid_str.length() > 0 && !psg_emaildid_str.equals("null") && !psg_emaildid_str.equals("")){
					
					// checkValidation() runs only after the email is known to be non-empty, and it
					// must pass before the mobile number is looked at.
					boolean isValid = checkValidation();
					if(isValid){
						if(psg_mobileno_str != null && psg_mobileno_str.length() > 0 && !psg_mobileno_str.equals("null")&& !psg_mobileno_str.equals("")){
							
							// The mobile number must start with 9, 8 or 7 and have exactly 10
							// characters after trimming. For example, "9876543210" passes, while
							// "6876543210" or "987654321" show the same invalid-number alert.
							if(psg_mobileno_str.startsWith("9") || psg_mobileno_str.startsWith("8") || psg_mobileno_str.startsWith("7")){
								if(psg_mobileno_str.length() == 10){
									
									
									// seatscount picks which passenger blocks must be filled. For
									// a count of n, passengers 1 to n are checked in order, and
									// the first missing field stops the booking with its own
									// alert. A count above 6 matches no branch, so nothing is
									// built and no alert is shown.
									if(seatscount == 1){
										
										if(psg1_fname_str != null && psg1_fname_str.length() > 0 && !psg1_fname_str.equals("null") && !psg1_fname_str.equals("")){
											
											if(psg1_lname_str != null && psg1_lname_str.length() > 0 && !psg1_lname_str.equals("null") && !psg1_lname_str.equals("")){
												
												if(psg1_age_str != null && psg1_age_str.length() > 0 && !psg1_age_str.equals("null") && !psg1_age_str.equals("")){
													
													if(psg1_gender_str != null && psg1_gender_str.length() > 0 && !psg1_gender_str.equals("null") && !psg1_gender_str.equals("")){
														
														// The static list is replaced, not cleared, so any
														// holder of the old list reference keeps the
														// previous tickets. It is rebuilt from scratch on
														// every save, so a new save after an edit never
														// duplicates records.
														mBlockTicketslist = null;
														mBlockTicketslist = new ArrayList<Passenger>();
														// every selected seat gets passenger 1's details
														for (int i = 0; i < mBusLayoutlist.size(); i++) {
															
															// Only seats whose getRegion() is exactly "true"
															// become tickets; the comparison is case-sensitive,
															// and a null region throws here.
															if(mBusLayoutlist.get(i).getRegion().equals("true")){
																Passenger p = new Passenger();
																p.setInsurance(promotionalCouponApplicable);
																p.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																p.setTicketNo(depature_city_str);
																p.setRoute(arrival_city_str);
																p.setOrigin(travel_date_str);
																p.setDestination(route_ScheduleId_str);
																p.setTravelDate(inventory_Type_str);
																// Passenger 1's first and last name go into the
																// boarding-point and dropping-point slots. The email
																// and mobile number go into the seat-number and
																// bus-number slots.
																p.setBoardingPoint(psg1_fname_str);
																p.setDroppingPoint(psg1_lname_str);
																p.setSeatNo(psg_emaildid_str);
																p.setBusNo(psg_mobileno_str);
																
																p.setPickup("");
																p.setOperator("");
																p.setCity(bp_location_str);
																p.setState(bp_time_str);
																p.setLandmark(bp_id_str);
																p.setMealOption(operator_name_str);
																p.setRefundAmount(bus_type_str);
																

																p.setAge(psg1_age_str);
																// First name, last name, gender, mobile number and
																// email are each written into a second slot as well
																// (phone, id, nationality, pin code, fare).
																p.setPhone(psg1_fname_str);
																p.setEmail(mBusLayoutlist.get(i).getEngine());
																p.setNationality(psg1_gender_str);
																
																// Seat-specific values come from the selected Bus
																// entry through its category, name, engine,
																// capacity, length, width, brand, seat layout and
																// isActive getters.
																p.setSex(mBusLayoutlist.get(i).getCategory());
																p.setCountry(mBusLayoutlist.get(i).getName());
																	
																
																p.setId(psg1_lname_str);
																p.setPinCode(psg_mobileno_str);
																p.setLatitude(mBusLayoutlist.get(i).getCapacity());
																p.setLongitude(mBusLayoutlist.get(i).getLength());
																p.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																p.setConfirmed(mBusLayoutlist.get(i).isActive());
																// Any gender other than "M" gives the title "Miss".
																// Gender only ever holds "M" or "F", and it starts
																// as "M" when no button is tapped.
																if(psg1_gender_str.equals("M")){
																	p.setRemarks("Mr");	
																}else{
																	p.setRemarks("Miss");		
																}
																p.setFare(psg_emaildid_str);
																p.setDiscount("");
																p.setTax("");
																p.setServiceCharge("");
																p.setPrimary("true");
																p.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																p.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																mBlockTicketslist.add(p);
																
															}
														}
														
														// seatmethod() runs only if at least one seat was
														// marked "true". When no seat is marked, the save
														// ends silently.
														if (mBlockTicketslist != null && mBlockTicketslist.size() > 0) {
															seatmethod();
														}
													}else{
														CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 1 Gender");
													}
												}else{
													CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 1 Age");
												}
											}else{
												CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 LastName");
											}
										}else{
											CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 FirstName");
										}
										
									}else if(seatscount == 2){
										
										if(psg1_fname_str != null && psg1_fname_str.length() > 0 && !psg1_fname_str.equals("null") && !psg1_fname_str.equals("")){
											
											if(psg1_lname_str != null && psg1_lname_str.length() > 0 && !psg1_lname_str.equals("null") && !psg1_lname_str.equals("")){
												
												if(psg1_age_str != null && psg1_age_str.length() > 0 && !psg1_age_str.equals("null") && !psg1_age_str.equals("")){
													
													if(psg1_gender_str != null && psg1_gender_str.length() > 0 && !psg1_gender_str.equals("null") && !psg1_gender_str.equals("")){
														
														if(psg2_fname_str != null && psg2_fname_str.length() > 0 && !psg2_fname_str.equals("null") && !psg2_fname_str.equals("")){
															
															if(psg2_lname_str != null && psg2_lname_str.length() > 0 && !psg2_lname_str.equals("null") && !psg2_lname_str.equals("")){
																
																if(psg2_age_str != null && psg2_age_str.length() > 0 && !psg2_age_str.equals("null") && !psg2_age_str.equals("")){
																	
																	if(psg2_gender_str != null && psg2_gender_str.length() > 0 && !psg2_gender_str.equals("null") && !psg2_gender_str.equals("")){

																		mBlockTicketslist = null;
																		mBlockTicketslist = new ArrayList<Passenger>();
																		// the n-th selected seat gets passenger n's details
																		int tempint = 0;
																		for (int i = 0; i < mBusLayoutlist.size(); i++) {
																			
																			if(mBusLayoutlist.get(i).getRegion().equals("true")){
																				tempint = tempint + 1;

																				if(tempint == 1){
																					Passenger p1 = new Passenger();
																					p1.setInsurance(promotionalCouponApplicable);
																					p1.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																					p1.setTicketNo(depature_city_str);
																					p1.setRoute(arrival_city_str);
																					p1.setOrigin(travel_date_str);
																					p1.setDestination(route_ScheduleId_str);
																					p1.setTravelDate(inventory_Type_str);
																					p1.setBoardingPoint(psg1_fname_str);
																					p1.setDroppingPoint(psg1_lname_str);
																					p1.setSeatNo(psg_emaildid_str);
																					p1.setBusNo(psg_mobileno_str);
																					
																					p1.setPickup("");
																					p1.setOperator("");
																					p1.setCity(bp_location_str);
																					p1.setState(bp_time_str);
																					p1.setLandmark(bp_id_str);
																					

																					p1.setAge(psg1_age_str);
																					p1.setPhone(psg1_fname_str);
																					p1.setEmail(mBusLayoutlist.get(i).getEngine());
																					p1.setNationality(psg1_gender_str);
																					
																					p1.setSex(mBusLayoutlist.get(i).getCategory());
																					p1.setCountry(mBusLayoutlist.get(i).getName());
																						
																					
																					p1.setId(psg1_lname_str);
																					p1.setPinCode(psg_mobileno_str);
																					p1.setMealOption(operator_name_str);
																					p1.setRefundAmount(bus_type_str);
																					p1.setLatitude(mBusLayoutlist.get(i).getCapacity());
																					p1.setLongitude(mBusLayoutlist.get(i).getLength());
																					p1.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																					p1.setConfirmed(mBusLayoutlist.get(i).isActive());
																					if(psg1_gender_str.equals("M")){
																						p1.setRemarks("Mr");	
																					}else{
																						p1.setRemarks("Miss");		
																					}
																					p1.setFare(psg_emaildid_str);
																					p1.setDiscount("");
																					p1.setTax("");
																					p1.setServiceCharge("");
																					p1.setPrimary("true");
																					p1.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																					p1.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																					mBlockTicketslist.add(p1);
																					
																				}else if(tempint == 2){
																					Passenger p2 = new Passenger();
																					p2.setInsurance(promotionalCouponApplicable);
																					p2.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																					p2.setTicketNo(depature_city_str);
																					p2.setRoute(arrival_city_str);
																					p2.setOrigin(travel_date_str);
																					p2.setDestination(route_ScheduleId_str);
																					p2.setTravelDate(inventory_Type_str);
																					// Every record, whatever its passenger number,
																					// carries passenger 1's first and last name in the
																					// boarding-point and dropping-point slots.
																					p2.setBoardingPoint(psg1_fname_str);
																					p2.setDroppingPoint(psg1_lname_str);
																					p2.setSeatNo(psg_emaildid_str);
																					p2.setBusNo(psg_mobileno_str);
																					
																					p2.setPickup("");
																					p2.setOperator("");
																					p2.setCity(bp_location_str);
																					p2.setState(bp_time_str);
																					p2.setLandmark(bp_id_str);
																					p2.setMealOption(operator_name_str);
																					p2.setRefundAmount(bus_type_str);

																					p2.setAge(psg2_age_str);
																					p2.setPhone(psg2_fname_str);
																					p2.setEmail(mBusLayoutlist.get(i).getEngine());
																					p2.setNationality(psg2_gender_str);
																					
																					p2.setSex(mBusLayoutlist.get(i).getCategory());
																					p2.setCountry(mBusLayoutlist.get(i).getName());
																						
																					
																					p2.setId(psg2_lname_str);
																					p2.setPinCode(psg_mobileno_str);
																					p2.setLatitude(mBusLayoutlist.get(i).getCapacity());
																					p2.setLongitude(mBusLayoutlist.get(i).getLength());
																					p2.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																					p2.setConfirmed(mBusLayoutlist.get(i).isActive());
																					if(psg2_gender_str.equals("M")){
																						p2.setRemarks("Mr");	
																					}else{
																						p2.setRemarks("Miss");		
																					}
																					p2.setFare(psg_emaildid_str);
																					p2.setDiscount("");
																					p2.setTax("");
																					p2.setServiceCharge("");
																					p2.setPrimary("true");
																					p2.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																					p2.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																					mBlockTicketslist.add(p2);
																				}
																				
																			}
																		}

																		if (mBlockTicketslist != null && mBlockTicketslist.size() > 0) {
																			seatmethod();
																		}
																	}else{
																		CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 2 Gender");
																	}
																}else{
																	CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 2 Age");
																}
															}else{
																CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 LastName");
															}
														}else{
															CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 FirstName");
														}
													}else{
														CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 1 Gender");
													}
												}else{
													CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 1 Age");
												}
											}else{
												CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 LastName");
											}
										}else{
											CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 FirstName");
										}
										
									}else if(seatscount == 3){
										
										if(psg1_fname_str != null && psg1_fname_str.length() > 0 && !psg1_fname_str.equals("null") && !psg1_fname_str.equals("")){
											
											if(psg1_lname_str != null && psg1_lname_str.length() > 0 && !psg1_lname_str.equals("null") && !psg1_lname_str.equals("")){
												
												if(psg1_age_str != null && psg1_age_str.length() > 0 && !psg1_age_str.equals("null") && !psg1_age_str.equals("")){
													
													if(psg1_gender_str != null && psg1_gender_str.length() > 0 && !psg1_gender_str.equals("null") && !psg1_gender_str.equals("")){
														
														if(psg2_fname_str != null && psg2_fname_str.length() > 0 && !psg2_fname_str.equals("null") && !psg2_fname_str.equals("")){
															
															if(psg2_lname_str != null && psg2_lname_str.length() > 0 && !psg2_lname_str.equals("null") && !psg2_lname_str.equals("")){
																
																if(psg2_age_str != null && psg2_age_str.length() > 0 && !psg2_age_str.equals("null") && !psg2_age_str.equals("")){
																	
																	if(psg2_gender_str != null && psg2_gender_str.length() > 0 && !psg2_gender_str.equals("null") && !psg2_gender_str.equals("")){
																		
																		if(psg3_fname_str != null && psg3_fname_str.length() > 0 && !psg3_fname_str.equals("null") && !psg3_fname_str.equals("")){
																			
																			if(psg3_lname_str != null && psg3_lname_str.length() > 0 && !psg3_lname_str.equals("null") && !psg3_lname_str.equals("")){
																				
																				if(psg3_age_str != null && psg3_age_str.length() > 0 && !psg3_age_str.equals("null") && !psg3_age_str.equals("")){

																					if(psg3_gender_str != null && psg3_gender_str.length() > 0 && !psg3_gender_str.equals("null") && !psg3_gender_str.equals("")){
																						
																						mBlockTicketslist = null;
																						mBlockTicketslist = new ArrayList<Passenger>();
																						// Same seat-to-passenger pairing as the two-seat
																						// case. Any selected seat past the third adds no
																						// record, because tempint has no branch for it.
																						int tempint = 0;
																						for (int i = 0; i < mBusLayoutlist.size(); i++) {
																							
																							if(mBusLayoutlist.get(i).getRegion().equals("true")){
																								tempint = tempint + 1;
																								if(tempint == 1){
																									Passenger p1 = new Passenger();
																									p1.setInsurance(promotionalCouponApplicable);
																									p1.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																									p1.setTicketNo(depature_city_str);
																									p1.setRoute(arrival_city_str);
																									p1.setOrigin(travel_date_str);
																									p1.setDestination(route_ScheduleId_str);
																									p1.setTravelDate(inventory_Type_str);
																									p1.setBoardingPoint(psg1_fname_str);
																									p1.setDroppingPoint(psg1_lname_str);
																									p1.setSeatNo(psg_emaildid_str);
																									p1.setBusNo(psg_mobileno_str);
																									
																									p1.setPickup("");
																									p1.setOperator("");
																									p1.setCity(bp_location_str);
																									p1.setState(bp_time_str);
																									p1.setLandmark(bp_id_str);
																									p1.setMealOption(operator_name_str);
																									p1.setRefundAmount(bus_type_str);

																									p1.setAge(psg1_age_str);
																									p1.setPhone(psg1_fname_str);
																									p1.setEmail(mBusLayoutlist.get(i).getEngine());
																									p1.setNationality(psg1_gender_str);
																									
																									p1.setSex(mBusLayoutlist.get(i).getCategory());
																									p1.setCountry(mBusLayoutlist.get(i).getName());
																										
																									
																									p1.setId(psg1_lname_str);
																									p1.setPinCode(psg_mobileno_str);
																									p1.setLatitude(mBusLayoutlist.get(i).getCapacity());
																									p1.setLongitude(mBusLayoutlist.get(i).getLength());
																									p1.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																									p1.setConfirmed(mBusLayoutlist.get(i).isActive());
																									if(psg1_gender_str.equals("M")){
																										p1.setRemarks("Mr");	
																									}else{
																										p1.setRemarks("Miss");		
																									}
																									p1.setFare(psg_emaildid_str);
																									p1.setDiscount("");
																									p1.setTax("");
																									p1.setServiceCharge("");
																									p1.setPrimary("true");
																									p1.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																									p1.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																									mBlockTicketslist.add(p1);
																									
																								}else if(tempint == 2){
																									Passenger p2 = new Passenger();
																									p2.setInsurance(promotionalCouponApplicable);
																									p2.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																									p2.setTicketNo(depature_city_str);
																									p2.setRoute(arrival_city_str);
																									p2.setOrigin(travel_date_str);
																									p2.setDestination(route_ScheduleId_str);
																									p2.setTravelDate(inventory_Type_str);
																									p2.setBoardingPoint(psg1_fname_str);
																									p2.setDroppingPoint(psg1_lname_str);
																									p2.setSeatNo(psg_emaildid_str);
																									p2.setBusNo(psg_mobileno_str);
																									
																									p2.setPickup("");
																									p2.setOperator("");
																									p2.setCity(bp_location_str);
																									p2.setState(bp_time_str);
																									p2.setLandmark(bp_id_str);
																									p2.setMealOption(operator_name_str);
																									p2.setRefundAmount(bus_type_str);

																									p2.setAge(psg2_age_str);
																									p2.setPhone(psg2_fname_str);
																									p2.setEmail(mBusLayoutlist.get(i).getEngine());
																									p2.setNationality(psg2_gender_str);
																									
																									p2.setSex(mBusLayoutlist.get(i).getCategory());
																									p2.setCountry(mBusLayoutlist.get(i).getName());
																										
																									
																									p2.setId(psg2_lname_str);
																									p2.setPinCode(psg_mobileno_str);
																									p2.setLatitude(mBusLayoutlist.get(i).getCapacity());
																									p2.setLongitude(mBusLayoutlist.get(i).getLength());
																									p2.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																									p2.setConfirmed(mBusLayoutlist.get(i).isActive());
																									if(psg2_gender_str.equals("M")){
																										p2.setRemarks("Mr");	
																									}else{
																										p2.setRemarks("Miss");		
																									}
																									p2.setFare(psg_emaildid_str);
																									p2.setDiscount("");
																									p2.setTax("");
																									p2.setServiceCharge("");
																									p2.setPrimary("true");
																									p2.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																									p2.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																									mBlockTicketslist.add(p2);
																								}else if(tempint == 3){
																									Passenger p3 = new Passenger();
																									p3.setInsurance(promotionalCouponApplicable);
																									p3.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																									p3.setTicketNo(depature_city_str);
																									p3.setRoute(arrival_city_str);
																									p3.setOrigin(travel_date_str);
																									p3.setDestination(route_ScheduleId_str);
																									p3.setTravelDate(inventory_Type_str);
																									p3.setBoardingPoint(psg1_fname_str);
																									p3.setDroppingPoint(psg1_lname_str);
																									p3.setSeatNo(psg_emaildid_str);
																									p3.setBusNo(psg_mobileno_str);
																									
																									p3.setPickup("");
																									p3.setOperator("");
																									p3.setCity(bp_location_str);
																									p3.setState(bp_time_str);
																									p3.setLandmark(bp_id_str);
																									p3.setMealOption(operator_name_str);
																									p3.setRefundAmount(bus_type_str);

																									p3.setAge(psg3_age_str);
																									p3.setPhone(psg3_fname_str);
																									p3.setEmail(mBusLayoutlist.get(i).getEngine());
																									p3.setNationality(psg3_gender_str);
																									
																									p3.setSex(mBusLayoutlist.get(i).getCategory());
																									p3.setCountry(mBusLayoutlist.get(i).getName());
																										
																									
																									p3.setId(psg3_lname_str);
																									p3.setPinCode(psg_mobileno_str);
																									p3.setLatitude(mBusLayoutlist.get(i).getCapacity());
																									p3.setLongitude(mBusLayoutlist.get(i).getLength());
																									p3.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																									p3.setConfirmed(mBusLayoutlist.get(i).isActive());
																									if(psg3_gender_str.equals("M")){
																										p3.setRemarks("Mr");	
																									}else{
																										p3.setRemarks("Miss");		
																									}
																									p3.setFare(psg_emaildid_str);
																									p3.setDiscount("");
																									p3.setTax("");
																									p3.setServiceCharge("");
																									p3.setPrimary("true");
																									p3.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																									p3.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																									mBlockTicketslist.add(p3);
																								}
																								
																							}
																						}

																						if (mBlockTicketslist != null && mBlockTicketslist.size() > 0) {
																							seatmethod();
																						}
																						
																					}else{
																						CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 3 Gender");
																					}
																				}else{
																					CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 3 Age");
																				}
																			}else{
																				CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 3 LastName");
																			}
																		}else{
																			CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 3 FirstName");
																		}
																	}else{
																		CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 2 Gender");
																	}
																}else{
																	CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 2 Age");
																}
															}else{
																CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 LastName");
															}
														}else{
															CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 FirstName");
														}
													}else{
														CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 1 Gender");
													}
												}else{
													CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 1 Age");
												}
											}else{
												CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 LastName");
											}
										}else{
											CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 FirstName");
										}
										
									}else if(seatscount == 4){
										
										if(psg1_fname_str != null && psg1_fname_str.length() > 0 && !psg1_fname_str.equals("null") && !psg1_fname_str.equals("")){
											
											if(psg1_lname_str != null && psg1_lname_str.length() > 0 && !psg1_lname_str.equals("null") && !psg1_lname_str.equals("")){
												
												if(psg1_age_str != null && psg1_age_str.length() > 0 && !psg1_age_str.equals("null") && !psg1_age_str.equals("")){
													
													if(psg1_gender_str != null && psg1_gender_str.length() > 0 && !psg1_gender_str.equals("null") && !psg1_gender_str.equals("")){
														
														if(psg2_fname_str != null && psg2_fname_str.length() > 0 && !psg2_fname_str.equals("null") && !psg2_fname_str.equals("")){
															
															if(psg2_lname_str != null && psg2_lname_str.length() > 0 && !psg2_lname_str.equals("null") && !psg2_lname_str.equals("")){
																
																if(psg2_age_str != null && psg2_age_str.length() > 0 && !psg2_age_str.equals("null") && !psg2_age_str.equals("")){
																	
																	if(psg2_gender_str != null && psg2_gender_str.length() > 0 && !psg2_gender_str.equals("null") && !psg2_gender_str.equals("")){
																		
																		if(psg3_fname_str != null && psg3_fname_str.length() > 0 && !psg3_fname_str.equals("null") && !psg3_fname_str.equals("")){
																			
																			if(psg3_lname_str != null && psg3_lname_str.length() > 0 && !psg3_lname_str.equals("null") && !psg3_lname_str.equals("")){
																				
																				if(psg3_age_str != null && psg3_age_str.length() > 0 && !psg3_age_str.equals("null") && !psg3_age_str.equals("")){

																					if(psg3_gender_str != null && psg3_gender_str.length() > 0 && !psg3_gender_str.equals("null") && !psg3_gender_str.equals("")){
																						
																						if(psg4_fname_str != null && psg4_fname_str.length() > 0 && !psg4_fname_str.equals("null") && !psg4_fname_str.equals("")){
																							
																							if(psg4_lname_str != null && psg4_lname_str.length() > 0 && !psg4_lname_str.equals("null") && !psg4_lname_str.equals("")){
																								
																								if(psg4_age_str != null && psg4_age_str.length() > 0 && !psg4_age_str.equals("null") && !psg4_age_str.equals("")){

																									if(psg4_gender_str != null && psg4_gender_str.length() > 0 && !psg4_gender_str.equals("null") && !psg4_gender_str.equals("")){
																										
																										mBlockTicketslist = null;
																										mBlockTicketslist = new ArrayList<Passenger>();
																										// Selected seats are paired with passengers 1 to 4
																										// in list order. A fifth or later selected seat adds
																										// no record.
																										int tempint = 0;
																										for (int i = 0; i < mBusLayoutlist.size(); i++) {
																											
																											if(mBusLayoutlist.get(i).getRegion().equals("true")){
																												tempint = tempint + 1;

																												if(tempint == 1){
																													Passenger p1 = new Passenger();
																													p1.setInsurance(promotionalCouponApplicable);
																													p1.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																													p1.setTicketNo(depature_city_str);
																													p1.setRoute(arrival_city_str);
																													p1.setOrigin(travel_date_str);
																													p1.setDestination(route_ScheduleId_str);
																													p1.setTravelDate(inventory_Type_str);
																													p1.setBoardingPoint(psg1_fname_str);
																													p1.setDroppingPoint(psg1_lname_str);
																													p1.setSeatNo(psg_emaildid_str);
																													p1.setBusNo(psg_mobileno_str);
																													
																													p1.setPickup("");
																													p1.setOperator("");
																													p1.setCity(bp_location_str);
																													p1.setState(bp_time_str);
																													p1.setLandmark(bp_id_str);
																													

																													p1.setAge(psg1_age_str);
																													p1.setPhone(psg1_fname_str);
																													p1.setEmail(mBusLayoutlist.get(i).getEngine());
																													p1.setNationality(psg1_gender_str);
																													
																													p1.setSex(mBusLayoutlist.get(i).getCategory());
																													p1.setCountry(mBusLayoutlist.get(i).getName());
																														
																													
																													p1.setId(psg1_lname_str);
																													p1.setPinCode(psg_mobileno_str);
																													p1.setMealOption(operator_name_str);
																													p1.setRefundAmount(bus_type_str);
																													p1.setLatitude(mBusLayoutlist.get(i).getCapacity());
																													p1.setLongitude(mBusLayoutlist.get(i).getLength());
																													p1.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																													p1.setConfirmed(mBusLayoutlist.get(i).isActive());
																													if(psg1_gender_str.equals("M")){
																														p1.setRemarks("Mr");	
																													}else{
																														p1.setRemarks("Miss");		
																													}
																													p1.setFare(psg_emaildid_str);
																													p1.setDiscount("");
																													p1.setTax("");
																													p1.setServiceCharge("");
																													p1.setPrimary("true");
																													p1.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																													p1.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																													mBlockTicketslist.add(p1);
																													
																												}else if(tempint == 2){
																													Passenger p2 = new Passenger();
																													p2.setInsurance(promotionalCouponApplicable);
																													p2.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																													p2.setTicketNo(depature_city_str);
																													p2.setRoute(arrival_city_str);
																													p2.setOrigin(travel_date_str);
																													p2.setDestination(route_ScheduleId_str);
																													p2.setTravelDate(inventory_Type_str);
																													p2.setBoardingPoint(psg1_fname_str);
																													p2.setDroppingPoint(psg1_lname_str);
																													p2.setSeatNo(psg_emaildid_str);
																													p2.setBusNo(psg_mobileno_str);
																													
																													p2.setPickup("");
																													p2.setOperator("");
																													p2.setCity(bp_location_str);
																													p2.setState(bp_time_str);
																													p2.setLandmark(bp_id_str);
																													p2.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																													p2.setRefundAmount(bus_type_str);
																													p2.setMealOption(operator_name_str);

																													p2.setAge(psg2_age_str);
																													p2.setPhone(psg2_fname_str);
																													p2.setEmail(mBusLayoutlist.get(i).getEngine());
																													p2.setNationality(psg2_gender_str);
																													
																													p2.setSex(mBusLayoutlist.get(i).getCategory());
																													p2.setCountry(mBusLayoutlist.get(i).getName());
																														
																													
																													p2.setId(psg2_lname_str);
																													p2.setPinCode(psg_mobileno_str);
																													p2.setLatitude(mBusLayoutlist.get(i).getCapacity());
																													p2.setLongitude(mBusLayoutlist.get(i).getLength());
																													p2.setConfirmed(mBusLayoutlist.get(i).isActive());
																													if(psg2_gender_str.equals("M")){
																														p2.setRemarks("Mr");	
																													}else{
																														p2.setRemarks("Miss");		
																													}
																													p2.setFare(psg_emaildid_str);
																													p2.setDiscount("");
																													p2.setTax("");
																													p2.setServiceCharge("");
																													p2.setPrimary("true");
																													p2.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																													p2.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																													mBlockTicketslist.add(p2);
																												}else if(tempint == 3){
																													Passenger p3 = new Passenger();
																													p3.setInsurance(promotionalCouponApplicable);
																													p3.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																													p3.setTicketNo(depature_city_str);
																													p3.setRoute(arrival_city_str);
																													p3.setOrigin(travel_date_str);
																													p3.setDestination(route_ScheduleId_str);
																													p3.setTravelDate(inventory_Type_str);
																													p3.setBoardingPoint(psg1_fname_str);
																													p3.setDroppingPoint(psg1_lname_str);
																													p3.setSeatNo(psg_emaildid_str);
																													p3.setBusNo(psg_mobileno_str);
																													
																													p3.setPickup("");
																													p3.setOperator("");
																													p3.setCity(bp_location_str);
																													p3.setState(bp_time_str);
																													p3.setLandmark(bp_id_str);
																													

																													p3.setAge(psg3_age_str);
																													p3.setPhone(psg3_fname_str);
																													p3.setEmail(mBusLayoutlist.get(i).getEngine());
																													p3.setNationality(psg3_gender_str);
																													
																													p3.setSex(mBusLayoutlist.get(i).getCategory());
																													p3.setCountry(mBusLayoutlist.get(i).getName());
																														
																													
																													p3.setId(psg3_lname_str);
																													p3.setPinCode(psg_mobileno_str);
																													p3.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																													p3.setRefundAmount(bus_type_str);
																													p3.setMealOption(operator_name_str);
																													p3.setLatitude(mBusLayoutlist.get(i).getCapacity());
																													p3.setLongitude(mBusLayoutlist.get(i).getLength());
																													p3.setConfirmed(mBusLayoutlist.get(i).isActive());
																													if(psg3_gender_str.equals("M")){
																														p3.setRemarks("Mr");	
																													}else{
																														p3.setRemarks("Miss");		
																													}
																													p3.setFare(psg_emaildid_str);
																													p3.setDiscount("");
																													p3.setTax("");
																													p3.setServiceCharge("");
																													p3.setPrimary("true");
																													p3.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																													p3.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																													mBlockTicketslist.add(p3);
																												}else if(tempint == 4){
																													Passenger p4 = new Passenger();
																													p4.setInsurance(promotionalCouponApplicable);
																													p4.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																													p4.setTicketNo(depature_city_str);
																													p4.setRoute(arrival_city_str);
																													p4.setOrigin(travel_date_str);
																													p4.setDestination(route_ScheduleId_str);
																													p4.setTravelDate(inventory_Type_str);
																													p4.setBoardingPoint(psg1_fname_str);
																													p4.setDroppingPoint(psg1_lname_str);
																													p4.setSeatNo(psg_emaildid_str);
																													p4.setBusNo(psg_mobileno_str);
																													
																													p4.setPickup("");
																													p4.setOperator("");
																													p4.setCity(bp_location_str);
																													p4.setState(bp_time_str);
																													p4.setLandmark(bp_id_str);
																													p4.setMealOption(operator_name_str);
																													p4.setRefundAmount(bus_type_str);

																													p4.setAge(psg4_age_str);
																													p4.setPhone(psg4_fname_str);
																													p4.setEmail(mBusLayoutlist.get(i).getEngine());
																													p4.setNationality(psg4_gender_str);
																													
																													p4.setSex(mBusLayoutlist.get(i).getCategory());
																													p4.setCountry(mBusLayoutlist.get(i).getName());
																														
																													
																													p4.setId(psg4_lname_str);
																													p4.setPinCode(psg_mobileno_str);
																													p4.setLatitude(mBusLayoutlist.get(i).getCapacity());
																													p4.setLongitude(mBusLayoutlist.get(i).getLength());
																													p4.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																													p4.setConfirmed(mBusLayoutlist.get(i).isActive());
																													if(psg4_gender_str.equals("M")){
																														p4.setRemarks("Mr");	
																													}else{
																														p4.setRemarks("Miss");		
																													}
																													p4.setFare(psg_emaildid_str);
																													p4.setDiscount("");
																													p4.setTax("");
																													p4.setServiceCharge("");
																													p4.setPrimary("true");
																													p4.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																													p4.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																													mBlockTicketslist.add(p4);
																												}
																												
																											}
																										}

																										if (mBlockTicketslist != null && mBlockTicketslist.size() > 0) {
																											seatmethod();
																										}
																										
																									}else{
																										CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 4 Gender");
																									}
																								}else{
																									CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 4 Age");
																								}
																							}else{
																								CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 4 LastName");
																							}
																						}else{
																							CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 4 FirstName");
																						}
																					}else{
																						CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 3 Gender");
																					}
																				}else{
																					CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 3 Age");
																				}
																			}else{
																				CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 3 LastName");
																			}
																		}else{
																			CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 3 FirstName");
																		}
																	}else{
																		CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 2 Gender");
																	}
																}else{
																	CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 2 Age");
																}
															}else{
																CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 LastName");
															}
														}else{
															CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 FirstName");
														}
													}else{
														CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 1 Gender");
													}
												}else{
													CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 1 Age");
												}
											}else{
												CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 LastName");
											}
										}else{
											CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 FirstName");
										}
										
									}else if(seatscount == 5){
										
										if(psg1_fname_str != null && psg1_fname_str.length() > 0 && !psg1_fname_str.equals("null") && !psg1_fname_str.equals("")){
											
											if(psg1_lname_str != null && psg1_lname_str.length() > 0 && !psg1_lname_str.equals("null") && !psg1_lname_str.equals("")){
												
												if(psg1_age_str != null && psg1_age_str.length() > 0 && !psg1_age_str.equals("null") && !psg1_age_str.equals("")){
													
													if(psg1_gender_str != null && psg1_gender_str.length() > 0 && !psg1_gender_str.equals("null") && !psg1_gender_str.equals("")){
														
														if(psg2_fname_str != null && psg2_fname_str.length() > 0 && !psg2_fname_str.equals("null") && !psg2_fname_str.equals("")){
															
															if(psg2_lname_str != null && psg2_lname_str.length() > 0 && !psg2_lname_str.equals("null") && !psg2_lname_str.equals("")){
																
																if(psg2_age_str != null && psg2_age_str.length() > 0 && !psg2_age_str.equals("null") && !psg2_age_str.equals("")){
																	
																	if(psg2_gender_str != null && psg2_gender_str.length() > 0 && !psg2_gender_str.equals("null") && !psg2_gender_str.equals("")){
																		
																		if(psg3_fname_str != null && psg3_fname_str.length() > 0 && !psg3_fname_str.equals("null") && !psg3_fname_str.equals("")){
																			
																			if(psg3_lname_str != null && psg3_lname_str.length() > 0 && !psg3_lname_str.equals("null") && !psg3_lname_str.equals("")){
																				
																				if(psg3_age_str != null && psg3_age_str.length() > 0 && !psg3_age_str.equals("null") && !psg3_age_str.equals("")){

																					if(psg3_gender_str != null && psg3_gender_str.length() > 0 && !psg3_gender_str.equals("null") && !psg3_gender_str.equals("")){
																						
																						if(psg4_fname_str != null && psg4_fname_str.length() > 0 && !psg4_fname_str.equals("null") && !psg4_fname_str.equals("")){
																							
																							if(psg4_lname_str != null && psg4_lname_str.length() > 0 && !psg4_lname_str.equals("null") && !psg4_lname_str.equals("")){
																								
																								if(psg4_age_str != null && psg4_age_str.length() > 0 && !psg4_age_str.equals("null") && !psg4_age_str.equals("")){

																									if(psg4_gender_str != null && psg4_gender_str.length() > 0 && !psg4_gender_str.equals("null") && !psg4_gender_str.equals("")){
																										
																										if(psg5_fname_str != null && psg5_fname_str.length() > 0 && !psg5_fname_str.equals("null") && !psg5_fname_str.equals("")){
																											
																											if(psg5_lname_str != null && psg5_lname_str.length() > 0 && !psg5_lname_str.equals("null") && !psg5_lname_str.equals("")){
																												
																												if(psg5_age_str != null && psg5_age_str.length() > 0 && !psg5_age_str.equals("null") && !psg5_age_str.equals("")){

																													if(psg5_gender_str != null && psg5_gender_str.length() > 0 && !psg5_gender_str.equals("null") && !psg5_gender_str.equals("")){
																														
																														mBlockTicketslist = null;
																														mBlockTicketslist = new ArrayList<Passenger>();
																														// Selected seats are paired with passengers 1 to 5
																														// in list order. Seats past the fifth add no record.
																														int tempint = 0;
																														for (int i = 0; i < mBusLayoutlist.size(); i++) {
																															
																															if(mBusLayoutlist.get(i).getRegion().equals("true")){
																																tempint = tempint + 1;

																																if(tempint == 1){
																																	Passenger p1 = new Passenger();
																																	p1.setInsurance(promotionalCouponApplicable);
																																	p1.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																	p1.setTicketNo(depature_city_str);
																																	p1.setRoute(arrival_city_str);
																																	p1.setOrigin(travel_date_str);
																																	p1.setDestination(route_ScheduleId_str);
																																	p1.setTravelDate(inventory_Type_str);
																																	p1.setBoardingPoint(psg1_fname_str);
																																	p1.setDroppingPoint(psg1_lname_str);
																																	p1.setSeatNo(psg_emaildid_str);
																																	p1.setBusNo(psg_mobileno_str);
																																	
																																	p1.setPickup("");
																																	p1.setOperator("");
																																	p1.setCity(bp_location_str);
																																	p1.setState(bp_time_str);
																																	p1.setLandmark(bp_id_str);

																																	p1.setAge(psg1_age_str);
																																	p1.setPhone(psg1_fname_str);
																																	p1.setEmail(mBusLayoutlist.get(i).getEngine());
																																	p1.setNationality(psg1_gender_str);
																																	
																																	p1.setSex(mBusLayoutlist.get(i).getCategory());
																																	p1.setCountry(mBusLayoutlist.get(i).getName());
																																		
																																	
																																	p1.setId(psg1_lname_str);
																																	p1.setPinCode(psg_mobileno_str);
																																	p1.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																	p1.setLongitude(mBusLayoutlist.get(i).getLength());
																																	p1.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																	p1.setConfirmed(mBusLayoutlist.get(i).isActive());
																																	if(psg1_gender_str.equals("M")){
																																		p1.setRemarks("Mr");	
																																	}else{
																																		p1.setRemarks("Miss");		
																																	}
																																	p1.setFare(psg_emaildid_str);
																																	p1.setDiscount("");
																																	p1.setTax("");
																																	p1.setServiceCharge("");
																																	p1.setPrimary("true");
																																	p1.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																	p1.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																	p1.setMealOption(operator_name_str);
																																	p1.setRefundAmount(bus_type_str);
																																	mBlockTicketslist.add(p1);
																																	
																																}else if(tempint == 2){
																																	Passenger p2 = new Passenger();
																																	p2.setInsurance(promotionalCouponApplicable);
																																	p2.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																	p2.setTicketNo(depature_city_str);
																																	p2.setRoute(arrival_city_str);
																																	p2.setOrigin(travel_date_str);
																																	p2.setDestination(route_ScheduleId_str);
																																	p2.setTravelDate(inventory_Type_str);
																																	p2.setBoardingPoint(psg1_fname_str);
																																	p2.setDroppingPoint(psg1_lname_str);
																																	p2.setSeatNo(psg_emaildid_str);
																																	p2.setBusNo(psg_mobileno_str);
																																	
																																	p2.setPickup("");
																																	p2.setOperator("");
																																	p2.setCity(bp_location_str);
																																	p2.setState(bp_time_str);
																																	p2.setLandmark(bp_id_str);

																																	p2.setAge(psg2_age_str);
																																	p2.setPhone(psg2_fname_str);
																																	p2.setEmail(mBusLayoutlist.get(i).getEngine());
																																	p2.setNationality(psg2_gender_str);
																																	
																																	p2.setSex(mBusLayoutlist.get(i).getCategory());
																																	p2.setCountry(mBusLayoutlist.get(i).getName());
																																		
																																	
																																	p2.setId(psg2_lname_str);
																																	p2.setPinCode(psg_mobileno_str);
																																	p2.setMealOption(operator_name_str);
																																	p2.setRefundAmount(bus_type_str);
																																	p2.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																	p2.setLongitude(mBusLayoutlist.get(i).getLength());
																																	p2.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																	p2.setConfirmed(mBusLayoutlist.get(i).isActive());
																																	if(psg2_gender_str.equals("M")){
																																		p2.setRemarks("Mr");	
																																	}else{
																																		p2.setRemarks("Miss");		
																																	}
																																	p2.setFare(psg_emaildid_str);
																																	p2.setDiscount("");
																																	p2.setTax("");
																																	p2.setServiceCharge("");
																																	p2.setPrimary("true");
																																	p2.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																	p2.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																	mBlockTicketslist.add(p2);
																																}else if(tempint == 3){
																																	Passenger p3 = new Passenger();
																																	p3.setInsurance(promotionalCouponApplicable);
																																	p3.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																	p3.setTicketNo(depature_city_str);
																																	p3.setRoute(arrival_city_str);
																																	p3.setOrigin(travel_date_str);
																																	p3.setDestination(route_ScheduleId_str);
																																	p3.setTravelDate(inventory_Type_str);
																																	p3.setBoardingPoint(psg1_fname_str);
																																	p3.setDroppingPoint(psg1_lname_str);
																																	p3.setSeatNo(psg_emaildid_str);
																																	p3.setBusNo(psg_mobileno_str);
																																	
																																	p3.setPickup("");
																																	p3.setOperator("");
																																	p3.setCity(bp_location_str);
																																	p3.setState(bp_time_str);
																																	p3.setLandmark(bp_id_str);

																																	p3.setAge(psg3_age_str);
																																	p3.setPhone(psg3_fname_str);
																																	p3.setEmail(mBusLayoutlist.get(i).getEngine());
																																	p3.setNationality(psg3_gender_str);
																																	
																																	p3.setSex(mBusLayoutlist.get(i).getCategory());
																																	p3.setCountry(mBusLayoutlist.get(i).getName());
																																		
																																	
																																	p3.setId(psg3_lname_str);
																																	p3.setPinCode(psg_mobileno_str);
																																	p3.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																	p3.setLongitude(mBusLayoutlist.get(i).getLength());
																																	p3.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																	p3.setConfirmed(mBusLayoutlist.get(i).isActive());
																																	if(psg3_gender_str.equals("M")){
																																		p3.setRemarks("Mr");	
																																	}else{
																																		p3.setRemarks("Miss");		
																																	}
																																	
																																	p3.setDiscount("");
																																	p3.setTax("");
																																	p3.setServiceCharge("");
																																	p3.setPrimary("true");
																																	p3.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																	p3.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																	p3.setFare(psg_emaildid_str);
																																	p3.setRefundAmount(bus_type_str);
																																	p3.setMealOption(operator_name_str);
																																	mBlockTicketslist.add(p3);
																																}else if(tempint == 4){
																																	Passenger p4 = new Passenger();
																																	p4.setInsurance(promotionalCouponApplicable);
																																	p4.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																	p4.setTicketNo(depature_city_str);
																																	p4.setRoute(arrival_city_str);
																																	p4.setOrigin(travel_date_str);
																																	p4.setDestination(route_ScheduleId_str);
																																	p4.setTravelDate(inventory_Type_str);
																																	p4.setBoardingPoint(psg1_fname_str);
																																	p4.setDroppingPoint(psg1_lname_str);
																																	p4.setSeatNo(psg_emaildid_str);
																																	p4.setBusNo(psg_mobileno_str);
																																	
																																	p4.setPickup("");
																																	p4.setOperator("");
																																	p4.setCity(bp_location_str);
																																	p4.setState(bp_time_str);
																																	p4.setLandmark(bp_id_str);
																																	p4.setMealOption(operator_name_str);
																																	p4.setRefundAmount(bus_type_str);

																																	p4.setAge(psg4_age_str);
																																	p4.setPhone(psg4_fname_str);
																																	p4.setEmail(mBusLayoutlist.get(i).getEngine());
																																	p4.setNationality(psg4_gender_str);
																																	
																																	p4.setSex(mBusLayoutlist.get(i).getCategory());
																																	p4.setCountry(mBusLayoutlist.get(i).getName());
																																		
																																	
																																	p4.setId(psg4_lname_str);
																																	p4.setPinCode(psg_mobileno_str);
																																	p4.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																	p4.setLongitude(mBusLayoutlist.get(i).getLength());
																																	p4.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																	p4.setConfirmed(mBusLayoutlist.get(i).isActive());
																																	if(psg4_gender_str.equals("M")){
																																		p4.setRemarks("Mr");	
																																	}else{
																																		p4.setRemarks("Miss");		
																																	}
																																	p4.setFare(psg_emaildid_str);
																																	p4.setDiscount("");
																																	p4.setTax("");
																																	p4.setServiceCharge("");
																																	p4.setPrimary("true");
																																	p4.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																	p4.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																	mBlockTicketslist.add(p4);
																																}else if(tempint == 5){
																																	Passenger p5 = new Passenger();
																																	p5.setInsurance(promotionalCouponApplicable);
																																	p5.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																	p5.setTicketNo(depature_city_str);
																																	p5.setRoute(arrival_city_str);
																																	p5.setOrigin(travel_date_str);
																																	p5.setDestination(route_ScheduleId_str);
																																	p5.setTravelDate(inventory_Type_str);
																																	p5.setBoardingPoint(psg1_fname_str);
																																	p5.setDroppingPoint(psg1_lname_str);
																																	p5.setSeatNo(psg_emaildid_str);
																																	p5.setBusNo(psg_mobileno_str);
																																	
																																	p5.setPickup("");
																																	p5.setOperator("");
																																	p5.setCity(bp_location_str);
																																	p5.setState(bp_time_str);
																																	p5.setLandmark(bp_id_str);

																																	p5.setAge(psg5_age_str);
																																	p5.setPhone(psg5_fname_str);
																																	p5.setEmail(mBusLayoutlist.get(i).getEngine());
																																	p5.setNationality(psg5_gender_str);
																																	
																																	p5.setSex(mBusLayoutlist.get(i).getCategory());
																																	p5.setCountry(mBusLayoutlist.get(i).getName());
																																		
																																	
																																	p5.setId(psg5_lname_str);
																																	p5.setPinCode(psg_mobileno_str);
																																	p5.setMealOption(operator_name_str);
																																	p5.setRefundAmount(bus_type_str);
																																	p5.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																	p5.setLongitude(mBusLayoutlist.get(i).getLength());
																																	p5.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																	p5.setConfirmed(mBusLayoutlist.get(i).isActive());
																																	if(psg5_gender_str.equals("M")){
																																		p5.setRemarks("Mr");	
																																	}else{
																																		p5.setRemarks("Miss");		
																																	}
																																	p5.setFare(psg_emaildid_str);
																																	p5.setDiscount("");
																																	p5.setTax("");
																																	p5.setServiceCharge("");
																																	p5.setPrimary("true");
																																	p5.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																	p5.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																	mBlockTicketslist.add(p5);
																																}
																																
																															}
																														}

																														if (mBlockTicketslist != null && mBlockTicketslist.size() > 0) {
																															seatmethod();
																														}
																														

																													}else{
																														CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 5 Gender");
																													}
																												}else{
																													CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 5 Age");
																												}
																											}else{
																												CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 5 LastName");
																											}
																										}else{
																											CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 5 FirstName");
																										}
																									
																									}else{
																										CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 4 Gender");
																									}
																								}else{
																									CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 4 Age");
																								}
																							}else{
																								CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 4 LastName");
																							}
																						}else{
																							CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 4 FirstName");
																						}
																					}else{
																						CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 3 Gender");
																					}
																				}else{
																					CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 3 Age");
																				}
																			}else{
																				CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 3 LastName");
																			}
																		}else{
																			CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 3 FirstName");
																		}
																	}else{
																		CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 2 Gender");
																	}
																}else{
																	CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 2 Age");
																}
															}else{
																CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 LastName");
															}
														}else{
															CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 FirstName");
														}
													}else{
														CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 1 Gender");
													}
												}else{
													CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 1 Age");
												}
											}else{
												CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 LastName");
											}
										}else{
											CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 FirstName");
										}
										
									}else if(seatscount == 6){
										
										if(psg1_fname_str != null && psg1_fname_str.length() > 0 && !psg1_fname_str.equals("null") && !psg1_fname_str.equals("")){
											
											if(psg1_lname_str != null && psg1_lname_str.length() > 0 && !psg1_lname_str.equals("null") && !psg1_lname_str.equals("")){
												
												if(psg1_age_str != null && psg1_age_str.length() > 0 && !psg1_age_str.equals("null") && !psg1_age_str.equals("")){
													
													if(psg1_gender_str != null && psg1_gender_str.length() > 0 && !psg1_gender_str.equals("null") && !psg1_gender_str.equals("")){
														
														if(psg2_fname_str != null && psg2_fname_str.length() > 0 && !psg2_fname_str.equals("null") && !psg2_fname_str.equals("")){
															
															if(psg2_lname_str != null && psg2_lname_str.length() > 0 && !psg2_lname_str.equals("null") && !psg2_lname_str.equals("")){
																
																if(psg2_age_str != null && psg2_age_str.length() > 0 && !psg2_age_str.equals("null") && !psg2_age_str.equals("")){
																	
																	if(psg2_gender_str != null && psg2_gender_str.length() > 0 && !psg2_gender_str.equals("null") && !psg2_gender_str.equals("")){
																		
																		if(psg3_fname_str != null && psg3_fname_str.length() > 0 && !psg3_fname_str.equals("null") && !psg3_fname_str.equals("")){
																			
																			if(psg3_lname_str != null && psg3_lname_str.length() > 0 && !psg3_lname_str.equals("null") && !psg3_lname_str.equals("")){
																				
																				if(psg3_age_str != null && psg3_age_str.length() > 0 && !psg3_age_str.equals("null") && !psg3_age_str.equals("")){

																					if(psg3_gender_str != null && psg3_gender_str.length() > 0 && !psg3_gender_str.equals("null") && !psg3_gender_str.equals("")){
																						
																						if(psg4_fname_str != null && psg4_fname_str.length() > 0 && !psg4_fname_str.equals("null") && !psg4_fname_str.equals("")){
																							
																							if(psg4_lname_str != null && psg4_lname_str.length() > 0 && !psg4_lname_str.equals("null") && !psg4_lname_str.equals("")){
																								
																								if(psg4_age_str != null && psg4_age_str.length() > 0 && !psg4_age_str.equals("null") && !psg4_age_str.equals("")){

																									if(psg4_gender_str != null && psg4_gender_str.length() > 0 && !psg4_gender_str.equals("null") && !psg4_gender_str.equals("")){
																										
																										if(psg5_fname_str != null && psg5_fname_str.length() > 0 && !psg5_fname_str.equals("null") && !psg5_fname_str.equals("")){
																											
																											if(psg5_lname_str != null && psg5_lname_str.length() > 0 && !psg5_lname_str.equals("null") && !psg5_lname_str.equals("")){
																												
																												if(psg5_age_str != null && psg5_age_str.length() > 0 && !psg5_age_str.equals("null") && !psg5_age_str.equals("")){

																													if(psg5_gender_str != null && psg5_gender_str.length() > 0 && !psg5_gender_str.equals("null") && !psg5_gender_str.equals("")){
																														
																														if(psg6_fname_str != null && psg6_fname_str.length() > 0 && !psg6_fname_str.equals("null") && !psg6_fname_str.equals("")){
																															
																															if(psg6_lname_str != null && psg6_lname_str.length() > 0 && !psg6_lname_str.equals("null") && !psg6_lname_str.equals("")){
																																
																																if(psg6_age_str != null && psg6_age_str.length() > 0 && !psg6_age_str.equals("null") && !psg6_age_str.equals("")){

																																	if(psg6_gender_str != null && psg6_gender_str.length() > 0 && !psg6_gender_str.equals("null") && !psg6_gender_str.equals("")){

																																		mBlockTicketslist = null;
																																		mBlockTicketslist = new ArrayList<Passenger>();
																																		// Selected seats are paired with passengers 1 to 6
																																		// in list order, the most this screen has fields
																																		// for.
																																		int tempint = 0;
																																		for (int i = 0; i < mBusLayoutlist.size(); i++) {
																																			
																																			if(mBusLayoutlist.get(i).getRegion().equals("true")){
																																				tempint = tempint + 1;

																																				if(tempint == 1){
																																					Passenger p1 = new Passenger();
																																					p1.setInsurance(promotionalCouponApplicable);
																																					p1.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																					p1.setTicketNo(depature_city_str);
																																					p1.setRoute(arrival_city_str);
																																					p1.setOrigin(travel_date_str);
																																					p1.setDestination(route_ScheduleId_str);
																																					p1.setTravelDate(inventory_Type_str);
																																					p1.setBoardingPoint(psg1_fname_str);
																																					p1.setDroppingPoint(psg1_lname_str);
																																					p1.setSeatNo(psg_emaildid_str);
																																					p1.setBusNo(psg_mobileno_str);
																																					
																																					p1.setPickup("");
																																					p1.setOperator("");
																																					p1.setCity(bp_location_str);
																																					p1.setState(bp_time_str);
																																					p1.setLandmark(bp_id_str);
																																					p1.setMealOption(operator_name_str);
																																					p1.setRefundAmount(bus_type_str);

																																					p1.setAge(psg1_age_str);
																																					p1.setPhone(psg1_fname_str);
																																					p1.setEmail(mBusLayoutlist.get(i).getEngine());
																																					p1.setNationality(psg1_gender_str);
																																					
																																					p1.setSex(mBusLayoutlist.get(i).getCategory());
																																					p1.setCountry(mBusLayoutlist.get(i).getName());
																																						
																																					
																																					p1.setId(psg1_lname_str);
																																					p1.setPinCode(psg_mobileno_str);
																																					p1.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																					p1.setLongitude(mBusLayoutlist.get(i).getLength());
																																					p1.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																					p1.setConfirmed(mBusLayoutlist.get(i).isActive());
																																					if(psg1_gender_str.equals("M")){
																																						p1.setRemarks("Mr");	
																																					}else{
																																						p1.setRemarks("Miss");		
																																					}
																																					p1.setFare(psg_emaildid_str);
																																					p1.setDiscount("");
																																					p1.setTax("");
																																					p1.setServiceCharge("");
																																					p1.setPrimary("true");
																																					p1.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																					p1.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																					mBlockTicketslist.add(p1);
																																					
																																				}else if(tempint == 2){
																																					Passenger p2 = new Passenger();
																																					p2.setInsurance(promotionalCouponApplicable);
																																					p2.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																					p2.setTicketNo(depature_city_str);
																																					p2.setRoute(arrival_city_str);
																																					p2.setOrigin(travel_date_str);
																																					p2.setDestination(route_ScheduleId_str);
																																					p2.setTravelDate(inventory_Type_str);
																																					p2.setBoardingPoint(psg1_fname_str);
																																					p2.setDroppingPoint(psg1_lname_str);
																																					p2.setSeatNo(psg_emaildid_str);
																																					p2.setBusNo(psg_mobileno_str);
																																					
																																					p2.setPickup("");
																																					p2.setOperator("");
																																					p2.setCity(bp_location_str);
																																					p2.setState(bp_time_str);
																																					p2.setLandmark(bp_id_str);
																																					p2.setMealOption(operator_name_str);
																																					p2.setRefundAmount(bus_type_str);

																																					p2.setAge(psg2_age_str);
																																					p2.setPhone(psg2_fname_str);
																																					p2.setEmail(mBusLayoutlist.get(i).getEngine());
																																					p2.setNationality(psg2_gender_str);
																																					
																																					p2.setSex(mBusLayoutlist.get(i).getCategory());
																																					p2.setCountry(mBusLayoutlist.get(i).getName());
																																						
																																					
																																					p2.setId(psg2_lname_str);
																																					p2.setPinCode(psg_mobileno_str);
																																					p2.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																					p2.setLongitude(mBusLayoutlist.get(i).getLength());
																																					p2.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																					p2.setConfirmed(mBusLayoutlist.get(i).isActive());
																																					if(psg2_gender_str.equals("M")){
																																						p2.setRemarks("Mr");	
																																					}else{
																																						p2.setRemarks("Miss");		
																																					}
																																					p2.setFare(psg_emaildid_str);
																																					p2.setDiscount("");
																																					p2.setTax("");
																																					p2.setServiceCharge("");
																																					p2.setPrimary("true");
																																					p2.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																					p2.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																					mBlockTicketslist.add(p2);
																																				}else if(tempint == 3){
																																					Passenger p3 = new Passenger();
																																					p3.setInsurance(promotionalCouponApplicable);
																																					p3.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																					p3.setTicketNo(depature_city_str);
																																					p3.setRoute(arrival_city_str);
																																					p3.setOrigin(travel_date_str);
																																					p3.setDestination(route_ScheduleId_str);
																																					p3.setTravelDate(inventory_Type_str);
																																					p3.setBoardingPoint(psg1_fname_str);
																																					p3.setDroppingPoint(psg1_lname_str);
																																					p3.setSeatNo(psg_emaildid_str);
																																					p3.setBusNo(psg_mobileno_str);
																																					
																																					p3.setPickup("");
																																					p3.setOperator("");
																																					p3.setCity(bp_location_str);
																																					p3.setState(bp_time_str);
																																					p3.setLandmark(bp_id_str);
																																					p3.setMealOption(operator_name_str);
																																					p3.setRefundAmount(bus_type_str);

																																					p3.setAge(psg3_age_str);
																																					p3.setPhone(psg3_fname_str);
																																					p3.setEmail(mBusLayoutlist.get(i).getEngine());
																																					p3.setNationality(psg3_gender_str);
																																					
																																					p3.setSex(mBusLayoutlist.get(i).getCategory());
																																					p3.setCountry(mBusLayoutlist.get(i).getName());
																																						
																																					
																																					p3.setId(psg3_lname_str);
																																					p3.setPinCode(psg_mobileno_str);
																																					p3.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																					p3.setLongitude(mBusLayoutlist.get(i).getLength());
																																					p3.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																					p3.setConfirmed(mBusLayoutlist.get(i).isActive());
																																					if(psg3_gender_str.equals("M")){
																																						p3.setRemarks("Mr");	
																																					}else{
																																						p3.setRemarks("Miss");		
																																					}
																																					p3.setFare(psg_emaildid_str);
																																					p3.setDiscount("");
																																					p3.setTax("");
																																					p3.setServiceCharge("");
																																					p3.setPrimary("true");
																																					p3.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																					p3.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																					mBlockTicketslist.add(p3);
																																				}else if(tempint == 4){
																																					Passenger p4 = new Passenger();
																																					p4.setInsurance(promotionalCouponApplicable);
																																					p4.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																					p4.setTicketNo(depature_city_str);
																																					p4.setRoute(arrival_city_str);
																																					p4.setOrigin(travel_date_str);
																																					p4.setDestination(route_ScheduleId_str);
																																					p4.setTravelDate(inventory_Type_str);
																																					p4.setBoardingPoint(psg1_fname_str);
																																					p4.setDroppingPoint(psg1_lname_str);
																																					p4.setSeatNo(psg_emaildid_str);
																																					p4.setBusNo(psg_mobileno_str);
																																					
																																					p4.setPickup("");
																																					p4.setOperator("");
																																					p4.setCity(bp_location_str);
																																					p4.setState(bp_time_str);
																																					p4.setLandmark(bp_id_str);
																																					p4.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																					p4.setRefundAmount(bus_type_str);
																																					p4.setMealOption(operator_name_str);

																																					p4.setAge(psg4_age_str);
																																					p4.setPhone(psg4_fname_str);
																																					p4.setEmail(mBusLayoutlist.get(i).getEngine());
																																					p4.setNationality(psg4_gender_str);
																																					
																																					p4.setSex(mBusLayoutlist.get(i).getCategory());
																																					p4.setCountry(mBusLayoutlist.get(i).getName());
																																						
																																					
																																					p4.setId(psg4_lname_str);
																																					p4.setPinCode(psg_mobileno_str);
																																					p4.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																					p4.setLongitude(mBusLayoutlist.get(i).getLength());
																																					p4.setConfirmed(mBusLayoutlist.get(i).isActive());
																																					if(psg4_gender_str.equals("M")){
																																						p4.setRemarks("Mr");	
																																					}else{
																																						p4.setRemarks("Miss");		
																																					}
																																					p4.setFare(psg_emaildid_str);
																																					p4.setDiscount("");
																																					p4.setTax("");
																																					p4.setServiceCharge("");
																																					p4.setPrimary("true");
																																					p4.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																					p4.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																					mBlockTicketslist.add(p4);
																																				}else if(tempint == 5){
																																					Passenger p5 = new Passenger();
																																					p5.setInsurance(promotionalCouponApplicable);
																																					p5.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																					p5.setTicketNo(depature_city_str);
																																					p5.setRoute(arrival_city_str);
																																					p5.setOrigin(travel_date_str);
																																					p5.setDestination(route_ScheduleId_str);
																																					p5.setTravelDate(inventory_Type_str);
																																					p5.setBoardingPoint(psg1_fname_str);
																																					p5.setDroppingPoint(psg1_lname_str);
																																					p5.setSeatNo(psg_emaildid_str);
																																					p5.setBusNo(psg_mobileno_str);
																																					
																																					p5.setPickup("");
																																					p5.setOperator("");
																																					p5.setCity(bp_location_str);
																																					p5.setState(bp_time_str);
																																					p5.setLandmark(bp_id_str);
																																					p5.setMealOption(operator_name_str);
																																					p5.setRefundAmount(bus_type_str);

																																					p5.setAge(psg5_age_str);
																																					p5.setPhone(psg5_fname_str);
																																					p5.setEmail(mBusLayoutlist.get(i).getEngine());
																																					p5.setNationality(psg5_gender_str);
																																					
																																					p5.setSex(mBusLayoutlist.get(i).getCategory());
																																					p5.setCountry(mBusLayoutlist.get(i).getName());
																																						
																																					
																																					p5.setId(psg5_lname_str);
																																					p5.setPinCode(psg_mobileno_str);
																																					p5.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																					p5.setLongitude(mBusLayoutlist.get(i).getLength());
																																					p5.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																					p5.setConfirmed(mBusLayoutlist.get(i).isActive());
																																					if(psg5_gender_str.equals("M")){
																																						p5.setRemarks("Mr");	
																																					}else{
																																						p5.setRemarks("Miss");		
																																					}
																																					p5.setFare(psg_emaildid_str);
																																					p5.setDiscount("");
																																					p5.setTax("");
																																					p5.setServiceCharge("");
																																					p5.setPrimary("true");
																																					p5.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																					p5.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																					mBlockTicketslist.add(p5);
																																				}else if(tempint == 6){
																																					Passenger p6 = new Passenger();
																																					p6.setInsurance(promotionalCouponApplicable);
																																					p6.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																					p6.setTicketNo(depature_city_str);
																																					p6.setRoute(arrival_city_str);
																																					p6.setOrigin(travel_date_str);
																																					p6.setDestination(route_ScheduleId_str);
																																					p6.setTravelDate(inventory_Type_str);
																																					p6.setBoardingPoint(psg1_fname_str);
																																					p6.setDroppingPoint(psg1_lname_str);
																																					p6.setSeatNo(psg_emaildid_str);
																																					p6.setBusNo(psg_mobileno_str);
																																					
																																					p6.setPickup("");
																																					p6.setOperator("");
																																					p6.setCity(bp_location_str);
																																					p6.setState(bp_time_str);
																																					p6.setLandmark(bp_id_str);
																																					p6.setRefundAmount(bus_type_str);
																																					p6.setMealOption(operator_name_str);

																																					p6.setAge(psg6_age_str);
																																					p6.setPhone(psg6_fname_str);
																																					p6.setEmail(mBusLayoutlist.get(i).getEngine());
																																					p6.setNationality(psg6_gender_str);
																																					
																																					p6.setSex(mBusLayoutlist.get(i).getCategory());
																																					p6.setCountry(mBusLayoutlist.get(i).getName());
																																						
																																					
																																					p6.setId(psg6_lname_str);
																																					p6.setPinCode(psg_mobileno_str);
																																					p6.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																					p6.setLongitude(mBusLayoutlist.get(i).getLength());
																																					p6.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																					p6.setConfirmed(mBusLayoutlist.get(i).isActive());
																																					if(psg6_gender_str.equals("M")){
																																						p6.setRemarks("Mr");	
																																					}else{
																																						p6.setRemarks("Miss");		
																																					}
																																					p6.setFare(psg_emaildid_str);
																																					p6.setDiscount("");
																																					p6.setTax("");
																																					p6.setServiceCharge("");
																																					p6.setPrimary("true");
																																					p6.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																					p6.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																					mBlockTicketslist.add(p6);
																																				}
																																				
																																			}
																																		}

																																		if (mBlockTicketslist != null && mBlockTicketslist.size() > 0) {
																																			seatmethod();
																																		}
																																	}else{
																																		CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 6 Gender");
																																	}
																																}else{
																																	CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 6 Age");
																																}
																															}else{
																																CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 6 LastName");
																															}
																														}else{
																															CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 6 FirstName");
																														}
																													}else{
																														CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 5 Gender");
																													}
																												}else{
																													CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 5 Age");
																												}
																											}else{
																												CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 5 LastName");
																											}
																										}else{
																											CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 5 FirstName");
																										}
																									}else{
																										CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 4 Gender");
																									}
																								}else{
																									CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 4 Age");
																								}
																							}else{
																								CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 4 LastName");
																							}
																						}else{
																							CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 4 FirstName");
																						}
																					}else{
																						CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 3 Gender");
																					}
																				}else{
																					CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 3 Age");
																				}
																			}else{
																				CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 3 LastName");
																			}
																		}else{
																			CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 3 FirstName");
																		}
																	}else{
																		CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 2 Gender");
																	}
																}else{
																	CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 2 Age");
																}
															}else{
																CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 LastName");
															}
														}else{
															CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 FirstName");
														}
													}else{
														CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 1 Gender");
													}
												}else{
													CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 1 Age");
												}
											}else{
												CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 LastName");
											}
										}else{
											CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 FirstName");
										}
									}
									
								}else{
									CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Valid Mobile Number");
								}
							}else{
								CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Valid Mobile Number");
							}
						}else{
							CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Mobile Number");
						}
					}else{
						CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Valid Email Id");
					}
				}else{
					CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Emailid ");
				}
			}else{
				CommonUtils.showAlertDialog(BusLayout_Activity.this, "Select Boarding Point");
			}
		}
		
	}
}
