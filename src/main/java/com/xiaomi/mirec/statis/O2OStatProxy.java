/*
 * Turns feed events for a content item, keyed by stockId, into statistics reports through
 * O2OStatHelper, and copies them to O2OSessionStatProxy when the caller passes the session flag.
 * Exposures fill mO2OExposureParamMap, which the later support, collect, share, comment and
 * dislike reports read. Clicks and auto-starts fill mO2OClickParamMap, which blocks repeat clicks
 * and holds the play timing used by onStart, onResume, onRestart, onPause and onComplete. Each
 * report reuses the stored param object and sets its type just before sending. On the video detail
 * page the click report waits seven seconds in a timer held in pair, and the next pause or
 * completion settles that timer.
 */
package com.xiaomi.mirec.statis;

import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.util.Pair;

import com.xiaomi.mirec.statis.listener.IO2OStatListener;
import com.xiaomi.mirec.statis.model.O2OExposureParam;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class O2OStatProxy implements IO2OStatListener {

    public static final String TAG = "O2OStatProxy";
    /**
     * Values written into the param's type before each report; a stored param object keeps
     * whichever type it was last sent with.
     */
    public static final int DOT_TYPE_EXPOSURE = 1;
    public static final int DOT_TYPE_CLICK = 2;
    public static final int DOT_TYPE_VIEW = 3;
    public static final int DOT_TYPE_SUPPORT = 4;
    public static final int DOT_TYPE_COLLECT = 8;
    public static final int DOT_TYPE_SHARE = 9;
    public static final int DOT_TYPE_COMMENT = 13;
    public static final int DOT_TYPE_DISLIKE = 20;
    /**
     * Last batch passed to the list form of onExpose; onDislike scans it when a stockId is no
     * longer in the exposure cache.
     */
    private List<O2OExposureParam> currentExposeList = new CopyOnWriteArrayList<>();
    /**
     * Params by stockId from exposures and plain clicks, read by the support, collect, share,
     * comment and dislike reports. Holds up to 200 entries and evicts the least recently used
     * first; a get counts as a use.
     */
    private LruCache<String, O2OExposureParam> mO2OExposureParamMap = new LruCache(200);
    /**
     * Params by stockId from clicks and auto-starts. An entry marks the item as clicked, so later
     * clicks are ignored, and it carries the startTime the play callbacks use. In this class
     * entries leave only by LRU eviction past 200.
     */
    private LruCache<String, O2OExposureParam> mO2OClickParamMap = new LruCache(200);
    /**
     * Watched time per stockId from segments already ended by pause, added to the completion report.
     */
    private LruCache<String, Long> mWatchedDurationMap = new LruCache<>(200);
    /**
     * Pending delayed click on the video detail page: its stockId and timer Disposable, or null
     * when no such click is pending.
     */
    private Pair<String, Disposable> pair;

    /**
     * The single instance is built when Wrapper is first initialized, which happens on the first
     * call here.
     */
    public static O2OStatProxy getInstance() {
        return Wrapper.proxy;
    }

    public static class Wrapper {
        static O2OStatProxy proxy = new O2OStatProxy();
    }

    @Override
    public void onStart(String stockId, boolean isFromSession, boolean isPlay) {
        if (TextUtils.isEmpty(stockId)) {
            return;
        }

        // Only items already clicked or auto-started get play tracking; any other stockId is
        // ignored.
        O2OExposureParam o2OExposureParam = mO2OClickParamMap.get(stockId);
        if (null != o2OExposureParam) {
            //用startTime来过滤重复的开始操作
            if (o2OExposureParam.getStartTime() > 0) {
                return;
            }
            // A fresh start also drops watched time left from an earlier play, so the completion
            // total counts only this play.
            o2OExposureParam.setStartTime(System.currentTimeMillis());
            mWatchedDurationMap.remove(stockId);

            if (isFromSession)
                //播放时要去进行会话全局统计的组装
                O2OSessionStatProxy.getInstance().onStart(o2OExposureParam.getTrace_id(), stockId);

            // An auto-started play reports 连播VV once and then clears the flag. A later manual
            // start reports 非连播VV instead, but only when the video length is known (originDuration
            // > 0) and isPlay is set.
            if (o2OExposureParam.isAutoStart()) {
                O2OStatHelper.eventTrack(o2OExposureParam.getPath(), "视频", "播放", "连播VV", O2OStatProxy.buildO2OExtraPlay(o2OExposureParam.getItem_category()));
                o2OExposureParam.setAutoStart(false);
            } else if (o2OExposureParam.getOriginDuration() > 0 && isPlay){
                O2OStatHelper.eventTrack(o2OExposureParam.getPath(), "视频", "播放", "非连播VV", O2OStatProxy.buildO2OExtraPlay(o2OExposureParam.getItem_category()));
            }
        }

    }

    @Override
    public void onResume(String stockId, boolean fromSession) {
        if (TextUtils.isEmpty(stockId)) {
            return;
        }

        O2OExposureParam o2OExposureParam = mO2OClickParamMap.get(stockId);
        if (null != o2OExposureParam) {
            // Unlike onRestart, resuming keeps the watched time from earlier pauses and reports no
            // VV; it only opens a new timing segment.
            o2OExposureParam.setStartTime(System.currentTimeMillis());
            if (fromSession)
                O2OSessionStatProxy.getInstance().onStart(o2OExposureParam.getTrace_id(), stockId);
        }
    }

    /**
     * 自动播放的
     */
    @Override
    public void onAutoStart(O2OExposureParam param) {
        if (null == param) {
            return;
        }
        // Putting the item in the click cache gives it play tracking, and a later onClick or
        // onClickAndExpose for it then returns early.
        param.setAutoStart(true);
        mO2OClickParamMap.put(param.getStockId(), param);
    }

    /**
     * 重新开始计时，并上报非连播VV
     */
    public void onRestart(String stockId, boolean fromSession) {
        if (TextUtils.isEmpty(stockId)) {
            return;
        }

        O2OExposureParam o2OExposureParam = mO2OClickParamMap.get(stockId);
        if (null != o2OExposureParam) {
            // Restart opens a new segment and discards the accumulated watched time. It then
            // reports 非连播VV whenever the video length is known, and there is no startTime guard,
            // so every call can report.
            o2OExposureParam.setStartTime(System.currentTimeMillis());
            mWatchedDurationMap.remove(stockId);
            if (fromSession)
                O2OSessionStatProxy.getInstance().onStart(o2OExposureParam.getTrace_id(), stockId);
            if (o2OExposureParam.getOriginDuration() > 0) {
                O2OStatHelper.eventTrack(o2OExposureParam.getPath(), "视频", "播放", "非连播VV", O2OStatProxy.buildO2OExtraPlay(o2OExposureParam.getItem_category()));
            }
        }
    }

    @Override
    public void onPause(String stockId, boolean fromSession) {

        if (TextUtils.isEmpty(stockId)) {
            return;
        }

        O2OExposureParam o2OExposureParam = mO2OClickParamMap.get(stockId);
        if (null != o2OExposureParam && o2OExposureParam.getStartTime() > 0) {//用startTime来过滤重复的onPause操作
            // Example: start at t=1000 and pause at t=5000 gives duration 4000, which is added to
            // mWatchedDurationMap; the view report carries only this 4000 ms segment.
            long duration = System.currentTimeMillis() - o2OExposureParam.getStartTime();
            Long watched = mWatchedDurationMap.get(stockId);
            mWatchedDurationMap.put(stockId, (null == watched ? 0L : watched) + duration);
            o2OExposureParam.setDuration(duration);
            o2OExposureParam.setType(DOT_TYPE_VIEW);
            // Setting -1 marks the item as not playing, so a repeated pause, or a completion
            // without a resume, reports nothing.
            o2OExposureParam.setStartTime(-1);
            // With no pending detail-page click, the view is reported at once. Otherwise the timer
            // is disposed, and the view is reported only if that click already fired for this same
            // stockId. A pause within the seven seconds cancels the click and also skips this view
            // report.
            if (null == this.pair || clickDotedAndDispose(stockId)) {
                O2OStatHelper.exposure(o2OExposureParam.getPath(), o2OExposureParam.getEid(), o2OExposureParam);
            }

            //播放时要去进行会话全局统计的组装
            if (fromSession)
                O2OSessionStatProxy.getInstance().onPause(o2OExposureParam.getTrace_id(), stockId);
        }
    }

    /**
     * 完成播放的extra参数
     *
     * @param originDuration  视频时长
     * @param watchedDuration 播放的总时长
     */
    public static String buildO2OExtraComplete(String item_category, long originDuration, long watchedDuration) {
        // Example: ("news", 60000, 10000) gives {"item_category":
        // "news","video_duration":60000,"play_duration":10000}; the values are concatenated as
        // they are.
        return "{\"item_category\": \"" + item_category + "\",\"video_duration\":" + originDuration + ",\"play_duration\":" + watchedDuration + "}";
    }

    /**
     * 播放的extra参数
     *
     * @param item_category 类别
     */
    public static String buildO2OExtraPlay(String item_category) {
        return "{\"item_category\":\"" + item_category + "\"}";
    }


    @Override
    public void onComplete(String stockId, boolean fromSession) {
        if (TextUtils.isEmpty(stockId)) {
            return;
        }

        O2OExposureParam o2OExposureParam = mO2OClickParamMap.get(stockId);
        // The startTime check keeps duplicate completions from reporting twice. duration is the
        // last segment since start or resume; the completion report adds the earlier segments.
        if (null != o2OExposureParam && o2OExposureParam.getStartTime() > 0) {//这里需要用startTime来过滤重复性onComplete的操作
            // Example: pause after 4000 ms, resume, then complete 6000 ms later. duration is 6000,
            // watched holds 4000 and totalDuration is 10000. The remove also clears the
            // accumulator for the next play.
            long duration = System.currentTimeMillis() - o2OExposureParam.getStartTime();
            Long watched = mWatchedDurationMap.remove(stockId);
            long totalDuration = duration + (null == watched ? 0L : watched);
            o2OExposureParam.setDuration(duration);
            o2OExposureParam.setType(DOT_TYPE_VIEW);
            o2OExposureParam.setStartTime(-1);
            // Same rule as in onPause for a pending detail-page click.
            if (null == this.pair || clickDotedAndDispose(stockId)) {
                O2OStatHelper.exposure(o2OExposureParam.getPath(), o2OExposureParam.getEid(), o2OExposureParam);
            }
            //播放时要去进行会话全局统计的组装
            if (fromSession)
                O2OSessionStatProxy.getInstance().onComplete(o2OExposureParam.getTrace_id(), stockId);

            // Sent only when the video length is known, with totalDuration as the played time.
            if (o2OExposureParam.getOriginDuration() > 0) {
                /**
                 * 完播率
                 */
                O2OStatHelper.eventTrack(o2OExposureParam.getPath(), "视频", "完成播放", "完成播放", O2OStatProxy.buildO2OExtraComplete(o2OExposureParam.getItem_category(), o2OExposureParam.getOriginDuration(), totalDuration));
            }
        }

    }

    /**
     * 上报点击，并先补报一次曝光；视频详情页的点击延迟7秒上报
     */
    @Override
    public void onClickAndExpose(O2OExposureParam param, boolean fromSession) {
        if (NewsFeedsStatisSDK.getInstance().isDebug()) {
            Log.d("NewsFeedsStatisSDK", "O2OStatProxy onClickAndExpose :" + param);
        }
        if (null == param) {
            return;
        }

        /**
         * 过滤重复性点击
         */
        O2OExposureParam o2OExposureParam = mO2OClickParamMap.get(param.getStockId());
        if (NewsFeedsStatisSDK.getInstance().isDebug()) {
            Log.d("NewsFeedsStatisSDK", "O2OStatProxy mO2OClickParamMap data:" + o2OExposureParam);
        }
        if (null != o2OExposureParam) {
            return;
        }

        //补报一个曝光量
        O2OExposureParam exposureParam = (O2OExposureParam) param.clone();
        if (null != exposureParam) {
            onExpose(exposureParam, fromSession);
        }

        // The entry is cached before the type change and the possibly delayed report, so a repeat
        // click that arrives in the meantime is already filtered.
        mO2OClickParamMap.put(param.getStockId(), param);

        param.setType(DOT_TYPE_CLICK);
        // On the video detail page the click goes through the seven-second timer in
        // dotClickForVideoDetail; elsewhere it is reported at once.
        if ("视频详情页".equals(param.getPath())) {
            //视频详情页延迟上报点击
            dotClickForVideoDetail(param);
        } else {
            O2OStatHelper.exposure(param.getPath(), param.getEid(), param);
        }

        //点击时要去进行会话全局统计的组装
        if (fromSession)
            O2OSessionStatProxy.getInstance().onClick(param);
    }

    @Override
    public void onClick(O2OExposureParam param, boolean fromSession) {
        if (null == param) {
            return;
        }

        /**
         * 过滤重复性点击
         */
        O2OExposureParam o2OExposureParam = mO2OClickParamMap.get(param.getStockId());
        if (null != o2OExposureParam) {
            return;
        }

        // Unlike onClickAndExpose, no exposure is reported. The same param object is cached as
        // both the click entry and the exposure entry, so later type changes by play or support
        // reports act on that one object.
        mO2OClickParamMap.put(param.getStockId(), param);
        /**
         * 点击参数同时作为曝光参数保存
         */
        mO2OExposureParamMap.put(param.getStockId(), param);

        param.setType(DOT_TYPE_CLICK);
        O2OStatHelper.exposure(param.getPath(), param.getEid(), param);

        //点击时要去进行会话全局统计的组装
        if (fromSession)
            O2OSessionStatProxy.getInstance().onClick(param);
    }

    @Override
    public void onExpose(O2OExposureParam param, boolean fromSession) {

        if (NewsFeedsStatisSDK.getInstance().isDebug()) {
            Log.d("NewsFeedsStatisSDK", "O2OStatProxy onExpose :" + param.toString());
        }

        // The exposure is reported before caching, and the cached object keeps type
        // DOT_TYPE_EXPOSURE until a later report changes it.
        param.setType(DOT_TYPE_EXPOSURE);
        O2OStatHelper.exposure(param.getPath(), param.getEid(), param);

        mO2OExposureParamMap.put(param.getStockId(), param);

        //曝光时进行会话统计
        if (fromSession)
            O2OSessionStatProxy.getInstance().onExpose(param);
    }

    @Override
    public void onExpose(List<O2OExposureParam> list, boolean fromSession) {

        if (NewsFeedsStatisSDK.getInstance().isDebug()) {
            Log.d("NewsFeedsStatisSDK", "O2OStatProxy onExpose :" + list);
        }

        if (null == list || list.size() == 0) {
            return;
        }

        // The list is kept for the onDislike fallback before any item is checked.
        currentExposeList = list;
        // Each item is typed and cached one by one, but the report below goes out once for the
        // whole list, using the path and eid of the first item.
        for (O2OExposureParam param : list) {

            if (null == param) {
                return;
            }

            param.setType(DOT_TYPE_EXPOSURE);
            mO2OExposureParamMap.put(param.getStockId(), param);
            if (fromSession)
                O2OSessionStatProxy.getInstance().onExpose(param);
        }

        O2OExposureParam param = list.get(0);
        O2OStatHelper.exposure(param.getPath(), param.getEid(), list);

    }

    @Override
    public void onDislike(String stockId, String key, String feedBack) {

        if (TextUtils.isEmpty(stockId)) {
            return;
        }

        boolean has = false;
        // The exposure cache is tried first. If the stockId is not there, for example after
        // eviction, the last exposed batch is scanned and every item with a matching stockId is
        // reported.
        O2OExposureParam param = mO2OExposureParamMap.get(stockId);
        if (NewsFeedsStatisSDK.getInstance().isDebug()) {
            Log.d("NewsFeedsStatisSDK", "O2OStatProxy onDislike :" + stockId + ", param : " + param);
        }

        if (null != param) {

            dotDislike(param, key, feedBack);
            has = true;

        } else if (currentExposeList.size() > 0) {

            for (O2OExposureParam item : currentExposeList) {
                if (item.getStockId().equals(stockId)) {
                    dotDislike(item, key, feedBack);
                    has = true;
                }
            }
        }

        // has stays false only when neither source knew the stockId; that case only logs, and only
        // in debug mode.
        if (!has && NewsFeedsStatisSDK.getInstance().isDebug()) {
            Log.e("NewsFeedsStatisSDK", "O2OStatProxy onDislike over but not expose:" + stockId);
        }
    }

    @Override
    public void onDislike(String stockId, Map<String, List<String>> feedBack) {
        if (TextUtils.isEmpty(stockId)) {
            return;
        }

        boolean has = false;
        // Same lookup as the single-reason form, but the caller's feedback map is passed on
        // unchanged.
        O2OExposureParam param = mO2OExposureParamMap.get(stockId);
        if (NewsFeedsStatisSDK.getInstance().isDebug()) {
            Log.d("NewsFeedsStatisSDK", "O2OStatProxy onDislike :" + stockId + ", param : " + param);
        }

        if (null != param) {

            dotDislike(param, feedBack);
            has = true;

        } else if (currentExposeList.size() > 0) {

            for (O2OExposureParam item : currentExposeList) {
                if (item.getStockId().equals(stockId)) {
                    dotDislike(item, feedBack);
                    has = true;
                }
            }
        }

        if (!has && NewsFeedsStatisSDK.getInstance().isDebug()) {
            Log.e("NewsFeedsStatisSDK", "O2OStatProxy onDislike over but not expose:" + stockId);
        }
    }

    @Override
    public void onSupport(String stockId) {

        if (TextUtils.isEmpty(stockId)) {
            return;
        }

        // Reported only for a stockId still in the exposure cache, otherwise nothing is sent;
        // collect, share and comment below follow the same rule.
        O2OExposureParam param = mO2OExposureParamMap.get(stockId);
        if (null != param) {
            param.setType(DOT_TYPE_SUPPORT);
            O2OStatHelper.exposure(param.getPath(), param.getEid(), param);
        }
    }

    @Override
    public void onCollect(String stockId) {

        if (TextUtils.isEmpty(stockId)) {
            return;
        }

        O2OExposureParam param = mO2OExposureParamMap.get(stockId);
        if (null != param) {
            param.setType(DOT_TYPE_COLLECT);
            O2OStatHelper.exposure(param.getPath(), param.getEid(), param);
        }
    }

    @Override
    public void onShare(String stockId) {

        if (TextUtils.isEmpty(stockId)) {
            return;
        }

        O2OExposureParam param = mO2OExposureParamMap.get(stockId);
        if (null != param) {
            param.setType(DOT_TYPE_SHARE);
            O2OStatHelper.exposure(param.getPath(), param.getEid(), param);
        }
    }

    @Override
    public void onComment(String stockId) {

        if (TextUtils.isEmpty(stockId)) {
            return;
        }

        O2OExposureParam param = mO2OExposureParamMap.get(stockId);
        if (null != param) {
            param.setType(DOT_TYPE_COMMENT);
            O2OStatHelper.exposure(param.getPath(), param.getEid(), param);
        }
    }


    private void dotDislike(O2OExposureParam param, String key, String feedBack) {

        if (null == param) {
            return;
        }

        // "source"直接存字符串，其他key存为列表
        Map map = new HashMap<>(1);
        if ("source".equals(key)) {
            map.put(key, feedBack);
        } else {
            List<String> value = new ArrayList<>();
            value.add(feedBack);
            map.put(key, value);
        }

        // The new map replaces any feedback set on the shared param before. Example: key "reason"
        // with feedBack "x" becomes {reason=[x]}, while key "source" gives {source=x}.
        param.setFeed_back(map);
        param.setType(DOT_TYPE_DISLIKE);
        O2OStatHelper.exposure(param.getPath(), param.getEid(), param);
    }

    private void dotDislike(O2OExposureParam param, Map<String, List<String>> feedBack) {
        if (null == param) {
            return;
        }

        param.setFeed_back(feedBack);
        param.setType(DOT_TYPE_DISLIKE);
        O2OStatHelper.exposure(param.getPath(), param.getEid(), param);
    }

    private void dotClickForVideoDetail(O2OExposureParam param) {

        // A pending click for another stockId is cancelled, so that earlier click is never
        // reported. A pending click for the same stockId is kept, and no second timer starts.
        if (null != this.pair && !this.pair.first.equals(param.getStockId())) {
            if (null != this.pair.second) {
                this.pair.second.dispose();
            }
            this.pair = null;
        }

        if (null == this.pair) {
            // 7秒后上报点击
            Disposable disposable = Observable.timer(7L, TimeUnit.SECONDS).subscribe((Consumer<Long>) aLong -> {
                O2OStatHelper.exposure(param.getPath(), param.getEid(), param);
            }, (Consumer<Throwable>) Throwable::printStackTrace);
            this.pair = new Pair<>(param.getStockId(), disposable);
        }
    }

    /**
     * 释放点击的延时任务；任务已结束且stockId相同时返回true
     *
     * @param stockId
     * @return
     */
    private boolean clickDotedAndDispose(String stockId) {

        // Whatever the result, the timer is disposed and pair is cleared, so each pending click is
        // settled by at most one pause or completion. isDisposed() is true once the timer has
        // emitted and completed, which means the click was already reported.
        if (null != this.pair && null != this.pair.second) {
            boolean withSameStockId = stockId.equals(this.pair.first);
            boolean dotedAndDisposed = this.pair.second.isDisposed();
            Disposable first = this.pair.second;
            first.dispose();
            this.pair = null;
            if (dotedAndDisposed && withSameStockId) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }
}
