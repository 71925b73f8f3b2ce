/*
 * Lists bus search results, one Booking per row, in the Euphemia font, recycling rows through a
 * BusViewHolder. Booking fields are read into views with other names: the booking reference is the
 * bus name, the cancel date the bus type, the customer phone the fare, the source city the arrival
 * time and the second coupon code the seat count. A sort key fixed at construction picks which
 * field is drawn in orange, and a seat count of 0 marks the row sold out.
 */
package com.velvero.bookmybus.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.model.Booking;

import java.util.ArrayList;

public class SearchResultsAdapter extends BaseAdapter {

	private ArrayList<Booking> items ;
	private Context context;
	private LayoutInflater inflater;
	private Typeface typeface;
	private String sortBy = "";
	
	public SearchResultsAdapter(Context context, ArrayList<Booking> items,String sortBy) {
		this.context = context;
		this.items = items;
		typeface = Typeface.createFromAsset(this.context.getAssets(), "Euphemia.ttf");
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.sortBy = sortBy;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 BusViewHolder viewHolder;
		 if (convertView == null) {
			 viewHolder = new BusViewHolder();
			 // Inflated without a parent, so the layout params of the XML root are not applied.
			 convertView = inflater.inflate(R.layout.list_item_booktickets, null);
			 viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.searchbuses_ll);
			 viewHolder.busName = (TextView) convertView.findViewById(R.id.list_item_booktcikets_tname);
			 viewHolder.busType = (TextView) convertView.findViewById(R.id.list_item_booktcikets_bustype);
			 viewHolder.fare = (TextView) convertView.findViewById(R.id.list_item_booktcikets_fare);
			 viewHolder.departureTime = (TextView) convertView.findViewById(R.id.list_item_booktcikets_dt);
			 viewHolder.arrivalTime = (TextView) convertView.findViewById(R.id.list_item_booktcikets_at);
			 viewHolder.seats = (TextView) convertView.findViewById(R.id.list_item_booktcikets_sa);
			
			 viewHolder.busName.setTypeface(this.typeface);
			 viewHolder.busType.setTypeface(this.typeface);
			 viewHolder.fare.setTypeface(this.typeface);
			 viewHolder.departureTime.setTypeface(this.typeface);
			 viewHolder.arrivalTime.setTypeface(this.typeface);
			 viewHolder.seats.setTypeface(this.typeface);
			 
			 // The highlight is applied only when a row is inflated; sortBy never changes, so
			 // recycled rows already carry the right color. price highlights the fare; seats and
			 // any unknown key highlight the seat count; dtime highlights the departure time; an
			 // empty, null or "null" key highlights the fare. For example, sortBy arrival colors
			 // the seat count.
			 if (sortBy != null && sortBy.length() > 0 &&
						!sortBy.equals("null") && !sortBy.equals("")) {
	             if (sortBy.equals("price")) {
	            	 viewHolder.fare.setTextColor(context.getResources().getColor(R.color.orange));
	            	 
            	}else if(sortBy.equals("seats")){
            		 viewHolder.seats.setTextColor(context.getResources().getColor(R.color.orange));
            	}else if(sortBy.equals("dtime")){
            		 viewHolder.departureTime.setTextColor(context.getResources().getColor(R.color.orange));
            	}else{
            		 viewHolder.seats.setTextColor(context.getResources().getColor(R.color.orange));
            	}
			 }else{
				 viewHolder.fare.setTextColor(context.getResources().getColor(R.color.orange));
			 }
			
			 convertView.setTag(viewHolder);
		    }
		   Booking obj = items.get(position);
		   // The holder comes from the tag for new and recycled rows alike.
		   viewHolder = (BusViewHolder) convertView.getTag();
			
			// A field whose value is null, blank or "null" is shown empty, so a recycled row does not
			// keep the text it last showed for that field.
			if (viewHolder.busName != null && obj.getBookingRef() != null && obj.getBookingRef().trim().length() > 0 &&
					!obj.getBookingRef().equals("null") && !obj.getBookingRef().equals("")) {
				// Parsed as HTML, so markup in the value is rendered, not shown as text.
				viewHolder.busName.setText(Html.fromHtml(obj.getBookingRef()));
			}else{
				viewHolder.busName.setText("");
			}
			if (viewHolder.busType != null && obj.getCancelDate() != null && obj.getCancelDate().trim().length() > 0 &&
					!obj.getCancelDate().equals("null") && !obj.getCancelDate().equals("")) {
				viewHolder.busType.setText(Html.fromHtml(obj.getCancelDate()));
			}else{
				viewHolder.busType.setText("");
			}
			if (viewHolder.fare != null && obj.getCustomerPhone() != null && obj.getCustomerPhone().trim().length() > 0 &&
					!obj.getCustomerPhone().equals("null") && !obj.getCustomerPhone().equals("")) {
				// The fare is wrapped as Rs. and /-, e.g. 450 shows Rs. 450/-.
				viewHolder.fare.setText(Html.fromHtml("Rs. "+obj.getCustomerPhone()+"/-"));
			}else{
				viewHolder.fare.setText("");
			}
			if (viewHolder.departureTime != null && obj.getDepartureTime() != null && obj.getDepartureTime().trim().length() > 0 &&
					!obj.getDepartureTime().equals("null") && !obj.getDepartureTime().equals("")) {
				// Prefixed with Dep:, as the arrival text below is prefixed with Arr:.
				viewHolder.departureTime.setText(Html.fromHtml("Dep: "+obj.getDepartureTime()));
			}else{
				viewHolder.departureTime.setText("");
			}
			if (viewHolder.arrivalTime != null && obj.getSourceCity() != null && obj.getSourceCity().trim().length() > 0 &&
					!obj.getSourceCity().equals("null") && !obj.getSourceCity().equals("")) {
				viewHolder.arrivalTime.setText(Html.fromHtml("Arr: "+obj.getSourceCity()));
			}else{
				viewHolder.arrivalTime.setText("");
			}
			// The seat field also sets the row background, and every branch sets it, so a recycled
			// row does not keep the previous row's color.
			if (viewHolder.seats != null && obj.getCouponCode2() != null && obj.getCouponCode2().trim().length() > 0 &&
					!obj.getCouponCode2().equals("null") && !obj.getCouponCode2().equals("")) {
				// Only the exact string 0 marks the bus sold out, with the zero-seats color; e.g.
				// 12 shows Seats Available: 12 on the normal selector background.
				if(obj.getCouponCode2().equals("0")){
					viewHolder.seats.setText("SOLD OUT");
					viewHolder.layout.setBackgroundColor(context.getResources().getColor(R.color.zeroseatscolor));
				}else{
					viewHolder.layout.setBackgroundResource(R.drawable.layout_selector);
					viewHolder.seats.setText(Html.fromHtml("Seats Available: "+obj.getCouponCode2()));
				}
			}else{
				viewHolder.layout.setBackgroundResource(R.drawable.layout_selector);
				viewHolder.seats.setText("");
			}
			
		return convertView;
	}
	
	

	

}
