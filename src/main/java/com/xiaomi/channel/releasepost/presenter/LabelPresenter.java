/*
 * Fetches tag and topic data from TopicFavoriteRepository on the io scheduler, converts the
 * protobuf responses into app model lists, and delivers them to the view on the main thread until
 * the DESTROY event. Three flows exist: the tag list for a content type, the classification list
 * with nested tags, and the user's followed topics. A response is used only when its return code
 * is 0; otherwise the stream completes without emitting. The tag-list and classification flows
 * skip empty results and swallow errors, while the followed-topic flow forwards every emitted
 * list, even an empty one, and reports errors to the view.
 */
package com.xiaomi.channel.releasepost.presenter;

import com.base.lifecycle.BasePresenter2;
import com.mi.live.data.repository.TopicFavoriteRepository;
import com.mi.live.data.repository.model.ComicPicture;
import com.mi.live.data.repository.model.FeedLabel;
import com.evteria.live.image.SearchIndexUtils;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData;
import com.xiaomi.channel.proto.MiTalkFeedsList.ClassifyInfo;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetClassifyInfoRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetFocusTopicRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetTagListRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.PageParam;
import com.xiaomi.channel.releasepost.contact.LabelContact;
import com.xiaomi.channel.releasepost.model.MixTagInfo;
import com.xiaomi.channel.releasepost.model.NotifyInfoModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LabelPresenter extends BasePresenter2 implements LabelContact.presenter {

    /**
     * Receives every result; it is used without a null check.
     */
    LabelContact.view mIviewl;


    /**
     * Passed as the paging argument of every tag-list request; nothing here assigns it.
     */
    PageParam mPageParams;
    /**
     * The constructor always overwrites this default with its own argument.
     */
    int mType = TopicFavoriteRepository.TYPE_BOARD;

    public LabelPresenter(LabelContact.view mIview, int mType) {
        this.mIviewl = mIview;
        this.mType = mType;
    }


    @Override
    public void pullData(final long uid, final int contentType) {
        Observable.create(new Observable.OnSubscribe<List<FeedLabel>>() {
            @Override
            public void call(Subscriber<? super List<FeedLabel>> subscriber) {
                // Blocking call; it is made inside the observable so it runs on the io thread.
                GetTagListRsp data = TopicFavoriteRepository.getTagList(uid, mPageParams, mType, contentType);
                // A null response or a non-zero code emits nothing, and the view is not told.
                if (data != null && data.getRet() == 0) {
                    List<FeedLabel> labels = processData(data);
                    subscriber.onNext(labels);
                }
                subscriber.onCompleted();
            }
        }).compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<FeedLabel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<FeedLabel> newBoards) {
                // Empty lists do not reach the view, so earlier data stays shown.
                if (!newBoards.isEmpty()) {
                    mIviewl.notifyDataChange(newBoards);
                }
            }
        });
    }

    @Override
    public void pullTypeData(final long uid, final boolean needHot) {
        Observable.create(new Observable.OnSubscribe<List<NotifyInfoModel>>() {
            @Override
            public void call(Subscriber<? super List<NotifyInfoModel>> subscriber) {
                GetClassifyInfoRsp data = TopicFavoriteRepository.getClassifyInfo(uid, needHot);
                // This response type reports success through getRetCode rather than getRet.
                if (data != null && data.getRetCode() == 0) {
                    List<NotifyInfoModel> labels = setData(data);
                    subscriber.onNext(labels);
                }
                subscriber.onCompleted();
            }
        }).compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<NotifyInfoModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<NotifyInfoModel> newBoards) {
                if (!newBoards.isEmpty()) {
                    mIviewl.notifyTypeDataChange(newBoards);
                }
            }
        });
    }

    @Override
    public void pullFollowTypeData(final long uid) {
        Observable.create(new Observable.OnSubscribe<List<MixTagInfo>>() {
            @Override
            public void call(Subscriber<? super List<MixTagInfo>> subscriber) {
                GetFocusTopicRsp data = TopicFavoriteRepository.getFocusTopics(uid);
                // A failed code here completes silently, while only a thrown error reaches
                // notifyFocusDataChangeFail.
                if (data != null && data.getRetCode() == 0) {
                    List<MixTagInfo> labels = setFocusData(data);
                    subscriber.onNext(labels);
                }
                subscriber.onCompleted();
            }
        }).compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<MixTagInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mIviewl.notifyFocusDataChangeFail();
            }

            @Override
            public void onNext(List<MixTagInfo> newBoards) {
                // Unlike the other flows, an empty list is forwarded too.
                mIviewl.notifyFocusDataChange(newBoards);
            }
        });
    }

    @Override
    public void pullData(long uid) {
        // Content type 0 is what this overload sends for the two-argument form.
        pullData(uid, 0);
    }

    /**
     * Keeps the response order; each tag gets a search key from its name and one ComicPicture per
     * picture entry.
     */
    final List<FeedLabel> processData(GetTagListRsp data) {
        List<FeedLabel> convertLabel = new ArrayList<>();
        List<com.xiaomi.channel.proto.MiTalkFeedsList.MixTagInfo> mixTagInfos = data.getTagList();
        if (mixTagInfos != null) {
            for (com.xiaomi.channel.proto.MiTalkFeedsList.MixTagInfo mixTagInfo : mixTagInfos) {
                FeedLabel label = new FeedLabel(mixTagInfo);

                // Built from the tag name, so matching by this key follows the name alone.
                label.setSearchKey(SearchIndexUtils.buildSearchKeywords(mixTagInfo.getTagName()));

                if (mixTagInfo.getPicDatasList() != null) {

                    for (PictureData picData : mixTagInfo.getPicDatasList()) {
                        ComicPicture comic = new ComicPicture(picData);
                        label.addPicture(comic);
                    }
                }

                convertLabel.add(label);
            }
        }

        return convertLabel;
    }

    /**
     * Every converted topic is marked as followed, since this list comes from the followed-topic
     * response.
     */
    final List<MixTagInfo> setFocusData(GetFocusTopicRsp data) {
        List<MixTagInfo> convertLabel = new ArrayList<>();
        List<com.xiaomi.channel.proto.MiTalkFeedsList.MixTagInfo> mixTagInfos = data.getTagInfosList();
        if (mixTagInfos != null) {
            for (com.xiaomi.channel.proto.MiTalkFeedsList.MixTagInfo mixTagInfo : mixTagInfos) {
                MixTagInfo label = new MixTagInfo(mixTagInfo);

                label.setSearchKey(SearchIndexUtils.buildSearchKeywords(mixTagInfo.getTagName()));

                label.setFocus(true);
                convertLabel.add(label);
            }
        }

        return convertLabel;
    }

    /**
     * Produces one NotifyInfoModel per classification, each holding its own tags converted to
     * MixTagInfo in response order.
     */
    final List<NotifyInfoModel> setData(GetClassifyInfoRsp data) {
        List<NotifyInfoModel> convertLabel = new ArrayList<>();
        List<ClassifyInfo> classifyInfos = data.getClassifyInfosList();
        if (classifyInfos != null) {
            for (ClassifyInfo classifyInfo : classifyInfos) {
                NotifyInfoModel label = new NotifyInfoModel(classifyInfo);
                if (classifyInfo.getTagInfosList() != null) {
                    for (com.xiaomi.channel.proto.MiTalkFeedsList.MixTagInfo mixTagInfo : classifyInfo.getTagInfosList()) {
                        label.addClassifyInfos(new MixTagInfo(mixTagInfo));
                    }
                }

                convertLabel.add(label);
            }
        }

        return convertLabel;
    }
}
