/*
 * Shared helpers drive the real app under Robolectric. start() waits out the splash and builds
 * HomeScreen from the intent the splash sent, and idle() runs the main looper with the clock
 * advancing after each step. Contacts and Media answer pick results with fixed data, and
 * makeImages writes the files Media points to. alarms(), alarm() and fire() inspect and trigger
 * what AlarmManager holds, and rows() reads taskDB directly to check what was stored.
 */
package com.torvoLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.five.task.R;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Starts the app as a user does, SplashActivity, its two seconds waited out, then the HomeScreen
 * it opens, and works its screens: taps, pickers, swipes, and the alarms that they leave.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    HomeScreen home;

    /**
     * Captured once, at class load, so restoreTimeZone can undo afternoon() after each test.
     */
    static final TimeZone ZONE = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(ZONE);
    }

    /** Moves the default time zone to one where it is now afternoon. */
    static void afternoon() {
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is 15 minus the UTC hour, which makes the local hour 15. At UTC hour 9 it
        // gives "GMT+06:00", at 20 "GMT-05:00", and at 0 "GMT+15:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 15 - hour)));
    }

    /** "hour:minute" of a time, in the default time zone. */
    static String clock(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Neither part is zero-padded, so 14:05 comes out as "14:5".
        return c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
    }

    /** Binds a list's rows again and counts the data changes that the binding itself signals. */
    int changesSignalledByBinding(ListView list) {
        // A one-element array lets the anonymous observer update a count the method can still
        // read.
        int[] changes = {0};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        list.getAdapter().registerDataSetObserver(observer);
        // Rebinding calls the adapter's getView for each visible row, so any notify done during
        // binding is counted.
        list.invalidateViews();
        idle();
        list.getAdapter().unregisterDataSetObserver(observer);
        return changes[0];
    }

    /**
     * Gives the ad row at this position the height that a real ad's content has, then swipes it
     * and taps it: it offers no delete and opens no edit.
     */
    void assertAdRowIsLeftAlone(int listId, int position) {
        ListView list = (ListView) home.findViewById(listId);
        Fragment screen = shown();
        // The child index is the list position minus the first visible one.
        list.getChildAt(position - list.getFirstVisiblePosition()).setMinimumHeight(100);
        list.requestLayout();
        idle();
        swipeAndTapMenu(listId, position);
        // No alert dialog means no delete confirmation was offered.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        idle();
        // If the same fragment is still shown, the tap opened no edit screen.
        assertSame(screen, shown());
    }

    /** Stands in for the contacts provider: contact n is PEOPLE[n - 1]; Cid has no mobile number. */
    public static class Contacts extends ContentProvider {
        static final String[][] PEOPLE = {{"1", "Ann", "5550001"}, {"2", "Bob", "5550002"}, {"3", "Cid", null}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A "contacts" URI returns that person's id and name; any other query is the phone
            // lookup, with args[0] as the contact id.
            if (uri.getPathSegments().get(0).equals("contacts")) {
                String[] person = PEOPLE[Integer.parseInt(uri.getLastPathSegment()) - 1];
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name"});
                c.addRow(new Object[]{person[0], person[1]});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"data1"});
            // A number comes back only when the selection contains "data2 = 2" and the person has
            // one; Cid gets an empty cursor.
            if (selection.contains("data2 = 2") && PEOPLE[Integer.parseInt(args[0]) - 1][2] != null) {
                c.addRow(new Object[]{PEOPLE[Integer.parseInt(args[0]) - 1][2]});
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Empty until makeImages runs, so Media can only answer after makeImages has been called.
     */
    static String[] images = new String[COLOURS.length];

    /** Stands in for the media provider: image n is the file images[n]. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // The reply uses whatever projection the app asked for, so its column name matches the
            // app's read.
            c.addRow(new Object[]{images[Integer.parseInt(uri.getLastPathSegment())]});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Writes real photo-sized image files, one solid colour each, for the media stand-in to point at. */
    static void makeImages() throws Exception {
        for (int i = 0; i < COLOURS.length; i++) {
            // The files are 800 by 600 and written to the JVM temp directory, each filled with one
            // of COLOURS.
            File file = new File(System.getProperty("java.io.tmpdir"), "wallpaper" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLOURS[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images[i] = file.getAbsolutePath();
        }
    }

    void pickContact(int contact) {
        click(R.id.relTo);
        // Taking the started intent also consumes it. The result is then delivered back through
        // the activity, which forwards it to the fragment that asked.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/" + contact)));
        idle();
    }

    /** Schedules an SMS through SMSScreen's add button, for 2:30 PM on that day of January 2030. */
    void addSms(int contact, String msg, int day) {
        click(R.id.ivAdd);
        pickContact(contact);
        click(R.id.relDate);
        // Months are zero-based here, so 0 is January; addRinger's 5 is June, addWifi's 2 is
        // March, addMail's 4 is May and addWallpaper's 6 is July.
        pickDate(2030, 0, day);
        click(R.id.relTime);
        pickTime(14, 30);
        type(R.id.etmsgBody, msg);
        click(R.id.btnSetSchedule);
    }

    /** Adds a schedule through UserProfileScreen's add button, at 8:15 AM on that day of 2030. */
    void addRinger(boolean silent, boolean once, int day) {
        click(R.id.ivAdd);
        // On this screen relTo opens the date picker and relDate the time picker, which is why the
        // picks follow those clicks in that order.
        click(R.id.relTo);
        pickDate(2030, 5, day);
        click(R.id.relDate);
        pickTime(8, 15);
        if (silent) {
            click(R.id.iv_wifi_on);
        }
        if (once) {
            click(R.id.iv_reapit_off);
        }
        click(R.id.btnSetSchedule);
    }

    /** Adds a schedule through the Wi-Fi list's add button, at 6:05 PM on that day of 2030. */
    void addWifi(boolean off, boolean daily, int day) {
        click(R.id.ivAdd);
        assertTrue(shown() instanceof WifiSelectedScreen);
        click(R.id.relTo);
        pickDate(2030, 2, day);
        click(R.id.relDate);
        pickTime(18, 5);
        if (off) {
            click(R.id.iv_wifi_on);
        }
        if (daily) {
            click(R.id.iv_wifi_reapit_off);
        }
        click(R.id.btnSetSchedule);
    }

    /** Adds a reminder through the e-mail list's add button, at 9:00 AM on that day of May 2030. */
    void addMail(String to, String subject, int day) {
        click(R.id.ivAdd);
        assertTrue(shown() instanceof AddEmailSchedule);
        type(R.id.recipient, to);
        type(R.id.subject, subject);
        type(R.id.body, "Body of " + subject);
        click(R.id.relDate);
        pickDate(2030, 4, day);
        click(R.id.relTime);
        pickTime(9, 0);
        click(R.id.btnSetSchedule);
    }

    /** Answers the gallery that a tap on this view opens with image n. */
    void pickImage(int viewId, int n) {
        click(viewId);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/" + n)));
        idle();
    }

    /** Waits for an image that loads off the main thread. */
    void awaitImage(int id) throws InterruptedException {
        // The loop polls up to 100 times 50 ms, about five seconds, running the looper each time
        // so the loaded drawable can be set.
        for (int i = 0; i < 100 && ((ImageView) home.findViewById(id)).getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(((ImageView) home.findViewById(id)).getDrawable());
    }

    int wallpaperColour() {
        Bitmap set = shadowOf(WallpaperManager.getInstance(home)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The centre pixel is compared with COLOURS to tell which image became the wallpaper.
        return set.getPixel(set.getWidth() / 2, set.getHeight() / 2);
    }

    /** Adds a dated wallpaper through the wallpaper list's add button, for that day of July 2030. */
    void addWallpaper(int image, int day, String note) {
        click(R.id.ivAdd);
        assertTrue(shown() instanceof AddSelectedDayWallpaper);
        pickImage(R.id.imagelin, image);
        click(R.id.dateli);
        pickDate(2030, 6, day);
        type(R.id.etFestival_u, note);
        click(R.id.setWallpaper_u);
    }

    HomeScreen start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash opens HomeScreen and finishes itself from its own thread after two seconds.
        Intent next = null;
        // The loop waits up to 300 times 100 ms for both the started intent and the splash
        // finishing; the intent is only recorded the first time since reading it consumes it.
        for (int i = 0; i < 300 && (next == null || !splash.isFinishing()); i++) {
            Thread.sleep(100);
            if (next == null) {
                next = shadowOf(splash).getNextStartedActivity();
            }
        }
        if (next == null || !splash.isFinishing()) {
            throw new AssertionError("splash did not open the next screen");
        }
        // Building HomeScreen from the splash's intent carries any extras, such as "openEmail",
        // into onCreate.
        home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
        idle();
        return home;
    }

    /** Runs what the main looper has, animations included, with the clock moving on. */
    void idle() {
        // Advancing 500 ms lets fragment animations and delayed posts finish before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    void type(int id, String text) {
        ((TextView) home.findViewById(id)).setText(text);
    }

    String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.container_main);
    }

    void pickDate(int year, int month, int day) {
        // This takes the most recent dialog, so the click that opens the picker must come just
        // before.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    void pickTime(int hourOfDay, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hourOfDay, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Swipes a list row to the left, then taps the first item of the menu that it opens. */
    void swipeAndTapMenu(int listId, int position) {
        ListView list = (ListView) home.findViewById(listId);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        // The swipe starts 10 px from the right edge, passes the middle and ends at x 10, giving a
        // leftward drag across the row's vertical centre.
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
        idle();
        // The menu is the latest popup the application showed; a missing or closed popup fails the
        // test.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (menu == null || !menu.isShowing()) {
            throw new AssertionError("no swipe menu opened");
        }
        ((android.view.ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        idle();
    }

    List<ScheduledAlarm> alarms() {
        AlarmManager am = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        return shadowOf(am).getScheduledAlarms();
    }

    static Intent intentOf(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /** The one alarm whose intent has this action. */
    ScheduledAlarm alarm(String action) {
        // The result is null when no alarm has the action; two matches fail the test.
        ScheduledAlarm found = null;
        for (ScheduledAlarm a : alarms()) {
            if (action.equals(intentOf(a).getAction())) {
                if (found != null) {
                    throw new AssertionError("two alarms for " + action);
                }
                found = a;
            }
        }
        return found;
    }

    /** Fires an alarm as AlarmManager would, so the manifest's receiver gets its broadcast. */
    void fire(ScheduledAlarm alarm) {
        AlarmManager am = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        shadowOf(am).fireAlarm(alarm);
        idle();
    }

    /** Each row of a query's result, its columns joined by "|". */
    List<String> rows(String sql, String... args) {
        // This opens the same taskDB file the screens use and closes it after reading.
        SQLiteDatabase db = home.openOrCreateDatabase("taskDB", Context.MODE_PRIVATE, null);
        List<String> rows = new ArrayList<>();
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) {
                // A null column comes out as "null", so a row 1, "Ann", null reads "1|Ann|null".
                row.append(i == 0 ? "" : "|").append(c.getString(i));
            }
            rows.add(row.toString());
        }
        c.close();
        db.close();
        return rows;
    }
}
