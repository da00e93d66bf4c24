/*
 * Builds the e-mail form itself, assigns every view field the inherited handlers use, and reads no
 * fragment arguments, so all fields start empty. Every click reaches this class's onClick. That
 * method blocks a save with no date or time and passes any other click to
 * UpdateEmailSchedule.onClick. cancelAlarm is overridden to do nothing.
 */
package com.torvoLin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.five.task.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

/**
 * Screen for a new e-mail reminder, on UpdateEmailSchedule's layout, pickers and save, with no old
 * schedule to replace. Saving needs a picked date and time.
 */
public class AddEmailSchedule extends UpdateEmailSchedule {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This is the parent's layout, so the view ids below match the ones the parent uses.
		View rootView = inflater.inflate(R.layout.update_email_schedule, container, false);

		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// The table is created here because this screen can save before the list screen has ever
		// run; the schema is the same as EmailScreen's.
		db = getActivity().openOrCreateDatabase("taskDB", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS mail_table(_ID INTEGER PRIMARY KEY,rec VARCHAR,sub VARCHAR,body VARCHAR,time VARCHAR,date VARCHAR,mail_mili INTEGER);");
		// Starts at the current time; the inherited pickers overwrite it.
		c = Calendar.getInstance();
		recipient = (EditText) rootView.findViewById(R.id.recipient);
		subject = (EditText) rootView.findViewById(R.id.subject);
		body = (EditText) rootView.findViewById(R.id.body);
		tvmailtime = (TextView) rootView.findViewById(R.id.tvmailtime);
		tvmailDate = (TextView) rootView.findViewById(R.id.tvmailDate);
		btnback = (ImageView) rootView.findViewById(R.id.btnback);
		btnSetSchedule = (Button) rootView.findViewById(R.id.btnSetSchedule);
		relDate = (RelativeLayout) rootView.findViewById(R.id.relDate);
		relTime = (RelativeLayout) rootView.findViewById(R.id.relTime);
		// The send-now button is hidden, so only scheduling is offered from this screen.
		rootView.findViewById(R.id.btnSendnow).setVisibility(View.GONE);

		// The listeners point at this object, so the blank check below runs before the parent sees
		// any click.
		relDate.setOnClickListener(this);
		relTime.setOnClickListener(this);
		btnSetSchedule.setOnClickListener(this);

		btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out);
				// The lookup uses the tag "AddEmailSchedule", which ListScreen.open gives because
				// that is this class's simple name.
				AddEmailSchedule fragment = (AddEmailSchedule) getFragmentManager().findFragmentByTag("AddEmailSchedule");
				fragmentTransaction.remove(fragment);
				fragmentTransaction.commit();
				getFragmentManager().popBackStack();
			}
		});
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The check applies only to the save button. An empty date or time label blocks the save,
		// while the date and time rows still reach the parent so they can be filled in.
		if (v == btnSetSchedule && (tvmailDate.getText().length() == 0 || tvmailtime.getText().length() == 0)) {
			Toast.makeText(getActivity(), "Enter all feilds", Toast.LENGTH_SHORT).show();
		} else {
			super.onClick(v);
		}
	}

	/**
	 * A new reminder replaces no row or alarm.
	 */
	@Override
	void cancelAlarm() {
	}
}
