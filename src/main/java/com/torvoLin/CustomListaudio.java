/*
 * Adapter for a list of audio schedule entries mixed with ad items. Positions holding an
 * AdPlacement are drawn by that object. Other positions are cast to DataContainerAudio and fill a
 * list_raw_audio row with date, time and one of two state labels chosen by the record's on and off
 * flags. getItemViewType keeps the two kinds apart so a recycled view only returns for the same
 * kind.
 */
package com.torvoLin;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.DataContainers.DataContainerAudio;
import com.five.task.R;
import com.task.nativads.AdPlacement;

import java.util.ArrayList;

public class CustomListaudio extends ArrayAdapter<Object> {
    public final ArrayList<Object> li;
    private Activity context;

    public CustomListaudio(Activity context, int textViewResourceId, ArrayList<Object> li) {
        super(context, textViewResourceId, li);
        this.context = context;
        this.li = li;

    }

    @Override
    public int getViewTypeCount() {

        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every element that is not an AdPlacement is cast to DataContainerAudio in getView.
        return li.get(position) instanceof AdPlacement ? 0 : 1;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        if (getItemViewType(position) == 0) {
            AdPlacement adPlacement = (AdPlacement) li.get(position);
            return adPlacement.getView(v, parent);
        } else {


            View row = v;
            if (row == null) {
                // With a null parent, the attach flag has no effect and the inflated row itself is
                // returned.
                row = context.getLayoutInflater().inflate(R.layout.list_raw_audio, null, true);
            }
            DataContainerAudio data = (DataContainerAudio) li.get(position);
            TextView ontime = (TextView) row.findViewById(R.id.ontime);
            TextView date = (TextView) row.findViewById(R.id.date);
            TextView tv_on_state = (TextView) row.findViewById(R.id.tv_on_state);
            TextView tv_off_state = (TextView) row.findViewById(R.id.tv_off_state);
            // A value of 1 in either flag shows its label and hides the other.
            int bool_on = data.bool_audio_on_dc;
            int bool_off = data.bool_audio_off_dc;
            date.setText("" + data.date_audio);
            String selectedtime = "" + data.timeon_audio;
            SpannableString spannedTime = new SpannableString(selectedtime);
            // Enlarges the first five characters, the hh:mm of the time text; the text needs at
            // least five characters.
            spannedTime.setSpan(new RelativeSizeSpan(1.5f), 0, 5, 0);
            ontime.setText(spannedTime);
            if (bool_on == 1) {
                tv_on_state.setVisibility(View.VISIBLE);
                tv_off_state.setVisibility(View.GONE);
            }
            // Checked after the on flag, so the off label wins when both are 1; with neither set,
            // the labels keep their previous visibility.
            if (bool_off == 1) {
                tv_off_state.setVisibility(View.VISIBLE);
                tv_on_state.setVisibility(View.GONE);
            }

            return row;
        }

    }
}
