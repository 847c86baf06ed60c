/*
 * Shows a paged ranking list of public groups that is fetched from the server, with a footer for
 * load state and a full-screen empty panel. initView must run after construction: it builds the
 * list, wires the empty panel and then starts the first load. doRefresh and doPage set mIsLoading
 * and launch a RequestTask. The task's onPostExecute parses the JSON into SimpleMuc rows, updates
 * mMucList (which the adapter reads directly), sets mOffset and mIsLastPage, and switches the
 * footer or empty-panel state. Pull-down starts a refresh, and coming to rest at the bottom of the
 * list loads the next page.
 */
package com.xiaomi.channel.ui.muc;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.lbs.ComposeTabNearbyMucView;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群广场tab: 排行榜View
 *
 */
public class ComposeTabMucRankView extends LinearLayout {

    /**
     * The constructor casts its Context to BaseActivity, so inflating this view with any other
     * Context throws ClassCastException. This activity is then used for the inflater, toasts and
     * starting MucSettingActivity.
     */
    private BaseActivity mAct;

    /**
     * These modes are passed to changeEmptyView. DEFAULT hides the panel, and the other three show
     * it with a different message and controls. The values only need to differ from each other and
     * from unhandled numbers.
     */
    private static final int EMPTY_MODE_DEFAULT = 100;
    private static final int EMPTY_MODE_LOADING = 101;
    private static final int EMPTY_MODE_NO_NETWORK = 102;
    private static final int EMPTY_MODE_NO_CONTENT = 103;

    /**
     * These modes are passed to changeFooter. EMPTY does not touch the footer; it hands over to
     * the empty panel depending on network state.
     */
    private static final int FOOTER_MODE_DEFAULT = -1;
    private static final int FOOTER_MODE_LOADING = 0;
    private static final int FOOTER_MODE_FAILED = 1;
    private static final int FOOTER_MODE_ALL = 2;
    private static final int FOOTER_MODE_EMPTY = 3;


    private PullDownRefreshListView mListView = null;
    private MucRankListAdapter mListAdapter = null;
    private View mLoadMoreFooter = null;

    private LayoutInflater mInflater;

    /**
     * This list backs the adapter and is shared with RequestTask. It is changed only in
     * onPostExecute on the UI thread, and each change is followed by notifyDataSetChanged.
     */
    private List<SimpleMuc> mMucList = new ArrayList<SimpleMuc>();

    // UI
    private View mEmptyView;
    private ProgressBar mLoadingProg;
    private TextView mMessageTv;
    private TextView mOperationBtn;

    // 公用缓存图片
    private ImageWorker mImageWorker = null;

    /**
     * The number of groups asked for in each request, both for refresh and for paging.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * The start index for the next page, taken from the server reply as offset + cnt. For example,
     * offset 20 and cnt 20 give 40. It only changes when the reply says more data exists.
     */
    private int mOffset = 0;

    /**
     * Keeps to one RequestTask at a time. doRefresh and doPage set it before starting a task, and
     * onPostExecute clears it on both its early-return path and its normal end, so a pull or
     * scroll during a load is ignored.
     */
    private boolean mIsLoading = false;

    // 是否滑动到了底部
    private boolean mIsScrollToEnd = false;

    // 是否取到了最后一页数据
    private boolean mIsLastPage = false;

    /**
     * Only the layout is inflated here; mListView, mInflater and the empty-panel views stay null
     * until initView is called.
     */
    public ComposeTabMucRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAct = (BaseActivity) context;
        inflate(context, R.layout.muc_rank_view, this);
    }

    /**
     * The order matters. mInflater must be set before setupListView inflates the footer, and both
     * setup calls must finish before doRefresh, because the task's result switches the footer and
     * the empty panel.
     */
    public void initView(ImageWorker worker) {
        mInflater = LayoutInflater.from(mAct);
        mImageWorker = worker;
        setupListView();
        setupNoContentView();
        doRefresh();
    }

    private void setupListView() {
        // A blank header whose height is the tab_host_point_height dimension, so list rows start
        // below that offset. It also takes list position 0.
        View headerSpaceView = new View(mAct);
        AbsListView.LayoutParams headerSpaceLp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.tab_host_point_height));
        headerSpaceView.setLayoutParams(headerSpaceLp);

        mListView = (PullDownRefreshListView) findViewById(R.id.muc_rank_list_view);
        mListView.addHeaderView(headerSpaceView);
        mListAdapter = new MucRankListAdapter();
        mListView.setAdapter(mListAdapter);

        // The footer is inflated without a parent and wrapped in a container, which is what the
        // list holds. changeFooter only toggles the inner view's visibility.
        mLoadMoreFooter = mInflater.inflate(
                R.layout.discovery_common_list_footer, null);
        // Calling setOnClickListener, even with null, makes the view clickable, so taps on the
        // footer are consumed instead of reaching the list.
        mLoadMoreFooter.setOnClickListener(null);


        ViewGroup container = (ViewGroup) mInflater.inflate(
                R.layout.wrap_header_container, null);
        container.addView(mLoadMoreFooter);
        mListView.addFooterView(container);

        // Pull-down refresh does no work in the listener's background hook. The real load is
        // started from onPostRefresh, and doRefresh skips it if a load is already running.
        mListView.setRefreshListener(new PullDownRefreshListView.OnRefreshListener() {

            public void onPullDownStarted() {
            }

            public boolean onBeforeRefresh() {
                return false;
            }

            public boolean doRefreshInBackground() {
                return false;
            }

            public void onPostRefresh(boolean cancelled) {
                doRefresh();
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused while the list is flinging or being touch-scrolled and
                // resumed when it comes to rest. The decision to load the next page is also made
                // only at rest.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {// 手指掷动屏幕
                    mImageWorker.pause();
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mImageWorker.resume();
                    // 滚到底了，加载下一页
                    if (mIsScrollToEnd) {
                        if (!mIsLastPage) {
                            doPage();
                        } else {
                            changeFooter(FOOTER_MODE_ALL);
                        }
                    }
                } else {
                    mImageWorker.pause();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The end is reached when the last visible position meets the total, which
                // includes the header and footer. For example, first 15 + visible 6 >= total 21.
                // Requiring firstVisibleItem != 0 stops a list that fits on one screen from
                // counting as scrolled to the end.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && firstVisibleItem != 0) {
                    mIsScrollToEnd = true;
                } else {
                    mIsScrollToEnd = false;
                }
            }

        });
    }

    private void setupNoContentView() {
        mEmptyView = findViewById(R.id.empty_display_area);
        // 点击外面拦截事件
        mEmptyView.setOnClickListener(null);
        mLoadingProg = (ProgressBar) mEmptyView.findViewById(R.id.empty_loading_prog);
        mMessageTv = (TextView) mEmptyView.findViewById(R.id.empty_message_view);
        mOperationBtn = (TextView) mEmptyView.findViewById(R.id.empty_operation_btn);
        // The button is visible only in no-network mode. It shows the loading state and then
        // refreshes. If a load is already running, doRefresh does nothing, and the panel stays in
        // loading until that load's result switches it.
        mOperationBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeEmptyView(EMPTY_MODE_LOADING);
                doRefresh();
            }
        });

    }

    public void onViewResume() {

    }

    public void onViewPause() {

    }

    public void onViewDestroy() {

    }

    /**
     * Loading mode is set only by the retry button; the first refresh leaves the panel as laid
     * out. An unknown mode leaves everything unchanged.
     */
    private void changeEmptyView(int mode) {
        switch (mode) {
        case EMPTY_MODE_DEFAULT:
            mEmptyView.setVisibility(View.GONE);
            break;
        case EMPTY_MODE_LOADING:
            mEmptyView.setVisibility(View.VISIBLE);
            mLoadingProg.setVisibility(View.VISIBLE);
            mMessageTv.setText(R.string.discovery_recommend_loading);
            mOperationBtn.setVisibility(View.GONE);
            break;
        case EMPTY_MODE_NO_NETWORK:
            mEmptyView.setVisibility(View.VISIBLE);
            mLoadingProg.setVisibility(View.GONE);
            mMessageTv.setText(R.string.nearby_muc_no_network_tip);
            mOperationBtn.setVisibility(View.VISIBLE);
            break;
        case EMPTY_MODE_NO_CONTENT:
            mEmptyView.setVisibility(View.VISIBLE);
            mLoadingProg.setVisibility(View.GONE);
            mMessageTv.setText(R.string.service_muc_rank_load_empty);
            mOperationBtn.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * Every mode except EMPTY hides the empty panel first, so any footer state means the list
     * itself is shown. EMPTY keeps the footer as it was and covers the list with the panel.
     */
    private void changeFooter(int mode) {
        switch (mode) {
        case FOOTER_MODE_DEFAULT:
            changeEmptyView(EMPTY_MODE_DEFAULT);
            mLoadMoreFooter.setVisibility(View.GONE);
            break;
        case FOOTER_MODE_LOADING:
            changeEmptyView(EMPTY_MODE_DEFAULT);
            mLoadMoreFooter.setVisibility(View.VISIBLE);
            mLoadMoreFooter.findViewById(R.id.loading_progress_bar).setVisibility(
                    View.VISIBLE);
            ((TextView) mLoadMoreFooter.findViewById(R.id.loading_textview))
                    .setText(R.string.wall_loading);
            break;
        case FOOTER_MODE_FAILED:
            changeEmptyView(EMPTY_MODE_DEFAULT);
            mLoadMoreFooter.setVisibility(View.VISIBLE);
            mLoadMoreFooter.findViewById(R.id.loading_progress_bar).setVisibility(
                    View.GONE);
            ((TextView) mLoadMoreFooter.findViewById(R.id.loading_textview))
                    .setText(R.string.service_muc_rank_load_failed);
            break;
        case FOOTER_MODE_ALL:
            changeEmptyView(EMPTY_MODE_DEFAULT);
            mLoadMoreFooter.setVisibility(View.VISIBLE);
            mLoadMoreFooter.findViewById(R.id.loading_progress_bar).setVisibility(
                    View.GONE);
            ((TextView) mLoadMoreFooter.findViewById(R.id.loading_textview))
                    .setText(R.string.discovery_nearby_muc_load_all);
            break;
        case FOOTER_MODE_EMPTY:
            // The network is checked when the state is shown, not when the request failed. A
            // failure while a connection exists therefore shows the no-content message.
            if (!Network.hasNetwork(mAct)) {
                changeEmptyView(EMPTY_MODE_NO_NETWORK);
            }else  {
                changeEmptyView(EMPTY_MODE_NO_CONTENT);
            }
            break;
        default:
            break;
        }
    }

    /**
     * A refresh always asks for the first PAGE_SIZE items and replaces the list. Unlike doPage, it
     * shows no loading footer, since the pull-down header covers that.
     */
    private void doRefresh() {
        if (!mIsLoading) {
            mIsLoading = true;
            loadFromServer(0, PAGE_SIZE, true);
        }
    }

    /**
     * A page request starts at mOffset and appends to the list. The footer switches to loading
     * before the request is queued.
     */
    private void doPage() {
        if (!mIsLoading) {
            mIsLoading = true;
            changeFooter(FOOTER_MODE_LOADING);
            loadFromServer(mOffset, PAGE_SIZE, false);
        }
    }

    /**
     * The clear flag travels with the task and decides in onPostExecute whether rows replace or
     * extend mMucList. The task is handed to AsyncTaskUtils.exe with 2 as its first argument.
     */
    private void loadFromServer(int offset, int conut, final boolean clear) {
        RequestTask rTask = new RequestTask(offset, conut, clear);
        AsyncTaskUtils.exe(2, rTask, new Void[0]);
    }

    /**
     * A toast is shown only while MucSquareActivity.sCurrentTabIndex equals 2, so a load that
     * finishes while that index is different stays silent.
     */
    private void showToast(int id) {
        if (MucSquareActivity.sCurrentTabIndex == 2) {
            ToastUtils.showToast(mAct, id);
        }
    }

    private void showToast(String msg) {
        if (MucSquareActivity.sCurrentTabIndex == 2) {
            ToastUtils.showToast(mAct, msg);
        }
    }

    /**
     * doInBackground only fetches the raw response string off the UI thread. All parsing of the
     * result and every change to fields and views happens in onPostExecute on the UI thread.
     */
    private class RequestTask extends AsyncTask<Void, Void, String> {

        // boolean 判断是不是clearData，如果是，就从0开始拿pageSize个数据
        // 如果不是，就是翻页，start从mOffset开始，拿pageSize
        private int start;
        private int count;
        private boolean clear;

        public RequestTask(int start, int count, boolean clear) {
            this.start = start;
            this.count = count;
            this.clear = clear;
        }

        @Override
        protected String doInBackground(Void... p) {
            return MucManager.getInstance(mAct).getPublicGroupsRank(start, count);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            //没有成功则切换注释{全部加载完毕}为错误提示
            if (TextUtils.isEmpty(result)) {
                int mode = FOOTER_MODE_FAILED;
                if (mMucList != null && mMucList.size() != 0) {
                    mode = FOOTER_MODE_FAILED;
                }else {
                    mode = FOOTER_MODE_EMPTY;
                }
                changeFooter(mode);
                showToast(R.string.service_muc_rank_failed_tips);
                mIsLoading = false;
                return;
            }

            JSONObject obj;

            // A malformed response is logged and shows the same failure state as an empty one.
            try {
                obj = new JSONObject(result);
                int code = obj.optInt("code");
                if (0 == code) {
                    // getJSONObject and getJSONArray throw JSONException if data or groups is
                    // missing, which leads to the catch below.
                    JSONObject data = obj.getJSONObject("data");
                    JSONArray groups = data.getJSONArray("groups");
                    // Rows are parsed into a temporary list first, so an error partway through the
                    // array leaves mMucList and the screen as they were.
                    List<SimpleMuc> mList = new ArrayList<SimpleMuc>();
                    for (int i = 0; i < groups.length(); i++) {
                        JSONObject muc = groups.getJSONObject(i);
                        mList.add(new SimpleMuc(muc));
                    }

                    // A refresh replaces the rows and scrolls back to position 0, the header
                    // spacer. A page load appends after the existing rows.
                    if (clear) {
                        mMucList.clear();
                        mMucList.addAll(mList);
                        mListView.setSelection(0);
                    } else {
                        mMucList.addAll(mList);
                    }
                    mListAdapter.notifyDataSetChanged();

                    // A cnt of 0 forces more to false even if the server said otherwise. For
                    // example, offset 0, cnt 20, more true gives mOffset 20. A later reply with
                    // offset 20, cnt 15 and more false marks the last page.
                    boolean more = data.optBoolean("more", false);
                    int offset = data.optInt("offset", 0);
                    int cnt = data.optInt("cnt", 0);

                    if (0 == cnt) {
                        more = false;
                    }

                    if (more) {
                        mOffset = offset + cnt;
                        mIsLastPage = false;
                        changeFooter(FOOTER_MODE_DEFAULT);

                    } else {
                        // If no rows exist after the load, the empty panel is shown and
                        // mIsLastPage is left as it was; otherwise the all-loaded footer is shown
                        // and paging stops.
                        if (!more && (mMucList.size() == 0
                                || mMucList == null)) {
                            changeFooter(FOOTER_MODE_EMPTY);
                        }else {
                            mIsLastPage = true;
                            changeFooter(FOOTER_MODE_ALL);
                        }
                    }

                } else {
                    // A non-zero code shows the failed footer even when the list is empty, unlike
                    // the empty-response and JSON-error paths, which fall back to the empty panel.
                    changeFooter(FOOTER_MODE_FAILED);
                    showToast(R.string.service_muc_rank_failed_tips);
                }
            } catch (JSONException e) {
                MyLog.e(e);
                // For a malformed reply, the footer is chosen the same way as for an empty
                // response: failed footer when rows exist, empty panel when none do.
                changeFooter(mMucList.size() != 0 ? FOOTER_MODE_FAILED : FOOTER_MODE_EMPTY);
                showToast(R.string.service_muc_rank_failed_tips);
            }

            // Cleared after every parsed outcome, so the next pull or scroll can start a new
            // request.
            mIsLoading = false;
        }

    }

    /**
     * Plain row data read by the adapter and by the row click handler. optString gives "" and
     * optInt gives 0 for missing keys, and the server key friendCnt is stored as friendCount.
     */
    class SimpleMuc {

        /*
        方法一 处理json 字符串
         */

        public SimpleMuc(String json) {
            // If the text is not valid JSON, the error is logged and the fields keep their
            // defaults, null for the strings and 0 for the counts.
            try {
                JSONObject muc = new JSONObject(json);
                groupId = muc.optString("groupId");
                groupName = muc.optString("groupName");
                groupIcon = muc.optString("groupIcon");
                groupMemberCount = muc.optInt("groupMemberCount");
                friendCount = muc.optInt("friendCnt");
                groupTags = muc.optString("groupTags");
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
        /*
        方法二 处理jsonObject
         */
        public SimpleMuc(JSONObject muc) {
            groupId = muc.optString("groupId");
            groupName = muc.optString("groupName");
            groupIcon = muc.optString("groupIcon");
            groupMemberCount = muc.optInt("groupMemberCount");
            friendCount = muc.optInt("friendCnt");
            groupTags = muc.optString("groupTags");
        }
        
        public String groupId;
        public String groupName;
        public String groupIcon;
        public int groupMemberCount;
        public int friendCount;
        public String groupTags;
    }

    /**
     * Rows are built straight from mMucList by position. The count is 0 when the list is null.
     */
    private class MucRankListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMucList == null ? 0 : mMucList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are reused through a Holder stored in the view tag. Every field is set again on
         * each bind, so a recycled row shows nothing left over from its previous group.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            Holder holder = null;
            final SimpleMuc simpleMuc = mMucList.get(position);
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.nearby_muc_view_list_item, null);
                holder = new Holder();
                holder.iconIv = (ImageView) convertView.findViewById(R.id.icon_iv);
                holder.nameNv = (BuddyNameView) convertView.findViewById(R.id.name_nv);
                holder.countTv = (TextView) convertView.findViewById(R.id.count_tv);
                holder.splitTv = convertView.findViewById(R.id.split_tv);
                holder.distanceTv = (TextView) convertView.findViewById(R.id.distance_tv);
                convertView.setTag(holder);

                // Layout parameters are adjusted only when a row is first inflated and
                // sCurrentFontSize is 0. Recycled rows keep whatever parameters they were created
                // with.
                if (TextSizeUtils.sCurrentFontSize == 0) {
                    ComposeTabNearbyMucView.updateViewParamsByTextSize(convertView, holder.iconIv);
                }
            } else {
                holder = (Holder) convertView.getTag();
            }

            //设置文字大小
            holder.nameNv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(getContext()));
            holder.countTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeUtils.getSubjectTextSize(getContext()));
            holder.distanceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeUtils.getSubjectTextSize( getContext()));

            // The network avatar loads only when an icon name exists and the SD card is not busy.
            // Otherwise the round placeholder bitmap is set directly, which also replaces any
            // image a recycled row still had.
            if (!TextUtils.isEmpty(simpleMuc.groupIcon) && !SDCardUtils.isSDCardBusy()) {
                HttpImage img = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(simpleMuc.groupIcon));
                img.loadingBitmap = mImageWorker.avatarBmpCache.getRoundBmp(R.drawable.all_avatar_group_loading, true);
                img.filter = new AvatarFilter();
                mImageWorker.loadImage(img, holder.iconIv);
            } else {
                holder.iconIv.setImageBitmap(mImageWorker.avatarBmpCache.getRoundBmp(R.drawable.all_avatar_group_loading, true));
            }
            holder.nameNv.setName(simpleMuc.groupName);

            // A positive friend count shows the friend-count string. Otherwise the plural
            // member-count string is shown, with groupMemberCount passed both as the quantity and
            // as the format argument.
            if (simpleMuc.friendCount > 0) {
                holder.countTv.setText(mAct.getString(R.string.service_muc_rank_friend_count, simpleMuc.friendCount));
            } else {
                holder.countTv.setText(mAct.getResources()
                        .getQuantityString(R.plurals.muc_member_number_plurals,
                                simpleMuc.groupMemberCount, simpleMuc.groupMemberCount));
            }
            // Tag names are joined with a trailing space, for example "A B ". If the list yields
            // nothing and both name1 and name2 are non-empty, those two are used instead. The tags
            // go into distanceTv, and distanceTv and the split view are hidden when no text
            // results.
            if (!TextUtils.isEmpty(simpleMuc.groupTags)) {
                MucInfo.MucTags tags = new MucInfo.MucTags(simpleMuc.groupTags);
                List<MucInfo.MucTag> tagList = tags.getTagList();
                String tagLabels = "";
                for (int i = 0; i < tagList.size(); i++) {
                    tagLabels += tagList.get(i).getTagName() + " ";
                }
                if (TextUtils.isEmpty(tagLabels) && !TextUtils.isEmpty(tags.getName1()) && !TextUtils.isEmpty(tags.getName2())) {
                    tagLabels += tags.getName1() + " " + tags.getName2();
                }

                if (!TextUtils.isEmpty(tagLabels)) {
                    holder.splitTv.setVisibility(View.VISIBLE);
                    holder.distanceTv.setVisibility(View.VISIBLE);
                    holder.distanceTv.setText(tagLabels);
                } else {
                    holder.splitTv.setVisibility(View.GONE);
                    holder.distanceTv.setVisibility(View.GONE);
                }
            } else {
                holder.splitTv.setVisibility(View.GONE);
                holder.distanceTv.setVisibility(View.GONE);
            }
            // A new listener is attached on each bind and captures this position's simpleMuc, so a
            // recycled row opens the group it currently shows. The group name, icon and member
            // count travel in a Bundle under extra_bundle_info.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mAct, MucSettingActivity.class);
                    intent.putExtra("group_Id", simpleMuc.groupId);
                    intent.putExtra("code", "Union_friends");

                    Bundle extra = new Bundle();
                    extra.putString("groupName", simpleMuc.groupName);
                    extra.putString("groupIcon", simpleMuc.groupIcon);
                    extra.putInt("groupMemberCount", simpleMuc.groupMemberCount);
                    intent.putExtra("extra_bundle_info", extra);
                    mAct.startActivity(intent);
                }

            });


            return convertView;
        }

        /**
         * Holds the row's child views so they are looked up once per inflated row rather than on
         * every bind.
         */
        class Holder {
            ImageView iconIv;
            BuddyNameView nameNv;
            TextView countTv;
            View splitTv;
            TextView distanceTv;
        }

    }
}
