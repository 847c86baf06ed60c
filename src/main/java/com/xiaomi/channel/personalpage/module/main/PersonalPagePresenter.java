/*
 * Loads the separate sections of a personal page for a target uid and hands each result to the
 * IPersonalPage callback. Every method follows the same pattern: a blocking lookup or protocol
 * request runs inside Observable.create on the io scheduler, bindUntilEvent from the view ends the
 * stream with the view's lifecycle, and the result is delivered on the Android main thread. The
 * methods share no state besides the view and the callback, so they can be called in any order or
 * concurrently. Most failures reach the view as null or false; getMicroBroadcastNum and getTag
 * only log their errors.
 */
package com.xiaomi.channel.personalpage.module.main;

import com.base.callback.DataObtainListener;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.buddycache.StarFriendManager;
import com.mi.live.data.repository.datasource.UserInfoService;
import com.mi.live.data.repository.model.HomepageData;
import com.evteria.live.communication.PhoneContacts.sync.ContactUtils;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.dao.RoomInfo;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.label.api.LabelApi;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetHomePageBroadcastSummaryReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetHomePageBroadcastSummaryRsp;
import com.xiaomi.channel.proto.MiliaoGroup.GetCommonGroupReq;
import com.xiaomi.channel.proto.MiliaoGroup.GetCommonGroupRsp;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.channel.releasepost.presenter.BaseRxPresenter;
import com.xiaomi.channel.releasepost.view.IRxView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PersonalPagePresenter extends BaseRxPresenter {
    private static final int MICRO_BROADCAST_DIGEST_REQUEST_TYPE_ONLY_COUNT = 1;
    /**
     * Sent as the request type in getMicroBroadcastNum.
     */
    private static final int MICRO_BROADCAST_DIGEST_REQUEST_TYPE_ALL = 2;

    /**
     * Receives every section result on the main thread; set once in the constructor.
     */
    private IPersonalPage personalPage;

    private Subscription mSub;

    public PersonalPagePresenter(IRxView view, IPersonalPage refreshView) {
        super(view);
        personalPage = refreshView;
    }

    /**
     * Fetches the homepage data through UserInfoService. Both a null result and a thrown error end
     * in onBaseInfo(null), so the view must handle a missing value.
     */
    void getBaseInfo(long targetUid) {
        Observable<HomepageData> observable = Observable.create(new Observable.OnSubscribe<HomepageData>() {
            @Override
            public void call(Subscriber<? super HomepageData> subscriber) {
                HomepageData data = UserInfoService.getInstance().getUserHomePageData(targetUid, false);
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        });
        observable.subscribeOn(Schedulers.io())
                .compose(mView.<HomepageData>bindUntilEvent())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HomepageData>() {
                               @Override
                               public void call(HomepageData data) {
                                   // Both branches forward the value unchanged, so a null from the
                                   // service reaches onBaseInfo as null.
                                   if (null != data) {
                                       personalPage.onBaseInfo(data);
                                   } else {
                                       personalPage.onBaseInfo(null);
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                MyLog.errorWithTag(TAG, "loadUserData throwable = " + throwable);
                                personalPage.onBaseInfo(null);
                            }
                        });
    }


    /**
     * Requests the micro-broadcast summary for targetUid as seen by the current user, identified
     * by the visitor uid. A null response is passed on to onMicroBroadcastSummary; an error is
     * only logged, and the view gets no callback at all in that case.
     */
    void getMicroBroadcastNum(long targetUid) {
        Observable<GetHomePageBroadcastSummaryRsp> observable = Observable.create(new Observable.OnSubscribe<GetHomePageBroadcastSummaryRsp>() {
            @Override
            public void call(Subscriber<? super GetHomePageBroadcastSummaryRsp> subscriber) {
                GetHomePageBroadcastSummaryReq req = new GetHomePageBroadcastSummaryReq.Builder()
                        .setUid(targetUid)
                        .setVisitorUid(UserInfoManager2.getInstance().getUid())
                        .setType(MICRO_BROADCAST_DIGEST_REQUEST_TYPE_ALL)
                        .build();
                // Targets that are contacts, or the current user, use the homepage command; any
                // other uid uses the stranger variant, so the server can answer each case
                // differently.
                GetHomePageBroadcastSummaryRsp rsp = ProtoRequestSender.send(req,
                        ContactsStore.getInstance().isContactOrSelf(targetUid) ? "miliao.feed.homepageBroadcastSummary" : "miliao.feed.strangerHomepageBroadcastSummary",
                        GetHomePageBroadcastSummaryRsp.ADAPTER);

                // The return code is logged only for a non-null response; a null response is still
                // emitted below.
                if (null != rsp) {
                    MyLog.infoWithTag(TAG, "GetHomePageBroadcastSummaryRsp ret code: " + rsp.getRet());
                }

                subscriber.onNext(rsp);
                subscriber.onCompleted();
            }
        });

        observable.subscribeOn(Schedulers.io())
                .compose(mView.bindUntilEvent())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetHomePageBroadcastSummaryRsp>() {

                    @Override
                    public void call(GetHomePageBroadcastSummaryRsp rsp) {
                        personalPage.onMicroBroadcastSummary(rsp);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MyLog.warnWithTag(TAG, throwable.getMessage());
                    }
                });
    }

    /**
     * Looks up targetUid in the map returned by ContactUtils.getMatchedContacts and reports that
     * contact's nickname and phone. A null map, a uid absent from the map, or an error all end in
     * onPhoneInfo(null, null).
     */
    void getPhoneInfo(long targetUid) {
        Observable<RoomInfo> observable = Observable.create(new Observable.OnSubscribe<RoomInfo>() {
            @Override
            public void call(Subscriber<? super RoomInfo> subscriber) {
                HashMap<Long, RoomInfo> localContacts = ContactUtils.getMatchedContacts();
                if (null != localContacts) {
                    RoomInfo room = localContacts.get(targetUid);
                    subscriber.onNext(room);
                } else {
                    subscriber.onNext(null);
                }
                subscriber.onCompleted();
            }
        });

        // Here subscribeOn comes after compose, unlike the other methods; in RxJava subscribeOn
        // still moves the create block to the io thread wherever it sits in the chain.
        observable
                .compose(mView.bindUntilEvent())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RoomInfo>() {
                    @Override
                    public void call(RoomInfo room) {
                        if (null != room) {
                            personalPage.onPhoneInfo(room.getNickname(), room.getPhone());
                        } else {
                            personalPage.onPhoneInfo(null, null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MyLog.errorWithTag(TAG, throwable.getMessage());
                        personalPage.onPhoneInfo(null, null);
                    }
                });
    }

    /**
     * Asks the server for the groups the current user shares with targetUid and converts each
     * returned GroupBaseInfo into a GroupInfoModel. A null response or an error gives
     * onCommonGroupInfo(null), while a response with no groups gives an empty list, so the view
     * can tell "unknown" from "none".
     */
    void getCommonGroupInfo(long targetUid) {
        Observable<List<GroupInfoModel>> observable = Observable.create(new Observable.OnSubscribe<List<GroupInfoModel>>() {
            @Override
            public void call(Subscriber<? super List<GroupInfoModel>> subscriber) {
                GetCommonGroupReq req = new GetCommonGroupReq.Builder().setUuid(UserInfoManager2.getInstance().getUid()).setTargetUid(targetUid).build();
                GetCommonGroupRsp rsp = ProtoRequestSender.send(req, "miliao.groupmanage.getCommonGroup", GetCommonGroupRsp.ADAPTER);
                if (rsp != null) {
                    // getCommonGroupCnt only sizes the list up front; the list's real length
                    // follows getGroupInfosList. For example, a count of 3 with 2 infos yields 2
                    // models. A negative count would make the ArrayList constructor throw, which
                    // ends in the error branch.
                    List<GroupInfoModel> groupModels = new ArrayList<>(rsp.getCommonGroupCnt());
                    List<GroupBaseInfo> infoList = rsp.getGroupInfosList();
                    for (GroupBaseInfo info : infoList) {
                        GroupInfoModel infoModel = new GroupInfoModel();
                        infoModel.updateFromGroupBaseInfo(info);
                        // Each model gets 0 for both its status in the group and its category
                        // after being filled from the server data.
                        infoModel.setMyStatusInGroup(0);
                        infoModel.setCategory(0);
                        groupModels.add(infoModel);
                    }
                    subscriber.onNext(groupModels);
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });

        observable.subscribeOn(Schedulers.io())
                .compose(mView.<List<GroupInfoModel>>bindUntilEvent())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GroupInfoModel>>() {
                    @Override
                    public void call(List<GroupInfoModel> groupInfoModels) {
                        personalPage.onCommonGroupInfo(groupInfoModels);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MyLog.errorWithTag(TAG, throwable.getMessage());
                        personalPage.onCommonGroupInfo(null);
                    }
                });
    }

    /**
     * Unlike the other loaders, this one is public and reports to the supplied listener instead of
     * personalPage. A non-null, non-empty tag list goes to onObtain with null and false as its
     * other arguments; a null or empty list goes to onFailed(null). A null listener is simply
     * skipped, and a thrown error is only logged, so the listener then hears nothing.
     */
    public void getTag(final long uid, final DataObtainListener<String> listener) {
        Observable<List<String>> observable = Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                subscriber.onNext(LabelApi.queryFriendTagRequest(UserAccountManager.getInstance().getUserId(), uid));
                subscriber.onCompleted();
            }
        });

        observable.subscribeOn(Schedulers.io())
                .compose(mView.<List<String>>bindUntilEvent())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> tags) {
                        if (tags != null && !tags.isEmpty() && listener != null) {
                            listener.onObtain(null, tags, false);
                        } else if (listener != null) {
                            listener.onFailed(null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MyLog.errorWithTag(TAG, throwable.getMessage());
                    }
                });
    }

    /**
     * Queries StarFriendManager on the io thread for whether targetUid is a star friend.
     * onStarInfo always receives a plain boolean: a null result or an error both become false.
     */
    void getStarInfo(long targetUid) {
        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(StarFriendManager.getInstance().isStarFriend(targetUid));
                subscriber.onCompleted();
            }
        });
        observable.subscribeOn(Schedulers.io())
                .compose(mView.<Boolean>bindUntilEvent())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isStar) {
                        // Guards against a null Boolean before it is passed to onStarInfo's
                        // primitive boolean parameter, where unboxing null would throw.
                        if (isStar == null) {
                            isStar = false;
                        }
                        personalPage.onStarInfo(isStar);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MyLog.errorWithTag(TAG, throwable.getMessage());
                        personalPage.onStarInfo(false);
                    }
                });
    }

    /**
     * Callbacks for the loaders above, each called on the main thread. Only onStarInfo is
     * guaranteed a definite value; the other arguments may be null when data is missing or a
     * request failed.
     */
    public interface IPersonalPage {
        void onBaseInfo(HomepageData item);

        void onMicroBroadcastSummary(GetHomePageBroadcastSummaryRsp rsp);

        void onPhoneInfo(String nickname, String phone);

        void onCommonGroupInfo(List<GroupInfoModel> groupInfoModels);

        void onStarInfo(boolean star);
    }
}
