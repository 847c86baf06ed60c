/*
 * Fetches a comic's detail data and reading progress and deletes a comment, running each network
 * call on the Rx io scheduler and handing the result to the main thread. The two fetches keep
 * their subscriptions in fields that destroy cancels. The delete request is instead composed with
 * bindUntilEvent for the DESTROY event. Fetch errors are only printed, so callers hear nothing on
 * failure, while the delete reports its outcome through toasts and, on success, an EventBus event.
 */
package com.xiaomi.channel.cartoon.presenter;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.callback.ResultCallback;
import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.api.MitalkCommentApi;
import com.evteria.live.main.R;
import com.evteria.live.proto.MitalkComment.DeleteCommentResponse;
import com.xiaomi.channel.comic.api.ComicQueryApi;
import com.xiaomi.channel.comic.model.ComicChapter;
import com.xiaomi.channel.comic.model.ComicDetailData;
import com.xiaomi.channel.comic.model.progress.ComicReadingProgress;
import com.xiaomi.channel.eventbus.EventClass;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CartoonDetailPresenter extends BasePresenter2{
    private Subscription subscription;
    private Subscription subscription1;

    public void getCartoonData(final long comicId,final ResultCallback<ComicDetailData> listener) {
        // Whatever the server call returns, null included, is handed to the listener on the main
        // thread; each call replaces the stored subscription.
        subscription = Observable.fromCallable(new Callable<ComicDetailData>() {
            @Override
            public ComicDetailData call() {
                return ComicQueryApi.getComicDetailDataFromServer(comicId);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ComicDetailData>() {
                               @Override
                               public void call(ComicDetailData cartoonModel) {
                                   if(listener!=null)
                                   {
                                       listener.onObtain(cartoonModel);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
    }


    public void getReadingProgress(final long comicId,final ResultCallback<ComicReadingProgress> listener) {
        subscription1 = Observable.fromCallable(new Callable<ComicReadingProgress>() {
            @Override
            public ComicReadingProgress call() {
                // Two blocking calls run in sequence on the io thread: the chapter is looked up by
                // the progress's chapter id so its chapter number can be copied onto the progress.
                // If no chapter is found, the progress is still returned without a number, and a
                // null progress is passed on as null.
                ComicReadingProgress progress =  ComicQueryApi.getReadingProgress(comicId);
                if(progress!=null){
                    ComicChapter chapter = ComicQueryApi.getComicChapter(comicId, progress.getChapterId());
                    if(chapter!=null){
                        progress.setChapterNum(chapter.getChapterNum());
                        return progress;
                    }
                }
                return progress;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ComicReadingProgress>() {
                               @Override
                               public void call(ComicReadingProgress readingProgress) {
                                   if(listener!=null)
                                   {
                                       listener.onObtain(readingProgress);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
    }


    /**
     * An empty or null comment id returns at once, with no request, toast or event.
     */
    public void deleteComment(long comicId,long toUid ,String commentId) {
        //post delete request
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        // The source emits one response and completes; it is composed with bindUntilEvent(DESTROY)
        // and, unlike the fetches, is not stored in a field.
        Observable.create(new Observable.OnSubscribe<DeleteCommentResponse>() {
            @Override
            public void call(Subscriber<? super DeleteCommentResponse> subscriber) {
                subscriber.onNext(MitalkCommentApi.deleteComment(toUid, "" + comicId, commentId, 3));
                subscriber.onCompleted();
            }
        }).compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeleteCommentResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged and no toast is shown.
                        MyLog.verboseWithThrowable(TAG, e);
                    }

                    @Override
                    public void onNext(DeleteCommentResponse deleteCommentResponse) {
                        // A null response shows nothing. Error code 0 posts a DeleteCommentEvent
                        // carrying the comic id as a string and toUid, then shows the success
                        // toast; any other code shows the failure toast.
                        if (deleteCommentResponse != null) {
                            if (deleteCommentResponse.getErrCode() == 0) {
                                EventBus.getDefault().post(new EventClass.DeleteCommentEvent("" + comicId, toUid));
                                ToastHelper2.showTextLegacy(GlobalData.getApplication(), GlobalData.getApplication().getResources().getString(R.string.delete_comment_success_tips));
                            } else {
                                ToastHelper2.showTextLegacy(GlobalData.getApplication(), GlobalData.getApplication().getResources().getString(R.string.feeds_comment_delete_failed));
                            }
                        }
                    }
                });
    }






    @Override
    public void destroy() {
        // The base cleanup runs first. Then each fetch subscription is cancelled if still active
        // and set to null, so a second destroy skips it.
        super.destroy();

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }

        if (subscription1 != null && !subscription1.isUnsubscribed()) {
            subscription1.unsubscribe();
            subscription1 = null;
        }
    }

}
