/*
 * Handles the server response for one page of opened red packets in the history screen. On a zero
 * return code it copies the total count, lucky count, total amount and has-more flag into the
 * activity. It then either appends the parsed packets to sentPackets or replaces that list. The
 * adapter refresh is posted to the main looper.
 */
package com.evteria.live.communication.chat.redbag;

import android.os.Handler;

import com.base.callback.ResultCallback;
import com.xiaomi.channel.proto.redpakect.GetOpenedRedPacketResponse;

import java.util.ArrayList;

class OpenedRedPacketCallback implements ResultCallback<GetOpenedRedPacketResponse> {
    final RedPackageHistoryActivity activity;
    final boolean isLoadMore;

    OpenedRedPacketCallback(RedPackageHistoryActivity activity, boolean isLoadMore) {
        this.activity = activity;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onObtain(GetOpenedRedPacketResponse getOpenedRedPacketResponse) {
        handleResponse(getOpenedRedPacketResponse);
    }

    /**
     * Failures are ignored, so the activity's paging fields and list stay as they were.
     */
    @Override
    public void onFailed(String s) {
    }

    public void handleResponse(GetOpenedRedPacketResponse openedRedPacketResponse) {
        // A null response or any nonzero return code changes nothing and triggers no refresh.
        if (openedRedPacketResponse != null && openedRedPacketResponse.getRetCode().intValue() == 0) {
            activity.sentPageOffset = openedRedPacketResponse.getTotalCount();
            activity.sentPageCursor = openedRedPacketResponse.getLuckyCount();
            activity.sentPageIndex = openedRedPacketResponse.getTotalAmount();
            activity.hasMoreSent = openedRedPacketResponse.getHasMore();
            // A load-more page is appended, creating the list if needed; a first load throws away
            // the earlier packets.
            if (isLoadMore) {
                if (activity.sentPackets == null) activity.sentPackets = new ArrayList<>();
                activity.sentPackets.addAll(activity.parseOpenedPackets(openedRedPacketResponse));
            } else {
                activity.sentPackets = activity.parseOpenedPackets(openedRedPacketResponse);
            }
            // The refresh goes through a handler on the main looper, so it runs on the UI thread
            // whatever thread delivered the response.
            Handler handler = new Handler(activity.getMainLooper());
            handler.post(new RefreshRunnable(this));
        }
    }
}
