/*
 * Feeds a list view with one row per Booking, showing its remarks as the name text and its coupon
 * code as the time text, both parsed as HTML and drawn in the Euphemia font. Rows are recycled
 * through a BoardingPointHolder stored in each view's tag.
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
import com.velvero.bookmybus.model.Booking;

import java.util.ArrayList;

public class BoardingPointAdapter extends BaseAdapter{

	private ArrayList<Booking> items;
	private Context context;
	private LayoutInflater inflater;
	private Typeface typeface;
	
	public BoardingPointAdapter (Context ctx,ArrayList<Booking> items)
	{
		this.context = ctx;
		this.items = items;
		// Loaded once per adapter and applied only when a row is first inflated; recycled rows
		// keep it.
		this.typeface = Typeface.createFromAsset(context.getAssets(), "Euphemia.ttf");
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 BoardingPointHolder viewHolder;
		 if (convertView == null) {
			 viewHolder = new BoardingPointHolder();
			 // Inflated without a parent, so the layout params of the XML root are not applied.
			 convertView = inflater.inflate(R.layout.list_item_boadringpoints, null);
			 viewHolder.nameView = (TextView) convertView.findViewById(R.id.list_item_bp_name);
			 viewHolder.timeView = (TextView) convertView.findViewById(R.id.list_item_bp_time);
			
			 viewHolder.nameView.setTypeface(this.typeface);
			 viewHolder.timeView.setTypeface(this.typeface);
			 convertView.setTag(viewHolder);
		    }
		   Booking obj = items.get(position);
		   viewHolder = (BoardingPointHolder) convertView.getTag();
		
		   // A null, blank or literal "null" value empties the field, so a recycled row shows no
		   // stale text.
		   if (viewHolder.nameView != null && obj.getRemarks() != null && obj.getRemarks().trim().length() > 0 &&
					!obj.getRemarks().equals("null") && !obj.getRemarks().equals("")) {
				viewHolder.nameView.setText(Html.fromHtml(obj.getRemarks()));
			}else{
				viewHolder.nameView.setText("");
			}
		   if (viewHolder.timeView != null && obj.getCouponCode() != null && obj.getCouponCode().trim().length() > 0 &&
					!obj.getCouponCode().equals("null") && !obj.getCouponCode().equals("")) {
				viewHolder.timeView.setText(Html.fromHtml(obj.getCouponCode()));
			}else{
				viewHolder.timeView.setText("");
			}
		
		
		return convertView;
	}

}
