/*
 * Shows and edits the list of members who are muted in one group. On creation the group id comes
 * from the intent, and GroupAdminPresenter, which receives this activity as its AdminListener,
 * loads two lists: members who may be muted and members already muted. Adding opens
 * GroupMemSelectActivity in mode 106, and its result is sent through setMemberRoles with a one-day
 * duration. Removals are gathered one at a time from GroupIdHolder events and sent with duration 0
 * when the user confirms saving on back press. The shared forbidDuration field tells
 * onAdminOperated and onSendFail which of the two requests just finished.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.base.activity.BaseActivity;
import com.base.dialog.MyAlertDialog;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.GroupMemSelectActivity;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data2.GroupDataHolder.GroupIdHolder;
import com.evteria.live.communication.group.modules.groupdetail.main.adapter.AdminAdapter;
import com.evteria.live.communication.group.modules.groupdetail.main.callback.AdminCallbacks;
import com.evteria.live.communication.group.modules.groupdetail.main.presenter.GroupAdminPresenter;
import com.evteria.live.communication.group.modules.groupdetail.main.presenter.ListenerPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupForbiddenSetActivity extends BaseActivity implements View.OnClickListener, FragmentResultListener, AdminCallbacks.AdminListener {
    long groupId;
    private RecyclerView forbiddenList;
    private RelativeLayout addForbidMember;
    private View mask;
    BackTitleBar titleBar;
    AdminAdapter adapter;
    /**
     * One day in milliseconds is 86,400,000, which fits in an int (limit 2,147,483,647). When
     * forbidDuration equals this value, the request in flight is a mute request.
     */
    private final int oneDayMillis = (int) TimeUnit.DAYS.toMillis(1);
    /**
     * Holds the picker's selection until the mute request succeeds, when it becomes the shown
     * muted list.
     */
    private List<FriendsContactItem> selectedMembers;
    /**
     * Candidates for muting, replaced by onAdminListLoaded. While it is empty, the add row only
     * shows a toast.
     */
    private List<FriendsContactItem> allForbidMembers = new ArrayList<FriendsContactItem>();
    List<FriendsContactItem> forbiddenMembers = new ArrayList<FriendsContactItem>();
    /**
     * User ids unmuted on screen but not yet sent. The list is created on the first GroupIdHolder
     * event and cleared after a successful removal request.
     */
    List<Long> removedUserIds;
    private boolean editMode;
    /**
     * Set only when saving from the back-press dialog, so that the reply to that request, success
     * or failure, closes the screen.
     */
    private boolean finishAfterSave;
    /**
     * Holds oneDayMillis for a mute request or 0 for an unmute request. It is read when the reply
     * arrives to choose the list update and the failure text.
     */
    int forbidDuration;

    ListenerPresenter forbidModel;
    GroupAdminPresenter forbidPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forbidden_set);
        // Falls back to 0 when the extra is absent; start() writes the same key.
        groupId = this.getIntent().getLongExtra("extra_group_id", 0);
        initViews();
        initPresenter();
    }

    private void initViews() {
        this.adapter = new AdminAdapter();
        forbiddenList = (RecyclerView) findViewById(R.id.forbidden_list);
        forbiddenList.setLayoutManager(new LinearLayoutManager(this.getBaseContext()));
        forbiddenList.setAdapter(adapter);
        addForbidMember = (RelativeLayout) findViewById(R.id.add_forbid_member);
        addForbidMember.setOnClickListener(this);
        mask = findViewById(R.id.mask);

        titleBar = (BackTitleBar) findViewById(R.id.forbid_title_bar);
        titleBar.getBackBtn().setText(R.string.group_forbid);
        titleBar.getBackBtn().setOnClickListener(new ToolbarBackListener(this));
        titleBar.getRightTextBtn().setOnClickListener(new SaveForbiddenClickListener(this));
    }

    private void initPresenter() {
        forbidModel = new ListenerPresenter(new ForbiddenSetCallback(this));
        forbidPresenter = new GroupAdminPresenter(this);
        // The activity passed to the presenter implements onAdminListLoaded, which takes the two
        // loaded lists.
        forbidPresenter.loadEnableTimeMembers();
    }

    @Override
    public void onClick(View v) {
        // 添加禁言成员
        if (v.getId() == R.id.add_forbid_member) {
            if (null != allForbidMembers && !allForbidMembers.isEmpty()) {
                List<FriendsContactItem> filerFriends = new ArrayList<FriendsContactItem>();
                GroupInfoModel groupInfo = CurrentGroupInfoManager.getInstance().getGroupDetail();
                boolean isExpand = false;
                // Builds the pickable list, and the group owner is always left out. When the
                // current user is the owner, every other member is kept and the picker opens
                // expanded. Otherwise, rank-3 members are dropped unless the current user's
                // privilege is 4; for example, a user with privilege 2 never sees rank-3 members
                // here.
                for (FriendsContactItem friend : allForbidMembers) {
                    if (UserInfoManager2.getInstance().getUid() == groupInfo.getGroupOwner()) {
                        isExpand = true;
                    } else if (friend.getRank() == 3 && groupInfo.getMyPrivilege() != 4) {
                        continue;
                    }
                    if (friend.getUid() != groupInfo.getGroupOwner()) {
                        filerFriends.add(friend);
                    }
                }

                ChatSelectionState state = new ChatSelectionState();
                // Mode 106 comes back as "show_mode" in onFragmentResult, where it selects the
                // mute branch.
                state.setPosition(106);
                state.setContacts(filerFriends);
                // The already muted members go in as recent contacts, and their uids as string
                // tags, alongside the candidates.
                state.setRecentContacts(forbiddenMembers);
                state.setTags(new ArrayList<>());
                state.setExpanded(isExpand);
                for (int i = 0; i < forbiddenMembers.size(); i++) {
                    state.getTags().add(String.valueOf(forbiddenMembers.get(i).getUid()));
                }

                // Clears the favorite flag on each candidate. These are the same objects held in
                // allForbidMembers, so the change also shows there.
                for (FriendsContactItem item : filerFriends) {
                    item.setFavorite(false);
                }
                GroupMemSelectActivity.launch(this, this, state);
            } else {
                ToastHelper2.showResId(R.string.group_member_1);
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        // Only request code 244 with RESULT_OK and a non-null bundle is handled; cancelled or
        // other results are ignored.
        if (requestCode == 244 && resultCode == Activity.RESULT_OK && bundle != null) {
            List<FriendsContactItem> contacts = (List<FriendsContactItem>) bundle.getSerializable("extra_friend_item_list");
            int position = bundle.getInt("show_mode");

            if (contacts != null) {
                List<Long> uidList = new ArrayList<Long>();
                // Kept so that onAdminOperated can show exactly the picked members once the
                // request succeeds.
                selectedMembers = contacts;
                for (FriendsContactItem info : contacts) {
                    uidList.add(info.getUid());
                }
                switch (position) {
                    case 106: {
                        if (uidList.size() > 0) {
                            // Setting the duration before the call tells the reply handlers this
                            // was a mute request. An empty selection sends nothing and leaves the
                            // field unchanged.
                            forbidDuration = oneDayMillis;
                            // Rank argument 1 is used for both muting and unmuting here; only the
                            // duration differs.
                            forbidPresenter.setMemberRoles(groupId, UserInfoManager2.getInstance().getUid(), uidList, 1, forbidDuration);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onAdminListLoaded(List<FriendsContactItem> allForbidMemberList, List<FriendsContactItem> forbiddenMemberList) {
        forbiddenMembers = forbiddenMemberList;
        if (null != this.forbiddenMembers && null != adapter) {
            this.adapter.setMembers(this.forbiddenMembers);
            adapter.notifyDataSetChanged();
        }
        // The unmute action text appears only when someone is already muted; with an empty list
        // the button text stays as it was.
        if (forbiddenMembers.size() > 0) {
            titleBar.getRightTextBtn().setText(R.string.remove_forbid);
        }
        this.allForbidMembers = allForbidMemberList;
    }

    @Override
    public void onBackPressed() {
        // Leaving with pending unmutes in edit mode asks whether to save. Otherwise, including
        // when nothing was removed, the screen just closes.
        if (editMode && removedUserIds != null && removedUserIds.size() > 0) {
            showSaveChangeDialog();
        } else {
            finish();
        }
    }

    private void showSaveChangeDialog() {
        new MyAlertDialog.Builder(this)
                .setTitleRes(R.string.save_change_hint)
                .setShowTitleLine(true)
                .setPositiveButtonRes(R.string.save, this::onSaveClicked)
                .setCancelable(true)
                .setNegativeButtonRes(R.string.not_save, this::onNotSaveClicked)
                .showBottom();
    }

    private void onSaveClicked(DialogInterface dialog, int which) {
        // Duration 0 marks this as the unmute request, so onAdminOperated clears removedUserIds
        // instead of replacing the muted list.
        forbidDuration = 0;
        forbidPresenter.setMemberRoles(groupId, UserInfoManager2.getInstance().getUid(), removedUserIds, 1, forbidDuration);
        finishAfterSave = true;
        dialog.dismiss();
    }

    private void onNotSaveClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    @Override
    public void onAdminOperated(int rank, List<Long> ids) {
        ToastHelper2.showResIdDelayed(R.string.save_success, 1000);
        // After a mute succeeds, the picked members are copied in before selectedMembers is
        // cleared; reversing these two steps would leave the shown list empty.
        if (forbidDuration == oneDayMillis) {
            forbiddenMembers.clear();
            forbiddenMembers.addAll(selectedMembers);
            selectedMembers.clear();
            if (null != adapter) {
                adapter.setMembers(forbiddenMembers);
            }
        } else {
            // After an unmute succeeds, the pending ids are dropped so that a later back press
            // does not ask to save them again.
            removedUserIds.clear();
        }
        // Leaves edit mode in both cases, which also refreshes the adapter and the title action
        // text.
        setEditMode(false);
        if (finishAfterSave) {
            finish();
        }
    }

    @Override
    public void onSendFail(int errno) {
        // The failure text follows the kind of request, read from forbidDuration.
        ToastHelper2.showResIdDelayed(forbidDuration == oneDayMillis ? R.string.save_failed : R.string.remove_forbid_fail, 1000);
        if (finishAfterSave) {
            finish();
        }
    }

    /**
     * Only the group id travels in the intent; the member lists are loaded in onCreate.
     */
    public static void start(Context context, long groupId) {
        Intent intent = new Intent(context, GroupForbiddenSetActivity.class);
        intent.putExtra("extra_group_id", groupId);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupIdHolder event) {
        if (event == null) {
            return;
        }
        if (removedUserIds == null) {
            removedUserIds = new ArrayList<Long>();
        }
        // The event's groupId value is compared against member uids. It is queued for removal even
        // when no shown member matches.
        removedUserIds.add(event.groupId);
        // Removes only the first matching entry and then stops, so the index loop never skips an
        // element after a removal.
        for (int i = 0; i < forbiddenMembers.size(); i++) {
            if (event.groupId == forbiddenMembers.get(i).getUid()) {
                forbiddenMembers.remove(i);
                // When the last muted member is removed outside edit mode, the title action is
                // cleared, adding is re-enabled and the mask is hidden here. In edit mode,
                // setEditMode does this on exit.
                if (forbiddenMembers.size() == 0 && !editMode) {
                    titleBar.getRightTextBtn().setText("");
                    addForbidMember.setEnabled(true);
                    mask.setVisibility(View.GONE);
                }
                adapter.setMembers(forbiddenMembers);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Edit mode marks every muted member as selected and swaps the title action between finish and
     * unmute. It also disables the add row and shows the mask view; leaving edit mode reverses all
     * of these.
     */
    void setEditMode(boolean b) {
        editMode = b;
        for (FriendsContactItem member : forbiddenMembers) {
            member.setSelected(b);
        }
        adapter.notifyDataSetChanged();
        if (forbiddenMembers != null && forbiddenMembers.size() > 0) {
            titleBar.getRightTextBtn().setText(b ? R.string.gallery_finish : R.string.remove_forbid);
        } else {
            titleBar.getRightTextBtn().setText("");
        }
        addForbidMember.setEnabled(!b);
        mask.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
