/*
 * Shows the app upgrade prompt as a dialog-style activity and drives the download or install of
 * the new package through the XMChannelVersionChecker singleton. The intent extras read by initial
 * pick one of three layouts: an install prompt for a package that is already downloaded, an
 * optional upgrade with cancel and start buttons, or a mandatory upgrade with a single button that
 * the back key cannot dismiss. In mandatory mode a broadcast receiver turns download progress,
 * failure and completion actions into refreshUpgradeBtn calls, which keep mDownloadStatus and the
 * button labels in step. onResume checks the local package again, and finish clears the
 * pending-upgrade preferences on the button paths that close the dialog.
 */
package com.xiaomi.channel.ui;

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

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.MLLinkMovementMethod;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.upgrade.datas.XMChannelVersionChecker;

public class UpgradeDialogActivity extends com.xiaomi.channel.common.ui.BaseActivity implements View.OnClickListener {
    
    public final static String EXTRA_IS_MANDATORY_UPGRADE = "extra_is_mandatory_upgrade"; // 是否强制升级
    public final static String EXTRA_IS_SHOW_INSTALL = "extra_is_show_install"; // 是否展示"升级,安装"对话框
    public final static String EXTRA_UPGRADE_CONTENT = "extra_upgrade_content"; // 升级内容
    
    // 下载状态(当前更新对话框处于哪个下载模式)
    private static final int DOWNLOAD_STATUS_NOT_START = 0; // 未开始状态
    private static final int DOWNLOAD_STATUS_PROGRESS = 1; // 下载中状态
    private static final int DOWNLOAD_STATUS_COMPLETED = 2; // 下载完毕状态
    private static final int DOWNLOAD_STATUS_FAILED = 3; // 下载失败状态
    /**
     * Holds one of the four DOWNLOAD_STATUS values. initial resets it to not started, and
     * refreshUpgradeBtn rewrites it, but only outside install mode.
     */
    private int mDownloadStatus;    // 当前下载状态
    
    /**
     * Static, so it lasts across activity instances for the life of the process. The receiver
     * ignores every broadcast until the user has pressed upgrade in mandatory mode, and the shown
     * code never sets it back to false.
     */
    private static boolean sHasBeenClicked = false; // 当前是否点击过更新
    
    
    private boolean mIsMandatoryUpgrade; // 是否强制升级
    private boolean mIsShowInstall; // 是否展示"升级,安装"对话框
    private String mUpgradeContent; // 升级内容
    private TextView mTitle;
    private TextView mContent;
    private TextView mCancelBtn;
    private TextView mUpgradeBtn;
    private TextView mUpgradeProgressBtn;

    private MLTextView dataConnNotiTv; // 是否为wifi网络状态下的提醒

    private boolean mReceiverRegistered = false; // 广播接收器是否已注册

    /**
     * Only registered in mandatory mode. It maps each of the three download actions onto a status
     * for refreshUpgradeBtn and ignores any other action.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(sHasBeenClicked) {
                if(intent.getAction().equals("action_download_progress")) {
                    // A missing percentage extra falls back to DOWNLOAD_STATUS_PROGRESS, which is
                    // 1, so the button reads "1%" once the user has clicked.
                    refreshUpgradeBtn(DOWNLOAD_STATUS_PROGRESS,
                            intent.getIntExtra("extra_download_progress_percentage", DOWNLOAD_STATUS_PROGRESS));
                } else if(intent.getAction().equals("action_download_failed")) {
                    refreshUpgradeBtn(DOWNLOAD_STATUS_FAILED, 0);
                } else if(intent.getAction().equals("action_download_completed")) {
                    refreshUpgradeBtn(DOWNLOAD_STATUS_COMPLETED, 0);
                }
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reads the new extras and rebuilds its views, so a second launch can
        // switch the dialog to a different mode.
        initial(intent);
        setView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.upgrade_dialog_activity);

        mTitle = (TextView)findViewById(R.id.title);
        mContent = (TextView)findViewById(R.id.content);
        mCancelBtn = (TextView)findViewById(R.id.cancel_btn);
        mUpgradeBtn = (TextView)findViewById(R.id.upgrade_btn);
        dataConnNotiTv = (MLTextView)findViewById(R.id.not_wifi_noti_tv);
        mUpgradeProgressBtn = (TextView) findViewById(R.id.upgrade_progress_btn);

        initial(getIntent());
        setView();
    }
    
    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // In mandatory mode the file on disk takes priority. If the package is present the status
        // becomes completed and the install button appears. If it was completed but the file is
        // gone, the status drops back to not started. Optional mode keeps whatever status it
        // already had.
        if(mIsMandatoryUpgrade) {
            // 判断当前本地 apk 包是否存在, 若不存在则将已完成的下载状态重置为未开始模式.
            if(XMChannelVersionChecker.getInstance().isLoacalPackageAvailable()) {
                mDownloadStatus = DOWNLOAD_STATUS_COMPLETED;
            } else if (mDownloadStatus == DOWNLOAD_STATUS_COMPLETED) {
                mDownloadStatus = DOWNLOAD_STATUS_NOT_START;
            }
        }
        // Passing progress 0 means a download in progress keeps its current label, because
        // refreshUpgradeBtn only writes a percentage when progress is above 0.
        refreshUpgradeBtn(mDownloadStatus, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens only in mandatory mode, possibly for an earlier intent. Unregistering
        // a receiver that was never registered would throw.
        if(mReceiverRegistered) {
            unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
    }
    
    @Override
    public void onBackPressed() {
        // A mandatory upgrade swallows the back key, so the only way out is the upgrade flow
        // itself.
        if(!mIsMandatoryUpgrade) {
            super.onBackPressed();
        }
    }

    private void initial(Intent intent) {
        mIsMandatoryUpgrade = intent.getBooleanExtra(EXTRA_IS_MANDATORY_UPGRADE, false);
        mIsShowInstall = intent.getBooleanExtra(EXTRA_IS_SHOW_INSTALL, false);
        mUpgradeContent = intent.getStringExtra(EXTRA_UPGRADE_CONTENT);
        
        // Each new intent starts from not started; onResume then moves a mandatory dialog to
        // completed if the package already exists.
        mDownloadStatus = DOWNLOAD_STATUS_NOT_START;
        MLNotificationUtils.dismissNotification(3);
        
        // The registered flag lets onDestroy unregister without tracking the mode, which can
        // change when a new intent arrives.
        if(mIsMandatoryUpgrade) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_download_progress");
            intentFilter.addAction("action_download_failed");
            intentFilter.addAction("action_download_completed");
            registerReceiver(mReceiver, intentFilter);
            mReceiverRegistered = true;
        }
    }

    private void setView() {
        // Install mode shows fixed strings with centred text and ignores the upgrade content
        // extra.
        if(mIsShowInstall) {
            mTitle.setText(R.string.upgrade_dialog_title_download_completed);
            mCancelBtn.setText(R.string.cancel);
            mUpgradeBtn.setText(R.string.app_anzhuang);
            mContent.setText(R.string.upgrade_dialog_content_download_completed);
            mContent.setGravity(Gravity.CENTER);

            mCancelBtn.setBackgroundResource(R.drawable.bottom_button_left_v6);
            mUpgradeBtn.setBackgroundResource(R.drawable.bottom_button_right_v6);
        } else {
            mTitle.setText(R.string.upgrade_dialog_title_upgrade);      
            mContent.setGravity(Gravity.LEFT);

            // In mandatory mode the upgrade button text is not set here. refreshUpgradeBtn sets it
            // from onResume, because the not-started state writes the start label.
            if (mIsMandatoryUpgrade){
                mCancelBtn.setVisibility(View.GONE);
                mUpgradeBtn.setBackgroundResource(R.drawable.bottom_button_single_v6);
            } else {
                mCancelBtn.setVisibility(View.VISIBLE);
                mCancelBtn.setText(R.string.upgrade_dialog_btn_cancel_upgrade);
                mUpgradeBtn.setText(R.string.upgrade_dialog_btn_start_upgrade);

                mCancelBtn.setBackgroundResource(R.drawable.bottom_button_left_v6);
                mUpgradeBtn.setBackgroundResource(R.drawable.bottom_button_right_v6);
            }

            // The release notes are parsed as HTML, and the link movement method below makes their
            // links tappable. Null or empty content gives a blank body.
            if(!TextUtils.isEmpty(mUpgradeContent)) {
                mContent.setText(Html.fromHtml(mUpgradeContent));
            } else {
                mContent.setText("");
            }
            mContent.setMovementMethod(MLLinkMovementMethod.getInstance());
        }

        mUpgradeBtn.setTextColor(getResources().getColor(R.color.login_text_color));

        mCancelBtn.setOnClickListener(this);
        mUpgradeBtn.setOnClickListener(this);

        // The mobile-data warning reflects the network only when setView runs. It is not updated
        // when the connection changes while the dialog is open.
        if (!Network.isWIFIConnected(mContext)) { // 非wifi网络状态
            dataConnNotiTv.setVisibility(View.VISIBLE);
        } else {
            dataConnNotiTv.setVisibility(View.GONE);
        }
    }
    
    /**
     * Does nothing in install mode, and then leaves mDownloadStatus unchanged. Outside mandatory
     * mode only the not-started state changes the views. In mandatory mode, failure shows a
     * failure label, completion reveals the separate install button without changing the main
     * button's label, and progress hides that button. For example, progress 42 is formatted as
     * "42%" into the progress string and the text is dimmed.
     */
    private void refreshUpgradeBtn(int downloadStauts, int progress) {
        if(!mIsShowInstall) {
            mDownloadStatus = downloadStauts;
            
            if(mDownloadStatus == DOWNLOAD_STATUS_NOT_START) {
                mUpgradeProgressBtn.setVisibility(View.GONE);
                mUpgradeBtn.setText(R.string.upgrade_dialog_btn_start_upgrade);
                mUpgradeBtn.setTextColor(getResources().getColor(R.color.login_text_color));
            } else if(mIsMandatoryUpgrade) {
                if(mDownloadStatus == DOWNLOAD_STATUS_FAILED) {
                    mUpgradeProgressBtn.setVisibility(View.GONE);
                    mUpgradeBtn.setText(R.string.upgrade_dialog_btn_failure);
                    mUpgradeBtn.setTextColor(getResources().getColor(R.color.login_text_color));
                } else if(mDownloadStatus == DOWNLOAD_STATUS_COMPLETED) {
                    mUpgradeProgressBtn.setVisibility(View.VISIBLE);
                    // The install button gets its listener only once the package is complete,
                    // which is the only state that shows it.
                    mUpgradeProgressBtn.setOnClickListener(this);
                    mUpgradeProgressBtn.setText(R.string.upgrade_dialog_btn_install);
                } else if(mDownloadStatus == DOWNLOAD_STATUS_PROGRESS) {
                    mUpgradeProgressBtn.setVisibility(View.GONE);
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
            MyLog.warn("click cancel btn: mIsShowInstall="+mIsShowInstall+", mIsMandatoryUpgrade="+mIsMandatoryUpgrade);
            // Cancelling in install mode only clears the checker's upgrading flag. In upgrade mode
            // it reports the update as cancelled. Both paths close the dialog.
            if(mIsShowInstall) {
                XMChannelVersionChecker.getInstance().setUpgrading(false);
            } else {
                XMChannelVersionChecker.getInstance().onUpdateCanceled();
            }
            finish();
            break;

        case R.id.upgrade_btn:
            MyLog.warn("click upgrade btn: mIsShowInstall="+mIsShowInstall+", mIsMandatoryUpgrade="+mIsMandatoryUpgrade);
            if (mIsShowInstall) {
                MiliaoStatistic.recordAction(20150092); // 单点统计 - 版本更新--安装版本
                XMChannelVersionChecker.getInstance().installLocalPackage();
                finish();
            } else {
                // The checks run in order: network, a full SD card, then an unavailable or busy
                // card. Each failure shows a toast and leaves the dialog open, so the user can
                // retry.
                if (!Network.hasNetwork(mContext)) {
                    Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
                } else {
                    if (SDCardUtils.isSDCardFull()) {
                        Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.SDcard_tip_is_full), Toast.LENGTH_SHORT).show();
                    } else if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
                        Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.SDcard_tip_when_upgrade), Toast.LENGTH_SHORT).show();
                    } else {
                        // A mandatory dialog stays open. Setting sHasBeenClicked lets later
                        // broadcasts update the button. A package already on disk goes straight to
                        // completed, and otherwise a download starts unless one is already
                        // running.
                        if(mIsMandatoryUpgrade) {
                            MiliaoStatistic.recordAction(20150093); // 单点统计 - 版本更新--立即升级(此处为强制更新)
                            sHasBeenClicked = true;
                            
                            if(XMChannelVersionChecker.getInstance().isLoacalPackageAvailable()) {
                                refreshUpgradeBtn(DOWNLOAD_STATUS_COMPLETED, 0);
                            } else {
                                // 当前非下载中状态
                                if(!XMChannelVersionChecker.getInstance().isDownloading()) {
                                    XMChannelVersionChecker.getInstance().startDownload(this);
                                }
                            }

                            // Clears the background silent-download flag, so the checker treats
                            // the running download as one the user asked for.
                            XMChannelVersionChecker.getInstance().setIsSlientDownloadingBackground(false); // 已退出后台静默下载
                        } else {
                            // An optional upgrade hands off to upgradeMiTalk and closes at once;
                            // any download carries on in the checker.
                            upgradeMiTalk();
                            finish();
                        }
                    }
                }
            }
            break;
            
        case R.id.upgrade_progress_btn:
            MiliaoStatistic.recordAction(20150094);
            // Installs without calling finish, so a mandatory dialog stays in place behind the
            // installer.
            XMChannelVersionChecker.getInstance().installLocalPackage();
            break;

        default:
            break;
        }
    }
    
    /**
     * Shows the install dialog if the package is already on disk, otherwise starts a download
     * unless one is running. The silent-download flag is only cleared in the download branch.
     */
    private void upgradeMiTalk() {
        MiliaoStatistic.recordAction(20150091); // 单点统计 - 版本更新--立即升级(此处为选择更新)

        if(XMChannelVersionChecker.getInstance().isLoacalPackageAvailable()) {
            XMChannelVersionChecker.getInstance().showInstallDialog(this);
        } else {
            // 当前非下载中状态
            if(!XMChannelVersionChecker.getInstance().isDownloading()) {
                XMChannelVersionChecker.getInstance().startDownload(this);
            }
            
            XMChannelVersionChecker.getInstance().setIsSlientDownloadingBackground(false); // 已退出后台静默下载
        }
    }

    @Override
    public void finish() {
        // Both keys are removed before super.finish, so the cancel, install and optional-start
        // paths all clear the pending upgrade and the pending dialog state.
        PreferenceUtils.removePreference(this, "key_pending_upgrade_file");
        PreferenceUtils.removePreference(this, "pref_key_pending_show_upgrade_dialog");
        
        super.finish();
    }
    
    private void slientDownload() {
        // wifi网络状态下 且当前非下载中状态 且当升级包不存在 且非sd卡已满/未就绪/忙碌时 才进行升级包下载
        if(Network.isWIFIConnected(this) && !XMChannelVersionChecker.getInstance().isDownloading()
                && !XMChannelVersionChecker.getInstance().isLoacalPackageAvailable()
                && !SDCardUtils.isSDCardFull() && !SDCardUtils.isSDCardUnavailable() && !SDCardUtils.isSDCardBusy()) {
            XMChannelVersionChecker.getInstance().setIsSlientDownloadingBackground(true); // 进入后台静默下载
            XMChannelVersionChecker.getInstance().startDownload(this);
        }
    }
}
