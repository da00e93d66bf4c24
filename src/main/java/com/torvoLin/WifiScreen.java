package com.torvoLin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.DataContainers.DataContainerWifi;
import com.five.task.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.task.nativads.ContentAdFetcher;
import com.task.nativads.ContentAdPlacement;

import java.util.ArrayList;

/**
 * Fragment that lists the schedules stored in wifi_table, with a native ad after every three
 * rows. The add button opens WifiSelectedScreen and a row tap opens UpdateWifiScreen.
 */
public class WifiScreen extends Fragment implements View.OnClickListener {

	private static final String DFP_NATIVE_AD_UNIT_ID = "/6499/example/native";

	ImageView btnback, ivAdd;
	ListView lv1;
	ArrayList<Object> li;
	CustomListWifi cadapter;
	SQLiteDatabase db;
	TextView tvData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sms_fragment, container, false);
		((TextView) rootView.findViewById(R.id.tvTitle)).setText("Wi-Fi Schedules");

		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		li = new ArrayList<>();
		tvData = (TextView) rootView.findViewById(R.id.tvData);
		lv1 = (ListView) rootView.findViewById(R.id.lv1);
		db = getActivity().openOrCreateDatabase("taskDB", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS wifi_table(_IDwifi INTEGER PRIMARY KEY,Datewifi VARCHAR,Timeon VARCHAR,wifi_on_mili INTEGER,bool_on INTEGER,bool_off INTEGER,bool_rptoff INTEGER );");
		cadapter = new CustomListWifi(getActivity(), R.layout.list_raw_wifi, li);
		lv1.setAdapter(cadapter);

		btnback = (ImageView) rootView.findViewById(R.id.btnback);
		ivAdd = (ImageView) rootView.findViewById(R.id.ivAdd);
		ivAdd.setColorFilter(Color.argb(255, 255, 255, 255));
		btnback.setOnClickListener(this);
		ivAdd.setOnClickListener(this);

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle b1 = new Bundle();
				b1.putSerializable("data", li);
				b1.putInt("data1", position);

				UpdateWifiScreen fragment = new UpdateWifiScreen();
				fragment.setArguments(b1);
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
						R.anim.back_slide_in, R.anim.back_slide_out);
				transaction.replace(R.id.container_main, fragment, "UpdateWifiScreen");
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		Cursor c = db.rawQuery("SELECT * FROM wifi_table", null);
		if (c.getCount() != 0) {
			li.clear();
			int k = 0;
			while (c.moveToNext()) {
				DataContainerWifi dataContainer = new DataContainerWifi();
				dataContainer.id_wifi = c.getString(0);
				dataContainer.date_wifi = c.getString(1);
				dataContainer.timeon_wifi = c.getString(2);
				dataContainer.mili_on_dc = c.getLong(3);
				dataContainer.bool_on_dc = c.getInt(4);
				dataContainer.bool_off_dc = c.getInt(5);
				dataContainer.bool_rptoff_dc = c.getInt(6);

				// showing NATIVE AD after every 3
				if (k == 3) {
					li.add(new ContentAdPlacement(new ContentAdFetcher(DFP_NATIVE_AD_UNIT_ID)));
					k = 0;
				}
				li.add(dataContainer);
				k++;
			}
			cadapter.notifyDataSetChanged();
		} else {
			tvData.setVisibility(View.VISIBLE);
		}
		c.close();
	}

	@Override
	public void onClick(View v) {
		if (v == ivAdd) {
			WifiSelectedScreen fragment = new WifiSelectedScreen();
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
					R.anim.back_slide_in, R.anim.back_slide_out);
			transaction.replace(R.id.container_main, fragment, "WifiSelectedScreen");
			transaction.addToBackStack(null);
			transaction.commit();
		} else if (v == btnback) {
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out);
			WifiScreen fragment = (WifiScreen) getFragmentManager().findFragmentByTag("WifiScreen");
			fragmentTransaction.remove(fragment);
			fragmentTransaction.commit();
			getFragmentManager().popBackStack();
		}
	}
}
