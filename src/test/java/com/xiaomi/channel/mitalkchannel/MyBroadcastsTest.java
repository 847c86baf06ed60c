package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.text;
import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.evteria.live.testsupport.StandIn;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.PostBroadCastActivity;
import com.xiaomi.channel.microbroadcast.activity.PersonBroadcastActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The me tab's broadcasts row lists one's own posts from the server, newest first; with none, the tip to post. */
@RunWith(RobolectricTestRunner.class)
public class MyBroadcastsTest {

    private final StandIn standIn = new StandIn();
    private final List<EventClass.ReleaseFeedsResult> posted = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        MiTalkMainActivity.sIsAlive = false;
        ClickUtils.resetClickState();
        standIn.start();
        standIn.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ClickUtils.resetClickState();
        standIn.stop();
    }

    @Subscribe
    public void onEvent(EventClass.ReleaseFeedsResult result) {
        posted.add(result);
    }

    @Test
    public void theBroadcastRowListsOnesPostsNewestFirst() {
        MiTalkMainActivity main = HomePageFragmentTest.start();
        StandIn.tap(main.findViewById(R.id.main_tab_me));
        PersonBroadcastActivity mine = myBroadcasts(main);
        String tip = " | " + mine.getString(R.string.empty_broadcast_content) + " | " + mine.getString(R.string.post_broadcast);
        waitFor(() -> text(mine.findViewById(R.id.broadcast_container)).contains(tip)); // nothing posted yet: the tip to post
        String older = post(mine, "older note");
        String newer = post(mine, "newer note");

        RecyclerView list = myBroadcasts(main).findViewById(R.id.recycler_view);
        waitFor(() -> FeedsTabJobsTest.feedIds(list).size() == 2);
        assertEquals(List.of(newer, older), FeedsTabJobsTest.feedIds(list));
    }

    private static PersonBroadcastActivity myBroadcasts(MiTalkMainActivity main) {
        ClickUtils.resetClickState();
        main.findViewById(R.id.ll_my_broadcast).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return StandIn.next(main, PersonBroadcastActivity.class);
    }

    /** Posts the text from the release button's post screen; its feed id. */
    private String post(PersonBroadcastActivity mine, String content) {
        int before = posted.size();
        PostBroadCastActivity screen = PostPrivacyTest.postScreen(mine);
        ((EditText) screen.findViewById(R.id.et_content)).setText(content);
        ((BackTitleBar) screen.findViewById(R.id.back_title_bar)).getRightTextBtn().performClick();
        waitFor(() -> posted.size() > before);
        assertEquals("posted", 9, posted.get(before).status);
        return posted.get(before).releaseData.getFeedId();
    }
}
