/*
 * Shows an upgrade prompt in one of three modes chosen by intent extras: install a downloaded
 * package, optional upgrade, or mandatory upgrade. initial() reads the extras and setView() lays
 * out the dialog, in that order, both on creation and on each new intent. In mandatory mode a
 * broadcast receiver feeds download progress, failure and completion into refreshUpgradeBtn(), and
 * onResume() resyncs the button with whether a local package now exists. Button clicks hand the
 * real work (download, install, cancel) to the XMChannelVersionChecker singleton, and every
 * finish() clears two pending-upgrade preference keys.
 */
package com.xiaomi.channel.upgrade.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.MLLinkMovementMethod;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.upgrade.datas.XMChannelVersionChecker;

public class UpgradeDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read by initial(); a missing boolean extra counts as false, and missing
     * content leaves the dialog body empty.
     */
    public static final String EXTRA_IS_SHOW_INSTALL = "extra_is_show_install";
    public static final String EXTRA_IS_MANDATORY_UPGRADE = "extra_is_mandatory_upgrade";
    public static final String EXTRA_UPGRADE_CONTENT = "extra_upgrade_content";

    private TextView mTitle;
    private TextView mContent;
    private TextView mCancelBtn, mUpgradeBtn;
    private MLTextView dataConnNotiTv;
    private boolean mIsShowInstall;
    private boolean mIsMandatoryUpgrade;
    private String mUpgradeContent;
    /**
     * Holds one of the four DOWNLOAD_STATUS_* values below; it is reset to NOT_START by initial()
     * and rewritten by onResume() and refreshUpgradeBtn().
     */
    private int mDownloadStatus;
    private static final int DOWNLOAD_STATUS_NOT_START = 0;
    private static final int DOWNLOAD_STATUS_PROGRESS = 1;
    private static final int DOWNLOAD_STATUS_COMPLETED = 2;
    private static final int DOWNLOAD_STATUS_FAILED = 3;
    /**
     * Extra button that refreshUpgradeBtn() shows only in mandatory mode once the download has
     * completed; clicking it installs the package without closing the dialog.
     */
    private TextView mUpgradeProgressBtn;
    
    /**
     * Static, so it survives across instances in the same process; until it is set by a mandatory
     * upgrade click, the receiver ignores all download broadcasts.
     */
    private static boolean sHasBeenClicked;
    /**
     * Lets onDestroy() unregister only when initial() actually registered the receiver.
     */
    private boolean mReceiverRegistered = false;

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity re-reads its extras, which also resets the download status to
        // NOT_START, and then redraws the views for the new mode.
        initial(intent);
        setView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_dialog_activity);
        // The views must be looked up before initial() and setView() run, because setView() writes
        // to all of them.
        mTitle = (TextView)findViewById(R.id.title);
        mContent = (TextView)findViewById(R.id.content);
        mCancelBtn = (TextView)findViewById(R.id.cancel_btn);
        mUpgradeBtn = (TextView)findViewById(R.id.upgrade_btn);
        dataConnNotiTv = (MLTextView)findViewById(R.id.not_wifi_noti_tv);
        mUpgradeProgressBtn = (TextView)findViewById(R.id.upgrade_progress_btn);
        initial(getIntent());
        setView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the mandatory case resyncs with disk: if the package exists the state becomes
        // COMPLETED and the install button appears; if it was COMPLETED but the package is gone,
        // the state drops back to NOT_START.
        if (mIsMandatoryUpgrade) {
            if (XMChannelVersionChecker.getInstance().isLoacalPackageAvailable()) {
                mDownloadStatus = DOWNLOAD_STATUS_COMPLETED;
            } else if (mDownloadStatus == DOWNLOAD_STATUS_COMPLETED) {
                mDownloadStatus = DOWNLOAD_STATUS_NOT_START;
            }
        }
        // Progress 0 is passed, so a PROGRESS state redraws nothing here and keeps the last shown
        // percentage.
        refreshUpgradeBtn(mDownloadStatus, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiverRegistered) {
            unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
    }

    @Override
    public void onBackPressed() {
        // In mandatory mode Back does nothing, so the dialog can only be left by finishing it from
        // code.
        if (!mIsMandatoryUpgrade) {
            super.onBackPressed();
        }
    }

    private void initial(Intent intent) {
        mIsMandatoryUpgrade = intent.getBooleanExtra(EXTRA_IS_MANDATORY_UPGRADE, false);
        mIsShowInstall = intent.getBooleanExtra(EXTRA_IS_SHOW_INSTALL, false);
        mUpgradeContent = intent.getStringExtra(EXTRA_UPGRADE_CONTENT);
        mDownloadStatus = DOWNLOAD_STATUS_NOT_START;
        // Dismisses the notification with id 3 each time the dialog is initialised.
        MLNotificationUtils.dismissNotification(3);
        // Only mandatory upgrades listen for download broadcasts, because only they stay open and
        // show progress on the button.
        if (mIsMandatoryUpgrade) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_download_progress");
            filter.addAction("action_download_failed");
            filter.addAction("action_download_completed");
            registerReceiver(mReceiver, filter);
            mReceiverRegistered = true;
        }
    }

    private void setView() {

        // Install mode: the download has already finished, so the dialog offers cancel or install
        // and ignores the upgrade content extra.
        if (mIsShowInstall) {
            mTitle.setText(R.string.upgrade_dialog_title_download_completed);
            mCancelBtn.setText(R.string.cancel);
            mUpgradeBtn.setText(R.string.app_anzhuang);
            mContent.setText(R.string.upgrade_dialog_content_download_completed);

            mCancelBtn.setBackgroundResource(R.drawable.bottom_button_left_v6);
            mUpgradeBtn.setBackgroundResource(R.drawable.bottom_button_right_v6);
        } else {
            mTitle.setText(R.string.upgrade_dialog_title_upgrade);
            mContent.setGravity(Gravity.LEFT);
            if (mIsMandatoryUpgrade) {
                // Mandatory mode hides cancel and gives the upgrade button the single-button
                // background, so it is the only way forward.
                mContent.setGravity(Gravity.CENTER);
                mCancelBtn.setVisibility(View.GONE);
                mUpgradeBtn.setBackgroundResource(R.drawable.bottom_button_single_v6);

                if (mUpgradeContent != null && !mUpgradeContent.isEmpty()) {
                    mContent.setText(Html.fromHtml(mUpgradeContent));
                }
            } else {
                mCancelBtn.setVisibility(View.VISIBLE);
                mCancelBtn.setText(R.string.upgrade_dialog_btn_cancel_upgrade);
                mUpgradeBtn.setText(R.string.upgrade_dialog_btn_start_upgrade);

                mCancelBtn.setBackgroundResource(R.drawable.bottom_button_left_v6);
                mUpgradeBtn.setBackgroundResource(R.drawable.bottom_button_right_v6);
            }
            // TextUtils.isEmpty() treats null and "" alike, clearing any earlier text so a reused
            // activity does not keep old content.
            if (!TextUtils.isEmpty(mUpgradeContent)) {
                mContent.setText(Html.fromHtml(mUpgradeContent));
            } else {
                mContent.setText("");
            }
            mContent.setMovementMethod(MLLinkMovementMethod.getInstance());
        }
        mUpgradeBtn.setTextColor(getResources().getColor(R.color.login_text_color));
        mCancelBtn.setOnClickListener(this);
        mUpgradeBtn.setOnClickListener(this);

        // Shows the notice view whenever the device is not on Wi-Fi, including when there is no
        // network at all; this is checked only when the view is set up.
        if (!Network.isWIFIConnected(mContext)) {
            dataConnNotiTv.setVisibility(View.VISIBLE);
        } else {
            dataConnNotiTv.setVisibility(View.GONE);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered only in the mandatory case, in initial(). onDestroy unregisters it whenever
            // it was registered, and the two must stay paired.
            if (sHasBeenClicked) {
                if (intent.getAction().equals("action_download_progress")) {
                    // If the progress extra is absent the value defaults to 1, which is positive
                    // and so still updates the button text.
                    refreshUpgradeBtn(DOWNLOAD_STATUS_PROGRESS, intent.getIntExtra(
                            "extra_download_progress_percentage", 1));
                } else if (intent.getAction().equals("action_download_failed")) {
                    refreshUpgradeBtn(DOWNLOAD_STATUS_FAILED, 0);
                } else if (intent.getAction().equals("action_download_completed")) {
                    refreshUpgradeBtn(DOWNLOAD_STATUS_COMPLETED, 0);
                }
            }
        }
    };

    /**
     * Updates the stored status and button look; it does nothing in install mode. Outside
     * mandatory mode only NOT_START changes the view. For example, PROGRESS with progress 42 after
     * a click shows the progress string filled with "42%", while PROGRESS with 0 leaves the text
     * unchanged.
     */
    private void refreshUpgradeBtn(int downloadStauts, int progress) {
        if (!mIsShowInstall) {
            mDownloadStatus = downloadStauts;
            if (mDownloadStatus == DOWNLOAD_STATUS_NOT_START) {
                mUpgradeProgressBtn.setVisibility(View.GONE);
                mUpgradeBtn.setText(R.string.upgrade_dialog_btn_start_upgrade);
                mUpgradeBtn.setTextColor(getResources().getColor(R.color.login_text_color));
            } else if (mIsMandatoryUpgrade) {
                if (mDownloadStatus == DOWNLOAD_STATUS_FAILED) {
                    mUpgradeProgressBtn.setVisibility(View.GONE);
                    mUpgradeBtn.setText(R.string.upgrade_dialog_btn_failure);
                    mUpgradeBtn.setTextColor(getResources().getColor(R.color.login_text_color));
                } else if (mDownloadStatus == DOWNLOAD_STATUS_COMPLETED) {
                    mUpgradeProgressBtn.setVisibility(View.VISIBLE);
                    // The listener is set here rather than in setView(), because the progress
                    // button is only usable once the package exists.
                    mUpgradeProgressBtn.setOnClickListener(this);
                    mUpgradeProgressBtn.setText(R.string.upgrade_dialog_btn_install);
                } else if (mDownloadStatus == DOWNLOAD_STATUS_PROGRESS) {
                    mUpgradeProgressBtn.setVisibility(View.GONE);
                    
                    // Both checks are needed: progress 0 comes from onResume(), and the flag keeps
                    // percentages hidden before the user has asked for the upgrade.
                    if (sHasBeenClicked && progress > 0) {
                        mUpgradeBtn.setText(getString(R.string.upgrade_dialog_btn_upgrading_progress, progress + "%"));
                        mUpgradeBtn.setTextColor(getResources().getColor(R.color.color_black_tran_80));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                MyLog.w("click cancel btn: mIsShowInstall=" + mIsShowInstall + ", mIsMandatoryUpgrade=" + mIsMandatoryUpgrade);
                // Cancelling the install prompt only clears the checker's upgrading flag;
                // cancelling an upgrade offer reports the cancellation to the checker instead.
                if (mIsShowInstall) {
                    XMChannelVersionChecker.getInstance().setUpgrading(false);
                } else {
                    XMChannelVersionChecker.getInstance().onUpdateCanceled();
                }

                finish();
                break;
            case R.id.upgrade_btn:
                MyLog.w("click upgrade btn: mIsShowInstall=" + mIsShowInstall + ", mIsMandatoryUpgrade=" + mIsMandatoryUpgrade);
                if (mIsShowInstall) {
                    MiliaoStatistic.recordAction(20150092);
                    XMChannelVersionChecker.getInstance().installLocalPackage();
                    finish();
                } else {
                    // The checks run in this order: network, then storage full, then storage
                    // unavailable or busy. The first that fails shows a toast and the dialog stays
                    // open with nothing started.
                    if (!Network.hasNetwork(mContext)) {
                        Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.network_unavailable), Toast.LENGTH_SHORT)
                                .show();
                    } else if (SDCardUtils.isSDCardFull()) {
                        Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.SDcard_tip_is_full), Toast.LENGTH_SHORT)
                                .show();
                    } else if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
                        Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.SDcard_tip_when_upgrade),
                                Toast.LENGTH_SHORT).show();
                    } else if (mIsMandatoryUpgrade) {
                        MiliaoStatistic.recordAction(20150093);
                        // Set before refreshUpgradeBtn() so the percentage condition there and the
                        // receiver's gate both pass from now on.
                        sHasBeenClicked = true;
                        // A package already on disk skips downloading and shows the install
                        // button. If a download is already running, nothing is refreshed here and
                        // the receiver's broadcasts update the button.
                        if (XMChannelVersionChecker.getInstance().isLoacalPackageAvailable()) {
                            refreshUpgradeBtn(DOWNLOAD_STATUS_COMPLETED, 0);
                        } else if (!XMChannelVersionChecker.getInstance().isDownloading()) {
                            XMChannelVersionChecker.getInstance().startDownload(this);
                            // Shows progress 1 at once, so the button reads "1%" before the first
                            // progress broadcast arrives.
                            refreshUpgradeBtn(DOWNLOAD_STATUS_PROGRESS, 1);
                        }
                        XMChannelVersionChecker.getInstance().setIsSlientDownloadingBackground(false);
                    } else {
                        // An optional upgrade hands off to upgradeMiTalk() and closes at once, so
                        // no progress is shown in this dialog.
                        upgradeMiTalk();
                        finish();
                    }
                }
                break;
            case R.id.upgrade_progress_btn:
                MiliaoStatistic.recordAction(20150094);
                // Installs from the progress button without calling finish(), so a mandatory
                // dialog stays up behind the installer.
                XMChannelVersionChecker.getInstance().installLocalPackage();
                break;
            default:
                break;
        }
    }
    
    /**
     * Shows the checker's install dialog when the package is already downloaded; otherwise it
     * starts a download only if none is running and marks it as not a silent background download.
     */
    private void upgradeMiTalk() {
        MiliaoStatistic.recordAction(20150091);
        if (XMChannelVersionChecker.getInstance().isLoacalPackageAvailable()) {
            XMChannelVersionChecker.getInstance().showInstallDialog(this);
        } else {
            if (!XMChannelVersionChecker.getInstance().isDownloading()) {
                XMChannelVersionChecker.getInstance().startDownload(this);
            }
            XMChannelVersionChecker.getInstance().setIsSlientDownloadingBackground(false);
        }
    }

    @Override
    public void finish() {
        // Runs on every way out of the dialog, including Back and both buttons, so both
        // pending-upgrade keys are cleared whichever path closes it.
        PreferenceUtils.removePreference(this, "key_pending_upgrade_file");
        PreferenceUtils.removePreference(this, "pref_key_pending_show_upgrade_dialog");
        
        super.finish();
    }
    
    private void slientDownload() {
        if (Network.isWIFIConnected(this)
                && !XMChannelVersionChecker.getInstance().isDownloading()
                && !XMChannelVersionChecker.getInstance().isLoacalPackageAvailable()
                && !SDCardUtils.isSDCardFull()
                && !SDCardUtils.isSDCardUnavailable() && !SDCardUtils.isSDCardBusy()) {
            XMChannelVersionChecker.getInstance().setIsSlientDownloadingBackground(true);
            XMChannelVersionChecker.getInstance().startDownload(this);
        }
    }
}
