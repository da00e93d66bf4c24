/*
 * Fragment screen that lets the user pick a date and a time, choose whether Wi-Fi should be
 * switched on or off and whether that repeats daily, and then schedules a broadcast to
 * MyBroadcastReceiver through AlarmManager. Picker callbacks write the chosen values into the
 * shared calendar cal_wifi_on and show them in tvdate and tvOntime, while the toggle images flip
 * togl_on and wifi_reapit_off. The schedule button reads all of that state, sets the alarm,
 * records it as a row in wifi_table of the private SQLite database taskDB, and leaves the screen.
 * The database handle lives from onCreateView until onDestroyView closes it.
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
import android.preference.PreferenceManager;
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
import com.startapp.android.publish.StartAppAd;

import java.util.Calendar;

/**
 * Acts as its own click listener for every tappable view except the back arrow; onClick tells them
 * apart by comparing the clicked view against the bound view fields.
 */
public class WifiSelectedScreen extends Fragment implements View.OnClickListener {
    
    public StartAppAd startAppAd;
    ImageView iv_wifi_on, iv_wifi_off, iv_wifi_reapit_on,
            iv_wifi_reapit_off;
    RelativeLayout relDate, relTo;
    Button btntimeoff, btnDate, btnSetSchedule;
     
    TextView btntimeon, tvdate, tvOntime, tvOfftime;
    SQLiteDatabase db;
    /**
     * c seeds both pickers with its current fields. cal_wifi_on collects the picked date and the
     * picked time, and its millisecond value becomes the alarm trigger and the wifi_on_mili column
     * for both on and off schedules.
     */
    Calendar c, cal_wifi_on, cal_wifi_off;
    ImageView btnback;
    /**
     * Initial values handed to the pickers, copied from c each time a picker opens.
     */
    int mDay, mMonth, mYear, mHour, mMinute;
     
    SharedPreferences preferences;
    /**
     * Stored as 0 or 1 into the table columns of the same names; bool_rptoff is 1 for a one-shot
     * alarm and 0 for a daily repeating one.
     */
    int bool_on = 0, bool_off = 0, bool_rptoff = 0;

    /**
     * pickAccepted gates the time callback against a Cancel press. togl_on true means the schedule
     * switches Wi-Fi on, false means off. wifi_reapit_off true means a single alarm, false a daily
     * one, so the defaults give a one-shot switch-on schedule.
     */
    Boolean pickAccepted = true, togl_on = true, togl_off = false,
            wifi_reapit_off = true;
    
    /**
     * Returns a fresh fragment with no arguments; all state is set up later in onCreateView.
     */
    public static WifiSelectedScreen newInstance() {
        WifiSelectedScreen fragment = new WifiSelectedScreen();
         return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container, since the framework adds the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.wifi_fragment_selected, container, false);
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Starts at the current instant, so any field the user never picks keeps its value from
        // when the view was created.
        cal_wifi_on = Calendar.getInstance();
        btnback = (ImageView) rootView.findViewById(R.id.btnback);
        iv_wifi_on = (ImageView) rootView.findViewById(R.id.iv_wifi_on);
        iv_wifi_off = (ImageView) rootView.findViewById(R.id.iv_wifi_off);
        iv_wifi_reapit_on = (ImageView) rootView
                .findViewById(R.id.iv_wifi_reapit_on);
        iv_wifi_reapit_off = (ImageView) rootView
                .findViewById(R.id.iv_wifi_reapit_off);
        tvOntime = (TextView) rootView.findViewById(R.id.tvOntime);
        tvdate = (TextView) rootView.findViewById(R.id.tvdate);
        relDate = (RelativeLayout) rootView.findViewById(R.id.relDate);
        btntimeon = (TextView) rootView.findViewById(R.id.btntimeon);
        relTo = (RelativeLayout) rootView.findViewById(R.id.relTo);
        btnSetSchedule = (Button) rootView.findViewById(R.id.btnSetSchedule);
        c = Calendar.getInstance();
        // Opens the app-private database on every view creation; onDestroyView closes this handle,
        // so the two must stay paired.
        db = getActivity().openOrCreateDatabase("taskDB", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS lets this run on every view creation without failing once the table
        // exists. _IDwifi is supplied by the scheduling code rather than generated by SQLite.
        db.execSQL("CREATE TABLE IF NOT EXISTS wifi_table(_IDwifi INTEGER PRIMARY KEY,Datewifi VARCHAR,Timeon VARCHAR,wifi_on_mili INTEGER,bool_on INTEGER,bool_off INTEGER,bool_rptoff INTEGER );");
        preferences = PreferenceManager
                .getDefaultSharedPreferences(getActivity().getApplicationContext());
        
        // relDate opens the time picker and relTo opens the date picker, as handled in onClick.
        relDate.setOnClickListener(this);
        relTo.setOnClickListener(this);
        btnSetSchedule.setOnClickListener(this);
        iv_wifi_on.setOnClickListener(this);
        iv_wifi_off.setOnClickListener(this);
        iv_wifi_reapit_on.setOnClickListener(this);
        iv_wifi_reapit_off.setOnClickListener(this);
        btnback.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out);
                // Looks the fragment up by the tag it must have been added under. Removing it and
                // popping the back stack take it off screen and out of the stack, with the
                // back-slide animations applied to the removal.
                WifiSelectedScreen fragment = (WifiSelectedScreen )getFragmentManager().findFragmentByTag("WifiSelectedScreen");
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
        // Closes the database opened in onCreateView after the view hierarchy is torn down.
        db.close();
    }
 
    public void onClick(View v) {
 
        // Date picker branch: the dialog opens on c's current year, month and day.
        if (v == relTo) {
 
            pickAccepted = true;
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
 
            DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {
 
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // The dialog only fires this after relTo set pickAccepted to true
                            // again, so the date is always applied here.
                            if (pickAccepted) {
                                cal_wifi_on.add(Calendar.DATE, 0);
 
                                String[] MONTHS = { "Jan", "Feb", "Mar", "Apr",
                                        "May", "Jun", "Jul", "Aug", "Sep",
                                        "Oct", "Nov", "Dec" };
                                // monthOfYear is zero-based, which matches the index into MONTHS.
                                String mon = MONTHS[monthOfYear];
 
                                String selecteddate = dayOfMonth + "  " + mon
                                        + " " + year;
                                SpannableString ss1 = new SpannableString(
                                        selecteddate);
                                // The span enlarges the first two characters by half again: for a
                                // two-digit day both digits, for a one-digit day the digit and one
                                // of the two spaces.
                                ss1.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0);
 
                                tvdate.setText(ss1);
                                // Resets c to now so the next picker opens on the current date and
                                // time rather than on the creation time.
                                c.setTimeInMillis(System.currentTimeMillis());
                                // Only the date fields change here; time fields already set by the
                                // time picker are kept, so date and time can be picked in either
                                // order.
                                cal_wifi_on.set(Calendar.YEAR, year);
                                cal_wifi_on.set(Calendar.MONTH, monthOfYear);
                                cal_wifi_on.set(Calendar.DATE, dayOfMonth);
                            }
                           
                        }
                    }, mYear, mMonth, mDay);
            dpd.show();
        }
        
        else if (v == iv_wifi_on) {
 
            // Tapping the on icon switches the mode to off: the off icon replaces it and the label
            // asks for an off time.
            togl_on = false;
            iv_wifi_off.setVisibility(View.VISIBLE);
            iv_wifi_on.setVisibility(View.GONE);
            btntimeon.setText("Select Off Time");
        }
        
        else if (v == iv_wifi_off) {
 
            // Reverse of the branch above, returning to scheduling Wi-Fi on.
            togl_on = true;
            iv_wifi_on.setVisibility(View.VISIBLE);
            iv_wifi_off.setVisibility(View.GONE);
            btntimeon.setText("Select On Time");
        }
        
        else if (v == iv_wifi_reapit_off) {
 
            // Enables daily repetition; wifi_reapit_off false later selects setRepeating.
            iv_wifi_reapit_off.setVisibility(View.GONE);
            iv_wifi_reapit_on.setVisibility(View.VISIBLE);
            wifi_reapit_off = false;
        }
        
        else if (v == iv_wifi_reapit_on) {
 
            // Returns to a one-shot alarm.
            iv_wifi_reapit_off.setVisibility(View.VISIBLE);
            iv_wifi_reapit_on.setVisibility(View.GONE);
            wifi_reapit_off = true;
        }
        
       else if (v == relDate) {
 
            // Time picker branch, shown in 12-hour mode (the false argument below) on c's current
            // hour and minute. pickAccepted is reset so a previous Cancel does not block this
            // pick.
            pickAccepted = true;
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);
 
            TimePickerDialog tpd = new TimePickerDialog(getActivity(),
                    new TimePickerDialog.OnTimeSetListener() {
 
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minute) {
 
                            if (pickAccepted) {
                                // Seconds are zeroed so the alarm fires on the minute.
                                cal_wifi_on.set(Calendar.SECOND, 0);
                                cal_wifi_on.set(Calendar.MINUTE, minute);
                                // a 24h value in HOUR with AM_PM = AM is normalized by the calendar
                                cal_wifi_on
                                        .set(Calendar.HOUR, hourOfDay);
                                cal_wifi_on.set(Calendar.AM_PM, Calendar.AM);
                                String am_pm;
                                // After normalization AM_PM and HOUR reflect the real half of the
                                // day: hourOfDay 15 reads back as HOUR 3 with PM, giving "03" and
                                // "PM".
                                if (cal_wifi_on.get(Calendar.AM_PM) == Calendar.AM)
                                    am_pm = "AM";
                                else
                                    am_pm = "PM";
                                String hours;
                                if (cal_wifi_on.get(Calendar.HOUR) > 9) {
                                    hours = String.valueOf(
                                            cal_wifi_on.get(Calendar.HOUR));
                                } else {
                                    hours = "0"
                                            + String.valueOf(
                                                    cal_wifi_on.get(Calendar.HOUR));
                                }
                                String minutes;
                                if (minute > 9) {
                                    minutes = String.valueOf(minute);
                                } else {
                                    minutes = "0" + String.valueOf(minute);
                                }
                                // HOUR is 0 at both midnight and noon and is shown as 12:
                                // hourOfDay 0 gives "12 AM", hourOfDay 12 gives "12 PM".
                                if (hours.equals("00")) {
                                    hours = "12";
                                }
 
                                SharedPreferences.Editor ed = preferences
                                        .edit();
 
                                // Set to true on every accepted pick, whichever mode is selected;
                                // commit writes it synchronously.
                                ed.putBoolean("wifion_state_selected", true);
                                ed.commit();
                                String selectedtime = hours + ":" + minutes
                                        + "  " + am_pm;
                                SpannableString ss2 = new SpannableString(
                                        selectedtime);
                                // Both parts are zero-padded, so the first five characters are
                                // always hh:mm, and that is the part enlarged.
                                ss2.setSpan(new RelativeSizeSpan(1.5f), 0, 5, 0);
 
                                tvOntime.setText(ss2);
 
                            }
                        }
 
                    }, mHour, mMinute, false);
            tpd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
  
            // Back presses and outside taps cannot close the dialog, leaving its buttons as the
            // only ways out.
            tpd.setCancelable(false);
 
            // Replaces the dialog's own negative button so that Cancel also clears pickAccepted.
            tpd.setButton(TimePickerDialog.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing pickAccepted makes any later onTimeSet call from this dialog
                            // leave the time unchanged.
                            pickAccepted = false;
                            dialog.cancel();
                        }
                    });
            tpd.show();
        }
 
        else if (v == btnSetSchedule) {
 
            // Both the date and the time text must be non-empty; the toggles always hold a value,
            // so they need no check.
            if (tvdate.getText().toString().length() == 0
                    || tvOntime.getText().toString().length() == 0) {
                Toast.makeText(getActivity(),
                        "Enter all feilds", Toast.LENGTH_SHORT).show();
            } else {
 
                // The current time cast to int keeps only its low 32 bits and may be negative. It
                // serves both as the PendingIntent request code and as the row's primary key, so
                // each schedule gets its own alarm instead of matching an earlier one with the
                // same action.
                int _idwifi = (int) System.currentTimeMillis();
                Intent myIntent = new Intent(getActivity(), MyBroadcastReceiver.class);
                // togl_on picks the action the receiver gets; the two branches differ only in that
                // action and in which of bool_on or bool_off is set.
                if (togl_on) {
                    bool_on = 1;
                    String strAction = "com.task.action.WIFI_ON";
                    myIntent.setAction(strAction);
                     PendingIntent pendingIntent = PendingIntent
                            .getBroadcast(getActivity(), _idwifi, myIntent, 0);
                    AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    if(!wifi_reapit_off  ){
                        bool_rptoff = 0;
                        // RTC_WAKEUP fires at the wall-clock time in cal_wifi_on and wakes the
                        // device; with repetition it fires again every 24 hours after that.
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal_wifi_on.getTimeInMillis(),
                                AlarmManager.INTERVAL_DAY, pendingIntent);
                    }else{
                        bool_rptoff = 1;
                        alarmManager
                        .set(AlarmManager.RTC_WAKEUP,
                                cal_wifi_on.getTimeInMillis(),
                                pendingIntent);
                    
                    }
                     
                    Toast.makeText(getActivity(), "Scheduled", Toast.LENGTH_LONG)
                            .show();
                    
                    // The row stores the displayed date and time text, the trigger time in
                    // milliseconds and the three flags, keyed by the same id as the alarm.
                    ContentValues cv = new ContentValues();
                    cv.put("_IDwifi", _idwifi);
                    cv.put("Datewifi", tvdate.getText().toString());
                    cv.put("Timeon", tvOntime.getText().toString());
                    cv.put("wifi_on_mili", cal_wifi_on.getTimeInMillis());
                    cv.put("bool_on", bool_on);
                    cv.put("bool_off", bool_off);
                    cv.put("bool_rptoff", bool_rptoff);
                    
                    db.insert("wifi_table", null, cv);
                    
                }else{
                    bool_off = 1;
                    String strAction = "com.task.action.WIFI_OFF";
                    myIntent.setAction(strAction);
                     PendingIntent pendingIntent = PendingIntent
                            .getBroadcast(getActivity(), _idwifi, myIntent, 0);
                    AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    // Same choice between a daily and a one-shot alarm as in the on branch.
                    if(!wifi_reapit_off){
                        bool_rptoff = 0;
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal_wifi_on.getTimeInMillis(),
                                AlarmManager.INTERVAL_DAY, pendingIntent);
                    }else{
                        bool_rptoff = 1;
                        alarmManager
                        .set(AlarmManager.RTC_WAKEUP,
                                cal_wifi_on.getTimeInMillis(),
                                pendingIntent);
                     
                    }      
                    Toast.makeText(getActivity(), "Scheduled", Toast.LENGTH_LONG)
                            .show();
                 
                    ContentValues cv = new ContentValues();
                    cv.put("_IDwifi", _idwifi);
                    cv.put("Datewifi", tvdate.getText().toString());
                    cv.put("Timeon", tvOntime.getText().toString());
                    cv.put("wifi_on_mili", cal_wifi_on.getTimeInMillis());
                    cv.put("bool_on", bool_on);
                    cv.put("bool_off", bool_off);
                    cv.put("bool_rptoff", bool_rptoff);
                     
                    db.insert("wifi_table", null, cv);
                    
                }
                             
                // Leaves the screen through the activity's back handling once the alarm is set and
                // the row saved.
                getActivity().onBackPressed();
            }
        }
 
    }
 
}
