/*
 * Shows the player's upgradable gift items in a pull-to-refresh list, two items per row, and lets
 * the player upgrade one after level and currency checks. The displayed list is only ever filled
 * by QueryItemTask from GiftDao. A ContentObserver on the item URI reloads it, while a pull-down
 * refresh fetches from the server and only reports success or failure. A second observer on the
 * player URI rebinds rows so the level and balance checks follow the current player info. Upgrades
 * run as a network AsyncTask behind a progress dialog and start a refresh on success; both
 * observers and that dialog are released in onDestroy.
 */
package com.xiaomi.channel.gift.activity;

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
import android.widget.TextView;

import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.gift.database.GiftDao;
import com.xiaomi.channel.gift.datas.GiftItemData;
import com.xiaomi.channel.gift.datas.MLPlayerInfo;
import com.xiaomi.channel.gift.datas.MLPlayerInfoManager;
import com.xiaomi.channel.gift.utils.GiftNotificationManager;
import com.xiaomi.channel.gift.utils.GiftUtils;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftItemUpgradeActivity extends BaseActivity
        implements AbsListView.OnScrollListener, PullDownRefreshListView.OnRefreshListener {

    private XMTitleBar2 mTitleBar;
    private MLBaseListView mListView;
    private ItemUpgradeAdapter mItemUpgradeAdapter;
    /**
     * Backing list for the adapter; it is cleared and refilled in place and never reassigned, so
     * the adapter always reads this same object.
     */
    private List<GiftItemData> mItemUpgradeList = new ArrayList<GiftItemData>();

    /**
     * True while a QueryItemTask is in flight; a reload request arriving meanwhile only sets
     * mIsDirty, and one more query runs when the current one finishes, so a burst of database
     * changes collapses into at most one follow-up load.
     */
    private boolean mIsLoadingFromDb = false;
    private boolean mIsDirty = false;
    private ContentObserver contentChangedListener = null;
    private ContentObserver mPlayerInfoChangedListener = null;
    /**
     * Square placeholder, 50dp on each side, filled with the gift loading color in onCreate and
     * shared as the loading bitmap of every row icon.
     */
    private Bitmap mLoadingBmp = null;
    /**
     * Set by the running upgrade task so that onDestroy can dismiss a dialog still showing when
     * the screen goes away.
     */
    private MLProgressDialog mUpgradeProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_item_upgrade_activity);

        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.gift_item_upgrade_title);

        mListView = (MLBaseListView) findViewById(R.id.list_view);
        mItemUpgradeAdapter = new ItemUpgradeAdapter();
        mListView.setAdapter(mItemUpgradeAdapter);

        mListView.setOnScrollListener(this);
        mListView.setRefreshListener(this);

        // Reloads the list from the database whenever anything under the item URI changes; the
        // Handler is created here on the main thread, so onChange and the loading flags it touches
        // stay on that thread.
        contentChangedListener = new ContentObserver(new Handler()) {

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadItemUpgradeFromDb();
            }
        };

        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        int width = DisplayUtils.dip2px(50);
        mLoadingBmp = Bitmap.createBitmap(width, width, config);
        Canvas canvas = new Canvas(mLoadingBmp);
        canvas.drawColor(getResources().getColor(R.color.gift_loading_bmp));
        canvas.drawBitmap(mLoadingBmp, width, width, null);

        // The first load shows stored rows right away; the observer registered next picks up later
        // writes, and then the list is asked to refresh from the server.
        loadItemUpgradeFromDb();
        getContentResolver().registerContentObserver(GiftDao.ITEM_CONTENT_URI, true,
                contentChangedListener);
        mListView.doRefresh();
        initTestData();

        // Player info changes only need a rebind, not a reload, because bindData recomputes the
        // level and cost checks from MLPlayerInfoManager's current player info on every call.
        mPlayerInfoChangedListener = new ContentObserver(new Handler()) {

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                mItemUpgradeAdapter.notifyDataSetChanged();
            }

        };
        getContentResolver().registerContentObserver(GiftDao.PLAYER_CONTENT_URI, true,
                mPlayerInfoChangedListener);
    }

    public void initTestData() {
        mItemUpgradeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests an update of player info each time the screen comes back to the front.
        MLPlayerInfoManager.getInstance(this).updatePlayerInfo();
        // 清理角标
        GiftNotificationManager.getInstance().clearNewCanUpgradeItem();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes an upgrade dialog still on screen so it does not outlive the activity;
        // unregistering both observers stops database changes from reaching this finished screen.
        if (mUpgradeProgressDialog != null && mUpgradeProgressDialog.isShowing()) {
            mUpgradeProgressDialog.dismiss();
        }
        getContentResolver().unregisterContentObserver(contentChangedListener);
        getContentResolver().unregisterContentObserver(mPlayerInfoChangedListener);
    }

    /**
     * Starts at most one QueryItemTask at a time; for example, three changes during one query set
     * mIsDirty three times but cause only one extra query.
     */
    private void loadItemUpgradeFromDb() {
        if (mIsLoadingFromDb) {
            mIsDirty = true;
        } else {
            mIsLoadingFromDb = true;
            QueryItemTask task = new QueryItemTask();
            AsyncTaskUtils.exe(0, task, new Void[0]);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onPullDownStarted() {

    }

    @Override
    public boolean onBeforeRefresh() {
        return true;
    }

    @Override
    public boolean doRefreshInBackground() {
        MLPlayerInfoManager.getInstance(this).updatePlayerInfo();
        List<GiftItemData> giftList = GiftUtils.pullItemUpgradeList();
        return giftList != null;
    }

    @Override
    public void onPostRefresh(boolean succeeded) {
        // A failed pull only shows a toast; the rows already shown stay as they are.
        if (!succeeded) {
            ToastUtils.showToast(this, R.string.wall_refresh_failed);
        }
    }

    /**
     * Compares the player's level with the item's required level; equal levels pass, so level 10
     * meets a limit of 10.
     */
    public boolean isMatchLevelLimit(GiftItemData itemData) {
        MLPlayerInfo playerInfo = MLPlayerInfoManager.getInstance(this).mPlayerInfo;
        return playerInfo.getLv() >= itemData.mLevelLimit;
    }

    /**
     * Returns how many gems must be exchanged to cover the first cost entry, 0 when the balance is
     * enough, and -1 when the item has no or an empty cost list. For example, cost 250, balance
     * 100, rate 60: diff 150, 150/60 = 2.5, rounded up to 3. Only costList.get(0) is read.
     */
    public int getExchangeCost(GiftItemData itemData) {
        int buyGemNum = 0;
        int myMoney = 0;
        MLPlayerInfo playerInfo = MLPlayerInfoManager.getInstance(this).mPlayerInfo;
        if (null != itemData && null != itemData.costList && !itemData.costList.isEmpty()) {
            GiftItemData.UpgradCost uc = itemData.costList.get(0);
            myMoney = playerInfo.getMoney(uc.moneyType);
            MyLog.v("moneyType=" + uc.moneyType + ",myMoney=" + myMoney);
            int diff = uc.cost - myMoney;
            if (myMoney < uc.cost)
                buyGemNum = (int) Math.ceil((float) diff / uc.exchangeRate);
        } else {
            buyGemNum = -1;
        }
        return buyGemNum;
    }

    /**
     * Requires every cost entry to be covered by the balance of its own money type. A null item or
     * cost list fails, while an empty list passes. For example, entries of 100 and 5 against
     * balances of 150 and 3 fail on the second entry.
     */
    public boolean isMatchCost(GiftItemData itemData) {
        MLPlayerInfo playerInfo = MLPlayerInfoManager.getInstance(this).mPlayerInfo;
        if (null != itemData && null != itemData.costList) {
            for (GiftItemData.UpgradCost uc : itemData.costList) {
                int myMoney = playerInfo.getMoney(uc.moneyType);
                MyLog.v("moneyType=" + uc.moneyType + ",myMoney=" + myMoney);
                if (myMoney < uc.cost)
                    return false;
            }
        } else
            return false;
        return true;
    }

    /**
     * Blank ids are ignored. The progress dialog is created in onPreExecute on the main thread and
     * is also stored in mUpgradeProgressDialog so onDestroy can close it; checkCost is passed to
     * GiftUtils.levelUp unchanged.
     */
    private void upgradeSkillAsync(final String skillId, final int checkCost) {
        if (TextUtils.isEmpty(skillId)) {
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            MLProgressDialog mDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mDialog = MLProgressDialog.show(GiftItemUpgradeActivity.this.mContext,
                        "", getString(R.string.upgrading));
                mDialog.setCancelable(true);
                mUpgradeProgressDialog = mDialog;
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return GiftUtils.levelUp(skillId, checkCost);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // Dismissing before the finishing check closes the dialog even when the result is
                // then discarded.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // The activity may have finished while the request ran; once it is destroyed, the
                // dialog has already been dismissed in onDestroy.
                if (isFinishing()) {
                    return;
                }
                if (result) {
                    // A successful upgrade reruns the refresh instead of editing the row, so the
                    // new level and costs come from refreshed data.
                    mListView.doRefresh();
                } else {
                    ToastUtils.showToast(GiftItemUpgradeActivity.this,
                            R.string.upgrading_fail);
                }
            }
        };
        AsyncTaskUtils.exeNetWorkTask(task, new Void[0]);
    }

    /**
     * Lays the items out two per row: row n shows items 2n and 2n+1. The slot whose index equals
     * the list size shows a locked placeholder instead of an item.
     */
    private class ItemUpgradeAdapter extends BaseAdapter {

        final String LEVEL_UN_MATCHED = mContext.getString(R.string.level_un_match);
        final String LEVEL_FULL = mContext.getString(R.string.level_full);
        final String LEVEL_UP = mContext.getString(R.string.gift_item_upgrade_btn);

        @Override
        public int getCount() {
            // Counts rows for all items plus one locked slot, rounded up. For example, 3 items
            // give (3+2)/2 = 2 rows with slots 0 to 3, where slot 3 is locked. 4 items give 3
            // rows, the last holding locked slot 4 and an empty slot 5. An empty list gives one
            // row showing only the locked slot.
            int count = 1;
            if (mItemUpgradeList != null) {
                count = (mItemUpgradeList.size() + 2) / 2;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return mItemUpgradeList.get(position * 2);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Only the slot just past the last item counts as locked; any later index is a plain empty
         * slot.
         */
        private boolean isLocked(int index) {
            return mItemUpgradeList.size() == index;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemViewHolder vHolder;
            if (convertView == null) {
                convertView = GiftItemUpgradeActivity.this.getLayoutInflater().inflate(
                        R.layout.gift_item_upgrade_list_item, null);
                vHolder = new ListItemViewHolder();
                vHolder.item0 = (ViewStub) convertView.findViewById(R.id.item_0);
                vHolder.item1 = (ViewStub) convertView.findViewById(R.id.item_1);
                vHolder.itemLocked0 = (ViewStub) convertView.findViewById(R.id.item_locked_0);
                vHolder.itemLocked1 = (ViewStub) convertView.findViewById(R.id.item_locked_1);
                convertView.setTag(vHolder);
            } else {
                vHolder = (ListItemViewHolder) convertView.getTag();
            }

            // Row views are reused, so each holder inflates its stubs only once, on the first bind
            // of that row view.
            if (vHolder.vHolder0 == null) {
                vHolder.initItemHolder0();
            }
            if (vHolder.vHolder1 == null) {
                vHolder.initItemHolder1();
            }

            // Slot 0 is always either the locked placeholder or a real item, because for any row
            // below getCount, 2n never exceeds the list size.
            if (isLocked(position * 2)) {
                vHolder.vItem0.setVisibility(View.GONE);
                vHolder.vItemLocked0.setVisibility(View.VISIBLE);
            } else {
                GiftItemData itemData0 = mItemUpgradeList.get(position * 2);
                bindData(vHolder.vHolder0, itemData0);

                vHolder.vItem0.setVisibility(View.VISIBLE);
                vHolder.vItemLocked0.setVisibility(View.GONE);
            }

            // Slot 1 starts invisible so it keeps its half of the row when neither the locked
            // placeholder nor an item fills it, as in the last row of an even-sized list.
            vHolder.vItem1.setVisibility(View.INVISIBLE);
            vHolder.itemLocked1.setVisibility(View.GONE);
            if (isLocked(position * 2 + 1)) {
                vHolder.vItem1.setVisibility(View.GONE);
                vHolder.vItemLocked1.setVisibility(View.VISIBLE);
            } else if (position * 2 + 1 < mItemUpgradeList.size()) {
                GiftItemData itemData1 = mItemUpgradeList.get(position * 2 + 1);
                if (itemData1 != null) {
                    bindData(vHolder.vHolder1, itemData1);
                    vHolder.vItem1.setVisibility(View.VISIBLE);
                    vHolder.vItemLocked1.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        /**
         * Fills one item slot and wires its upgrade button. The level flag, cost flag and exchange
         * count are computed here and captured by the click listener, so they reflect player info
         * as of this bind; the player-info observer rebinds rows when that info changes.
         */
        void bindData(ItemViewHolder vHolder, final GiftItemData itemData) {
            //图片
            if (TextUtils.isEmpty(itemData.mIcon) || SDCardUtils.isSDCardBusy()) {
                vHolder.imageView.setImageBitmap(null);
            } else {
                HttpImage image = new HttpImage(itemData.mIcon);
                image.loadingBitmap = mLoadingBmp;
                FrescoImageWorker.loadImage(image, vHolder.imageView, ScalingUtils.ScaleType.CENTER_CROP);
            }

            final boolean isMatchLevel = GiftItemUpgradeActivity.this.isMatchLevelLimit(itemData);
            vHolder.gameNameView.setText(itemData.mGameName);
            vHolder.nameView.setText(itemData.mName);
            vHolder.damageDescView.setText(itemData.mDamageDesc);
            vHolder.nextDamageDescView.setText(itemData.mNextDamageDesc);

            String levelLimitDesc = itemData.mLevelLimitDesc;
            vHolder.levelLimitDescView.setText(levelLimitDesc);
            // The required-level text turns red when the player's level is below the item's limit.
            if (!isMatchLevel)
                vHolder.levelLimitDescView.setTextColor(getResources().getColor(R.color.red));
            else
                vHolder.levelLimitDescView.setTextColor(getResources().getColor(R.color.color_black_tran_60));

            // The color is reset first because a recycled row may still carry the red set for
            // another item.
            vHolder.costDescView.setTextColor(getResources().getColor(R.color.color_black_tran_60));
            vHolder.costDescView.setText(itemData.mCostDesc);
            final TextView costDescTv = vHolder.costDescView;

            final boolean isMatchCost = GiftItemUpgradeActivity.this.isMatchCost(itemData);
            // Items without a cost list get a disabled button with no click listener.
            if (null != itemData.costList) {
                // The button is enabled only when the item is flagged upgradable and the level
                // requirement is met; at max level its text reads as full.
                boolean isEnable = itemData.mIsUpgradable && isMatchLevel;
                vHolder.upgradeBtn.setEnabled(isEnable);

                if (itemData.mLevel == itemData.mMaxLevel)
                    vHolder.upgradeBtn.setText(LEVEL_FULL);
                else
                    vHolder.upgradeBtn.setText(LEVEL_UP);

                final int eCost = GiftItemUpgradeActivity.this.getExchangeCost(itemData);
                // Red cost text means at least one gem must be exchanged to cover the first cost
                // entry; an eCost of 0 keeps the normal color.
                if (eCost > 0)
                    costDescTv.setTextColor(getResources().getColor(R.color.red));

                vHolder.upgradeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: level first, then cost, then confirmation; only the
                        // confirmation path starts an upgrade, with checkCost 0.
                        if (!isMatchLevel) {
                            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(GiftItemUpgradeActivity.this);
                            builder.setTitle(R.string.gift_item_upgrade_not_match_level).setMessage(GiftItemUpgradeActivity.this.getResources().getString(R.string.gift_item_upgrade_content, itemData.mName, itemData.mCostDesc))
                                    .setPositiveButton(R.string.gift_item_upgrade_levelup_btn, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setNegativeButton(R.string.gift_item_upgrade_cancel_btn, null).show();
                        } else if (!isMatchCost) {
                            // eCost is 0 when the cost entry that was checked is covered but
                            // another entry is short; the exchange prompt still shows.
                            if (eCost >= 0) {
                                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(GiftItemUpgradeActivity.this);
                                builder.setMessage(R.string.gift_item_upgrade_glod_not_enough).setPositiveButton(R.string.gift_item_upgrade_glod_exchange_btn, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        GiftItemUpgradeActivity.this.mContext.startActivity(new Intent(GiftItemUpgradeActivity.this.mContext, BlueGemMallActivity.class));
                                    }
                                }).setNegativeButton(R.string.gift_item_upgrade_cancel_btn, null).show();
                            }
                        } else {
                            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(GiftItemUpgradeActivity.this);
                            builder.setTitle(GiftItemUpgradeActivity.this.getResources().getString(R.string.gift_item_upgrade_confirm_title, itemData.mName)).setMessage(GiftItemUpgradeActivity.this.getResources().getString(R.string.gift_item_upgrade_content, itemData.mName, itemData.mCostDesc))
                                    .setPositiveButton(R.string.gift_item_upgrade_confirm_btn, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The item id is sent as its decimal string;
                                            // upgradeSkillAsync ignores an empty id.
                                            GiftItemUpgradeActivity.this.upgradeSkillAsync(String.valueOf(itemData.mId), 0);
                                        }
                                    }).setNegativeButton(R.string.gift_item_upgrade_cancel_btn, null).show();
                        }
                    }
                });
            } else {
                vHolder.upgradeBtn.setEnabled(false);
                vHolder.upgradeBtn.setText(LEVEL_UP);
                vHolder.upgradeBtn.setOnClickListener(null);
            }
        }
    }

    /**
     * Holds the four ViewStubs of one row and the views they inflate into; each of the two slots
     * has an item view and a locked view, switched by visibility in getView.
     */
    static class ListItemViewHolder {
        ViewStub item0;
        ViewStub item1;
        ViewStub itemLocked0;
        ViewStub itemLocked1;

        View vItem0;
        View vItem1;
        View vItemLocked0;
        View vItemLocked1;

        ItemViewHolder vHolder0;
        ItemViewHolder vHolder1;

        /**
         * ViewStub.inflate works only once per stub, so the null checks prevent a second inflate.
         * The item and locked views of slot 0 are inflated together, before the holder looks up
         * its views.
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
                vHolder0.imageView = (MLDraweeView) vItem0.findViewById(R.id.icon);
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
         * Does the same for slot 1 as initItemHolder0 does for slot 0, reading from item1 and
         * itemLocked1.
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
                vHolder1.imageView = (MLDraweeView) vItem1.findViewById(R.id.icon);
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
     * Views of one item slot, looked up once by initItemHolder0 or initItemHolder1 and then reused
     * by bindData on every bind of that row.
     */
    static class ItemViewHolder {
        //强化按钮
        public TopButtonV6 upgradeBtn;
        //图片
        public MLDraweeView imageView;
        //名字
        public MLTextView nameView;
        public MLTextView gameNameView;
        public MLTextView maxTv;
        //强化前属性
        public MLTextView damageDescView;
        //强化后属性
        public MLTextView nextDamageDescView;
        //强化开销描述
        public MLTextView costDescView;
        //强化等级限制描述
        public MLTextView levelLimitDescView;
    }

    /**
     * Reads the upgrade list from GiftDao on a worker thread and copies it into mItemUpgradeList
     * on the main thread.
     */
    private class QueryItemTask extends AsyncTask<Void, Void, Boolean> {
        private List<GiftItemData> itemList;

        @Override
        protected Boolean doInBackground(Void... params) {
            itemList = GiftDao.getInstance().getItemUpgradeList();
            // Always returns true, so onPostExecute skips its work only when the activity is
            // finishing.
            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Results are dropped if the activity is already finishing.
            if (result && !GiftItemUpgradeActivity.this.isFinishing()) {
                // Clears and refills the same list the adapter reads, then notifies it; everything
                // happens on the main thread, so getView never sees a half-filled list.
                mItemUpgradeList.clear();
                mItemUpgradeList.addAll(itemList);
                mItemUpgradeAdapter.notifyDataSetChanged();

                if (mItemUpgradeList.size() == 0) {
                    mListView.showEmptyView();
                    mListView.setEmptyText(getString(R.string.no_upgrade_item));
                } else
                    mListView.hideEmptyView();
                mIsLoadingFromDb = false;
                // Runs one more query if changes arrived during this one; mIsLoadingFromDb is
                // cleared first so that the call starts a task instead of only marking the list
                // dirty again.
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
}
