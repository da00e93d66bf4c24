package com.torvoLin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.five.task.R;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user does: SplashActivity, its two seconds waited out, then the HomeScreen
 * it opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    HomeScreen home;

    HomeScreen start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null || !splash.isFinishing()) {
            throw new AssertionError("splash did not open the next screen");
        }
        home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
        return home;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view and lets the main looper run what it posted. */
    void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.container_main);
    }
}
