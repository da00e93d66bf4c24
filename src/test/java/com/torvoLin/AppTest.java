package com.torvoLin;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a user does, SplashActivity, its two seconds waited out, then the HomeScreen
 * it opens, and works its screens: taps, pickers, swipes, and the alarms that they leave.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    HomeScreen home;

    HomeScreen start() throws Exception {
        return start(null);
    }

    /** Starts the app; extras, when given, go on the HomeScreen intent as a notification's do. */
    HomeScreen start(Intent extras) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash opens HomeScreen and finishes itself from its own thread after two seconds.
        Intent next = null;
        for (int i = 0; i < 300 && (next == null || !splash.isFinishing()); i++) {
            Thread.sleep(100);
            if (next == null) {
                next = shadowOf(splash).getNextStartedActivity();
            }
        }
        if (next == null || !splash.isFinishing()) {
            throw new AssertionError("splash did not open the next screen");
        }
        if (extras != null) {
            next.putExtras(extras);
        }
        home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
        idle();
        return home;
    }

    /** Runs what the main looper has, animations included, with the clock moving on. */
    void idle() {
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
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
        idle();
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
        SQLiteDatabase db = home.openOrCreateDatabase("taskDB", Context.MODE_PRIVATE, null);
        List<String> rows = new ArrayList<>();
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) {
                row.append(i == 0 ? "" : "|").append(c.getString(i));
            }
            rows.add(row.toString());
        }
        c.close();
        db.close();
        return rows;
    }
}
