/*
 * Supplies post lists to a PostCenterPageViewContact view one channel at a time and forwards
 * release progress to it. Channels 1 and 4 are served synchronously from PostCenterStore memory.
 * Other channels are fetched on an IO thread with a status flag derived from the channel, and the
 * result is delivered on the main thread. The last requested channel is kept so EventBus progress
 * events update only the list being shown, and the registration made in the constructor must be
 * undone by destroy.
 */
package com.xiaomi.channel.releasepost.presenter;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.releasepost.contact.PostCenterPageViewContact;
import com.xiaomi.channel.releasepost.manager.PostCenterStore;
import com.xiaomi.channel.releasepost.model.PostCenterModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostCenterPageViewPresenter extends BasePresenter2 implements PostCenterPageViewContact.presenter {
    /**
     * Holds the channel of the most recent request; progress events are applied only when it is 0
     * or 1.
     */
    private int mCurrentChannelPosition;
    PostCenterPageViewContact.view mIview;

    public PostCenterPageViewPresenter(PostCenterPageViewContact.view iview) {
        mIview = iview;
        // Registration starts here, so destroy must be called to unregister and stop event
        // delivery to this presenter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getContributeFeedReq(int channelType, boolean fromSlidingEvent, boolean refreshData) {
        // Stored before branching, so progress events already use the channel just requested
        // before its data arrives.
        this.mCurrentChannelPosition = channelType;
        if (needLoadDataFromLocal(channelType)) {
            //从内存中获取数据
            if (channelType == 1) {
                List<PostCenterModel> modelList = PostCenterStore.getInstance().getReseasingDatas();
                if (mIview != null) {
                    mIview.getContributeFeedRsp(channelType, modelList);
                }

            } else if (channelType == 4) {
                List<PostCenterModel> modelList = PostCenterStore.getInstance().getDraftDatas();
                if (mIview != null) {
                    mIview.getContributeFeedRsp(channelType, modelList);
                }
            }

        } else {
            //先根据不同的type来获取不同的type
            final int feedStatusFlag = getFeedStatusFlag(channelType);

            Observable.create(new Observable.OnSubscribe<List<PostCenterModel>>() {
                @Override
                public void call(Subscriber<? super List<PostCenterModel>> subscriber) {
                    // Runs on the IO scheduler; the list is then passed to the view on the main
                    // thread together with the channel it was requested for.
                    List<PostCenterModel> postCenterModelList = PostCenterStore.getInstance().getContributeFeedReq(feedStatusFlag, fromSlidingEvent, refreshData);
                    subscriber.onNext(postCenterModelList);
                    subscriber.onCompleted();
                }
            })
                    .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<PostCenterModel>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged, so the view receives no response for this
                            // request.
                            MyLog.verboseWithThrowable(TAG, e);
                        }

                        @Override
                        public void onNext(List<PostCenterModel> postCenterModelList) {
                            if (mIview != null) {
                                mIview.getContributeFeedRsp(channelType, postCenterModelList);
                            }
                        }
                    });
        }
    }

    /**
     * 更新上传进度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClass.FeedsReleaseProgressEvent event) {
        // The store looks up the row for this client id in the current channel, and the view
        // receives both the position and the id.
        if (mCurrentChannelPosition == 0
                || mCurrentChannelPosition == 1) {
            int position = PostCenterStore.getInstance().getPositionByChannelType(mCurrentChannelPosition, String.valueOf(event.releaseData.getClientId()));
            if (mIview != null) {
                mIview.updateUpLoadProgress(position, event.value, String.valueOf(event.releaseData.getClientId()));
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 在审核中提交失败或者审核不通过页面,status 对应的值
     */
    private int getFeedStatusFlag(int channelType) {
        // Any channel not listed below, including 0, gives status 0.
        int status = 0;
        switch (channelType) {
            case 1:
                status = 2;
                break;
            case 2:
                status = 30;
                break;
            case 3:
                status = 1;
                break;
            case 4:
                status = 3;
                break;
        }
        return status;
    }

    private boolean needLoadDataFromLocal(int channelType) {
        return channelType == 1
                || channelType == 4;
    }
}
