/*
 * Loads a comic's comments page by page, caches its chapter list for chapter lookups, and posts
 * new comments. Each network call runs on the Rx io scheduler and delivers its result on the
 * Android main thread. getCommentData keeps the paging state (hasMore, offset) between calls, so a
 * load-more request continues from the index the last response reported. getChapterSize is the
 * only method that fills cacheMap; getChapterName, getChapterId and getFirstComicChapter only read
 * it and return null until it holds enough chapters. destroy cancels the stored subscriptions and
 * drops the comment list and the cache, which the other methods recreate lazily if called
 * afterwards.
 */
package com.xiaomi.channel.cartoon.presenter;

import com.base.callback.DataObtainListener;
import com.base.callback.ResultCallback;
import com.base.lifecycle.Lifecycle;
import com.mi.live.data.api.MitalkCommentApi;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.proto.MitalkComment.Comment;
import com.evteria.live.proto.MitalkComment.QueryCommentResponse;
import com.xiaomi.channel.comic.api.ComicQueryApi;
import com.xiaomi.channel.comic.model.ComicChapter;
import com.xiaomi.channel.microbroadcast.detail.model.DetailCommentModel;
import com.xiaomi.channel.postdetail.manager.PostCommentManager;
import com.xiaomi.channel.postdetail.model.CommentSendModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CartoonCommentPresenter implements Lifecycle{

    /**
     * Chapter lists keyed by comic id, written only in getChapterSize's main-thread callback. It
     * becomes null after destroy, hence the null checks that recreate it before each use.
     */
    Map<Long, List<ComicChapter>> cacheMap = new HashMap<>();

    private Subscription subscription;
    private Subscription subscription2;

    private Subscription sendSubscription;
    /**
     * Holds only the most recent page of comments, not an accumulated list: each non-empty
     * response clears it first, and an empty response sets it to null.
     */
    List<DetailCommentModel> commentModels;


    //是否还有加载更多数据
    boolean hasMore;
    //服务端返回的结束index
    long offset;
    /**
     * Page size sent with every comment query.
     */
    long limit = 30;

    public void getCommentData(final long comicId, final DataObtainListener<DetailCommentModel> listener, final boolean loadMore) {
        // A load-more request after the server reported no more comments returns silently, without
        // calling the listener.
        if (loadMore && !hasMore){
            return;
        }
        // Only the latest request is kept in subscription, so destroy unsubscribes just that one;
        // the callable runs on the io scheduler and both callbacks on the main thread.
        subscription = Observable.fromCallable(new Callable<QueryCommentResponse>() {
            @Override
            public QueryCommentResponse call() {
                // A first load starts from index 0, while a load-more passes the last index of the
                // previous response; for example, after a page whose last index was 30, the next
                // query asks for up to 30 comments from 30.
                return MitalkCommentApi.queryCommentsNoSubs("" + comicId, loadMore ? offset : 0, limit);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<QueryCommentResponse>() {
                    @Override
                    public void call(QueryCommentResponse queryCommentResponse) {
                        // A null response reports failure without touching hasMore or offset.
                        if (queryCommentResponse == null) {
                            listener.onFailed("query comment failed");
                            return;
                        }

                        if(queryCommentResponse.getCommentsList() !=null){
                            // For an empty page commentModels stays null and the loop below adds
                            // nothing, so the listener receives null rather than an empty list.
                            if(queryCommentResponse.getCommentsList().size() == 0){
                                commentModels = null;
                            }else{
                                if(commentModels == null){
                                    commentModels = new ArrayList<>();
                                }
                                commentModels.clear();
                            }
                            for (Comment rowComment : queryCommentResponse.getCommentsList()) {
                                DetailCommentModel item = new DetailCommentModel(rowComment);
                                commentModels.add( item);
                            }
                        }

                        hasMore = queryCommentResponse.getHasMore();
                        offset = queryCommentResponse.getLastIndex();
                        if (listener != null) {
                            DetailCommentModel dataObtainModel = new DetailCommentModel();
                            // The number of comments in this page reaches the listener through the
                            // mFromAvatarTs field of a placeholder model.
                            dataObtainModel.setmFromAvatarTs(queryCommentResponse.getCommentsList().size());
                            listener.onObtain(dataObtainModel, commentModels, loadMore);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are printed and reported through listener.onFailed.
                        throwable.printStackTrace();
                        if (listener != null) {
                            listener.onFailed("query comment failed");
                        }
                    }
                });
    }

    /**
     * num is 1-based (num 1 reads index 0), so it must be at least 1. A title that already starts
     * with the chapter name is returned alone, any other non-empty title follows the name after a
     * space, and a null or empty title yields just the name; for example, name "Ch.2" with title
     * "Rain" gives "Ch.2 Rain".
     */
    public String getChapterName(long comicId,final int num) {
        if(cacheMap ==null){
            cacheMap = new HashMap<>();
        }
        List<ComicChapter>temp = cacheMap.get(comicId);

        if(temp!=null && temp.size() >= num){
            if(temp.get(num-1).getTitle()!=null&&temp.get(num-1).getTitle().length()!=0){
                if(temp.get(num-1).getTitle()!=null&&temp.get(num-1).getTitle().startsWith(temp.get(num-1).getName())){
                    return temp.get(num-1).getTitle();
                }
                return temp.get(num-1).getName() + " " + temp.get(num-1).getTitle();
            }
            return temp.get(num-1).getName();
        }
        return null;
    }

    /**
     * Uses the same 1-based lookup as getChapterName and returns null while the cache holds fewer
     * than num chapters.
     */
    public String getChapterId(long comicId,final int num) {
        if(cacheMap ==null){
            cacheMap = new HashMap<>();
        }
        List<ComicChapter>temp = cacheMap.get(comicId);

        if(temp!=null && temp.size() >= num){
            return temp.get(num-1).getChapterId();
        }
        return null;
    }

    /**
     * 需要请求网络的逻辑放在worker线程,回调在主线程
     * @param comicId
     * @param listener
     */
    public void getChapterSize(final long comicId,final int num,final ResultCallback<Integer> listener) {
        if(cacheMap ==null){
            cacheMap = new HashMap<>();
        }
        List<ComicChapter>temp = cacheMap.get(comicId);

        // A cache hit answers synchronously with the full chapter count; with a null listener the
        // chapters are fetched anyway, which refreshes the cache.
        if(temp!=null && temp.size() >= num&&listener!=null){
            listener.onObtain(temp.size());
            return;
        }

        subscription2 = Observable.fromCallable(new Callable<List<ComicChapter>>() {
            @Override
            public List<ComicChapter> call() {
                return ComicQueryApi.getComicChapters(comicId);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<ComicChapter>>() {
                    @Override
                    public void call(List<ComicChapter> temp2) {
                        // The chapter list is cached only when it holds at least num chapters. Shorter or
                        // null lists report 0 and are not stored, so the next call fetches again. The put
                        // runs on the main thread, like the readers.
                        int integer = 0;
                        if(temp2!=null && temp2.size() >= num){
                            if(cacheMap ==null){
                                cacheMap = new HashMap<>();
                            }
                            cacheMap.put(comicId, temp2);
                            integer = temp2.size();
                        }
                        if(listener!=null){
                            listener.onObtain(integer);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed fetch is only printed and the listener is not called, so the
                        // caller gets no answer.
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * num only sets how many chapters must be cached, and the result is the first chapter; for
     * example, num 5 with 3 cached chapters returns null.
     */
    public ComicChapter getFirstComicChapter(long comicId,int num) {
        if(cacheMap ==null){
            cacheMap = new HashMap<>();
        }
        List<ComicChapter>temp = cacheMap.get(comicId);

        if(temp!=null && temp.size() >= num){
            return temp.get(0);
        }
        return null;
    }


    public void sendComment(final long comicId, final CharSequence text)
    {
        // The upload runs on the io scheduler and its result is ignored; text must be non-null
        // because toString is called on it inside the callable.
        sendSubscription = Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                CommentSendModel postData = new CommentSendModel();
                postData.setFromUid(UserAccountManager.getInstance().getUid());
                postData.setArticleId(""+comicId);
                postData.setContent(text.toString());
                // Article type 3 is the same value CartoonDetailPresenter.deleteComment passes.
                postData.setArticleType(3);
                PostCommentManager.getInstance().uploadAndReleaseComment(postData);
                return null;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                               @Override
                               public void call(Object o) {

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
     * 生命周期
     */
    @Override
    public void start() {

    }

    /**
     * stop, pause and resume, like start, do nothing; destroy is the only lifecycle method here
     * that releases anything.
     */
    @Override
    public void stop() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }


    @Override
    public void destroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }

        if (subscription2 != null && !subscription2.isUnsubscribed()) {
            subscription2.unsubscribe();
            subscription2 = null;
        }

        if (sendSubscription != null && !sendSubscription.isUnsubscribed()) {
            sendSubscription.unsubscribe();
            sendSubscription = null;
        }

        // After these are nulled, later chapter lookups recreate an empty cache and return null
        // until getChapterSize runs again.
        if(commentModels !=null){
            commentModels.clear();
            commentModels = null;
        }
        if(cacheMap !=null){
            cacheMap.clear();
            cacheMap = null;
        }
    }
}
