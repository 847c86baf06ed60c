/*
 * Loads board tag lists on a background thread and hands them to a LabelContact.view on the main
 * thread. pullData, pullTypeData and pullFollowTypeData each fetch one response from
 * TopicFavoriteRepository and treat a null response or a nonzero return code as an error. Each
 * converts the server MixTagInfo entries to model entries through setBoardData. Errors from all
 * three reach the view as notifyFocusDataChangeFail. Data goes to notifyBoardDataChange only when
 * the list is non-empty, except for the followed list, which always goes to notifyFocusDataChange.
 * mType and mPageParams are the state each pullData call reads.
 */
package com.xiaomi.channel.releasepost.presenter;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.mi.live.data.repository.TopicFavoriteRepository;
import com.mi.live.data.repository.model.ComicPicture;
import com.mi.live.data.repository.model.FeedLabel;
import com.evteria.live.image.SearchIndexUtils;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData;
import com.xiaomi.channel.proto.MiTalkFeedsList.ClassifyInfo;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetClassifyInfoRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetFocusTopicRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetTagListRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.MixTagInfo;
import com.xiaomi.channel.proto.MiTalkFeedsList.PageParam;
import com.xiaomi.channel.releasepost.contact.LabelContact;
import com.xiaomi.channel.releasepost.model.NotifyInfoModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BoardPresenter extends BasePresenter2 implements LabelContact.presenter {
    /**
     * Target of every result and failure callback; all calls to it happen on the main thread.
     */
    LabelContact.view mIviewl;
    /**
     * Paging state passed to getTagList on each pullData call. This class never assigns it, so it
     * stays null unless it is set elsewhere in the package.
     */
    PageParam mPageParams;
    /**
     * The constructor always overwrites this TYPE_BOARD initializer, so the caller's type is what
     * getTagList receives.
     */
    int mType = TopicFavoriteRepository.TYPE_BOARD;

    public BoardPresenter(LabelContact.view mIviewl, int type) {
        this.mIviewl = mIviewl;
        this.mType = type;
    }

    /**
     * Delegates with a limit of 0.
     */
    @Override
    public void pullData(long uid) {
        pullData(uid, 0);
    }

    /**
     * Passes uid, the current paging state, mType and limit to getTagList. A response whose ret is
     * not 0 is handled exactly like a missing one.
     */
    @Override
    public void pullData(final long uid, final int limit) {
        Observable.create(new Observable.OnSubscribe<List<com.xiaomi.channel.releasepost.model.MixTagInfo>>() {
            @Override
            public void call(Subscriber<? super List<com.xiaomi.channel.releasepost.model.MixTagInfo>> subscriber) {
                GetTagListRsp rsp = TopicFavoriteRepository.getTagList(uid, mPageParams, mType, limit);
                if (rsp == null || rsp.getRet() != 0) {
                    MyLog.warnWithTag(TAG, "pullData response is null " );
                    // The onCompleted that follows has no effect here, since the stream has
                    // already terminated with this error.
                    subscriber.onError(new Throwable("pullData response is null "));
                } else {
                    subscriber.onNext(setBoardData(rsp.getTagList(), false));
                }
                subscriber.onCompleted();
            }
        }).compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<com.xiaomi.channel.releasepost.model.MixTagInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mIviewl.notifyFocusDataChangeFail();
                    }

                    @Override
                    public void onNext(List<com.xiaomi.channel.releasepost.model.MixTagInfo> list) {
                        // An empty list leaves the view untouched, so the view keeps whatever it
                        // showed before.
                        if (!list.isEmpty()) {
                            mIviewl.notifyBoardDataChange(list);
                        }
                    }
                });
    }

    @Override
    public void pullTypeData(final long uid, final boolean neetHot) {
        Observable.create(new Observable.OnSubscribe<List<com.xiaomi.channel.releasepost.model.MixTagInfo>>() {
            @Override
            public void call(Subscriber<? super List<com.xiaomi.channel.releasepost.model.MixTagInfo>> subscriber) {
                // Tags from every classify entry are flattened into one list for the view.
                GetClassifyInfoRsp rsp = TopicFavoriteRepository.getBoardClassifyInfo(uid, neetHot);
                if (rsp == null || rsp.getRetCode() != 0) {
                    MyLog.warnWithTag(TAG, "pullTypeData response is null " );
                    subscriber.onError(new Throwable("pullTypeData response is null "));
                } else {
                    List<com.xiaomi.channel.releasepost.model.MixTagInfo> list = new ArrayList<>();
                    if (rsp.getClassifyInfosList() != null) {
                        for (ClassifyInfo classifyInfo : rsp.getClassifyInfosList()) {
                            list.addAll(setBoardData(classifyInfo.getTagInfosList(), false));
                        }
                    }
                    subscriber.onNext(list);
                }
                subscriber.onCompleted();
            }
        }).compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<com.xiaomi.channel.releasepost.model.MixTagInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mIviewl.notifyFocusDataChangeFail();
                    }

                    @Override
                    public void onNext(List<com.xiaomi.channel.releasepost.model.MixTagInfo> list) {
                        if (!list.isEmpty()) {
                            mIviewl.notifyBoardDataChange(list);
                        }
                    }
                });
    }

    @Override
    public void pullFollowTypeData(final long uid) {
        Observable.create(new Observable.OnSubscribe<List<com.xiaomi.channel.releasepost.model.MixTagInfo>>() {
            @Override
            public void call(Subscriber<? super List<com.xiaomi.channel.releasepost.model.MixTagInfo>> subscriber) {
                GetFocusTopicRsp rsp = TopicFavoriteRepository.getFocusBoards(uid);
                if (rsp == null || rsp.getRetCode() != 0) {
                    MyLog.warnWithTag(TAG, "pullFollowTypeData response is null " );
                    subscriber.onError(new Throwable("pullFollowTypeData response is null "));
                } else {
                    subscriber.onNext(setBoardData(rsp.getTagInfosList(), true));
                }
                subscriber.onCompleted();
            }
        }).compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<com.xiaomi.channel.releasepost.model.MixTagInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mIviewl.notifyFocusDataChangeFail();
                    }

                    @Override
                    public void onNext(List<com.xiaomi.channel.releasepost.model.MixTagInfo> list) {
                        // 关注没话题要显示
                        mIviewl.notifyFocusDataChange(list);
                    }
                });
    }

    /**
     * Builds FeedLabel entries from a tag-list response, each with a search key built from its tag
     * name and one ComicPicture per PictureData. A null tag list gives an empty list.
     */
    private List<FeedLabel> processData(GetTagListRsp rsp) {
        ArrayList<FeedLabel> items = new ArrayList<>();
        List<MixTagInfo> list = rsp.getTagList();
        if (list == null) {
            return items;
        }
        for (MixTagInfo serverInfo : list) {
            FeedLabel feedLabel = new FeedLabel(serverInfo);
            feedLabel.setSearchKey(SearchIndexUtils.buildSearchKeywords(serverInfo.getTagName()));
            if (serverInfo.getPicDatasList() != null) {
                for (PictureData data : serverInfo.getPicDatasList()) {
                    ComicPicture picture = new ComicPicture(data);
                    feedLabel.addPicture(picture);
                }
            }
            items.add(feedLabel);

        }
        return items;
    }

    /**
     * Wraps each server tag in the model class, adding a search key built from the tag name and
     * the given focus flag. Null input gives an empty list, so callers never receive null.
     * Example: two tags from getFocusBoards come back as two entries, both with focus true.
     */
    final List<com.xiaomi.channel.releasepost.model.MixTagInfo> setBoardData(List<MixTagInfo> mixtagInfos, boolean isFocus) {
        ArrayList<com.xiaomi.channel.releasepost.model.MixTagInfo> mixTagInfos = new ArrayList<>();
        if (mixtagInfos != null) {
            for (MixTagInfo mixtagInfo : mixtagInfos) {
                com.xiaomi.channel.releasepost.model.MixTagInfo mixTagInfo = new com.xiaomi.channel.releasepost.model.MixTagInfo(mixtagInfo);
                mixTagInfo.setSearchKey(SearchIndexUtils.buildSearchKeywords(mixtagInfo.getTagName()));
                mixTagInfo.setFocus(isFocus);
                mixTagInfos.add(mixTagInfo);
            }
        }
        return mixTagInfos;
    }

    /**
     * Builds one NotifyInfoModel per classify entry, each filled with model copies of that entry's
     * tags. A null classify or tag list is treated as empty.
     */
    private List<NotifyInfoModel> setData(GetClassifyInfoRsp rsp) {
        ArrayList<NotifyInfoModel> mNotifyInfoModelArrayList = new ArrayList<>();
        List<ClassifyInfo> classifyInfoList = rsp.getClassifyInfosList();
        if (classifyInfoList != null) {
            for (ClassifyInfo classifyInfo : classifyInfoList) {
                NotifyInfoModel notifyInfoModel = new NotifyInfoModel(classifyInfo);
                if (classifyInfo.getTagInfosList() != null) {
                    for (MixTagInfo info1 : classifyInfo.getTagInfosList()) {
                        notifyInfoModel.addClassifyInfos(new com.xiaomi.channel.releasepost.model.MixTagInfo(info1));
                    }
                }
                mNotifyInfoModelArrayList.add(notifyInfoModel);
            }
        }
        return mNotifyInfoModelArrayList;
    }

}
