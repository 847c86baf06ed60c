/*
 * Base screen for notification details. It reads the notification item from the intent, lets the
 * subclass build its views, then fetches the group's info in the background. Steps are routed as
 * messages through mMainHandler. The fetch result is stored in or merged into mGroupInfo, after
 * which the loading hook and the subclass's refresh run. finishSelf reports whether an operation
 * succeeded back to the caller.
 */
package com.xiaomi.channel.ui.muc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.ui.BaseNotificationActivity;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public abstract class ShowNotificatinDetailActivity extends BaseActivity {
    /**
     * These codes are the what values mMainHandler dispatches on; other values are ignored.
     */
    public static final int MSG_FRESH_ALL_VIEWS = 404;

    public static final int MSG_GET_GROUP_INFO_FROM_SERVER = 405;
    public static final int MSG_SHOW_LOADING = 406;
    public static final int MSG_DISMISS_LOADING = 407;
    public static final int MSG_GET_HIGH_RISK_USER_INFO = 408;

    protected ImageWorker mImageWorker;

    /**
     * When a subclass sets mOperatorSuccess, finishSelf returns RESULT_OK with newStatus;
     * otherwise the caller gets RESULT_CANCELED.
     */
    protected boolean mOperatorSuccess = false;
    protected int newStatus = -1;

    protected BaseNotificationActivity.NotificationMessageItemData mNotificationItemFromIntent;

    /**
     * This stays null until a fetch returns data, and isGroupAlreadyDismiss treats null as
     * dismissed.
     */
    protected MucInfo mGroupInfo = null;

	private String mMyMiD;

    private static final String TAG = "ShowNotificatinDetailActivity";

    /**
     * One task instance is created per activity. An AsyncTask can execute only once, so
     * MSG_GET_GROUP_INFO_FROM_SERVER must be sent at most once.
     */
    private GetGroupInfoFromServerTask mGetGroupInfoTask;

    protected final Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FRESH_ALL_VIEWS:
                    handleMessageFreshAllViews();
                    break;
                case MSG_GET_GROUP_INFO_FROM_SERVER:
                    handleMessageGetGroupInfoFormServer();
                    break;
                case MSG_SHOW_LOADING:
                	handleMessageShowLoading();
                	break;
                case MSG_DISMISS_LOADING:
                	handleMessageDismissLoading();
                	break;
                case MSG_GET_HIGH_RISK_USER_INFO:
                	handleMessageGetHighRiskUserInfo();
                	break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        mMyMiD = XiaoMiJID.getInstance(this).getUUID();
        mGetGroupInfoTask = new GetGroupInfoFromServerTask(this);
        // Must run before initViews and before the fetch, because both depend on
        // mNotificationItemFromIntent. If it is null, finish() is called and the fetch is
        // skipped.
        initIntentData();
        // finish() in initIntentData does not stop onCreate, so initViews still runs when
        // mNotificationItemFromIntent is null.
        initViews();
        // This guard keeps the fetch from reading the gid of a null item.
        if (mNotificationItemFromIntent != null) {
            mMainHandler.sendEmptyMessage(MSG_GET_GROUP_INFO_FROM_SERVER);
        }
    }

    abstract public void initViews();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onPostExecute from touching the views after destruction.
        mGetGroupInfoTask.cancel(true);
        mImageWorker.stop();
    }

    /**
     * Back goes through finishSelf so the result code is always set.
     */
    @Override
    public void onBackPressed() {
    	finishSelf();
    }

    /**
     * Returns the content view of this activity.
     * 
     * @return
     */
    abstract public View getContentView();

    abstract  public void handleMessageFreshAllViews();

    /**
     * Loads the group info from the server; returns null without network or on failure.
     */
    private MucInfo getGroupInfo() {
        MucInfo mi = null;
        BuddyEntry gi = null;
        // With no network, the lookup is skipped and null is returned.
        if (!Network.hasNetwork(this)) {
            ToastUtils.showToast(this, R.string.search_fri_failed_network);
        } else {
            ArrayList<NameValuePair> sectionParam = null;
            // mi is still null here. The MucInfo comes only from the returned BuddyEntry.
            gi = MucManager.getInstance(this).getGroupInfo(mNotificationItemFromIntent.gid, mMyMiD, mi, true, false, sectionParam);
        }
        if (gi != null) {
            mi = gi.getMucInfo();
        }
        return mi;
    }

    private void handleMessageGetGroupInfoFormServer() {
        AsyncTaskUtils.exe(2, mGetGroupInfoTask, new Void[0]);
    }

    /**
     * onPreExecute and onPostExecute skip their work once the activity is finishing, so a closing
     * screen gets no loading or refresh messages.
     */
    private class GetGroupInfoFromServerTask extends AsyncTask<Void, Void, MucInfo> {
        private Context mContext;
        private Dialog mLoadingDialog;

        public GetGroupInfoFromServerTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            if (!isFinishing()) {
                mMainHandler.sendEmptyMessage(MSG_SHOW_LOADING);
            }
        }

        @Override
        protected MucInfo doInBackground(Void... params) {
            return getGroupInfo();
        }

        @Override
        protected void onPostExecute(MucInfo result) {
            if (!isFinishing()) {
                if (result != null) {
                    // The first result is stored as is. Later ones are merged through JSON into
                    // the existing object, so any reference a subclass holds stays the same
                    // object.
                    if (mGroupInfo == null) {
                        mGroupInfo = result;
                    } else {
                        mGroupInfo.updateWithJSON(result.toJson(), true);
                    }
                }        
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                // Both messages are sent even when the fetch failed. The dismiss is queued first,
                // and the refresh then sees the old or null mGroupInfo.
                mMainHandler.sendEmptyMessage(MSG_DISMISS_LOADING);
                mMainHandler.sendEmptyMessage(MSG_FRESH_ALL_VIEWS);
            }
        }
    }

    /**
     * These hooks are empty by default; subclasses override the ones they need.
     */
    public void handleMessageGetHighRiskUserInfo() {

    }

    public void handleMessageShowLoading() {
        
    }
    public void handleMessageDismissLoading() {

    }

    public void initIntentData() {
        getIntent().getExtras();
        mNotificationItemFromIntent = (BaseNotificationActivity.NotificationMessageItemData)getIntent().getSerializableExtra("extra_key_notification_item");
        
        // A missing item is logged and the activity finishes.
        if(mNotificationItemFromIntent == null) {
        	MyLog.e(TAG + " initIntentData"  +" mNotificationItemFromIntent is null");
        	finish();
        }
    }

    public void doShowGroupDetail() {
        // A null group info or a group status of 3 shows the muc_dismiss toast instead of opening
        // the settings.
        if (isGroupAlreadyDismiss()) {
            ToastUtils.showToast(this,getString(R.string.muc_dismiss));
        } else {
        	// only open the group settings for a valid group id
        	if (TextUtils.isEmpty(mNotificationItemFromIntent.gid) ||
                    Long.parseLong(mNotificationItemFromIntent.gid) <= 0) {
                return;
            }
            Intent intent = new Intent(this,MucSettingActivity.class);
            intent.putExtra("group_Id", mNotificationItemFromIntent.gid);
            startActivity(intent);
        }
    }

    public void finishSelf() {
        if (mOperatorSuccess ) {
            Intent data = new Intent();
            data.putExtra("extra_key_out_has_operatored", newStatus);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    protected boolean isGroupAlreadyDismiss() {
        return mGroupInfo == null || mGroupInfo.getGroupStatus() == 3;
    }
}
