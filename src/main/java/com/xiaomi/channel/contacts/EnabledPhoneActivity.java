/*
 * Asks the user to turn on matching by phone number, then saves that setting to the server and
 * queues a background contact upload. A tap on the button goes, through a confirmation dialog on
 * MIUI package builds, to readConatct. readConatct checks the network and whether a phone is
 * bound; when none is bound it opens AddBindAccessActivity, and onActivityResult retries the
 * upload once binding succeeds. mIsReading and the button's enabled state together block repeated
 * taps and are reset on each failure path. On success the activity stores preferences, queues
 * ContactInfoUploader and finishes with RESULT_OK.
 */
package com.xiaomi.channel.contacts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.mucinfo.activity.AddBindAccessActivity;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.localcontact.utils.ContactInfoUploader;
import com.xiaomi.channel.setting.utils.UserSettings;

public class EnabledPhoneActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Taken from CommonApplication.getRequestCode; it is used both to start the bind screen and to
     * recognise its result in onActivityResult.
     */
    public final static int REQUEST_CODE = CommonApplication.getRequestCode();

    public final static String EXTRA_IS_FRIST_USE = "extra_is_first_use";
    /**
     * Set to true in the result Intent when the user skips in first-use mode, so the caller can
     * tell a skip from a real enable, since both return RESULT_OK.
     */
    public final static String EXTRA_IS_SKIP_UPLOAD_CONTACT = "extra_is_skip_upload";

    /**
     * Filled by isBindPhone; upload reads accountName from it, so upload must only run after
     * isBindPhone has returned true, which guarantees it is non-null.
     */
    private BuddyEntryDetail mBuddyEntryDetail;
    private boolean mIsFirstUseMiliao = false;
    /**
     * True while an enable request is in progress; onClick ignores the button while it is set.
     */
    private boolean mIsReading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enabled_phone_layout);
        mEnableContactsBtn = (TextView) findViewById(R.id.enable_contacts);
        mEnableContactsBtn.setOnClickListener(this);
        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);

        mIsFirstUseMiliao = getIntent().getBooleanExtra(EXTRA_IS_FRIST_USE,
                false);

        // First-use mode hides the title bar, shows a skip link and swaps the texts; otherwise the
        // content container is laid out below the title bar.
        if (mIsFirstUseMiliao) {
            mTitleBar.setVisibility(View.GONE);
            TextView mSkipTv = (TextView) findViewById(R.id.skip_tv);
            mSkipTv.setVisibility(View.VISIBLE);
            mSkipTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_IS_SKIP_UPLOAD_CONTACT, true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
            findViewById(R.id.window_container).setVisibility(View.VISIBLE);
            findViewById(R.id.avatar).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tips))
                    .setText(R.string.enabled_phone_tv_tips);
            ((TextView) findViewById(R.id.enable_contacts))
                    .setText(R.string.enabled_phone_btn_tips);
        } else {
            View v = findViewById(R.id.window_container1);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v
                    .getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.title_bar);
            v.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The guard makes a second tap a no-op until a failure path or the cancel button clears
        // mIsReading again.
        if (id == R.id.enable_contacts && !mIsReading) {
            mIsReading = true;
            mEnableContactsBtn.setEnabled(false);
            if (mIsFirstUseMiliao) {
                MiliaoStatistic.recordAction(20150154);
            }
            // On MIUI package builds the user must confirm in a dialog that cannot be dismissed by
            // tapping outside; cancelling only resets the guard.
            if (ReleaseChannelUtils.isMIUIPkg()) {
                new MLAlertDialog.Builder(this)
                        .setTitle(R.string.send_sms_title)
                        .setMessage(R.string.send_sms_msg)
                        .setCancelable(false)
                        .setPositiveButton(R.string.location_notify_ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0,
                                            int arg1) {
                                        readConatct();
                                    }
                                })
                        .setNegativeButton(R.string.location_notify_cancel,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0,
                                            int arg1) {
                                        mIsReading = false;
                                        mEnableContactsBtn.setEnabled(true);
                                    }
                                }).show();
            } else {
                readConatct();
            }
        }
    }

    private void readConatct() {
        MiliaoStatistic
                .recordAction(4102);
        // Without a network the guard is reset and nothing is sent.
        if (!Network.hasNetwork(this)) {
            Toast.makeText(this, R.string.network_unavailable,
                    Toast.LENGTH_SHORT).show();
            mIsReading = false;
            mEnableContactsBtn.setEnabled(true);
            return;
        }
        // isBindPhone also refreshes mBuddyEntryDetail, which upload depends on.
        if (!isBindPhone()) {
            Intent mIntent = new Intent(this, AddBindAccessActivity.class);
            mIntent.putExtra("type_add_access", 100);
            startActivityForResult(mIntent, REQUEST_CODE);
            // The guard is reset here because the flow resumes in onActivityResult, which calls
            // upload directly and does not check mIsReading.
            mIsReading = false;
            mEnableContactsBtn.setEnabled(true);
            return;
        }
        upload();
    }

    private MLProgressDialog mDialog;
    private Handler handler;
    private TextView mEnableContactsBtn;
    private SimpleTitleBar mTitleBar;

    private void showProgressDialog() {
        mDialog = MLProgressDialog.show(mContext, null,
                getString(R.string.check_nearby_group_progress));
    }

    private void hideProgressDialog() {
        // Dismisses only when the dialog is showing and the activity is not finishing.
        if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // In first-use mode Back does nothing, so the user has to enable or skip.
        if (!mIsFirstUseMiliao)
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored; the binding state is read again instead, and if the phone is
        // still unbound nothing further happens.
        if (requestCode == REQUEST_CODE) {
            if (isBindPhone()) {
                upload();
            }
        }
    }

    protected boolean isBindPhone() {
        mBuddyEntryDetail = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
        // A missing self entry counts as not bound.
        return mBuddyEntryDetail != null ? mBuddyEntryDetail.basicEntry
                .isPhoneBinded() : false;
    }

    private void upload() {
        showProgressDialog();
        // Sends the setting "matchbyphone" = 1 for the local part of the account name; the
        // listener runs when the sync finishes.
        UserSettings.syncUserSettingsUpload(
                JIDUtils.getSmtpLocalPart(mBuddyEntryDetail.basicEntry.accountName),
                "matchbyphone", 1,
                new UserSettings.UpdateListener() {
                    @Override
                    public void onUpdateDone(boolean succeeded) {
                        hideProgressDialog();
                        // A failed sync shows the same network toast as a missing connection and
                        // re-enables the button.
                        if (!succeeded) {
                            Toast.makeText(EnabledPhoneActivity.this, R.string.network_unavailable,
                                    Toast.LENGTH_SHORT).show();
                            mIsReading = false;
                            mEnableContactsBtn.setEnabled(true);
                            return;
                        }
                        // Sets the shared "pref_match_contacts" flag to true, then the per-user
                        // key "pref_match_contacts" + UUID to false.
                        MLPreferenceUtils
                                .setSettingBoolean(
                                        EnabledPhoneActivity.this,
                                        "pref_match_contacts",
                                        true);
                        String userId = XiaoMiJID.getInstance().getUUID();
                        PreferenceUtils
                                .setSettingBoolean(
                                        mContext,
                                        "pref_match_contacts"
                                                + userId, false);
                        // The contact upload runs as a serialized task through
                        // ChannelApplication.execute with argument 2; the activity finishes
                        // without waiting for it.
                        ChannelApplication
                                .execute(
                                        new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
                                            @Override
                                            public void process() {
                                                ContactInfoUploader
                                                        .uploadContacts(EnabledPhoneActivity.this);
                                            }
                                        },
                                        2);
                        MyLog.v("====== 1 ");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }
}
