/*
 * Supplies navigation menu rows from a list of MenuItem2 and inflates list_item_menu only when no
 * recycled view is given. The Euphemia typeface is loaded once in the constructor and applied to
 * every row's title. Row 0 is drawn as a logo row, and every other row is drawn as an icon plus a
 * title.
 */
package com.velvero.bookmybus.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.model.MenuItem2;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MenuItem2> items;
	private Typeface typeface;
	public MenuAdapter(Context context, ArrayList<MenuItem2> items){
		this.context = context;
		this.items = items;
		// Loaded once here rather than once per row in getView.
		typeface = Typeface.createFromAsset(this.context.getAssets(), "Euphemia.ttf");
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each row's id is its position, so the ids shift if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.list_item_menu, null);
		}

		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
		ImageView imgLogo = (ImageView) convertView.findViewById(R.id.ivLogo);
		txtTitle.setTypeface(typeface);
		// The first row shows only the logo
		if(position==0){
			// Visibility is set in both branches because a recycled view may come from the other
			// kind of row.
			imgIcon.setImageResource(items.get(position).getIconRes());
			imgLogo.setVisibility(View.VISIBLE);
			txtTitle.setVisibility(View.GONE);
			imgIcon.setVisibility(View.GONE);
		}else{
			txtTitle.setVisibility(View.VISIBLE);
			imgLogo.setVisibility(View.GONE);
			imgIcon.setVisibility(View.VISIBLE);
			imgIcon.setImageResource(items.get(position).getIconRes());
			txtTitle.setText(items.get(position).getTitle());
		}
		
		return convertView;
	}

}
