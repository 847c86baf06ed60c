/*
 * Shows a group invitation page. It reads the group id, inviter, invite code and a validity flag
 * from the launching intent. An invalid invite gets a notice; otherwise GroupPagePresenter is
 * asked to load the group. The presenter reports back through the GroupPageView callbacks, which
 * fill in the name, member count and avatar and attach the join listener. A successful join, or a
 * ChatThreadInsertedEvent for the same group, opens ChatMessageActivity for that group and
 * finishes this page. destroy releases the presenter and any EventBus registration.
 */
package com.evteria.live.communication.group.modules.grouppage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.event.KeyboardHeightEvent;
import com.base.global.GlobalContext;
import com.base.image.fresco.FrescoLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.UriImageRequest;
import com.base.log.MyLog;
import com.xiaomi.channel.utils.ToastUtils;
import com.base.view.BackTitleBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadManager;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.group.data.model.GroupInfo;
import com.evteria.live.communication.group.modules.cache.GroupCacheManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupPageAvtivity extends BaseActivity implements GroupPagePresenter.GroupPageView {
    private final static String LOG_TAG = "GroupPageAvtivity";

    private BackTitleBar titleBar;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView membersView;
    private TextView actionButton;
    private LinearLayout container;
    private TextView invalidView;

    GroupPagePresenter presenter;

    /**
     * Set only in loadIntentData and stays 0 when the intent has no extra_gid; onJoinGroupSuccess
     * and both event handlers match against it.
     */
    long groupId;
    long inviterId;
    String inviteCode;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_group_page);

        this.titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        this.avatarView = (SimpleDraweeView) findViewById(R.id.sdv_group_page_avatar);
        this.nameView = (TextView) findViewById(R.id.tv_group_page_name);
        this.membersView = (TextView) findViewById(R.id.tv_group_page_members);
        this.actionButton = (TextView) findViewById(R.id.tv_group_page_btn);
        this.container = (LinearLayout) findViewById(R.id.ll_group_page_container);
        this.invalidView = (TextView) findViewById(R.id.tv_group_page_invalid);

        // The views must already be found because loadIntentData changes their visibility straight
        // away.
        initTitleBar();
        loadIntentData();
    }

    private void initTitleBar() {
        titleBar.getBackBtn().setText(R.string.miliao_group_qrcode_title);
        titleBar.getBackBtn().setOnClickListener(new BackClickListener(this));
    }

    private void loadIntentData() {
        // The flag defaults to false, so an intent without extra_valid shows the invalid notice
        // and never creates a presenter.
        boolean isValid = getIntent().getBooleanExtra("extra_valid", false);
        this.groupId = getIntent().getLongExtra("extra_gid", 0L);
        this.inviterId = getIntent().getLongExtra("extra_inviter", 0L);
        this.inviteCode = getIntent().getStringExtra("extra_code");

        if (isValid) {
            // The presenter is created only on the valid path, which is why destroy null-checks it
            // before releasing it.
            if (presenter == null) {
                presenter = new GroupPagePresenter(this);
            }
            presenter.loadGroupInfo(groupId);
            // The details container is shown as soon as the request starts, so it is visible with
            // empty text until onGetDataSuccess fills it.
            container.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            invalidView.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            invalidView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetDataSuccess(GroupInfo groupInfo) {
        MyLog.info(LOG_TAG, "onGetDataSuccess model=" + groupInfo);
        nameView.setText(groupInfo.getName());
        // The localized template is filled by String.format, so its placeholder must accept the
        // member count's type or formatting throws.
        String string = GlobalContext.getApp().getString(R.string.miliao_group_page_mems);
        membersView.setText(String.format(string, groupInfo.getMemberCount()));

        // The join listener is attached only here, so the action button does nothing until the
        // group data have arrived.
        actionButton.setOnClickListener(new JoinClickListener(this));

        if (!TextUtils.isEmpty(groupInfo.getAvatar())) {
            ImageRequest request = new UriImageRequest(groupInfo.getAvatar());
            request.setIsCircle(false);
            // All eight entries are 20, so every corner gets the same rounding no matter which
            // corner each entry addresses.
            request.setCornerRadii(new float[]{20, 20, 20, 20, 20, 20, 20, 20});
            FrescoLoader.loadImage(avatarView, request);
        } else {
            // With no avatar URL, AvatarLoader fills the view and the cache manager is asked to
            // update this group; onEvent reloads the avatar when a ChatThreadUpdateEvent for this
            // group is delivered.
            AvatarLoader.loadAvatar(avatarView, groupInfo.getAvatar(), 15);
            GroupCacheManager.getInstance().updateGroupInfo(groupInfo.getGroupId());
        }
    }

    @Override
    public void onGroupInvalid() {
        // Uses the same three visibility changes as the invalid branch of loadIntentData, applied
        // when the presenter reports the group invalid after loading.
        container.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        invalidView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onJoinGroupSuccess() {
        ToastUtils.showToast(GlobalContext.getApp(), R.string.add_group_succ);

        // The existing thread is looked up with target type 2, the same type passed to the chat
        // below, to reuse its name. Without one the numeric id becomes the title; for example,
        // group 12345 opens titled "12345".
        ChatThreadItem thread = ChatThreadManager.getInstance().getChatThread(groupId, 2);
        ChatMessageActivity.ChatMessageParams params = new ChatMessageActivity.ChatMessageParams();
        params.targetId = groupId;
        if (thread != null) {
            params.targetName = thread.getTargetName();
        } else {
            params.targetName = String.valueOf(groupId);
        }
        params.targetType = 2;
        ChatMessageActivity.open(this, params);
        // Finishing here keeps Back from the chat from returning to the invitation page.
        finish();
    }

    @Override
    public void onJoinGroupFailed(int result) {
        // Only result 30013 gets the invalid-code message; every other result code falls back to
        // the generic failure toast.
        if (result == 30013) {
            ToastUtils.showToast(GlobalContext.getApp(), R.string.miliao_code_invalid);
        } else {
            ToastUtils.showToast(GlobalContext.getApp(), R.string.add_group_failed);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (presenter != null) {
            presenter.destroy();
        }
        // Checking registration first means unregister is only called for a subscriber EventBus
        // actually holds.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatThreadEvents.ChatThreadUpdateEvent event) {
        // Events for other groups are ignored; only an update for the displayed group reloads the
        // avatar with the same corner rounding as onGetDataSuccess.
        if(event.groupInfo.getGroupId() == groupId) {
            ImageRequest request = new UriImageRequest(event.groupInfo.getAvatar());
            request.setIsCircle(false);
            request.setCornerRadii(new float[]{20, 20, 20, 20, 20, 20, 20, 20});
            FrescoLoader.loadImage(avatarView, request);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChatThreadCacheInserted(ChatThreadEvents.ChatThreadInsertedEvent event) {
        // The null check and both conditions must pass: target type 2 and this groupId. The
        // thread's flags, info and extra are copied so the chat opens with the stored thread state
        // rather than only an id and name.
        if (event != null && event.chatThread.getTargetType() == 2 && event.chatThread.getTargetId() == groupId) {
            ChatMessageActivity.ChatMessageParams params = new ChatMessageActivity.ChatMessageParams();
            params.targetId = event.chatThread.getTargetId();
            params.targetName = event.chatThread.getTargetName();
            params.targetType = event.chatThread.getTargetType();
            params.threadFlags = event.chatThread.getThreadFlags();
            params.threadInfo = event.chatThread.getThreadInfo();
            params.threadExtra = event.chatThread.getThreadExtra();

            ChatMessageActivity.open(this, params);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventKeyBoardHeightChange(KeyboardHeightEvent event) {

    }

    /**
     * A static nested class that holds the activity explicitly; a click just finishes it, like a
     * normal back press.
     */
    static class BackClickListener implements View.OnClickListener {
        final GroupPageAvtivity activity;

        BackClickListener(GroupPageAvtivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
