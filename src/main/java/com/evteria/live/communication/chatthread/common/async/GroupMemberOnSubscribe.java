/*
 * Observable source that checks whether a QR code is valid for a group. It calls
 * GroupServerDataStore.verifyQrCode on the subscribing thread, passing the code's value parsed as
 * a long together with its code string. It emits one Boolean and then completes.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.evteria.live.communication.clipboard.QRCodeUtil;
import com.evteria.live.communication.group.data.GroupServerDataStore;

import rx.Observable;
import rx.Subscriber;

class GroupMemberOnSubscribe implements Observable.OnSubscribe {

    final ChatThreadSettingPresenter2 presenter;
    final QRCodeUtil.QRCodeInfo info;

    GroupMemberOnSubscribe(ChatThreadSettingPresenter2 pres, QRCodeUtil.QRCodeInfo qrCodeInfo) {
        presenter = pres;
        info = qrCodeInfo;
    }

    @Override
    public void call(Object o) {
        queryGroupMember((Subscriber) o);
    }

    public void queryGroupMember(Subscriber<? super Boolean> subscriber) {

        // If the value is not numeric, for example an empty string, Long.parseLong throws. The
        // stream then ends with an error and no result is emitted.
        boolean isGroupMember = GroupServerDataStore.verifyQrCode(
                Long.parseLong(info.value),
                info.code);

        subscriber.onNext(isGroupMember);
        subscriber.onCompleted();
    }
}
