package com.xiaomi.channel.fts_local_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Search in chats: the search row at the top of the chats tab opens the local search, and a word
 * typed there finds each conversation whose received messages hold it (one with several hits sums
 * them up and lists them on its own page), and nothing for a word no message holds. A blank key
 * asks for one and leaves the results as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class FTSSearchActivityTest {

    private final StandIn standIn = new StandIn();
    private org.robolectric.android.controller.ActivityController<MiTalkMainActivity> main;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
    }

    @After
    public void tearDown() {
        StandIn.closeOpened();
        try {
            main.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // the main screen's pause throws under Robolectric; it is gone either way
        }
        MiTalkMainActivity.sIsAlive = false;
        standIn.stop();
    }

    @Test
    public void aWordFromReceivedMessagesFindsTheirConversations() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400240L, "Bob");
        Store.Account carol = standIn.server.store().addMiAccount(400241L, "Carol");
        assertEquals(0, standIn.sendToMe(bob, "meet at the station", "bring snacks", "the station clock"));
        assertEquals(0, standIn.sendToMe(carol, "the station is closed"));
        assertTrue("all messages are kept", StandIn.await(10, () ->
                ChatMessageDBRepository.loadMessageByPaging(bob.uuid, 1, Long.MAX_VALUE, 10).size() == 3
                && ChatMessageDBRepository.loadMessageByPaging(carol.uuid, 1, Long.MAX_VALUE, 10).size() == 1));

        FTSSearchActivity search = openSearch();
        SearchTitleBar bar = (SearchTitleBar) search.findViewById(R.id.search_bar);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.rl_search_result);

        String found = searchFor(bar, results, "station");
        assertTrue("Carol's conversation, with the matching message: " + found,
                found.contains("Carol|") && found.contains("the station is closed|"));
        View bobs = StandIn.findText(results, "Bob");
        while (bobs != null && bobs.getParent() != results) {
            bobs = (View) bobs.getParent();
        }
        String summed = bobs == null ? found : text(bobs);
        assertTrue("Bob's, with the sum of his two hits: " + summed, bobs != null && summed.contains("2") && summed.contains("station"));
        assertFalse(found, found.contains("snacks"));
        StandIn.tap(bobs);
        SubFTSMessageListActivity hits = StandIn.next(search, SubFTSMessageListActivity.class);
        String listed = text(hits.findViewById(R.id.rcylerView));
        assertTrue("his page lists both: " + listed, listed.split("station", -1).length == 4 // the sum and two rows
                && listed.contains("the station clock|") && !listed.contains("snacks"));

        String none = searchFor(bar, results, "umbrella");
        assertFalse(none, none.contains("Bob") || none.contains("Carol"));
    }

    /** A blank key asks for one and searches nothing: the results shown stay. */
    @Test
    public void aBlankKeyAsksForOneAndLeavesTheResults() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400240L, "Bob");
        assertEquals(0, standIn.sendToMe(bob, "the ferry is late"));
        assertTrue(StandIn.await(10, () -> ChatMessageDBRepository.loadMessageByPaging(bob.uuid, 1, Long.MAX_VALUE, 10).size() == 1));
        FTSSearchActivity search = openSearch();
        SearchTitleBar bar = (SearchTitleBar) search.findViewById(R.id.search_bar);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.rl_search_result);
        String found = searchFor(bar, results, "ferry");
        assertTrue(found, found.contains("the ferry is late|"));

        assertEquals(found, searchFor(bar, results, "   "));
        assertEquals(search.getString(R.string.input_search_key_tip), StandIn.lastToast());
    }

    /** A found message shows the word searched for in colour, and no other letter of it. */
    @Test
    public void aFoundMessageHighlightsTheWordAlone() throws Exception {
        Store.Account bob = standIn.server.store().addMiAccount(400240L, "Bob");
        assertEquals(0, standIn.sendToMe(bob, "the bay is sunny"));
        assertTrue(StandIn.await(10, () -> ChatMessageDBRepository.loadMessageByPaging(bob.uuid, 1, Long.MAX_VALUE, 10).size() == 1));
        FTSSearchActivity search = openSearch();
        SearchTitleBar bar = (SearchTitleBar) search.findViewById(R.id.search_bar);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.rl_search_result);
        String found = searchFor(bar, results, "bay");
        assertTrue(found, found.contains("the bay is sunny|"));

        Spanned shown = (Spanned) ((TextView) StandIn.findText(results, "the bay is sunny")).getText();
        List<String> coloured = new ArrayList<>();
        ForegroundColorSpan[] spans = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        Arrays.sort(spans, (a, b) -> shown.getSpanStart(a) - shown.getSpanStart(b));
        for (ForegroundColorSpan span : spans) {
            coloured.add(shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span)).toString());
        }
        assertEquals(Arrays.asList("bay"), coloured);
    }

    /** The main screen's chats tab: its search row opens the local search. */
    private FTSSearchActivity openSearch() {
        MiTalkMainActivity.sIsAlive = false;
        main = Robolectric.buildActivity(MiTalkMainActivity.class).setup();
        RecyclerView threads = (RecyclerView) main.get().findViewById(R.id.chat_thread_list);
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
        return StandIn.next(main.get(), FTSSearchActivity.class);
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
