/*
 * Builds the content of an action dialog: a horizontal row of share targets and, when enabled, a
 * second row of article actions that can swap places with a font-size seek bar. Callers hand over
 * a MenuDataProxy through setMenuData or setShareData, which rebuild every child view, and then
 * call show(), which wraps this view in an AlertDialog. The click listeners dismiss or relabel
 * that dialog, so they rely on show() having run first. Like and favourite clicks flip the proxy
 * state and the icon at once, send the change over the network, and flip both back if the request
 * fails. Outcomes are also reported to an optional ShareDialogViewCallback.
 */
package com.xiaomi.mirec.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.xiaomi.mirec.MenuContract;
import com.xiaomi.mirec.MenuDataProxy;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.ShareDialogDecoration;
import com.xiaomi.mirec.ShareRecyclerAdapter;
import com.xiaomi.mirec.SystemInfo;
import com.xiaomi.mirec.model.ModeBase;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.model.ShareItem;
import com.xiaomi.mirec.net.RecommendServiceProxy;
import com.xiaomi.mirec.net.RetrofitServiceFactory;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.settings.NewsSettings;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.statis.SupportCollectDotHelper;
import com.xiaomi.mirec.utils.NetworkUtil;
import com.xiaomi.mirec.utils.SaveImageUtils;
import com.xiaomi.mirec.utils.ShareUtils;
import com.xiaomi.mirec.utils.TextSizeHandler;
import com.xiaomi.mirec.utils.ToastHelper;
import com.xiaomi.mirec.utils.VibratorUtil;
import com.xiaomi.mirec.utils.net.CollectUtil;
import com.xiaomi.mirec.view.dialog.news_feedback.NewsFeedbackDialog;
import com.xiaomi.mirec.widget.AlertDialogBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The Disposables returned by the subscribe calls in this class are not kept, so the CheckResult
 * lint check is silenced for the whole class.
 */
@SuppressLint("CheckResult")
public class ShareDialogView extends LinearLayout implements RangeSeekBar.FontSizeChangeListener {

    private static final String TAG = ShareDialogView.class.getSimpleName();

    /**
     * Recreated by every notifyDataChanged call; hideShareView detaches it from this layout.
     */
    private RecyclerView shareListView;

    /**
     * Decides whether notifyDataChanged builds the action row, and also picks "menu" or "bar" as
     * the trigger value in getStatExt.
     */
    private boolean menu;
    /**
     * Passed to each ShareUtils call and used as the stat name of the dislike feedback dialog.
     */
    private String statisticPath;
    /**
     * May stay null; every call site checks it before use.
     */
    ShareDialogViewCallback shareDialogViewCallback;

    /**
     * Shared by both listeners and all network helpers, so one of the setters must have run before
     * any click is handled.
     */
    MenuDataProxy mDataProxy;

    /**
     * Reads the four share fields from the proxy, closes the dialog, then branches on the id given
     * to the item in createShareList. Ids 80 to 82 call the matching ShareUtils method and then
     * report onShare with the same id and URL. Id 83 copies the target URL instead and does not
     * call the callback.
     */
    private ShareRecyclerAdapter.OnItemClickListener shareListener = (v, id) -> {

        String title = mDataProxy.getTitle();
        String url = mDataProxy.getTargetUrl();
        String thumbUrl = mDataProxy.getThumbUrl();
        String content = mDataProxy.getSummary();

        // The dialog is dismissed for every id, including ids that match no branch below.
        this.mAlertDialog.dismiss();
        if (id == 80) {

            ShareUtils.shareToQQ(title, content, url, thumbUrl, statisticPath, getStatExt());
            if (shareDialogViewCallback != null) {
                shareDialogViewCallback.onShare(80, url);
            }
        } else if (id == 81) {

            ShareUtils.shareToWx(title, content, url, thumbUrl, statisticPath, getStatExt());
            if (shareDialogViewCallback != null) {
                shareDialogViewCallback.onShare(81, url);
            }
        } else if (id == 82) {

            ShareUtils.shareToMoments(title, content, url, thumbUrl, statisticPath, getStatExt());
            if (shareDialogViewCallback != null) {
                shareDialogViewCallback.onShare(82, url);
            }
        } else if (id == 83) {
            // The null check means the copy is skipped when no clipboard service comes back.
            ClipboardManager clipboard =
                    (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // The clip has an empty label and carries only the target URL as plain text.
                ClipData clip = ClipData.newPlainText("", mDataProxy.getTargetUrl());
                clipboard.setPrimaryClip(clip);
            }
            ToastHelper.toast(getContext().getString(R.string.copy_success_tip));
        }
    };

    /**
     * This field and the next three are filled only by addViewSwitcher, so they stay null when the
     * menu row was never built; toggleLike and toggleCollect test mMenuItems for that reason.
     */
    private RecyclerView mMenuListView;
    private ArrayList<ShareItem> mMenuItems;
    private ShareRecyclerAdapter mMenuAdapter;
    private RangeSeekBar mSeekBar;
    /**
     * Set only by setMenuData. When it is null, createMenuList falls back to the news menu and
     * sendLikeFeedBack sends the news page name.
     */
    private MenuContract.Page mPage;

    /**
     * Here v is the adapter position of the clicked item, used directly as the index into
     * mMenuItems, and id is the menu id set in createMenuList.
     */
    private ShareRecyclerAdapter.OnItemClickListener menuListener = (v, id) -> {
        switch (id) {
            // The proxy flag flips first, then the item's icon and text follow the new value and
            // only that row is redrawn. sendLikeFeedBack then sends the change and reverts it if
            // the request fails.
            case 48:
                mDataProxy.setLiked(!mDataProxy.isLiked());
                mMenuItems.get(v).setDrawableResId(mDataProxy.isLiked() ? R.drawable.dialog_action_liked : R.drawable.dialog_action_like);
                mMenuItems.get(v).setTextResId(mDataProxy.isLiked() ? R.string.dialog_action_has_liked : R.string.dialog_action_like);
                mMenuAdapter.notifyItemChanged(v);
                sendLikeFeedBack();
                O2OStatHelper.eventTrack("点赞","点击",mDataProxy.isLiked()?"内容点赞":"取消内容点赞","{\"docid\":\""+mDataProxy.getDocId() + "\"}");

                break;
            // Same pattern as the like case: flip, redraw the single row, then performCollect
            // sends the change and reverts it on failure.
            case 49:
                mDataProxy.setFavourite(!mDataProxy.isFavourite());
                mMenuItems.get(v).setDrawableResId(mDataProxy.isFavourite() ? R.drawable.dialog_action_favorited : R.drawable.dialog_action_favorite);
                mMenuItems.get(v).setTextResId(mDataProxy.isFavourite() ? R.string.dialog_action_has_favourite : R.string.dialog_action_favourite);
                mMenuAdapter.notifyItemChanged(v);
                performCollect();
                break;
            // Swaps the action list for the seek bar and relabels the cancel button as the back
            // label. The click handler set up in show() compares against that label to decide
            // whether to swap back or to dismiss.
            case 50:
                O2OStatHelper.eventTrack("设置","点击","字号调整","{\"source\":\"详情页菜单\"}");
                switchView();
                Button positiveButton = (Button) AlertDialogBuilder.getButton(this.mAlertDialog, DialogInterface.BUTTON_NEGATIVE);
                if (positiveButton != null) {
                    positiveButton.setText(R.string.dialog_share_button_back);
                }
                break;
            // Opens the feedback dialog first and then closes this one.
            case 51:
                showNegativeDialog();
                this.mAlertDialog.dismiss();
                break;
            case 52:
                showReport();
                this.mAlertDialog.dismiss();
                break;
            // The image is saved only when the proxy has a non-empty save URL; the dialog closes
            // either way.
            case 53:
                if (!TextUtils.isEmpty(mDataProxy.getSaveUrl())) {
                    SaveImageUtils.saveImage(getContext(), mDataProxy.getSaveUrl());
                }
                this.mAlertDialog.dismiss();
                break;
        }
    };
    /**
     * Created in show(), so it is null until show() has run.
     */
    private AlertDialog mAlertDialog;

    public ShareDialogView(Context context) {
        this(context, null);
    }

    public ShareDialogView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Vertical orientation stacks the share row, the divider and the switcher one above another at
     * full width.
     */
    public ShareDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A full-width line one pixel tall, drawn in a colour that has an alpha channel.
     */
    private View createDivider(){
        View view = new View(getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(Color.parseColor("#19000000"));
        return view;
    }

    /**
     * Besides the share data this stores the page, which picks the menu ids in createMenuList, and
     * then rebuilds all child views.
     */
    public void setMenuData(MenuDataProxy proxy, MenuContract.Page page, boolean showMenu, String statisticPath) {
        mDataProxy = proxy;
        mPage = page;
        menu = showMenu;
        this.statisticPath = statisticPath;
        notifyDataChanged();
    }

    /**
     * Share-only form: no action row is built.
     */
    public void setShareData(MenuDataProxy proxy, String statisticPath) {
        setShareData(proxy, statisticPath, false);
    }

    /**
     * Unlike setMenuData this leaves mPage as it was, so a page set earlier still selects the menu
     * ids.
     */
    public void setShareData(MenuDataProxy proxy, String statisticPath, boolean showMenu) {
        mDataProxy = proxy;
        menu = showMenu;
        this.statisticPath = statisticPath;
        notifyDataChanged();
    }

    /**
     * removeAllViews makes repeated calls replace the rows rather than stack new ones under the
     * old. Children are added in a fixed order: share row, then divider and switcher when menu is
     * true.
     */
    private void notifyDataChanged() {
        this.removeAllViews();
        shareListView = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_recycler_view, this, false);
        shareListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ShareDialogDecoration itemDecoration = new ShareDialogDecoration(getContext());
        shareListView.addItemDecoration(itemDecoration);
        ArrayList<ShareItem> items = createShareList();
        ShareRecyclerAdapter shareAdapter = new ShareRecyclerAdapter(items);
        shareListView.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener(shareListener);
        addView(shareListView);
        if (menu) {
            final int childCount = getChildCount();
            if (childCount > 0) {
                addView(createDivider());
            }
            addViewSwitcher();
        }
    }

    /**
     * After this runs with the menu row disabled, the layout has no children, so show() returns
     * without opening a dialog.
     */
    public void hideShareView(){
        if (shareListView != null && shareListView.getParent() != null) {
            removeView(shareListView);
        }
    }

    /**
     * Inflates the switcher frame, which holds both the seek bar and the action list, and wires
     * the seek bar to this class's onFontSizeChanged.
     */
    private void addViewSwitcher() {
        FrameLayout switcherLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_switcher_layout, this, false);
        mSeekBar = switcherLayout.findViewById(R.id.switcher_seek_bar);
        mSeekBar.setOnFontSizeListener(this);
        mMenuListView = switcherLayout.findViewById(R.id.switcher_list);
        mMenuListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ShareDialogDecoration itemDecoration = new ShareDialogDecoration(getContext());
        mMenuListView.addItemDecoration(itemDecoration);
        mMenuItems = createMenuList();
        mMenuAdapter = new ShareRecyclerAdapter(mMenuItems);
        mMenuListView.setAdapter(mMenuAdapter);
        mMenuAdapter.setOnItemClickListener(menuListener);
        // The seek bar starts hidden so that the action list is what the user sees first.
        mSeekBar.setVisibility(View.INVISIBLE);
        // Positions the seek bar at the stored text scale so it matches the current setting when
        // it is revealed.
        mSeekBar.setSelect(NewsSettings.getTextScaleInt());
        addView(switcherLayout);
    }

    /**
     * Flips the visibility of the seek bar and of the action list each on its own. Both fields are
     * set only by addViewSwitcher, so this needs the menu row to have been built.
     */
    public void switchView() {
        mSeekBar.setVisibility(mSeekBar.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
        mMenuListView.setVisibility(mMenuListView.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * An empty layout, for example after hideShareView with no menu row, opens no dialog.
     */
    public void show() {
        if (getChildCount() == 0) {
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
        builder.setView(this);
        // The cancel button is given a null listener here and then its own click handler is
        // replaced below. That handler replaces the dialog's built-in dismiss, so each click can
        // decide between going back and closing.
        mAlertDialog = builder.setNegativeButton(android.R.string.cancel, null).show();
        Button positiveButton = (Button) AlertDialogBuilder.getButton(mAlertDialog, DialogInterface.BUTTON_NEGATIVE);
        if (positiveButton != null) {
            positiveButton.setOnClickListener(v -> {
                // The button text is the only record of which panel is showing: the back label
                // means the seek bar is out, so the click restores the cancel label and swaps the
                // panels back.
                if (positiveButton.getText().equals(getResources().getString(R.string.dialog_share_button_back))) {
                    positiveButton.setText(android.R.string.cancel);
                    switchView();
                } else {
                    mAlertDialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds the extra stats sent with each share. For example, with menu true, docId "a1" and an
     * empty title the result is {"trigger":"menu","docId":"a1"}; an empty docId or title is simply
     * left out.
     */
    private JsonObject getStatExt() {
        JsonObject stat = new JsonObject();
        stat.addProperty("trigger", menu ? "menu" : "bar");
        if (!TextUtils.isEmpty(mDataProxy.getDocId())) {
            stat.addProperty("docId", mDataProxy.getDocId());
        }
        if (!TextUtils.isEmpty(mDataProxy.getTitle())) {
            stat.addProperty("title", mDataProxy.getTitle());
        }
        return stat;
    }

    /**
     * For hosts that match the check, the key, value and app channel are appended with '&', which
     * assumes the URL already has a query string, so "?x=1" becomes "?x=1&k=v&appChannel=c". Other
     * URLs go through Uri.Builder, which encodes both parameters and adds them correctly whether
     * or not a query exists.
     */
    private String appendTargetUrl(String targetUrl, String key, String value) {
        Uri uri = Uri.parse(targetUrl);
        if (uri.getHost().contains("portal.example")) {
            return targetUrl + '&' + key + '=' + value + '&' + "appChannel" + '=' + SystemInfo.getAppChannel();
        }

        return uri.buildUpon().appendQueryParameter(key, value).appendQueryParameter("appChannel", SystemInfo.getAppChannel()).build().toString();
    }

    /**
     * Both the callback and the request receive the negation of the proxy's liked flag. Because
     * menuListener has already flipped that flag, this is the value from before the click. The
     * page name is sent in lower case, for example VIDEO becomes "video", and a null page becomes
     * "news".
     */
    private void sendLikeFeedBack() {
        if (shareDialogViewCallback != null) {
            shareDialogViewCallback.onLike(!mDataProxy.isLiked());
        }
        // Runs on the io.reactivex.schedulers.Schedulers.io() scheduler and delivers results on AndroidSchedulers.mainThread(). The error handler
        // touches views and the adapter, so the result must come back on that thread.
        RecommendServiceProxy.sendLikeFeedBack(!mDataProxy.isLiked(), mDataProxy.getDocId(), (mPage == null ? MenuContract.Page.NEWS : mPage).name().toLowerCase()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) s -> {
                    // On success the device vibrates only when the item is now liked.
                    if (mDataProxy.isLiked()) {
                        VibratorUtil.vibrate();
                    }
                }, (Consumer<Throwable>) throwable -> {
                    // On failure the callback gets the current flag, and then the like item is
                    // flipped back and redrawn, following the same steps as toggleLike. No post is
                    // needed because results arrive on the main thread.
                    throwable.printStackTrace();
                    if (shareDialogViewCallback != null) {
                        shareDialogViewCallback.onLike(mDataProxy.isLiked());
                    }
                    if (mMenuItems != null) {
                        for (ShareItem shareItem : mMenuItems) {
                            if (48 == shareItem.getId()) {
                                boolean isLiked = mDataProxy.isLiked();
                                mDataProxy.setLiked(!isLiked);
                                shareItem.setDrawableResId(mDataProxy.isLiked() ? R.drawable.dialog_action_liked : R.drawable.dialog_action_like);
                                shareItem.setTextResId(mDataProxy.isLiked() ? R.string.dialog_action_has_liked : R.string.dialog_action_like);
                                mMenuAdapter.notifyItemChanged(mMenuItems.indexOf(shareItem));
                            }
                        }
                    }
                });
    }

    /**
     * The callback hears the new favourite state before the request is sent. The network outcome
     * then either confirms that state to the collect listener or reverts it.
     */
    private void performCollect() {
        if (shareDialogViewCallback != null) {
            shareDialogViewCallback.onCollect(mDataProxy.isFavourite());
        }
        CollectUtil.handleCollectInfo(mDataProxy.toNormalNewsItem(), new Consumer<String>() {
            @Override
            public void accept(String response) {
                // On success the collect listener is told collect or unCollect according to the
                // favourite state set by the click.
                if (mDataProxy.isFavourite()) {
                    SupportCollectDotHelper.getCollectListener().collect(mDataProxy.getDocId());
                } else {
                    SupportCollectDotHelper.getCollectListener().unCollect(mDataProxy.getDocId());
                }
            }
        }, throwable -> {
            // The failure toast shows the network message when no connection is available and the
            // generic failure message otherwise.
            if (!NetworkUtil.isNetAvailable()) {
                ToastHelper.toast(R.string.network_disconnect_hint);
            } else {
                ToastHelper.toast(R.string.operation_failed_hint);
            }
            // toggleCollect flips the proxy and the favourite item back, so the callback below
            // receives the reverted state.
            toggleCollect();
            if (shareDialogViewCallback != null) {
                shareDialogViewCallback.onCollect(mDataProxy.isFavourite());
            }
            SupportCollectDotHelper.getCollectListener().unCollect(mDataProxy.getDocId());
        });
    }


    /**
     * Fills the feedback dialog from the item's category, subcategory, tags, report reasons and
     * source, shows it, and then attaches the selection listener.
     */
    private void showNegativeDialog() {
        NormalNewsItem newsItem = mDataProxy.toNormalNewsItem();
        NewsFeedbackDialog feedbackDialog = new NewsFeedbackDialog(getContext());
        feedbackDialog.setStatName(statisticPath);
        feedbackDialog.setSubcategory(newsItem.getSubCategory());
        feedbackDialog.setCategory(newsItem.getCategory());
        feedbackDialog.setTagList(newsItem.getTags());
        feedbackDialog.setFixedList(newsItem.getReport_reason());
        feedbackDialog.setSource(newsItem.getSource());
        feedbackDialog.show();
        feedbackDialog.setOnReasonSelected(new NewsFeedbackDialog.OnReasonSelected() {
            @Override
            public void onReasonSelected(String selectedReason) {
                // The dislike request runs on the io scheduler; its result is ignored and errors
                // are only printed.
                RecommendServiceProxy.sendDisLikeFeedBack(mDataProxy.getDocId(), selectedReason)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe((Consumer<String>) string -> {
                        }, (Consumer<Throwable>) Throwable::printStackTrace);
            }

            @Override
            public void onReasonSelectedForDot(String selectedReasonId, String selectedReason) {
                if (shareDialogViewCallback != null) {
                    shareDialogViewCallback.onDislikeForDot(mDataProxy.getDocId(), selectedReasonId, selectedReason);
                }
            }
        });

    }

    /**
     * Set to true by the done button of the report dialog.
     */
    boolean buttonClicked = false;

    /**
     * Lists the proxy's report reasons as a multi-choice list with nothing checked at the start.
     */
    public void showReport() {
        final CharSequence[] items = mDataProxy.getReportReasons().toArray(new CharSequence[0]);
        final AlertDialogBuilder builder = new AlertDialogBuilder(getContext(), AlertDialogBuilder.Type.LIST);
        builder.setTitle(R.string.dialog_report_title)
                .setMultiChoiceItems(items, new boolean[items.length])
                .setPositiveButton("完成", (dialog, which) -> {
                    buttonClicked = true;
                    ArrayList<String> reportReason = new ArrayList<>();
                    // The checked flags are indexed in the same order as items, so index i maps
                    // straight back to the reason text.
                    final boolean[] checkedItems = builder.getCheckedItems();
                    for (int i = 0, length = items.length; i < length; i++) {
                        if (checkedItems[i]) {
                            reportReason.add(items[i].toString());
                        }
                    }
                    // The request carries only the doc id, URL and title; the chosen reasons go
                    // only to the onReport callback, and only after the request succeeds.
                    RetrofitServiceFactory.getCommonService()
                            .report(mDataProxy.getDocId(),
                                    mDataProxy.getTargetUrl(),
                                    mDataProxy.getTitle())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(
                                    (Consumer<ModeBase<String>>) base -> {
                                        if (ShareDialogView.this.shareDialogViewCallback != null) {
                                            ShareDialogView.this.shareDialogViewCallback.onReport(mDataProxy.getDocId(), reportReason);
                                        }
                                        ToastHelper.toast("举报成功");
                                    },
                                    (Consumer<Throwable>) throwable -> {
                                        throwable.printStackTrace();
                                        ToastHelper.toast("举报失败");
                                    }
                            );
                });
        builder.show();

    }

    /**
     * The work is posted to this view's message queue, so a caller on another thread still updates
     * the proxy and the adapter on the UI thread. Nothing changes when the menu row was never
     * built.
     */
    public void toggleLike() {
        post(() -> {
            if (mMenuItems != null) {
                for (ShareItem shareItem : mMenuItems) {
                    if (48 == shareItem.getId()) {
                        boolean isLiked = mDataProxy.isLiked();
                        mDataProxy.setLiked(!isLiked);
                        shareItem.setDrawableResId(mDataProxy.isLiked() ? R.drawable.dialog_action_liked : R.drawable.dialog_action_like);
                        shareItem.setTextResId(mDataProxy.isLiked() ? R.string.dialog_action_has_liked : R.string.dialog_action_like);
                        mMenuAdapter.notifyItemChanged(mMenuItems.indexOf(shareItem));
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread without posting, unlike toggleLike; the failure handler in
     * performCollect calls it to undo a favourite click.
     */
    public void toggleCollect() {
        if (mMenuItems != null) {
            for (ShareItem shareItem : mMenuItems) {
                if (49 == shareItem.getId()) {
                    boolean isCollected = mDataProxy.isFavourite();
                    mDataProxy.setFavourite(!isCollected);
                    shareItem.setDrawableResId(mDataProxy.isFavourite() ? R.drawable.dialog_action_favorited : R.drawable.dialog_action_favorite);
                    shareItem.setTextResId(mDataProxy.isFavourite() ? R.string.dialog_action_has_favourite : R.string.dialog_action_favourite);
                    mMenuAdapter.notifyItemChanged(mMenuItems.indexOf(shareItem));
                }
            }
        }
    }

    /**
     * Applies the seek bar position through TextSizeHandler first, then passes the same position
     * to the callback.
     */
    @Override
    public void onFontSizeChanged(int seekBarPos) {
        TextSizeHandler.setTextScale(seekBarPos);
        if (shareDialogViewCallback != null) {
            shareDialogViewCallback.onFontSizeChanged(seekBarPos);
        }
    }

    public void setShareDialogViewCallback(ShareDialogViewCallback callback) {
        this.shareDialogViewCallback = callback;
    }

    /**
     * Ids 80 to 83 here must match the branches in shareListener; the copy-link item with id 83 is
     * added only when CommonPref enables it.
     */
    private ArrayList<ShareItem> createShareList() {
        ArrayList<ShareItem> shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(R.drawable.dialog_share_qq, R.string.dialog_share_qq, 80));
        shareItems.add(new ShareItem(R.drawable.dialog_share_wechat, R.string.dialog_share_wechat, 81));
        shareItems.add(new ShareItem(R.drawable.dialog_share_moments, R.string.dialog_share_moments, 82));
        if(CommonPref.showCopyNewsUrl()){
            shareItems.add(new ShareItem(R.drawable.icon_copy,R.string.dialog_share_copy_link,83));
        }
        return shareItems;
    }

    /**
     * The page chooses which id array from MenuContract is used, and any page other than ATLAS or
     * VIDEO, including null, gets the news menu. Ids without a case below are skipped, and the
     * like and favourite icons reflect the proxy's current flags.
     */
    private ArrayList<ShareItem> createMenuList() {
        int[] menuData;
        if (mPage == MenuContract.Page.ATLAS) {
            menuData = MenuContract.sAtlasMenus;
        } else if(mPage == MenuContract.Page.VIDEO){
            menuData = MenuContract.sVideoMenus;
        } else {
            menuData = MenuContract.sNewsMenus;
        }
        ArrayList<ShareItem> shareItems = new ArrayList<>();
        for (int id : menuData) {
            switch (id) {
                case 48:
                    shareItems.add(new ShareItem(mDataProxy.isLiked() ? R.drawable.dialog_action_liked : R.drawable.dialog_action_like,
                            mDataProxy.isLiked() ? R.string.dialog_action_has_liked : R.string.dialog_action_like, id));
                    break;
                case 49:
                    shareItems.add(new ShareItem(mDataProxy.isFavourite() ? R.drawable.dialog_action_favorited : R.drawable.dialog_action_favorite,
                            mDataProxy.isFavourite() ? R.string.dialog_action_has_favourite : R.string.dialog_action_favourite, id));
                    break;
                case 50:
                    shareItems.add(new ShareItem(R.drawable.dialog_action_text_size, R.string.dialog_action_text_size, id));
                    break;
                case 51:
                    shareItems.add(new ShareItem(R.drawable.dialog_action_dislike, R.string.dialog_action_dislike, id));
                    break;
                case 52:
                    shareItems.add(new ShareItem(R.drawable.dialog_action_report, R.string.dialog_action_report, id));
                    break;
                // This case has no break and flows into default, which only breaks, so it ends the
                // same way as the other cases.
                case 53:
                    shareItems.add(new ShareItem(R.drawable.dialog_action_save, R.string.dialog_action_save, id));
                default:
                    break;
            }
        }
        return shareItems;
    }

    /**
     * Every hook has an empty body, so a subclass overrides only the events it needs and
     * setShareDialogViewCallback accepts it as is.
     */
    public static class ShareDialogViewCallback {
        public void onFontSizeChanged(int pos) {

        }

        public void onCollect(boolean isCollected) {

        }

        public void onLike(boolean isLiked) {

        }

        public void onShare(int shareType, String targetUrl) {

        }

        public void onDislike(String docId, String reason) {

        }

        public void onDislikeForDot(String docId, String reasonId, String reason) {

        }

        public void onReport(String docId, List<String> reportReason) {

        }
    }
}
