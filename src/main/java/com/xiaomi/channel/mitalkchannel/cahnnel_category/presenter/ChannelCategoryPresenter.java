/*
 * Loads the category config for a request type in two stages on one Rx chain. First it reads the
 * cached protobuf response from a per-type file on an IO thread, parses it into lists of
 * ConfigItem, and hands any non-null result to the view's DB callback on the main thread. It then
 * makes a blocking server request, writes the encoded response over the same cache file, and hands
 * the parsed lists to the view's server callback. The mSubscription field makes a second call
 * return early while a load is running, and the view is held only weakly. The static helpers
 * format lists for logging and find the group that contains a channel id.
 */
package com.xiaomi.channel.mitalkchannel.cahnnel_category.presenter;

import android.os.Looper;

import com.base.log.MyLog;
import com.base.lifecycle.BasePresenter2;
import com.google.protobuf.InvalidProtocolBufferException;
import com.evteria.live.proto.MiLiaoRecConfig.ConfigSection;
import com.evteria.live.proto.MiLiaoRecConfig.MiLiaoRecConfigRsp;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.callback.IChannelCategoryView;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.data.ConfigItem;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.request.MiLiaoRecConfigRequest;
import com.xiaomi.channel.mitalkchannel.presenter.ChannelFileManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChannelCategoryPresenter extends BasePresenter2 {
    /**
     * While this is set and still subscribed, getCategoryList ignores new calls. It is cleared in
     * the final subscriber's onCompleted, or in the map step when the view has been collected.
     */
    Subscription mSubscription = null;

    /**
     * Null or empty input gives "lists{}". Example: two groups, one empty and one with a single
     * item, give "lists2{ list1[ConfigItem[...]] }", so the header counts empty groups that the
     * body leaves out.
     */
    public static String listsToString(List<List<ConfigItem>> lists) {
        if (lists == null || lists.isEmpty())
            return "lists{}";
        StringBuilder builder = new StringBuilder();
        builder.append("lists" + lists.size() + "{");

        for (List<ConfigItem> list : lists) {
            if (list.isEmpty())
                continue;
            StringBuilder innerBuilder = new StringBuilder();
            innerBuilder.append(" list" + list.size() + "[");
            for (ConfigItem configItem : list)
                innerBuilder.append(configItem.toString());
            innerBuilder.append("] ");
            builder.append(innerBuilder.toString());
        }
        builder.append("}");

        return builder.toString();
    }

    /**
     * Returns null for a missing response or a non-zero retCode. Otherwise it returns one list per
     * section that has at least one parsed item, so a response with no sections yields an empty
     * list rather than null.
     */
    final List<List<ConfigItem>> rspToLists(MiLiaoRecConfigRsp rsp) {
        if (rsp == null || rsp.getRetCode() != 0) {
            return null;
        }

        List<List<ConfigItem>> lists = new ArrayList<>();
        if (rsp.getSectionsList().size() > 0) {
            for (ConfigSection section : rsp.getSectionsList()) {
                if (section.getItemsList().size() > 0) {
                    List<ConfigItem> dataList = new ArrayList<>();
                    for (com.evteria.live.proto.MiLiaoRecConfig.ConfigItem item : section.getItemsList()) {
                        ConfigItem item1 = ConfigItem.parseFromPB(item);
                        if (item1 != null) {
                            dataList.add(item1);
                        }
                    }
                    if (!dataList.isEmpty()) {
                        lists.add(dataList);
                    }
                }
            }
        }

        return lists;
    }

    // Delivers the cached config first, then refreshes it from the server and updates the cache.
    @SuppressWarnings("unchecked")
    public void getCategoryList(final int requestType, final IChannelCategoryView callback) {
        // Quietly skips the call when there is no callback or a previous load is still running.
        if (callback == null || mSubscription != null && !mSubscription.isUnsubscribed())
            return;
        // Only a weak reference is captured, so the long-running chain does not keep the view
        // alive.
        final WeakReference<IChannelCategoryView> ref = new WeakReference<>(callback);
        mSubscription = Observable.create(new Observable.OnSubscribe<List<List<ConfigItem>>>() {
            @Override
            public void call(Subscriber<? super List<List<ConfigItem>>> subscriber) {
                byte[] data = null;
                // Types 1 to 4 each select their own cache file; any other type reads nothing,
                // leaving data null.
                switch (requestType) {
                    case 1:
                        data = ChannelFileManager.readByteFromFile(ChannelFileManager.getFilePath("channel_category_video_file_%s.dat"));
                        break;
                    case 2:
                        data = ChannelFileManager.readByteFromFile(ChannelFileManager.getFilePath("channel_category_video_rank_%s.dat"));
                        break;
                    case 3:
                        data = ChannelFileManager.readByteFromFile(ChannelFileManager.getFilePath("channel_category_comic_file_%s.dat"));
                        break;
                    case 4:
                        data = ChannelFileManager.readByteFromFile(ChannelFileManager.getFilePath("channel_category_comic_rank_%s.dat"));
                        break;
                }

                List<List<ConfigItem>> lists = null;
                // A parse failure is only printed, so lists stays null and the chain goes on to
                // the server step.
                if (data != null) {
                    try {
                        MiLiaoRecConfigRsp rsp = MiLiaoRecConfigRsp.parseFrom(data);
                        lists = rspToLists(rsp);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                MyLog.infoWithTag(TAG, "IO1=" + (Looper.myLooper() != Looper.getMainLooper()) + " loadFromDB:" + listsToString(lists));
                // Exactly one value is emitted, null when there is no usable cache, so the server
                // request below runs whether or not the cache load succeeded.
                subscriber.onNext(lists);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(LifecycleEvent.DESTROY))
                .map(new Func1<List<List<ConfigItem>>, Integer>() {
                    @Override
                    public Integer call(List<List<ConfigItem>> lists) {
                        IChannelCategoryView view = ref.get();
                        if (view != null) {
                            if (lists != null) {
                                view.onGetCategoryListFromDB(lists);
                            }
                        } else {
                            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                                mSubscription.unsubscribe();
                            }
                            mSubscription = null;
                        }
                        MyLog.infoWithTag(TAG, "IO2=" + (Looper.myLooper() != Looper.getMainLooper()) + " loadFromDB map:" + listsToString(lists));
                        // The emitted integer only triggers the flatMap; the server step reads the
                        // captured requestType, not this value.
                        return requestType;
                    }
                })
                .flatMap(new Func1<Integer, Observable<List<List<ConfigItem>>>>() {
                    @Override
                    public Observable<List<List<ConfigItem>>> call(Integer integer) {
                        // syncRsp blocks, so this inner observable subscribes on the IO scheduler
                        // rather than on the main thread that map runs on.
                        return Observable.create(new Observable.OnSubscribe<List<List<ConfigItem>>>() {
                            @Override
                            public void call(Subscriber<? super List<List<ConfigItem>>> subscriber) {
                                MiLiaoRecConfigRequest request = new MiLiaoRecConfigRequest(requestType);
                                MiLiaoRecConfigRsp rsp = (MiLiaoRecConfigRsp) request.syncRsp();
                                MyLog.infoWithTag(TAG, "IO3=" + (Looper.myLooper() != Looper.getMainLooper()) + " loadFromServer rsp:" + rsp);
                                if (rsp != null) {
                                    if (rsp.getRetCode() == 0) {
                                        String path = "";
                                        // Uses the same type-to-file mapping as the cache read,
                                        // but an unknown type is written to the type-1 video file.
                                        switch (requestType) {
                                            case 1:
                                                path = ChannelFileManager.getFilePath("channel_category_video_file_%s.dat");
                                                break;
                                            case 2:
                                                path = ChannelFileManager.getFilePath("channel_category_video_rank_%s.dat");
                                                break;
                                            case 3:
                                                path = ChannelFileManager.getFilePath("channel_category_comic_file_%s.dat");
                                                break;
                                            case 4:
                                                path = ChannelFileManager.getFilePath("channel_category_comic_rank_%s.dat");
                                                break;
                                            default:
                                                path = ChannelFileManager.getFilePath("channel_category_video_file_%s.dat");
                                        }
                                        // The cache is written before the lists are emitted, so
                                        // the next call's cache read sees this response.
                                        ChannelFileManager.writeByteToFile(path, rsp.encode());

                                        List<List<ConfigItem>> lists = rspToLists(rsp);
                                        subscriber.onNext(lists);
                                    } else {
                                        // A non-zero retCode becomes an error, and the lists from
                                        // this request are not delivered.
                                        Throwable exception = new Throwable("MiLiaoRecConfigRsp rsp.getRetCode():" + rsp.getRetCode());
                                        subscriber.onError(exception);
                                    }
                                } else {
                                    Throwable exception = new Throwable("MiLiaoRecConfigRsp rsp == null");
                                    subscriber.onError(exception);
                                }
                                // Called after onError as well as after onNext.
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Subscriber<List<List<ConfigItem>>>() {
                    // Holds the last server result; it stays null when the request failed.
                    private List<List<ConfigItem>> result;

                    @Override
                    public void onCompleted() {
                        // Clearing the guard here is what lets a later getCategoryList call start
                        // a new load.
                        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                            mSubscription.unsubscribe();
                            mSubscription = null;
                        }
                        MyLog.infoWithTag(TAG, "IO4=" + (Looper.myLooper() != Looper.getMainLooper()) + " loadFromServer map:" + listsToString(result));
                        IChannelCategoryView view = ref.get();
                        if (view != null) {
                            // Called even when result is null, so the view hears back after every
                            // server attempt.
                            view.onGetCategoryListFromServer(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.e(TAG, e.getMessage());
                        MyLog.infoWithTag(TAG, "IO4=" + (Looper.myLooper() != Looper.getMainLooper()) + " loadFromServer error " + e.getMessage());
                        // Errors are routed into onCompleted, so a failed request still reaches
                        // the view's server callback, with a null result.
                        onCompleted();
                    }

                    @Override
                    public void onNext(List<List<ConfigItem>> lists) {
                        result = lists;
                    }
                });
    }

    /**
     * Returns the first group holding an item with the given channel id, skipping null or empty
     * groups. Example: with groups [ids 5, 7] and [ids 9], channelId 9 returns the second group;
     * channelId 3 returns null.
     */
    public static List<ConfigItem> findCategoryList(List<List<ConfigItem>> categoryList, int channelId) {
        if (categoryList == null || categoryList.isEmpty())
            return null;
        for (List<ConfigItem> list : categoryList) {
            if (list == null || list.isEmpty())
                continue;
            for (ConfigItem item : list) {
                if (item != null && item.getChannelId() == channelId) {
                    return list;
                }
            }
        }
        return null;
    }
}
