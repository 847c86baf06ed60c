/*
 * Queues feed post releases, saves each one to the database, and runs at most three upload tasks
 * at once. releasePost and reRelease write a status on an io thread, then on the main thread
 * append the data to mWaittingList and call checkAndExecute. checkAndExecute moves the head item
 * into mWorkingList under its client id and starts a task chosen by feed type. Every task reports
 * back through one shared MyReleasePostResultListener, which updates or deletes the stored row,
 * posts EventBus events, clears progress and pulls the next item. shareNotify separately reports a
 * share to the server.
 */
package com.xiaomi.channel.releasepost.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.main.R;
import com.evteria.live.proto.FeedsCreate.FeedShareNotifyReq;
import com.evteria.live.proto.FeedsCreate.FeedShareNotifyRsp;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.releasepost.daoadapter.ReleasePostDaoAdapter;
import com.xiaomi.channel.releasepost.listener.OnReleasePostResultListener;
import com.xiaomi.channel.releasepost.model.BasePostReleaseData;
import com.xiaomi.channel.releasepost.model.MicroBroadcastReleaseData;
import com.xiaomi.channel.releasepost.model.NearbyPostReleaseData;
import com.xiaomi.channel.releasepost.model.PicturePostReleaseData;
import com.xiaomi.channel.releasepost.model.ShareReleaseData;
import com.xiaomi.channel.releasepost.posttask.BaseReleasePostTask;
import com.xiaomi.channel.releasepost.posttask.NearbyPicAndTxtPostTask;
import com.xiaomi.channel.releasepost.posttask.PicAndTextPostTask;
import com.xiaomi.channel.releasepost.posttask.PicMicroBroadcastPostTask;
import com.xiaomi.channel.releasepost.posttask.SharePostTask;
import com.xiaomi.channel.releasepost.posttask.VideoBroadcastPostTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A single-constant enum serves as the process-wide instance, so the waiting queue, working map
 * and listeners are shared by every caller.
 */
public enum ReleasePostManager {
    sInstance;
    public static final String TAG = ReleasePostManager.class.getSimpleName();

    /**
     * Stays null until addPostListener creates it, and releasePost skips direct notification while
     * it is null. This class offers no way to remove a listener.
     */
    List<OnReleasePostListener> listeners;

    /**
     * First-in, first-out queue of data already saved to the database but not yet started;
     * checkAndExecute always takes index 0.
     */
    List<BasePostReleaseData> mWaittingList = new ArrayList<>();
    /**
     * Running tasks keyed by client id. Its size is the concurrency count, and putting a second
     * task under the same client id replaces the first entry.
     */
    private Map<Long,BaseReleasePostTask> mWorkingList = new HashMap<>();

    /**
     * Limit checked in checkAndExecute: with three entries in mWorkingList, new items stay queued
     * until a result or cancel callback removes one.
     */
    public static final int MAX_WORKING_THREAD_COUNT = 3;
    /**
     * Created lazily by checkAndExecute or releaseInmediately and shared by all tasks.
     */
    private MyReleasePostResultListener mMyReleasePostResultListener;

    /**
     * Shows a start toast, saves data with status 12 on an io thread, and only if the insert
     * succeeded queues, starts and announces it. Feed types 6 and 1 set the event's second flag to
     * true; isNoteStyle is only passed into the event.
     */
    public void releasePost(final BasePostReleaseData data,final boolean isNoteStyle){
        ToastHelper2.showResId(R.string.post_pic_start_post_tip);
        MyLog.infoWithTag(TAG, "release post");
        //先存到数据库,然后丢到等待队列，调用一个checkAndExecute()方法开始发布
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The status is set before the insert so the stored row records the queued state.
                data.setReleaseStatus(12);
                boolean isInserted =  ReleasePostDaoAdapter.getInstance().insertPostReleaseData(data);
                MyLog.infoWithTag(TAG,"insert into db: " + isInserted);
                subscriber.onNext(isInserted);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if(aBoolean == true){
                            mWaittingList.add(data);
                            checkAndExecute();

                            // Each direct listener gets its own event instance, separate from the
                            // one posted on EventBus.
                            if(listeners != null){
                                for(OnReleasePostListener listener : listeners){
                                    listener.onRelease(new EventClass.StartReleasePostEvent(data,data.getFeedsType() == 6
                                            || data.getFeedsType() == 1
                                            ,isNoteStyle));
                                }
                            }

                            // Posted sticky so subscribers that register later still receive it;
                            // checkAndExecute removes it once the waiting queue is empty.
                            EventBus.getDefault().postSticky(new EventClass.StartReleasePostEvent(data,data.getFeedsType() == 6
                                    || data.getFeedsType() == 1
                                    ,isNoteStyle));
                        }else {
                            MyLog.warnWithTag(TAG,"release failed because data insert DB failed");
                            ToastHelper2.showResId(R.string.post_fail);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }

    /**
     * Retries a stored post: sets its row to status 12, reloads it and queues it like releasePost,
     * but without direct listeners. If the update fails nothing is emitted, so the warning below
     * runs only when the reload returns null.
     */
    public void reRelease(final long clientId){
        ToastHelper2.showResId(R.string.post_pic_start_post_tip);
        Observable.create(new Observable.OnSubscribe<BasePostReleaseData>() {
            @Override
            public void call(Subscriber<? super BasePostReleaseData> subscriber) {
                boolean isUpdated = ReleasePostDaoAdapter.getInstance().updatePostReleaseData(clientId, 12) ;
                if(isUpdated == true){
                    BasePostReleaseData data = ReleasePostDaoAdapter.getInstance().getPostReleaseData(clientId);
                    subscriber.onNext(data);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BasePostReleaseData>() {


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BasePostReleaseData data) {
                        if(data != null){
                            mWaittingList.add(data);
                            checkAndExecute();

                            // A plain post, unlike the sticky start event in releasePost.
                            EventBus.getDefault().post(new EventClass.ReReleasePostEvent(data));
                        }else {
                            MyLog.warnWithTag(TAG,"re release failed because data update DB failed");
                        }

                    }
                });

    }

    /**
     * Skips the queue and the concurrency limit and starts a task at once, but only for feed type
     * 7; any other type starts and records nothing.
     */
    public void releaseInmediately(BasePostReleaseData data){
        BaseReleasePostTask task = null;
        if(data.getFeedsType() == 7){
            task = new PicAndTextPostTask((PicturePostReleaseData)data);
        }
        if(mMyReleasePostResultListener == null){
            mMyReleasePostResultListener  = new MyReleasePostResultListener();
        }
        if(task != null){

            task.setOnReleasePostResultListener(mMyReleasePostResultListener);
            // Registered in mWorkingList because the result callbacks ignore client ids that are
            // not in it.
            mWorkingList.put(data.getClientId(),task);
            task.execute();
        }
    }

    /**
     * Returns null for ids with no running task, including items still waiting in mWaittingList.
     */
    public BaseReleasePostTask getWorkingTask(long clientId){
        if(mWorkingList.containsKey(clientId)){
            return mWorkingList.get(clientId);
        }else {
            return null;
        }
    }

    /**
     * Drops the entry without cancelling the task and without calling checkAndExecute. The row is
     * deleted only when the id was in mWorkingList and deleteData is true, and later callbacks
     * from that task are ignored.
     */
    public void removeTask(long clientId,boolean deleteData){
        if(mWorkingList.containsKey(clientId)){
            mWorkingList.remove(clientId);
            if(deleteData)
                ReleasePostDaoAdapter.getInstance().deletePostReleaseData(clientId);
        }
    }

    /**
     * Only asks the running task to cancel; cleanup happens when it reports through
     * onReleaseCancelResult. Ids still in the waiting queue are not affected.
     */
    public void cancelRelease(long clientId){
        if(mWorkingList.containsKey(clientId)){
            BaseReleasePostTask task = mWorkingList.get(clientId);
            task.cancel();
        }
    }

    /**
     * Starts at most one task per call, so each finished task frees one slot and pulls one item.
     * Example: with 2 running and 3 waiting, one call starts a third task and the other two wait
     * for callbacks.
     */
    final void checkAndExecute(){
        MyLog.infoWithTag("posttask", "check and execute");
        if(mWorkingList.size() >= MAX_WORKING_THREAD_COUNT)
            return;
        //开始抽取数据，看是图片、微博类型，然后调用对应的task执行此类型发布
        if(mMyReleasePostResultListener == null){
            mMyReleasePostResultListener  = new MyReleasePostResultListener();
        }
        if(mWaittingList.size() > 0){
            BasePostReleaseData data = mWaittingList.remove(0);
            // Status 11 is written to the database and a ReleasePostEvent is posted before the
            // task is even chosen.
            data.setReleaseStatus(11);
            ReleasePostDaoAdapter.getInstance().updatePostReleaseData(data.getClientId(),data.getReleaseStatus());
            EventBus.getDefault().post(new EventClass.ReleasePostEvent(data));
            BaseReleasePostTask task = null;

            // Feed types not matched below, such as 8, produce no task: the item has already left
            // the queue and been marked 11, but it is not put in mWorkingList or run. Each cast
            // expects the data subclass that matches its type.
            if(data.getFeedsType() == 6) {
                task = new VideoBroadcastPostTask((MicroBroadcastReleaseData) data);
            }else if(data.getFeedsType() == 1) {
                // Type 1 comes from the bar post screen (broadcast data) and from the picture and
                // text screen (PostPicTextFragment, picture post data), so the data decides.
                task = data instanceof PicturePostReleaseData
                        ? new PicAndTextPostTask((PicturePostReleaseData) data)
                        : new PicMicroBroadcastPostTask((MicroBroadcastReleaseData) data);
            }else if(data.getFeedsType() == 4) {
                //目前短文统一发布图集
                task = new PicMicroBroadcastPostTask((MicroBroadcastReleaseData)data);
            }else if(data.getFeedsType() == 10) {
                task = new VideoBroadcastPostTask((MicroBroadcastReleaseData)data);
            }else if(data.getFeedsType() == 7) {
                task = new PicAndTextPostTask((PicturePostReleaseData)data);
            }else if(data.getFeedsType() == 5) {
                task = new SharePostTask((ShareReleaseData) data);
            }else if(data.getFeedsType() == 104) {
                task = new NearbyPicAndTxtPostTask((NearbyPostReleaseData) data);
            }
            if(task != null){
                task.setOnReleasePostResultListener(mMyReleasePostResultListener);
                mWorkingList.put(data.getClientId(),task);
                task.execute();
            }
        }else {
            //等待队列为空时，移除粘性的开始发布事件
            EventClass.StartReleasePostEvent event = EventBus.getDefault().getStickyEvent(EventClass.StartReleasePostEvent.class);
            // getStickyEvent returns null when no such event is stored, so the removal is guarded.
            if(event != null){
                EventBus.getDefault().removeStickyEvent(event);
            }
        }
    }

    /**
     * One instance serves all tasks. Each callback first checks that the client id is still in
     * mWorkingList, so callbacks for entries removed elsewhere do nothing.
     */
    class MyReleasePostResultListener implements OnReleasePostResultListener {

        @Override
        public void onReleaseResult(BasePostReleaseData data,boolean isSuccess) {
            if(mWorkingList.containsKey(data.getClientId())){
                if(isSuccess){
                    // Types 1, 7, 8, 4, 10, 5 and 6 show the post success text; any other
                    // successful type shows the upload success text.
                    if(data.getFeedsType() == 1
                            || data.getFeedsType() == 7
                            || data.getFeedsType() == 8
                            || data.getFeedsType() == 4
                            || data.getFeedsType() == 10
                            || data.getFeedsType() == 5
                            || data.getFeedsType() == 6){
                        ToastHelper2.showResId(R.string.post_success);
                        if((data.getFeedsType() == 5) &&(data instanceof ShareReleaseData)){
                            // Action 12 maps to channel 7 in parseShareChannel. The feed id comes
                            // from the shared URL's feedid query parameter, and an empty id makes
                            // shareNotify return at once.
                            shareNotify(url2FeedId(((ShareReleaseData) data).getShareData().getSUrl()),data.getUid(),12, true);
                        }
                    }else {
                        ToastHelper2.showResId(R.string.post_upload_success);
                    }
                    ClickUtils.onPostReleased();
                    // On success the stored row is deleted, and the result event carries status 9.
                    ReleasePostDaoAdapter.getInstance().deletePostReleaseData(data.getClientId());
                    EventBus.getDefault().post(new EventClass.ReleaseFeedsResult(data,9));
                }else {
                    if(data.getFeedsType() == 4
                            || data.getFeedsType() == 7){
                        ToastHelper2.showResId(R.string.post_fail);
                    }else {
                        //TODO:通知失败原因
                        ToastHelper2.showResId(R.string.post_fail);
                    }
                    //发布失败，更新数据库状态，下次重新发布
                    data.setReleaseStatus(10);
                    ReleasePostDaoAdapter.getInstance().updatePostReleaseData(data.getClientId(),data.getReleaseStatus());
                    EventBus.getDefault().post(new EventClass.ReleaseFeedsResult(data,10));
                }
                // The progress value is cleared and the slot freed before checkAndExecute, so the
                // next waiting item can take that slot.
                ProgressBarManager.getInstance().removeProgressValue(data.getClientId());
                mWorkingList.remove(data.getClientId());
                checkAndExecute();
            }
        }

        @Override
        public void onReleaseCancelResult(BasePostReleaseData data, boolean isSuccess) {
            // A failed cancel changes nothing: the task stays in mWorkingList and no next item is
            // started.
            if(mWorkingList.containsKey(data.getClientId())){
                if(isSuccess){
                    ToastHelper2.showResId(R.string.cancel_release_success);
                    ReleasePostDaoAdapter.getInstance().deletePostReleaseData(data.getClientId());
                    EventBus.getDefault().post(new EventClass.ReleasePostDeletedEvent(data));
                    //移除进度条
                    ProgressBarManager.getInstance().removeProgressValue(data.getClientId());
                    mWorkingList.remove(data.getClientId());
                    checkAndExecute();
                }
            }
        }

        @Override
        public void onReleaseProgress(BasePostReleaseData data,int progress) {
            MyLog.infoWithTag(TAG,data.getClientId() + " " + progress);
            EventBus.getDefault().post(new EventClass.FeedsReleaseProgressEvent(data, progress));
            //更新进度条进度
            ProgressBarManager.getInstance().setProgressValue(data.getClientId(),progress);

        }

        /**
         * Returns an empty string for an empty URL. When feedid is absent, getQueryParameter
         * returns null, and shareNotify's isEmpty check stops that case too.
         */
        private String url2FeedId(String sUrl){
            String feedid = "";
            if(!TextUtils.isEmpty(sUrl)){
                Uri uri = Uri.parse(sUrl);
                feedid = uri.getQueryParameter("feedid");
            }
            return feedid;
        }
    }

    //分享个接口让feeds流分享消息告知后台，并且更新feed流
    public void shareNotify(String shareUrl, int shareChannel, boolean needGetShareCount) {
        // Uses the current user's uuid, and shareChannel is passed through as the action.
        shareNotify(shareUrl, UserInfoManager2.getInstance().getUuidAsLong(), shareChannel, needGetShareCount);
    }

    /**
     * Sends one notify request on an io thread and retries once if the first response is null.
     * isPost sets feed type 2 instead of 1 and decides whether the share count event is posted.
     */
    public void shareNotify(final String feedId, final long uid, final int action, final Boolean isPost) {
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                FeedShareNotifyReq.Builder builder = new FeedShareNotifyReq.Builder()
                        .setFeedId(feedId)
                        .setUuid(uid)
                        .setChannelId(String.valueOf(parseShareChannel(action)))
                        .setFeedType(isPost ? 2L : 1L);
                // sendRequest returning null counts as no response, and the builder is built again
                // for the retry.
                FeedShareNotifyRsp res = ProtoRequestSender.sendRequest(builder.build(),"miliao.feed.notifyShare",FeedShareNotifyRsp.ADAPTER);

                if (res == null) {
                    res = ProtoRequestSender.sendRequest(builder.build(),"miliao.feed.notifyShare",FeedShareNotifyRsp.ADAPTER);
                }
                if (res == null) {
                    MyLog.warnWithTag(TAG,"share notify got no response");
                    subscriber.onCompleted();
                    return;
                }
                int retCode = res.getRetCode();
                MyLog.infoWithTag(TAG,"share notify with return code " + retCode);
                // Only return code 0 counts as success; any other code only logs the server's
                // message.
                if (retCode == 0) {
                    MyLog.infoWithTag(TAG,"share count = " + res.getShareCnt());
                    if(isPost == true){
                        // Carries the server's share count and the feed id so feed screens can
                        // update the shown count.
                        EventBus.getDefault().post(new EventClass.ShareNoteEvent(res.getShareCnt(), feedId, retCode));
                    }
                } else {
                    MyLog.infoWithTag(TAG,"ret != 0 : reason = " + res.getRetMsg());
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {


                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions thrown inside call end up here and are only logged.
                        MyLog.errorWithTag(TAG,"shareNotify onError " + " " + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Boolean subscriber) {
                    }
                });
    }

    //监听新鲜事发布事件
    public interface OnReleasePostListener{
        public void onRelease(EventClass.StartReleasePostEvent startReleasePostEvent);
    }

    /**
     * Creates the list on first use. Duplicates are allowed, so adding the same listener twice
     * notifies it twice.
     */
    public void addPostListener(OnReleasePostListener listener){
        if(listeners == null){
            listeners=new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Maps action 9 to 6 and 12 to 7, and every other value to 0. The result is sent as the
     * channel id string.
     */
    final int parseShareChannel(int id) {
        switch (id) {
            case 9:
                return 6;
            case 12:
                return 7;
            default:
                return 0;
        }
    }
}
