/*
 * Shows one article's detail page: a layout holding a web view for the article body, with a
 * recycler list of feedback, ad and related-news items below it. The launch intent supplies the
 * doc id, page type and url, and onPostInflation loads an initial page. getDocInfo then fetches
 * the document, ads and related items. On the main thread it stores the document, loads the page
 * if nothing was loaded yet, and appends list items through createOtherVos. ViewObjectProvider
 * maps models to list items, and ActionDelegateProvider routes item actions back to handlers here;
 * register fills both before any item is built. Lifecycle callbacks drive stats and the saved read
 * position, and exposures are reported when scrolling stops.
 */
package com.xiaomi.mirec.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.xiaomi.mirec.MenuContract;
import com.xiaomi.mirec.MenuDataProxy;
import com.xiaomi.mirec.PackageChangeInfo;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.callback.NewsFeedsUISDK;
import com.xiaomi.mirec.download.AppDownloadProxy;
import com.xiaomi.mirec.download.DownloadResult;
import com.xiaomi.mirec.list_componets.ad_view.AdClickHelper;
import com.xiaomi.mirec.list_componets.ad_view.AdViewObject;
import com.xiaomi.mirec.list_componets.news_feedback_view.NewsFeedbackViewObject;
import com.xiaomi.mirec.list_componets.news_feedback_view.NewsFeedbackVoCreator;
import com.xiaomi.mirec.list_componets.news_tags_view.NewsTagViewObject;
import com.xiaomi.mirec.list_componets.news_tags_view.NewsTagVoCreator;
import com.xiaomi.mirec.list_componets.news_view.NewsVoCreator;
import com.xiaomi.mirec.list_componets.related_news_view.SmallAdsVoCreator;
import com.xiaomi.mirec.list_componets.related_news_view.SmallRightImageVoCreator;
import com.xiaomi.mirec.list_componets.related_news_view.SmallThreeImagesBottomVoCreator;
import com.xiaomi.mirec.list_componets.releated_title_view.RelatedTitleVoCreator;
import com.xiaomi.mirec.model.DocumentModel;
import com.xiaomi.mirec.model.MenuModelInterface;
import com.xiaomi.mirec.model.ModeBase;
import com.xiaomi.mirec.model.NewsDetailModel;
import com.xiaomi.mirec.model.NewsFeedBackModel;
import com.xiaomi.mirec.model.NewsStartModel;
import com.xiaomi.mirec.model.NewsTagModel;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.net.OpenServiceProxy;
import com.xiaomi.mirec.net.RecommendServiceProxy;
import com.xiaomi.mirec.rxbus.event.BaseNewsEvent;
import com.xiaomi.mirec.rxbus.event.SyncLikeCountEvent;
import com.xiaomi.mirec.rxbus.handler.EventHandler;
import com.xiaomi.mirec.statis.ADStatHelper;
import com.xiaomi.mirec.statis.O2OSessionStatProxy;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.statis.O2OStatProxy;
import com.xiaomi.mirec.statis.model.O2OExposureParam;
import com.xiaomi.mirec.statistics.O2OUtils;
import com.xiaomi.mirec.utils.BarUtils;
import com.xiaomi.mirec.utils.GsonUtil;
import com.xiaomi.mirec.utils.NewsReadPosUtil;
import com.xiaomi.mirec.utils.ShareUtils;
import com.xiaomi.mirec.utils.TextSizeHandler;
import com.xiaomi.mirec.utils.ToastHelper;
import com.xiaomi.mirec.utils.VibratorUtil;
import com.xiaomi.mirec.utils.net.ReadHistoryUtil;
import com.xiaomi.mirec.view.ActionBarView;
import com.xiaomi.mirec.view.ShareDialogView;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateProvider;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectProvider;
import com.xiaomi.mirec.view.dialog.news_feedback.NewsFeedbackDialog;
import com.xiaomi.mirec.view.news_detail.NewsDetailLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 资讯详情页
 */
public class NewsDetailActivity extends CheckBackActivity {

    /**
     * Local template page for PAGE_TYPE_MI documents; the document JSON is injected into it
     * afterwards through setDocument.
     */
    private static final String NATIVE_URL = "file:///android_asset/detail1/article.html";

    /**
     * Compared against the intent extra and DocumentModel.getDetailPageType(): PAGE_TYPE_MI
     * renders with the local template, and the other two values load the document's own url.
     */
    private static final int PAGE_TYPE_NULL = 0;
    private static final int PAGE_TYPE_MI = 1;
    private static final int PAGE_TYPE_OTHER = 2;

    private ActionBarView actionBarView;

    private ActionDelegateProvider actionDelegateProvider;
    private ViewObjectProvider viewObjectProvider;

    NewsDetailLayout newsDetailLayout;
    /**
     * Guards the tag-exposure event in getDot so it is sent at most once per activity instance.
     */
    private boolean exposed = false;

    private NewsFeedbackViewObject newsFeedbackViewObject;
    private EventHandler eventHandler;

    private String eid;
    String traceId;

    /**
     * Read from the intent with a default of true; when false, getDot, the start/pause/complete
     * stats and click exposures are all skipped.
     */
    boolean shouldDot;
    private boolean shouldDotSession;
    String docId;
    DocumentModel mDocumentModel;
    /**
     * Set after the first dislike reason, so the BaseNewsEvent is posted once even if reasons are
     * picked several times.
     */
    boolean hasSendDislikeMessage = false;

    private List<NormalNewsItem> relatedNewsItemList;
    private List<NormalNewsItem> adList;

    /**
     * Set by recoverToLastReadPos so the restore runs once per pass; onResume clears it so the
     * position is restored again after returning.
     */
    private boolean hasRecoverToLastReadPos = false;

    private int detailPageType = PAGE_TYPE_NULL;
    /**
     * Url from the intent, loaded in onPostInflation for non-template page types before the
     * document arrives.
     */
    private String intentUrl = "";
    /**
     * Holds the ad items built in getNewsAds so onDestroy can unregister their download listeners.
     */
    private List<ViewObject> adVoList = null;
    /**
     * Tells getRelatedNewsVoList whether ads were added; the related-news title item is added only
     * when they were not.
     */
    private boolean hasAddedAd = false;
    private boolean hasAddedRelatedNews = false;
    /**
     * Set by the render callback's onPageFinished; recoverToLastReadPos does nothing until it is
     * true.
     */
    boolean pageFinished = false;
    /**
     * Screen bounds of the detail layout, filled on first use in getParentRect and then returned
     * for every later exposure check.
     */
    private Rect parentRect;
    private Disposable readDisposable;
    /**
     * Lets createOtherVos run its body once, although both the fetch result and the render
     * callback call it.
     */
    private boolean hasShowOtherVos = false;
    /**
     * Lets loadUrl load only the first url it is given; every later call is ignored.
     */
    private boolean isFirstTimeEnter = true;
    /**
     * When non-empty, the start, pause and complete stats are reported against this id with the
     * session flag false, instead of against docId.
     */
    private String topicDocId;
    private String channelId;

    /**
     * Builds the intent from the start model. Android requires FLAG_ACTIVITY_NEW_TASK to start an
     * activity from a context that is not an Activity, so the flag is added only in that case.
     */
    public static void startActivity(Context context, NewsStartModel startModel) {
        Intent intent = generateIntent(context, startModel.getDocId(), startModel.getPageType(), startModel.getUrl(),
                startModel.getTraceId(), startModel.isShouldDotRelatedNews(), startModel.isShouldDotSession(),
                startModel.isCheckBack(), startModel.isToComment(), startModel.getTopicDotId(), startModel.getChannelId());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Packs the launch values as extras under the keys getIntentData reads back. checkBack is
     * stored as a string, and neither checkBack nor toComment is read in this class.
     */
    private static Intent generateIntent(Context context, String docId, int pageType, String url, String traceId,
                                         boolean shouldDotRelatedNews, boolean shouldDotSession, boolean isCheckBack,
                                         boolean isToComment, String topicDotId, String channelId) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("docId", docId);
        intent.putExtra("traceId", traceId);
        intent.putExtra("shouldDot", shouldDotRelatedNews);
        intent.putExtra("shouldDotSession", shouldDotSession);
        intent.putExtra("pageType", pageType);
        intent.putExtra("url", url);
        intent.putExtra("checkBack", String.valueOf(isCheckBack));
        intent.putExtra("toComment", isToComment);
        intent.putExtra("topicDotId", topicDotId);
        intent.putExtra("channelId", channelId);
        return intent;
    }

    /**
     * Copies the extras into fields: missing booleans default to true and a missing page type to
     * PAGE_TYPE_NULL. Any exception is printed, and fields not yet assigned keep their initial
     * values.
     */
    public void getIntentData() {
        try {
            docId = getIntent().getStringExtra("docId");
            traceId = getIntent().getStringExtra("traceId");
            detailPageType = getIntent().getIntExtra("pageType", PAGE_TYPE_NULL);
            shouldDot = getIntent().getBooleanExtra("shouldDot", true);
            shouldDotSession = getIntent().getBooleanExtra("shouldDotSession", true);
            intentUrl = getIntent().getStringExtra("url");
            topicDocId = getIntent().getStringExtra("topicDotId");
            channelId = getIntent().getStringExtra("channelId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreInflation() {
        super.onPreInflation();
        // Reads the extras here so the fields are already set when onPostInflation uses them.
        getIntentData();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_news_detail);
        actionBarView = findViewById(R.id.toolbar);
        // The menu dialog can be opened only when the SDK allows the share icon.
        if (NewsFeedsUISDK.getInstance().isShowShareIcon()) {
            actionBarView.setMenuClickListener((v) -> {
                showMenuDialog();
            });
        }
        actionBarView.setRightIconClickListener(null);
        newsDetailLayout = findViewById(R.id.news_detail_layout);
        newsDetailLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        actionDelegateProvider = new ActionDelegateProvider();
        viewObjectProvider = new ViewObjectProvider();
        // register fills both providers; this must happen before any list item is created from a
        // model.
        initEventHandle();
        register();
    }

    @Override
    protected void onPostInflation() {
        super.onPostInflation();
        BarUtils.setStatusBarColor(this, Color.WHITE, 0);
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.layout));
        BarUtils.setStatusBarDarkMode(this, true);
        newsDetailLayout.setErrorViewClickListener((v) -> refreshPage());
        newsDetailLayout.addOnScrollListener(scrollListener);
        // Starts in loading state 0; getDocInfo later moves it to 1 on success or 2 on failure.
        newsDetailLayout.setLoadingState(0);
        // Loads a page before the fetch returns: the intent url for plain pages if one was given,
        // or the local template for template pages. Because loadUrl acts only once, the later call
        // in getDocInfo then does nothing.
        if (detailPageType == PAGE_TYPE_OTHER || detailPageType == PAGE_TYPE_NULL) {
            if (!TextUtils.isEmpty(intentUrl)) {
                loadUrl(intentUrl);
            }
        } else if (detailPageType == PAGE_TYPE_MI) {
            loadUrl(NATIVE_URL);
        }
        getDocInfo();
        // Every scroll change of the layout reruns the exposure check, in addition to the
        // recycler's idle callback.
        newsDetailLayout.setScrollChangedListener((scrollY) -> getDot());
        // renderDone appends list items if the document has already arrived. It hides the loading
        // view only when no saved position exists; with a saved position the view stays up until
        // recoverToLastReadPos has scrolled.
        newsDetailLayout.setRenderDoneInterface(new NewsDetailLayout.RenderDoneInterface() {
            @Override
            public void renderDone() {
                createOtherVos();
                if (NewsReadPosUtil.getPos(docId) == null) {
                    newsDetailLayout.hideLoadingView();
                }
            }

            @Override
            public void onPageFinished() {
                pageFinished = true;
                recoverToLastReadPos();
            }
        });
        // Reports a stat when the launch intent carries the lock-read flag; onNewIntent does the
        // same for later intents.
        clickLockReadDau(getIntent());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // While another window such as a dialog holds focus, the list ignores touches.
        newsDetailLayout.getCommonRecyclerView().setTouchable(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        clickLockReadDau(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dotStartIfNeeded();
        // The flag is cleared only after rendering has finished, so the saved position is restored
        // again each time the page comes back.
        if (newsDetailLayout.isPageFinished()) { //渲染完成才recover
            hasRecoverToLastReadPos = false;
            recoverToLastReadPos();
        }
        // Rebinds every list item on return.
        newsDetailLayout.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        // Exceptions from the superclass onPause are swallowed so that the stats and the position
        // save below still run.
        try {
            super.onPause();
        } catch (Exception e) {
            //ignore
        }
        // Mirrors dotStartIfNeeded: the topic id with session false when present, otherwise docId
        // with shouldDotSession.
        if (shouldDot) {
            if (!TextUtils.isEmpty(topicDocId)) {
                O2OStatProxy.getInstance().onPause(topicDocId, false);
            } else {
                O2OStatProxy.getInstance().onPause(docId, shouldDotSession);
            }
        }
        if (readDisposable != null) {
            readDisposable.dispose();
            readDisposable = null;
        }
        // The position is saved only after rendering has finished, so a half-loaded page does not
        // overwrite an earlier saved position.
        if (newsDetailLayout.isPageFinished()) {//渲染完成才记录
            recordReadPosition();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs in this order: read-percent and complete stats, layout teardown, event disposal,
        // then sync events that carry the document's final favourite and like state. The cast in
        // the loop holds because adVoList is filled only with AdViewObjects.
        dotReadPercent();
        if (shouldDot) {
            if (!TextUtils.isEmpty(topicDocId)) {
                O2OStatProxy.getInstance().onComplete(topicDocId, false);
            } else {
                O2OStatProxy.getInstance().onComplete(docId, true);
            }
        }
        newsDetailLayout.onDestroy();
        eventHandler.disposableAllEvent();
        sendEventOnDestroy();
        if (adVoList != null && !adVoList.isEmpty()) {
            for (ViewObject vo : adVoList) {
                ((AdViewObject) vo).unRegisterDownloadListener();
            }
        }
    }

    @Override
    public void dotStartIfNeeded() {
        if (shouldDot) {
            if (!TextUtils.isEmpty(topicDocId)) {
                O2OStatProxy.getInstance().onStart(topicDocId, false, false);
            } else {
                O2OStatProxy.getInstance().onStart(docId, shouldDotSession,false);
            }
        }
    }

    /**
     * Broadcasts the document's favourite flag and its like count and state; does nothing if the
     * document never loaded.
     */
    private void sendEventOnDestroy() {
        if (mDocumentModel == null) {
            return;
        }
        EventHandler.sendFavouriteEvent(mDocumentModel.getDocId(), mDocumentModel.isFavourite());
        new SyncLikeCountEvent(mDocumentModel.getDocId(), mDocumentModel.getLikeCount(), mDocumentModel.isLiked()).sendSelf();
    }

    /**
     * Without a document it shows a toast and returns. If the SDK has a share callback, the share
     * is handed to it; otherwise the built-in share dialog opens. The share stat and the
     * menu-click event are sent in both cases.
     */
    private void showMenuDialog() {
        if (mDocumentModel == null) {
            ToastHelper.toast("文章未加载完成");
            return;
        }
        if (NewsFeedsUISDK.getInstance().getShareCallback() != null) {
            NewsFeedsUISDK.share(this, 0, mDocumentModel);
        } else {
            ShareDialogView shareDialogView = new ShareDialogView(this);
            shareDialogView.setMenuData(new MenuDataProxy(mDocumentModel, 0), MenuContract.Page.NEWS, true, "图文");
            shareDialogView.setShareDialogViewCallback(getShareDialogViewCallback());
            shareDialogView.show();
        }
        O2OStatProxy.getInstance().onShare(docId);
        O2OStatHelper.eventTrack("菜单", "点击", "菜单点击", null);
    }

    @SuppressLint("CheckResult")
    private void getDocInfo() {
        // The response's eid and trace id are captured on the io thread, and a trace id from the
        // intent takes priority. Only the first element of the data list is used, so an empty list
        // throws inside map and ends in the error branch. That branch recycles the layout and sets
        // loading state 2. Related items and ads are stored before the document is handled, so
        // createOtherVos can use them.
        OpenServiceProxy.getNewsDetail(docId, channelId)
                .subscribeOn(Schedulers.io())
                .doOnNext((Consumer<ModeBase<List<NewsDetailModel>>>) (res) -> {
                    this.eid = res.getEid();
                    this.traceId = traceId == null ? res.getTraceid() : traceId;
                })
                .map((Function<ModeBase<List<NewsDetailModel>>, List<NewsDetailModel>>) ModeBase::getData)
                .map((Function<List<NewsDetailModel>, NewsDetailModel>) (newsDetailModels -> newsDetailModels.get(0)))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Consumer<NewsDetailModel>) (newsDetailModel -> relatedNewsItemList = newsDetailModel.getRelated()))
                .doOnNext((Consumer<NewsDetailModel>) (newsDetailModel -> adList = newsDetailModel.getAds()))
                .map((Function<NewsDetailModel, DocumentModel>) NewsDetailModel::getDocument)
                .subscribe((Consumer<DocumentModel>) (doc) -> {
                    // The channel and the dot data are set before the document is published to the
                    // field that other methods check for null.
                    doc.setChannel(channelId);
                    setDotData(doc);
                    mDocumentModel = doc;
                    newsDetailLayout.setNormalView();
                    // Template pages load the local html and receive the document as JSON; other
                    // types load the document's url. Either load is skipped if loadUrl already
                    // ran.
                    detailPageType = doc.getDetailPageType();
                    if (detailPageType == PAGE_TYPE_MI) { //本地模板渲染的内容
                        loadUrl(NATIVE_URL);
                        newsDetailLayout.setDocument(GsonUtil.toJson(doc));
                    } else if (detailPageType == PAGE_TYPE_NULL || detailPageType == PAGE_TYPE_OTHER) { //其他内容
                        loadUrl(doc.getUrl());
                    }
                    // Appends the list items now if rendering has not already done it, then
                    // records the document in the read history.
                    createOtherVos();
                    ReadHistoryUtil.addReadHistory(doc.toNormalNewsItem());
                    newsDetailLayout.setLoadingState(1);
                }, (Consumer<Throwable>) e -> {
                    e.printStackTrace();
                    newsDetailLayout.recycle();
                    newsDetailLayout.setLoadingState(2);
                });
    }

    /**
     * Type 0 saves the web view's scroll offset. Type 1 saves the first visible list position and
     * that item's top in pixels, or 0 if its view is not attached. recoverToLastReadPos reads the
     * same two types.
     */
    private void recordReadPosition() {
        NewsReadPosUtil.Pos pos = new NewsReadPosUtil.Pos();
        if (newsDetailLayout.isWebViewShow()) {
            pos.setType(0);
            pos.setOffset(newsDetailLayout.getWebViewPosition());
        } else {
            pos.setType(1);
            int firstPosition = newsDetailLayout.getFirstVisibleItemPosition();
            pos.setPosition(firstPosition);
            View firstVisibleItem = newsDetailLayout.getCommonRecyclerView().findViewByPosition(firstPosition);
            pos.setOffset(firstVisibleItem != null ? firstVisibleItem.getTop() : 0);
        }
        NewsReadPosUtil.putPos(docId, pos);
    }

    /**
     * Needs the loaded document, and the flag is set first so the three builders run once. The
     * order matters: getNewsAds sets hasAddedAd, which getRelatedNewsVoList checks.
     */
    final void createOtherVos() {
        if (!hasShowOtherVos && mDocumentModel != null) {
            hasShowOtherVos = true;
            getFeedbackViewObject();
            getNewsAds();
            getRelatedNewsVoList();
        }
    }

    /**
     * Only the first url is loaded; that call also switches to the normal view and to loading
     * state 1.
     */
    private void loadUrl(String url) {
        if (isFirstTimeEnter) {
            isFirstTimeEnter = false;
            newsDetailLayout.setNormalView();
            newsDetailLayout.loadUrl(url);
            newsDetailLayout.setLoadingState(1);
        }
    }

    /**
     * Builds a tag item from the document's tags with an empty clicked value and appends it;
     * nothing in this class calls it.
     */
    private void addNewsTagsViewObject() {
        if (mDocumentModel == null) {
            return;
        }
        NewsTagModel newsTagModel = new NewsTagModel();
        newsTagModel.setTagList(mDocumentModel.getTags());
        newsTagModel.setClicked("");
        NewsTagViewObject newsTagViewObject =
                NewsTagVoCreator.createViewObject(newsTagModel, this, actionDelegateProvider, viewObjectProvider);
        newsDetailLayout.getAdapter().add(newsTagViewObject);
    }

    /**
     * The feedback item, built from the like count, liked state and docId, is added only when the
     * SDK shows both the share icon and the feedback view.
     */
    private void getFeedbackViewObject() {
        if (mDocumentModel == null) {
            return;
        }
        if (!NewsFeedsUISDK.getInstance().isShowShareIcon() || !NewsFeedsUISDK.getInstance().isShowFeedBackView()) {
            return;
        }
        this.newsFeedbackViewObject = NewsFeedbackVoCreator.createViewObject(
                new NewsFeedBackModel(mDocumentModel.getLikeCount(),
                        mDocumentModel.isLiked(), docId), this, actionDelegateProvider, viewObjectProvider);

        newsDetailLayout.getAdapter().add(newsFeedbackViewObject);
    }

    /**
     * Builds one ad item per ad and skips any the creator returns null for. Dividers follow the
     * index in adList: with 3 ads, the first shows its top divider, and the third shows its bottom
     * divider and hides its line. If every ad is skipped, an empty list is still added and
     * hasAddedAd becomes true.
     */
    private void getNewsAds() {
        if (adList == null || adList.isEmpty()) {
            return;
        }
        adVoList = new ArrayList<>();
        AdViewObject adViewObject;
        int size = adList.size();
        for (int i = 0; i < size; i++) {
            adViewObject = SmallAdsVoCreator.createAdVo(adList.get(i), this,
                    actionDelegateProvider, viewObjectProvider);
            if (adViewObject == null) {
                continue;
            }
            if (i == 0) {
                adViewObject.setTopDividerVisibility(View.VISIBLE);
            }
            if (i == size - 1) {
                adViewObject.setBottomDividerVisibility(View.VISIBLE);
                adViewObject.setDividerLineVisibility(View.INVISIBLE);
            }
            adVoList.add(adViewObject);
        }

        newsDetailLayout.getAdapter().addAll(adVoList);
        hasAddedAd = true;
    }

    /**
     * Prepends a Pair, which the provider turns into the related-news title item, only when no ads
     * were added. Positions are numbered from 1, so three related items get 1, 2 and 3. The list
     * is appended only when its first item is not already in the adapter.
     */
    private void getRelatedNewsVoList() {
        if (relatedNewsItemList == null || relatedNewsItemList.size() == 0) {
            return;
        }

        List<Object> dataList = new ArrayList<>();
        if (!hasAddedAd) {
            dataList.add(new Pair<>("", false));
        }
        int i = 0;
        for (NormalNewsItem normalNewsItem : relatedNewsItemList) {
            normalNewsItem.setPosition(++i);
        }
        dataList.addAll(relatedNewsItemList);
        List<ViewObject> relatedNewsVoList = convertToVo(dataList);
        if (newsDetailLayout.getAdapter().getList().indexOf(relatedNewsVoList.get(0)) == -1) {
            newsDetailLayout.getAdapter().addAll(relatedNewsVoList);
            hasAddedRelatedNews = true;
        }
    }

    /**
     * Because the event is sticky, a package change posted while the page is stopped is delivered
     * when onStart registers again. The handler updates the first ad item whose package name
     * matches, sets the download code to 4 and refreshes that row. It then removes the sticky
     * event so the same event is not delivered a second time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PackageChangeInfo info) {
        List<ViewObject> vos = newsDetailLayout.getAdapter().getList();
        if (vos != null) {
            for (ViewObject vo : vos) {
                if (vo.getData() instanceof NormalNewsItem) {
                    NormalNewsItem normalNewsItem = (NormalNewsItem) vo.getData();
                    if (normalNewsItem.isAdData() && vo instanceof AdViewObject
                            && !TextUtils.isEmpty(normalNewsItem.getData().getPackageName()) &&
                            normalNewsItem.getData().getPackageName().equals(info.packageName)) {
                        DownloadResult downloadResult = AppDownloadProxy.getInstance().getDownloadResult(info.packageName);
                        downloadResult.code = 4;
                        ((AdViewObject) vo).getAppDownloadViewHolder().setDownloadInfo(downloadResult.code, downloadResult.progress, downloadResult.msg, downloadResult.filePath);
                        newsDetailLayout.getAdapter().notifyItemChanged(newsDetailLayout.getAdapter().getList().indexOf(vo));
                        break;
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(PackageChangeInfo.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so package events arrive only while the page
        // is started, and sticky ones on return.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Models the provider cannot map come back as null and are dropped, so the result can be
     * shorter than the input or empty.
     */
    private List<ViewObject> convertToVo(List<?> dataList) {
        ViewObject viewObject;
        List<ViewObject> voList = new ArrayList<>();
        for (Object data : dataList) {
            viewObject =
                    viewObjectProvider.Model2ViewObject(data, this, actionDelegateProvider);
            if (viewObject != null) {
                voList.add(viewObject);
            }
        }
        return voList;
    }

    /**
     * Opens the same dialog as the menu, but with the share row hidden and the dialog switched to
     * its other view; nothing in this class calls it.
     */
    private void showFontAdjustDialog() {
        if (mDocumentModel == null) {
            ToastHelper.toast("文章未加载完成");
            return;
        }
        ShareDialogView shareDialogView = new ShareDialogView(this);
        shareDialogView.setMenuData(new MenuDataProxy(mDocumentModel, 0), MenuContract.Page.NEWS, true, "图文");
        shareDialogView.hideShareView();
        shareDialogView.switchView();
        shareDialogView.setShareDialogViewCallback(getShareDialogViewCallback());
        shareDialogView.show();
        O2OStatHelper.eventTrack("设置", "点击", "字号调整", "{\"source\":\"顶bar\"}");
    }

    /**
     * The like and collect callbacks do nothing here. Share sends the share stat, and a font
     * change looks up the text size by the chosen mode index.
     */
    private ShareDialogView.ShareDialogViewCallback getShareDialogViewCallback() {
        return new ShareDialogView.ShareDialogViewCallback() {
            @Override
            public void onLike(boolean isLike) {

            }

            @Override
            public void onCollect(boolean isCollect) {

            }

            @Override
            public void onShare(int shareType, String cancelStyle) {
                O2OStatProxy.getInstance().onShare(docId);
            }

            @Override
            public void onFontSizeChanged(int mode) {
                newsDetailLayout.setFontSize(TextSizeHandler.mTextSize[mode]);
            }
        };
    }

    private void initEventHandle() {
        eventHandler = new EventHandler();
    }

    /**
     * Item style strings pick the creator for a NormalNewsItem, and both video styles share one
     * creator. Pair maps to the title item and NewsFeedBackModel to the feedback item. Action ids
     * are routed to the handlers; the download action calls openAdDetail with true, while the
     * plain click passes false.
     */
    private void register() {
        viewObjectProvider.registerViewObjectCreator(NormalNewsItem.class, NormalNewsItem::getItem_style,
                "3", SmallThreeImagesBottomVoCreator::createViewObject);
        viewObjectProvider.registerViewObjectCreator(NormalNewsItem.class, NormalNewsItem::getItem_style,
                "1", SmallRightImageVoCreator::createViewObject);
        viewObjectProvider.registerViewObjectCreator(NormalNewsItem.class, NormalNewsItem::getItem_style,
                "ad", SmallAdsVoCreator::createViewObject);
        viewObjectProvider.registerViewObjectCreator(NormalNewsItem.class, NormalNewsItem::getItem_style,
                "short_video_item", NewsVoCreator::createSmallVideoNewsViewObject);
        viewObjectProvider.registerViewObjectCreator(NormalNewsItem.class, NormalNewsItem::getItem_style,
                "inline_video_item", NewsVoCreator::createSmallVideoNewsViewObject);
        viewObjectProvider.registerViewObjectCreator(Pair.class, RelatedTitleVoCreator::createViewObject);
        viewObjectProvider.registerViewObjectCreator(NewsFeedBackModel.class, NewsFeedbackVoCreator::createViewObject);

        actionDelegateProvider.registerActionDelegate(R.id.vo_action_id_like_news, NewsFeedBackModel.class,
                this::handleLikeFeedback);
        actionDelegateProvider.registerActionDelegate(R.id.vo_action_id_dislike_news, NewsFeedBackModel.class,
                this::handleDisLikeFeedback);
        actionDelegateProvider.registerActionDelegate(R.id.vo_action_share_to_wx, NewsFeedBackModel.class,
                this::handleShareToWx);
        actionDelegateProvider
                .registerActionDelegate(R.id.vo_action_share_to_moments, NewsFeedBackModel.class,
                        this::handleShareToMoments);
        actionDelegateProvider
                .registerActionDelegate(R.id.vo_action_id_click,
                        NormalNewsItem.class, this::openNormalNewsItem);
        actionDelegateProvider
                .registerActionDelegate(R.id.vo_action_news_tag_click,
                        NewsTagModel.class, this::handleClickNewsTag);
        actionDelegateProvider
                .registerActionDelegate(R.id.vo_action_download_app,
                        NormalNewsItem.class, (context, pos, data, vo) -> downloadApp(vo));
    }

    /**
     * Ads open their detail page through AdClickHelper. Video items open VideoDetailActivity;
     * other items open a new instance of this activity with the same channel and shouldDot, but
     * with session stats off. For non-ads, a click-and-expose stat follows when shouldDot is set.
     */
    public void openNormalNewsItem(Context context, int pos, NormalNewsItem data, ViewObject<?> vo) {
        if (data.isAdData()) {
            AdClickHelper.openAdDetail((AdViewObject) vo, this, false);
        } else {
            if (data.isVideoItemType()) {
                NewsStartModel videoNewsStartModel = new NewsStartModel();
                videoNewsStartModel.setDocId(data.getDocId());
                videoNewsStartModel.setCheckBack(false);
                videoNewsStartModel.setChannelId(channelId);
                VideoDetailActivity.startActivity(this, videoNewsStartModel);
            } else {
                NewsStartModel newsStartModel = new NewsStartModel();
                newsStartModel.setDocId(data.getDocId());
                newsStartModel.setTraceId(data.getTraceid());
                newsStartModel.setChannelId(channelId);
                newsStartModel.setShouldDotRelatedNews(shouldDot);
                newsStartModel.setShouldDotSession(false);
                NewsDetailActivity.startActivity(context, newsStartModel);
            }
            if (shouldDot) {
                O2OStatProxy.getInstance().onClickAndExpose(O2OUtils.toO2OExposureParam(data, getName()), false);
            }
        }
    }

    private void handleClickNewsTag(Context context, int position, NewsTagModel model,
                                    ViewObject<?> viewObject) {
        // Starts a search for the tag that the model stores as clicked.
        SearchActivity.startActivity(this, model.getClicked());
        O2OStatHelper.eventTrack("标签", "点击", getActivityName(), null);
    }

    /**
     * The model already carries the new state, which is copied to the document before the request
     * is sent. On success, liking vibrates, and a session stat is sent when a trace id exists. On
     * failure the state is rolled back: a liked model with count 11 becomes unliked with 10, and
     * an unliked one with 10 becomes liked with 11. The item is then replaced by one built from
     * that state. The click event is sent at once, before the result arrives.
     */
    @SuppressLint("CheckResult")
    private void handleLikeFeedback(Context context, int position, NewsFeedBackModel model,
                                    ViewObject<?> viewObject) {
        mDocumentModel.setLikeCount(model.getLikeCount());
        mDocumentModel.setLiked(model.isSelfLike());


        RecommendServiceProxy.sendLikeFeedBack(!model.isSelfLike(), docId, "news")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) result -> {
                            if (model.isSelfLike()) {
                                VibratorUtil.vibrate();
                            }
                            if (shouldDot && !TextUtils.isEmpty(traceId)) {
                                O2OSessionStatProxy.getInstance()
                                        .onLike(traceId, docId, model.isSelfLike() ? 1 : 0);
                            }
                        }, (Consumer<Throwable>) (e) -> {
                            ToastHelper.toast(R.string.network_disconnect_hint);
                            e.printStackTrace();
                            NewsFeedBackModel newsFeedBackModel;
                            if (model.isSelfLike()) {
                                newsFeedBackModel = new NewsFeedBackModel(model.getLikeCount() - 1, !model.isSelfLike(),
                                        docId);
                            } else {
                                newsFeedBackModel = new NewsFeedBackModel(model.getLikeCount() + 1, !model.isSelfLike(),
                                        docId);
                            }
                            mDocumentModel.setLikeCount(newsFeedBackModel.getLikeCount());
                            mDocumentModel.setLiked(newsFeedBackModel.isSelfLike());
                            viewObject.replaceBy(viewObjectProvider.Model2ViewObject(newsFeedBackModel, context,
                                    actionDelegateProvider));
                        }
                );
        O2OStatHelper
                .eventTrack(R.string.category_like, R.string.action_click,
                        model.isSelfLike() ? R.string.name_like_content : R.string.name_cancel_like_content,
                        "{\"docid\":\"" + mDocumentModel.getDocId() + "\"}");
    }

    /**
     * The dialog is filled from the loaded document. Each picked reason sends a dislike request,
     * but the BaseNewsEvent with the doc id is posted only the first time. The dislike stats need
     * both shouldDot and a trace id.
     */
    private void handleDisLikeFeedback(Context context, int position, NewsFeedBackModel model, ViewObject<?> viewObject) {
        NewsFeedbackDialog newsFeedbackDialog = new NewsFeedbackDialog(this);
        newsFeedbackDialog.setStatName("图文");
        newsFeedbackDialog.setSubcategory(mDocumentModel.getSubCategory());
        newsFeedbackDialog.setCategory(mDocumentModel.getCategory());
        newsFeedbackDialog.setTagList(mDocumentModel.getTags());
        newsFeedbackDialog.setFixedList(mDocumentModel.getReport_reason());
        newsFeedbackDialog.setSource(mDocumentModel.getSource());
        newsFeedbackDialog.show();
        newsFeedbackDialog.setOnReasonSelected(new NewsFeedbackDialog.OnReasonSelected() {
            @Override
            public void onReasonSelected(String feedback) {
                if (!hasSendDislikeMessage) {
                    BaseNewsEvent baseNewsEvent = new BaseNewsEvent(mDocumentModel.getDocId(), 0);
                    baseNewsEvent.sendSelf();
                    hasSendDislikeMessage = true;
                }
                ToastHelper.toast(getString(R.string.news_feedback_dislike_tip));
                RecommendServiceProxy.sendDisLikeFeedBack(docId, feedback)
                        .subscribeOn(Schedulers.io())
                        .subscribe((Consumer<String>) (result) -> {
                        }, (Consumer<Throwable>) (e) -> ToastHelper.toast(R.string.news_feedback_net_error));
            }

            @Override
            public void onReasonSelectedForDot(String traceType, String dotType) {
                if (shouldDot && !TextUtils.isEmpty(traceId)) {
                    O2OSessionStatProxy.getInstance().onDislike(traceId, docId, traceType, dotType);
                    O2OStatProxy.getInstance().onDislike(docId, traceType, dotType);
                }
            }
        });
    }

    /**
     * As in the menu, an SDK share callback takes precedence; otherwise the title, target url and
     * thumbnail are shared along with the stat extras. The share stat is sent either way.
     */
    private void handleShareToWx(Context context, int position, NewsFeedBackModel model, ViewObject<?> viewObject) {
        if (mDocumentModel == null) {
            ToastHelper.toast("文章未加载完成");
            return;
        }

        MenuDataProxy menuDataProxy = new MenuDataProxy(mDocumentModel, 0);
        if (NewsFeedsUISDK.getInstance().getShareCallback() != null) {
            NewsFeedsUISDK.share(this, 2, mDocumentModel);
        } else {
            ShareUtils.shareToWx(menuDataProxy.getTitle(), menuDataProxy.getTargetUrl(), menuDataProxy.getThumbUrl(),
                    "图文", getStatExt());
        }
        O2OStatProxy.getInstance().onShare(docId);
    }

    /**
     * Same flow as handleShareToWx, but with code 3 for the SDK callback and the moments share for
     * the fallback.
     */
    private void handleShareToMoments(Context context, int position, NewsFeedBackModel model, ViewObject<?> viewObject) {
        if (mDocumentModel == null) {
            ToastHelper.toast("文章未加载完成");
            return;
        }

        MenuDataProxy menuDataProxy = new MenuDataProxy(mDocumentModel, 0);
        if (NewsFeedsUISDK.getInstance().getShareCallback() != null) {
            NewsFeedsUISDK.share(this, 3, mDocumentModel);
        } else {
            ShareUtils.shareToMoments(menuDataProxy.getTitle(), menuDataProxy.getTargetUrl(),
                    menuDataProxy.getThumbUrl(), "图文", getStatExt());
        }
        O2OStatProxy.getInstance().onShare(docId);
    }

    /**
     * Requires a loaded document; both callers return early when it is null.
     */
    private JsonObject getStatExt() {
        JsonObject statExt = new JsonObject();
        statExt.addProperty("trigger", "icon");
        statExt.addProperty("docId", mDocumentModel.getDocId());
        statExt.addProperty("title", mDocumentModel.getTitle());
        return statExt;
    }

    private void downloadApp(ViewObject vo) {
        AdClickHelper.openAdDetail((AdViewObject) vo, this, true);
    }

    /**
     * Resets to loading state 0 and fetches again; the error view's click listener calls it.
     */
    public void refreshPage() {
        newsDetailLayout.setLoadingState(0);
        getDocInfo();
    }

    /**
     * Only for launches that isPushOrDeeplinkOrSearch accepts, the eid and trace id from the
     * response are attached to the document before onDataLoaded is called.
     */
    public void setDotData(DocumentModel documentModel) {
        if (isPushOrDeeplinkOrSearch()) {
            documentModel.setEid(eid);
            documentModel.setTraceid(traceId);
            onDataLoaded(documentModel.toNormalNewsItem());
        }
    }

    /**
     * Runs only after onPageFinished, and once per pass. The flag is set before the lookup, so a
     * page with no saved position is also marked done. The scroll is posted 150 ms later on the
     * main thread, and then the loading view is hidden; renderDone left that view up when a
     * position existed.
     */
    public void recoverToLastReadPos() {
        if (!pageFinished || hasRecoverToLastReadPos) {
            return;
        }
        hasRecoverToLastReadPos = true;
        NewsReadPosUtil.Pos pos = NewsReadPosUtil.getPos(docId);
        if (pos == null) {
            return;
        }

        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (pos.getType() == 0) {
                newsDetailLayout.webViewScrollTo(pos.getOffset());
            } else if (pos.getType() == 1) {
                newsDetailLayout.recyclerViewScrollToPosition(pos.getPosition(), pos.getOffset());
            }
            newsDetailLayout.hideLoadingView();
        }, 150, TimeUnit.MILLISECONDS);
    }

    /**
     * Computed once from the layout's screen location and size; every later call returns the
     * cached rect.
     */
    private Rect getParentRect() {
        if (parentRect != null) {
            return parentRect;
        }
        int[] location = new int[2];
        newsDetailLayout.getLocationOnScreen(location);
        parentRect = new Rect(location[0], location[1], location[0] + newsDetailLayout.getWidth(),
                location[1] + newsDetailLayout.getHeight());
        return parentRect;
    }


    /**
     * Only a change to the idle scroll state starts an exposure pass.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int i, int i1) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    getDot();
                    break;
            }
        }
    };

    /**
     * Walks the visible positions, up to the list size, and measures each row on screen. Rows that
     * fail isOneThirdInside are skipped, and ad rows among them have their dot flag cleared so
     * they can be reported again when they come back. The tag row fires one event per activity,
     * and other rows with MenuModelInterface data go to dotAdAndNews. News exposures collected in
     * the pass go out in one batch, and any exception ends the pass without sending.
     */
    final void getDot() {
        if (!shouldDot) {
            return;
        }
        int first = newsDetailLayout.getFirstVisibleItemPosition();
        int last = newsDetailLayout.getLastVisibleItemPosition();
        Rect item;
        if (first < 0 || last < 0) {
            return;
        }
        try {
            View view;
            ViewObject viewObject;
            List<O2OExposureParam> expose = new ArrayList<>();  //资讯和广告的曝光要分开发送
            while (first <= last) {
                if (first >= newsDetailLayout.getCommonRecyclerView().getList().size()) {
                    break;
                }
                view = newsDetailLayout.getCommonRecyclerView().findViewByPosition(first);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                item = new Rect(location[0], location[1], location[0] + view.getWidth(),
                        location[1] + view.getHeight());
                viewObject = newsDetailLayout.getCommonRecyclerView().getCommonAdapter().getViewObject(first);

                if (!isOneThirdInside(getParentRect(), item)) {
                    if (viewObject.getData() instanceof MenuModelInterface) {
                        NormalNewsItem newsItem = ((MenuModelInterface) viewObject.getData()).toNormalNewsItem();
                        if (newsItem.isAdData()) {
                            newsItem.setDotVisibility(false);
                        }
                    }
                    first++;
                    continue;
                }

                if (viewObject instanceof NewsTagViewObject) {
                    if (!exposed) {
                        exposed = true;
                        O2OStatHelper.eventTrack("标签", "曝光", "图文详情页", null);
                    }
                } else {
                    if (isInValidData(viewObject)) {
                        first++;
                        continue;
                    }
                    dotAdAndNews(viewObject.getData(), expose, first);
                }
                first++;
            }
            if (expose.size() != 0) {
                O2OStatProxy.getInstance().onExpose(expose, shouldDotSession);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns true for a null item, for null data, or for data that is not a MenuModelInterface,
     * so only MenuModelInterface rows are reported.
     */
    private boolean isInValidData(ViewObject viewObject) {
        if (viewObject == null || viewObject.getData() == null) {
            return true;
        } else {
            if (viewObject.getData() instanceof MenuModelInterface) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the part of the item that lies inside the container against the item's own height
     * times the SDK expose percent. Example: container 0..1000 and item 900..1200, so height 300
     * and visible part 1000-900=100. With a percent of 0.5 the threshold is 150, so it returns
     * false. Items entirely outside return false early.
     */
    private static boolean isOneThirdInside(Rect rect, Rect visibility) {
        if (rect.bottom <= visibility.top || rect.top >= visibility.bottom) {
            return false;
        }

        int visibilityHeight = 0;
        // The item starts below the container top, so only the part from the item top down to
        // the container bottom is measured.
        if (rect.top < visibility.top) {
            visibilityHeight = rect.bottom - visibility.top;
        }

        // The item starts above the container top, so only the part from the container top down
        // to the item bottom is measured.
        if (rect.top > visibility.top) {
            visibilityHeight = visibility.bottom - rect.top;
        }

        return ((float) visibilityHeight > (visibility.bottom - visibility.top) * NewsFeedsUISDK.getInstance()
                .getExposePercent());
    }

    /**
     * Ads are reported on their own and at once, but not within 500 ms of their last report and
     * not while still flagged visible. An ad reported at t=0 and seen again at t=300 is skipped.
     * News items are only added to the caller's batch.
     */
    private void dotAdAndNews(Object data, List<O2OExposureParam> expose, int position) {
        NormalNewsItem dataItem = ((MenuModelInterface) data).toNormalNewsItem();
        if (dataItem.isAdData()) {
            long now = System.currentTimeMillis();
            if (now - dataItem.getDotTime() < 500L) {
                return;
            }
            if (dataItem.isDotVisibility()) {
                return;
            }
            dataItem.setDotTime(now);
            dataItem.setDotVisibility(true);
            ADStatHelper.adView(dataItem.getEx(), dataItem.getViewMonitorUrls());
        } else {
            expose.add(O2OUtils.toO2OExposureParam(dataItem, getActivityName()));
        }
    }

    /**
     * The percent is an integer: a current height of 1500 within a range of 2000 gives 75. A zero
     * range returns early, before the division.
     */
    private void dotReadPercent() {
        if (newsDetailLayout.getWebViewScrollRange() == 0) {
            return;
        }
        int percent = newsDetailLayout.getWebViewCurrentHeight() * 100 / newsDetailLayout.getWebViewScrollRange();
        JsonObject statExt = new JsonObject();
        statExt.addProperty("docId", docId);
        statExt.addProperty("percent", percent);
        O2OStatHelper.eventTrack("", "图文", "阅读", "百分比", statExt.toString());
    }

    /**
     * Only intents flagged with o2o_click_lock_dau report the event, using the title carried in
     * the intent.
     */
    private void clickLockReadDau(Intent intent) {
        if (intent != null && intent.getBooleanExtra("o2o_click_lock_dau", false)) {
            String title = intent.getStringExtra("title");
            // the title comes from outside, so let Gson escape it
            JsonObject statExt = new JsonObject();
            statExt.addProperty("title", title);
            O2OStatHelper.eventTrack(R.string.category_lock_read, R.string.action_click, R.string.name_dau,
                    statExt.toString());
        }
    }

    /**
     * This label names the page in the exposure and tag stats sent from this class.
     */
    @Override
    String getActivityName() {
        return "图文详情页";
    }
}
