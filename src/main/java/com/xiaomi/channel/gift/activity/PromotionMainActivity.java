/*
 * Shows a list of promotions and opens the one the user taps. Entries come from
 * PromotionGkvBusiness. onCreate fills the adapter list from its stored promotions. A pull-down
 * refresh then fetches from the server in doRefreshInBackground and saves the result, and
 * onPostRefresh reloads the list from getAllShowPromotion. Refresh callbacks do their view work by
 * posting MSG_FRESH_LIST_VIEW or MSG_KILL_PROCESS to mMainHandler, which repaints the list or
 * tears the screen down. A tap either opens the gift screen or routes the promotion URL by its
 * scheme to the web view, an installed app or an installer download.
 */
package com.xiaomi.channel.gift.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.image.ResourceImage;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.gkv.business.PromotionGkvBusiness;
import com.xiaomi.channel.gkv.result.PromotionGkvBusinessResult;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class PromotionMainActivity extends BaseActivity implements PullDownRefreshListView.OnRefreshListener {
    private static final String TAG = "PromotionMainActivity";
    /**
     * Message codes for mMainHandler, sent from onCreate and the refresh callbacks so that the
     * work they trigger runs in handleMessage.
     */
    private static final int MSG_FRESH_LIST_VIEW = 101;
    private static final int MSG_KILL_PROCESS = 102;

    private XMTitleBar2 mTitleBar;

    private MLTextView mEmptyHint;
    private View mEmptyContainer;

    private MLBaseListView mListView;
    private PromotionAdapter mPromotionAdapter;
    /**
     * Backing list for the adapter, filled in place rather than replaced, so the adapter always
     * reads this same instance.
     */
    private List<PromotionGkvBusinessResult> mDatasForAdapter = new ArrayList<>();
    private PromotionGkvBusiness mPromotionGkvBusiness;
    @SuppressLint("HandlerLeak")
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FRESH_LIST_VIEW:
                    handleMsgFreshListView();
                    break;
                case MSG_KILL_PROCESS:
                    handleMsgKillProcess();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_main_activiy);
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.gift_main_title);
        mTitleBar.setRightTextVisibility(View.GONE);

        mPromotionGkvBusiness = new PromotionGkvBusiness();

        // The list is seeded from stored promotions before any network request, so they show at
        // once; a null or empty result leaves the list empty.
        List<PromotionGkvBusinessResult> allShow = mPromotionGkvBusiness.getAllShowPromotion();
        if (null != allShow && allShow.size() > 0) {
            PromotionGkvBusinessResult tmp = null;
            for (int i = 0; i < allShow.size(); i++) {
                tmp = allShow.get(i);
                mDatasForAdapter.add(tmp);
            }
        }

        MyLog.v(TAG + " onCreate mTestBusiness.allBusinessResult.size() : " + mPromotionGkvBusiness.allBusinessResult.size());

        mEmptyContainer = findViewById(R.id.empty_container);
        mEmptyHint = (MLTextView) findViewById(R.id.empty_msg);

        mListView = (MLBaseListView) findViewById(R.id.list_view);
        mPromotionAdapter = new PromotionAdapter();
        mListView.setAdapter(mPromotionAdapter);

        mListView.setRefreshListener(this);
        mListView.setOnItemClickListener(mPromotionAdapter);

        // The seeded list (or the empty hint) is drawn first; the refresh started next fetches
        // from the server and repaints later through onPostRefresh.
        mMainHandler.sendEmptyMessage(MSG_FRESH_LIST_VIEW);
        mListView.doRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // clearShowNew runs before saveBusinessToLocal, so the cleared new-promotion state is what
        // gets persisted each time the screen pauses.
        if (null != mPromotionGkvBusiness) {
            mPromotionGkvBusiness.clearShowNew();
            mPromotionGkvBusiness.saveBusinessToLocal();
        }
    }

    /**
     * The URL is handled in a network task, so any startActivity or toast below runs off the UI
     * thread. Exceptions are only logged, so a bad URL does nothing visible unless the toast branch
     * is reached.
     */
    private void processPromotionUrlAsync(final String url) {
        if (TextUtils.isEmpty(url)) {
            MyLog.w(TAG + " processPromotionUrlAsync url is empty");
            return;
        }
        AsyncTaskUtils.exeNetWorkTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    String authority = uri.getAuthority();
                    String path = uri.getPath();

                    MyLog.v(TAG + " processPromotionUrlAsync scheme : " + scheme);
                    MyLog.v(TAG + " processPromotionUrlAsync authority : " + authority);
                    MyLog.v(TAG + " processPromotionUrlAsync path : " + path);
                    if (TextUtils.isEmpty(scheme)) {
                        MyLog.w(TAG + " processPromotionUrlAsync scheme is empty");
                        return;
                    } else if (scheme.toLowerCase().equals("http") || scheme.toLowerCase().equals("https")) {
                        MLWebViewActivity.openNewWindowUrl(PromotionMainActivity.this, url, true);
                    } else if (scheme.toLowerCase().equals("migamecenter")) {

                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        // resolveActivity returns null when no installed activity accepts this
                        // URI, and that null is what selects the download fallback.
                        if (intent.resolveActivity(getPackageManager()) == null) {
                            // no app handles the scheme, so download the installer instead
                            Intent intent2 = new Intent(Intent.ACTION_VIEW);
                            String url = "https://download.example/gamecenter/client.apk";
                            intent2.setData(Uri.parse(url));
                            startActivity(intent2);
                        } else {
                            startActivity(intent);
                        }

                    } else {
                        // Any other non-empty scheme, such as "ftp", ends here.
                        ToastUtils.showToast(PromotionMainActivity.this, R.string.promotion_meet_error);
                    }

                } catch (Exception e) {
                    MyLog.w(TAG + " processPromotionUrlAsync failed for url : " + url + " , " + e);
                }

            }
        });

    }

    /**
     * Runs on the handler's thread. notifyDataSetChanged is called only when there are items; with
     * none, the empty container is made visible instead.
     */
    private void handleMsgFreshListView() {
        mEmptyHint.setText(R.string.no_promotions);
        if (null != mDatasForAdapter && mDatasForAdapter.size() > 0) {
            mEmptyContainer.setVisibility(View.GONE);
            mPromotionAdapter.notifyDataSetChanged();
        } else {
            mEmptyContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reached one second after a refresh finds no stored account and password. It calls
     * XMMainTabActivity.killAllMiLiaoProcess and then finishes this screen.
     */
    private void handleMsgKillProcess() {
        XMMainTabActivity.killAllMiLiaoProcess(GlobalData.app(), true);
        finish();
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
        // Without a stored account and password the refresh fails, and the screen is torn down
        // after a 1000 ms delay rather than at once.
        if (!MLAccount.hasXMAccountAndPassword()) {
            mMainHandler.sendEmptyMessageDelayed(MSG_KILL_PROCESS, 1000);
            return false;
        }
        // With no network the server is never called, and the failure leaves the current list
        // entries in place.
        if (!Network.hasNetwork(GlobalData.app())) {
            ToastUtils.showToast(GlobalData.app(), R.string.network_unavailable);
            return false;
        }

        if (null != mPromotionGkvBusiness) {
            List<PromotionGkvBusinessResult> result = mPromotionGkvBusiness.requestFromServer();

            // Code -222 counts as a completed check: it updates the check timestamp but still
            // reports failure and keeps the stored promotions. Other negative codes leave the
            // timestamp alone. Zero or positive codes store the server list, flag it as new and
            // persist it.
            if (mPromotionGkvBusiness.code == -222) {
                PromotionGkvBusiness.setLastCheckTimestamp(System.currentTimeMillis());
                return false;
            } else if (mPromotionGkvBusiness.code < 0) {
                return false;
            } else {
                PromotionGkvBusiness.setLastCheckTimestamp(System.currentTimeMillis());
                mPromotionGkvBusiness.haveNewPromotion = true;
                mPromotionGkvBusiness.allBusinessResult = result;
                mPromotionGkvBusiness.saveBusinessToLocal();
            }

        }

        // True is also returned when mPromotionGkvBusiness is null, even though nothing was
        // fetched.
        return true;
    }

    @Override
    public void onPostRefresh(boolean succeeded) {

        // The list is replaced only after a successful refresh with a non-empty result. The clear
        // comes after the emptiness check, so an empty server list leaves the old entries showing.
        // The repaint message is sent whether or not the refresh succeeded.
        if (succeeded) {
            long current = System.currentTimeMillis();

            if (null != mPromotionGkvBusiness) {
                List<PromotionGkvBusinessResult> allShow = mPromotionGkvBusiness.getAllShowPromotion();
                if (null != allShow && allShow.size() > 0) {
                    PromotionGkvBusinessResult tmp = null;
                    mDatasForAdapter.clear();
                    for (int i = 0; i < allShow.size(); i++) {
                        tmp = allShow.get(i);
                        mDatasForAdapter.add(tmp);
                    }
                }
            }

        }
        mMainHandler.sendEmptyMessage(MSG_FRESH_LIST_VIEW);
    }

    /**
     * Serves rows straight from mDatasForAdapter and is also the list's click listener, so getItem
     * must map data indices the same way for both paths.
     */
    class PromotionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        @Override
        public Object getItem(int position) {
            MyLog.v(TAG + " getItem position : " + position);
            return mDatasForAdapter.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids do not stay tied to a promotion across
            // refreshes.
            return position;
        }

        @Override
        public int getCount() {
            return mDatasForAdapter.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; the image is reloaded below for every
            // position, so a reused row does not keep an earlier picture.
            if (null == convertView) {
                convertView = LayoutInflater.from(GlobalData.app()).inflate(R.layout.promotion_main_list_item, null);
            }
            MLDraweeView imageView = (MLDraweeView) convertView.findViewById(R.id.imageback);
            PromotionGkvBusinessResult promotionGkvBusinessResult = (PromotionGkvBusinessResult) getItem(position);

            String picUrl = promotionGkvBusinessResult.picUrl;
            // The server-supplied width and height are handed to the loader with the URL; a
            // missing URL falls back to the bundled default drawable.
            if (!TextUtils.isEmpty(picUrl)) {
                HttpImage shi = new HttpImage(picUrl);
                shi.width = promotionGkvBusinessResult.picWidth;
                shi.height = promotionGkvBusinessResult.picHeight;
                FrescoImageWorker.loadImage(shi, imageView, ScalingUtils.ScaleType.FIT_CENTER);
            } else {
                ResourceImage ri = new ResourceImage(R.drawable.default_bg_icon_150);
                FrescoImageWorker.loadImage(ri, imageView, ScalingUtils.ScaleType.FIT_CENTER);
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MyLog.v(TAG + " onItemClick position " + position);
            // Click positions count the pull-down list's header rows, but getItem indexes data
            // only, so the headers are subtracted. With one header, position 3 maps to item 2, and
            // a tap on the header gives -1 and is ignored.
            int i = position - mListView.getHeaderViewsCount();
            if (i >= 0) {
                PromotionGkvBusinessResult promotionGkvBusinessResult = (PromotionGkvBusinessResult) getItem(i);
                // Type 1 opens the gift screen locally and needs neither network nor URL; every
                // other type needs both and goes through processPromotionUrlAsync.
                if (promotionGkvBusinessResult.promotionType == 1) {
                    startActivity(new Intent(PromotionMainActivity.this, GiftMainActivity.class));
                } else {
                    if (!Network.hasNetwork(GlobalData.app())) {
                        ToastUtils.showToast(GlobalData.app(), R.string.no_network);
                    } else {
                        String promotionUrl = promotionGkvBusinessResult.promotionUrl;

                        if (TextUtils.isEmpty(promotionUrl)) {
                            MyLog.v(TAG + " onItemClick error promotionUrl : " + promotionUrl);
                            return;
                        } else {
                            processPromotionUrlAsync(promotionUrl);
                        }
                    }
                }
            }


        }
    }
}
