/*
 * Shows a group's members as a five-column grid under a member count, backed by MemberAdapter.
 * setUpData(GroupInfoModel) picks the presenter from the user's privilege, decides whether the
 * adapter shows its extra footer and records the role. setUpData(List) then cuts the member list
 * to a role-dependent maximum unless showAll is set, and shows or hides the more link. Session
 * events go to the adapter so a member's nick and avatar refresh in place.
 */
package com.evteria.live.communication.group.modules.groupdetail.members;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.event.Events;
import com.base.utils.display.FontSizeUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.base.BaseGroupPresenter;
import com.evteria.live.communication.group.base.BaseGroupView;
import com.evteria.live.communication.group.base.NormalGroupPresenter;
import com.evteria.live.communication.group.base.OwnerGroupPresenter;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersView extends BaseGroupView {
    private RelativeLayout membersContainer;
    private RecyclerView memberRecyclerView;
    private TextView moreTextView;
    private MemberAdapter memberAdapter;
    private TextView memberCountText;
    private View divideLine;

    List<GroupMemberModel> members;
    BaseGroupPresenter presenter;
    private int groupRole;
    String groupName = "";
    long groupId = 0;
    OnClickListener memberMoreListener;
    boolean showAll = false;

    public GroupMembersView(Context context) {
        super(context);
    }

    public GroupMembersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_group_members;
    }

    @Override
    public void initView(Context context) {
        membersContainer = findViewById(R.id.rl_group_members);
        // Container height is scaled by the smallest bubble scale, so a scale of 1.5 turns a 100
        // px height into 150; the int cast drops any fraction.
        float bubbleScale = FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication());
        ViewGroup.LayoutParams params = membersContainer.getLayoutParams();
        params.height = (int) (params.height * bubbleScale);
        membersContainer.setLayoutParams(params);

        memberRecyclerView = findViewById(R.id.rlv_group_detail_members);
        moreTextView = findViewById(R.id.tv_group_detail_members_more);
        memberCountText = findViewById(R.id.tv_group_all_members);
        divideLine = findViewById(R.id.divide_line);

        // For a role-2 member in a group whose join way is neither 4 nor a switched-off 2, the 9
        // members plus the add cell fill two rows of five.
        memberRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        memberAdapter = new MemberAdapter(context);
        memberRecyclerView.setAdapter(memberAdapter);
        memberAdapter.setListener(new MemberItemListener(this));
        moreTextView.setOnClickListener(new AddMemberClickListener(this));
        membersContainer.setOnClickListener(new RemoveMemberClickListener(this));
    }

    @Override
    public void setUpData(GroupInfoModel model) {
        // privileges 4 and 3 get the owner presenter and the footer
        if (model.getMyPrivilege() == 4
                || model.getMyPrivilege() == 3) {
            presenter = new OwnerGroupPresenter(this);
            memberAdapter.setShowFooter(true);
            memberCountText.setText(getResources().getString(R.string.group_member_count, model.getGroupCount()));
        } else {
            presenter = new NormalGroupPresenter(this);
            memberAdapter.setShowFooter(false);
            memberCountText.setText(getResources().getString(R.string.group_member_count, model.getGroupCount()));
        }
        // setUpData(List) reads groupRole, so until this runs it is 0 and the list is capped at 8.
        groupRole = model.getMyPrivilege();
        groupName = model.getGroupName();
        groupId = model.getGroupId();
        memberAdapter.setGroupInfo(model);
    }

    public void setMemberMoreListener(OnClickListener listener) {
        memberMoreListener = listener;
    }

    @Override
    public void setUpData(List<GroupMemberModel> models) {
        if (models == null) {
            return;
        }

        this.members = models;
        List<GroupMemberModel> shortMembers = new ArrayList<>();
        GroupInfoModel.JoinWaySetting joinWaySetting = CurrentGroupInfoManager.getInstance().getGroupDetail().getJoinWaySetting();
        int maxShowCount;
        // The limit is 10 under the same join-way conditions in which MemberAdapter drops its add
        // cell, so the extra member takes that cell; otherwise it is 9 for role 2 and 8 for
        // everyone else.
        if (groupRole == 2) {// 普通成员
            if (joinWaySetting.getFirstGateWay() != 4
                    && (joinWaySetting.getFirstGateWay() != 2 || joinWaySetting.isOn())) {
                maxShowCount = 9;
            } else {
                maxShowCount = 10;
            }
        } else {
            maxShowCount = 8;
        }
        // With a limit of 9, 12 members show the first 9 plus the more link and divider, while 5
        // members all show with both hidden.
        if (models.size() < maxShowCount) {
            shortMembers.addAll(models);
            moreTextView.setVisibility(GONE);
            divideLine.setVisibility(GONE);
        } else if (showAll) {
            moreTextView.setVisibility(GONE);
            divideLine.setVisibility(GONE);
            shortMembers.addAll(models);
        } else {
            moreTextView.setVisibility(VISIBLE);
            divideLine.setVisibility(VISIBLE);
            shortMembers.addAll(models.subList(0, maxShowCount));
        }
        memberAdapter.setMembers(shortMembers);
        // One member or none turns the footer off, overriding the choice made in
        // setUpData(GroupInfoModel).
        if (models.size() <= 1) {
            memberAdapter.setShowFooter(false);
        }
    }

    /**
     * Does nothing until setUpData(GroupInfoModel) has created a presenter.
     */
    public void loadMembers() {
        if (presenter != null) {
            presenter.loadMembers();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the reference to the full member list once the view leaves the window.
        if (members != null) {
            members = null;
        }
    }

    @Override
    public void onEvent(Events.SessionEvent newAvatar) {
        memberAdapter.updateMember(newAvatar);
    }
}
