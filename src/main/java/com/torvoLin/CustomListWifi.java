/*
 * Adapter for a list of Wi-Fi schedule entries mixed with ad items. An AdPlacement position is
 * drawn by the ad itself. Every other position is cast to DataContainerWifi and fills a
 * list_raw_wifi row with date and time, showing one of two state labels chosen from the record's
 * on and off flags. Distinct view types keep ListView from reusing an ad view for a schedule row.
 */
package com.torvoLin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.DataContainers.DataContainerWifi;
import com.five.task.R;
import com.task.nativads.AdPlacement;

import java.util.ArrayList;

public class CustomListWifi extends ArrayAdapter<Object> {
    public final ArrayList<Object> li;
    private Activity context;
    SharedPreferences preferences;

    public CustomListWifi(Activity context, int textViewResourceId, ArrayList<Object> li) {
        super(context, textViewResourceId, li);
        this.context = context;
        this.li = li;
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    @Override
    public int getViewTypeCount() {

        // Two row kinds, ad and schedule, so recycled views are only reused within a kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Non-ad elements are assumed to be DataContainerWifi records.
        return li.get(position) instanceof AdPlacement ? 0 : 1;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        if (getItemViewType(position) == 0) {
            AdPlacement adPlacement = (AdPlacement) li.get(position);
            return adPlacement.getView(v, parent);
        } else {

            View row = v;
            // Inflates a row only when nothing is recycled; the views are looked up on every call.
            if (row == null) {
                LayoutInflater inflater = context.getLayoutInflater();
                row = inflater.inflate(R.layout.list_raw_wifi, parent, false);
            }
            DataContainerWifi data = (DataContainerWifi) li.get(position);
            TextView ontime = (TextView) row.findViewById(R.id.ontime);
            TextView date = (TextView) row.findViewById(R.id.date);
            TextView tv_on_state = (TextView) row.findViewById(R.id.tv_on_state);
            TextView tv_off_state = (TextView) row.findViewById(R.id.tv_off_state);
            // A flag value of 1 selects the matching label; any other value leaves that label
            // alone.
            int bool_on = data.bool_on_dc;
            int bool_off = data.bool_off_dc;
            date.setText("" + data.date_wifi);
            String selectedtime = "" + data.timeon_wifi;
            SpannableString spannedTime = new SpannableString(selectedtime);
            // Enlarges the first five characters, the hh:mm of the time text, which must be at
            // least five characters long.
            spannedTime.setSpan(new RelativeSizeSpan(1.5f), 0, 5, 0);
            ontime.setText(spannedTime);
            if (bool_on == 1) {
                tv_on_state.setVisibility(View.VISIBLE);
                tv_off_state.setVisibility(View.GONE);
            }
            // Runs after the on check, so when both flags are 1 the off label wins. When neither
            // is 1, both labels keep the visibility the inflated or reused row already had.
            if (bool_off == 1) {
                tv_off_state.setVisibility(View.VISIBLE);
                tv_on_state.setVisibility(View.GONE);
            }
            return row;
        }

    }
}
