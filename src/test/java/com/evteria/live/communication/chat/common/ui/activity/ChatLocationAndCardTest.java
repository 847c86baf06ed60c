package com.evteria.live.communication.chat.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.dialog.MyAlertDialog;
import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.ChatMessageItemFactory;
import com.evteria.live.communication.chat.common.message.GroupCardMessageItem;
import com.evteria.live.communication.chat.common.message.LocationMessageItem;
import com.evteria.live.communication.chat.common.message.UserCardChatMessageItem;
import com.evteria.live.communication.chat.common.ui.viewholder.ReceiveCardChatMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.ReceiveLocationViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.SendCardChatMessageViewHolder;
import com.evteria.live.communication.share.ShareCardActivity;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendGroupMessageRequest;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupReq;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * From a chat's plus panel: a place picked on the map and friends' and groups' cards reach the
 * other account's sync as those kinds of message, and the same kinds sent back show in their rows;
 * a place's row opens its map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatLocationAndCardTest.Places.class)
public class ChatLocationAndCardTest {

    /** The platform's geocoder: the places it knows, the same for any position. */
    @Implements(Geocoder.class)
    public static class Places {
        static List<Address> known = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return known;
        }
    }

    private final StandIn standIn = new StandIn();
    private Store.Account bob;
    private ActivityController<ChatMessageActivity> screen;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        ChatMessageDBRepository.deleteAllMessages();
        standIn.signIn();
        bob = standIn.server.store().addMiAccount(400250L, "Bob");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Places.known = Collections.emptyList();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        standIn.stop();
    }

    @Test
    public void aPickedPlaceReachesBobAndHisShowsButSendWithoutAFixSendsNothing() throws Exception {
        ChatMessageActivity chat = openChatWithBob();
        // the phone has no position yet: the picker says so and its send button sends nothing
        ActivityController<LocationSelectActivity> picker = openFromPanel(chat, chat.getString(R.string.location), LocationSelectActivity.class);
        assertEquals(chat.getString(R.string.search_poi_fail), picker.get().progressTips.getText().toString());
        sendButton(picker.get()).performClick();
        assertFalse("the picker stays open", picker.get().isFinishing());
        picker.pause().stop().destroy();

        Application app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address place = new Address(Locale.CHINA);
        place.setFeatureName("Tiananmen Square");
        place.setAddressLine(0, "Dongcheng, Beijing");
        Places.known = Collections.singletonList(place);
        picker = openFromPanel(chat, chat.getString(R.string.location), LocationSelectActivity.class);
        View send = sendButton(picker.get());
        assertTrue("a place is found to send", StandIn.await(5, send::isClickable));
        send.performClick();
        assertTrue(picker.get().isFinishing());

        ChatMessage got = standIn.syncedBy(bob, 1).get(0);
        AbsChatMessageItem item = ChatMessageItemFactory.create(got.getMsgType());
        assertTrue("a location message", item instanceof LocationMessageItem);
        item.fromChatMessageDao(got);
        LocationMessageItem location = (LocationMessageItem) item;
        assertEquals(39.9087, Double.parseDouble(location.getLatitude()), 1e-9);
        assertEquals(116.3975, Double.parseDouble(location.getLongitude()), 1e-9);
        assertEquals("Tiananmen Square", location.getBody());

        standIn.sendBack(bob, got);
        View row = StandIn.receivedRow(chat, ReceiveLocationViewHolder.class);
        assertEquals("Tiananmen Square", ((TextView) row.findViewById(R.id.address)).getText().toString());

        // a tap on his message's address opens the place on its map
        StandIn.tap(row.findViewById(R.id.address));
        LocaitonShowActivity map = StandIn.next(chat, LocaitonShowActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals("Tiananmen Square", ((TextView) map.findViewById(R.id.poi_address)).getText().toString());
    }

    @Test
    public void backFromThePlaceSearchLeavesTheSearchAndKeepsThePickerOpen() throws Exception {
        ChatMessageActivity chat = openChatWithBob();
        ActivityController<LocationSelectActivity> picker = openFromPanel(chat, chat.getString(R.string.location), LocationSelectActivity.class);
        long now = SystemClock.uptimeMillis();
        picker.get().searchEditText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue("a tap on the search box opens the search", picker.get().isSearchMode);
        picker.get().onBackPressed();
        assertFalse("back leaves the search", picker.get().isSearchMode);
        assertFalse("the picker stays open", picker.get().isFinishing());
        picker.pause().stop().destroy();
    }

    @Test
    public void friendAndGroupCardsReachBobAndHisShowButACancelledOneIsNotSent() throws Exception {
        // Bob is a friend: the panel offers cards to friends only
        Store.Account me = standIn.server.store().byUuid(standIn.me());
        me.following.put(bob.uuid, 1L);
        bob.following.put(me.uuid, 1L);
        Store.Account carol = standIn.server.store().addMiAccount(400251L, "Carol");
        assertEquals(0, standIn.sendToMe(carol, "hi, Carol here"));
        try (StubPeer peer = standIn.peer(carol)) {
            assertEquals(0, peer.call("miliao.groupmanage.createGroup", new CreateGroupReq.Builder()
                    .setGroupInfo(new GroupBaseInfo.Builder().setGroupName("Lunch club").build())
                    .addAllUserIds(Collections.singletonList(standIn.me())).build().encode()));
            ChatStore.Group group = standIn.server.store().chat.groupsOf(standIn.me()).get(0);
            assertEquals(0, peer.call("miliaov2.group.sendMsg", new SendGroupMessageRequest.Builder()
                    .setFrom(carol.uuid).setGroupId(group.id).setMsgType(1).setMsgBody("noon?")
                    .setCid(System.nanoTime()).build().encode()));
        }
        ChatMessageActivity chat = openChatWithBob();
        String sendCard = chat.getString(R.string.chat_talk_box_send_card);

        ShareCardActivity share = openFromPanel(chat, sendCard, ShareCardActivity.class).get();
        pickRow(share, "Carol");
        confirmDialog(DialogInterface.BUTTON_NEGATIVE); // changed her mind
        assertFalse(share.isFinishing());
        pickRow(share, "Carol");
        confirmDialog(DialogInterface.BUTTON_POSITIVE);
        returnResult(chat, share);
        share = openFromPanel(chat, sendCard, ShareCardActivity.class).get();
        pickRow(share, "Lunch club");
        confirmDialog(DialogInterface.BUTTON_POSITIVE);
        returnResult(chat, share);

        List<ChatMessage> got = standIn.syncedBy(bob, 2); // newest first
        AbsChatMessageItem first = ChatMessageItemFactory.create(got.get(1).getMsgType());
        AbsChatMessageItem second = ChatMessageItemFactory.create(got.get(0).getMsgType());
        assertTrue("a friend's card", first instanceof UserCardChatMessageItem);
        assertTrue("a group's card", second instanceof GroupCardMessageItem);
        first.fromChatMessageDao(got.get(1));
        second.fromChatMessageDao(got.get(0));
        assertEquals(carol.uuid, ((UserCardChatMessageItem) first).getUid());
        assertEquals(standIn.server.store().chat.groupsOf(standIn.me()).get(0).id, ((GroupCardMessageItem) second).getGroupId());

        standIn.sendBack(bob, got.get(1));
        standIn.sendBack(bob, got.get(0));
        View friendRow = StandIn.receivedRow(chat, SendCardChatMessageViewHolder.class);
        assertEquals("Carol", ((TextView) friendRow.findViewById(R.id.info_card_name)).getText().toString());
        View groupRow = StandIn.receivedRow(chat, ReceiveCardChatMessageViewHolder.class);
        assertEquals("Lunch club", ((TextView) groupRow.findViewById(R.id.info_card_name)).getText().toString());
    }

    private ChatMessageActivity openChatWithBob() {
        Application app = RuntimeEnvironment.getApplication();
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = bob.uuid;
        holder.toUserName = "Bob";
        ChatMessageActivity.open(app, holder);
        screen = Robolectric.buildActivity(ChatMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    /** Taps the plus panel's item that reads so and starts the screen it opens. */
    static <T extends Activity> ActivityController<T> openFromPanel(ChatMessageActivity chat, String label, Class<T> type)
            throws InterruptedException {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the panel takes one tap per half second
        ClickUtils.resetClickState();
        if (!chat.findViewById(R.id.talk_picker_box).isShown()) {
            chat.findViewById(R.id.add_btn).performClick();
        }
        View[] item = new View[1];
        assertTrue("the plus panel offers " + label, StandIn.await(5,
                () -> (item[0] = StandIn.findText(chat.findViewById(R.id.talk_picker_box), label)) != null));
        ((View) item[0].getParent()).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> opened = Robolectric.buildActivity(type, next).setup();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return opened;
    }

    /** The title bar's send button (the place rows hold views of the same ids, so it is looked up by kind). */
    static View sendButton(LocationSelectActivity picker) {
        ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i) instanceof BackTitleBar) {
                return ((BackTitleBar) screen.getChildAt(i)).getRightTextBtn();
            }
        }
        throw new AssertionError("no title bar");
    }

    /** Whether a text under the view starts with the name (a group's row adds its headcount). */
    private static boolean startsWith(View view, String name) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(name)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (startsWith(((ViewGroup) view).getChildAt(i), name)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the share list's row that shows the name, once it shows. */
    static void pickRow(ShareCardActivity share, String name) throws InterruptedException {
        RecyclerView list = (RecyclerView) share.findViewById(R.id.share_contacts_view);
        View[] row = new View[1];
        assertTrue(name + " is listed", StandIn.await(10, () -> {
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                row[0] = startsWith(list.getChildAt(i), name) ? list.getChildAt(i) : null;
            }
            return row[0] != null;
        }));
        ClickUtils.resetClickState();
        row[0].findViewById(R.id.item_container).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void confirmDialog(int button) {
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("the card dialog shows", dialog.isShowing());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Hands what the share screen returned to the chat, as the system does when it closes. */
    static void returnResult(ChatMessageActivity chat, ShareCardActivity share) throws InterruptedException {
        assertTrue("the share screen closes", StandIn.await(5, share::isFinishing));
        Intent started = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(started, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
    }



}
