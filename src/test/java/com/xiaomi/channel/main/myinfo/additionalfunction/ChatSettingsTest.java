package com.xiaomi.channel.main.myinfo.additionalfunction;

import static com.evteria.live.testsupport.StandIn.next;
import static com.evteria.live.testsupport.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.main.myinfo.setting.MyInfoTabSettingActivity;
import com.xiaomi.channel.mitalkchannel.HomePageFragmentTest;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/**
 * The settings' chat row (me tab → settings → chat) opens the chat settings: "enter sends" switched
 * on makes the Enter key of a chat send what was typed (a blank text is refused with a tip), and the
 * switches are kept for the next time the screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {

    private final StandIn standIn = new StandIn();
    private Store.Account bob;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
        bob = standIn.server.store().addMiAccount(400610L, "Bob");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Main screen → me tab → settings → the chat row. */
    private static AddtionalFunctionActivity openChatSettings(MiTalkMainActivity main) {
        tap(main.findViewById(R.id.main_tab_me));
        tap(main.findViewById(R.id.iv_nav_setting));
        MyInfoTabSettingActivity settings = next(main, MyInfoTabSettingActivity.class);
        tap(settings.findViewById(R.id.additional_function_container));
        return next(settings, AddtionalFunctionActivity.class);
    }

    /** Types the text into the chat's editor and presses Enter. */
    private static void typeAndEnter(ChatMessageActivity screen, String text) {
        EditText editor = screen.findViewById(com.evteria.live.communication.R.id.text_editor);
        editor.setText(text);
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void enterSendsWhatWasTypedOnceSwitchedOnAndABlankTextIsRefused() throws Exception {
        AddtionalFunctionActivity chatSettings = openChatSettings(HomePageFragmentTest.start());
        SwitchButton enterSends = chatSettings.findViewById(R.id.switch_btn_enter_send_message);
        SwitchButton earpiece = chatSettings.findViewById(R.id.switch_btn_earphone_setting);
        assertFalse(enterSends.isChecked());
        enterSends.setChecked(true);
        earpiece.setChecked(true);

        ChatMessageActivity chat = StandIn.open(ChatMessageActivity.class, chatIntent());
        ChatStore.Conversation c = standIn.server.store().chat.conversation(standIn.me(), bob.uuid, 1);
        typeAndEnter(chat, "   ");
        assertEquals(chat.getString(com.evteria.live.communication.R.string.empty_message_tip), StandIn.lastToast());
        typeAndEnter(chat, "see you");
        typeAndEnter(chat, "at six");
        assertTrue(StandIn.await(15, () -> c.messages.size() == 2));
        assertEquals("see you", c.messages.get(0).msgBody);
        assertEquals("at six", c.messages.get(1).msgBody);
        StandIn.await(1, () -> false);
        assertEquals("the blank one was never sent", 2, c.messages.size());

        // kept: the screen opened again shows both switches on
        AddtionalFunctionActivity again = StandIn.open(AddtionalFunctionActivity.class, null);
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_btn_enter_send_message)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_btn_earphone_setting)).isChecked());
    }

    /** The chat with Bob as the app opens it. */
    private android.content.Intent chatIntent() {
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob.uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(RuntimeEnvironment.getApplication(), holder);
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
