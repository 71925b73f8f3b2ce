/*
 * Shows Passenger objects as suggestion rows, filling seven text views of one row layout from the
 * passenger at each position, all in one font. The constructor stores the list and layout resource
 * and loads the font once from assets. getView then reuses a recycled row when one is given,
 * inflates the layout otherwise, and applies the stored font and the passenger's values.
 */
package com.velvero.bookmybus.autocompletetextview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.model.Passenger;

import java.util.ArrayList;

public class DetailedSuggestionAdapter extends ArrayAdapter<Passenger>
{
    private Typeface typeface;
	private LayoutInflater inflater=null;
    final String logTag = "AutocompleteCustomArrayAdapter.java";
    private ArrayList<Passenger> items = new ArrayList<Passenger>();
    private int layoutRes;

    public DetailedSuggestionAdapter(Context context, int layoutRes, ArrayList<Passenger> items ) 
    {

            super(context,layoutRes,items);
            this.layoutRes = layoutRes;
            // getView reads rows from this list by position, not through getItem.
            this.items = items;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Loaded once here, so getView, which runs for every visible row, reuses one Typeface
            // instead of reading the asset each time.
            typeface=Typeface.createFromAsset(context.getAssets(),"Euphemia.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
           View vi=convertView;
            try
            {

                // A recycled row already holds the seven views, so only a null convertView needs
                // inflating; passing false leaves attaching the new row to the list view.
                if(convertView == null)
                    vi = inflater.inflate(layoutRes, parent, false);

                TextView name = (TextView)vi.findViewById(R.id.textViewItem);
                TextView id = (TextView)vi.findViewById(R.id.textViewItemid);
                TextView age = (TextView)vi.findViewById(R.id.textViewItemage);
                TextView sex = (TextView)vi.findViewById(R.id.textViewItemsex);
                TextView address1 = (TextView)vi.findViewById(R.id.textViewItemaddress1);
                TextView address2 = (TextView)vi.findViewById(R.id.textViewItemaddress2);
                TextView primary = (TextView)vi.findViewById(R.id.textViewprimary);
               

                name.setTypeface(typeface);
                id.setTypeface(typeface);
                age.setTypeface(typeface);
                sex.setTypeface(typeface);
                address1.setTypeface(typeface);
                address2.setTypeface(typeface);
                primary.setTypeface(typeface);
                
                // All seven texts come from the passenger at the same position; TextView shows an
                // empty text when a getter returns null.
                name.setText(items.get(position).getName());
                id.setText(items.get(position).getId());
                age.setText(items.get(position).getAge());
                sex.setText(items.get(position).getNationality());
                address1.setText(items.get(position).getAddress1());
                address2.setText(items.get(position).getAddress2());
                primary.setText(items.get(position).getPrimary());
              

            }
            catch(NullPointerException npe)
            {
                npe.printStackTrace();
            }
            catch(Exception e){  e.printStackTrace();  }
            // Returned even after an exception, such as a view id missing from the layout or a
            // position outside the list. The row then keeps whatever text and fonts were set
            // before the failing call.
            return vi;
    }
}
