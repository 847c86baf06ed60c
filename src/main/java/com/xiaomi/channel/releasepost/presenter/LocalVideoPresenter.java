/*
 * Loads the device's local videos through a VideoRepository on the io scheduler and adds each
 * non-empty batch to the view on the main thread. Only one load runs at a time: a new call cancels
 * the previous subscription before starting. The stream is bound to the view's lifecycle through
 * bindUntilEvent.
 */
package com.xiaomi.channel.releasepost.presenter;

import com.base.log.MyLog;
import com.mi.live.data.repository.VideoRepository;
import com.mi.live.data.repository.session.Session;
import com.xiaomi.channel.releasepost.view.ILocalVideoView;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 本地视频选择Presenter
 */
public class LocalVideoPresenter extends BaseRxPresenter<ILocalVideoView> {

    private static final int COUNT_UNIT = 3;

    /**
     * Built with COUNT_UNIT as its constructor argument and reused by every load.
     */
    private VideoRepository mMediaStore = new VideoRepository(COUNT_UNIT);
    private Subscription mLocalSubscription;

    public LocalVideoPresenter(ILocalVideoView view) {
        super(view);
    }

    public void updateVideoList() {
        MyLog.infoWithTag(TAG, "updateVideoList: enter");
        // Cancelling first means only the most recent request can deliver lists to the view.
        if (mLocalSubscription != null && !mLocalSubscription.isUnsubscribed()) {
            mLocalSubscription.unsubscribe();
        }

        MyLog.infoWithTag(TAG, "updateVideoList: begin");
        // loadVideos can emit several lists; each non-empty one is appended by addList.
        mLocalSubscription = mMediaStore
                .loadVideos()
                .subscribeOn(Schedulers.io())
                .compose(mView.bindUntilEvent())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Session>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.infoWithThrowable(TAG, e);
                    }

                    @Override
                    public void onNext(List<Session> list) {
                        MyLog.infoWithTag(TAG, "onNext");
                        // Null or empty batches are skipped, and errors are only logged, so the
                        // view gets no failure signal.
                        if (list != null && list.size() > 0) {
                            MyLog.infoWithTag(TAG, "onNext size=" + list.size());
                            mView.addList(list);
                        }
                    }
                });
    }

}
