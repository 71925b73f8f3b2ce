/*
 * Shows one row per Ticket in the Euphemia font, reusing inflated rows through a BookingViewHolder
 * kept in each view's tag. Ticket fields go into views whose ids differ from them: payment fills
 * the name view, coupon the date view, seat count the seat-type view, route-to the time view,
 * operator and phone the city view, and status the PNR view. The status view shows a booking state
 * derived from the notes and net-amount fields.
 */
package com.velvero.bookmybus.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.model.Ticket;

import java.util.ArrayList;

public class BookingAdapter extends BaseAdapter {

	/**
	 * The empty initial list is replaced by the constructor's list, which is kept by reference, so
	 * the rows show the caller's later edits to it.
	 */
	private ArrayList<Ticket> bookings = new ArrayList<Ticket>();
	private Context context;
	private LayoutInflater inflater;
	private Typeface typeface;

	public BookingAdapter(Context ctx, ArrayList<Ticket> list) {
		this.context = ctx;
		this.bookings = list;
		// Created once per adapter; each view gets it only when its row is first inflated.
		typeface = Typeface.createFromAsset(this.context.getAssets(),
				"Euphemia.ttf");
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return bookings.size();
	}

	@Override
	public Object getItem(int position) {
		return bookings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookingViewHolder viewHolder;
		// Views are looked up and styled only for a new row; a recycled row already carries its
		// holder.
		if (convertView == null) {
			viewHolder = new BookingViewHolder();
			convertView = inflater.inflate(R.layout.list_item_bookings, null);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.list_item_bookings_name);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.list_item_bookings_date);
			viewHolder.seatType = (TextView) convertView
					.findViewById(R.id.list_item_bookings_seattype);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.list_item_bookings_time);
			viewHolder.city = (TextView) convertView
					.findViewById(R.id.list_item_bookings_city);
			viewHolder.departure = (TextView) convertView
					.findViewById(R.id.list_item_bookings_dep);
			viewHolder.ticketNo = (TextView) convertView
					.findViewById(R.id.list_item_bookings_ticketno);
			viewHolder.status = (TextView) convertView
					.findViewById(R.id.list_item_bookings_text);

			viewHolder.name.setTypeface(this.typeface);
			viewHolder.date.setTypeface(this.typeface);
			viewHolder.seatType.setTypeface(this.typeface);
			viewHolder.time.setTypeface(this.typeface);
			viewHolder.city.setTypeface(this.typeface);
			viewHolder.departure.setTypeface(this.typeface);
			viewHolder.ticketNo.setTypeface(this.typeface);
			viewHolder.status.setTypeface(this.typeface);

			convertView.setTag(viewHolder);
		}
		Ticket obj = bookings.get(position);
		// The tag set at inflation supplies the holder for new and recycled rows alike.
		viewHolder = (BookingViewHolder) convertView.getTag();

		// A null, blank or "null" value clears the recycled row's previous
		// text.
		if (viewHolder.name != null && obj.getPayment() != null
				&& obj.getPayment().trim().length() > 0 && !obj.getPayment().equals("null")
				&& !obj.getPayment().equals("")) {
			viewHolder.name.setText(Html.fromHtml(obj.getPayment()));
		} else if (viewHolder.name != null) {
			viewHolder.name.setText("");
		}
		if (viewHolder.date != null && obj.getCoupon() != null
				&& obj.getCoupon().trim().length() > 0 && !obj.getCoupon().equals("null")
				&& !obj.getCoupon().equals("")) {
			viewHolder.date.setText(Html.fromHtml(obj.getCoupon()));
		} else if (viewHolder.date != null) {
			viewHolder.date.setText("");
		}
		if (viewHolder.seatType != null && obj.getSeatCount() != null
				&& obj.getSeatCount().trim().length() > 0 && !obj.getSeatCount().equals("null")
				&& !obj.getSeatCount().equals("")) {
			viewHolder.seatType.setText(Html.fromHtml(obj.getSeatCount()));
		} else if (viewHolder.seatType != null) {
			viewHolder.seatType.setText("");
		}
		if (viewHolder.time != null && obj.getRouteTo() != null
				&& obj.getRouteTo().trim().length() > 0 && !obj.getRouteTo().equals("null")
				&& !obj.getRouteTo().equals("")) {
			viewHolder.time.setText(Html.fromHtml(obj.getRouteTo()));
		} else if (viewHolder.time != null) {
			viewHolder.time.setText("");
		}
		if (viewHolder.city != null && obj.getOperator() != null
				&& obj.getOperator().trim().length() > 0 && !obj.getOperator().equals("null")
				&& !obj.getOperator().equals("")) {
			// Text is the operator, a spaced dash, then the phone, e.g. operator A with phone 123
			// shows A - 123. Only the operator is checked, so the phone is appended as it is.
			viewHolder.city
					.setText(Html.fromHtml(obj.getOperator() + " - " + obj.getPhone()));
		} else if (viewHolder.city != null) {
			viewHolder.city.setText("");
		}

		if (viewHolder.ticketNo != null && obj.getStatus() != null
				&& obj.getStatus().trim().length() > 0 && !obj.getStatus().equals("null")
				&& !obj.getStatus().equals("")) {
			// The status value is shown with a PNR prefix, e.g. ABC12 becomes PNR : ABC12.
			viewHolder.ticketNo.setText(Html.fromHtml("PNR : " + obj.getStatus()));
		} else if (viewHolder.ticketNo != null) {
			viewHolder.ticketNo.setText("");
		}

		// The notes value decides how the net amount is shown. Current shows CONFIRMED in green
		// only when the net amount is CONFIRMED. History shows TRAVELLED in blue for CONFIRMED,
		// and any other net amount, e.g. CANCELLED, as it is in red. Other notes values leave the
		// status view unchanged.
		if (obj.getNotes() != null && obj.getNotes().trim().length() > 0
				&& !obj.getNotes().equals("null") && !obj.getNotes().equals("")) {

			if (obj.getNotes().equals("Current")) {

				if (viewHolder.status != null && obj.getNetAmount() != null
						&& obj.getNetAmount().trim().length() > 0
						&& !obj.getNetAmount().equals("null") && !obj.getNetAmount().equals("")) {
					if (obj.getNetAmount().equals("CONFIRMED")) {
						viewHolder.status.setText(Html.fromHtml("CONFIRMED"));
						// Colors come from the app's color resources, through the context passed
						// to the constructor.
						viewHolder.status.setTextColor(context.getResources()
								.getColor(R.color.green));
					}
				}
			} else if (obj.getNotes().equals("History")) {

				if (viewHolder.status != null && obj.getNetAmount() != null
						&& obj.getNetAmount().trim().length() > 0
						&& !obj.getNetAmount().equals("null") && !obj.getNetAmount().equals("")) {
					if (obj.getNetAmount().equals("CONFIRMED")) {
						viewHolder.status.setText(Html.fromHtml("TRAVELLED"));
						viewHolder.status.setTextColor(context.getResources()
								.getColor(R.color.blue2));
					} else {

						viewHolder.status.setText(Html.fromHtml(obj.getNetAmount()));
						viewHolder.status.setTextColor(context.getResources()
								.getColor(R.color.red));
					}
				}

			}
		}

		return convertView;
	}

}
