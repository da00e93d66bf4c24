/*
 * Adapter for the list of scheduled mails, whose backing list mixes ad items with
 * DataContainerMAIL records. getItemViewType splits them into two view types, so a recycled row
 * only comes back for the same kind. Ad positions are drawn by the AdPlacement itself, and every
 * other position fills a list_raw_mail row from its record. The list passed in is kept as li and
 * is also the ArrayAdapter's data, so li and the adapter always index the same items.
 */
package com.torvoLin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.DataContainers.DataContainerMAIL;
import com.five.task.R;
import com.task.nativads.AdPlacement;

import java.util.ArrayList;

public class CustomListMail extends ArrayAdapter<Object> {
    public final ArrayList<Object> li;
    private Activity context;
    SharedPreferences preferences;


    public CustomListMail(Activity context, int textViewResourceId, ArrayList<Object> li) {
        super(context, textViewResourceId, li);
        this.context = context;
        this.li = li;
        preferences=PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    @Override
    public int getViewTypeCount() {

        // Two kinds, ad and mail row; this keeps ListView from reusing a view of one kind for the
        // other.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not an AdPlacement is taken as a mail record and cast as one in
        // getView.
        return li.get(position) instanceof AdPlacement ? 0 : 1;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        if (getItemViewType(position) == 0) {
            AdPlacement adPlacement = (AdPlacement) li.get(position);
            return adPlacement.getView(v, parent);
        } else {

            View row = v;
            // A recycled row is reused as it is, and its text views are looked up again on each
            // call.
            if(row==null)
            {
                row= context.getLayoutInflater().inflate(R.layout.list_raw_mail,parent,false);
            }
            DataContainerMAIL data=(DataContainerMAIL)li.get(position);
            TextView contact_name = (TextView) row.findViewById(R.id.tvrecepient);
            TextView scheduled_date = (TextView) row.findViewById(R.id.tvscheduled_date);
            TextView scheduled_time = (TextView) row.findViewById(R.id.tvscheduled_time);
            TextView body = (TextView) row.findViewById(R.id.tvbody);
            TextView subject = (TextView) row.findViewById(R.id.tvsubject);

            // Concatenation turns each field into text, so a null field shows as the word null.
            contact_name.setText("To:"+data.recepient_dc);
            scheduled_date.setText(""+data.date_dc);
            String selectedtime =  "" + data.time_dc;
            SpannableString spannedTime = new SpannableString(selectedtime);
            // Enlarges the first five characters, the 02:05 of a time like 02:05  PM; the string
            // must have at least five characters.
            spannedTime.setSpan(new RelativeSizeSpan(1.5f), 0, 5, 0);
            scheduled_time.setText(spannedTime);
            body.setText(""+data.body_dc);
            subject.setText(""+data.subject_dc);
            return  row;
        }

    }
}
