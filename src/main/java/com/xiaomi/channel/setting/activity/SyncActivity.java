/*
 * A screen that runs one of three manual syncs (group chats, subscriptions or contacts), chosen by
 * an int extra in the launching intent. onCreate reads the type and sets the title, button label
 * and description to match it. A tap on the loading view calls doRestore, which starts a
 * SyncMucTask unless one is already running. The task shows a spinner, calls the manager method
 * for the type off the UI thread, and then either toasts success and closes the screen or restores
 * the idle label and toasts a failure message. onDestroy cancels any task still in flight.
 */
package com.xiaomi.channel.setting.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.evteria.live.communication.chat.common.ui.RotateProgressBar;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.manager.BuddyDownloadManager;
import com.xiaomi.channel.manager.SubscriptionDownloadManager;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.ToastUtils;

public class SyncActivity extends BaseActivity {
    /**
     * Key of the int extra that picks the sync. Each TYPE_ constant selects a title, texts and a
     * background call. Any other value, including the default 0, keeps the layout's own texts and
     * makes the task return false.
     */
    public static final String EXTRA_SYNC_TYPE = "extra_sync_type";
    public static final int TYPE_SYNC_MUC = 100;
    public static final int TYPE_SYNC_SUBSCRIBE = 101;
    public static final int TYPE_SYNC_FRINED = 102;

    private TextView mLoadingBtn = null;
    private View mLoadingView = null;
    private RotateProgressBar mLoadingPb = null;
    private SyncMucTask mTask = null;
    /**
     * Set in onPreExecute and cleared in onPostExecute, so repeated taps while a sync runs start
     * no second task.
     */
    private Boolean mRunning = false;
    private int mTypeSync = 0;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.restore_contacts_activity);

        mTypeSync = getIntent().getIntExtra(EXTRA_SYNC_TYPE, 0);
        XMTitleBar2 titleBar = (XMTitleBar2)findViewById(R.id.title_bar);
        mLoadingBtn = (TextView)findViewById(R.id.loading_tv);
        mLoadingPb = (RotateProgressBar)findViewById(R.id.loading_pb);
        mLoadingView = findViewById(R.id.loading_btn);
        TextView content = (TextView)findViewById(R.id.content);
        
        if (TYPE_SYNC_MUC == mTypeSync) {
            titleBar.setTitle(R.string.sync_muc_title);
            mLoadingBtn.setText(R.string.setting_sync_muc);
            content.setText(R.string.sync_muc_info);
        } else if (TYPE_SYNC_SUBSCRIBE == mTypeSync) {
            titleBar.setTitle(R.string.sync_subscribe_title);
            mLoadingBtn.setText(R.string.setting_sync_subscribe);
            content.setText(R.string.sync_subscribe_info);
        }else if(TYPE_SYNC_FRINED == mTypeSync){
        	titleBar.setTitle(R.string.sync_friend_title);
            mLoadingBtn.setText(R.string.restore_buddies);
            content.setText(R.string.restore_buddies_info);
        }
        
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                doRestore();
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        // A task cancelled with cancel(true) gets no onPostExecute call, so finish() and the
        // toasts are not run for a destroyed screen.
        if (mTask != null) {
            mTask.cancel(true);
        }
        super.onDestroy();
    }

    protected void doRestore() {
        if (!mRunning) {
            mTask = new SyncMucTask();
            AsyncTaskUtils.exe(1, mTask);
        }
    }

    private class SyncMucTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            mRunning = true;
            mLoadingPb.setIndeterminate(true);
            mLoadingPb.setVisibility(View.VISIBLE);
            mLoadingBtn.setText(R.string.syncing);
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean result = false;
            if (TYPE_SYNC_MUC == mTypeSync) {
                // A negative returned cursor counts as failure and zero or more as success. For
                // example, -1 gives false and 0 gives true.
                int cursor = BuddyDownloadManager.getInstance().syncMucInfo(GlobalData.app(), MLAccount.getInstance().getUUID(), 0, 20, 0);
                result = cursor >= 0 ? true : false;
            } else if (TYPE_SYNC_SUBSCRIBE == mTypeSync) {
                result = SubscriptionDownloadManager.getInstance().syncSubscription(true);
            }
            else if(TYPE_SYNC_FRINED == mTypeSync){
            	// reset the robots-added-to-VIP flag before syncing contacts
            	PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("pref_robots_added_to_vip", false).commit();
            	// The commit() above writes synchronously, which is acceptable because this runs
            	// on the background thread. The contact sync starts with the flag already stored
            	// as false.
            	result = BuddyDownloadManager.getInstance().syncContacts(GlobalData.app(), true);
            }
            // Stays false when the type matched none of the three branches.
            return result;
        }
        
        protected void onPostExecute(Boolean ret) {
            mRunning = false;
            // ret is never null here, because doInBackground returns an autoboxed primitive.
            if (ret) {
                ToastUtils.showToast(mContext, R.string.sync_success);
                finish();
            } else {
                // Undoes what onPreExecute changed and restores the same label onCreate chose, so
                // the user can tap again.
                mLoadingPb.setIndeterminate(false);
                mLoadingPb.setVisibility(View.GONE);
                if (TYPE_SYNC_MUC == mTypeSync) {
                    mLoadingBtn.setText(R.string.setting_sync_muc);
                } else if (TYPE_SYNC_SUBSCRIBE == mTypeSync) {
                    mLoadingBtn.setText(R.string.setting_sync_subscribe);
                } else if (TYPE_SYNC_FRINED == mTypeSync) {
                	 mLoadingBtn.setText(R.string.restore_buddies);
                }
                
                // Connectivity is checked only after a failure, at the moment the result arrives.
                // It picks the network-specific message over the generic one.
                if (!Network.hasNetwork(mContext)) {
                    ToastUtils.showToast(mContext, R.string.sync_failed_network);
                } else {
                    ToastUtils.showToast(mContext, R.string.sync_failed);
                }
            }
        }
    }
}
