/*
 * Shows the gem-mall product list and lets the user spend a balance on a product. The list is
 * always read from GiftDao by QueryGemProductTask. That task runs at creation and again whenever
 * the gem-mall content URI reports a change. A network pull through GiftUtils runs at creation and
 * on each pull-down refresh. A second observer on the player URI keeps the two balance labels
 * current. Tapping a row's pay button compares the balance at index 3 with the price. It then
 * either offers GoldMallActivity or sends an exchange request, and a request that returns code 200
 * refreshes the player info.
 */
package com.xiaomi.channel.gift.activity;

import com.xiaomi.channel.ui.mall.GoldMallActivity;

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
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.gift.database.GiftDao;
import com.xiaomi.channel.gift.datas.GiftGemMallProductData;
import com.xiaomi.channel.gift.datas.MLPlayerInfo;
import com.xiaomi.channel.gift.datas.MLPlayerInfoManager;
import com.xiaomi.channel.gift.utils.GiftUtils;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BlueGemMallActivity extends BaseActivity implements AbsListView.OnScrollListener,
        PullDownRefreshListView.OnRefreshListener {
    private XMTitleBar2 mTitleBar;
    private BlueGemMallAdapter mBlueGemMallAdapter;
    /**
     * At most one query is kept; loadProductFromDb cancels an unfinished one before starting the
     * next.
     */
    private QueryGemProductTask mQueryGemProductTask;
    private MLBaseListView mListView;
    /**
     * Final and changed only in place, so the adapter's reads always see the latest contents after
     * notifyDataSetChanged.
     */
    private final List<GiftGemMallProductData> mGemProductList = new ArrayList<>();

    /**
     * Placeholder shared by every row that has no icon or is still loading one; it is recycled in
     * onDestroy.
     */
    private Bitmap mLoadingBmp;
    /**
     * Both observers are registered in onCreate and unregistered in onDestroy.
     */
    private ContentObserver contentChangedListener = null;
    private ContentObserver mPlayerInfoChangedListener = null;
    private MLTextView mBlueTv;
    private MLTextView mGlodTv;
    /**
     * Points at the most recent exchange dialog, so onDestroy can dismiss it if a request is still
     * running.
     */
    private MLProgressDialog mExchangeProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blue_gem_mall_activity);
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.gift_gem_mall);
        mTitleBar.setRightTextVisibility(View.GONE);
        mTitleBar.setRightText(R.string.gift_buy_blue_gem);
        mTitleBar.setRightTextType(4);
        mTitleBar.setRightTextLongMode(true);
        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(BlueGemMallActivity.this, 20150099);
                startActivity(new Intent(BlueGemMallActivity.this, GoldMallActivity.class));
            }
        });
        mBlueTv = (MLTextView) findViewById(R.id.gem_blue_tv);
        mGlodTv = (MLTextView) findViewById(R.id.gem_gold_tv);
       

        mListView = (MLBaseListView) findViewById(R.id.list_view);

        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // A 50dp square filled with the gift_loading_bmp color becomes the placeholder image.
        int loadingBmpSize = DisplayUtils.dip2px(50);
        mLoadingBmp = Bitmap.createBitmap(loadingBmpSize, loadingBmpSize, config);
        Canvas canvasTemp = new Canvas(mLoadingBmp);
        canvasTemp.drawColor(getResources().getColor(R.color.gift_loading_bmp));
        canvasTemp.drawBitmap(mLoadingBmp, loadingBmpSize, loadingBmpSize, null);

        mListView = (MLBaseListView) findViewById(R.id.list_view);
        // Minimum height for the pull-down list, taken from the tab_host_point_height dimension.
        mListView.setOriHeight(getResources().getDimensionPixelSize(
                R.dimen.tab_host_point_height));
        mBlueGemMallAdapter = new BlueGemMallAdapter();
        mListView.setAdapter(mBlueGemMallAdapter);
        mListView.setOnScrollListener(this);
        mListView.setRefreshListener(this);
        
        // Starts the first network pull. Its boolean result is not read here; rows appear only
        // through the database query.
        AsyncTask<Void, Void, Boolean> mPullGemProductTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return GiftUtils.pullGemProductList(BlueGemMallActivity.this);
            }
        };
        AsyncTaskUtils.exe(1, mPullGemProductTask);
        // The Handler is created on the main thread in onCreate, so onChange, and the task it
        // starts, run on the main thread.
        contentChangedListener = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadProductFromDb();
            }
        };
        // Passing true also reports changes under sub-paths of the gem-mall URI.
        getContentResolver().registerContentObserver(GiftDao.GEM_MALL_CONTENT_URI, true,
                contentChangedListener);
        // Shows the rows already in the database straight away, without waiting for the pull.
        loadProductFromDb();
        updateUserInfo();
        mPlayerInfoChangedListener = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                updateUserInfo();
            }
        };
        // Balance labels follow player-data changes as well as onResume and a successful exchange.
        getContentResolver().registerContentObserver(GiftDao.PLAYER_CONTENT_URI, true,
                mPlayerInfoChangedListener);
    }

    /**
     * Cancelling an unfinished query means its onPostExecute is skipped. For example, two quick
     * database changes start two queries, and only the second one fills the list.
     */
    private void loadProductFromDb() {
        if(mQueryGemProductTask != null && mQueryGemProductTask.getStatus() != AsyncTask.Status.FINISHED) {
            mQueryGemProductTask.cancel(true);
        }
        mQueryGemProductTask = new QueryGemProductTask();
        AsyncTaskUtils.exe(0, mQueryGemProductTask);
    }

    /**
     * 更新玩家信息
     */
    private void updateUserInfo() {

        // Reads the cached player info at the moment of the call; getMoney(3) fills the blue-gem
        // label and getMoney(0) fills the gold label.
        MLPlayerInfo mPlayerInfo = MLPlayerInfoManager.getInstance(this).mPlayerInfo;
        mBlueTv.setText(getResources().getString(R.string.gift_user_info_gem_blue,
                mPlayerInfo.getMoney(3)));
        mGlodTv.setText(getString(R.string.gift_gold, String.valueOf(mPlayerInfo.getMoney(0))));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests fresh player info, then at once shows whatever is currently cached.
        MLPlayerInfoManager.getInstance(this).updatePlayerInfo();
        updateUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the dialog held in mExchangeProgressDialog is dismissed here, which is the most
        // recently started exchange.
        if (mExchangeProgressDialog != null && mExchangeProgressDialog.isShowing()) {
            mExchangeProgressDialog.dismiss();
        }
        mLoadingBmp.recycle();
        if (contentChangedListener != null) {
            getContentResolver().unregisterContentObserver(contentChangedListener);
        }
        if (mPlayerInfoChangedListener != null) {
            getContentResolver().unregisterContentObserver(mPlayerInfoChangedListener);
        }
    }

    @Override
    public void onPullDownStarted() {
    }

    /**
     * Returning true lets every pull-down start a refresh.
     */
    @Override
    public boolean onBeforeRefresh() {
        return true;
    }

    /**
     * Reuses the same pull as onCreate; its boolean is the value onPostRefresh receives as
     * refreshSucceeded.
     */
    @Override
    public boolean doRefreshInBackground() {
        return GiftUtils.pullGemProductList(this);
    }

    @Override
    public void onPostRefresh(boolean refreshSucceeded) {
        // A failed refresh shows a toast, and a successful one shows nothing here.
        if (!refreshSucceeded) {
            ToastUtils.showToast(this, R.string.wall_refresh_failed);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    };

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    }

    /**
     * Reads mGemProductList directly; the item id is simply the position.
     */
    private class BlueGemMallAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mGemProductList.size();
        }

        @Override
        public Object getItem(int position) {
            return mGemProductList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final GiftGemMallProductData productData = mGemProductList.get(position);
            GemProductViewHolder holder;
            // New rows cache their child views in a holder stored as the tag, and recycled rows
            // read that holder back.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.gold_mall_product_list_item,
                        null);
                holder = new GemProductViewHolder();
                holder.imageView = (MLDraweeView) convertView.findViewById(R.id.icon);
                holder.nameView = (MLTextView) convertView.findViewById(R.id.name);
                holder.descriptionView = (MLTextView) convertView.findViewById(R.id.description);
                holder.payBtn = (TopButtonV6) convertView.findViewById(R.id.pay_btn);
                holder.paidTv = (MLTextView) convertView.findViewById(R.id.paid_tv);
                holder.tagTv = (MLTextView) convertView.findViewById(R.id.tag);
                holder.oldPriceTv = (MLTextView) convertView.findViewById(R.id.old_price);
                convertView.setTag(holder);
            } else {
                holder = (GemProductViewHolder) convertView.getTag();
            }
            // An empty icon URL shows the placeholder directly; otherwise the placeholder is shown
            // while the image loads.
            if (!TextUtils.isEmpty(productData.mIcon)) {
                HttpImage httpImage = new HttpImage(productData.mIcon);
                httpImage.loadingBitmap = mLoadingBmp;
                FrescoImageWorker.loadImage(
                        httpImage, holder.imageView, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                holder.imageView.setImageBitmap(mLoadingBmp);
            }
            holder.nameView.setText(productData.mName);
            holder.descriptionView.setText(productData.mDescription);
            // The padding is saved before setBackgroundResource and restored afterwards, because
            // setting a background drawable can replace the view's padding with the drawable's
            // own.
            int tagViewPaddingBottom = holder.tagTv.getPaddingBottom();
            int tagViewPaddingTop = holder.tagTv.getPaddingTop();
            int tagViewPaddingRight = holder.tagTv.getPaddingRight();
            int tagViewPaddingLeft = holder.tagTv.getPaddingLeft();
            // Only one tag is shown, checked in the order hot, promotion, discount. A product that
            // is both hot and discounted shows only the hot tag.
            if (productData.mIsHot) {
                holder.tagTv.setVisibility(View.VISIBLE);
                holder.tagTv.setText(R.string.gold_mall_hot);
                holder.tagTv.setBackgroundResource(R.drawable.icon_prompt_hot);
            } else if (productData.mIsPromotion) {
                holder.tagTv.setVisibility(View.VISIBLE);
                holder.tagTv.setText(R.string.gold_mall_new);
                holder.tagTv.setBackgroundResource(R.drawable.icon_prompt_xin);
            } else if (productData.mIsDiscount) {
                holder.tagTv.setVisibility(View.VISIBLE);
                holder.tagTv.setText(R.string.gold_mall_discount);
                holder.tagTv.setBackgroundResource(R.drawable.icon_prompt_zhe);
            } else {
                holder.tagTv.setVisibility(View.GONE);
            }
            holder.tagTv.setPadding(tagViewPaddingLeft, tagViewPaddingTop, tagViewPaddingRight,
                    tagViewPaddingBottom);
            // The pay button shows the price followed by the gold_mall_gem_counts text. The paid
            // and old-price views of this shared row layout are always hidden here.
            holder.payBtn.setVisibility(View.VISIBLE);
            holder.payBtn.setText(productData.mPrice
                    + getResources().getString(R.string.gold_mall_gem_counts));
            holder.paidTv.setVisibility(View.GONE);
            holder.oldPriceTv.setVisibility(View.GONE);
            holder.payBtn.setLongMode(true);
            // The listener is set again on every bind, so a recycled row acts on the product at
            // its current position.
            holder.payBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A balance equal to the price is enough. With a balance of 10 and a price of
                    // 10 the check is false, so the confirm dialog opens instead of the top-up
                    // offer.
                    if (MLPlayerInfoManager.getInstance(BlueGemMallActivity.this).mPlayerInfo
                            .getMoney(3) < productData.mPrice) {
                        new MyAlertDialog.Builder(BlueGemMallActivity.this)
                                .setMessage(getResources().getString(
                                        R.string.blue_gem_not_enough_message, productData.mName,
                                        productData.mPrice))
                                .setPositiveButton(R.string.gift_buy_blue_gem,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mContext.startActivity(new Intent(mContext,
                                                        GoldMallActivity.class));
                                            }
                                        }).setNegativeButton(R.string.unfollow, null).show();
                    } else {
                        new MyAlertDialog.Builder(BlueGemMallActivity.this)
                                .setMessage(getResources().getString(
                                        R.string.blue_gem_is_enough_message, productData.mName,
                                        productData.mPrice))
                                .setPositiveButton(R.string.gift_exchange_blue_gem_confirm,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Runs the exchange for this row's product after the
                                                // user confirms.
                                                AsyncTask<Void, Void, String> getResultTask = new AsyncTask<Void, Void, String>() {
                                                    MLProgressDialog mProgressDialog = null;

                                                    @Override
                                                    protected void onPreExecute() {
                                                        super.onPreExecute();
                                                        // onPreExecute runs on the main thread, so the
                                                        // dialog can be built here and saved for onDestroy.
                                                        mProgressDialog = MLProgressDialog
                                                                .show(BlueGemMallActivity.this,
                                                                        getString(R.string.gold_buying),
                                                                        "");
                                                        mProgressDialog.setCancelable(true);
                                                        mExchangeProgressDialog = mProgressDialog;
                                                    }

                                                    @Override
                                                    protected String doInBackground(Void... params) {
                                                        // The request URL carries the account UUID, and the
                                                        // product code is the only parameter sent.
                                                        String url = String
                                                                .format(GiftUtils.MILIAO_STORE_API_GEM_EXCHANGE,
                                                                        MLAccount.getInstance()
                                                                                .getUUID());
                                                        ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
                                                        BasicNameValuePair productCode = new BasicNameValuePair(
                                                                "productCode",
                                                                productData.mProductCode);
                                                        data.add(productCode);
                                                        String result = null;
                                                        try {
                                                            result = HttpHelper
                                                                    .httpRequest(
                                                                            GlobalData.app(),
                                                                            url,
                                                                            data,
                                                                            new HttpV4GetProcessorMilink(
                                                                                    new Network.HttpHeaderInfo()));
                                                            // The task's result is "200" only when the response
                                                            // is non-empty JSON whose code is 200. A missing
                                                            // code reads as 0 through optInt and gives null.
                                                            // Text that is not JSON throws JSONException and
                                                            // also gives null.
                                                            if (!TextUtils.isEmpty(result)) {
                                                                JSONObject object = new JSONObject(
                                                                        result);
                                                                int code = object.optInt("code");
                                                                if (code == 200) {
                                                                    ToastUtils
                                                                            .showToast(
                                                                                    BlueGemMallActivity.this,
                                                                                    R.string.gift_exchange_blue_gem_exchange_success);
                                                                    result = "" + code;
                                                                } else {
                                                                    result = null;
                                                                }
                                                            } else {
                                                                result = null;
                                                            }
                                                        } catch (JSONException e) {
                                                            MyLog.e(e);
                                                            result = null;
                                                        }
                                                        return result;
                                                    }

                                                    @Override
                                                    protected void onPostExecute(String result) {
                                                        super.onPostExecute(result);
                                                        // Skips all UI work if the activity is finishing. In
                                                        // that case the progress dialog is dismissed in
                                                        // onDestroy.
                                                        if (!BlueGemMallActivity.this.isFinishing()) {
                                                            if (mProgressDialog != null
                                                                    && mProgressDialog.isShowing()) {
                                                                mProgressDialog.dismiss();
                                                            }
                                                            // Only a "200" result refreshes the player info and
                                                            // the labels; on a null result the dialog is just
                                                            // dismissed.
                                                            if (result != null
                                                                    && result
                                                                            .equals("200")) {
                                                                MLPlayerInfoManager
                                                                        .getInstance(
                                                                                BlueGemMallActivity.this)
                                                                        .updatePlayerInfo();
                                                                // The label update is posted as a separate
                                                                // main-thread message rather than run inline.
                                                                GlobalData
                                                                        .getGlobalUIHandler()
                                                                        .post(
                                                                                new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        updateUserInfo();
                                                                                    }
                                                                                });
                                                            }
                                                        }
                                                    }

                                                };
                                                // The exchange runs on the same AsyncTaskUtils queue
                                                // number, 1, as the initial product pull.
                                                AsyncTaskUtils.exe(
                                                        1,
                                                        getResultTask);
                                            }
                                        }).setNegativeButton(R.string.unfollow, null).show();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Child views of one row, filled once when the row is inflated.
     */
    static class GemProductViewHolder {
        public MLDraweeView imageView;
        public MLTextView nameView;
        public MLTextView descriptionView;
        public TopButtonV6 payBtn;
        public MLTextView paidTv;
        public MLTextView tagTv;
        public MLTextView oldPriceTv;
    };

    /**
     * 读取宝石商品列表的异步操作
     */
    private class QueryGemProductTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Filled in the background and copied into mGemProductList on the main thread.
         */
        private List<GiftGemMallProductData> productList;

        @Override
        protected Boolean doInBackground(Void... params) {
            // The database read happens off the main thread; doInBackground always returns true,
            // so only the finishing check in onPostExecute can stop the copy.
            productList = GiftDao.getInstance().getGemMallProductList();
            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        };

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Skipped while the activity is finishing, so a closing screen does not rebuild its
            // list.
            if (!BlueGemMallActivity.this.isFinishing()) {
                if (result) {
                    // Replaces the contents in place and then notifies the adapter, because the
                    // adapter holds no list of its own.
                    mGemProductList.clear();
                    mGemProductList.addAll(productList);
                    mBlueGemMallAdapter.notifyDataSetChanged();
                }
            }
        };

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before each run, so the task never holds rows from an earlier query.
            productList = null;
        };

    }
}
