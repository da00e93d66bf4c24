/*
 * Lists the saved audio schedules from audio_table in the local SQLite database "taskDB" as a
 * swipeable list, with a native content ad inserted after every three schedules. onCreateView
 * opens the database, creates the table if needed and wires the adapter, the swipe delete menu,
 * row taps and the add and back buttons. onResume then reloads every row into li_audio and
 * refreshes the adapter. Tapping a schedule opens UpdateUserProfileSchedule with the whole list
 * and the tapped position; swiping offers delete, which removes the database row and the list
 * entry and cancels matching alarms. The database stays open until onDestroyView closes it.
 */
package com.torvoLin;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DataContainers.DataContainerAudio;
import com.five.task.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.task.nativads.ContentAdFetcher;
import com.task.nativads.ContentAdPlacement;
import com.torvoLin.swipelistview.SwipeMenu;
import com.torvoLin.swipelistview.SwipeMenuCreator;
import com.torvoLin.swipelistview.SwipeMenuItem;
import com.torvoLin.swipelistview.SwipeMenuListView;

import java.util.ArrayList;

public class UserProfileScreen extends Fragment implements View.OnClickListener
{
	/**
	 * Ad unit id handed to each ContentAdFetcher created for an inserted ad row.
	 */
	private static final String DFP_NATIVE_AD_UNIT_ID = "/6499/example/native";
	private static int DFP_CONTENT_AD_INDEX = 0;
	
	/**
	 * Mixed list of DataContainerAudio schedules and ContentAdPlacement ad rows, so a list
	 * position is not a database row index and every handler checks the element type first.
	 */
	ArrayList<Object> li_audio;
	CustomListaudio cadapter;
	SwipeMenuListView lv1_audio;
	SQLiteDatabase db;
	ImageView ivAdd, btnback; 
	public static UserProfileScreen newInstance() {
		UserProfileScreen fragment = new UserProfileScreen();
		return fragment;
	}

	final CharSequence[] items = { " Daily ", " Selected Day " };

	Button btnNxt, btnAddSchedule;
	RadioButton radioDaily, radioSelectedDay;
	AlertDialog wifi_dialog;
	RadioGroup radioType;
	RelativeLayout relstatus, relRadio, relDailycontent;
	TextView tvData;
	TextView ontimes, offtimes;
	SharedPreferences preferences;

	protected AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
	protected AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.user_profile_fragment,
				container, false);
		
		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		                       .build();
    	mAdView.loadAd(adRequest);
    	
    	li_audio = new ArrayList<Object>();
		tvData = (TextView) rootView.findViewById(R.id.tvData);
		lv1_audio = (SwipeMenuListView) rootView.findViewById(R.id.lv1_audio);
		// onResume reads the columns by index in this order: _IDaudio, Datewifi, Timeon,
		// cal_audio_on, bool_on, bool_off, bool_rptoff.
		db=getActivity().openOrCreateDatabase("taskDB",Context.MODE_PRIVATE,null); 
		db.execSQL("CREATE TABLE IF NOT EXISTS audio_table(_IDaudio INTEGER PRIMARY KEY," +
				"Datewifi VARCHAR,Timeon VARCHAR,cal_audio_on INTEGER,"+"" +
				"bool_on INTEGER,bool_off INTEGER,bool_rptoff INTEGER);");
		// The adapter shares li_audio, so onResume can refill that same list and only call
		// notifyDataSetChanged.
		cadapter = new CustomListaudio(getActivity(), R.layout.list_raw_audio,
				li_audio);
		lv1_audio.setAdapter(cadapter);
		
		// step 1. create a MenuCreator
				SwipeMenuCreator creator = new SwipeMenuCreator() {

					@Override
					public void create(SwipeMenu menu) {
						// create "delete" item
						SwipeMenuItem deleteItem = new SwipeMenuItem(
								getActivity());
						
						deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
								0x3F, 0x25)));
						
						deleteItem.setWidth(dp2px(90));
						deleteItem.setIcon(R.drawable.ic_delete);
						menu.addMenuItem(deleteItem);
					}
					
					// Converts dp to pixels with the screen density, e.g. 90 dp gives 180 px at
					// density 2.0.
					private int dp2px(int dp) {
			            return (int) TypedValue.applyDimension(
			                    TypedValue.COMPLEX_UNIT_DIP, dp,
			                    getResources().getDisplayMetrics());
			        }
				};
		lv1_audio.setMenuCreator(creator);
		
					// step 2. listener item click event
				lv1_audio.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(final int position, SwipeMenu menu,
							int index) 
					{
						// An ad row holds no schedule to delete.
						if (!(li_audio.get(position) instanceof DataContainerAudio)) {
							return false;
						}
						// Index 0 is the only menu item, the delete item added by the creator
						// above.
						switch (index) 
						{
						case 0:
							AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
			    			builder1.setMessage("Sure delete this scheudule ?");
			    			builder1.setCancelable(true);

			    			builder1.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
			    			{
			    				@Override
			    				public void onClick(DialogInterface dialog, int id)
			    				{
			    					dialog.cancel();
			    					
			    					// position was captured when the menu was opened; the element
			    					// at that position is read only when Yes is tapped.
			    					DataContainerAudio dataContainerAudio=(DataContainerAudio)li_audio.get(position);
			    					// The schedule id, stored as text, both selects the row to
			    					// delete and is parsed to the int request code of the alarms
			    					// to cancel.
			    					String[] dpid = { dataContainerAudio.id_audio };
									int pid=Integer.parseInt(dpid[0]);
			    					db.delete("audio_table","_IDaudio=?",dpid);
			    					li_audio.remove(position);
			    					// Removing the last schedule brings back the empty-list
			    					// message.
			    					if (li_audio.isEmpty()) {
			    						tvData.setVisibility(View.VISIBLE);
			    					}
			    					db.execSQL("CREATE TABLE IF NOT EXISTS audio_table(_IDaudio INTEGER PRIMARY KEY," +
			    							"Datewifi VARCHAR,Timeon VARCHAR,cal_audio_on INTEGER,cal_audio_off INTEGER,"+"" +
			    							"bool_on INTEGER,bool_off INTEGER);");
			    					// A new adapter over the same list rebuilds the rows after the
			    					// removal.
			    					cadapter = new CustomListaudio(getActivity(), R.layout.list_raw_audio,li_audio);
			    					lv1_audio.setAdapter(cadapter);
			    					
			    					
			    					AlarmManager alarmManager = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
			    					// An alarm is cancelled only if its PendingIntent matches this
			    					// action, receiver and request code; the one intent is reused,
			    					// and changing its action before the second getBroadcast
			    					// targets the AUDIO_GENRAL alarm instead of the AUDIO_SILENT
			    					// one.
			    					Intent intent = new Intent(getActivity(), MyBroadcastReceiver.class);
			    					intent.setAction("com.task.action.AUDIO_SILENT");
			    					PendingIntent sender = PendingIntent.getBroadcast(getActivity(), pid,
			    					        intent, 0);
			    					alarmManager.cancel(sender);
			    					
			    					
			    					AlarmManager alarmManager1 = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
			    					intent.setAction("com.task.action.AUDIO_GENRAL");
			    					PendingIntent sender1 = PendingIntent.getBroadcast(getActivity(), pid,
			    					        intent, 0);
			    					alarmManager1.cancel(sender1);
			    					
			    					Toast.makeText(getActivity(), "Deleted",Toast.LENGTH_LONG).show();
			    				}
			    			});
			    			
			    			builder1.setNegativeButton("No",new DialogInterface.OnClickListener() {
			    				@Override
			    				public void onClick(DialogInterface dialog, int id)
			    				{
			    					dialog.cancel();
			    				}
			    			});
			    			AlertDialog alert11 = builder1.create();
			    			alert11.show();
							break;
					}
						return false;
					}
				});
				
						// step 3. listener swipe event
				lv1_audio.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
					
					@Override
					public void onSwipeStart(int position) {
						// swipe start
					}
					
					@Override
					public void onSwipeEnd(int position) {
						// swipe end
						
					}
				});

		preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity()
						.getApplicationContext());

		btnback = (ImageView) rootView.findViewById(R.id.btnback);
		ivAdd = (ImageView) rootView.findViewById(R.id.ivAdd);
		ivAdd.setColorFilter(Color.WHITE);
		btnback.setOnClickListener(this);
		ivAdd.setOnClickListener(this);
		
		lv1_audio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
			{
				// An ad row holds no schedule to edit.
				if (!(li_audio.get(position) instanceof DataContainerAudio)) {
					return;
				}
				// The whole list and the tapped index go in the bundle under "data" and "data1",
				// so the list must be serializable.
				Bundle b1 = new Bundle();
				b1.putSerializable("data", li_audio);
				b1.putInt("data1", position);
				
				UpdateUserProfileSchedule fragment = new UpdateUserProfileSchedule();
				fragment.setArguments(b1);
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
						R.anim.back_slide_in, R.anim.back_slide_out);
				// Replacing with addToBackStack lets back return here, and onResume then reloads
				// the list.
				transaction.replace(R.id.container_main, fragment,
						"UpdateUserProfileSchedule");
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		
		return rootView;
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		// Reads every schedule; the columns are read by index in the table's creation order.
		Cursor c=db.rawQuery("SELECT * FROM audio_table",null);
		
		if(c.getCount()!=0)
		{
			tvData.setVisibility(View.GONE);
			// The list is rebuilt from scratch on each resume, but only when rows exist.
			li_audio.clear();
			int k=0;
			while(c.moveToNext()==true)
			{
				final DataContainerAudio dataContainer=new DataContainerAudio();
				dataContainer.id_audio=c.getString(0);
				dataContainer.date_audio=c.getString(1);
				dataContainer.timeon_audio=c.getString(2);
				dataContainer.cal_audio_on=c.getLong(3);
				dataContainer.bool_audio_on_dc=c.getInt(4);
				dataContainer.bool_audio_off_dc=c.getInt(5);
				dataContainer.bool_rptoff_audio_dc=c.getInt(6);
											
				// k counts schedules since the last ad: for seven rows the list becomes r1 r2 r3
				// AD r4 r5 r6 AD r7, because k is reset to 0 and then incremented to 1 for the row
				// added after the ad.
				if(k==3)
				{
					li_audio.add(new ContentAdPlacement(new ContentAdFetcher(DFP_NATIVE_AD_UNIT_ID)));
					li_audio.add(dataContainer);
					k=0;
				}else
				{
					li_audio.add(dataContainer);
				}
				k++;
			}
			cadapter.notifyDataSetChanged();
			
		}else
		{
			tvData.setVisibility(View.VISIBLE);
		}
		// The cursor is closed on both paths, including when the table is empty.
		c.close();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with openOrCreateDatabase in onCreateView, so the database is open exactly while
		// this fragment has a view.
		db.close();
	}

	@Override
	public void onClick(View v) 
	{
		// ivAdd opens UserProfileSelectedScreen and adds the change to the back stack so back
		// returns here.
		if (v == ivAdd) 
		{
			 Fragment fragment = new UserProfileSelectedScreen();
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
					R.anim.back_slide_in, R.anim.back_slide_out);
			transaction.replace(R.id.container_main, fragment,
					"UserProfileSelectedScreen");
			transaction.addToBackStack(null);
			transaction.commit();
			
		} else if (v == btnback)
		{
			// Removes this fragment, found under the tag "UserProfileScreen", then pops the back
			// stack to go back.
			FragmentTransaction fragmentTransaction = getFragmentManager()
					.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.back_slide_in,
					R.anim.back_slide_out);
			UserProfileScreen fragment = (UserProfileScreen) getFragmentManager()
					.findFragmentByTag("UserProfileScreen");
			fragmentTransaction.remove(fragment);
			fragmentTransaction.commit();
			getFragmentManager().popBackStack();
		}

	}
	
}
