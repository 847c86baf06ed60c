/*
 * Runs the group administrator screen: bindView reads the group id and change flag from the
 * arguments, wires throttled clicks, creates a GroupAdminPresenter and asks it for all members,
 * and the presenter answers through the AdminListener callbacks. Adding starts
 * GroupMemSelectActivity with the members and current admins, and its result arrives in
 * onFragmentResult, which sends operation 1 to the presenter. Removing starts from a GroupIdHolder
 * event on the EventBus, shows a confirm dialog and sends operation 2. The admins list, editMode,
 * deleting and selectedMembers are shared across these paths, and every successful operation
 * reports the change flag back to mDataListener.
 */
package com.evteria.live.communication.group.modules.groupdetail.main.admin;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.BaseFragment3;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.communication.group.GroupMemSelectActivity;
import com.evteria.live.communication.group.data2.GroupDataHolder.GroupIdHolder;
import com.evteria.live.communication.group.modules.groupdetail.main.adapter.AdminAdapter;
import com.evteria.live.communication.group.modules.groupdetail.main.admin2.GroupAdminViewHolder;
import com.evteria.live.communication.group.modules.groupdetail.main.callback.AdminCallbacks;
import com.evteria.live.communication.group.modules.groupdetail.main.presenter.GroupAdminPresenter;
import com.evteria.live.image.FragmentUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Group admin fragment
 */

public class GroupAdminFragment extends BaseFragment3 implements FragmentResultListener, AdminCallbacks.AdminListener {

    private BackTitleBar titleBar;
    private TextView editButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AdminAdapter adapter;
    private RelativeLayout addButton;

    private GroupAdminPresenter presenter;
    /**
     * Candidates for promotion, taken from the presenter's load; the member selector is not opened
     * while this is null or empty.
     */
    private List<FriendsContactItem> members = new ArrayList<>();
    /**
     * Current admins. An empty load does not replace this list, an add replaces its contents, and
     * a delete removes one entry.
     */
    private List<FriendsContactItem> admins = new ArrayList<>();
    /**
     * Holds the contacts picked in the selector between onFragmentResult and the presenter's add
     * confirmation, and stays null until the first selection returns.
     */
    private List<FriendsContactItem> selectedMembers;
    private long groupId;
    /**
     * Comes in from the arguments, where true makes loadData cancel pending presenter requests
     * first. It is set to true after any successful operation and passed back to the caller.
     */
    private boolean adminChanged;
    /**
     * While true, adding is refused, and each admin's selected flag mirrors this value.
     */
    private boolean editMode;
    /**
     * True from the moment the delete dialog opens until cancel or a failure, so onSendFail can
     * pick the delete-failed text over the save-failed text.
     */
    boolean deleting = false;


    @Override
    public int getRequestCode() {
        return GlobalData.nextSequence();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_group_adiministrator, container, false);
    }

    @Override
    protected void bindView() {
        titleBar = (BackTitleBar) mRootView.findViewById(R.id.title_bar);
        titleBar.getBackBtn().setText(GlobalData.getApplication().getResources().getString(R.string.group_adimistrator));
        editButton = titleBar.getRightTextBtn();
        editButton.setText(GlobalData.getApplication().getResources().getString(R.string.group_adiministrator_edit));

        // The edit button starts disabled and greyed until a load or a selection reports at least
        // one admin.
        editButton.setEnabled(false);
        editButton.setTextColor(getResources().getColor(R.color.black_50_transparent));
        //初始化recycleview
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdminAdapter();
        recyclerView.setAdapter(adapter);
        addButton = (RelativeLayout) mRootView.findViewById(R.id.add_group_administrator);
        //注册eventBus，接受删除事件消息
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The order matters: loadData reads adminChanged set by loadArguments and needs the
        // presenter built by initPresenter.
        loadArguments();
        initListeners();
        initPresenter();
        loadData();
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        // These keys must match the ones written by start.
        groupId = bundle.getLong("extral_group_id");
        adminChanged = bundle.getBoolean("extra_group_admin_change_flag");
    }

    private void initListeners() {
        // throttleFirst drops further clicks for 500 ms after one passes, so a double tap opens
        // the selector once. Errors are only logged.
        com.jakewharton.rxbinding.view.RxView.clicks(addButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(
                        voidClick -> onAddClick(voidClick),
                        throwable -> logAddError(throwable));
        // The back and edit buttons use a shorter 300 ms window.
        com.jakewharton.rxbinding.view.RxView.clicks(titleBar.getBackBtn())
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        onClick -> onBackClick(onClick),
                        throwable -> logBackError(throwable));
        com.jakewharton.rxbinding.view.RxView.clicks(editButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        onClick -> onEditClick(onClick),
                        throwable -> logEditError(throwable)
                );
    }

    private void onAddClick(Void voidClick) {
        openMemberSelect();
    }

    private static void logAddError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("GroupAdminFragment", "initListener error from observable", throwable);
    }

    private void onBackClick(Void onClick) {
        FragmentUtils.popFragmentImmediate(getActivity());
    }

    private static void logBackError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("GroupAdminFragment", "initListener error from observable", throwable);
    }

    private void onEditClick(Void onClick) {
        toggleEditMode();
    }

    private static void logEditError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable("GroupAdminFragment", "initListener error from observable", throwable);
    }

    private void initPresenter() {
        presenter = new GroupAdminPresenter(this);
    }

    private void loadData() {
        // When the caller reports that admins already changed, outstanding presenter requests are
        // cancelled before the reload.
        if (adminChanged) {
            presenter.cancelRequest();
        }
        presenter.loadAllMembers();
    }

    private void openMemberSelect() {
        if (editMode) {
            ToastHelper2.showResIdDelayed(R.string.can_not_add_adim_tips, 2000); //editmode 不支持添加管理员
            return;
        }
        // Only more than ten admins blocks the add: with 10 admins the selector still opens, with
        // 11 it shows the limit toast.
        if (admins.size() > 10) {
            ToastHelper2.showText(GlobalData.getApplication().getResources().getString(R.string.max_adim_size_tips));
            return;
        }
        if (members == null || members.isEmpty()) {
            //未加载成员
            ToastHelper2.showResId(R.string.group_member_1);
        } else {
            ChatSelectionState state = new ChatSelectionState();
            // onFragmentResult only sends the add request when the returned show_mode equals this
            // same 104.
            state.setPosition(104);
            state.setContacts(members);
            state.setRecentContacts(admins);
            state.setTags(new ArrayList<String>());
            // Each admin's uid is also added as a string tag, for example uid 123 becomes "123".
            for (int i = 0; i < admins.size(); i++) {
                state.getTags().add(String.valueOf(admins.get(i).getUid()));
            }
            // Every member's favorite flag is cleared before the selector opens.
            for (FriendsContactItem item : members) {
                item.setFavorite(false);
            }
            GroupMemSelectActivity.launch((BaseActivity) getActivity(), this, state);
        }

    }

    /**
     * 变更编辑模式，并且显示或者删除列表项的删除图标
     */
    private void toggleEditMode() {
        int count = adapter.getItemCount();
        // The label is chosen from editMode before it flips: entering edit mode shows the finish
        // text, and leaving shows the edit text.
        editButton.setText(editMode ? GlobalData.getApplication().getResources().getString(R.string.group_adiministrator_edit) : GlobalData.getApplication().getResources().getString(R.string.finish));

        for (int i = 0; i < count; i++) {
            // Only rows currently laid out have a holder. Off-screen positions return null and are
            // skipped.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                GroupAdminViewHolder viewHolder = (GroupAdminViewHolder) holder;
                viewHolder.setDeleteVisible(editMode);
            }
        }

        editMode = !editMode;
        // After the flip, every admin's selected flag is set to the new mode.
        setItemsEditable(editMode);
    }

    private void setItemsEditable(boolean editable) {
        for (int i = 0; i < admins.size(); i++) {
            admins.get(i).setSelected(editable);
        }
    }

    private void showDeleteDialog(long id) {
        // Set before the dialog shows, so a failing removal reports the delete-failed message.
        deleting = true;
        new MyAlertDialog.Builder(getActivity())
                .setMessage(GlobalData.getApplication().getString(R.string.delete_adim_title))
                .setTitleRes(R.string.delete_adim_tips)
                .setNegativeButtonRes(R.string.cancel, (dialog, which) -> {
                    deleting = false;
                    onDeleteCancel(dialog, which);
                })
                .setPositiveButtonRes(R.string.delete_txt, (dialog, which) -> onDeleteConfirm(id, dialog, which))
                .setCanceledOnTouchOutside(false)
                .setAutoDismiss(false)
                .showBottom();
    }

    private static void onDeleteCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onDeleteConfirm(long id, DialogInterface dialog, int which) {
        dialog.dismiss();
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        // Sends a one-element id list with operation 2 and the current user's uid. onAdminOperated
        // treats any operation other than 1 as a removal.
        presenter.removeMembers(groupId, UserInfoManager2.getInstance().getUid(), ids, 2);
    }

    @Override
    public void onAdminListLoaded(List<FriendsContactItem> members, List<FriendsContactItem> admins) {
        // The adapter always gets the loaded admin list, but the field is only replaced when that
        // list is non-empty. An empty load therefore leaves earlier admins in this.admins.
        adapter.setMembers(admins);
        this.members = members;
        if (admins != null && !admins.isEmpty()) {
            this.admins = admins;
        }

        // This only enables the button and never disables it; disabling happens in
        // onAdminOperated.
        if (this.admins != null && this.admins.size() > 0) {
            editButton.setEnabled(true);
            editButton.setTextColor(getResources().getColor(R.color.black_80_transparent));
        }

    }

    @Override
    public void onAdminOperated(int operation, List<Long> uids) {
        // The add path replaces admins with exactly the selected contacts. For example, 3 admins
        // and 2 picks leave those 2. addAll copies the elements, so clearing selectedMembers
        // afterwards leaves admins intact.
        if (operation == 1) { //add admin
            admins.clear();
            admins.addAll(selectedMembers);
            selectedMembers.clear();
            ToastHelper2.showText(GlobalData.getApplication().getResources().getString(R.string.promote_adiministrator_success_tips));
            // Re-applies the current edit mode to the newly added entries.
            setItemsEditable(editMode);

        } else { //delete admin
            ToastHelper2.showText(GlobalData.getApplication().getResources().getString(R.string.dismiss_adiministrator_success_tips));
            //delete admin from list
            if (!admins.isEmpty()) {
                // Walks from the end and removes only the first entry whose uid equals
                // uids.get(0), then stops; any further ids are ignored.
                for (int i = admins.size() - 1; i >= 0; i--) {
                    FriendsContactItem contactItem = admins.get(i);
                    if (contactItem != null && !uids.isEmpty() && ((contactItem.getUid() == uids.get(0)))) {
                        contactItem.setFavorite(false);
                        admins.remove(i);
                        break;
                    }
                }

                // Removing the last admin leaves edit mode and disables the edit button.
                if (admins.size() == 0) {
                    editMode = false;
                    editButton.setText(GlobalData.getApplication().getResources().getString(R.string.group_adiministrator_edit));
                    editButton.setEnabled(false);
                    editButton.setTextColor(getResources().getColor(R.color.black_50_transparent));
                } else {
                    editButton.setEnabled(true);
                    editButton.setTextColor(getResources().getColor(R.color.black_80_transparent));
                }
            }

        }
        // Both paths then refresh the adapter with the admins list itself and send result code -1
        // (the value of Activity.RESULT_OK) with the change flag to the listener.
        adminChanged = true;
        adapter.setMembers(admins);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_group_admin_change_flag", adminChanged);
        mDataListener.onFragmentResult(mRequestCode, -1, bundle);
    }

    @Override
    public void onSendFail(int operation) {
        // deleting chooses the message and is then reset, so the next failure defaults to the save
        // message.
        ToastHelper2.showResIdDelayed(deleting ? R.string.delete_failes : R.string.save_failed, 1000);
        deleting = false;
        MyLog.infoWithTag("GroupAdminFragment", " sendFail()");
    }

    /**
     * 选择添加管理员回调
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        // Only results from request 244 with RESULT_OK and a bundle are handled.
        if (requestCode == 244 && resultCode == Activity.RESULT_OK && bundle != null) {
            List<FriendsContactItem> contactItemList = (List<FriendsContactItem>) bundle.getSerializable("extra_friend_item_list");
            // The edit button is enabled as soon as a non-empty selection returns, before the
            // presenter confirms the add.
            if (contactItemList != null && contactItemList.size() > 0) {
                editButton.setEnabled(true);
                editButton.setTextColor(getResources().getColor(R.color.black_80_transparent));

            }
            int showMode = bundle.getInt("show_mode");
            if (contactItemList != null) {
                List<Long> ids = new ArrayList<>();
                // Kept for onAdminOperated, which copies it into admins once operation 1 succeeds.
                selectedMembers = contactItemList;
                for (FriendsContactItem x : contactItemList) {
                    ids.add(x.getUid());
                }
                // The request goes through presenter.removeMembers with operation 1, which
                // onAdminOperated handles as an add.
                if (showMode == 104
                        && ids.size() > 0) {
                    presenter.removeMembers(groupId, UserInfoManager2.getInstance().getUid(), ids, 1);
                }
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Pairs with the registration in bindView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the dialog is built on the UI thread. The holder's groupId
     * is the id handed to removeMembers on confirm.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupIdHolder holder) {
        if (holder == null) {
            return;
        }
        showDeleteDialog(holder.groupId);
    }

    public static void start(BaseActivity activity, int requestCode
            , FragmentResultListener listener, long groupId, boolean adminChanged) {
        // Enter and exit animations, given as a four-element array.
        int baseTransition[] = {
                R.anim.slide_right_in, R.anim.slide_right_out
                , R.anim.slide_right_in, R.anim.slide_right_out};
        Bundle bundle = new Bundle();
        // These keys are read back by loadArguments.
        bundle.putLong("extral_group_id", groupId);
        bundle.putBoolean("extra_group_admin_change_flag", adminChanged);
        FragmentUtils.showFragment(activity, requestCode, GroupAdminFragment.class, bundle, true, true, baseTransition, true)
                .initDataResult(102, listener);

    }
}
