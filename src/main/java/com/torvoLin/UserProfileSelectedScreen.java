/*
 * Lets the user pick a date and a time, choose whether sound is enabled or silenced and whether
 * that repeats daily, then schedules a wake-up alarm broadcast to MyBroadcastReceiver and records
 * the schedule in a local SQLite table. The date and time picker callbacks write into the shared
 * calendars cal_audio_on and cal_audio_off and their labels. The image toggles set togl_on and
 * audio_reapit_off. Pressing the schedule button reads all of this state at once. The database is
 * opened in onCreateView and closed in onDestroyView, so inserts are only valid while the view
 * exists.
 */
package com.torvoLin;

import android.app.Activity;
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

import com.five.task.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class UserProfileSelectedScreen extends Fragment implements
		View.OnClickListener {

	/**
	 * Each on/off pair shows one image at a time; clicking the visible one hides it, shows its
	 * partner and flips the matching flag in onClick.
	 */
	ImageView btnback, iv_audio_on, iv_audio_off, iv_audio_reapit_on_u,
			iv_audio_reapit_off_u;
	TextView tvOntime, tvdate, btntimeon, tvOfftime;
	RelativeLayout relDate, relTo;
	Button btnSetSchedule, btnDate, btntimeoff;
	/**
	 * Seed values for the picker dialogs, read from c just before each dialog opens.
	 */
	int mYear, mMonth, mDay, mHour, mMinute;
	/**
	 * Source of the pickers' initial values; reset to the current time after each accepted date
	 * pick.
	 */
	Calendar c;
	/**
	 * Start at the current instant and have only the picked fields overwritten, so unpicked fields
	 * keep the time of view creation.
	 */
	Calendar cal_audio_on, cal_audio_off;
	/**
	 * Integer copies of the toggles written to audio_table: bool_on/bool_off mark enable versus
	 * silent, and bool_rptoff is 1 for daily repeat and 0 for once.
	 */
	int bool_on = 0, bool_off = 0, bool_rptoff = 0;
	SQLiteDatabase db;
	/**
	 * pickAccepted gates the picker callbacks. Opening a picker sets it to true and its Cancel
	 * button sets it to false. audio_reapit_off true means repeat daily, false means fire once.
	 */
	Boolean pickAccepted = true, togl_on = true, togl_off = false,
			audio_reapit_off = true/* repeat=true */;
	SharedPreferences preferences;

	public static UserProfileSelectedScreen newInstance() {
		UserProfileSelectedScreen fragment = new UserProfileSelectedScreen();
		return fragment;
	}

	public UserProfileSelectedScreen() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.userprofile_fragment_selected, container, false);
		
		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);

		iv_audio_on = (ImageView) rootView.findViewById(R.id.iv_wifi_on);
		iv_audio_off = (ImageView) rootView.findViewById(R.id.iv_wifi_off);
		iv_audio_reapit_on_u = (ImageView) rootView
				.findViewById(R.id.iv_reapit_on);
		iv_audio_reapit_off_u = (ImageView) rootView
				.findViewById(R.id.iv_reapit_off);
		// Created per view, so the picked date and time do not survive the view being recreated.
		cal_audio_on = Calendar.getInstance();
		cal_audio_off = Calendar.getInstance();
		btnback = (ImageView) rootView.findViewById(R.id.btnback);
		tvOntime = (TextView) rootView.findViewById(R.id.tvOntime);
		tvdate = (TextView) rootView.findViewById(R.id.tvdate);
		btntimeon = (TextView) rootView.findViewById(R.id.btntimeon);
		relDate = (RelativeLayout) rootView.findViewById(R.id.relDate);
		relTo = (RelativeLayout) rootView.findViewById(R.id.relTo);
		btnSetSchedule = (Button) rootView.findViewById(R.id.btnSetSchedule);
		c = Calendar.getInstance();

		// Opened on every view creation and closed when the view goes, so the CREATE TABLE below
		// also runs each time. IF NOT EXISTS keeps existing rows and schema.
		db = getActivity().openOrCreateDatabase("taskDB", Context.MODE_PRIVATE,
				null);

		/* To check audio_table Exist or not */
		db.execSQL("CREATE TABLE IF NOT EXISTS audio_table(_IDaudio INTEGER PRIMARY KEY,Datewifi VARCHAR,Timeon VARCHAR,cal_audio_on INTEGER,bool_on INTEGER,bool_off INTEGER,bool_rptoff INTEGER);");

		iv_audio_on.setOnClickListener(this);
		iv_audio_off.setOnClickListener(this);
		relDate.setOnClickListener(this);
		relTo.setOnClickListener(this);
		btnSetSchedule.setOnClickListener(this);

		iv_audio_reapit_off_u.setOnClickListener(this);
		iv_audio_reapit_on_u.setOnClickListener(this);

		// Removes this fragment by its tag and pops the back stack, which only works if it was
		// added under the tag "UserProfileSelectedScreen".
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.back_slide_in,
						R.anim.back_slide_out);
				UserProfileSelectedScreen fragment = (UserProfileSelectedScreen) getFragmentManager()
						.findFragmentByTag("UserProfileSelectedScreen");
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
		db.close();
	}

	@Override
	public void onClick(View v) {

		// relTo opens the date picker, while relDate opens the time picker.
		if (v == relTo) {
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

							if (pickAccepted) {
								cal_audio_on.add(Calendar.DATE, 0);
								cal_audio_off.add(Calendar.DATE, 0);
								final String MONTHS[] = { "Jan", "Feb", "Mar",
										"Apr", "May", "Jun", "Jul", "Aug",
										"Sep", "Oct", "Nov", "Dec" };
								final String mon = MONTHS[monthOfYear];
								// Two spaces follow the day, so for day 7 and month index 2 the
								// text starts "7  Mar " and then the year; the span below enlarges
								// the first two characters.
								String selecteddate = dayOfMonth + "  " + mon
										+ " " + year;

								SpannableString ss1 = new SpannableString(
										selecteddate);
								ss1.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0);

								tvdate.setText(ss1);
								// Refreshing c means the next picker opens at the current date and
								// time rather than the picked one.
								c.setTimeInMillis(System.currentTimeMillis());
								// The date is copied into both calendars so the on and off times
								// share one day.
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
			pickAccepted = true;
			mHour = c.get(Calendar.HOUR_OF_DAY);
			mMinute = c.get(Calendar.MINUTE);
			/*
			 * Time Picker On Time
			 */
			TimePickerDialog tpd = new TimePickerDialog(getActivity(),
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							if (pickAccepted) {

								// HOUR is set from a 0 to 23 value together with AM, and the
								// lenient Calendar normalises it: picking 15:07 stores hour-of-day
								// 15, so get(AM_PM) gives PM and get(HOUR) gives 3, shown as
								// "03:07  PM".
								cal_audio_on.set(Calendar.SECOND, 0);
								cal_audio_on.set(Calendar.MINUTE, minute);
								cal_audio_on.set(Calendar.HOUR, hourOfDay);
								cal_audio_on.set(Calendar.AM_PM, Calendar.AM);

								String am_pm;
								if (cal_audio_on.get(Calendar.AM_PM) == Calendar.AM)
									am_pm = "AM";
								else
									am_pm = "PM";

								String hours, minutes;
								if (cal_audio_on.get(Calendar.HOUR) > 9)
									hours = String.valueOf(cal_audio_on
											.get(Calendar.HOUR));
								else
									hours = "0"
											+ String.valueOf(cal_audio_on
													.get(Calendar.HOUR));
								if (minute > 9)
									minutes = String.valueOf(minute);
								else
									minutes = "0" + String.valueOf(minute);
								// Midnight and noon both give HOUR 0, so "00" is shown as "12" for
								// 12-hour display.
								if (hours.equals("00"))
									hours = "12";

								String selectedtime = hours + ":" + minutes
										+ "  " + am_pm;

								SpannableString ss2 = new SpannableString(
										selectedtime);
								// enlarge the "hh:mm" part
								ss2.setSpan(new RelativeSizeSpan(1.5f), 0, 5, 0);
								tvOntime.setText(ss2);

							}
						}
					}, mHour, mMinute, false);

			// Dismissing an already dismissing dialog here has no further effect.
			tpd.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					dialog.dismiss();

				}
			});
			// Back and outside taps cannot dismiss the dialog, so the only way out without setting
			// a time is the Cancel button. That button clears pickAccepted so a late time-set
			// callback leaves the calendar and label unchanged.
			tpd.setCancelable(false);
			tpd.setButton(TimePickerDialog.BUTTON_NEGATIVE, "Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							pickAccepted = false;
							dialog.cancel();
						}
					});
			tpd.show();
		} else if (v == iv_audio_on) {

			// Hiding the "on" image selects the silent action; only the label text and togl_on
			// change, and the chosen time stays in cal_audio_on.
			togl_on = false/* Audio silent */;
			iv_audio_off.setVisibility(View.VISIBLE);
			iv_audio_on.setVisibility(View.GONE);
			btntimeon.setText("Select Off Time");
		} else if (v == iv_audio_off) {
			togl_on = true/* Audio Enable */;
			iv_audio_on.setVisibility(View.VISIBLE);
			iv_audio_off.setVisibility(View.GONE);
			btntimeon.setText("Select On Time");
		} else if (v == iv_audio_reapit_off_u) {
			// repeat off
			iv_audio_reapit_off_u.setVisibility(View.GONE);
			iv_audio_reapit_on_u.setVisibility(View.VISIBLE);
			audio_reapit_off = false;
		} else if (v == iv_audio_reapit_on_u) {
			// repeat on

			iv_audio_reapit_off_u.setVisibility(View.VISIBLE);
			iv_audio_reapit_on_u.setVisibility(View.GONE);
			audio_reapit_off = true;
		} else if (v == btntimeoff) {
			// Same flow as the on-time picker, but it writes cal_audio_off and tvOfftime instead.
			pickAccepted = true;
			mHour = c.get(Calendar.HOUR_OF_DAY);
			mMinute = c.get(Calendar.MINUTE);
			/*
			 * Time Picker
			 */
			TimePickerDialog tpd = new TimePickerDialog(getActivity(),
					new TimePickerDialog.OnTimeSetListener() {

						@SuppressWarnings("deprecation")
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							if (pickAccepted) {

								cal_audio_off.set(Calendar.SECOND, 0);
								cal_audio_off.set(Calendar.MINUTE, minute);
								cal_audio_off.set(Calendar.HOUR, hourOfDay);
								cal_audio_off.set(Calendar.AM_PM, Calendar.AM);

								String am_pm;
								if (cal_audio_off.get(Calendar.AM_PM) == Calendar.AM)
									am_pm = "AM";
								else
									am_pm = "PM";

								String hours, minutes;
								if (cal_audio_off.get(Calendar.HOUR) > 9)
									hours = String.valueOf(cal_audio_off
											.get(Calendar.HOUR));
								else
									hours = "0"
											+ String.valueOf(c
													.get(Calendar.HOUR));
								if (minute > 9)
									minutes = String.valueOf(minute);
								else
									minutes = "0" + String.valueOf(minute);
								tvOfftime.setText(hours + ":" + minutes + " "
										+ am_pm);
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
			tpd.setButton(TimePickerDialog.BUTTON_NEGATIVE, "Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							pickAccepted = false;
							dialog.cancel();
						}
					});
			tpd.show();
		} else if (v == btnSetSchedule) {
			// The cast keeps the low 32 bits of the clock, which can be negative. The value serves
			// as both the PendingIntent request code and the row's primary key, so schedules
			// created at different milliseconds do not replace each other's PendingIntent.
			int _idaudio = (int) System.currentTimeMillis();

			Intent intent = new Intent(getActivity(),
					MyBroadcastReceiver.class);

			/* audio enable */
			if (togl_on) {
				bool_on = 1;
				bool_off = 0;

				String strAction = "com.task.action.AUDIO_GENRAL";
				intent.setAction(strAction);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						getActivity(), _idaudio, intent, 0);

				AlarmManager alarmManager = (AlarmManager) getActivity()
						.getSystemService(Activity.ALARM_SERVICE);
				// With audio_reapit_off false the alarm fires once; otherwise it repeats every
				// INTERVAL_DAY from the first trigger.
				if (!audio_reapit_off) {
					// Off
					bool_rptoff = 0;
					alarmManager.set(AlarmManager.RTC_WAKEUP,
							cal_audio_on.getTimeInMillis(), pendingIntent);
				} else {
					// On
					bool_rptoff = 1;
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							cal_audio_on.getTimeInMillis(),
							AlarmManager.INTERVAL_DAY, pendingIntent);
				}

				ContentValues values = new ContentValues();
				// SQLite matches column names without regard to case, so this key fills the
				// _IDaudio primary key; a clash on the same id would make insert fail and return
				// -1.
				values.put("_idaudio", _idaudio);
				// The stored date and time are the label texts, so a field never picked stores the
				// layout's default text while cal_audio_on still holds the view-creation time.
				values.put("Datewifi", tvdate.getText().toString());
				values.put("Timeon", tvOntime.getText().toString());
				values.put("cal_audio_on", cal_audio_on.getTimeInMillis());
				values.put("bool_on", bool_on);
				values.put("bool_off", bool_off);
				values.put("bool_rptoff", bool_rptoff);

				db.insert("audio_table", null, values);

			} else {
				bool_off = 1;
				bool_on = 0;

				String strAction = "com.task.action.AUDIO_SILENT";
				intent.setAction(strAction);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						getActivity(), _idaudio, intent, 0);

				AlarmManager alarmManager = (AlarmManager) getActivity()
						.getSystemService(Activity.ALARM_SERVICE);
				if (!audio_reapit_off) {
					// the alarm will go off only once unless further set
					bool_rptoff = 0;
					// A trigger time already in the past makes AlarmManager deliver the broadcast
					// right away.
					alarmManager.set(AlarmManager.RTC_WAKEUP,
							cal_audio_on.getTimeInMillis(), pendingIntent);
				} else {
					// repeat once everyday
					bool_rptoff = 1;
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							cal_audio_on.getTimeInMillis(),
							AlarmManager.INTERVAL_DAY, pendingIntent);
				}

				ContentValues values = new ContentValues();
				values.put("_idaudio", _idaudio);
				values.put("Datewifi", tvdate.getText().toString());
				values.put("Timeon", tvOntime.getText().toString());
				values.put("cal_audio_on", cal_audio_on.getTimeInMillis());
				values.put("bool_on", bool_on);
				values.put("bool_off", bool_off);
				values.put("bool_rptoff", bool_rptoff);

				db.insert("audio_table", null, values);
			}
			Toast.makeText(getActivity(), "Scheduled", Toast.LENGTH_LONG)
					.show();
			// Returning via the activity's back handling closes this screen, which in turn closes
			// the database in onDestroyView.
			getActivity().onBackPressed();
		}

	}
}
