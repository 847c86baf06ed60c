package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.GroupInfo;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;

/**
 * Notification settings for one group, named by the "big_group_id" extra and read from the cached
 * group entry.
 */
public class MucNotifySettingActivity extends Activity {

    private View groupOptionsView;
    private View messageOptionsView;
    private View messageBackgroundView;

    private CheckBox notifyBox;
    private CheckBox messageBox;
    private CheckBox mentionBox;
    private CheckBox repostBox;

    GroupInfo group;
    private String groupJid;
    private String currentJid;
    BuddyEntry groupBuddy;
    private com.xiaomi.channel.logic.MucSettingManager settingManager;
    private View.OnClickListener backClickListener = new NotifyClickListener(this);
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new NotifyCheckedListener(this);

    /**
     * Finishes when the id is empty, or when the cached entry or its extra info is missing. The
     * group is parsed once here, and refreshViews reads only this parsed object.
     */
    private void loadGroupInfo() {
        groupJid = getIntent().getStringExtra("big_group_id");
        if (TextUtils.isEmpty(groupJid)) {
            finish();
        } else {
            currentJid = XiaoMiJID.getInstance().getAccountId();
            groupJid = JIDUtils.formatGroupJid(groupJid);
            groupBuddy = BuddyCache.getBuddyEntryFromAccount(groupJid);
            if (groupBuddy != null && !TextUtils.isEmpty(groupBuddy.getExtra())) {
                group = new GroupInfo(groupBuddy.getExtra());
                settingManager = com.xiaomi.channel.logic.MucSettingManager.getInstance(this);
            } else {
                finish();
            }
        }
    }

    /**
     * Modes above 100 take on the thousands part of the current mode. For example, current 3020
     * and requested 205 give 3205. Modes of 100 or less are sent unchanged.
     */
    final void setNotifyMode(int mode) {
        if (mode > 100) {
            // keep the thousands part of the current mode
            int pre = group.getNotifyMode() / 1000;
            if (mode != 100) {
                mode = pre * 1000 + mode;
            }
        }
        // The callback receives the final mode, including the added thousands part.
        SwitchMsgResultCallBack cb = new SwitchMsgResultCallBack(this, mode);
        AsyncTaskUtils.execute(2, new MucNotifySettingActivity$SwitchMsgTask(this, mode, groupBuddy, cb), new Void[0]);
    }

    private void bindViews() {
        findViewById(R.id.mucexam_actionbar_back).setOnClickListener(backClickListener);

        messageBox = (CheckBox) findViewById(R.id.message_switch);
        messageBox.setOnCheckedChangeListener(checkedChangeListener);
        mentionBox = (CheckBox) findViewById(R.id.mention_me_switch);
        mentionBox.setOnCheckedChangeListener(checkedChangeListener);
        repostBox = (CheckBox) findViewById(R.id.listen_public_switch);
        repostBox.setOnCheckedChangeListener(checkedChangeListener);

        messageOptionsView = findViewById(R.id.message_options);
        groupOptionsView = findViewById(R.id.group_options);

        notifyBox = (CheckBox) findViewById(R.id.notification_switch);
        notifyBox.setOnCheckedChangeListener(checkedChangeListener);
        messageBackgroundView = findViewById(R.id.muc_notification);
    }

    /**
     * Each sub-option is shown only while its parent switch is on. When notifications are off, the
     * message, mention and repost boxes keep their old state. Mention and repost are updated only
     * when message notify is on.
     */
    final void refreshViews() {
        if (group.isNotifyEnabled()) {
            notifyBox.setChecked(true);
            groupOptionsView.setVisibility(View.VISIBLE);
            if (group.isMessageNotifyEnabled()) {
                // message switch on
                messageBox.setChecked(true);
                messageOptionsView.setVisibility(View.VISIBLE);
                messageBackgroundView.setBackgroundDrawable(getResources().getDrawable(2130839007));
                if (group.isMentionNotifyEnabled()) {
                    mentionBox.setChecked(true);
                } else {
                    mentionBox.setChecked(false);
                }
                if (group.isPublicNotifyEnabled()) {
                    repostBox.setChecked(true);
                } else {
                    repostBox.setChecked(false);
                }
            } else {
                messageBox.setChecked(false);
                messageOptionsView.setVisibility(View.GONE);
                messageBackgroundView.setBackgroundDrawable(getResources().getDrawable(2130839006));
            }
        } else {
            notifyBox.setChecked(false);
            groupOptionsView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903225);
        loadGroupInfo();
        // Views must be bound before onStart, which calls refreshViews on them.
        bindViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the switches reflect the group state held at that moment.
        refreshViews();
    }

    /** The action bar's back button: leaves the screen. */
    private static class NotifyClickListener implements View.OnClickListener {
        private final MucNotifySettingActivity activity;

        NotifyClickListener(MucNotifySettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

}
