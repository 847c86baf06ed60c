/*
 * Receives the address that LocationHelper fetches for BroadcastDetailPresenter.detail and repeats
 * the detail request with it.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import android.support.annotation.Nullable;

import com.mi.live.data.location.LocationInfo;
import com.xiaomi.channel.utils.LocationHelper;

class DetailAddressCallback implements LocationHelper.AddressCallback {
    final BroadcastDetailPresenter presenter;
    final String feedId;
    final long uuid;
    final long ownerId;

    DetailAddressCallback(BroadcastDetailPresenter presenter, String feedId, long uuid, long ownerId) {
        this.presenter = presenter;
        this.feedId = feedId;
        this.uuid = uuid;
        this.ownerId = ownerId;
    }

    @Override
    public void onObtain(@Nullable LocationInfo.AddressInfo addressInfo) {
        // updateUi is false because detail has already sent a request that updates the view; the
        // address passed here may be null.
        presenter.doGetPostDetail(feedId, uuid, ownerId, addressInfo, false);
    }
}
