/*
 * Sends analytics to the O2O and recommendation services: event tracks, exposure or interaction
 * reports, and session strings, all as RxJava chains that run the network call on the io
 * scheduler. Exposure reporting is de-duplicated per path and per interaction type. Each item's
 * stock id is checked against an in-memory history map, loaded lazily from a JSON file under the
 * app's files directory. Items not seen before are serialized into an "rc_items" field. Before the
 * request goes out, their ids are recorded and the changed maps are written back to disk. A
 * separate 32-character hex session id rotates after 30 minutes without a touch.
 */
package com.xiaomi.mirec.statis;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonObject;
import com.xiaomi.mirec.statis.model.O2OExposureParam;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.statis.net.RecommendServiceProxy;
import com.xiaomi.mirec.statis.net.RetrofitServiceFactory;
import com.xiaomi.mirec.utils.GsonUtil;
import com.xiaomi.mirec.statis.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * O2O statistics helper: event tracking, exposure reporting with a local
 * per-path history to avoid duplicates, and session handling.
 */

public class O2OStatHelper {
    /**
     * History maps, one per interaction type, keyed by path, each holding the stock ids already
     * reported for that path; the loaders below swap each reference for the map read from disk on
     * first use.
     */
    private static Map<String, LimitedSizeArrayList<String>> exposureMap = new ConcurrentHashMap<>();
    private static Map<String, LimitedSizeArrayList<String>> clickMap = new ConcurrentHashMap<>();
    private static Map<String, LimitedSizeArrayList<String>> supportMap = new ConcurrentHashMap<>();
    private static Map<String, LimitedSizeArrayList<String>> collectMap = new ConcurrentHashMap<>();
    private static Map<String, LimitedSizeArrayList<String>> shareMap = new ConcurrentHashMap<>();


    /**
     * Directory holding the five history files; it is resolved when the class initializes, so the
     * application context must already be available then.
     */
    private static File o2oHistory = new File(ApplicationStatus.getApplicationContext().getFilesDir(), "o2o_history");
    private static final String FILE_NAME_EXPOSURE = "exposure_history";
    private static final String FILE_NAME_CLICK = "click_history";
    private static final String FILE_NAME_SUPPORT = "support_history";
    private static final String FILE_NAME_COLLECT = "collect_history";
    private static final String FILE_NAME_SHARE = "share_history";

    /**
     * Each flag is set once by its synchronized loader, after which the matching map above is the
     * disk-backed one.
     */
    private static boolean isExposureHistoryLoad;
    private static boolean isClickHistoryLoad;
    private static boolean isSupportHistoryLoad;
    private static boolean isCollectHistoryLoad;
    private static boolean isShareHistoryLoad;

    /**
     * Empty until the first getSessionId call, which generates the first id and stamps
     * lastTouchTime.
     */
    private static String sessionId = "";
    private static long lastTouchTime = 0;

    /**
     * Event Track api
     *
     * @param param data
     */
    @SuppressLint("CheckResult")
    public static void sendEventTrack(Map<String, String> param) {

        // The response body is ignored; failures are only printed, and the result is delivered on
        // the main thread.
        RetrofitServiceFactory.getO2OService()
                .eventTrack(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) response -> {
                }, (Consumer<Throwable>) Throwable::printStackTrace);

    }

    /**
     * 用于曝光多条数据
     *
     * @param param
     */
    @SuppressLint("CheckResult")
    private static void sendExposure(Map<String, String> param) {
        // The history is saved in doOnNext before the request is made, so an item is marked as
        // sent even if the network call later fails.
        Observable.just(param).doOnNext((Consumer<Map>) map -> saveHistory(map))
                .flatMap(map -> RetrofitServiceFactory.getO2OService()
                        .exposure(param))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe((Consumer<String>) response -> {
                    // Debug-only logging of the raw server response.
                    if (NewsFeedsStatisSDK.getInstance().isDebug())
                        Log.d("NewsFeedsStatisSDK", "O2OStatHelper sendExposure end:" + response);
                }, (Consumer<Throwable>) Throwable::printStackTrace);
    }


    /**
     * @param category resource id
     * @param action   resource id
     * @param name     resource id
     * @param ext      extra string
     */
    public static void eventTrack(@StringRes int category, @StringRes int action, @StringRes int name, String ext) {
        // A resource id of 0 becomes null through getString, which makes the corresponding field
        // optional.
        eventTrack(getString(category), getString(action), getString(name), ext);
    }

    /**
     * @param category resource id
     * @param action   resource id
     * @param name     resource id
     * @param ext      extra string
     */
    public static void eventTrack(@StringRes int category, @StringRes int action, @StringRes int name, String ext, Map<String, String> map) {
        // Same resource-id resolution as above, with extra key/value pairs merged in later.
        eventTrack(getString(category), getString(action), getString(name), ext, map);
    }

    /**
     * @param category category string
     * @param action   action string
     * @param name     name string
     * @param ext      extra string
     */
    public static void eventTrack(String category, String action, String name, String ext) {
        // Delegates with a null path, so no "path" key is sent.
        eventTrack(null, category, action, name, ext);
    }

    /**
     * @param category category string
     * @param action   action string
     * @param name     name string
     * @param ext      extra string
     */
    public static void eventTrack(String category, String action, String name, String ext, Map<String, String> map) {
        // Delegates with a null path, forwarding the extra map for merging.
        eventTrack(null, category, action, name, ext, map);
    }

    /**
     * @param path     path
     * @param category category string
     * @param action   action string
     * @param name     name string
     * @param ext      extra string
     */
    public static void eventTrack(String path, String category, String action, String name, String ext) {
        // A null extra map makes the merge step a no-op.
        eventTrack(path, category, action, name, ext, null);
    }

    /**
     * @param path     path
     * @param category category string
     * @param action   action string
     * @param name     name string
     * @param ext      extra string
     */
    public static void eventTrack(String path, String category, String action, String name, String ext, Map<String, String> mapEx) {
        // eventValue is always null on this route, so "e_v" is never set by eventTrack.
        Map<String, String> map = getEventTrackMap(path, category, action, name, ext, null);
        if (mapEx != null) {
            for (Map.Entry<String, String> e : mapEx.entrySet()) {
                // Keys built from the arguments take precedence; for example mapEx
                // {"e_c":"x","foo":"1"} only adds "foo", and "e_c" keeps the category.
                if (map.containsKey(e.getKey()))
                    continue;
                map.put(e.getKey(), e.getValue());
            }
        }
        // The merged map goes straight to the network without any de-duplication.
        sendEventTrack(map);
    }

    /**
     * 封装数据
     *
     * @param path       访问的path
     * @param category   类别
     * @param action     动作
     * @param name       名称
     * @param ext        扩展数据
     * @param eventValue 值
     * @return 封装后的map
     */
    private static Map<String, String> getEventTrackMap(String path, String category, String action, String name, String ext, String eventValue) {
        // A new HashMap per call, so callers may add to it without affecting anything shared.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(path)) {
            map.put("path", path);
        }
        // "e_c" and "e_a" are always present, even when null; the other keys are added only for
        // non-empty values.
        map.put("e_c", category);
        map.put("e_a", action);
        if (!TextUtils.isEmpty(name)) {
            map.put("e_n", name);
        }
        if (!TextUtils.isEmpty(ext)) {
            map.put("e_x", ext);
        }
        if (!TextUtils.isEmpty(eventValue)) {
            map.put("e_v", eventValue);
        }
        return map;
    }

    /**
     * 用于曝光单条数据
     *
     * @param path
     * @param pageId
     * @param param
     */
    public static void exposure(String path, String pageId, O2OExposureParam param) {
        // Wraps the single item so it follows the same filtering and history path as batches.
        List<O2OExposureParam> list = new ArrayList<>();
        list.add(param);
        exposure(path, pageId, list);
    }

    /**
     * 用于曝光多条数据
     *
     * @param path
     * @param eid
     * @param params
     */
    @SuppressLint("CheckResult")
    public static void exposure(String path, String eid, List<O2OExposureParam> params) {
        // On the io scheduler each item is checked against local history, survivors are gathered
        // into a list, and nothing is sent when every item was already reported.
        Observable.fromIterable(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .filter((Predicate<O2OExposureParam>) exposureParam -> isNotSend(path, exposureParam))
                .toList()
                .filter((Predicate<List>) list -> !list.isEmpty())
                .subscribe(list -> sendExposure(getMap(path, eid, list)), Throwable::printStackTrace);
    }

    /**
     * Session
     *
     * @param session
     */

    @SuppressLint("CheckResult")
    public static void session(String session) {
        // Empty or null session strings are dropped before anything reaches the network.
        Observable.just(session)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .filter((Predicate<String>) e -> !TextUtils.isEmpty(e))
                .subscribe((Consumer<String>) s -> {
                    // Uses the captured parameter, which is the same value the filter just passed.
                    sendSession(session);
                }, (Consumer<Throwable>) Throwable::printStackTrace);
    }

    /**
     * Fire-and-forget: the subscription is not kept, and errors are only printed.
     */
    @SuppressLint("CheckResult")
    private static void sendSession(String session) {
        // Logged before the request, so the debug log shows the attempt even when sending fails.
        if (NewsFeedsStatisSDK.getInstance().isDebug())
            Log.d("NewsFeedsStatisSDK", "O2OStatHelper sendSession :" + session);
        RecommendServiceProxy
                .sendSession(session)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe((Consumer<String>) response -> {
                    // Debug-only logging of the server response.
                    if (NewsFeedsStatisSDK.getInstance().isDebug())
                        Log.d("NewsFeedsStatisSDK", "O2OStatHelper sendSession end:" + response);
                }, (Consumer<Throwable>) Throwable::printStackTrace);
    }

    /**
     * 本地判断一下是否已经发送过
     */
    private static boolean isNotSend(String path, O2OExposureParam param) {
        // Types 1, 2, 4, 8 and 9 each have their own history map; any other type counts as not
        // sent, so it is always reported and never recorded.
        switch (param.getType()) {
            case 1: // exposure
                // The history must be loaded before checking; otherwise a fresh process would see
                // an empty map and resend items that were already reported.
                loadExposeMapIfNeeded();
                if (NewsFeedsStatisSDK.getInstance().isDebug())
                    Log.d("NewsFeedsStatisSDK", "O2OStatHelper isNotSend :" + !checkHistory(path, param.getStockId(), exposureMap)
                            + ",type : exposure,  stockId : " + param.getStockId());
                // True when the stock id is absent from this path's exposure history.
                return !checkHistory(path, param.getStockId(), exposureMap);
            case 2: // click
                loadClickMapIfNeeded();
                if (NewsFeedsStatisSDK.getInstance().isDebug())
                    Log.d("NewsFeedsStatisSDK", "O2OStatHelper isNotSend :" + !checkHistory(path, param.getStockId(), clickMap)
                            + ",type : click,  stockId : " + param.getStockId());
                // Click history is tracked separately, so an exposed item can still report a click
                // for the same path.
                return !checkHistory(path, param.getStockId(), clickMap);
            case 4: // support
                loadSupportMapIfNeeded();
                // Support, collect and share follow the same load-then-check pattern against their
                // own maps.
                return !checkHistory(path, param.getStockId(), supportMap);
            case 8: // collect
                loadCollectMapIfNeeded();
                return !checkHistory(path, param.getStockId(), collectMap);
            case 9: // share
                loadShareMapIfNeeded();
                return !checkHistory(path, param.getStockId(), shareMap);
            default:
                // Unknown types bypass de-duplication entirely.
                return true;
        }
    }

    /**
     * Parses the outgoing request map and records each known-type stock id under its path, then
     * persists only the files whose maps changed.
     */
    private static void saveHistory(Map<String, String> map) {
        // getMap omits "path" when the path is empty, so such exposures are never recorded and can
        // be sent again.
        if (!map.containsKey("path") || !map.containsKey("rc_items"))
            return;
        String path = map.get("path");
        boolean isExposureEdited = false;
        boolean isClickEdited = false;
        boolean isSupportEdited = false;
        boolean isCollectEdited = false;
        boolean isShareEdited = false;
        // Round-trips the JSON that getMap produced, rebuilding the parameter list from
        // "rc_items".
        List<O2OExposureParam> data = GsonUtil.fromJson(
                map.get("rc_items"),
                new com.google.gson.reflect.TypeToken<List<O2OExposureParam>>() {
                }.getType());
        // Each edited flag marks one type, so a batch of only clicks rewrites only the click file.
        for (O2OExposureParam o2OExposureParam : data) {
            // filter returns true for types outside 1, 2, 4, 8 and 9, matching the types isNotSend
            // treats as unrecorded.
            if (filter(o2OExposureParam.getType())) {
                continue;
            }
            String stockId = o2OExposureParam.getStockId();
            // Placeholder only; every type that reaches the switch reassigns this.
            Map<String, LimitedSizeArrayList<String>> map_t = exposureMap;

            switch (o2OExposureParam.getType()) {
                case 1:
                    loadExposeMapIfNeeded();
                    map_t = exposureMap;
                    isExposureEdited = true;
                    break;
                case 2:
                    loadClickMapIfNeeded();
                    map_t = clickMap;
                    isClickEdited = true;
                    break;
                case 4:
                    loadSupportMapIfNeeded();
                    map_t = supportMap;
                    isSupportEdited = true;
                    break;
                case 8:
                    loadCollectMapIfNeeded();
                    map_t = collectMap;
                    isCollectEdited = true;
                    break;
                case 9:
                    loadShareMapIfNeeded();
                    map_t = shareMap;
                    isShareEdited = true;
                    break;
                default:
            }
            // A path seen for the first time gets a new list created with a limit of 50 and
            // registered in the map.
            LimitedSizeArrayList<String> stringList = map_t.get(path);
            if (stringList == null) {
                stringList = new LimitedSizeArrayList<>(50);
                map_t.put(path, stringList);
            }
            // Duplicate stock ids are not checked here; isNotSend already filtered known ones
            // before sending.
            stringList.add(stockId);
        }

        // Effectively final copies are needed for the lambda capture below.
        final boolean _isExposureEdited = isExposureEdited;
        final boolean _isClickEdited = isClickEdited;
        final boolean _isSupportEdited = isSupportEdited;
        final boolean _isCollectEdited = isCollectEdited;
        final boolean _isShareEdited = isShareEdited;
        // Disk writes run on the io scheduler so the exposure request is not delayed by file I/O.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(() -> {
            // Each write serializes the whole current map for that type, not only the new ids.
            if (_isExposureEdited)
                persist(getExposureHistoryFile(), exposureMap);
            if (_isClickEdited)
                persist(getClickHistoryFile(), clickMap);
            if (_isSupportEdited)
                persist(getSupportHistoryFile(), supportMap);
            if (_isCollectEdited)
                persist(getCollectHistoryFile(), collectMap);
            if (_isShareEdited)
                persist(getShareHistoryFile(), shareMap);
        });


    }

    /**
     * The history is loaded from disk once, on first use, and the in-memory map is replaced.
     */
    private static synchronized void loadExposeMapIfNeeded() {
        if (!isExposureHistoryLoad) {
            exposureMap = getExposureHistoryMap();
            isExposureHistoryLoad = true;
        }
    }

    /**
     * Same one-time load as the exposure loader; synchronized so two threads cannot both read the
     * file and replace the map.
     */
    private static synchronized void loadClickMapIfNeeded() {
        if (!isClickHistoryLoad) {
            clickMap = getClickHistoryMap();
            isClickHistoryLoad = true;
        }
    }

    private static synchronized void loadSupportMapIfNeeded() {
        if (!isSupportHistoryLoad) {
            supportMap = getSupportHistoryMap();
            isSupportHistoryLoad = true;
        }
    }

    private static synchronized void loadCollectMapIfNeeded() {
        if (!isCollectHistoryLoad) {
            collectMap = getCollectHistoryMap();
            isCollectHistoryLoad = true;
        }
    }

    private static synchronized void loadShareMapIfNeeded() {
        if (!isShareHistoryLoad) {
            shareMap = getShareHistoryMap();
            isShareHistoryLoad = true;
        }
    }

    /**
     * Synchronized so concurrent saves of different types do not interleave file writes.
     */
    private static synchronized void persist(File file, Map<String, LimitedSizeArrayList<String>> mt) {
        Util.writeFileFromString(
                file,
                GsonUtil.toJson((Object) mt));
    }

    /**
     * The five getters differ only in which file they read.
     */
    private static Map<String, LimitedSizeArrayList<String>> getExposureHistoryMap() {
        return getHistoryMap(getExposureHistoryFile());
    }

    private static Map<String, LimitedSizeArrayList<String>> getClickHistoryMap() {
        return getHistoryMap(getClickHistoryFile());
    }

    private static Map<String, LimitedSizeArrayList<String>> getSupportHistoryMap() {
        return getHistoryMap(getSupportHistoryFile());
    }

    private static Map<String, LimitedSizeArrayList<String>> getCollectHistoryMap() {
        return getHistoryMap(getCollectHistoryFile());
    }

    private static Map<String, LimitedSizeArrayList<String>> getShareHistoryMap() {
        return getHistoryMap(getShareHistoryFile());
    }

    /**
     * Shared reader for every history file; the result is a path-to-id-list map.
     */
    private static Map<String, LimitedSizeArrayList<String>> getHistoryMap(File file) {
        // A missing or empty file yields an empty string and falls through to a new empty map.
        String json = Util.readFile2String(file);
        if (TextUtils.isEmpty(json))
            return new ConcurrentHashMap<>();
        Map<String, LimitedSizeArrayList<String>> map = new ConcurrentHashMap<>();
        try {
            // Malformed JSON leaves the empty ConcurrentHashMap created above as the result.
            map = GsonUtil.fromJson(
                    json,
                    new com.google.gson.reflect.TypeToken<Map<String, LimitedSizeArrayList<String>>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Each history file resolves to o2o_history/<name> inside the app files directory.
     */
    private static File getExposureHistoryFile() {
        return getHistoryFile(FILE_NAME_EXPOSURE);
    }

    private static File getClickHistoryFile() {
        return getHistoryFile(FILE_NAME_CLICK);
    }

    private static File getSupportHistoryFile() {
        return getHistoryFile(FILE_NAME_SUPPORT);
    }


    private static File getCollectHistoryFile() {
        return getHistoryFile(FILE_NAME_COLLECT);
    }

    private static File getShareHistoryFile() {
        return getHistoryFile(FILE_NAME_SHARE);
    }

    /**
     * Builds the File object only; it does not create the directory or the file.
     */
    private static File getHistoryFile(String name) {
        return new File(o2oHistory, name);
    }

    @NonNull
    private static Map<String, String> getMap(String _path, String pageId, List<O2OExposureParam> params) {
        Map<String, String> param = new HashMap<>();

        if (!TextUtils.isEmpty(_path))
            param.put("path", _path);
        if (!TextUtils.isEmpty(pageId))
            param.put("eid", pageId);
        param.put("rc_items", GsonUtil.toJson(params));
        return param;
    }

    /**
     * False whenever the path has no entry yet, so every item on a new path counts as unsent.
     */
    private static boolean checkHistory(String path, String stockId, Map<String, LimitedSizeArrayList<String>> histoyMap) {
        if (!histoyMap.containsKey(path))
            return false;
        LimitedSizeArrayList<String> stockIdList = histoyMap.get(path);
        boolean isExists = stockIdList.contains(stockId);
        return isExists;
    }

    /**
     * Returns the current id, rotating it when more than 30 × 60 × 1000 = 1,800,000 ms have passed
     * since lastTouchTime; for example, a touch at 0 followed by a call at 1,800,001 gives a new
     * id.
     */
    public static String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = randomHexString(32);
            lastTouchTime = System.currentTimeMillis();
        }
        // lastTouchTime is not refreshed on ordinary calls; only rotation or setLastTouchTime
        // moves it forward.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastTouchTime) > 30 * 60 * 1000) {
            sessionId = randomHexString(32);
            lastTouchTime = System.currentTimeMillis();
        }

        return sessionId;
    }

    public static Map<String, LimitedSizeArrayList<String>> getShareMap() {
        return shareMap;
    }

    /**
     * Callers use this to keep the session alive; without it the id rotates 30 minutes after it
     * was created.
     */
    public static void setLastTouchTime(long lastTouchTime) {
        O2OStatHelper.lastTouchTime = lastTouchTime;
    }

    /**
     * Each iteration appends one hex digit for a value from 0 to 15, so len 32 gives a
     * 32-character string.
     */
    private static String randomHexString(int len) {
        try {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < len; i++) {
                result.append(Integer.toHexString(new Random().nextInt(16)));
            }
            return result.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A resource id of 0 returns null instead of being looked up, which lets callers omit optional
     * fields.
     */
    private static String getString(@StringRes int resId) {
        if (resId == 0)
            return null;
        return ApplicationStatus.getApplicationContext().getString(resId);
    }

    /**
     * Returns true for types that have no history map; saveHistory skips those items.
     */
    private static boolean filter(int type){
        switch (type){
            case 1:
            case 2:
            case 4:
            case 8:
            case 9:break;
            default:return true;
        }
        return false;
    }

    /**
     * A plain holder pairing category, action and name strings with an extension payload kept as a
     * JSON object.
     */
    public static class O2OStatEntity {
        private String category;
        private String action;
        private String name;
        private JsonObject ext;

        public O2OStatEntity(String category, String action, String name, JsonObject ext) {
            this.category = category;
            this.action = action;
            this.name = name;
            this.ext = ext;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public JsonObject getExt() {
            return ext;
        }

        public void setExt(JsonObject ext) {
            this.ext = ext;
        }
    }


}
