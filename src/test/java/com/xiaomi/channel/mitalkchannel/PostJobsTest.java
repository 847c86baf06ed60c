package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.mitalkchannel.FeedsTabJobsTest.comments;
import static com.xiaomi.channel.mitalkchannel.FeedsTabJobsTest.holder;
import static com.xiaomi.channel.mitalkchannel.FeedsTabJobsTest.openTab;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.MediaStore;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.chat.common.ui.activity.ChatGalleryTest;
import com.xiaomi.channel.microbroadcast.PostBroadCastActivity;
import com.mi.live.data.assist.Attachment;
import com.xiaomi.channel.releasepost.model.BasePostReleaseData;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.gallery.GalleryActivity;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.microbroadcast.presenter.CommonFeedsStore;
import com.xiaomi.channel.releasepost.activity.PostPicActivity;
import com.xiaomi.channel.releasepost.fragment.PostPicTextFragment;
import com.xiaomi.channel.releasepost.model.PicturePostReleaseData;
import com.xiaomi.channel.releasepost.view.DragRecyclerView;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.io.IOException;
import javax.imageio.ImageIO;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evteria.live.dao.ArticleInfo;
import com.evteria.live.main.R;
import com.evteria.live.proto.Account.MiSsoLoginRsp;
import com.facebook.soloader.SoLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.rpc.AccountRpc;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.micommunity.detail.MiCommunityPostDetailActivity;
import com.xiaomi.channel.micommunity.view.ReplyView;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.xiaomi.channel.microbroadcast.model.BaseRichData;
import com.xiaomi.channel.microbroadcast.model.TextRichData;
import com.xiaomi.channel.postdetail.manager.PostCommentManager;
import com.xiaomi.channel.postdetail.model.CommentSendModel;
import com.xiaomi.channel.releasepost.manager.ReleasePostManager;
import com.xiaomi.channel.releasepost.model.MicroBroadcastReleaseData;
import com.xiaomi.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A post's own screens against the server stand-in: its detail with the comments (a blank comment
 * is not sent from it), the post screen with a picture, and the post screen of the me tab's
 * broadcasts with two pictures from its gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {

    private final StubServer server = new StubServer();
    private final List<EventClass.ReleaseFeedsResult> posted = new CopyOnWriteArrayList<>();
    private long uid;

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
        uid = UserAccountManager.getInstance().getUid();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        ClickUtils.resetClickState(); // the row tap guard's time is static; the next test's clock starts anew
        StandIn.closeOpened();
        EventBus.getDefault().unregister(this);
        UserAccountManager.getInstance().notifyLogout(true);
        server.stop();
        System.clearProperty(Global.SERVER_ADDRESS_PROPERTY);
    }

    @Subscribe
    public void onEvent(EventClass.ReleaseFeedsResult result) {
        posted.add(result);
    }

    @Test
    public void theDetailOfAPostShowsItsCommentsAndSendsOne() {
        String feedId = post("Talk about this");
        for (String said : new String[]{"first word", "second word", "third word"}) {
            CommentSendModel comment = new CommentSendModel();
            comment.setFromUid(uid);
            comment.setArticleId(feedId);
            comment.setArticleType(1);
            comment.setContent(said);
            comment.setClientId(System.nanoTime());
            PostCommentManager.getInstance().uploadAndReleaseComment(comment);
        }
        waitFor(() -> comments(feedId).size() == 3);

        View list = openTab(HomePageFragment.INDEX_RECOMMEND, "Talk about this");
        holder(list, feedId).itemView.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MiCommunityPostDetailActivity.class.getName(), opened.getComponent().getClassName());
        MiCommunityPostDetailActivity detail =
                StandIn.open(MiCommunityPostDetailActivity.class, opened);
        RecyclerView shown = detail.findViewById(R.id.comment_rv_a);
        waitFor(() -> rows(shown).contains("first word") && rows(shown).contains("second word")
                && rows(shown).contains("third word"));
        assertTrue(rows(shown).contains("Talk about this"));

        ReplyView reply = detail.findViewById(R.id.reply_view);
        StandIn.tap(reply.findViewById(R.id.show_smiley_btn));
        assertEquals("the smiley panel opens", 1, StandIn.shown(reply, SmileyPicker.class).size());
        reply.getInputEt().setText("from the detail");
        reply.findViewById(R.id.send_btn).performClick();
        waitFor(() -> comments(feedId).size() == 4);
        assertEquals("from the detail", comments(feedId).get(3).getContent());
    }

    /** The detail's reply bar sends no blank comment: it says the input is empty and the server gets none. */
    @Test
    public void aBlankCommentFromTheDetailReachesNoServer() throws Exception {
        String feedId = post("Nothing to say");
        View list = openTab(HomePageFragment.INDEX_RECOMMEND, "Nothing to say");
        MiCommunityPostDetailActivity detail = StandIn.open(MiCommunityPostDetailActivity.class,
                PostDetailMenuTest.openDetail(list, feedId));
        waitFor(() -> rows(detail.findViewById(R.id.comment_rv_a)).contains("Nothing to say"));

        ReplyView reply = detail.findViewById(R.id.reply_view);
        reply.getInputEt().setText("   ");
        reply.findViewById(R.id.send_btn).performClick();
        waitFor(() -> detail.getString(R.string.input_empty).equals(StandIn.lastToast()));
        StandIn.await(3, () -> !comments(feedId).isEmpty()); // time for a comment to reach the server
        assertEquals(0, comments(feedId).size());
    }

    /** Comments whose picture was deleted before sending send nothing, and hold up no comment after them. */
    @Test
    public void commentsWhosePictureIsGoneHoldUpNoLaterComment() {
        String feedId = post("Pictures gone");
        String gone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.jpg").getPath();
        for (int i = 0; i < 2; i++) { // two of each: as many as are sent at once
            CommentSendModel one = comment(feedId, "one picture");
            one.setLocalPath(gone);
            PostCommentManager.getInstance().uploadAndReleaseComment(one);
            CommentSendModel some = comment(feedId, "pictures");
            some.setLocalPathList(new ArrayList<>(Collections.singletonList(new MediaItem(1, "image/jpeg", 0, gone, 0, 64, 48, 0))));
            PostCommentManager.getInstance().uploadAndReleaseComment(some);
        }
        PostCommentManager.getInstance().uploadAndReleaseComment(comment(feedId, "just words"));
        waitFor(() -> comments(feedId).size() == 1);
        assertEquals("just words", comments(feedId).get(0).getContent());
    }

    @Test
    public void aPicturePostUploadsItsPictureAndShowsInTheFeed() throws Exception {
        PostPicActivity screen = postScreen();
        type(screen, "Picture note", "look at this");
        ArrayList<MediaItem> chosen = new ArrayList<>();
        chosen.add(new MediaItem(1, "image/jpeg", 0, picture().getPath(), 0, 64, 48, 0));
        Bundle result = new Bundle();
        result.putParcelableArrayList("select_list", chosen); // what the gallery gives back
        fragment(screen).onFragmentResult(GalleryFragment.REQUEST_CODE, Activity.RESULT_OK, result);
        ((BackTitleBar) screen.findViewById(R.id.back_title_bar)).getRightTextBtn().performClick();

        waitFor(() -> !posted.isEmpty());
        assertEquals("posted", 9, posted.get(0).status);
        PicturePostReleaseData sent = (PicturePostReleaseData) posted.get(0).releaseData;
        String url = sent.getAttList().values().iterator().next().getUrl();
        assertTrue(url, url.contains("/feed-pictures/")); // the upload stand-in's address
        String stored = new String(CommonFeedsStore.getCommonFeedRsp(uid, sent.getFeedId(), uid, null).getFeed().encode(),
                StandardCharsets.ISO_8859_1);
        assertTrue("the post holds its picture", stored.contains(url));
        assertTrue("and its text", stored.contains("look at this"));
        openTab(HomePageFragment.INDEX_RECOMMEND, "Picture note");
    }

    /**
     * The post screen reached from the me tab's broadcasts: two pictures ticked in its gallery show
     * in its preview and its grid, and both go up with the post.
     */
    @Test
    public void twoPicturesTickedInThePostScreensGalleryGoUpWithThePost() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatGalleryTest.PhoneMedia.PICTURES.clear();
        ChatGalleryTest.PhoneMedia.PICTURES.add(picture("bay.jpg")); // the phone's pictures the gallery lists
        ChatGalleryTest.PhoneMedia.PICTURES.add(picture("pier.jpg"));
        Robolectric.setupContentProvider(ChatGalleryTest.PhoneMedia.class, MediaStore.AUTHORITY);
        PostBroadCastActivity screen = PostPrivacyTest.postScreen(PostPrivacyTest.myBroadcasts());
        ((EditText) screen.findViewById(R.id.et_content)).setText("Two views of the bay");

        RecyclerView grid = screen.findViewById(R.id.gridView);
        ClickUtils.resetClickState();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick(); // the add cell
        GalleryActivity gallery = StandIn.next(screen, GalleryActivity.class);
        RecyclerView media = gallery.findViewById(R.id.media_recycler_view);
        waitFor(() -> media.getAdapter().getItemCount() == 3); // the camera cell and the two pictures
        for (int position : new int[] {1, 2}) {
            media.scrollToPosition(position);
            StandIn.shown(media, View.class);
            ShadowLooper.idleMainLooper();
            media.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checked_iv).performClick();
        }
        // the two ticked show in the gallery's preview, which goes back to the gallery
        StandIn.tap(gallery.findViewById(R.id.preview_tv));
        assertEquals("1/2", ((TextView) gallery.findViewById(R.id.index_tv)).getText().toString());
        StandIn.tap(gallery.findViewById(R.id.back_iv));
        ((BackTitleBar) gallery.findViewById(R.id.title_bar)).getRightTextBtn().performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 3); // the two pictures and the add cell
        ((BackTitleBar) screen.findViewById(R.id.back_title_bar)).getRightTextBtn().performClick();

        waitFor(() -> !posted.isEmpty());
        assertEquals("posted", 9, posted.get(0).status);
        BasePostReleaseData sent = posted.get(0).releaseData;
        Set<String> urls = new HashSet<>();
        for (Attachment picture : sent.getAttList().values()) {
            urls.add(picture.getUrl());
        }
        assertEquals("each picture uploaded once: " + urls, 2, urls.size());
        String stored = new String(CommonFeedsStore.getCommonFeedRsp(uid, sent.getFeedId(), uid, null).getFeed().encode(),
                StandardCharsets.ISO_8859_1);
        for (String url : urls) {
            assertTrue("the post holds " + url, stored.contains(url));
        }
        assertTrue(stored.contains("Two views of the bay"));
    }

    /** The post screen, opened after the program's start. */
    static PostPicActivity postScreen() {
        HomePageFragmentTest.start();
        return Robolectric.buildActivity(PostPicActivity.class).setup().get();
    }

    private static PostPicTextFragment fragment(PostPicActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PostPicTextFragment) {
                return (PostPicTextFragment) fragment;
            }
        }
        throw new AssertionError("no post screen");
    }

    /** Types the title and the text into the post screen's first row. */
    static void type(PostPicActivity screen, String title, String content) {
        ShadowLooper.idleMainLooper();
        RecyclerView rows = ((DragRecyclerView) screen.findViewById(R.id.draftable_recycler_view)).getRecyclerView();
        ViewGroup texts = (ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView;
        ((EditText) texts.getChildAt(0)).setText(title);
        ((EditText) texts.getChildAt(1)).setText(content);
    }

    /** A small JPEG picture file. */
    private static File picture() throws IOException {
        return picture("picture.jpg");
    }

    /** A small JPEG picture file of the name, with bytes of its own. */
    private static File picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, name.hashCode() & 0xffffff);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** The text of all rows of the list, scrolled through one by one. */
    static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            rows.append(text(list.getLayoutManager().findViewByPosition(i)));
        }
        return rows.toString();
    }

    /** A comment on the post from this account, as the first test sends them. */
    private CommentSendModel comment(String feedId, String said) {
        CommentSendModel comment = new CommentSendModel();
        comment.setFromUid(uid);
        comment.setArticleId(feedId);
        comment.setArticleType(1);
        comment.setContent(said);
        comment.setClientId(System.nanoTime());
        return comment;
    }

    /** Posts a text note as the post screen does; returns the feed id the server gave it. */
    private String post(String title) {
        int before = posted.size();
        MicroBroadcastReleaseData data = new MicroBroadcastReleaseData();
        data.setUid(uid);
        data.setClientId(System.nanoTime());
        List<BaseRichData> rich = new ArrayList<>();
        rich.add(new TextRichData("body of " + title, 0));
        data.setBaseRichData(rich);
        data.setPostTitle(title);
        data.setFeedsType(1);
        ReleasePostManager.sInstance.releasePost(data, false);
        waitFor(() -> posted.size() > before);
        assertEquals("posted", 9, posted.get(before).status);
        return posted.get(before).releaseData.getFeedId();
    }
}
