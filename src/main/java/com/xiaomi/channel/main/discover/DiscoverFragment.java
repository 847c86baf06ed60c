/*
 * Discover tab that inflates a layout with four rows and routes taps on them. The
 * friends-broadcast row clears the host activity's unread mark and opens
 * ConcernedBroadcastActivity, the comic row opens ComicActivity, the bunny row records statistics
 * and opens a web page, and the game row opens the mini-game list. If a voice or video call is
 * active, opening games first shows a confirm dialog, which then posts a
 * ChatThreadEvents.ChatEvent on EventBus before launching the list. The host can show or hide the
 * unread marker through updateUnreadBroadcast, which is safe to call before the views are bound.
 */
package com.xiaomi.channel.main.discover;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.dialog.DialogUtils;
import com.base.utils.ClickUtils;
import com.mi.live.data.account.UserAccountManager;
import com.zalleria.app.proxy.CallStateManagerProxy;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.statistics.StatisticsUtils;
import com.evteria.live.statistics.StatisticsManager;
import com.evteria.live.main.R;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.activity.WebViewActivity;
import com.xiaomi.channel.comic.comicchannel.ComicActivity;
import com.xiaomi.channel.microbroadcast.activity.ConcernedBroadcastActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 发现页面
 */
public class DiscoverFragment extends com.xiaomi.channel.base.fragment.MyRxFragment implements View.OnClickListener {

    /**
     * Extra keys read by the activity that handles the game-list intent action.
     */
    private static final String EXTRA_GAME_ID = "extra_game_id";
    private static final String EXTRA_FROM_GAME_ITEM = "extra_from_game_item";
    private RelativeLayout mFriendsBroadcast;//朋友圈
    private RelativeLayout mComic;//漫画
    private RelativeLayout mRabbit;
    private RelativeLayout mGame;
    private ImageView mUnreadBroadcastView;

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.discover_layout, container, false);
    }

    @Override
    protected void bindView() {
        // The four row views share this fragment as click listener, and onClick tells them apart
        // by view id.
        mFriendsBroadcast = (RelativeLayout) mRootView.findViewById(R.id.my_friends_broadcast);
        mUnreadBroadcastView = (ImageView) mRootView.findViewById(R.id.unread_broadcast_view);
        mComic = (RelativeLayout) mRootView.findViewById(R.id.my_comic);
        mRabbit = (RelativeLayout) mRootView.findViewById(R.id.my_bunny);
        mGame = (RelativeLayout) mRootView.findViewById(R.id.my_game);
        mFriendsBroadcast.setOnClickListener(this);
        mComic.setOnClickListener(this);
        mRabbit.setOnClickListener(this);
        mGame.setOnClickListener(this);

    }

    @Override
    public void onClick(final View v) {
        // Rapid repeated taps are dropped here, so a double tap cannot open two screens.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.my_game) {
            openGame();
        } else if (id == R.id.my_bunny) {
            openRabbit();
        } else if (id == R.id.my_comic) {
            ComicActivity.open(getActivity());
        } else if (id == R.id.my_friends_broadcast) {
            // The cast requires the host activity to be a MiTalkMainActivity; the unread broadcast
            // mark is cleared there before the broadcast list opens.
            MiTalkMainActivity miTalkMainActivity = (MiTalkMainActivity) getActivity();
            miTalkMainActivity.updateUnReadBroadcastCast(false);
            ConcernedBroadcastActivity.openActivity(getActivity());
        }
    }

    private void openRabbit() {
        StatisticsManager.getInstance().addEvent("CLICK_BUNNY", 1, "", "");
        UserAccountManager.getInstance().getAccountModel();
        openBunnyWeb();
    }

    /**
     * 打开兔子网页
     */
    private void openBunnyWeb() {
        StatisticsUtils.onEvent("", "nmiliao_click_my_bunny");
        WebViewActivity.openWithUrl(getActivity(), "https://collectible.example/home");
    }

    private void openGame() {
        // The game list opens directly only when there is neither a video call nor a voice call.
        if (!CallStateManagerProxy.getInstance().isVideo() && !CallStateManagerProxy.getInstance().isSpeaking()) {
            goToGameListActivity();
        } else {
            int messageId = R.string.dialog_message_end_current_voice_call;
            // Video takes precedence, so if both flags are true the video-call message is shown.
            if (CallStateManagerProxy.getInstance().isVideo()) {
                messageId = R.string.dialog_message_end_current_video_call;
            }
            // Only the confirm button has a listener; cancel passes null and just closes the
            // dialog. The event is posted before the list opens.
            DialogUtils.showConfirmDialog((FragmentActivity) getContext(), 0, messageId, R.string.ok, R.string.cancel, (dialog, which) -> {
                    // 结束当前通话
                    EventBus.getDefault().post(new ChatThreadEvents.ChatEvent());
                    // 打开游戏列表界面
                    goToGameListActivity();
                }, null);
        }
    }

    private void goToGameListActivity() {
        Intent intent = new Intent();
        // An implicit intent resolved by action, with game id 0 and the from-game-item flag set to
        // true.
        intent.setAction("com.xiaomi.channel.minigame.gamelist");
        intent.putExtra(EXTRA_GAME_ID, 0);
        intent.putExtra(EXTRA_FROM_GAME_ITEM, true);
        getContext().startActivity(intent);
    }

    public void updateUnreadBroadcast(boolean show) {
        // The marker is null until bindView has run, so early calls are ignored.
        if (mUnreadBroadcastView == null) {
            return;
        }
        if (show) {
            mUnreadBroadcastView.setVisibility(View.VISIBLE);
        } else {
            mUnreadBroadcastView.setVisibility(View.GONE);
        }
    }
}
