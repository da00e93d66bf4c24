/*
 * Rebuilds the app's scheduled alarms once the device finishes booting, since AlarmManager alarms
 * do not survive a restart. It reads six tables of the taskDB database in turn (wifi, sms, audio,
 * one-off wallpaper, weekday wallpaper and mail), creating any that are missing. For each row
 * whose stored time in milliseconds is still ahead, it registers an RTC_WAKEUP alarm whose
 * PendingIntent broadcasts to MyBroadcastReceiver with a per-feature action and extras. Each
 * PendingIntent takes the row's primary key as its request code, and the action string keeps
 * alarms from different features and flags apart. Cursors are closed table by table, all database
 * handles at the end, and a toast closes the run.
 */
package com.torvoLin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public class DeviceBootReceiver extends BroadcastReceiver {
	 /**
	  * All six handles open the same taskDB file, one variable per table. The wallpaper and mail
	  * queries borrow db_audio and db_sms, which works because every handle sees the same tables.
	  * They are fields, but they are opened and closed within one onReceive call.
	  */
	 SQLiteDatabase  db_wifi,db_audio,db_wp_daily,db_wp_selected,db_sms,db_mail;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the boot broadcast does any work; any other action falls through, and nothing is
		// read, scheduled or shown.
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
	
		db_wifi = context.openOrCreateDatabase("taskDB", Context.MODE_PRIVATE, null);		
		// CREATE TABLE IF NOT EXISTS lets the query below run on a first boot before the wifi
		// screen has saved anything; the table is then empty and no alarm is set.
		db_wifi.execSQL("CREATE TABLE IF NOT EXISTS wifi_table(_IDwifi INTEGER PRIMARY KEY,Datewifi VARCHAR,Timeon VARCHAR,wifi_on_mili INTEGER,bool_on INTEGER," +
				"bool_off INTEGER,bool_rptoff INTEGER );");
		Cursor cursor_wifi=db_wifi.rawQuery("SELECT * FROM wifi_table", null);
		
		// One snapshot of now serves every row of this table, so all rows are compared against the
		// moment the loop started, not the moment each row is reached.
		Calendar cal_now_wifi = Calendar.getInstance();
	    cal_now_wifi.setTime(new Date());
		
		// An empty table makes moveToFirst return false, so the do-while body never runs and
		// nothing is scheduled.
		if (cursor_wifi != null ) {
			if  (cursor_wifi.moveToFirst()) {
		    	do {
		    		int _IDwifi = cursor_wifi.getInt(0);
		    		// Indexes follow the CREATE order above: 3 is the start time in ms, 4 and 5
		    		// are the on and off flags, and 6 is the repeat flag.
		    		long mili_wifi_on = cursor_wifi.getLong(3);
		    		int bool_on = cursor_wifi.getInt(4);
		    		int bool_off = cursor_wifi.getInt(5);
		    		int rpt_off = cursor_wifi.getInt(6);
		    		
		    		Calendar milis = Calendar.getInstance();
		    	    milis.setTimeInMillis(mili_wifi_on);
		    	    
		    	 // Rows whose time has passed are dropped, daily-repeat rows included, so a
		    	 // repeating row is restored only if its stored first time is still ahead.
		    	 // Example: with now at 1,700,000,000,000 ms, a row holding 1,699,999,000,000 is
		    	 // skipped and one holding 1,700,003,600,000 fires an hour later. A stored 0 is
		    	 // the epoch and is always skipped. In a do-while, continue jumps to the
		    	 // moveToNext test, so the cursor still advances.
		    	 if(milis.before(cal_now_wifi))
		    		 continue;  // data is in past for which we are not taking care now so move on to next iteration of do while loop
		    		 
		    		 // One Intent object serves both the on and the off branch, and the second
		    		 // branch overwrites its action. Action takes part in PendingIntent matching,
		    		 // so the two branches get separate PendingIntents even though both use the
		    		 // same row ID as request code.
		    		 Intent alarmIntent = new Intent(context, MyBroadcastReceiver.class);
					  if (bool_on == 1){
							String strAction_on = "com.task.action.WIFI_ON_REBOOT";
							alarmIntent.setAction(strAction_on);
							// With flags 0, an existing matching PendingIntent is reused rather
							// than replaced, and set then replaces any alarm already registered
							// for it.
							final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, _IDwifi, alarmIntent, 0);
							final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
							// For wifi, bool_rptoff 1 fires once and 0 repeats every 24 hours from
							// the stored time; any other value schedules nothing for this flag.
							if(rpt_off == 1)
								alarmManager.set(AlarmManager.RTC_WAKEUP, mili_wifi_on ,pendingIntent);
							if(rpt_off == 0)
							alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mili_wifi_on, AlarmManager.INTERVAL_DAY ,pendingIntent);	
					  }
					 
					  if (bool_off == 1){						
							String strAction_off = "com.task.action.WIFI_OFF_REBOOT";
							alarmIntent.setAction(strAction_off);
							
							// Both branches take the start time from column 3, so a row with both
							// flags set gets an on alarm and an off alarm at the same moment.
							final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, _IDwifi, alarmIntent, 0);

							final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
							if(rpt_off == 1)
								alarmManager.set(AlarmManager.RTC_WAKEUP, mili_wifi_on ,pendingIntent);
							if(rpt_off == 0)
							alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mili_wifi_on, AlarmManager.INTERVAL_DAY ,pendingIntent);	
					}
				}while(cursor_wifi.moveToNext());
		     }
		     }
		cursor_wifi.close();
		db_sms = context.openOrCreateDatabase("taskDB", Context.MODE_PRIVATE, null);		
		db_sms.execSQL("CREATE TABLE IF NOT EXISTS sms_table(_ID INTEGER PRIMARY KEY,ContactName VARCHAR,ContactNumber VARCHAR,msg VARCHAR,Time VARCHAR,Date VARCHAR,sms_mili INTEGER);");
	
		Cursor cursor_sms=db_sms.rawQuery("SELECT * FROM sms_table", null);
		
		Calendar cal_now_sms = Calendar.getInstance();
	    cal_now_sms.setTime(new Date());
		
		if (cursor_sms != null ) {
			if  (cursor_sms.moveToFirst()) {
		    	do {
		    		// The SMS layout puts the number in column 2, the text in column 3 and the
		    		// send time in column 6; the contact name, time and date strings are not read
		    		// here.
		    		int _IDsms = cursor_sms.getInt(0);
		    		String contactnumber = cursor_sms.getString(2);
		    		String msg =cursor_sms.getString(3);
		    		long mili_sms=cursor_sms.getLong(6);
		    		
		    		Calendar miliss_sms = Calendar.getInstance();
		    		miliss_sms.setTimeInMillis(mili_sms);
		    	    
		    	 if(miliss_sms.before(cal_now_sms))
		    			 continue;  // data is in past for which we are not taking care now so move on to next iteration of do while loop
		    		 
		    		 // The number and message travel as extras under phoneNo and messageBody. With
		    		 // flags 0, if an equal PendingIntent (same row ID and action) already exists,
		    		 // the extras it was first created with are kept, not these.
		    		 Bundle b = new Bundle();
			         b.putString("phoneNo", contactnumber); 
			         b.putString("messageBody", msg); 
			         Intent alarmIntent = new Intent(context, MyBroadcastReceiver.class);
						String strAction = "com.task.action.SMS_SEND";
						alarmIntent.setAction(strAction);
						alarmIntent.putExtras(b);
						PendingIntent pendingIntent = PendingIntent.getBroadcast(context, _IDsms, alarmIntent , 0);
						 
						final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						 // SMS alarms are always one-shot, at an exact wall-clock time that wakes
						 // the device.
						 alarmManager.set(AlarmManager.RTC_WAKEUP, mili_sms ,pendingIntent);
	    	}while(cursor_sms.moveToNext());
		     }
		     }
		cursor_sms.close();
		db_audio = context.openOrCreateDatabase("taskDB", Context.MODE_PRIVATE, null);		
		// This layout matches wifi_table, so the same column indexes apply below. The flags mean
		// what the ringer screens save: bool_on for AUDIO_GENRAL (normal), bool_off for
		// AUDIO_SILENT, and bool_rptoff 1 for a daily repeat.
		db_audio.execSQL("CREATE TABLE IF NOT EXISTS audio_table(_IDaudio INTEGER PRIMARY KEY,Datewifi VARCHAR,Timeon VARCHAR,cal_audio_on INTEGER,bool_on INTEGER," +
				"bool_off INTEGER,bool_rptoff INTEGER);");
		Cursor cursor_audio=db_audio.rawQuery("SELECT * FROM audio_table", null);
		
		 Calendar cal_now_audio = Calendar.getInstance();
	     cal_now_audio.setTime(new Date());
			
			if (cursor_audio != null ) {
				if  (cursor_audio.moveToFirst()) {
			    	do {
			    		int _IDaudio = cursor_audio.getInt(0);
			    		long mili_audio = cursor_audio.getLong(3);
			    		int bool_on_audio = cursor_audio.getInt(4);
			    		int bool_off_audio = cursor_audio.getInt(5);
			    		int rpt_off_audio = cursor_audio.getInt(6);
			    		
			    		Calendar milis_audio = Calendar.getInstance();
			    	    milis_audio.setTimeInMillis(mili_audio);
			    	    
			    	 if(milis_audio.before(cal_now_audio))
			    		 continue;  // data is in past for which we are not taking care now so move on to next iteration of do while loop
			    		 
			    		 // As with wifi, one Intent serves both branches, and the action change
			    		 // separates the two PendingIntents that share _IDaudio.
			    		 Intent alarmIntent = new Intent(context, MyBroadcastReceiver.class);
						  if (bool_on_audio == 1){
								String strAction_on = "com.task.action.AUDIO_GENRAL";
								alarmIntent.setAction(strAction_on);
								final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, _IDaudio, alarmIntent, 0);
								final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
								// The repeat rule is the opposite of wifi's: 0 fires once, 1 repeats
								// daily, other values schedule nothing.
								if(rpt_off_audio == 0)
									alarmManager.set(AlarmManager.RTC_WAKEUP, mili_audio ,pendingIntent);
								if(rpt_off_audio == 1)
								alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mili_audio, AlarmManager.INTERVAL_DAY ,pendingIntent);	
						  }
						 
						  if (bool_off_audio == 1){						
								String strAction_off = "com.task.action.AUDIO_SILENT";
								alarmIntent.setAction(strAction_off);
								
								final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, _IDaudio, alarmIntent, 0);

								final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
								if(rpt_off_audio == 0)
									alarmManager.set(AlarmManager.RTC_WAKEUP, mili_audio ,pendingIntent);
								if(rpt_off_audio == 1)
								alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mili_audio, AlarmManager.INTERVAL_DAY ,pendingIntent);	
						}
					}while(cursor_audio.moveToNext());
			     }
			     }
		cursor_audio.close();
		db_wp_selected = context.openOrCreateDatabase("taskDB", Context.MODE_PRIVATE, null);		
		db_wp_selected.execSQL("CREATE TABLE IF NOT EXISTS wallpaper_table(_IDwallpaper INTEGER PRIMARY KEY,imagepath VARCHAR,datewp VARCHAR,detailwp VARCHAR,wp_milis_s INTEGER);");
		// The query goes through db_audio rather than db_wp_selected; both point at taskDB, so the
		// table created on the line above is found.
		Cursor cursor_wp_s=db_audio.rawQuery("SELECT * FROM wallpaper_table", null);
				
				 Calendar cal_now_wp_s = Calendar.getInstance();
			     cal_now_wp_s.setTime(new Date());
					
					if (cursor_wp_s != null ) {
						if  (cursor_wp_s.moveToFirst()) {
					    	do {
					    		int _IDwp_s = cursor_wp_s.getInt(0);
					    		String path = cursor_wp_s.getString(1);
					    		// Column 1 is the image path, passed on as picturePath, and column
					    		// 4 is the one-shot time.
					    		long wp_milis_s = cursor_wp_s.getLong(4);
					    		
					    		Calendar milis_wp_s = Calendar.getInstance();
					    		milis_wp_s.setTimeInMillis(wp_milis_s);
					    		
					    		// A past time skips the row; continue still reaches the moveToNext
					    		// test.
					    		if(milis_wp_s.before(cal_now_wp_s))
					    			 
						    		continue;
					    		Intent alarmintent=new Intent(context,MyBroadcastReceiver.class);
								
								String strAction = "com.task.action.SELECTED_WALLPAPER";
								Bundle b = new Bundle();
								b.putString("picturePath", path); 
							 	alarmintent.setAction(strAction);
							 	alarmintent.putExtras(b);
								PendingIntent pendingIntent = PendingIntent.getBroadcast(context, _IDwp_s, alarmintent, 0);
								
								final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
									// Selected-wallpaper alarms never repeat; each row fires once
									// at its stored time.
									alarmManager.set(AlarmManager.RTC_WAKEUP, wp_milis_s ,pendingIntent);
					    	}while(cursor_wp_s.moveToNext());
					     }
					     }
		cursor_wp_s.close();
		// In the weekday wallpaper table one row can yield up to seven alarms, one per day.
		db_wp_daily = context.openOrCreateDatabase("taskDB", Context.MODE_PRIVATE, null);		
		db_wp_daily.execSQL("CREATE TABLE IF NOT EXISTS wallpaperdaily_table(_IDwallpaperdaily INTEGER PRIMARY KEY,image_mo VARCHAR,image_tu VARCHAR,image_we VARCHAR," +
				"image_th VARCHAR,image_fr VARCHAR,image_sa VARCHAR,image_su VARCHAR,mili_mon INTEGER,mili_tue INTEGER,mili_wed INTEGER,mili_thur INTEGER,mili_fri INTEGER,mili_sat INTEGER,mili_sun INTEGER);");
		// Also queried through db_audio. Each row holds seven image paths in columns 1 to 7 and
		// seven matching times in columns 8 to 14, Monday first in both runs.
		Cursor cursor_wp_d=db_audio.rawQuery("SELECT * FROM wallpaperdaily_table", null);
		
		 Calendar cal_now_wp_d = Calendar.getInstance();
	     cal_now_wp_d.setTime(new Date());
			
			if (cursor_wp_d != null ) {
				if  (cursor_wp_d.moveToFirst()) {
			    	do {
			    		int _IDwp_d = cursor_wp_d.getInt(0);
			    		String image_mo = cursor_wp_d.getString(1);
			    		String image_tue = cursor_wp_d.getString(2);
			    		String image_wed = cursor_wp_d.getString(3);
			    		String image_thur =cursor_wp_d.getString(4);
			    		String image_fri = cursor_wp_d.getString(5);
			    		String image_sat = cursor_wp_d.getString(6);
			    		String image_sun = cursor_wp_d.getString(7);
			    		long mili_mon = cursor_wp_d.getLong(8);
			    		long mili_tue = cursor_wp_d.getLong(9);
			    		long mili_wed = cursor_wp_d.getLong(10);
			    		long mili_thur = cursor_wp_d.getLong(11);
			    		long mili_fri = cursor_wp_d.getLong(12);
			    		long mili_sat = cursor_wp_d.getLong(13);
			    		long mili_sun = cursor_wp_d.getLong(14);
			    		
			    		// Each day gets its own Calendar only so it can be compared with the
			    		// shared snapshot of now.
			    		Calendar miliss_mon = Calendar.getInstance();
			    		Calendar milis_tue = Calendar.getInstance();
			    		Calendar milis_wed = Calendar.getInstance();
			    		Calendar milis_thur = Calendar.getInstance();
			    		Calendar milis_fri = Calendar.getInstance();
			    		Calendar milis_sat = Calendar.getInstance();
			    		Calendar milis_sun = Calendar.getInstance();
			    		
			    		miliss_mon.setTimeInMillis(mili_mon);
			    		milis_tue.setTimeInMillis(mili_tue);
			    		milis_wed.setTimeInMillis(mili_wed);
			    		milis_thur.setTimeInMillis(mili_thur);
			    		milis_fri.setTimeInMillis(mili_fri);
			    		milis_sat.setTimeInMillis(mili_sat);
			    		milis_sun.setTimeInMillis(mili_sun);
			    		
			    
			    		// A day is skipped when its time has passed or it has no image.
			    		if(miliss_mon.before(cal_now_wp_d) || image_mo == null){
			    		}
			    		else{	    			
			    			// All seven days share request code _IDwp_d, and the distinct day
			    			// actions keep their PendingIntents and alarms apart. Each day's path
			    			// goes under its own extra key, wallpapermon through wallpapersun.
			    			Intent alarmintent=new Intent(context,MyBroadcastReceiver.class);
			    		
				    		Bundle b = new Bundle();
				    		b.putString("wallpapermon", image_mo); 
				    		String strAction = "com.task.action.MONDAY_WALLPAPER";
							 	alarmintent.setAction(strAction);	
							 	alarmintent.putExtras(b);
							 	
							 	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, _IDwp_d, alarmintent, 0);	
								final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
									alarmManager.set(AlarmManager.RTC_WAKEUP, mili_mon ,pendingIntent);
			    		}
			    		// Days are handled independently, so a passed Monday does not stop Tuesday
			    		// from being set. Example: with Monday's time behind now and Tuesday's
			    		// ahead, only TUESDAY_WALLPAPER is scheduled for this row.
			    		if(milis_tue.before(cal_now_wp_d) || image_tue == null){
			    		}
			    		else{
			    			Intent alarmintent=new Intent(context,MyBroadcastReceiver.class);
							
				    		Bundle b = new Bundle();
				    		b.putString("wallpapertue", image_tue); 
				    		String strAction = "com.task.action.TUESDAY_WALLPAPER";
								alarmintent.setAction(strAction);			    		
								alarmintent.putExtras(b);
						 	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, _IDwp_d, alarmintent, 0);	
						final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
								alarmManager.set(AlarmManager.RTC_WAKEUP, mili_tue ,pendingIntent);
			    		}
			    		
			    		if(milis_wed.before(cal_now_wp_d) || image_wed == null){
			    		}
			    		else{
			    			Intent alarmintent=new Intent(context,MyBroadcastReceiver.class);
							
					   		Bundle b = new Bundle();
					   		b.putString("wallpaperwed", image_wed); 
					   		String strAction = "com.task.action.WEDNESDAY_WALLPAPER";
								alarmintent.setAction(strAction);		
								alarmintent.putExtras(b);
						PendingIntent pendingIntent = PendingIntent.getBroadcast(context, _IDwp_d, alarmintent, 0);
						final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
								alarmManager.set(AlarmManager.RTC_WAKEUP, mili_wed ,pendingIntent);
			    		}
			    		if(milis_thur.before(cal_now_wp_d) || image_thur == null){
			    		}
			    		else{
			    			Intent alarmintent=new Intent(context,MyBroadcastReceiver.class);
							
				    		Bundle b = new Bundle();
				    		b.putString("wallpaperthur", image_thur); 
				    		String strAction = "com.task.action.THURSDAY_WALLPAPER";
								alarmintent.setAction(strAction);		
								alarmintent.putExtras(b);
						PendingIntent pendingIntent = PendingIntent.getBroadcast(context, _IDwp_d, alarmintent, 0);
						final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
								alarmManager.set(AlarmManager.RTC_WAKEUP, mili_thur ,pendingIntent);
			    		}
			    		
			    		if(milis_fri.before(cal_now_wp_d) || image_fri == null){
			    		}
			    		else{
			    			Intent alarmintent=new Intent(context,MyBroadcastReceiver.class);
							
					   		Bundle b = new Bundle();
					   		b.putString("wallpaperfri", image_fri); 
					   		String strAction = "com.task.action.FRIDAY_WALLPAPER";
								alarmintent.setAction(strAction);			 
								alarmintent.putExtras(b);
						 
							  	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, _IDwp_d, alarmintent, 0);		
								final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
									alarmManager.set(AlarmManager.RTC_WAKEUP, mili_fri ,pendingIntent);
			    		}
			    		if(milis_sat.before(cal_now_wp_d) || image_sat == null){
			    		}
			    		else{
			    			Intent alarmintent=new Intent(context,MyBroadcastReceiver.class);
							
				    		Bundle b = new Bundle();
				    		b.putString("wallpapersat", image_sat); 
				    		String strAction = "com.task.action.SATURDAY_WALLPAPER";
								alarmintent.setAction(strAction);
								alarmintent.putExtras(b);
							 	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, _IDwp_d, alarmintent, 0);
							 	final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
									alarmManager.set(AlarmManager.RTC_WAKEUP, mili_sat ,pendingIntent);
			    		}
			    		if(milis_sun.before(cal_now_wp_d) || image_sun == null){
			    		}
			    		else{
			    			Intent alarmintent=new Intent(context,MyBroadcastReceiver.class);
							
				    		Bundle b = new Bundle();
				    		b.putString("wallpapersun", image_sun); 
				    		String strAction = "com.task.action.SUNDAY_WALLPAPER";
								alarmintent.setAction(strAction);
								alarmintent.putExtras(b);
							 
								// Every day alarm here is one-shot; nothing re-arms the following
								// week.
								PendingIntent pendingIntent = PendingIntent.getBroadcast(context, _IDwp_d, alarmintent, 0);
								final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
									alarmManager.set(AlarmManager.RTC_WAKEUP, mili_sun ,pendingIntent);
			    		}
			    	}while(cursor_wp_d.moveToNext());
			     }
			     }
			cursor_wp_d.close();
			
		db_mail = context.openOrCreateDatabase("taskDB", Context.MODE_PRIVATE, null);		
		db_mail.execSQL("CREATE TABLE IF NOT EXISTS mail_table(_ID INTEGER PRIMARY KEY,rec VARCHAR,sub VARCHAR,body VARCHAR,time VARCHAR,date VARCHAR,mail_mili INTEGER);");
	
		// Queried through db_sms, another handle on taskDB. Only the ID and the time in column 6
		// are read; recipient, subject and body stay in the table.
		Cursor cursor_mail=db_sms.rawQuery("SELECT * FROM mail_table", null);
		
		Calendar cal_now_mail = Calendar.getInstance();
	    cal_now_mail.setTime(new Date());
		
		if (cursor_mail != null ) {
			if  (cursor_mail.moveToFirst()) {
		    	do {
		    		int _IDmail = cursor_mail.getInt(0);
		    		long mili_mail=cursor_mail.getLong(6);
		    		
		    		Calendar miliss_mail = Calendar.getInstance();
		    		miliss_mail.setTimeInMillis(mili_mail);
		    	    
		    	 // As above, past times are dropped and continue moves on to the next row.
		    	 if(miliss_mail.before(cal_now_mail))
		    			 continue;  // data is in past for which we are not taking care now so move on to next iteration of do while loop
		    			 Intent alarmIntent = new Intent(context, MyBroadcastReceiver.class);
						 String strAction = "com.task.action.EMAIL_NOTIFICATION";

						 // The extra carries just the row ID as an int; none of the mail text is
						 // copied into the Intent.
						 alarmIntent.putExtra("id", _IDmail);
						 alarmIntent.setAction(strAction);
						  	
							 final	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, _IDmail, alarmIntent, 0);	
							 
							 final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
								alarmManager.set(AlarmManager.RTC_WAKEUP, mili_mail ,pendingIntent);
	    	}while(cursor_mail.moveToNext());
		     }
		     }
		cursor_mail.close();
		// The handles are closed only after every cursor, because the wallpaper and mail queries
		// run on borrowed handles. Closing db_audio or db_sms any earlier would leave those later
		// queries without an open database.
		db_wifi.close();
		db_sms.close();
		db_audio.close();
		db_wp_selected.close();
		db_wp_daily.close();
		db_mail.close();
		
			
		 
		     // Shown on every boot broadcast, whether or not any alarm was scheduled.
		     Toast.makeText(context, "Alarm set", Toast.LENGTH_LONG).show();
		}
	}
	}
