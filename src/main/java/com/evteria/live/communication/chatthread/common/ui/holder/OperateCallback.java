/*
 * Receives the outcome of an action started by GroupNotifyItemView.handleOperate and records it on
 * the notice. Depending on the code, it may show a toast, store a result string on the notice and
 * pass the notice to ChatMessageAndThreadProcessor.postChatMessage. The holder's next bindData
 * reads that string to decide whether to hide the buttons. It also changes the holder's reasonView
 * and operateLayout directly.
 */
package com.evteria.live.communication.chatthread.common.ui.holder;

import android.view.View;

import com.base.app.GlobalData;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.GroupNotifyMessageItem;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.notification.presenter.DealNotificationPresenter;

class OperateCallback implements DealNotificationPresenter.DealCallback {

    final GroupNotifyItemView groupNotifyItemView;
    /**
     * Holds one of the holder's positiveOp, negativeOp or ignoreOp values, which onDealSuccess
     * compares by value.
     */
    final int operateType;
    final GroupNotifyMessageItem notifyItem;

    OperateCallback(GroupNotifyItemView groupNotifyItemView, int operateType, GroupNotifyMessageItem notifyItem) {
        this.groupNotifyItemView = groupNotifyItemView;
        this.operateType = operateType;
        this.notifyItem = notifyItem;
    }

    @Override
    public void onDealSuccess(int result) {
        String dealResult = "";
        if (result == 6300) {
            ToastHelper2.showResId(R.string.notification_expired);
            dealResult = GlobalData.getApplication().getResources().getString(R.string.notification_expired);
        }
        if (result == 6301) {
            ToastHelper2.showResId(R.string.notification_dealed);
            dealResult = GlobalData.getApplication().getResources().getString(R.string.deal_already);
        }
        if (result == 0) {
            ToastHelper2.showResId(R.string.operate_succ);
            if (operateType == groupNotifyItemView.positiveOp) {
                dealResult = GlobalData.getApplication().getResources().getString(R.string.deal_positive);
            } else if (operateType == groupNotifyItemView.negativeOp) {
                dealResult = GlobalData.getApplication().getResources().getString(R.string.deal_negative);
            } else if (operateType == groupNotifyItemView.ignoreOp) {
                dealResult = GlobalData.getApplication().getResources().getString(R.string.deal_ignore);
            }
        }
        // This runs for every success code: the reason is hidden, the result stored and the notice
        // posted before the buttons are hidden.
        groupNotifyItemView.reasonView.setVisibility(View.GONE);
        notifyItem.setDealResult(dealResult);

        ChatMessageAndThreadProcessor.getInstance().postChatMessage(notifyItem);
        groupNotifyItemView.operateLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDealFailed(int errCode) {
        groupNotifyItemView.reasonView.setVisibility(View.GONE);
        if (errCode == 30010) {
            ToastHelper2.showResId(R.string.operate_no_grant);
            String dealResult = GlobalData.getApplication().getResources().getString(R.string.notification_unvalid);
            notifyItem.setDealResult(dealResult);

            ChatMessageAndThreadProcessor.getInstance().postChatMessage(notifyItem);
        } else if (errCode == 30021) {
            // 该消息无效，因为群已经解散
            ToastHelper2.showResId(R.string.group_has_disband);
            String dealResult = GlobalData.getApplication().getResources().getString(R.string.notification_expired);
            notifyItem.setDealResult(dealResult);

            ChatMessageAndThreadProcessor.getInstance().postChatMessage(notifyItem);
        } else if (errCode == 30025) {
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.miliao_group_join_send_);
            String dealResult = GlobalData.getApplication().getResources().getString(R.string.deal_positive);
            notifyItem.setDealResult(dealResult);

            ChatMessageAndThreadProcessor.getInstance().postChatMessage(notifyItem);
        } else if (errCode == 30006) {
            // 该用户已经加入群
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.already_in_group);
            String dealResult = GlobalData.getApplication().getResources().getString(R.string.deal_already);
            notifyItem.setDealResult(dealResult);

            ChatMessageAndThreadProcessor.getInstance().postChatMessage(notifyItem);
        } else if (errCode == 30009) {
            /**
             * 已无对该群该身份的相应操作权限
             */
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.not_group_member);
        } else {
            // Any code not listed above shows only the generic operate_failed toast and leaves the
            // notice unchanged.
            ToastHelper2.showText(GlobalData.getApplication().getResources().getString(R.string.operate_failed));
        }
    }
}
