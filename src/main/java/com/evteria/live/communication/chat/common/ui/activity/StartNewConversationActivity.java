/*
 * Lets the user pick contacts to start a new conversation: picking exactly one contact without the
 * group flag opens a single chat, and any other non-empty pick creates a group. onCreate takes the
 * selection state from the static field or, failing that, from the intent, then shows
 * FriendsSelectFragment in single-choice mode. Its result comes back through onFragmentResult into
 * handleSelection. Group creation goes through CreateGroupPresenter, whose onCreated,
 * onCreateFailed and onMembersRejected callbacks dismiss the progress dialog. EventBus is
 * registered in onCreate and unregistered in destroy, and finish, exit or empty-group events close
 * the page.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.dialog.ProgressDialog2;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.BaseFragment2;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.common.ui.chatmessage.FriendsSelectFragment;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.group.data2.GroupDataHolder;
import com.evteria.live.communication.group.modules.create2.CreateGroupPresenter;
import com.evteria.live.image.FragmentUtils;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.channel.proto.NewGroupCommon.JoinGroupWaySetting;
import com.xiaomi.channel.proto.NewGroupCommon.SearchGroupWaySetting;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新的会话页面
 */
public class StartNewConversationActivity extends BaseActivity implements FragmentResultListener, CreateGroupPresenter.CreateGroupView {
    /**
     * Selection state for this instance, from the static field or from the intent extra.
     */
    ChatSelectionState selection;
    /**
     * Read first in onCreate and cleared in destroy, so the next launch falls back to the intent
     * extra.
     */
    private static ChatSelectionState selectionState;

    private ProgressDialog2 progressDialog;

    private CreateGroupPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selection = selectionState;
        // The intent extra is used only when the static field held nothing.
        if (getIntent() != null && selection == null) {
            MyLog.infoWithTag(TAG, "onCreate getIntent() is not null");
            selection = (ChatSelectionState) getIntent().getSerializableExtra("key_data_holder");
        }
        setContentView(R.layout.activity_start_new_conversation);
        presenter = new CreateGroupPresenter(this);
        FriendsSelectFragment.openSingleChoice(this, R.id.main_act_container, this, selection);
        // Registration happens here because isNeedEventBus returns false; the check avoids
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
        selectionState = null;
    }

    @Override
    public void onFragmentResult(int callerCode, int resultCode, Bundle bundle) {
        handleSelection(resultCode, bundle);
    }

    /**
     * 1. 单聊
     * 2. 群聊
     */
    private void handleSelection(int callerCode, Bundle bundle) {
        // A null or empty list closes the page without starting anything.
        List<FriendsContactItem> selectList = (List<FriendsContactItem>) bundle.getSerializable("extra_friend_item_list");
        boolean needCreateGroupChat = bundle.getBoolean("type_group_chat", false);

        if (selectList != null && selectList.size() > 0) {
            // Example: one contact with the group flag false opens a single chat with target type
            // 1; one contact with the flag true, or two contacts, creates a group.
            if (selectList.size() == 1 && !needCreateGroupChat) {
                FriendsContactItem item = selectList.get(0);
                String targetName = item.getName();
                long targetId = item.getUid();

                ChatMessageActivity.DataHolder dataHolder = new ChatMessageActivity.DataHolder();
                dataHolder.uuid = targetId;
                dataHolder.toUserName = targetName;
                dataHolder.targetType = 1;

                ChatMessageActivity.open(this, dataHolder);
                finish();
            } else {
                UserInfoManager2 manager = UserInfoManager2.getInstance();
                String groupChatName;
                if (TextUtils.isEmpty(manager.getAvatarUrl())) {
                    groupChatName = String.valueOf(manager.getUid());
                } else {
                    groupChatName = manager.getAvatarUrl();
                }

                //创建群聊

                List<Long> invitePeople = new ArrayList<>();

                // Null entries are skipped, so the invite list can be shorter than the selection.
                for (FriendsContactItem per : selectList) {
                    if (per != null) {
                        invitePeople.add(per.getUid());
                    }
                }


                // The new group cannot be found by search; the join setting is on, with gateways 2
                // and 1.
                SearchGroupWaySetting searchSetting = new SearchGroupWaySetting.Builder()
                        .setCanSearach(false)
                        .build();

                JoinGroupWaySetting joinSetting = new JoinGroupWaySetting.Builder()
                        .setFirstGateWay(2)
                        .setOn(true)
                        .setSecondGateWay(1)
                        .build();
                // The creator is the current user, the name is the formatted group-name resource,
                // and the create time is now.
                GroupBaseInfo groupInfo = new GroupBaseInfo.Builder()
                        .setCreatorId(UserInfoManager2.getInstance().getUid())
                        .setGroupName(getResources().getString(R.string.moumoumou_s_group, groupChatName))
                        .setCreateTime(System.currentTimeMillis())
                        .setJoinGroupWaySetting(joinSetting)
                        .setSearchWaySetting(searchSetting)
                        .setNewMiliaoGroupType(0)
                        .build();
                // The progress dialog stays up until one of the presenter callbacks dismisses it.
                progressDialog = ProgressDialog2.createProgressDialog(this, null,
                        GlobalData.getApplication().getResources().getString(R.string.creating), true, false);
                presenter.createGroupWithMode(groupInfo, invitePeople, 0);
                // The OK result is set before creation finishes, so the caller using request 100
                // sees it whenever this page finishes.
                setResult(RESULT_OK);

            }

        } else {
            finish();
        }
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isKeyboardResize() {
        return false;
    }

    @Override
    public void onBackPressed() {

        BaseFragment2 fragment = FragmentUtils.getTopFragment(this);
        // When the top fragment does not consume the back press, it is popped and the activity
        // finishes. When the fragment consumes it, the activity stays open.
        if (fragment != null && !fragment.onBackPressed()) {
            FragmentUtils.popFragment(this);
        } else if (fragment != null) {
            return;
        }
        // Also reached when no fragment is on top.
        finish();
    }

    /**
     * POSTING mode runs the handler on the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(Events.FinishEvent event) {
        if (null == event) {
            return;
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(Events.ExitEvent event) {
        if (null == event) {
            return;
        }
        finish();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(GroupDataHolder.EmptyHolder2 holder) {
        if (null == holder) {
            return;
        }
        finish();
    }

    /**
     * Opens the new group chat with target type 2, closes this page, then asks the processor to
     * create the chat thread for it.
     */
    @Override
    public void onCreated(long groupId, String groupTitle) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        ChatMessageActivity.DataHolder dataHolder = new ChatMessageActivity.DataHolder();
        dataHolder.uuid = groupId;
        dataHolder.toUserName = groupTitle;
        dataHolder.targetType = 2;
        ChatMessageActivity.open(this, dataHolder);
        finish();

        createChatThread(groupId, groupTitle);
    }

    @Override
    public void onCreateFailed(int err, String reason) {
        // Any failure only dismisses the dialog and shows a generic toast; the page stays open so
        // the user can retry.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastHelper2.showResId(R.string.operate_failed);
    }

    @Override
    public void onMembersRejected(List<Long> list) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessageRes(R.string.group_chat_faild);

        StringBuilder builder1 = new StringBuilder();
        BuddyCache.BuddyCacheEntry cacheInfo;
        for (long id :
                list) {
            cacheInfo = BuddyCache.getInstance().getOrFetch(id);
            if (cacheInfo != null) {
                builder1.append(cacheInfo.getDisplayName()).append(" ");
            }
        }
        builder.setTitle2(builder1.append(GlobalData.getApplication().getResources().getString(R.string.refused_join_group)).toString());
        builder.showBottom();
    }

    private void createChatThread(long threadId, String target) {
        ChatMessageAndThreadProcessor.getInstance().postCreateChatThread(threadId, target);
    }
}
