/*
 * Screen listing the current user's sent or received red packets, chosen by EXTRA_SHOW_MODE, in
 * pages of pageCount items. onCreate starts getAndSetDateList, whose background task fetches the
 * first page, stores the header totals and hasMore, and turns the response into RedbagListItems;
 * back on the UI thread, initView builds the header and the list. Later pages come from
 * getAndAddDateList when the list comes to rest at its end, using seq, the smallest sequence
 * number parsed so far, as the cursor. isRefreshing keeps one request in flight at a time, and a
 * failed request closes the screen.
 */
package com.xiaomi.channel.redbag;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.proto.RedpacketProto.GetOpenedRedPacketResponse;
import com.xiaomi.channel.proto.RedpacketProto.GetSentRedPacketResponse;
import com.xiaomi.channel.proto.RedpacketProto.OpenedRedPacket;
import com.xiaomi.channel.proto.RedpacketProto.SentRedPacket;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RedbagHistoryActivity extends BaseActivity {

    /**
     * Values for EXTRA_SHOW_MODE; anything other than SHOW_MODE_SENT is treated as the received
     * list.
     */
    public static final int SHOW_MODE_SENT = 1;
    public static final int SHOW_MODE_RECEIVE = 2;

    /**
     * Header totals, filled from the first-page response only; amount is in hundredths and shown
     * with two decimals, so 12345 reads 123.45.
     */
    protected int recCount = 0;
    protected int recLuckyCount = 0;
    protected int sentCount = 0;
    protected int amount = 0;
    /**
     * Paging cursor: each parsed packet lowers it to the smallest seq seen, and the next page is
     * requested from it. The first page always asks from Integer.MAX_VALUE instead.
     */
    protected int seq = Integer.MAX_VALUE;
    protected final int pageCount = 5;
    private ListView mListView;
    /**
     * Set by each response; while it is false, scrolling to the end fetches nothing.
     */
    protected boolean hasMore = false;
    /**
     * True while the last list row is visible; set by onScroll and read when scrolling stops.
     */
    protected boolean mScrollToEnd = false;
    protected int showMode = SHOW_MODE_RECEIVE;
    /**
     * Raised in onPreExecute and lowered in onPostExecute; both loaders return at once while it is
     * set.
     */
    protected boolean isRefreshing = false;
    /**
     * Replaced by a new list on each page rather than appended to in place.
     */
    protected List<RedbagListItem> dataList;
    private RedbagListAdapter mAdapter;

    public static final String EXTRA_SHOW_MODE = "extra_show_mode";

    /**
     * Runs once the first page has arrived, since it reads the totals and dataList set by that
     * load. It builds the header from the current user's cached profile, fills the list and
     * installs the scroll listener that triggers paging.
     */
    private void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.redbag_history_header, null);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        UserBuddyForCache uBuddyForCache = UserBuddyCache.getInstance().getUserBuddyForCache(MLAccount
                .getInstance().getUUIDAsLong());
        MLDraweeView avatar = (MLDraweeView) view.findViewById(R.id.avatar);
        // Without an avatar URL, the default bitmap is set directly instead of being loaded from
        // the network.
        if (!TextUtils.isEmpty(uBuddyForCache.getAvatarUrl())) {
            String photoUrl = PhotoNameUtil.getMiddleAvatarUrl(uBuddyForCache.getAvatarUrl());
            HttpImage httpImage = new HttpImage(photoUrl, uBuddyForCache.getAvatarUrl());
            httpImage.width = DisplayUtils.dip2px(73.33f);
            httpImage.height = DisplayUtils.dip2px(73.33f);
            httpImage.filter = new AvatarFilter();
            httpImage.loadingBitmap = AvatarBmpCache.getInstance().getDefaultBoyBmp(true);
            httpImage.loadingBmpScaleType = ScalingUtils.ScaleType.CENTER_CROP;
            FrescoImageWorker.loadImage(httpImage, avatar, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            avatar.setImageBitmap(AvatarBmpCache.getInstance().getDefaultBoyBmp(true));
        }
        TextView title = (TextView) view.findViewById(R.id.title);
        MLTextUtils.setTextViewWithSmileySpan(title, uBuddyForCache.getDisplayName()
                + getString(showMode == SHOW_MODE_SENT ? R.string.redbag_count_sent : R.string.redbag_count_receive));
        // Only the counters for the current mode are shown; the other area is hidden.
        if (showMode == SHOW_MODE_SENT) {
            view.findViewById(R.id.received_area).setVisibility(View.GONE);
            view.findViewById(R.id.sent_area).setVisibility(View.VISIBLE);
            TextView countTv = (TextView) view.findViewById(R.id.sent_count);
            countTv.setText("" + sentCount);
        } else {
            view.findViewById(R.id.received_area).setVisibility(View.VISIBLE);
            view.findViewById(R.id.sent_area).setVisibility(View.GONE);
            TextView countTv = (TextView) view.findViewById(R.id.received_count);
            countTv.setText("" + recCount);
            countTv = (TextView) view.findViewById(R.id.lucky_count);
            countTv.setText("" + recLuckyCount);
        }
        mListView = (ListView) findViewById(R.id.list);
        // The header is added as not selectable, so taps on it are not treated as list items.
        mListView.addHeaderView(view, null, false);

        mAdapter = new RedbagListAdapter(this);
        mAdapter.setClickToDetail(true);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, firstVisibleItem 10 plus 5 visible reaches totalItemCount 15, so
                // the end is reached; the header row is included in these counts.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    mScrollToEnd = true;
                } else {
                    mScrollToEnd = false;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only when scrolling settles at the end, more pages exist and no load is
                // running.
                if (mScrollToEnd && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && hasMore
                        && !isRefreshing) {
                    getAndAddDateList();
                }
            }
        });

        TextView amountTv = (TextView) view.findViewById(R.id.amount);
        DecimalFormat format = new DecimalFormat("0.00");
        // amount / 100.0 turns hundredths into units before formatting, e.g. 5 becomes 0.05.
        amountTv.setText(format.format(new BigDecimal(amount / 100.0)));

        mAdapter.setDataSource(dataList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redbag_history_act);
        if (BaseActivity.isMIUIV6) {
            BaseActivity.setStatusBar(this, getResources().getColor(R.color.redbag_red), false);
        }
        // The mode must be set before the first load, which reads it to choose the request and the
        // parser.
        showMode = getIntent().getIntExtra(EXTRA_SHOW_MODE, SHOW_MODE_RECEIVE);
        BuddyNameView nameView = (BuddyNameView) findViewById(R.id.titlebar_title);
        nameView.setText(getString(showMode == SHOW_MODE_SENT ? R.string.redbag_title_send : R.string.redbag_title_recv));
        getAndSetDateList();
    }

    /**
     * First-page load; skipped entirely while another load is running.
     */
    private void getAndSetDateList() {
        if (!isRefreshing) {
            AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Object, Object, List<RedbagListItem>>() {

                @Override
                protected List<RedbagListItem> doInBackground(Object... params) {
                    // Runs on a background thread and writes the header fields and hasMore here,
                    // before onPostExecute uses them.
                    if (showMode == SHOW_MODE_SENT) {
                        GetSentRedPacketResponse response = RedPacketUtils.getSentRedPacketList(Integer.MAX_VALUE,
                                pageCount);
                        if (response != null && response.getRetCode() == 0) {
                            sentCount = response.getTotalCount();
                            amount = response.getAmount();
                            hasMore = response.getHasMore();
                            return parseSentRedbagList(response);
                        }
                    } else {
                        GetOpenedRedPacketResponse response = RedPacketUtils.getOpenedRedPacketList(Integer.MAX_VALUE,
                                pageCount);
                        if (response != null && response.getRetCode() == 0) {
                            recCount = response.getTotalCount();
                            recLuckyCount = response.getLuckyCount();
                            amount = response.getTotalAmount();
                            hasMore = response.getHasMore();
                            return parseOpenRedbagList(response);
                        }
                    }
                    // A null response or a non-zero return code yields null, which onPostExecute
                    // treats as failure.
                    return null;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    isRefreshing = true;
                }

                @Override
                protected void onPostExecute(List<RedbagListItem> result) {
                    super.onPostExecute(result);
                    isRefreshing = false;
                    if (result != null) {
                        dataList = result;
                        initView();
                    } else {
                        // With no first page there is nothing to show, so the screen closes.
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Next-page load, started by the scroll listener; it reuses the mode's request with seq as the
     * cursor and leaves the header totals unchanged.
     */
    private void getAndAddDateList() {
        if (!isRefreshing) {
            AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Object, Object, List<RedbagListItem>>() {

                @Override
                protected List<RedbagListItem> doInBackground(Object... params) {
                    if (showMode == SHOW_MODE_SENT) {
                        GetSentRedPacketResponse response = RedPacketUtils.getSentRedPacketList(seq, pageCount);
                        if (response != null && response.getRetCode() == 0) {
                            hasMore = response.getHasMore();
                            return parseSentRedbagList(response);
                        }
                    } else {
                        GetOpenedRedPacketResponse response = RedPacketUtils.getOpenedRedPacketList(seq, pageCount);
                        if (response != null && response.getRetCode() == 0) {
                            hasMore = response.getHasMore();
                            return parseOpenRedbagList(response);
                        }
                    }
                    return null;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    isRefreshing = true;
                }

                @Override
                protected void onPostExecute(List<RedbagListItem> result) {
                    super.onPostExecute(result);
                    isRefreshing = false;
                    if (result != null) {
                        // The combined copy becomes the new data source, so the adapter gets a
                        // fresh list each time.
                        List<RedbagListItem> newList = new ArrayList<RedbagListItem>(dataList);
                        newList.addAll(result);
                        dataList = newList;
                        mAdapter.setDataSource(dataList);
                    } else {
                        // A failed later page also closes the whole screen, rather than only
                        // stopping paging.
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Converts received packets into list items in response order, lowering seq as it goes.
     * Senders missing from the buddy cache get a placeholder named with their id. For group
     * packets, those ids are also collected and resolved afterwards in one MucMemberBiz lookup.
     */
    private List<RedbagListItem> parseOpenRedbagList(GetOpenedRedPacketResponse response) {
        List<RedbagListItem> items = new ArrayList<RedbagListItem>();
        List<String> memberIds = new ArrayList<String>();
        for (OpenedRedPacket _redbag : response.getOpenedRedPacketsList()) {
            seq = Math.min(seq, _redbag.getSeq());
            RedbagListItem redbagListItem = new RedbagListItem();
            redbagListItem.redPacketId = _redbag.getRedPacketId();
            redbagListItem.redbagSenterId = _redbag.getSenderId();
            Buddy buddy = UserBuddyCache.getInstance().getUserBuddyForCache(_redbag.getSenderId());
            if (_redbag.getType() == 1) {// 单聊
                if (buddy == null) {
                    buddy = new Buddy(0, _redbag.getSenderId());
                    buddy.setName("" + _redbag.getSenderId());
                }
            } else {// 群聊
                if (buddy == null) {
                    memberIds.add("" + _redbag.getSenderId());
                    buddy = new Buddy(3, _redbag.getSenderId());
                    buddy.setName("" + _redbag.getSenderId());
                }
            }
            redbagListItem.openerBuddy = buddy;
            redbagListItem.redbagType = _redbag.getType();
            DecimalFormat format = new DecimalFormat("0.00");
            // Amount in hundredths plus the currency suffix, e.g. 250 gives 2.50 followed by
            // R.string.redbag_yuan.
            redbagListItem.amount = format.format(new BigDecimal(_redbag.getAmount() / 100.0))
                    + getString(R.string.redbag_yuan);
            redbagListItem.timeStamp = _redbag.getOpenTime();
            items.add(redbagListItem);
        }

        // The lookup runs only if at least one group sender was missing from the cache.
        if (memberIds.size() > 0) {
            Map<Long, MucMember> map = MucMemberBiz.getBuddyByUuid(memberIds);
            for (RedbagListItem _item : items) {
                // Items are picked by comparing the display name with the uuid as text, the same
                // text given to the placeholders above; when the lookup returns no member, the
                // placeholder stays.
                if (_item.openerBuddy.getDisplayName().equals("" + _item.openerBuddy.getUuid())) {
                    MucMember member = map.get(_item.openerBuddy.getUuid());
                    if (member != null) {
                        _item.openerBuddy = member;
                    }
                }
            }
        }

        return items;
    }

    /**
     * Converts sent packets into list items. The sender is always the current user, so no buddy
     * lookup is needed, and seq is lowered the same way as for received ones.
     */
    private List<RedbagListItem> parseSentRedbagList(GetSentRedPacketResponse response) {
        List<RedbagListItem> items = new ArrayList<RedbagListItem>();
        for (SentRedPacket _redbag : response.getSentRedPacketsList()) {
            seq = Math.min(seq, _redbag.getSeq());
            RedbagListItem redbagListItem = new RedbagListItem();
            redbagListItem.redPacketId = _redbag.getRedPacketId();
            redbagListItem.redbagSenterId = MLAccount.getInstance().getUUIDAsLong();
            // The title is the lucky label for type 2 and the normal label for any other type.
            redbagListItem
                    .title = _redbag.getType() == 2 ? getString(R.string.redbag_lucky) : getString(R.string.redbag_normal);
            // redbagType is fixed at 0 for sent items, unlike received ones, which keep the server
            // type.
            redbagListItem.redbagType = 0;
            redbagListItem.timeStamp = _redbag.getSendTime();
            DecimalFormat format = new DecimalFormat("0.00");
            redbagListItem.amount = format.format(new BigDecimal(_redbag.getAmount() / 100.0))
                    + getString(R.string.redbag_yuan);
            redbagListItem.totalCount = _redbag.getCount();
            redbagListItem.openedCount = _redbag.getOpenCount();
            items.add(redbagListItem);
        }
        return items;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
