/*
 * Drives the login screen through its own views: it types into the fields, taps buttons and idles
 * the main looper so work posted by each click runs. Sent codes are read back from BackendServer.
 * The tests cover the countdown followed by a successful login, a refused wrong code, and the
 * phone checks on both buttons.
 */
package com.ralrarix.dea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.melvetix.net.UrlUtil;
import com.melvetix.util.AppUtil;
import com.ralrarix.dea.R;
import com.ralrarix.dea.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stub.backend.BackendServer;

/** Login: the SMS code with its countdown, then phone + code, through the screen's own views. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Set by start, which must run first because type and tap read it.
     */
    private LoginActivity login;

    private LoginActivity start() {
        // The backend starts before the screen, so its first requests are answered.
        TestSupport.startBackend();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return login;
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        login.findViewById(id).performClick();
        // Idling runs what the click posted to the main thread, such as toasts, before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a code to the phone through the screen and waits until the stand-in has it. */
    private String sendCode(String phone) {
        type(R.id.phone_et, phone);
        tap(R.id.verf_bt);
        // The send travels over the network off the main thread, so the test polls until the
        // backend has recorded a code.
        TestSupport.waitUntil(() -> BackendServer.lastCode(phone) != null);
        return BackendServer.lastCode(phone);
    }

    @Test
    public void countsDownThenLogsInWithTheSentCode() {
        start();
        String phone = TestSupport.newPhone();
        // The countdown runs from the tap, so the test notes the clock before sending.
        long tapped = SystemClock.elapsedRealtime();
        String code = sendCode(phone);
        Button verf = login.findViewById(R.id.verf_bt);
        assertEquals("60", verf.getText().toString());
        assertFalse(verf.isClickable());
        // Counted from the tap: frames drawn while waiting for the code move the host's clock on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tapped + 30000 - SystemClock.elapsedRealtime()));
        assertEquals("30", verf.getText().toString());
        assertFalse(verf.isClickable());
        // Another 31 seconds passes sixty seconds from the tap, so the button shows its label
        // again and is clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(login.getString(R.string.get_verf), verf.getText().toString());
        assertEquals(true, verf.isClickable());

        type(R.id.verf_et, code);
        tap(R.id.confirm_bt);
        TestSupport.waitUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A second logon with the same phone and code is expected to return the same userId, which
        // must be the one the screen saved.
        String userId = JSON.parseObject(TestSupport.post("Logon", UrlUtil.getLogon(login, phone, code)))
                .getJSONObject("data").getString("userId");
        assertEquals(userId, AppUtil.getParam(AppUtil.U_ID, ""));
        assertEquals(phone, AppUtil.getParam(AppUtil.U_PHOTO_NUMBER, ""));
    }

    @Test
    public void wrongCodeShowsTheRefusalAndStays() {
        start();
        String code = sendCode(TestSupport.newPhone());
        // Picks a code that differs from the one sent: 111111 if the sent code is 000000, else
        // 000000.
        type(R.id.verf_et, code.equals("000000") ? "111111" : "000000");
        tap(R.id.confirm_bt);
        TestSupport.waitUntil(() -> "Wrong verification code".equals(TestSupport.toastText()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", AppUtil.getParam(AppUtil.U_ID, ""));
    }

    @Test
    public void emptyOrMalformedPhoneShowsItsToastAndSendsNothing() {
        start();
        // Swaps the leading "13" for "12", e.g. 13912345678 becomes 12912345678, which isMobile
        // rejects.
        String bad = "12" + TestSupport.newPhone().substring(2);
        // Both buttons check the phone first: an empty phone shows mobile_no and a malformed one
        // shows mobile_regex.
        for (int button : new int[] {R.id.verf_bt, R.id.confirm_bt}) {
            type(R.id.phone_et, "");
            tap(button);
            assertEquals(login.getString(R.string.mobile_no), TestSupport.toastText());
            type(R.id.phone_et, bad);
            tap(button);
            assertEquals(login.getString(R.string.mobile_regex), TestSupport.toastText());
        }
        // The label is unchanged, so no countdown started for a bad phone.
        assertEquals(login.getString(R.string.get_verf), ((Button) login.findViewById(R.id.verf_bt)).getText().toString());
        type(R.id.phone_et, TestSupport.newPhone());
        tap(R.id.confirm_bt);
        // A valid phone with an empty code shows verf_null.
        assertEquals(login.getString(R.string.verf_null), TestSupport.toastText());
        // A good send afterwards: once its code is there, a send for the bad phone would be too.
        sendCode(TestSupport.newPhone());
        assertNull(BackendServer.lastCode(bad));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
