/*
 * Applies freshly loaded red packet details to the receive screen. It keeps the old display mode,
 * replaces the activity's packet, and sets the luck hint and the sender-only refund controls. For
 * the sender, and for other viewers in most cases, it then calls fetchRedbagData. For packet types
 * 1 and 3 a non-sender first sees their own amount or a waiting text, and the reload follows only
 * once their message is set. A null result shows a failure toast.
 */
package com.evteria.live.communication.chat.redbag;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.base.callback.ResultCallback;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.redbag.model.RedBagInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;

class RedbagReceiveResultCallback implements ResultCallback<RedBagInfo> {
    final RedbagReceiveActivity activity;

    RedbagReceiveResultCallback(RedbagReceiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onObtain(RedBagInfo redBagInfo) {
        applyRedbagInfo(redBagInfo);
    }

    @Override
    public void onFailed(String s) {
    }

    public void applyRedbagInfo(RedBagInfo redBagInfo) {
        if (redBagInfo != null) {
            // The new object does not carry the mode, so it is copied from the previous packet
            // before replacing it.
            redBagInfo.mode = activity.redbag.mode;
            activity.redbag = redBagInfo;
            // Only type 2 shows the luck hint; every other type hides it.
            if (activity.redbag.type != 2) {
                activity.adapter.setShowLuckHint(false);
            } else {
                activity.adapter.setShowLuckHint(true);
            }
            // The sender sees the refund area only while some sub packets are unopened and the
            // packet is not finished. For example, a count of 5 with 3 opened that is not finished
            // shows the transfer layout.
            if (activity.redbag.senderId == UserInfoManager2.getInstance().getUid()) {
                // When every sub packet is opened, the refund tip's visibility is left as it was.
                if (activity.redbag.count == activity.redbag.openedCount) {
                    activity.transSendLayout.setVisibility(View.GONE);
                } else {
                    // A finished packet with unopened sub packets shows the refund tip instead of
                    // the transfer layout.
                    if (activity.redbag.isFinished) {
                        activity.transSendLayout.setVisibility(View.GONE);
                        activity.refundTipView.setVisibility(View.VISIBLE);
                    } else {
                        activity.transSendLayout.setVisibility(View.VISIBLE);
                        activity.refundTermHintView.setText(activity.getString(R.string.redbag_convert_cash, activity.redbag.termDesc));
                        activity.refundTipView.setVisibility(View.GONE);
                    }
                }
            } else {
                activity.transSendLayout.setVisibility(View.GONE);
            }
            // The sender always reloads, whatever the type.
            if (UserInfoManager2.getInstance().getUid() == activity.redbag.senderId) {
                activity.fetchRedbagData();
            } else {
                // Find the sub packet opened by the current user
                RedBagInfo.RedBagOpenItem currentItem = null;
                if (activity.redbag.subPackets != null && activity.redbag.subPackets.size() > 0) {
                    for (RedBagInfo.RedBagOpenItem item : activity.redbag.subPackets) {
                        if (item.openerId == UserInfoManager2.getInstance().getUid()) {
                            currentItem = item;
                            break;
                        }
                    }
                }
                // The verified tip is set only when the current user opened a sub packet. An
                // expired packet that the user did not open gets no tip.
                if (currentItem != null) {
                    if (activity.redbag.isSelfOpened) {
                        activity.adapter.setVerifiedTip(activity.getString(R.string.redbag_verified_tip2, activity.redbag.termDesc));
                    } else {
                        // Tip 1 is parsed as HTML, unlike tip 2, which is passed as a plain
                        // string.
                        if (!activity.redbag.expired) {
                            activity.adapter.setVerifiedTip(Html.fromHtml(activity.getString(R.string.redbag_verified_tip1, activity.redbag.termDesc)));
                        }
                    }
                }
                // For types 1 and 3, fetchRedbagData is called only when the current user's item
                // exists and already has a message. A user without an item gets no reload here.
                if (activity.redbag.type == 3
                        || activity.redbag.type == 1) {
                    if (activity.redbag.subPackets != null && activity.redbag.subPackets.size() > 0) {
                        if (currentItem != null) {
                            activity.myAmount = currentItem.amount;
                            // Amounts are in hundredths: 250 shows as "2.50". Zero or less shows
                            // the waiting text with the raw amount instead.
                            if (activity.myAmount > 0) {
                                DecimalFormat df = new DecimalFormat("0.00");
                                activity.adapter.setAmount(df.format(new BigDecimal(activity.myAmount / 100.0)));
                                activity.updateAdapterShowState(true);
                            } else {
                                // The raw myAmount is put into the waiting text as an integer
                                // string, not as a formatted amount.
                                activity.adapter.setRedPackageInfo(String.format(activity.getResources().getString(R.string.red_package_wait_for_open), String.valueOf(activity.myAmount)));
                                activity.updateAdapterShowState(false);
                            }
                            // With no message yet, the leave-message button is shown and the
                            // reload waits until RedbagInputCallback submits one.
                            if (TextUtils.isEmpty(currentItem.desc)) {
                                activity.leaveMsgBtn.setVisibility(View.VISIBLE);
                            } else {
                                activity.leaveMsgBtn.setVisibility(View.GONE);
                                activity.fetchRedbagData();
                            }
                        }
                    }
                } else {
                    // Types other than 1 and 3 reload straight away for non-senders.
                    activity.fetchRedbagData();
                }
            }
        } else {
            // A null result is reported to the user as a failure, while onFailed itself shows
            // nothing.
            Toast.makeText(activity, R.string.redbag_failed_tip5, Toast.LENGTH_SHORT).show();
        }
    }
}
