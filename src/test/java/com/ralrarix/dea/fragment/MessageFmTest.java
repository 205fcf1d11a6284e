/*
 * Tests the main activity's messages tab. The list pages in all seeded messages newest first, a
 * failed refresh keeps what is shown, and the send screen checks its fields before posting. start
 * logs in, opens the third tab and waits until the paged list holds all 12 messages. title binds a
 * fresh holder, so any position can be read without layout.
 */
package com.ralrarix.dea.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.melvetix.net.UrlUtil;
import com.ralrarix.dea.R;
import com.ralrarix.dea.TestSupport;
import com.ralrarix.dea.activity.MainActivity;
import com.ralrarix.dea.adapter.MyMessageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The messages tab (newest first, paged) and sending a message from it. */
@RunWith(RobolectricTestRunner.class)
public class MessageFmTest {
    private MainActivity main;
    private SuperRecyclerView list;

    /** A new dealer's messages tab once the list has paged through all 12 seeded messages. */
    private void start() {
        TestSupport.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 2 is the messages tab.
        main.tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        list = (SuperRecyclerView) main.findViewById(R.id.message_rv);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 12);
    }

    private String title(int position) {
        MyMessageAdapter adapter = (MyMessageAdapter) list.getAdapter();
        MyMessageAdapter.ViewHolder holder = adapter.onCreateViewHolder(list.getRecyclerView(), 0);
        adapter.onBindViewHolder(holder, position);
        // Joins title, text and time with "|" to match the expected strings.
        return holder.title.getText() + "|" + holder.message.getText() + "|" + holder.time.getText();
    }

    @Test
    public void listsMessagesNewestFirstWithPagingAndSaysWhenARefreshFails() {
        start();
        assertEquals("Labour Day|Happy Labour Day from the platform team.|2024-05-01 08:30", title(0));
        assertEquals("Welcome|Your shop is open on the platform.|2024-04-20 09:00", title(11));
        // The refresh helper needs the fragment as well as its list.
        MessageFm messages = (MessageFm) main.getSupportFragmentManager().findFragmentById(R.id.message_fm);
        assertEquals(main.getString(R.string.server_error), TestSupport.refreshFailing(list, messages, "MessageList"));
        // The failed refresh leaves the 12 loaded messages in place.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void sendChecksTitleThenContentAndTopsTheRefreshedList() {
        start();
        // The tab's menu view pushes the send screen, found by its class-name tag once the pending
        // transaction has run.
        main.getSupportFragmentManager().findFragmentById(R.id.message_fm).getView()
                .findViewById(R.id.common_menu).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        SendMessageFm send = (SendMessageFm) main.getSupportFragmentManager()
                .findFragmentByTag(SendMessageFm.class.getName());
        View view = send.getView();
        View button = view.findViewById(R.id.send_message_bt);
        button.performClick();
        // An empty title is refused before the content is looked at. Once a title is set, the
        // content is checked next.
        assertEquals("Title cannot be empty", TestSupport.toastText());
        ((EditText) view.findViewById(R.id.message_title_et)).setText("Restock");
        button.performClick();
        assertEquals("Content cannot be empty", TestSupport.toastText());
        // Asking the backend directly for the first page still shows the old newest message, so
        // neither refused tap sent anything.
        String first = TestSupport.post("MessageList", UrlUtil.getMessageList(TestSupport.context(), "2", "1"));
        assertEquals("Labour Day", JSON.parseObject(first).getJSONArray("list").getJSONObject(0).getString("title"));

        ((EditText) view.findViewById(R.id.message_content_et)).setText("Please send more water.");
        button.performClick();
        // A sent message closes the send screen. The refreshed list then shows it first, above the
        // previous newest.
        TestSupport.waitUntil(() -> !send.isAdded());
        assertEquals("Message sent", TestSupport.toastText());
        TestSupport.waitUntil(() -> title(0).startsWith("Restock|Please send more water.|"));
        assertEquals(true, title(1).startsWith("Labour Day|"));
    }
}
