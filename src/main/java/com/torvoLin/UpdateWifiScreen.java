/*
 * Lets the user edit one stored Wi-Fi schedule. onCreateView takes a list of DataContainerWifi and
 * an index from the fragment arguments, shows that entry's date, time, on/off mode and repeat
 * mode, and seeds cal_wifi_on from its stored milliseconds. The picker dialogs opened from onClick
 * rewrite cal_wifi_on and the two labels, and the image toggles flip togl_on and wifi_reapit_off.
 * Saving deletes the old wifi_table row and cancels its alarms, then sets a new AlarmManager
 * broadcast to MyBroadcastReceiver and inserts a replacement row under a new id. The SQLite handle
 * opened in onCreateView is shared by these steps and closed in onDestroyView.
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

import com.DataContainers.DataContainerWifi;
import com.five.task.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Serves as the click listener for the toggle images, the two picker rows and the back button,
 * while the save button has its own anonymous listener.
 */
public class UpdateWifiScreen extends Fragment implements View.OnClickListener {
	public UpdateWifiScreen() {
	}

	/**
	 * 0/1 flags copied from the edited entry and rewritten on save into the row's bool_on,
	 * bool_off and bool_rptoff columns. A bool_rptoff of 1 means a one-shot alarm.
	 */
	int bool_on =0,bool_off=0,bool_rptoff=0;
	/**
	 * pickAccepted decides whether a picker callback may change cal_wifi_on. togl_on true
	 * schedules the WIFI_ON action, and false schedules WIFI_OFF.
	 */
	Boolean pickAccepted= true,update=false,togl_on=true,togl_off=false;
	/**
	 * True makes the saved alarm fire once, false makes it repeat daily. It is set from
	 * bool_rptoff and flipped by the repeat images.
	 */
	Boolean wifi_reapit_off=true;
	/**
	 * Picker defaults read from c, plus the index of the edited entry within li_wifi.
	 */
	int mYear,mMonth,mDay,mHour,mMinute,position;
	String id;
	Button btnDate ;
	Button btnSave,btnSetSchedule;
	RelativeLayout relDate,relTo;
	SQLiteDatabase db;
	ArrayList <DataContainerWifi>li_wifi=new ArrayList<DataContainerWifi>();
	/**
	 * Returns a fragment with no arguments. onCreateView reads "data1" and "data" from
	 * getArguments(), so the caller must set them before the view is created.
	 */
	public static UpdateWifiScreen newInstance() {
		UpdateWifiScreen fragment = new UpdateWifiScreen();

		return fragment;
	}
	TextView tvdate, btntimeon, tvOntime;
	/**
	 * c only supplies picker defaults. cal_wifi_on is the alarm instant that gets scheduled and
	 * saved.
	 */
	Calendar c,cal_wifi_on;
	ImageView btnback;
	ImageView iv_wifi_on,iv_wifi_off,iv_wifi_reapit_on_u,iv_wifi_reapit_off_u;
	SharedPreferences preferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.wifi_fragment_update,
				container, false);
				 //Admob ads
	       AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		 AdRequest adRequest = new AdRequest.Builder()
	        .build();

		        mAdView.loadAd(adRequest);
		iv_wifi_on=(ImageView)rootView.findViewById(R.id.iv_wifi_on);
		iv_wifi_off=(ImageView)rootView.findViewById(R.id.iv_wifi_off);
		iv_wifi_reapit_on_u   =(ImageView)rootView.findViewById(R.id.iv_wifi_reapit_on_u);
		iv_wifi_reapit_off_u  =(ImageView)rootView.findViewById(R.id.iv_wifi_reapit_off_u);
		cal_wifi_on=Calendar.getInstance();
		btnback = (ImageView) rootView.findViewById(R.id.btnback);

		relDate = (RelativeLayout) rootView.findViewById(R.id.relDate);
		btntimeon = (TextView) rootView.findViewById(R.id.btntimeon);
		relTo = (RelativeLayout) rootView.findViewById(R.id.relTo);

		// setting current date into datepicker
		c = Calendar.getInstance();


		// Opened here and closed in onDestroyView, so the save listener can use it only while the
		// view exists. CREATE TABLE IF NOT EXISTS makes the table available even on a first run.
		db = getActivity().openOrCreateDatabase("taskDB", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS wifi_table(_IDwifi INTEGER PRIMARY KEY,Datewifi VARCHAR,Timeon VARCHAR,wifi_on_mili INTEGER,bool_on INTEGER,bool_off INTEGER,bool_rptoff INTEGER );");

		tvdate = (TextView) rootView.findViewById(R.id.tvdate);
		tvOntime = (TextView) rootView.findViewById(R.id.tvOntime);
		btnSetSchedule=(Button)rootView.findViewById(R.id.btnSetSchedule);
		Bundle bundle = getArguments();
		// position must index into the list, or the get calls below throw
		// IndexOutOfBoundsException.
		position = bundle.getInt("data1");
		li_wifi=(ArrayList<DataContainerWifi>) bundle.getSerializable("data");
		 id=li_wifi.get(position).id_wifi;

		String selecteddate = li_wifi.get(position).date_wifi;
		SpannableString date_ss = new SpannableString(selecteddate);
		// Enlarges the first two characters, the day in text shaped like "25  Mar ...". setSpan
		// rejects a range past the end of the text.
		date_ss.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0); // set size                                    
		tvdate.setText(date_ss);

		String selectedtime = li_wifi.get(position).timeon_wifi;
		SpannableString time_ss = new SpannableString(selectedtime);
		// Enlarges "hh:mm", the first five characters of text in the time picker's output format.
		time_ss.setSpan(new RelativeSizeSpan(1.5f), 0, 5, 0); // set size                                    
		tvOntime.setText(time_ss);
		bool_on=li_wifi.get(position).bool_on_dc;
		bool_off=li_wifi.get(position).bool_off_dc;
		bool_rptoff=li_wifi.get(position).bool_rptoff_dc;
	    // Only bool_off sets the mode. A row with bool_off 1 opens in off mode, and any other row
	    // keeps the default togl_on of true.
	    if(bool_off==1)
		{
	    	togl_on=false;
	    	iv_wifi_off.setVisibility(View.VISIBLE);
	    	iv_wifi_on.setVisibility(View.GONE);
	    	btntimeon.setText("Select Off Time");
		}

	    if(bool_rptoff==1)
	    {
	    	iv_wifi_reapit_off_u.setVisibility(View.VISIBLE);
	    	iv_wifi_reapit_on_u.setVisibility(View.GONE);
	    	wifi_reapit_off=true;
	    }
	    else
	    {
	    	iv_wifi_reapit_on_u.setVisibility(View.VISIBLE);
	    	iv_wifi_reapit_off_u.setVisibility(View.GONE);
	    	wifi_reapit_off=false;
	    }
	    // Each picker changes only part of this value, so whatever is not re-picked keeps its
	    // stored date or time.
	    cal_wifi_on.setTimeInMillis( li_wifi.get(position).mili_on_dc);
		//------------------------------------------------------------------------------------------------------------------------
		iv_wifi_on.setOnClickListener(this);
		iv_wifi_off.setOnClickListener(this);

		relDate.setOnClickListener(this);
		relTo.setOnClickListener(this);

		btnback.setOnClickListener(this);
		iv_wifi_reapit_on_u.setOnClickListener(this);
		iv_wifi_reapit_off_u.setOnClickListener(this);

		btnSetSchedule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both labels start from the stored row, so this check fails only if the row held
				// empty text.
				if (!(tvdate.getText().toString().length() == 0)
						&& !(tvOntime.getText().toString().length() == 0)) {
					// Runs before the new schedule, so the old row and both of its possible alarms
					// are gone first.
					cancelAlarm();
					// The cast keeps the low 32 bits of the clock, so the value may be negative.
					// The same number serves as the new row key and the PendingIntent request
					// code, which lets cancelAlarm rebuild and cancel this alarm on a later edit.
					int _idwifi=(int)System.currentTimeMillis();
					Intent myIntent = new Intent(getActivity(),MyBroadcastReceiver.class);

					if(togl_on)
					{
						bool_on=1;
						bool_off=0;

						myIntent.setAction("com.task.action.WIFI_ON");
						PendingIntent pendingIntent = PendingIntent.getBroadcast( getActivity(), _idwifi,myIntent, 0);
						AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
						// RTC_WAKEUP counts in wall-clock milliseconds and wakes the device. The
						// instant is cal_wifi_on, seeded from the stored row and changed only by
						// the pickers. The repeat toggle picks a daily or a one-shot alarm, as in
						// WifiSelectedScreen.
						if(!wifi_reapit_off){
							bool_rptoff=0;
							alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,cal_wifi_on.getTimeInMillis(),AlarmManager.INTERVAL_DAY, pendingIntent);
						}else{
							bool_rptoff=1;
							alarmManager.set(AlarmManager.RTC_WAKEUP,cal_wifi_on.getTimeInMillis(), pendingIntent);
						}
						Toast.makeText(getActivity(), "Scheduled", Toast.LENGTH_LONG).show();

						ContentValues values = new ContentValues();
						values.put("_IDwifi",_idwifi);

						values.put("Datewifi",
								tvdate.getText().toString());
						values.put("Timeon",
								tvOntime.getText().toString());

						values.put("wifi_on_mili",cal_wifi_on.getTimeInMillis());
						values.put("bool_on",bool_on);
						values.put("bool_off",bool_off);
						values.put("bool_rptoff",bool_rptoff);

						// Inserts a new row rather than updating, because cancelAlarm has already
						// deleted the old one.
						db.insert("wifi_table", null, values);
					}
					else
					{
						// Same steps as the on branch, with WIFI_OFF as the action and the two
						// mode flags swapped.
						bool_off=1;
						bool_on=0;

						myIntent.setAction("com.task.action.WIFI_OFF");
						PendingIntent pendingIntent = PendingIntent.getBroadcast( getActivity(), _idwifi,myIntent, 0);
						AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
						if(!wifi_reapit_off){
							bool_rptoff=0;
							alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,cal_wifi_on.getTimeInMillis(),AlarmManager.INTERVAL_DAY, pendingIntent);
						}else{
							bool_rptoff=1;
							alarmManager.set(AlarmManager.RTC_WAKEUP,cal_wifi_on.getTimeInMillis(), pendingIntent);
						}
						Toast.makeText(getActivity(), "Scheduled", Toast.LENGTH_LONG).show();

						ContentValues values = new ContentValues();
						values.put("_IDwifi",_idwifi);

						values.put("Datewifi",
								tvdate.getText().toString());
						values.put("Timeon",
								tvOntime.getText().toString());
						values.put("wifi_on_mili",cal_wifi_on.getTimeInMillis());
						values.put("bool_on",bool_on);
						values.put("bool_off",bool_off);
						values.put("bool_rptoff",bool_rptoff);

						db.insert("wifi_table", null, values);
					}

					Toast.makeText(getActivity(),
							"Saved", Toast.LENGTH_LONG).show();
						// Leaves the screen once the insert has run and both toasts are queued.
						getActivity().onBackPressed();
					       
				} else {
					Toast.makeText(getActivity(),
							"Enter all feilds", Toast.LENGTH_SHORT).show();
				}
			}

			// Deletes the edited row and cancels the alarms filed under its id. id_wifi must be a
			// decimal int string, because Integer.parseInt throws NumberFormatException otherwise,
			// and that would happen before the delete.
			private void cancelAlarm() {
				String[] dpid = new String[] {
						li_wifi.get(position).id_wifi
			    };

				int pid=Integer.parseInt(dpid[0]);
		        db.delete("wifi_table", "_IDwifi=?", dpid);
				//-----------------------------------------------
				AlarmManager alarmManager =
						(AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);

				Intent intent = new Intent(getActivity(),MyBroadcastReceiver.class);
				intent.setAction("com.task.action.WIFI_ON");
				// A PendingIntent matches the one to cancel when the receiver class, action and
				// request code are the same. pid must therefore equal the _idwifi used when the
				// alarm was set.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(),pid,intent,0);
				alarmManager.cancel(pendingIntent);

				//--------------------------------
				alarmManager =
						(AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);

				// The row may have scheduled either action and this method does not check which,
				// so both are cancelled. Cancelling an action that was never set does nothing.
				intent.setAction("com.task.action.WIFI_OFF");
				pendingIntent = PendingIntent.getBroadcast(getActivity(),pid,intent,0);
				alarmManager.cancel(pendingIntent);
			}
		});
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the handle opened in onCreateView. A newly created view opens it again.
		db.close();
	}

	@Override
	public void onClick(View v) {
		// relTo opens the date picker.
		if (v == relTo) {
			update =true;
			pickAccepted = true;

			// Get Current Date
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog dpd = new DatePickerDialog(getActivity(),
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
							
							// A picker edits cal_wifi_on only while pickAccepted is true. Each
							// click that opens a picker sets it true, and the time picker's Cancel
							// sets it false.
							if (pickAccepted) {
								cal_wifi_on.add(Calendar.DATE, 0);
								String MONTHS[] = { "Jan", "Feb", "Mar", "Apr",
										"May", "Jun", "Jul", "Aug", "Sep",
										"Oct", "Nov", "Dec" };
								// monthOfYear is 0-based, so 0 picks "Jan" from the array.
								String mon = MONTHS[monthOfYear];
								// The two spaces after the day keep the stored text's format, so
								// the 0..2 span still covers the day.
								String selecteddate = dayOfMonth + "  " + mon
										+ " " + year;

								SpannableString date_ss = new SpannableString(
										selecteddate);
								date_ss.setSpan(new RelativeSizeSpan(1.5f), 0,
										2, 0); // set size                                    
								tvdate.setText(date_ss);

								// ====================================
								c.setTimeInMillis(System.currentTimeMillis());

								// Only year, month and day change here. The hour and minute stay
								// as stored or as last picked.
								cal_wifi_on.set(Calendar.YEAR, year);
								cal_wifi_on.set(Calendar.MONTH, monthOfYear);
								cal_wifi_on.set(Calendar.DAY_OF_MONTH,
										dayOfMonth);

							}
						}
					}, mYear, mMonth, mDay);
			dpd.show();
		} 
		else if (v == iv_wifi_reapit_off_u) {
			// Switches to repeating mode. The next branch switches back to one-shot.
			iv_wifi_reapit_off_u.setVisibility(View.GONE);
			iv_wifi_reapit_on_u.setVisibility(View.VISIBLE);
			wifi_reapit_off=false;
		} else if (v == iv_wifi_reapit_on_u) {
			iv_wifi_reapit_off_u.setVisibility(View.VISIBLE);
			iv_wifi_reapit_on_u.setVisibility(View.GONE);
			wifi_reapit_off=true;
				} 
		else if (v == iv_wifi_on) {
			// Tapping the on image switches to off mode, and tapping the off image switches back.
			// Only togl_on decides the saved action.
			togl_on=false;
				
			iv_wifi_off.setVisibility(View.VISIBLE);
			iv_wifi_on.setVisibility(View.GONE);
			btntimeon.setText("Select Off Time");
		} else if (v == iv_wifi_off) {
			togl_on=true;
				
			   iv_wifi_on.setVisibility(View.VISIBLE);
			   iv_wifi_off.setVisibility(View.GONE);
			   btntimeon.setText("Select On Time");
		} 
			
		else if (v == relDate) {
			// relDate opens the time picker in 12-hour mode, as set by the final false argument.
			update =true;
			pickAccepted = true;
			// Get Current Time
			mHour = c.get(Calendar.HOUR_OF_DAY);
			mMinute = c.get(Calendar.MINUTE);

			TimePickerDialog tpd = new TimePickerDialog(getActivity(),
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							
							if (pickAccepted) {
								String am_pm="";
								cal_wifi_on.set(Calendar.SECOND, 0);
								cal_wifi_on.set(Calendar.MINUTE, minute);

								// HOUR with AM is normalised to the right half of the day
								cal_wifi_on.set(Calendar.HOUR, hourOfDay);
								cal_wifi_on.set(Calendar.AM_PM, Calendar.AM);

								// Traced examples: for hourOfDay 15, HOUR 15 with AM resolves to
								// 15:00, so get returns PM and HOUR 3, giving "03:mm  PM". For 0
								// it gives AM and HOUR 0, shown as "12". For 12 it gives PM and
								// HOUR 0, also shown as "12".
								if (cal_wifi_on.get(Calendar.AM_PM) == Calendar.AM)
									am_pm = "AM";
								else {
									am_pm = "PM";
								}

								String hours;
								// Pads to two digits, so the label always starts with the five
								// characters "hh:mm" that the span expects.
								if (cal_wifi_on.get(Calendar.HOUR) > 9) {
									hours = String.valueOf(cal_wifi_on
											.get(Calendar.HOUR));
								} else {
									hours = "0"
											+ String.valueOf(cal_wifi_on
													.get(Calendar.HOUR));
								}
								String minutes = "";
								if (minute > 9) {
									minutes = String.valueOf(minute);
								} else {
									minutes = "0" + String.valueOf(minute);
								}
								// HOUR reads 0 at midnight and at noon, and a 12-hour display
								// shows that as 12.
								if (hours.equals("00")) {
									hours = "12";
								}

								String selectedtime = hours + ":" + minutes
										+ "  " + am_pm;
								SpannableString time_ss = new SpannableString(
										selectedtime);
								time_ss.setSpan(new RelativeSizeSpan(1.5f), 0,
										5, 0); // set size                                    
								tvOntime.setText(time_ss);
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
			// The dialog cannot be dismissed by touching outside it. Cancel clears pickAccepted
			// first, so a stray onTimeSet cannot change the time.
			tpd.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							pickAccepted = false;
							dialog.cancel();
						}
					});
			tpd.show();

		}
		else if (v == btnback) {
			// Removes this fragment by its tag and pops the back stack. This relies on the
			// fragment having been added with the tag "UpdateWifiScreen".
			FragmentTransaction fragmentTransaction = getFragmentManager()
					.beginTransaction();
			fragmentTransaction.setCustomAnimations(
					R.anim.back_slide_in, R.anim.back_slide_out);
			UpdateWifiScreen fragment = (UpdateWifiScreen) getFragmentManager()
					.findFragmentByTag("UpdateWifiScreen");

			fragmentTransaction.remove(fragment);
			fragmentTransaction.commit();

			getFragmentManager().popBackStack();

		}
	}

	

}
