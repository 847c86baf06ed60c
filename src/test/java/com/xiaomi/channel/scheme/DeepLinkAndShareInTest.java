package com.xiaomi.channel.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.base.dialog.MyAlertDialog;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.activity.WebViewActivity;
import com.xiaomi.channel.microbroadcast.PostBroadCastActivity;
import com.xiaomi.channel.mitalkchannel.PostPrivacyTest;
import com.xiaomi.channel.share.MLShareToFeedsActivity;
import com.evteria.live.communication.share.MiLiaoShareActivity;
import com.evteria.live.communication.R;
import com.evteria.live.testsupport.StandIn;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.addfriend.AddFriendActivityTest;
import com.evteria.live.proto.FeedsCreate.CreateFeedReq;
import com.evteria.live.proto.FeedsCreate.CreateFeedRsp;
import com.xiaomi.channel.addfriend.NewFriendsNotifyActivity;
import com.xiaomi.channel.cartoon.CaricatureDetailActivity;
import com.xiaomi.channel.micommunity.detail.MiCommunityPostDetailActivity;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.share.MLShareActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries from outside: a mitalk:// link is taken by the scheme screen the manifest declares and
 * opens the profile it names (also when the main screen is not running yet), an unknown host only
 * closes the scheme screen; with the app running, links open the post (showing it), the comic and
 * the new friends they name, and one without the id it needs opens nothing; a waliliveout:// link
 * open to visitors opens its web page, a walilive:// host it doesn't know opens nothing; text shared
 * in with ACTION_SEND goes, through the chat picker, to the chosen chat as a sent message, a share
 * with no text is refused, and text shared to the feeds opens the post screen holding it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkAndShareInTest {

    private final StandIn standIn = new StandIn();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private Application app;
    private Store.Account bob;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        standIn.signIn();
        app = RuntimeEnvironment.getApplication();
        KeyboardHeightPrefs.putBoolean(app, "pref_key_cta_never_show", true);
        bob = standIn.server.store().addMiAccount(400300L, "Bob");
        // the app is not running: an earlier test's main screen, never destroyed, would still count
        MiTalkMainActivity.sIsAlive = false;
    }

    @After
    public void tearDown() {
        // destroyed, so MiTalkMainActivity.sIsAlive does not carry into later tests
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        standIn.stop();
    }

    /** The activity of this package the system would pick for the intent, as the manifest declares. */
    private Intent resolved(Intent intent, Class<? extends Activity> expected) {
        intent.setPackage(app.getPackageName());
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(intent, 0)) {
            names.add(info.activityInfo.name);
        }
        assertTrue("the manifest routes " + intent + " to " + expected.getSimpleName() + ": " + names,
                names.contains(expected.getName()));
        return new Intent(intent).setClassName(app, expected.getName());
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        assertNotNull("a screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        StandIn.await(1, () -> false);
        return screen.get();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mitalkLinkOpensTheProfileItNamesAndAnUnknownHostOpensNothing() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mitalkout://user/info?uuid=" + bob.uuid))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // the app is not running: the link goes through the main screen, which opens it once up
        start(MiTalkSchemeActivity.class, resolved(link, MiTalkSchemeActivity.class));
        start(MiTalkMainActivity.class, nextStarted());
        start(MiTalkSchemeActivity.class, nextStarted());
        Intent profile = nextStarted();
        assertNotNull("the link opened a screen", profile);
        assertEquals(PersonalPageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.uuid, profile.getLongExtra("key_user_uid", 0));

        Intent unknown = new Intent(Intent.ACTION_VIEW, Uri.parse("mitalk://nosuchplace/info?uuid=" + bob.uuid));
        MiTalkSchemeActivity scheme = start(MiTalkSchemeActivity.class, resolved(unknown, MiTalkSchemeActivity.class));
        assertTrue("the scheme screen closes", scheme.isFinishing());
        assertNull("and opens nothing", nextStarted());
    }

    /** The link, as a browser hands it over, taken by the scheme screen; what that screen started next. */
    private Intent follow(String link) throws InterruptedException {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        MiTalkSchemeActivity scheme = start(MiTalkSchemeActivity.class, resolved(view, MiTalkSchemeActivity.class));
        assertTrue("the scheme screen closes", scheme.isFinishing());
        return nextStarted();
    }

    /** The app is running (its main screen is up), with what that start opened taken off the list. */
    private void appRunning() throws InterruptedException {
        start(MiTalkMainActivity.class, new Intent(app, MiTalkMainActivity.class));
        while (nextStarted() != null) {
            // started by the main screen's own start
        }
    }

    @Test
    public void linksOpenThePostTheComicAndTheNewFriendsTheyName() throws Exception {
        appRunning();
        String feed;
        try (StubPeer peer = standIn.peer(bob)) {
            feed = CreateFeedRsp.ADAPTER.decode(peer.request("miliao.feed.create", new CreateFeedReq.Builder()
                    .setUid(bob.uuid).setFeedType(1).setClientId(1L).setFeedTitle("Bob's note").build().encode())).feed_id;
        }
        // the link a shared post carries (MiCommunityPostDetailActivity's share)
        Intent post = follow("mitalk://post/gotographic?feedid=" + feed + "&ownerid=" + bob.uuid);
        assertEquals(MiCommunityPostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(feed, post.getStringExtra("extra_feed_id"));
        assertEquals(bob.uuid, post.getLongExtra("extra_owner_id", 0));
        MiCommunityPostDetailActivity detail = start(MiCommunityPostDetailActivity.class, post);
        assertTrue("the post shows", StandIn.await(10, () -> StandIn.findText(detail.getWindow().getDecorView(), "Bob's note") != null));

        Intent comic = follow("mitalkout://comicdetail?comicid=7");
        assertEquals(CaricatureDetailActivity.class.getName(), comic.getComponent().getClassName());
        assertEquals(7L, comic.getLongExtra("extra_param_comic_id", 0));
        assertEquals(NewFriendsNotifyActivity.class.getName(), follow("mitalk://new_friends").getComponent().getClassName());
    }

    /** With the app running, an open-url link whose address is no web page opens nothing. */
    @Test
    public void anOpenUrlLinkToNoWebPageOpensNothing() throws Exception {
        appRunning();
        assertNull(follow("mitalk://openurl/newwindow?url=" + Uri.encode("mailto:bob@example.com")));
    }

    @Test
    public void aLinkWithoutTheIdItNeedsOpensNothing() throws Exception {
        appRunning();
        assertNull(follow("mitalk://comicdetail"));
        assertNull(follow("mitalk://post/gotographic?ownerid=" + bob.uuid));
    }

    @Test
    public void sharedTextIsSentToTheChosenChat() throws Exception {
        standIn.sendToMe(bob, "hi");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "see you at 8");
        start(MLShareActivity.class, resolved(send, MLShareActivity.class));
        // the app is not running: the share is handed to the main screen, which opens the chat picker
        start(MiTalkMainActivity.class, nextStarted());
        MiLiaoShareActivity picker = start(MiLiaoShareActivity.class, nextStarted());
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.share_rylv_contacts);
        assertTrue("the chat with Bob is offered", StandIn.await(10, () -> StandIn.findText(list, "Bob") != null));
        View row = StandIn.findText(list, "Bob");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        AddFriendActivityTest.click(row.findViewById(R.id.item_container));
        StandIn.await(1, () -> false);
        MyAlertDialog preview = (MyAlertDialog) ShadowDialog.getLatestDialog();
        preview.getButton(MyAlertDialog.BUTTON_POSITIVE).performClick();

        ChatStore.Conversation chat = standIn.server.store().chat.conversation(standIn.me(), bob.uuid, 1);
        assertTrue("a message went to the chat after Bob's", StandIn.await(10, () -> chat.messages.size() == 2));
        ChatStore.Msg sent = chat.messages.get(1);
        assertEquals("see you at 8", sent.msgBody);
        assertEquals(standIn.me(), sent.from);
    }

    /**
     * A waliliveout:// link to a web page that visitors may open (taken as walilive://) opens that
     * page in the app's web screen while nobody is signed in.
     */
    @Test
    public void aWaliliveLinkOpensTheWebPageItNames() throws Exception {
        UserAccountManager.getInstance().notifyLogout(true);
        String page = "https://example.com/notice?id=7";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("waliliveout://openurl?enterableIfUnlogin=true&url="
                + Uri.encode(page))).addCategory(Intent.CATEGORY_BROWSABLE);
        SchemeActivity scheme = start(SchemeActivity.class, resolved(link, SchemeActivity.class));
        assertTrue("the scheme screen closes", scheme.isFinishing());
        Intent web = nextStarted();
        assertNotNull("the link opened a screen", web);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("extra_url"));
    }

    /** With the app running, a walilive:// link with a host it doesn't know only closes the scheme screen. */
    @Test
    public void aWaliliveLinkWithAnUnknownHostOpensNothing() throws Exception {
        appRunning();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("walilive://nosuchplace/info?uuid=" + bob.uuid))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        SchemeActivity scheme = start(SchemeActivity.class, resolved(link, SchemeActivity.class));
        assertTrue("the scheme screen closes", scheme.isFinishing());
        assertNull("and opens nothing", nextStarted());
    }

    /** Signed out, with the web screen up, a walilive:// link without a host only closes the scheme screen. */
    @Test
    public void aWaliliveLinkWithoutAHostWhileTheWebScreenIsUpClosesTheSchemeScreen() throws Exception {
        UserAccountManager.getInstance().notifyLogout(true);
        WebViewActivity.sIsAlive = true;
        try {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("walilive:/notice?id=7")).addCategory(Intent.CATEGORY_BROWSABLE);
            SchemeActivity scheme = start(SchemeActivity.class, resolved(link, SchemeActivity.class));
            assertTrue("the scheme screen closes", scheme.isFinishing());
        } finally {
            WebViewActivity.sIsAlive = false;
        }
    }

    /** ACTION_SEND of text with no text in it is refused with the unsupported-share message; nothing opens. */
    @Test
    public void aShareWithNoTextIsRefused() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        MLShareActivity share = start(MLShareActivity.class, resolved(send, MLShareActivity.class));
        assertTrue(share.isFinishing());
        assertEquals(app.getString(com.evteria.live.main.R.string.share_unsupport), StandIn.lastToast());
        assertNull("nothing opens", nextStarted());
    }

    /** Text shared in to the feeds opens the post screen holding it (through the main screen); sending posts it. */
    @Test
    public void textSharedToTheFeedsOpensThePostScreenWithIt() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "a quiet morning at the lake");
        start(MLShareToFeedsActivity.class, resolved(send, MLShareToFeedsActivity.class));
        // the app is not running: the share is handed to the main screen, which opens the post screen
        start(MiTalkMainActivity.class, nextStarted());
        PostBroadCastActivity post = start(PostBroadCastActivity.class, nextStarted());
        EditText content = post.findViewById(com.evteria.live.main.R.id.et_content);
        assertEquals("a quiet morning at the lake", content.getText().toString());

        ((BackTitleBar) post.findViewById(com.evteria.live.main.R.id.back_title_bar)).getRightTextBtn().performClick();
        Store.Account me = standIn.server.store().byUuid(standIn.me());
        assertTrue("the post is made", StandIn.await(10, () -> feedOf(me).size() == 1));
    }

    private List<String> feedOf(Store.Account account) {
        try {
            return PostPrivacyTest.feedOf(standIn, account);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
