/*
 * Extends the SMS add screen, keeps its views, database and Calendar, and fills them from the
 * entry chosen in the passed list. The back button removes this fragment by its tag and pops the
 * stack. A save that passes the blank checks first deletes the old sms_table row and cancels its
 * alarm, then lets Addsmschedule.onClick carry out the save.
 */
package com.torvoLin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DataContainers.DataContainerSMS;
import com.five.task.R;

import java.util.ArrayList;

/**
 * Screen for editing one scheduled SMS, on Addsmschedule's layout and pickers. The list arrives in
 * "data" and the index in "data1". Scheduling replaces the old row and alarm under a new id.
 */
public class UpdateSMSschedule extends Addsmschedule {

	int position;
	ArrayList<DataContainerSMS> li = new ArrayList<DataContainerSMS>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent creates the views, db and c that the lines below fill in.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		Bundle b1 = getArguments();
		position = b1.getInt("data1");
		// This is an unchecked cast; the list must hold DataContainerSMS at the given position.
		li = (ArrayList<DataContainerSMS>) b1.getSerializable("data");
		DataContainerSMS data = li.get(position);

		// The contact keeps its name and number until another one is picked, and c its send time
		// until the pickers change it.
		contactNumber = data.contact_number_dc;
		toRecipient.setText(data.contact_name_dc);
		etmsgBody.setText(data.msg_dc);
		SpannableString ss1 = new SpannableString(data.date_dc);
		// The spans enlarge the first two characters of the date and the first five of the time.
		// The stored strings must be at least that long, or setSpan throws.
		ss1.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0);
		tvSMSDate.setText(ss1);
		SpannableString ss2 = new SpannableString(data.time_dc);
		ss2.setSpan(new RelativeSizeSpan(1.5f), 0, 5, 0);
		tvSMStime.setText(ss2);
		c.setTimeInMillis(data.sms_mili_dc);

		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out);
				UpdateSMSschedule fragment = (UpdateSMSschedule) getFragmentManager().findFragmentByTag("UpdateSMSschedule");
				fragmentTransaction.remove(fragment);
				fragmentTransaction.commit();
				getFragmentManager().popBackStack();
			}
		});
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Only a save that passes Addsmschedule's blank checks replaces the old schedule.
		if (v == btnSetSchedule && toRecipient.getText().length() != 0 && contactNumber.length() != 0
				&& etmsgBody.getText().length() != 0) {
			// Cancelling comes before super.onClick, so the old row and alarm are gone before the
			// new schedule is written. A save that fails the blank checks removes nothing.
			cancelAlarm();
		}
		super.onClick(v);
	}

	private void cancelAlarm() {
		String[] dpid = {li.get(position).id_prf};
		// The row id doubles as the alarm's request code. A non-numeric id throws here, before
		// anything is deleted.
		int pid = Integer.parseInt(dpid[0]);
		db.delete("sms_table", "_ID=?", dpid);

		AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(getActivity(), MyBroadcastReceiver.class);
		intent.setAction("com.task.action.SMS_SEND");
		// cancel only matches an alarm set with the same request code and an equal intent, meaning
		// the same action and receiver class.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), pid, intent, 0);
		alarmManager.cancel(pendingIntent);
	}
}
