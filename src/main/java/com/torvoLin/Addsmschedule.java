/*
 * Screen for scheduling one text message: the user picks a contact, a date and a time, writes the
 * text, and the schedule button sets an alarm and stores a row. The shared Calendar c collects the
 * picks, with the time picker setting its clock fields and the date picker its day fields. Its
 * final value is both the alarm time and the stored sms_mili. Contact picking goes out through an
 * activity result, which fills contactName and contactNumber with two content queries. On save, a
 * broadcast PendingIntent to MyBroadcastReceiver carries the number and text, and the same int id
 * becomes the row's _ID in sms_table.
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
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.five.task.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class Addsmschedule extends Fragment implements View.OnClickListener {
    /**
     * Holds the chosen send moment; every picker reads from it and writes back into it, and the
     * save reads its milliseconds.
     */
    Calendar c;
    RelativeLayout relDate, relTime, relTo;
    ImageView btnback;
    Button btnsetDate, btnsetTime, btnSetSchedule, btnContact;
    TextView tvSMStime, tvSMSDate;
    EditText etmsgBody;
    private Uri uriContact;
    private String contactID;
    TextView toRecipient;
    /**
     * Filled from the contacts provider after a pick; the schedule button sends to contactNumber,
     * not to the label text.
     */
    String contactName = "", contactNumber = "";
    /**
     * Set true each time a picker opens and false by the time picker's Cancel button; the pick
     * listeners apply a choice only while it is true.
     */
    Boolean pickAccepted = true;
    SQLiteDatabase db;
    int mHour, mMinute, mYear, mMonth, mDay;
    /**
     * Lets onActivityResult match the result to the pick request started from relTo.
     */
    private static final int REQUEST_CODE_PICK_CONTACTS = 1;

    public Addsmschedule() {
    }

    public static Addsmschedule newInstance() {
        Addsmschedule fragment = new Addsmschedule();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_sms_schedule, container, false);

        // Lookup the banner ad view in the layout
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);

        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
        // Created with the view, so an untouched date or time keeps the moment this screen was
        // built, not the moment schedule is pressed.
        c = Calendar.getInstance();
        tvSMStime = (TextView) rootView.findViewById(R.id.tvSMStime);
        tvSMSDate = (TextView) rootView.findViewById(R.id.tvSMSDate);
        relDate = (RelativeLayout) rootView.findViewById(R.id.relDate);
        relTo = (RelativeLayout) rootView.findViewById(R.id.relTo);
        relTime = (RelativeLayout) rootView.findViewById(R.id.relTime);
        btnback = (ImageView) rootView.findViewById(R.id.btnback);
        btnSetSchedule = (Button) rootView.findViewById(R.id.btnSetSchedule);
        toRecipient = (TextView) rootView.findViewById(R.id.toRecipient);
        etmsgBody = (EditText) rootView.findViewById(R.id.etmsgBody);

        // All four controls share onClick below, which tells them apart by comparing the view
        // reference.
        relDate.setOnClickListener(this);
        relTo.setOnClickListener(this);
        relTime.setOnClickListener(this);
        btnSetSchedule.setOnClickListener(this);
        // The table is created here, before the schedule button can insert into it. The handle is
        // closed again after a save, or when the view goes.
        db = getActivity().openOrCreateDatabase("taskDB", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS sms_table(_ID INTEGER PRIMARY KEY,ContactName VARCHAR,ContactNumber VARCHAR,msg VARCHAR,Time VARCHAR,Date VARCHAR,sms_mili INTEGER);");

        btnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                //Here you can add your custom animations inside setCustomAnimations(in_left, in_right)
                fragmentTransaction.setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out);
                // The lookup needs the fragment to have been added with the tag Addsmschedule;
                // removing it and then popping the back stack returns to the previous screen with
                // the reverse slide.
                Addsmschedule fragment = (Addsmschedule) getFragmentManager().findFragmentByTag("Addsmschedule");
                //Here you can execute remove() to remove current fragment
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
        if (v == relTime) {
            pickAccepted = true;
            // The picker opens at the hour and minute already in c, so a second visit shows the
            // last choice; the false argument asks for a 12-hour clock.
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);
            TimePickerDialog tpd = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay,
                                      int minute) {
                    if (pickAccepted) {
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MINUTE, minute);
                        // hourOfDay runs 0 to 23 but goes into HOUR with AM_PM forced to AM, and
                        // the lenient Calendar rolls it over: picking 14:05 gives hour-of-day 14,
                        // and reading back yields HOUR 2 and AM_PM PM.
                        c.set(Calendar.HOUR, hourOfDay);
                        c.set(Calendar.AM_PM, Calendar.AM);
                        String amPm;
                        if (c.get(Calendar.AM_PM) == Calendar.AM) {
                            amPm = "AM";
                        } else {
                            amPm = "PM";
                        }

                        String hours = null, min;
                        // Pads the hour to two digits; HOUR reads 0 to 11 here, so 2 becomes 02.
                        if (c.get(Calendar.HOUR) > 9) {
                            hours = String.valueOf(c.get(Calendar.HOUR));
                        } else {
                            hours = "0" + String.valueOf(c.get(Calendar.HOUR));
                        }
                        if (minute > 9) {
                            min = String.valueOf(minute);
                        } else {
                            min = "0" + String.valueOf(minute);
                        }
                        // HOUR reads 0 at midnight and noon, so both show as 12: a pick of 00:30
                        // gives 12:30  AM and a pick of 12:30 gives 12:30  PM.
                        if (hours.equalsIgnoreCase("00")) {
                            hours = "12";
                        }
                        String selectedtime = hours + ":" + min + "  " + amPm;
                        SpannableString spannedTime = new SpannableString(selectedtime);
                        // Enlarges the five characters of hh:mm and leaves the AM or PM part at
                        // normal size.
                        spannedTime.setSpan(new RelativeSizeSpan(1.5f), 0, 5, 0);
                        tvSMStime.setText(spannedTime);
                    }

                }
            }, mHour, mMinute, false);

            tpd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            // Not cancelable, so the dialog closes only through its buttons.
            tpd.setCancelable(false);
            tpd.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clearing the flag before cancelling keeps onTimeSet, if it is still called,
                    // from writing the cancelled choice into c or the label.
                    pickAccepted = false;
                    dialog.cancel();
                }
            });

            tpd.show();
        }
        if (v == relDate) {
            pickAccepted = true;
            // Opens the picker on the date already held in c.
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            if (pickAccepted) {
                                c.add(Calendar.DATE, 0);
                                String MONTHS[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
                                // monthOfYear is zero-based, which matches the array: 0 is Jan and
                                // 11 is Dec.
                                String mon = MONTHS[monthOfYear];
                                String selecteddate = dayOfMonth + "  " + mon + " " + year;
                                SpannableString spannedDate = new SpannableString(selecteddate);
                                // Enlarges the first two characters, which are the day when it has
                                // two digits; for day 5 the span covers the 5 and one space.
                                spannedDate.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0);
                                tvSMSDate.setText(spannedDate);

                                // Only year, month and day come from the picker. The time of day
                                // already in c, picked or taken when the screen opened, stays.
                                c.set(Calendar.YEAR, year);
                                c.set(Calendar.MONTH, monthOfYear);
                                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            }

                        }
                    }, mYear, mMonth, mDay);
            dpd.show();
        }
        if (v == btnSetSchedule) {
            // Checks run in order, so only the first empty field gets an error. A contact without
            // a mobile number leaves no one to send to.
            if (toRecipient.getText().length() == 0 || contactNumber.length() == 0) {
                toRecipient.setError("Field cannot be left blank.");
            } else if (etmsgBody.getText().length() == 0) {
                etmsgBody.setError("Field cannot be left blank.");
            } else {

                //---get the phone number---
                String phoneNo = contactNumber;
                //---get the SMS message to be sent---
                String message = etmsgBody.getText().toString();
                // The receiver gets the number and the text through these extras when the alarm
                // fires.
                Bundle bundle = new Bundle();
                bundle.putString("phoneNo", phoneNo);
                bundle.putString("messageBody", message);
                Intent intent = new Intent(getActivity(), MyBroadcastReceiver.class);
                intent.putExtras(bundle);
                String strAction = "com.task.action.SMS_SEND";
                intent.setAction(strAction);
                // The cast keeps the low 32 bits of the clock, which differ between saves made in
                // different milliseconds until they wrap every 2^32 ms. As the request code, this
                // value keeps each scheduled message as its own alarm instead of replacing the
                // last one.
                int _id = (int) System.currentTimeMillis();
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), _id, intent, 0);
                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP takes wall-clock milliseconds and wakes the device. If no time was
                // picked, c still carries the seconds and milliseconds from when the view was
                // created.
                alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);


                Toast.makeText(getActivity(), "Scheduled", Toast.LENGTH_LONG).show();

                ContentValues values = new ContentValues();
                // The row's key equals the alarm's request code.
                values.put("_ID", _id);
                values.put("ContactName", toRecipient.getText().toString());
                values.put("ContactNumber", phoneNo);
                values.put("msg", etmsgBody.getText().toString());
                // Time and Date store the label text as shown, while sms_mili stores the exact
                // alarm moment.
                values.put("Time", tvSMStime.getText().toString());
                values.put("Date", tvSMSDate.getText().toString());
                values.put("sms_mili", c.getTimeInMillis());

                db.insert("sms_table", null, values);

                db.close();
                // Returns to the previous screen once the alarm is set and the row is written.
                getActivity().onBackPressed();
            }
        }

        if (v == relTo) {
            // ACTION_PICK on the contacts URI lets the user choose one contact; the choice comes
            // back in onActivityResult.
            Intent intentPickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intentPickContact, REQUEST_CODE_PICK_CONTACTS);
        }

    }

    //this fires after contact selected
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Only the contact-pick request is handled, and a cancelled pick leaves the previous
        // recipient in place.
        switch (reqCode) {
            case (REQUEST_CODE_PICK_CONTACTS):
                if (resultCode == Activity.RESULT_OK) {
                    // Both queries read uriContact, so it must be set first. A contact without a
                    // mobile number shows as Name<>, which is not empty, so the save check relies
                    // on contactNumber to reject it.
                    uriContact = data.getData();
                    retrieveContactName();
                    retrieveContactNumber();
                    toRecipient.setText(contactName + "<" + contactNumber + ">");
                }
                break;
        }
    }

    private void retrieveContactNumber() {
        // Gets the contact's _ID from the picked URI; if the cursor is empty, contactID keeps its
        // previous value.
        Cursor cursorID = getActivity().getContentResolver().query(uriContact, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (cursorID.moveToFirst()) {
            contactID = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
        }
        cursorID.close();
        // Only a number of type mobile is read. If the contact has none, contactNumber is empty.
        contactNumber = "";
        // The id is passed as a bound argument and the mobile type constant is written into the
        // selection; when several mobile numbers exist, only the first row is read.
        Cursor cursorPhone = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, new String[]{contactID}, null);
        if (cursorPhone.moveToFirst()) {
            contactNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
        cursorPhone.close();
    }

    private void retrieveContactName() {
        // Queries every column of the picked contact and keeps DISPLAY_NAME from the first row;
        // with no row, contactName keeps its previous value.
        Cursor cursor = getActivity().getContentResolver().query(uriContact, null, null, null, null);
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        }
        cursor.close();
    }
}
