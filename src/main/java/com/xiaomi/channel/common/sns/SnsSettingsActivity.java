/*
 * Settings screen for one bound network, named by the "SNS_TYPE" extra, of the buddy detail in
 * "BED": two check boxes edit the network's flags and two buttons bind again or unbind. Flags are
 * read from the first external-id setting of that type; each box change sends both flags through a
 * SetFlagsTask, and a saved change returns as the SNS_SET_FLAGS broadcast, which
 * FlagsChangeReceiver writes into the detail before showing the boxes again. showingFlags stops
 * the box updates made while showing from sending the flags again. The receiver lives from
 * onCreate to onDestroy, and an unbind finishes the screen through SnsCallback.
 */
package com.xiaomi.channel.common.sns;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.sns.Sns;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.ResourceIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;

public class SnsSettingsActivity extends Activity {

    public static final int defaultFlags = CommonApplication.getDefaultFlags();
    protected BuddyEntryDetail buddyDetail;
    protected String snsType = "";
    protected String snsTypeName = "";
    protected BroadcastReceiver flagsReceiver = new FlagsChangeReceiver(
            this);
    /**
     * One listener serves both the flag and the unbind tasks, and answers on the UI thread.
     */
    protected Sns.SnsListener callback = new SnsCallback(this);

    protected TitleBarCommon titleBar = null;
    protected TextView hintText = null;
    protected CheckBox checkBoxFlag4 = null;
    protected CheckBox checkBoxFlag1 = null;
    protected Button bindButton;
    protected Button unbindButton;
    /**
     * True only while showFlags sets the boxes, so saveFlags can ignore the change events this
     * fires.
     */
    private boolean showingFlags = false;

    /**
     * Only the two Weibo types keep the extra settings group; any other type hides it and gives
     * the remaining group the single background.
     */
    private void updateLayoutForType() {
        View parent = findViewById(ResIds.settings_group);
        View rootView = findViewById(ResIds.extra_settings_group);
        if ("SINA_WEIBO".equalsIgnoreCase(snsType)
                || "SINA_WEIBO_MIBA".equalsIgnoreCase(snsType)) {
            // do nothing
        } else {
            parent.setBackgroundResource(ResourceIds.bg_single);
            rootView.setVisibility(View.GONE);
        }
    }

    final void loadSettings() {
        // Needs the detail to hold at least one setting for snsType; only the first is used.
        BuddyEntry.ExternalIdSetting settings = buddyDetail.basicEntry.getExternalIdSettings().get(snsType).get(0);
        showFlags(settings);
    }

    private void bindListeners() {
        this.bindButton.setOnClickListener(new BindClickListener(this));
        this.unbindButton.setOnClickListener(new UnbindClickListener(this));

        this.checkBoxFlag4.setOnCheckedChangeListener(new Flag4CheckedListener(this));
        this.checkBoxFlag1.setOnCheckedChangeListener(new Flag1CheckedListener(this));
    }

    /**
     * The boxes are inverted against the flags: a flag is set when its box is unchecked, so with
     * both boxes checked the result is 0.
     */
    protected int collectFlags() {
        BuddyEntry.ExternalIdSetting setting = new BuddyEntry.ExternalIdSetting();
        setting.flags = 0;

        if (!this.checkBoxFlag4.isChecked()) {
            setting.setFlag(4);
        }
        if (!this.checkBoxFlag1.isChecked()) {
            setting.setFlag(1);
        }
        return setting.flags;
    }

    protected void showFlags(BuddyEntry.ExternalIdSetting setting) {
        showingFlags = true;
        try {
            // setChecked fires the change listeners only when the state actually changes; the
            // finally clears the guard even if one throws.
            this.checkBoxFlag4.setChecked(!setting.testFlag(4));
            this.checkBoxFlag1.setChecked(!setting.testFlag(1));
        } finally {
            showingFlags = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutIds.sns_settings);

        this.buddyDetail = ((BuddyEntryDetail)getIntent()
                .getParcelableExtra("BED"));
        this.snsType = getIntent().getStringExtra("SNS_TYPE");
        // A missing extra becomes "" so the comparisons below need no null check.
        this.snsType = ((this.snsType == null) ? "" : this.snsType);

        snsTypeName = getString(SnsConfig.nameResIds
                .get(this.snsType));
        this.bindButton = ((Button)findViewById(ResIds.bind_button));
        this.unbindButton = ((Button)findViewById(ResIds.unbind_button));
        this.titleBar = ((TitleBarCommon)findViewById(ResIds.title_bar));
        this.hintText = ((TextView)findViewById(ResIds.hint_text));
        this.checkBoxFlag4 = ((CheckBox)findViewById(ResIds.flag4_check_box));
        this.checkBoxFlag1 = ((CheckBox)findViewById(ResIds.flag1_check_box));

        this.titleBar.setBuddyName(String.format(getString(StringIds.sns_settings_title),
                snsTypeName));
        this.hintText.setText(getString(StringIds.sns_settings_hint));

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiaomi.channel.common.SNS_SET_FLAGS");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.flagsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.flagsReceiver, filter);
        }

        // loadSettings runs before bindListeners, so the boxes take their first values with no
        // listener attached and nothing is saved.
        this.updateLayoutForType();
        loadSettings();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(this.flagsReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /** The uuid of the signed-in account and the id (before "@") of its account of this network. */
    final String getUuid() {
        return XiaoMiJID.getInstance(this).getUUID();
    }

    /**
     * Drops everything from the first "@": "123@host" gives "123", and a value without "@" is
     * returned whole.
     */
    final String getExternalId() {
        BuddyEntry.ExternalIdSetting setting = buddyDetail.basicEntry.getExternalIdSettings().get(snsType).get(0);
        return setting.contact_value.split("@")[0];
    }

    /**
     * Sends the flags of the two boxes to the server (as the built twin, sns/SnsSettingsActivity);
     * a success comes back as the SNS_SET_FLAGS broadcast, a failure through the callback.
     */
    final void saveFlags() {
        // Skips changes made by showFlags, which only mirror what is already saved.
        if (showingFlags) {
            return;
        }
        // Sends both boxes' current states, not only the box that changed.
        Sns.getInstance().new SetFlagsTask(this, getUuid(), snsType, getExternalId(), collectFlags(),
                callback).execute();
    }

    /**
     * The SNS_SET_FLAGS broadcast of a saved change: the new flags replace the network's saved
     * setting and the boxes show them again.
     */
    static class FlagsChangeReceiver extends BroadcastReceiver {
        private final SnsSettingsActivity activity;

        FlagsChangeReceiver(SnsSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared ignoring case, as it was registered.
            if (!"com.xiaomi.channel.common.SNS_SET_FLAGS".equalsIgnoreCase(intent.getAction())) {
                return;
            }
            String type = intent.getStringExtra("SNS_TYPE");
            // A missing flags extra counts as 0.
            int flags = intent.getIntExtra("SNS_FLAGS", 0);
            BuddyEntry.ExternalIdSettings settings = activity.buddyDetail.basicEntry.getExternalIdSettings();
            // Only a type already held is updated: the first setting takes the new flags, is
            // deleted by its contact value and added back, and the settings' string form is stored
            // as the bind value.
            if (settings.containsExternalId(type)) {
                BuddyEntry.ExternalIdSetting setting = settings.get(type).get(0);
                setting.flags = flags;
                settings.deleteExternalId(type, setting.contact_value);
                settings.addExternalId(setting);
                activity.buddyDetail.basicEntry.setBindValue(settings.toString());
                // Shows the new flags under the showingFlags guard, so no second save is sent.
                activity.loadSettings();
            }
        }
    }

    /**
     * An unbound network closes the screen with RESULT_OK; a flag change the server refused puts
     * the boxes back to the saved flags.
     */
    static class SnsCallback extends Sns.SnsListener {
        private final SnsSettingsActivity activity;

        SnsCallback(SnsSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSnsUnbinded(String type) {
            super.onSnsUnbinded(type);
            // Finishing has to happen on the UI thread; it is skipped when the screen is already
            // closing.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }
            });
        }

        @Override
        protected void onSetFlagsFailed(String type) {
            super.onSetFlagsFailed(type);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Puts the boxes back to the flags in the detail, under the guard, so the
                    // revert itself is not saved.
                    activity.loadSettings();
                }
            });
        }
    }

    /** Signs in to the network again to bind it, as the bind settings screen does. */
    static class BindClickListener implements View.OnClickListener {
        private final SnsSettingsActivity activity;

        BindClickListener(SnsSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ChannelApplication.getSnsAuth().doAuth(activity, activity.snsType);
        }
    }

    /** Unbinds the network after a confirmation. */
    static class UnbindClickListener implements View.OnClickListener {
        private final SnsSettingsActivity activity;

        UnbindClickListener(SnsSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(activity);
            // The confirmation names the network by its display name.
            builder.setMessage(activity.getString(R.string.confirm_before_unbind_sns, activity.snsTypeName));
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs only on confirmation; a successful unbind comes back through
                    // SnsCallback.onSnsUnbinded.
                    Sns.getInstance().new UnbindSnsTask(activity, activity.getUuid(), activity.snsType,
                            activity.callback).execute();
                }
            });
            // A null listener only closes the dialog.
            builder.setNegativeButton(R.string.name_card_cancel_btn_msg, null);
            builder.show();
        }
    }

    /** The box of flag 4 (my information visible to others) saves the flags when it changes. */
    static class Flag4CheckedListener implements CompoundButton.OnCheckedChangeListener {
        private final SnsSettingsActivity activity;

        Flag4CheckedListener(SnsSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Either box's change sends both flags through saveFlags.
            activity.saveFlags();
        }
    }

    /** The box of flag 1 (automatic friend recommendation) saves the flags when it changes. */
    static class Flag1CheckedListener implements CompoundButton.OnCheckedChangeListener {
        private final SnsSettingsActivity activity;

        Flag1CheckedListener(SnsSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Like the flag 4 box, a change here saves both flags together.
            activity.saveFlags();
        }
    }
}
