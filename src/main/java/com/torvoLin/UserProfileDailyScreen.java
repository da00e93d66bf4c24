/*
 * Lets the user pick two daily times, one that starts and one that ends a silent period, and
 * schedules each as a daily repeating wake-up alarm broadcast to MyBroadcastReceiver. onCreateView
 * loads the ad, seeds the calendars with the current time and shows the last saved labels from
 * default shared preferences. onClick opens a 12-hour time picker for whichever button was tapped.
 * The picker's callback computes the next occurrence, registers the alarm, formats an "hh:mm
 * AM/PM" label and saves it so the next onCreateView shows it again. The pickAccepted flag, shared
 * by both pickers, gates that callback so a cancelled dialog changes nothing.
 */
package com.torvoLin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.five.task.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Date;

public class UserProfileDailyScreen extends Fragment implements View.OnClickListener
{
	/**
	 * btnStart and btnStop open the two pickers; btnback leaves the screen.
	 */
	ImageView btnback,btnStart,btnStop;
	public static UserProfileDailyScreen newInstance()
	{
		UserProfileDailyScreen fragment = new UserProfileDailyScreen();
		return fragment;
	}
	/**
	 * Show the scheduled start and stop labels, or "Not Scheduled" when nothing has been saved
	 * yet.
	 */
	TextView tvStart_silent,tvStop_silent;
	/**
	 * cal_alarm_on and cal_alarm_off hold the next trigger times and also seed each picker's
	 * initial time; cal_now is only set to the current time.
	 */
	Calendar cal_alarm_on,cal_alarm_off,cal_now;
	
	TimePicker time_picker_start,time_picker_end;
	Date dat;
	/**
	 * Initial hour and minute handed to the picker being opened, copied from the matching calendar
	 * at that moment.
	 */
	int mHour, mMinute;
	/**
	 * Set true each time a picker opens and set false by its Cancel button; onTimeSet acts only
	 * while it is true.
	 */
	Boolean pickAccepted=true;
	SharedPreferences preferences;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.user_profile_fragment_daily, container, false);
		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		                       .build();
    	mAdView.loadAd(adRequest);
		btnback = (ImageView) rootView.findViewById(R.id.btnback);
		cal_alarm_on = Calendar.getInstance();
		cal_alarm_off=Calendar.getInstance();
		cal_now=Calendar.getInstance();
		dat=new Date();
		btnStart=(ImageView) rootView.findViewById(R.id.btnStart);
		btnStop=(ImageView) rootView.findViewById(R.id.btnStop);
		
		tvStart_silent=(TextView) rootView.findViewById(R.id.tvStart_silent);
		tvStop_silent=(TextView) rootView.findViewById(R.id.tvStop_silent);
		
		// All three calendars start at the moment the view was created, so the first picker opens
		// at that time.
		cal_now.setTime(dat);
		cal_alarm_on.setTime(dat);
		cal_alarm_off.setTime(dat);
		
		btnStart.setOnClickListener(this);
        btnStop.setOnClickListener(this);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity()
				.getApplicationContext());
		// The stored value is the formatted label itself, written by the picker callbacks below
		// under the same keys.
		String start_state=preferences.getString("start_state", "Not Scheduled");
		tvStart_silent.setText(start_state);
		String stop_state=preferences.getString("stop_state", "Not Scheduled");
		tvStop_silent.setText(stop_state);
		
		btnback.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Removes this fragment, found under the tag "UserProfileDailyScreen", then pops
				// the back stack to return to the previous screen.
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.back_slide_in,
						R.anim.back_slide_out);
				UserProfileDailyScreen fragment = (UserProfileDailyScreen) getFragmentManager()
						.findFragmentByTag("UserProfileDailyScreen");
				fragmentTransaction.remove(fragment);
				fragmentTransaction.commit();
				getFragmentManager().popBackStack();
			}
		});
		return rootView;
	}
	
	@Override
	public void onClick(View v)
	{
		// The two branches differ only in calendar, action string, request code, label and
		// preference keys, so a change to one usually belongs in both.
		if(v==btnStart)
		{   pickAccepted=true;
			    // After an accepted pick this is the chosen time, so reopening the picker shows
			    // it.
			    mHour = cal_alarm_on.get(Calendar.HOUR_OF_DAY);
	            mMinute = cal_alarm_on.get(Calendar.MINUTE);
	    		// The final false argument puts the picker in 12-hour mode with an AM/PM selector.
	    		TimePickerDialog tpd=new TimePickerDialog(getActivity(),
	                    new TimePickerDialog.OnTimeSetListener() {

	                        @Override
							public void onTimeSet(TimePicker view, int hourOfDay,
	                                int minute) {
	                        	if(pickAccepted)
	                        	{
		                        	// Rebuilds today's date at the chosen time: HOUR receives the
		                        	// 0-23 hourOfDay while AM_PM is forced to AM, and the lenient
		                        	// calendar rolls hours past 11 into PM, e.g. 14 becomes 2 PM.
		                        	cal_alarm_on.setTimeInMillis(System.currentTimeMillis());
									cal_alarm_on.set(Calendar.SECOND, 0);
									cal_alarm_on.set(Calendar.MINUTE, minute);
									cal_alarm_on.set(Calendar.HOUR, hourOfDay);
									cal_alarm_on.set(Calendar.AM_PM, Calendar.AM);
									
									// A time already passed today moves to tomorrow, e.g. picking
									// 08:00 at 09:30 gives 08:00 the next day, so the first
									// trigger is never in the past.
									if (cal_alarm_on.before(Calendar.getInstance())) 
									{
										cal_alarm_on.add(Calendar.DATE, 1);
									}
									
									// The fixed request code 9 with this action means each new
									// pick replaces the previously registered start alarm instead
									// of adding a second one.
									Intent intent = new Intent(getActivity(),MyBroadcastReceiver.class);
									intent.setAction("com.task.action.AUDIO_SILENT");
									PendingIntent pendingIntent_on = PendingIntent.getBroadcast(
											getActivity()
											.getApplicationContext(), 9, intent,
											0);
									
									AlarmManager alarmManager = (AlarmManager) getActivity()
											.getSystemService(Context.ALARM_SERVICE);
									
									// Fires first at the computed time and then every 24 hours,
									// waking the device if it sleeps.
									alarmManager.setRepeating(
											AlarmManager.RTC_WAKEUP,
											cal_alarm_on.getTimeInMillis(),
											AlarmManager.INTERVAL_DAY,
											pendingIntent_on);
									
									// HOUR runs 0-11 and is zero-padded, and
									// "00" is shown as 12. Examples: 00:05 gives "12:05 AM", 12:30
									// gives "12:30 PM", 9:07 gives "09:07 AM".
									String am_pm="AM",hours,minutes;
									if(cal_alarm_on.get(Calendar.AM_PM)==Calendar.AM)
									{
										am_pm="AM";
									}else
									{
										am_pm="PM";
									}
									
									
									// Single-digit hours get a leading zero, e.g. HOUR 7 gives
									// "07".
									if(cal_alarm_on.get(Calendar.HOUR)>9)
									{
										hours=String.valueOf(cal_alarm_on.get(Calendar.HOUR));
									}else
									{
										hours="0"+String.valueOf(cal_alarm_on.get(Calendar.HOUR));
									}
									
									if(minute>9)
									{
										minutes=String.valueOf(minute);
									}else
									{
										minutes="0"+String.valueOf(minute);
									}
									if (hours.equalsIgnoreCase("00")) {
										hours = "12";
									}
									tvStart_silent.setText(hours
											+ ":" + minutes + " "
											+ am_pm);
									
									// Saves the label, a flag that a start time is set, and the
									// trigger time in milliseconds.
									SharedPreferences.Editor edit=preferences.edit();
									edit.putString("start_state",
											tvStart_silent.getText().toString());
									edit.putBoolean("wifion_state", true);
									edit.putLong("cal_milis_wifion",cal_alarm_on.getTimeInMillis());
									edit.commit();
	                        	}
								
								
							
	                        }
	                    }, mHour, mMinute, false);
	    		
	    		tpd.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
	    		
	    		// With cancel disabled, the dialog closes only through Set or the Cancel button.
	    		// This keeps the pickAccepted flag in step with what the user chose.
	    		tpd.setCancelable(false);
	    		// Clears the flag before cancelling so the OnTimeSetListener ignores any time-set
	    		// callback that arrives with this dismissal.
	    		tpd.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
	                      new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							pickAccepted=false;
							dialog.cancel();
						}
	                      });
	            tpd.show();
	            
	          
		}else if(v==btnStop)
		{   pickAccepted=true;
			// Same flow as the start picker, for the time the silent period ends.
			mHour = cal_alarm_off.get(Calendar.HOUR_OF_DAY);
            mMinute = cal_alarm_off.get(Calendar.MINUTE);
            
            TimePickerDialog tpd=new TimePickerDialog(getActivity(),
                    new TimePickerDialog.OnTimeSetListener() {

                        @Override
						public void onTimeSet(TimePicker view, int hourOfDay,
                                int minute) {
                        	if(pickAccepted)
                        	{
                        		// Same conversion as for the start time: lenient HOUR with AM
                        		// turns 0-23 into 12-hour fields, and a past time moves to the
                        		// next day.
                        		cal_alarm_off.setTimeInMillis(System.currentTimeMillis());
								cal_alarm_off.set(Calendar.SECOND, 0);
								cal_alarm_off.set(Calendar.MINUTE, minute);
								cal_alarm_off.set(Calendar.HOUR, hourOfDay);
								cal_alarm_off.set(Calendar.AM_PM, Calendar.AM);
								
								if (cal_alarm_off.before(Calendar.getInstance())) 
								{
									cal_alarm_off.add(Calendar.DATE, 1);
								}
								
								// Request code 18 and the AUDIO_GENRAL action keep this alarm
								// separate from the start alarm, while a new pick replaces the
								// earlier stop alarm.
								Intent i_off = new Intent(getActivity(),MyBroadcastReceiver.class);
								i_off.setAction("com.task.action.AUDIO_GENRAL");
								PendingIntent pendingIntent_off = PendingIntent.getBroadcast(
										getActivity()
										.getApplicationContext(), 18, i_off,
										0);
								
								AlarmManager alarmManager = (AlarmManager) getActivity()
										.getSystemService(Context.ALARM_SERVICE);
								
								alarmManager.setRepeating(
										AlarmManager.RTC_WAKEUP,
										cal_alarm_off.getTimeInMillis(),
										AlarmManager.INTERVAL_DAY,
										pendingIntent_off);
								
								String am_pm="AM",hours,minutes;
								if(cal_alarm_off.get(Calendar.AM_PM)==Calendar.AM)
								{
									am_pm="AM";
								}else
								{
									am_pm="PM";
								}
								
								if(cal_alarm_off.get(Calendar.HOUR)>9)
								{
									hours=String.valueOf(cal_alarm_off.get(Calendar.HOUR));
								}else
								{
									hours="0"+String.valueOf(cal_alarm_off.get(Calendar.HOUR));
								}
								
								// Here the "00" to "12" swap runs before the minutes are padded;
								// the label comes out the same as in the start branch, e.g. 00:45
								// gives "12:45 AM".
								if (hours.equalsIgnoreCase("00")) {
									hours = "12";
								}
								
								if(minute>9)
								{
									minutes=String.valueOf(minute);
								}else
								{
									minutes="0"+String.valueOf(minute);
								}
								
								tvStop_silent.setText(hours
										+ ":" +  minutes + " "
										+ am_pm);
								
								// Only the label and a flag are saved for the stop time; no
								// trigger time in milliseconds is stored.
								SharedPreferences.Editor edit=preferences.edit();
								edit.putString("stop_state",
										tvStop_silent.getText().toString());
								edit.putBoolean("wifioff_state", true);
								edit.commit();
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
							pickAccepted=false;
							dialog.cancel();
						}
	                      });
	            tpd.show();
	            
           
		}
	}

}
