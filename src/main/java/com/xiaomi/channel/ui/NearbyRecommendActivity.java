/*
 * Shows a paged, pull-to-refresh list of recommended people or groups for one recommendation type
 * taken from the launching intent, with a title and empty message chosen by that type. The list is
 * filled from NearbyRecommendDao: first synchronously in onCreate, then in QueryTask whenever the
 * registered content observer sees the DAO's URI change. Server pulls go through
 * DiscoveryUtils.pullNearbyRecommend, either from RequestTask (startup load, empty-view retry and
 * paging on scroll to the end) or from the pull-down refresh callbacks. Those pull paths only
 * update paging state, the footer and the empty view, never the list itself. The isLoading flag is
 * set before a pull and cleared when it finishes, so doRefresh and doPage skip while one is
 * running.
 */
package com.xiaomi.channel.ui;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.ContactCache;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.dao.NearbyRecommendDao;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.pojo.NearbyRecommendItem;
import com.xiaomi.channel.pojo.RecommendBuddy;
import com.xiaomi.channel.ui.base.MonochromaticButton;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.util.DiscoveryUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Serves as the list's scroll listener, to page at the end and pause image loading during flings,
 * and as its pull-down refresh listener.
 */
public class NearbyRecommendActivity extends BaseActivity implements AbsListView.OnScrollListener,
        PullDownRefreshListView.OnRefreshListener {

    /**
     * Rows requested per server pull, for the first page and for every later page alike.
     */
    private static final int PAGE_SIZE = 20;

    private PullDownRefreshListView mListView;
    private TextView emptyMsg;
    private View refreshBtn;
    private View emptyView;
    private View mFooterView;
    /**
     * Rows shown by the adapter; only ever replaced as a whole by a DAO read, never edited here.
     * Null is allowed and counts as zero rows.
     */
    private List<NearbyRecommendItem> nearbyRecommendList;
    private ContentObserver contentChangedListener = null;
    private NearbyRecommendAdapter nearbyRecommendAdapter;
    private ImageWorker imageWorker;
    private XMTitleBar2 mTitleBar;

    /**
     * Start position for the next page request; a positive pull result is stored here as-is, so
     * that value becomes the next page's offset.
     */
    private int offset = 0;
    private long time;
    /**
     * Set before a pull starts and cleared in its completion callback; doRefresh and doPage do
     * nothing while it is true.
     */
    private boolean isLoading = false;
    /**
     * Set when a pull returns -80001; it stops scrolling from triggering doPage and makes
     * QueryTask show the all-loaded footer.
     */
    private boolean isLastPage = false;
    private boolean isScrollToEnd = false;
    /**
     * True while onCreate found no cached rows; lets the startup refresh run without WiFi, and is
     * cleared by a pull that returned rows or reached the last page.
     */
    private boolean shouldRefresh = false;
    /**
     * Read by the failure paths, so the failure text and retry button replace the loading text
     * only while no rows are shown.
     */
    private boolean isEmpty; // 是否正在显示空视图
    private boolean isUIDirty = false;

    /**
     * Modes for changeFooter; any other value leaves the footer unchanged.
     */
    private static final int FOOTER_MODE_LOADING = 0;
    private static final int FOOTER_MODE_FAILED = 1;
    private static final int FOOTER_MODE_ALL = 2;
    /**
     * Carries the result of the pull made in doRefreshInBackground to onPostRefresh, which applies
     * it the same way RequestTask does.
     */
    private int mPullRefrestResult;

    public static final String EXTRA_RECOMMEND_TYPE = "recommend_type";

    /**
     * Picks which list is read and pulled, plus the title and empty text; 0 to 3 have their own
     * strings, and anything else falls back to the type-1 strings.
     */
    private int mRecommendType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_common_activity);

        imageWorker = new ImageWorker(this);
        imageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));

        // Any change under the DAO URI, descendants included, triggers an asynchronous reload;
        // after onCreate this observer and QueryTask are the only way the shown list changes.
        contentChangedListener = new ContentObserver(new Handler()) {
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadFromDb();
            }
        };
        getContentResolver().registerContentObserver(NearbyRecommendDao.CONTENT_URI, true,
                contentChangedListener);

        mRecommendType = getIntent().getIntExtra(EXTRA_RECOMMEND_TYPE, 0);

        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        switch (mRecommendType) {
            case 0:{
                mTitleBar.setTitle(R.string.nearby_recommend_mf_title);
                break;
            }
            case 1:{
                mTitleBar.setTitle(R.string.nearby_recommend_iknow_title);
                break;
            }
            case 2:{
                mTitleBar.setTitle(R.string.nearby_recommend_gyml_title);
                break;
            }
            case 3:{
                mTitleBar.setTitle(R.string.nearby_recommend_mfsf_title);
                break;
            }
            default:{
                mTitleBar.setTitle(R.string.nearby_recommend_iknow_title);
                break;
            }
        }


        findViewById(R.id.bottom).setVisibility(View.GONE); // 不显示bottom bar

        // The footer is part of the list's item count, so onScroll treats reaching the footer as
        // reaching the end.
        mFooterView = getLayoutInflater().inflate(R.layout.discovery_common_list_footer, null);

        mListView = (PullDownRefreshListView) findViewById(R.id.list_view);

        nearbyRecommendAdapter = new NearbyRecommendAdapter();
        mListView.setAdapter(nearbyRecommendAdapter);
        mListView.addFooterView(mFooterView);
        mListView.setOnScrollListener(this);
        mListView.setRefreshListener(this);

        emptyView = this.findViewById(R.id.empty_container);
        emptyMsg = (TextView) emptyView.findViewById(R.id.empty_msg);
        refreshBtn = emptyView.findViewById(R.id.refresh_btn);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button passes check=false, so the WiFi test is skipped; the button
                // stays hidden while the pull runs.
                showEmpty(R.string.discovery_recommend_empty_loading, false);
                doRefresh(false);
            }
        });

        // This first read runs synchronously, so cached rows show at once. A null or empty result
        // marks the list as needing a refresh and shows the loading message.
        nearbyRecommendList = NearbyRecommendDao.getInstance().getNearbyRecommend(mRecommendType);
        nearbyRecommendAdapter.notifyDataSetChanged();
        if (nearbyRecommendList == null || nearbyRecommendList.size() == 0) {
            shouldRefresh = true;
        }
        if (nearbyRecommendList == null || nearbyRecommendList.size() == 0) {
            showEmpty(R.string.discovery_recommend_empty_loading, false);
        }
        // With check=true the pull always runs on WiFi, even when cached rows exist; off WiFi it
        // runs only if shouldRefresh was set just above.
        doRefresh(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Image loading is paused while the screen is in the background and resumed in onResume.
        imageWorker.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        imageWorker.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset keep the observer from being unregistered twice.
        if (contentChangedListener != null) {
            getContentResolver().unregisterContentObserver(contentChangedListener);
            contentChangedListener = null;
        }

        imageWorker.stop();
    }

    public void onTitlePressed() {
        mListView.setSelection(0);
    }

    /**
     * Only the progress bar visibility and the footer text change; the footer view itself stays
     * attached in every mode.
     */
    private void changeFooter(int mode) {
        switch (mode) {
            case FOOTER_MODE_LOADING:
                mFooterView.findViewById(R.id.loading_progress_bar).setVisibility(View.VISIBLE);
                ((TextView) mFooterView.findViewById(R.id.loading_textview))
                        .setText(R.string.wall_loading);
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
            default:
                break;
        }
    }

    /**
     * Always requests the first page with clear=true. Example: off WiFi with cached rows and
     * check=true, it returns without a request; with no cached rows (shouldRefresh) it goes ahead.
     */
    private void doRefresh(boolean check) {
        if (!isLoading) {
            if (check) {
                if (!Network.isWIFIConnected(this)) {
                    if (!shouldRefresh) {
                        return;
                    }
                }

                setLoadingFlag(true, false);
            } else {
                setLoadingFlag(true, true);
            }

            if (check) {
                setLoadingFlag(true, true);
            }
            loadFromServer(0, PAGE_SIZE, mRecommendType, true);
        }
    }

    /**
     * Requests the page that starts at offset; clear=false, so RequestTask neither scrolls to the
     * top nor stamps the time.
     */
    private void doPage() {
        if (!isLoading) {
            setLoadingFlag(true, false);
            loadFromServer(offset, PAGE_SIZE, mRecommendType, false);
        }
    }

    private void loadFromServer(int start, int count, int type, boolean clear) {
        RequestTask task = new RequestTask(start, count, type, clear);
        AsyncTaskUtils.exe(2, task, new Void[0]);
    }

    /**
     * Only isLoading is written; the refresh argument is not read.
     */
    private void setLoadingFlag(boolean flag, boolean refresh) {
        isLoading = flag;
    }

    private void loadFromDb() {
        QueryTask task = new QueryTask();
        AsyncTaskUtils.exe(1, task, new Void[0]);
    }

    /**
     * Fills a recycled row from one item. Types 0, 1 and 3 are laid out as people, with age,
     * distance, reason and a profile click. Type 2 is laid out as a group, with tag or distance, a
     * member count and a group-settings click. Any other type only gets its name, avatar and
     * description set.
     */
    private void bindBuddyItem(final NearbyRecommendItem item, ViewHolder holder, View convertView) {

        final RecommendBuddy buddy = new RecommendBuddy(item.data, item.type);

        int defaultAvatarLoadingResource = BuddyEntry.isFemale(buddy.sex) ? R.drawable.all_avatar_user_loading : R.drawable.all_avatar_user_loading;
        int defaultAvatarResource = BuddyEntry.isFemale(buddy.sex) ? R.drawable.all_avatar_user_default : R.drawable.all_avatar_user_default;
        // Groups (type 2) override the person placeholders with group avatars.
        if (item.type == 2) {
            defaultAvatarLoadingResource = R.drawable.all_avatar_group_loading;
            defaultAvatarResource = R.drawable.all_avatar_group_default;
        }

        // The avatar is fetched only if the buddy has an icon and the SD card is not busy.
        // Otherwise the worker is told to cancel for this ImageView before the default is set,
        // because a recycled view may still have a load started for an earlier row.
        if (!TextUtils.isEmpty(buddy.icon) && !SDCardUtils.isSDCardBusy()) {
            HttpImage img = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(buddy.icon));
            img.loadingBitmap = imageWorker.avatarBmpCache.getRoundBmp(defaultAvatarLoadingResource, true);
            img.filter = new AvatarFilter();
            imageWorker.loadImage(img, holder.bodyIcon);
        } else {
            imageWorker.cancel(holder.bodyIcon);
            holder.bodyIcon.setImageBitmap(imageWorker.avatarBmpCache.getRoundBmp(defaultAvatarResource, true));
        }

        holder.boddyName.setName(buddy.displayName);
        // The second reason line is hidden on every row.
        holder.bodyReason2.setVisibility(View.GONE);

        if (!(item.type == 0
                || item.type == 1
                || item.type == 3))
        {
            if (item.type == 2) {
                holder.body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NearbyRecommendActivity.this, MucSettingActivity.class);
                        intent.putExtra("group_Id", JIDUtils.formatMucAccount(item.uuid));
                        Bundle b = new Bundle();
                        b.putString("groupName", buddy.displayName);
                        b.putString("groupIcon", buddy.icon);
                        intent.putExtra("extra_bundle_info", b);
                        startActivity(intent);
                    }
                });

                holder.bodyAge.setVisibility(View.GONE);

                holder.bodyTag.setVisibility(View.VISIBLE);
                // Shows only the first comma-separated tag: tags "a,b" show "a". Without tags it
                // shows the distance if that is non-negative, and otherwise hides the badge.
                if (!TextUtils.isEmpty(buddy.tags)) {
                    holder.bodyTag.setBackgroundResource(R.drawable.color_corners_bg_9);
                    String[] splits = String.valueOf(buddy.tags).split(",");
                    holder.bodyTag.setText(splits[0]);
                } else if (buddy.distance >= 0) {
                    holder.bodyTag.setBackgroundResource(R.drawable.color_corners_bg_10);
                    holder.bodyTag.setText(distanceToString(buddy.distance));
                } else {
                    holder.bodyTag.setVisibility(View.GONE);
                }

                // Shows the count and limit only when both are non-negative, e.g. 12 and 500 show
                // as "12/500".
                if (buddy.memberCount >= 0 && buddy.memberLimit >=0 ) {
                    holder.bodyReason.setBackgroundResource(R.drawable.color_corners_bg_10);
                    holder.bodyReason.setText(buddy.memberCount + "/" + buddy.memberLimit);
                    holder.bodyReason.setVisibility(View.VISIBLE);
                } else {
                    holder.bodyReason.setVisibility(View.GONE);
                }
            }

            SmileyParser.setText(holder.bodyDescription, buddy.description);
        }
        else {
            // Set visible first because this view may come from a recycled row that hid them.
            holder.bodyAge.setVisibility(View.VISIBLE);
            holder.bodyTag.setVisibility(View.VISIBLE);

            holder.bodyAge.setBackgroundResource(
                    BuddyEntry.isFemale(buddy.sex) ? R.drawable.color_corners_bg_7
                            : R.drawable.color_corners_bg_8);

            Drawable drawable = BuddyEntry.isFemale(buddy.sex) ? getResources().getDrawable(
                    R.drawable.list_icon_female) : getResources().getDrawable(
                    R.drawable.list_icon_male);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.bodyAge.setCompoundDrawables(drawable, null, null, null);
            holder.bodyAge.setCompoundDrawablePadding(DisplayUtils.dip2px(3f));
            // An age of zero or less shows an empty badge that still carries the gender icon.
            holder.bodyAge.setText(String.valueOf(buddy.age <= 0 ? "" : buddy.age));

            if (buddy.distance >= 0) {
                holder.bodyTag.setBackgroundResource(R.drawable.color_corners_bg_10);
                holder.bodyTag.setText(distanceToString(buddy.distance));
            } else {
                holder.bodyTag.setVisibility(View.GONE);
            }

            // Reason priority: the server reason, unless it matches the generic nearby string
            // (ignoring case); then industry; then the full tags string; otherwise the line is
            // hidden.
            if (!TextUtils.isEmpty(buddy.reason) &&
                !buddy.reason.equalsIgnoreCase(getResources().getString(R.string.discovery_recommend_nearby))) {
                holder.bodyReason.setVisibility(View.VISIBLE);
                holder.bodyReason.setText(String.valueOf(buddy.reason));
            } else if (!TextUtils.isEmpty(buddy.industry)) {
                holder.bodyReason.setVisibility(View.VISIBLE);
                holder.bodyReason.setText(String.valueOf(buddy.industry));
            } else if (!TextUtils.isEmpty(buddy.tags)) {
                holder.bodyReason.setVisibility(View.VISIBLE);
                holder.bodyReason.setText(String.valueOf(buddy.tags));
            } else {
                holder.bodyReason.setVisibility(View.GONE);
            }

            // Opens the user profile with the full account name, nickname and avatar URL, plus a
            // fixed refer value.
            holder.body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("account", JIDUtils.getFullSmtpName(item.uuid));
                    maps.put("nickname", buddy.displayName);
                    maps.put("extra_avatar_url", buddy.icon);
                    maps.put("refer", "fd_rd_df");
                    UserProfileFactory.startUserProfile(NearbyRecommendActivity.this, maps);
                }
            });

            // Description priority: the local contact name matched by ik_md5, then the count of
            // mf_names, then the fixed type-1 text, then the buddy's own description, then the
            // default signature.
            String localName = "";
            if (!TextUtils.isEmpty(buddy.ik_md5)) {
                MyLog.v("buddy.ik_md5" + buddy.ik_md5);
                localName = ContactCache.tryGetDisplayNameFromPhoneMd5(buddy.ik_md5);
            }
            if (!TextUtils.isEmpty(localName)) {
                SmileyParser.setText(holder.bodyDescription, getString(R.string.fr_notificaiton_contact_name, localName));
            } else if (buddy.mf_names != null){
                SmileyParser.setText(holder.bodyDescription, getString(R.string.discovery_recommend_mf, buddy.mf_names.length));
            } else if (item.type == 1) {
                SmileyParser.setText(holder.bodyDescription, getString(R.string.nearby_recommend_iknow));
            } else if (!TextUtils.isEmpty(buddy.description)) {
                SmileyParser.setText(holder.bodyDescription, buddy.description);
            } else {
                SmileyParser.setText(holder.bodyDescription, getString(R.string.default_signature));
            }
        }
    }

    /**
     * Truncates to whole kilometres from 1000 up, so 1999 gives 1 km. Below 50 it always reports
     * 50 m; 730 stays 730 m. Callers pass only non-negative values.
     */
    private String distanceToString(int distance) {
        String meterText = null;
        if (distance >= 1000) {
            int kilo = distance / 1000; // 先取整
            meterText = getResources().getString(R.string.discovery_recommend_distance_kilometer, kilo);
        } else {
            if (distance < 50) {
                meterText = getResources().getString(R.string.discovery_recommend_distance_meter, 50);
            } else {
                meterText = getResources().getString(R.string.discovery_recommend_distance_meter, distance);
            }
        }

        return meterText;
    }

    /**
     * Only VIEW_TYPE_BODY and the body fields are assigned by this adapter; the header, footer and
     * test fields stay null.
     */
    private static class ViewHolder {
        public static final int VIEW_TYPE_BODY = 0;
        public static final int VIEW_TYPE_HEADER_ONLY = 1;
        public static final int VIEW_TYPE_FOOTER_ONLY = 2;
        public static final int VIEW_TYPE_HEADER_FOOTER = 3;
        public static final int VIEW_TYPE_TEST = 4;

        public int type;
        public LinearLayout root;
        public View body;
        public View header;
        public View footer;
        public ImageView bodyIcon;
        public BuddyNameView boddyName;
        public TextView bodyAge;
        public TextView bodyTag;
        public TextView bodyReason;
        public TextView bodyReason2;
        public TextView bodyDescription;
        public ImageView headerIcon;
        public TextView headerTitle;
        public TextView headerMore;

        public View test;
        public TextView testDescription;
        public MonochromaticButton[] testBtns;
    }

    private class NearbyRecommendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives zero rows, so the adapter can be attached before any data exists.
            return (nearbyRecommendList != null) ? nearbyRecommendList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // No item object or stable id is exposed, so callers of getItem get null and every row
            // has id 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is built only when no recycled view is passed in. Its holder is stored
            // under a layout resource id, as View.setTag(int, Object) needs a resource id as the
            // key.
            if (convertView == null) {
                convertView = new RecommendListItem(NearbyRecommendActivity.this, null);
                ViewHolder holder = new ViewHolder();
                holder.type = ViewHolder.VIEW_TYPE_BODY;

                holder.root = (LinearLayout) convertView.findViewById(R.id.root);

                holder.body = (View) convertView.findViewById(R.id.body);
                holder.bodyIcon = (ImageView) holder.body.findViewById(R.id.icon);
                holder.boddyName = (BuddyNameView) holder.body.findViewById(R.id.name);
                holder.bodyAge = (TextView) holder.body.findViewById(R.id.sex_age);
                holder.bodyTag = (TextView) holder.body.findViewById(R.id.tag);
                holder.bodyReason = (TextView) holder.body.findViewById(R.id.reason);
                holder.bodyReason2 = (TextView) holder.body.findViewById(R.id.reason2);
                holder.bodyDescription = (TextView) holder.body.findViewById(R.id.description);

                convertView.setTag(R.layout.topic_tab_list_item, holder);

            }

            ViewHolder holder = (ViewHolder) convertView.getTag(R.layout.topic_tab_list_item);

            // Row height is reapplied on every bind, so every row, recycled or new, gets the
            // dimension's height.
            final int height = GlobalData.app().getResources().getDimensionPixelSize(R.dimen.nearby_list_item_height);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            holder.root.setLayoutParams(params);

            final NearbyRecommendItem item = nearbyRecommendList.get(position);
            bindBuddyItem(item, holder, convertView);

            return convertView;
        }
    }

    /**
     * Re-reads the current type's rows off the main thread and applies them on it; it is started
     * by the content observer.
     */
    private class QueryTask extends AsyncTask<Void, Void, List<NearbyRecommendItem>> {

        @Override
        protected List<NearbyRecommendItem> doInBackground(Void... params) {
            List<NearbyRecommendItem> nearbyRecommends = NearbyRecommendDao.getInstance().getNearbyRecommend(mRecommendType);
            return nearbyRecommends;
        }

        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }

        protected void onPostExecute(List<NearbyRecommendItem> result) {
            super.onPostExecute(result);

            // A null result is ignored and the current rows stay shown. An empty result shows a
            // per-type message but keeps the previous rows in the adapter.
            if (result != null) {
                if (result.size() == 0) {
                    switch (mRecommendType) {
                        case 0:{
                            showEmpty(getString(R.string.fri_sug_empty), false);
                            break;
                        }
                        case 1:{
                            showEmpty(getString(R.string.none_nearby_recommend) + getString(R.string.nearby_recommend_iknow_title), false);
                            break;
                        }
                        case 2:{
                            showEmpty(getString(R.string.none_nearby_recommend) + getString(R.string.nearby_recommend_gyml_title), false);
                            break;
                        }
                        case 3:{
                            showEmpty(getString(R.string.none_nearby_recommend) + getString(R.string.nearby_recommend_mfsf_title), false);
                            break;
                        }
                        default:{
                            showEmpty(getString(R.string.none_nearby_recommend) + getString(R.string.nearby_recommend_iknow_title), false);
                            break;
                        }

                    }
                } else {
                    // Replaces the list, removes the empty view and notifies the adapter with
                    // clear=true so the redraw is never skipped.
                    nearbyRecommendList = result;
                    hideEmpty();
                    refreshUI(true);
                    // Unless the last page was reached, the footer shows loading text, even when
                    // no page pull is running.
                    changeFooter(isLastPage ? FOOTER_MODE_ALL : FOOTER_MODE_LOADING);
                }
            }
        }
    }

    /**
     * Runs one server pull and then updates paging state on the main thread; it does not touch the
     * shown list.
     */
    private class RequestTask extends AsyncTask<Void, Void, Integer> {

        private int start;
        private int count;
        private int type;
        private boolean clear;

        public RequestTask(int start, int count, int type, boolean clear) {
            this.start = start;
            this.count = count;
            this.type = type;
            this.clear = clear;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int result = DiscoveryUtils.pullNearbyRecommend(start, count, type, NearbyRecommendActivity.this, clear);
            return result;
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // First-page pulls jump back to the top, whatever the result.
            if (clear) {
                mListView.setSelection(0);
            }

            // A positive result becomes the next offset. -80001 marks the last page. Zero or any
            // other value counts as failure: failure footer, a toast, and the retry button if
            // nothing is shown.
            if (result.intValue() > 0) {
                isLastPage = false;
                offset = result.intValue();
                if (clear) {
                    time = System.currentTimeMillis();
                }
                shouldRefresh = false;
            } else if (result.intValue() == -80001) {
                isLastPage = true;
                if (clear) {
                    time = System.currentTimeMillis();
                }
                shouldRefresh = false;
            } else {
                changeFooter(FOOTER_MODE_FAILED);
                ToastUtils.showToast(NearbyRecommendActivity.this, R.string.wall_refresh_failed);
                if (isEmpty) {
                    showEmpty(R.string.discovery_recommend_empty_loading_failed, true);
                }
            }

            // Cleared on every outcome, so a failed pull does not block later refreshes or paging.
            setLoadingFlag(false, clear);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Counts the footer. Example: first visible 10, 8 visible and 18 in total gives 18 >= 18,
        // so the end is reached.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            isScrollToEnd = true;
        } else {
            isScrollToEnd = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Flings pause image loading; idle and touch scrolling resume it. Paging starts only once
        // scrolling settles at the end and more pages remain.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            imageWorker.pause();
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            imageWorker.resume();
            if (isScrollToEnd && !isLastPage) {
                doPage();
            }
        } else {
            imageWorker.resume();
        }
    }

    @Override
    public void onPullDownStarted() {
    }

    @Override
    public boolean onBeforeRefresh() {
        // Records the action statistic and marks loading, so doRefresh and doPage skip while the
        // pull-down pull runs.
        MiliaoStatistic.recordAction(NearbyRecommendActivity.this, 11009);
        if (!isLoading) {
            setLoadingFlag(true, true);
        }
        return true;
    }

    @Override
    public boolean doRefreshInBackground() {
        // Same first-page pull as RequestTask with clear=true; its result is stored for
        // onPostRefresh, and the return value is always false.
        mPullRefrestResult = DiscoveryUtils.pullNearbyRecommend(0, PAGE_SIZE, mRecommendType, NearbyRecommendActivity.this, true);
        return false;
    }

    @Override
    public void onPostRefresh(boolean succeeded) {
        // Mirrors RequestTask.onPostExecute for a first-page pull: jump to the top, and the time
        // is stamped on success or on reaching the last page.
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
     * Notifies the adapter only when clear is true or the dirty flag is set. runOnUiThread runs
     * the notify at once when already on the UI thread, as it is from QueryTask.onPostExecute.
     */
    private void refreshUI(boolean clear) {
        if (clear || isUIDirty) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nearbyRecommendAdapter.notifyDataSetChanged();
                    isUIDirty = false;
                }
            });
        }
    }

    /**
     * Takes a ready-made string; the overload below takes a resource id. Both set isEmpty, which
     * the failure paths read.
     */
    private void showEmpty(String msg, final boolean showRefresh) {
        emptyView.setVisibility(View.VISIBLE);
        emptyMsg.setText(msg);

        if (showRefresh) {
            refreshBtn.setVisibility(View.VISIBLE);
        } else {
            refreshBtn.setVisibility(View.GONE);
        }
        isEmpty = true;
    }

    private void showEmpty(int msgRes, final boolean showRefresh) {
        emptyView.setVisibility(View.VISIBLE);
        emptyMsg.setText(msgRes);

        if (showRefresh) {
            refreshBtn.setVisibility(View.VISIBLE);
        } else {
            refreshBtn.setVisibility(View.GONE);
        }
        isEmpty = true;
    }

    /**
     * Does nothing unless the empty view is showing; otherwise it hides it and scrolls the list
     * back to the top.
     */
    private void hideEmpty() {
        if (isEmpty) {
            isEmpty = false;
            emptyView.setVisibility(View.GONE);
            mListView.setSelection(0);
        }
    }
}
