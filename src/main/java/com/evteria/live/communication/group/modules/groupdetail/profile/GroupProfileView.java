/*
 * Shows the profile section of the group detail screen and routes clicks on its rqcode, notice,
 * info and transfer rows to a presenter. initView finds the rows, scales the heights of three of
 * them by the smallest bubble scale, and registers this view as their click listener.
 * setUpData(GroupInfoModel) then stores the model, lays out the notice row according to whether an
 * announcement exists, and picks OwnerGroupPresenter or NormalGroupPresenter from the privilege
 * value. Until setUpData has run with a non-null model, presenter is null and onClick ignores
 * every click.
 */
package com.evteria.live.communication.group.modules.groupdetail.profile;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.utils.display.FontSizeUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.base.BaseGroupPresenter;
import com.evteria.live.communication.group.base.BaseGroupView;
import com.evteria.live.communication.group.base.NormalGroupPresenter;
import com.evteria.live.communication.group.base.OwnerGroupPresenter;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天详情中群组资料
 * 包括：群二维码，群公告，群资料
 */
public class GroupProfileView extends BaseGroupView implements View.OnClickListener {

    protected RelativeLayout rqcodeLayout;
    protected RelativeLayout noticeLayout;
    protected RelativeLayout infoLayout;
    protected RelativeLayout transferLayout;
    protected View transferLineView;


    /**
     * Null until setUpData receives a model. Each such call replaces it with a new instance chosen
     * by privilege.
     */
    private BaseGroupPresenter presenter;
    private List<RelativeLayout> itemLayouts = new ArrayList<>();
    private TextView noticeTipsView;
    private TextView noticeText;
    private GroupInfoModel groupModel;
    private TextView noticeTitleView;
    private long groupUid;

    public GroupProfileView(Context context) {
        super(context);
    }

    public GroupProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_group_profile;
    }

    @Override
    public void initView(Context context) {
        rqcodeLayout = (RelativeLayout) findViewById(R.id.rl_group_profile_rqcode);
        noticeLayout = (RelativeLayout) findViewById(R.id.ll_group_profile_notice);
        infoLayout = (RelativeLayout) findViewById(R.id.group_profile_info);
        transferLayout = (RelativeLayout) findViewById(R.id.rl_group_profile_transfer);
        // If initView is reached from a superclass constructor, this field's initialiser has not
        // run yet and itemLayouts is still null, which is what the check covers.
        if (itemLayouts == null) {
            itemLayouts = new ArrayList<>();
        }
        itemLayouts.add(rqcodeLayout);
        itemLayouts.add(noticeLayout);
        itemLayouts.add(transferLayout);
        // infoLayout is not in the list, so its height stays as laid out.
        for (RelativeLayout view : itemLayouts) {
            setItemHeight(view);
        }
        transferLineView = findViewById(R.id.view_line_transfer_top);
        noticeTipsView = (TextView) findViewById(R.id.tv_group_profile_notice_tips);
        noticeText = (TextView) findViewById(R.id.tv_group_profile_notice);
        noticeTitleView = (TextView) findViewById(R.id.tv_group_profile_notice_title);
        rqcodeLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        transferLayout.setOnClickListener(this);
    }

    /**
     * Multiplies the row's laid-out height by the smallest bubble scale and truncates the result,
     * so a 150 px row at scale 1.2 becomes 180 px. It relies on a fixed pixel height in the
     * layout. Each call scales again, so it must run once per row.
     */
    private void setItemHeight(RelativeLayout view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        float scale = FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication());
        int paddingH = (int) (lp.height * scale);
        lp.height = paddingH;
        view.setLayoutParams(lp);

    }

    @Override
    public void setUpData(List<GroupMemberModel> members) {
    }

    @Override
    public void setUpData(GroupInfoModel info) {
        // A null model leaves the view and the presenter as they were.
        if (info == null) {
            return;
        }
        groupModel = info;
        // groupUid holds the uid UserInfoManager2 reports for the signed-in user, not the group's
        // id. The transfer click later passes it to setGroupOwner.
        groupUid = UserInfoManager2.getInstance().getUid();
        // With an announcement, the title is pinned near the top with fixed left and top margins
        // and the notice text shows. Without one, the title is centred vertically and the tips
        // text replaces the emptied notice. Fresh LayoutParams are built in each branch, so rules
        // from an earlier call do not carry over.
        if (!TextUtils.isEmpty(info.getGroupAnnounce())) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            //左边：margin_40  top :view_dimen_52
            params.setMargins((int) getResources().getDimension(R.dimen.margin_40),
                    (int) getResources().getDimension(R.dimen.view_dimen_52), 0, 0);
            params.addRule(RelativeLayout.ALIGN_RIGHT);
            noticeTitleView.setLayoutParams(params);
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(info.getGroupAnnounce());
            noticeTipsView.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins((int) getResources().getDimension(R.dimen.margin_40), 0, 0, 0);
            noticeTitleView.setLayoutParams(params);
            noticeText.setVisibility(View.GONE);
            noticeText.setText("");
            noticeTipsView.setVisibility(View.VISIBLE);
        }

        // Privilege 4 or 3 gets OwnerGroupPresenter and shows the transfer row with its divider.
        // Any other value gets NormalGroupPresenter and hides both.
        if (info.getMyPrivilege() == 4 || info.getMyPrivilege() == 3) {
            presenter = new OwnerGroupPresenter(this);
            transferLineView.setVisibility(View.VISIBLE);
            transferLayout.setVisibility(View.VISIBLE);
        } else {
            presenter = new NormalGroupPresenter(this);
            transferLineView.setVisibility(View.GONE);
            transferLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before setUpData has created a presenter.
     */
    public void release() {
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onClick(View v) {
        if (presenter == null) {
            return;
        }
        // Each branch compares the clicked view's id with a row id, so a click from any other view
        // falls through with no effect.
        int id = v.getId();
        if (id == R.id.rl_group_profile_rqcode) {
            presenter.finishHost();
        } else if (id == R.id.ll_group_profile_notice) {
            // The presenter receives the notice text as shown, which is "" when there is no
            // announcement.
            presenter.setGroupName(noticeText.getText().toString() + "");
        } else if (id == R.id.rl_group_profile_transfer) {
            //转让群主
            if (groupModel.getMyPrivilege() == 4) {
                // For privilege 4, the cached group detail in CurrentGroupInfoManager gets
                // groupUid before the presenter is called, and if that cache is empty the click
                // does nothing. For any other privilege the presenter is called directly.
                GroupInfoModel info = CurrentGroupInfoManager.getInstance().getGroupDetail();
                if (info != null) {
                    info.setGroupOwner(groupUid);
                    presenter.onClickGroupManager();
                }
            } else {
                presenter.onClickGroupManager();
            }
        } else if (id == R.id.group_profile_info) {
            // Opening the info page needs a connection. When PacketSender reports none, a network
            // error toast shows instead.
            if (!PacketSender.getInstance().isConnected()) {
                ToastHelper2.showResId(R.string.net_error_tip);
                return;
            }
            GroupInfoDetailActivity.start(getContext(), groupModel, groupModel.getGroupId());
        }
    }


}
