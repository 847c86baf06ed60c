/*
 * Adapts QRCodeProcessor to ChatThreadView so ChatThreadSettingPresenter2 can report group checks
 * back. Each callback opens a group screen or chat for the scanned group, reading the group id and
 * invite code from processor.mLastInfo, which onActivityResult sets for groupId codes.
 */
package com.evteria.live.communication.clipboard;

import com.base.activity.RxActivity;
import com.base.app.GlobalData;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.ui.view.ChatThreadView;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoDetailActivity;

class ProcessorViewCallback implements ChatThreadView {
    final QRCodeProcessor processor;
    final RxActivity activity;

    ProcessorViewCallback(QRCodeProcessor p, RxActivity a) {
        processor = p;
        activity = a;
    }

    @Override
    public RxActivity getActivity() {
        return activity;
    }

    @Override
    public void showResult(final boolean success, String errorMsg) {
        if (success) {
            // mLastInfo.value holds the group id as text, e.g. 123 from groupId_123 or from the
            // part between '#' and .muc in an old link; non-numeric text throws
            // NumberFormatException here.
            long gid = Long.parseLong(processor.mLastInfo.value);
            processor.mPresent.fetchGroupState(gid);
        } else {
            // The error message goes in the slot where removeMessage passes the scanned code, with
            // both ids set to 0.
            GroupInfoDetailActivity.startWithInvite(processor.mActivity, 0L, 0L, errorMsg, false, 3);
        }
    }

    @Override
    public void showLoading() {
        ToastHelper2.showResIdLegacy(GlobalData.app(), R.string.scan_failed);
    }

    @Override
    public void removeMessage(long groupId) {
        // Passes the scanned invite code from mLastInfo along with the group id.
        GroupInfoDetailActivity.startWithInvite(processor.mActivity, groupId, 0L, processor.mLastInfo.code, true, 3);
    }

    @Override
    public void loadMessage(long groupId) {
        // Type 2 is used both for the cache lookup and as the chat target type; without a cached
        // thread the group id itself becomes the title.
        ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(groupId, 2);
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = groupId;
        if (item != null) {
            holder.toUserName = item.getTargetName2();
        } else {
            holder.toUserName = String.valueOf(groupId);
        }
        holder.targetType = 2;
        ChatMessageActivity.open(processor.mActivity, holder);
    }
}
