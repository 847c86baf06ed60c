/*
 * Handles one page of sent red packets for the history screen. On a zero return code it stores the
 * total count, the amount and the has-more flag in the activity's opened-page fields, then appends
 * to or replaces openedPackets. It refreshes the adapter directly.
 */
package com.evteria.live.communication.chat.redbag;

import com.base.callback.ResultCallback;
import com.xiaomi.channel.proto.redpakect.GetSentRedPacketResponse;

import java.util.ArrayList;

class SentRedPacketCallback implements ResultCallback<GetSentRedPacketResponse> {
    final RedPackageHistoryActivity activity;
    final boolean isLoadMore;

    SentRedPacketCallback(RedPackageHistoryActivity activity, boolean isLoadMore) {
        this.activity = activity;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onObtain(GetSentRedPacketResponse getSentRedPacketResponse) {
        handleResponse(getSentRedPacketResponse);
    }

    @Override
    public void onFailed(String s) {
    }

    public void handleResponse(GetSentRedPacketResponse sentRedPacketResponse) {
        if (sentRedPacketResponse != null && sentRedPacketResponse.getRetCode().intValue() == 0) {
            // Only the count, the amount and the has-more flag are kept here; no third paging
            // field is written.
            activity.openedPageOffset = sentRedPacketResponse.getTotalCount();
            activity.openedPageCursor = sentRedPacketResponse.getAmount();
            activity.hasMoreOpened = sentRedPacketResponse.getHasMore();
            // A load-more page is appended, creating the list if it is null; a first load replaces
            // the earlier list.
            if (isLoadMore) {
                if (activity.openedPackets == null) activity.openedPackets = new ArrayList<>();
                activity.openedPackets.addAll(activity.parseSentPackets(sentRedPacketResponse));
            } else {
                activity.openedPackets = activity.parseSentPackets(sentRedPacketResponse);
            }
            // The refresh is called directly on the thread that delivered the response, not posted
            // to the main looper.
            activity.refreshAdapter();
        }
    }
}
