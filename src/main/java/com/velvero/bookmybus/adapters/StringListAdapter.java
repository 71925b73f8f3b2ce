/*
 * Shows a list of plain strings, one per row, in the list_popup_item1 layout with the Euphemia
 * typeface. New rows store a PopupItemHolder in their tag, so recycled rows reuse the cached title
 * view.
 */
package com.velvero.bookmybus.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvero.bookmybus.R;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<String> items = new ArrayList<String>();
	private LayoutInflater inflater;
	private Typeface typeface;
	public StringListAdapter(Context context, ArrayList<String> items){
		this.context = context;
		// Keeps the caller's list itself, so getCount follows changes made to it.
		this.items = items;
		typeface = Typeface.createFromAsset(context.getAssets(), "Euphemia.ttf");
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopupItemHolder holder = null;

		if (convertView == null) {
			holder = new PopupItemHolder();
			convertView = (View) inflater.inflate(R.layout.list_popup_item1,
					null);
	
			holder.titleView = (TextView) convertView
					.findViewById(R.id.list_item_title1);
			// Set once at creation, since it stays on the view when the row is recycled.
			holder.titleView.setTypeface(typeface);
			
			convertView.setTag(holder);
		} else {
			holder = (PopupItemHolder) convertView.getTag();
		}

		String busName = items.get(position);
		// Only a non-null, non-empty entry is written to the row's title.
		if (busName != null && !(busName.length() <= 0))
			holder.titleView.setText(busName==null?"": busName);

		return convertView;
	}

}
