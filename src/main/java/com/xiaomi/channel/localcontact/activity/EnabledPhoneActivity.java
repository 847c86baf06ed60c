/*
 * Asks the user to turn on phone-number contact matching and, once they confirm, uploads the local
 * contacts. onCreate loads the current user's buddy record off the main thread. Only when that
 * record arrives does it wire the enable button and pick the first-use or normal layout, so
 * onClick cannot run before mUserBuddy is set. A tap runs readConatct, which checks the network
 * and phone binding; MIUI package builds first show a confirmation dialog. An unbound user is sent
 * to AddBindAccessActivity, and onActivityResult retries the upload. mIsReading and the disabled
 * button keep one attempt in flight, and every path that ends without closing the screen resets
 * both.
 */
package com.xiaomi.channel.localcontact.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.localcontact.utils.ContactInfoUploader;
import com.xiaomi.channel.mucinfo.activity.AddBindAccessActivity;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.setting.utils.UserSettings;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.utils.TextSizeUtils;

public class EnabledPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result extra, set to true only when a first-time user taps skip, so the caller can tell
     * skipping apart from enabling.
     */
    public static final String EXTRA_IS_SKIP_UPLOAD_CONTACT = "extra_is_skip_upload";
    /**
     * Boolean intent extra, read after the buddy record loads; true switches to the first-use
     * layout and makes the back button do nothing.
     */
    public static final String EXTRA_IS_FRIST_USE = "extra_is_first_use";
    /**
     * Obtained once from GlobalData when the class loads, so startActivityForResult and
     * onActivityResult compare against the same code.
     */
    public static final int REQUEST_CODE = GlobalData.getRequestCode();
    private SimpleTitleBar mTitleBar;
    private UserBuddy mUserBuddy = null;
    private TextView mEnableContactsBtn;
    private boolean mIsFirstUseMiliao = false;
    private MLProgressDialog mDialog ;
    private boolean mIsReading = false;//防止多次同时上传通讯录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.enabled_phone_layout);
        BottomButtonV6 enableButton = (BottomButtonV6)findViewById(R.id.enable_contacts);
        TextView enableTips = (TextView) findViewById(R.id.enable_contacts_tips);
        // Font size levels 0 and 1 get fixed pixel sizes converted from 19 and 22 dip; any other
        // level keeps the sizes from the layout.
        if(TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1){
            enableTips.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(19.0f));
            enableButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(22.0f));
        }
        mTitleBar = (SimpleTitleBar) this.findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.matching_phone);
        // The buddy lookup runs on an IO task; until it finishes, the enable button has no click
        // listener.
        AsyncTaskUtils.exeIOTask(new AsyncTask<Void, Void, UserBuddy>() {

            @Override
            protected UserBuddy doInBackground(Void... params
            ) {
                return UserBuddyBiz.getMeBuddy();
            }

            @Override
            protected void onPostExecute(UserBuddy result) {
                super.onPostExecute(result);
                // Nothing is touched if the screen was closed while the lookup was running.
                if (isFinishing()) {
                    return;
                }
                // Without a buddy record the button is never wired, so the screen stays inert.
                if (result == null) {
                    return;
                }
                if (result != null) {
                    mUserBuddy = result;
                    mEnableContactsBtn = (TextView) findViewById(R.id.enable_contacts);
                    mEnableContactsBtn.setOnClickListener(EnabledPhoneActivity.this);
                    mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);

                    Intent data = getIntent();
                    mIsFirstUseMiliao = data.getBooleanExtra(EXTRA_IS_FRIST_USE, false);
                    // First use: the title bar is hidden, a skip link that returns RESULT_OK with
                    // the skip extra is shown, and window_container gets first-use texts.
                    if (mIsFirstUseMiliao) {
                        mTitleBar.setVisibility(View.GONE);
                        TextView skipTv = (TextView) findViewById(R.id.skip_tv);
                        skipTv.setVisibility(View.VISIBLE);
                        skipTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra(EXTRA_IS_SKIP_UPLOAD_CONTACT, true);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });

                        View contentView = findViewById(R.id.window_container);
                        contentView.setVisibility(View.VISIBLE);

                        View shadowView = findViewById(R.id.avatar);
                        shadowView.setVisibility(View.GONE);

                        TextView tipsText = (TextView) findViewById(R.id.enable_contacts_tips);
                        tipsText.setText(R.string.enabled_phone_tv_tips);

                        TextView contactsBtn = (TextView) findViewById(R.id.enable_contacts);
                        contactsBtn.setText(R.string.enabled_phone_btn_tips);
                    } else {
                        // Normal use keeps the title bar, so the content is anchored below it.
                        View contentView = findViewById(R.id.window_container1);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)contentView.getLayoutParams();
                        params.addRule(RelativeLayout.BELOW,R.id.title_bar);
                        contentView.setLayoutParams(params);
                    }
                } else {
                    finish();
                }
            }

        }, new Void[]{});
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.enable_contacts) {
            // Ignores taps while an attempt is running; the flag and the disabled button are reset
            // on every failure or cancel path.
            if (!mIsReading) {
                mIsReading = true;
                mEnableContactsBtn.setEnabled(false);
                if (mIsFirstUseMiliao) {
                    MiliaoStatistic.recordAction(20150154);
                }

                // MIUI package builds ask for confirmation first; cancelling clears the flag and
                // re-enables the button without reading contacts.
                if (ReleaseChannelUtils.isMIUIPkg()) {
                    new MyAlertDialog.Builder(this)
                            .setTitle(R.string.send_sms_title)
                            .setMessage(R.string.send_sms_msg)
                            .setCancelable(false)
                            .setPositiveButton(R.string.location_notify_ok, new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                    readConatct();
                                }
                            })
                            .setNegativeButton(R.string.location_notify_cancel, new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mIsReading = false;
                                    mEnableContactsBtn.setEnabled(true);
                                }
                            }).show();
                } else {
                    readConatct();
                }
            }
        }
    }

    private void readConatct() {
        MiliaoStatistic.recordAction(4102);
        // Without a network the attempt ends at once with a toast, and the button is usable again.
        if (!Network.hasNetwork(this)) {
            Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
            mIsReading = false;
            mEnableContactsBtn.setEnabled(true);
            return;
        }

        // An unbound user is sent to the binding screen with type 100. The flag is cleared now so
        // the button works on return, and the upload continues from onActivityResult.
        if (!isBindPhone()) {
            Intent intent = new Intent(this, AddBindAccessActivity.class);
            intent.putExtra("type_add_access", 100);
            this.startActivityForResult(intent, REQUEST_CODE);
            mIsReading = false;
            mEnableContactsBtn.setEnabled(true);
            return;
        }
        upload();
    }

    private void showProgressDialog() {
        mDialog = MLProgressDialog.show(mContext, null,
                getString(R.string.check_nearby_group_progress));
    }

    private void hideProgressDialog() {
        // Dismisses only a dialog that is still showing on a screen that is not finishing, so a
        // late callback does not touch a closing window.
        if (mDialog != null && mDialog.isShowing() && !this.isFinishing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // On first use, back is swallowed, so only skip or a successful upload closes the screen.
        if (!mIsFirstUseMiliao) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The resultCode is ignored; the upload runs only if isBindPhone now reports a bound
        // phone, otherwise the screen just waits for another tap.
        if (requestCode == REQUEST_CODE) {
            if (isBindPhone()) {
                upload();
            }
        }
    }

    protected boolean isBindPhone() {
        // Reports false while the buddy record has not loaded.
        return mUserBuddy == null ? false : mUserBuddy.isPhoneBinded();
    }

    private void upload() {
        showProgressDialog();
        // The screen closes only after the settings sync succeeds; a failure leaves it open for a
        // retry.
        UserSettings.syncUserSettingsUpload("" + mUserBuddy.getUuid(), "matchbyphone", 1, new UserSettings.UpdateListener() {
            @Override
            public void onUpdateDone(boolean succeeded) {
                hideProgressDialog();
                // A failed settings sync shows the network toast and re-enables the button for
                // another try.
                if (!succeeded) {
                    Toast.makeText(EnabledPhoneActivity.this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                    mIsReading = false;
                    mEnableContactsBtn.setEnabled(true);
                    return;
                }
                // On success it sets pref_match_all_contacts to true and clears the same key with
                // the account uuid appended. It then starts the contact upload on a network task,
                // without waiting for it, and finishes with RESULT_OK.
                MLPreferenceUtils.setSettingBoolean(EnabledPhoneActivity.this, "pref_match_all_contacts", true);
                String uuid = MLAccount.getInstance().getUUID();
                PreferenceUtils.setSettingBoolean(EnabledPhoneActivity.this.mContext, "pref_match_all_contacts" + uuid, false);
                AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        ContactInfoUploader.uploadContacts(EnabledPhoneActivity.this);
                        return null;
                    }

                }, new Void[]{});
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
