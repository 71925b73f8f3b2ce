/*
 * Shows filter options as rows of a title and a checkbox; each option is a Booking with an option
 * name and a checked flag kept as a string. Rows are filled only when the filter type given at
 * construction is one of four known values, and all four fill a row the same way. getSelectedItems
 * reads the same flags to return the options marked true.
 */
package com.velvero.bookmybus.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.model.Booking;

import java.util.ArrayList;

public class OptionListAdapter extends BaseAdapter {

	private ArrayList<Booking> items = new ArrayList<Booking>();
	private Context context;
	private LayoutInflater inflater;
	private Typeface typeface;
	private String filterType = null;

	public OptionListAdapter(Context ctx, ArrayList<Booking> items,
			String filterType) {
		this.context = ctx;
		this.items = items;
		typeface = Typeface.createFromAsset(ctx.getAssets(),
				"Euphemia.ttf");
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.filterType = filterType;
	}

	/** The options whose checked flag is "true". */
	public ArrayList<Booking> getSelectedItems() {
		ArrayList<Booking> selected = new ArrayList<Booking>();
		for (Booking item : items) {
			// An exact, case-sensitive match; a null flag is skipped, not an error.
			if ("true".equals(item.getOptionChecked())) {
				selected.add(item);
			}
		}
		return selected;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns null and id 0 for every position, so callers must use the list or
		// getSelectedItems instead of these lookups.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BusFilterHolder viewHolder;
		if (convertView == null) {
			viewHolder = new BusFilterHolder();
			convertView = inflater.inflate(R.layout.list_popup_item, null);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.list_item_title);
			viewHolder.title.setTypeface(this.typeface);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox1);
			convertView.setTag(viewHolder);
			// Both branches set the checkbox tag to the current position's item, so code reading
			// the tag gets the option the row now shows, not the one it was inflated for.
			viewHolder.checkBox.setTag(items.get(position));
		}else{
			 ((BusFilterHolder) convertView.getTag()).checkBox.setTag(items.get(position));
		}
		viewHolder = (BusFilterHolder) convertView.getTag();
		// Any other type, or an empty, null or "null" one, leaves a recycled row's title and
		// checkbox as they were.
		if (filterType != null && filterType.length() > 0 && !filterType.equals("") &&
				!filterType.equals("null")){
			if(filterType.equals("bus_operator")){
				String txt = items.get(position).getOptionName();
				if(txt != null && txt.length() > 0){
					viewHolder.title.setText(txt);
				}
				// parseBoolean is true only for true in any letter case, so a null or any other
				// flag unchecks the box.
				viewHolder.checkBox.setChecked(Boolean.parseBoolean(items.get(position).getOptionChecked()));
				
			}else if(filterType.equals("bus_type")){
				String txt = items.get(position).getOptionName();
				if(txt != null && txt.length() > 0){
					viewHolder.title.setText(txt);
				}
				viewHolder.checkBox.setChecked(Boolean.parseBoolean(items.get(position).getOptionChecked()));
			}else if(filterType.equals("bus_bp")){
				String txt = items.get(position).getOptionName();
				if(txt != null && txt.length() > 0){
					viewHolder.title.setText(txt);
				}
				viewHolder.checkBox.setChecked(Boolean.parseBoolean(items.get(position).getOptionChecked()));
			}else if(filterType.equals("bus_dp")){
				String txt = items.get(position).getOptionName();
				if(txt != null && txt.length() > 0){
					viewHolder.title.setText(txt);
				}
				viewHolder.checkBox.setChecked(Boolean.parseBoolean(items.get(position).getOptionChecked()));
			}
		}
		
		return convertView;
	}

}
