/*
 * Each test opens the e-mail list from the home screen and drives it through clicks and the
 * AppTest pickers, or writes mail_table directly with rows() and reopens the screen so the list
 * reloads. Results are read from three places: the list views, mail_table rows returned by rows()
 * as "|"-joined columns, and the alarms in AlarmManager. Those alarms carry action MAIL and the
 * row's _ID as the int extra "id". A fired alarm posts a notification, and its content intent is
 * replayed into a fresh HomeScreen to check which schedule it opens.
 */
package com.torvoLin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.five.task.R;
import com.task.nativads.AdPlacement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** E-mail reminders: list, add, edit or send now, and the notification that opens the schedule. */
public class EmailTest extends AppTest {

    /**
     * Action expected on every e-mail reminder alarm.
     */
    static final String MAIL = "com.task.action.EMAIL_NOTIFICATION";

    @Before
    public void openEmailScreen() throws Exception {
        start();
        click(R.id.btnEmail);
    }

    ListView list() {
        return (ListView) home.findViewById(R.id.lv1);
    }

    @Test
    public void listShowsNoDataThenRowsWithAnAdAfterEveryThird() {
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvData).getVisibility());
        // Leaves the screen before inserting, so that clicking btnEmail again rebuilds the list
        // from the table.
        click(R.id.btnback);
        for (int i = 1; i <= 4; i++) {
            // Times and dates use the same double-spaced text the screens store, as in "09:00  AM"
            // and "1  May 2030".
            rows("INSERT INTO mail_table VALUES(?,?,?,?,?,?,?)", "" + i, "a" + i + "@x.org", "Sub" + i,
                    "Body" + i, "09:00  AM", i + "  May 2030", "1904000000000");
        }
        click(R.id.btnEmail);
        // Four rows plus one ad: the ad sits at position 3, right after the third row.
        assertEquals(5, list().getCount());
        assertTrue(list().getItemAtPosition(3) instanceof AdPlacement);
        View row = list().getChildAt(0);
        // The recipient line is prefixed with "To:".
        assertEquals("To:a1@x.org", ((TextView) row.findViewById(R.id.tvrecepient)).getText().toString());
        assertEquals("Sub1", ((TextView) row.findViewById(R.id.tvsubject)).getText().toString());
    }

    @Test
    public void addStoresTheRowAndItsAlarm() {
        addMail("ann@x.org", "Rent", 2);
        addMail("bob@x.org", "Tax", 3);
        assertTrue(shown() instanceof EmailScreen);
        assertEquals(2, list().getCount());
        // ORDER BY sub puts Rent before Tax, so index 0 is the Rent row.
        List<String> saved = rows("SELECT _ID,rec,sub,body,time,date,mail_mili FROM mail_table ORDER BY sub");
        assertEquals(2, saved.size());
        // split takes a regex, hence the escaped bar; rent[0] is _ID and rent[6] is mail_mili.
        String[] rent = saved.get(0).split("\\|");
        assertEquals("ann@x.org|Rent|Body of Rent|09:00  AM|2  May 2030",
                String.join("|", List.of(rent).subList(1, 6)));
        for (ScheduledAlarm a : alarms()) {
            assertEquals(MAIL, intentOf(a).getAction());
        }
        // The alarm is matched to its row through the "id" extra rather than by its position in
        // the list.
        ScheduledAlarm rentAlarm = alarms().stream()
                .filter(a -> rent[0].equals("" + intentOf(a).getIntExtra("id", 0))).findFirst().get();
        // The trigger time must equal the stored mail_mili exactly.
        assertEquals(rent[6], "" + rentAlarm.triggerAtTime);
    }

    @Test
    public void timePickedBeforeTheDateIsKept() {
        // The time is picked before the date, to show that setting the date afterwards keeps the
        // chosen hour and minute.
        click(R.id.ivAdd);
        type(R.id.recipient, "ann@x.org");
        click(R.id.relTime);
        pickTime(16, 45);
        click(R.id.relDate);
        pickDate(2030, 4, 2);
        click(R.id.btnSetSchedule);
        // The alarm's clock time must still be 16:45 after the date was picked.
        assertEquals("16:45", clock(alarms().get(0).triggerAtTime));
    }

    @Test
    public void saveWithoutDateOrTimeIsRefused() {
        click(R.id.ivAdd);
        type(R.id.recipient, "ann@x.org");
        // Only the date is picked, so the time is missing.
        click(R.id.relDate);
        pickDate(2030, 4, 2);
        click(R.id.btnSetSchedule);
        // The toast text must match exactly as the screen spells it.
        assertEquals("Enter all feilds", ShadowToast.getTextOfLatestToast());
        // A refusal keeps the add screen open and writes no row and no alarm.
        assertTrue(shown() instanceof AddEmailSchedule);
        assertEquals(0, rows("SELECT * FROM mail_table").size());
        assertEquals(0, alarms().size());
    }

    @Test
    public void editReplacesTheRowAndAlarmAndSendNowHandsTheMailOn() {
        addMail("ann@x.org", "Rent", 2);
        addMail("bob@x.org", "Tax", 3);
        String oldId = rows("SELECT _ID FROM mail_table WHERE sub='Rent'").get(0);

        // Row 0 is Rent; clicking it opens the update screen filled from that row.
        list().performItemClick(list().getChildAt(0), 0, 0);
        idle();
        assertTrue(shown() instanceof UpdateEmailSchedule);
        assertEquals("ann@x.org", text(R.id.recipient));
        type(R.id.subject, "Rent due");
        // Send now runs before saving and already uses the edited subject, wrapping the mail
        // intent in a chooser.
        click(R.id.btnSendnow);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"ann@x.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Rent due", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body of Rent", mail.getStringExtra(Intent.EXTRA_TEXT));

        // Saving replaces rather than updates. The old _ID disappears and Rent returns under a new
        // id, its alarm follows that id, and the total stays at two.
        click(R.id.btnSetSchedule);
        assertTrue(shown() instanceof EmailScreen);
        assertEquals(List.of("Rent due|2  May 2030", "Tax|3  May 2030"), rows("SELECT sub,date FROM mail_table ORDER BY sub"));
        assertEquals(0, rows("SELECT * FROM mail_table WHERE _ID=?", oldId).size());
        String newId = rows("SELECT _ID FROM mail_table WHERE sub='Rent due'").get(0);
        assertEquals(2, alarms().size());
        assertTrue(alarms().stream().anyMatch(a -> newId.equals("" + intentOf(a).getIntExtra("id", 0))));
    }

    @Test
    public void dueReminderPostsANotificationThatOpensItsSchedule() {
        addMail("ann@x.org", "Rent", 2);
        addMail("bob@x.org", "Tax", 3);
        String taxId = rows("SELECT _ID FROM mail_table WHERE sub='Tax'").get(0);
        // Fires only Tax's alarm, found through its "id" extra.
        fire(alarms().stream().filter(a -> taxId.equals("" + intentOf(a).getIntExtra("id", 0))).findFirst().get());

        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("E-mail Schedule alert, Tap to open",
                shadowOf(posted.get(0)).getContentText().toString());

        // getSavedIntent gives the Intent wrapped by the content PendingIntent; launching
        // HomeScreen with it plays the tap.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        home = Robolectric.buildActivity(HomeScreen.class, tap).setup().get();
        idle();
        // The tap must open the update screen filled from the Tax row, not the Rent row.
        assertTrue(shown() instanceof UpdateEmailSchedule);
        assertEquals("bob@x.org", text(R.id.recipient));
        assertEquals("Tax", text(R.id.subject));
        assertEquals("3  May 2030", text(R.id.tvmailDate));
    }
}
