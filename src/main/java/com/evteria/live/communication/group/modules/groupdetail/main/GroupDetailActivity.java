package com.evteria.live.communication.group.modules.groupdetail.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.activity.RxActivity;
import com.base.dialog.DialogHelper;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.StatusBarHelper;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.communication.R;
import com.evteria.live.communication.addfriends.qrcode.RqCodeDialog;
import com.evteria.live.communication.background.BackgroundSelectActivity;
import com.evteria.live.communication.chatthread.common.async.ChatThreadSettingPresenter;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.base.GroupActivityCallback;
import com.evteria.live.communication.group.data.GroupManageServerDataStore;
import com.evteria.live.communication.group.data.GroupServerDataStore;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.communication.group.event.GroupEvents;
import com.evteria.live.communication.group.modules.groupdetail.members.GroupMembersView;
import com.evteria.live.communication.group.modules.groupdetail.profile.GroupProfileView;
import com.evteria.live.communication.group.modules.groupdetail.settings.GroupSettingView;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.profile.FriendsContactItem;
import com.xiaomi.channel.proto.MiliaoGroup.SendJoinGroupInvitationResp;
import com.xiaomi.channel.newreport.NewReportActivity;
import com.xiaomi.channel.service.ExportChatRecordService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The group chat's detail page: the group's profile, its members and the chat settings
 * (no-disturb, pin, export, clear, background, leave). Opened from the group chat with the group
 * id; the data comes from CurrentGroupInfoManager.
 */
public class GroupDetailActivity extends BaseActivity implements GroupActivityCallback, FragmentResultListener {

    private static final String TAG = "GroupDetailActivity";
    private static final String EXTRA_GROUP_ID = "extra_group_id";
    /** Target type of a group chat thread. */
    private static final int TARGET_TYPE_GROUP = 2;
    /** Privileges in a group: 2 member, 3 admin, 4 owner. */
    private static final int PRIVILEGE_OWNER = 4;
    /** Join source of friends a member invites (GroupServerDataStore.sendJoinGroupInvitation). */
    private static final int INVITE_BY_MEMBER = 1;
    /** Exit way of a member removed by the owner or an admin. */
    private static final int EXIT_WAY_REMOVED = 2;

    long groupId;
    GroupInfoModel groupInfo;

    GroupDetailTitleBar titleBar;
    View titleBarLine;
    /** True while the title bar is drawn over the group's cover image. */
    boolean hasCoverImage;
    /** True while the page is scrolled and the title bar is opaque. */
    boolean statusBarLocked;
    /** Set when the owner chose to hand the group over and then leave it. */
    boolean quitAfterTransfer;

    /** The group's QR code card, built once the QR data is loaded; shown by shareGroup. */
    RqCodeDialog waitingDialog;

    TransferPresenter mainPresenter;
    QuitPresenter settingPresenter;

    private GroupProfileView profileView;
    private GroupMembersView membersView;
    private GroupSettingView settingView;
    private boolean pendingNoDisturb;

    public static void openActivity(Context context, long groupId) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getLongExtra(EXTRA_GROUP_ID, 0L);
        if (groupId <= 0) {
            MyLog.warnWithTag(TAG, "no group id, finish");
            finish();
            return;
        }
        setContentView(R.layout.activity_group_detail);
        if (statusBarUtil == null) {
            statusBarUtil = new StatusBarHelper(this, true);
        }
        mainPresenter = new TransferPresenter(this);
        settingPresenter = new QuitPresenter(this);

        titleBar = (GroupDetailTitleBar) findViewById(R.id.title_bar);
        titleBarLine = findViewById(R.id.title_bar_line);
        titleBar.backBtn.setOnClickListener(v -> onBackPressed());
        titleBar.rightBtn.setOnClickListener(v -> showMoreActions());
        titleBar.leftTextBtn.setVisibility(View.GONE);
        titleBarLine.setVisibility(View.GONE);

        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(new GroupScrollListener(this));

        profileView = (GroupProfileView) findViewById(R.id.group_profile_info);
        membersView = (GroupMembersView) findViewById(R.id.members_view);
        settingView = (GroupSettingView) findViewById(R.id.rl_group_settings_detail);
        profileView.setActivityCallBack(this);
        membersView.setActivityCallBack(this);
        settingView.setActivityCallBack(this);
        membersView.setMemberMoreListener(new MemberListClickListener(this));

        CurrentGroupInfoManager.getInstance().setGroupId(groupId);
        CurrentGroupInfoManager.getInstance().requestGroupDetail(new GroupLoadedCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (settingView != null) {
            settingView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (profileView != null) {
            profileView.release();
        }
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    /**
     * Shows the loaded group.
     */
    void bindGroupInfo(GroupInfoModel group) {
        groupInfo = group;
        titleBar.leftTextBtn.setText(group.getGroupName());
        profileView.setUpData(group);
        membersView.setUpData(group);
        settingView.setUpData(group);
    }

    /**
     * The owner handed the group over; when that was asked for before leaving, the leave follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupEvents.GroupTransferEvent event) {
        if (event != null && event.groupId == groupId && quitAfterTransfer) {
            quitAfterTransfer = false;
            settingPresenter.quitGroup(groupId, UserAccountManager.getInstance().getUserId());
        }
    }

    void bindMemberList(List<GroupMemberModel> members) {
        profileView.setUpData(members);
        membersView.setUpData(members);
        settingView.setUpData(members);
    }

    private void showMoreActions() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setItems(new String[]{getString(R.string.share), getString(R.string.report)},
                new ActionChoiceListener(this));
        builder.create().show();
    }

    /** Shows the group's QR code card once it is loaded. */
    void shareGroup() {
        if (waitingDialog != null) {
            waitingDialog.show();
        }
    }

    void openReportPage() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.report));
        bundle.putLong("target_id", groupId);
        ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(groupId, TARGET_TYPE_GROUP);
        bundle.putString("roof", "{\"sourceId\":\"" + ((item != null) ? item.getLastMsgSeq() : 0L) + "\"}");
        bundle.putBoolean("hint", false);
        NewReportActivity.openActivity(this, bundle);
    }

    /** The result of a no-disturb change: on success the group model takes the new value. */
    void applyDnd(boolean isSuccess) {
        if (isSuccess && groupInfo != null) {
            groupInfo.setNoDisturb(pendingNoDisturb ? 1 : 0);
        }
    }

    /**
     * Leaves the group locally: drops the group's chat thread, marks the user as out of the group
     * and closes the page (GroupExitCallback).
     */
    void quitGroup() {
        Observable.fromCallable(new GroupJoinRequestCallable(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoopAction1Subscriber(this), new QuitGroupErrorHandler(this));
        CurrentGroupInfoManager.getInstance().requestGroupDetail(new GroupExitCallback(this));
    }

    // GroupActivityCallback

    @Override
    public RxActivity getActivity() {
        return this;
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void setEditable(boolean isOwner, boolean isSave) {
    }

    @Override
    public long getGroupId() {
        return groupId;
    }

    @Override
    public void refreshMembers() {
        CurrentGroupInfoManager.getInstance().invalidateMemberCache();
        CurrentGroupInfoManager.getInstance().getAllGroupMembers(new GroupMemberListCallback(new GroupLoadedCallback(this)));
    }

    @Override
    public void showManager() {
        GroupMemberManagerActivity.start(this, groupId);
    }

    @Override
    public void onLeaveGroup() {
        new MyAlertDialog.Builder(this)
                .setMessageRes(R.string.group_member_exit_self)
                .setPositiveButtonRes(R.string.ok_button, new DismissAndRunListener(this))
                .setCancelable(false)
                .create().show();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onRefresh() {
        CurrentGroupInfoManager.getInstance().refreshGroupInfo(groupId);
        CurrentGroupInfoManager.getInstance().requestGroupDetail(new GroupLoadedCallback(this));
    }

    /**
     * restoring is true when the settings view only shows the stored state; then nothing is sent.
     */
    @Override
    public void setNoDisturb(boolean noDisturb, boolean restoring) {
        pendingNoDisturb = noDisturb;
        if (restoring) {
            return;
        }
        ChatThreadSettingPresenter.setGroupChatNoDisturbAsync(groupId, TARGET_TYPE_GROUP, noDisturb, 1,
                new ChatSettingResultCallback(this, noDisturb));
    }

    @Override
    public void setStickTop(boolean top) {
        ChatThreadSettingPresenter.setGroupChatTopAsync(groupId, TARGET_TYPE_GROUP, top, null);
    }

    @Override
    public void exportChatRecord() {
        PermissionUtils.checkPermissionByType(this, PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE,
                this::loadExportPath);
    }

    private void loadExportPath() {
        Observable.fromCallable(() -> ExportChatRecordService.getChatRecordFilePath(groupId, TARGET_TYPE_GROUP))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showExportDialog, e -> MyLog.warnWithTag(TAG, e.getMessage()));
    }

    private void showExportDialog(String absolutePath) {
        DialogHelper.showTextDialog(this,
                getString(R.string.export_message_list),
                String.format(getString(R.string.export_dialog), absolutePath),
                R.string.ok_button,
                R.string.cancel_button,
                this::startExportService,
                new DismissProcessor(this));
    }

    private void startExportService(DialogInterface dialog, int which) {
        Intent intent = new Intent(this, ExportChatRecordService.class);
        intent.putExtra("extra_buddy_id", groupId);
        intent.putExtra("extra_buddy_type", TARGET_TYPE_GROUP);
        intent.setAction("action_start_service");
        startService(intent);
    }

    @Override
    public void clearChatRecord() {
        DialogHelper.showResourceDialog(this,
                R.string.clean_message_list,
                R.string.clean_dialog,
                R.string.ok_button,
                R.string.cancel_button,
                new ClearChatDialogProcessor(this),
                new CancelProcessor(this));
    }

    @Override
    public void openBackgroundSetting() {
        Intent intent = new Intent(this, BackgroundSelectActivity.class);
        intent.putExtra("extra_from", 1);
        intent.putExtra("extra_thread", ChatThreadItemCache.CacheKey.buildKey(groupId, TARGET_TYPE_GROUP));
        startActivity(intent);
    }

    /**
     * Leaving the group. An owner of a group with other members first hands the group over
     * (GroupMemberManagerActivity) and leaves once that is done.
     */
    @Override
    public void deleteGroup() {
        if (groupInfo != null && groupInfo.getMyPrivilege() == PRIVILEGE_OWNER
                && groupInfo.getGroupCount() > 1) {
            new MyAlertDialog.Builder(this)
                    .setMessageRes(R.string.transfer_and_quit_group_info)
                    .setPositiveButtonRes(R.string.ok_button, new ConfirmClearListener(this))
                    .setNegativeButtonRes(R.string.cancel_button, new CancelClickListener(this))
                    .create().show();
        } else {
            DialogHelper.showResourceDialog(this,
                    R.string.group_info_quit_title,
                    R.string.group_quit_confirm,
                    R.string.ok_button,
                    R.string.cancel_button,
                    new InviteFriendProcessor(this),
                    new CancelProcessor(this));
        }
    }

    /**
     * The pickers opened from the member grid answer here (request code 244): friends chosen in
     * the friend picker (show_mode 3) are invited into the group, members chosen in the member
     * picker (show_mode 101) are removed from it; the member list is reloaded afterwards.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        if (requestCode != 244 || resultCode != RESULT_OK || bundle == null) {
            return;
        }
        List<FriendsContactItem> picked = (List<FriendsContactItem>) bundle.getSerializable("extra_friend_item_list");
        if (picked == null || picked.isEmpty()) {
            return;
        }
        List<Long> uids = new ArrayList<>();
        for (FriendsContactItem item : picked) {
            uids.add(item.getUid());
        }
        long me = UserAccountManager.getInstance().getUserId();
        int mode = bundle.getInt("show_mode");
        if (mode == 3) {
            Observable.fromCallable(() -> {
                SendJoinGroupInvitationResp resp = GroupServerDataStore.sendJoinGroupInvitation(groupId, uids,
                        INVITE_BY_MEMBER, null, me, null);
                return resp != null && resp.getRetCode() != null && resp.getRetCode() == 0;
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onMembersChanged, e -> MyLog.warnWithTag(TAG, "invite " + e));
        } else if (mode == 101) {
            Observable.fromCallable(() -> GroupManageServerDataStore.removeGroupMembers(me, uids, groupId, EXIT_WAY_REMOVED))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onMembersChanged, e -> MyLog.warnWithTag(TAG, "remove " + e));
        }
    }

    private void onMembersChanged(Boolean success) {
        if (success != null && success) {
            refreshMembers();
            onRefresh();
        } else {
            ToastHelper2.showResId(R.string.update_failed);
        }
    }

    /**
     * Hands the group over: opens the member management page, where the owner picks the new owner;
     * GroupTransferEvent then tells this page the handover is done.
     */
    static class TransferPresenter {
        final GroupDetailActivity activity;

        TransferPresenter(GroupDetailActivity activity) {
            this.activity = activity;
        }

        void execute() {
            GroupMemberManagerActivity.start(activity, activity.groupId);
        }
    }

    /**
     * Removes a user from the group on the server (the user leaving it); on success the page
     * leaves the group locally too.
     */
    static class QuitPresenter {
        /** Exit way of a member who leaves by himself. */
        private static final int EXIT_WAY_SELF = 1;
        final GroupDetailActivity activity;

        QuitPresenter(GroupDetailActivity activity) {
            this.activity = activity;
        }

        void quitGroup(long groupId, long uid) {
            Observable.fromCallable(() -> GroupManageServerDataStore.removeGroupMembers(uid,
                    Collections.singletonList(uid), groupId, EXIT_WAY_SELF))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onQuitResult, e -> MyLog.warnWithTag(TAG, "quitGroup " + e));
        }

        private void onQuitResult(Boolean success) {
            if (success != null && success) {
                ToastHelper2.showResId(R.string.group_quit_succeeded);
                activity.quitGroup();
            } else {
                ToastHelper2.showResId(R.string.group_info_quit_title);
            }
        }
    }
}
