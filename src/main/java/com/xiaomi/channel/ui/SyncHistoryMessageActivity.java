/*
 * Shows how many locally stored messages still lack a server sequence and lets the user start or
 * stop an upload of them by sending action intents to UploadHistoryMessageService. The status
 * lives in the instance field mCurrentStatus, while the total and remaining counts are static, so
 * they outlive the activity and the service can set the remaining count through
 * setHistoryMsgRemainCount. Status arrives from the launching intent, from onNewIntent and from a
 * broadcast receiver registered in onCreate and unregistered in onDestroy. updateViewStatus
 * redraws the screen from these fields. When the screen opens idle, a background query fills in
 * the counts.
 */
package com.xiaomi.channel.ui;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.providers.SmsContentProvider;
import com.xiaomi.channel.tongUi.service.UploadHistoryMessageService;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.util.MiliaoStatistic;

public class SyncHistoryMessageActivity extends BaseActivity {
    /**
     * Applies status broadcasts from the upload service. A missing status extra is read as 2
     * (running), and a missing total keeps the current value. The remaining count is not read
     * here, so it must already have been stored through the static setter. Redraws at once, which
     * relies on the views being assigned in onCreate.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_upload_service_status".equals(intent.getAction())) {
                mCurrentStatus = intent.getIntExtra("extra_upload_service_status", 2);
                sHistoryMsgTotalCount = intent.getIntExtra("extra_total_count", sHistoryMsgTotalCount);
                updateViewStatus();
            }
        }
    };
    private TextView mPercentageTv;
    private TextView mSyncBtn;
    private TextView mCountSizeTv;
    private ImageView mStatusTv;
    private View mSycnProgressArea;
    private ImageView mBackBtn;
    // 0 = success, 1 = failure, 2 = running, 3 = idle
    private int mCurrentStatus;
    /**
     * Both counts are static, shared by every instance and writable while no activity exists. A
     * remaining count of -1 means it is not known yet. The idle view then hides the count text and
     * disables the button, because it needs both counts above zero.
     */
    private static int sHistoryMsgTotalCount = 0;
    private static int sHistoryMsgRemainCount = -1;
    /**
     * True only between onResume and onPause. Besides isForground, the count task reads it to
     * decide whether to apply its result.
     */
    private static boolean sForground = false;

    public static boolean isForground(){
        return sForground;
    }
    /**
     * Only stores the value and does not redraw. The next updateViewStatus, from a broadcast or
     * from onResume, shows it.
     */
    public static void setHistoryMsgRemainCount(int remainCount){
        sHistoryMsgRemainCount = remainCount;
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_upload_service_status");
        registerReceiver(mReceiver, filter);
    }

    private void unRegisterReceiver(){
       unregisterReceiver(mReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each missing extra keeps the current value. A running status (2) while the service is
        // not running is stale, so it drops to idle (3) and the button offers to start again.
        // Nothing is redrawn here; onResume, which follows a new intent, calls updateViewStatus.
        sHistoryMsgRemainCount = intent.getIntExtra("extra_remain_count", sHistoryMsgRemainCount);
        sHistoryMsgTotalCount = intent.getIntExtra("extra_total_count",
                sHistoryMsgTotalCount);
        mCurrentStatus = intent.getIntExtra(
                "extra_upload_service_status",
                mCurrentStatus);
        if (!UploadHistoryMessageService.isRunning()
                && mCurrentStatus == 2) {
            mCurrentStatus = 3;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断是否是通知栏跳转过来看同步状态
        if (getIntent().hasExtra("extra_upload_service_status")
                && getIntent().hasExtra("extra_remain_count")) {
            // The intent extras win over the stored counts. If the service is no longer running,
            // any delivered status becomes idle, so a failure (1) or success (0) from the
            // notification shows the idle screen.
            sHistoryMsgRemainCount = getIntent()
                    .getIntExtra("extra_remain_count", -1);
            sHistoryMsgTotalCount = getIntent()
                    .getIntExtra("extra_total_count",
                            sHistoryMsgTotalCount);
            mCurrentStatus = getIntent().getIntExtra(
                    "extra_upload_service_status",
                    3);
            if (!UploadHistoryMessageService.isRunning()) {
                mCurrentStatus = 3;
            }
        } else {
            // Opened without status extras. A running service with no messages left shows success;
            // otherwise it shows running. This includes a remaining count of -1 that was never
            // set.
            MiliaoStatistic.recordAction(this, 5159);
            if (UploadHistoryMessageService.isRunning()) {
                if (sHistoryMsgRemainCount == 0) {
                    mCurrentStatus = 0;
                } else {
                    mCurrentStatus = 2;
                }
            } else {
                mCurrentStatus = 3;
            }
        }
        // The layout must be set before findViewById. A receiver registered this way gets
        // onReceive on the main thread, so it cannot run before the view fields below are
        // assigned.
        setContentView(R.layout.sync_history_msg_activity);
        registerReceiver();
        mSycnProgressArea = findViewById(R.id.sync_progress_area);
        mPercentageTv = (TextView) findViewById(R.id.percentage_tv);
        mCountSizeTv = (TextView) findViewById(R.id.count_size_tv);
        mSyncBtn = (TextView) findViewById(R.id.sync_btn);
        mStatusTv = (ImageView) findViewById(R.id.sync_status_iv);
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Idle or failure starts an upload, and running stops it. Success does nothing, and
        // updateViewStatus disables the button in that state.
        mSyncBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentStatus == 3
                        || mCurrentStatus == 1) {
                    MiliaoStatistic.recordAction(SyncHistoryMessageActivity.this,
                            5160);
                    // No network shows a toast. A connection other than Wi-Fi asks for
                    // confirmation first, and Wi-Fi starts at once. Starting directly leaves
                    // mCurrentStatus unchanged until the service broadcasts a status, unlike the
                    // dialog path.
                    if (Network.hasNetwork(SyncHistoryMessageActivity.this)) {
                        if(!Network.isWIFIConnected(SyncHistoryMessageActivity.this)){
                           showNotWifiNetConfirmDialog();
                        }else{
                            startUploadHistoryMessageService();
                        }
                    }else{
                        Toast.makeText(SyncHistoryMessageActivity.this,
                                getString(R.string.ppl_complete_recording_error_msg),
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (mCurrentStatus == 2) {
                    stopUploadHistoryMessageService();
                }
            }
        });
        // Only the idle screen recounts pending messages. In other states the static counts from
        // earlier runs or broadcasts stay in use.
        if(mCurrentStatus == 3){
            initHistoryMsgTotalCount();
        }
        MLNotificationUtils.dismissNotification(this, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sForground = true;
        updateViewStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sForground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so broadcasts stop reaching this instance once
        // it is destroyed.
        unRegisterReceiver();
    }

    /**
     * Passes the total this screen knows. If the count query has not finished, that is still 0 or
     * an older value.
     */
    private void startUploadHistoryMessageService(){
        Intent intent = new Intent(SyncHistoryMessageActivity.this,
                UploadHistoryMessageService.class);
        intent.setAction("action_start_service");
        intent.putExtra("extra_total_count", sHistoryMsgTotalCount);
        startService(intent);
    }
    /**
     * Stopping goes through startService with a stop action, so the service itself decides how to
     * end the upload.
     */
    private void stopUploadHistoryMessageService(){
        Intent intent = new Intent(SyncHistoryMessageActivity.this,
                UploadHistoryMessageService.class);
        intent.setAction("action_stop_service");
        startService(intent);
    }

    /**
     * OK starts the upload and marks the status as running at once, without waiting for a
     * broadcast. Cancel closes the whole screen. The neutral button opens wireless settings, or
     * general settings if no activity handles that action, and leaves the status unchanged.
     */
    private void showNotWifiNetConfirmDialog(){
        new MLAlertDialog.Builder(this)
        .setTitle(R.string.kindly_reminder)
        .setMessage(R.string.sync_history_msg_network_type_tip)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(
                    DialogInterface dialog, int which) {
                startUploadHistoryMessageService();
                mCurrentStatus = 2;
                updateViewStatus();
            }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(
                    DialogInterface dialog,
                    int which) {
                finish();
            }
        })
        .setNeutralButton(R.string.sync_history_msg_set_network,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        try {
                            Intent networkSetting = new Intent(
                                    "android.settings.WIRELESS_SETTINGS");
                            startActivity(networkSetting);
                        } catch (ActivityNotFoundException e1) {
                            Intent networkSetting = new Intent(
                                    "android.settings.SETTINGS");
                            startActivity(networkSetting);
                        }
                    }
                }).show();
    }

    /**
     * Maps the status to the button text and enabled state, the status icon, the count text and
     * the progress area. Values outside 0 to 3 leave every view as it was. It touches views, so it
     * must run on the main thread after onCreate.
     */
    private void updateViewStatus() {
        switch (mCurrentStatus) {
            case 3: // idle
                mSyncBtn.setText(R.string.sync_history_msg_sync_btn);
                mStatusTv.setVisibility(View.VISIBLE);
                mStatusTv.setImageResource(R.drawable.sync_history_msg_initial_status);
                mSycnProgressArea.setVisibility(View.GONE);
                // Needs both counts above zero. For example, a total of 120 with 0 remaining shows
                // the no-messages text and disables the button.
                if(sHistoryMsgTotalCount > 0 && sHistoryMsgRemainCount>0 ){
                    mCountSizeTv.setVisibility(View.VISIBLE);
                    mCountSizeTv.setText(getString(R.string.sync_history_msg_count_size,
                            sHistoryMsgTotalCount,
                            computeMsgSize(sHistoryMsgTotalCount),
                            sHistoryMsgRemainCount, computeMsgSize(sHistoryMsgRemainCount)));
                    mSyncBtn.setEnabled(true);
                }else{
                    mCountSizeTv.setVisibility(View.GONE);
                    mCountSizeTv.setText(R.string.sync_history_msg_no_msg);
                    mSyncBtn.setEnabled(false);
                }
                break;
            case 1: // failure
                String tip;
                // The network is checked when the screen is drawn, so the failure text can differ
                // from the cause the service hit.
                if (Network.hasNetwork(this)) {
                    tip = getString(R.string.sync_history_status_failure, sHistoryMsgRemainCount,
                            computeMsgSize(sHistoryMsgRemainCount));
                } else {
                    tip = getString(R.string.sync_history_status_no_network, sHistoryMsgRemainCount,
                            computeMsgSize(sHistoryMsgRemainCount));
                }
                mSyncBtn.setEnabled(true);
                mSyncBtn.setText(R.string.sync_history_msg_sync_btn);
                mCountSizeTv.setVisibility(View.VISIBLE);
                mCountSizeTv.setText(tip);
                mStatusTv.setVisibility(View.VISIBLE);
                mStatusTv.setImageResource(R.drawable.sync_history_msg_failure_status);
                mSycnProgressArea.setVisibility(View.GONE);
                break;
            case 2: // running
                mSyncBtn.setText(R.string.sync_history_msg_stop_sync_btn);
                mSyncBtn.setEnabled(true);
                mCountSizeTv.setVisibility(View.VISIBLE);
                mCountSizeTv.setText(getString(R.string.sync_history_msg_count_size,
                        sHistoryMsgTotalCount,
                        computeMsgSize(sHistoryMsgTotalCount),
                        sHistoryMsgRemainCount, computeMsgSize(sHistoryMsgRemainCount)));
                mStatusTv.setVisibility(View.GONE);
                mSycnProgressArea.setVisibility(View.VISIBLE);
                // Percent done is (total - remain) / total, e.g. total 200, remain 50 gives 75. A
                // total of 0 or an unknown (-1) remain count makes the label show "0".
                mPercentageTv
                        .setText(String.valueOf(sHistoryMsgTotalCount > 0 && sHistoryMsgRemainCount >= 0
                                ? Math.round((sHistoryMsgTotalCount - sHistoryMsgRemainCount)
                                * 1.0 / sHistoryMsgTotalCount * 100.0) : 0));
                break;

            case 0: // success
                // The button is disabled because there is nothing left to start.
                mCountSizeTv.setVisibility(View.VISIBLE);
                mCountSizeTv.setText(R.string.sync_history_status_completed);
                mSyncBtn.setText(R.string.sync_history_msg_sync_btn);
                mSyncBtn.setEnabled(false);
                mStatusTv.setVisibility(View.VISIBLE);
                mStatusTv.setImageResource(R.drawable.sync_history_msg_success_status);
                mSycnProgressArea.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Counts pending messages off the main thread behind a progress dialog. The result replaces
     * both static counts.
     */
    private void initHistoryMsgTotalCount() {
        AsyncTaskUtils.exe(1, new AsyncTask<String, Void, Integer>() {

            MLProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = MLProgressDialog.show(SyncHistoryMessageActivity.this, null,
                        getString(R.string.sync_history_msg_checking));
                progressDialog.setCancelable(true);
                // Back dismisses the dialog and returns false, so normal key handling continues.
                // Closing the dialog does not stop the task, and its result is still applied.
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                            dialog.dismiss();
                        }
                        return false;
                    }
                });
            }

            @Override
            protected Integer doInBackground(String... params) {
                int count = 0;
                Cursor cursor = null;
                try {
                    // Only the row count is used, so a single column is projected. A null cursor
                    // leaves the count at 0. The finally block closes the cursor even if getCount
                    // throws.
                    cursor = SyncHistoryMessageActivity.this.getContentResolver().query(SmsContentProvider.SMS_CONTENT_URI, new String[] { "server_seq" },
                            "server_seq IS NULL  AND source_type=0 AND sender_id<>multi_sender_id AND type IN (1,2,3,4,6,10,12,17,18,19,36,33,34,35,45,46)",
                            null, null);
                    if (cursor != null) {
                        count = cursor.getCount();
                    }
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
                return count;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Dismissing is skipped while the activity is finishing.
                if(!isFinishing()){
                  progressDialog.dismiss();
                }
                // A result that arrives while the screen is in the background is dropped, and the
                // old counts stay. Remaining is set equal to the total because this count is taken
                // before any upload. A result of 0 switches the status to success, so the screen
                // shows completed.
                if(sForground) {
                    sHistoryMsgTotalCount = result;
                    sHistoryMsgRemainCount = sHistoryMsgTotalCount;
                    if (sHistoryMsgRemainCount == 0) {
                        SyncHistoryMessageActivity.this.mCurrentStatus = 0;
                    }
                    updateViewStatus();
                }
            }

        }, new String[0]);
    }

    /**
     * Traces: 0 gives 0KB and 2 gives 1KB. 10 gives ceil(3.33), which is 4KB, and 2999 gives
     * 1000KB. 9000 gives ceil(9000/3072), which is 3MB. 3,000,000 gives ceil(3,000,000/3,145,728),
     * which is 1GB. A count of -1 falls into the second branch and gives 1KB.
     */
    private static String computeMsgSize(int remainPicCount) {
        // Rough estimate of about three messages per KB
        String remindKb;
        if (remainPicCount == 0) {
            remindKb = "0KB";
        } else if (remainPicCount <= 3) {
            remindKb = "1KB";
        } else if (remainPicCount < 3000) {
            remindKb = (int) Math.ceil(remainPicCount / 3.0) + "KB";
        } else if (remainPicCount < 3000000) {
            remindKb = (int) Math.ceil(remainPicCount / 3072.0) + "MB";
        } else {
            remindKb = (int) Math.ceil(remainPicCount / (3072.0 * 1024.0)) + "GB";
        }
        return remindKb;
    }
}
