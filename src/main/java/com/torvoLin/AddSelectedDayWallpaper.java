/*
 * Builds the wallpaper form itself and reads no fragment arguments, so no old entry is loaded.
 * Clicks on the date row, the image row and the save button come to this class's onClick. That
 * method refuses a save without an image path or date and passes every other click to
 * SelectedDayWallpaper.onClick. cancelAlarm is overridden to do nothing.
 */
package com.torvoLin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.five.task.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

/**
 * Screen for a new dated wallpaper, on SelectedDayWallpaper's layout, pickers and save, with no
 * old entry to replace. Saving needs a picked image and date.
 */
public class AddSelectedDayWallpaper extends SelectedDayWallpaper {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This is the parent's layout; the ids ending in _u are the ones the parent also reads.
		View rootView = inflater.inflate(R.layout.wallpapaer_selected_updated, container, false);

		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		etFestival = (EditText) rootView.findViewById(R.id.etFestival_u);
		tvdate = (TextView) rootView.findViewById(R.id.tvdate_u);
		dateli = (LinearLayout) rootView.findViewById(R.id.dateli);
		imagelin = (LinearLayout) rootView.findViewById(R.id.imagelin);
		setWallpaper = (Button) rootView.findViewById(R.id.setWallpaper_u);
		ivSelectedphoto = (ImageView) rootView.findViewById(R.id.ivSelectedphoto_u);
		btnback = (ImageView) rootView.findViewById(R.id.btnback);
		// Both calendars start at now; the parent's date picker is what moves them.
		c = Calendar.getInstance();
		calwallpaper = Calendar.getInstance();

		// The schema matches WallpaperScreen's, so whichever screen runs first creates the same
		// table.
		db = getActivity().openOrCreateDatabase("taskDB", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS wallpaper_table(_IDwallpaper INTEGER PRIMARY KEY,imagepath VARCHAR,datewp VARCHAR,detailwp VARCHAR,wp_milis_s INTEGER);");

		// Routing these clicks to this object puts the check in onClick ahead of the parent's
		// handling.
		dateli.setOnClickListener(this);
		imagelin.setOnClickListener(this);
		setWallpaper.setOnClickListener(this);

		btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out);
				// The tag matches the class's simple name, which ListScreen.open uses when it adds
				// this screen.
				AddSelectedDayWallpaper fragment = (AddSelectedDayWallpaper) getFragmentManager().findFragmentByTag("AddSelectedDayWallpaper");
				fragmentTransaction.remove(fragment);
				fragmentTransaction.commit();
				getFragmentManager().popBackStack();
			}
		});
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// picturePath is tested for null first, so equals is never called on null; either a
		// missing image or an empty date label stops the save.
		if (v == setWallpaper && (picturePath == null || picturePath.equals("") || tvdate.getText().length() == 0)) {
			Toast.makeText(getActivity(), "Enter all feilds", Toast.LENGTH_SHORT).show();
		} else {
			super.onClick(v);
		}
	}

	/**
	 * A new wallpaper replaces no row or alarm.
	 */
	@Override
	void cancelAlarm() {
	}
}
