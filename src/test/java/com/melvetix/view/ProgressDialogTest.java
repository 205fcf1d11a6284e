/*
 * Checks the progress dialog helpers of an activity and of a fragment on it. The first show opens
 * a ProgressDialog, a second show while it is up reuses that same dialog, and one cancel hides it.
 */
package com.melvetix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ralrarix.dea.R;
import com.ralrarix.dea.activity.LoginActivity;
import com.ralrarix.dea.fragment.SetFm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogTest {

    @Test
    public void showsItsMessageUntilCancelled() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.showProgressDialog("Requesting");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        // The repeated show must not open a second dialog, since the latest dialog stays the same
        // one.
        login.showProgressDialog("Requesting");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // The message is shown in the dialog's progress_show view.
        assertEquals("Requesting", ((TextView) dialog.findViewById(R.id.progress_show)).getText().toString());
        login.cancelProgressDialog();
        assertFalse(dialog.isShowing());
    }

    /** A screen's second show keeps the dialog already showing, so one cancel closes it. */
    @Test
    public void screenShowsOneDialogAtATime() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SetFm screen = new SetFm();
        login.addFragment(screen);
        // Runs the pending transaction, so the added fragment is in place before it shows its
        // dialog.
        login.getSupportFragmentManager().executePendingTransactions();
        screen.showProgressDialog("Loading");
        Dialog dialog = ShadowDialog.getLatestDialog();
        screen.showProgressDialog("Loading");
        screen.cancelProgressDialog();
        assertFalse(dialog.isShowing());
    }
}
