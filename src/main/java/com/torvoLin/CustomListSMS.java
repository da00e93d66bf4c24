/*
 * Adapter for the list of scheduled text messages, where ad items and DataContainerSMS records
 * share one list. Positions holding an AdPlacement get view type 0 and are drawn by that object.
 * Every other position gets type 1 and fills a list_row_sms row with recipient, date, time and
 * message. ListView recycles views only within a type, so the two row kinds never swap views.
 */
package com.torvoLin;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.DataContainers.DataContainerSMS;
import com.five.task.R;
import com.task.nativads.AdPlacement;

import java.util.ArrayList;

public class CustomListSMS extends ArrayAdapter<Object> {
    public final ArrayList<Object> li;
    private Activity context;

    public CustomListSMS(Activity context, int textViewResourceId, ArrayList<Object> li) {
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
        // Anything that is not an AdPlacement is cast to DataContainerSMS in getView.
        return li.get(position) instanceof AdPlacement ? 0 : 1;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        if (getItemViewType(position) == 0) {
            AdPlacement adPlacement = (AdPlacement) li.get(position);
            return adPlacement.getView(v, parent);
        } else {

            View row = v;
            // A new row is inflated only when nothing is recycled; the views are found again on
            // every call.
            if(row==null)
            {
                row= context.getLayoutInflater().inflate(R.layout.list_row_sms,parent,false);
            }
            DataContainerSMS data=(DataContainerSMS)li.get(position);
            TextView contact_name = (TextView) row.findViewById(R.id.contact_name);
            TextView scheduled_date = (TextView) row.findViewById(R.id.scheduled_date);
            TextView scheduled_time = (TextView) row.findViewById(R.id.scheduled_time);
            TextView tvmsg = (TextView) row.findViewById(R.id.tvmsg);


            // Empty-string concatenation renders a null field as the text null.
            contact_name.setText("To:"+data.contact_name_dc);
            scheduled_date.setText(""+data.date_dc);
            String selectedtime =  "" + data.time_dc;
            SpannableString spannedTime = new SpannableString(selectedtime);
            // Enlarges the first five characters, the hh:mm of a time like 02:05  PM; shorter text
            // would make setSpan fail.
            spannedTime.setSpan(new RelativeSizeSpan(1.5f), 0, 5, 0);
            scheduled_time.setText(spannedTime);
            tvmsg.setText(""+data.msg_dc);
            return  row;
        }

    }
}
