/*
 * Shows the group settings section and turns its rows into activity callback calls or new screens.
 * initView finds the views, scales five rows by the smallest bubble scale, and registers this view
 * as their click listener. setUpData(GroupInfoModel) fills the user's group name, then sets the
 * no-disturb and top switches from the cached chat thread item when there is one and otherwise
 * from the model, and only then attaches DndCheckedListener and TopCheckedListener. The
 * receive-setting row opens a two-item dialog whose RecvSettingDialogListener writes
 * msgReceiveInfoText and msgReceiveDescText directly, so those fields and msgDetailLayout stay
 * package-private.
 */
package com.evteria.live.communication.group.modules.groupdetail.settings;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.utils.display.FontSizeUtils;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.buddycache.BuddyCache;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.base.BaseGroupView;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.communication.group.modules.edit.GroupEditActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群设置。包括：群名片，查找聊天记录，聊天背景设置，消息免打扰，置顶聊天，消息接收设置，清空聊天记录.
 */
public class GroupSettingView extends BaseGroupView implements View.OnClickListener {

    protected RelativeLayout nameLayout;
    /**
     * Visible only while the no-disturb switch is on; both setUpData and DndCheckedListener keep
     * it in step with the switch.
     */
    View msgDetailLayout;  //接收消息设置详情
    /**
     * setUpData and RecvSettingDialogListener write the same string pair here for each no-disturb
     * type, 1 or 2.
     */
    TextView msgReceiveInfoText;
    TextView msgReceiveDescText;
    private RelativeLayout clearLayout;
    private RelativeLayout exportLayout;
    private RelativeLayout dndLayout;
    private RelativeLayout backgroundLayout;
    private List<RelativeLayout> itemLayouts = new ArrayList<>();
    private ViewGroup searchRecordView;  //查找聊天记录
    private TextView nameText;
    private View msgRecvLayout;
    private SwitchButton dndSwitch;
    private SwitchButton topSwitch;
    private TextView deleteText;

    public GroupSettingView(Context context) {
        super(context);
    }

    public GroupSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_group_settings;
    }

    @Override
    public void initView(Context context) {
        searchRecordView = (ViewGroup) findViewById(R.id.search_chat_record);
        searchRecordView.setOnClickListener(this);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_group_settings_name);
        clearLayout = (RelativeLayout) findViewById(R.id.rl_group_setting_clear);
        exportLayout = (RelativeLayout) findViewById(R.id.rl_group_chat_export);
        dndLayout = (RelativeLayout) findViewById(R.id.rl_group_setting_dnd);
        nameText = (TextView) findViewById(R.id.tv_group_setting_name);
        dndSwitch = (SwitchButton) findViewById(R.id.sw_group_setting_dnd);
        topSwitch = (SwitchButton) findViewById(R.id.top_switchbutton);
        deleteText = (TextView) findViewById(R.id.tv_group_setting_delete);
        msgDetailLayout = findViewById(R.id.layout_msg_recv_setting_detail);
        msgRecvLayout = findViewById(R.id.rl_msg_recv_setting);
        msgReceiveInfoText = (TextView) findViewById(R.id.tv_msg_receive_setting_info);
        msgReceiveDescText = (TextView) findViewById(R.id.tv_msg_receive_desc);
        backgroundLayout = (RelativeLayout) findViewById(R.id.background_setting);
        // If initView is reached from a superclass constructor, this field's initialiser has not
        // run yet and itemLayouts is still null.
        if (itemLayouts == null) {
            itemLayouts = new ArrayList<>();
        }
        itemLayouts.add(nameLayout);
        itemLayouts.add(exportLayout);
        itemLayouts.add(clearLayout);
        itemLayouts.add(dndLayout);
        itemLayouts.add(backgroundLayout);
        // Only the five rows added here are scaled. searchRecordView, msgRecvLayout and the
        // switches keep their laid-out sizes.
        for (RelativeLayout view : itemLayouts) {
            setItemHeight(view);
        }
        nameLayout.setOnClickListener(this);
        exportLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        msgRecvLayout.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    /**
     * Scales the laid-out height and truncates, so a 100 px row at scale 1.5 becomes 150 px. The
     * layout must give a fixed pixel height, and a second call on the same row would scale it
     * again.
     */
    private void setItemHeight(RelativeLayout view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        float scale = FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication());
        int paddingH = (int) (lp.height * scale);
        lp.height = paddingH;
        view.setLayoutParams(lp);
    }

    @Override
    public void setUpData(GroupInfoModel groupModel) {

        // The name comes from the group-member entry for the signed-in user in this group. With no
        // entry, the name text keeps whatever it showed before.
        BuddyCache.BuddyCacheEntry entry = CurrentGroupInfoManager.getInstance().getGroupMemberInfo(UserAccountManager.getInstance().getUuid(), groupModel.getGroupId());
        if (entry != null) {
            nameText.setText(entry.getNickname());
        }
        // Without an activity callback neither switch is set, though the listeners below are still
        // attached.
        if (activityCallBack != null) {
            // The cached chat thread item, looked up by group id and 2, takes precedence over the
            // model. Any no-disturb type above 0 turns the switch on, and type 1 or 2 picks the
            // receive text pair. A type above 2 turns the switch on but leaves the texts
            // unchanged.
            ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(
                    activityCallBack.getGroupId(), 2);
            if (item != null) {
                dndSwitch.setChecked(item.getNoDisturbType() > 0);
                if (item.getNoDisturbType() == 1) {
                    msgReceiveInfoText.setText(GlobalData.getApplication().getResources()
                            .getText(R.string.group_msg_recv_without_notify));
                    msgReceiveDescText.setText(GlobalData.getApplication().getResources()
                            .getText(R.string.group_msg_without_notify_desc));
                } else if (item.getNoDisturbType() == 2) {
                    msgReceiveInfoText.setText(GlobalData.getApplication().getResources()
                            .getText(R.string.group_ban_msg));
                    msgReceiveDescText.setText(GlobalData.getApplication().getResources()
                            .getText(R.string.group_ban_msg_desc));
                }
                // The detail row follows the switch. The state is then passed back to the callback
                // with true as the second argument, where the switch listener passes false.
                msgDetailLayout.setVisibility(dndSwitch.isChecked() ? View.VISIBLE : View.GONE);
                getActivityCallBack().setNoDisturb(dndSwitch.isChecked(), true);
                topSwitch.setChecked(item.isThreadFlagSet());
            } else {
                // Used when no cached item exists. It applies the same mapping to
                // groupModel.getNoDisturb() and takes the top state from isSortTop().
                dndSwitch.setChecked(groupModel.getNoDisturb() > 0);
                if (groupModel.getNoDisturb() == 1) {
                    msgReceiveInfoText.setText(GlobalData.getApplication().getResources()
                            .getText(R.string.group_msg_recv_without_notify));
                    msgReceiveDescText.setText(GlobalData.getApplication().getResources()
                            .getText(R.string.group_msg_without_notify_desc));
                } else if (groupModel.getNoDisturb() == 2) {
                    msgReceiveInfoText.setText(GlobalData.getApplication().getResources()
                            .getText(R.string.group_ban_msg));
                    msgReceiveDescText.setText(GlobalData.getApplication().getResources()
                            .getText(R.string.group_ban_msg_desc));
                }
                msgDetailLayout.setVisibility(dndSwitch.isChecked() ? View.VISIBLE : View.GONE);
                getActivityCallBack().setNoDisturb(dndSwitch.isChecked(), true);
                topSwitch.setChecked(groupModel.isSortTop());
            }
        }
        // Listeners are attached after the setChecked calls above, so on the first binding those
        // calls happen before any listener exists.
        dndSwitch.setOnCheckedChangeListener(new DndCheckedListener(this));

        topSwitch.setOnCheckedChangeListener(new TopCheckedListener(this));
    }

    @Override
    public void setUpData(List<GroupMemberModel> members) {
    }

    @Override
    public void onClick(View view) {
        // Each id maps to one action. The export, clear and background rows reach the activity
        // callback only when it is set.
        int viewId = view.getId();
        if (viewId == R.id.rl_group_settings_name) {
            //群名片
            GroupEditActivity.startGroupEdit(getActivityCallBack().getActivity(),
                    UserAccountManager.getInstance().getUuid(), getActivityCallBack().getGroupId(),
                    nameText.getText().toString(), 0, true);
        } else if (viewId == R.id.rl_group_chat_export) {
            //导出聊天记录
            if (getActivityCallBack() != null) {
                getActivityCallBack().exportChatRecord();
            }
        } else if (viewId == R.id.rl_group_setting_clear) {
            //清空聊天记录
            if (getActivityCallBack() != null) {
                getActivityCallBack().clearChatRecord();
            }
        } else if (viewId == R.id.background_setting) {
            //聊天背景
            if (getActivityCallBack() != null) {
                getActivityCallBack().openBackgroundSetting();
            }
        } else if (viewId == R.id.rl_msg_recv_setting) {
            //接收消息设置
            showMsgRecvDialog();
        } else if (viewId == R.id.search_chat_record) {
            //查找聊天记录
            if (getActivityCallBack() == null) {
                return;
            }
            // The search screen is started by an implicit action, scoped to
            // CurrentGroupInfoManager's group id, with search type 3 and the search bar shown.
            Intent searchIntent = new Intent();
            searchIntent.setAction("com.xiaomi.channel.FTSSearchActivity");
            searchIntent.putExtra("key_search_type", 3);
            searchIntent.putExtra("key_search_belong_to", CurrentGroupInfoManager.getInstance().getGroupId());
            searchIntent.putExtra("key_hide_search_bar", false);
            getActivityCallBack().getActivity().startActivity(searchIntent);
        } else if (viewId == R.id.tv_group_setting_delete) {
            //删除群组
            getActivityCallBack().deleteGroup();
        }
    }

    private void showMsgRecvDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getContext());
        // Item order matters: RecvSettingDialogListener maps index 0 and 1 to no-disturb types 1
        // and 2, so reordering these strings changes which type is saved.
        builder.setItems(new String[]{
                        GlobalData.getApplication().getResources().getString(R.string.group_msg_recv_without_notify),
                        GlobalData.getApplication().getResources().getString(R.string.group_ban_msg),
                },
                new RecvSettingDialogListener(this));
        builder.create().show();
    }

    public void onResume() {
    }

}
