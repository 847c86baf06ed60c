/*
 * A settings page for one other user, with an optional group context. bindView first copies a
 * DataHolder from the fragment arguments into fields and builds both presenters, then looks up the
 * views and calls initViewStatus. initViewStatus sets switch states from the DataHolder, sets row
 * visibility from the relationShip bits and groupMemRole, and starts the star and group-member
 * lookups. User actions go to PersonPageSettingPresenter, BCPermissionPresenter, StarFriendManager
 * or RelationApi. Results come back through callbacks, mainly addBlackListView, which update
 * fields such as relationShip, hasForbidden and isManager before redrawing the matching rows. The
 * intercept flags and dataHolder's notShare and notFocus keep programmatic switch changes from
 * sending requests.
 */
package com.xiaomi.channel.personalpage.module.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.callback.ResultCallback;
import com.base.dialog.DialogHelper;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.avatar.AvatarUtils;
import com.mi.live.data.buddycache.RelationApi;
import com.mi.live.data.buddycache.StarFriendManager;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.model.DaoWrapper;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.communication.share.MiLiaoShareActivity;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.addfriend.manager.NewFriendsNotifyManager;
import com.xiaomi.channel.base.fragment.MyRxFragment;
import com.xiaomi.channel.label.LabelSettingActivity;
import com.xiaomi.channel.microbroadcast.presenter.BCPermissionPresenter;
import com.xiaomi.channel.newreport.NewReportActivity;
import com.xiaomi.channel.personalpage.module.editor.RemarkNameEditorActivity;
import com.xiaomi.channel.personalpage.module.post.PersonPageSettingPresenter;
import com.xiaomi.channel.utils.FragmentNaviUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the target user's state in fields copied from DataHolder. Every later decision about what
 * to show or send reads those fields rather than the arguments.
 */
public class PersonPageSettingFragment extends MyRxFragment {
    public static final String BUNDLE_KEY_RETURN_DATA = "extra_return_data_holder";
    /**
     * Result code set on the host activity after the user is removed from the group, and only when
     * the request code is 1114.
     */
    public static final int RESULT_FINISH = 5;

    private BackTitleBar backTitleBar;

    private View remarkLayout;
    private View labelLayout;
    private View belowLabel;

    private View recommendLayout;
    private View belowRecommend;

    private View starLayout;
    private SwitchButton starSwitchButton;
    private View belowStar;

    private View broadcastPermissionArea;
    SwitchButton bcNotShareButton;
    SwitchButton bcNotFocusButton;
    private View belowBroadcast;

    private View reportLayout;
    private View blockLayout;
    private TextView blockText;
    private View belowBlock;
    private View deleteLayout;
    private View belowDelete;

    private View divideLine;

    private RelativeLayout forbiddenRl;
    private SwitchButton forbiddenButton;

    private RelativeLayout manageRl;
    private SwitchButton manageButton;

    private MLTextView removeGroup;
    private View groupSettingDivider;

    private long userId;
    public long avatar;
    private String nickName;
    private String displayName;
    int relationShip;
    private long groupId;
    private int groupMemRole;
    /**
     * Text of the block row. blockCurrentUser compares it with the remove-from-blacklist string to
     * choose between blocking and unblocking, so it also acts as the block state.
     * updateBlockStatus is its only writer.
     */
    private String blockStatus = GlobalData.getApplication().getResources().getString(R.string.add_Black_list);


    PersonPageSettingPresenter presenter;
    private BCPermissionPresenter bcPermissionPresenter;

    /**
     * Both flags mirror the forbid and manager switches. They start false, can be raised by
     * onObtainMemberInfo, and otherwise flip only in the presenter's success callbacks.
     */
    boolean hasForbidden = false;
    boolean isManager = false;

    /**
     * Null when the fragment has no arguments. Its notFocus and notShare hold the last confirmed
     * values, and the switch listeners compare against them.
     */
    DataHolder dataHolder;

    /**
     * Raised just before a programmatic setChecked on the matching switch, so the listener call
     * that change causes consumes the flag instead of sending a request.
     */
    boolean interceptFocusChecked = false;
    boolean interceptShareChecked = false;

    /**
     * Serializable so it can travel in the arguments bundle under
     * PersonPageSettingActivity.BUNDLE_KEY_SETTING_DATA. The fragment reads it once, in initData.
     */
    public static class DataHolder implements Serializable {

        public long userId;
        public long groupId;
        public int relationShip;
        public long avatar;
        public String nickName;
        public String displayName;
        public boolean notFocus;
        public boolean notShare;
        public int groupMemRole;


    }


    @Override
    public int getRequestCode() {
        // mRequestCode is filled in initData from the arguments. onRemoveGroupMemberSuccess checks
        // it for 1114.
        return mRequestCode;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Stored in mRootView because bindView finds every view through it.
        return mRootView = inflater.inflate(R.layout.fragment_personal_page_setting, container, false);
    }


    @Override
    protected void bindView() {
        // These two calls must run before the view lookups, because initViewStatus at the end
        // reads the copied fields and calls presenter.
        initData();
        initPresenter();
        backTitleBar = (BackTitleBar) mRootView.findViewById(R.id.person_page_setting_title);
        backTitleBar.getTitleTv().setText(R.string.more);
        backTitleBar.getTitleTv().setOnClickListener(v -> onBackPressed());

        remarkLayout = mRootView.findViewById(R.id.remark_layout);
        remarkLayout.setOnClickListener(v -> setRemark());
        labelLayout = mRootView.findViewById(R.id.label_layout);
        labelLayout.setOnClickListener(v -> setLabel());
        belowLabel = mRootView.findViewById(R.id.below_label);
        recommendLayout = mRootView.findViewById(R.id.recommend_layout);
        recommendLayout.setOnClickListener(v -> recommendPerson());
        belowRecommend = mRootView.findViewById(R.id.below_recommend);
        starLayout = mRootView.findViewById(R.id.star_layout);
        starSwitchButton = (SwitchButton) mRootView.findViewById(R.id.star_switch_button);
        starSwitchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The listener also fires on programmatic changes: the load in updateStarStatus and
            // the rollback in starCurrentUser. When the stored star state already equals the new
            // switch state, it returns, so only a real user toggle reaches starCurrentUser.
            if (StarFriendManager.getInstance().isStarFriend(userId) == isChecked) {
                return;
            }
            starCurrentUser();
        });
        belowStar = mRootView.findViewById(R.id.below_star);
        broadcastPermissionArea = mRootView.findViewById(R.id.broadcast_layout);
        bcNotShareButton = (SwitchButton) broadcastPermissionArea.findViewById(R.id.bc_not_share_btn);
        bcNotShareButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MyLog.infoWithTag(TAG, "interceptShareChecked: " + interceptShareChecked);
            // A request is sent only when the switch differs from the confirmed notShare and no
            // programmatic change is pending; otherwise the flag is cleared. Example: notShare is
            // true and the switch is false, so initViewStatus raises the flag and sets it true.
            // The listener then sees true equal to notShare, takes the else branch and clears the
            // flag.
            if (isChecked != dataHolder.notShare && !interceptShareChecked) {
                notShareTo();
            } else {
                interceptShareChecked = false;
            }
        });
        bcNotFocusButton = (SwitchButton) broadcastPermissionArea.findViewById(R.id.bc_not_focus_btn);
        bcNotFocusButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MyLog.infoWithTag(TAG, "interceptFocusChecked: " + interceptFocusChecked);
            // Same rule as the share switch, but it checks notFocus and interceptFocusChecked and
            // calls notFocus.
            if (isChecked != dataHolder.notFocus && !interceptFocusChecked) {
                notFocus();
            } else {
                interceptFocusChecked = false;
            }
        });
        belowBroadcast = mRootView.findViewById(R.id.below_broadcast);
        reportLayout = mRootView.findViewById(R.id.report_layout);
        reportLayout.setOnClickListener(v -> reportCurrentUser());
        blockLayout = mRootView.findViewById(R.id.block_layout);
        blockLayout.setOnClickListener(v -> blockCurrentUser());
        blockText = (TextView) mRootView.findViewById(R.id.block);
        belowBlock = mRootView.findViewById(R.id.below_block);
        deleteLayout = mRootView.findViewById(R.id.delete_layout);
        deleteLayout.setOnClickListener(v -> showDeleteUserDialog());
        belowDelete = mRootView.findViewById(R.id.below_delete);

        forbiddenRl = (RelativeLayout) mRootView.findViewById(R.id.group_forbidden);
        manageRl = (RelativeLayout) mRootView.findViewById(R.id.group_manage_rl);
        forbiddenButton = (SwitchButton) mRootView.findViewById(R.id.forbidden_switch_btn);
        forbiddenButton.setOnClickListener(v -> forbidOrCancel());
        manageButton = (SwitchButton) mRootView.findViewById(R.id.set_manager_btn);
        manageButton.setOnClickListener(v -> setManagerOrCancel());
        removeGroup = (MLTextView) mRootView.findViewById(R.id.remove_group);
        removeGroup.setOnClickListener(v -> removeFromGroup());
        groupSettingDivider = mRootView.findViewById(R.id.group_setting_divider);
        divideLine = mRootView.findViewById(R.id.divide_line);
        initViewStatus();
    }


    private void initData() {
        if (getArguments() != null) {
            // Everything below copies the holder into plain fields. Without arguments the fields
            // keep their defaults: userId 0, groupId 0 and relationShip 0, so friend and group
            // rows end up hidden.
            dataHolder = (DataHolder) getArguments().getSerializable(PersonPageSettingActivity.BUNDLE_KEY_SETTING_DATA);
            userId = dataHolder.userId;
            groupId = dataHolder.groupId;
            relationShip = dataHolder.relationShip;
            avatar = dataHolder.avatar;
            nickName = dataHolder.nickName;
            displayName = dataHolder.displayName;
            groupMemRole = dataHolder.groupMemRole;
            // Bundle.getInt returns 0 when the key is absent, so the 1114 check then fails.
            mRequestCode = getArguments().getInt(PersonPageSettingActivity.KEY_REQUEST_CODE);
        }
    }

    private void initViewStatus() {
        if (dataHolder != null) {
            // The flag is raised only together with an actual state change, so the listener call
            // that this setChecked triggers is the one that consumes it.
            if (bcNotFocusButton.isChecked() != dataHolder.notFocus) {
                interceptFocusChecked = true;
                bcNotFocusButton.setChecked(dataHolder.notFocus);
            }
            if (bcNotShareButton.isChecked() != dataHolder.notShare) {
                interceptShareChecked = true;
                bcNotShareButton.setChecked(dataHolder.notShare);
            }
        }
        // relation bit 2: the user is on the black list
        boolean isInBlackList = (relationShip & 2) == 2;
        if (isInBlackList) {
            updateBlockStatus(true);
        }
        // relation bit 8: the user is a buddy
        boolean isInBuddy = (relationShip & 8) == 8;
        // Example: relationShip 10 (8|2) marks the user as blacklisted and as a buddy. The block
        // row then shows the remove text and the friend-only rows are visible.
        updateFriendView(isInBuddy);
        updateStarStatus();
        // A positive groupId means a group context. Which group rows appear still depends on
        // groupMemRole in updateGroupRelatedView.
        updateGroupRelatedView(groupId > 0);
        obtainGroupDataIfNeed();
    }

    private void updateFriendView(boolean isBuddy) {
        // One flag drives all friend-only rows and their dividers. The remark, report and block
        // rows are not touched here, so they stay visible for non-friends.
        int visibility = isBuddy ? View.VISIBLE : View.GONE;
        divideLine.setVisibility(visibility);
        labelLayout.setVisibility(visibility);
        recommendLayout.setVisibility(visibility);
        belowRecommend.setVisibility(visibility);
        starLayout.setVisibility(visibility);
        belowStar.setVisibility(visibility);
        broadcastPermissionArea.setVisibility(visibility);
        belowBroadcast.setVisibility(visibility);
        deleteLayout.setVisibility(visibility);
        belowDelete.setVisibility(visibility);
    }

    private void updateStarStatus() {
        // The star state is read on an io thread and applied on the main thread. The resulting
        // setChecked reaches the listener, which returns early because the stored state matches.
        Observable.create((Observable.OnSubscribe<Boolean>) subscriber -> {
            subscriber.onNext(StarFriendManager.getInstance().isStarFriend(userId));
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(isStar -> starSwitchButton.setChecked(isStar));
    }

    private void notShareTo() {
        List<Long> list = Collections.singletonList(userId);
        // Asks for the opposite of the last confirmed notShare, which is what the switch now
        // shows. The other numeric arguments are passed as they stand. The count in onObtain is
        // ignored; only the flip of dataHolder.notShare matters.
        bcPermissionPresenter.addToShareList(UserAccountManager.getInstance().getUserId(), list,
                2, 1, !dataHolder.notShare,
                new ResultCallback<Integer>() {
                    @Override
                    public void onObtain(Integer count) {
                        dataHolder.notShare = !dataHolder.notShare;
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // Rolls the switch back to the confirmed value. The flag is raised first
                        // so the rollback does not send another request.
                        interceptShareChecked = true;
                        bcNotShareButton.setChecked(dataHolder.notShare);
                        ToastHelper2.showResId(R.string.operate_failed);
                    }
                });

    }

    private void notFocus() {
        List<Long> list = Collections.singletonList(userId);
        // Same flow as notShareTo, with first numeric argument 1 and the notFocus value and flag.
        bcPermissionPresenter.addToShareList(UserAccountManager.getInstance().getUserId(), list,
                1, 1, !dataHolder.notFocus,
                new ResultCallback<Integer>() {
                    @Override
                    public void onObtain(Integer count) {
                        dataHolder.notFocus = !dataHolder.notFocus;
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        interceptFocusChecked = true;
                        bcNotFocusButton.setChecked(dataHolder.notFocus);
                        ToastHelper2.showResId(R.string.operate_failed);
                    }
                });
    }

    final void updateGroupRelatedView(boolean inGroup) {
        // Forbid and remove are shown for role 4 or 3, and manager controls only for role 4.
        // Example: in a group with groupMemRole 3, the forbid row and remove action appear, and
        // the manager row and divider stay hidden.
        forbiddenRl.setVisibility(inGroup && (groupMemRole == 4 || groupMemRole == 3) ? View.VISIBLE : View.GONE);
        removeGroup.setVisibility(inGroup && (groupMemRole == 4 || groupMemRole == 3) ? View.VISIBLE : View.GONE);
        manageRl.setVisibility(inGroup && groupMemRole == 4 ? View.VISIBLE : View.GONE);
        manageButton.setVisibility(inGroup && groupMemRole == 4 ? View.VISIBLE : View.GONE);
        // The divider is visible only when both the forbid and manager rows are visible, which
        // here means role 4 inside a group.
        groupSettingDivider.setVisibility(forbiddenRl.getVisibility() == View.VISIBLE && manageRl.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    private void obtainGroupDataIfNeed() {
        if (groupId > 0) {
            // The answer arrives in addBlackListView.onObtainMemberInfo, which sets the forbid and
            // manager switches.
            presenter.getMemInfoInGroup(groupId, userId);
        }
    }

    private void initPresenter() {
        // addBlackListView is a field initializer, so it is already set when bindView calls this;
        // the presenter reports every result through it.
        presenter = new PersonPageSettingPresenter(addBlackListView);
        bcPermissionPresenter = new BCPermissionPresenter();
    }

    private void setRemark() {
        RemarkNameEditorActivity.openActivity(getActivity(), userId, displayName);
    }

    private void setLabel() {
        LabelSettingActivity.openActivity(getContext(), userId);
    }

    private void recommendPerson() {
        // Builds the avatar URL from userId and the avatar field for the shared contact card.
        String holds = AvatarUtils.getAvatarUrl(userId, 3, this.avatar);
        MiLiaoShareActivity.startShareCard(getActivity(), nickName, holds, false, userId, 0);
    }


    private void starCurrentUser() {
        // Reads the state the user just switched to. The event is sent only when starring, not
        // when unstarring.
        boolean isStar = starSwitchButton.isChecked();
        if (isStar) {
            ProtoRequestSender.sendEvent("", "set_star_friend");
        }
        // A false result reverts the switch and shows a toast. The revert passes through the
        // listener, which returns early once the stored state matches.
        Observable.create((Observable.OnSubscribe<Boolean>) subscriber -> subscriber.onNext(StarFriendManager.getInstance().setStarFriend(userId, isStar))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (!result) {
                starSwitchButton.setChecked(!isStar);
                ToastHelper2.showResId(R.string.operate_failed);
            }
        });
    }


    private void showDeleteUserDialog() {
        // Checks the network before showing the dialog; deleteCurrentUser checks again in case the
        // connection drops meanwhile.
        if (!PacketSender.getInstance().isNetworkConnected()) {
            ToastHelper2.showResId(R.string.no_network_connect);
            return;
        }

        // With setAutoDismiss(false), each button dismisses the dialog explicitly.
        new MyAlertDialog.Builder(getContext())
                .setTitle2(getResources().getString(R.string.delete_friend_tip, displayName))
                .setNegativeButtonRes(R.string.miliao_logout_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButtonRes(R.string.delete_friend, (dialog, which) -> {
                    deleteCurrentUser();
                    dialog.dismiss();
                })
                .setCanceledOnTouchOutside(true)
                .setAutoDismiss(false)
                .create()
                .show();
    }


    private void reportCurrentUser() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getResources().getString(R.string.report_user));
        bundle.putInt("report_type", 1001);
        bundle.putLong("target_id", userId);
        // If a chat thread of type 1 is cached for this user, its last message sequence goes under
        // "roof" as JSON. Example: sequence 57 gives {"sourceId":"57"}. Without a cached thread
        // the key is left out.
        ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(userId, 1);
        if (item != null) {
            bundle.putString("roof", "{\"sourceId\":\"" + String.valueOf(item.getLastMsgSeq()) + "\"}");
        }
        NewReportActivity.openActivity(getActivity(), bundle);
    }

    private void blockCurrentUser() {
        if (!PacketSender.getInstance().isNetworkConnected()) {
            ToastHelper2.showResId(R.string.no_network_connect);
            return;
        }
        // When the row shows the remove text, the user is unblocked at once without confirmation;
        // otherwise a confirmation dialog guards the block.
        if (blockStatus.equals(GlobalData.getApplication().getResources().getString(R.string.move_Black_list))) {
            presenter.doRemoveBlock(UserInfoManager2.getInstance().getUid(), userId);
        } else {
            DialogHelper.showResourceDialogWithDismiss(getActivity(),
                    com.evteria.live.communication.R.string.identy_block_title,
                    com.evteria.live.communication.R.string.identy_block,
                    com.evteria.live.communication.R.string.ok_button, com.evteria.live.communication.R.string.cancel_button,
                    (dialogInterface, i) -> {
                        presenter.doPutOnBlockList(UserInfoManager2.getInstance().getUid(), userId);
                        dialogInterface.dismiss();
                    },
                    (dialogInterface, i) -> dialogInterface.dismiss(), null);
        }
    }

    private void deleteCurrentUser() {
        if (!PacketSender.getInstance().isNetworkConnected()) {
            ToastHelper2.showResId(R.string.no_network_connect);
            return;
        }

        RelationApi.deleteFriend(userId)
                .subscribe(response -> {
                    // Only a non-null response with code 0 counts as success; any other response,
                    // or an error, shows the failure toast.
                    if (response != null && response.getCode() == 0) {
                        // Both chat thread types 1 and 3 for this user are removed, so open thread
                        // lists drop them.
                        ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(userId, 1);
                        if (item != null) {
                            ChatMessageAndThreadProcessor.getInstance().postThreadRemove(item);
                        }
                        item = ChatThreadItemCache.getInstance().getItem(userId, 3);
                        if (item != null) {
                            ChatMessageAndThreadProcessor.getInstance().postThreadRemove(item);
                        }
                        NewFriendsNotifyManager.getInstance().deleteNotifyBothWay(userId);
                        // Posts a SequenceHolder for this user on the default EventBus for its
                        // subscribers.
                        DaoWrapper.SequenceHolder sequenceHolder = new DaoWrapper.SequenceHolder(userId);
                        EventBus.getDefault().post(sequenceHolder);
                        // Clears bits 4 and 8 but keeps the blacklist bit 2. Example: 14 becomes
                        // 2. The friend rows are then hidden.
                        relationShip &= ~4;
                        relationShip &= ~8;
                        updateFriendView(false);

                    } else {
                        ToastHelper2.showResId(R.string.do_faild);
                    }
                }, throwable -> {
                    MyLog.warnWithTag(TAG, throwable.getMessage());
                    ToastHelper2.showResId(R.string.do_faild);
                });
    }

    private void forbidOrCancel() {
        // Requests the opposite of hasForbidden. The flag itself flips only in sendSuccess.
        presenter.setForbidList(groupId, UserAccountManager.getInstance().getUserId(), userId, !hasForbidden);
    }

    private void setManagerOrCancel() {
        // The event is chosen from the current isManager, which is flipped only in setAdminSucc.
        presenter.sendPromoteOrDismissAdminReq(groupId, UserAccountManager.getInstance().getUserId(), userId,
                isManager ? PersonPageSettingPresenter.EVENT_CANCEL_MANAGER : PersonPageSettingPresenter.EVENT_SET_MANAGER);
    }

    private void removeFromGroup() {
        if (!PacketSender.getInstance().isNetworkConnected()) {
            ToastHelper2.showResId(R.string.no_network_connect);
            return;
        }

        // Removal runs only after the user confirms in this dialog.
        DialogHelper.showResourceDialogWithDismiss(getActivity(),
                0, com.evteria.live.communication.R.string.identy_remove_member,
                com.evteria.live.communication.R.string.ok_button, com.evteria.live.communication.R.string.cancel_button,
                (dialogInterface, i) -> {
                    presenter.removeGroupMember(UserInfoManager2.getInstance().getUid(), userId, groupId);
                    dialogInterface.dismiss();
                },
                (dialogInterface, i) -> dialogInterface.dismiss(), null);
    }

    final void updateBlockStatus(boolean isInBlackList) {
        // Called from initViewStatus and the block callbacks, so the text follows relationShip bit
        // 2. blockText is null-checked before use.
        blockStatus = isInBlackList ? GlobalData.getApplication().getResources().getString(R.string.move_Black_list) : GlobalData.getApplication().getResources().getString(R.string.add_Black_list);
        if (blockText != null) {
            blockText.setText(blockStatus);
        }
    }

    final void updateSwitchStatus(boolean isForbid, boolean showToast) {
        // XOR is true only when the switch and the target differ, so setChecked runs only on a
        // real change. The toast is shown only for results of user actions.
        if (forbiddenButton.isChecked() ^ isForbid) {
            forbiddenButton.setChecked(isForbid);
        }
        if (showToast) {
            ToastHelper2.showResId(isForbid ? R.string.vfans_gag_success : R.string.vfans_cancel_gag_success);
        }
    }

    final void updateManagerStatus(boolean newManagerState, boolean showToast) {
        if (manageButton.isChecked() ^ newManagerState) {
            manageButton.setChecked(newManagerState);
        }
        if (showToast) {
            ToastHelper2.showResId(newManagerState ? R.string.promote_adiministrator_success_tips : R.string.cancel_adiministrator_success_tips);
        }
    }

    /**
     * Receives presenter results and updates the fields before redrawing the affected views.
     */
    PersonPageSettingPresenter.IAddBlackListView addBlackListView = new PersonPageSettingPresenter.IAddBlackListView() {
        @Override
        public void onPutBlockSuccess() {
            ToastHelper2.showResId(R.string.miliap_personal_block_success);
            relationShip = relationShip | 2;
            updateBlockStatus(true);
            // After a successful block the page closes.
            onBackPressed();
        }

        @Override
        public void onRemoveBlockSuccess() {
            relationShip = relationShip & ~2;
            updateBlockStatus(false);
            ToastHelper2.showTextLegacy(GlobalData.getApplication(),
                    GlobalData.getApplication().getString(R.string.miliap_personal_remove_block_success));
        }

        @Override
        public void onObtainMemberInfo(GroupMemberModel memberModel) {
            if (memberModel == null) {
                return;
            }

            // A chat-enable time in the future means the member is currently forbidden. This only
            // ever raises the flags, which already start false.
            if (memberModel.getEnabledChatTime() > System.currentTimeMillis()) {
                hasForbidden = true;
                updateSwitchStatus(true, false);
            }
            if (memberModel.isAdmin()) {
                isManager = true;
                updateManagerStatus(true, false);
            }
        }

        @Override
        public void sendSuccess(Long id) {
            // Flips hasForbidden to match the request forbidOrCancel sent, then shows the result
            // toast.
            hasForbidden = !hasForbidden;
            updateSwitchStatus(hasForbidden, true);
        }

        @Override
        public void sendFail() {
        }

        @Override
        public void setAdminSucc(int role) {
            // The role argument is ignored; the state simply flips.
            isManager = !isManager;
            updateManagerStatus(isManager, true);
        }

        @Override
        public void setAdminFailed(int role) {
            // Re-applies the unchanged isManager, so a switch the click moved goes back to the
            // confirmed state.
            updateManagerStatus(isManager, false);
        }

        @Override
        public void onRemoveGroupMemberSuccess() {
            // Hides the group rows before the page closes.
            updateGroupRelatedView(false);

            // only a caller that used request code 1114 gets the finish result
            if (getRequestCode() == 1114) {
                getActivity().setResult(RESULT_FINISH);
            }
            FragmentNaviUtils.removeFragment(PersonPageSettingFragment.this);
            getActivity().finish();
        }
    };

    @Override
    public boolean onBackPressed() {
        // Removes the fragment and finishes the host activity before the base handling runs.
        FragmentNaviUtils.removeFragment(this);
        getActivity().finish();
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops listener references and destroys both presenters.
        addBlackListView = null;
        if (mDataListener != null) {
            mDataListener = null;
        }
        if (bcPermissionPresenter != null) {
            bcPermissionPresenter.destroy();
        }
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
