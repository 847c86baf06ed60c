/*
 * Hosts a vertical list of videos in which the first video that is visible enough gets focus and
 * plays on its own. On inflation it reads the intent and shows the intent's video, if it has a
 * URL, at once. It then requests the document detail: the first result fills in author data and
 * appends related items, and a preference chooses between a fixed footer item and paging through
 * getRecommendInfo. Scroll callbacks move focusVideoVo and release the old player, an idle scroll
 * plays the new focus, and a finished video scrolls to the next video entry. The back and mute
 * icons fade after five seconds without interaction, and every listener registered in
 * setContentView is unregistered in onDestroy.
 */
package com.xiaomi.mirec.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.exception.RequestException;
import com.xiaomi.mirec.list_componets.video_detail.VideoDetailFooterViewObject;
import com.xiaomi.mirec.list_componets.video_detail.VideoTopMarginVoCreator;
import com.xiaomi.mirec.list_componets.video_detail.VideoViewObject;
import com.xiaomi.mirec.list_componets.video_detail.VideoVoCreator;
import com.xiaomi.mirec.model.ModeBase;
import com.xiaomi.mirec.model.NewsModeBase;
import com.xiaomi.mirec.model.NewsStartModel;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.model.VideoItem;
import com.xiaomi.mirec.model.VideoItems;
import com.xiaomi.mirec.net.OpenServiceProxy;
import com.xiaomi.mirec.net.RecommendServiceProxy;
import com.xiaomi.mirec.net.RetrofitServiceFactory;
import com.xiaomi.mirec.rxbus.RxBus;
import com.xiaomi.mirec.rxbus.event.SyncCommentCountEvent;
import com.xiaomi.mirec.rxbus.event.SyncLikeCountEvent;
import com.xiaomi.mirec.rxbus.event.VideoItemStatusEvent;
import com.xiaomi.mirec.rxbus.handler.EventHandler;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.statis.O2OSessionStatProxy;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.statis.O2OStatProxy;
import com.xiaomi.mirec.statis.SupportCollectDotHelper;
import com.xiaomi.mirec.statistics.NewsListDotHandler;
import com.xiaomi.mirec.statistics.O2OUtils;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.BarUtils;
import com.xiaomi.mirec.utils.DisplayUtil;
import com.xiaomi.mirec.utils.GsonUtil;
import com.xiaomi.mirec.utils.NetworkUtil;
import com.xiaomi.mirec.utils.ScreenUtils;
import com.xiaomi.mirec.utils.ShareUtils;
import com.xiaomi.mirec.utils.StringUtil;
import com.xiaomi.mirec.utils.ToastHelper;
import com.xiaomi.mirec.utils.ToastUtils;
import com.xiaomi.mirec.utils.UriUtil;
import com.xiaomi.mirec.utils.VibratorUtil;
import com.xiaomi.mirec.utils.VolumeUtil;
import com.xiaomi.mirec.utils.net.CollectUtil;
import com.xiaomi.mirec.utils.net.ReadHistoryUtil;
import com.xiaomi.mirec.video.CompositeVideoLayout;
import com.xiaomi.mirec.video.VideoPlayerManager;
import com.xiaomi.mirec.video.custom_view.CustomPlayerControllerView;
import com.xiaomi.mirec.video.custom_view.VideoDetailPlayerControlView;
import com.xiaomi.mirec.videoplayer.base.SdkContext;
import com.xiaomi.mirec.videoplayer.core.PlayParam;
import com.xiaomi.mirec.videoplayer.listener.PlayerClickListenerManager;
import com.xiaomi.mirec.videoplayer.listener.PlayerListenerManager;
import com.xiaomi.mirec.videoplayer.listener.SimplePlayerClick;
import com.xiaomi.mirec.videoplayer.listener.SimplePlayerListener;
import com.xiaomi.mirec.view.CoupleVerticalView;
import com.xiaomi.mirec.view.common_recycler_layout.CommonRecyclerLayout;
import com.xiaomi.mirec.view.common_recycler_layout.LoadMoreFooterView;
import com.xiaomi.mirec.view.common_recycler_layout.SlowScrollLinearLayoutManager;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateProvider;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectProvider;

import retrofit2.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Overrides the CheckBackActivity hooks. setContentView reads docId, channelId and firstVideoItem,
 * which getIntentData fills in onPreInflation, so that call has to stay in the pre-inflation hook.
 */
public class VideoDetailActivity extends CheckBackActivity {

    /**
     * Read once, when the class loads, from the application context. visibleEnough adds it to an
     * item's top edge to find where the player starts inside that item.
     */
    private static final int PLAY_VIEW_MARGIN_TOP = ApplicationStatus.getApplicationContext().getResources().
            getDimensionPixelSize(R.dimen.play_view_margin_top);
    /**
     * Duration in milliseconds of the alpha animation that fadeActionBar runs on the back and mute
     * icons.
     */
    public static final int FADE_ANIM_DURATION = 420;

    private String docId;
    private String channelId;
    private String traceId;
    private String eid;
    private boolean toComment = false;
    private EventHandler eventHandler;

    CommonRecyclerLayout commonRecyclerLayout;
    private ViewObjectProvider viewObjectProvider;
    private ActionDelegateProvider actionDelegateProvider;
    private CoupleVerticalView coupleVerticalView;
    /**
     * Set when a video finishes while the top view is attached. onBackPressed uses it to run the
     * deferred auto-advance after dismissing that view, then clears it.
     */
    boolean pendingComplete = false;
    private FrameLayout container;
    private VideoViewObject clickedVo;//暂存点击的vo
    /**
     * 视频播放相关
     */
    boolean showNextTips;
    private NetworkUtil.NetworkInfoChangedListener mNetworkInfoChangedListener;
    private SimplePlayerClick simplePlayerClick;
    private SimplePlayerListener simplePlayerListener;
    private VideoPlayerManager.OnFullScreenChangeListener onFullScreenChangeListener;
    private VolumeUtil.VolumeChangeListener volumeChangeListener;
    private ImageView backIv;
    private ImageView muteIv;

    /**
     * Comes from the intent JSON when it has a video URL; otherwise the detail response supplies
     * it. Once it is set, the adapter holds the top margin item at index 0 and this video at index
     * 1, which notifyItemChanged(1) and autoPlayFirstVideo rely on.
     */
    private VideoItem firstVideoItem;
    private NewsListDotHandler relatedNewsDotHandler;
    /**
     * -1 means no pending auto start. scrollToPositionIfNeeded sets it for auto-advance scrolls,
     * and playFocusVideoIfNeeded compares it with the focused position and resets it after each
     * play, so one auto start is counted at most once.
     */
    private int autoStartPosition = -1;
    private boolean shouldDot = true;
    private boolean shouldDotSession = true;
    /**
     * Adapter size right after the detail response is applied: the margin, the first video, the
     * related items and, on the non-paging path, the footer item.
     */
    private int relatedCount;
    /**
     * Becomes true only after the detail request succeeds. While it is false, the network listener
     * retries getDocInfo whenever the connection returns.
     */
    private boolean docInfoLoaded;

    /**
     * 当前聚焦的vo
     */
    VideoViewObject focusVideoVo;
    /**
     * 渐出actionbar的vo
     */
    VideoViewObject fadeFocusVideoVo;
    /**
     * 当前正在播放的视频信息
     */
    VideoItem currentVideoItem;

    /**
     * From an Activity, the screen opens with the forward slide transition. Any other Context
     * needs FLAG_ACTIVITY_NEW_TASK, because Android refuses to start an activity outside a task
     * without it.
     */
    public static void startActivity(Context context, NewsStartModel newsStartModel) {
        final Intent intent = generateIntent(context,
                newsStartModel.getDocId(),
                newsStartModel.getVideoInfo(),
                newsStartModel.getTraceId(),
                newsStartModel.isShouldDotRelatedNews(),
                newsStartModel.isShouldDotSession(),
                newsStartModel.isCheckBack(),
                newsStartModel.isToComment(),
                newsStartModel.getChannelId());
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.bga_sbl_activity_forward_enter,
                    R.anim.bga_sbl_activity_forward_exit);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The extra keys must match the ones getIntentData reads. checkBack is stored as the string
     * form of the boolean, not as a boolean extra like the other flags.
     */
    private static Intent generateIntent(Context context, String docId, String videoInfo, String traceId,
                                         boolean shouldDot, boolean shouldDotSession,
                                         boolean isCheckBack, boolean toComment, String channelId) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("docId", docId);
        intent.putExtra("traceId", traceId);
        intent.putExtra("videoInfo", videoInfo);
        intent.putExtra("toComment", toComment);
        intent.putExtra("shouldDot", shouldDot);
        intent.putExtra("shouldDotSession", shouldDotSession);
        intent.putExtra("checkBack", String.valueOf(isCheckBack));
        intent.putExtra("channelId", channelId);
        return intent;
    }

    /**
     * Missing boolean extras default to false for toComment and to true for both dot flags. The
     * whole read sits in one try block, so an exception, for example from malformed videoInfo
     * JSON, leaves the remaining fields at their earlier values and the screen still opens.
     */
    private void getIntentData() {
        try {
            docId = getIntent().getStringExtra("docId");
            channelId = getIntent().getStringExtra("channelId");
            toComment = getIntent().getBooleanExtra("toComment", false);
            traceId = getIntent().getStringExtra("traceId");
            shouldDot = getIntent().getBooleanExtra("shouldDot", true);
            shouldDotSession = getIntent().getBooleanExtra("shouldDotSession", true);
            String videoInfoStr = getIntent().getStringExtra("videoInfo");
            if (!TextUtils.isEmpty(videoInfoStr)) {

                firstVideoItem = GsonUtil.fromJson(videoInfoStr, VideoItem.class);

                // A video without a URL cannot be played, so it is dropped. addFirstVideoItem then
                // does nothing, and getDocInfo later takes the document from the response.
                if (firstVideoItem != null && TextUtils.isEmpty(firstVideoItem.getVideoUrl())) {
                    firstVideoItem = null;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreInflation() {
        super.onPreInflation();
        getIntentData();
        // Registers the detail control view's class name with SdkContext. onDestroy registers
        // CustomPlayerControllerView again, so the detail controls apply only while this screen
        // exists.
        SdkContext.getInstance().registerControllerView(VideoDetailPlayerControlView.class.getName());
    }

    @Override
    protected void onPostInflation() {
        super.onPostInflation();
        // The bar height is the status bar height plus 40dp. initCommonRecyclerLayout uses the
        // same height as the scroll top offset, so scrolled-to items stop just below the bar.
        findViewById(R.id.ll_video_detail_action_bar).getLayoutParams().height = getActionBarHeight();
        BarUtils.setStatusBarAlpha(this, 0, true);
        BarUtils.setStatusBarDarkMode(this, false);
        // onNewIntent also calls this, so an intent delivered again to an existing instance is
        // tracked as well.
        clickLockReadDau(getIntent());
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_video_detail);
        container = findViewById(R.id.video_detail_container);
        commonRecyclerLayout = findViewById(R.id.video_detail_recycler_layout);
        // initCommonRecyclerLayout must run after this lookup because it configures this layout.
        commonRecyclerLayout.setPreload(true);
        initCommonRecyclerLayout();
        backIv = findViewById(R.id.iv_video_detail_back);
        muteIv = findViewById(R.id.iv_video_detail_sound);
        backIv.setOnClickListener(v -> onBackPressed());
        muteIv.setOnClickListener(this::toggleMute);
        muteIv.setImageResource(CommonPref.isVideoSilence() ? R.drawable.ic_video_silence : R.drawable.ic_video_sound);

        actionDelegateProvider = new ActionDelegateProvider();
        viewObjectProvider = new ViewObjectProvider();
        // register fills the view-object and action providers before any item is built. getDocInfo
        // only starts an asynchronous request, so addFirstVideoItem still puts the intent's video
        // in the list before the response appends anything.
        register();
        initEventHandler();
        getDocInfo();
        addFirstVideoItem();
        addScrollListener();
        initSimplePlayerListener();
        initCollectVideoListener();
        initNetworkListener();
        // While the player is full screen, swipe-back is disabled so that gestures go to the
        // player.
        onFullScreenChangeListener = fullScreen -> {
            setSwipeBackEnable(!fullScreen);
        };
        // The dot handler exists only when shouldDot is true, which is why onResume and onPause
        // check it for null.
        if (shouldDot) {
            relatedNewsDotHandler = new NewsListDotHandler(commonRecyclerLayout, getName(), false);
        }
        registerVolumeChangeListener();

        VideoPlayerManager.getInstance().registerFullScreenListener(onFullScreenChangeListener);
        PlayerListenerManager.getInstance().register(simplePlayerListener);
        PlayerClickListenerManager.getInstance().register(simplePlayerClick);
    }

    private void registerVolumeChangeListener() {
        // Keeps the preference, the player and the icon in line with the system volume. A tracking
        // event fires only on a real transition: the preference says silent and the volume becomes
        // non-zero, or the preference says not silent and the volume drops to zero.
        volumeChangeListener = (info) -> {

            boolean isSilence = CommonPref.isVideoSilence();
            if (isSilence && info.getVolume() != 0) {
                O2OStatHelper.eventTrack("开关", "打开", "视频详情页声效打开", null);
            }
            if (!isSilence && info.getVolume() == 0) {
                O2OStatHelper.eventTrack("开关", "关闭", "视频详情页声效关闭", null);
            }
            // Only a volume of exactly 0 counts as silence. Any other level, for example 1, turns
            // sound back on.
            boolean silence = info.getVolume() == 0;
            CommonPref.setVideoSilence(silence);
            VideoPlayerManager.getInstance().setVideoSilence(silence);
            muteIv.setImageResource(silence ? R.drawable.ic_video_silence : R.drawable.ic_video_sound);

        };
        VolumeUtil.registerVolumeChangeListener(volumeChangeListener);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        clickLockReadDau(intent);
    }

    private void initCommonRecyclerLayout() {
        // 0x66ffffff is ARGB white at alpha 0x66, about 40% opacity.
        commonRecyclerLayout.getFooterView().setTextColor(0x66ffffff);
        commonRecyclerLayout.getCommonRecyclerView().setLayoutManager(2);
        ((SlowScrollLinearLayoutManager) commonRecyclerLayout.getCommonRecyclerView().getLayoutManager()).setScrollTopOffset(getActionBarHeight());
        // Both the error view and the footer error state retry the detail request. On the paging
        // path, getDocInfo later replaces this footer listener with one that loads recommendations
        // instead.
        commonRecyclerLayout.setErrorViewClickListener(v -> getDocInfo());
        commonRecyclerLayout.setFooterListener(new LoadMoreFooterView.FooterClickListenerAdapter() {
            @Override
            public boolean onErrorClick() {
                getDocInfo();
                return true;
            }
        });
    }

    private void initNetworkListener() {
        mNetworkInfoChangedListener = new NetworkUtil.NetworkInfoChangedListener() {
            @Override
            public void onNetworkInfoChanged(NetworkInfo info) {
                // Reconnecting only retries while the detail request has not yet succeeded and
                // load-more is enabled, which is the state the error handlers leave behind.
                if (!NetworkUtil.isNetAvailable()) {
                    return;
                }
                if (null != commonRecyclerLayout) {
                    if (!docInfoLoaded && commonRecyclerLayout.isEnableLoadMore()) {
                        getDocInfo();
                    }
                }
            }
        };
        NetworkUtil.registerNetworkChangeListener(mNetworkInfoChangedListener);
    }

    /**
     * Removing the pending runnable before posting it again keeps only one fade scheduled and
     * restarts the five-second countdown on every call.
     */
    final void postFade() {
        if (container != null) {
            container.removeCallbacks(fadeRunnable);
            container.postDelayed(fadeRunnable, 5 * 1000L);
        }
    }

    /**
     * Brings the icons back to full opacity and clears the fade on fadeFocusVideoVo. It does not
     * cancel a pending fadeRunnable; callers that need that use removeAndPostFade, which reposts
     * it.
     */
    final void removeFade() {
        fadeActionBar(false);
        if (fadeFocusVideoVo != null) {
            fadeFocusVideoVo.setFade(false);
        }
    }

    /**
     * Called on user interactions: mute, like, share, tapping to play, and controller taps outside
     * full screen. Each one shows the bar and restarts the countdown.
     */
    final void removeAndPostFade() {
        removeFade();
        postFade();
    }

    /**
     * Dims the icons and marks the video that held focus when scrolling last went idle as faded.
     */
    private Runnable fadeRunnable = ()-> {
        fadeActionBar(true);
        if (fadeFocusVideoVo != null) {
            fadeFocusVideoVo.setFade(true);
        }
    };

    /**
     * Animates from 1 to 0.3 when fading and from 0.3 to 1 when restoring. It returns early when
     * both icons already sit at the target, so repeated calls start no animation. An animation
     * always starts at the opposite end value, not at the current alpha.
     */
    private void fadeActionBar(boolean isFade) {
        float start = isFade ? 1 : 0.3f;
        float end = isFade ? 0.3f : 1;
        if (backIv.getAlpha() == end && muteIv.getAlpha() == end) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            backIv.setAlpha(value);
            muteIv.setAlpha(value);
        });
        animator.setDuration(FADE_ANIM_DURATION);
        animator.start();
    }

    /**
     * autoStartPosition is set as soon as the smooth scroll starts, before the scroll ends. The
     * idle callback that follows then finds the focused position equal to it and counts the play
     * as an auto start. Mask clicks pass autoPlay false, which clears it.
     */
    private void scrollToPositionIfNeeded(int position, boolean autoPlay, long delay) {
        commonRecyclerLayout.postDelayed(() -> {
            commonRecyclerLayout.smoothScrollToPosition(position);
            if (autoPlay) {
                autoStartPosition = position;
            } else {
                autoStartPosition = -1;
            }
        }, delay);
    }

    private void addScrollListener() {
        commonRecyclerLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once scrolling settles, the current focus becomes the fade target, is played if
                // it is not already playing, and the fade countdown restarts.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fadeFocusVideoVo = focusVideoVo;
                    playFocusVideoIfNeeded();
                    syncSubscribeInfo();
                    postFade();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView also calls onScrolled with zero deltas after layout changes; those
                // calls must not move focus or release the player.
                if (dx == 0 && dy == 0) {
                    return;
                }
                VideoViewObject newFocusVo = findFocusViewObject();

                // When focus moves, the old item is masked again and the shared player is
                // released. The new focus starts only when scrolling goes idle.
                if (newFocusVo != focusVideoVo) {
                    if (focusVideoVo != null) {
                        focusVideoVo.showMask(true);
                        VideoPlayerManager.getInstance().releaseCurrentPlayer();
                    }
                    focusVideoVo = newFocusVo;
                }
                // While a real scroll is in progress, the bar is restored and the fade target is
                // cleared. The idle callback sets the target again.
                if (fadeFocusVideoVo != null && commonRecyclerLayout.getCommonRecyclerView().getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    removeFade();
                    fadeFocusVideoVo = null;
                }
            }
        });
    }

    private void initSimplePlayerListener() {
        simplePlayerListener = new SimplePlayerListener() {
            @Override
            public void onStart() {
                super.onStart();
                showNextTips = false;
            }

            @Override
            public void onProgress(long now, long duration, int percent, int buffer) {
                if (VideoPlayerManager.getInstance().isFullScreen()) {
                    return;
                }
                // Example: at percent 90 of a playback that is not full screen and not covered by
                // the top view, the toast shows once, and only if the adapter position after the
                // focused one holds a video.
                if (percent >= 90 && !showNextTips && !isTopViewShow()) {
                    showNextTips = true;
                    int pos = commonRecyclerLayout.getAdapter().getViewObjectPosition(focusVideoVo);
                    if (isVideoVoPosition(pos + 1)) {
                        ToastUtils.showCustomLong(R.layout.toast_next_video_tips_layout);
                    }
                }
            }

            @Override
            public void onComplete() {
                // Full screen is left first. The following scroll is then delayed 200 ms; without
                // full screen it runs at once.
                boolean shouldGoBack = VideoPlayerManager.getInstance().isFullScreen();
                if (shouldGoBack) {
                    VideoPlayerManager.getInstance().goBack();
                }
                showNextTips = false;
                // While the top view is attached, advancing is deferred. onBackPressed resumes it
                // after dismissing the view.
                if (isTopViewShow()) {
                    pendingComplete = true;
                    return;
                }
                scrollToNextFocus(shouldGoBack ? 200 : 0);

            }

            @Override
            public void onError() {
                removeFade();
            }
        };
    }

    /**
     * Moves only to the adapter position right after the focused video, and only if that position
     * holds a video view object. A footer or any other item type ends auto-advance.
     */
    final void scrollToNextFocus(long delay) {
        if (focusVideoVo == null) {
            return;
        }
        int pos = commonRecyclerLayout.getAdapter().getViewObjectPosition(focusVideoVo);
        pos += 1;
        if (isVideoVoPosition(pos)) {
            scrollToPositionIfNeeded(pos, true, delay);
        }
    }

    private void initCollectVideoListener() {
        simplePlayerClick = new SimplePlayerClick() {
            @Override
            public void onCollectClick() {
                String currentPlayUrl = VideoPlayerManager.getInstance().getCurrentPlayUrl();
                // Acts only when the current item's URL matches the URL the player is playing, so
                // a collect tap does nothing if the two no longer agree.
                if (!TextUtils.isEmpty(currentVideoItem.getVideoUrl()) && currentVideoItem.getVideoUrl().equals(currentPlayUrl)) {
                    final VideoItem curVideoInfo = currentVideoItem;
                    // The request is built from a converted item whose favourite flag is flipped.
                    // curVideoInfo itself changes only in the success callback, so a failed
                    // request leaves local state as it was and shows a toast.
                    NormalNewsItem newsItem = curVideoInfo.toNormalNewsItem();
                    newsItem.setFavourite(!curVideoInfo.isFavourite());
                    newsItem.setItem_style("inline_video_item");
                    CollectUtil.handleCollectInfo(newsItem, s -> {
                        VideoPlayerManager.getInstance().updateCollect(newsItem.isFavourite(), curVideoInfo.getVideoUrl());
                        if (newsItem.isFavourite()) {
                            SupportCollectDotHelper.getCollectListener().collect(newsItem.getDocId());
                        } else {
                            SupportCollectDotHelper.getCollectListener().unCollect(newsItem.getDocId());
                        }

                        curVideoInfo.setFavourite(newsItem.isFavourite());
                        ViewObject currentViewObject = commonRecyclerLayout.getVoByData(curVideoInfo);
                        commonRecyclerLayout.notifyItemChanged(currentViewObject);
                        // Posts the new favourite and like state on RxBus, keyed by doc id, after
                        // the list row has been refreshed.
                        RxBus.getInstance().send(new VideoItemStatusEvent(curVideoInfo.getDocId(), curVideoInfo.isFavourite(), curVideoInfo.isLiked()));
                    }, e -> {
                        ToastHelper.toast(R.string.collect_fail_tip);
                    });
                }
            }

            @Override
            public void onCopyUrl() {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    // Copies the item's target URL as plain text with an empty label. The success
                    // toast shows even when no clipboard service is returned.
                    cm.setPrimaryClip(ClipData.newPlainText("", currentVideoItem.getTargetUrl()));
                }
                ToastHelper.toast("复制成功");
            }

            @Override
            public void onControllerViewClick() {
                // Controller taps restart the fade timer only outside full screen, where the
                // action bar is visible.
                if (!VideoPlayerManager.getInstance().isFullScreen()) {
                    removeAndPostFade();
                }
            }

            @Override
            public void onChangeScreenClick() {
                if (!VideoPlayerManager.getInstance().isFullScreen()) {
                    removeAndPostFade();
                }
            }
        };
    }

    /**
     * Returns true when either view is missing. Otherwise, with integer division, example: a
     * player height of 600, an item top of -100 and a margin of 30 give 60 + (-70) - 50 = -60,
     * which is below 0, so the item is not visible enough.
     */
    private boolean visibleEnough(VideoViewObject viewObject) {
        View itemView = viewObject.getItemView();
        CompositeVideoLayout videoLayout = viewObject.getVideoLayout();
        if (itemView == null || videoLayout == null) {
            return true;
        }
        int playheight = videoLayout.getHeight();

        int margintop = itemView.getTop() + PLAY_VIEW_MARGIN_TOP;
        if (playheight / 10 + margintop - 50 < 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Walks the visible range from top to bottom and returns the first video view object that
     * passes visibleEnough, or null when none does. Non-video items such as the margin and the
     * footer are skipped.
     */
    final VideoViewObject findFocusViewObject() {
        int first = commonRecyclerLayout.getFirstVisibleItemPosition();
        int last = commonRecyclerLayout.getLastVisibleItemPosition();
        while (first <= last) {
            ViewObject vo = commonRecyclerLayout.getAdapter().getViewObject(first);
            if (vo instanceof VideoViewObject) {
                VideoViewObject videoVo = (VideoViewObject) vo;
                if (visibleEnough(videoVo)) {
                    return videoVo;
                }
            }
            first++;
        }
        return null;
    }

    /**
     * If the focused item's URL is already playing, only the mask is removed, so small scrolls do
     * not restart playback. Otherwise the adapter position is stored on the item and a click is
     * recorded; when the position equals autoStartPosition, the auto-start stat fires and
     * playVideo receives false.
     */
    final void playFocusVideoIfNeeded() {
        if (focusVideoVo != null) {
            focusVideoVo.showMask(false);
            VideoItem videoItem = (VideoItem) focusVideoVo.getData();
            String currentPlayUrl = VideoPlayerManager.getInstance().getCurrentPlayUrl();
            boolean isTheSame = Objects.equals(videoItem.getVideoUrl(), currentPlayUrl);
            if (!isTheSame) {
                int position = commonRecyclerLayout.getAdapter().getViewObjectPosition(focusVideoVo);
                videoItem.setPosition(position);
                clickRelative(videoItem);
                if (position == autoStartPosition) {
                    O2OStatProxy.getInstance().onAutoStart(O2OUtils.toO2OExposureParam(videoItem.toNormalNewsItem(), getName()));
                }
                focusVideoVo.playVideo(position != autoStartPosition);
                ReadHistoryUtil.addReadHistory(videoItem.toNormalNewsItem());
                currentVideoItem = videoItem;
                // Reset after each play so that a later manual scroll onto the same position is
                // not counted as an auto start.
                autoStartPosition = -1;
            }
        }
    }

    /**
     * Used both for auto-advance and for the next-video toast, so only video rows ever count as a
     * next item.
     */
    final boolean isVideoVoPosition(int position) {
        return commonRecyclerLayout.getAdapter().getViewObject(position) instanceof VideoViewObject;
    }

    private int getActionBarHeight() {
        return BarUtils.getStatusBarHeight() + ScreenUtils.dp2px(40);
    }

    /**
     * With a first video already shown, only the footer shows loading. doFinally picks the loading
     * state depending on whether a first video exists at the end.
     */
    @SuppressLint("CheckResult")
    final void getDocInfo() {
        if (firstVideoItem != null) { //如果有值，则只显示底部区域的loading
            commonRecyclerLayout.getFooterView().setStatus(LoadMoreFooterView.FooterStatus.loading);
        }
        // eid and traceId are captured before the data is mapped. traceId keeps the intent's value
        // when one was given. The first element of the data list is used, so an empty list throws
        // inside map and ends in the error handler.
        OpenServiceProxy.getVideoDetail(docId, channelId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(base -> eid = base.getEid())
                .doOnNext(base -> traceId = traceId == null ? base.getTraceid() : traceId)
                .map(ModeBase::getData)
                .map(receiveModels -> receiveModels.get(0))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (firstVideoItem == null) {
                        commonRecyclerLayout.setLoadingState(2);
                    } else {
                        commonRecyclerLayout.setLoadingState(1);
                    }
                }).subscribe(model -> {
            setDotData(model.getDocument());
            // When the intent had no playable video, the response document becomes the first item,
            // is placed at index 1 after the margin, and starts playing.
            if (firstVideoItem == null) {
                firstVideoItem = model.getDocument();
                addFirstVideoItem();
                autoPlayFirstVideo();
            }
            // The author and the requested flag are copied onto the displayed first item, and
            // index 1 is refreshed because that is where the first video sits.
            firstVideoItem.setAuthor(model.getDocument().getAuthor());
            firstVideoItem.setRequested(true);
            commonRecyclerLayout.getAdapter().notifyItemChanged(1);
            // Related models pass through convertToVo, which drops any model without a registered
            // creator.
            commonRecyclerLayout.getAdapter().addAll(convertToVo(new ArrayList<>(model.getRelated())));

            // Paging path: the footer gets 241dp of extra bottom padding and load-more is enabled.
            // The footer listener is replaced, so error taps and load-more both call
            // getRecommendInfo instead of retrying the detail request.
            if (CommonPref.isABVideoDetail() ) {
                // AB开启
                View footerView = commonRecyclerLayout.getFooterView();
                footerView.setPadding(footerView.getPaddingLeft(), footerView.getPaddingTop(), footerView.getPaddingRight(),
                        footerView.getPaddingBottom() + DisplayUtil.dip2px(241));
                commonRecyclerLayout.enableLoadMore();
                commonRecyclerLayout.getFooterView().setStatus(LoadMoreFooterView.FooterStatus.loading);
                commonRecyclerLayout.setOnLoadMoreListener((currentPage, totalItemsCount) -> {
                    getRecommendInfo();
                });
                commonRecyclerLayout.setFooterListener(new LoadMoreFooterView.FooterClickListenerAdapter() {
                    @Override
                    public boolean onErrorClick() {
                        getRecommendInfo();
                        return true;
                    }

                    @Override
                    public boolean onLoadMore() {
                        getRecommendInfo();
                        return true;
                    }
                });
            } else {

                // Non-paging path: a fixed footer view object ends the list, and load-more and the
                // footer are turned off.
                VideoDetailFooterViewObject viewObject = new VideoDetailFooterViewObject(this, new Object(), actionDelegateProvider, viewObjectProvider);
                commonRecyclerLayout.getAdapter().add(viewObject);

                commonRecyclerLayout.disableLoadMore();
                commonRecyclerLayout.getFooterView().setStatus(LoadMoreFooterView.FooterStatus.gone);
            }
            relatedCount = commonRecyclerLayout.getAdapter().getList().size();
            docInfoLoaded = true;
        }, e -> {
            // On failure, load-more and the footer are enabled and the footer shows an error, so a
            // tap retries. Because docInfoLoaded stays false and load-more is on, the network
            // listener also retries on reconnect.
            commonRecyclerLayout.enableLoadMore();
            commonRecyclerLayout.getFooterView().setEnable(true);
            commonRecyclerLayout.getFooterView().setStatus(LoadMoreFooterView.FooterStatus.error);
        });
    }

    @SuppressLint("CheckResult")
    final void getRecommendInfo() {
        RetrofitServiceFactory.getCommonService().requestVideoRecFeed(StringUtil.getParametersForRecommend(), O2OSessionStatProxy.getInstance().getSessionJson())
                .map(this::saveUrl)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(this::checkStatus)
                .map(NewsModeBase::getData)
                .map(videoItems -> videoItems.get(0))
                .map(videoItems -> videoItems.getDocuments())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(videoItems -> {
                    commonRecyclerLayout.getAdapter().addAll(convertToVo(new ArrayList<>(videoItems)));
                    commonRecyclerLayout.getFooterView().setStatus(LoadMoreFooterView.FooterStatus.loading);
                }, e -> {
                    if (e instanceof RequestException && ((RequestException) e).getType() == RequestException.Type.FULL) {
                        commonRecyclerLayout.getFooterView().setStatus(LoadMoreFooterView.FooterStatus.full);
                    } else {
                        commonRecyclerLayout.getFooterView().setStatus(LoadMoreFooterView.FooterStatus.error);
                    }
                });
    }

    /**
     * Strips the session_actions and parameters query keys from the request URL before storing it
     * on the body. A null body becomes an IOException carrying the HTTP code, which the subscriber
     * treats as an ordinary error, not as FULL.
     */
    private NewsModeBase<List<VideoItems>> saveUrl(Response<NewsModeBase<List<VideoItems>>> response) throws IOException {
        final String requestUrl = response.raw().request().url().toString();
        Uri delSessionUri = UriUtil.removeQueryByKey(Uri.parse(requestUrl), "session_actions");
        String url = UriUtil.removeQueryByKey(Uri.parse(delSessionUri.toString()), "parameters").toString();

        NewsModeBase<List<VideoItems>> data = response.body();
        if (data == null) {
            throw new IOException("HTTP " + response.code());
        }
        data.setUrl(url);
        return data;
    }

    private void checkStatus(NewsModeBase<List<VideoItems>> newsModel) {
        // Example: returnCode 200 and status 1 pass this check. Any other pair throws a STATUS
        // error, which the footer shows as error.
        if (newsModel.getReturnCode() != 200 || newsModel.getStatus() != 1) {
            throw new RequestException(RequestException.Type.STATUS, "request status error. returnCode=" + newsModel.getReturnCode() + ", status=" + newsModel.getStatus());
        }
        // Example: returnCode 200, status 1 and count 0 throw FULL, and the footer shows the full
        // state, so paging stops.
        if (newsModel.getCount() == 0) {
            throw new RequestException(RequestException.Type.FULL, "request data empty.");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dot scheduling follows the resume and pause lifecycle and is disposed on pause.
        if (relatedNewsDotHandler != null) {
            relatedNewsDotHandler.scheduleDot();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (relatedNewsDotHandler != null) {
            relatedNewsDotHandler.disposeDot();
        }

    }

    /**
     * setList in addTopMarginView replaces the whole adapter list, so the margin ends up at index
     * 0 and the first video at index 1, whatever the list held before.
     */
    private void addFirstVideoItem() {
        if (firstVideoItem == null) {
            return;
        }
        addTopMarginView();
        VideoViewObject vo = (VideoViewObject) VideoVoCreator.createViewObject(firstVideoItem, this, actionDelegateProvider, viewObjectProvider);
        commonRecyclerLayout.getAdapter().add(vo);
    }

    private void addTopMarginView() {
        // The margin is the status bar height plus 46dp, 6dp taller than the action bar height, so
        // the first video starts below the bar.
        ViewObject viewObject = VideoTopMarginVoCreator.createViewObject(BarUtils.getStatusBarHeight() + ScreenUtils.dp2px(46), this, actionDelegateProvider, viewObjectProvider);
        List<ViewObject> list = new ArrayList<>();
        list.add(viewObject);
        commonRecyclerLayout.getAdapter().setList(list);
    }

    /**
     * Flips the stored silence flag and applies it to the player and the icon. A later system
     * volume change is handled by the volume listener, which overwrites this flag.
     */
    private void toggleMute(View v) {
        removeAndPostFade();
        boolean isMuted = CommonPref.isVideoSilence();
        VideoPlayerManager.getInstance().setVideoSilence(!isMuted);
        CommonPref.setVideoSilence(!isMuted);
        muteIv.setImageResource(!isMuted ? R.drawable.ic_video_silence : R.drawable.ic_video_sound);
        O2OStatHelper.eventTrack("开关", !isMuted ? "关闭" : "打开", !isMuted ? "视频详情页声效关闭" : "视频详情页声效打开", null);

    }

    final boolean isTopViewShow() {
        // The top view counts as shown only while it is attached to a parent.
        return coupleVerticalView != null && coupleVerticalView.getParent() != null;
    }

    final void syncSubscribeInfo() {
    }

    /**
     * Both handlers are released in onDestroy through disposableAllEvent.
     */
    private void initEventHandler() {
        eventHandler = new EventHandler();
        eventHandler.registerEvent((SyncCommentCountEvent event) -> {
            if (clickedVo != null) {
                VideoItem cv = (VideoItem) clickedVo.getData();
                if (cv.getDocId().equals(event.getDocId())) {
                    event.getCommentCount();
                }
            }
        }, 3);
        eventHandler.registerEvent(event -> {
            if (clickedVo != null) {
                VideoItem cv = (VideoItem) clickedVo.getData();
            }
        }, 8);
    }

    @Override
    public View getInterceptView() {
        // The focused video's layout, or null when no video has focus.
        return focusVideoVo != null ? focusVideoVo.getVideoLayout() : null;
    }

    @Override
    public void onBackPressed() {
        if (VideoPlayerManager.getInstance().canGoBack()) {
            VideoPlayerManager.getInstance().goBack();
        } else if (isTopViewShow()) {
            coupleVerticalView.dismiss();
            if (pendingComplete) {
                scrollToNextFocus(300);
                pendingComplete = false;
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The detail response also calls this when the intent carried no playable video. Both
        // paths return early while firstVideoItem is null.
        autoPlayFirstVideo();
    }

    private void autoPlayFirstVideo() {
        // The last play parameters are captured before the 100 ms delay. When their URL matches
        // the first video, playback continues with them; otherwise a fresh play starts. The focus,
        // fade target and current item are then set as a scroll would set them.
        final PlayParam param = VideoPlayerManager.getInstance().getLastPlayParam();
        if (firstVideoItem != null) {
            container.postDelayed(() -> {
                ViewObject firstViewObject = commonRecyclerLayout.getAdapter().getViewObject(1);
                if (firstViewObject instanceof VideoViewObject) {
                    if (isResumePlay(param)) {
                        //沿用上次的播放参数继续播放
                        ((VideoViewObject) firstViewObject).playVideo(param);
                    } else {
                        ((VideoViewObject) firstViewObject).playVideo(true);
                    }
                    ((VideoViewObject) firstViewObject).showMask(false);
                    focusVideoVo = (VideoViewObject) firstViewObject;
                    fadeFocusVideoVo = focusVideoVo;
                    currentVideoItem = firstVideoItem;
                    ReadHistoryUtil.addReadHistory(firstVideoItem.toNormalNewsItem());
                    postFade();
                }
                // Runs even when index 1 does not hold a video, so the loading state always ends.
                commonRecyclerLayout.setLoadingState(1);
            }, 100);
        }
    }

    private boolean isResumePlay(PlayParam param) {
        // Requires a non-null param. Objects.equals also treats two null URLs as the same video.
        return param != null && Objects.equals(firstVideoItem.getVideoUrl(), param.getVideoUrl());
    }

    /**
     * Models for which the provider returns null are skipped, so the result can be shorter than
     * the input.
     */
    private List<ViewObject> convertToVo(List<Object> datas) {
        List<ViewObject> list = new ArrayList<>();
        for (Object model : datas) {
            ViewObject newsViewObject = viewObjectProvider.Model2ViewObject(model, this, actionDelegateProvider);
            if (newsViewObject != null) {
                list.add(newsViewObject);
            }
        }
        return list;
    }

    private void register() {
        // VideoItem models become video rows, and Integer models become top margin rows; the
        // Integer is the margin height passed in addTopMarginView.
        viewObjectProvider.registerViewObjectCreator(VideoItem.class, VideoVoCreator::createViewObject);
        viewObjectProvider.registerViewObjectCreator(Integer.class, VideoTopMarginVoCreator::createViewObject);
        actionDelegateProvider.registerActionDelegate(R.id.vo_action_id_like_video, VideoItem.class, (context, pos, videoItem, viewObject) -> {
            handleLikeFeedback(context, pos, videoItem, viewObject);
        });
        actionDelegateProvider.registerActionDelegate(R.id.vo_action_share_to_wx, VideoItem.class, (context, pos, videoItem, viewObject) -> {
            shareToWx(context, pos, videoItem, viewObject);
        });
        actionDelegateProvider.registerActionDelegate(R.id.vo_action_share_to_moments, VideoItem.class, (context, pos, videoItem, viewObject) -> {
            shareToMoments(context, pos, videoItem, viewObject);
        });

        // Tapping a video's mask scrolls it into focus without marking an auto start, so the play
        // that follows is not counted as one.
        actionDelegateProvider.registerActionDelegate(R.id.vo_action_video_detail_mask, VideoItem.class, (context, pos, videoItem, viewObject) -> {
            scrollToPositionIfNeeded(commonRecyclerLayout.getAdapter().getViewObjectPosition(viewObject), false, 0);
        });

        actionDelegateProvider.registerActionDelegate(R.id.vo_action_composite_click_play, VideoItem.class, (context, pos, videoItem, viewObject) -> {
            removeAndPostFade();
        });
    }

    @SuppressLint("CheckResult")
    private void handleLikeFeedback(Context context, int pos, VideoItem item, ViewObject viewObject) {
        removeAndPostFade();
        RecommendServiceProxy.sendLikeFeedBack(item.isLiked(), item.getDocId(), "video")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        s -> {
                            if (item.isLiked()) {
                                VibratorUtil.vibrate();
                            }
                            RxBus.getInstance().send(new VideoItemStatusEvent(item.getDocId(), item.isFavourite(), item.isLiked()));
                            new SyncLikeCountEvent(item.getDocId(), item.getLikeCount(), item.isLiked()).sendSelf();
                        },
                        e -> {
                            ((VideoViewObject) viewObject).toggleLike(false, context.getString(R.string.news_feedback_like));
                            ToastHelper.toast(R.string.network_disconnect_hint);
                            e.printStackTrace();
                        }
                );
        O2OStatHelper.eventTrack(R.string.category_like, R.string.action_click,
                item.isLiked() ? R.string.name_like_content : R.string.name_cancel_like_content,
                "{\"docid\":\"" + item.getDocId() + "\"}");
    }

    /**
     * Shares the title, URL and thumbnail labelled as video, with the icon-trigger stat extension,
     * then records the share by doc id.
     */
    private void shareToWx(Context context, int pos, VideoItem item, ViewObject viewObject) {
        removeAndPostFade();
        ShareUtils.shareToWx(item.getTitle(), item.getUrl(), item.getThumbUrl(), "视频", getStatExt(item));
        O2OStatProxy.getInstance().onShare(item.getDocId());
    }

    /**
     * Same flow as shareToWx, using the moments share target.
     */
    private void shareToMoments(Context context, int pos, VideoItem item, ViewObject viewObject) {
        removeAndPostFade();
        ShareUtils.shareToMoments(item.getTitle(), item.getUrl(), item.getThumbUrl(), "视频", getStatExt(item));
        O2OStatProxy.getInstance().onShare(item.getDocId());
    }

    /**
     * The properties are added through JsonObject, so quotes in the title stay valid JSON.
     */
    private JsonObject getStatExt(VideoItem item) {
        JsonObject ext = new JsonObject();
        ext.addProperty("trigger", "icon");
        ext.addProperty("docId", item.getDocId());
        ext.addProperty("title", item.getTitle());
        return ext;
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending fade first so fadeRunnable cannot touch views after destruction. The
        // lines that follow undo each registration made in setContentView and onPreInflation and
        // release the shared player.
        container.removeCallbacks(fadeRunnable);
        eventHandler.disposableAllEvent();
        VideoPlayerManager.getInstance().unregisterFullScreenListener(onFullScreenChangeListener);
        // Puts the default controller view back, undoing the swap made in onPreInflation.
        SdkContext.getInstance().registerControllerView(CustomPlayerControllerView.class.getName());
        PlayerClickListenerManager.getInstance().unRegister(simplePlayerClick);
        VolumeUtil.unregisterVolumeChangeListener(volumeChangeListener);
        PlayerListenerManager.getInstance().unRegister(simplePlayerListener);
        VideoPlayerManager.getInstance().releaseCurrentPlayer();
        NetworkUtil.unregisterNetworkChangeListener(mNetworkInfoChangedListener);
        super.onDestroy();
    }

    public boolean shouldDot() {
        return shouldDot;
    }

    public boolean shouldDotSession() {
        return shouldDotSession;
    }

    @Override
    String getActivityName() {
        return "视频详情页";
    }

    private void clickRelative(VideoItem model) {
        // Records click and exposure only when the launcher allowed dotting.
        if (shouldDot) {
            O2OStatProxy.getInstance().onClickAndExpose(O2OUtils.toO2OExposureParam(model.toNormalNewsItem(), getName()), false);
        }
    }

    public void setDotData(VideoItem model) {
        // Only for push, deeplink or search launches. The eid and traceId captured by doOnNext are
        // copied onto the model before onDataLoaded, and they are set before this subscriber runs.
        if (isPushOrDeeplinkOrSearch()) {
            model.setEid(eid);
            model.setTraceid(traceId);
            onDataLoaded(model.toNormalNewsItem());
        }
    }

    private void clickLockReadDau(Intent intent) {
        // Only intents carrying the o2o_click_lock_dau flag are tracked. The title extra goes into
        // the event's extension JSON.
        if (intent != null && intent.getBooleanExtra("o2o_click_lock_dau", false)) {
            String title = intent.getStringExtra("title");
            // 通过json对象拼装，避免标题中的引号破坏json
            JsonObject ext = new JsonObject();
            ext.addProperty("title", title);
            O2OStatHelper.eventTrack(R.string.category_lock_read, R.string.action_click, R.string.name_dau, ext.toString());
        }
    }

}
