/*
 * Keeps one shared set of label choice lists for the profile editor: career, girl and boy intro
 * tags, and sport, music, food, book, travel and movie interests. loadLabelDatas fetches the
 * labels for a uuid on the IO scheduler, copies every non-empty category into the cached lists,
 * then posts a UserLabelInfoResultEvent with SUCCESS or FAILED through the default EventBus. Each
 * getter returns the cached list itself and, if it is empty, first fills it from a bundled string
 * array, so server data and the fallback live in the same lists. Callers that modify a returned
 * list change the shared cache.
 */
package com.xiaomi.channel.personalpage.module.main;

import com.base.app.GlobalData;
import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.main.R;
import com.evteria.live.proto.User.ExtUserInfoLabel;
import com.evteria.live.proto.User.GetExtUserInfoLabelReq;
import com.evteria.live.proto.User.GetExtUserInfoLabelRsp;
import com.xiaomi.channel.personalpage.event.UserLabelInfoResultEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LabelDatasManager extends BasePresenter2 {

    /**
     * Created on the first getInstance call and then reused, so the cached lists persist between
     * screens.
     */
    static LabelDatasManager sInstance;
    private List<String> careers = new ArrayList<>();
    private List<String> girlIntro = new ArrayList<>();
    private List<String> boyIntro = new ArrayList<>();
    private List<String> sportInter = new ArrayList<>();
    private List<String> musicInter = new ArrayList<>();
    private List<String> foodInter = new ArrayList<>();
    private List<String> bookInter = new ArrayList<>();
    private List<String> travelInter = new ArrayList<>();
    private List<String> movieInter = new ArrayList<>();

    public static LabelDatasManager getInstance() {
        if (sInstance == null) {
            sInstance = new LabelDatasManager();
        }
        return sInstance;
    }

    /**
     * The outcome is delivered only as an EventBus event, not through a return value or callback.
     */
    public void loadLabelDatas(final long uuid) {
        Observable.create(new Observable.OnSubscribe<GetExtUserInfoLabelRsp>() {
            @Override
            public void call(Subscriber<? super GetExtUserInfoLabelRsp> subscriber) {
                // A non-positive uuid fails at once without a network call, which leads to a
                // FAILED event.
                if (uuid <= 0) {
                    subscriber.onError(new Throwable(" getLabelList failed because params uuid : " + uuid));
                    return;
                }
                GetExtUserInfoLabelReq request = new GetExtUserInfoLabelReq.Builder().setZuid(uuid).build();
                // Blocking request; subscribeOn keeps it on the IO scheduler.
                GetExtUserInfoLabelRsp response = ProtoRequestSender.sendRequest(request, "miliao.user.getextuserinfolabel", GetExtUserInfoLabelRsp.ADAPTER);
                if (response == null) {
                    subscriber.onError(new Throwable("getLabelList rsp is null"));
                    return;
                }
                // Only ret code 0 reaches onNext; a null response or any other code becomes an
                // error.
                if (response.getRetCode() == 0) {
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("getLabelList retcode = " + response.getRetCode()));
                }
            }
        }).compose(this.<GetExtUserInfoLabelRsp>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetExtUserInfoLabelRsp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MyLog.verboseWithThrowable(TAG, e);
                // On failure the cached lists are left as they were.
                EventBus.getDefault().post(new UserLabelInfoResultEvent(UserLabelInfoResultEvent.FAILED));
            }

            @Override
            public void onNext(GetExtUserInfoLabelRsp rsp) {
                // Lists are updated before the event is posted, so subscribers reading the getters
                // see the new data.
                prarseData(rsp);
                EventBus.getDefault().post(new UserLabelInfoResultEvent(UserLabelInfoResultEvent.SUCCESS));
            }
        });
    }

    /**
     * Each category is replaced only when the server sent at least one entry; an empty category
     * keeps whatever was cached, whether earlier server data or the resource fallback. For
     * example, 3 careers and 0 music tags replace careers with those 3 and leave musicInter
     * unchanged.
     */
    final void prarseData(GetExtUserInfoLabelRsp response) {
        ExtUserInfoLabel label = response.getExtUserlabel();
        if (label.getCareerList().size() > 0) {
            careers.clear();
            careers.addAll(label.getCareerList());
        }
        if (label.getGirlIntroList().size() > 0) {
            girlIntro.clear();
            girlIntro.addAll(label.getGirlIntroList());
        }
        if (label.getBoyIntroList().size() > 0) {
            boyIntro.clear();
            boyIntro.addAll(label.getBoyIntroList());
        }
        if (label.getSportInterList().size() > 0) {
            sportInter.clear();
            sportInter.addAll(label.getSportInterList());
        }
        if (label.getMusicInterList().size() > 0) {
            musicInter.clear();
            musicInter.addAll(label.getMusicInterList());
        }
        if (label.getFoodInterList().size() > 0) {
            foodInter.clear();
            foodInter.addAll(label.getFoodInterList());
        }
        if (label.getBookInterList().size() > 0) {
            bookInter.clear();
            bookInter.addAll(label.getBookInterList());
        }
        if (label.getTravelInterList().size() > 0) {
            travelInter.clear();
            travelInter.addAll(label.getTravelInterList());
        }
        if (label.getMovieInterList().size() > 0) {
            movieInter.clear();
            movieInter.addAll(label.getMovieInterList());
        }
    }

    /**
     * 获取职业信息
     */
    public List<String> getCareerLabel() {
        // Falls back to the occupation array only when the list is empty; after filling, later
        // calls return the same list without re-reading resources, and a later server load may
        // still replace it.
        if (careers.size() <= 0) {
            String[] tmp = GlobalData.getApplication().getResources().getStringArray(R.array.occupation);
            for (String str : tmp) {
                careers.add(str);
            }
        }
        return careers;
    }

    /**
     * 获取女生标签
     */
    public List<String> getGirlLabel() {
        // Same fallback as getCareerLabel, using the women_label array when no girl tags are
        // cached.
        if (girlIntro.size() <= 0) {
            String[] tmp = GlobalData.getApplication().getResources().getStringArray(R.array.women_label);
            for (String str : tmp) {
                girlIntro.add(str);
            }
        }
        return girlIntro;
    }

    /**
     * 获取男生标签
     */
    public List<String> getBoyLabel() {
        // Same fallback, using the man_label array when no boy tags are cached.
        if (boyIntro.size() <= 0) {
            String[] tmp = GlobalData.getApplication().getResources().getStringArray(R.array.man_label);
            for (String str : tmp) {
                boyIntro.add(str);
            }
        }
        return boyIntro;
    }

    /**
     * 获取运动方面标签
     */
    public List<String> getSportLabel() {
        // Same fallback, using the sport_label array.
        if (sportInter.size() <= 0) {
            String[] tmp = GlobalData.getApplication().getResources().getStringArray(R.array.sport_label);
            for (String str : tmp) {
                sportInter.add(str);
            }
        }
        return sportInter;
    }

    /**
     * 获取音乐标签
     */
    public List<String> getMusicLabel() {
        // Same fallback, using the music_label array.
        if (musicInter.size() <= 0) {
            String[] tmp = GlobalData.getApplication().getResources().getStringArray(R.array.music_label);
            for (String str : tmp) {
                musicInter.add(str);
            }
        }
        return musicInter;
    }

    /**
     * 获取美食标签
     */
    public List<String> getFoodLabel() {
        // Same fallback, using the food_label array.
        if (foodInter.size() <= 0) {
            String[] tmp = GlobalData.getApplication().getResources().getStringArray(R.array.food_label);
            for (String str : tmp) {
                foodInter.add(str);
            }
        }
        return foodInter;
    }

    /**
     * 获取书籍标签
     */
    public List<String> getBookLabel() {
        // Same fallback, using the book_label array.
        if (bookInter.size() <= 0) {
            String[] tmp = GlobalData.getApplication().getResources().getStringArray(R.array.book_label);
            for (String str : tmp) {
                bookInter.add(str);
            }
        }
        return bookInter;
    }

    /**
     * 获取旅行标签
     */
    public List<String> getTravelLabel() {
        // Same fallback, using the travel_label array.
        if (travelInter.size() <= 0) {
            String[] tmp = GlobalData.getApplication().getResources().getStringArray(R.array.travel_label);
            for (String str : tmp) {
                travelInter.add(str);
            }
        }
        return travelInter;
    }

    /**
     * 获取电影标签
     */
    public List<String> getMovieLabel() {
        // Same fallback, using the movie_label array; the movie list is filled from the server
        // too, though doUpdateUserInfo takes no movie parameter.
        if (movieInter.size() <= 0) {
            String[] tmp = GlobalData.getApplication().getResources().getStringArray(R.array.movie_label);
            for (String str : tmp) {
                movieInter.add(str);
            }
        }
        return movieInter;
    }
}
