/*
 * Tests the main activity's orders tab. It has three ViewPager pages (all, pending pick-up,
 * completed); the tests confirm receipt from a list row or from the order detail and check the
 * detail's fields. start logs in and keeps the activity controller so a test can recreate the
 * activity. It then waits until each page holds its seeded count: 15, 12 and 3. Rows are read by
 * binding fresh holders. Each order's state is read back from the backend through status, and is
 * checked as "4" before a confirmed receipt and "10" after it.
 */
package com.ralrarix.dea.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ralrarix.dea.TestSupport.text;
import static com.ralrarix.dea.TestSupport.confirmDialog;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.melvetix.net.UrlUtil;
import com.ralrarix.dea.R;
import com.ralrarix.dea.TestSupport;
import com.ralrarix.dea.activity.MainActivity;
import com.ralrarix.dea.adapter.OrderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The orders tab (all / pending / done pages), confirming receipt, and the order detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderFmTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** A new dealer's orders tab once every order page has loaded all its orders. */
    private void start() {
        TestSupport.login();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        showOrders();
    }

    /** Opens the orders tab and waits until every order page has loaded all its orders. */
    private void showOrders() {
        // Tab index 1 is the orders tab. The idle lets the pager build its pages before they are
        // looked up.
        main.tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int[] sizes = {15, 12, 3};
        for (int i = 0; i < 3; i++) {
            final int page = i;
            // page is copied into a final local for the lambda. sizes lines up with pages 0, 1 and
            // 2.
            TestSupport.waitUntil(() -> adapter(page).getItemCount() == sizes[page]);
        }
    }

    private SuperRecyclerView list(int page) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // instantiateItem hands back the fragment for that page, so its list can be reached even
        // when it is not the current page.
        Fragment item = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        return (SuperRecyclerView) item.getView().findViewById(R.id.super_rv);
    }

    private OrderAdapter adapter(int page) {
        return (OrderAdapter) list(page).getAdapter();
    }

    private OrderAdapter.ViewHolder row(int page, int position) {
        // Uses view type 0 and a fresh holder, so binding needs no layout and leaves the list's
        // own holders alone.
        OrderAdapter.ViewHolder holder = adapter(page).onCreateViewHolder(list(page).getRecyclerView(), 0);
        adapter(page).onBindViewHolder(holder, position);
        return holder;
    }

    private static String status(String orderId) {
        String answer = TestSupport.post("OrderDetail", UrlUtil.orderDetail(TestSupport.context(), orderId));
        // Reads data.status from the backend's detail answer for the order id.
        return JSON.parseObject(answer).getJSONObject("data").getString("status");
    }

    /** Taps a pending order (newest first) and waits for its detail screen to load. */
    private OrderDetailFm openDetail(int position) {
        // Positions count on the pending page, newest first. The detail counts as loaded once its
        // order number is filled.
        row(1, position).forDetail.performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        OrderDetailFm detail = (OrderDetailFm) main.getSupportFragmentManager()
                .findFragmentByTag(OrderDetailFm.class.getName());
        TestSupport.waitUntil(() -> text(detail.getView(), R.id.order_number).length() > 0);
        return detail;
    }

    private void back(Fragment screen) {
        screen.getView().findViewById(R.id.common_back).performClick();
    }

    @Test
    public void pagesListOrdersByTypeAndConfirmReceipt() {
        start();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The pager opens on the pending page, and only that tab is selected.
        assertEquals(1, pager.getCurrentItem());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
        String[] titles = {"All", "Pending pick-up", "Completed"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            assertEquals(i == 1, tabs.getChildAt(i).isSelected());
        }
        for (int page = 0; page < 3; page++) {
            int pending = 0;
            for (int i = 0; i < adapter(page).getItemCount(); i++) {
                OrderAdapter.ViewHolder holder = row(page, i);
                boolean open = holder.state.getText().toString().equals("Awaiting pick-up");
                // The action row shows on exactly the rows awaiting pick-up. That gives 12 on all,
                // 12 on pending and 0 on completed.
                assertEquals(open, holder.functionLayout.getVisibility() == View.VISIBLE);
                pending += open ? 1 : 0;
            }
            assertEquals(new int[] {12, 12, 0}[page], pending);
        }
        // A failed refresh says so and stops the spinner.
        OrderItem all = (OrderItem) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals(main.getString(R.string.server_error), TestSupport.refreshFailing(list(0), all, "OrderList"));

        // The newest pending order is 5015.
        OrderAdapter.ViewHolder newest = row(1, 0);
        assertEquals("2024-05-07 13:36", newest.time.getText().toString());
        assertEquals("3 items", newest.commodityNum.getText().toString());
        assertEquals("¥19.50", newest.money.getText().toString());
        assertEquals("Confirm receipt", newest.function1.getText().toString());
        newest.function1.performClick();
        // The tap only asks for confirmation; the order stays at "4" until the dialog is
        // confirmed.
        assertEquals("4", status("5015"));
        confirmDialog();
        TestSupport.waitUntil(() -> "Receipt confirmed".equals(TestSupport.toastText()));
        assertEquals("10", status("5015"));
        // A confirmed order leaves the pending page, which drops from 12 to 11.
        assertEquals(11, adapter(1).getItemCount());
        // Reads the holder the list itself shows, so the refreshed top row is the next order,
        // 5014.
        OrderAdapter.ViewHolder next = (OrderAdapter.ViewHolder)
                list(1).getRecyclerView().findViewHolderForAdapterPosition(0);
        assertEquals("2024-05-07 08:15", next.time.getText().toString());
        next.function1.performClick();
        confirmDialog();
        TestSupport.waitUntil(() -> adapter(1).getItemCount() == 10);
        assertEquals("10", status("5014"));
        // Older pending orders are untouched.
        assertEquals("4", status("5013"));
    }

    @Test
    public void detailShowsOrderRefusalChatAndClosesOnReceipt() {
        start();
        OrderDetailFm detail = openDetail(0);
        View view = detail.getView();
        assertEquals("DL2024050713365015", text(view, R.id.order_number));
        assertEquals("982017", text(view, R.id.receiving_code));
        assertEquals("2024-05-07 13:36", text(view, R.id.order_time));
        assertEquals("Card", text(view, R.id.pay_mode));
        assertEquals("Gift wrap", text(view, R.id.remarks_info));
        assertEquals("Wang Fang", text(view, R.id.receiving_name));
        assertEquals("13633334444", text(view, R.id.remarks_phone_number));
        assertEquals(3, ((RecyclerView) view.findViewById(R.id.product_rv)).getAdapter().getItemCount());
        assertEquals("￥19.50", text(view, R.id.product_total_tv));

        assertTrue(view.findViewById(R.id.common_menu_tv).isShown());
        view.findViewById(R.id.common_menu_tv).performClick();
        assertEquals(MQConversationActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Confirms 5015 directly on the backend with its receiving code. The detail's own confirm
        // then meets an order no longer awaiting pick-up.
        TestSupport.post("SureTaken", UrlUtil.getSureTaken(TestSupport.context(), "5015", "982017"));
        view.findViewById(R.id.sure_taken).performClick();
        confirmDialog();
        TestSupport.waitUntil(() -> "Order is not awaiting pick-up".equals(TestSupport.toastText()));
        // On that refusal the detail stays open.
        assertTrue(detail.isAdded());

        back(detail);
        // Position 2 on the pending page is order 5013. Confirming its receipt from the detail
        // succeeds and closes the screen.
        OrderDetailFm other = openDetail(2);
        other.getView().findViewById(R.id.sure_taken).performClick();
        assertEquals("4", status("5013"));
        confirmDialog();
        TestSupport.waitUntil(() -> "Receipt confirmed".equals(TestSupport.toastText()));
        assertFalse(other.isAdded());
        assertEquals("10", status("5013"));
    }

    /** Pages the system rebuilds, as after a configuration change, keep their tabs. */
    @Test
    public void rebuiltPagesKeepTheirTabs() {
        start();
        // recreate rebuilds the activity and its fragments. showOrders then expects the same three
        // counts on the rebuilt pages.
        controller.recreate();
        main = controller.get();
        showOrders();
    }

    @Test
    public void addressLeavesOutEmptyAndNullCityAndArea() {
        start();
        // The expected texts join each address's parts with no separator; an empty or null city or
        // area adds nothing.
        String[] addresses = {"Dongcheng3 Lantern Lane", "Wangjing8 Garden Street",
                "HaidianZhongguancun12 Science Road, Room 301"};
        for (int i = 0; i < 3; i++) {
            OrderDetailFm detail = openDetail(i);
            assertEquals(addresses[i], text(detail.getView(), R.id.delivery_address));
            // Back closes each detail before the next one is opened.
            back(detail);
        }
    }
}
