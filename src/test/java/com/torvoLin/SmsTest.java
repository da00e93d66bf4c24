/*
 * Tests register the contacts provider that pickContact reads from, open the SMS list, and then
 * add schedules with addSms or the add screen, or write sms_table directly. Each schedule becomes
 * a row plus an SMS_SEND alarm whose intent carries "phoneNo" and "messageBody". messagesAlarmed()
 * reduces the alarms to "number:text" pairs, so stored and scheduled messages can be compared.
 * Edits and deletions are checked on both sides: the old row and its alarm must go together.
 * Firing an alarm sends through SmsManager, whose last sent message is read back.
 */
package com.torvoLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.five.task.R;
import com.task.nativads.AdPlacement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** SMS schedules: list, add, edit, delete, and the SMS sent when due. */
public class SmsTest extends AppTest {

    @Before
    public void openSmsScreen() throws Exception {
        // The contacts provider must be registered before start() for pickContact to find anyone.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        start();
        click(R.id.btnSMS);
    }

    /**
     * Keeps only SMS_SEND alarms, as "phoneNo:messageBody" in alarm order; alarms with other
     * actions are skipped.
     */
    List<String> messagesAlarmed() {
        List<String> texts = new ArrayList<>();
        for (ScheduledAlarm a : alarms()) {
            Intent i = intentOf(a);
            if ("com.task.action.SMS_SEND".equals(i.getAction())) {
                texts.add(i.getStringExtra("phoneNo") + ":" + i.getStringExtra("messageBody"));
            }
        }
        return texts;
    }

    ListView list() {
        return (ListView) home.findViewById(R.id.lv1);
    }

    @Test
    public void listShowsNoDataThenRowsWithAnAdAfterEveryThird() {
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvData).getVisibility());
        // An empty table shows the no-data view and no list items.
        assertEquals(0, list().getCount());

        click(R.id.btnback);
        for (int i = 1; i <= 4; i++) {
            // Numbers run from 5550001 to 5550004, paired with Name1 to Name4.
            rows("INSERT INTO sms_table VALUES(?,?,?,?,?,?,?)", "" + i, "Name" + i, "555000" + i,
                    "Text" + i, "02:30  PM", i + "  Jan 2030", "1893000000000");
        }
        click(R.id.btnSMS);
        // With rows present, the no-data view is gone.
        assertEquals(View.GONE, home.findViewById(R.id.tvData).getVisibility());
        // Four rows plus one ad after the third.
        assertEquals(5, list().getCount());
        assertTrue(list().getItemAtPosition(3) instanceof AdPlacement);
        // Child 4 is the fourth data row, because the ad occupies position 3; its contact line is
        // prefixed "To:".
        View row = list().getChildAt(4);
        assertEquals("To:Name4", ((TextView) row.findViewById(R.id.contact_name)).getText().toString());
        assertEquals("Text4", ((TextView) row.findViewById(R.id.tvmsg)).getText().toString());
        assertEquals(0, changesSignalledByBinding(list()));

        // Swiping the ad row deletes nothing.
        assertAdRowIsLeftAlone(R.id.lv1, 3);
        assertEquals(4, rows("SELECT * FROM sms_table").size());
    }

    @Test
    public void addSchedulesTheSmsThatIsSentWhenDue() {
        addSms(1, "Hello", 15);
        addSms(2, "Meet", 16);

        assertTrue(shown() instanceof SMSScreen);
        // A picked contact is stored as "name<number>" beside the bare number; contact 1, for
        // example, becomes "Ann<5550001>".
        assertEquals(List.of("Ann<5550001>|5550001|Hello|02:30  PM|15  Jan 2030",
                        "Bob<5550002>|5550002|Meet|02:30  PM|16  Jan 2030"),
                rows("SELECT ContactName,ContactNumber,msg,Time,Date FROM sms_table ORDER BY msg"));
        assertEquals(2, list().getCount());

        // Finds the Hello alarm by its body rather than by position.
        ScheduledAlarm first = null;
        for (ScheduledAlarm a : alarms()) {
            if ("Hello".equals(intentOf(a).getStringExtra("messageBody"))) {
                first = a;
            }
        }
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(first.triggerAtTime);
        // Calendar.MONTH counts from 0, so January prints as 0, and 02:30 PM gives HOUR_OF_DAY 14.
        // Minutes print unpadded, so this string fits only because 30 has two digits.
        assertEquals("2030-0-15 14:30", due.get(Calendar.YEAR) + "-" + due.get(Calendar.MONTH) + "-"
                + due.get(Calendar.DAY_OF_MONTH) + " " + due.get(Calendar.HOUR_OF_DAY) + ":" + due.get(Calendar.MINUTE));

        fire(first);
        // Firing sends the stored text to the stored number.
        assertEquals("5550001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Hello", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void timePickedBeforeTheDateIsKept() {
        // Picking the time before the date checks that the date pick keeps 14:30.
        click(R.id.ivAdd);
        pickContact(1);
        click(R.id.relTime);
        pickTime(14, 30);
        click(R.id.relDate);
        pickDate(2030, 0, 15);
        type(R.id.etmsgBody, "Hello");
        click(R.id.btnSetSchedule);
        assertEquals("14:30", clock(alarms().get(0).triggerAtTime));
    }

    @Test
    public void blankRecipientOrMessageIsRefused() {
        click(R.id.ivAdd);
        type(R.id.etmsgBody, "Hello");
        // Without a recipient only toRecipient gets the error; the filled message body gets none.
        click(R.id.btnSetSchedule);
        assertEquals("Field cannot be left blank.", ((TextView) home.findViewById(R.id.toRecipient)).getError().toString());
        assertNull(((TextView) home.findViewById(R.id.etmsgBody)).getError());

        pickContact(1);
        type(R.id.etmsgBody, "");
        // With a recipient but an empty body, the error moves to etmsgBody.
        click(R.id.btnSetSchedule);
        assertEquals("Field cannot be left blank.", ((TextView) home.findViewById(R.id.etmsgBody)).getError().toString());

        // A contact with no mobile number leaves no one to send to, also after one that had one.
        pickContact(3);
        type(R.id.etmsgBody, "Hello");
        click(R.id.btnSetSchedule);

        // All three attempts are refused: the add screen stays open, and nothing is stored or
        // alarmed.
        assertTrue(shown() instanceof Addsmschedule);
        assertEquals(0, rows("SELECT * FROM sms_table").size());
        assertEquals(0, alarms().size());
    }

    @Test
    public void editReplacesTheRowAndItsAlarm() {
        addSms(1, "Hello", 15);
        addSms(2, "Meet", 16);
        String oldId = rows("SELECT _ID FROM sms_table WHERE msg='Hello'").get(0);

        // Row 0 is the Hello row; the update screen is filled with its contact, text and date.
        list().performItemClick(list().getChildAt(0), 0, 0);
        idle();
        assertTrue(shown() instanceof UpdateSMSschedule);
        assertEquals("Ann<5550001>", text(R.id.toRecipient));
        assertEquals("Hello", text(R.id.etmsgBody));
        assertEquals("15  Jan 2030", text(R.id.tvSMSDate));
        type(R.id.etmsgBody, "Hello again");
        click(R.id.btnSetSchedule);

        assertTrue(shown() instanceof SMSScreen);
        assertEquals(List.of("Ann<5550001>|Hello again|15  Jan 2030", "Bob<5550002>|Meet|16  Jan 2030"),
                rows("SELECT ContactName,msg,Date FROM sms_table ORDER BY msg"));
        // The old _ID is gone, so saving deleted the row and inserted it again.
        assertEquals(0, rows("SELECT * FROM sms_table WHERE _ID=?", oldId).size());
        List<String> alarmed = messagesAlarmed();
        // Sorted, so the check does not depend on the order of the alarms.
        alarmed.sort(null);
        assertEquals(List.of("5550001:Hello again", "5550002:Meet"), alarmed);
    }

    @Test
    public void deleteAsksAndNoKeepsWhileYesRemovesRowAndAlarm() {
        addSms(1, "Hello", 15);
        addSms(2, "Meet", 16);

        swipeAndTapMenu(R.id.lv1, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm message must match the app's text exactly.
        assertEquals("Sure delete this scheudule ?", shadowOf(dialog).getMessage().toString());
        // Declining keeps both rows and both alarms.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, rows("SELECT * FROM sms_table").size());
        assertEquals(2, messagesAlarmed().size());

        swipeAndTapMenu(R.id.lv1, 0);
        // Confirming deletes row 0, Hello, together with its alarm, leaving only Meet.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Meet"), rows("SELECT msg FROM sms_table"));
        assertEquals(List.of("5550002:Meet"), messagesAlarmed());
        assertEquals(1, list().getCount());
    }
}
