/*
 * Presenter behind two views: one constructor takes a channel-list view and the other a
 * hot-keyword view, so in each instance only one view field is set, and callbacks for the other
 * view are skipped by null checks. getChannelList loads the channel list from the network with a
 * bounded retry. getChannelListFromFile reads the cached list and passes it to a subscriber that
 * the caller supplies. getHotKeyWord asks the server for hot words and shows the first one. Each
 * stream does its work on an IO thread, delivers on the main thread, and stops at the DESTROY
 * lifecycle event.
 */
package com.xiaomi.channel.mitalkchannel.presenter;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.mitalkchannel.model.ChannelListRsp;
import com.xiaomi.channel.proto.GlobalSearch.GetHotWordReq;
import com.xiaomi.channel.proto.GlobalSearch.GetHotWordRsp;
import com.xiaomi.channel.proto.MiTalkChannel.GetChannelsRsp;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChannelListPresenter extends BasePresenter2 {
    private static final String TAG = "ChannelListPresenter";
    /**
     * Total number of network attempts, not the number of extra retries.
     */
    private static final int RETRY_COUNT = 2;
    /**
     * Sent as the fcid of the channel-list request; nothing in this class changes it from 0.
     */
    long mFCid = 0;
    IChannelListView mIChannelListView;
    private IHotKeywordView mIHotKeywordView;

    public ChannelListPresenter(IChannelListView iView) {
        mIChannelListView = iView;
    }

    public ChannelListPresenter(IHotKeywordView iview) {
        mIHotKeywordView = iview;
    }

    private Subscription mSubscription;

    public void getChannelList() {
        // Cancels a still-running earlier load so that only the latest reply reaches the view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = Observable.create(new Observable.OnSubscribe<ChannelListRsp>() {
            @Override
            public void call(Subscriber<? super ChannelListRsp> subscriber) {
                GetChannelsRsp rsp = null;
                // With RETRY_COUNT 2: a null reply or a non-zero ret on the first try leads to
                // exactly one more immediate try with no delay; a ret of 0 stops the loop early.
                for (int i = 0; i < RETRY_COUNT; i++) {
                    rsp = ChannelListRepository.getChannelList(mFCid);
                    if (rsp == null || rsp.getRet() != 0) {
                        MyLog.warnWithTag(TAG, " retry time " + (i + 1) + "getChannelList rsp errCode: " + (rsp == null ? " null " : rsp.getRet()));
                    } else {
                        break;
                    }
                }
                // Checked again because the loop also ends when both tries fail, leaving rsp null
                // or with a non-zero ret.
                if (rsp != null && rsp.getRet() == 0) {
                    subscriber.onNext(new ChannelListRsp(rsp));
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("getChannelList fail "));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Subscriber<ChannelListRsp>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.warn("getChannelList  onError " + e);
                        if (mIChannelListView != null) {
                            mIChannelListView.onGetChannelListFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ChannelListRsp data) {
                        MyLog.warn("getChannelList  onNext ");
                        if (mIChannelListView != null) {
                            mIChannelListView.onGetChannelListSucceed(data);
                        }
                    }
                });
    }

    // 从文件中拿数据
    public void getChannelListFromFile(Subscriber<ChannelListRsp> subscriber) {
        MyLog.infoWithTag(TAG, " getChannelListFromFile");
        Observable.create(new Observable.OnSubscribe<ChannelListRsp>() {
            @Override
            public void call(Subscriber<? super ChannelListRsp> subscriber) {
                ChannelListRsp rsp = ChannelFileManager.getChannelShowListFromFile();
                // onNext may carry null when there is no cache file or it fails to parse, so the
                // subscriber must accept a null value.
                subscriber.onNext(rsp);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(subscriber);
    }

    public void getHotKeyWord() {
        Observable.create(subscriber -> {
            // getHottestWord does a blocking network call, which is why it runs inside the
            // observable on the IO scheduler.
            subscriber.onNext(ChannelListPresenter.this.getHottestWord(UserInfoManager2.getInstance().getUid()));
            subscriber.onCompleted();
        }).compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // getHottestWord returns "" rather than null on failure, so a failed lookup
                    // normally reaches the view as an empty string.
                    if (o != null) {
                        if (mIHotKeywordView != null) {
                            mIHotKeywordView.updateHottestWord((String) o);
                        }
                    } else {
                        MyLog.infoWithTag(TAG, "getHottestWord is null");
                    }
                });
    }

    /**
     * Returns the first entry of the server's hot-word list, or "" when there is no reply, it
     * fails to parse, the return code is non-zero or the list is empty.
     */
    private String getHottestWord(long uuid) {
        String hottestWord = "";
        GetHotWordReq request = new GetHotWordReq.Builder()
                .setUuid(uuid)
                .build();

        MyLog.verbose(TAG + " getHotWords request : \n" + request.toString());

        PacketData data = new PacketData();
        data.setCommand("miliao.cms.getHotWords");
        data.setData(request.toByteArray());
        // Blocks until a reply arrives or the 7000 timeout argument runs out; null means no reply.
        PacketData rspData = PacketSender.getInstance().send(data, 7000);
        if (rspData != null) {
            try {
                GetHotWordRsp response = GetHotWordRsp.parseFrom(rspData.getData());
                if (response != null) {
                    MyLog.verbose(TAG + " getHotWords rsp : \n" + response.toString());
                    if (response.getRetCode() == 0 && (response.getHotWordsList() != null) && (!response.getHotWordsList().isEmpty())) {
                        // Only the first word is kept; any other words in the list are ignored.
                        hottestWord = response.getHotWordsList().get(0).getWord();
                    } else {
                        MyLog.errorWithTag(TAG, "getHotWords errorCode = " + response.getRetCode());
                    }
                } else {
                    MyLog.errorWithTag(TAG, "getHotWords rsp = null");
                }
            } catch (InvalidProtocolBufferException e) {
                MyLog.errorWithTag(TAG, " getHotWords error = " + e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MyLog.errorWithTag(TAG, " getHotWords rspData = null");
        }

        return hottestWord;
    }
}
