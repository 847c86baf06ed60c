package com.xiaomi.channel.fts_local_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chatthread.common.ui.holder.SearchHeaderViewHolder;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.community.search.SearchTitleBar;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Search in chats: the search row at the top of the chats tab opens the local search, and a word
 * typed there finds the conversation whose received messages hold it, and nothing for a word no
 * message holds.
 */
@RunWith(RobolectricTestRunner.class)
public class FTSSearchActivityTest {

    private final StandIn standIn = new StandIn();

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void aWordFromReceivedMessagesFindsTheirConversation() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400240L, "Bob");
        assertEquals(0, standIn.sendToMe(bob, "meet at the station", "bring snacks"));
        List<AbsChatMessageItem> kept = null;
        for (int i = 0; i < 100 && (kept == null || kept.size() < 2); i++) {
            Thread.sleep(50);
            kept = ChatMessageDBRepository.loadMessageByPaging(bob.uuid, 1, Long.MAX_VALUE, 10);
        }
        assertEquals("both messages are kept", 2, kept.size());

        MiTalkMainActivity main = Robolectric.buildActivity(MiTalkMainActivity.class).setup().get();
        RecyclerView threads = (RecyclerView) main.findViewById(R.id.chat_thread_list);
        View header = null;
        for (int i = 0; i < 100 && header == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (int j = 0; j < threads.getChildCount(); j++) {
                if (threads.getChildViewHolder(threads.getChildAt(j)) instanceof SearchHeaderViewHolder) {
                    header = threads.getChildAt(j);
                }
            }
        }
        assertNotNull("the chats tab has its search row", header);
        header.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FTSSearchActivity.class.getName(), opened.getComponent().getClassName());
        FTSSearchActivity search = Robolectric.buildActivity(FTSSearchActivity.class, opened).setup().get();
        SearchTitleBar bar = (SearchTitleBar) search.findViewById(R.id.search_bar);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.rl_search_result);

        String found = searchFor(bar, results, "station");
        assertTrue("Bob's conversation, with the matching message: " + found,
                found.contains("Bob|") && found.contains("the station|") && !found.contains("snacks"));
        String none = searchFor(bar, results, "umbrella");
        assertFalse(none, none.contains("Bob"));
    }

    /** Types the word, taps search and returns the text of all result rows once they settle. */
    private static String searchFor(SearchTitleBar bar, RecyclerView results, String word) throws InterruptedException {
        bar.getSearchEt().setText(word);
        bar.getRightTv().performClick();
        String shown = "";
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            shown = text(results);
        }
        return shown;
    }

    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
