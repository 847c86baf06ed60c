package com.xiaomi.channel.main.myinfo.setting;

import static com.evteria.live.testsupport.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chat.common.ui.chatmessage.ChatMessageFragment;
import com.evteria.live.communication.chat.common.ui.viewholder.ReceiveTextChatMessageViewHolder;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The settings' burn-after-reading switch (me tab → settings): switched on, the texts received in a
 * chat show "click to see" until each is tapped, which shows it with its countdown (a second tap on
 * a shown one starts no new countdown); switched off, a chat shows them plainly.
 */
@RunWith(RobolectricTestRunner.class)
public class BurnAfterReadingSettingTest {

    private final StandIn standIn = new StandIn();
    private Store.Account bob;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
        bob = standIn.server.store().addMiAccount(400620L, "Bob");
    }

    @After
    public void tearDown() {
        standIn.stop();
        ChatMessageFragment.burnSwitchOn = false; // read by every chat row: later classes' chats show plainly
    }

    /** The chat with Bob as the app opens it. */
    private ChatMessageActivity openChatWithBob() {
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob.uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(RuntimeEnvironment.getApplication(), holder);
        return StandIn.open(ChatMessageActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The received text rows' texts, once both show. */
    private static List<TextView> receivedTexts(ChatMessageActivity chat) throws InterruptedException {
        RecyclerView list = chat.findViewById(com.evteria.live.communication.R.id.recycler_view);
        List<TextView> texts = new ArrayList<>();
        assertTrue(StandIn.await(10, () -> {
            texts.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)) instanceof ReceiveTextChatMessageViewHolder) {
                    texts.add(list.getChildAt(i).findViewById(com.evteria.live.communication.R.id.content_text));
                }
            }
            return texts.size() == 2;
        }));
        return texts;
    }

    @Test
    public void switchedOnReceivedTextsStayHiddenUntilTappedAndSwitchedOffTheyShow() throws Exception {
        standIn.sendToMe(bob, "first secret", "second secret");
        MiTalkMainActivity main = HomePageFragmentTest.start();
        tap(main.findViewById(R.id.main_tab_me));
        tap(main.findViewById(R.id.iv_nav_setting));
        MyInfoTabSettingActivity settings = StandIn.next(main, MyInfoTabSettingActivity.class);
        SwitchButton burn = settings.findViewById(R.id.burn_button);
        assertFalse(burn.isChecked());
        burn.setChecked(true);
        ShadowLooper.idleMainLooper();
        assertEquals(settings.getString(R.string.read_die_open), StandIn.lastToast());

        ChatMessageActivity chat = openChatWithBob();
        List<TextView> texts = receivedTexts(chat);
        String hidden = chat.getString(com.evteria.live.communication.R.string.click_to_see);
        assertEquals(hidden, texts.get(0).getText().toString());
        assertEquals(hidden, texts.get(1).getText().toString());
        tap(texts.get(0));
        assertEquals("first secret", texts.get(0).getText().toString());
        assertEquals(hidden, texts.get(1).getText().toString());
        Map<Long, Long> deadlines = ReflectionHelpers.getField(
                ((RecyclerView) chat.findViewById(com.evteria.live.communication.R.id.recycler_view)).getAdapter(), "progressMap");
        assertEquals(1, deadlines.size());
        Long deadline = deadlines.values().iterator().next();
        Thread.sleep(20);
        tap(texts.get(0)); // shown already: its countdown goes on
        assertEquals(deadline, deadlines.values().iterator().next());

        // switched off (and kept): a chat opened afterwards shows both plainly
        burn.setChecked(false);
        ShadowLooper.idleMainLooper();
        assertEquals(settings.getString(R.string.read_die_close), StandIn.lastToast());
        assertFalse(StandIn.open(MyInfoTabSettingActivity.class, null).<SwitchButton>findViewById(R.id.burn_button).isChecked());
        StandIn.closeOpened();
        List<TextView> plain = receivedTexts(openChatWithBob());
        assertEquals("first secret", plain.get(0).getText().toString());
        assertEquals("second secret", plain.get(1).getText().toString());
    }
}
