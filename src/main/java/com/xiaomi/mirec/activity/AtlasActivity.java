/*
 * Shows a swipeable full-screen image gallery in one of two modes. In atlas mode, image URLs or
 * local file paths arrive as JSON in the intent, and the title bar is hidden. Otherwise the
 * gallery for a document id is fetched from the network, and a grid of related items is appended
 * as a final page. setContentView binds the views and calls getIntentData, which leads either to
 * getAtlasModeData or to fetchData; both end in initViewPager, which builds SamplePagerAdapter and
 * its page listener. The adapter reports taps, long presses and vertical drags back through the
 * activity's callback fields, and the drag listener fades the chrome and closes the screen.
 * Session statistics run through O2OStatProxy in onResume, onPause and onDestroy, but only while
 * shouldDot is true.
 */
package com.xiaomi.mirec.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Constraints;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.xiaomi.mirec.DisplayOptimizeListener;
import com.xiaomi.mirec.ImageInfoExtractor;
import com.xiaomi.mirec.MenuContract;
import com.xiaomi.mirec.MenuDataProxy;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.RecommendAdapter;
import com.xiaomi.mirec.exception.RequestException;
import com.xiaomi.mirec.model.AtlasDataModel;
import com.xiaomi.mirec.model.AtlasDocumentModel;
import com.xiaomi.mirec.model.NewsModeBase;
import com.xiaomi.mirec.net.RetrofitServiceFactory;
import com.xiaomi.mirec.rxbus.event.BaseNewsEvent;
import com.xiaomi.mirec.rxbus.event.SyncLikeCountEvent;
import com.xiaomi.mirec.rxbus.handler.EventHandler;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.statis.O2OStatProxy;
import com.xiaomi.mirec.statis.model.O2OExposureParam;
import com.xiaomi.mirec.statistics.O2OUtils;
import com.xiaomi.mirec.swipeback.SliderUtil;
import com.xiaomi.mirec.utils.BarUtils;
import com.xiaomi.mirec.utils.GsonUtil;
import com.xiaomi.mirec.utils.SaveImageUtils;
import com.xiaomi.mirec.utils.ScreenUtils;
import com.xiaomi.mirec.utils.StringUtil;
import com.xiaomi.mirec.view.AtlasViewPager;
import com.xiaomi.mirec.view.ShareDialogView;
import com.xiaomi.mirec.view.VerticalDragLayout;
import com.xiaomi.mirec.widget.AlertDialogBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AtlasActivity extends CheckBackActivity {
    /**
     * Drag fraction at which the title bar and description finish fading out; onPositionChange
     * scales their alpha linearly from 1 at no drag to 0 at this value.
     */
    private static final float HIDE_THRESHOLD = 0.1f;
    /**
     * Set only by a successful fetchData, so it stays null in atlas mode and whenever loading
     * fails; the share callbacks, the page listener and sendEventOnDestroy read it.
     */
    AtlasDataModel mDataModel;
    // 图集容器
    ViewGroup mContainer;
    private AtlasViewPager mViewPager;
    // 标题栏
    ViewGroup mTitleBar;
    // 图集描述
    TextView mAtlasDesc;
    LinearLayout mAtlasDescLayout;
    // 标题栏返回按钮
    private ImageView mIvBack;
    // 标题栏图集/推荐来源
    TextView mTvSource;
    // 标题栏分享按钮
    ImageView mIvMenu;
    /**
     * Emits 1 and then completes the first time the last image page is selected; because it is
     * completed, later selections of that page emit nothing more.
     */
    PublishSubject<Long> publishSubject = PublishSubject.create();
    /**
     * True only when the intent carries atlasMode == 1; it decides whether data comes from the
     * intent or from the network, and whether taps close the screen or toggle the chrome.
     */
    boolean isAtlasMode = false;
    // 埋点传递
    private int fromWhere;

    private String docId;
    /**
     * Page to open first. In atlas mode it is parsed from the "index" extra and clamped to at
     * least 0; in document mode it stays 0.
     */
    private int initIndex =0;
    /**
     * Starts as the inverse of isAtlasMode, and in document mode each tap flips it;
     * updateViewVisible turns it into the visibility of the title bar and description.
     */
    private boolean showDesc = true;
    /**
     * When false, no session statistics are sent and the adapter reports no exposure of related
     * items.
     */
    private boolean shouldDot = true;
    private boolean shouldDotSession = true;
    /**
     * Copied from the detail response in fetchData's map step and attached to the document by
     * setDotData.
     */
    private String eid;
    private String traceid;
    private View emptyView;
    private View errorView;
    private ViewStub emptyViewStub;
    private ViewStub errorViewStub;
    private ImageView mLoadingMask;

    private AnimationDrawable mAnimationDrawable;

    private Disposable commentCountDispose;
    /**
     * Holds the timer subscription made by requestTask; onPause disposes it and clears the field.
     */
    private Disposable readDisposable;

    /**
     * Opens the document-mode gallery with statistics and session statistics on and checkBack
     * false.
     */
    public static void startActivity(Context context, String docId, int fromWhere) {
        startActivity(context, docId, true, true, false, fromWhere);
    }

    public static void startActivity(Context context, String docId, boolean checkBack, int fromWhere) {
        startActivity(context, docId, true, true, checkBack, fromWhere);
    }

    /**
     * Unlike the other overloads, this one adds a title and sets the lock-screen click flag when
     * fromWhere is 4; clickLockReadDau reads that flag. FLAG_ACTIVITY_NEW_TASK is added because
     * Android requires it when starting an activity from a context that is not an Activity.
     */
    public static void startActivity(Context context, String docId, String title, int fromWhere) {
        Intent intent = new Intent(context, AtlasActivity.class);
        intent.putExtra("docId", docId);
        intent.putExtra("title", title);
        intent.putExtra("shouldDot", true);
        intent.putExtra("shouldDotSession", true);
        // checkBack is stored as a String "true"/"false", not as a boolean extra, so any reader
        // must parse the text.
        intent.putExtra("checkBack", String.valueOf(false));
        intent.putExtra("from_type", fromWhere);
        intent.putExtra("o2o_click_lock_dau", fromWhere == 4);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Every document-mode overload except the titled one ends here; the title and lock-screen flag
     * extras are never set on this path.
     */
    public static void startActivity(Context context, String docId, boolean shouldDot,
                                     boolean shouldDotSession, boolean checkBack, int fromWhere) {
        Intent intent = new Intent(context, AtlasActivity.class);
        intent.putExtra("docId", docId);
        intent.putExtra("shouldDot", shouldDot);
        intent.putExtra("shouldDotSession", shouldDotSession);
        intent.putExtra("checkBack", String.valueOf(checkBack));
        intent.putExtra("from_type", fromWhere);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens atlas mode with from_type fixed at 3. The context must be an Activity, because it is
     * cast in order to turn off the transition animation; images is read in preference to
     * imagePaths.
     */
    public static void startAtlasMode(Context context, String index, String images, String imagePaths) {
        Intent intent = new Intent(context, AtlasActivity.class);
        intent.putExtra("atlasMode", 1);
        intent.putExtra("index", index);
        intent.putExtra("images", images);
        intent.putExtra("imagePaths", imagePaths);
        intent.putExtra("from_type", 3);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Same as the shorter atlas-mode overload, but it also passes a document id (used only as the
     * statistics key in atlas mode) and a caller-chosen from_type.
     */
    public static void startAtlasMode(Context context, String docId, String index, String images, String imagePaths,
                                      int fromWhere) {
        Intent intent = new Intent(context, AtlasActivity.class);
        intent.putExtra("atlasMode", 1);
        intent.putExtra("docId", docId);
        intent.putExtra("index", index);
        intent.putExtra("images", images);
        intent.putExtra("imagePaths", imagePaths);
        intent.putExtra("from_type", fromWhere);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }


    /**
     * Called from setContentView after the views are bound, so the empty view and pager it may
     * touch already exist. An intent with no extras at all shows the empty view and loads nothing.
     */
    public void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            showEmptyView();
            return;
        }
        docId = getIntent().getStringExtra("docId");
        isAtlasMode = getIntent().getIntExtra("atlasMode", 0) == 1;
        shouldDot = getIntent().getBooleanExtra("shouldDot", true);
        shouldDotSession = getIntent().getBooleanExtra("shouldDotSession", true);
        fromWhere = getIntent().getIntExtra("from_type", 0);
        showDesc = !isAtlasMode;
        if (isAtlasMode) {
            getAtlasModeData(extras);
        } else {
            getUnAtlasModeData();
        }
    }

    /**
     * The index extra is a String. A value that fails to parse leaves initIndex at its default of
     * 0, and a negative value is raised to 0; for example "-2" becomes 0.
     */
    private void getAtlasModeData(Bundle extras) {
        // 图集模式
        try {
            initIndex = Integer.valueOf(extras.getString("index", "0"));
            initIndex = Math.max(0, initIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The "images" URL list wins over "imagePaths" when both are present. If neither parses to
        // a non-empty list, imageInfos stays null and initViewPager shows the empty view.
        List<AtlasDocumentModel.ImageInfo> imageInfos = null;
        if (extras.get("images") != null) {
            imageInfos = getImageInfosForAtlasModeUrl((ArrayList<String>) 
                    GsonUtil.fromJson(extras.getString("images"), new com.google.gson.reflect.TypeToken<ArrayList<String>>() {
                    }.getType()));
        } else if (extras.get("imagePaths") != null) {
            imageInfos = getImageInfosForAtlasModePath((ArrayList<String>) 
                    GsonUtil.fromJson(extras.getString("imagePaths"), new com.google.gson.reflect.TypeToken<ArrayList<String>>() {
                    }.getType()));
        }
        // Applies atlas-mode visibility (title bar gone, transparent description strip) before the
        // pages exist.
        updateViewVisible();
        initViewPager(imageInfos, null);
    }

    /**
     * In document mode, an empty or null document id shows the empty view without making any
     * request.
     */
    private void getUnAtlasModeData() {
        if (!TextUtils.isEmpty(docId)) {
            fetchData(docId);
        } else {
            showEmptyView();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.atlas_activity);
        mContainer = findViewById(R.id.atlas_layout);
        mViewPager = findViewById(R.id.vp_atlas);
        mTitleBar = findViewById(R.id.atlas_title_bar);
        mIvBack = findViewById(R.id.iv_atlas_back);
        mIvBack.setOnClickListener(v -> AtlasActivity.this.onBackPressed());
        mTvSource = findViewById(R.id.tv_atlas_source);
        mIvMenu = findViewById(R.id.iv_atlas_menu);
        mAtlasDesc = findViewById(R.id.tv_atlas_desc);
        mAtlasDescLayout = findViewById(R.id.ll_atlas_desc);
        mAtlasDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        emptyViewStub = findViewById(R.id.empty_view_stub);
        errorViewStub = findViewById(R.id.error_view_stub);
        mAnimationDrawable = (AnimationDrawable)getResources().getDrawable(R.drawable.refresh_anim_drawable);
        getIntentData();
    }

    /**
     * Picks the page name by the from_type extra: 1 and 2 are image-viewer entries, 3 is an
     * article's image page, and 0 or any unknown value uses the gallery-detail name.
     */
    @Override
    String getActivityName() {
        switch (fromWhere) {
        case 0:
            return "图集详情页";
        case 1:
            return "查看围观大图";
        case 2:
            return "查看大图";
        case 3:
            return "文章图片页";
        default:
            return "图集详情页";
        }
    }

    /**
     * Pushes the layout below the status bar, paints the status bar dark with light icons, and
     * records a lock-screen click if the launching intent asked for it.
     */
    @Override
    protected void onPostInflation() {
        super.onPostInflation();

        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.atlas_layout));
        BarUtils.setStatusBarColor(this, 0xFF1A1A1A, 0);
        BarUtils.setStatusBarDarkMode(this, false);
        clickLockReadDau(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The lock-screen check uses the newly delivered intent.
        clickLockReadDau(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dotStartIfNeeded();
    }

    /**
     * Pauses the statistics session and cancels any pending requestTask timer so that it cannot
     * fire while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (shouldDot) {
            O2OStatProxy.getInstance().onPause(docId, shouldDotSession);
        }
        if (readDisposable != null) {
            readDisposable.dispose();
            readDisposable = null;
        }
    }

    /**
     * Completes the statistics session and then broadcasts the document's final favourite and like
     * state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shouldDot) {
            O2OStatProxy.getInstance().onComplete(docId, shouldDotSession);
        }
        sendEventOnDestroy();
    }

    /**
     * Runs only when a document was loaded, so atlas mode and failed loads send nothing. The like
     * event carries 0 together with the current like flag.
     */
    private void sendEventOnDestroy() {
        if (mDataModel != null && mDataModel.getDocument() != null) {
            AtlasDocumentModel document = mDataModel.getDocument();
            EventHandler.sendFavouriteEvent(document.getDocId(), document.isFavourite());
            new SyncLikeCountEvent(document.getDocId(), 0, document.isLike()).sendSelf();
        }
    }

    /**
     * Starts or resumes the statistics session on every onResume, keyed by docId; in atlas mode
     * that id may be null.
     */
    @Override
    public void dotStartIfNeeded() {
        if (shouldDot) {
            O2OStatProxy.getInstance().onStart(docId, shouldDotSession, false);
        }
    }

    /**
     * After 15 seconds, subscribes to publishSubject and takes its first element. Both stages are
     * bound to the lifecycle, so leaving the screen cancels them.
     */
    private void requestTask() {
        readDisposable = Observable
                .timer(15L, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(it -> publishSubject.compose(bindToLifecycle())
                        .firstElement().subscribe(item -> { /* empty consumer */ }, Throwable::printStackTrace)
                        , Throwable::printStackTrace);
    }

    /**
     * Dereferences mDataModel without a check; it is reached only from the share dialog, whose
     * menu listener is installed after a successful fetch.
     */
    final void sendReportEvent() {
        // 举报埋点
        new BaseNewsEvent(mDataModel.getDocument().getDocId(), 0).sendSelf();
    }

    /**
     * Wraps each remote URL in an ImageInfo with an empty description, so atlas-mode pages show
     * only the "n/total" counter. A null or empty list returns null rather than an empty list.
     */
    private List<AtlasDocumentModel.ImageInfo> getImageInfosForAtlasModeUrl(ArrayList<String> imageInfos) {
        if (imageInfos == null || imageInfos.size() <= 0) return null;
        List<AtlasDocumentModel.ImageInfo> pages = new ArrayList<>();
        for (String url : imageInfos) {
            AtlasDocumentModel.ImageInfo imageInfo = new AtlasDocumentModel.ImageInfo();
            imageInfo.setUrl(url);
            imageInfo.setDesc("");
            pages.add(imageInfo);
        }
        return pages;
    }


    /**
     * Same as the URL variant but fills the path field; the adapter later routes such pages to
     * showLocalImage, because their URL is empty.
     */
    private List<AtlasDocumentModel.ImageInfo> getImageInfosForAtlasModePath(ArrayList<String> imagePaths) {
        if (imagePaths == null || imagePaths.size() <= 0) return null;
        List<AtlasDocumentModel.ImageInfo> pages = new ArrayList<>();
        for (String url : imagePaths) {
            AtlasDocumentModel.ImageInfo imageInfo = new AtlasDocumentModel.ImageInfo();
            imageInfo.setPath(url);
            imageInfo.setDesc("");
            pages.add(imageInfo);
        }
        return pages;
    }

    /**
     * Atlas mode: title bar gone, description strip visible on a transparent background. Document
     * mode: both follow showDesc, so a tap hides or shows them together.
     */
    final void updateViewVisible() {
        // 根据isAtlasMode自动隐藏描述、标题栏等等
        mTitleBar.setVisibility(!isAtlasMode && showDesc ? View.VISIBLE : View.GONE);
        mAtlasDescLayout.setVisibility(isAtlasMode || showDesc ? View.VISIBLE : View.GONE);
        if (isAtlasMode) mAtlasDescLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The request subscribes on the io scheduler. The later subscribeOn(mainThread) makes
     * doOnSubscribe add the loading mask on the main thread, and observeOn moves the result back
     * to the main thread for the view updates.
     */
    @SuppressLint("CheckResult")
    private void fetchData(String docId) {
        // Any RequestException from checkStatus, and any network error, skips map and the success
        // consumer and lands in the error consumer, which shows the error view; doFinally removes
        // the loading mask in both cases.
        RetrofitServiceFactory.getCommonService()
                .requestAtlasDetail("atlas", docId, StringUtil.getParametersForRecommend()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(disposable -> showLoading(true))
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(base -> checkStatus(base))
                .map(base -> {
                    // Only the first AtlasDataModel in the response is used; checkStatus has
                    // already ensured that it exists and has at least one page.
                    eid = base.getEid();
                    traceid = base.getTraceid();
                    return base.getData().get(0);
                })
                .doOnNext(mDataModel -> this.mDataModel = mDataModel)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> showLoading(false))
                .subscribe(mDataModel -> {
                    // Order matters here. The field mDataModel is already set (in doOnNext before
                    // observeOn), and the menu listener is installed last, so the share and report
                    // paths can assume a loaded document.
                    setDotData(mDataModel);
                    updateViewVisible();
                    mTvSource.setText(mDataModel.getDocument().getSource());
                    initViewPager(mDataModel.getDocument().getAtlasPages(), mDataModel.getRelated());
                    new MenuDataProxy(mDataModel.getDocument());
                    getCommentCount();
                    mIvMenu.setOnClickListener(v -> {
                        ShareDialogView dialogView = new ShareDialogView(this);
                        dialogView.setShareDialogViewCallback(getShareDialogCallback());
                        dialogView.setMenuData(new MenuDataProxy(mDataModel.getDocument(),0), 
                                MenuContract.Page.ATLAS, true, "图集");
                        dialogView.show();
                        O2OStatHelper.eventTrack("菜单","点击", "菜单点击", null);
                    });
                }, throwable -> {
                    throwable.printStackTrace();
                    showErrorView();
                });
    }

    /**
     * Only when the superclass's isPushOrDeeplinkOrSearch check holds are eid and traceid copied
     * onto the document, and the document passed to onDataLoaded as a normal news item.
     */
    public void setDotData(AtlasDataModel mDataModel) {
        if (isPushOrDeeplinkOrSearch()) {
            AtlasDocumentModel documentModel = mDataModel.getDocument();
            documentModel.setEid(eid);
            documentModel.setTraceid(traceid);
            this.onDataLoaded(documentModel.toNormalNewsItem());
        }
    }

    /**
     * The collect callback keeps the favourite flag on the loaded document in step with the
     * dialog, so sendEventOnDestroy broadcasts the latest value; a report sends the report event.
     */
    private ShareDialogView.ShareDialogViewCallback getShareDialogCallback() {
        return new ShareDialogView.ShareDialogViewCallback() {
            @Override
            public void onCollect(boolean collect) {
                if (mDataModel != null) {
                    mDataModel.getDocument().setFavourite(collect);
                }
            }

            @Override
            public void onReport(String reportType, List<String> reportTypes) {
                sendReportEvent();
            }
        };
    }

    @SuppressLint("CheckResult")
    private void getCommentCount(){
        Map<String,String> map = new HashMap<>();
        map.put("docId",mDataModel.getDocument().getDocId());
        map.put("appId", "mirec");
    }

    /**
     * A ViewStub can be inflated only once; after inflation it has no parent, and the getParent
     * check stops a second inflate from throwing. Later calls simply make the inflated view
     * visible again.
     */
    private void showEmptyView(){
        if (emptyView == null) {
            if (emptyViewStub.getParent() != null)
                emptyView = emptyViewStub.inflate();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same single-inflation rule as showEmptyView, applied to the error layout.
     */
    private void showErrorView(){
        if (errorView == null) {
            if (errorViewStub.getParent() != null)
                errorView = errorViewStub.inflate();
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In atlas mode, the closing animation is turned off to match the animation-free opening in
     * startAtlasMode.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isAtlasMode) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * The show branch adds a centred ImageView running the shared refresh animation. The hide
     * branch removes the view and drops the reference, so the next show creates a fresh one.
     */
    private void showLoading(boolean show){
        if(show){
            if(mLoadingMask==null) {
                mLoadingMask = new ImageView(this);
                mLoadingMask.setScaleType(ImageView.ScaleType.CENTER);
            }
            mLoadingMask.setImageDrawable(mAnimationDrawable);
            Constraints.LayoutParams params = new Constraints.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Setting all four constraints to 0 (the parent id) centres the mask in mContainer.
            params.bottomToBottom = 0;
            params.topToTop = 0;
            params.startToStart = 0;
            params.endToEnd = 0;
            mContainer.addView(mLoadingMask, params);
            mAnimationDrawable.start();
        }else{
            if(mLoadingMask!=null) {
                mContainer.removeView(mLoadingMask);
                mLoadingMask = null;
            }
            mAnimationDrawable.stop();
        }
    }

    /**
     * Builds a new adapter each time it is called and shows the empty view when there are no
     * pages. The page listener closes over atlasPages, so related pages are told apart by position
     * >= atlasPages.size().
     */
    private void initViewPager(List<AtlasDocumentModel.ImageInfo> atlasPages, List<AtlasDocumentModel> related) {
        if (atlasPages != null && atlasPages.size() > 0) {
            SamplePagerAdapter adapter = new SamplePagerAdapter(atlasPages, related, shouldDot, getName());
            adapter.setClickCallback(clickCallback);
            adapter.setLongClickCallback(longClickCallback);
            adapter.setDragListener(dragListener);
            mViewPager.setAdapter(adapter);
            // An initIndex at or past the page count leaves the pager on page 0 with no
            // description text set.
            if (initIndex < atlasPages.size()) {
                mAtlasDesc.setText(buildAtlasDesc(atlasPages, initIndex));
                mViewPager.setCurrentItem(initIndex, false);
            }
            // Swipe-back is allowed only on the first page, so a horizontal swipe on later pages
            // changes page instead of closing the screen.
            setSwipeBackEnable(initIndex == 0);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Image page: shows "n/total" plus the description, scrolls the description
                    // text back to the top, and in document mode restores the menu and source that
                    // the related page replaced.
                    if (position < atlasPages.size()) {
                        mAtlasDesc.setText(buildAtlasDesc(atlasPages, position));
                        mAtlasDesc.scrollTo(0, 0);
                        if (!isAtlasMode) {
                            mIvMenu.setVisibility(View.VISIBLE);
                            mTvSource.setText(mDataModel.getDocument().getSource());
                        }

                        updateViewVisible();
                    } else {
                        // Related-items page: the title bar is forced visible with a fixed
                        // heading, the menu and description are hidden, and exposure is reported
                        // for the items fully on screen.
                        mTitleBar.setVisibility(View.VISIBLE);
                        mAtlasDescLayout.setVisibility(View.GONE);
                        mIvMenu.setVisibility(View.GONE);
                        mTvSource.setText("相关推荐");
                        adapter.dotRelatedNews();
                    }

                    setSwipeBackEnable(position == 0);

                    // Fires on reaching the last image page, not the related page. With 5 images,
                    // this is position 4.
                    if(position == atlasPages.size()-1){
                        publishSubject.onNext(1L);
                        publishSubject.onComplete();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else showEmptyView();
    }




    /**
     * Rejects the response unless returnCode is 200 and status is 1, data is non-empty, and the
     * first document has at least one page; each failure throws RequestException into fetchData's
     * error path.
     */
    private void checkStatus(NewsModeBase<List<AtlasDataModel>> data) {
        if (data.getReturnCode() != 200 || data.getStatus() != 1) {
            throw new RequestException(RequestException.Type.STATUS, "request atlas status error. returnCode=" +
                    data.getReturnCode() + ", status=" + data.getStatus());
        }
        List<AtlasDataModel> dataModels = data.getData();
        if (dataModels == null || dataModels.size() <= 0) {
            throw new RequestException(RequestException.Type.EMPTY, "request base data empty.");
        }
        AtlasDocumentModel document = dataModels.get(0).getDocument();
        if (document.getAtlasPages() == null || document.getAtlasPages().size() <= 0) {
            throw new RequestException(RequestException.Type.EMPTY, "request atlas pages is empty.");
        }

    }

    /**
     * Builds the counter and description for the current page. For current 2 of 5 pages with
     * description "sea", the text is "3/5 sea", and only "3" is sized 18dp.
     */
    final CharSequence buildAtlasDesc(List<AtlasDocumentModel.ImageInfo> atlasPages, int current) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(String.valueOf(current + 1));
        // The span is set before "/" is appended, so it covers only the one-based page number.
        builder.setSpan(new AbsoluteSizeSpan(18, true), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("/").append(String.valueOf(atlasPages.size())).append(" ");
        builder.append(atlasPages.get(current).getDesc());
        return builder;
    }

    /**
     * 锁屏通知需要统计点击日活
     */
    private void clickLockReadDau(Intent intent) {
        // Records a daily-active click only when the intent carries the lock-screen flag, which is
        // set only by the titled startActivity overload with fromWhere 4. It runs for the
        // launching intent and again for each new intent.
        if (intent != null && intent.getBooleanExtra("o2o_click_lock_dau", false)) {
            String title = intent.getStringExtra("title");
            // The title is escaped by the JSON object when the payload is built.
            com.google.gson.JsonObject payload = new com.google.gson.JsonObject();
            payload.addProperty("title", title);
            O2OStatHelper.eventTrack(R.string.category_lock_read, R.string.action_click, R.string.name_dau,
                    payload.toString());
        }
    }

    /**
     * 点击一次标题栏、图集信息区域切换显隐性
     */
    private Consumer<View> clickCallback = view -> {
        // In atlas mode a tap closes the screen, because atlas mode has no chrome to toggle; in
        // document mode it flips showDesc.
        if (isAtlasMode) {
            onBackPressed();
        } else {
            showDesc = !showDesc;
            updateViewVisible();
        }
    };

    /**
     * 图片长按，跳出图片保存窗口
     */
    private Consumer<String> longClickCallback = s -> {
        // The dialog's message view acts as the save button: tapping it saves the image at the
        // given URL and dismisses the dialog. The negative button only closes the dialog.
        AlertDialogBuilder builder = new AlertDialogBuilder(AtlasActivity.this, AlertDialogBuilder.Type.SAVE);
        builder.setMessage(R.string.dialog_message_save)
                .setNegativeButton(R.string.dialog_negative_button, null);
        AlertDialog alertDialog = builder.show();
        // The listener is attached after show() so that the message view exists when
        // getMessageView is called.
        builder.getMessageView().setOnClickListener(v -> {
            SaveImageUtils.saveImage(AtlasActivity.this, s);
            alertDialog.dismiss();
        });
    };

    /**
     * Pages are image pages first; one extra related-items grid follows only when related data
     * exists. Each image page is wrapped in a VerticalDragLayout that shares the activity's drag
     * listener.
     */
    static class SamplePagerAdapter extends PagerAdapter {
        /**
         * Copied from the constructor arguments, so later changes to the caller's lists do not
         * change the page count.
         */
        List<AtlasDocumentModel.ImageInfo> imageData = new ArrayList<>();
        Consumer<View> clickAction;
        Consumer<String> longClickConsumer;
        private VerticalDragLayout.DragListener dragListener;
        /**
         * Holds the most recently created related-items grid, so that dotRelatedNews() can report
         * exposure when that page is selected.
         */
        private RecyclerView recommendRecyclerView;
        private List<AtlasDocumentModel> recommendData = new ArrayList<>();
        private boolean shouldDotRelatedNews;
        private String path;

        public SamplePagerAdapter(List<AtlasDocumentModel.ImageInfo> imageData, List<AtlasDocumentModel> relateData, 
                                  boolean shouldDotRelatedNews, String path) {
            this.imageData.clear();
            this.imageData.addAll(imageData);
            if (relateData != null) {
                recommendData.clear();
                recommendData.addAll(relateData);
            }
            this.shouldDotRelatedNews = shouldDotRelatedNews;
            this.path = path;
        }

        public void setClickCallback(Consumer<View> clickAction) {
            this.clickAction = clickAction;
        }

        public void setLongClickCallback(Consumer<String> longClickConsumer) {
            this.longClickConsumer = longClickConsumer;
        }

        public void setDragListener(VerticalDragLayout.DragListener dragListener) {
            this.dragListener = dragListener;
        }

        @Override
        public int getCount() {
            // For example, 5 images with 4 related items gives 6 pages, and 5 images with no
            // related items gives 5.
            return imageData.size() + (recommendData.size() > 0 ? 1 : 0);
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            // Every page, image or grid, is added to the container here and removed by
            // destroyItem. The returned view doubles as the page key checked in isViewFromObject.
            VerticalDragLayout dragLayout = new VerticalDragLayout(container.getContext());
            dragLayout.setDragListener(dragListener);
            container.addView(dragLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // A non-empty URL takes priority over a path; a page with neither keeps only its empty
            // drag layout.
            if (position < imageData.size()) {
                if (!TextUtils.isEmpty(imageData.get(position).getUrl())) {
                    showRemoteImage(container.getContext(), dragLayout, position);
                } else if (!TextUtils.isEmpty(imageData.get(position).getPath())) {
                    showLocalImage(container.getContext(), dragLayout, position);
                }
                return dragLayout;
            } else {
                // The grid has two columns and extra top padding. Each item gets 3dp of side
                // spacing and a 27dp bottom gap.
                recommendRecyclerView = new RecyclerView(container.getContext());
                recommendRecyclerView.setPadding(ScreenUtils.dp2px(12f), ScreenUtils.dp2px(47f),
                        ScreenUtils.dp2px(12f), 0);
                recommendRecyclerView.setLayoutManager(new GridLayoutManager(container.getContext(), 2));
                recommendRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        outRect.set(ScreenUtils.dp2px(3f), 0, ScreenUtils.dp2px(3f), ScreenUtils.dp2px(27f));
                    }
                });
                recommendRecyclerView.setAdapter(new RecommendAdapter(
                        container.getContext(), recommendData, shouldDotRelatedNews, path));
                // Exposure is reported each time scrolling settles, and only when statistics are
                // enabled.
                if (shouldDotRelatedNews) {
                    recommendRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                dotRelatedNews((GridLayoutManager) layoutManager);
                            }
                        }
                    });
                }
                container.addView(recommendRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                return recommendRecyclerView;
            }
        }

        /**
         * Does nothing until the grid page has been instantiated.
         */
        public void dotRelatedNews() {
            if (recommendRecyclerView != null) {
                dotRelatedNews((GridLayoutManager) recommendRecyclerView.getLayoutManager());
            }
        }

        /**
         * Reports only fully visible items. For example, first 0 and last 3 yields 4 exposure
         * entries. A negative position, meaning nothing is fully visible, returns early, and the
         * loop also stops at recommendData's size.
         */
        final void dotRelatedNews(GridLayoutManager layoutManager) {
            if (!shouldDotRelatedNews) return;
            int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) return;
            List<O2OExposureParam> list = new ArrayList<>();
            for (; firstVisibleItemPosition <= lastVisibleItemPosition
                    && firstVisibleItemPosition < recommendData.size();
                 firstVisibleItemPosition++) {
                list.add(O2OUtils.toO2OExposureParam(
                    recommendData.get(firstVisibleItemPosition).toNormalNewsItem(), path));
            }
            if (list.size() > 0) {
                O2OStatProxy.getInstance().onExpose(list, false);
            }
        }

        /**
         * Removes the view added in instantiateItem. The object is that same view, because
         * instantiateItem returns it directly.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Reads the image's dimensions without decoding its pixels, then picks a viewer. A tall
         * image (taller than the screen and more than three times its width, and not of
         * ImageInfoExtractor type 1) goes to SubsamplingScaleImageView; all others go to a
         * Glide-loaded PhotoView.
         */
        final View loadFile(Context context, File file) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            View subView;
            int type = ImageInfoExtractor.getImageType(file);
            // For example, on a screen 2340px high, a 1080x4000 image is subsampled (4000 > 2340
            // and 4000 > 3240), while a 1080x3000 image is not (3000 < 3240).
            if (options.outHeight > ScreenUtils.getScreenHeight(context)
                    && options.outHeight > options.outWidth * 3 && type != 1) {
                subView = new SubsamplingScaleImageView(context);
                ((SubsamplingScaleImageView) subView).setOnImageEventListener(new DisplayOptimizeListener(((SubsamplingScaleImageView) subView)));
                ((SubsamplingScaleImageView) subView).setImage(ImageSource.uri(Uri.fromFile(file)));
            } else {
                subView = new PhotoView(context);
                com.bumptech.glide.Glide.with(context).load(file).into((ImageView) subView);
            }
            return subView;
        }

        /**
         * Glide downloads the image to a file instead of decoding it, so that loadFile can inspect
         * the file's dimensions. The viewer is added to the drag layout only once the download is
         * ready.
         */
        private void showRemoteImage(Context context, FrameLayout parent, int position) {
            com.bumptech.glide.Glide.with(context).downloadOnly()
                    .load(Uri.parse(imageData.get(position).getUrl()))
                    .apply(RequestOptions.placeholderOf(R.drawable.atlas_image_place_holder))
                    .into(new com.bumptech.glide.request.target.SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource,
                                                    @Nullable com.bumptech.glide.request.transition.Transition<? super File> transition) {
                            // Taps go to clickAction. A long press hands the page's URL to
                            // longClickConsumer and consumes the event only when a consumer is
                            // set.
                            View loadFile = loadFile(context, resource);
                            parent.addView(loadFile);
                            loadFile.setOnClickListener(v -> {
                                try {
                                    if (clickAction != null) clickAction.accept(v);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });

                            loadFile.setOnLongClickListener(v -> {
                                try {
                                    if (longClickConsumer != null) {
                                        longClickConsumer.accept(imageData.get(position).getUrl());
                                        return true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return false;
                            });
                        }
                    });

        }

        /**
         * Local pages get the same tap handling as remote ones but no long-press handler, so local
         * images never open the save dialog.
         */
        private void showLocalImage(Context context, FrameLayout parent, int position) {
            // 获取本地图片
            String url = imageData.get(position).getPath();
            View loadFile = loadFile(context, new File(url));
            parent.addView(loadFile);
            loadFile.setOnClickListener(v -> {
                try {
                    if (clickAction != null) clickAction.accept(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Drives drag-to-dismiss: capture decides whether a drag may start, onPositionChange fades the
     * chrome and background, and onClosed ends the activity without animation.
     */
    private VerticalDragLayout.DragListener dragListener = new VerticalDragLayout.DragListener() {
        @Override
        public boolean capture(View child) {
            // True only for a PhotoView at scale exactly 1.0, so zoomed photos and subsampled long
            // images never start a vertical drag; before the drag begins, the activity is
            // converted to translucent.
            boolean zoomed = child instanceof PhotoView
                    && ((PhotoView) child).getScale() == 1.0f;
            if (zoomed) {
                SliderUtil.convertActivityToTranslucent(AtlasActivity.this);
            }
            return zoomed;
        }

        @Override
        public void onOpened() {
            // 打开全屏
            SliderUtil.convertActivityFromTranslucent(AtlasActivity.this);
        }

        // Finishing with a 0,0 transition keeps the drag itself as the only visible close
        // animation.
        @Override
        public void onClosed() {
            finish();
            overridePendingTransition(0, 0);
        }

        @Override
        public void onPositionChange(float percent) {
            // For example, at percent 0.05 the alpha is (0.1 - 0.05) / 0.1 = 0.5. At 0.1 or
            // beyond, it is clamped to 0.
            float alpha = Math.max(0, (HIDE_THRESHOLD - percent) / HIDE_THRESHOLD);
            mTitleBar.setAlpha(alpha);
            mAtlasDescLayout.setAlpha(alpha);
            // The background fades more slowly, in proportion to the whole drag: percent 0.5 gives
            // alpha 127. mutate() keeps the change from affecting other users of the same
            // drawable.
            mContainer.getBackground().mutate().setAlpha((int) ((1 - percent) * 255));
        }
    };
}
