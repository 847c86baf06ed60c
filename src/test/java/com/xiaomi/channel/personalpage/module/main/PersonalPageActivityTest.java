package com.xiaomi.channel.personalpage.module.main;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.utils.ClickUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chat.common.ui.viewholder.ReceiveTextChatMessageViewHolder;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.network.PacketSender;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendGroupMessageRequest;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Another user's profile page shows the name and signature the server has for that user; the page
 * of an id no account has stays open and shows no one's name. A sender's avatar in a group chat or a
 * one-to-one chat opens the sender's page.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageActivityTest {

    private final StandIn standIn = new StandIn();
    private Store.Account bob;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        bob = standIn.server.store().addMiAccount(102L, "Bob");
        bob.sign = "Hiking every weekend";
        standIn.signIn();
        waitFor(() -> PacketSender.getInstance().isLoggedIn());
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void otherUsersPageShowsTheirNameAndSignature() {
        View page = open(bob.uuid).getWindow().getDecorView();
        waitFor(() -> text(page).contains("Bob") && text(page).contains("Hiking every weekend"));
    }

    @Test
    public void pageOfAnUnknownIdShowsNoName() {
        PersonalPageActivity activity = open(987654L);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(activity.isFinishing());
        assertFalse(text(activity.getWindow().getDecorView()).contains("Bob"));
    }

    /** Tapping a sender's avatar in a group chat, and in a one-to-one chat, opens that sender's page. */
    @Test
    public void aSendersAvatarInAGroupOrOneToOneChatOpensTheirPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store.Account carol = standIn.server.store().addMiAccount(103L, "Carol");
        carol.sign = "Bakes on Sundays";
        ChatStore.Group group = standIn.groupWithMe(carol, "Book club");
        try (StubPeer peer = standIn.peer(carol)) {
            assertEquals(0, peer.call("miliaov2.group.sendMsg", new SendGroupMessageRequest.Builder()
                    .setFrom(carol.uuid).setGroupId(group.id).setMsgType(1).setMsgBody("Chapter three?")
                    .setCid(System.nanoTime()).build().encode()));
        }
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = group.id;
        holder.targetType = 2;
        holder.toUserName = "Book club";
        ChatMessageActivity.open(app, holder);
        ChatMessageActivity groupChat = StandIn.open(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity());
        View carols = avatarPage(groupChat).getWindow().getDecorView();
        waitFor(() -> text(carols).contains("Carol") && text(carols).contains("Bakes on Sundays"));

        standIn.sendToMe(bob, "See you at the trailhead");
        ChatMessageActivity.DataHolder bobs = new ChatMessageActivity.DataHolder();
        bobs.uuid = bob.uuid;
        bobs.toUserName = "Bob";
        ChatMessageActivity.open(app, bobs);
        ChatMessageActivity chat = StandIn.open(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity());
        View bobsPage = avatarPage(chat).getWindow().getDecorView();
        waitFor(() -> text(bobsPage).contains("Bob") && text(bobsPage).contains("Hiking every weekend"));
    }

    /** Taps the avatar of the received text in the chat; the page the tap asks for, as the manifest resolves it. */
    private static PersonalPageActivity avatarPage(ChatMessageActivity chat) throws Exception {
        View row = StandIn.receivedRow(chat, ReceiveTextChatMessageViewHolder.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ClickUtils.resetClickState();
        row.findViewById(R.id.sender_avatar).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertNotNull("the tap opens a page", asked);
        ResolveInfo target = app.getPackageManager().resolveActivity(asked, 0);
        assertNotNull(asked.toString(), target);
        assertEquals(PersonalPageActivity.class.getName(), target.activityInfo.name);
        return StandIn.open(PersonalPageActivity.class, asked.setClassName(app, target.activityInfo.name));
    }

    /** Opens the page as a chat or the contact list does: through its static open method. */
    private static PersonalPageActivity open(long uuid) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalPageActivity.openActivity(from, uuid, 4);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        return StandIn.open(PersonalPageActivity.class, next);
    }
}
