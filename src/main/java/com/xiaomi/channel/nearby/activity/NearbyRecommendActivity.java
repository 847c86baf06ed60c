/*
 * Shows one kind of recommendation (people or groups) in a pull-to-refresh list, and the rows
 * always come from the local recommendation cache. Server pulls go through
 * DiscoveryUtils.pullNearbyRecommend in two ways. A RequestTask handles the first load, the
 * empty-view retry and paging on scroll. The list's pull-to-refresh callbacks handle manual
 * refreshes. Pull results only update paging state (offset, isLastPage, shouldRefresh) and the
 * failure UI. A ContentObserver on the cache URI starts a QueryTask, which rereads the cache off
 * the UI thread and hands the new list to the adapter. doRefresh and doPage return early while
 * isLoading is set.
 */
package com.xiaomi.channel.nearby.activity;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.localcontact.ContactCache;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.nearby.database.NearbyRecommendDao;
import com.xiaomi.channel.nearby.datas.NearbyRecommendItem;
import com.xiaomi.channel.nearby.datas.RecommendListItem;
import com.xiaomi.channel.nearby.utils.DiscoveryUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.pojo.RecommendBuddy;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.MonochromaticButton;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Screen listing one recommendation type chosen by EXTRA_RECOMMEND_TYPE. The list is shown only
 * from the local cache: server pulls never touch the adapter themselves, and after the first cache
 * read in onCreate, rows change only when the content observer fires and QueryTask reloads the cache.
 */
public class NearbyRecommendActivity extends BaseActivity implements AbsListView.OnScrollListener,
        PullDownRefreshListView.OnRefreshListener {
    private static final String TAG = "NearbyRecommendActivity";
    /**
     * Intent extra holding the int recommendation type. Values 0 to 3 each pick a title and an
     * empty message, and any other value falls back to the type 1 texts. The raw value is still
     * passed unchanged to the cache query and to every server pull.
     */
    public static final String EXTRA_RECOMMEND_TYPE = "recommend_type";

    private XMTitleBar2 mTitleBar;

    private View emptyView;

    private TextView emptyMsg;

    private View refreshBtn;

    /**
     * Set by both showEmpty overloads and cleared only by hideEmpty. The failure handlers check it
     * to decide whether to switch the empty view to the retry message and button.
     */
    private boolean isEmpty;

    private PullDownRefreshListView mListView;

    private NearbyRecommendAdapter nearbyRecommendAdapter;

    private View mFooterView;

    private static final int FOOTER_MODE_LOADING = 0;

    private static final int FOOTER_MODE_FAILED = 1;

    private static final int FOOTER_MODE_ALL = 2;

    /**
     * Carries the pull-to-refresh result from doRefreshInBackground to onPostRefresh. It uses the
     * same codes as RequestTask: a positive value is the next offset, -80001 sets isLastPage, and
     * anything else (including 0) is handled as a failure.
     */
    private int mPullRefrestResult;

    /**
     * Backing rows for the adapter, and null until the first cache read returns. It is assigned in
     * onCreate, and after that only QueryTask replaces it, and only with a non-empty result. A
     * later empty reread therefore leaves the previous rows in place.
     */
    private List<NearbyRecommendItem> nearbyRecommendList;

    /**
     * Kept so onDestroy can unregister the same instance. It is set to null afterwards so a second
     * unregister cannot happen.
     */
    private ContentObserver contentChangedListener = null;

    /**
     * Server offset for the next page, copied from a positive pull result rather than computed
     * from the list size. It stays 0 until a pull succeeds, so paging before then asks for the
     * first page again.
     */
    private int offset = 0;

    private static final int PAGE_SIZE = 20;

    /**
     * Set before every server pull and cleared when its result is handled. doRefresh and doPage
     * return at once while it is true, so only one RequestTask runs at a time.
     */
    private boolean isLoading = false;

    /**
     * Set true when a pull returns -80001. It stops onScrollStateChanged from calling doPage, and
     * it makes QueryTask show the "all loaded" footer instead of the loading one.
     */
    private boolean isLastPage = false;

    /**
     * Recomputed on every scroll callback and read only when scrolling stops. Paging therefore
     * starts when the user comes to rest at the bottom, not while flinging.
     */
    private boolean isScrollToEnd = false;

    /**
     * True when the cache was empty at creation, which forces the first server pull even without
     * Wi-Fi. Any pull returning a positive result or -80001 clears it.
     */
    private boolean shouldRefresh = false;

    /**
     * refreshUI with force false returns early unless this is set. The posted notify runnable
     * clears it.
     */
    private boolean isUIDirty = false;

    private int mRecommendType = 0;

    private long time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_common_activity);

        // The Handler is created on the UI thread, so onChange arrives there. Each change starts a
        // separate QueryTask, so several quick changes can each start their own reread.
        contentChangedListener = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);

                loadFromDb();
            }
        };
        // Passing true also reports changes to URIs below CONTENT_URI. The observer is registered
        // before the first load so that rows written by that load's pull are picked up.
        getContentResolver().registerContentObserver(NearbyRecommendDao.CONTENT_URI, true, contentChangedListener);

        mRecommendType = getIntent().getIntExtra(EXTRA_RECOMMEND_TYPE, 0);

        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        // Cases 0 to 3 must stay in step with the switch in QueryTask.onPostExecute, which uses
        // the same type values for its empty messages.
        switch (mRecommendType) {
            case 0:
                mTitleBar.setTitle(R.string.nearby_recommend_mf_title);
                break;
            case 1:
                mTitleBar.setTitle(R.string.nearby_recommend_iknow_title);
                break;
            case 2:
                mTitleBar.setTitle(R.string.nearby_recommend_gyml_title);
                break;
            case 3:
                mTitleBar.setTitle(R.string.nearby_recommend_mfsf_title);
                break;
            default:
                mTitleBar.setTitle(R.string.nearby_recommend_iknow_title);
                break;
        }

        findViewById(R.id.bottom).setVisibility(View.GONE);

        // Inflated with no parent, so the list gives the footer its layout params when it is
        // added. changeFooter later looks up its progress bar and text by id.
        mFooterView = getLayoutInflater().inflate(R.layout.discovery_common_list_footer, null);
        mListView = (PullDownRefreshListView) findViewById(R.id.list_view);
        nearbyRecommendAdapter = new NearbyRecommendAdapter();
        mListView.setAdapter(nearbyRecommendAdapter);
        mListView.addFooterView(mFooterView);
        mListView.setOnScrollListener(this);
        mListView.setRefreshListener(this);

        emptyView = findViewById(R.id.empty_container);
        emptyMsg = (TextView) emptyView.findViewById(R.id.empty_msg);
        // Font size codes 0 and 1 select the bigger sizes in this activity: here for the empty
        // message, and in setFontSize and getView for the rows.
        if (TextSizeUtils.sCurrentFontSize == 0
                || TextSizeUtils.sCurrentFontSize == 1) {
            emptyMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(19));
        }
        refreshBtn = emptyView.findViewById(R.id.refresh_btn);
        // Retry from the empty view. It shows the loading message and passes false to doRefresh,
        // so the pull runs whatever the network type, unless another pull is already running.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmpty(R.string.discovery_recommend_empty_loading, false);
                doRefresh(false);
            }
        });
        // This read of the cache runs synchronously on the UI thread. The adapter is notified so
        // the cached rows are shown at once.
        nearbyRecommendList = NearbyRecommendDao.getInstance().getNearbyRecommend(mRecommendType);
        nearbyRecommendAdapter.notifyDataSetChanged();
        // An empty or null cache marks the screen for a forced first pull and shows the loading
        // message until a result or a cache change arrives.
        if (nearbyRecommendList == null || nearbyRecommendList.size() == 0) {
            shouldRefresh = true;
        }
        if (nearbyRecommendList == null || nearbyRecommendList.size() == 0) {
            showEmpty(R.string.discovery_recommend_empty_loading, false);
        }
        // With cached data and no Wi-Fi, this returns without loading, and the cached rows stay
        // as shown until something changes the cache.
        doRefresh(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check plus the reset below make a repeated onDestroy call do nothing instead of
        // unregistering twice.
        if (contentChangedListener != null) {
            getContentResolver().unregisterContentObserver(contentChangedListener);
            contentChangedListener = null;
        }
    }

    /**
     * Scrolls the list back to the top.
     */
    public void onTitlePressed() {
        mListView.setSelection(0);
    }

    /**
     * Switches the footer between loading, failed and all-loaded. A mode outside the three
     * constants leaves the footer as it is. The child views are looked up on each call.
     */
    private void changeFooter(int mode) {
        switch (mode) {
            case FOOTER_MODE_LOADING:
                mFooterView.findViewById(R.id.loading_progress_bar).setVisibility(View.VISIBLE);
                ((TextView) mFooterView.findViewById(R.id.loading_textview)).setText(R.string.wall_loading);
                break;
            case FOOTER_MODE_FAILED:
                mFooterView.findViewById(R.id.loading_progress_bar).setVisibility(View.GONE);
                ((TextView) mFooterView.findViewById(R.id.loading_textview))
                        .setText(R.string.discovery_nearby_load_failed);
                break;
            case FOOTER_MODE_ALL:
                mFooterView.findViewById(R.id.loading_progress_bar).setVisibility(View.GONE);
                ((TextView) mFooterView.findViewById(R.id.loading_textview))
                        .setText(R.string.discovery_nearby_load_all);
                break;
        }
    }

    /**
     * Requests the first page from offset 0. It returns at once while a pull is running. A user
     * retry (isOnCreate false) always pulls. On create it pulls only on Wi-Fi or when
     * shouldRefresh is set. For example, cached rows on mobile data take the final else branch,
     * and no request is made.
     */
    private void doRefresh(boolean isOnCreate) {
        if (isLoading) {
            return;
        } else if (!isOnCreate) {
            setLoadingFlag(true, true);
        } else if (Network.isWIFIConnected(NearbyRecommendActivity.this) || shouldRefresh) {
            setLoadingFlag(true, false);
        } else {
            return;
        }
        if (isOnCreate) {
            setLoadingFlag(true, true);
        }
        loadFromServer(0, PAGE_SIZE, mRecommendType, true);
    }

    /**
     * Requests PAGE_SIZE rows starting at the stored offset. The new rows reach the screen only
     * when the pull writes the cache and the observer reloads it.
     */
    private void doPage() {
        if (isLoading) {
            return;
        } else {
            setLoadingFlag(true, false);
        }
        loadFromServer(offset, PAGE_SIZE, mRecommendType, false);
    }

    /**
     * Each call builds a new RequestTask that keeps its own copy of offset, so a later change to
     * the field does not affect a pull that is already running.
     */
    private void loadFromServer(int offset, int size, int type, boolean isOnRefresh) {
        RequestTask task = new RequestTask(offset, size, type, isOnRefresh);
        AsyncTaskUtils.exe(1, task);
    }

    /**
     * Only the isLoading field is written. This is the guard that doRefresh, doPage and
     * onBeforeRefresh read.
     */
    private void setLoadingFlag(boolean isLoading, boolean isOnRefresh) {
        this.isLoading = isLoading;
    }

    /**
     * Reloads the cache off the UI thread. The result reaches the adapter in
     * QueryTask.onPostExecute.
     */
    private void loadFromDb() {
        QueryTask task = new QueryTask();
        AsyncTaskUtils.exe(0, task);
    }

    /**
     * Holds the child views of one row so they are looked up once per created row. In getView only
     * root and the body fields are filled, and type is always set to VIEW_TYPE_BODY.
     */
    private static class ViewHolder {
        public static final int VIEW_TYPE_BODY = 0;
        public static final int VIEW_TYPE_HEADER_ONLY = 1;
        public static final int VIEW_TYPE_FOOTER_ONLY = 2;
        public static final int VIEW_TYPE_HEADER_FOOTER = 3;
        public static final int VIEW_TYPE_TEST = 4;

        // body
        public int type;
        public View body;

        public MLDraweeView bodyIcon;// icon

        public TextView bodyAge;// 性别和年龄

        public BuddyNameView boddyName;// 名字

        public TextView bodyTag; // 标签

        public TextView bodyReason; // 推荐理由

        public TextView bodyReason2;

        public TextView bodyDescription; // 描述

        // header
        public View header;

        public ImageView headerIcon;

        public TextView headerTitle;

        public TextView headerMore;

        // footer
        public View footer;

        public LinearLayout root;

        // test component
        public View test; // test

        public TextView testDescription; // test

        public MonochromaticButton[] testBtns; // test

    }

    /**
     * Adapter over nearbyRecommendList. getItem and getItemId return fixed values (null and 0), so
     * rows must be read straight from the list by position.
     */
    private class NearbyRecommendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the adapter can be attached in onCreate before
            // the first cache read assigns the list.
            return nearbyRecommendList != null ? nearbyRecommendList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is built only when no recycled view is offered. Text sizes are set here
            // once, so a recycled row keeps the sizes that were current when it was created.
            if (convertView == null) {
                convertView = new RecommendListItem(NearbyRecommendActivity.this, null);
                ViewHolder holder = new ViewHolder();
                holder.type = ViewHolder.VIEW_TYPE_BODY;
                holder.root = (LinearLayout) convertView.findViewById(R.id.root);

                holder.body = convertView.findViewById(R.id.body);
                holder.bodyIcon = (MLDraweeView) holder.body.findViewById(R.id.icon);
                holder.boddyName = (BuddyNameView) holder.body.findViewById(R.id.name);
                holder.bodyAge = (TextView) holder.body.findViewById(R.id.sex_age);
                holder.bodyTag = (TextView) holder.body.findViewById(R.id.tag);
                holder.bodyReason = (TextView) holder.body.findViewById(R.id.reason);
                holder.bodyReason2 = (TextView) holder.body.findViewById(R.id.reason2);
                holder.bodyDescription = (TextView) holder.body.findViewById(R.id.description);
                setFontSize(convertView);

                // The holder is stored under a resource id key rather than the plain tag, so it is
                // kept apart from any other tag set on the row.
                convertView.setTag(R.layout.topic_tab_list_item, holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag(R.layout.topic_tab_list_item);
            // The row height is reapplied on every bind. Large font settings keep the taller
            // height that setFontSize uses; others use the dimension resource.
            int height = (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1)
                    ? DisplayUtils.dip2px(96.67f)
                    : GlobalData.app().getResources().getDimensionPixelSize(R.dimen.nearby_list_item_height);
            holder.root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            // getCount bounds the positions the list asks for, so this lookup stays inside
            // nearbyRecommendList.
            NearbyRecommendItem item = nearbyRecommendList.get(position);
            bindBuddyItem(item, holder, convertView);
            return convertView;
        }

        /**
         * Calls initCurrentTextSizeFromSp, then sets the row height and text sizes in px converted
         * from dp. Codes 0 and 1 use a height of 96.67 dp and text of 19, 13 and 17 dp. Other
         * codes use 73.3 dp and text of 14, 10 and 13 dp. Each view is checked for null and type
         * first, so a layout without one of these ids skips that view.
         */
        private void setFontSize(View convertView) {
            if (convertView == null) {
                MyLog.w(TAG + " setFontSize holder == null");
                return;
            }
            TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
            if (TextSizeUtils.sCurrentFontSize == 0
                    || TextSizeUtils.sCurrentFontSize == 1) {
                View tmp = convertView.findViewById(R.id.root);
                if (tmp != null) {
                    // The existing params object is changed in place. getView replaces the root
                    // params on every bind anyway, using the same two heights.
                    ViewGroup.LayoutParams layoutParams = tmp.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = DisplayUtils.dip2px(96.67f);
                    }
                }
                tmp = convertView.findViewById(R.id.name);
                if (tmp != null && tmp instanceof BuddyNameView) {
                    BuddyNameView buddyNameView = (BuddyNameView)tmp;
                    TextView nameTv = buddyNameView.getTextView();
                    if (nameTv != null) {
                    nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(19));
                    }
                }
                tmp = convertView.findViewById(R.id.sex_age);
                if (tmp != null && tmp instanceof TextView) {
                    ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13));
                }
                tmp = convertView.findViewById(R.id.tag);
                if (tmp != null && tmp instanceof TextView) {
                    ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13));
                }
                tmp = convertView.findViewById(R.id.reason);
                if (tmp != null && tmp instanceof TextView) {
                    ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13));
                }
                tmp = convertView.findViewById(R.id.reason2);
                if (tmp != null && tmp instanceof TextView) {
                    ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13));
                }
                tmp = convertView.findViewById(R.id.description);
                if (tmp != null && tmp instanceof TextView) {
                    ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(17));
                }
            } else {
                View tmp = convertView.findViewById(R.id.root);
                if (tmp != null) {
                    ViewGroup.LayoutParams layoutParams = tmp.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = DisplayUtils.dip2px(73.3f);
                    }
                }
                tmp = convertView.findViewById(R.id.name);
                if (tmp != null && tmp instanceof BuddyNameView) {
                    BuddyNameView buddyNameView = (BuddyNameView)tmp;
                    TextView nameTv = buddyNameView.getTextView();
                    if (nameTv != null) {
                       nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14));
                    }
                }
                tmp = convertView.findViewById(R.id.sex_age);
                if (tmp != null && tmp instanceof TextView) {
                    ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(10));
                }
                tmp = convertView.findViewById(R.id.tag);
                if (tmp != null && tmp instanceof TextView) {
                    ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(10));
                }
                tmp = convertView.findViewById(R.id.reason);
                if (tmp != null && tmp instanceof TextView) {
                    ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(10));
                }
                tmp = convertView.findViewById(R.id.reason2);
                if (tmp != null && tmp instanceof TextView) {
                    ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(10));
                }
                tmp = convertView.findViewById(R.id.description);
                if (tmp != null && tmp instanceof TextView) {
                    ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13));
                }
            }
        }
    }

    /**
     * Builds a RecommendBuddy from the item's raw data and type, then fills the row by type. Types
     * 0, 1 and 3 are person rows that open a profile, type 2 is a group row that opens group
     * settings, and any other type sets only the avatar, the name and the raw description. A click
     * listener is attached only for types 0 to 3.
     */
    private void bindBuddyItem(final NearbyRecommendItem item, ViewHolder holder, final View convertView) {
        final RecommendBuddy buddy = new RecommendBuddy(item.data, item.type);
        int loadingBgRes = R.drawable.all_avatar_user_loading;
        int defaultBgRes = R.drawable.all_avatar_user_default;
        // Group rows (type 2) use the group placeholder bitmaps for both the loading state and the
        // default state.
        if (item.type == 2) {
            loadingBgRes = R.drawable.all_avatar_group_loading;
            defaultBgRes = R.drawable.all_avatar_group_default;
        }

        // With an empty icon, or while the SD card is busy, the round default bitmap is shown and
        // no image load starts. Otherwise the middle-size avatar URL is loaded with the loading
        // bitmap as placeholder.
        if (TextUtils.isEmpty(buddy.icon) || SDCardUtils.isSDCardBusy()) {
            holder.bodyIcon.setImageBitmap(AvatarBmpCache.getInstance().getRoundBmp(defaultBgRes, true));
        } else {
            HttpImage image = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(buddy.icon));
            image.loadingBitmap = AvatarBmpCache.getInstance().getRoundBmp(loadingBgRes, true);
            image.filter = new AvatarFilter();
            FrescoImageWorker.loadImage(image, holder.bodyIcon, ScalingUtils.ScaleType.CENTER_CROP);
        }

        holder.boddyName.setName(buddy.displayName);
        // The second reason line is hidden on every bind, for every type, and is never filled
        // here.
        holder.bodyReason2.setVisibility(View.GONE);
        if (item.type == 0 || item.type == 1 || item.type == 3) {
            holder.body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> maps = new HashMap<String, String>();
                    // The profile opens with the full account built from uuid, plus the shown name
                    // and icon. The refer value is a fixed string.
                    maps.put("account", JIDUtils.getFullSmtpName(item.uuid));
                    maps.put("nickname", buddy.displayName);
                    maps.put("extra_avatar_url", buddy.icon);
                    maps.put("refer", "fd_rd_df");
                    UserProfileFactory.startUserProfile(NearbyRecommendActivity.this, maps);
                }
            });

            holder.bodyAge.setVisibility(View.VISIBLE);
            holder.bodyTag.setVisibility(View.VISIBLE);
            // Only the two male strings select the male style. Any other sex value, including null
            // or an empty string, is shown as female.
            boolean isFemale = !("男".equals(buddy.sex) || "M".equals(buddy.sex));
            holder.bodyAge.setBackgroundResource(isFemale ? R.drawable.color_corners_bg_7 : R.drawable.color_corners_bg_8);
            Drawable drawable;
            if (isFemale) {
                drawable = getResources().getDrawable(R.drawable.list_icon_female);
            } else {
                drawable = getResources().getDrawable(R.drawable.list_icon_male);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.bodyAge.setCompoundDrawables(drawable, null, null, null);
            holder.bodyAge.setCompoundDrawablePadding(DisplayUtils.dip2px(3f));
            // An age of 0 or below shows empty text; for example an age of 25 shows "25".
            holder.bodyAge.setText(String.valueOf(buddy.age <= 0 ? "" : buddy.age));
            // A negative distance hides the tag. Otherwise the tag shows the distance text on the
            // distance background.
            if (buddy.distance >= 0) {
                holder.bodyTag.setBackgroundResource(R.drawable.color_corners_bg_10);
                holder.bodyTag.setText(distanceToString(buddy.distance));
            } else {
                holder.bodyTag.setVisibility(View.GONE);
            }
            // The reason line falls back in a fixed order. It shows the server reason, unless that
            // reason equals the localized nearby text (ignoring case). After that it tries
            // industry, then tags, and hides the line if all are empty. For example, a reason
            // equal to the nearby text with an empty industry and tags "a,b" shows "a,b".
            if (!TextUtils.isEmpty(buddy.reason)) {
                if (!buddy.reason.equalsIgnoreCase(getResources()
                        .getString(R.string.discovery_recommend_nearby))) {
                    holder.bodyReason.setVisibility(View.VISIBLE);
                    holder.bodyReason.setText(String.valueOf(buddy.reason));
                } else {
                    if (!TextUtils.isEmpty(buddy.industry)) {
                        holder.bodyReason.setVisibility(View.VISIBLE);
                        holder.bodyReason.setText(String.valueOf(buddy.industry));
                    } else {
                        if (!TextUtils.isEmpty(buddy.tags)) {
                            holder.bodyReason.setVisibility(View.VISIBLE);
                            holder.bodyReason.setText(String.valueOf(buddy.tags));
                        } else {
                            holder.bodyReason.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(buddy.industry)) {
                    holder.bodyReason.setVisibility(View.VISIBLE);
                    holder.bodyReason.setText(String.valueOf(buddy.industry));
                } else {
                    if (!TextUtils.isEmpty(buddy.tags)) {
                        holder.bodyReason.setVisibility(View.VISIBLE);
                        holder.bodyReason.setText(String.valueOf(buddy.tags));
                    } else {
                        holder.bodyReason.setVisibility(View.GONE);
                    }
                }
            }

            // A local contact name is looked up only when ik_md5 is present. The lookup result
            // takes priority over every other description source below.
            String localName = "";
            if (!TextUtils.isEmpty(buddy.ik_md5)) {
                MyLog.v("buddy.ik_md5" + buddy.ik_md5);
                localName = ContactCache.tryGetDisplayNameFromPhoneMd5(buddy.ik_md5);
            }

            // Description priority: the matched contact name, then the count of mf_names, then the
            // fixed text for type 1, then the profile description, then the default signature. A
            // non-null but empty mf_names array still takes the second branch, with a count of 0.
            if (!TextUtils.isEmpty(localName)) {
                SmileyParser.setText(holder.bodyDescription, getString(R.string.fr_notificaiton_contact_name,
                        localName));
            } else if (buddy.mf_names != null) {
                SmileyParser.setText(holder.bodyDescription,
                        getString(R.string.discovery_recommend_mf, buddy.mf_names.length));
            } else if (item.type == 1) {
                SmileyParser.setText(holder.bodyDescription, getString(R.string.nearby_recommend_iknow));
            } else if (!TextUtils.isEmpty(buddy.description)) {
                SmileyParser.setText(holder.bodyDescription, buddy.description);
            } else {
                SmileyParser.setText(holder.bodyDescription, getString(R.string.default_signature));
            }
        } else {
            // Group rows hide the age view. The tag shows the first group tag, falls back to the
            // distance, and is hidden when neither is available.
            if (item.type == 2) {
                holder.body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(NearbyRecommendActivity.this, MucSettingActivity.class);
                        intent.putExtra("group_Id", JIDUtils.formatMucAccount(item.uuid));
                        Bundle bundle = new Bundle();
                        bundle.putString("groupName", buddy.displayName);
                        bundle.putString("groupIcon", buddy.icon);
                        intent.putExtra("extra_bundle_info", bundle);
                        startActivity(intent);
                    }
                });

                holder.bodyAge.setVisibility(View.GONE);
                holder.bodyTag.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(buddy.tags)) {
                    holder.bodyTag.setBackgroundResource(R.drawable.color_corners_bg_9);
                    // Only the first comma-separated tag is shown; for example "music,travel"
                    // shows "music".
                    String[] tags = String.valueOf(buddy.tags).split(",");
                    holder.bodyTag.setText(tags[0]);
                } else {
                    if (buddy.distance >= 0) {
                        holder.bodyTag.setBackgroundResource(R.drawable.color_corners_bg_10);
                        holder.bodyTag.setText(distanceToString(buddy.distance));
                    } else {
                        holder.bodyTag.setVisibility(View.GONE);
                    }
                }
                // 群人数/群上限
                if (buddy.memberCount >= 0 && buddy.memberLimit >= 0) {
                    // Shown only when both counts are 0 or above; for example 12 members with a
                    // limit of 500 show "12/500".
                    holder.bodyReason.setBackgroundResource(R.drawable.color_corners_bg_10);
                    holder.bodyReason.setText(buddy.memberCount + "/" + buddy.memberLimit);
                    holder.bodyReason.setVisibility(View.VISIBLE);
                } else {
                    holder.bodyReason.setVisibility(View.GONE);
                }
            }
            // Group rows and rows of unknown type show the raw description without the fallback
            // chain used for person rows.
            SmileyParser.setText(holder.bodyDescription, buddy.description);
        }
    }

    /**
     * Formats a distance with the meter or kilometer string. 1000 or more is shown in whole
     * kilometers by integer division (2500 gives 2). Below 50, including 0, is shown as 50.
     * Anything else is shown as is (320 gives 320).
     */
    private String distanceToString(int distance) {
        if (distance >= 1000) {
            return getResources().getString(R.string.discovery_recommend_distance_kilometer,
                    distance / 1000);
        } else if (distance < 50) {
            return getResources().getString(R.string.discovery_recommend_distance_meter, 50);
        } else {
            return getResources().getString(R.string.discovery_recommend_distance_meter, distance);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount also counts the footer view. The flag turns true once the last visible
        // position reaches the footer or beyond.
        if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
            isScrollToEnd = true;
        } else {
            isScrollToEnd = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging starts only when scrolling stops at the end and the last page has not been
        // reached. doPage also ignores the call if a pull is running.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isScrollToEnd) {
            if (!isLastPage) {
                doPage();
            }
        }
    }

    /**
     * One server pull with the paging values it was created with. Only the result code comes back
     * here; the pulled rows reach the screen through the cache observer.
     */
    private class RequestTask extends AsyncTask<Void, Void, Integer> {
        private int offset;

        private int count;

        private int type;

        private boolean isOnRefresh;

        public RequestTask(int offset, int count, int type, boolean isOnRefresh) {
            this.offset = offset;
            this.count = count;
            this.type = type;
            this.isOnRefresh = isOnRefresh;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The activity is passed as the context for the pull. The last argument tells the pull
            // whether this is a first-page refresh.
            return DiscoveryUtils.pullNearbyRecommend(offset, count, type, NearbyRecommendActivity.this,
                    isOnRefresh);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A refresh always scrolls back to the top, whatever its result.
            if (isOnRefresh) {
                mListView.setSelection(0);
            }
            // A positive result is a success with more pages, and -80001 means the last page was
            // reached. Both clear shouldRefresh, and refreshes also record the current time.
            if (result > 0) {
                isLastPage = false;
                // The result becomes the next offset as is. For example, a first pull returning 20
                // makes the next doPage request start at 20.
                NearbyRecommendActivity.this.offset = result;
                if (isOnRefresh) {
                    time = System.currentTimeMillis();
                }
                shouldRefresh = false;
            } else if (result == -80001) {
                isLastPage = true;
                if (isOnRefresh) {
                    time = System.currentTimeMillis();
                }
                shouldRefresh = false;
            } else {
                // Any other result, including 0, counts as a failure. The footer shows the failure
                // text and a toast appears. An empty screen switches to the failed message with
                // its retry button.
                changeFooter(FOOTER_MODE_FAILED);
                ToastUtils.showToast(NearbyRecommendActivity.this, R.string.wall_refresh_failed);
                if (isEmpty) {
                    showEmpty(R.string.discovery_recommend_empty_loading_failed, true);
                }
            }
            // The guard is cleared only after the result is handled, so a new doRefresh or doPage
            // can start from here on.
            setLoadingFlag(false, isOnRefresh);
        }
    }

    @Override
    public void onPullDownStarted() {

    }

    /**
     * Records a statistic action and sets isLoading so scroll paging and retries wait for the
     * refresh. It always returns true.
     */
    @Override
    public boolean onBeforeRefresh() {
        MiliaoStatistic.recordAction(NearbyRecommendActivity.this, 11009);
        if (!isLoading) {
            setLoadingFlag(true, true);
        }
        return true;
    }

    /**
     * Pulls the first page and keeps the code in mPullRefrestResult for onPostRefresh. It returns
     * false whatever the result, and the outcome is handled only in onPostRefresh.
     */
    @Override
    public boolean doRefreshInBackground() {
        mPullRefrestResult = DiscoveryUtils.pullNearbyRecommend(0, PAGE_SIZE, mRecommendType,
                NearbyRecommendActivity.this, true);
        return false;
    }

    /**
     * Handles the pull-to-refresh result with the same rules as RequestTask.onPostExecute for a
     * refresh, then clears isLoading.
     */
    @Override
    public void onPostRefresh(boolean refreshed) {
        mListView.setSelection(0);
        if (mPullRefrestResult > 0) {
            isLastPage = false;
            offset = mPullRefrestResult;
            time = System.currentTimeMillis();
            shouldRefresh = false;
        } else if (mPullRefrestResult == -80001) {
            isLastPage = true;
            time = System.currentTimeMillis();
            shouldRefresh = false;
        } else {
            changeFooter(FOOTER_MODE_FAILED);
            ToastUtils.showToast(NearbyRecommendActivity.this, R.string.wall_refresh_failed);
            if (isEmpty) {
                showEmpty(R.string.discovery_recommend_empty_loading_failed, true);
            }
        }
        setLoadingFlag(false, true);
    }

    /**
     * Rereads the cached rows for mRecommendType and, if there are any, makes them the adapter's
     * list. It is started only by the content observer.
     */
    private class QueryTask extends AsyncTask<Void, Void, List<NearbyRecommendItem>> {

        @Override
        protected List<NearbyRecommendItem> doInBackground(Void... params) {
            // Runs off the UI thread, unlike the first cache read in onCreate.
            List<NearbyRecommendItem> persons = NearbyRecommendDao.getInstance().getNearbyRecommend(mRecommendType);
            return persons;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(List<NearbyRecommendItem> result) {
            super.onPostExecute(result);
            // A null result changes nothing on screen.
            if (result != null) {
                // An empty result only shows a type-specific empty message. nearbyRecommendList is
                // not cleared, so the adapter keeps any earlier rows.
                if (result.size() == 0) {
                    switch (mRecommendType) {
                        case 0:
                            showEmpty(getString(R.string.fri_sug_empty), false);
                            break;
                        case 1:
                            showEmpty(
                                    getString(R.string.none_nearby_recommend)
                                            + getString(R.string.nearby_recommend_iknow_title), false);
                            break;
                        case 2:
                            showEmpty(
                                    getString(R.string.none_nearby_recommend)
                                            + getString(R.string.nearby_recommend_gyml_title), false);
                            break;
                        case 3:
                            showEmpty(
                                    getString(R.string.none_nearby_recommend)
                                            + getString(R.string.nearby_recommend_mfsf_title), false);
                            break;
                        default:
                            showEmpty(
                                    getString(R.string.none_nearby_recommend)
                                            + getString(R.string.nearby_recommend_iknow_title), false);
                            break;
                    }
                } else {
                    // The new list replaces the old one before the empty view is hidden. hideEmpty
                    // scrolls to the top only if the empty view was showing, and the forced
                    // refreshUI then redraws the rows.
                    nearbyRecommendList = result;
                    hideEmpty();
                    refreshUI(true);
                    // The footer shows the all-loaded text only once a pull has reported the last
                    // page; otherwise it shows the loading text.
                    changeFooter(isLastPage ? FOOTER_MODE_ALL : FOOTER_MODE_LOADING);
                }
            }
        }
    }

    /**
     * 刷新UI
     */
    private void refreshUI(final boolean force) {
        // With force true, the adapter is always notified. Called from the UI thread,
        // runOnUiThread runs the runnable at once.
        if (!force && !isUIDirty) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nearbyRecommendAdapter.notifyDataSetChanged();
                isUIDirty = false;
            }
        });
    }

    /**
     * 显示空视图
     * 
     * @param msg
     * @param showRefreshBtn
     */
    private void showEmpty(String msg, boolean showRefreshBtn) {
        // Shows the empty view with the given text. The retry button is visible only when asked
        // for, and isEmpty is set so later failures and hideEmpty can see it.
        emptyView.setVisibility(View.VISIBLE);
        emptyMsg.setText(msg);
        if (showRefreshBtn) {
            refreshBtn.setVisibility(View.VISIBLE);
        } else {
            refreshBtn.setVisibility(View.GONE);
        }
        isEmpty = true;
    }

    /**
     * 显示空视图
     * 
     * @param msgResId
     * @param showRefreshBtn
     */
    private void showEmpty(int msgResId, boolean showRefreshBtn) {
        // Same as the String overload, but the message is given as a string resource id.
        emptyView.setVisibility(View.VISIBLE);
        emptyMsg.setText(msgResId);
        if (showRefreshBtn) {
            refreshBtn.setVisibility(View.VISIBLE);
        } else {
            refreshBtn.setVisibility(View.GONE);
        }
        isEmpty = true;
    }

    private void hideEmpty() {
        // Does nothing unless the empty view was marked shown. Otherwise it hides the view and
        // scrolls the list to the top.
        if (isEmpty) {
            isEmpty = false;
            emptyView.setVisibility(View.GONE);
            mListView.setSelection(0);
        }
    }
}
