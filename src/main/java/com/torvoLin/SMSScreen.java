/*
 * Lists the scheduled text messages stored in sms_table as a swipeable list, with native ad
 * placements mixed in between rows, and lets the user add, edit or delete schedules. onCreateView
 * opens taskDB and wires the adapter and listeners. onResume reloads every row into the shared
 * list li, and onDestroyView closes the database, so the handle is usable only between those
 * calls. Deleting removes the row from the table and the list and cancels the matching alarm aimed
 * at MyBroadcastReceiver. Adding and editing replace this fragment with Addsmschedule or
 * UpdateSMSschedule on the back stack.
 */
package com.torvoLin;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.DataContainers.DataContainerSMS;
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

public class SMSScreen extends Fragment{

	ImageView btnback;
	
	SwipeMenuListView lv1;
	/**
	 * Holds DataContainerSMS rows and ad placements together; list-view positions index straight
	 * into it, ads included, so handlers check the element type before casting.
	 */
	ArrayList<Object> li;
	CustomListSMS cadapter;
	String strdelete;
	
	//SQlite Database
 	SQLiteDatabase db; 
 	
 	TextView tvData;
 	
 	ImageView ivAdd;
 	
 	/**
 	 * Ad unit id handed to every ContentAdFetcher that onResume creates.
 	 */
 	private static final String DFP_NATIVE_AD_UNIT_ID = "/6499/example/native";
 	private static int DFP_CONTENT_AD_INDEX = 0;
 	
 	/**
 	 * Takes no arguments; the fragment reads nothing from a Bundle.
 	 */
 	public static SMSScreen newInstance() {
		   
		SMSScreen fragment = new SMSScreen();
		return fragment;
	}
 	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		  Bundle savedInstanceState) 
	{
 		View rootView = inflater.inflate(R.layout.sms_fragment, container, false);
 		
 		AdView mAdView = (AdView)rootView.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    // A new banner request is sent each time the view is created.
	    mAdView.loadAd(adRequest);
 		
 		li = new ArrayList<>();
		tvData= (TextView) rootView.findViewById(R.id.tvData);
		
		lv1 = (SwipeMenuListView) rootView.findViewById(R.id.lv1);
		// The handle stays open for the view's lifetime and is closed in onDestroyView; onResume
		// and the delete dialog both rely on it being open.
		db=getActivity().openOrCreateDatabase("taskDB",Context.MODE_PRIVATE, null);
		// The column order here fixes the cursor indices 0 to 6 read in onResume, with sms_mili at
		// index 6.
		db.execSQL("CREATE TABLE IF NOT EXISTS sms_table(_ID INTEGER PRIMARY KEY,ContactName VARCHAR,ContactNumber VARCHAR,msg VARCHAR,Time VARCHAR,Date VARCHAR,sms_mili INTEGER);");
		
		
		btnback=(ImageView) rootView.findViewById(R.id.btnback);
		
		/*********** Fill data in List *****************/
		cadapter = new CustomListSMS(getActivity(),R.layout.list_row_sms, li);
		// The adapter is built over the same li instance, so later changes to li appear after
		// notifyDataSetChanged.
		lv1.setAdapter(cadapter);
		
		//LIST SWIPE MENU
		SwipeMenuCreator creator = new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					// create "open" item
					
					SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
					
			        openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,0xCE)));
					openItem.setWidth(dp2px(90));

					// create "delete" item
					
					SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,0x25)));
					deleteItem.setWidth(dp2px(90));
					deleteItem.setIcon(R.drawable.ic_delete);
					
					// add to menu
					menu.addMenuItem(deleteItem);


				}
			};


		lv1.setMenuCreator(creator);
		 
		 lv1.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

				   @Override
				   public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				       // An ad row holds no schedule to delete.
				       if (!(li.get(position) instanceof DataContainerSMS)) {
				           return false;
				       }
				       // index is the tapped item's slot in the swipe menu; only the delete item
				       // is added, so it is slot 0.
				       switch (index) {
				           
				   
				           case 0:
				      
								
								
								  AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
									builder1.setMessage("Sure delete this scheudule ?");
									builder1.setCancelable(true);

									builder1.setPositiveButton(
											"Yes",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													
													dialog.cancel();
													
													//DELETE FROM SQLITE
													
													DataContainerSMS dataContainerSMS =(DataContainerSMS) li.get(position);

													String dpid[] = new String[1];
													dpid[0] = dataContainerSMS.id_prf;
													int pid = Integer.parseInt(dpid[0]);
													
													// Deletes by primary key, with the id bound as a
													// selection argument.
													db.delete("sms_table", "_ID=?", dpid);
													
													//DELETE FROM ARRAY LIST
													li.remove(position);
													if (li.isEmpty()) {
														tvData.setVisibility(View.VISIBLE);
													}
													
													db.execSQL("CREATE TABLE IF NOT EXISTS sms_table(_ID INTEGER PRIMARY KEY,ContactName VARCHAR,ContactNumber VARCHAR,msg VARCHAR,Time VARCHAR,Date VARCHAR,sms_mili INTEGER);");
													//SET LIST ADAPTER AGAIN
													cadapter = new CustomListSMS(getActivity(),R.layout.list_row_sms, li);
													// A new adapter over the same list redraws it after
													// the removal.
													lv1.setAdapter(cadapter);
													
													//CANCEL ALARM
													AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
													Intent intent = new Intent(getActivity(), MyBroadcastReceiver.class);
													String strAction = "com.task.action.SMS_SEND";
													intent.setAction(strAction);
													// AlarmManager.cancel only matches a PendingIntent
													// with the same request code and an equal intent
													// (same action and target class), so this stops an
													// alarm scheduled with the row _ID as request code;
													// for row 12 it cancels the one registered under
													// code 12.
													PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), pid, intent, 0);
													alarmManager.cancel(pendingIntent);
													
													Toast.makeText(getActivity(), "Deleted", Toast.LENGTH_LONG).show();
												}
											});

									builder1.setNegativeButton(
											"No",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													
													dialog.cancel();
												}
											});

									AlertDialog alert11 = builder1.create();
									alert11.show();
				            		
				               break;
				        
				           }
				           // false : close the menu; true : not close the menu
				           return false;
				       }
				   });
	 
	
		lv1.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

		  @Override
		  public void onSwipeStart(int position) {
		    // swipe start
		  }

		  @Override
		  public void onSwipeEnd(int position) {
		    // swipe end
		  }
		});

		
		
		ivAdd =(ImageView) rootView.findViewById(R.id.ivAdd);
		ivAdd.setColorFilter(Color.WHITE);  // White Tint
		
		btnback.setOnClickListener(new View.OnClickListener() 
			{

				@Override
				public void onClick(View v)
				{
					  FragmentTransaction fragmentTransaction =
							  getFragmentManager().beginTransaction();
					
					    fragmentTransaction.setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out);
					    
					    // Finds this fragment by the tag it was added with, removes it with the
					    // reverse slide animation, then pops the back stack entry.
					    SMSScreen fragment = (SMSScreen)getFragmentManager().findFragmentByTag("SMSScreen");
							fragmentTransaction.remove(fragment);
							
					    	fragmentTransaction.commit();
				        
				        getFragmentManager().popBackStack();
				       
				}
		});
	
		
		/****************************CLICK LISTENER FOR ADD BUTTON *****************************************************/
		
		
  ivAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Addsmschedule fragment =new Addsmschedule();
						
				    FragmentTransaction transaction =getFragmentManager().beginTransaction();
					
					 transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, 
					            R.anim.back_slide_in,R.anim.back_slide_out);
					        // replace plus addToBackStack lets Back return to this list; the four
					        // animations cover entering, exiting and their reverse on pop.
					        transaction.replace(R.id.container_main, fragment,"Addsmschedule");
					        transaction.addToBackStack(null);
					        transaction.commit();
							
				}
			});
		
		
			/*********************************************LIST onItemClickListener**********************************************************/	
		
		
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			 @Override
			  public void onItemClick(AdapterView<?> parent, View view, 
			    int position, long id) 
			 
			 {
				  	// An ad row holds no schedule to edit.
				  	if (!(li.get(position) instanceof DataContainerSMS)) {
				  		return;
				  	}
					Bundle b1 = new Bundle();
					// The whole list, ad placements included, goes to UpdateSMSschedule with the
					// tapped position, so the position indexes that same mixed list.
					b1.putSerializable("data", li);
					b1.putInt("data1", position);
					
				   
					UpdateSMSschedule fragment = new UpdateSMSschedule();
					fragment.setArguments(b1);
					 
					 FragmentTransaction transaction =getFragmentManager().beginTransaction();
						
						 transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, 
						            R.anim.back_slide_in,R.anim.back_slide_out);
						        transaction.replace(R.id.container_main, fragment,"UpdateSMSschedule");
						        transaction.addToBackStack(null);
						        transaction.commit();
			    
			  }
			 }); 
		
		
		
		
		return rootView;
		
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    
	  //DISPLAY DATA FROM SQLITE 
	   Cursor c=db.rawQuery("SELECT * FROM sms_table",null);
	   
	   
	   // Rows are loaded only when the table is non-empty; otherwise just the empty-list message
	   // is shown.
	   if(c.getCount()!=0){
		   
		   tvData.setVisibility(View.GONE);
		   li.clear();
		   
		   // k counts rows since the last ad. Rows A to G give A, B, C, ad, D, E, F, ad, G: an ad
		   // comes before the fourth, seventh, tenth row and so on, and three or fewer rows get no
		   // ad.
		   int k=0;
		   
		   while (c.moveToNext()) {
			   
			   DataContainerSMS dataContainer = new DataContainerSMS();
			    // _ID is kept as a string here and parsed back to int when the row is deleted,
			    // where it also serves as the alarm request code.
			    dataContainer.id_prf = c.getString(0);
			    dataContainer.contact_name_dc = c.getString(1);
			    dataContainer.contact_number_dc = c.getString(2);
			    dataContainer.msg_dc = c.getString(3);
			    dataContainer.time_dc = c.getString(4);
			    dataContainer.date_dc = c.getString(5);
			    dataContainer.sms_mili_dc = c.getLong(6);
			    		    
			    //showing NATIVE AD after every 3
			    if(k==3){
			    	
			    	li.add(new ContentAdPlacement(new ContentAdFetcher(DFP_NATIVE_AD_UNIT_ID)));
			    	
			    	 li.add(dataContainer);
			    	 
			    	 k=0;
			    	
			    }
			    else{
			    	
			     li.add(dataContainer);
			     
			    }
			    
			    k++;

				
		   }
		    
		   // Needed because li was changed in place after the adapter was created over it.
		   cadapter.notifyDataSetChanged();
	    	
	    	
	    }
	   else{
		   
		   tvData.setVisibility(View.VISIBLE);
		   
	   
	  }
	   // Closed in both branches, since the cursor is opened before the count check.
	   c.close();
	   
	 }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the handle opened in onCreateView; a recreated view reopens it before onResume
		// runs again.
		db.close();
	}
	
	private int dp2px(int dp) {
		// Converts density-independent pixels to pixels for the swipe item width; at density 2.0,
		// 90 dp becomes 180 px, with any fraction dropped by the int cast.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,getResources().getDisplayMetrics());
	}
}
