/*
 * Tests the main activity's mine tab: the phone shown from saved params, each row pushing its
 * screen or starting its activity, the help screen's service number, and the sales page, which
 * needs a logged-in user. open is package-visible and is reused by the other screen tests. It taps
 * a row, runs pending fragment transactions and looks the screen up by its class-name tag.
 */
package com.ralrarix.dea.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.melvetix.util.AppUtil;
import com.melvetix.view.HWebView;
import com.ralrarix.dea.R;
import com.ralrarix.dea.TestSupport;
import com.ralrarix.dea.activity.LoginActivity;
import com.ralrarix.dea.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mine tab: the saved phone, its rows, the help screen and the sales page. */
@RunWith(RobolectricTestRunner.class)
public class MineFmTest {

    /** Taps the mine tab's row and returns the screen it pushed, or null. */
    static Fragment open(MainActivity main, int row, Class<?> screen) {
        main.findViewById(row).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // Returns null when the tap pushed no screen of that class, as when the row starts login
        // instead.
        return main.getSupportFragmentManager().findFragmentByTag(screen.getName());
    }

    private static String next(MainActivity main) {
        // Throws if no activity was started, since getNextStartedActivity then gives null, so the
        // test fails here.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsSavedPhoneAndEachRowOpensItsScreen() {
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The "x" default fails this check unless login saved a phone.
        assertEquals(AppUtil.getParam(AppUtil.U_PHOTO_NUMBER, "x"), ((TextView) main.findViewById(R.id.phone_num)).getText().toString());
        assertNotNull(open(main, R.id.set, SetFm.class));
        assertNotNull(open(main, R.id.item_help_container, HelpFm.class));
        assertNotNull(open(main, R.id.item_bind_bankcard_container, BindBankcardFm.class));
        assertNotNull(open(main, R.id.item_business_information_container, BusinessInfoFm.class));
        // The service line row starts an activity instead of pushing a screen.
        main.findViewById(R.id.item_service_line_container).performClick();
        assertEquals(MQConversationActivity.class.getName(), next(main));
    }

    @Test
    public void helpShowsServiceNumberAndDialsIt() {
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment help = open(main, R.id.item_help_container, HelpFm.class);
        // The text comes from the phone_service format with the number as its argument. Tapping
        // its layout opens the dialler on that number with ACTION_DIAL, not a call.
        assertEquals(main.getString(R.string.phone_service, "10000000000"),
                ((TextView) help.getView().findViewById(R.id.service_photo_num)).getText().toString());
        help.getView().findViewById(R.id.service_photo_num_layout).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10000000000", dial.getDataString());
    }

    @Test
    public void salesVolumeOpensLoginWithoutUserElseTheDealersPage() {
        // Only the backend is started; no user is logged in yet.
        TestSupport.startBackend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(open(main, R.id.item_show_sales_volume_container, ShowSalesVolumeWebFm.class));
        assertEquals(LoginActivity.class.getName(), next(main));
        // login returns the new user's id, which must appear as dealerId in the page's URL.
        String userId = TestSupport.login();
        Fragment sales = open(main, R.id.item_show_sales_volume_container, ShowSalesVolumeWebFm.class);
        HWebView page = (HWebView) sales.getView().findViewById(R.id.show_sales_volume_hwv);
        assertEquals("http://sales.example/SalesStatistics/?dealerId=" + userId, shadowOf(page.getWebView()).getLastLoadedUrl());
    }
}
