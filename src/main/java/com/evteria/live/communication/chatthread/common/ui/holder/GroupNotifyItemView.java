/*
 * Shows one group notice in a list row and runs the accept, reject and ignore actions on it.
 * bindData fills the views found in initView and attaches new listener objects that hold this
 * holder and the notice. Those listeners call handleOperate, which passes the choice to
 * DealNotifyManager together with an OperateCallback. The callback stores a result string on the
 * notice, posts it and hides the button row. The next bindData then uses that string to choose
 * between showing the buttons and showing the result text. Avatar taps are reported only after
 * setOperateListener has supplied a listener.
 */
package com.evteria.live.communication.chatthread.common.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.log.MyLog;
import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.list.holder.BaseViewHolder;
import com.base.utils.ClickUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.buddycache.BuddyCache;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatmessage.DealNotifyManager;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.ui.adapter.GroupNotifyAdapter;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.GroupNotifyMessageItem;
import com.evteria.live.communication.group.modules.icon.GroupIconCreator;
import com.evteria.live.communication.notification.model.PraiseNotifyModel;

import java.util.Iterator;
import java.util.List;

public class GroupNotifyItemView extends BaseViewHolder<PraiseNotifyModel> {

    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private TextView positiveView;
    private TextView negativeView;
    private TextView dismissView;
    private TextView fromView;
    private TextView operatorView;
    TextView reasonView;
    private SimpleDraweeView avatarView;
    LinearLayout operateLayout;
    private TextView autoJoinView;

    /**
     * Receives avatar taps through AvatarClickListener; while this is null, taps are ignored.
     */
    GroupNotifyAdapter.OnItemActionListener operateListener;
    /**
     * These op codes are sent to DealNotifyManager. OperateCallback compares its stored op with
     * these same fields to pick the result text, so one value here drives both sides.
     */
    int positiveOp = 1;
    int negativeOp = 2;
    int ignoreOp = 3;

    public GroupNotifyItemView(View inflate) {
        super(inflate);
    }

    @Override
    protected void initView() {
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);

        positiveView = (TextView) itemView.findViewById(R.id.tv_positive);
        negativeView = (TextView) itemView.findViewById(R.id.tv_negative);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
        dismissView = (TextView) itemView.findViewById(R.id.tv_diss_miss);

        operateLayout = (LinearLayout) itemView.findViewById(R.id.operate_lay);
        fromView = (TextView) itemView.findViewById(R.id.tv_from);
        operatorView = (TextView) itemView.findViewById(R.id.tv_operator_audit);
        reasonView = (TextView) itemView.findViewById(R.id.tv_reason);
        autoJoinView = (TextView) itemView.findViewById(R.id.tv_auto_join);
    }

    public void setOperateListener(GroupNotifyAdapter.OnItemActionListener actionListener) {
        this.operateListener = actionListener;
    }

    @Override
    protected void bindView() {

    }

    /**
     * Casts the item to GroupNotifyMessageItem, so only that type may be passed. A null item is
     * logged and leaves the row as it was previously bound.
     */
    public void bindData(AbsChatMessageItem data) {
        if (data == null) {
            MyLog.d(" group notify bind item == null ");
            return;
        }

        final GroupNotifyMessageItem notifyItem = (GroupNotifyMessageItem) data;
        String avator = notifyItem.getAvatar();
        // The literal string "null" counts as missing too. syncGroupInfo may fill the avatar in
        // from the cached threads.
        if (TextUtils.isEmpty(avator) || "null".equals(avator)) {
            syncGroupInfo(notifyItem);
            // Read again because syncGroupInfo may have set a cached thread avatar on the notice.
            avator = notifyItem.getAvatar();
        }

        titleView.setText(notifyItem.getTitle());
        contentView.setText(notifyItem.getContent());
        // The time is formatted relative to the current clock.
        timeView.setText(TimeFormatter.format(notifyItem.getTimeStamp(), System.currentTimeMillis()));
        // Type 7 shows the notice's own avatar. A string starting with http is loaded by
        // AvatarLoader as a URL; anything else is shown through Fresco as a FileUri, with the
        // default user picture as placeholder and failure image. Other types load the sender's
        // avatar by user id, using the timestamp from BuddyCache.
        if (notifyItem.getNoticeType() == 7) {
            if (avator != null && (avator.startsWith("http") || avator.startsWith("https"))) {
                AvatarLoader.loadUrl(avatarView, avator, true, 1);
            } else {
                FileUri fileUri = new FileUri(notifyItem.getAvatar());
                fileUri.setAutoRotate(true);
                fileUri.setLocalOnly(false);
                fileUri.setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures));
                fileUri.setPlaceholder(ClickUtils.getDrawable(R.drawable.user_account_pictures));
                FrescoImageLoader.display(avatarView, fileUri);
            }
        } else {
            BuddyCache.BuddyCacheEntry uinfo = BuddyCache.getInstance().getOrFetch(notifyItem.getFromSource().getUserId2());
            AvatarLoader.loadAvatar(avatarView, notifyItem.getFromSource().getUserId2(), uinfo.getAvatarTimestamp(), true);
        }
        // New listener objects are made on every bind, so they hold this notice rather than one
        // from an earlier bind of a reused row.
        avatarView.setOnClickListener(new AvatarClickListener(this,notifyItem,data));
        positiveView.setOnClickListener(new AcceptClickListener(this,notifyItem));

        negativeView.setOnClickListener(new RejectClickListener(this,notifyItem));

        dismissView.setOnClickListener(new IgnoreClickListener(this,notifyItem));

        // The reason line is shown only for a non-empty reason, after the group_reason prefix.
        if (!TextUtils.isEmpty(notifyItem.getReason())) {
            reasonView.setVisibility(View.VISIBLE);
            reasonView.setText(GlobalData.getApplication().getResources().getString(R.string.group_reason) + notifyItem.getReason());
        } else {
            reasonView.setVisibility(View.GONE);
        }

        // fromView shows the extra text formatted into group_from, and is hidden when there is no
        // extra text.
        if (TextUtils.isEmpty(notifyItem.getExtraText())) {
            fromView.setVisibility(View.GONE);
        } else {
            fromView.setVisibility(View.VISIBLE);
            fromView.setText(GlobalData.getApplication().getResources().getString(R.string.group_from,notifyItem.getExtraText()));
        }

        // The operator line appears only when the type is not 2, 7 or 9 and the sender id is not
        // 2323. For example, type 3 from user 500 shows the group_dealer prefix plus the sender
        // nickname.
        if ((notifyItem.getNoticeType() != 2) &&
                (notifyItem.getNoticeType() != 7 &&
                        (notifyItem.getNoticeType() != 9) &&
                        notifyItem.getFromSource().getUserId2() != 2323)) {
            operatorView.setVisibility(View.VISIBLE);
            operatorView.setText(GlobalData.getApplication().getResources().getString(R.string.group_dealer) + notifyItem.getFromNickName());
        } else {
            operatorView.setVisibility(View.GONE);
        }

        // A result longer than one character counts as handled. OperateCallback stores texts such
        // as deal_positive here, but its "" fallback has length 0, so the buttons return on the
        // next bind. Auto-join also hides the reason and buttons, but then the text is not written
        // and autoJoinView keeps its current text.
        if (notifyItem.isAutoJoin() || (notifyItem.getDealResult() != null && notifyItem.getDealResult().length() > 1)) {
            reasonView.setVisibility(View.GONE);
            operateLayout.setVisibility(View.GONE);
            autoJoinView.setVisibility(View.VISIBLE);
            if (!notifyItem.isAutoJoin())
                autoJoinView.setText(notifyItem.getDealResult().toString());
        } else {
            // An unhandled notice shows the buttons, unless its content equals the invite_state
            // string. In that case the buttons are hidden and autoJoinView is shown empty.
            if (TextUtils.isEmpty(notifyItem.getContent()) || !notifyItem.getContent().equals(GlobalData.getApplication().getResources().getString(R.string.invite_state))) {
                operateLayout.setVisibility(View.VISIBLE);
                autoJoinView.setVisibility(View.GONE);
            } else {
                operateLayout.setVisibility(View.GONE);
                autoJoinView.setVisibility(View.VISIBLE);
                autoJoinView.setText("");
            }
        }
    }

    /**
     * Notice type 2 is sent with deal type 101 and all other types with 100. The op (1, 2 or 3)
     * and the id go to DealNotifyManager together with an OperateCallback bound to this holder and
     * notice.
     */
    final void handleOperate(final GroupNotifyMessageItem groupNotifyMessageItem, String id, int op) {
        int dealType = groupNotifyMessageItem.getNoticeType() == 2 ? 101 : 100;
        DealNotifyManager.getInstance().dealNotification(id, op, dealType, new OperateCallback(this,op,groupNotifyMessageItem));
    }

    /**
     * Copies a group avatar from the cached chat threads onto the notice and posts it so the
     * stored message gets the avatar too.
     */
    private void syncGroupInfo(GroupNotifyMessageItem notifyItem) {
        List<ChatThreadItem> list = ChatThreadItemCache.getInstance().getAllItems();
        // With no cached thread list, the notice keeps its missing avatar.
        if (list == null) {
            return;
        }
        Iterator<ChatThreadItem> it = list.iterator();
        while (it.hasNext()) {
            ChatThreadItem item = it.next();
            // Every cached thread is checked. A thread whose target equals the group id and has an
            // avatar URL sets the avatar and posts the notice; every other thread starts async
            // icon creation for the group. So 5 cached threads with one match give one post and
            // four icon requests.
            if (item.getTarget2() == notifyItem.getGroupId3() && item.getAvatarUrl() != null) {
                notifyItem.setAvatar(item.getAvatarUrl());
                ChatMessageAndThreadProcessor.getInstance().postChatMessage(notifyItem);
            } else {
                //不是这个组，或群头像没有设置
                GroupIconCreator.getInstance().createGroupIconAsync(notifyItem.getGroupId3());
            }

        }

    }

}
