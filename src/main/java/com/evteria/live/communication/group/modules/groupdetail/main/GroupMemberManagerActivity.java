/*
 * Management screen for a group owner or admin, opened by start() with request code 101. Its rows
 * cover transfer, admins, join and search settings, muting, nearby visibility and disbanding.
 * Clicks on each row are throttled and routed to another screen or to GroupMemberPresenter; the
 * transfer path loads members, opens the member picker in mode 102 and sends the first picked uid
 * through removeMembers. Presenter replies come back through the MemberListener methods, while
 * EventBus events refresh the cached join, search and nearby state. groupInfoChanged gathers
 * whether anything changed, and onBackPressed turns it into result 101 with
 * "group_info_change_flag".
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import com.evteria.live.communication.group.event.GroupEvents;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.DialogHelper;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.jakewharton.rxbinding.view.RxView;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.CurrentGroupInfoManager.GroupValidEvent;
import com.evteria.live.communication.group.GroupMemSelectActivity;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoEditActivity;
import com.evteria.live.communication.group.modules.groupdetail.main.admin.GroupAdminFragment;
import com.evteria.live.communication.group.modules.groupdetail.main.callback.MemberCallbacks;
import com.evteria.live.communication.group.modules.groupdetail.main.presenter.GroupMemberPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群主和管理员进来的页面
 */

public class GroupMemberManagerActivity extends BaseActivity implements FragmentResultListener, MemberCallbacks.MemberListener {
    /**
     * Read from "extral_group_id", the key start() writes; start() refuses to open with 0.
     */
    long groupId;

    private BackTitleBar titleBar;
    private RelativeLayout transferLayout;
    private RelativeLayout managerSetLayout;
    private RelativeLayout addWayLayout;
    private RelativeLayout chatForbidLayout;
    private RelativeLayout findWayLayout;
    private RelativeLayout destroyLayout;
    private View managerSetDivider;
    private View destroyDivider;
    private View nearDivider;
    private RelativeLayout nearLayout;
    private TextView nearVisibleText;
    GroupMemberPresenter managerPresenter;
    /**
     * Set by transfer success, by a GroupValidEvent for this group or by a changed admin list.
     * Only this flag decides whether onBackPressed sets a result.
     */
    private boolean groupInfoChanged;
    /**
     * Holds the last flag returned by the admin fragment, which is passed back to the fragment
     * each time it is reopened.
     */
    private boolean adminChanged;
    private GroupInfoModel.JoinWaySetting joinWayConfig;
    private GroupInfoModel.SearchWaySetting findWayConfig;
    private GroupInfoModel.NearbySetting nearByConfig;
    /**
     * 0 means invisible, 1 visible, 2 being verified, and 3 visible with isThreeDayUnActive set.
     * Nonzero values are passed on to GroupNearDetailActivity.
     */
    private int nearByStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_manager);
        parseIntent();
        initViews();
        bindClicks();
        initPresenter();
    }

    private void parseIntent() {
        // Defaults to 0 when the extra is missing.
        this.groupId = getIntent().getLongExtra("extral_group_id", 0);
    }

    private void initViews() {
        this.titleBar = (BackTitleBar) this.findViewById(R.id.title_bar);
        this.titleBar.getBackBtn().setText(GlobalData.getApplication().getResources().getString(R.string.manager_group_));

        this.transferLayout = (RelativeLayout) this.findViewById(R.id.group_transfer);
        this.managerSetLayout = (RelativeLayout) this.findViewById(R.id.group_manager_set);
        this.managerSetDivider = this.findViewById(R.id.group_manager_set_divider);
        this.addWayLayout = (RelativeLayout) this.findViewById(R.id.group_add_way);
        this.chatForbidLayout = (RelativeLayout) this.findViewById(R.id.group_chat_forbid);
        this.findWayLayout = (RelativeLayout) this.findViewById(R.id.group_find_way);
        this.destroyLayout = (RelativeLayout) this.findViewById(R.id.group_destroy);
        this.destroyDivider = this.findViewById(R.id.group_destroy_divider);
        this.nearLayout = (RelativeLayout) this.findViewById(R.id.group_near);
        this.nearDivider = this.findViewById(R.id.group_near_divider);
        this.nearVisibleText = (TextView) this.findViewById(R.id.near_by_visible);

        // Without cached detail, all three config fields stay null and the nearby text keeps its
        // layout default.
        final GroupInfoModel groupInfo = CurrentGroupInfoManager.getInstance().getGroupDetail();
        if (null != groupInfo) {
            joinWayConfig = groupInfo.getJoinWaySetting();
            this.findWayConfig = groupInfo.getSearchWaySetting();
            this.nearByConfig = groupInfo.getNearbySetting();
            if (null != nearByConfig) {
                // Visibility 2 with audit status 2 gives status 2, and visibility 2 with any other
                // audit status gives 0. Visibility 1 gives 1, or 3 when isThreeDayUnActive is
                // true. Any other visibility leaves status 0 and the text unchanged; for example,
                // visibility 1 with the inactive flag set yields 3.
                if (nearByConfig.getVisibility() == 2) {
                    if (nearByConfig.getAuditStatus() == 2) {
                        nearByStatus = 2;
                        nearVisibleText.setText(R.string.t_verifing);
                    } else {
                        nearByStatus = 0;
                        nearVisibleText.setText(R.string.group_invisible);
                    }
                } else if (nearByConfig.getVisibility() == 1) {
                    nearByStatus = 1;
                    if (nearByConfig.isThreeDayUnActive()) {
                        nearByStatus = 3;
                    }
                    nearVisibleText.setText(R.string.group_visible);
                }
            }
        }

        // 普通管理员无法设置 转让群主,解散群 这些按钮.
        final GroupMemberModel groupMember = CurrentGroupInfoManager.getInstance().getMember(groupId,
                UserAccountManager.getInstance().getUserId());
        // Only member role 4 shows the owner-only rows; a missing member record hides them too.
        boolean visible = groupMember != null && groupMember.getMemberRole() == 4;
        setManagerViewsVisible(visible);

        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // destroy() undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Toggles the admin, transfer, disband and nearby rows and their dividers. The join-way,
     * search and mute rows stay visible for every caller.
     */
    private void setManagerViewsVisible(boolean visible) {
        this.managerSetDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.managerSetLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.transferLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.destroyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.destroyDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.nearDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.nearLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void bindClicks() {
        // throttleFirst passes the first click and drops further clicks within 300 ms, so a double
        // tap opens one screen or sends one request.
        RxView.clicks(titleBar.getBackBtn())
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(this::onBackClicked);
        RxView.clicks(transferLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(this::onTransferClicked);
        RxView.clicks(managerSetLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(this::onManagerSetClicked);
        RxView.clicks(addWayLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(this::onJoinWayClicked);
        RxView.clicks(chatForbidLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(this::onChatForbidClicked);
        RxView.clicks(findWayLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(this::onFindWayClicked);
        RxView.clicks(destroyLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(this::onDestroyClicked);
        RxView.clicks(nearLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(this::onNearClicked);
    }

    private void onBackClicked(Void v) {
        onBackPressed();
    }

    /**
     * Transfer begins by loading members; the picker opens later in onMembersLoaded.
     */
    private void onTransferClicked(Void v) {
        managerPresenter.loadMembers();
    }

    private void onManagerSetClicked(Void v) {
        openManagerSet();
    }

    private void onJoinWayClicked(Void v) {
        openJoinWaySettings();
    }

    private void onChatForbidClicked(Void v) {
        openForbiddenSet();
    }

    private void onFindWayClicked(Void v) {
        openFindWaySettings();
    }

    private void onDestroyClicked(Void v) {
        showDestroyDialog();
    }

    private void onNearClicked(Void v) {
        openNearSettings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupValidEvent event) {
        // Events for other groups are ignored. The join and search configs are re-read so the next
        // settings screen starts from the cached values.
        if (event.groupId == groupId) {
            groupInfoChanged = true;
            joinWayConfig = CurrentGroupInfoManager.getInstance().getGroupDetail().getJoinWaySetting();
            findWayConfig = CurrentGroupInfoManager.getInstance().getGroupDetail().getSearchWaySetting();
        }
    }

    private void showDestroyDialog() {
        // The dialog gets one processor for confirm and one for cancel, each holding this
        // activity.
        DialogHelper.showResourceDialog(this,
                R.string.group_destory,
                R.string.group_destory_tip,
                R.string.ok_button,
                R.string.cancel_button,
                new MemberRemoveProcessor(this),
                new MemberDismissProcessor(this));
    }


    private void openNearSettings() {
        // Status 0 opens the info editor in mode 0; any other status opens the detail screen with
        // that status.
        if (nearByStatus == 0) {
            GroupInfoEditActivity.start(this, groupId, CurrentGroupInfoManager.getInstance().getGroupDetail(), 0);
        } else {
            GroupNearDetailActivity.start(this, groupId, CurrentGroupInfoManager.getInstance().getGroupDetail(), nearByStatus);
        }
    }

    private void openJoinWaySettings() {
        // Passes the join config captured in initViews or updated by GroupValidEvent; it is null
        // if no detail was cached.
        WayOfJoinGroupActivity.start(this, groupId, joinWayConfig);
    }

    private void openFindWaySettings() {
        WayOfFindGroupActivity.start(this, groupId);
    }

    private void openForbiddenSet() {
        GroupForbiddenSetActivity.start(this, groupId);
    }

    private void initPresenter() {
        managerPresenter = new GroupMemberPresenter(this);
        addPresent(managerPresenter);
    }

    private void openManagerSet() {
        MyLog.infoWithTag("GroupMemberManagerActivity", " manager set :" + adminChanged);
        // The admin fragment reports back through onFragmentResult with request code 102.
        GroupAdminFragment.start(this, R.id.container, this, groupId, adminChanged);
    }

    @Override
    public void onBackPressed() {
        MyLog.infoWithTag("GroupMemberManagerActivity", "GroupMemberManagerActivity onBackPressed()");
        // Result 101 with the flag is set only when something changed; otherwise the default back
        // handling runs with no result set.
        if (groupInfoChanged) {
            Intent intent = new Intent();
            intent.putExtra("group_info_change_flag", true);
            setResult(101, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onMembersLoaded(List<FriendsContactItem> friendItems) {
        // Mode 102 comes back as "show_mode" in onFragmentResult. A null or empty list shows a
        // toast instead of the picker.
        ChatSelectionState state = new ChatSelectionState();
        state.setPosition(102);
        state.setContacts(friendItems);
        state.setExpanded(true);
        if (null != friendItems && friendItems.size() > 0) {
            GroupMemSelectActivity.launch(this, this, state);
        } else {
            ToastHelper2.showResId(R.string.group_member_1);
        }
    }

    @Override
    public void showLoading() {
        MyLog.infoWithTag("GroupMemberManagerActivity", "GroupMemberManagerActivityonTransformGroupSuccess()");
        EventBus.getDefault().post(new GroupEvents.GroupTransferEvent(groupId));
        groupInfoChanged = true;
        ToastHelper2.showTextLegacy(this, getString(R.string.group_transform_success));
        CurrentGroupInfoManager.getInstance().getGroupDetail().setGroupOwner(0);
        this.onBackPressed();
    }

    @Override
    public void hideLoading() {
        // Only logs; nothing on screen changes.
        MyLog.infoWithTag("GroupMemberManagerActivity", "GroupMemberManagerActivity onTransformGroupFailed()");
    }

    @Override
    public void onLoadError() {
        // Posts DestroyGroupEvent and finishes without setting a result, so the flag path in
        // onBackPressed is skipped.
        MyLog.infoWithTag("GroupMemberManagerActivity", "GroupMemberManagerActivity onDestoryGroupSuccess()");
        EventBus.getDefault().post(new Events.DestroyGroupEvent(groupId));
        finish();
    }

    @Override
    public void onLoadComplete() {
        // Only logs; nothing on screen changes.
        MyLog.infoWithTag("GroupMemberManagerActivity", "GroupMemberManagerActivity onDestroyGroupFail()");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.FlagEvent nearByVisibleEvent) {
        MyLog.debug("GroupMemberManagerActivity onEventMainThread EditGroupInfoEvent");
        // Only a true flag moves the status to 2 and reloads group info; a false flag is ignored.
        if (nearByVisibleEvent != null && nearByVisibleEvent.isFlag()) {
            nearByStatus = 2;
            nearVisibleText.setText(R.string.t_verifing);
            CurrentGroupInfoManager.getInstance().refreshGroupInfo(groupId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupEvents.CloseNearVisibleEvent closeNearVisibleOpEvent) {
        MyLog.debug("GroupMemberManagerActivity onEventMainThread CloseNearVisibleEvent");
        if (closeNearVisibleOpEvent != null) {
            // Any non-null close event resets the status to 0 and reloads group info.
            nearByStatus = 0;
            nearVisibleText.setText(R.string.group_invisible);
            CurrentGroupInfoManager.getInstance().refreshGroupInfo(groupId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops cached member data each time the screen resumes, including after returning from
        // the picker or a settings screen.
        CurrentGroupInfoManager.getInstance().invalidateMemberCache();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        // Picker results and admin-fragment results share this method and are told apart by
        // request code: 244 for the picker and 102 for the admin fragment.
        if (requestCode == 244 && resultCode == Activity.RESULT_OK && bundle != null) {
            List<FriendsContactItem> contacts = (List<FriendsContactItem>) bundle.getSerializable("extra_friend_item_list");
            int position = bundle.getInt("show_mode");

            if (contacts != null) {
                List<Long> uidList = new ArrayList<Long>();
                for (FriendsContactItem info : contacts) {
                    uidList.add(info.getUid());
                }
                switch (position) {
                    case 105:
                    case 102:
                        // Only the first picked uid is passed to removeMembers, whether the mode
                        // was 102 or 105.
                        if (uidList.size() > 0) {
                            managerPresenter.removeMembers(groupId, UserInfoManager2.getInstance().getUid(), uidList.get(0));
                        }
                        break;
                }
            }
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK && null != bundle) {
            // A missing flag reads as false. A false value leaves groupInfoChanged as it was, so
            // an earlier change is not undone.
            this.adminChanged = bundle.getBoolean("extra_group_admin_change_flag");
            if (adminChanged) {
                groupInfoChanged = adminChanged;
            }
            MyLog.infoWithTag("GroupMemberManagerActivity", " fragment :" + adminChanged);
        }
    }

    public static void start(Activity activity, long groupId) {
        // Group id 0 is logged and the screen does not open.
        if (0 == groupId) {
            MyLog.errorWithTag("GroupMemberManagerActivity", "openActivity failed because params : mGroupId  = " + 0 + " ");
            return;
        }
        Intent intent = new Intent(activity, GroupMemberManagerActivity.class);
        intent.putExtra("extral_group_id", groupId);
        // Request code 101 matches the result code set in onBackPressed.
        activity.startActivityForResult(intent, 101);
    }
}
