/*
 * Tests open the ringer profile list and build schedules with addRinger or by writing audio_table
 * directly. Each row carries three flags, bool_on, bool_off and bool_rptoff, which flags() reads
 * back as digit strings so a whole table can be compared at once. A row with bool_on set yields a
 * NORMAL alarm and a row with bool_off set yields a SILENT alarm. Their intervals show whether the
 * saved repeat was kept, and firing them changes the ringer mode read from AudioManager. The daily
 * silent screen is tested on its own: its start and stop times both repeat daily.
 */
package com.torvoLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.five.task.R;
import com.task.nativads.AdPlacement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Ringer schedules: list, delete, add, edit, daily silent hours, and the ringer set when due. */
public class RingerTest extends AppTest {

    /**
     * Action spelled exactly as the app sends it.
     */
    static final String NORMAL = "com.task.action.AUDIO_GENRAL";
    static final String SILENT = "com.task.action.AUDIO_SILENT";

    @Before
    public void openRingerScreen() throws Exception {
        start();
        click(R.id.btnProfile);
    }

    ListView list() {
        return (ListView) home.findViewById(R.id.lv1_audio);
    }

    /**
     * One string per row, ordered by date, made of bool_on, bool_off and bool_rptoff. For example,
     * a row that is on and repeating reads "101".
     */
    String flags() {
        return String.join(",", rows("SELECT bool_on||bool_off||bool_rptoff FROM audio_table ORDER BY Datewifi"));
    }

    @Test
    public void listShowsNoDataThenOnOffRowsWithAnAdAfterEveryThird() {
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvData).getVisibility());
        click(R.id.btnback);
        for (int i = 1; i <= 4; i++) {
            // Row i is on when i is odd and off when i is even, so child 0 shows the on state and
            // child 1 the off state; all four rows repeat.
            rows("INSERT INTO audio_table VALUES(?,?,?,?,?,?,?)", "" + i, i + "  Jun 2030", "08:15  AM",
                    "1907000000000", "" + (i % 2), "" + (1 - i % 2), "1");
        }
        click(R.id.btnProfile);
        assertEquals(5, list().getCount());
        // Four rows plus one ad at position 3.
        assertTrue(list().getItemAtPosition(3) instanceof AdPlacement);
        View on = list().getChildAt(0), off = list().getChildAt(1);
        assertEquals(View.VISIBLE, on.findViewById(R.id.tv_on_state).getVisibility());
        assertEquals(View.GONE, on.findViewById(R.id.tv_off_state).getVisibility());
        assertEquals(View.VISIBLE, off.findViewById(R.id.tv_off_state).getVisibility());
        assertEquals("08:15  AM", ((TextView) on.findViewById(R.id.ontime)).getText().toString());

        // A swipe on the ad row deletes nothing, so all four rows remain.
        assertAdRowIsLeftAlone(R.id.lv1_audio, 3);
        assertEquals(4, rows("SELECT * FROM audio_table").size());
    }

    @Test
    public void addSetsTheAlarmsThatSetTheRingerWhenDue() {
        addRinger(false, false, 10);
        addRinger(true, true, 11);
        assertTrue(shown() instanceof UserProfileScreen);
        // The first call stores 1,0,1 and the second 0,1,0, listed by date as 10 and then 11 Jun.
        assertEquals("101,010", flags());
        assertEquals(List.of("10  Jun 2030|08:15  AM", "11  Jun 2030|08:15  AM"),
                rows("SELECT Datewifi,Timeon FROM audio_table ORDER BY Datewifi"));

        ScheduledAlarm normal = alarm(NORMAL), silent = alarm(SILENT);
        // The repeating row gives a daily NORMAL alarm; the non-repeating off row gives a one-shot
        // SILENT alarm due at its cal_audio_on.
        assertEquals(AlarmManager.INTERVAL_DAY, normal.interval);
        assertEquals(0, silent.interval);
        assertEquals(rows("SELECT cal_audio_on FROM audio_table WHERE bool_off=1").get(0), "" + silent.triggerAtTime);

        AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
        fire(silent);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        fire(normal);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void swipeDeleteRemovesTheRowAndItsAlarm() {
        addRinger(false, false, 10);
        addRinger(true, true, 11);
        // Row 0 is the earlier, repeating row; confirming the dialog removes it together with its
        // NORMAL alarm.
        swipeAndTapMenu(R.id.lv1_audio, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("010", flags());
        assertNull(alarm(NORMAL));
        assertEquals(1, alarms().size());
        assertEquals(1, list().getCount());
    }

    @Test
    public void editReplacesTheRowAndAlarmKeepingTheRepeatThatWasSaved() {
        addRinger(false, false, 10);
        addRinger(true, true, 11);
        String oldIds = String.join(",", rows("SELECT _IDaudio FROM audio_table ORDER BY Datewifi"));

        // An edited row comes back under a new, later id, so the other row is first each time.
        for (int edit = 0; edit < 2; edit++) {
            list().performItemClick(list().getChildAt(0), 0, 0);
            idle();
            assertTrue(shown() instanceof UpdateUserProfileSchedule);
            click(R.id.relDate);
            pickTime(9, 45);
            click(R.id.btnSetSchedule);
        }

        // The flags, and with them the repeat choice, survive the edits even though only the time
        // changed.
        assertEquals("101,010", flags());
        assertEquals(List.of("09:45  AM", "09:45  AM"), rows("SELECT Timeon FROM audio_table"));
        // Both original ids are gone, so each edit deleted its row and inserted a new one.
        for (String id : oldIds.split(",")) {
            assertEquals(0, rows("SELECT * FROM audio_table WHERE _IDaudio=?", id).size());
        }
        // Still exactly one alarm per row, with the same intervals as before the edits.
        assertEquals(2, alarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(NORMAL).interval);
        assertEquals(0, alarm(SILENT).interval);
    }

    @Test
    public void dailySilentSetsStartAndStopAndShowsThemAgain() {
        click(R.id.btnback);
        click(R.id.btnSilent);
        // Nothing is scheduled yet.
        assertEquals("Not Scheduled", text(R.id.tvStart_silent));
        click(R.id.btnStart);
        pickTime(22, 0);
        click(R.id.btnStop);
        pickTime(7, 30);
        // This screen puts one space before AM/PM, unlike the double-spaced list rows.
        assertEquals("10:00 PM", text(R.id.tvStart_silent));
        assertEquals("07:30 AM", text(R.id.tvStop_silent));
        // Start and stop set one SILENT and one NORMAL alarm, and both repeat daily.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(SILENT).interval);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(NORMAL).interval);

        // Leaving and reopening shows the times are read back from storage, not kept in the views.
        click(R.id.btnback);
        click(R.id.btnSilent);
        assertTrue(shown() instanceof UserProfileDailyScreen);
        assertEquals("10:00 PM", text(R.id.tvStart_silent));
        assertEquals("07:30 AM", text(R.id.tvStop_silent));
    }
}
