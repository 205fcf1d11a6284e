/*
 * Tests the business settings screen: a failed load, loading saved settings, changing both times
 * through TimePickerDialog, saving, and reopening to see the saved values. fields flattens the
 * shown values into one string. That lets open wait until the load has filled the screen, and lets
 * each expected state read as one line. pick checks that the dialog opens at the time shown before
 * it sets a new one.
 */
package com.ralrarix.dea.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.ralrarix.dea.TestSupport.text;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.ralrarix.dea.R;
import com.ralrarix.dea.TestSupport;
import com.ralrarix.dea.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

/** Business info: load, time pickers, save, reload. */
@RunWith(RobolectricTestRunner.class)
public class BusinessInfoFmTest {

    /** Open time, close time, open switch, minimum and phone as shown. */
    private static String fields(View screen) {
        // An empty phone field leaves a trailing space, as in "08:30 22:00 true 0 ".
        return text(screen, R.id.business_start_time_tv) + " " + text(screen, R.id.business_end_time_tv) + " "
                + ((Switch) screen.findViewById(R.id.is_business_switch)).isChecked() + " "
                + text(screen, R.id.business_min_number_et) + " " + text(screen, R.id.phone_number_service_et);
    }

    /** Opens the screen and waits until the saved settings fill it. */
    private static View open(MainActivity main, String shown) {
        View screen = MineFmTest.open(main, R.id.item_business_information_container, BusinessInfoFm.class).getView();
        TestSupport.waitUntil(() -> fields(screen).equals(shown));
        return screen;
    }

    /** Taps a time, checks the picker opens at hour:minute, chooses the new time and confirms. */
    private static void pick(View screen, int id, int hour, int minute, int newHour, int newMinute) {
        screen.findViewById(id).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        ShadowTimePickerDialog shadow = shadowOf(dialog);
        // The picker holds unpadded numbers, so a shown 09:05 is checked as "9:5".
        assertEquals(hour + ":" + minute, shadow.getHourOfDay() + ":" + shadow.getMinute());
        dialog.updateTime(newHour, newMinute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the confirm posted to the main looper before the caller reads the shown
        // times.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsPicksTimesSavesAndReloads() {
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A failed load says so.
        TestSupport.failing("BusinessGetSetting", () -> MineFmTest.open(main, R.id.item_business_information_container, BusinessInfoFm.class));
        TestSupport.waitUntil(() -> main.getString(R.string.server_error).equals(TestSupport.toastText()));
        // Pops the screen left by the failed load, so the next open pushes a fresh one that loads
        // again.
        main.getSupportFragmentManager().popBackStackImmediate();
        // Before any save the settings are 08:30 to 22:00, open, minimum 0, and no phone.
        View screen = open(main, "08:30 22:00 true 0 ");

        pick(screen, R.id.business_start_time_tv, 8, 30, 9, 5);
        pick(screen, R.id.business_end_time_tv, 22, 0, 21, 45);
        assertEquals("09:05-21:45", text(screen, R.id.business_start_time_tv) + "-" + text(screen, R.id.business_end_time_tv));
        ((Switch) screen.findViewById(R.id.is_business_switch)).setChecked(false);
        ((TextView) screen.findViewById(R.id.business_min_number_et)).setText("50");
        ((TextView) screen.findViewById(R.id.phone_number_service_et)).setText("13800001111");
        screen.findViewById(R.id.confirm_btn).performClick();
        TestSupport.waitUntil(() -> "Settings saved".equals(TestSupport.toastText()));

        // Back closes the screen. Reopening must load what was just saved rather than keep the old
        // views.
        screen.findViewById(R.id.common_back).performClick();
        View again = open(main, "09:05 21:45 false 50 13800001111");
        // Picking the same time confirms the picker now starts from the saved time.
        pick(again, R.id.business_start_time_tv, 9, 5, 9, 5);
    }
}
