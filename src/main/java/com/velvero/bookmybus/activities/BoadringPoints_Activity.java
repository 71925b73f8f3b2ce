/*
 * Shows the boarding points passed in by the launching screen and hands the chosen one back to it.
 * onCreate reads a JSON array string from the intent extras, and getboardingPoints turns each
 * element into a Booking whose remarks, agent name and coupon code fields carry the location, id
 * and time. The filled list feeds a BoardingPointAdapter and is indexed by row position when an
 * item is tapped. Tapping a point finishes with result code 3001 and that point's extras; the back
 * arrow finishes with 565 and an empty intent.
 */
package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velvero.bookmybus.R;
import com.velvero.bookmybus.adapters.BoardingPointAdapter;
import com.velvero.bookmybus.model.Booking;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoadringPoints_Activity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ArrayList<Booking> boardingPoints_arraylist = new ArrayList<Booking>();
    private Button bpoints_backarrow;
    private TextView bpoints_title_text;
    private Typeface fontEuphemia;
    private ListView bpoints_list;
    private String boardingPoints_str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boardingpoints);
        // Records a screen view hit for this screen each time it is created.
        Tracker t = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
        t.setScreenName("Android-BoardingPointsList Screen");
        t.send(new HitBuilders.AppViewBuilder().build());

        // The launching intent must carry extras, and the boarding points arrive as one JSON array
        // string under boardingPoints.
        boardingPoints_str = getIntent().getExtras().getString("boardingPoints");
        fontEuphemia = Typeface.createFromAsset(this.getAssets(), "Euphemia.ttf");
        bpoints_backarrow = (Button) findViewById(R.id.bpoints_backarrow);
        bpoints_title_text = (TextView) findViewById(R.id.bpoints_title_text);
        bpoints_list = (ListView) findViewById(R.id.bpoints_list);
        bpoints_backarrow.setTypeface(fontEuphemia);
        bpoints_title_text.setTypeface(fontEuphemia);

        bpoints_backarrow.setOnClickListener(this);
        bpoints_list.setOnItemClickListener(this);
        // Parsing is skipped for null, empty or the literal text null, which leaves the list
        // without an adapter.
        if (boardingPoints_str != null && boardingPoints_str.length() > 0 && !boardingPoints_str.equals("null") && !boardingPoints_str.equals(""))
            getboardingPoints(boardingPoints_str);
    }

    /**
     * Appends to boardingPoints_arraylist; a missing location, id or time key in any element
     * throws JSONException, which jumps past the adapter setup so nothing is shown.
     */
    private void getboardingPoints(String str) {
        JSONArray arr;
        try {
            arr = new JSONArray(str);
            if (arr != null && arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    String remarks = obj.getString("location");
                    String totalFares = obj.getString("id");
                    String boardingTime = obj.getString("time");

                    Booking item = new Booking();
                    item.setRemarks(remarks);// Location
                    item.setAgentName(totalFares);// ID
                    item.setCouponCode(boardingTime);// Boarding Time

                    boardingPoints_arraylist.add(item);
                }

                // The adapter shares this list, so a row's position indexes the same Booking that
                // onItemClick reads.
                if (boardingPoints_arraylist != null && boardingPoints_arraylist.size() > 0) {
                    BoardingPointAdapter adapter = new BoardingPointAdapter(BoadringPoints_Activity.this, boardingPoints_arraylist);
                    bpoints_list.setAdapter(adapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == bpoints_backarrow) {
            // The back arrow closes with result code 565 and no data.
            setResult(565, (new Intent()));
            finish();
            // Called after finish so the closing screen slides out with the left_in and right_out
            // animations.
            this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long id) {
        if (boardingPoints_arraylist != null && boardingPoints_arraylist.size() > 0) {
            Intent intent = new Intent(BoadringPoints_Activity.this, BusLayout_Activity.class);
            intent.putExtra("bp_location", boardingPoints_arraylist.get(position).getRemarks());
            intent.putExtra("bp_time", boardingPoints_arraylist.get(position).getCouponCode());
            intent.putExtra("bp_id", boardingPoints_arraylist.get(position).getAgentName());
            // The tapped point goes back as bp_location, bp_time and bp_id, read from the fields
            // getboardingPoints stored them in.
            setResult(3001, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
