package com.evteria.live.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evteria.live.communication.R;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.dao.ArticleInfo;
import com.evteria.live.proto.Account.MiSsoLoginRsp;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.account.rpc.AccountRpc;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.base.manager.InitManager;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendChatMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatMessageRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncChatMessageResponse;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupReq;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.stubserver.ChatStore;
import com.xiaomi.stubserver.Store;
import com.xiaomi.stubserver.StubPeer;
import com.xiaomi.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test support: the stand-in server with the app pointed at it and wired as the launcher does,
 * this device's account (Alice) known to it, and other accounts acting through their own clients.
 */
public final class StandIn {

    public final StubServer server = new StubServer();
    public MiSsoLoginRsp alice;
    private int mPort;
    private static final List<ActivityController<?>> sOpened = new ArrayList<>();
    private static final List<ActivityController<?>> sMainScreens = new ArrayList<>();
    private static boolean sStickerFolderKept;

    public StandIn start() throws Exception {
        keepStickerFolder();
        SoLoader.setInTestMode();
        MainThreadEvents.restartDelivery();
        InitManager.initFresco(RuntimeEnvironment.getApplication());
        mPort = server.start(0);
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + mPort);
        InitManager.initForCoreProcess(RuntimeEnvironment.getApplication());
        clearGroupCache();
        alice = AccountRpc.miSsoLogin(555L, "mi-token");
        return this;
    }

    /**
     * The sticker folders are fixed from the card of the test that loads them first, and Robolectric
     * deletes each test's card in the background later: they are fixed on a card that stays.
     */
    private static void keepStickerFolder() throws java.io.IOException {
        if (sStickerFolderKept) {
            return;
        }
        sStickerFolderKept = true;
        java.nio.file.Path card = android.os.Environment.getExternalStorageDirectory().toPath();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Files.createTempDirectory("card"));
        com.evteria.live.common.smiley.sticker.StickerManager.createDirs();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(card);
    }

    public long me() {
        return alice.getUuid();
    }

    /** Saves the account as the sign-in screen does and waits for the link to sign in. */
    public void signIn() throws InterruptedException {
        ArticleInfo account = new ArticleInfo();
        account.setUuid(String.valueOf(alice.getUuid()));
        account.setContent("Alice");
        account.setTitle(alice.getServiceToken());
        account.setRemark(alice.getSecurityKey());
        UserAccountManager.getInstance().saveAccount(account);
        for (int i = 0; i < 400 && !PacketSender.getInstance().isLoggedIn(); i++) {
            Thread.sleep(50);
        }
        if (!PacketSender.getInstance().isLoggedIn()) {
            throw new AssertionError("the link did not sign in");
        }
    }

    /** The other account's own client, signed in. */
    public StubPeer peer(Store.Account account) throws Exception {
        return new StubPeer(mPort, account);
    }

    /** The account sends these texts to this device's account; returns the last answer code. */
    public int sendToMe(Store.Account from, String... texts) throws Exception {
        int code = -1;
        try (StubPeer peer = peer(from)) {
            for (String text : texts) {
                code = peer.call("miliaov2.chat.sendMsg", new SendChatMessageRequest.Builder()
                        .setFrom(from.uuid).setTo(me()).setMsgType(1).setMsgBody(text)
                        .setCid(System.nanoTime()).build().encode());
            }
        }
        return code;
    }

    /** A group the account makes on the server with this device's account in it. */
    public ChatStore.Group groupWithMe(Store.Account owner, String name) throws Exception {
        try (StubPeer peer = peer(owner)) {
            assertEquals(0, peer.call("miliao.groupmanage.createGroup", new CreateGroupReq.Builder()
                    .setGroupInfo(new GroupBaseInfo.Builder().setGroupName(name).build())
                    .addAllUserIds(java.util.Collections.singletonList(me())).build().encode()));
        }
        List<ChatStore.Group> groups = server.store().chat.groupsOf(me());
        assertEquals("the group has this account in it", 1, groups.size());
        return groups.get(0);
    }

    /** The items of the popup menu shown last. */
    public static ListView shownMenu() {
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return (ListView) (menu instanceof ListView ? menu : ((ViewGroup) menu).getChildAt(0));
    }

    /** Taps the item of the menu shown last that reads so; false when there is none. */
    public static boolean pick(String label) {
        ListView items = shownMenu();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (label.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                return true;
            }
        }
        return false;
    }

    /** The view under this one that shows exactly the text, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays the view's screen out (1080 x 1920) and lists the shown views of the type under the view. */
    public static <T extends View> List<T> shown(View under, Class<T> type) {
        View root = under.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<T> found = new ArrayList<>();
        collect(under, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }


    /** Waits for the server to hold count messages from me to this account; returns them as its sync reads them. */
    public List<ChatMessage> syncedBy(Store.Account to, int count) throws Exception {
        ChatStore.Conversation c = server.store().chat.conversation(me(), to.uuid, 1);
        assertTrue("the messages reached the server", await(10, () -> c.messages.size() >= count));
        SyncChatMessageResponse synced;
        try (StubPeer peer = peer(to)) {
            synced = SyncChatMessageResponse.ADAPTER.decode(peer.request("miliaov2.chat.syncMsg",
                    new SyncChatMessageRequest.Builder().setUid(to.uuid).setPeer(me())
                            .setChatType(1).setMaxSeq(0L).setLimit(10).build().encode()));
        }
        assertEquals(count, synced.getChatMessageList().size());
        return synced.getChatMessageList();
    }

    /** This account sends the same kind of message, with the same content, to me. */
    public void sendBack(Store.Account from, ChatMessage got) throws Exception {
        try (StubPeer peer = peer(from)) {
            assertEquals(0, peer.call("miliaov2.chat.sendMsg", new SendChatMessageRequest.Builder()
                    .setFrom(from.uuid).setTo(me()).setMsgType(got.getMsgType())
                    .setMsgBody(got.getMsgBody()).setMsgExt(got.getMsgExt())
                    .setCid(System.nanoTime()).build().encode()));
        }
    }

    /** The chat list's row of this received kind, once it shows. */
    public static View receivedRow(Activity chat, Class<?> holder) throws InterruptedException {
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.recycler_view);
        View[] row = new View[1];
        assertTrue(holder.getSimpleName() + " shows", await(10, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (holder.isInstance(list.getChildViewHolder(list.getChildAt(i)))) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        }));
        return row[0];
    }

    /** A user's tap on the view (or the nearest parent that takes taps), a moment after the last one. */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        com.base.utils.ClickUtils.resetClickState();
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /** Waits for the app to start this screen and returns the intent that starts it. */
    public static Intent awaitStarted(Class<? extends Activity> screen) throws InterruptedException {
        Intent[] started = new Intent[1];
        assertTrue(screen.getSimpleName() + " is started", await(10, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        }));
        return started[0];
    }

    /** The text of the latest toast, a plain one or the app's own (ToastHelper2's view); null when none. */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        View content = toast == null || toast.getView() == null ? null
                : toast.getView().findViewById(com.evteria.live.main.R.id.content);
        return content instanceof TextView ? ((TextView) content).getText().toString()
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Waits up to the seconds for the condition, running the main looper's clock meanwhile. */
    public static boolean await(int seconds, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < seconds * 20; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return condition.getAsBoolean();
    }

    /** The platform's geocoder (a test class names it in @Config(shadows)): the places it knows, the same for any position. */
    @org.robolectric.annotation.Implements(android.location.Geocoder.class)
    public static class Places {
        public static List<android.location.Address> known = java.util.Collections.emptyList();

        @org.robolectric.annotation.Implementation
        protected List<android.location.Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return known;
        }
    }

    /** Forgets the process-wide location helper: a client (and a fix) from an earlier test would answer. */
    public static void resetLocation() throws Exception {
        for (String name : new String[] {"sInstance", "sAddress"}) {
            java.lang.reflect.Field field = com.xiaomi.channel.utils.LocationHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The phone's position, as its location service reports it. */
    public static void setPosition(double lat, double lon) {
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(
                android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Drops the open group's cached detail, members and join code, as the group chat does when it
     * closes, and the groups the process-wide chats database keeps: a test opens the group screen
     * without that chat, and every server gives out the same group ids, so the next test's group
     * would be shown from this one's.
     */
    private static void clearGroupCache() {
        CurrentGroupInfoManager.getInstance().clearGroup(CurrentGroupInfoManager.getInstance().getGroupId());
        endGroupLoads();
        com.xiaomi.channel.dao.DaoSession chats = com.xiaomi.channel.data.greendao.GreenDaoManager
                .getDaoSession(RuntimeEnvironment.getApplication());
        chats.getGroupInfoDao().deleteAll();
        chats.getGroupMemberDao().deleteAll();
        // the group types are kept from the first fetch for as long as the app runs
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.evteria.live.communication.group.data.GroupDataManager.class, "tagGroups", null);
    }

    /**
     * Ends the group manager's detail and member loads, which clearGroup may miss: two loads can run
     * at once (one starts from the other's background thread) and the first to end takes the other
     * off clearGroup's list; if Robolectric clears that one's end from the main looper between tests,
     * it runs on for good and the manager starts no other, so no group screen gets its detail again.
     */
    public static void endGroupLoads() {
        for (String load : new String[] {"mGetGroupInfoSuscription", "mGetMembersSuscription"}) {
            rx.Subscription running = org.robolectric.util.ReflectionHelpers.getField(CurrentGroupInfoManager.getInstance(), load);
            if (running != null) {
                running.unsubscribe();
            }
        }
    }

    /** Shows the screen an intent starts; {@link #closeOpened} destroys it, so it leaves the event bus. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        sOpened.add(controller);
        return controller.get();
    }

    /** Shows the screen the activity started last, which must be of the type (see {@link #open}). */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(type.getSimpleName() + " opens", intent != null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** A screen left open would go on taking the next test's events on the app-wide bus. */
    public static void closeOpened() {
        List<ActivityController<?>> opened = new ArrayList<>(sOpened);
        sOpened.clear();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** Destroys the main screens kept so far, as the stand-in's stop does (for tests that run their own server). */
    public static void closeMainScreens() {
        for (ActivityController<?> controller : sMainScreens) {
            if (!controller.get().isDestroyed()) { // some tests destroy their main screen themselves
                controller.pause().stop().destroy();
            }
        }
        sMainScreens.clear();
    }

    /**
     * Shows a main screen that stays until the stand-in stops (closeOpened leaves it): a main screen
     * left open keeps its tabs on the app-wide event bus, and they answer later tests' events.
     */
    public static <T extends Activity> T keepMainScreen(ActivityController<T> controller) {
        sMainScreens.add(controller.setup());
        return controller.get();
    }

    public void stop() {
        closeOpened();
        closeMainScreens();
        UserAccountManager.getInstance().notifyLogout(true);
        // the signed-in profile stays in memory and would stand for the next test's account
        UserInfoManager2.getInstance().clearDataFromDiffAccount();
        clearGroupCache();
        forgetPhoneMatches();
        forgetOnlineStatus();
        // a sticky event (a new group's system row waiting for its chat) would reach the next test's
        // chat of the same group id, which every server gives out again
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    /** The phone book's matched accounts, kept in the process-wide database: every server gives out the same ids, so the next test's account would be taken for a phone contact. */
    public static void forgetPhoneMatches() {
        com.mi.live.data.greendao.GreenDaoManager.getDaoSession(RuntimeEnvironment.getApplication()).getPhoneContactMatchDao().deleteAll();
        com.evteria.live.communication.PhoneContacts.sync.ContactUtils.clearCache();
    }

    /** The process-wide online statuses of the account's other clients (a computer signed in) would show in the next test's chats. */
    private static void forgetOnlineStatus() {
        try {
            for (String name : new String[] {"statuses", "dirty", "lastUpdateTime"}) {
                java.lang.reflect.Field field = com.mi.live.data.status.OnlineStatusManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? (Object) false : field.getType() == long.class ? (Object) 0L : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
