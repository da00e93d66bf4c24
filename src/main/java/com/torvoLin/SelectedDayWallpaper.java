/*
 * Edits one saved wallpaper schedule. The arguments carry a list of saved entries and an index,
 * and onCreateView shows that entry's image, date and text and loads its stored time into
 * calwallpaper. Tapping the image row picks a gallery photo, whose file path onActivityResult
 * keeps in picturePath. Tapping the date row changes only the day in calwallpaper. Saving calls
 * cancelAlarm to delete the old row and cancel its alarm, then sets a new alarm for midnight of
 * the chosen day and inserts a new row under a new id.
 */
package com.torvoLin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DataContainers.DataContainerWallpaper;
import com.five.task.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectedDayWallpaper extends Fragment implements View.OnClickListener{

	/**
	 * Opened in onCreateView and closed in onDestroyView, or earlier when saving.
	 */
	SQLiteDatabase db;
	/**
	 * Row key of the edited entry, as text, taken from the selected list item.
	 */
	String id;
	
	/**
	 * Entries passed in the arguments; only the one at position is read here.
	 */
	ArrayList<DataContainerWallpaper> li=new ArrayList<DataContainerWallpaper>(); 
	/**
	 * Request code for the gallery pick, checked again in onActivityResult.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	LinearLayout dateli,imagelin;
	ImageView ivSelectedphoto,btnback;
	Button setWallpaper;
	int position;
	SharedPreferences preferences;
	/**
	 * Fire time of the wallpaper alarm: it starts at the saved entry's millis, takes the picked
	 * day, and has its hour, minute and second set to zero on save.
	 */
	Calendar calwallpaper;
	Button btnDate,btnAddphoto;
	/**
	 * Stays empty until a gallery pick succeeds; an empty value on save means the entry keeps its
	 * current image path.
	 */
	String picturePath="";
	Calendar cal_now;
	Date dat;
	 TextView tvdate;
	 EditText etFestival;
	/**
	 * Seeds the date picker. It holds the current time, and onDateSet resets it to now, so the
	 * picker opens on today rather than on the saved day.
	 */
	Calendar c;
	 int mYear, mMonth, mDay,mHour,mMinute;
	 Boolean pickAccepted=true;

	public static SelectedDayWallpaper newInstance() {
		SelectedDayWallpaper fragment = new SelectedDayWallpaper();
		return fragment;	
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.wallpapaer_selected_updated, container, false);
		
		//ad
		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		
	    etFestival = (EditText) rootView.findViewById(R.id.etFestival_u);
		tvdate = (TextView) rootView.findViewById(R.id.tvdate_u);
		dateli = (LinearLayout) rootView.findViewById(R.id.dateli);
		imagelin = (LinearLayout) rootView.findViewById(R.id.imagelin);
		
		setWallpaper = (Button) rootView.findViewById(R.id.setWallpaper_u);

		c =Calendar.getInstance();

		// The same taskDB file also holds mail_table from UpdateEmailSchedule; CREATE TABLE IF NOT
		// EXISTS lets this screen run before any row exists.
		db=getActivity().openOrCreateDatabase("taskDB",Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS wallpaper_table(_IDwallpaper INTEGER PRIMARY KEY,imagepath VARCHAR,datewp VARCHAR,detailwp VARCHAR);");

		calwallpaper=Calendar.getInstance();
		btnback = (ImageView) rootView.findViewById(R.id.btnback);

		ivSelectedphoto = (ImageView) rootView.findViewById(R.id.ivSelectedphoto_u);
		// The arguments must hold the list under "data" and a valid index under "data1"; a missing
		// bundle or an out-of-range index throws here.
		Bundle b1=getArguments();
		position = b1.getInt("data1");
			li=(ArrayList<DataContainerWallpaper>) b1.getSerializable("data");
		id=li.get(position).id_wallpaper_dc;
		calwallpaper.setTimeInMillis(li.get(position).wp_milis_s_dc);
		ivSelectedphoto.setImageBitmap(BitmapFactory.decodeFile(li.get(position).imagepath_dc));

		
		
				String selecteddate=li.get(position).datewp_dc;
				SpannableString ss1=  new SpannableString(selecteddate);
			    // Draws the first two characters 1.5 times larger. With the day-plus-two-spaces
			    // label built in onDateSet, that is a two-digit day, or a one-digit day and one
			    // space.
			    ss1.setSpan(new RelativeSizeSpan(1.5f), 0,2, 0);
				tvdate.setText(ss1);
			
		
		etFestival.setText(li.get(position).detailwp_dc);

		dateli.setOnClickListener(this);	
		imagelin.setOnClickListener(this);	
		setWallpaper.setOnClickListener(this); 


		// Removes this fragment and pops the back stack. The fragment is found by its tag string,
		// so it must have been added under "SelectedDayWallpaper".
		btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FragmentTransaction fragmentTransaction= getFragmentManager().beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.back_slide_in,R.anim.back_slide_out);

				SelectedDayWallpaper fragment = (SelectedDayWallpaper)
						getFragmentManager().findFragmentByTag("SelectedDayWallpaper");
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


		if(v==imagelin)
		{

			// Opens the gallery; the chosen image comes back to onActivityResult under
			// RESULT_LOAD_IMAGE.
			Intent i = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			startActivityForResult(i, RESULT_LOAD_IMAGE);					


		}

		if(v==dateli)
		{
			pickAccepted=true;
			
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog dpd = new	DatePickerDialog(getActivity(),new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {

				if(pickAccepted==true)
				{

				calwallpaper.add(Calendar.DATE, 0);
				c.setTimeInMillis(System.currentTimeMillis());
				// Only year, month and day of calwallpaper change here; its time of day is
				// overwritten with midnight on save.
				calwallpaper.set(Calendar.YEAR, year);
				calwallpaper.set(Calendar.MONTH, monthOfYear);
				calwallpaper.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				// monthOfYear is zero-based, so 0 maps to "Jan" and 11 to "Dec". Day 9 with
				// monthOfYear 2 gives a label starting "9  Mar".
				String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun","Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
				String mon=MONTHS[monthOfYear];
				
				String selecteddate= dayOfMonth+"  "+mon+" "+year;
				SpannableString ss1=  new SpannableString(selecteddate);
			    ss1.setSpan(new RelativeSizeSpan(1.5f), 0,2, 0);
				tvdate.setText(ss1);

						}
			}
		}, mYear, mMonth, mDay);
		dpd.show();
		}

		if(v==setWallpaper)
		{
			// cancelAlarm runs first, while db is still open, so the old row and alarm are gone
			// before the new ones are made.
			cancelAlarm();
			Intent intent=new Intent(getActivity(),MyBroadcastReceiver.class);

			String strAction = "com.task.action.SELECTED_WALLPAPER";

			Bundle b2=new Bundle();
			
			// With no gallery pick, picturePath is still empty and takes the entry's stored path.
			// A path set by the picker is kept as is.
			if(picturePath!=null)
			{
				if(picturePath.equals(""))
				{
					picturePath=li.get(position).imagepath_dc;
				}
			}
				b2.putString("picturePath", picturePath);
			
			intent.putExtras(b2);
			 intent.setAction(strAction);
			// The wallpaper is set at midnight at the start of the chosen day.
			calwallpaper.set(Calendar.HOUR_OF_DAY,  0);  
	  		
			calwallpaper.set(Calendar.MINUTE,  0);  

			calwallpaper.set(Calendar.SECOND, 0);	    

			// Current millis cut to 32 bits, which may be negative. It serves as both the row key
			// and the PendingIntent request code, so cancelAlarm can rebuild the same
			// PendingIntent from the stored id.
			int _IDwallpaper=(int) System.currentTimeMillis();
			// cancelAlarm only matches this if it uses the same receiver class, action and request
			// code. Extras such as picturePath play no part in matching.
			PendingIntent pendingIntent=PendingIntent.getBroadcast(getActivity(),_IDwallpaper,intent, 0);
			AlarmManager alarmManager=(AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
			// RTC_WAKEUP fires at the wall-clock time and wakes the device; a midnight already in
			// the past is delivered at once.
			alarmManager.set(AlarmManager.RTC_WAKEUP,calwallpaper.getTimeInMillis(), pendingIntent);
			Toast.makeText(getActivity(), "Wallpaper Set", Toast.LENGTH_LONG).show();
			ContentValues values = new ContentValues();
			values.put("_IDwallpaper", _IDwallpaper);
			values.put("imagepath", picturePath);
			// The row keeps the label and text as shown on screen, not the raw picker values.
			values.put("datewp",tvdate.getText().toString());
			values.put("detailwp",etFestival.getText().toString());		
			values.put("wp_milis_s", calwallpaper.getTimeInMillis());
			db.insert("wallpaper_table", null, values);
			// Closing here makes this the last database use by this fragment instance. The
			// fragment leaves right after; onDestroyView closes it on any other way out.
			db.close();

			// Leaves this screen the same way the system Back key would.
			getActivity().onBackPressed();

		}		

	}

	/**
	 * Deletes the edited entry's row and cancels its alarm. The stored id must parse as an int, or
	 * parseInt throws, because it is also the request code of that alarm's PendingIntent.
	 */
	void cancelAlarm()
	{ 
				
		String[] dpid= {li.get(position).id_wallpaper_dc};
		
		int pid=Integer.parseInt(dpid[0]);
		
		db.delete("wallpaper_table", "_IDwallpaper=?", dpid);
		AlarmManager  alarmManager= (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
	
		Intent intent=new Intent(getActivity(),MyBroadcastReceiver.class);
		String strAction = "com.task.action.SELECTED_WALLPAPER";
		
	    intent.setAction(strAction);
		PendingIntent pendingIntent=PendingIntent.getBroadcast(getActivity(),pid,intent,0);
		alarmManager.cancel(pendingIntent);
		
	}
	
	
	/**
	 * Turns the picked content URI into a file path through the MediaStore DATA column, then keeps
	 * it in picturePath for save and shows a preview. A cancelled pick or another request code
	 * leaves picturePath unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {


		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {

			Uri selectedImage = data.getData();

			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getActivity().getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);

			// The URI names one image, so only the first row is read.
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			 picturePath = cursor.getString(columnIndex);
			cursor.close();

			ivSelectedphoto.setImageBitmap(BitmapFactory.decodeFile(picturePath));

		}

	}
}
