/*
 * Fragment that shows one news channel as a list backed by an InfoStreamPresenter. onCreate reads
 * the channel code, name and refresh flags from the arguments and registers news-event handlers;
 * the presenter that loads data, builds rows and routes row actions is only created in
 * onCreateView. Row clicks open the matching detail screen and remember the clicked row in
 * mClickedVO, so later like-sync and report events can update or remove that same row. Visibility
 * hints and the resume/pause calls together decide when the presenter and exposure dotting run.
 * Scroll-idle and load-more callbacks preload the images of rows below the screen.
 */
package com.xiaomi.mirec.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xiaomi.mirec.PackageChangeInfo;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.activity.AtlasActivity;
import com.xiaomi.mirec.activity.NewsDetailActivity;
import com.xiaomi.mirec.activity.VideoDetailActivity;
import com.xiaomi.mirec.callback.NewsFeedsUISDK;
import com.xiaomi.mirec.db.dbhelper.NormalNewsItemDbHelper;
import com.xiaomi.mirec.download.AppDownloadProxy;
import com.xiaomi.mirec.download.DownloadResult;
import com.xiaomi.mirec.info_stream.DebugDataSource;
import com.xiaomi.mirec.info_stream.InfoStreamContract;
import com.xiaomi.mirec.info_stream.InfoStreamPresenter;
import com.xiaomi.mirec.info_stream.InfoStreamViewDefaultImpl;
import com.xiaomi.mirec.info_stream.NewsDateSource;
import com.xiaomi.mirec.info_stream.data_source.InfoStreamDataSource;
import com.xiaomi.mirec.info_stream.refresh_strategy.PullToReplaceAndLoadMoreStrategy;
import com.xiaomi.mirec.list_componets.ad_view.AdClickHelper;
import com.xiaomi.mirec.list_componets.ad_view.AdViewObject;
import com.xiaomi.mirec.list_componets.news_view.NewsViewObject;
import com.xiaomi.mirec.list_componets.news_view.NewsVoCreator;
import com.xiaomi.mirec.manager.RecommendRefreshPopupManager;
import com.xiaomi.mirec.model.MenuModelInterface;
import com.xiaomi.mirec.model.NewsStartModel;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.net.RecommendServiceProxy;
import com.xiaomi.mirec.rxbus.RxBus;
import com.xiaomi.mirec.rxbus.event.BaseNewsEvent;
import com.xiaomi.mirec.rxbus.event.SyncLikeCountEvent;
import com.xiaomi.mirec.rxbus.handler.EventHandler;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.statis.ADStatHelper;
import com.xiaomi.mirec.statis.O2OSessionStatProxy;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.statis.O2OStatProxy;
import com.xiaomi.mirec.statistics.NewsListDotHandler;
import com.xiaomi.mirec.statistics.O2OUtils;
import com.xiaomi.mirec.utils.GsonUtil;
import com.xiaomi.mirec.utils.NetPreviewUtils;
import com.xiaomi.mirec.utils.ToastHelper;
import com.xiaomi.mirec.utils.VibratorUtil;
import com.xiaomi.mirec.video.VideoPlayerManager;
import com.xiaomi.mirec.view.common_recycler_layout.CommonRecyclerLayout;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.dialog.news_feedback.NewsFeedbackDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("CheckResult")
public class ChannelFragment extends Fragment {
    public static final String KEY_IS_PULL_REFRESH_ENABLED = "isPullRefreshEnabled";

    public static final String KEY_IS_LOAD_MORE_ENABLED = "isLoadMoreEnabled";

    public static final String KEY_CHANNEL_CODE = "channel_code";
    public static final String KEY_CHANNEL_NAME = "channel_name";

    private EventHandler eventHandler;

    /**
     * Defaults used only when the arguments lack these keys; onCreateView applies them to the
     * presenter.
     */
    private boolean isPullRefreshEnabled = true;
    private boolean isLoadMoreEnabled = true;

    InfoStreamPresenter presenter;
    CommonRecyclerLayout commonRecyclerLayout;

    private boolean isVisibleToUser = false;
    private NewsListDotHandler newsListDotHandler;
    private String channelName;
    String channelCode;

    /**
     * Passed to the data source, the row creator and the cache-table suffix, so all three use the
     * same tab value.
     */
    String fromTab = "首页";

    /**
     * Preload watermarks: the furthest last-visible position seen and the list size already
     * preloaded. Both are read and written only inside the synchronized preload methods.
     */
    private int lastVisibleItemPosition =0;
    private int lastPreLoadPosition = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The arguments bundle is required here; every key is read without a null check on the
        // bundle.
        isPullRefreshEnabled = args.getBoolean(KEY_IS_PULL_REFRESH_ENABLED, true);
        isLoadMoreEnabled = args.getBoolean(KEY_IS_LOAD_MORE_ENABLED, true);
        channelCode = args.getString(KEY_CHANNEL_CODE);
        channelName = args.getString(KEY_CHANNEL_NAME);

        // Registered in onCreate and disposed in onDestroy, so event subscriptions outlive a
        // recreated view.
        initNewsEventHandler();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        commonRecyclerLayout = new CommonRecyclerLayout(inflater.getContext());
        // The dot handler is created before the presenter because the load-complete listener below
        // schedules dotting through it.
        newsListDotHandler = new NewsListDotHandler(commonRecyclerLayout, channelName, true);
        String title = getArguments().getString(KEY_CHANNEL_NAME);
        presenter = createPresenter(new InfoStreamViewDefaultImpl(this, commonRecyclerLayout, title));
        // On each finished load, exposure dotting is scheduled only while the page is the visible
        // one. The preload watermark then moves to the new list end.
        presenter.setOnLoadCompleteListener(() -> {
            // onLoadComplete
            if (getUserVisibleHint()) {
                newsListDotHandler.scheduleDot();
            }
            setPreloadIndexToLast();
        });
        // init must come after createPresenter, and the pull and load-more toggles below must come
        // after init, because they all go through presenter.
        presenter.init(false);
        presenter.enableProLoad();
        // Vibrates when the pull is released past its threshold, except during a refresh that is
        // already running.
        commonRecyclerLayout.setOnReleaseStateChangeListener(released -> {
            if (released && !isRefreshing()) {
                VibratorUtil.vibrate();
            }
        });
        setPullToRefreshEnable(isPullRefreshEnabled);
        setLoadMoreEnable(isLoadMoreEnabled);
        commonRecyclerLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Preloading waits for the list to settle, so a fling triggers one pass rather
                // than one per scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    preloadImageIfNeeded();
                }
            }
        });

        // When the SDK supplies a float-view callback, its view is stacked above the list in a
        // vertical LinearLayout, and that wrapper becomes the fragment's root view.
        if (NewsFeedsUISDK.getInstance().getFloatViewCallback() != null) {
            View floatView = NewsFeedsUISDK.getInstance().getFloatViewCallback().getFloatView(inflater.getContext());
            LinearLayout linearLayout = new LinearLayout(inflater.getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(floatView);
            linearLayout.addView(commonRecyclerLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return linearLayout;
        } else {
            return commonRecyclerLayout;
        }
    }

    /**
     * 注册新闻事件
     */
    private void initNewsEventHandler() {
        eventHandler = new EventHandler();
        // Each registered lambda receives events of its declared parameter type; the numeric
        // argument is passed to EventHandler unchanged.
        eventHandler.registerEvent(
                (BaseNewsEvent event) -> handleReportEvent(event),
                0);
        eventHandler.registerEvent(
                (SyncLikeCountEvent event) -> syncLikeCount(event),
                7);
    }

    /**
     * Builds a NewsDateSource for this tab and channel, wrapped in a DebugDataSource when network
     * preview is on. The presenter uses the pull-to-replace strategy and adds row creators, action
     * handling, pause signalling and preloading on load-more.
     */
    public InfoStreamPresenter createPresenter(InfoStreamContract.View view) {
        InfoStreamDataSource infoStreamDataSource = new NewsDateSource(this.fromTab, this.channelCode);
        if (NetPreviewUtils.isNetPreview()) {
            infoStreamDataSource = new DebugDataSource(infoStreamDataSource);
        }
        return new InfoStreamPresenter(view, infoStreamDataSource, new PullToReplaceAndLoadMoreStrategy()) {
            @SuppressLint("CheckResult")
            @Override
            public void init(boolean skipRequest) {
                // Always passes false to super, whatever skipRequest was.
                super.init(false);
                setRefreshInterval(CommonPref.getRefreshDuration());
                // register some view
                registerViewObjectCreator(NormalNewsItem.class, (data, context, onActionListener, actionItemList) -> {
                    //create an VO for channelList
                    ViewObject vo = NewsVoCreator.createForChannelList(data, context, onActionListener, actionItemList, fromTab);

                    return vo;
                });

                // register event listener
                registerActionDelegate(R.id.vo_action_id_dislike_news, NormalNewsItem.class, (context, index, data, originVO) -> {
                    handleDislikeNews(context, index, data, originVO);
                });
                registerActionDelegate(R.id.vo_action_id_click, NormalNewsItem.class, (context, index, data, originVO) -> {
                    openNormalNewsDetail(originVO, data, false);
                });
                NewsFeedsUISDK.getInstance().isDebug();
                // Ad actions are registered on the list adapter through the presenter's delegate
                // provider, so ad rows are handled apart from the two delegates above.
                AdClickHelper.registerAdActions(commonRecyclerLayout.getAdapter(), getActionDelegateProvider());
            }

            private void showBottomSheetAction(Context context, int index, NormalNewsItem data, ViewObject originVO) {
                showBottomSheet( data);
            }

            @Override
            public void onPause() {
                super.onPause();
                // Only the channel whose code equals the channel_rec string resource posts a
                // ChangePageEvent on the RxBus when the presenter pauses.
                if(getResources().getString(R.string.channel_rec).equals(channelCode)){
                    RxBus.getInstance().send(new RecommendRefreshPopupManager.ChangePageEvent(16,channelCode));
                }
            }


            @Override
            public void onLoadMoreFinished() {
                // Each finished load-more gets a preload pass for the rows it appended below the
                // screen.
                preloadImageIfNeeded();
            }
        };
    }

    /**
     * Ads go to the ad detail page and return at once, so they skip click dotting and never become
     * mClickedVO. Videos get the whole item serialized to JSON, atlases open at index 0, and every
     * other item opens the news detail page.
     */
    final void openNormalNewsDetail(ViewObject viewObject, NormalNewsItem newsItem, boolean scrollToComment) {
        if (newsItem.isAdData()) {
            AdClickHelper.openAdDetail((AdViewObject) viewObject, getActivity(), false);
            return;
        }
        if (newsItem.isVideoItemType()) {
            NewsStartModel newsStartModel = new NewsStartModel();
            newsStartModel.setDocId(newsItem.getDocId());
            newsStartModel.setTraceId(newsItem.getTraceid());
            newsStartModel.setVideoInfo(GsonUtil.toJson(newsItem));
            newsStartModel.setToComment(scrollToComment);
            newsStartModel.setChannelId(newsItem.getChannel());
            VideoDetailActivity.startActivity(getActivity(), newsStartModel);
        } else if (newsItem.isAtlasItemType()) {
            AtlasActivity.startActivity(getActivity(), newsItem.getDocId(), 0);
        } else {
            NewsStartModel newsStartModel = new NewsStartModel();
            newsStartModel.setDocId(newsItem.getDocId());
            newsStartModel.setPageType(newsItem.getDetailPageType());
            newsStartModel.setUrl(newsItem.getUrl());
            newsStartModel.setTraceId(newsItem.getTraceid());
            newsStartModel.setChannelId(newsItem.getChannel());
            NewsDetailActivity.startActivity(getActivity(), newsStartModel);
        }
        // Only non-ad opens reach here. Remembering the row lets syncLikeCount and
        // handleReportEvent act on it when events come back from the detail screen.
        dotClick(newsItem);
        mClickedVO = viewObject;
        if (viewObject instanceof NewsViewObject) {
            // Marks the title as read after 500 ms, scheduled on the scheduler that AndroidSchedulers.mainThread()
            // returns.
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                ((NewsViewObject) viewObject).setTitleTextColor(true);
            }, 500, TimeUnit.MILLISECONDS);
        }
    }

    final void showBottomSheet(NormalNewsItem newsItem) {
        // Debug panel that prints the item's classification, tags, ranking-queue fields and ids
        // into one text view; the second view closes the sheet.
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_debug_layout, null);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvCannel = view.findViewById(R.id.tv_cannel);
        StringBuffer sb = new StringBuffer();
        sb.append("一级分类: ").append(newsItem.getCategory()).append("\n");
        sb.append("二级分类: ").append(newsItem.getSubCategory()).append("\n");
        // getTags and getRank_ext are dereferenced directly, so the item must carry both.
        sb.append("关键词: ").append(newsItem.getTags().toString()).append("\n");
        sb.append("召回方式: ").append(newsItem.getRank_ext().getRank_queue()).append("\n");
        sb.append("召回队列: ").append(newsItem.getRank_ext().getCandidate_key()).append("\n");
        sb.append("eid: ").append(newsItem.getEid()).append("\n");
        sb.append("stock_id: ").append(newsItem.getDocId()).append("\n");
        sb.append("traceid: ").append(newsItem.getTraceid()).append("\n");
        tvContent.setText(sb.toString());

        tvCannel.setOnClickListener(v -> mBottomSheetDialog.dismiss());
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
    }

    final void handleDislikeNews(Context context, int index, Object data, ViewObject originVO) {
        // Any data other than NormalNewsItem is ignored.
        if (!(data instanceof NormalNewsItem)) {
            return;
        }
        NormalNewsItem newsItem = (NormalNewsItem) data;
        // Ads are removed at once, with no feedback dialog: the download listener is unregistered
        // first, then the row is removed, the dislike is recorded and a toast is shown.
        if (newsItem.isAdData()) {
            ((AdViewObject) originVO).unRegisterDownloadListener();
            commonRecyclerLayout.getAdapter().remove(originVO);
            ADStatHelper.adDislike(newsItem.getEx());
            ToastHelper.toast(getString(R.string.text_remove_ad_tip));
            return;
        }

        // For news items, the dialog is filled from the item's category, tags, report reasons and
        // source, and a chosen reason removes the row.
        NewsFeedbackDialog dialog = new NewsFeedbackDialog(getActivity());
        dialog.setStatName(getStatName(newsItem.getAction_item_type()));
        dialog.setSubcategory(newsItem.getSubCategory());
        dialog.setCategory(newsItem.getCategory());
        dialog.setTagList(newsItem.getTags());
        dialog.setFixedList(newsItem.getReport_reason());
        dialog.setSource(newsItem.getSource());
        dialog.show();
        // The listener is attached after show(); both callbacks only fire once the user picks a
        // reason.
        dialog.setOnReasonSelected(new NewsFeedbackDialog.OnReasonSelected() {
            @Override
            public void onReasonSelected(String params) {
                // The row is destroyed and removed from the presenter before any network call, so
                // it disappears even if the feedback request fails.
                originVO.destroy();
                presenter.remove(originVO);
                ToastHelper.toast(R.string.toast_share_dialog_reduce_recommend);
                // The cached copy is deleted off the main thread, on the scheduler from
                // io.reactivex.schedulers.Schedulers.io(), so the item does not come back from the cache.
                io.reactivex.schedulers.Schedulers.io().scheduleDirect(() -> NormalNewsItemDbHelper.deleteItemByDocid(newsItem.getDocId(), NormalNewsItemDbHelper.getChannelSuffixByTab(fromTab)));
                // The dislike is sent on the io scheduler. Success is ignored, and only a failure
                // shows a toast, on the main thread.
                RecommendServiceProxy.sendDisLikeFeedBack(newsItem.getDocId(), params)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<String>) s -> {
                        }, (Consumer<Throwable>) e -> {
                            ToastHelper.toast(R.string.news_feedback_net_error);
                        });
            }

            @Override
            public void onReasonSelectedForDot(String adId, String reason) {
                // The dislike is recorded in both the session stats and the O2O stats with the
                // same doc id, ad id and reason.
                O2OSessionStatProxy.getInstance().onDislike(newsItem.getTraceid(), newsItem.getDocId(), adId, reason);
                O2OStatProxy.getInstance().onDislike(newsItem.getDocId(), adId, reason);
            }
        });
    }

    /**
     * Last non-ad row opened through openNormalNewsDetail. It stays null until the first such
     * click and is replaced on each later one.
     */
    private ViewObject mClickedVO;


    private void syncLikeCount(SyncLikeCountEvent event) {
        if (isNewsEventInValid(event)) {
            return;
        }
        // Updates the item in place without notifying the adapter; the change appears when
        // onResume rebinds the list.
        if (mClickedVO.getData() instanceof NormalNewsItem) {
            NormalNewsItem newsItem = (NormalNewsItem) mClickedVO.getData();
            newsItem.setLikeCount(event.getLikeCount());
            newsItem.setLiked(event.isSelfLike());
        }
    }

    /**
     * 删除屏蔽项
     */
    private void handleReportEvent(BaseNewsEvent event) {
        if (isNewsEventInValid(event)) {
            return;
        }
        // Removes the last opened row once a report event for its doc id arrives.
        presenter.remove(mClickedVO);
    }

    private boolean isNewsEventInValid(BaseNewsEvent event) {
        // True when nothing has been opened yet or the event's doc id differs. For example, after
        // opening doc "a", an event for "b" is ignored and one for "a" passes. The row's data is
        // cast to MenuModelInterface.
        return mClickedVO == null || !((MenuModelInterface) mClickedVO.getData()).getDocId().equals(event.getDocId());
    }

    /**
     * 下载安装APK
     */
    private void downloadApp(Context context, int index, NormalNewsItem data, ViewObject originVO) {
        if (originVO instanceof AdViewObject){
            AdClickHelper.downloadApp((AdViewObject) originVO);
        }
    }

    private String getStatName(String action) {
        // Checked in order, so an action containing both "news" and "video" maps to the news
        // label. An action with none of the three words gets "".
        if(action.contains("news")){
            return getString(R.string.news);
        }else if(action.contains("video")){
            return getString(R.string.video);
        }else if(action.contains("atlas")){
            return getString(R.string.atlas);
        }else {
            return  "";
        }
    }

    /**
     * 下拉刷新
     */
    public boolean goRefresh(boolean force) {
        // Returns false while no presenter exists yet. Otherwise it vibrates only when no refresh
        // is running, scrolls to the top and returns the presenter's refresh result.
        if (presenter != null) {
            if (!presenter.isRefreshing()) {
                VibratorUtil.vibrate();
            }
            commonRecyclerLayout.scrollToPositionWithOffset(0, 0);
            return this.presenter.refresh(force);
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;
        // Dotting and the presenter start only when the page is both visible and resumed. Any
        // other combination releases the current video player, stops dotting and pauses the
        // presenter.
        if (this.isVisibleToUser && isResumed()) {
            newsListDotHandler.scheduleDot();
            presenter.onResume();
        } else {
            VideoPlayerManager.getInstance().releaseCurrentPlayer();
            // The null checks cover calls made before onCreateView has created the dot handler and
            // the presenter.
            if (newsListDotHandler != null) {
                newsListDotHandler.disposeDot();
            }
            if (presenter != null) {
                presenter.onPause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed but hidden page keeps its presenter paused; setUserVisibleHint resumes it
        // later.
        if (isVisibleToUser) {
            presenter.onResume();
        }
        // Rebinds every row, so in-place changes made while away, such as like counts from
        // syncLikeCount, show up.
        commonRecyclerLayout.getAdapter().notifyDataSetChanged();
    }

    /**
     * A sticky event on the main thread: a package change posted while this fragment is stopped
     * arrives on its next register in onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PackageChangeInfo packageChangeInfo) {
        List<ViewObject> mList = commonRecyclerLayout.getList();
        if (mList != null) {
            // Looks for the first ad row whose package name matches, forces its download result
            // code to 4, pushes the result into the row's download view and refreshes only that
            // row.
            for (ViewObject viewObject : mList) {
                if (viewObject.getData() instanceof NormalNewsItem) {
                    NormalNewsItem newsItem = (NormalNewsItem) viewObject.getData();
                    if (newsItem.isAdData() && viewObject instanceof AdViewObject) {
                        if (!TextUtils.isEmpty(newsItem.getData().getPackageName()) && newsItem.getData().getPackageName().equals(packageChangeInfo.packageName)) {
                            AdViewObject adViewObject = (AdViewObject) viewObject;
                            DownloadResult downloadResult = AppDownloadProxy.getInstance().getDownloadResult(packageChangeInfo.packageName);
                            downloadResult.code = 4;
                            adViewObject.getAppDownloadViewHolder().setDownloadInfo(downloadResult.code, downloadResult.progress, downloadResult.msg, downloadResult.filePath);
                            commonRecyclerLayout.notifyItemChanged(viewObject);
                            break;
                        }
                    }
                }
            }
        }
        // The sticky event is cleared even when no row matched, so it is not delivered again on
        // the next register.
        EventBus.getDefault().removeStickyEvent(PackageChangeInfo.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus registration is paired with onStart and onStop, so package events only reach a
        // started fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // The presenter is torn down with the view before super runs.
        presenter.unInit();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with initNewsEventHandler in onCreate.
        eventHandler.disposableAllEvent();
        super.onDestroy();
    }

    public void setStatus(int status){
    }

    public void setPullToRefreshEnable(boolean enable) {
        if (enable) {
            presenter.enablePullRefresh();
        } else {
            presenter.disablePullRefresh();
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        if (enable) {
            presenter.enableLoadMore();
        } else {
            presenter.disableLoadMore();
        }
    }

    public boolean isRefreshing() {
        // Reports false before a presenter exists.
        return presenter != null ? presenter.isRefreshing() : false;
    }

    protected void dotClick(NormalNewsItem newsItemType) {
        // Sends the current session JSON and then one click-and-expose record for the item, tagged
        // with this channel's name.
        String json = O2OSessionStatProxy.getInstance().getSessionJson();
        O2OStatHelper.session(json);
        O2OStatProxy.getInstance().onClickAndExpose(O2OUtils.toO2OExposureParam(newsItemType, channelName), true);
    }

    /**
     * Preloads images of rows past the screen once per list growth. Example: the watermarks are 5
     * and 10, the last visible row is now 8 and the list holds 20; start is max(9, 10) = 10, items
     * 10..19 are fetched into Glide's data disk cache, and the preload mark becomes 20. A new pass
     * waits until the user scrolls further and the list grows past 20.
     */
    final synchronized void preloadImageIfNeeded() {
        try {
            int lastVisible = commonRecyclerLayout.getLastVisibleItemPosition();
            int listSize = commonRecyclerLayout.getList().size();
            // Returns with no work unless the user has scrolled further than before and the list
            // holds rows not yet preloaded.
            if(lastVisible <= lastVisibleItemPosition || lastPreLoadPosition >= listSize){
                return;
            }
            lastVisibleItemPosition = lastVisible;
            // Skips both the rows on screen and the rows a previous pass already covered.
            int start = Math.max(lastVisibleItemPosition + 1, lastPreLoadPosition);
            for (int i = start; i < listSize; i++) {
                Object ob = commonRecyclerLayout.getList().get(i).getData();
                if (ob instanceof NormalNewsItem) {
                    List<String> imageUrls = ((NormalNewsItem) ob).getImages();
                    for (String url : imageUrls) {
                        ((RequestBuilder) Glide.with(getActivity())
                                .downloadOnly()
                                .load(url)
                                .diskCacheStrategy(DiskCacheStrategy.DATA))
                                .preload();
                    }
                }
            }
            // Any exception ends the pass silently; the watermarks keep whatever values they had
            // reached.
            lastPreLoadPosition = listSize;
        } catch (Exception e){
        }
    }

    private synchronized void setPreloadIndexToLast(){
        try {
            // Called on load complete: the whole current list is marked as preloaded, so the next
            // scroll pass only runs once the list grows again.
            lastPreLoadPosition = commonRecyclerLayout.getList().size();
        } catch (Exception e){
        }
    }
}
