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

import com.DataContainers.DataContainerWallpaper;
import com.five.task.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.task.nativads.ContentAdFetcher;
import com.task.nativads.ContentAdPlacement;

import java.util.ArrayList;

/**
 * Fragment that lists the dated wallpapers stored in wallpaper_table, with a native ad after every three
 * rows. The add button opens AddSelectedDayWallpaper and a row tap opens SelectedDayWallpaper.
 */
public class WallpaperScreen extends Fragment implements View.OnClickListener {

	private static final String DFP_NATIVE_AD_UNIT_ID = "/6499/example/native";

	ImageView btnback, ivAdd;
	ListView lv1;
	ArrayList<Object> li;
	CustomListWallpaper cadapter;
	SQLiteDatabase db;
	TextView tvData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sms_fragment, container, false);
		((TextView) rootView.findViewById(R.id.tvTitle)).setText("Wallpapers");

		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		li = new ArrayList<>();
		tvData = (TextView) rootView.findViewById(R.id.tvData);
		lv1 = (ListView) rootView.findViewById(R.id.lv1);
		db = getActivity().openOrCreateDatabase("taskDB", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS wallpaper_table(_IDwallpaper INTEGER PRIMARY KEY,imagepath VARCHAR,datewp VARCHAR,detailwp VARCHAR,wp_milis_s INTEGER);");
		cadapter = new CustomListWallpaper(getActivity(), R.layout.list_raw_wallpaper, li);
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

				SelectedDayWallpaper fragment = new SelectedDayWallpaper();
				fragment.setArguments(b1);
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
						R.anim.back_slide_in, R.anim.back_slide_out);
				transaction.replace(R.id.container_main, fragment, "SelectedDayWallpaper");
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		Cursor c = db.rawQuery("SELECT * FROM wallpaper_table", null);
		if (c.getCount() != 0) {
			li.clear();
			int k = 0;
			while (c.moveToNext()) {
				DataContainerWallpaper dataContainer = new DataContainerWallpaper();
				dataContainer.id_wallpaper_dc = c.getString(0);
				dataContainer.imagepath_dc = c.getString(1);
				dataContainer.datewp_dc = c.getString(2);
				dataContainer.detailwp_dc = c.getString(3);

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
			AddSelectedDayWallpaper fragment = new AddSelectedDayWallpaper();
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
					R.anim.back_slide_in, R.anim.back_slide_out);
			transaction.replace(R.id.container_main, fragment, "AddSelectedDayWallpaper");
			transaction.addToBackStack(null);
			transaction.commit();
		} else if (v == btnback) {
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out);
			WallpaperScreen fragment = (WallpaperScreen) getFragmentManager().findFragmentByTag("WallpaperScreen");
			fragmentTransaction.remove(fragment);
			fragmentTransaction.commit();
			getFragmentManager().popBackStack();
		}
	}
}
