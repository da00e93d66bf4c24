/*
 * Carries out the action named by each of the app's scheduled broadcasts. It can turn Wi‑Fi on or
 * off, set the ringer to silent or normal, send a stored text message, replace the wallpaper with
 * an image file chosen per weekday or by the user, or post an e-mail reminder notification. Every
 * call to onReceive first measures the screen and makes sure taskDB has its sms_table. It then
 * tests the intent's action against the string fields in one if/else chain, so at most one branch
 * runs per broadcast. File paths, phone number, message body and schedule id all arrive as extras
 * set by whoever built the broadcast.
 */
package com.torvoLin;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.five.task.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * The manager, metrics and database fields are reassigned at the top of every onReceive call, so
 * no state carries from one broadcast to the next through them.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

	
	/**
	 * Actions are matched with String.equals, so a sender must use these strings exactly; an
	 * action matching none of them runs only the table check and then does nothing.
	 */
	String strWifiOn_Reboot = "com.task.action.WIFI_ON_REBOOT";
	String strWifiOff_Reboot = "com.task.action.WIFI_OFF_REBOOT";
	String strWifiOn = "com.task.action.WIFI_ON";
	String strWifiOff = "com.task.action.WIFI_OFF";
	String strSMSsend = "com.task.action.SMS_SEND";
	String strAUDIOset_Off = "com.task.action.AUDIO_SILENT";
	String strAUDIOset_On = "com.task.action.AUDIO_GENRAL"; 
	/**
	 * Each weekday action reads its image path from its own extra key (wallpapermon, wallpapertue
	 * and so on), not from a shared one, so sender and receiver must agree per day.
	 */
	String str_monday_wp = "com.task.action.MONDAY_WALLPAPER";
	String str_tuesday_wp =  "com.task.action.TUESDAY_WALLPAPER";
	String str_wednesday_wp = "com.task.action.WEDNESDAY_WALLPAPER";
	String str_thursday_wp = "com.task.action.THURSDAY_WALLPAPER";
	String str_friday_wp =  "com.task.action.FRIDAY_WALLPAPER";
	String str_saturday_wp =  "com.task.action.SATURDAY_WALLPAPER";
	String str_sunday_wp =  "com.task.action.SUNDAY_WALLPAPER";
	/**
	 * Reads its path from the picturePath extra and, unlike the weekday actions, skips a null or
	 * empty path before decoding.
	 */
	String str_selected_wp =  "com.task.action.SELECTED_WALLPAPER";
	
	/**
	 * A system action handled exactly like WIFI_ON, so Wi‑Fi is switched on whenever this
	 * broadcast reaches the receiver.
	 */
	String str_restart_app =  "android.intent.action.PACKAGE_RESTARTED";
	/**
	 * Posts a notification carrying the schedule id, which reaches HomeScreen through the tap
	 * intent's extras.
	 */
	String str_notification_mail = "com.task.action.EMAIL_NOTIFICATION";

	WallpaperManager wallpaperManager;
	DisplayMetrics matrics;
	WindowManager windowmanager;
	ByteArrayInputStream imagestream; 
	
	SQLiteDatabase db;
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		//here we create instance for wall paper manager
		wallpaperManager = WallpaperManager.getInstance(context);
		
		//here we get the screen metrics used to scale the wallpapers
		matrics = new DisplayMetrics();
		// Fills matrics with the default display's pixel size; these two values size every
		// wallpaper bitmap built below.
		windowmanager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		windowmanager.getDefaultDisplay().getMetrics(matrics);
			
		int screenHeight = matrics.heightPixels;
		int screenWidth = matrics.widthPixels;
		
		// Doubling the width makes each scaled wallpaper twice as wide as the screen at full
		// screen height; a 1080×1920 display gives a 2160×1920 bitmap.
		screenWidth = screenWidth*2;
		
		// CREATE TABLE IF NOT EXISTS leaves an existing table untouched, so this column list only
		// takes effect when the receiver runs before any screen has created sms_table; the handle
		// is closed straight away.
		db = context.openOrCreateDatabase("taskDB", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS sms_table(_ID INTEGER PRIMARY KEY,ContactName VARCHAR,ContactNumber VARCHAR,msg VARCHAR,Time VARCHAR,Date VARCHAR);");
		db.close();
		
		
		// Same code for the scheduled action and the package-restarted broadcast; the toast
		// appears before the request, and setWifiEnabled's boolean result is not checked.
		if ((intent.getAction().equals(strWifiOn)) || (str_restart_app.equals(intent.getAction()))) {
						
			Toast.makeText(context, "Wifi On", Toast.LENGTH_LONG).show();
			 WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);	
			   wifi.setWifiEnabled(true);
				
		        
		} 
		
		else if((intent.getAction().equals(strWifiOn_Reboot))){
			

			Toast.makeText(context, "Wifi On", Toast.LENGTH_LONG).show();
			 WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);	
			   wifi.setWifiEnabled(true);
				

			
		}
		
else if ((intent.getAction().equals(strWifiOff))) {
			
			Toast.makeText(context, "Wifi OFF", Toast.LENGTH_LONG).show();
			 WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);	
			   wifi.setWifiEnabled(false);
				
		        
		} else if((intent.getAction().equals(strWifiOff_Reboot))){
			

			Toast.makeText(context, "Wifi OFF", Toast.LENGTH_LONG).show();
			 WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);	
			   wifi.setWifiEnabled(false);
				

			
		} else if((intent.getAction().equals(strSMSsend))){
			
			// Expects the extras messageBody and phoneNo; getExtras returns null when the intent
			// carries none, so the scheduler must always attach this Bundle.
			Log.i("Send SMS", "");
			
			Bundle b2 = intent.getExtras();
			
			String message = b2.getString("messageBody");
			
			System.out.println("mmm="+message);
			 
			 String phoneNo = b2.getString("phoneNo");
			
			 System.out.println("ppp"+phoneNo);
			 
			  try 
		        {
		          SmsManager smsManager = SmsManager.getDefault();
		          // With null sent and delivery intents nothing reports the radio result back, so
		          // the success toast only means the call returned without throwing.
		          smsManager.sendTextMessage(phoneNo, null, message, null, null);
		          Toast.makeText(context, "SMS sent.",
		              Toast.LENGTH_LONG).show();
		          
		          
		        } 
				 catch (Exception e) 
		        {
		          // Any exception from SmsManager, such as the IllegalArgumentException for an
		          // empty number or body, ends here as a failure toast plus a stack trace.
		          Toast.makeText(context,
		              "SMS faild, please try again.",
		              Toast.LENGTH_LONG).show();
		          e.printStackTrace();
		        }
		    

			
		} else if((intent.getAction().equals(strAUDIOset_Off))){
			

			Toast.makeText(context, "Silent", Toast.LENGTH_LONG).show();
			
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// Silent mode turns off both ringing and vibration; the AUDIO_GENRAL branch below
			// restores normal ringing.
			am.setRingerMode(AudioManager.RINGER_MODE_SILENT);

		} else if((intent.getAction().equals(strAUDIOset_On))){
			

			Toast.makeText(context, "Normal", Toast.LENGTH_LONG).show();
			
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			

			
		} else if(intent.getAction().equals(str_monday_wp)){
			
			Bundle b = intent.getExtras();
			String wallpapermon = b.getString("wallpapermon");
			
			// A missing path or unreadable image yields null from decodeFile rather than an
			// exception.
			Bitmap bmWp = BitmapFactory.decodeFile(wallpapermon);
			// A deleted or unreadable file decodes to null, and the wallpaper stays as it is.
			if (bmWp == null) return;
			// Scaling ignores the source aspect ratio and stretches any image to exactly
			// screenWidth by screenHeight, with filtering enabled for smoother resizing.
			Bitmap bmWp1 = Bitmap.createScaledBitmap(bmWp, screenWidth, screenHeight, true);
        
	        
	        try {
	        	// setBitmap may throw IOException, which is only logged, so a failed change shows
	        	// no toast and leaves the previous wallpaper in place.
	        	wallpaperManager.setBitmap(bmWp1);
	        	Toast.makeText(context, "Wallpaper Changed", Toast.LENGTH_LONG).show();
	        	
	   
	        } catch (IOException e) {
	            e.printStackTrace();
	        }

	}  else if((intent.getAction().equals(str_tuesday_wp))){
		
			
		
		// Tuesday through Sunday repeat the Monday steps with their own extra keys; a change to
		// decoding, scaling or error handling has to be made in all seven weekday branches and the
		// selected-image branch.
		Bundle b = intent.getExtras();
		String wallpapertue = b.getString("wallpapertue");
		
		Bitmap bmWp = BitmapFactory.decodeFile(wallpapertue);
		if (bmWp == null) return;
		Bitmap bmWp1 = Bitmap.createScaledBitmap(bmWp, screenWidth, screenHeight, true);
			
    
        
        try {
        	wallpaperManager.setBitmap(bmWp1);
        	Toast.makeText(context, "Wallpaper Changed", Toast.LENGTH_LONG).show();
        	
   
        } catch (IOException e) {
            e.printStackTrace();
        }

	} else if((intent.getAction().equals(str_wednesday_wp))){
		
			
		
		Bundle b = intent.getExtras();
		String wallpaperwed = b.getString("wallpaperwed");
	
        Bitmap bmWp = BitmapFactory.decodeFile(wallpaperwed);
        if (bmWp == null) return;
        Bitmap bmWp1 = Bitmap.createScaledBitmap(bmWp, screenWidth, screenHeight, true);
			
    
        
        try {
        	wallpaperManager.setBitmap(bmWp1);
        	Toast.makeText(context, "Wallpaper Changed", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }

	} else if((intent.getAction().equals(str_thursday_wp))){
		
		Bundle b = intent.getExtras();
		String wallpaperthur = b.getString("wallpaperthur");
		
		Bitmap bmWp = BitmapFactory.decodeFile(wallpaperthur);
		if (bmWp == null) return;
		Bitmap bmWp1 = Bitmap.createScaledBitmap(bmWp, screenWidth, screenHeight, true);
        
        
        try {
        	wallpaperManager.setBitmap(bmWp1);
        	Toast.makeText(context, "Wallpaper Changed", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }

	}  else if((intent.getAction().equals(str_friday_wp))){
		
		Bundle b = intent.getExtras();
		String wallpaperfri = b.getString("wallpaperfri");
		
          Bitmap bmWp = BitmapFactory.decodeFile(wallpaperfri);
          if (bmWp == null) return;
          Bitmap bmWp1 = Bitmap.createScaledBitmap(bmWp, screenWidth, screenHeight, true);
        
        
        try {
        	wallpaperManager.setBitmap(bmWp1);
        	Toast.makeText(context, "Wallpaper Changed", Toast.LENGTH_LONG).show();
        }
    	catch (IOException e) {
            e.printStackTrace();
        }

	} else if((intent.getAction().equals(str_saturday_wp))){

		 Bundle b6 = intent.getExtras();
		 String wallpapersat = b6.getString("wallpapersat");
		
         Bitmap bmWp = BitmapFactory.decodeFile(wallpapersat);
         if (bmWp == null) return;
         Bitmap bmWp1 = Bitmap.createScaledBitmap(bmWp, screenWidth, screenHeight, true);
		
      
	        try {
	        	wallpaperManager.setBitmap(bmWp1);
	        	Toast.makeText(context, "Wallpaper Changed", Toast.LENGTH_LONG).show();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	      
	       

	} else if((intent.getAction().equals(str_sunday_wp))){
			

			 Bundle b7 = intent.getExtras();
			 
			 String wallpapersun = b7.getString("wallpapersun");
			 
			Bitmap bmWp = BitmapFactory.decodeFile(wallpapersun);
			if (bmWp == null) return;
			Bitmap bmWp1 = Bitmap.createScaledBitmap(bmWp, screenWidth, screenHeight, true);
			    
			 try {
				  wallpaperManager.setBitmap(bmWp1);
				  Toast.makeText(context, "Wallpaper Changed", Toast.LENGTH_LONG).show();
			} catch (IOException e) {
			         e.printStackTrace();
			}
		      
		
		} else if(intent.getAction().equals(str_selected_wp)){

			
		 Bundle b8 = intent.getExtras();
		 String wallpaperselected = b8.getString("picturePath");
		   
          // Only a non-empty path is decoded; otherwise the broadcast is ignored without any
          // toast.
          if((wallpaperselected!=null) && (!wallpaperselected.equals(""))){
          Bitmap bmWp = BitmapFactory.decodeFile(wallpaperselected);
          if (bmWp == null) return;
          Bitmap bmWp1 = Bitmap.createScaledBitmap(bmWp, screenWidth, screenHeight, true);
			
			     try {
			        	wallpaperManager.setBitmap(bmWp1);
			        	Toast.makeText(context, "Wallpaper Changed", Toast.LENGTH_LONG).show();
			        } 
			        catch (IOException e) {
			            e.printStackTrace();
			        }
			      
          }
		
		}  else if(intent.getAction().equals(str_notification_mail)){
			
		   // Falls back to 0 when the broadcast carries no id extra.
		   int id = intent.getIntExtra("id", 0);
			
			 NotificationManager mNotificationManager;
			    NotificationCompat.Builder mBuilder;

			      mNotificationManager =
			                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			        // Opens the home screen with the e-mail schedule selected
			        
			        Intent homeIntent =new Intent(context,HomeScreen.class);	        
			        Bundle b1 = new Bundle();
					b1.putString("openEmail", "openEmail");
					b1.putInt("id",id);
					homeIntent.putExtras(b1);
					// Request code 0 with FLAG_UPDATE_CURRENT makes every e-mail alert share one
					// PendingIntent whose extras are overwritten, so tapping any alert opens
					// HomeScreen with the most recent id.
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

					  mBuilder =
			                new NotificationCompat.Builder(context)
			                .setSmallIcon(R.drawable.ic_launcher)
			                .setContentTitle("task")
			                .setContentText("E-mail Schedule alert, Tap to open");

			        mBuilder.setContentIntent(contentIntent);
			        
			        mBuilder.setAutoCancel(true); /*Notification will disappear after user taps it*/
			        
			        // Builds the notification and issues it.
			       
	                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		
		}
		
}
	/**
	 * A fixed notification id makes each new e-mail alert replace the one already shown instead of
	 * stacking another.
	 */
	public static final int NOTIFICATION_ID = 1;
    public NotificationManager myNotificationManager;
	
}
