/*
 * Exercises the main screen after a real login: the four tabs and their contents, the push alias,
 * the version check, back handling and exit, and the help rows. Requests go to the test backend,
 * and each test waits on the main looper for their answers before asserting. The version test
 * changes the backend's latest version and puts it back in a finally block, so the other tests see
 * no update.
 */
package com.ralrarix.dea.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melvetix.util.AppUtil;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.activity.MQMessageFormActivity;
import com.ralrarix.dea.BaseApplication;
import com.ralrarix.dea.R;
import com.ralrarix.dea.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;

/** The main screen: tabs, push alias, version check, exit, and the customer-service rows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Idling after setup runs the work posted during creation before the test looks at the screen.
     */
    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Collects the MaterialDialog instances among all dialogs shown so far, in the order they were
     * shown.
     */
    private static List<MaterialDialog> materialDialogs() {
        List<MaterialDialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog) {
                shown.add((MaterialDialog) dialog);
            }
        }
        return shown;
    }

    @Test
    public void fourTabsShopFirstWithIconsAndPushAliasSet() {
        TestSupport.login();
        MainActivity main = start();
        // Starting the screen after login leaves the alias param saved as "1".
        assertEquals("1", AppUtil.getParam(AppUtil.ALIAS, ""));

        assertEquals("tab01", main.tabHost.getCurrentTabTag());
        assertEquals(4, main.tabHost.getTabWidget().getTabCount());
        int[] icons = {R.drawable.tab_01_selector, R.drawable.tab_02_selector, R.drawable.tab_03_selector, R.drawable.tab_04_selector};
        int[] contents = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4};
        int[] screens = {R.id.shop_fm, R.id.order_fm, R.id.message_fm, R.id.mine_fm};
        for (int i = 0; i < 4; i++) {
            View indicator = main.tabHost.getTabWidget().getChildTabViewAt(i);
            TextView label = indicator.findViewById(R.id.textView);
            // Index 1 of the compound drawables is the top one, where each tab's icon sits.
            assertEquals(icons[i], shadowOf(label.getCompoundDrawables()[1]).getCreatedFromResId());
            indicator.performClick();
            assertEquals("tab0" + (i + 1), main.tabHost.getCurrentTabTag());
            assertTrue(indicator.isSelected());
            for (int j = 0; j < 4; j++) {
                // Only the selected tab's content container is visible.
                assertEquals(i == j, main.findViewById(contents[j]).getVisibility() == View.VISIBLE);
            }
            assertTrue(main.findViewById(screens[i]).isShown());
        }
        // The Mine tab's picture view inflates once Fresco is initialised.
        assertTrue(main.findViewById(R.id.mine_fm).findViewById(R.id.head) instanceof SimpleDraweeView);
    }

    @Test
    public void versionCheckShowsUpdateDialogOnlyForANewerVersion() {
        TestSupport.login();
        RequestQueue queue = BaseApplication.getInstance().getRequestQueue();
        List<Request<?>> checks = new ArrayList<>();
        // The listener records each VersionCheck request once it finishes, whether it succeeded or
        // failed.
        RequestQueue.RequestFinishedListener<Object> listener = request -> {
            if (request.getUrl().endsWith("/VersionCheck")) {
                checks.add(request);
            }
        };
        queue.addRequestFinishedListener(listener);
        start();
        // The test waits for the first check to finish before asserting that no dialog showed, so
        // the empty result can't come from an answer that is still pending.
        TestSupport.waitUntil(() -> checks.size() == 1);
        assertTrue(materialDialogs().isEmpty());
        BackendServer.setLatestVersion("9.9.9");
        try {
            MainActivity main = start();
            TestSupport.waitUntil(() -> checks.size() == 2);
            // The first start showed no MaterialDialog, so the first one shown is this update
            // dialog.
            MaterialDialog dialog = materialDialogs().get(0);
            assertEquals(main.getString(R.string.version_update_title, "9.9.9"), dialog.getTitleView().getText().toString());
            assertTrue(dialog.getContentView().getText().toString().startsWith("Version 9.9.9: "));
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            // Confirming opens a VIEW intent whose data is the download address of that version's
            // apk.
            Intent download = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertTrue(download.getDataString().endsWith("/download/dealer-9.9.9.apk"));
        } finally {
            BackendServer.setLatestVersion("1.0.0");
        }
    }

    @Test
    public void backPopsAPushedScreenElsePressTwiceExits() {
        TestSupport.login();
        // A second activity is opened so the exit can be seen finishing it as well.
        LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = start();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

        // The help row pushes a fragment, so the first back pops it instead of showing the exit
        // toast.
        main.findViewById(R.id.item_help_container).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        main.dispatchKeyEvent(down);
        main.dispatchKeyEvent(up);
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(TestSupport.toastText());

        assertTrue(new File(AppUtil.CACHE_PATH).isDirectory());
        // The first back shows press_again_exit and stays; the second finishes both activities and
        // deletes the cache directory.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, down));
        assertEquals(main.getString(R.string.press_again_exit), TestSupport.toastText());
        assertFalse(main.isFinishing());
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, down));
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
        assertFalse(new File(AppUtil.CACHE_PATH).exists());
    }

    @Test
    public void helpRowsOpenChatOrAskForStorageAndOpenMessageForm() {
        TestSupport.login();
        MainActivity main = start();
        main.findViewById(R.id.item_help_container).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        View chat = main.findViewById(R.id.online_service);

        // With storage denied, the chat row asks for the permission and starts nothing else; the
        // null that follows shows the chat did not open.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once storage is granted, the same row opens the conversation screen.
        chat.performClick();
        assertEquals(MQConversationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.leave_message).performClick();
        // The leave-message row opens the message form.
        assertEquals(MQMessageFormActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
