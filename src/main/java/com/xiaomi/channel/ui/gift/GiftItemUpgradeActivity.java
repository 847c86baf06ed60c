/*
 * Shows the player's upgradable moves as a two-column list and lets the player upgrade one after
 * checks on level and balance. Rows come from a database query (QueryItemTask) that runs on start
 * and again whenever the item content URI reports a change. The flags mIsLoadingFromDb and
 * mIsDirty fold overlapping reload requests into at most one extra query. Pull-down refresh
 * updates player info and pulls the item list, while a second observer on the player URI only
 * redraws rows. ItemUpgradeAdapter binds two list entries per row, and bindData sets button state,
 * text colors and which dialog a click opens, ending in upgradeSkillAsync, which refreshes the
 * list on success.
 */
package com.xiaomi.channel.ui.gift;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.RectAvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.gift.database.GiftDao;
import com.xiaomi.channel.gift.datas.MLPlayerInfo;
import com.xiaomi.channel.gift.datas.MLPlayerInfoManager;
import com.xiaomi.channel.gift.datas.GiftItemData;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.gift.activity.BlueGemMallActivity;
import com.xiaomi.channel.gift.utils.GiftUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to list scrolling to pause image loading during flings, and to the list's pull-down
 * refresh callbacks to fetch fresh data.
 */
public class GiftItemUpgradeActivity extends BaseActivity implements AbsListView.OnScrollListener, PullDownRefreshListView.OnRefreshListener {

    private XMTitleBar2 mTitleBar;

    /**
     * Backing list for the adapter; it is only changed in place (clear then addAll) in
     * QueryItemTask.onPostExecute, so the adapter always reads the same list object.
     */
    private List<GiftItemData> mItemUpgradeList = new ArrayList<GiftItemData>();

    private ItemUpgradeAdapter mItemUpgradeAdapter;
    private ImageWorker imageWorker;
    private MLBaseListView mListView;
    /**
     * True while a QueryItemTask is outstanding; it is reset only in that task's onPostExecute.
     */
    private boolean mIsLoadingFromDb = false;
    /**
     * Set when a reload is requested while a query is still running, so that exactly one more
     * query runs after the current one finishes.
     */
    private boolean mIsDirty = false;
    private ContentObserver contentChangedListener = null;
    private ContentObserver mPlayerInfoChangedListener = null;

    /**
     * Square placeholder shown in each icon view until its HttpImage finishes loading.
     */
    private Bitmap mLoadingBmp = null;
    /**
     * Most recent upgrade progress dialog, kept so onDestroy can dismiss it if the activity is
     * destroyed during an upgrade.
     */
    private MLProgressDialog mUpgradeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_item_upgrade_activity);
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.gift_item_upgrade_title);

        // Image loading uses the shared cache registered under the given name, so icons already
        // loaded elsewhere can be reused.
        imageWorker = new ImageWorker(this);
        imageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        mListView = (MLBaseListView) findViewById(R.id.list_view);
        mItemUpgradeAdapter = new ItemUpgradeAdapter();
        mListView.setAdapter(mItemUpgradeAdapter);
        mListView.setOnScrollListener(this);
        mListView.setRefreshListener(this);

        // The Handler is created on the thread running onCreate, so onChange, and with it the
        // loading flags, runs on that same thread.
        contentChangedListener = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadItemUpgradeFromDb();
            }
        };

        // 图片加载中的默认图像
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        // A 50dp square filled with a single color, later handed to every HttpImage as its
        // loadingBitmap.
        int size = DisplayUtils.dip2px(50);
        mLoadingBmp = Bitmap.createBitmap(size, size, conf);
        Canvas canvas = new Canvas(mLoadingBmp);
        canvas.drawColor(getResources().getColor(R.color.gift_loading_bmp));
        canvas.drawBitmap(mLoadingBmp, size, size, null);

        // Cached rows are shown first; the observer registered next (with notifyForDescendants
        // true) reloads on any later change under ITEM_CONTENT_URI or its sub-URIs.
        loadItemUpgradeFromDb();

        getContentResolver().registerContentObserver(GiftDao.ITEM_CONTENT_URI, true, contentChangedListener);

        // Starts a refresh through the list view, which calls back into the refresh listener
        // methods of this activity.
        mListView.doRefresh();

        initTestData();

        // Only redraws rows: bindData reads player level and balances on every bind, so button
        // state and text colors follow player changes without re-querying the items.
        mPlayerInfoChangedListener = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                mItemUpgradeAdapter.notifyDataSetChanged();
            }
        };
        getContentResolver().registerContentObserver(GiftDao.PLAYER_CONTENT_URI, true, mPlayerInfoChangedListener);
    }

    public void initTestData() {
        mItemUpgradeAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Image loading stops while the screen is hidden and resumes in onResume.
        imageWorker.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Player info is updated on each resume so the level and balance checks in bindData use
        // current values, and the can-upgrade reminder is cleared while this screen is shown.
        imageWorker.resume();

        // 更新玩家信息
        MLPlayerInfoManager.getInstance(this).updatePlayerInfo();
        // 清除可升级招式的提醒标志
        GiftNotificationManager.getInstance().clearNewCanUpgradeItem();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageWorker.stop();
        // Both observers are unregistered here; as anonymous inner classes they hold a reference
        // to this activity.
        getContentResolver().unregisterContentObserver(contentChangedListener);
        getContentResolver().unregisterContentObserver(mPlayerInfoChangedListener);
        if (mUpgradeDialog != null) {
            mUpgradeDialog.dismiss();
        }
    }

    /**
     * Reads the upgradable item list from GiftDao in doInBackground and copies it into
     * mItemUpgradeList in onPostExecute; doInBackground always returns true, so the guard there
     * only matters for isFinishing.
     */
    private class QueryItemTask extends AsyncTask<Void, Void, Boolean> {
        private List<GiftItemData> itemList;

        @Override
        protected Boolean doInBackground(Void... params) {
            itemList = GiftDao.getInstance().getItemUpgradeList();
            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Views are left untouched once the activity is finishing.
            if (result && !isFinishing()) {
                mItemUpgradeList.clear();
                mItemUpgradeList.addAll(itemList);
                mItemUpgradeAdapter.notifyDataSetChanged();
                // An empty result shows the list's empty view with the no-upgrade text; the
                // adapter still reports one row, which holds only a placeholder.
                if (mItemUpgradeList.size() == 0) {
                    mListView.showEmptyView();
                    mListView.setEmptyText(getString(R.string.no_upgrade_item));
                } else {
                    mListView.hideEmptyView();
                }

                // Cleared before the dirty check so the follow-up call below starts a real query
                // instead of just setting mIsDirty again; e.g. two change notifications during one
                // query set mIsDirty once and cause exactly one more query.
                mIsLoadingFromDb = false;
                if (mIsDirty) {
                    loadItemUpgradeFromDb();
                    mIsDirty = false;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            itemList = null;
        }
    }

    /**
     * Every reload goes through here: at most one QueryItemTask runs at a time, and any number of
     * requests made while it runs collapse into a single rerun.
     */
    private void loadItemUpgradeFromDb() {
        if (mIsLoadingFromDb) {
            mIsDirty = true;
            return;
        }

        mIsLoadingFromDb = true;

        QueryItemTask task = new QueryItemTask();
        AsyncTaskUtils.exe(1, task);
    }

    /**
     * 单项招式视图绑定器
     * 
     */
    static class ItemViewHolder {
        public ImageView imageView;// 图标
        public MLTextView maxTv;// 最高级限制
        public MLTextView nameView;// 名字
        public MLTextView gameNameView;// 对应游戏
        public MLTextView damageDescView;// 伤害描述
        public MLTextView nextDamageDescView;// 下一级伤害描述
        public MLTextView levelLimitDescView;// 等级限制
        public MLTextView costDescView;// 升级消耗
        public TopButtonV6 upgradeBtn;// 升级
    }

    /**
     * 单项招式Item项
     * 
     */
    static class ListItemViewHolder {
        /**
         * Each list row shows two items side by side; slot 0 is the left column and slot 1 the
         * right, each with a full item layout and a placeholder layout.
         */
        View vItem0;
        ItemViewHolder vHolder0;
        View vItem1;
        ItemViewHolder vHolder1;

        View vItemLocked0;
        View vItemLocked1;

        ViewStub item0; // 招式Layout
        ViewStub item1;
        ViewStub itemLocked0; // 占位Layout
        ViewStub itemLocked1;

        /**
         * Inflates slot 0's stubs at most once, because a ViewStub can only be inflated one time;
         * the inflated views are kept and reused when the row is recycled.
         */
        void initItemHolder0() {
            if (vHolder0 == null) {
                if (vItem0 == null) {
                    vItem0 = item0.inflate();
                }
                if (vItemLocked0 == null) {
                    vItemLocked0 = itemLocked0.inflate();
                }

                vHolder0 = new ItemViewHolder();
                vHolder0.imageView = (ImageView) vItem0.findViewById(R.id.icon);
                vHolder0.nameView = (MLTextView) vItem0.findViewById(R.id.name);
                vHolder0.gameNameView = (MLTextView) vItem0.findViewById(R.id.game_name);
                vHolder0.damageDescView = (MLTextView) vItem0.findViewById(R.id.damageDesc);
                vHolder0.nextDamageDescView = (MLTextView) vItem0.findViewById(R.id.nextDamageDesc);
                vHolder0.levelLimitDescView = (MLTextView) vItem0.findViewById(R.id.levelLimitDesc);
                vHolder0.costDescView = (MLTextView) vItem0.findViewById(R.id.costDesc);
                vHolder0.upgradeBtn = (TopButtonV6) vItem0.findViewById(R.id.upgrade_btn);
                vHolder0.maxTv = (MLTextView) vItem0.findViewById(R.id.max_tv);

            }
        }

        /**
         * Same as initItemHolder0, for the right-hand slot.
         */
        void initItemHolder1() {
            if (vHolder1 == null) {
                if (vItem1 == null) {
                    vItem1 = item1.inflate();
                }
                if (vItemLocked1 == null) {
                    vItemLocked1 = itemLocked1.inflate();
                }
                vHolder1 = new ItemViewHolder();
                vHolder1.imageView = (ImageView) vItem1.findViewById(R.id.icon);
                vHolder1.nameView = (MLTextView) vItem1.findViewById(R.id.name);
                vHolder1.gameNameView = (MLTextView) vItem1.findViewById(R.id.game_name);
                vHolder1.damageDescView = (MLTextView) vItem1.findViewById(R.id.damageDesc);
                vHolder1.nextDamageDescView = (MLTextView) vItem1.findViewById(R.id.nextDamageDesc);
                vHolder1.levelLimitDescView = (MLTextView) vItem1.findViewById(R.id.levelLimitDesc);
                vHolder1.costDescView = (MLTextView) vItem1.findViewById(R.id.costDesc);
                vHolder1.upgradeBtn = (TopButtonV6) vItem1.findViewById(R.id.upgrade_btn);
                vHolder1.maxTv = (MLTextView) vItem1.findViewById(R.id.max_tv);
            }
        }
    }

    /**
     * Maps each list position to two entries of mItemUpgradeList, left at position*2 and right at
     * position*2+1.
     */
    private class ItemUpgradeAdapter extends BaseAdapter {

        /**
         * Button and status texts are resolved once per adapter instance from mContext.
         */
        final String LEVEL_UN_MATCHED = mContext.getString(R.string.level_un_match);
        final String LEVEL_FULL = mContext.getString(R.string.level_full);
        final String LEVEL_UP = mContext.getString(R.string.gift_item_upgrade_btn);

        @Override
        public int getCount() {
            if (null != mItemUpgradeList) {
                // One row per two items plus a trailing row: 3 items give (3+2)/2 = 2 rows with
                // index 3 as the right placeholder; 4 items give 3 rows, the last with its left
                // slot as the placeholder at index 4; 0 items give 1 placeholder row.
                return (mItemUpgradeList.size() + 2) / 2;
            } else {
                // 无招式时要在列表显示占位图
                return 1;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the left-column item of the given row.
            return mItemUpgradeList.get(position * 2);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they do not follow an item when the list changes.
            return position;
        }

        /**
         * Only the index right after the last item (pos == size) counts as a placeholder, so the
         * list shows one placeholder slot in total.
         */
        private boolean isLocked(int pos) {
            return mItemUpgradeList.size() == pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemViewHolder lHolder;

            // A recycled row already carries its ListItemViewHolder as tag; a new row gets fresh
            // stubs looked up once.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.gift_item_upgrade_list_item, null);
                lHolder = new ListItemViewHolder();
                lHolder.item0 = (ViewStub) convertView.findViewById(R.id.item_0);
                lHolder.item1 = (ViewStub) convertView.findViewById(R.id.item_1);
                lHolder.itemLocked0 = (ViewStub) convertView.findViewById(R.id.item_locked_0);
                lHolder.itemLocked1 = (ViewStub) convertView.findViewById(R.id.item_locked_1);
                convertView.setTag(lHolder);
            } else {
                lHolder = (ListItemViewHolder) convertView.getTag();
            }

            // Both slots are inflated for every row, whether or not they end up showing data.
            if (null == lHolder.vHolder0) {
                lHolder.initItemHolder0();
            }

            if (null == lHolder.vHolder1) {
                lHolder.initItemHolder1();
            }

            // 绑定左项
            if (isLocked(position * 2)) {
                // 如果是占位项,则只显示占位图
                lHolder.vItem0.setVisibility(View.GONE);
                lHolder.vItemLocked0.setVisibility(View.VISIBLE);
            } else {
                // The left slot shows either the placeholder (index equals list size) or the item
                // at position*2, with the other layout hidden.
                GiftItemData itemData = mItemUpgradeList.get(position * 2);
                bindData(lHolder.vHolder0, itemData);
                lHolder.vItem0.setVisibility(View.VISIBLE);
                lHolder.vItemLocked0.setVisibility(View.GONE);
            }

            // 绑定右项
            lHolder.vItem1.setVisibility(View.INVISIBLE);
            lHolder.itemLocked1.setVisibility(View.GONE);

            // The right slot starts invisible and becomes visible only as a placeholder or when an
            // item exists at position*2+1, so in the last row of an even-sized list it stays
            // invisible.
            if (isLocked(position * 2 + 1)) {
                lHolder.vItem1.setVisibility(View.GONE);
                lHolder.vItemLocked1.setVisibility(View.VISIBLE);
            } else {
                // The bounds check covers indexes beyond the placeholder, e.g. index 5 in a 4-item
                // list.
                if (position * 2 + 1 < mItemUpgradeList.size()) {
                    GiftItemData itemData = mItemUpgradeList.get(position * 2 + 1);
                    if (itemData != null) {
                        bindData(lHolder.vHolder1, itemData);
                        lHolder.vItem1.setVisibility(View.VISIBLE);
                        lHolder.vItemLocked1.setVisibility(View.GONE);
                    }
                }
            }

            return convertView;
        }

        /**
         * Fills one item layout from itemData and wires the upgrade button; player level and
         * balances are read at bind time.
         */
        void bindData(ItemViewHolder holder, final GiftItemData itemData) {

            // The icon is loaded only when a URL is set and the SD card is not busy; otherwise the
            // image is cleared so a recycled row does not keep the previous item's icon.
            if (!TextUtils.isEmpty(itemData.mIcon) && !SDCardUtils.isSDCardBusy()) {
                HttpImage httpImage = new HttpImage(itemData.mIcon);
                httpImage.loadingBitmap = mLoadingBmp;
                httpImage.filter = new RectAvatarFilter();
                imageWorker.loadImage(httpImage, holder.imageView);
            } else {
                holder.imageView.setImageBitmap(null);
            }

            // Computed once per bind and captured by the click listener, so a click uses the
            // player level as it was when the row was last bound.
            final boolean isMatchLevel = isMatchLevelLimit(itemData);

            // --------------- 绘制文字 -------------------------------------------------------------
            holder.gameNameView.setText(itemData.mGameName);
            holder.nameView.setText(itemData
                    .mName);
            holder.damageDescView.setText(itemData.mDamageDesc);
            holder.nextDamageDescView.setText(itemData.mNextDamageDesc);
            final String levelLimitDesc = itemData.mLevelLimitDesc;
            // 根据招式等级限制要求是否达到，显示相应颜色
            holder.levelLimitDescView.setText(levelLimitDesc);
            // Red marks an unmet level requirement; the neutral color is set in the other case
            // because the view may be recycled from a red row.
            if (!isMatchLevel) {
                holder.levelLimitDescView
                        .setTextColor(getResources().getColor(R.color.red));
            } else {
                holder.levelLimitDescView.setTextColor(getResources().getColor(
                        R.color.color_black_tran_60));

            }
            // The cost color is reset first because rows are recycled; it turns red below only
            // when the first cost entry is short.
            holder.costDescView.setTextColor(
                    getResources().getColor(R.color.color_black_tran_60));
            holder.costDescView.setText(itemData.mCostDesc);

            final TextView costDescTv = holder.costDescView;

            // Like isMatchLevel, the balance check is captured at bind time for use in the click
            // listener.
            final boolean isMatchCost = isMatchCost(itemData);

            // ------------ 绑定按钮 --------------------------------------------------------
            if (itemData.costList != null)
            {
                // 升级不可用或等级不够时禁用按钮
                holder.upgradeBtn
                        .setEnabled(itemData.mIsUpgradable && isMatchLevel);
                // The label reads full only at exact level equality; whether the button is enabled
                // is decided separately from mIsUpgradable and the level check.
                if (itemData.mLevel == itemData.mMaxLevel) {
                    holder.upgradeBtn.setText(LEVEL_FULL);// 已满级
                } else {
                    holder.upgradeBtn.setText(LEVEL_UP);// 可升级
                }
                // eCost > 0 means the first cost entry exceeds the balance, 0 means that entry is
                // covered, and -1 means there is no cost data.
                int eCost = getExchangeCost(itemData);
                if (eCost > 0)
                    costDescTv.setTextColor(getResources()
                            .getColor(R.color.red));

                holder.upgradeBtn
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 等级没达到，直接提示
                                if (!isMatchLevel) {
                                    // The level check comes first: an unmet level always gets this
                                    // dialog, even when the balance is also short.
                                    new MLAlertDialog.Builder(
                                            GiftItemUpgradeActivity.this)
                                            .setTitle(
                                                    R.string.gift_item_upgrade_not_match_level)
                                            .setMessage(
                                                    getResources()
                                                            .getString(
                                                                    R.string.gift_item_upgrade_content,
                                                                    itemData.mName,
                                                                    itemData.mCostDesc))
                                            .setPositiveButton(
                                                    R.string.gift_item_upgrade_levelup_btn,
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                        }
                                                    })
                                            .setNegativeButton(
                                                    R.string.gift_item_upgrade_cancel_btn,
                                                    null).show();
                                    // 余额不够时提示去兑换
                                } else if (!isMatchCost) {
                                    // Reached when some cost entry is short; eCost can be 0 here
                                    // if only a later entry is short, e.g. first cost 10 with
                                    // balance 20 but second cost 50 with balance 5.
                                    if (eCost >= 0)
                                        new MLAlertDialog.Builder(
                                                GiftItemUpgradeActivity.this)
                                                .setMessage(
                                                        R.string.gift_item_upgrade_glod_not_enough)
                                                .setPositiveButton(
                                                        R.string.gift_item_upgrade_glod_exchange_btn,
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                // The exchange button opens BlueGemMallActivity.
                                                                mContext.startActivity(new Intent(
                                                                        mContext,
                                                                        BlueGemMallActivity.class));
                                                            }

                                                        }
                                                )
                                                .setNegativeButton(
                                                        R.string.gift_item_upgrade_cancel_btn,
                                                        null).show();

                                } else {// 等级和消费都满足,才提示升级
                                    // Only when both level and every cost entry are met does the
                                    // confirmation dialog appear.
                                    new MLAlertDialog.Builder(
                                            GiftItemUpgradeActivity.this)
                                            .setTitle(
                                                    getResources()
                                                            .getString(
                                                                    R.string.gift_item_upgrade_confirm_title,
                                                                    itemData.mName))
                                            .setMessage(
                                                    getResources()
                                                            .getString(
                                                                    R.string.gift_item_upgrade_content,
                                                                    itemData.mName,
                                                                    itemData.mCostDesc))
                                            .setPositiveButton(
                                                    R.string.gift_item_upgrade_confirm_btn,
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            // The upgrade request sends the item id as a string
                                                            // with checkCost 0.
                                                            upgradeSkillAsync(String.valueOf(itemData.mId), 0);
                                                        }
                                                    })
                                            .setNegativeButton(
                                                    R.string.gift_item_upgrade_cancel_btn,
                                                    null).show();
                                }
                            }
                        });

            } else {
                // Without cost data the button is disabled and its listener removed, so a recycled
                // row cannot keep a click handler bound to another item.
                holder.upgradeBtn.setEnabled(false);
                holder.upgradeBtn.setText(LEVEL_UP);
                holder.upgradeBtn.setOnClickListener(null);
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // Image loading is paused only during a fling and resumed for every other scroll state.
        if (state == SCROLL_STATE_FLING) {
            imageWorker.pause();
        } else {
            imageWorker.resume();
        }
    }

    @Override
    public void onPullDownStarted() {
    }

    @Override
    public boolean onBeforeRefresh() {
        // Refresh is always allowed to proceed.
        return true;
    }

    @Override
    public boolean doRefreshInBackground() {
        // Player info is updated before the pull; only whether the pulled list is non-null matters
        // here, since displayed rows change only through loadItemUpgradeFromDb.
        MLPlayerInfoManager.getInstance(this).updatePlayerInfo();
        List<GiftItemData> result = GiftUtils.pullItemUpgradeList();
        return result != null ? true : false;
    }

    @Override
    public void onPostRefresh(boolean refreshResult) {
        // A failed refresh shows a toast; success shows nothing extra.
        if (refreshResult != true) {
            ToastUtils.showToast(GiftItemUpgradeActivity.this, R.string.wall_refresh_failed);
        }
    }

    /**
     * @describe: 是否达到了招式等级所需玩家等级
     * @return
     */
    public boolean isMatchLevelLimit(GiftItemData itemData) {
        // Uses the cached player info from the manager; a level equal to the limit counts as met,
        // e.g. level 5 with limit 5 passes.
        MLPlayerInfo mine = MLPlayerInfoManager.getInstance(this).mPlayerInfo;
        if (mine.getLv() >= itemData.mLevelLimit)
            return true;
        else
            return false;

    }

    /**
     * 余额不够时，计算按第一种消耗的兑换比例需要折算多少
     * 
     * @param itemData
     * @return 需要折算的数量，余额足够时为0，数据无效时为-1
     */
    public int getExchangeCost(GiftItemData itemData) {
        // Only the first cost entry counts. Example: cost 100, balance 30, exchangeRate 20 gives
        // (100-30)/20 = 3.5, rounded up to 4. With exchangeRate 0 the float division is infinite
        // and the int cast yields Integer.MAX_VALUE.
        MLPlayerInfo mine = MLPlayerInfoManager.getInstance(this).mPlayerInfo;
        if (itemData != null && itemData.costList != null && !itemData.costList.isEmpty()) {
            GiftItemData.UpgradCost cost = itemData.costList.get(0);
            int haveCost = mine.getMoney(cost.moneyType);
            MyLog.v("moneyType=" + cost.moneyType + ",myMoney=" + haveCost);
            if (haveCost < cost.cost) {
                float result = (cost.cost - haveCost) * 1.0f
                        / (float) cost.exchangeRate;
                return (int) Math.ceil(result);
            } else
                return 0;
        }
        return -1;

    }

    /**
     * @describe: 本地判定每一种升级消耗的余额是否足够
     * @param itemData
     * @return 余额是否足够升级
     */
    public boolean isMatchCost(GiftItemData itemData) {
        // Every cost entry must be covered by the balance of its money type, and the first
        // shortfall returns false; a null list gives false while an empty list gives true.
        MLPlayerInfo mine = MLPlayerInfoManager.getInstance(this).mPlayerInfo;
        if (itemData != null && itemData.costList != null) {
            for (GiftItemData.UpgradCost cost : itemData.costList) {
                int haveCost = mine.getMoney(cost.moneyType);
                MyLog.v("moneyType=" + cost.moneyType + ",myMoney="
                        + haveCost);
                if (haveCost < cost.cost) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Runs the upgrade request with a cancelable progress dialog and refreshes the list when it
     * succeeds.
     */
    private void upgradeSkillAsync(String skillId, int checkCost) {
        // An empty id starts nothing and shows no dialog.
        if (!TextUtils.isEmpty(skillId)) {
            AsyncTask<Void, Void, Boolean> upgradeTask = new AsyncTask<Void, Void, Boolean>() {
                MLProgressDialog mDialog;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    mDialog = MLProgressDialog.show(mContext, "",
                            getString(R.string.upgrading));
                    // Each upgrade replaces this reference, so onDestroy only dismisses the latest
                    // dialog.
                    mUpgradeDialog = mDialog;
                    mDialog.setCancelable(true);
                }

                @Override
                protected Boolean doInBackground(
                        Void... params) {
                  // The boolean from GiftUtils.levelUp decides between refresh and failure toast
                  // in onPostExecute.
                  return   GiftUtils.levelUp(skillId, checkCost);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                    if (!isFinishing()) {
                        if (result) {
                            // Success starts a new refresh so player info and the list are pulled
                            // again after the level change.
                            mListView.doRefresh();
                        }else {
                            ToastUtils.showToast(GiftItemUpgradeActivity.this,
                                    R.string.upgrading_fail);
                        }
                    }
                    // The dialog is dismissed whether or not the activity is finishing.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            };
            // Runs through the network task executor of AsyncTaskUtils, unlike the database query
            // above.
            AsyncTaskUtils.exeNetWorkTask(upgradeTask);
        }
    }
}
