/*
 * Delivers a detail result or failure to BroadcastDetailPresenter's view on the main thread, but
 * only when updateUi is true and the view is set.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import com.base.log.MyLog;
import com.xiaomi.channel.community.substation.module.FeedInfo;

import rx.Subscriber;

class DetailSubscriber extends Subscriber<FeedInfo> {
    final BroadcastDetailPresenter presenter;
    final boolean updateUi;

    DetailSubscriber(BroadcastDetailPresenter presenter, boolean updateUi) {
        this.presenter = presenter;
        this.updateUi = updateUi;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        // The number stays 0 when the message is not numeric, such as "rsp is null" from
        // DetailSubscribe, or when the message is null, because parseInt rejects both with
        // NumberFormatException.
        int errnum = 0;
        String errmsg = throwable.getMessage();
        MyLog.warnWithTag("BroadcastDetailPresenter", " detail onError " + errmsg);
        try {
            errnum = Integer.parseInt(errmsg);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        if (null != presenter.mIFeedView && updateUi) {
            presenter.mIFeedView.onFail(errnum);
        }
    }

    @Override
    public void onNext(FeedInfo feed) {
        if (null != presenter.mIFeedView && updateUi) {
            presenter.mIFeedView.onGetFeedDetailSuccess(feed);
        }
    }
}
