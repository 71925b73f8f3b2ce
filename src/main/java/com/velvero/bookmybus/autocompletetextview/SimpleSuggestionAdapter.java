/*
 * Shows Suggestion objects as single-line rows, putting each suggestion's label in one text view
 * drawn in a font loaded once from assets. Only the label is displayed; the value field is not
 * read here.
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

import java.util.ArrayList;

public class SimpleSuggestionAdapter extends ArrayAdapter<Suggestion>
{
    private Typeface typeface;
	private LayoutInflater inflater=null;
    final String logTag = "AutocompleteCustomArrayAdapter.java";
    private ArrayList<Suggestion> items = new ArrayList<Suggestion>();
    private int layoutRes;

    public SimpleSuggestionAdapter(Context context, int layoutRes, ArrayList<Suggestion> items ) 
    {

            super(context,layoutRes,items);
            this.layoutRes = layoutRes;
            this.items = items;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            typeface=Typeface.createFromAsset(context.getAssets(),"Euphemia.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
           View vi=convertView;
            try
            {

                // Inflates only when no recycled row is given; a recycled row already contains the
                // text view with this id.
                if(convertView == null)
                    vi = inflater.inflate(layoutRes, parent, false);

                TextView name = (TextView)vi.findViewById(R.id.textViewItem);
                // Reads the label straight from the public field of the item at this position in
                // the list handed to the constructor.
                name.setText(items.get(position).label);
                name.setTypeface(typeface);
               

            }
            catch(NullPointerException npe)
            {
                npe.printStackTrace();
            }
            catch(Exception e){  e.printStackTrace();  }
            return vi;
    }
}
