/*
 * Success handler for ChatThreadSettingPresenter2.checkGroupMember. On the main thread it passes
 * the membership result, together with the QR code's code string, to the presenter's view.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.evteria.live.communication.clipboard.QRCodeUtil;

import rx.functions.Action1;

class MembershipResultAction implements Action1 {

    final ChatThreadSettingPresenter2 presenter;
    final QRCodeUtil.QRCodeInfo info;

    MembershipResultAction(ChatThreadSettingPresenter2 pres, QRCodeUtil.QRCodeInfo qrCodeInfo) {
        presenter = pres;
        info = qrCodeInfo;
    }

    @Override
    public void call(Object o) {
        onCheckResult((Boolean) o);
    }

    public void onCheckResult(Boolean result) {
        // The view is read from the presenter at delivery time, so a view cleared in the meantime
        // skips the update.
        if (null != presenter.view) {
            if (presenter.view != null) {
                presenter.view.showResult(result, info.code);
            }
        }
    }
}
