package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.autocompletetextview.CustomAutoCompleteView;
import com.velvero.bookmybus.model.Vehicle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

public class BusLayout_Activity extends Activity implements OnClickListener,
		OnTouchListener {

	// Bus Layout Data collection
	static ArrayList<Vehicle> mBusLayoutlist = new ArrayList<Vehicle>();

	private EditText buslayout_bp_edittext;

	Button buslayout_passenger2_male_button, buslayout_passenger2_female_button;
	Button buslayout_passenger3_male_button, buslayout_passenger3_female_button;
	Button buslayout_passenger4_male_button, buslayout_passenger4_female_button;
	Button buslayout_passenger5_male_button, buslayout_passenger5_female_button;
	Button buslayout_passenge6_male_button, buslayout_passenger6_female_button;

	CustomAutoCompleteView buslayout_passenger3_fname_edittext, buslayout_passenger4_fname_edittext, buslayout_passenger5_fname_edittext;
	CustomAutoCompleteView buslayout_passenger6_fname_edittext;
	EditText buslayout_passenger3_lname_edittext, buslayout_passenger3_age_edittext, buslayout_passenger4_lname_edittext, buslayout_passenger4_age_edittext;
	EditText buslayout_passenger5_lname_edittext, buslayout_passenger5_age_edittext, buslayout_passenger6_lname_edittext, buslayout_passenger6_age_edittext;

	TextView buslayout_passenger3_seatno,buslayout_passenger3_fare,buslayout_passenger3_osctext, buslayout_passenger4_seatno, buslayout_passenger4_fare ,buslayout_passenger4_osctext;
	TextView buslayout_passenger5_seatno, buslayout_passenger5_fare,buslayout_passenger5_osctext,  buslayout_passenger6_seatno, buslayout_passenger6_fare,buslayout_passenger6_osctext;
	

	private int deviceWidth;

	private Button mSeatButton;

	RelativeLayout buslayout_seats_layout;

	private int maxSeatsInZindex0Row = 0;
	private int maxSeatsInZindex1Row = 0;
	private String rowIdWithMaxSeatsInZindex0 = null;
	private String rowIdWithMaxSeatsInZindex1 = null;

	private ArrayList<String> zIndex0ColIndices = new ArrayList<String>();
	private ArrayList<String> zIndex1ColIndices = new ArrayList<String>();

	// String for passengerdata collection
	private String psg2_fname_str = "", psg2_lname_str = "", psg2_age_str = "";
	String psg2_gender_str = "M";
	private String psg3_fname_str = "", psg3_lname_str = "", psg3_age_str = "";
	String psg3_gender_str = "M";
	private String psg4_fname_str = "", psg4_lname_str = "", psg4_age_str = "";
	String psg4_gender_str = "M";
	private String psg5_fname_str = "", psg5_lname_str = "", psg5_age_str = "";
	String psg5_gender_str = "M";
	private String psg6_fname_str = "", psg6_lname_str = "", psg6_age_str = "";
	String psg6_gender_str = "M";

	//Bp_psg table data collection
	private String bp_location_str="",bp_id_str="",bp_time_str="";
	
	/**
	 * The row-2 buttons are reset to the male look with white text, and the same is done for rows
	 * 3 to 6. Row 3 to 6 text fields, seat numbers, fares and extra text are blanked. All gender
	 * strings end up empty, unlike their initial "M". Every gender button is enabled again at the
	 * end.
	 */
	protected void clearpassengersdata5() {
		buslayout_passenger2_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger2_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger2_male_button.setTextColor(getResources().getColor(
				R.color.white));
		buslayout_passenger2_female_button.setTextColor(getResources().getColor(
				R.color.black));

		// The gender is left empty even though the buttons now show the male choice. Code that
		// reads these strings must treat "" as no choice made.
		psg2_gender_str = "";
		psg2_age_str = "";
		psg2_fname_str = "";
		psg2_lname_str = "";
		buslayout_passenger3_fname_edittext.setText("");
		buslayout_passenger3_lname_edittext.setText("");
		buslayout_passenger3_age_edittext.setText("");
		buslayout_passenger3_seatno.setText("");
		buslayout_passenger3_fare.setText("");
		buslayout_passenger3_osctext.setText("");

		buslayout_passenger3_male_button
				.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger3_female_button
				.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger3_male_button.setTextColor(getResources().getColor(
				R.color.white));
		buslayout_passenger3_female_button.setTextColor(getResources().getColor(
				R.color.black));

		psg3_gender_str = "";
		psg3_age_str = "";
		psg3_fname_str = "";
		psg3_lname_str = "";

		buslayout_passenger4_fname_edittext.setText("");
		buslayout_passenger4_lname_edittext.setText("");
		buslayout_passenger4_age_edittext.setText("");
		buslayout_passenger4_seatno.setText("");
		buslayout_passenger4_fare.setText("");
		buslayout_passenger4_osctext.setText("");

		buslayout_passenger4_male_button
				.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger4_female_button
				.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger4_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger4_female_button.setTextColor(getResources().getColor(R.color.black));

		psg4_gender_str = "";
		psg4_age_str = "";
		psg4_fname_str = "";
		psg4_lname_str = "";

		buslayout_passenger5_fname_edittext.setText("");
		buslayout_passenger5_lname_edittext.setText("");
		buslayout_passenger5_age_edittext.setText("");
		buslayout_passenger5_seatno.setText("");
		buslayout_passenger5_fare.setText("");
		buslayout_passenger5_osctext.setText("");

		buslayout_passenger5_male_button
				.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger5_female_button
				.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger5_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger5_female_button.setTextColor(getResources().getColor(R.color.black));

		psg5_gender_str = "";
		psg5_age_str = "";
		psg5_fname_str = "";
		psg5_lname_str = "";
		
		buslayout_passenger6_fname_edittext.setText("");
		buslayout_passenger6_lname_edittext.setText("");
		buslayout_passenger6_age_edittext.setText("");
		buslayout_passenger6_seatno.setText("");
		buslayout_passenger6_fare.setText("");
		buslayout_passenger6_osctext.setText("");

		buslayout_passenge6_male_button
				.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger6_female_button
				.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenge6_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger6_female_button.setTextColor(getResources().getColor(R.color.black));

		psg6_gender_str = "";
		psg6_age_str = "";
		psg6_fname_str = "";
		psg6_lname_str = "";
	
		// Enable all gender buttons again

		buslayout_passenger2_male_button.setEnabled(true);
		buslayout_passenger2_female_button.setEnabled(true);
		buslayout_passenger3_male_button.setEnabled(true);
		buslayout_passenger3_female_button.setEnabled(true);
		buslayout_passenger4_male_button.setEnabled(true);
		buslayout_passenger4_female_button.setEnabled(true);
		buslayout_passenger5_male_button.setEnabled(true);
		buslayout_passenger5_female_button.setEnabled(true);
		buslayout_passenge6_male_button.setEnabled(true);
		buslayout_passenger6_female_button.setEnabled(true);

	}
	/**
	 * This shows a message in a modal dialog with no title. It can be closed only with its OK
	 * button, because back and outside taps are turned off by setCancelable(false).
	 */
	public void dialog_display(String displayvalue) {
		// The font is loaded from assets each time this is called. A missing file throws.
		Typeface tf = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");

		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setCancelable(false);

		dialog.setContentView(R.layout.popup_default_alert_ok);

		// The dialog is widened to the screen width, and its height follows the content.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		final TextView op_alert_title = (TextView) dialog.findViewById(R.id.op_alert_title);

		final TextView op_alert_meassage = (TextView) dialog.findViewById(R.id.op_alert_meassage);

		final Button op_alert_ok = (Button) dialog.findViewById(R.id.op_alert_ok);

		op_alert_title.setTypeface(tf);
		op_alert_meassage.setTypeface(tf);
		op_alert_ok.setTypeface(tf);

		op_alert_meassage.setText(displayvalue);

		op_alert_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
	/**
	 * We store all the seats data in various rows, so for display we are seting
	 * the margins and all.
	 */
	public void generateSeatlayout() {
		// Seats are grouped first by getType() (the deck, "0" or anything else) and then by
		// getOwner() (the row). LinkedHashMap keeps the order of first appearance, and that order
		// is the drawing order, so rows are expected to arrive sorted by id.
		LinkedHashMap<String, LinkedHashMap<String, ArrayList<Vehicle>>> allZindexHashMap = new LinkedHashMap<String, LinkedHashMap<String, ArrayList<Vehicle>>>();

		for (int a = 0; a < mBusLayoutlist.size(); a++) {
			String key = mBusLayoutlist.get(a).getType();

			if (allZindexHashMap.containsKey(key)) {
				// get the value linked hash map of key
				LinkedHashMap<String, ArrayList<Vehicle>> localHashMap = allZindexHashMap
						.get(key);

				// now collect all the rows one by one
				if (localHashMap.containsKey(mBusLayoutlist.get(a).getOwner())) {
					ArrayList<Vehicle> valueList = localHashMap.get(mBusLayoutlist.get(a).getOwner());
					valueList.add(mBusLayoutlist.get(a));

					// The running size of this row is reported after each add. By the end, the
					// widest row of each deck and that row's id are recorded in the maxSeats and
					// rowIdWithMaxSeats fields that the layout maths below reads.
					checkHighestNoOfSeatsInaRow(valueList.size(), key,
							mBusLayoutlist.get(a).getOwner());
					localHashMap.put(mBusLayoutlist.get(a).getOwner(),
							valueList);
					allZindexHashMap.put(key, localHashMap);

				} else {
					ArrayList<Vehicle> valueList = new ArrayList<Vehicle>();
					valueList.add(mBusLayoutlist.get(a));

					checkHighestNoOfSeatsInaRow(valueList.size(), key,
							mBusLayoutlist.get(a).getOwner());
					localHashMap.put(mBusLayoutlist.get(a).getOwner(),
							valueList);
					allZindexHashMap.put(key, localHashMap);

				}
			} else {
				LinkedHashMap<String, ArrayList<Vehicle>> localHashMap = new LinkedHashMap<String, ArrayList<Vehicle>>();

				ArrayList<Vehicle> valueList = new ArrayList<Vehicle>();
				valueList.add(mBusLayoutlist.get(a));

				checkHighestNoOfSeatsInaRow(valueList.size(), key,
						mBusLayoutlist.get(a).getOwner());
				localHashMap.put(mBusLayoutlist.get(a).getOwner(), valueList);

				allZindexHashMap.put(key, localHashMap);
			}
		}

		// The column ids of each deck's widest row are copied in, and they become the reference
		// set of columns for that deck. Every key other than "0" fills the zIndex1 list.
		for (String keyOfhashMap : allZindexHashMap.keySet()) {
			LinkedHashMap<String, ArrayList<Vehicle>> localHashMap = allZindexHashMap
					.get(keyOfhashMap);

			for (String localKeyOfhashMap : localHashMap.keySet()) {
				if (keyOfhashMap.equals("0")) {
					if (localKeyOfhashMap.equals(rowIdWithMaxSeatsInZindex0)) {
						ArrayList<Vehicle> valueList = localHashMap
								.get(localKeyOfhashMap);

						for (int r = 0; r < valueList.size(); r++) {
							zIndex0ColIndices.add(valueList.get(r).getBranch());
						}
						// Only the one recorded row per deck is collected, so the inner loop stops
						// at its first match.
						break;
					}
				} else {
					if (localKeyOfhashMap.equals(rowIdWithMaxSeatsInZindex1)) {
						ArrayList<Vehicle> valueList = localHashMap
								.get(localKeyOfhashMap);

						for (int r = 0; r < valueList.size(); r++) {
							zIndex1ColIndices.add(valueList.get(r).getBranch());
						}
						break;
					}
				}
			}
		}

		// now sort both these arrays of seats colIds
		Comparator<String> compareyByType1 = new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				if (Integer.parseInt(o1) > Integer.parseInt(o2)) {
					return 1;

				} else if (Integer.parseInt(o1) < Integer.parseInt(o2)) {
					return -1;
				} else {
					return 0;
				}
			}
		};
		Collections.sort(zIndex0ColIndices, compareyByType1);

		Comparator<String> compareyByType2 = new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				if (Integer.parseInt(o1) > Integer.parseInt(o2)) {
					return 1;

				} else if (Integer.parseInt(o1) < Integer.parseInt(o2)) {
					return -1;
				} else {
					return 0;
				}
			}
		};
		Collections.sort(zIndex1ColIndices, compareyByType2);

		//////////////////////////////////////////////////////////

		int left_right_margin = (int) getResources().getDimension(R.dimen.spacing);

		int left_right_margin1 = (int) getResources().getDimension(R.dimen.spacing1);

		int left_right_margin_half = (int) getResources().getDimension( R.dimen.margin_top);

		int left_right_margin_10dp = (int) getResources().getDimension(R.dimen.margin_5);

		int imageviewwidth = (int) getResources().getDimension(R.dimen.upperimgwidth);

		int imageviewheight = (int) getResources().getDimension(R.dimen.upperimgheight);

		RelativeLayout topLayout = null;
		RelativeLayout bottomLayout = null;

		// With a single deck key there is no upper layout. In that case topLayout stays null, and
		// any seat whose getType() parses to 1 would fail when it is added to it.
		if (allZindexHashMap.keySet().size() == 1) {
			// means single deck
			bottomLayout = new RelativeLayout(BusLayout_Activity.this);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, left_right_margin_half, 0, 0);

			bottomLayout.setPadding(0, 0, 0, left_right_margin_half * 3);

			buslayout_seats_layout.addView(bottomLayout, layoutParams);

		} else {
			topLayout = new RelativeLayout(BusLayout_Activity.this);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			// These fixed ids let the divider line sit BELOW the top deck and the lower deck sit
			// BELOW the divider. They must not clash with other view ids inside
			// buslayout_seats_layout.
			topLayout.setId(1000);
			// set the top image
			ImageView topUperImageView = new ImageView(
					BusLayout_Activity.this);
			RelativeLayout.LayoutParams topImageViewParams = new RelativeLayout.LayoutParams(
					imageviewwidth, imageviewheight);
			topImageViewParams.setMargins(left_right_margin_half - 7,
					left_right_margin_half + left_right_margin_half, 0, 0);
			topUperImageView.setBackgroundResource(R.drawable.upper);
			topLayout.addView(topUperImageView, topImageViewParams);

			buslayout_seats_layout.addView(topLayout, layoutParams);

			View view = new View(BusLayout_Activity.this);
			// A full-width line, one pixel high, separates the upper deck from the lower deck.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 1);
			params.addRule(RelativeLayout.BELOW, topLayout.getId());
			view.setBackgroundColor(getResources().getColor(R.color.gray));
			params.setMargins(0, left_right_margin_half, 0,
					left_right_margin_half);
			view.setId(1001);
			buslayout_seats_layout.addView(view, params);

			bottomLayout = new RelativeLayout(BusLayout_Activity.this);
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams1.addRule(RelativeLayout.BELOW, view.getId());
			layoutParams1.setMargins(0, left_right_margin_half, 0, 0);
			bottomLayout.setPadding(0, 0, 0, left_right_margin_half * 3);

			ImageView bottomUperImageView = new ImageView(
					BusLayout_Activity.this);
			RelativeLayout.LayoutParams bottomImageViewParams = new RelativeLayout.LayoutParams(
					imageviewwidth, imageviewheight);
			bottomImageViewParams.setMargins(left_right_margin_half - 7,
					left_right_margin_half + left_right_margin_half * 4, 0, 0);
			bottomUperImageView.setBackgroundResource(R.drawable.lower);
			bottomLayout.addView(bottomUperImageView, bottomImageViewParams);

			buslayout_seats_layout.addView(bottomLayout, layoutParams1);
		}

		// 3. now show the driver image on the bottom layout
		// driver layout
		RelativeLayout.LayoutParams driver_params = new RelativeLayout.LayoutParams(
				/*width*/left_right_margin_half * 4 - 3,/*height*/	left_right_margin_half * 4 - 3);
		driver_params.setMargins(left_right_margin_half - 5, 
									left_right_margin_half - 4, 0, 0);
		
		ImageView driverBtn = new ImageView(BusLayout_Activity.this);
		driverBtn.setBackgroundResource(R.drawable.bl_driver);
		bottomLayout.addView(driverBtn, driver_params);

		// 4. now show all the seats
		for (String keyOfhashMap : allZindexHashMap.keySet()) {
			
			String zIndex = keyOfhashMap.toString();

			LinkedHashMap<String, ArrayList<Vehicle>> localHashMap = allZindexHashMap.get(zIndex);

			// The counter starts at -1, so the first row of each deck lands on counter 0. It is
			// reset for every deck, so both decks start drawing from the top of their own layout.
			int counter = -1;
			int prevRow = -1;
			int isFirstValue = 1;

			// generate ui for this seat
			for (String localKeyOfhashMap : localHashMap.keySet()) {
				String rowId = localKeyOfhashMap.toString();
				int rowIdInt = Integer.parseInt(rowId);

				if (isFirstValue == 1) {
					isFirstValue = 0;
					prevRow = rowIdInt;
				}
				// check the difference in previous row and current row; a gap adds an empty row
				if (rowIdInt - prevRow > 1) {
					counter = counter + 1 + 1;
				} else {
					counter = counter + 1;
				}

				ArrayList<Vehicle> valueList = localHashMap.get(rowId);
				// Each row is sorted by column so seats are laid out left to right. The sort works
				// on the list held in the map, so it changes it in place.
				Collections.sort(valueList, new Comparator<Vehicle>() {

					@Override
					public int compare(Vehicle lhs, Vehicle rhs) {
						if (Integer.parseInt(lhs.getBranch()) > Integer
								.parseInt(rhs.getBranch())) {
							return 1;
						} else if (Integer.parseInt(lhs.getBranch()) < Integer
								.parseInt(rhs.getBranch())) {
							return -1;
						} else {
							return 0;
						}
					}
				});

				int divideWidthBy = 0;
				if (Integer.parseInt(zIndex) == 0) {
					// Usable width is the screen width minus twice the outer margin, the driver
					// image's left margin (half - 5) and the driver image's width (half * 4 - 3),
					// shared out over the widest row of this deck. For example, with width 1080,
					// outer margin 10, half 20: 1080 - (20 + 15 + 77) = 968, and a widest row of 4
					// seats gives 242 per column. The widest row must hold at least one seat,
					// because an integer divide by zero throws ArithmeticException.
					divideWidthBy = (deviceWidth
							- (left_right_margin_10dp * 2
									+ (left_right_margin_half - 5) + (left_right_margin_half * 4 - 3)))
							/ maxSeatsInZindex0Row;

				} else {
					divideWidthBy = (deviceWidth
							- (left_right_margin_10dp * 2
									+ (left_right_margin_half - 5) + (left_right_margin_half * 4 - 3)))
							/ maxSeatsInZindex1Row;
				}
				for (int cs = 0; cs < valueList.size(); cs++) {
					final Vehicle vehicledatavalues = valueList.get(cs);
					mSeatButton = new Button(BusLayout_Activity.this);
					RelativeLayout.LayoutParams seat_params = new RelativeLayout.LayoutParams(
							left_right_margin_half * 4,	left_right_margin_half * 4);//width,height

					// The tag carries the seat's getEngine() value, so later code can tell which
					// seat a view belongs to.
					mSeatButton.setTag(vehicledatavalues.getEngine());

					// the row id has to be numeric
					Integer.parseInt(vehicledatavalues.getOwner());
					int colId = Integer.parseInt(vehicledatavalues.getBranch());
					int busSeatStatus = Integer.parseInt(vehicledatavalues.getRegistration());
					int ladiesSeat = Integer.parseInt(vehicledatavalues.getName());
					int seatDeck = Integer.parseInt(vehicledatavalues.getType());
					int seatType = Integer.parseInt(vehicledatavalues.getCode());
					int seatOrientation = Integer.parseInt(vehicledatavalues.getFuelType());

					int leftMarginsFactorBasedOnCol = 0;
					if (valueList.size() == 1) {
						if (seatDeck == 0) {
							if (colId == (maxSeatsInZindex0Row + 1)) {
								leftMarginsFactorBasedOnCol = maxSeatsInZindex0Row - 1;
								// A lone seat whose column is one past the deck's widest row goes
								// to the last slot, (max - 1) * divideWidthBy + divideWidthBy. The
								// bracketed term is just divideWidthBy, because the seat width is
								// added and then taken away again. For example, max 4 and a width
								// of 242 give 3 * 242 + 242 = 968.
								leftMarginsFactorBasedOnCol = leftMarginsFactorBasedOnCol
										* divideWidthBy
										+ (left_right_margin_half * 4 + (divideWidthBy - left_right_margin_half * 4));//margins

							} else {
								// Every other seat is placed by the slot index that
								// getSeatPosition returns for its deck and column, shifted one
								// slot to the right. This leaves the first slot for the driver
								// image.
								leftMarginsFactorBasedOnCol = getSeatPosition(vehicledatavalues.getType(), vehicledatavalues.getBranch());
								leftMarginsFactorBasedOnCol = leftMarginsFactorBasedOnCol
										* divideWidthBy + (left_right_margin_half * 4 + (divideWidthBy - left_right_margin_half * 4));
							}
						} else {
							if (colId == (maxSeatsInZindex1Row + 1)) {
								leftMarginsFactorBasedOnCol = maxSeatsInZindex1Row - 1;
								leftMarginsFactorBasedOnCol = leftMarginsFactorBasedOnCol
										* divideWidthBy + (left_right_margin_half * 4 + (divideWidthBy - left_right_margin_half * 4));
							 
							} else {
								leftMarginsFactorBasedOnCol = getSeatPosition(vehicledatavalues.getType(), vehicledatavalues.getBranch());
								leftMarginsFactorBasedOnCol = leftMarginsFactorBasedOnCol
										* divideWidthBy + (left_right_margin_half * 4 + (divideWidthBy - left_right_margin_half * 4));
							}
						}
					} else {
						leftMarginsFactorBasedOnCol = getSeatPosition(vehicledatavalues.getType(), vehicledatavalues.getBranch());
						leftMarginsFactorBasedOnCol = leftMarginsFactorBasedOnCol
								* divideWidthBy + (left_right_margin_half * 4 + (divideWidthBy - left_right_margin_half * 4));
					}
					// Each counted row steps the seat down one seat height (half * 4). The extra
					// half is a top offset. For example, with half 20, counter 2 gives a top
					// margin of 2 * 80 + 20 = 180.
					seat_params.setMargins(leftMarginsFactorBasedOnCol,
							counter * left_right_margin_half * 4
									+ left_right_margin_half, 0, 0);

					// Deck 0 seats go on the lower layout and deck 1 seats on the upper layout. A
					// seat on any other deck gets no view.
					if (seatDeck == 0) {
						// Seat type and orientation choose the drawable. A status of 0 always
						// wins, then the ladies flag. On deck 1, a ladies seat of type 1 and
						// orientation 1 shows the unavailable image. Any other type and
						// orientation pair keeps the default button background.
						if (seatType == 1 && seatOrientation == 1) {
							if (busSeatStatus == 0) {
								mSeatButton.setBackgroundResource(R.drawable.bl_unavailable);

							} else if (ladiesSeat == 1) {
								mSeatButton.setBackgroundResource(R.drawable.bl_ladies_chair);

							} else {
								mSeatButton.setBackgroundResource(R.drawable.bl_available);

							}
						} else if (seatType == 2 && seatOrientation == 1) {
							if (busSeatStatus == 0) {
								mSeatButton.setBackgroundResource(R.drawable.bl_greybed_vertical);

							} else if (ladiesSeat == 1) {
								mSeatButton.setBackgroundResource(R.drawable.bl_ladiesbed_vertical);

							} else {
								mSeatButton.setBackgroundResource(R.drawable.bl_greenbed_vertical);

							}
						} else if (seatType == 1 && seatOrientation == 2) {
							if (busSeatStatus == 0) {
								mSeatButton.setBackgroundResource(R.drawable.bl_greybed_horizontal);

							} else if (ladiesSeat == 1) {
								mSeatButton.setBackgroundResource(R.drawable.bl_ladiesbed_horizontal);
							} else {
								mSeatButton.setBackgroundResource(R.drawable.bl_greenbed_horizontal);

							}
						}
						// bottom
						bottomLayout.addView(mSeatButton, seat_params);
					} else if (seatDeck == 1) {
						if (seatType == 1 && seatOrientation == 1) {
							if (busSeatStatus == 0) {
								mSeatButton.setBackgroundResource(R.drawable.bl_unavailable);

							} else if (ladiesSeat == 1) {
								mSeatButton.setBackgroundResource(R.drawable.bl_unavailable);

							} else {
								mSeatButton.setBackgroundResource(R.drawable.bl_available);

							}
						} else if (seatType == 2 && seatOrientation == 1) {
							if (busSeatStatus == 0) {
								mSeatButton.setBackgroundResource(R.drawable.bl_greybed_vertical);

							} else if (ladiesSeat == 1) {
								mSeatButton.setBackgroundResource(R.drawable.bl_ladiesbed_vertical);
							} else {
								mSeatButton.setBackgroundResource(R.drawable.bl_greenbed_vertical);

							}
						} else if (seatType == 1 && seatOrientation == 2) {
							if (busSeatStatus == 0) {
								mSeatButton.setBackgroundResource(R.drawable.bl_greybed_horizontal);

							} else if (ladiesSeat == 1) {
								mSeatButton.setBackgroundResource(R.drawable.bl_ladiesbed_horizontal);
							} else {
								mSeatButton.setBackgroundResource(R.drawable.bl_greenbed_horizontal);

							}
						}
						// top
						topLayout.addView(mSeatButton, seat_params);
					}

					
					mSeatButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
				}

				// The previous row is updated only after the whole row is drawn, so the gap test
				// compares consecutive row ids within one deck.
				prevRow = rowIdInt;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result from boardingpoints
		if (requestCode == 3000 && resultCode == 3001) {
			
			// Any of these extras may be null if it was not put in the result Intent.
			bp_location_str=data.getStringExtra("bp_location");
			bp_id_str=data.getStringExtra("bp_id");
			bp_time_str=data.getStringExtra("bp_time");
			
			// The text "null" and empty values fall back to the "Select" prompt, so no blank or
			// literal "null" is ever shown.
			if(bp_location_str!=null && bp_location_str.length()>0 && !bp_location_str.equals("null") && !bp_location_str.equals("")){
				buslayout_bp_edittext.setText(bp_location_str);
			}else{
				buslayout_bp_edittext.setText("Select");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The super call comes first, so the activity has already started finishing when
		// onbackmethod runs.
		super.onBackPressed();
		onbackmethod();
	}
}
