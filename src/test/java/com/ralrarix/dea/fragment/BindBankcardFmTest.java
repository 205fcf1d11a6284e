/*
 * Drives the mine tab's bank card screen inside a Robolectric main activity. It counts live Volley
 * requests so each step can wait for the backend's answer, and so each refused submit can prove
 * nothing was sent. The pickers are worked by real touch events on their wheels. The submit checks
 * are met one at a time, in the order province, city, bank. After a save the screen closes, and
 * opening it again must show every saved field.
 */
package com.ralrarix.dea.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.ralrarix.dea.TestSupport.text;

import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ralrarix.dea.BaseApplication;
import com.ralrarix.dea.R;
import com.ralrarix.dea.TestSupport;
import com.ralrarix.dea.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** Bank card: bound card, the three pickers, the submit checks, saving. */
@RunWith(RobolectricTestRunner.class)
public class BindBankcardFmTest {

    /** Requests on the app's queue not yet answered, counted through Volley's request events. */
    private final AtomicInteger inFlight = new AtomicInteger();

    /** Runs the main looper until every request on the app's queue has been answered. */
    private void settle() {
        // The count means something only once the listener in the test is added. Before that it
        // stays 0 and this returns at once.
        TestSupport.waitUntil(() -> inFlight.get() == 0);
    }

    /** Opens a picker with its select field, drags its wheel rows down by whole rows and confirms. */
    private void pick(View screen, int select, int wheelId, int rows, int confirm) {
        screen.findViewById(select).performClick();
        View wheel = screen.findViewById(wheelId);
        // A wheel row is taken as twice 18sp. At a scale of 1 that is 36 px, so rows = 2 drags the
        // finger from y 400 up to 328. A negative count drags downward instead.
        float row = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, wheel.getResources().getDisplayMetrics());
        long t = SystemClock.uptimeMillis();
        // Down, move and up at the same x make a straight vertical drag. The picker's own confirm
        // view then takes the wheel's selection.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400 - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400 - rows * row, 0));
        screen.findViewById(confirm).performClick();
        settle();
    }

    /** Taps submit, checks nothing was sent and returns the toast it showed. */
    private String refused(View screen) {
        screen.findViewById(R.id.confirm_btn).performClick();
        // Volley reports REQUEST_QUEUED when a request is added. A count of 0 right after the tap
        // therefore shows the check stopped the submit before any request.
        assertEquals(0, inFlight.get());
        return TestSupport.toastText();
    }

    private View open(MainActivity main) {
        // The pushed screen is found by its class-name tag. settle then waits for any requests it
        // sent on opening.
        View screen = MineFmTest.open(main, R.id.item_bind_bankcard_container, BindBankcardFm.class).getView();
        settle();
        return screen;
    }

    @Test
    public void picksProvinceCityAndBankChecksThemInOrderAndSaves() {
        TestSupport.login();
        // Added before the main activity is built, so requests sent while it and the screen load
        // are counted too.
        BaseApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                inFlight.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                inFlight.decrementAndGet();
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = open(main);
        assertEquals(main.getString(R.string.select_province), refused(screen));
        // The province wheel keeps its last position between openings. Each drag counts from where
        // the previous one left it.
        pick(screen, R.id.select_province_et, R.id.province_wheel, 2, R.id.province_confirm_tv);
        assertEquals("Guangdong", text(screen, R.id.select_province_et));
        assertEquals(main.getString(R.string.select_city), refused(screen));
        pick(screen, R.id.select_city_et, R.id.city_wheel, 1, R.id.city_confirm_tv);
        assertEquals("Shenzhen", text(screen, R.id.select_city_et));
        // A new province clears the city chosen for the old one; one with no cities offers none.
        pick(screen, R.id.select_province_et, R.id.province_wheel, 2, R.id.province_confirm_tv);
        assertEquals("Hong Kong", text(screen, R.id.select_province_et));
        // Choosing a new province cleared the city, so submit again names the city first.
        assertEquals(main.getString(R.string.select_city), refused(screen));
        pick(screen, R.id.select_city_et, R.id.city_wheel, 1, R.id.city_confirm_tv);
        // For a province with no cities, the city picker confirms an empty value.
        assertEquals("", text(screen, R.id.select_city_et));
        // Guangdong sits two rows before Hong Kong, so one row back from Hong Kong lands on
        // Zhejiang, between them.
        pick(screen, R.id.select_province_et, R.id.province_wheel, -1, R.id.province_confirm_tv);
        assertEquals("Zhejiang", text(screen, R.id.select_province_et));
        pick(screen, R.id.select_city_et, R.id.city_wheel, 1, R.id.city_confirm_tv);
        assertEquals("Ningbo", text(screen, R.id.select_city_et));
        // With province and city set, the next refusal names the bank.
        assertEquals(main.getString(R.string.select_bank_account), refused(screen));
        pick(screen, R.id.select_bank_et, R.id.bank_wheel, 3, R.id.bank_confirm_tv);
        assertEquals("Merchants Bank", text(screen, R.id.select_bank_et));
        ((TextView) screen.findViewById(R.id.cardholder_et)).setText("Chen Jie");
        ((TextView) screen.findViewById(R.id.bankcard_number_et)).setText("6222000011112222");
        ((TextView) screen.findViewById(R.id.bind_number_et)).setText("13800002222");
        ((TextView) screen.findViewById(R.id.bank_account_et)).setText("Haishu branch");
        // With all seven fields set, this submit passes the checks and sends the save.
        screen.findViewById(R.id.confirm_btn).performClick();
        settle();
        // Runs the pending pop so the screen's removal can be checked by its tag.
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals("Bank card saved", TestSupport.toastText());
        assertNull(main.getSupportFragmentManager().findFragmentByTag(BindBankcardFm.class.getName()));

        // A fresh screen loads the saved card and shows every field in it.
        View again = open(main);
        assertEquals("Zhejiang Ningbo Merchants Bank Chen Jie 6222000011112222 13800002222 Haishu branch",
                text(again, R.id.select_province_et) + " " + text(again, R.id.select_city_et) + " "
                        + text(again, R.id.select_bank_et) + " " + text(again, R.id.cardholder_et) + " "
                        + text(again, R.id.bankcard_number_et) + " " + text(again, R.id.bind_number_et) + " "
                        + text(again, R.id.bank_account_et));
    }
}
