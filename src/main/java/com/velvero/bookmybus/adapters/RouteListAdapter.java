/*
 * Lists route stops as single text rows, labelling each with the stop name and code. Rows use
 * list_popup_item1 with the view-holder pattern: a new row gets a RouteItemHolder stored in its
 * tag, and recycled rows fetch it back instead of looking up the title view again.
 */
package com.velvero.bookmybus.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.model.Stop;

import java.util.ArrayList;

public class RouteListAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<Stop> routes = new ArrayList<Stop>();
	private LayoutInflater inflater;
	private Typeface typeface;
	public RouteListAdapter(Context context, ArrayList<Stop> items){
		this.context = context;
		this.routes = items;
		typeface = Typeface.createFromAsset(context.getAssets(), "Euphemia.ttf");
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return routes.size();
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
		RouteItemHolder holder = null;

		if (convertView == null) {
			holder = new RouteItemHolder();
			convertView = (View) inflater.inflate(R.layout.list_popup_item1,
					null);
	
			holder.titleView = (TextView) convertView
					.findViewById(R.id.list_item_title1);
			// Gravity and typeface are set only once, when the row is created, because they stay
			// on the view when it is recycled.
			holder.titleView.setGravity(Gravity.START);
			holder.titleView.setTypeface(typeface);
			
			convertView.setTag(holder);
		} else {
			holder = (RouteItemHolder) convertView.getTag();
		}

		String stopName = routes.get(position).getStopName();
		String stopCode = routes.get(position).getStopCode();
		// Both parts must be non-null, non-empty and not the text null; for example Central and
		// CTR give Central - CTR, while a missing code gives empty text, which also clears any
		// text left on a recycled row.
		if (stopName != null && !(stopName.length() <= 0) && !stopName.equals("null") && !stopName.equals("") &&
				stopCode != null && !(stopCode.length() <= 0) && !stopCode.equals("null") && !stopCode.equals(""))
			holder.titleView.setText(stopName + " - " + stopCode);
		else
			holder.titleView.setText("");
		return convertView;
	}

}
