/*
 * Edits one saved audio-mode schedule in a fragment: it reads the selected entry from its
 * arguments, shows its date, time, on/off mode and repeat setting, and lets the user change them.
 * The date and time dialogs write into the shared calendar fields and labels. The on/off and
 * repeat icons flip the togl_on and audio_reapit_off flags. Saving first deletes the old row and
 * cancels its alarm, then schedules a new AlarmManager broadcast and inserts a new row in
 * audio_table. The database opened in onCreateView is closed in onDestroyView, so the save handler
 * relies on the view still existing.
 */
package com.torvoLin;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.DataContainers.DataContainerAudio;
import com.five.task.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Handles all its own clicks through one onClick method that branches on which view was tapped;
 * only the back button has its own listener.
 */
public class UpdateUserProfileSchedule extends Fragment implements View.OnClickListener {
	SharedPreferences preferences;
	Calendar c;
	TextView tvOntime, tvdate, tvOfftime, btntimeon;
	RelativeLayout relDate, relTo;
	/**
	 * The icons come in pairs, and the click handlers keep exactly one icon of each pair visible
	 * so it reflects the current flag.
	 */
	ImageView btnback, iv_audio_off, iv_audio_on, iv_audio_reapit_off_u,
			iv_audio_reapit_on_u;
	Button btnSetSchedule, btnDate, btntimeoff;
	// Calendar objects for the alarms
	Calendar cal_audio_on,cal_audio_off;
	// flags and booleans
	int mYear, mMonth, mDay;
	int mHour, mMinute;
	/**
	 * Integer 1/0 flags that are stored as is in the bool_on, bool_off and bool_rptoff columns; on
	 * save, exactly one of bool_on and bool_off is set to 1.
	 */
	int bool_on = 0, bool_off = 0, bool_rptoff = 0;
	/**
	 * togl_on true selects the AUDIO_GENRAL action when saving, false selects AUDIO_SILENT;
	 * pickAccepted is cleared by a dialog's Cancel button.
	 */
	Boolean pickAccepted=true,togl_on=true,togl_off=false;
    /**
     * When true, saving schedules a daily repeating alarm and stores bool_rptoff as 1; when false,
     * it schedules a single alarm and stores 0.
     */
    Boolean audio_reapit_off=true;
	
	SQLiteDatabase db;
	
	/**
	 * The selected entry's stored key as text; cancelAlarm parses the same value from li to find
	 * the old row and alarm.
	 */
	String id;
	int position;
	
	/**
	 * Replaced in onCreateView by the list passed in the arguments under "data"; only the element
	 * at position is used.
	 */
	ArrayList<DataContainerAudio> li = new ArrayList<DataContainerAudio>();
	
	public UpdateUserProfileSchedule() {
	}

	public static UpdateUserProfileSchedule newInstance() {
		UpdateUserProfileSchedule fragment = new UpdateUserProfileSchedule();

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reads its arguments without a null check, so the caller must supply a Bundle with "data"
		// and "data1".
		View rootView = inflater.inflate(R.layout.user_profile_updated,
				container, false);
		
		AdView mAdView = (AdView)rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
		
		
		iv_audio_on = (ImageView)rootView.findViewById(R.id.iv_wifi_on);
		iv_audio_off = (ImageView)rootView.findViewById(R.id.iv_wifi_off);
		iv_audio_reapit_on_u = (ImageView) rootView.findViewById(R.id.iv_audio_reapit_on_u);
		iv_audio_reapit_off_u = (ImageView) rootView.findViewById(R.id.iv_audio_reapit_off_u);
		cal_audio_on=Calendar.getInstance();
		cal_audio_off=Calendar.getInstance();
		btnback = (ImageView) rootView.findViewById(R.id.btnback);
		tvOntime = (TextView) rootView.findViewById(R.id.tvOntime);
		tvdate = (TextView) rootView.findViewById(R.id.tvdate);
		btntimeon = (TextView) rootView.findViewById(R.id.btntimeon);
		
		relDate = (RelativeLayout) rootView.findViewById(R.id.relDate);
		relTo = (RelativeLayout) rootView.findViewById(R.id.relTo);
		btnSetSchedule = (Button) rootView.findViewById(R.id.btnSetSchedule);
		c = Calendar.getInstance();

		
		//Open Database
		
				db = getActivity().openOrCreateDatabase("taskDB",Context.MODE_PRIVATE,null);
				// Creates the table only if it is missing, so existing rows survive and the insert
				// on save has a target.
				db.execSQL("CREATE TABLE IF NOT EXISTS audio_table(_IDaudio INTEGER PRIMARY KEY,Datewifi VARCHAR,Timeon VARCHAR,cal_audio_on INTEGER,bool_on INTEGER,bool_off INTEGER,bool_rptoff INTEGER);");

				//get the values from arraylist
		
		Bundle b1 = getArguments();
		// Index into the passed list; an index outside the list makes the li.get calls below
		// throw.
		position = b1.getInt("data1");

		li = (ArrayList<DataContainerAudio>) b1.getSerializable("data");
		id = li.get(position).id_audio;

		// Timeon time
		String selectedtime = li.get(position).timeon_audio;
		SpannableString ss2 = new SpannableString(selectedtime);
		// Enlarges the first five characters, the "hh:mm" part of a stored time such as "03:15
		// PM".
		ss2.setSpan(new RelativeSizeSpan(1.5f), 0, 5, 0); // set size
		tvOntime.setText(ss2);

		// date
		String selecteddate = li.get(position).date_audio;
		SpannableString ss1 = new SpannableString(selecteddate);
		// Enlarges the first two characters, the day number when it has two digits, as in "17  Mar
		// 2024".
		ss1.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0); // set size
		tvdate.setText(ss1);

		// calender values
		cal_audio_on.setTimeInMillis(li.get(position).cal_audio_on);

		// booleans values
		
		bool_on=li.get(position).bool_audio_on_dc;
		// The stored flags pick the starting mode; if both bool_on and bool_off are 1, the off
		// block runs second and wins.
		bool_off=li.get(position).bool_audio_off_dc;
		bool_rptoff=li.get(position).bool_rptoff_audio_dc;
		
		// If neither flag is 1, togl_on keeps its default of true and the icons keep their layout
		// visibility.
		if (bool_on == 1) {
			togl_on = true;
			iv_audio_on.setVisibility(View.VISIBLE);
			iv_audio_off.setVisibility(View.GONE);
			btntimeon.setText("Select On Time");
		}
		if (bool_off == 1) {
			togl_on = false;
			iv_audio_off.setVisibility(View.VISIBLE);
			iv_audio_on.setVisibility(View.GONE);
			btntimeon.setText("Select Off Time");
		}
		// Any bool_rptoff value other than 1 is treated as a one-shot alarm.
		if (bool_rptoff == 1) {
			iv_audio_reapit_off_u.setVisibility(View.VISIBLE);
			iv_audio_reapit_on_u.setVisibility(View.GONE);
		    audio_reapit_off=true;
		} else {
			iv_audio_reapit_on_u.setVisibility(View.VISIBLE);
			iv_audio_reapit_off_u.setVisibility(View.GONE);
			audio_reapit_off=false;
		}
		
		
		
		
		
		iv_audio_on.setOnClickListener(this);
		iv_audio_off.setOnClickListener(this);	
		relDate.setOnClickListener(this);
		relTo.setOnClickListener(this);
		btnSetSchedule.setOnClickListener(this);
		iv_audio_reapit_off_u.setOnClickListener(this);
		iv_audio_reapit_on_u.setOnClickListener(this);
		
		

		// Closes this screen by removing itself and popping the back stack.
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
                 fragmentTransaction.setCustomAnimations (R.anim.back_slide_in, R.anim.back_slide_out);
				 // Looks the fragment up by its tag, so it must have been added with the tag
				 // "UpdateUserProfileSchedule".
				 UpdateUserProfileSchedule fragment=(UpdateUserProfileSchedule) getFragmentManager().findFragmentByTag("UpdateUserProfileSchedule");
				 fragmentTransaction.remove(fragment);
				 fragmentTransaction.commit();
				 getFragmentManager().popBackStack();
			}
		});

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the openOrCreateDatabase call in onCreateView.
		db.close();
	}

	@Override
	public void onClick(View v) {
		if (v == relTo) {
			// relTo opens the date picker with today's date from c as its default.
			pickAccepted = true;
			// Get Current Date
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog dpd = new DatePickerDialog(getActivity(),
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

							// Only updates the state while the pick is still accepted.
							if (pickAccepted) {
								cal_audio_on.add(Calendar.DATE, 0);
								cal_audio_off.add(Calendar.DATE, 0);
								String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
										"Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
								String mon = MONTHS[monthOfYear];
								String selecteddate = dayOfMonth+"  "+mon+" "+year;
								// values
								SpannableString ss1 = new SpannableString(selecteddate);
								ss1.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0); // set size
								tvdate.setText(ss1);
								// calender values
								c.setTimeInMillis(System.currentTimeMillis());
								// Only year, month and day change; the hour and minute already set
								// by the time picker are kept.
								cal_audio_on.set(Calendar.YEAR, year);
								cal_audio_off.set(Calendar.YEAR, year);
								cal_audio_on.set(Calendar.MONTH, monthOfYear);
								cal_audio_off.set(Calendar.MONTH, monthOfYear);
								cal_audio_on.set(Calendar.DAY_OF_MONTH,
										dayOfMonth);
								cal_audio_off.set(Calendar.DAY_OF_MONTH,
										dayOfMonth);
							}

						}

					}, mYear, mMonth, mDay);

			dpd.show();
		} else if (v == relDate) {
			// relDate opens the time picker for the single alarm time. It sets cal_audio_on in
			// both on and off modes, because saving schedules either action at that time.
			pickAccepted = true;
			// Current time
			mHour = c.get(Calendar.HOUR_OF_DAY);
			mMinute = c.get(Calendar.MINUTE);
			
			TimePickerDialog tpd = new TimePickerDialog(getActivity(),
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							// Cancel clears pickAccepted, so a later onTimeSet call leaves the
							// calendar and the label unchanged.
							if (pickAccepted) {
								cal_audio_on.set(Calendar.SECOND, 0);
								cal_audio_on.set(Calendar.MINUTE, minute);
								// The 24-hour value goes into the 12-hour HOUR field with AM, and
								// the lenient Calendar carries over. For example, 15 gives 3 PM,
								// and 12 gives noon with HOUR 0 and PM.
								cal_audio_on.set(Calendar.HOUR, hourOfDay);
								cal_audio_on.set(Calendar.AM_PM, Calendar.AM);
								String am_pm, hours, minutes;

								if (cal_audio_on.get(Calendar.AM_PM) == Calendar.AM) {
									am_pm = "AM";
								} else {
									am_pm = "PM";
								}
								// Pads single-digit hours, so an hour of 3 shows as "03".
								if (cal_audio_on.get(Calendar.HOUR) > 9) {
									hours = String.valueOf(cal_audio_on
											.get(Calendar.HOUR));
								} else {
									hours = "0"
											+ String.valueOf(cal_audio_on
													.get(Calendar.HOUR));
								}
								if (minute > 9) {
									minutes = String.valueOf(minute);
								} else {
									minutes = "0" + String.valueOf(minute);
								}
								// HOUR is 0 both at midnight and at noon, and both show as "12"
								// with their AM or PM.
								if (hours.equals("00")) {
									hours = "12";
								}

								// values
								String selectedtime = hours
										+ ":" + minutes + "  " + am_pm;
								SpannableString ss2 = new SpannableString(
										selectedtime);
								// Enlarges the "hh:mm" part again so the label matches the format
								// used in onCreateView.
								ss2.setSpan(new RelativeSizeSpan(1.5f), 0, 5, 0); // set
																					// size
								tvOntime.setText(ss2);

							}

						}
					}, mHour, mMinute, false);
			// A dismissed dialog is simply dismissed; pickAccepted is left as it was.
			tpd.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			
			// Without setCancelable(false), back or an outside touch would close the dialog
			// without going through Cancel, and pickAccepted would not be cleared.
			tpd.setCancelable(false);
			// The Cancel button clears pickAccepted before cancelling, so the time listener
			// ignores the pick.
			tpd.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							pickAccepted = false;
							dialog.cancel();

						}
					});
			tpd.show();
		}else if(v==iv_audio_on)
	    {
	    	// Tapping the visible "on" icon switches to off mode, so saving will schedule the
	    	// silent action.
	    	togl_on=false;
	    	iv_audio_off.setVisibility(View.VISIBLE);
	    	iv_audio_on.setVisibility(View.GONE);
	    	btntimeon.setText("Select Off Time");
	    }else if(v==iv_audio_off)
	    {
	    	togl_on=true;
	    	iv_audio_on.setVisibility(View.VISIBLE);
	    	iv_audio_off.setVisibility(View.GONE);
	    	btntimeon.setText("Select On Time");
	    }else if(v==iv_audio_reapit_off_u)
		{
			// Tapping the repeat-off icon turns repeating off; the on icon below reverses this.
			iv_audio_reapit_off_u.setVisibility(View.GONE);
			iv_audio_reapit_on_u.setVisibility(View.VISIBLE);		
			audio_reapit_off=false;
		
		}else if(v==iv_audio_reapit_on_u)
		{
			iv_audio_reapit_off_u.setVisibility(View.VISIBLE);
			iv_audio_reapit_on_u.setVisibility(View.GONE);		
			audio_reapit_off=true;
		
		}else if (v == btntimeoff) {
			// Same dialog flow as the relDate branch, but it writes cal_audio_off and the
			// tvOfftime label.
			pickAccepted = true;
			// Current time
			mHour = c.get(Calendar.HOUR_OF_DAY);
			mMinute = c.get(Calendar.MINUTE);
			
			TimePickerDialog tpd = new TimePickerDialog(getActivity(),
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							// Cancel clears pickAccepted, so the off-time state is kept here too.
							if (pickAccepted) {
								cal_audio_off.set(Calendar.SECOND, 0);
								cal_audio_off.set(Calendar.MINUTE, minute);
								cal_audio_off.set(Calendar.HOUR, hourOfDay);
								cal_audio_off.set(Calendar.AM_PM, Calendar.AM);
								String am_pm, hours, minutes;

								if (cal_audio_off.get(Calendar.AM_PM) == Calendar.AM) {
									am_pm = "AM";
								} else {
									am_pm = "PM";
								}
								if (cal_audio_off.get(Calendar.HOUR) > 9) {
									hours = String.valueOf(cal_audio_off
											.get(Calendar.HOUR));
								} else {
									hours = "0"
											+ String.valueOf(c
													.get(Calendar.HOUR));
								}
								if (minute > 9) {
									minutes = String.valueOf(minute);
								} else {
									minutes = "0" + String.valueOf(minute);
								}

								// values
								tvOfftime.setText(hours
										+ ":" + minutes + " " + am_pm);
							}

						}
					}, mHour, mMinute, false);
			tpd.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			tpd.setCancelable(false);
			tpd.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							pickAccepted = false;
							dialog.cancel();

						}
					});
			tpd.show();
		} else if (v == btnSetSchedule) {
			
			// Removes the old row and its pending alarm before the replacement is created, so the
			// edit leaves a single entry.
			this.cancelAlarm();
			
			
			// The int cast of the current millis becomes both the row key and the PendingIntent
			// request code; cancelAlarm parses the stored id back to this same int to find the
			// alarm again.
			int _idaudio = (int) System.currentTimeMillis();
			Intent intent=new Intent(getActivity(),MyBroadcastReceiver.class);
			// On mode sends the AUDIO_GENRAL action, and off mode sends AUDIO_SILENT.
			if (togl_on) {
				bool_on = 1;
				bool_off = 0;
				String strAction = "com.task.action.AUDIO_GENRAL";
				intent.setAction(strAction);
				// A flags value of 0 with the new request code creates a new PendingIntent for
				// this entry.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(),_idaudio, intent, 0);
				AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
				
				// Both the one-shot and the repeating alarm use RTC_WAKEUP, which fires at
				// wall-clock time and wakes the device.
				if(!audio_reapit_off)
				{ bool_rptoff=0;
					 alarmManager.set(AlarmManager.RTC_WAKEUP, cal_audio_on.getTimeInMillis(), pendingIntent);
				
				}
				else
				{
					bool_rptoff=1;
					// A repeat of once a day from the chosen time.
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,cal_audio_on.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
				
				}
				
				//Insert Data
				ContentValues values = new ContentValues();
	    		// SQLite matches column names case-insensitively, so this key fills the _IDaudio
	    		// column.
	    		values.put("_idaudio",_idaudio);
	    		values.put("Datewifi", tvdate.getText().toString());
	    		values.put("Timeon", tvOntime.getText().toString());
	    		values.put("cal_audio_on",cal_audio_on.getTimeInMillis());
	    		values.put("bool_on",bool_on);
	    		values.put("bool_off",bool_off);
	    		values.put("bool_rptoff",bool_rptoff);
	    		// The stored labels come from the on-screen text, which keeps the format parsed
	    		// back in onCreateView.
	    		db.insert("audio_table", null, values);
	    		
				
			} else {
				// Mirrors the on branch, storing bool_off as 1 and bool_on as 0.
				bool_off = 1;
				bool_on = 0;
				String strAction = "com.task.action.AUDIO_SILENT";
				intent.setAction(strAction);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(),_idaudio, intent, 0);
				AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
				if(!audio_reapit_off)
				{ bool_rptoff=0;
					// Off mode also schedules at cal_audio_on, the time set by the time picker.
					alarmManager.set(AlarmManager.RTC_WAKEUP, cal_audio_on.getTimeInMillis(), pendingIntent);
				}
				else
				{bool_rptoff=1;
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,cal_audio_on.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
				}
				
				//Insert Data
							
							ContentValues values = new ContentValues();
				    		values.put("_idaudio",_idaudio);
				    		values.put("Datewifi", tvdate.getText().toString());
				    		values.put("Timeon", tvOntime.getText().toString());
				    		values.put("cal_audio_on",cal_audio_on.getTimeInMillis());
				    		values.put("bool_on",bool_on);
				    		values.put("bool_off",bool_off);
				    		values.put("bool_rptoff",bool_rptoff);
				    		db.insert("audio_table", null, values);
				    		
			
			
			}
			// After saving, the previous screen is restored through the activity's back handling.
			Toast.makeText(getActivity(), "Scheduled", Toast.LENGTH_LONG).show();
			getActivity().onBackPressed();
			
			
		}
		
		
	}

	
	
	/**
	 * Deletes the entry's row and cancels its alarm. The stored mode is not checked, so the alarm
	 * is cancelled under both action strings.
	 */
	private void cancelAlarm() {

		String[] dpid={li.get(position).id_audio};
		// The stored id must be a decimal int string; anything else makes parseInt throw before
		// any delete happens.
		int pid=Integer.parseInt(dpid[0]);
		// Matches the old row by its primary key and deletes it before the new row is inserted.
		db.delete("audio_table", "_IDaudio=?", dpid);
		

		//Alarm
		AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(getActivity(), MyBroadcastReceiver.class);
		String strAction = "com.task.action.AUDIO_SILENT";
		intent.setAction(strAction);
        // The PendingIntent matches the scheduled one only when the action, target receiver and
        // request code are the same, so pid must equal the _idaudio used when it was scheduled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), pid, intent, 0);
        alarmManager.cancel(pendingIntent);
        
        
        AlarmManager alarmManager1 = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
		String strAction1 = "com.task.action.AUDIO_GENRAL";
		
		// Reuses the same Intent with the other action string, so the alarm is cancelled whichever
		// mode was saved.
		intent.setAction(strAction1);
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(getActivity(), pid, intent, 0);
        alarmManager1.cancel(pendingIntent1);
		
       
	}
	

}
