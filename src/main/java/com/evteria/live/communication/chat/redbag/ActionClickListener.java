/*
 * Handles the two pay actions of RedbagReceiveActivity through the RedbagAmountListener callback.
 * Code 100 opens a fixed web page. Code 101 opens the bind-card page, and first loads its URL when
 * the activity's redbag lacks it. Both actions need a connected PacketSender; when it is offline,
 * a no-network toast is shown instead. The listener reads and writes the activity's redbag and
 * isLoading fields directly.
 */
package com.evteria.live.communication.chat.redbag;

import android.content.Intent;

import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.communication.R;

class ActionClickListener implements RedbagAmountListener {
    final RedbagReceiveActivity activity;

    ActionClickListener(RedbagReceiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAmountChanged(int payType) {
        // Any payType other than 100 or 101 matches no case and does nothing.
        switch (payType) {
            case 100:
                // open the Mi Pay home page
                if (PacketSender.getInstance().isConnected()) {
                    final Intent intent = new Intent();
                    intent.setAction("com.evteria.live.main.webview");
                    intent.putExtra("extra_no_share_menu", true);
                    intent.putExtra("extra_url", "https://m.mipay.com/home");
                    intent.putExtra("extra_back_to_finish_mode", true);
                    this.activity.startActivity(intent);
                } else {
                    ToastHelper2.show(R.string.voip_network_no_tip, 2000L);
                }
                break;
            case 101:
                // open the bind card page, loading its url first if needed
                if (PacketSender.getInstance().isConnected()) {
                    // The page opens only when both extraInfo and payParams are present, and
                    // extraInfo is used as the page URL.
                    if ((this.activity.redbag.extraInfo != null) && (this.activity.redbag.payParams != null)) {
                        final Intent intent = new Intent();
                        intent.putExtra("extra_no_share_menu", true);
                        intent.setAction("com.evteria.live.main.webview");

                        intent.putExtra("extra_url", this.activity.redbag.extraInfo);
                        intent.putExtra("extra_back_to_finish_mode", true);
                        this.activity.startActivity(intent);
                    } else if (!this.activity.isLoading) {
                        this.activity.isLoading = true;

                        this.activity.redbagApi.loadBindCardInfo(this.activity.redbag, new RedbagPayCallback(this));
                    }
                } else {
                    ToastHelper2.show(R.string.voip_network_no_tip, 2000L);
                }
                break;
        }
    }
}
