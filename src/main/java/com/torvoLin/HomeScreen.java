/*
 * onCreate wires all seven menu buttons to one click handler, which picks the screen and its tag
 * and calls open. A launch intent whose "openEmail" extra equals "openEmail" skips the menu. In
 * that case the "id" extra is looked up in mail_table and the matching row is handed to the edit
 * screen in the same form ListScreen uses. Every opened screen goes on the back stack, so back
 * returns to the menu.
 */
package com.torvoLin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.DataContainers.DataContainerMAIL;
import com.five.task.R;

import java.util.ArrayList;

/**
 * The home menu. Each entry replaces its screen into container_main under the tag that the
 * screen's back button looks up. Started by the e-mail notification with "openEmail" and "id", it
 * opens that mail_table row in UpdateEmailSchedule.
 */
public class HomeScreen extends FragmentActivity implements View.OnClickListener {

	Button btnSMS, btnWifi, btnProfile, btnSilent, btnWallpaperDaily, btnWallpaper, btnEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		btnSMS = (Button) findViewById(R.id.btnSMS);
		btnWifi = (Button) findViewById(R.id.btnWifi);
		btnProfile = (Button) findViewById(R.id.btnProfile);
		btnSilent = (Button) findViewById(R.id.btnSilent);
		btnWallpaperDaily = (Button) findViewById(R.id.btnWallpaperDaily);
		btnWallpaper = (Button) findViewById(R.id.btnWallpaper);
		btnEmail = (Button) findViewById(R.id.btnEmail);
		btnSMS.setOnClickListener(this);
		btnWifi.setOnClickListener(this);
		btnProfile.setOnClickListener(this);
		btnSilent.setOnClickListener(this);
		btnWallpaperDaily.setOnClickListener(this);
		btnWallpaper.setOnClickListener(this);
		btnEmail.setOnClickListener(this);

		// getExtras is null for a plain launch, and the check below tolerates that.
		Bundle b = getIntent().getExtras();
		// On recreation savedInstanceState is non-null and the fragment manager restores the open
		// screen, so skipping here avoids stacking a second copy; the equals is written on the
		// literal so a missing extra is simply false.
		if (savedInstanceState == null && b != null && "openEmail".equals(b.getString("openEmail"))) {
			// getInt returns 0 when "id" is absent.
			openEmail(b.getInt("id"));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnSMS) {
			open(new SMSScreen(), "SMSScreen");
		} else if (v == btnWifi) {
			open(new WifiScreen(), "WifiScreen");
		} else if (v == btnProfile) {
			open(new UserProfileScreen(), "UserProfileScreen");
		} else if (v == btnSilent) {
			open(new UserProfileDailyScreen(), "UserProfileDailyScreen");
		} else if (v == btnWallpaperDaily) {
			open(new WallpaperDailyScreen(), "WallpaperDailyScreen");
		} else if (v == btnWallpaper) {
			open(new WallpaperScreen(), "WallpaperScreen");
		} else if (v == btnEmail) {
			open(new EmailScreen(), "EmailScreen");
		}
	}

	private void open(Fragment fragment, String tag) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The four animations are enter and exit for this change, then the pair used when back
		// pops it.
		transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
				R.anim.back_slide_in, R.anim.back_slide_out);
		transaction.replace(R.id.container_main, fragment, tag);
		// A null back-stack name means popBackStack undoes just this replace, which brings back
		// the menu.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Opens the edit screen of the mail_table row with this _ID, as a row tap on the e-mail list
	 * does.
	 */
	private void openEmail(int id) {
		SQLiteDatabase db = openOrCreateDatabase("taskDB", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS mail_table(_ID INTEGER PRIMARY KEY,rec VARCHAR,sub VARCHAR,body VARCHAR,time VARCHAR,date VARCHAR,mail_mili INTEGER);");
		// The id is bound as an argument rather than concatenated into the SQL.
		Cursor c = db.rawQuery("SELECT * FROM mail_table WHERE _ID=?", new String[]{String.valueOf(id)});
		ArrayList<DataContainerMAIL> li = new ArrayList<DataContainerMAIL>();
		if (c.moveToFirst()) {
			li.add(EmailScreen.mailRow(c));
		}
		c.close();
		// If no row has that id, nothing opens and the menu stays on screen.
		if (li.isEmpty()) {
			return;
		}
		Bundle b1 = new Bundle();
		// A one-item list with index 0 follows the same "data" and "data1" contract as a row tap
		// in the list.
		b1.putSerializable("data", li);
		b1.putInt("data1", 0);
		UpdateEmailSchedule fragment = new UpdateEmailSchedule();
		fragment.setArguments(b1);
		// The tag equals the class's simple name, as ListScreen.open would give it.
		open(fragment, "UpdateEmailSchedule");
	}
}
