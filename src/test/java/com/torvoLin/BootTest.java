/*
 * Each test builds schedules through the app's screens with the AppTest helpers, then calls
 * boot(). boot() empties AlarmManager and sends BOOT_COMPLETED, so the app's receiver has to set
 * the alarms again from the stored rows. The checks then compare what came back with the database:
 * trigger times against the saved millisecond columns, repeat intervals, and the extras on the
 * alarm intents. Finally each returned alarm is fired, and its effect is read back as Wi-Fi state,
 * posted notifications, the last sent SMS, wallpaper colour or ringer mode.
 */
package com.torvoLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.telephony.SmsManager;

import com.five.task.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * After boot: schedules made through the screens, then the alarms cleared as a restart clears
 * them, and the BOOT_COMPLETED broadcast that the manifest hands to DeviceBootReceiver.
 */
public class BootTest extends AppTest {

    /**
     * Parallel to DAYS: index 0 is Monday and index 6 is Sunday, the same order the wallpaper test
     * computes today's index in.
     */
    static final int[] DAY_BUTTONS = {R.id.mondaybtn, R.id.tuebtn, R.id.wedbtn, R.id.thurbtn,
            R.id.fribtn, R.id.satrbtn, R.id.sundaybtn};
    static final String[] DAYS = {"MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY",
            "SATURDAY", "SUNDAY"};

    /**
     * Images and both content providers must exist before start(), so the screens the tests open
     * can read contacts and media.
     */
    @Before
    public void startApp() throws Exception {
        makeImages();
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Robolectric.setupContentProvider(Media.class, "media");
        start();
    }

    void boot() {
        // A restart leaves AlarmManager with no alarms.
        AlarmManager am = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        // Cancels over a copy, so removing alarms cannot disturb the list being walked.
        for (ScheduledAlarm a : new ArrayList<>(alarms())) {
            am.cancel(a.operation);
        }
        // Proves nothing is left, so every alarm counted afterwards was set by the boot broadcast.
        assertEquals(0, alarms().size());
        home.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // The toast shows the broadcast reached the app's receiver and the receiver ran to the
        // end.
        assertEquals("Alarm set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bootSetsEachFutureScheduleAgain() {
        click(R.id.btnWifi);
        addWifi(true, false, 3);
        // Adds a second Wi-Fi row with _IDwifi 1. Only two alarms come back, and the Wi-Fi one is
        // matched against the other row, so this row is expected not to be set again.
        rows("INSERT INTO wifi_table VALUES(1,'1  Jan 2001','06:05  PM',978368700000,1,0,1)");
        click(R.id.btnback);
        click(R.id.btnEmail);
        addMail("ann@x.org", "Rent", 2);
        String mailId = rows("SELECT _ID FROM mail_table").get(0);

        boot();

        assertEquals(2, alarms().size());
        ScheduledAlarm wifiOff = alarm("com.task.action.WIFI_OFF_REBOOT");
        // The reboot alarm turns Wi-Fi off, yet it is due at the row's wifi_on_mili, and it fires
        // once (interval 0).
        assertEquals(rows("SELECT wifi_on_mili FROM wifi_table WHERE _IDwifi<>1").get(0), "" + wifiOff.triggerAtTime);
        assertEquals(0, wifiOff.interval);
        ScheduledAlarm mail = alarm("com.task.action.EMAIL_NOTIFICATION");
        // The mail alarm carries the row's _ID as the int extra "id"; a missing extra would read
        // as 0 and fail the comparison.
        assertEquals(mailId, "" + intentOf(mail).getIntExtra("id", 0));

        fire(wifiOff);
        WifiManager wifi = (WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        assertEquals(false, wifi.isWifiEnabled());
        fire(mail);
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void smsAndEveryFutureWallpaperAlarmComeBackWithTheirExtras() {
        click(R.id.btnSMS);
        addSms(2, "Meet", 16);
        click(R.id.btnback);
        click(R.id.btnWallpaper);
        addWallpaper(2, 4, "Holiday");
        click(R.id.btnback);
        click(R.id.btnWallpaperDaily);
        for (int day = 0; day < 7; day++) {
            // Day d gets image d % 3, so Monday and Thursday share image 0; the colour check below
            // uses the same index.
            pickImage(DAY_BUTTONS[day], day % 3);
        }
        click(R.id.btnwallpaperschedule);

        boot();

        fire(alarm("com.task.action.SMS_SEND"));
        assertEquals("5550002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Meet", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        fire(alarm("com.task.action.SELECTED_WALLPAPER"));
        assertEquals(Color.BLUE, wallpaperColour());
        // Today's first time, 00:00, has passed: that day is not set again.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (d + 5) % 7 maps Monday 2 to 0 and
        // Sunday 1 to 6, matching DAYS. alarm() yields null when no alarm has the action.
        assertNull(alarm("com.task.action." + DAYS[today] + "_WALLPAPER"));
        for (int day = 0; day < 7; day++) {
            if (day != today) {
                fire(alarm("com.task.action." + DAYS[day] + "_WALLPAPER"));
                // The message names the failing day; the expected colour is the one for the image
                // index picked for that day.
                assertEquals(DAYS[day], COLOURS[day % 3], wallpaperColour());
            }
        }
    }

    @Test
    public void ringerAlarmsComeBackWithTheModeAndRepeatTheyWereSavedWith() {
        click(R.id.btnProfile);
        addRinger(false, false, 10);
        addRinger(true, true, 11);

        boot();

        assertEquals(2, alarms().size());
        ScheduledAlarm normal = alarm("com.task.action.AUDIO_GENRAL");
        ScheduledAlarm silent = alarm("com.task.action.AUDIO_SILENT");
        // The normal alarm is due at the cal_audio_on of the row with bool_on 1 and keeps
        // INTERVAL_DAY after boot, while the silent alarm stays one-shot.
        assertEquals(rows("SELECT cal_audio_on FROM audio_table WHERE bool_on=1").get(0), "" + normal.triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, normal.interval);
        assertEquals(0, silent.interval);

        AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
        // Firing silent first and normal second shows that each alarm sets its own mode.
        fire(silent);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        fire(normal);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }
}
