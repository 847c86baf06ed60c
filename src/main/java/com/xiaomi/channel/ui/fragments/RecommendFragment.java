/*
 * Shows a scrolling list of recommendation cards from the server: people cards of types 1 to 4,
 * and action or question cards of type 5 and above. It also carries out what the user does with
 * each card. createView builds the list and adapter and calls requestRecommendations, which looks
 * up a location if none is stored and then runs FetchRecommendationsTask to put the first page on
 * top. Stopping a scroll at the bottom runs LoadCardDataTask to append the next page. Tasks, drags
 * and click listeners all change the one shared recommendations list that the adapter reads, then
 * redraw through refreshList or notifyDataSetChanged. Card actions reach the server through
 * RecommendationActionTask, while profile pickers report back through onActivityResult, whose
 * update callbacks remove the finished action cards.
 */
package com.xiaomi.channel.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.api.ContactMatchApi;
import com.xiaomi.channel.cache.LocalRecommendStore;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.xiaomi.channel.common.image.options.ImageOptions;
import com.xiaomi.channel.common.image.request.ImageLoadRequest;
import com.xiaomi.channel.common.smiley.SmileyTextUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.log.MyLog;
import com.xiaomi.channel.base.network.NetworkState;
import com.xiaomi.channel.base.preference.PrefUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.CollectionBuddy;
import com.xiaomi.channel.lbs.LbsUtils;
import com.xiaomi.channel.namecard.DateFormats;
import com.xiaomi.channel.namecard.activity.BirthActivity;
import com.xiaomi.channel.mucinfo.activity.GuideFindBlurActivity;
import com.xiaomi.channel.mucinfo.activity.GuideFindUniversityControlActivity;
import com.xiaomi.channel.namecard.assit.GuideHelper;
import com.xiaomi.channel.namecard.activity.IndustryActivity;
import com.xiaomi.channel.namecard.utils.CompanyItem;
import com.xiaomi.channel.namecard.utils.ProfileSettings;
import com.xiaomi.channel.common.namecard.utils.ProfileUpdater;
import com.xiaomi.channel.namecard.utils.SchoolItem;
import com.xiaomi.channel.namecard.activity.UserProfileLocationActivity;
import com.xiaomi.channel.providers.DbDataObserver;
import com.xiaomi.channel.providers.DbDataObserverManager;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.recommend.CardInfo;
import com.xiaomi.channel.recommend.ChoiceInfo;
import com.xiaomi.channel.discovery.DiscoveryConfig;
import com.xiaomi.channel.recommend.RecommendItem;
import com.xiaomi.channel.ui.FloatInputActivity;
import com.xiaomi.channel.ui.XMMainTabActivity;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.ui.base.DragableListItem;
import com.xiaomi.channel.ui.base.MonochromaticButton;
import com.xiaomi.channel.ui.base.SensablePullDownRefreshListView;
import com.xiaomi.channel.ui.base.ToastWindow;
import com.xiaomi.channel.nearby.utils.DiscoveryUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 访问服务器，获取推荐数据，并展示
 *
 */
public class RecommendFragment extends BaseTabHostFragment implements AbsListView.OnScrollListener,
        PullDownRefreshListView.OnRefreshListener {

    /**
     * Generated once when the class loads; onActivityResult compares against it to recognise the
     * result of the signature editor opened by openSignatureEditor.
     */
    private static final int SIGNATURE_REQUEST_CODE = CommonApplication.generateRequestCode();
    /**
     * Number of cards asked for by every next-page load, and by a first-page load when cards are
     * already listed; LoadCardDataTask takes a reply shorter than this as the end of the data.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Upper bound on listed cards: FetchRecommendationsTask trims the tail down to it, and
     * LoadCardDataTask stops paging once the size reaches it. Example: 98 cards plus a 5-card next
     * page gives 103, which sets hasNoMore but is not trimmed on that path.
     */
    private static final int MAX_ITEM_COUNT = 100;
    /**
     * 最初加载的数据的数量
     */
    private static final int INITIAL_PAGE_SIZE = 20;
    private static final int LOAD_MORE_THRESHOLD = 10;

    /**
     * Footer states for updateEmptyView: loading shows the progress bar, while idle and no-more
     * hide it and change only the footer text.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_IDLE = 1;
    private static final int STATE_NO_MORE = 2;

    /**
     * Saved in createView and handed to updateItemLayout for inflating extra card rows, so the
     * adapter relies on createView having run first.
     */
    LayoutInflater layoutInflater;
    /**
     * True from onResume until onPause; the contact-matching toast is only shown or hidden while
     * it is set.
     */
    boolean isResumed;

    private SensablePullDownRefreshListView listView;

    private View emptyView;
    private TextView emptyText;
    private View emptyActionView;
    private View footerView;

    /**
     * Written by onScroll and read by onScrollStateChanged when scrolling stops, to decide whether
     * to load the next page.
     */
    private boolean isAtBottom = false;

    /**
     * One flag shared by first-page and next-page loads, so while either runs a new request of
     * either kind is dropped; cleared in the tasks' onPostExecute or on a failed location lookup.
     */
    private boolean isLoading = false;
    /**
     * Zero until RecommendLocationListener stores a fix; pullRecommendations sends these values
     * with every request.
     */
    double latitude = 0;
    double longitude = 0;
    /**
     * Set only in onCoordFetched, so after the first fix later first-page loads skip the location
     * lookup and reuse the stored coordinates.
     */
    boolean hasLocation = false;
    /**
     * Set by LoadCardDataTask on a short page or at the cap, and cleared only by RefreshAllTask;
     * while set, reaching the bottom does not load another page.
     */
    boolean hasNoMore = false;
    private ImageLoader imageLoader;
    /**
     * The adapter's data, taken from LocalRecommendStore; changed on the UI thread by task
     * results, drags and clicks, with new first pages inserted at index 0.
     */
    List<RecommendItem> recommendations;
    RecommendAdapter adapter;

    /**
     * Registered in onCreate; each collection change it reports redraws the list.
     */
    private DbDataObserver<CollectionBuddy> buddyObserver = null;
    /**
     * Marks that the data changed while a card action was still pending; RefreshListRunnable
     * clears it when it redraws.
     */
    boolean needsRefresh = false;
    /**
     * These sets hold keys built as type, underscore, id; for example type 1 and id 42 give
     * "1_42". likedIds gets dragged cards, dismissedIds gets action cards closed with their second
     * button, and pendingIds holds each action from the construction of its
     * RecommendationActionTask until its onPostExecute.
     */
    Set<String> likedIds = new HashSet<String>();
    Set<String> pendingIds = new HashSet<String>();
    Set<String> dismissedIds = new HashSet<String>();
    /**
     * Copy of DiscoveryFragment.config made in onLocationChanged; onResume compares it with the
     * current config to detect a changed filter.
     */
    private DiscoveryConfig discoveryFilter;
    private XMMainTabActivity mainTabActivity;

    /**
     * Created lazily by ensureGuideHelper on the first show or hide call; onActivityResult
     * forwards guide results only once it exists.
     */
    private GuideHelper guideHelper = null;
    /**
     * The guide dialog built by showGuideDialog; dismissDialog drops the reference after
     * dismissing a showing dialog.
     */
    private Dialog dialog;
    /**
     * Both this and isGuideShown must line up in onResume for the guide dialog to show; showing it
     * clears this flag and sets isGuideShown, which createView reloads from DiscoveryUtils.
     */
    boolean shouldShowGuide = false;
    /**
     * Set by showEmptyState and cleared by hideEmptyState, which hides the view and resets the
     * selection only while it is set.
     */
    boolean isEmptyHintShown;
    boolean isGuideShown;

    /**
     * One listener shared by every draggable card; bindRecommendationItem attaches it to type 1
     * cards only.
     */
    private DragableListItem.DragStateListener dragStateListener = new RecommendDragStateListener(this);

    /**
     * The cast makes an XMMainTabActivity host a requirement; showFavouriteTip uses the saved
     * reference to flag a tab.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainTabActivity = (XMMainTabActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Image loads share the cache named here; onPause, onResume, onScrollStateChanged and
        // onDestroy pause, resume and stop this loader.
        imageLoader = new ImageLoader(getActivity());
        imageLoader.setImageCache(ImageCacheFactory.getImageCache(getActivity(), "common_image_cache"));
        recommendations = LocalRecommendStore.getInstance().getRecommendations();

        // Cached cards get an appear time here, and each fetched page gets one in its task;
        // RecommendationActionTask sends that time with every action on the card.
        DiscoveryUtils.initAppearTime(recommendations);

        // Changes reported by this observer go through refreshList(true), so they redraw even
        // while card actions are pending.
        buddyObserver = new CollectionBuddyObserver(this);
        // This observer is unregistered in onDestroy(). The null check there keeps a second call from
        // unregistering it twice.
        DbDataObserverManager.getCollectionBuddyDbObserverManager().registerDataChangeListener(buddyObserver);

    }

    /**
     * 加载第一页推荐数据，无论是初始化还是下拉刷新都使用这个方法
     */
    final void requestRecommendations() {
        // A second call while a load runs is ignored, for example a pull-down during the first
        // fetch; passing true for affectVisibility also shows the parent's loading indicator.
        if (!isLoading) {
            setLoadingState(true, true);
            if (!hasLocation) {
                // Without coordinates the listener calls fetchPage on success; on failure it
                // clears the loading state and may show the permission dialog instead of loading.
                LbsUtils.requestLocation(getActivity(), new RecommendLocationListener(this));
            } else {
                fetchPage();
            }
        }
    }

    final void fetchPage() {
        // An empty list asks for 20 cards and a filled one for 5; for example, a pull-down with 30
        // cards listed asks for 5 cards from offset 0 and puts them on top.
        int count = (recommendations == null || recommendations.size() == 0) ? INITIAL_PAGE_SIZE : PAGE_SIZE;
        AsyncTaskUtils.execute(2, new FetchRecommendationsTask(this, count), new Void[0]);
    }

    /**
     * 上拉加载更多时调用
     */
    private void reload() {
        // Next-page loads leave the parent's indicator alone and show progress in the footer
        // instead; they share the isLoading guard with first-page loads.
        if (!isLoading) {
            setLoadingState(true, false);
            updateEmptyView(STATE_LOADING);
            loadCardData();
        }
    }

    /**
     * 客户端本地从数据RecommendationItems中删除，无需和服务器通信
     */
    private void removeRecommendation(int type, long id) {
        //删除
        for (Iterator<RecommendItem> itr = recommendations.iterator(); itr.hasNext(); ) {
            // Removes only the first card matching both type and id; no match leaves the list as
            // it is. The adapter is not told here, so callers follow with refreshList.
            RecommendItem item = itr.next();
            if (item.type == type && item.id == id) {
                itr.remove();
                break;
            }
        }
    }

    /**
     * Action codes used by the callers here: 0 when a card is opened, 1 for a drag or a group
     * action, 2 for a dismissed action card, and the 1-based choice number for question cards.
     */
    private void sendRecommendationAction(int type, long id, int action, long appearTime) {
        AsyncTaskUtils.execute(2, new RecommendationActionTask(this, appearTime, type, id, action), new Void[0]);
    }

    /**
     * Pull-down refresh is turned off while the empty view shows; hideEmptyState turns it back on.
     */
    private void showEmptyState(int emptyMessageId, boolean showActionBtn) {
        listView.setRefreshEnabled(false);
        emptyView.setVisibility(View.VISIBLE);
        emptyText.setText(emptyMessageId);
        if (showActionBtn) {
            emptyActionView.setVisibility(View.VISIBLE);
        } else {
            emptyActionView.setVisibility(View.GONE);
        }
        isEmptyHintShown = true;
    }

    private void bindActionButtons(RecommendItem recomItem, RecommendViewHolder holder) {
        // Called only for layout type 4 cards, after updateItemLayout has hidden all three
        // buttons. Two choices fill buttons 1 and 2, three choices fill every button, and any
        // other count leaves all of them hidden.
        holder.choiceRow.setOnClickListener(null);
        ChoiceInfo info = new ChoiceInfo(recomItem.content);
        holder.choiceTitle.setText(info.title);
        holder.choiceTitle.setCompoundDrawablePadding(DisplayUtils.dip2px(10.0F));
        if (info.getChoiceCount() == 2) {
            holder.choiceButtons[1].setVisibility(View.VISIBLE);
            holder.choiceButtons[1].setText(info.choices[0]);
            holder.choiceButtons[2].setVisibility(View.VISIBLE);
            holder.choiceButtons[2].setText(info.choices[1]);
        } else if (info.getChoiceCount() == 3) {
            for (int i = 0; i < 3; i++) {
                holder.choiceButtons[i].setVisibility(View.VISIBLE);
                holder.choiceButtons[i].setText(info.choices[i]);
            }
        }

        if (recomItem.type == 7) {
            holder.choiceTitle.setCompoundDrawablesWithIntrinsicBounds(2130838108, 0, 0, 0);
            // 按钮靠右排列，选项序号从1开始
            for (int i = 0; (info.getChoiceCount() == 2 || info.getChoiceCount() == 3) && i < info.getChoiceCount(); i++) {
                // Worked placement: with 2 choices, i = 0 lands on button 1 as choice 1 and i = 1
                // on button 2 as choice 2; with 3 choices, choices 1 to 3 land on buttons 0 to 2.
                holder.choiceButtons[i + 3 - info.getChoiceCount()].setOnClickListener(
                        new ChoiceButtonClickListener(this, info, i + 1, recomItem));
            }
        } else {
            // Other action cards use buttons 1 and 2 only: the first runs the card's action by its
            // type through onMenuAction, and the second dismisses the card.
            holder.choiceTitle.setCompoundDrawablesWithIntrinsicBounds(2130838107, 0, 0, 0);
            holder.choiceButtons[1].setOnClickListener(new FirstChoiceClickListener(this, recomItem));
            holder.choiceButtons[2].setOnClickListener(new SecondChoiceClickListener(this, recomItem));
        }
    }

    private void bindRecommendationItem(RecommendItem recomItem, RecommendViewHolder holder, View convertView) {
        // Fills a people card from CardInfo parsed out of the item's content. updateItemLayout has
        // already hidden the tags, distance and new marker, so each branch only turns on what it
        // uses. Any type below 5 other than 1 to 4 gets just the avatar, name and signature.
        final CardInfo cardInfo = new CardInfo(recomItem.content);
        int defaultAvatar = BuddyEntry.isFemale(cardInfo.gender)
                ? 2130838538 : 2130838534;
        int loadingAvatar = BuddyEntry.isFemale(cardInfo.gender)
                ? 2130838537 : 2130838533;
        // Types 3 and 4 use one fixed pair of images instead of the gender-based pair.
        if (recomItem.type == 3 || recomItem.type == 4) {
            defaultAvatar = 2130838542;
            loadingAvatar = 2130838541;
        }

        // With no photo name or a limited network, the download is skipped and a static image is
        // shown.
        if (!TextUtils.isEmpty(cardInfo.photoName) && !NetworkState.isNetworkLimited()) {
            ImageLoadRequest request = new ImageLoadRequest(PhotoNameUtil.getThumbnailAvatarUrl(cardInfo.photoName));
            // The placeholder resource must be a bitmap drawable for this cast to work.
            request.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(defaultAvatar)).getBitmap();
            ImageOptions imageOptions = new ImageOptions();
            request.options = imageOptions;
            imageLoader.loadImage(request, holder.avatar);
        } else {
            holder.avatar.setImageDrawable(getResources()
                    .getDrawable(loadingAvatar));
        }

        holder.nameView.setText(cardInfo.name);

        // User cards get a gender-styled age tag, a school or company tag, an optional distance, a
        // click that opens the profile, and dragging to like.
        if (recomItem.type == 1) {

            holder.primaryTag.setVisibility(View.VISIBLE);
            holder.secondaryTag.setVisibility(View.VISIBLE);

            holder.primaryTag.setBackgroundResource(BuddyEntry.isFemale(cardInfo.gender)
                    ? 2130837996 : 2130837997);
            Drawable drawable = BuddyEntry.isFemale(cardInfo.gender)
                    ? getResources().getDrawable(2130838658) : getResources().getDrawable(2130838659);
            // setCompoundDrawables needs explicit bounds, which are set here from the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.primaryTag.setCompoundDrawables(drawable, null, null, null);
            holder.primaryTag.setCompoundDrawablePadding(DisplayUtils.dip2px(3.0F));
            // A non-positive age shows an empty tag; for example, age 25 shows "25" and age 0
            // shows "".
            holder.primaryTag.setText(String.valueOf(cardInfo.age <= 0 ? "" : cardInfo.age));

            //school,company
            if (!TextUtils.isEmpty(cardInfo.school)) {
                // School wins over company; with neither, the tag made visible above is hidden
                // again.
                holder.secondaryTag.setBackgroundResource(2130837998);
                holder.secondaryTag.setText(String.valueOf(cardInfo.school));
            } else if (!TextUtils.isEmpty(cardInfo.company)) {
                holder.secondaryTag.setBackgroundResource(2130837989);
                holder.secondaryTag.setText(String.valueOf(cardInfo.company));
            } else {
                holder.secondaryTag.setVisibility(View.GONE);
            }

            //距离
            if (!TextUtils.isEmpty(cardInfo.distance)) {
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(String.valueOf(cardInfo.distance));
            }

            // Only this branch makes a card draggable; updateItemLayout turns dragging off on
            // every bind, so a reused view of a type 1 card does not stay draggable.
            holder.contentView.setOnClickListener(new UserCardClickListener(this, recomItem, cardInfo));

            //新卡片标记
            if (recomItem.isNew) {
                ((DragableListItem) convertView).setText(2131496618);
                // New cards show the marker and get a different label on the draggable item.
                holder.newIndicator.setVisibility(View.VISIBLE);
            } else {
                ((DragableListItem) convertView).setText(2131496552);
            }
            ((DragableListItem) convertView).setDragable(true);
            ((DragableListItem) convertView).setDragStateListener(dragStateListener);
        } else if (recomItem.type == 3) {
            // A header row exists only when layoutTypeOf gave 1, that is for the first card in a
            // run of this type; only that card carries the group title and the action that drops
            // the whole group.
            if ((holder.layoutType & 1) == 1) {
                holder.sectionTitle.setText(2131496572);
                holder.sectionIcon.setImageResource(2130838661);
                holder.sectionAction.setText(getResources().getString(2131496573, getResources().getString(2131496572)));
                holder.sectionAction.setOnClickListener(new AlumniBatchActionListener(this));
            }

            holder.contentView.setOnClickListener(new AlumniCardClickListener(this, recomItem));
            holder.primaryTag.setVisibility(View.VISIBLE);
            holder.primaryTag.setBackgroundResource(2130837997);
            holder.primaryTag.setText(2131496553);
            // Clears the gender icon and padding that a reused type 1 view may still carry.
            holder.primaryTag.setCompoundDrawables(null, null, null, null);
            holder.primaryTag.setCompoundDrawablePadding(DisplayUtils.dip2px(0.0F));

            holder.secondaryTag.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cardInfo.school)) {
                holder.secondaryTag.setBackgroundResource(2130837998);
                holder.secondaryTag.setText(String.valueOf(cardInfo.school));
            } else if (!TextUtils.isEmpty(cardInfo.company)) {
                holder.secondaryTag.setBackgroundResource(2130837989);
                holder.secondaryTag.setText(String.valueOf(cardInfo.company));
            } else {
                holder.secondaryTag.setVisibility(View.GONE);
            }

            //距离
            if (!TextUtils.isEmpty(cardInfo.distance)) {
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(String.valueOf(cardInfo.distance));
            }

        } else if (recomItem.type == 4) {
            // The same header rule as above applies. Colleague cards show the distance view in
            // every case, with fallback text when the card has no distance.
            if ((holder.layoutType & 1) == 1) {
                holder.sectionTitle.setText(2131496574);
                holder.sectionIcon.setImageResource(2130838660);
                holder.sectionAction.setText(getResources().getString(2131496573, getResources().getString(2131496574)));
                holder.sectionAction.setOnClickListener(new ColleagueBatchActionListener(this));
            }

            holder.contentView.setOnClickListener(new ColleagueCardClickListener(this, recomItem));
            holder.primaryTag.setVisibility(View.VISIBLE);
            holder.primaryTag.setBackgroundResource(2130837997);
            holder.primaryTag.setText(2131496553);
            holder.primaryTag.setCompoundDrawables(null, null, null, null);
            holder.primaryTag.setCompoundDrawablePadding(DisplayUtils.dip2px(0.0F));
            holder.secondaryTag.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cardInfo.school)) {
                holder.secondaryTag.setBackgroundResource(2130837998);
                holder.secondaryTag.setText(String.valueOf(cardInfo.school));
            } else if (!TextUtils.isEmpty(cardInfo.company)) {
                holder.secondaryTag.setBackgroundResource(2130837989);
                holder.secondaryTag.setText(String.valueOf(cardInfo.company));
            } else {
                holder.secondaryTag.setVisibility(View.GONE);
            }
            holder.distanceView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cardInfo.distance)) {
                holder.distanceView.setText(String.valueOf(cardInfo.distance));
            } else {
                holder.distanceView.setText(2131496541);
            }

        } else if (recomItem.type == 2) {
            // Schoolmate cards show only the primary tag; the secondary tag and distance stay
            // hidden from updateItemLayout.
            if ((holder.layoutType & 1) == 1) {
                holder.sectionTitle.setText(2131496575);
                holder.sectionIcon.setImageResource(2130838662);
                holder.sectionAction.setText(getResources().getString(2131496573, getResources().getString(2131496575)));
                holder.sectionAction.setOnClickListener(new SchoolmateBatchActionListener(this));
            }

            holder.contentView.setOnClickListener(new SchoolmateCardClickListener(this, recomItem, cardInfo));
            holder.primaryTag.setVisibility(View.VISIBLE);
            holder.primaryTag.setBackgroundResource(2130837989);
            holder.primaryTag.setText(2131495557);
            holder.primaryTag.setCompoundDrawables(null, null, null, null);
            holder.primaryTag.setCompoundDrawablePadding(DisplayUtils.dip2px(0.0F));
        }

        // Set through SmileyTextUtils for every people card, whatever its type.
        SmileyTextUtils.setSmileyText(holder.signatureView, cardInfo.signature);
    }

    /**
     * Adapts a reused list item to a new layout type: 0 plain, 1 with a header row on top, 2 with
     * a secondary row at the bottom, 3 with both, and 4 with a choice row in place of the hidden
     * card content. It first resets everything a bind may have turned on, then adds and removes
     * rows by old and new type. Example: a view at type 1 reused for a question card loses its
     * header, hides its content, gains the choice row and is recorded as 4.
     */
    static void updateItemLayout(RecommendViewHolder viewHolder, DragableListItem listItem, int newViewType, LayoutInflater inflater) {
        viewHolder.primaryTag.setVisibility(View.GONE);
        viewHolder.secondaryTag.setVisibility(View.GONE);
        viewHolder.distanceView.setVisibility(View.GONE);
        viewHolder.newIndicator.setVisibility(View.GONE);
        listItem.setDragable(false);
        // choiceButtons is null unless a choice row is attached.
        if (viewHolder.choiceButtons != null) {
            for (int i = 0; i < viewHolder.choiceButtons.length; i++) {
                viewHolder.choiceButtons[i].setVisibility(View.GONE);
            }
        }
        // When the type is the same, the rows stay in place and only the resets above apply.
        if (viewHolder.layoutType != newViewType) {
            // 在旧布局和新布局之间增删附加的行
            if (viewHolder.layoutType == 0) {
                if (newViewType == 1) {
                    addHeaderRow(viewHolder, listItem, inflater);
                } else if (newViewType == 2) {
                    addSecondaryRow(viewHolder, listItem, inflater);
                } else if (newViewType == 3) {
                    addHeaderRow(viewHolder, listItem, inflater);
                    addSecondaryRow(viewHolder, listItem, inflater);
                } else if (newViewType == 4) {
                    viewHolder.contentView.setVisibility(View.GONE);
                    addChoiceRow(viewHolder, listItem, inflater);
                }
            } else if (viewHolder.layoutType == 1) {
                if (newViewType == 0) {
                    removeHeaderRow(viewHolder, listItem);
                } else if (newViewType == 2) {
                    removeHeaderRow(viewHolder, listItem);
                    addSecondaryRow(viewHolder, listItem, inflater);
                } else if (newViewType == 3) {
                    addSecondaryRow(viewHolder, listItem, inflater);
                } else if (newViewType == 4) {
                    removeHeaderRow(viewHolder, listItem);
                    viewHolder.contentView.setVisibility(View.GONE);
                    addChoiceRow(viewHolder, listItem, inflater);
                }
            } else if (viewHolder.layoutType == 2) {
                if (newViewType == 0) {
                    removeSecondaryRow(viewHolder, listItem);
                } else if (newViewType == 1) {
                    removeSecondaryRow(viewHolder, listItem);
                    addHeaderRow(viewHolder, listItem, inflater);
                } else if (newViewType == 3) {
                    addHeaderRow(viewHolder, listItem, inflater);
                } else if (newViewType == 4) {
                    removeSecondaryRow(viewHolder, listItem);
                    viewHolder.contentView.setVisibility(View.GONE);
                    addChoiceRow(viewHolder, listItem, inflater);
                }
            } else if (viewHolder.layoutType == 3) {
                if (newViewType == 0) {
                    removeHeaderRow(viewHolder, listItem);
                    removeSecondaryRow(viewHolder, listItem);
                } else if (newViewType == 1) {
                    removeSecondaryRow(viewHolder, listItem);
                } else if (newViewType == 2) {
                    removeHeaderRow(viewHolder, listItem);
                } else if (newViewType == 4) {
                    removeHeaderRow(viewHolder, listItem);
                    removeSecondaryRow(viewHolder, listItem);
                    viewHolder.contentView.setVisibility(View.GONE);
                    addChoiceRow(viewHolder, listItem, inflater);
                }
            } else if (viewHolder.layoutType == 4) {
                if (newViewType == 0) {
                    removeChoiceRow(viewHolder, listItem);
                    viewHolder.contentView.setVisibility(View.VISIBLE);
                } else if (newViewType == 1) {
                    removeChoiceRow(viewHolder, listItem);
                    viewHolder.contentView.setVisibility(View.VISIBLE);
                    addHeaderRow(viewHolder, listItem, inflater);
                } else if (newViewType == 2) {
                    removeChoiceRow(viewHolder, listItem);
                    viewHolder.contentView.setVisibility(View.VISIBLE);
                    addSecondaryRow(viewHolder, listItem, inflater);
                } else if (newViewType == 3) {
                    removeChoiceRow(viewHolder, listItem);
                    viewHolder.contentView.setVisibility(View.VISIBLE);
                    addHeaderRow(viewHolder, listItem, inflater);
                    addSecondaryRow(viewHolder, listItem, inflater);
                }
            }
            // Recorded so the next reuse knows which rows are attached.
            viewHolder.layoutType = newViewType;
        }
    }

    /**
     * Inflated without a parent and inserted at index 0, above the card content; only the top
     * padding changes, to 5dp.
     */
    private static void addHeaderRow(RecommendViewHolder viewHolder, DragableListItem listItem, LayoutInflater inflater) {
        viewHolder.headerRow = inflater.inflate(2130903156, null);
        viewHolder.sectionTitle = (TextView) viewHolder.headerRow.findViewById(2131231013);
        viewHolder.sectionIcon = (ImageView) viewHolder.headerRow.findViewById(2131231258);
        viewHolder.sectionAction = (TextView) viewHolder.headerRow.findViewById(2131231268);
        ((LinearLayout) listItem.getItemContent()).addView(viewHolder.headerRow, 0);
        ((LinearLayout) listItem.getItemContent()).setPadding(0, DisplayUtils.dip2px(5.0F), 0, listItem.getItemContent().getPaddingBottom());
    }

    /**
     * Appended after the card content with 5dp bottom padding, keeping the top padding.
     */
    private static void addSecondaryRow(RecommendViewHolder viewHolder, DragableListItem listItem, LayoutInflater inflater) {
        viewHolder.secondaryRow = inflater.inflate(2130903155, null);
        ((LinearLayout) listItem.getItemContent()).addView(viewHolder.secondaryRow);
        ((LinearLayout) listItem.getItemContent()).setPadding(0, listItem.getItemContent().getPaddingTop(), 0, DisplayUtils.dip2px(5.0F));
    }

    /**
     * The header fields are nulled with the row, so sectionTitle and the others are usable only
     * while layoutType is 1 or 3.
     */
    private static void removeHeaderRow(RecommendViewHolder viewHolder, DragableListItem listItem) {
        ((LinearLayout) listItem.getItemContent()).removeView(viewHolder.headerRow);
        viewHolder.sectionTitle = null;
        viewHolder.sectionIcon = null;
        viewHolder.sectionAction = null;
        viewHolder.headerRow = null;
        ((LinearLayout) listItem.getItemContent()).setPadding(0, 0, 0, listItem.getItemContent().getPaddingBottom());
    }

    /**
     * Resets only the bottom padding, keeping any header padding.
     */
    private static void removeSecondaryRow(RecommendViewHolder viewHolder, DragableListItem listItem) {
        ((LinearLayout) listItem.getItemContent()).removeView(viewHolder.secondaryRow);
        viewHolder.secondaryRow = null;
        ((LinearLayout) listItem.getItemContent()).setPadding(0, listItem.getItemContent().getPaddingTop(), 0, 0);
    }

    private static void addChoiceRow(RecommendViewHolder viewHolder, DragableListItem listItem, LayoutInflater inflater) {
        // The button order in the array is fixed by these lookups, and bindActionButtons indexes
        // into it; padding becomes 5dp at top and bottom.
        viewHolder.choiceRow = inflater.inflate(2130903157, null);
        viewHolder.choiceTitle = (TextView) viewHolder.choiceRow.findViewById(2131231269);
        viewHolder.choiceButtons = new MonochromaticButton[3];
        viewHolder.choiceButtons[0] = (MonochromaticButton) viewHolder.choiceRow.findViewById(2131231270);
        viewHolder.choiceButtons[1] = (MonochromaticButton) viewHolder.choiceRow.findViewById(2131231271);
        viewHolder.choiceButtons[2] = (MonochromaticButton) viewHolder.choiceRow.findViewById(2131231272);
        ((LinearLayout) listItem.getItemContent()).addView(viewHolder.choiceRow);
        ((LinearLayout) listItem.getItemContent()).setPadding(0, DisplayUtils.dip2px(5.0F), 0, DisplayUtils.dip2px(5.0F));
    }

    private static void removeChoiceRow(RecommendViewHolder viewHolder, DragableListItem listItem) {
        ((LinearLayout) listItem.getItemContent()).removeView(viewHolder.choiceRow);
        // Padding goes back to zero on every side, matching a plain card.
        viewHolder.choiceTitle = null;
        viewHolder.choiceButtons = null;
        viewHolder.choiceRow = null;
        ((LinearLayout) listItem.getItemContent()).setPadding(0, 0, 0, 0);
    }

    final void loadCardData() {
        // The start offset is the current list size, read inside the background task.
        AsyncTaskUtils.execute(2, new LoadCardDataTask(this), new Void[0]);
    }

    final void refreshAll() {
        // Replaces the whole list with a fresh first page; it runs without the isLoading guard and
        // leaves the loading state alone.
        AsyncTaskUtils.execute(1, new RefreshAllTask(this), new Void[0]);
    }

    private void matchContactsByPhone() {
        // Stores the preference first, then shows a progress toast only while resumed;
        // MatchContactsCallback hides it and reloads all cards when matching ends.
        MLPreferenceUtils.setSettingBoolean(getActivity(), "pref_match_contacts", true);
        final String selfId = XiaoMiJID.getInstance().getUserId();
        final int matchType = 1;
        if (isResumed) {
            ToastWindow.getInstance().show(getActivity(), 2131496710);
        }

        ContactMatchApi.matchContacts(selfId, "matchbyphone", matchType, new MatchContactsCallback(this));
    }

    private void showMatchContactsDialog() {
        // The dialog items come from an array resource, and MatchContactsDialogListener handles
        // the pick.
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(getActivity());
        dialogBuilder.setItems(2131165207, new MatchContactsDialogListener(this));
        dialogBuilder.show();
    }

    final void showGuideOverlay() {
        // Both calls create the helper first if needed, so either may come first.
        ensureGuideHelper();
        guideHelper.show();
    }

    final void hideGuideOverlay() {
        ensureGuideHelper();
        guideHelper.hide();
    }

    private void ensureGuideHelper() {
        // The listener blocks pull-down while the guide shows and reloads the first page when the
        // guide reports a result.
        if (guideHelper == null) {
            guideHelper = new GuideHelper(getActivity());
            guideHelper.setListener(new GuideHelperListener(this));
        }
    }

    private void openBirthPicker() {
        // Opens the picker at today's date. These pickers are started from the activity, so their
        // results reach onActivityResult here only when the host activity passes them on.
        Calendar calen = Calendar.getInstance();
        Intent intent = new Intent(getActivity(), BirthActivity.class);
        intent.putExtra("request_month", calen);
        getActivity().startActivityForResult(intent, BirthActivity.REQUEST_CODE_SET_CALENDAR);
    }

    private void openHometownPicker() {
        // The same picker serves hometown (select_type 0) and city (select_type 1); the two are
        // told apart by request code.
        Intent intent = new Intent(getActivity(), UserProfileLocationActivity.class);
        intent.putExtra("activity_title", getResources()
                .getString(2131493604));
        intent.putExtra("select_type", 0);
        getActivity().startActivityForResult(intent, UserProfileLocationActivity.REQUEST_CODE_PICK_HOMETOWN);
    }

    private void openCityPicker() {
        Intent intent = new Intent(getActivity(), UserProfileLocationActivity.class);
        intent.putExtra("activity_title", getResources()
                .getString(2131493150));
        intent.putExtra("select_type", 1);
        getActivity().startActivityForResult(intent, UserProfileLocationActivity.REQUEST_PICK_CITY);
    }

    private void openIndustryPicker() {
        // The chosen industry comes back as the "industry" extra.
        Intent intent = new Intent(getActivity(), IndustryActivity.class);
        getActivity().startActivityForResult(intent, IndustryActivity.REQUEST_CODE);
    }

    private void openBlurGuide() {
        // Company picker; onActivityResult builds a CompanyItem from the returned department name,
        // years and company type.
        Intent intent = new Intent(getActivity(), GuideFindBlurActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("extra_title", 2131493207);
        getActivity().startActivityForResult(intent, GuideFindBlurActivity.REQUEST_CODE_SET_COMPANY);
    }

    private void showConfirmDialog() {
        // Picks go to ConfirmDialogListener: items 0 to 2 open school guides, and any other value
        // removes the card.
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(getActivity());
        dialogBuilder.setItems(2131165213, new ConfirmDialogListener(this));
        dialogBuilder.show();
    }

    private void openSignatureEditor() {
        // The editor allows up to 140 characters, enables OK even for empty text and hides its
        // extra buttons; the text comes back as "result_text".
        Intent intent = new Intent(getActivity(), FloatInputActivity.class);
        intent.putExtra("extra_char_limit",
                140);
        intent.putExtra("extra_btn_text", getResources()
                .getString(2131493440));
        intent.putExtra("extra_hint_text", getResources()
                .getString(2131492996));
        intent.putExtra("extra_title", getResources()
                .getString(2131493040));
        intent.putExtra(
                "extra_quit_confirm_dialog_content_string_id",
                2131493017);
        intent.putExtra("extra_min_len_enable_ok_button", 0);
        intent.putExtra("extra_is_at_btn_visible", false);
        intent.putExtra("extra_is_sina_btn_visible", false);
        intent.putExtra("extra_is_show_left_avatar", false);
        getActivity()
                .startActivityForResult(intent, SIGNATURE_REQUEST_CODE);
    }

    final void hideEmptyState() {
        // Pull-down is re-enabled on every call, but the view is hidden and the list repositioned
        // only once per shown hint. With the discovery area visible the selection goes to 0,
        // showing the header rows; otherwise it goes past them.
        listView.setRefreshEnabled(true);
        if (isEmptyHintShown) {
            isEmptyHintShown = false;
            emptyView.setVisibility(View.GONE);
            if (DiscoveryFragment.isDiscoveryVisible()) {
                listView.setSelection(0);
            } else {
                listView.setSelection(listView.getHeaderViewsCount());
            }
        }
    }

    final void showFavouriteTip() {
        // Only the presence of the key is checked, so the tab flag is set once unless the
        // preference is cleared; the stored value 0 is not read.
        boolean isShowedTip = PrefUtils.contains(getActivity(), "first_use_favourite");
        if (!isShowedTip) {
            PrefUtils.putInt(getActivity(), "first_use_favourite", 0);
            mainTabActivity.setTabNewFlag(XMMainTabActivity.TAB_FAVOURITE, true);
        }
    }

    final void showPermissionDialog() {
        // Shown on each location failure until its button is pressed, which records the tip as
        // shown.
        if (!DiscoveryUtils.isPermissionTipShown()) {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(getActivity());
            dialogBuilder.setTitle(2131496552);
            dialogBuilder.setMessage(2131496719);
            dialogBuilder.setPositiveButton(2131496720, new PermissionDialogListener(this));
            dialogBuilder.show();
        }
    }

    final void dismissDialog() {
        // The dialog reference is kept if it is not showing. A later call can still dismiss it.
        if (dialog != null && dialog.isShowing()) {
            // Called from onPause and from any tap inside the guide dialog.
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 记录加载状态，必要时同步给父Fragment
     */
    private void setLoadingState(boolean isLoading, boolean affectVisibility) {
        // affectVisibility is true only on the first-page path, so the parent indicator tracks
        // those loads and not paging. The parent fragment must be a DiscoveryFragment for the cast
        // below.
        this.isLoading = isLoading;
        if (affectVisibility) {
            ((DiscoveryFragment) getParentFragment()).setIndicatorVisible(isLoading);
        }
    }

    @Override
    public boolean onBeforeRefresh() {
        // A pull-down does the fetch itself through onPullDownRefresh and requestRecommendations,
        // not through the list's background refresh.
        onPullDownRefresh(true);
        return false;
    }

    @Override
    public boolean doRefreshInBackground() {
        return false;
    }

    @Override
    public void onPostRefresh(boolean success) {
    }

    @Override
    public void onPullDownStarted() {
    }

    public void onRefresh() {
    }

    /**
     * 数据变化时立即刷新；仍有待处理的卡片时，其余刷新推迟到处理完后再统一进行
     */
    private void refreshList(boolean databaseUpdated) {
        // A data change redraws the list at once, even while a card is still pending. A deferred
        // refresh is redrawn once pendingIds becomes empty and this runs again.
        MyLog.debug("refreshUI: " + databaseUpdated + needsRefresh + pendingIds.size());
        // Worked trace: a drag adds "1_42" to pendingIds and calls refreshList(true), which
        // redraws at once through the else branch. When the task ends it removes the key and calls
        // refreshList(false), which redraws here only if needsRefresh is still set.
        if (pendingIds.size() == 0) {
            // getActivity() is null once the fragment is detached. Refreshing is skipped then, and
            // needsRefresh is kept.
            if (getActivity() != null && (databaseUpdated || needsRefresh)) {
                getActivity().runOnUiThread(new RefreshListRunnable(this));
            }
        } else {
            if (databaseUpdated) {
                needsRefresh = true;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new RefreshListRunnable(this));
                }
            }
        }
    }

    /**
     * 更新列表底部加载更多的提示
     */
    private void updateEmptyView(int state) {
        // Drives the list footer, not the empty view; footer parts are looked up on each call, and
        // an unknown state leaves the footer unchanged.
        View progressBar = footerView.findViewById(2131231236);
        TextView tryToLoadMore = (TextView) footerView.findViewById(2131231237);
        switch (state) {
            case STATE_LOADING:
                progressBar.setVisibility(View.VISIBLE);
                tryToLoadMore.setText(2131496569);
                break;
            case STATE_IDLE:
                progressBar.setVisibility(View.GONE);
                tryToLoadMore.setText(2131496568);
                break;
            case STATE_NO_MORE:
                progressBar.setVisibility(View.GONE);
                tryToLoadMore.setText(2131496567);
                break;
        }
    }

    private void onMenuAction(int actionId) {
        // Dispatches on the card's type. Type 5 matches contacts at once and removes its cards;
        // the other types open a picker or dialog, and their cards go later through onActionDone.
        // Unknown types do nothing.
        switch (actionId) {
            case 5:
                MiliaoStatistic.recordAction(getActivity(), 11006);
                matchContactsByPhone();
                removeItemsOfType(5);
                refreshList(true);
                break;
            case 6:
                showMatchContactsDialog();
                break;
            case 8:
                openBirthPicker();
                break;
            case 9:
                openHometownPicker();
                break;
            case 10:
                openCityPicker();
                break;
            case 11:
                openIndustryPicker();
                break;
            case 12:
                openBlurGuide();
                break;
            case 13:
                showConfirmDialog();
                break;
            case 14:
                openSignatureEditor();
                break;
            default:
                break;
        }
    }

    private void onActionDone(int actionId) {
        // Removes every card of the given type, not just one; for example, 13 is used alike by the
        // university, middle school and college callbacks.
        if (actionId == 5) {
            MiliaoStatistic.recordAction(getActivity(), 11007);
        }
        removeItemsOfType(actionId);
        refreshList(true);
    }

    private void openGuideActivity(int type) {
        // The dialog index picks the guide: 0 university, 1 the guide answered by
        // REQUEST_CODE_SET_VOCATONAL_SCHO0L, and 2 middle school. onActivityResult stores these as
        // school kinds "u", "c" and "h".
        switch (type) {
            case 0:
                Intent intent = new Intent(getActivity(), GuideFindUniversityControlActivity.class);
                intent.putExtra("extra_title", 2131493139);
                intent.putExtra("extra_default", "");
                intent.putExtra("operation_type", 1);
                getActivity().startActivityForResult(intent, GuideFindUniversityControlActivity.REQUEST_UNIVERSITY);
                break;
            case 1:
                intent = new Intent(getActivity(), GuideFindBlurActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("extra_title", 2131493188);
                intent.putExtra("extra_default", "");
                intent.putExtra("operation_type", 1);
                getActivity().startActivityForResult(intent, GuideFindBlurActivity.REQUEST_CODE_SET_VOCATONAL_SCHO0L);
                break;
            case 2:
                intent = new Intent(getActivity(), GuideFindBlurActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("extra_title", 2131493489);
                intent.putExtra("extra_default", "");
                intent.putExtra("operation_type", 1);
                getActivity().startActivityForResult(intent, GuideFindBlurActivity.REQUEST_CODE_SET_MIDDLE_SCHOOL);
                break;
            default:
                break;
        }
    }

    private void removeItemsOfType(int type) {
        // Drops every card of the type; the adapter is not told here.
        Iterator<RecommendItem> recomItemSet = recommendations.iterator();
        while (recomItemSet.hasNext()) {
            if (recomItemSet.next().type == type) {
                recomItemSet.remove();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        imageLoader.resume();
        // 筛选条件变化后重新加载
        if (discoveryFilter != null && !discoveryFilter.equals(DiscoveryFragment.config)
                || discoveryFilter == null && DiscoveryFragment.config != null) {
            // Reloads when the saved filter differs from DiscoveryFragment.config, or when none
            // was saved but a config now exists.
            onLocationChanged();
        }
        isResumed = true;
        // The guide dialog shows at most once here: isGuideShown is set and the shown state is
        // saved through DiscoveryUtils.
        if (shouldShowGuide && !isGuideShown) {
            shouldShowGuide = false;
            isGuideShown = true;
            showGuideDialog(2130838105, 2130837933, 2131494130);
            DiscoveryUtils.setResultGuideShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Image loading, the toast and any guide dialog stop when the fragment pauses.
        imageLoader.pause();
        ToastWindow.getInstance().hide();
        isResumed = false;
        dismissDialog();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the image loader; the observer is unregistered afterwards so no further redraws
        // are started.
        imageLoader.stop();

        if (buddyObserver != null) {
            DbDataObserverManager.getCollectionBuddyDbObserverManager().unRegisterDataChangeListener(buddyObserver);
            buddyObserver = null;
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // The guide state is reloaded from DiscoveryUtils on each view creation.
        isGuideShown = DiscoveryUtils.isResultGuideShown();
        View resultView = inflater.inflate(2130903147, container, false);
        footerView = inflater.inflate(2130903146, null);
        listView = (SensablePullDownRefreshListView) resultView.findViewById(2131231238);
        listView.setHeaderHeight(getResources().getDimensionPixelSize(2131361975));
        adapter = new RecommendAdapter(this);
        listView.setAdapter(adapter);
        // The footer shows the paging state set through updateEmptyView.
        listView.addFooterView(footerView);
        listView.setOnScrollListener(this);
        this.layoutInflater = inflater;
        // The parent fragment must implement ListScrollListener for this cast.
        listView.setListScrollListener((SensablePullDownRefreshListView.ListScrollListener) getParentFragment());
        listView.setOnRefreshListener(this);
        // Starts scrolled past the header rows.
        listView.setSelection(listView.getHeaderViewsCount());

        emptyView = resultView.findViewById(2131231009);
        emptyText = (TextView) emptyView.findViewById(2131230781);
        emptyActionView = emptyView.findViewById(2131230859);
        emptyActionView.setOnClickListener(new EmptyActionClickListener(this));

        // With no cached cards, the empty hint shows without its action button while the first
        // load runs.
        if (recommendations == null || recommendations.size() == 0) {
            showEmptyState(2131496706, false);
        }
        // Each created view starts a first-page load; if a load is already running, this call does
        // nothing.
        requestRecommendations();
        return resultView;
    }

    public void showGuideDialog(int resImage, int resBtnBkg, int resBtnText) {
        // Replaces the dialog field, so dismissDialog deals only with the latest guide dialog.
        dialog = new Dialog(getActivity(), 2131558415);
        dialog.setContentView(2130903358);
        dialog.setCancelable(true);

        View layout = dialog.findViewById(2131232013);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // The layout is stretched to the display height so that a tap anywhere closes the dialog.
        params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        layout.setLayoutParams(params);

        View.OnClickListener clickListener = new GuideDialogClickListener(this);
        layout.setOnClickListener(clickListener);

        ImageView customDialogImage = (ImageView) dialog.findViewById(2131232014);
        TextView customDilaogBottomButton = (TextView) dialog.findViewById(2131232015);
        // The image and button show only for positive resource ids; every visible part shares the
        // dismissing click listener.
        if (resImage > 0) {
            customDialogImage.setVisibility(View.VISIBLE);
            customDialogImage.setImageResource(resImage);
            customDialogImage.setOnClickListener(clickListener);
        }
        if (resBtnBkg > 0 && resBtnText > 0) {
            customDilaogBottomButton.setVisibility(View.VISIBLE);
            customDilaogBottomButton.setBackgroundResource(resBtnBkg);
            customDilaogBottomButton.setText(resBtnText);
            customDilaogBottomButton.setOnClickListener(clickListener);
        }

        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == GuideHelper.REQUEST_SECONDARY
                || requestCode == GuideHelper.REQUEST_TERTIARY
                || requestCode == GuideHelper.REQUEST_QUATERNARY
                || requestCode == GuideHelper.REQUEST_PRIMARY) {
            // Guide requests go to the helper only if it exists; a result arriving before any
            // guide call is dropped.
            if (guideHelper != null) {
                guideHelper.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == BirthActivity.REQUEST_CODE_SET_CALENDAR) {
            // The hidden flag defaults to true when the extra is missing. The birthday is sent
            // only if the formatted date or the hidden setting differs from the stored profile.
            Calendar strCalendar = (Calendar) data.getSerializableExtra("response_month");
            boolean strIsPrivacy = data.getBooleanExtra("response_hide", true);
            String strFormatTime = DateFormats.BIRTHDAY_FORMAT.format(strCalendar.getTime());
            BuddyEntryDetail myselfEntry = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
            if (!TextUtils.equals(strFormatTime, myselfEntry.birthday) || ProfileSettings.isBirthdayHidden(getActivity()) != strIsPrivacy) {
                ProfileUpdater.updateBirthday(getActivity(), myselfEntry, strFormatTime, strIsPrivacy, null, new BirthdayUpdateCallback(this));
            }
        } else if (requestCode == UserProfileLocationActivity.REQUEST_CODE_PICK_HOMETOWN) {
            String hometownName = data.getStringExtra("city");
            BuddyEntryDetail myselfEntry = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
            // The comparison ignores case: a pick that differs from the stored hometown only in
            // case is not sent. City and industry below follow the same rule.
            if (!hometownName.equalsIgnoreCase(myselfEntry.hometown)) {
                ProfileUpdater.updateField(getActivity(), myselfEntry, new Pair<String, String>("hometown", hometownName), null, new HometownUpdateCallback(this));
            }
        } else if (requestCode == UserProfileLocationActivity.REQUEST_PICK_CITY) {
            String cityName = data.getStringExtra("city");
            BuddyEntryDetail myselfEntry = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
            if (!cityName.equalsIgnoreCase(myselfEntry.basicEntry.location)) {
                ProfileUpdater.updateField(getActivity(), myselfEntry, new Pair<String, String>("city", cityName), null, new CityUpdateCallback(this));
            }
        } else if (requestCode == IndustryActivity.REQUEST_CODE) {
            String strIndustry = data.getStringExtra("industry");
            BuddyEntryDetail myselfEntry = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
            if (!strIndustry.equalsIgnoreCase(myselfEntry.industry)) {
                ProfileUpdater.updateField(getActivity(), myselfEntry, new Pair<String, String>("industry", strIndustry), null, new IndustryUpdateCallback(this));
            }
        } else if (requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_COMPANY) {
            String departmentName = data.getStringExtra("department_name");
            int beginYear = data.getIntExtra("response_begin_year", 0);
            int endYear = data.getIntExtra("response_end_year", 0);
            int companyType = data.getIntExtra("company_type", 0);
            BuddyEntryDetail myselfEntry = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
            // An end year of 0 becomes an empty string; for example, begin 2010 and end 0 give
            // "2010" and "". Company, university and school results are sent without comparing
            // them to the profile.
            CompanyItem companyItem = new CompanyItem(departmentName, String.valueOf(beginYear),
                    endYear == 0 ? "" : String.valueOf(endYear), null, String.valueOf(companyType));
            ProfileUpdater.updateCompany(getActivity(), myselfEntry, null, new CompanyUpdateCallback(this), companyItem);
        } else if (requestCode == GuideFindUniversityControlActivity.REQUEST_UNIVERSITY) {
            String schoolName = data.getStringExtra("response_college");
            String collegeName = data.getStringExtra("response_deparment");
            String enrollDate = data.getStringExtra("response_time");
            String educationLevel = data.getStringExtra("reponse_education");
            int hide = data.getIntExtra("response_visible",
                    0);
            BuddyEntryDetail myselfEntry = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
            // The second field is the kind letter, "u" here and "h" and "c" below; the hide flag
            // defaults to 0 and is sent as a string.
            SchoolItem schoolItem = new SchoolItem(schoolName, "u", enrollDate,
                    collegeName, "", educationLevel, String.valueOf(hide));
            ProfileUpdater.updateSchool(getActivity(), myselfEntry, null, new UniversityUpdateCallback(this), schoolItem);
        } else if (requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_MIDDLE_SCHOOL) {
            String highSchoolName = data.getStringExtra("response_college");
            String enrollDate = data.getStringExtra("response_time");
            String educationLevel = data.getStringExtra("reponse_education");
            int hide = data.getIntExtra("response_visible",
                    0);
            BuddyEntryDetail myselfEntry = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
            SchoolItem schoolItem = new SchoolItem(highSchoolName, "h", enrollDate,
                    null, "", educationLevel, String.valueOf(hide));
            ProfileUpdater.updateSchool(getActivity(), myselfEntry, null, new HighSchoolUpdateCallback(this), schoolItem);
        } else if (requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_VOCATONAL_SCHO0L) {
            String classmateName = data.getStringExtra("response_college");
            String enrollDate = data.getStringExtra("response_time");
            String educationLevel = data.getStringExtra("reponse_education");
            int hide = data.getIntExtra("response_visible",
                    0);
            BuddyEntryDetail myselfEntry = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
            SchoolItem schoolItem = new SchoolItem(classmateName, "c", enrollDate,
                    null, "", educationLevel, String.valueOf(hide));
            ProfileUpdater.updateSchool(getActivity(), myselfEntry, null, new CollegeUpdateCallback(this), schoolItem);
        } else if (requestCode == SIGNATURE_REQUEST_CODE && data != null) {
            String signatureStr = data.getStringExtra("result_text");
            // After parsing, each run of newlines becomes one space; for example, "hi\n\nthere"
            // becomes "hi there".
            String signature = SmileyTextUtils.getInstance().parse(signatureStr.toString() == null ? "" : signatureStr.toString(), 1).toString();
            signature = signature.replaceAll("\n+", " ");
            BuddyEntryDetail myselfEntry = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
            ProfileUpdater.updateField(getActivity(), myselfEntry, new Pair<String, String>("signature", signature), null, new SignatureUpdateCallback(this));
        }
    }

    public void onPullDownRefresh(boolean isManual) {
        // Records the pull-down, then takes the same path as the first load.
        MiliaoStatistic.recordAction(getActivity(), 11008);
        requestRecommendations();
    }

    @Override
    public boolean isTabSwitchable() {
        return false;
    }

    @Override
    public boolean isTitleBarHidden() {
        return false;
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        MiliaoStatistic.recordAction(getActivity(), 11000);
        // Uses the same positioning rule as hideEmptyState.
        if (DiscoveryFragment.isDiscoveryVisible()) {
            listView.setSelection(0);
        } else {
            listView.setSelection(listView.getHeaderViewsCount());
        }
    }

    /**
     * 筛选条件改变时保存新条件并重新加载
     */
    @Override
    public void onLocationChanged() {
        // Copies the config through its string form so onResume can compare later config changes
        // with this snapshot; then it stores the preference and reloads the first page.
        super.onLocationChanged();
        discoveryFilter = new DiscoveryConfig(DiscoveryFragment.config.toString());
        DiscoveryUtils.switchUserPreference(discoveryFilter);
        requestRecommendations();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The total counts header and footer rows, so the footer coming into view counts as the
        // bottom; for example, first 10, visible 6 and total 16 is at the bottom.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            isAtBottom = true;
        } else {
            isAtBottom = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Flinging pauses image loading; stopping resumes it and loads the next page when at the
        // bottom with more to load; touch scrolling resumes it.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            imageLoader.pause();
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            imageLoader.resume();
            if (isAtBottom && !hasNoMore) {
                reload();
            }
        } else {
            imageLoader.resume();
        }
    }


    // ---- Classes split off from this fragment, written from their callers above. ----

    static String recommendUrl(String path) {
        // Joins the server base address with a path.
        return com.xiaomi.channel.common.network.XMConstants.BASE_URL + path;
    }

    /** Pulls cards from the server: start offset and count; null on failure. */
    static List<RecommendItem> pullRecommendations(RecommendFragment f, int start, int count) {
        // Runs on a background thread and reads the fragment's coordinates directly. It returns
        // null for an empty reply, a result other than "ok", or a JSON error such as a missing
        // data or list. Otherwise it returns one item per entry, with missing fields read as 0,
        // empty text or not new.
        String uuid = XiaoMiJID.getInstance().getUUID();
        java.util.ArrayList<org.apache.http.NameValuePair> values = new java.util.ArrayList<org.apache.http.NameValuePair>();
        values.add(new org.apache.http.message.BasicNameValuePair("uuid", uuid));
        values.add(new org.apache.http.message.BasicNameValuePair("start", String.valueOf(start)));
        values.add(new org.apache.http.message.BasicNameValuePair("count", String.valueOf(count)));
        values.add(new org.apache.http.message.BasicNameValuePair("latitude", String.valueOf(f.latitude)));
        values.add(new org.apache.http.message.BasicNameValuePair("longitude", String.valueOf(f.longitude)));
        if (DiscoveryFragment.config != null) {
            // The filter is sent in its string form, and only when a config exists.
            values.add(new org.apache.http.message.BasicNameValuePair("setting", DiscoveryFragment.config.toString()));
        }
        String url = String.format(recommendUrl("/user/%s/recommend_cards"), uuid);
        try {
            String res = com.xiaomi.network.HttpHelper.httpRequest(com.base.app.GlobalData.app(), url, values,
                    new com.xiaomi.channel.network.HttpV3GetProcessorMilink(null));
            if (TextUtils.isEmpty(res)) {
                return null;
            }
            org.json.JSONObject json = new org.json.JSONObject(res);
            if (!"ok".equalsIgnoreCase(json.optString("result"))) {
                return null;
            }
            org.json.JSONArray list = json.getJSONObject("data").getJSONArray("list");
            List<RecommendItem> items = new java.util.ArrayList<RecommendItem>();
            for (int i = 0; i < list.length(); i++) {
                org.json.JSONObject item = list.getJSONObject(i);
                items.add(new RecommendItem(item.optInt("type"), item.optLong("id"),
                        item.optString("content"), item.optBoolean("new", false)));
            }
            return items;
        } catch (org.json.JSONException e) {
            MyLog.e(e);
        }
        return null;
    }

    /**
     * layoutType tells which extra rows are attached; the fields of an absent row are null.
     */
    static class RecommendViewHolder {
        int layoutType;
        View contentView;
        ImageView avatar;
        TextView nameView;
        TextView primaryTag;
        TextView secondaryTag;
        TextView distanceView;
        TextView signatureView;
        View newIndicator;
        View headerRow;
        TextView sectionTitle;
        ImageView sectionIcon;
        TextView sectionAction;
        View secondaryRow;
        View choiceRow;
        TextView choiceTitle;
        MonochromaticButton[] choiceButtons;
    }

    /** Layout of a card: 4 choice cards, 1 a header row for the first of a group. */
    static int layoutTypeOf(List<RecommendItem> items, int position) {
        // Example: types 2, 2, 3 at positions 0 to 2 give 1, 0, 1; a type 6 card gives 4, and a
        // type 1 card gives 0.
        RecommendItem item = items.get(position);
        if (item.type >= 5) {
            return 4;
        }
        if (item.type == 2 || item.type == 3 || item.type == 4) {
            boolean first = position == 0 || items.get(position - 1).type != item.type;
            return first ? 1 : 0;
        }
        return 0;
    }

    /**
     * Reads the fragment's list directly, with a null list counting as empty; each position
     * doubles as the item id.
     */
    static class RecommendAdapter extends android.widget.BaseAdapter {
        private final RecommendFragment f;

        RecommendAdapter(RecommendFragment f) {
            this.f = f;
        }

        @Override
        public int getCount() {
            return f.recommendations == null ? 0 : f.recommendations.size();
        }

        @Override
        public Object getItem(int position) {
            return f.recommendations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DragableListItem listItem;
            RecommendViewHolder holder;
            // Only DragableListItem views are reused, with their holder taken from the tag.
            if (convertView instanceof DragableListItem) {
                listItem = (DragableListItem) convertView;
                holder = (RecommendViewHolder) listItem.getTag();
            } else {
                // A new item wraps the card layout, and the holder caches its base views in the
                // tag.
                listItem = new DragableListItem(f.getActivity(), com.xiaomi.channel.R.layout.recommend_card_item, 2131496552, 0);
                holder = new RecommendViewHolder();
                View content = listItem.getItemContent();
                holder.contentView = content.findViewById(com.xiaomi.channel.R.id.recommend_card_content);
                holder.avatar = (ImageView) content.findViewById(com.xiaomi.channel.R.id.recommend_card_avatar);
                holder.nameView = (TextView) content.findViewById(com.xiaomi.channel.R.id.recommend_card_name);
                holder.primaryTag = (TextView) content.findViewById(com.xiaomi.channel.R.id.recommend_card_primary_tag);
                holder.secondaryTag = (TextView) content.findViewById(com.xiaomi.channel.R.id.recommend_card_secondary_tag);
                holder.distanceView = (TextView) content.findViewById(com.xiaomi.channel.R.id.recommend_card_distance);
                holder.signatureView = (TextView) content.findViewById(com.xiaomi.channel.R.id.recommend_card_signature);
                holder.newIndicator = content.findViewById(com.xiaomi.channel.R.id.recommend_card_new);
                listItem.setTag(holder);
            }
            RecommendItem item = f.recommendations.get(position);
            // The layout is adapted before binding so the row fields exist; the item tag lets
            // itemOf find the card from a drag callback.
            updateItemLayout(holder, listItem, layoutTypeOf(f.recommendations, position), f.layoutInflater);
            holder.contentView.setTag(item);
            if (holder.layoutType == 4) {
                f.bindActionButtons(item, holder);
            } else {
                f.bindRecommendationItem(item, holder, listItem);
            }
            return listItem;
        }
    }

    /**
     * Returns null when the view carries no holder or no content view.
     */
    static RecommendItem itemOf(DragableListItem item) {
        RecommendViewHolder holder = (RecommendViewHolder) item.getTag();
        return holder == null || holder.contentView == null ? null : (RecommendItem) holder.contentView.getTag();
    }

    /** A user card dragged away is liked: sent to the server and dropped from the list. */
    static class RecommendDragStateListener implements DragableListItem.DragStateListener {
        /**
         * Order in onDragEnded: the key is recorded, the action task is created (adding its
         * pending key), the card is removed, the favourite tip is shown, and the list is redrawn.
         */
        private final RecommendFragment f;

        RecommendDragStateListener(RecommendFragment f) {
            this.f = f;
        }

        @Override
        public void onDragStart(DragableListItem item) {
        }

        @Override
        public void onDragEnded(DragableListItem item) {
            RecommendItem recomItem = itemOf(item);
            if (recomItem == null) {
                return;
            }
            // Because the pending key already exists when refreshList(true) runs, the redraw
            // happens at once and needsRefresh is set as well.
            String key = recomItem.type + "_" + recomItem.id;
            f.likedIds.add(key);
            f.sendRecommendationAction(recomItem.type, recomItem.id, 1, recomItem.appearTime);
            f.removeRecommendation(recomItem.type, recomItem.id);
            f.showFavouriteTip();
            f.refreshList(true);
        }

        @Override
        public void onDragCanceled(DragableListItem item) {
        }

        @Override
        public void onDragAnimEnded(DragableListItem item) {
        }
    }

    /**
     * Every kind of change, whether a single or bulk insert, a delete or a reload, redraws the
     * list.
     */
    static class CollectionBuddyObserver extends DbDataObserver<CollectionBuddy> {
        private final RecommendFragment f;

        CollectionBuddyObserver(RecommendFragment f) {
            this.f = f;
        }

        @Override
        public void onInsertOrUpdateData(CollectionBuddy data) {
            f.refreshList(true);
        }

        @Override
        public void onInsertOrUpdateDataList(List<CollectionBuddy> dataList) {
            f.refreshList(true);
        }

        @Override
        public void onDeleteData(CollectionBuddy data) {
            f.refreshList(true);
        }

        @Override
        public void onDeleteDataList(List<CollectionBuddy> dataList) {
            f.refreshList(true);
        }

        @Override
        public void onReloadAll() {
            f.refreshList(true);
        }
    }

    static class RecommendLocationListener extends com.xiaomi.channel.common.location.XMLocationHelper.XMLocationListener {
        private final RecommendFragment f;

        RecommendLocationListener(RecommendFragment f) {
            this.f = f;
        }

        @Override
        public void onCoordFetched(double latitude, double longitude, String by) {
            // The fix is stored before fetching so the request carries it, and hasLocation stops
            // later lookups.
            f.latitude = latitude;
            f.longitude = longitude;
            f.hasLocation = true;
            f.fetchPage();
        }

        @Override
        public void onCoordFailed() {
            // No retry happens here; clearing the loading flag lets a later pull-down try again.
            f.setLoadingState(false, true);
            f.showPermissionDialog();
        }
    }

    /** Loads the first page (a pull-down or a filter change) and puts the new cards on top. */
    static class FetchRecommendationsTask extends android.os.AsyncTask<Void, Void, List<RecommendItem>> {
        /**
         * Fetches the first page from offset 0, puts it before the listed cards and trims the
         * tail.
         */
        private final RecommendFragment f;
        private final int count;

        FetchRecommendationsTask(RecommendFragment f, int count) {
            this.f = f;
            this.count = count;
        }

        @Override
        protected List<RecommendItem> doInBackground(Void... params) {
            return pullRecommendations(f, 0, count);
        }

        @Override
        protected void onPostExecute(List<RecommendItem> result) {
            // Loading is cleared before the detached check so the flag does not stay set.
            f.setLoadingState(false, true);
            if (f.getActivity() == null) {
                return;
            }
            if (result != null) {
                DiscoveryUtils.initAppearTime(result);
                f.recommendations.addAll(0, result);
                // Example: 98 listed cards plus a 5-card page give 103, and the last 3 are
                // removed.
                while (f.recommendations.size() > MAX_ITEM_COUNT) {
                    f.recommendations.remove(f.recommendations.size() - 1);
                }
            }
            if (f.recommendations.size() == 0) {
                // When there is nothing to show, the action button appears only if the fetch
                // failed; pressing it retries.
                f.showEmptyState(2131496706, result == null);
            } else {
                f.hideEmptyState();
            }
            f.adapter.notifyDataSetChanged();
        }
    }

    /** Loads the next page after the cards shown. */
    static class LoadCardDataTask extends android.os.AsyncTask<Void, Void, List<RecommendItem>> {
        /**
         * Loads from the current list size; for example, 20 listed cards ask for start 20 and
         * count 5.
         */
        private final RecommendFragment f;

        LoadCardDataTask(RecommendFragment f) {
            this.f = f;
        }

        @Override
        protected List<RecommendItem> doInBackground(Void... params) {
            return pullRecommendations(f, f.recommendations.size(), PAGE_SIZE);
        }

        @Override
        protected void onPostExecute(List<RecommendItem> result) {
            f.setLoadingState(false, false);
            if (f.getActivity() == null) {
                return;
            }
            // A failure leaves hasNoMore unset, so the next stop at the bottom tries again.
            if (result == null) {
                f.updateEmptyView(STATE_IDLE);
                return;
            }
            DiscoveryUtils.initAppearTime(result);
            f.recommendations.addAll(result);
            // Example: a 3-card reply ends paging, and so does a full 5-card reply that brings the
            // list to 100.
            if (result.size() < PAGE_SIZE || f.recommendations.size() >= MAX_ITEM_COUNT) {
                f.hasNoMore = true;
                f.updateEmptyView(STATE_NO_MORE);
            } else {
                f.updateEmptyView(STATE_IDLE);
            }
            f.adapter.notifyDataSetChanged();
        }
    }

    /** Reloads every card from the start. */
    static class RefreshAllTask extends android.os.AsyncTask<Void, Void, List<RecommendItem>> {
        /**
         * On success, replaces every card with a fresh first page of 20 and allows paging again;
         * on failure the list stays as it was.
         */
        private final RecommendFragment f;

        RefreshAllTask(RecommendFragment f) {
            this.f = f;
        }

        @Override
        protected List<RecommendItem> doInBackground(Void... params) {
            return pullRecommendations(f, 0, INITIAL_PAGE_SIZE);
        }

        @Override
        protected void onPostExecute(List<RecommendItem> result) {
            if (result == null || f.getActivity() == null) {
                return;
            }
            DiscoveryUtils.initAppearTime(result);
            f.recommendations.clear();
            f.recommendations.addAll(result);
            f.hasNoMore = false;
            f.adapter.notifyDataSetChanged();
        }
    }

    /** Tells the server what the user did with a card. */
    static class RecommendationActionTask extends android.os.AsyncTask<Void, Void, Boolean> {
        /**
         * Reports one action, and its key stays in pendingIds while the request runs.
         */
        private final RecommendFragment f;
        private final long appearTime;
        private final int type;
        private final long id;
        private final int action;

        RecommendationActionTask(RecommendFragment f, long appearTime, int type, long id, int action) {
            this.f = f;
            this.appearTime = appearTime;
            this.type = type;
            this.id = id;
            this.action = action;
            // Added in the constructor, on the caller's thread, so a refreshList right after the
            // call already sees the action as pending.
            f.pendingIds.add(type + "_" + id);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String uuid = XiaoMiJID.getInstance().getUUID();
            java.util.ArrayList<org.apache.http.NameValuePair> values = new java.util.ArrayList<org.apache.http.NameValuePair>();
            values.add(new org.apache.http.message.BasicNameValuePair("uuid", uuid));
            values.add(new org.apache.http.message.BasicNameValuePair("type", String.valueOf(type)));
            values.add(new org.apache.http.message.BasicNameValuePair("id", String.valueOf(id)));
            values.add(new org.apache.http.message.BasicNameValuePair("action", String.valueOf(action)));
            values.add(new org.apache.http.message.BasicNameValuePair("appear_time", String.valueOf(appearTime)));
            String url = String.format(recommendUrl("/user/%s/recommend_card_action"), uuid);
            try {
                String res = com.xiaomi.network.HttpHelper.httpRequest(com.base.app.GlobalData.app(), url, values,
                        new com.xiaomi.channel.common.network.HttpV3PostProcessorMilink(), true);
                // True only for a non-empty reply whose result is "ok".
                return !TextUtils.isEmpty(res) && "ok".equalsIgnoreCase(new org.json.JSONObject(res).optString("result"));
            } catch (org.json.JSONException e) {
                MyLog.e(e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The key is removed whatever the result; refreshList(false) then redraws only for a
            // deferred change.
            f.pendingIds.remove(type + "_" + id);
            f.refreshList(false);
        }
    }

    static class RefreshListRunnable implements Runnable {
        private final RecommendFragment f;

        RefreshListRunnable(RecommendFragment f) {
            this.f = f;
        }

        @Override
        public void run() {
            // Runs on the UI thread and clears the deferred flag before redrawing.
            f.needsRefresh = false;
            f.adapter.notifyDataSetChanged();
        }
    }

    /** Opens a user's card (a person's name card). */
    static void openProfile(RecommendFragment f, String uuid) {
        // An empty uuid does nothing; otherwise the profile opens with "discovery_recommend" as
        // its source.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        com.xiaomi.channel.namecard.UserProfileFactory.startUserProfile(f.getActivity(), uuid, "discovery_recommend");
    }

    static class UserCardClickListener implements View.OnClickListener {
        private final RecommendFragment f;
        private final RecommendItem item;
        private final CardInfo cardInfo;

        UserCardClickListener(RecommendFragment f, RecommendItem item, CardInfo cardInfo) {
            this.f = f;
            this.item = item;
            this.cardInfo = cardInfo;
        }

        @Override
        public void onClick(View v) {
            // Reports action 0 before opening the card, using the CardInfo parsed at bind time.
            f.sendRecommendationAction(item.type, item.id, 0, item.appearTime);
            openProfile(f, cardInfo.uuid);
        }
    }

    /**
     * Behaves the same as a user card.
     */
    static class SchoolmateCardClickListener extends UserCardClickListener {
        SchoolmateCardClickListener(RecommendFragment f, RecommendItem item, CardInfo cardInfo) {
            super(f, item, cardInfo);
        }
    }

    /** Alumni and colleague cards open the person's card, like a user card. */
    static class AlumniCardClickListener implements View.OnClickListener {
        private final RecommendFragment f;
        private final RecommendItem item;

        AlumniCardClickListener(RecommendFragment f, RecommendItem item) {
            this.f = f;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Parses the content again at click time to get the uuid.
            f.sendRecommendationAction(item.type, item.id, 0, item.appearTime);
            openProfile(f, new CardInfo(item.content).uuid);
        }
    }

    static class ColleagueCardClickListener extends AlumniCardClickListener {
        ColleagueCardClickListener(RecommendFragment f, RecommendItem item) {
            super(f, item);
        }
    }

    /** The header's action on a group: drops every card of the type (alumni 3, colleague 4, schoolmate 2). */
    static class BatchActionListener implements View.OnClickListener {
        /**
         * Iterates over a copy so removeItemsOfType can change the list afterwards; each card of
         * the type sends action 1, then all of them are removed and the list is redrawn.
         */
        private final RecommendFragment f;
        private final int type;

        BatchActionListener(RecommendFragment f, int type) {
            this.f = f;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            for (RecommendItem item : new java.util.ArrayList<RecommendItem>(f.recommendations)) {
                if (item.type == type) {
                    f.sendRecommendationAction(item.type, item.id, 1, item.appearTime);
                }
            }
            f.removeItemsOfType(type);
            f.refreshList(true);
        }
    }

    static class AlumniBatchActionListener extends BatchActionListener {
        AlumniBatchActionListener(RecommendFragment f) {
            super(f, 3);
        }
    }

    static class ColleagueBatchActionListener extends BatchActionListener {
        ColleagueBatchActionListener(RecommendFragment f) {
            super(f, 4);
        }
    }

    static class SchoolmateBatchActionListener extends BatchActionListener {
        SchoolmateBatchActionListener(RecommendFragment f) {
            super(f, 2);
        }
    }

    /** A choice of a question card (type 7): sent as the action, then the card goes. */
    static class ChoiceButtonClickListener implements View.OnClickListener {
        /**
         * Sends the 1-based choice number as the action and removes the card right away.
         */
        private final RecommendFragment f;
        private final ChoiceInfo info;
        private final int choice;
        private final RecommendItem item;

        ChoiceButtonClickListener(RecommendFragment f, ChoiceInfo info, int choice, RecommendItem item) {
            this.f = f;
            this.info = info;
            this.choice = choice;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            f.sendRecommendationAction(item.type, item.id, choice, item.appearTime);
            f.removeRecommendation(item.type, item.id);
            f.refreshList(true);
        }
    }

    /** The first button of an action card starts the card's action (its type). */
    static class FirstChoiceClickListener implements View.OnClickListener {
        /**
         * Leaves the card in place; it is removed when its action completes, through onActionDone
         * or, for type 5, inside onMenuAction.
         */
        private final RecommendFragment f;
        private final RecommendItem item;

        FirstChoiceClickListener(RecommendFragment f, RecommendItem item) {
            this.f = f;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            f.onMenuAction(item.type);
        }
    }

    /** The second button of an action card dismisses it. */
    static class SecondChoiceClickListener implements View.OnClickListener {
        /**
         * Records the key, reports action 2 and removes the card.
         */
        private final RecommendFragment f;
        private final RecommendItem item;

        SecondChoiceClickListener(RecommendFragment f, RecommendItem item) {
            this.f = f;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            f.dismissedIds.add(item.type + "_" + item.id);
            f.sendRecommendationAction(item.type, item.id, 2, item.appearTime);
            f.removeRecommendation(item.type, item.id);
            f.refreshList(true);
        }
    }

    static class MatchContactsCallback implements ContactMatchApi.MatchCallback {
        private final RecommendFragment f;

        MatchContactsCallback(RecommendFragment f) {
            this.f = f;
        }

        @Override
        public void onMatchFinished(boolean started) {
            // The toast is hidden only while resumed, but the full reload runs either way.
            if (f.isResumed) {
                ToastWindow.getInstance().hide();
            }
            f.refreshAll();
        }
    }

    /** Item 0 matches the contacts, any other closes the dialog. */
    static class MatchContactsDialogListener implements android.content.DialogInterface.OnClickListener {
        private final RecommendFragment f;

        MatchContactsDialogListener(RecommendFragment f) {
            this.f = f;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // Item 0 matches contacts and removes type 5 cards; any other value removes type 6
            // cards without matching.
            if (which == 0) {
                f.onMenuAction(5);
            } else {
                f.onActionDone(6);
            }
        }
    }

    /** Item 0 fills in school or company through the guide; any other closes the card. */
    static class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {
        private final RecommendFragment f;

        ConfirmDialogListener(RecommendFragment f) {
            this.f = f;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // Indexes 0 to 2 go to openGuideActivity; any other value, such as a negative dialog
            // button constant, removes the type 13 cards.
            if (which >= 0 && which <= 2) {
                f.openGuideActivity(which);
            } else {
                f.onActionDone(13);
            }
        }
    }

    static class PermissionDialogListener implements android.content.DialogInterface.OnClickListener {
        private final RecommendFragment f;

        PermissionDialogListener(RecommendFragment f) {
            this.f = f;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // Recording the tip stops showPermissionDialog from showing it again.
            DiscoveryUtils.setPermissionTipShown();
            dialog.dismiss();
        }
    }

    static class GuideHelperListener implements GuideHelper.Listener {
        private final RecommendFragment f;

        GuideHelperListener(RecommendFragment f) {
            this.f = f;
        }

        @Override
        public void onGuideShown(boolean shown) {
            // Pull-down stays off while the guide shows.
            f.listView.setRefreshEnabled(!shown);
        }

        @Override
        public void onGuideResult(int requestCode, Intent data) {
            f.requestRecommendations();
        }
    }

    static class GuideDialogClickListener implements View.OnClickListener {
        private final RecommendFragment f;

        GuideDialogClickListener(RecommendFragment f) {
            this.f = f;
        }

        @Override
        public void onClick(View v) {
            // Any tap on the guide dialog closes it.
            f.dismissDialog();
        }
    }

    static class EmptyActionClickListener implements View.OnClickListener {
        private final RecommendFragment f;

        EmptyActionClickListener(RecommendFragment f) {
            this.f = f;
        }

        @Override
        public void onClick(View v) {
            // Hides the empty hint before reloading; if no cards arrive, the task shows it again.
            f.hideEmptyState();
            f.requestRecommendations();
        }
    }

    /** When a profile field was sent, its action card (the action id) is done. */
    static class ActionUpdateCallback implements com.xiaomi.channel.asynctask.BasicUpdateAsyncTask.RefreshExt {
        /**
         * On success, removes every card of actionId and redraws; a failed update leaves the card
         * in place.
         */
        private final RecommendFragment f;
        private final int actionId;

        ActionUpdateCallback(RecommendFragment f, int actionId) {
            this.f = f;
            this.actionId = actionId;
        }

        @Override
        public void refresh(boolean success) {
            if (success) {
                f.onActionDone(actionId);
            }
        }
    }

    static class BirthdayUpdateCallback extends ActionUpdateCallback {
        BirthdayUpdateCallback(RecommendFragment f) {
            // The ids match the onMenuAction cases that open each picker: 8 birthday, 9 hometown,
            // 10 city, 11 industry and 12 company.
            super(f, 8);
        }
    }

    static class HometownUpdateCallback extends ActionUpdateCallback {
        HometownUpdateCallback(RecommendFragment f) {
            super(f, 9);
        }
    }

    static class CityUpdateCallback extends ActionUpdateCallback {
        CityUpdateCallback(RecommendFragment f) {
            super(f, 10);
        }
    }

    static class IndustryUpdateCallback extends ActionUpdateCallback {
        IndustryUpdateCallback(RecommendFragment f) {
            super(f, 11);
        }
    }

    static class CompanyUpdateCallback extends ActionUpdateCallback {
        CompanyUpdateCallback(RecommendFragment f) {
            super(f, 12);
        }
    }

    static class UniversityUpdateCallback extends ActionUpdateCallback {
        UniversityUpdateCallback(RecommendFragment f) {
            // University, middle school and college updates all clear type 13, the card whose
            // first button opens the dialog handled by ConfirmDialogListener.
            super(f, 13);
        }
    }

    static class HighSchoolUpdateCallback extends ActionUpdateCallback {
        HighSchoolUpdateCallback(RecommendFragment f) {
            super(f, 13);
        }
    }

    static class CollegeUpdateCallback extends ActionUpdateCallback {
        CollegeUpdateCallback(RecommendFragment f) {
            super(f, 13);
        }
    }

    static class SignatureUpdateCallback extends ActionUpdateCallback {
        SignatureUpdateCallback(RecommendFragment f) {
            // Signature updates clear type 14 cards, the card that opens the signature editor.
            super(f, 14);
        }
    }
}
