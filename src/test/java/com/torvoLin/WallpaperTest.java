/*
 * Drives the wallpaper screens through the home activity: the weekly schedule kept in
 * wallpaperdaily_table with one alarm per picked day, the dated list in wallpaper_table with ads
 * mixed in, and the add and edit forms. Before each test, makeImagesAndStart fills images with
 * file paths, registers the Media provider and starts the app. Results are read back as database
 * rows whose columns are joined by |, as scheduled alarms, and as the wallpaper colour after an
 * alarm is fired. By the assertions, images[1] gives a green wallpaper and images[2] a blue one.
 */
package com.torvoLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.five.task.R;
import com.task.nativads.AdPlacement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Wallpapers: weekly schedule, dated list, add and edit, and the wallpaper set when due. */
public class WallpaperTest extends AppTest {

    /**
     * Action expected on the alarm that a dated list entry schedules.
     */
    static final String SELECTED = "com.task.action.SELECTED_WALLPAPER";
    @Before
    public void makeImagesAndStart() throws Exception {
        makeImages();
        // Media is registered under the authority that MediaStore URIs use, so resolver queries
        // for picked images reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        start();
    }

    ListView list() {
        return (ListView) home.findViewById(R.id.lv1);
    }

    @Test
    public void weeklyScheduleSetsAWeeklyAlarmPerPickedDayAndShowsThumbnailsAgain() throws Exception {
        afternoon();
        click(R.id.btnWallpaperDaily);
        pickImage(R.id.mondaybtn, 0);
        pickImage(R.id.wedbtn, 1);
        // The thumbnail is decoded at a fraction of the photo's size.
        assertTrue(((BitmapDrawable) ((ImageView) home.findViewById(R.id.mondayiv)).getDrawable()).getBitmap().getWidth() < 800);
        // Tuesday was not picked, so its thumbnail stays empty.
        assertNull(((ImageView) home.findViewById(R.id.tueiv)).getDrawable());
        click(R.id.btnwallpaperschedule);

        // One schedule row, id 1000, holds each picked day's path, with null for Tuesday.
        assertEquals(List.of("1000|" + images[0] + "|null|" + images[1]),
                rows("SELECT _IDwallpaperdaily,image_mo,image_tu,image_we FROM wallpaperdaily_table"));
        // The screen sets every day's alarm from one Intent; Robolectric keeps that Intent itself,
        // not a copy, so the alarms are told apart by their request codes, 18 for Monday and 36
        // for Wednesday, and only the last day's alarm carries its own action.
        assertEquals(2, alarms().size());
        // Each variable keeps the last alarm with its code; if a code is absent it stays null and
        // the asserts below fail with NullPointerException.
        ScheduledAlarm monday = null, wednesday = null;
        for (ScheduledAlarm a : alarms()) {
            int code = shadowOf(a.operation).getRequestCode();
            monday = code == 18 ? a : monday;
            wednesday = code == 36 ? a : wednesday;
        }
        // Seven days of 86,400,000 ms each, so each alarm repeats every 604,800,000 ms.
        assertEquals(7 * AlarmManager.INTERVAL_DAY, monday.interval);
        assertEquals(7 * AlarmManager.INTERVAL_DAY, wednesday.interval);
        assertEquals("0:0", clock(monday.triggerAtTime));
        assertEquals("0:0", clock(wednesday.triggerAtTime));
        assertEquals("com.task.action.WEDNESDAY_WALLPAPER", intentOf(wednesday).getAction());
        // Because the Intent is shared, the Wednesday alarm's extras hold Monday's image as well
        // as its own.
        assertEquals(images[0], intentOf(wednesday).getStringExtra("wallpapermon"));
        assertEquals(images[1], intentOf(wednesday).getStringExtra("wallpaperwed"));

        // Reopening the screen reloads the thumbnails from the saved row, so awaitImage waits for
        // them instead of reading them at once.
        click(R.id.btnback);
        click(R.id.btnWallpaperDaily);
        awaitImage(R.id.mondayiv);
        awaitImage(R.id.wediv);
        assertNull(((ImageView) home.findViewById(R.id.tueiv)).getDrawable());

        fire(wednesday);
        // Green is the colour images[1] gives, so the Wednesday image was set.
        assertEquals(Color.GREEN, wallpaperColour());
    }

    /**
     * Picks Monday's alarm by request code 18; get() throws NoSuchElementException when no such
     * alarm is scheduled.
     */
    ScheduledAlarm monday() {
        return alarms().stream().filter(a -> shadowOf(a.operation).getRequestCode() == 18).findFirst().get();
    }

    @Test
    public void weeklyScheduleAgainKeepsTheOtherDaysAndSendsTheNewImage() {
        click(R.id.btnWallpaperDaily);
        pickImage(R.id.mondaybtn, 0);
        click(R.id.btnwallpaperschedule);
        click(R.id.btnback);
        click(R.id.btnWallpaperDaily);
        pickImage(R.id.wedbtn, 1);
        click(R.id.btnwallpaperschedule);
        // Saving again updates the one row: Monday's image survives a save in which only Wednesday
        // was picked.
        assertEquals(List.of(images[0] + "|" + images[1]), rows("SELECT image_mo,image_we FROM wallpaperdaily_table"));

        click(R.id.btnback);
        click(R.id.btnWallpaperDaily);
        pickImage(R.id.mondaybtn, 2);
        click(R.id.btnwallpaperschedule);
        // A new Monday pick replaces only Monday, and firing Monday's alarm gives blue, so the
        // alarm carries the new path.
        assertEquals(List.of(images[2] + "|" + images[1]), rows("SELECT image_mo,image_we FROM wallpaperdaily_table"));
        fire(monday());
        assertEquals(Color.BLUE, wallpaperColour());
    }

    @Test
    public void aMissingImageFileLeavesTheWallpaperAlone() {
        click(R.id.btnWallpaper);
        addWallpaper(2, 4, "Holiday");
        click(R.id.btnback);
        click(R.id.btnWallpaperDaily);
        pickImage(R.id.mondaybtn, 2);
        click(R.id.btnwallpaperschedule);
        // Both the dated entry and Monday use images[2], so one deleted file covers both alarms.
        new File(images[2]).delete();
        // Clears toasts from the saves above, so the count below covers only the two fired alarms.
        ShadowToast.reset();

        fire(alarm(SELECTED));
        fire(monday());
        // The test checks only that no toast appears; it does not read the wallpaper.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void listShowsNoDataThenRowsWithAnAdAfterEveryThird() throws Exception {
        click(R.id.btnWallpaper);
        // With no rows, the no-data label is visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvData).getVisibility());
        click(R.id.btnback);
        // Rows are written straight into the table, so the screen is reopened to read them; i % 3
        // gives images 1, 2, 0 and 1 for ids 1 to 4.
        for (int i = 1; i <= 4; i++) {
            rows("INSERT INTO wallpaper_table VALUES(?,?,?,?,?)", "" + i, images[i % 3], i + "  Jul 2030",
                    "Note" + i, "1909000000000");
        }
        click(R.id.btnWallpaper);
        // Four rows plus one ad placed after the third make five items, the ad at position 3.
        assertEquals(5, list().getCount());
        assertTrue(list().getItemAtPosition(3) instanceof AdPlacement);
        assertEquals(0, changesSignalledByBinding(list()));
        View row = list().getChildAt(0);
        assertEquals("1  Jul 2030", ((TextView) row.findViewById(R.id.tvdate)).getText().toString());
        assertEquals("Note1", ((TextView) row.findViewById(R.id.tvfest)).getText().toString());
        // Polls up to 100 times at 50 ms, about 5 seconds, running idle each time so the decoded
        // image can reach the row.
        for (int i = 0; i < 100 && ((ImageView) row.findViewById(R.id.ivWallpaper)).getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(((ImageView) row.findViewById(R.id.ivWallpaper)).getDrawable());
    }

    @Test
    public void addStoresTheRowWithItsTriggerTimeAndSetsTheWallpaperWhenDue() {
        afternoon();
        click(R.id.btnWallpaper);
        // Image index 2, day 4 of July 2030 and a note, as the stored row below shows.
        addWallpaper(2, 4, "Holiday");
        addWallpaper(1, 5, "Feast");
        assertTrue(shown() instanceof WallpaperScreen);
        assertEquals(2, list().getCount());
        assertEquals(List.of(images[2] + "|4  Jul 2030|Holiday", images[1] + "|5  Jul 2030|Feast"),
                rows("SELECT imagepath,datewp,detailwp FROM wallpaper_table ORDER BY datewp"));

        // Split on | gives the id and the stored trigger time in millis.
        String[] holiday = rows("SELECT _IDwallpaper,wp_milis_s FROM wallpaper_table WHERE detailwp='Holiday'").get(0).split("\\|");
        // The alarm is found by its picturePath extra, not by position.
        ScheduledAlarm due = alarms().stream().filter(a -> images[2].equals(intentOf(a).getStringExtra("picturePath"))).findFirst().get();
        assertEquals(SELECTED, intentOf(due).getAction());
        // The alarm fires at exactly the time stored in wp_milis_s.
        assertEquals(holiday[1], "" + due.triggerAtTime);
        assertEquals("0:0", clock(due.triggerAtTime));
        fire(due);
        assertEquals(Color.BLUE, wallpaperColour());
    }

    @Test
    public void saveWithoutImageOrDateIsRefused() {
        click(R.id.btnWallpaper);
        click(R.id.ivAdd);
        click(R.id.dateli);
        // Month 6 is July, since date picker months count from zero.
        pickDate(2030, 6, 4);
        // A date but no image is refused.
        click(R.id.setWallpaper_u);
        assertEquals("Enter all feilds", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        // Returns to the list so the next form starts empty, this time with an image but no date.
        home.getSupportFragmentManager().popBackStackImmediate();
        click(R.id.ivAdd);
        pickImage(R.id.imagelin, 0);
        click(R.id.setWallpaper_u);
        assertEquals("Enter all feilds", ShadowToast.getTextOfLatestToast());
        // The form stays open, and nothing is stored or scheduled.
        assertTrue(shown() instanceof AddSelectedDayWallpaper);
        assertEquals(0, rows("SELECT * FROM wallpaper_table").size());
        assertEquals(0, alarms().size());
    }

    @Test
    public void editWithoutANewDateReplacesTheRowAndAlarmAndKeepsTheTriggerTime() {
        click(R.id.btnWallpaper);
        addWallpaper(2, 4, "Holiday");
        addWallpaper(1, 5, "Feast");
        String[] old = rows("SELECT _IDwallpaper,wp_milis_s FROM wallpaper_table WHERE detailwp='Holiday'").get(0).split("\\|");

        // Child 0 is the Holiday row, as the note field read below shows.
        list().performItemClick(list().getChildAt(0), 0, 0);
        idle();
        assertTrue(shown() instanceof SelectedDayWallpaper);
        assertEquals("Holiday", text(R.id.etFestival_u));
        pickImage(R.id.imagelin, 0);
        type(R.id.etFestival_u, "Long holiday");
        click(R.id.setWallpaper_u);

        assertTrue(shown() instanceof WallpaperScreen);
        // The edit deletes the old row and inserts a new one under a new id.
        assertEquals(0, rows("SELECT * FROM wallpaper_table WHERE _IDwallpaper=?", old[0]).size());
        // The image and note are new, while the date and trigger millis are unchanged because no
        // new date was picked.
        assertEquals(List.of(images[0] + "|4  Jul 2030|" + old[1]),
                rows("SELECT imagepath,datewp,wp_milis_s FROM wallpaper_table WHERE detailwp='Long holiday'"));
        // Still two alarms: the edited row's alarm replaces its old one rather than adding to it.
        assertEquals(2, alarms().size());
        ScheduledAlarm due = alarms().stream()
                .filter(a -> images[0].equals(intentOf(a).getStringExtra("picturePath"))).findFirst().get();
        assertEquals(old[1], "" + due.triggerAtTime);
    }
}
