/*
 * Lists promotions and opens them. It first shows whatever results PromotionGkvBusiness holds
 * right after construction, keeping type 1 entries and entries whose start time has passed. It
 * then starts a pull-down refresh that asks the server, saves the answer and rebuilds the filtered
 * list. Each update of the list or the empty hint goes through mMainHandler. Tapping a type 1 row
 * opens GiftMainActivity, and any other row opens its URL in a web view. Pausing clears the
 * new-promotion flag and saves the results.
 */
package com.xiaomi.channel.ui.gift;

import com.xiaomi.channel.gift.activity.GiftMainActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.ui.MLTextView;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.gkv.business.PromotionGkvBusiness;
import com.xiaomi.channel.gkv.result.PromotionGkvBusinessResult;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PromotionMainActivity extends BaseActivity implements PullDownRefreshListView.OnRefreshListener {

    private static final String TAG = "PromotionMainActivity";
    private static final int MSG_FRESH_LIST_VIEW = 101;
    private PromotionGkvBusiness mPromotionGkvBusiness;
    /**
     * Filtered view of allBusinessResult that backs the adapter; it is rebuilt on each successful
     * refresh.
     */
    private List<PromotionGkvBusinessResult> mDatasForAdapter = new ArrayList<PromotionGkvBusinessResult>();

    private XMTitleBar2 mTitleBar;
    private MLBaseListView mListView;
    private PromotionAdapter mPromotionAdapter;
    private ImageWorker mImageWorker;

    private View mEmptyContainer;
    private MLTextView mEmptyHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.promotion_main_activiy);

        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.gift_main_title);

        mTitleBar.setRightTextVisibility(View.GONE);

        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        mImageWorker.setImageFadeIn(false);

        mPromotionGkvBusiness = new PromotionGkvBusiness();

        long now = System.currentTimeMillis();
        // Reads allBusinessResult before any server request, so what the object already holds is
        // shown first.
        if (mPromotionGkvBusiness.allBusinessResult != null && mPromotionGkvBusiness.allBusinessResult.size() > 0) {
            for (int i = 0; i < mPromotionGkvBusiness.allBusinessResult.size(); i++) {
                PromotionGkvBusinessResult tmp = mPromotionGkvBusiness.allBusinessResult.get(i);
                // type 1 entries are shown regardless of their start time
                if (tmp.promotionType == 1) {
                    mDatasForAdapter.add(tmp);
                } else {
                    // Other types wait for their start time, for example now 1000 with
                    // startTimestamp 1500 is skipped until a later filter pass.
                    if (tmp.startTimestamp <= now) {
                        mDatasForAdapter.add(tmp);
                    }
                }

            }
        }
        MyLog.v("PromotionMainActivity onCreate mTestBusiness.allBusinessResult.size() : "
                + (mPromotionGkvBusiness.allBusinessResult == null ? 0
                        : mPromotionGkvBusiness.allBusinessResult.size()));
        mEmptyContainer = findViewById(R.id.empty_container);
        mEmptyHint = (MLTextView) findViewById(R.id.empty_msg);

        mListView = (MLBaseListView) findViewById(R.id.list_view);
        mPromotionAdapter = new PromotionAdapter();
        mListView.setAdapter(mPromotionAdapter);
        mListView.setRefreshListener(this);
        mListView.setOnItemClickListener(mPromotionAdapter);

        // Shows the initial data or the empty hint at once, and then starts a server refresh.
        mMainHandler.sendEmptyMessage(MSG_FRESH_LIST_VIEW);
        mListView.doRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPromotionGkvBusiness != null) {
            // Every pause clears the flag that a successful refresh set and persists the results.
            mPromotionGkvBusiness.haveNewPromotion = false;
            mPromotionGkvBusiness.saveBusinessToLocal();
        }
    }

    private void handleMsgFreshListView() {
        // The hint text is set on each update, before the visibility is chosen.
        mEmptyHint.setText(R.string.no_promotions);
        if (mDatasForAdapter != null && mDatasForAdapter.size() > 0) {
            mEmptyContainer.setVisibility(View.GONE);
            mPromotionAdapter.notifyDataSetChanged();
        } else {
            mEmptyContainer.setVisibility(View.VISIBLE);
        }
    }

    private PromotionGkvBusinessResult fakeGiftResult() {
        PromotionGkvBusinessResult promotionGkvBusinessResult = new PromotionGkvBusinessResult();
        promotionGkvBusinessResult.picUrl = "http://www.ad.com";
        return promotionGkvBusinessResult;
    }

    /**
     * Created while the activity initializes its fields, so it is bound to that thread's looper
     * and handleMessage runs on the same thread as the views.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FRESH_LIST_VIEW:
                    handleMsgFreshListView();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPullDownStarted() {
    }

    @Override
    public boolean onBeforeRefresh() {
        // Refresh is never blocked.
        return true;
    }

    /**
     * Returns false when offline or when the server reports a negative code, and true otherwise.
     * It also returns true when no business object exists, without touching the list.
     */
    @Override
    public boolean doRefreshInBackground() {
        boolean refreshed = false;
        if (Network.hasNetwork(GlobalData.app())) {
            if (mPromotionGkvBusiness != null) {
                List<PromotionGkvBusinessResult> result = mPromotionGkvBusiness.requestFromServer();
                // Any negative code, -222 included, leaves the stored results and adapter list
                // unchanged.
                if (mPromotionGkvBusiness.code == -222) {
                    return refreshed;
                }
                if (mPromotionGkvBusiness.code < 0) {
                    return refreshed;
                }
                // Marks the new results as unseen; onPause clears this flag again.
                mPromotionGkvBusiness.haveNewPromotion = true;
                mPromotionGkvBusiness.allBusinessResult = result;
                mPromotionGkvBusiness.saveBusinessToLocal();

                long now = System.currentTimeMillis();
                // Rebuilt with the same type and start-time filter as onCreate, against a fresh
                // current time.
                mDatasForAdapter.clear();
                for (int i = 0; i < mPromotionGkvBusiness.allBusinessResult.size(); i++) {
                    PromotionGkvBusinessResult tmp = mPromotionGkvBusiness.allBusinessResult.get(i);
                    if (tmp.promotionType == 1) {
                        mDatasForAdapter.add(tmp);
                    } else {
                        if (tmp.startTimestamp <= now) {
                            mDatasForAdapter.add(tmp);
                        }
                    }
                }
            }
            refreshed = true;
        } else {
            ToastUtils.showToast(GlobalData.app(), R.string.network_unavailable);
        }
        return refreshed;
    }

    @Override
    public void onPostRefresh(boolean succeeded) {
        // Posted whether or not the refresh succeeded, so the empty hint is re-evaluated after
        // failures too.
        mMainHandler.sendEmptyMessage(MSG_FRESH_LIST_VIEW);
    }

    class PromotionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        @Override
        public Object getItem(int position) {
            MyLog.v("PromotionMainActivity getItem position : " + position);
            return mDatasForAdapter.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public int getCount() {
            return mDatasForAdapter.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled row to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(GlobalData.app()).inflate(R.layout.promotion_main_list_item, null);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageback);
            PromotionGkvBusinessResult promotionGkvBusinessResult = (PromotionGkvBusinessResult) getItem(position);
            String picUrl = promotionGkvBusinessResult.picUrl;
            // Rows without a picture URL get a default background instead of a network image load.
            if (!TextUtils.isEmpty(picUrl)) {
                HttpImage shi = new HttpImage(picUrl);
                shi.width = promotionGkvBusinessResult.picWidth;
                shi.height = promotionGkvBusinessResult.picHeight;
                mImageWorker.loadImage(shi, imageView);
            } else {
                imageView.setBackgroundResource(R.drawable.default_bg_icon_150);
            }

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MyLog.v("PromotionMainActivity onItemClick position " + position);
            // List positions count header rows first, so they are shifted to data indexes. For
            // example, with one header, position 1 maps to item 0, and a tap on the header gives
            // -1 and is ignored.
            int i = position - mListView.getHeaderViewsCount();
            if (i >= 0) {
                PromotionGkvBusinessResult promotionGkvBusinessResult = (PromotionGkvBusinessResult) getItem(i);
                if (promotionGkvBusinessResult.promotionType == 1) {
                    startActivity(new Intent(PromotionMainActivity.this, GiftMainActivity.class));
                } else {
                    String promotionUrl = promotionGkvBusinessResult.promotionUrl;
                    // An empty URL is only logged, so the tap does nothing.
                    if (TextUtils.isEmpty(promotionUrl)) {
                        MyLog.v("PromotionMainActivity onItemClick error promotionUrl : " + promotionUrl);
                    } else {
                        MLWebViewActivity.openNewWindowUrl(PromotionMainActivity.this, promotionUrl, true);
                    }
                }
            }
        }

    }

}
