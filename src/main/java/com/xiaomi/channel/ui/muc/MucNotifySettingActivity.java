/*
 * Shows and changes one group's notification settings through four switches. onCreate resolves the
 * group from the big_group_id extra and binds the switches, and onStart draws them from the parsed
 * GroupInfo. A switch change is turned into a numeric notify mode that setNotifyMode sends through
 * SwitchMsgTask; the task's callback stores the mode in MucInfo, the database and GroupInfo, then
 * redraws. The nested listener and callback reach group and groupBuddy through the activity, so
 * these fields are shared state.
 */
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
import com.base.app.GlobalData;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MucNotifySettingActivity extends Activity {

    private View groupOptionsView;
    private View messageOptionsView;
    private View messageBackgroundView;

    private CheckBox notifyBox;
    private CheckBox messageBox;
    private CheckBox mentionBox;
    private CheckBox repostBox;

    /**
     * Parsed from the group entry's extra data; the checked listener ignores changes while it is
     * null, and the callback updates it after each successful switch.
     */
    GroupInfo group;
    private String groupJid;
    private String currentJid;
    BuddyEntry groupBuddy;
    private com.xiaomi.channel.logic.MucSettingManager settingManager;
    private View.OnClickListener backClickListener = new NotifyClickListener(this);
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new NotifyCheckedListener(this);

    /**
     * Finishes on a missing id, an unknown group or a group without extra data, leaving group
     * null; onCreate still binds the views afterwards.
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
     * Modes above 100 get the thousands part of the current mode added before sending, and the
     * callback keeps the same final mode to store on success. Example: a current mode of 2003 and
     * a requested 105 send 2105, while a requested 5 is sent as is.
     */
    final void setNotifyMode(int mode) {
        if (mode > 100) {
            // keep the thousands part of the current mode
            int pre = group.getNotifyMode() / 1000;
            if (mode != 100) {
                mode = pre * 1000 + mode;
            }
        }
        SwitchMsgResultCallBack cb = new SwitchMsgResultCallBack(this, mode);
        AsyncTaskUtils.execute(2, new MucNotifySettingActivity$SwitchMsgTask(this, mode, groupBuddy, cb), new Void[0]);
    }

    /**
     * Needs setContentView first; the listeners set here are in place before onStart's first
     * refreshViews.
     */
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
     * Draws the switches from group: with notifications off the group options are hidden and the
     * inner boxes keep their last state; with messages off the message options are hidden and the
     * row takes the other background. Runs in onStart and after every switch result.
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
        bindViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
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

    /**
     * Turns a switch change into a notify mode. A change that matches the group's current state
     * does nothing, so refreshViews setting the boxes sends no request.
     */
    private static class NotifyCheckedListener implements CompoundButton.OnCheckedChangeListener {
        private final MucNotifySettingActivity activity;

        NotifyCheckedListener(MucNotifySettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            GroupInfo group = activity.group;
            if (group == null) {
                return;
            }
            // low drops the thousands part of the mode; the mention and public switches set or
            // clear their bit in it. Example: mode 2005 gives low 5, and setNotifyMode adds the
            // thousands part back if the new value is above 100.
            int low = group.getNotifyMode() % 1000;
            switch (buttonView.getId()) {
                case R.id.notification_switch:
                    if (isChecked != group.isNotifyEnabled()) {
                        // Notifications on restore the default accept mode; off stops accepting
                        // messages for the group.
                        activity.setNotifyMode(isChecked ? MucInfo.ACCEPT_NOTIFY_DEFAULT : MucInfo.UNACCEPT_MSG);
                    }
                    break;
                case R.id.message_switch:
                    if (isChecked != group.isMessageNotifyEnabled()) {
                        // Messages off still accepts them but without notification.
                        activity.setNotifyMode(isChecked ? MucInfo.ACCEPT_NOTIFY_DEFAULT : MucInfo.ACCEPT_NOT_NOTIFY);
                    }
                    break;
                case R.id.mention_me_switch:
                    if (isChecked != group.isMentionNotifyEnabled()) {
                        activity.setNotifyMode(isChecked ? (low | GroupInfo.NOTIFY_MENTION_ME)
                                : (low & ~GroupInfo.NOTIFY_MENTION_ME));
                    }
                    break;
                case R.id.listen_public_switch:
                    if (isChecked != group.isPublicNotifyEnabled()) {
                        activity.setNotifyMode(isChecked ? (low | GroupInfo.NOTIFY_PUBLIC)
                                : (low & ~GroupInfo.NOTIFY_PUBLIC));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On success the new mode is stored in the group's MucInfo, its bind value and the database,
     * as ComposeTabMucCardView does; on failure a toast is shown. The switches are redrawn either
     * way, so a failed change puts its box back.
     */
    private static class SwitchMsgResultCallBack extends MucNotifySettingActivity$SwitchMsgCallBack {
        private final MucNotifySettingActivity activity;

        SwitchMsgResultCallBack(MucNotifySettingActivity activity, int mode) {
            super(mode);
            this.activity = activity;
        }

        @Override
        public void onPostExecute(Object result) {
            // A result that arrives while the screen is finishing is dropped without storing the
            // mode or redrawing.
            if (activity.isFinishing()) {
                return;
            }
            if (Boolean.TRUE.equals(result)) {
                BuddyEntry groupBuddy = activity.groupBuddy;
                MucInfo mucInfo = groupBuddy.getMucInfo();
                // A sync is needed when the group was not accepting messages and the new mode
                // accepts them; it must be read before setAcceptMsg replaces the old state.
                boolean needSendSync = !mucInfo.isAcceptMsg() && mode != MucInfo.UNACCEPT_MSG;
                mucInfo.setAcceptMsg(mode);
                // The bind value is rebuilt from MucInfo so the saved entry carries the new mode.
                groupBuddy.setBindValue(mucInfo.toJson());
                MucUtils.updateToDB(GlobalData.app(), groupBuddy);
                // GroupInfo was parsed separately at load, so it is updated too; refreshViews and
                // the listener read it, not MucInfo.
                activity.group.setNotifyMode(mode);
                if (needSendSync) {
                    List<BuddyEntry> buddyList = new ArrayList<BuddyEntry>();
                    buddyList.add(groupBuddy);
                    // The sync request covers only this group and is sent asynchronously.
                    MucMessageProcessor.getInstance(GlobalData.app()).sendSyncIQAsync(buddyList);
                }
            } else {
                ToastUtils.showToast(activity, R.string.group_member_operation_failed);
            }
            activity.refreshViews();
        }
    }
}
