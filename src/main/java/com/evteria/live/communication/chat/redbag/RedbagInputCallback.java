/*
 * Handles the result of submitting a leave-a-message text for a red packet. Any result other than
 * true shows a failure toast. True writes the trimmed text into the current user's sub packet,
 * hides the leave-message button and reloads the packet data.
 */
package com.evteria.live.communication.chat.redbag;

import android.view.View;
import android.widget.Toast;

import com.base.callback.ResultCallback;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.redbag.model.RedBagInfo;

class RedbagInputCallback implements ResultCallback<Boolean> {
    final RedbagReceiveActivity activity;
    final String text;

    RedbagInputCallback(RedbagReceiveActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onObtain(Boolean aBoolean) {
        // A failed submission arrives here as false.
        if (!Boolean.TRUE.equals(aBoolean)) {
            // A null result also lands here, because only Boolean.TRUE passes the check above.
            onFailed(null);
            return;
        }
        applyInputText(aBoolean);
    }

    @Override
    public void onFailed(String s) {
        // Failure handling is the same toast whether it comes from the callback itself or from a
        // false result.
        Toast.makeText(activity, R.string.redbag_failed_tip5, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs for a true result only; it updates the first sub packet opened by the current user.
     */
    public void applyInputText(Boolean aBoolean) {
        // With no sub packets, or none opened by the current user, nothing changes and no reload
        // happens.
        if (activity.redbag.subPackets != null && activity.redbag.subPackets.size() > 0) {
            for (int i = 0; i < activity.redbag.subPackets.size(); i++) {
                RedBagInfo.RedBagOpenItem item = activity.redbag.subPackets.get(i);
                // Uids are compared with ==, and only the first match is updated because of the
                // break.
                if (item.openerId == UserInfoManager2.getInstance().getUid()) {
                    item.desc = text.trim();
                    activity.myAmount = item.amount;
                    activity.leaveMsgBtn.setVisibility(View.GONE);
                    // Runs after the local desc and myAmount are set, so the reload starts from
                    // the updated values.
                    activity.fetchRedbagData();
                    break;
                }
            }
        }
    }
}
