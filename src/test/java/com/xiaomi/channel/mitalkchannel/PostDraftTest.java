package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static com.xiaomi.channel.mitalkchannel.PostJobsTest.postScreen;
import static com.xiaomi.channel.mitalkchannel.PostJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.base.dialog.MyAlertDialog;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.chat.common.ui.activity.ChatGalleryTest;
import com.evteria.live.dao.ArticleInfo;
import com.evteria.live.main.R;
import com.evteria.live.proto.Account.MiSsoLoginRsp;
import com.evteria.live.testsupport.StandIn;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.rpc.AccountRpc;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.gallery.GalleryActivity;
import com.xiaomi.channel.microbroadcast.PostBroadCastActivity;
import com.xiaomi.channel.microbroadcast.activity.PersonBroadcastActivity;
import com.xiaomi.channel.releasepost.activity.PostPicActivity;
import com.xiaomi.channel.releasepost.adapter.PicPostAdapter;
import com.xiaomi.channel.releasepost.daoadapter.ReleasePostDaoAdapter;
import com.xiaomi.channel.releasepost.releasedraft.ReleaseDraftActivity;
import com.xiaomi.channel.releasepost.view.DragRecyclerView;
import com.xiaomi.stubserver.StubServer;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Post drafts: a post left unfinished is kept and found again in the draft list and its editor; the
 * broadcast post screen (me tab → broadcasts → release) shows a kept draft again when it is next
 * opened, and an empty one can't be sent and closes without asking.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDraftTest {

    private final StubServer server = new StubServer();

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        System.setProperty(Global.SERVER_ADDRESS_PROPERTY, ":" + server.start(0));
        MiSsoLoginRsp rsp = AccountRpc.miSsoLogin(557L, "mi-token");
        ArticleInfo account = new ArticleInfo();
        account.setUuid(String.valueOf(rsp.getUuid()));
        account.setTitle(rsp.getServiceToken());
        account.setRemark(rsp.getSecurityKey());
        UserAccountManager.getInstance().saveAccount(account);
        waitFor(() -> PacketSender.getInstance().isLoggedIn());
    }

    @After
    public void tearDown() {
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    /**
     * The post screen of the me tab's broadcasts, left with text and the draft kept, shows that text
     * again when it is opened next; left again without keeping it, it opens empty.
     */
    @Test
    public void aBroadcastLeftWithTextIsKeptAndComesBackWhenThePostScreenOpensAgain() {
        grantPostScreenPermissions();
        PersonBroadcastActivity mine = PostPrivacyTest.myBroadcasts();
        PostBroadCastActivity screen = PostPrivacyTest.postScreen(mine);
        ((EditText) screen.findViewById(R.id.et_content)).setText("Half a thought for later");
        screen.onBackPressed();
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);

        PostBroadCastActivity second = PostPrivacyTest.postScreen(mine);
        EditText again = second.findViewById(R.id.et_content);
        waitFor(() -> "Half a thought for later".equals(again.getText().toString()));

        second.onBackPressed();
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(second::isFinishing);
        EditText third = PostPrivacyTest.postScreen(mine).findViewById(R.id.et_content);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals("", third.getText().toString());
    }

    /** An empty broadcast post screen keeps send off (blank text too) and closes without asking about a draft. */
    @Test
    public void anEmptyBroadcastScreenCannotSendAndClosesWithoutAsking() {
        grantPostScreenPermissions();
        PostBroadCastActivity screen = PostPrivacyTest.postScreen(PostPrivacyTest.myBroadcasts());
        View send = ((BackTitleBar) screen.findViewById(R.id.back_title_bar)).getRightTextBtn();
        EditText content = screen.findViewById(R.id.et_content);
        assertFalse(send.isEnabled());
        content.setText("   ");
        assertFalse("blank text is no post", send.isEnabled());
        content.setText("a word");
        assertTrue(send.isEnabled());
        content.setText("");
        assertFalse(send.isEnabled());

        screen.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull("no draft question", ShadowDialog.getLatestDialog());
        assertTrue(screen.isFinishing());
    }

    private static void grantPostScreenPermissions() {
        MiTalkMainActivity.sIsAlive = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aLeftPostIsKeptAsADraftAndOpensAgainWithItsText() {
        PostPicActivity editor = postScreen();
        type(editor, "Half a thought", "to be finished later");
        editor.onBackPressed();
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(editor::isFinishing);

        ReleaseDraftActivity drafts = Robolectric.buildActivity(ReleaseDraftActivity.class).setup().get();
        RecyclerView list = drafts.findViewById(R.id.draft_rv);
        waitFor(() -> text(list).contains("Half a thought") && text(list).contains("to be finished later"));

        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains("to be finished later")) {
                list.getChildAt(i).performClick();
            }
        }
        Intent opened = shadowOf(drafts).getNextStartedActivity();
        assertEquals(PostPicActivity.class.getName(), opened.getComponent().getClassName());
        PostPicActivity again = Robolectric.buildActivity(PostPicActivity.class, opened).setup().get();
        View rows = again.findViewById(R.id.draftable_recycler_view);
        waitFor(() -> text(rows).contains("Half a thought") && text(rows).contains("to be finished later"));
    }

    /**
     * A post left with eight pictures from its gallery and kept, opened again from the draft list,
     * takes one more from the gallery: nine in all, the most a post holds.
     */
    @Test
    public void aDraftOfEightPicturesOpenedAgainTakesOnlyANinth() throws Exception {
        grantPostScreenPermissions();
        ChatGalleryTest.PhoneMedia.PICTURES.clear();
        for (int i = 1; i <= 10; i++) { // the phone's pictures the gallery lists
            File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "view" + i + ".jpg");
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, i);
            ImageIO.write(image, "jpg", picture);
            ChatGalleryTest.PhoneMedia.PICTURES.add(picture);
        }
        Robolectric.setupContentProvider(ChatGalleryTest.PhoneMedia.class, MediaStore.AUTHORITY);
        PostPicActivity editor = postScreen();
        type(editor, "Eight views", "one to come");
        tickInGallery(editor, 1, 2, 3, 4, 5, 6, 7, 8);
        waitFor(() -> pictures(editor) == 8);
        editor.onBackPressed();
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(editor::isFinishing);

        ReleaseDraftActivity drafts = Robolectric.buildActivity(ReleaseDraftActivity.class).setup().get();
        RecyclerView list = drafts.findViewById(R.id.draft_rv);
        waitFor(() -> text(list).contains("one to come"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains("one to come")) {
                list.getChildAt(i).performClick();
            }
        }
        PostPicActivity again = Robolectric.buildActivity(PostPicActivity.class,
                shadowOf(drafts).getNextStartedActivity()).setup().get();
        waitFor(() -> pictures(again) == 8);
        tickInGallery(again, 9, 10);
        waitFor(() -> pictures(again) > 8);
        assertEquals("nine pictures at most", 9, pictures(again));
    }

    /** Taps the post screen's add cell and ticks the gallery's pictures at these places, then confirms. */
    private static void tickInGallery(PostPicActivity screen, int... positions) {
        RecyclerView grid = ((DragRecyclerView) screen.findViewById(R.id.draftable_recycler_view)).getRecyclerView();
        grid.scrollToPosition(1 + pictures(screen));
        StandIn.shown(grid, View.class);
        StandIn.tap(grid.findViewHolderForAdapterPosition(1 + pictures(screen)).itemView); // the add cell
        Intent opened = shadowOf(screen).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, opened).setup().get();
        RecyclerView media = gallery.findViewById(R.id.media_recycler_view);
        waitFor(() -> media.getAdapter().getItemCount() == 11); // the camera cell and the ten pictures
        for (int position : positions) {
            media.scrollToPosition(position);
            ShadowLooper.idleMainLooper();
            media.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checked_iv).performClick();
        }
        ((BackTitleBar) gallery.findViewById(R.id.title_bar)).getRightTextBtn().performClick();
    }

    /** How many pictures the post screen's grid shows. */
    private static int pictures(PostPicActivity screen) {
        RecyclerView grid = ((DragRecyclerView) screen.findViewById(R.id.draftable_recycler_view)).getRecyclerView();
        int pictures = 0;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (grid.getAdapter().getItemViewType(i) == PicPostAdapter.ITEM_TYPE_PIC) {
                pictures++;
            }
        }
        return pictures;
    }

    @Test
    public void anEmptyPostIsNeitherSentNorKept() {
        long uid = UserAccountManager.getInstance().getUid();
        int kept = ReleasePostDaoAdapter.getInstance().getPostReleaseDatas(uid).size();
        PostPicActivity editor = postScreen();
        ((BackTitleBar) editor.findViewById(R.id.back_title_bar)).getRightTextBtn().performClick();
        assertFalse("an empty post is not sent", editor.isFinishing());

        editor.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull("no draft question", ShadowDialog.getLatestDialog());
        assertTrue(editor.isFinishing());
        assertEquals(kept, ReleasePostDaoAdapter.getInstance().getPostReleaseDatas(uid).size());
    }
}
