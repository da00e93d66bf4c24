/*
 * Fragment screen that lets the user choose one gallery image for each day of the week and
 * schedules a weekly broadcast alarm for each chosen day. On view creation it opens the taskDB
 * database, reads saved paths into the seven wallpaper* fields and shows them as thumbnails. Each
 * day button starts the gallery picker with its own request code, and onActivityResult keeps the
 * picked file path and shows a downsampled preview. The schedule button turns every non-null path
 * into a repeating alarm aimed at MyBroadcastReceiver, starting at midnight of that weekday's next
 * occurrence, and writes paths and start times back to one table row. The database handle opened
 * in onCreateView is closed in onDestroyView.
 */
package com.torvoLin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.five.task.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * The back handler looks this fragment up by the tag WallpaperDailyScreen, so it has to be added
 * under that tag; clicks from six day buttons and the schedule button arrive through onClick.
 */
public class WallpaperDailyScreen extends Fragment implements View.OnClickListener {
	/**
	 * Opened in onCreateView and closed in onDestroyView; read while building the view and written
	 * by the schedule click.
	 */
	SQLiteDatabase db;
	Calendar cal_now;
	Date dat;
	/**
	 * Base request code: Monday's listener passes it as is, and onClick adds 1 to 6 for the other
	 * days so each result can be matched back by its value.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	/**
	 * Path of the image chosen for each day, or null when none; set from the saved row or by the
	 * picker, and read only when scheduling.
	 */
	String wallpapermon, wallpapertue, wallpaperwed, wallpaperthur,
			wallpaperfri, wallpapersat, wallpapersun;
	Button tuebtn, wedbtn, thurbtn, fribtn, satrbtn, sundaybtn,
			btnwallpaperschedule;
	ImageView btnback;
	/**
	 * Shared by every getBitmap call, so inJustDecodeBounds and inSampleSize are set again before
	 * each decode.
	 */
	BitmapFactory.Options options;
	ImageView mondayiv, tueiv, wediv, thuriv, friiv, saturiv, sundayiv;
	Button mondaybtn;

	public static WallpaperDailyScreen newInstance() {
		WallpaperDailyScreen fragment = new WallpaperDailyScreen();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.wallpaper_manager, container,
				false);
		// Requests a banner ad into the layout's adView each time the view is created.
		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		options = new BitmapFactory.Options();
		// A 16 KB scratch buffer the decoder uses for every decode instead of allocating its own.
		options.inTempStorage = new byte[16 * 1024];
		db = getActivity().openOrCreateDatabase("taskDB", Context.MODE_PRIVATE,
				null);
		// Each row holds a path and a first-trigger time in milliseconds for each weekday.
		db.execSQL("CREATE TABLE IF NOT EXISTS wallpaperdaily_table(_IDwallpaperdaily INTEGER PRIMARY KEY,image_mo VARCHAR,image_tu VARCHAR,image_we VARCHAR,image_th VARCHAR,image_fr VARCHAR,image_sa VARCHAR,image_su VARCHAR,mili_mon INTEGER,mili_tue INTEGER,mili_wed INTEGER,mili_thur INTEGER,mili_fri INTEGER,mili_sat INTEGER,mili_sun INTEGER);");
		mondaybtn = (Button) rootView.findViewById(R.id.mondaybtn);
		tuebtn = (Button) rootView.findViewById(R.id.tuebtn);
		wedbtn = (Button) rootView.findViewById(R.id.wedbtn);
		thurbtn = (Button) rootView.findViewById(R.id.thurbtn);
		fribtn = (Button) rootView.findViewById(R.id.fribtn);
		satrbtn = (Button) rootView.findViewById(R.id.satrbtn);
		sundaybtn = (Button) rootView.findViewById(R.id.sundaybtn);
		btnwallpaperschedule = (Button) rootView
				.findViewById(R.id.btnwallpaperschedule);
		mondayiv = (ImageView) rootView.findViewById(R.id.mondayiv);
		tueiv = (ImageView) rootView.findViewById(R.id.tueiv);
		wediv = (ImageView) rootView.findViewById(R.id.wediv);
		thuriv = (ImageView) rootView.findViewById(R.id.thuriv);
		friiv = (ImageView) rootView.findViewById(R.id.friiv);
		saturiv = (ImageView) rootView.findViewById(R.id.saturiv);
		sundayiv = (ImageView) rootView.findViewById(R.id.sundayiv);
		btnback = (ImageView) rootView.findViewById(R.id.btnback);

		cal_now = Calendar.getInstance();
		dat = new Date();
		cal_now.setTime(dat);
		// The wallpaper* fields are filled from these rows, so scheduling again keeps the saved
		// days that are not picked again.
		Cursor cursor = db.rawQuery("SELECT * FROM wallpaperdaily_table", null);
		// Every row is read in order, so a later row's non-null path overwrites an earlier one for
		// the same day; the schedule click only writes the row keyed 1000.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int moColumn = cursor.getColumnIndex("image_mo"), tuColumn = cursor
							.getColumnIndex("image_tu"), weColumn = cursor
							.getColumnIndex("image_we"), thColumn = cursor
							.getColumnIndex("image_th"), frColumn = cursor
							.getColumnIndex("image_fr"), saColumn = cursor
							.getColumnIndex("image_sa"), suColumn = cursor
							.getColumnIndex("image_su");
					String image_mo = cursor.getString(moColumn), image_tu = cursor
							.getString(tuColumn), image_we = cursor
							.getString(weColumn), image_th = cursor
							.getString(thColumn), image_fr = cursor
							.getString(frColumn), image_sa = cursor
							.getString(saColumn), image_su = cursor
							.getString(suColumn);

					if (image_mo != null) {
						wallpapermon = image_mo;
						// Stored values are file-system paths, so each is wrapped as a file Uri
						// for Picasso, which loads it into the day's thumbnail in the background.
						Uri uri = Uri.fromFile(new File(image_mo));
						Picasso.with(getActivity().getApplicationContext())
								.load(uri).into(mondayiv);
					}
					if (image_tu != null) {
						wallpapertue = image_tu;
						Uri uri = Uri.fromFile(new File(image_tu));
						Picasso.with(getActivity().getApplicationContext())
								.load(uri).into(tueiv);
					}
					if (image_we != null) {
						wallpaperwed = image_we;
						Uri uri = Uri.fromFile(new File(image_we));
						Picasso.with(getActivity().getApplicationContext())
								.load(uri).into(wediv);
					}
					if (image_th != null) {
						wallpaperthur = image_th;
						Uri uri = Uri.fromFile(new File(image_th));
						Picasso.with(getActivity().getApplicationContext())
								.load(uri).into(thuriv);
					}
					if (image_fr != null) {
						wallpaperfri = image_fr;
						Uri uri = Uri.fromFile(new File(image_fr));
						Picasso.with(getActivity().getApplicationContext())
								.load(uri).into(friiv);
					}
					if (image_sa != null) {
						wallpapersat = image_sa;
						Uri uri = Uri.fromFile(new File(image_sa));
						Picasso.with(getActivity().getApplicationContext())
								.load(uri).into(saturiv);
					}
					if (image_su != null) {
						wallpapersun = image_su;
						Uri uri = Uri.fromFile(new File(image_su));
						Picasso.with(getActivity().getApplicationContext())
								.load(uri).into(sundayiv);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		// Monday's button is not in this list; it gets its own listener below with the base
		// request code, so onClick has no Monday branch.
		tuebtn.setOnClickListener(this);
		wedbtn.setOnClickListener(this);
		thurbtn.setOnClickListener(this);
		fribtn.setOnClickListener(this);
		satrbtn.setOnClickListener(this);
		sundaybtn.setOnClickListener(this);
		btnwallpaperschedule.setOnClickListener(this);

		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes this fragment with the reverse slide animation, then pops the back stack
				// entry it was added with.
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.back_slide_in,
						R.anim.back_slide_out);
				WallpaperDailyScreen fragment = (WallpaperDailyScreen) getFragmentManager()
						.findFragmentByTag("WallpaperDailyScreen");
				fragmentTransaction.remove(fragment);
				fragmentTransaction.commit();
				getFragmentManager().popBackStack();
			}
		});
		mondaybtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the picker on external images; its result reaches onActivityResult with
				// request code 1.
				Intent i = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_LOAD_IMAGE);
			}
		});
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with openOrCreateDatabase in onCreateView, which opens a new handle if the view is
		// created again.
		db.close();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When no Intent comes back, nothing is read or changed.
		if (data != null) {
			// The Uri is resolved to a path and decoded once, and the result is used by whichever
			// day branch matches.
			Data picked = getBitmap(data);

			// Request codes 1 to 7 map Monday to Sunday.
			if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK) {

				// The preview bitmap goes straight into the view, while only the path is kept for
				// saving and scheduling.
				mondayiv.setImageBitmap(picked.bitmap);
				wallpapermon = picked.path;

			}

			else if (requestCode == RESULT_LOAD_IMAGE + 1
					&& resultCode == Activity.RESULT_OK) {
				tueiv.setImageBitmap(picked.bitmap);
				wallpapertue = picked.path;

			} else if (requestCode == RESULT_LOAD_IMAGE + 2
					&& resultCode == Activity.RESULT_OK) {
				wediv.setImageBitmap(picked.bitmap);
				wallpaperwed = picked.path;

			} else if (requestCode == RESULT_LOAD_IMAGE + 3
					&& resultCode == Activity.RESULT_OK) {
				thuriv.setImageBitmap(picked.bitmap);
				wallpaperthur = picked.path;

			} else if (requestCode == RESULT_LOAD_IMAGE + 4
					&& resultCode == Activity.RESULT_OK) {
				friiv.setImageBitmap(picked.bitmap);
				wallpaperfri = picked.path;

			} else if (requestCode == RESULT_LOAD_IMAGE + 5
					&& resultCode == Activity.RESULT_OK) {
				saturiv.setImageBitmap(picked.bitmap);
				wallpapersat = picked.path;

			} else if (requestCode == RESULT_LOAD_IMAGE + 6
					&& resultCode == Activity.RESULT_OK) {
				sundayiv.setImageBitmap(picked.bitmap);
				wallpapersun = picked.path;

			}
		}
	}

	/**
	 * Turns the picked content Uri into a file path through the MediaStore DATA column and decodes
	 * the file. The path is what gets stored and sent, and the bitmap is only for the thumbnail.
	 */
	private Data getBitmap(Intent data) {
		// getData holds the content Uri the picker returned, and the query asks only for its DATA
		// column.
		Uri selectedImage = data.getData();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().getContentResolver().query(
				selectedImage, filePathColumn, null, null, null);
		// The picker returns a single image, so only the first row is read.
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String picturePath = cursor.getString(columnIndex);
		cursor.close();
		// Decoded at a fraction of its size that still covers the thumbnail, as all seven are;
		// BitmapFactory rounds the fraction down to a power of two.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picturePath, options);
		// Example: a 3000 x 4000 photo and a 200 px thumbnail width give 3000 / 200 = 15, decoded
		// at 1/8 as 375 x 500. A layout width of match_parent or wrap_content is negative, so the
		// quotient is negative and Math.max lifts it to 1, a full-size decode.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / mondayiv.getLayoutParams().width);
		options.inJustDecodeBounds = false;
		// Second pass decodes the pixels at the sample size just chosen.
		Bitmap bm = BitmapFactory.decodeFile(picturePath, options);
		Data d = new Data();

		d.path = picturePath;
		d.bitmap = bm;
		return d;
	}

	@Override
	public void onClick(View v) {

		// Each branch starts the same picker and differs only in the request code, 2 for Tuesday
		// up to 7 for Sunday.
		if (v == tuebtn) {
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE + 1);
		} else if (v == wedbtn) {
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE + 2);
		} else if (v == thurbtn) {
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE + 3);
		} else if (v == fribtn) {
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE + 4);
		} else if (v == satrbtn) {
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE + 5);
		} else if (v == sundaybtn) {
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE + 6);
		} else if (v == btnwallpaperschedule) {
			// Fixed primary key, so each schedule overwrites the same single row instead of adding
			// another.
			int id = 1000;
			AlarmManager alarmManager;
			String strAction;
			ContentValues values = new ContentValues();
			// Shown before any alarm is set, and shown even when no day has a path.
			Toast.makeText(getActivity(), "Wallpaper Set", Toast.LENGTH_LONG)
					.show();
			// One Intent serves all days: setAction replaces its action each time, but putExtras
			// adds to the extras already there, so a later day's PendingIntent also carries the
			// earlier days' path extras.
			Intent intent = new Intent(getActivity(),
					MyBroadcastReceiver.class);
			values.put("_IDwallpaperdaily", id);

			// A day whose path is null is skipped: no alarm call is made for it and its columns
			// are left out of values.
			if (wallpapermon != null) {

				// Each day has its own action and request code, so the seven PendingIntents never
				// match one another and each holds its own alarm.
				strAction = "com.task.action.MONDAY_WALLPAPER";
				values.put("image_mo", wallpapermon);
				Bundle b1 = new Bundle();
				b1.putString("wallpapermon", wallpapermon);
				intent.putExtras(b1);
				intent.setAction(strAction);
				// An existing PendingIntent with the same action and request code takes this
				// Intent's extras, so a newly picked image replaces the one scheduled before.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						getActivity().getApplicationContext(), 18, intent, PendingIntent.FLAG_UPDATE_CURRENT);

				alarmManager = (AlarmManager) getActivity().getSystemService(
						Context.ALARM_SERVICE);

				Calendar monday_on = Calendar.getInstance();
				int days;

				// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7. After Monday, days = 7 - today
				// + 2: Wednesday (4) gives 5 and Saturday (7) gives 2. On Sunday the else branch
				// gives 1 and on Monday 0, so the first trigger is today.
				if (monday_on.get(Calendar.DAY_OF_WEEK) > Calendar.MONDAY) {
					days = Calendar.SATURDAY
							- monday_on.get(Calendar.DAY_OF_WEEK)
							+ Calendar.MONDAY;
				} else {
					days = Calendar.MONDAY - monday_on.get(Calendar.DAY_OF_WEEK);
				}

				if (days != 7)
					monday_on.add(Calendar.DATE, days);

				// Midnight at the start of the day. Milliseconds are left as they were.
				monday_on.set(Calendar.HOUR_OF_DAY, 0);
				monday_on.set(Calendar.MINUTE, 0);
				monday_on.set(Calendar.SECOND, 0);

				// Repeats every 7 * INTERVAL_DAY = 604,800,000 ms; setting an alarm for an equal
				// PendingIntent replaces the one set by an earlier schedule.
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
						monday_on.getTimeInMillis(),
						(7 * AlarmManager.INTERVAL_DAY), pendingIntent);

				// The computed first trigger time is stored, not the moment of scheduling.
				values.put("mili_mon", monday_on.getTimeInMillis());
			}
			if (wallpapertue != null) {

				values.put("image_tu", wallpapertue);
				strAction = "com.task.action.TUESDAY_WALLPAPER";
				Bundle b2 = new Bundle();
				b2.putString("wallpapertue", wallpapertue);

				intent.putExtras(b2);
				intent.setAction(strAction);
				PendingIntent pendingIntent1 = PendingIntent.getBroadcast(
						getActivity().getApplicationContext(), 27, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager = (AlarmManager) getActivity().getSystemService(
						Context.ALARM_SERVICE);

				Calendar tuesday_on = Calendar.getInstance();
				int days;

				// Same steps with TUESDAY = 3: from Wednesday (4) days = 7 - 4 + 3 = 6, and from
				// Monday (2) days = 1.
				if (tuesday_on.get(Calendar.DAY_OF_WEEK) > Calendar.TUESDAY) {
					days = Calendar.SATURDAY
							- tuesday_on.get(Calendar.DAY_OF_WEEK)
							+ Calendar.TUESDAY;
				} else {
					days = Calendar.TUESDAY
							- tuesday_on.get(Calendar.DAY_OF_WEEK);
				}

				if (days != 7)
					tuesday_on.add(Calendar.DATE, days);

				tuesday_on.set(Calendar.HOUR_OF_DAY, 0);
				tuesday_on.set(Calendar.MINUTE, 0);
				tuesday_on.set(Calendar.SECOND, 0);

				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
						tuesday_on.getTimeInMillis(),
						(7 * AlarmManager.INTERVAL_DAY), pendingIntent1);
				values.put("mili_tue", tuesday_on.getTimeInMillis());

			}
			if (wallpaperwed != null) {

				values.put("image_we", wallpaperwed);
				strAction = "com.task.action.WEDNESDAY_WALLPAPER";
				Bundle b3 = new Bundle();
				b3.putString("wallpaperwed", wallpaperwed);

				intent.putExtras(b3);
				intent.setAction(strAction);
				PendingIntent pendingIntent2 = PendingIntent.getBroadcast(
						getActivity().getApplicationContext(), 36, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager = (AlarmManager) getActivity().getSystemService(
						Context.ALARM_SERVICE);

				Calendar wed_on = Calendar.getInstance();
				int days;

				// With WEDNESDAY = 4: from Saturday (7) days = 7 - 7 + 4 = 4, and from Sunday (1)
				// days = 3.
				if (wed_on.get(Calendar.DAY_OF_WEEK) > Calendar.WEDNESDAY) {
					days = Calendar.SATURDAY
							- wed_on.get(Calendar.DAY_OF_WEEK)
							+ Calendar.WEDNESDAY;
				} else {
					days = Calendar.WEDNESDAY
							- wed_on.get(Calendar.DAY_OF_WEEK);
				}

				if (days != 7)
					wed_on.add(Calendar.DATE, days);

				wed_on.set(Calendar.HOUR_OF_DAY, 0);
				wed_on.set(Calendar.MINUTE, 0);
				wed_on.set(Calendar.SECOND, 0);

				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
						wed_on.getTimeInMillis(),
						(7 * AlarmManager.INTERVAL_DAY), pendingIntent2);
				values.put("mili_wed", wed_on.getTimeInMillis());

			}
			if (wallpaperthur != null) {

				values.put("image_th", wallpaperthur);
				strAction = "com.task.action.THURSDAY_WALLPAPER";
				Bundle b4 = new Bundle();
				b4.putString("wallpaperthur", wallpaperthur);

				intent.putExtras(b4);
				intent.setAction(strAction);
				PendingIntent pendingIntent3 = PendingIntent.getBroadcast(
						getActivity().getApplicationContext(), 45, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager = (AlarmManager) getActivity().getSystemService(
						Context.ALARM_SERVICE);

				Calendar thur_on = Calendar.getInstance();
				int days;

				// With THURSDAY = 5: from Friday (6) days = 7 - 6 + 5 = 6; on a Thursday days = 0
				// and the trigger is that day's midnight.
				if (thur_on.get(Calendar.DAY_OF_WEEK) > Calendar.THURSDAY) {
					days = Calendar.SATURDAY
							- thur_on.get(Calendar.DAY_OF_WEEK)
							+ Calendar.THURSDAY;
				} else {
					days = Calendar.THURSDAY
							- thur_on.get(Calendar.DAY_OF_WEEK);
				}

				if (days != 7)
					thur_on.add(Calendar.DATE, days);

				thur_on.set(Calendar.HOUR_OF_DAY, 0);
				thur_on.set(Calendar.MINUTE, 0);
				thur_on.set(Calendar.SECOND, 0);

				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
						thur_on.getTimeInMillis(),
						(7 * AlarmManager.INTERVAL_DAY), pendingIntent3);
				values.put("mili_thur", thur_on.getTimeInMillis());

			}
			if (wallpaperfri != null) {

				values.put("image_fr", wallpaperfri);
				strAction = "com.task.action.FRIDAY_WALLPAPER";
				Bundle b5 = new Bundle();
				b5.putString("wallpaperfri", wallpaperfri);

				intent.putExtras(b5);
				intent.setAction(strAction);
				PendingIntent pendingIntent4 = PendingIntent.getBroadcast(
						getActivity().getApplicationContext(), 54, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager = (AlarmManager) getActivity().getSystemService(
						Context.ALARM_SERVICE);

				Calendar fri_on = Calendar.getInstance();
				int days;

				// With FRIDAY = 6: from Saturday (7) days = 7 - 7 + 6 = 6, the next Friday; from
				// Monday (2) days = 4.
				if (fri_on.get(Calendar.DAY_OF_WEEK) > Calendar.FRIDAY) {
					days = Calendar.SATURDAY
							- fri_on.get(Calendar.DAY_OF_WEEK)
							+ Calendar.FRIDAY;
				} else {
					days = Calendar.FRIDAY
							- fri_on.get(Calendar.DAY_OF_WEEK);
				}

				if (days != 7)
					fri_on.add(Calendar.DATE, days);

				fri_on.set(Calendar.HOUR_OF_DAY, 0);
				fri_on.set(Calendar.MINUTE, 0);
				fri_on.set(Calendar.SECOND, 0);

				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
						fri_on.getTimeInMillis(),
						(7 * AlarmManager.INTERVAL_DAY), pendingIntent4);
				values.put("mili_fri", fri_on.getTimeInMillis());

			}
			if (wallpapersat != null) {

				values.put("image_sa", wallpapersat);
				strAction = "com.task.action.SATURDAY_WALLPAPER";
				Bundle b6 = new Bundle();
				b6.putString("wallpapersat", wallpapersat);

				intent.putExtras(b6);
				intent.setAction(strAction);
				PendingIntent pendingIntent5 = PendingIntent.getBroadcast(
						getActivity().getApplicationContext(), 63, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager = (AlarmManager) getActivity().getSystemService(
						Context.ALARM_SERVICE);

				Calendar sat_on = Calendar.getInstance();
				int days;

				// No DAY_OF_WEEK exceeds SATURDAY, so days is always 7 - today: Wednesday (4)
				// gives 3 and Saturday gives 0.
				if (sat_on.get(Calendar.DAY_OF_WEEK) > Calendar.SATURDAY) {
					days = Calendar.SATURDAY
							- sat_on.get(Calendar.DAY_OF_WEEK)
							+ Calendar.SATURDAY;
				} else {
					days = Calendar.SATURDAY
							- sat_on.get(Calendar.DAY_OF_WEEK);
				}

				if (days != 7)
					sat_on.add(Calendar.DATE, days);

				sat_on.set(Calendar.HOUR_OF_DAY, 0);
				sat_on.set(Calendar.MINUTE, 0);
				sat_on.set(Calendar.SECOND, 0);

				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
						sat_on.getTimeInMillis(),
						(7 * AlarmManager.INTERVAL_DAY), pendingIntent5);
				values.put("mili_sat", sat_on.getTimeInMillis());

			}
			if (wallpapersun != null) {

				values.put("image_su", wallpapersun);
				strAction = "com.task.action.SUNDAY_WALLPAPER";
				Bundle b7 = new Bundle();
				b7.putString("wallpapersun", wallpapersun);

				intent.putExtras(b7);
				intent.setAction(strAction);
				PendingIntent pendingIntent6 = PendingIntent.getBroadcast(
						getActivity().getApplicationContext(), 56, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager = (AlarmManager) getActivity().getSystemService(
						Context.ALARM_SERVICE);

				Calendar sun_on = Calendar.getInstance();
				int days;

				// Any day after Sunday gives 7 - today + 1: Monday (2) gives 6 and Saturday (7)
				// gives 1; on a Sunday days = 0.
				if (sun_on.get(Calendar.DAY_OF_WEEK) > Calendar.SUNDAY) {
					days = Calendar.SATURDAY
							- sun_on.get(Calendar.DAY_OF_WEEK)
							+ Calendar.SUNDAY;
				} else {
					days = Calendar.SUNDAY
							- sun_on.get(Calendar.DAY_OF_WEEK);
				}

				if (days != 7)
					sun_on.add(Calendar.DATE, days);

				sun_on.set(Calendar.HOUR_OF_DAY, 0);
				sun_on.set(Calendar.MINUTE, 0);
				sun_on.set(Calendar.SECOND, 0);

				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
						sun_on.getTimeInMillis(),
						(7 * AlarmManager.INTERVAL_DAY), pendingIntent6);
				values.put("mili_sun", sun_on.getTimeInMillis());

			}
			// replace deletes and reinserts row 1000, so any column not put above, a day never
			// picked, is stored as NULL.
			db.replace("wallpaperdaily_table", null, values);

		}
	}

	/**
	 * Return holder for getBitmap; as an inner class, each instance keeps a reference to its
	 * fragment.
	 */
	class Data {
		public String path;
		public Bitmap bitmap;
	}
}
