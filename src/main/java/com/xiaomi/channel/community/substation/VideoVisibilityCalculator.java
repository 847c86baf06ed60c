/*
 * Drives auto-play of inline videos in a RecyclerView feed. When scrolling stops, it plays the
 * first video holder in the given adapter range that is at least half visible. While scrolling, it
 * pauses the tracked holder once that holder drops below half. mCurrentPlayingVideo is the single
 * shared state: the holder last started, either by the scroll path or by a VideoPlayEvent from the
 * event bus. Playback depends on the preference_wifi_auto_play setting and the network type, and a
 * switch to a mobile network pauses the tracked holder. The constructor registers on the default
 * EventBus and destroy unregisters, so destroy must be called to stop receiving events.
 */
package com.xiaomi.channel.community.substation;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.lifecycle.Lifecycle;
import com.base.log.MyLog;
import com.base.utils.network.NetworkUtils3;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.moments.holder.WideScreenVideoHolder;
import com.xiaomi.channel.mitalkchannel.holder.IVideoHolder;
import com.xiaomi.channel.receiver.NetworkReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自动播放控制器
 * wifi 情况下自动播放
 * 界面出现百分比大于50%时才开始考虑播放
 */
public class VideoVisibilityCalculator implements Lifecycle {

    private static final String TAG = "VideoVisibilityCalculator";

    //大于50% 播放
    private static final int VIDEO_PLAY_VISIBLE_PERCENT = 50;

    private RecyclerView mRecyclerView;

    /**
     * The one holder this class last told to play. It is never set back to null, so it can still
     * point to a holder that has scrolled out of range.
     */
    private IVideoHolder mCurrentPlayingVideo;

    public VideoVisibilityCalculator(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The guard is needed because EventBus throws if the same instance registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //滑动时可见比例不足的正在播放视频暂停
    public void onScroll(int firstItem, int lastItem) {
        // Walks adapter positions from firstItem to lastItem inclusive.
        // findViewHolderForAdapterPosition returns null for positions without a laid-out holder,
        // and the instanceof test skips those.
        int i = firstItem;
        while (i <= lastItem) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
            // Only the tracked holder is checked, and only while it is playing or is a wide-screen
            // holder; a wide-screen holder is paused even when isPlaying reports false.
            if (viewHolder instanceof IVideoHolder && viewHolder == mCurrentPlayingVideo &&
                    (mCurrentPlayingVideo.isPlaying() || mCurrentPlayingVideo instanceof WideScreenVideoHolder)) {
                IVideoHolder videoHolder = ((IVideoHolder) viewHolder);
                if (videoHolder.getVisibleVideoPercent() < VIDEO_PLAY_VISIBLE_PERCENT) {
                    videoHolder.onPause();
                    MyLog.infoWithTag(TAG, " onscroll firstItem is OneVideoItemHolder pause: " + videoHolder.getVisibleVideoPercent());
                }
            }
            i++;
        }
    }

    public void onScrollStateIdle(int firstItem, int lastItem) {
        MyLog.infoWithTag(TAG, " onScrollStateIdle firstItem : " + firstItem + " last: " + lastItem);

        // Setting value 2 turns auto play off, and value 3 allows playing off wifi. Any other
        // value, including the default 0, plays only on wifi.
        int autoPlay = Prefs.getInt3(GlobalData.getApplication(), "preference_wifi_auto_play", 0);
        if (autoPlay == 2) {
            MyLog.warnWithTag(TAG, " user close play");
            return;
        } else if (autoPlay != 3 && NetworkUtils3.isWifi(GlobalData.getApplication()) == false) {
            MyLog.warnWithTag(TAG, " onScrollStateIdle NOT WIFI STOP");
            return;
        }

        //还在播放，不做改变
        if (mCurrentPlayingVideo != null && mCurrentPlayingVideo.isPlaying()) {
            MyLog.infoWithTag(TAG, " onScrollStateIdle current isPlaying ");
            return;
        }

        int i = firstItem;

        while (i <= lastItem) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof IVideoHolder) {
                IVideoHolder videoholder = (IVideoHolder) viewHolder;
                // The first holder in range at 50 percent or more wins, and wide-screen holders
                // are never auto-started here. For example, if positions 3 to 6 are visible at 20,
                // 60, 90 and 40 percent, position 4 is played and the scan stops.
                if (videoholder.getVisibleVideoPercent() >= VIDEO_PLAY_VISIBLE_PERCENT
                        && !(viewHolder instanceof WideScreenVideoHolder)) {
                    //找到了
                    MyLog.infoWithTag(TAG, " onScrollStateIdle holder visible enough i: " + i);
                    //暂停其他播放器
                    if (mCurrentPlayingVideo != null && // 当前有视频holder
                            mCurrentPlayingVideo != videoholder && //并且当前视频holder 不等于正在视频holder
                            (mCurrentPlayingVideo.isPlaying() || mCurrentPlayingVideo instanceof WideScreenVideoHolder)) {
                        mCurrentPlayingVideo.onPause();
                    }

                    videoholder.play();
                    mCurrentPlayingVideo = videoholder;
                    return;
                }
            }
            i++;
        }
    }


    /**
     * Same switch as the idle scan, but without the visibility, setting or network checks. It
     * pauses the previous holder if that holder differs and is playing or wide-screen, then plays
     * the new one and tracks it.
     */
    private void setCurrentPlayingVideo(IVideoHolder holder) {
        //暂停其他播放器
        if (mCurrentPlayingVideo != null &&
                mCurrentPlayingVideo != holder &&
                (mCurrentPlayingVideo.isPlaying() || mCurrentPlayingVideo instanceof WideScreenVideoHolder)) {
            mCurrentPlayingVideo.onPause();
        }
        //播放这个holder
        holder.play();
        mCurrentPlayingVideo = holder;
    }

    /**
     * With setting 3 it returns early, so playback continues on mobile data. Other values fall
     * through and pause a playing holder. Nothing in this class restarts playback when wifi
     * returns.
     */
    private void wifiTo4g() {
        MyLog.warnWithTag(TAG, " wifiTo4g ");
        int autoPlay = Prefs.getInt3(GlobalData.getApplication(), "preference_wifi_auto_play", 0);
        if (autoPlay == 2) {
            MyLog.warnWithTag(TAG, " user close play");
        } else if (autoPlay == 3) {
            MyLog.warnWithTag(TAG, " data wifi");
            return;
        } else {
            MyLog.warnWithTag(TAG, " only wifi");
        }

        if (mCurrentPlayingVideo != null && mCurrentPlayingVideo.isPlaying()) {
            MyLog.warnWithTag(TAG, " wifiTo4g pause");
            mCurrentPlayingVideo.pause();
        }
    }


    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void resume() {
        MyLog.infoWithTag(TAG, "resume");
        // resume and pause act only on the tracked holder, not on any other visible video holder.
        if (mCurrentPlayingVideo != null && !mCurrentPlayingVideo.isPlaying()) {
            mCurrentPlayingVideo.onResume();
        }
    }

    @Override
    public void pause() {
        MyLog.infoWithTag(TAG, "pause");
        if (mCurrentPlayingVideo != null) {
            mCurrentPlayingVideo.onPause();
        }

    }

    @Override
    public void destroy() {
        MyLog.infoWithTag(TAG, "destroy: " + mRecyclerView.getChildCount());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }


        // 查看其他 item 是否是内嵌 video 的 holder，主动调用 detach destroy
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(child);
            if (viewHolder instanceof IVideoHolder) {
                IVideoHolder iVideoHolder = (IVideoHolder) viewHolder;
                iVideoHolder.destroy();
                MyLog.infoWithTag(TAG, "destroyDetachVideoHolder  detach ");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.NetWorkChangeEvent event) {
        if (event != null) {
            NetworkReceiver.NetState netType = event.getNetState();
            MyLog.infoWithTag(TAG, "onEventMainThread NetWorkChangeEvent: " + netType);
            if (netType != null) {
                // Only the 2G, 3G and 4G states lead to the mobile-data check; every other state
                // is ignored.
                switch (netType) {
                    case NET_4G:
                    case NET_3G:
                    case NET_2G:
                        wifiTo4g();
                        break;
                }
            }
        }
    }

    /**
     * post ：在发布事件的线程执行，避免了线程切换，效率高。
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EventClass.VideoPlayEvent event) {
        // Runs on whichever thread posts the event, so the holder's play and onPause calls happen
        // on that thread.
        if (event != null) {
            setCurrentPlayingVideo(event.holder);
        }
    }
}
