/*
 * Subclasses supply the table, schema, adapter, row reader and target screens; onCreateView and
 * onResume call these hooks. onCreateView opens taskDB, creates the table and binds an adapter to
 * li. onResume then refills li from the table each time the screen shows, including after
 * returning from an edit. The database handle lives from onCreateView until onDestroyView.
 */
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.five.task.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.task.nativads.ContentAdFetcher;
import com.task.nativads.ContentAdPlacement;

import java.util.ArrayList;

/**
 * A list of one table's schedules in SMSScreen's manner, on its layout and without its delete: a
 * native ad after every three rows, the "no data" text for an empty table, the add button opening
 * the add screen and a row tap opening the edit screen with the list in "data" and the position in
 * "data1". Each screen is added under its class's simple name, which its back button looks up.
 */
public abstract class ListScreen extends Fragment implements View.OnClickListener {

	/**
	 * Every native ad placement in the list is fetched for this unit.
	 */
	private static final String DFP_NATIVE_AD_UNIT_ID = "/6499/example/native";

	ImageView btnback, ivAdd;
	ListView lv1;
	/**
	 * li holds row containers mixed with ContentAdPlacement entries and is the adapter's backing
	 * list, so changes to it show after notifyDataSetChanged.
	 */
	ArrayList<Object> li;
	ArrayAdapter<Object> cadapter;
	SQLiteDatabase db;
	TextView tvData;

	abstract String title();

	/** The CREATE TABLE IF NOT EXISTS of the listed table. */
	abstract String createTable();

	abstract String table();

	abstract ArrayAdapter<Object> adapter(ArrayList<Object> li);

	/** Reads the cursor's current row, columns in CREATE TABLE order. */
	abstract Object readRow(Cursor c);

	abstract Fragment addScreen();

	abstract Fragment editScreen();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sms_fragment, container, false);
		((TextView) rootView.findViewById(R.id.tvTitle)).setText(title());

		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		li = new ArrayList<>();
		tvData = (TextView) rootView.findViewById(R.id.tvData);
		lv1 = (ListView) rootView.findViewById(R.id.lv1);
		db = getActivity().openOrCreateDatabase("taskDB", Context.MODE_PRIVATE, null);
		// The table must exist before onResume runs SELECT * on it.
		db.execSQL(createTable());
		cadapter = adapter(li);
		lv1.setAdapter(cadapter);

		btnback = (ImageView) rootView.findViewById(R.id.btnback);
		ivAdd = (ImageView) rootView.findViewById(R.id.ivAdd);
		ivAdd.setColorFilter(Color.WHITE);
		btnback.setOnClickListener(this);
		ivAdd.setOnClickListener(this);

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An ad row holds no schedule to edit.
				if (li.get(position) instanceof ContentAdPlacement) {
					return;
				}
				Bundle b1 = new Bundle();
				// The whole list, ad entries included, is passed along, so position indexes li
				// directly. For rows A, B, C, an ad, then D, tapping D passes 4 and li.get(4) is
				// D.
				b1.putSerializable("data", li);
				b1.putInt("data1", position);
				Fragment fragment = editScreen();
				fragment.setArguments(b1);
				open(fragment);
			}
		});
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so a row saved or replaced on another screen appears when the
		// user comes back.
		Cursor c = db.rawQuery("SELECT * FROM " + table(), null);
		if (c.getCount() != 0) {
			li.clear();
			// k counts rows since the last ad, and an ad goes in just before the fourth. Seven
			// rows give rows at 0–2, an ad at 3, rows at 4–6, an ad at 7 and a row at 8. Six rows
			// give no trailing ad.
			int k = 0;
			while (c.moveToNext()) {
				// showing NATIVE AD after every 3
				if (k == 3) {
					li.add(new ContentAdPlacement(new ContentAdFetcher(DFP_NATIVE_AD_UNIT_ID)));
					k = 0;
				}
				li.add(readRow(c));
				k++;
			}
			cadapter.notifyDataSetChanged();
		} else {
			// This branch neither clears li nor notifies the adapter; the non-empty branch does
			// not hide tvData.
			tvData.setVisibility(View.VISIBLE);
		}
		c.close();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The handle is reopened by the next onCreateView, so onResume always queries an open
		// database.
		db.close();
	}

	@Override
	public void onClick(View v) {
		if (v == ivAdd) {
			open(addScreen());
		} else if (v == btnback) {
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out);
			// The tag is the subclass's simple name, such as "EmailScreen", which HomeScreen uses
			// when it opens the screen.
			Fragment fragment = getFragmentManager().findFragmentByTag(getClass().getSimpleName());
			fragmentTransaction.remove(fragment);
			fragmentTransaction.commit();
			getFragmentManager().popBackStack();
		}
	}

	/** Replaces this screen by another, under the tag that the other's back button looks up. */
	private void open(Fragment fragment) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
				R.anim.back_slide_in, R.anim.back_slide_out);
		// Tagging with the simple class name lets the opened screen's back button find itself, as
		// AddEmailSchedule does with "AddEmailSchedule".
		transaction.replace(R.id.container_main, fragment, fragment.getClass().getSimpleName());
		transaction.addToBackStack(null);
		transaction.commit();
	}
}
