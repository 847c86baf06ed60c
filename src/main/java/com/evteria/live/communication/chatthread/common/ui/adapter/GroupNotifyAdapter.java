/*
 * Lists group notifications in a RecyclerView, choosing one of two layouts per item by notice
 * type. setItems replaces the list by reference; insertMessage prepends, and the update methods
 * change items in place. Each of these ends with a full notifyDataSetChanged. Every bound holder
 * gets the shared GroupNotifyActionListener, which reaches the hosting activity through the weak
 * reference from setActivity, so row actions do nothing until setActivity has been called.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.GroupNotifyMessageItem;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.ui.activity.GroupNotifyActivity;
import com.evteria.live.communication.chatthread.common.ui.holder.GroupNotifyItemView;
import com.evteria.live.communication.chatthread.common.ui.holder.NotificationViewHolder;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 群通知列表
 */
public class GroupNotifyAdapter extends RecyclerView.Adapter {
    /**
     * Null until setItems is called; every mutator returns early while it is null, and the item
     * count is then 0.
     */
    List<AbsChatMessageItem> items;
    private final int normalType = 1;
    private final int auditType = 2;
    /**
     * Weak, so the adapter does not keep the activity alive; the listener checks both the
     * reference and its referent before acting.
     */
    WeakReference<GroupNotifyActivity> activityRef;
    OnItemActionListener listener;

    public GroupNotifyAdapter() {
        this.listener = new GroupNotifyActionListener(this);
    }

    public void setItems(List<AbsChatMessageItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setActivity(WeakReference<GroupNotifyActivity> activityRef) {
        this.activityRef = activityRef;
    }

    public void updateDealResult(long msgId, String dealResult) {
        if (items == null) {
            return;
        }

        for (AbsChatMessageItem item : items) {
            // Every item is cast to GroupNotifyMessageItem, so this method requires a list that
            // holds only that type.
            GroupNotifyMessageItem notifyMessageItem = (GroupNotifyMessageItem) item;
            if (item.getMsgId() == msgId) {
                // An empty result falls back to the deal_already string, and that replaced value
                // is then reused for any later item with the same id.
                if (TextUtils.isEmpty(dealResult)) {
                    dealResult = GlobalData.getApplication().getResources().getString(R.string.deal_already);
                }
                notifyMessageItem.setDealResult(dealResult);
            }
        }

        notifyDataSetChanged();
    }

    public void insertMessage(GroupNotifyMessageItem notifyMessageItem) {
        if (items == null) {
            return;
        }
        notifyMessageItem.isPendingState();

        // Inserting at index 0 makes the new message appear first in the list.
        items.add(0, notifyMessageItem);
        notifyDataSetChanged();
    }

    public void updateAuditResult(GroupInfoModel groupInfoModel) {
        if (items == null) {
            return;
        }

        if (groupInfoModel == null) {
            return;
        }

        for (AbsChatMessageItem item : items) {
            GroupNotifyMessageItem notifyMessageItem = (GroupNotifyMessageItem) item;
            // Every item in the matching group gets the new icon and is posted again through the
            // processor, so several notices for one group are all updated.
            if (notifyMessageItem.getGroupId3() == groupInfoModel.getGroupId()) {
                // 更新群头像并通知
                notifyMessageItem.setAvatar(groupInfoModel.getGroupIcon());
                ChatMessageAndThreadProcessor.getInstance().postChatNotice(notifyMessageItem);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The two type checks are independent; a holder of any other class is left unbound.
        if (holder instanceof GroupNotifyItemView) {
            ((GroupNotifyItemView) holder).setOperateListener(this.listener);
            ((GroupNotifyItemView) holder).bindData(getItem(position));
        }
        if (holder instanceof NotificationViewHolder) {
            ((NotificationViewHolder) holder).setListener(this.listener);
            ((NotificationViewHolder) holder).bind(getItem(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than normalType, including the 0 returned for a non-group or missing
        // item, falls through to the audit layout.
        if (viewType == normalType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_notify_normal, parent, false);
            return new NotificationViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_notify_audit, parent, false);
            return new GroupNotifyItemView(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (getItem(position) instanceof GroupNotifyMessageItem) {
            GroupNotifyMessageItem item = (GroupNotifyMessageItem) getItem(position);
            // Example: notice type 2 or 7 gives auditType 2 and a GroupNotifyItemView; notice type
            // 1 gives normalType 1 and a NotificationViewHolder.
            if (item.getNoticeType() == 2 || item.getNoticeType() == 7) {
                type = auditType;
            } else {
                type = normalType;
            }
        }
        return type;
    }

    private AbsChatMessageItem getItem(int pos) {
        // Positions at or past the end return null instead of throwing, and getItemViewType turns
        // that null into type 0.
        if (items == null || pos >= items.size()) {
            return null;
        }
        return items.get(pos);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnItemActionListener {
        void onItemActionChecked(AbsChatMessageItem item, boolean agree);

        void onItemAction(AbsChatMessageItem item);
    }
}
