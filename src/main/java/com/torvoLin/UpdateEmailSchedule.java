/*
 * Edits one scheduled email. The arguments carry a list of saved mails and an index, and
 * onCreateView fills the fields from that mail and loads its send time into c. The date and time
 * pickers change only c and the two labels. Set Schedule calls cancelAlarm to delete the old row
 * and cancel its alarm, then sets a new broadcast alarm at c and inserts a new row under a new id.
 * Send Now skips scheduling and hands the current fields to an email app.
 */
package com.torvoLin;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.DataContainers.DataContainerMAIL;
import com.five.task.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;

public class UpdateEmailSchedule extends Fragment implements View.OnClickListener{
	
	
	Button btnSetSchedule,btnSendnow;
	EditText subject,body;
	TextView tvmailDate,tvmailtime;
	EditText recipient;
	RelativeLayout relDate,relTime;
	ImageView btnback;

	/**
	 * Opened in onCreateView and closed in onDestroyView.
	 */
	SQLiteDatabase db;
	/**
	 * Send time: both pickers open on it and write into it, and Set Schedule schedules at its
	 * millis.
	 */
	Calendar c;
	
	int mYear, mMonth, mDay,mHour,mMinute;
	 Boolean pickAccepted=true;
	 Boolean update=false;
	String id;
	int position;
	/**
	 * Mails passed in the arguments; only the one at position is read.
	 */
	ArrayList<DataContainerMAIL> li_email = new ArrayList<DataContainerMAIL>();

	public static UpdateEmailSchedule newInstance() {
		UpdateEmailSchedule fragment = new UpdateEmailSchedule();
		return fragment;	
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.update_email_schedule, container, false);
		
		//ad
		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
	    db=getActivity().openOrCreateDatabase("taskDB", Context.MODE_PRIVATE, null);
	    // mail_mili holds the send time in epoch milliseconds; the date and time columns hold the
	    // label text.
	    db.execSQL("CREATE TABLE IF NOT EXISTS mail_table(_ID INTEGER PRIMARY KEY,rec VARCHAR,sub VARCHAR,body VARCHAR,time VARCHAR,date VARCHAR,mail_mili INTEGER);");
		c =Calendar.getInstance();
		recipient=(EditText) rootView.findViewById(R.id.recipient);
		subject =(EditText) rootView.findViewById(R.id.subject);
		body =(EditText) rootView.findViewById(R.id.body);
		tvmailtime=(TextView) rootView.findViewById(R.id.tvmailtime);
		tvmailDate=(TextView)rootView.findViewById(R.id.tvmailDate);
	
		btnback = (ImageView) rootView.findViewById(R.id.btnback);
		btnSetSchedule=(Button) rootView.findViewById(R.id.btnSetSchedule);
		relDate=(RelativeLayout) rootView.findViewById(R.id.relDate);
		relTime=(RelativeLayout) rootView.findViewById(R.id.relTime);
		btnSendnow =(Button) rootView.findViewById(R.id.btnSendnow);
		
		
		// Each call moves focus, so body is the field left focused.
		recipient.requestFocus();
		subject.requestFocus();
		body.requestFocus();
		relDate.setOnClickListener(this);
		relTime.setOnClickListener(this);
		btnSendnow.setOnClickListener(this);
		btnSetSchedule.setOnClickListener(this);
		
		
		
		// The arguments must hold the list under "data" and a valid index under "data1"; otherwise
		// this throws.
		Bundle b1=getArguments();
		position = b1.getInt("data1");
		li_email=(ArrayList<DataContainerMAIL>) b1.getSerializable("data");
		id=li_email.get(position).id_mail_dc;
		
		
		
		String selecteddate=li_email.get(position).date_dc;
		SpannableString ss1=  new SpannableString(selecteddate);
	    // Draws the first two characters of the date label larger: a two-digit day, or one digit
	    // and a space.
	    ss1.setSpan(new RelativeSizeSpan(1.5f), 0,2, 0);
		tvmailDate.setText(ss1);
		subject.setText(li_email.get(position).subject_dc);
		
		String selectedtime=li_email.get(position).time_dc;
		SpannableString ss2=  new SpannableString(selectedtime);
	    // Covers the five hh:mm characters, matching the label format built in onTimeSet.
	    ss2.setSpan(new RelativeSizeSpan(1.5f), 0,5, 0);
		tvmailtime.setText(ss2);
		
		body.setText(li_email.get(position).body_dc);
		// c starts at the saved send time, so pickers left untouched keep the saved date and time.
		c.setTimeInMillis(li_email.get(position).mail_mili_dc);
		recipient.setText(li_email.get(position).recepient_dc);
				
				// Removes this fragment by its tag, which it must have been added under, pops the
				// back stack, then clears the fields.
				btnback.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						FragmentTransaction fragmentTransaction= getFragmentManager().beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.back_slide_in,R.anim.back_slide_out);

						UpdateEmailSchedule fragment = (UpdateEmailSchedule)
								getFragmentManager().findFragmentByTag("UpdateEmailSchedule");
						fragmentTransaction.remove(fragment);
						fragmentTransaction.commit(); 
						getFragmentManager().popBackStack();
						recipient.setText("");
						   subject.setText("");
						   body.setText("");
						   tvmailtime.setText("");
						   tvmailDate.setText("");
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


		   if(v==relTime)
		   {
			   pickAccepted=true;
			   update=true;
			   mHour = c.get(Calendar.HOUR_OF_DAY);
		        mMinute = c.get(Calendar.MINUTE);
		        
		        
		        // Opens on c's hour and minute in 12-hour mode (the false argument).
		        TimePickerDialog tpd=new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener()
				{
	         	    		        	      
		                   public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		     
				if(pickAccepted==true)
				{				
				// hourOfDay (0 to 23) goes into HOUR with AM_PM set to AM, and the lenient
				// Calendar carries the overflow, so a pick of 15:07 becomes 3 PM and c.get(HOUR)
				// returns 3. The date in c stays.
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, minute);
				c.set(Calendar.HOUR,hourOfDay);
				c.set(Calendar.AM_PM, Calendar.AM);
				String am_pm;
				if(c.get(Calendar.AM_PM)==Calendar.AM )
				{
					am_pm="AM";
				} else 
				{
					am_pm="PM";
				}
				String hrs,mns;
				  // Pads the hour to two digits. Tracing 15:07 gives "03:07  PM", and 0:05 gives
				  // hour "00", shown as "12", so "12:05  AM".
				  if(c.get(Calendar.HOUR)>9){
					  hrs=String.valueOf(c.get(Calendar.HOUR));
					  
				  } else {					  
					  hrs="0"+String.valueOf(c.get(Calendar.HOUR));
				  	}
				  
				  if(minute>9){
					  mns=String.valueOf(minute);					  
				  } else {					  
					  mns="0"+String.valueOf(minute);
				  	}
				  
				  if(hrs.equalsIgnoreCase("00"))
				  {
					  hrs="12";
				  }
				  
				  
					String selectedtime= hrs+":"+mns+"  "+am_pm;
					SpannableString ss2=  new SpannableString(selectedtime);
				    ss2.setSpan(new RelativeSizeSpan(1.5f), 0,5, 0);
					tvmailtime.setText(ss2);
				  
				  
						}
					}
			   },mHour,mMinute,false);
		        tpd.setOnDismissListener(new DialogInterface.OnDismissListener() {
		            public void onDismiss(DialogInterface dialog) {
		                
		                dialog.dismiss();   

		            }
		        }); 
		        // Back and outside taps cannot close the dialog, so it ends only through its
		        // buttons.
		        tpd.setCancelable(false);
		        // Replaces the dialog's negative button so that Cancel also clears pickAccepted.
		        tpd.setButton(TimePickerDialog.BUTTON_NEGATIVE , "Cancel", new DialogInterface.OnClickListener() {
		            
		      public void onClick(DialogInterface dialog, int which) {
		    	  // Cancel clears pickAccepted, so onTimeSet ignores any callback from this dialog.
		    	  // Each click on relTime or relDate sets pickAccepted back to true.
		    	  pickAccepted=false;
		    	  
		    	  dialog.cancel();
		    	
		      }
		  });
		        
		        tpd.show();

	}
		        
		        if(v==relDate)
				{
		        	pickAccepted=true;
		        	update=true;
					// The picker opens on the date now held in c, at first the saved send date.
					mYear = c.get(Calendar.YEAR);
					mMonth = c.get(Calendar.MONTH);
					mDay = c.get(Calendar.DAY_OF_MONTH);

					DatePickerDialog dpd = new	DatePickerDialog(getActivity(),new DatePickerDialog.OnDateSetListener() {

						public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
							

							if(pickAccepted==true)
							{
								
								
								
								c.add(Calendar.DATE, 0);
				
								String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun","Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
								// monthOfYear is zero-based: 0 gives "Jan" and 11 gives "Dec".
								String mon=MONTHS[monthOfYear];
							
								String selecteddate= dayOfMonth+"  "+mon+" "+year;
								SpannableString ss1=  new SpannableString(selecteddate);
							    ss1.setSpan(new RelativeSizeSpan(1.5f), 0,2, 0);
								tvmailDate.setText(ss1);
								// Only year, month and day come from the picker. The time of day
								// already in c, picked or saved, stays.
								c.set(Calendar.YEAR, year);
								c.set(Calendar.MONTH, monthOfYear);
								c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
								
							}
						}
					}, mYear, mMonth, mDay);
					dpd.show();
					}

		        if(v==btnSetSchedule)
		        {
		        

		    		// Current millis cut to 32 bits, possibly negative, serves as the new row key,
		    		// the PendingIntent request code and the "id" extra of the broadcast.
		    		int _id=(int) System.currentTimeMillis();
		        	
		        	Intent intent=new Intent(getActivity(),MyBroadcastReceiver.class);
		    		
		    		String strAction = "com.task.action.EMAIL_NOTIFICATION";
		    	
			        intent.putExtra("id",_id);
			        intent.setAction(strAction);
			        // Deletes the old row and cancels its alarm before the new alarm and row
			        // exist, so the edit replaces the entry rather than adding a second one.
			        cancelAlarm();

		    		PendingIntent pendingIntent=PendingIntent.getBroadcast(getActivity(),_id,intent, 0);
		    		AlarmManager alarmManager=(AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
			        // RTC_WAKEUP fires at the wall-clock time in c and wakes the device; a time
			        // already past is delivered at once.
			        alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
			        Toast.makeText(getActivity(), "Scheduled", Toast.LENGTH_LONG).show();
		        
        		ContentValues value=new ContentValues();
        		value.put("_ID", _id);
        		value.put("rec", recipient.getText().toString());
        		value.put("sub", subject.getText().toString());
        		value.put("body", body.getText().toString());
        		value.put("time", tvmailtime.getText().toString());
        		value.put("date", tvmailDate.getText().toString());
        		value.put("mail_mili", c.getTimeInMillis());
        		 	    		
        		// Stores the labels as shown, plus c's millis in mail_mili.
        		db.insert("mail_table", null, value);
        		
			        // Leaves this screen the same way the system Back key would.
			        getActivity().onBackPressed();  
		        }
		        
		        if(v==btnSendnow)
		        {
		        	
		        	 // EXTRA_EMAIL takes a String array, so the single recipient field becomes a
		        	 // one-element array.
		        	 String[] recipients={
				    		
                             recipient.getText().toString(),
                             
                     };
                     
                     Intent email=new Intent(Intent.ACTION_SEND,Uri.parse("mailto:"));
                     // message/rfc822 narrows the chooser to apps that handle email messages.
                     email.setType("message/rfc822");
                     email.putExtra(Intent.EXTRA_EMAIL,recipients);
                     email.putExtra(Intent.EXTRA_SUBJECT,subject.getText().toString());
                     email.putExtra(Intent.EXTRA_TEXT,body.getText().toString());
                    
                     // With no app for the intent, startActivity throws ActivityNotFoundException,
                     // which becomes a toast instead of a crash.
                     try {
                         startActivity(Intent.createChooser(email, "Choose an email client from..."));
                     } catch (ActivityNotFoundException f) {
                         Toast.makeText(getActivity(), "No email client installed.",Toast.LENGTH_LONG).show();
                     }
		        }
		
		}
	   
	   /**
	    * Deletes the edited mail's row and cancels its alarm. The stored id must parse as an int,
	    * or parseInt throws. The PendingIntent is rebuilt with the same receiver class, action and
	    * request code as the one set earlier, which is how cancel finds it; the "id" extra plays
	    * no part in that match.
	    */
	   void cancelAlarm()
		{ 
					
			String[] dpid= {li_email.get(position).id_mail_dc};
			
			int pid=Integer.parseInt(dpid[0]);
			
			db.delete("mail_table", "_ID=?", dpid);
			AlarmManager  alarmManager= (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
		
			Intent intent=new Intent(getActivity(),MyBroadcastReceiver.class);
			String strAction = "com.task.action.EMAIL_NOTIFICATION";
			
		    intent.setAction(strAction);
			PendingIntent pendingIntent=PendingIntent.getBroadcast(getActivity(),pid,intent,0);
			alarmManager.cancel(pendingIntent);
			
		}

}
