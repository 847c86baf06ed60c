/*
 * Shows a mall screen of purchasable products and the user's blue-gem balance, both read from
 * local stores and kept current through content observers. Product rows are read from GiftDao by a
 * background QueryProductTask, which replaces mProductList on the main thread and notifies
 * GoldMallAdapter. onCreate runs this load once, and every change notified under the mall content
 * URI runs it again. A network pull of the product list runs once at creation and again on each
 * pull-down refresh. The balance is read from MLPlayerInfoManager's cached player info and redrawn
 * after onResume, after a finished payment, or after a change under the player content URI.
 */
package com.xiaomi.channel.gift.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.gift.database.GiftDao;
import com.xiaomi.channel.gift.datas.GiftMallProductData;
import com.xiaomi.channel.gift.datas.MLPlayerInfo;
import com.xiaomi.channel.gift.datas.MLPlayerInfoManager;
import com.xiaomi.channel.gift.utils.GiftUtils;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;
import com.xiaomi.mibi.PaymentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 金券商城.
 * */
public class GoldMallActivity extends BaseMallActivity implements AbsListView.OnScrollListener, PullDownRefreshListView.OnRefreshListener {

    /**
     * The title bar's right text opens either the in-app payment center or a payment web page,
     * chosen in its click listener below.
     */
    private XMTitleBar2 mTitleBar;
    private MLTextView mBlueTv;

    private MLBaseListView mListView;
    /**
     * Backing list for GoldMallAdapter; it is only cleared and refilled in
     * QueryProductTask.onPostExecute, on the main thread, right before notifyDataSetChanged.
     */
    private List<GiftMallProductData> mProductList = new ArrayList<GiftMallProductData>();
    private GoldMallAdapter mMallAdapter;
    /**
     * Solid placeholder bitmap shared by every row, both as the loading image for remote icons and
     * as the image for products without an icon; it is recycled in onDestroy.
     */
    private Bitmap mLoadingBmp;

    /**
     * Both observers are kept in fields so that onDestroy can unregister them.
     */
    private ContentObserver contentChangedListener = null;
    private ContentObserver mPlayerInfoChangedListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gold_mall_activity);

        //初始化标题栏
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.gift_buy_blue_gem);
        mTitleBar.setRightTextVisibility(View.VISIBLE);
        mTitleBar.setRightText(R.string.gift_mibi_recharge);
        mTitleBar.setRightTextType(4);
        mTitleBar.setRightTextLongMode(true);
        // The in-app payment center is used only when the first system account of the "com.xiaomi"
        // type matches the current MLAccount UUID and payment is usable; otherwise a web page is
        // opened.
        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果系统的账号和当前账号是同一个账号
                boolean isSameAccount;
                // Stays empty when the device has no account of that type, so the equality check
                // below fails and the web page is used.
                String userName = "";
                AccountManager mAccountManager = AccountManager.get(GlobalData.app());
                Account[] accounts = mAccountManager.getAccountsByType("com.xiaomi");
                if (accounts.length > 0) {
                    userName = accounts[0].name;
                }

                // A NoClassDefFoundError from the payment classes is treated the same as a
                // mismatched account, so the click still falls back to the web page instead of
                // crashing.
                try {
                    isSameAccount = userName.equals(MLAccount.getInstance().getUUID()) && PaymentManager.get(GoldMallActivity.this).canUsePayment();
                } catch (NoClassDefFoundError e) {
                    isSameAccount = false;
                }

                // The action is recorded before branching, so both the payment-center path and the
                // web path are counted.
                MiliaoStatistic.recordAction(GoldMallActivity.this, 20150098);
                // canUsePayment is checked again before navigating, and a toast is shown if it now
                // reports false.
                if (isSameAccount) {
                    PaymentManager payment = PaymentManager.get(GoldMallActivity.this);
                    if (payment.canUsePayment()) {
                        payment.gotoMiliCenter(GoldMallActivity.this);
                    } else {
                        ToastUtils.showToast(GoldMallActivity.this, R.string.gift_mibi_no_permission);
                    }
                } else {
                    //如果不是同一个账号，打开米币网页
                    MLWebViewActivity.openMibiUrl("http://m.mibi.xiaomi.com/", GoldMallActivity.this);
                }
            }
        });

        //初始化蓝钻余额
        mBlueTv = (MLTextView) findViewById(R.id.blue_tv);

        // Builds a square of 50 dp converted to pixels, filled with the loading color, to serve as
        // the placeholder image.
        Bitmap.Config cfg = Bitmap.Config.ARGB_8888;
        int w = DisplayUtils.dip2px(50);
        mLoadingBmp = Bitmap.createBitmap(w, w, cfg);
        Canvas canvas = new Canvas(mLoadingBmp);
        canvas.drawColor(getResources().getColor(R.color.gift_loading_bmp));
        canvas.drawBitmap(mLoadingBmp, w, w, null);

        // The list is wired to this activity both for scroll events and for the pull-down refresh
        // callbacks at the end of the class.
        mListView = (MLBaseListView) findViewById(R.id.list_view);
        mListView.setOriHeight(getResources().getDimensionPixelSize(R.dimen.tab_host_point_height));
        mMallAdapter = new GoldMallAdapter();
        mListView.setAdapter(mMallAdapter);
        mListView.setOnScrollListener(this);
        mListView.setRefreshListener(this);

        // The Handler is created on the main thread during onCreate, so onChange, and the reload
        // it starts, is dispatched on the main thread.
        contentChangedListener = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadProductFromDb();
            }
        };
        // Passing true also delivers changes to URIs below the mall content URI.
        getContentResolver().registerContentObserver(GiftDao.MALL_CONTENT_URI, true, contentChangedListener);

        // Shows whatever products are already stored before the network pull below completes.
        loadProductFromDb();

        // The task's result is not read; any visible effect of the pull depends on the mall
        // observer reloading from the database.
        AsyncTask<Void, Void, Boolean> ref = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                return GiftUtils.pullProductList(GoldMallActivity.this);
            }

        };
        AsyncTaskUtils.exe(1, ref);

        // Shows the cached balance immediately; the player observer registered next redraws it on
        // later changes.
        updateUserInfo();
        mPlayerInfoChangedListener = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                updateUserInfo();
            }
        };
        getContentResolver().registerContentObserver(GiftDao.PLAYER_CONTENT_URI, true, mPlayerInfoChangedListener);
    }

    /**
     * Reads the cached mPlayerInfo without refreshing it; callers that need fresh data call
     * updatePlayerInfo first, as onResume and onPayFinish do.
     */
    private void updateUserInfo() {
        //从玩家信息里读取蓝钻数量
        MLPlayerInfoManager manager = MLPlayerInfoManager.getInstance(this);
        MLPlayerInfo playerInfo = manager.mPlayerInfo;
        mBlueTv.setText(getResources().getString(R.string.gift_user_info_gem_blue, playerInfo.getMoney(3)));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Asks the manager to refresh player info and redraws from the cache at once, so the cached
     * value is shown until the refreshed one arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        MLPlayerInfoManager manager = MLPlayerInfoManager.getInstance(this);
        manager.updatePlayerInfo();
        updateUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, the placeholder bitmap can no longer be drawn, so it is recycled only as the
        // activity is torn down.
        mLoadingBmp.recycle();
        if (contentChangedListener != null) {
            getContentResolver().unregisterContentObserver(contentChangedListener);
        }
        if (mPlayerInfoChangedListener != null) {
            getContentResolver().unregisterContentObserver(mPlayerInfoChangedListener);
        }
    }

    /**
     * After any payment result, player info is refreshed so a purchase shows up in the balance.
     */
    @Override
    public void onPayFinish(int code) {
        super.onPayFinish(code);
        //支付结束后更新玩家信息
        MLPlayerInfoManager manager = MLPlayerInfoManager.getInstance(this);
        manager.updatePlayerInfo();
        // Posting to the global UI handler keeps the TextView update on the main thread whatever
        // thread calls onPayFinish.
        GlobalData.getGlobalUIHandler().post(new Runnable() {
            @Override
            public void run() {
                updateUserInfo();
            }
        });
    }

    /**
     * Each call starts a new query task, so several observer notifications in a row can each
     * trigger a separate database read.
     */
    private void loadProductFromDb() {
        QueryProductTask queryTask = new QueryProductTask();
        AsyncTaskUtils.exe(0, queryTask);
    }

    /**
     * Reads mall products off the main thread and swaps them into the adapter's list once done.
     */
    private class QueryProductTask extends AsyncTask<Void, Void, Boolean> {
        private List<GiftMallProductData> productList;

        @Override
        protected Boolean doInBackground(Void... params) {
            // The read happens in the background, and the list is kept in the task until
            // onPostExecute copies it into mProductList.
            productList = GiftDao.getInstance().getMallProductList();
            // Always returns true, so onPostExecute always replaces the shown list with what was
            // read.
            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Clearing and refilling mProductList on the main thread, then notifying, keeps the
            // adapter from seeing the list while it is half updated.
            if (result) {
                mProductList.clear();
                mProductList.addAll(productList);
                mMallAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears any earlier list in this task before the background read starts.
            productList = null;
        }
    }

    /**
     * Caches the row's child views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    static class ProductViewHolder {
        public MLDraweeView imageView;
        public MLTextView nameView;
        public MLTextView descriptionView;
        public TopButtonV6 payBtn;
        public MLTextView paidTv;
        public MLTextView tagTv; //热销、新品、打折的标签
        public MLTextView oldPriceTv; // 商品原价钱
    }

    /**
     * Binds mProductList to rows; each row shows an icon, name, description, an optional tag, and
     * either a price button or a purchased mark.
     */
    private class GoldMallAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 for an empty list, so the list view shows no rows before the first
            // database load finishes.
            return (mProductList == null ? 0 : mProductList.size());
        }

        @Override
        public Object getItem(int position) {
            return mProductList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are stable only while the list is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            final GiftMallProductData productData = mProductList.get(position);
            ProductViewHolder holder;

            // A new row is inflated and its holder stored in its tag; a recycled row gets its
            // holder back from the tag, so every field below must be reset on each bind.
            if (contentView == null) {
                contentView = getLayoutInflater().inflate(R.layout.gold_mall_product_list_item, null);

                holder = new ProductViewHolder();
                holder.imageView = (MLDraweeView) contentView.findViewById(R.id.icon);
                holder.nameView = (MLTextView) contentView.findViewById(R.id.name);
                holder.descriptionView = (MLTextView) contentView.findViewById(R.id.description);
                holder.payBtn = (TopButtonV6) contentView.findViewById(R.id.pay_btn);
                holder.paidTv = (MLTextView) contentView.findViewById(R.id.paid_tv);
                holder.tagTv = (MLTextView) contentView.findViewById(R.id.tag);
                holder.oldPriceTv = (MLTextView) contentView.findViewById(R.id.old_price);
                contentView.setTag(holder);
            } else {
                holder = (ProductViewHolder) contentView.getTag();
            }

            // Products with an icon URL load it through Fresco with center cropping and the
            // placeholder while loading; products without one show the placeholder directly.
            if (!TextUtils.isEmpty(productData.mIcon)) {
                HttpImage image = new HttpImage(productData.mIcon);
                image.loadingBitmap = mLoadingBmp;
                FrescoImageWorker.loadImage(image, holder.imageView, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                holder.imageView.setImageBitmap(mLoadingBmp);
            }

            holder.nameView.setText(productData.mName);

            holder.descriptionView.setText(productData.mDescription);

            //设置背景会重置内边距，先保存原来的padding
            int paddingB = holder.tagTv.getPaddingBottom();
            int paddingT = holder.tagTv.getPaddingTop();
            int paddingR = holder.tagTv.getPaddingRight();
            int paddingL = holder.tagTv.getPaddingLeft();

            // Only one tag is shown, checked in order hot, then new, then discount; a product
            // marked both hot and discount shows only the hot tag.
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
            // Padding is restored after all four branches, including the hidden one, so a recycled
            // row keeps the original padding whichever background it had.
            holder.tagTv.setPadding(paddingL, paddingT, paddingR, paddingB);

            // A purchased row hides the pay button and the original price and shows the purchased
            // mark.
            if (productData.mIsPurchased) {
                holder.payBtn.setVisibility(View.GONE);
                holder.paidTv.setVisibility(View.VISIBLE);
                holder.oldPriceTv.setVisibility(View.GONE);

                // 商品描述放在已购买标记的左侧
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.descriptionView
                        .getLayoutParams();
                // addRule with LEFT_OF replaces any anchor set for that rule on an earlier bind,
                // so a recycled row is re-anchored correctly.
                relativeParams.addRule(RelativeLayout.LEFT_OF, R.id.paid_tv);
                holder.descriptionView.setLayoutParams(relativeParams);

            } else {
                holder.payBtn.setVisibility(View.VISIBLE);
                holder.paidTv.setVisibility(View.GONE);

                holder.payBtn.setLongMode(true);
                // Each bind sets a new listener that captures this row's product, so a recycled
                // button always pays for the product now shown.
                holder.payBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoldMallActivity.this.startPay(productData.mProductCode, 1, productData.mName, "");
                    }
                });

                // A price of 0 or below shows the free label; for example, a price of 0 shows it
                // instead of a formatted amount.
                if (productData.mPrice <= 0) {
                    holder.payBtn.setText(R.string.gold_mall_free);
                } else {
                    String mibi = GiftUtils.formatMibi(productData.mPrice);

                    holder.payBtn.setText(getResources().getString(R.string.gold_mall_mibi, mibi));
                }

                // 显示商品的原价
                if (productData.mOriginalPrice > 0) {
                    // Shown only for a positive original price; the text is struck through both by
                    // the paint flag and by a span over its full length.
                    holder.oldPriceTv.setVisibility(View.VISIBLE);
                    holder.oldPriceTv.getPaint().setFlags(holder.oldPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    String mibi = GiftUtils.formatMibi(productData.mOriginalPrice);
                    SpannableString span = new SpannableString(getResources().getString(R.string.gold_mall_mibi, mibi));
                    span.setSpan(new StrikethroughSpan(), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.oldPriceTv.setText(span);

                    //商品描述放在原价的左侧
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.descriptionView
                            .getLayoutParams();
                    // The description ends at the original price so the two do not overlap.
                    relativeParams.addRule(RelativeLayout.LEFT_OF, R.id.old_price);

                    holder.descriptionView.setLayoutParams(relativeParams);
                } else {
                    // 商品描述放在购买按钮的左侧
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.descriptionView
                            .getLayoutParams();
                    // With no original price, the description ends at the pay button, and the
                    // old-price view is hidden in case a recycled row showed one.
                    relativeParams.addRule(RelativeLayout.LEFT_OF, R.id.pay_btn);
                    holder.descriptionView.setLayoutParams(relativeParams);
                    holder.oldPriceTv.setVisibility(View.GONE);
                }

            }

            return contentView;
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

    /**
     * Always returns true, so every pull-down proceeds to the background refresh.
     */
    @Override
    public boolean onBeforeRefresh() {
        return true;
    }

    /**
     * Runs the same product pull as onCreate, and its result is passed on to onPostRefresh.
     */
    @Override
    public boolean doRefreshInBackground() {
        return GiftUtils.pullProductList(this);
    }

    /**
     * Only failure is reported to the user; on success the list changes only when the mall content
     * is reloaded from the database.
     */
    @Override
    public void onPostRefresh(boolean isSuccess) {
        if (!isSuccess) {
            ToastUtils.showToast(this, R.string.wall_refresh_failed);
        }
    }
}
