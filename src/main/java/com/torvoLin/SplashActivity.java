/*
 * Shows the splash layout for two seconds, then opens HomeScreen and finishes, so Back does not
 * return here.
 */
package com.torvoLin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.five.task.R;

public class SplashActivity extends Activity {

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_activity);
		// Sleeps on a background thread, keeping the UI thread free; any exception is swallowed.
		Thread background=new Thread()
		{
			public void run()
			{
				try{
					sleep(2*1000);
					Intent i= new Intent(getBaseContext(),HomeScreen.class);
					startActivity(i);
					finish();	
				
				}catch(Exception e){}
				
			}
		};
		background.start();
		}
	}
