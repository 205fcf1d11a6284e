/*
 * Checks where the splash screen sends the app by driving Robolectric's main looper by hand, so
 * the delayed hand-off can be seen at a chosen moment. nextScreen builds a fresh splash on each
 * call, so a test can change the saved user between calls and see the choice change.
 */
package com.ralrarix.dea.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melvetix.util.AppUtil;
import com.ralrarix.dea.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The app's start: the splash fades in, waits a second, then opens login or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String nextScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 900 ms the wait has not ended, so no activity may have started yet. The second idle
        // takes the clock to 2100 ms, which is past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(true, splash.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void opensLoginWithoutUserThenMainOnceLoggedIn() {
        TestSupport.startBackend();
        assertEquals(LoginActivity.class.getName(), nextScreen());
        // A saved user id is enough for the next splash to choose the main screen.
        AppUtil.saveParam(AppUtil.U_ID, "1001");
        assertEquals(MainActivity.class.getName(), nextScreen());
    }
}
