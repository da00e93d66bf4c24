/*
 * Drives the Wi-Fi schedule screens opened from home: the list of wifi_table rows with ads mixed
 * in, adding and editing schedules, the time label, refusal of incomplete forms, and the receiver
 * for restarted packages. Before each test, the app is started and the Wi-Fi screen opened.
 * Results are read back from the table through rows and flags, from the alarms by their ON and OFF
 * actions, and from the WifiManager's enabled state after an alarm is fired.
 */
package com.torvoLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;

import com.five.task.R;
import com.task.nativads.AdPlacement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Wi-Fi schedules: the list screen, add, edit, and Wi-Fi switched when due. */
public class WifiTest extends AppTest {

    static final String ON = "com.task.action.WIFI_ON";
    static final String OFF = "com.task.action.WIFI_OFF";

    @Before
    public void openWifiScreen() throws Exception {
        start();
        click(R.id.btnWifi);
    }

    ListView list() {
        return (ListView) home.findViewById(R.id.lv1);
    }

    /**
     * Concatenates bool_on, bool_off and bool_rptoff per row, ordered by date, and joins the rows
     * with commas; rows 1,0,0 and 0,1,1 read 100,011.
     */
    String flags() {
        return String.join(",", rows("SELECT bool_on||bool_off||bool_rptoff FROM wifi_table ORDER BY Datewifi"));
    }

    @Test
    public void listShowsNoDataThenRowsWithAnAdAfterEveryThird() {
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvData).getVisibility());
        click(R.id.btnback);
        // Inserted straight into the table, so the screen is reopened to show them.
        for (int i = 1; i <= 4; i++) {
            rows("INSERT INTO wifi_table VALUES(?,?,?,?,?,?,?)", "" + i, i + "  Mar 2030", "06:05  PM",
                    "1900000000000", "0", "1", "1");
        }
        click(R.id.btnWifi);
        assertEquals(View.GONE, home.findViewById(R.id.tvData).getVisibility());
        // Four rows plus one ad after the third make five items.
        assertEquals(5, list().getCount());
        assertTrue(list().getItemAtPosition(3) instanceof AdPlacement);
        assertEquals(View.VISIBLE, list().getChildAt(0).findViewById(R.id.tv_off_state).getVisibility());
    }

    @Test
    public void addSetsTheAlarmsThatSwitchWifiWhenDue() {
        addWifi(false, true, 3);
        addWifi(true, false, 4);
        assertTrue(shown() instanceof WifiScreen);
        // The 3 Mar row is the Wi-Fi-on schedule (100) and the 4 Mar row the Wi-Fi-off one (011).
        assertEquals("100,011", flags());
        assertEquals(List.of("3  Mar 2030|06:05  PM", "4  Mar 2030|06:05  PM"),
                rows("SELECT Datewifi,Timeon FROM wifi_table ORDER BY Datewifi"));
        assertEquals(2, list().getCount());

        ScheduledAlarm on = alarm(ON), off = alarm(OFF);
        // The on alarm repeats every day (86,400,000 ms), while the off alarm fires once, with an
        // interval of 0.
        assertEquals(AlarmManager.INTERVAL_DAY, on.interval);
        assertEquals(0, off.interval);

        WifiManager wifi = (WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Off is fired first, so the check after on shows that on re-enables Wi-Fi.
        fire(off);
        assertFalse(wifi.isWifiEnabled());
        fire(on);
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void aTimeInTheNoonHourReadsTwelve() {
        click(R.id.ivAdd);
        click(R.id.relDate);
        pickTime(12, 5);
        // Hour 12 reads as 12 with PM, not 0; the label has two spaces before PM.
        assertEquals("12:05  PM", text(R.id.tvOntime));
    }

    @Test
    public void saveWithoutDateOrTimeIsRefused() {
        click(R.id.ivAdd);
        click(R.id.relTo);
        pickDate(2030, 2, 3);
        click(R.id.btnSetSchedule);
        assertEquals("Enter all feilds", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof WifiSelectedScreen);
        assertEquals(0, rows("SELECT * FROM wifi_table").size());
        assertEquals(0, alarms().size());
    }

    @Test
    public void editKeepsAnUnchangedRepeatAndFollowsTheToggle() {
        addWifi(false, true, 3);
        addWifi(true, false, 4);

        // Daily Wi-Fi on, saved unchanged; an edited row comes back under a new, later id.
        list().performItemClick(list().getChildAt(0), 0, 0);
        idle();
        assertTrue(shown() instanceof UpdateWifiScreen);
        assertEquals("3  Mar 2030", text(R.id.tvdate));
        // Saved with no changes.
        click(R.id.btnSetSchedule);
        // One-shot Wi-Fi off, turned daily.
        list().performItemClick(list().getChildAt(0), 0, 0);
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_wifi_off).getVisibility());
        click(R.id.iv_wifi_reapit_off_u);
        click(R.id.btnSetSchedule);

        assertTrue(shown() instanceof WifiScreen);
        // The off row's last flag changes from 1 to 0, and its alarm now repeats daily; the on row
        // is unchanged.
        assertEquals("100,010", flags());
        // Still two alarms, so each edit replaced its row's alarm rather than adding one.
        assertEquals(2, alarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(ON).interval);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(OFF).interval);
    }

    @Test
    public void packageRestartedTurnsWifiOnThroughTheManifest() {
        WifiManager wifi = (WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Disabled first, so the check below shows the receiver turned Wi-Fi on.
        wifi.setWifiEnabled(false);
        Intent restarted = new Intent("android.intent.action.PACKAGE_RESTARTED", Uri.parse("package:some.other.app"));
        // Robolectric registers manifest receivers by their actions alone, which no Intent with data
        // matches; its PackageManager matches the whole manifest filter, as the platform does.
        ActivityInfo receiver = home.getPackageManager().queryBroadcastReceivers(restarted, 0).get(0).activityInfo;
        // Naming the class makes the broadcast explicit, so it reaches that receiver without
        // action matching.
        home.sendBroadcast(restarted.setClassName(receiver.packageName, receiver.name));
        // Runs the queued broadcast on the main looper before Wi-Fi is checked.
        idle();
        assertTrue(wifi.isWifiEnabled());
    }
}
