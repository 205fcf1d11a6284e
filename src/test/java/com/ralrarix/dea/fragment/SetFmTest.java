/*
 * Tests the settings screen: the version name shown, checking for a newer version against the
 * backend's latest, the about page, and logging out. The backend's latest version is set through
 * BackendServer, and resetVersion restores "1.0.0" after each test so later tests start from the
 * version the screen shows. checkVersion takes the progress dialog right after the tap and waits
 * until it hides, which is when the answer has been handled.
 */
package com.ralrarix.dea.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvetix.net.UrlConfigManager;
import com.melvetix.util.AppUtil;
import com.melvetix.view.HWebView;
import com.ralrarix.dea.R;
import com.ralrarix.dea.TestSupport;
import com.ralrarix.dea.activity.LoginActivity;
import com.ralrarix.dea.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;

/** Settings: version name and check, the about page, log out. */
@RunWith(RobolectricTestRunner.class)
public class SetFmTest {

    @After
    public void resetVersion() {
        BackendServer.setLatestVersion("1.0.0");
    }

    /** Taps check version and waits until its progress dialog closes. */
    private static void checkVersion(View set) {
        set.findViewById(R.id.check_version).performClick();
        // Taken right after the tap, the latest dialog is the progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !progress.isShowing());
    }

    @Test
    public void showsVersionChecksItOpensAboutAndLogsOut() {
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View set = MineFmTest.open(main, R.id.set, SetFm.class).getView();
        assertEquals("1.0.0", ((TextView) set.findViewById(R.id.version_tv)).getText().toString());

        checkVersion(set);
        // When the backend's version equals the shown one, the check ends in a toast.
        assertEquals(main.getString(R.string.version_not_new), TestSupport.toastText());
        BackendServer.setLatestVersion("9.9.9");
        checkVersion(set);
        // A newer version opens an update dialog titled with that version.
        MaterialDialog update = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(true, update.isShowing());
        assertEquals(main.getString(R.string.version_update_title, "9.9.9"), update.getTitleView().getText().toString());

        set.findViewById(R.id.about_me).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment about = main.getSupportFragmentManager().findFragmentByTag(AboutMeFm.class.getName());
        HWebView page = (HWebView) about.getView().findViewById(R.id.about_hweb);
        // The about screen loads the AboutUrl entry from the app's URL config.
        assertEquals(UrlConfigManager.findURL(main, "AboutUrl").getUrl(), shadowOf(page.getWebView()).getLastLoadedUrl());

        set.findViewById(R.id.exit_or_change).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Both saved values read back as empty strings, not the "x" default. After starting login,
        // the activity finishes.
        assertEquals("", AppUtil.getParam(AppUtil.U_ID, "x") + AppUtil.getParam(AppUtil.U_PHOTO_NUMBER, "x"));
        assertEquals(true, main.isFinishing());
    }
}
