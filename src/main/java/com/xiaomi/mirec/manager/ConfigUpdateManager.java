/*
 * Singleton that fetches remote configuration through the common Retrofit service and stores
 * results in CommonPref, in ConfigFileUtils files, or in a private nav folder. updateConfig starts
 * four independent requests on the io scheduler; each drops non-200 responses and prints errors.
 * Channel lists are read back as observables: stored JSON is parsed in the object format or,
 * failing that, as a bare list with version 0, replaced by built-in defaults when empty or
 * invalid, and stripped of null or repeated names in place. Device config entries are dispatched
 * by their "type" field to handlers registered in the constructor.
 */
package com.xiaomi.mirec.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.model.ChannelData;
import com.xiaomi.mirec.model.ChannelModel;
import com.xiaomi.mirec.model.ModeBase;
import com.xiaomi.mirec.net.RetrofitServiceFactory;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.ConfigFileUtils;
import com.xiaomi.mirec.utils.FileUtils;
import com.xiaomi.mirec.utils.GsonUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

@SuppressLint("CheckResult")
public class ConfigUpdateManager {

    /**
     * Name/code pairs that assertValidFixChannels forces to the head of a list in this order;
     * first is matched against channel names, and second becomes the code of an inserted channel.
     */
    public static final Pair<String, String>[] FIXED_CHANNELS;
    public static final String ONLINE_TASK_TIME_DEFAULT_INFO = "[180000, 1500000, 3600000]";

    private static final String TAG = "ConfigUpdateManager";
    private static final String VIDEO_NAV_CONFIG = "nav_config";
    private static final String NAV_CONFIG_FOLDER = "nav_config_folder";
    /**
     * Fallback channel data in the versioned object format, parsed by getDefaultChannelData
     * whenever stored data is empty or invalid; its entries with lock true are what
     * getDefaultLockChannelList returns.
     */
    private static final String ALL_CHANNEL_DEFAULT = "{\"version\":2,\"channel\":[{\"code\":\"21e356894c2542289a589d1365b31d64\",\"name\":\"推荐\",\"lock\":true},{\"code\":\"b532ac13b6ed497bbcfa6d454580c738\",\"name\":\"情感\",\"lock\":true},{\"code\":\"c18096c50ed8476c971ed01eb60129a0\",\"name\":\"美食\",\"lock\":true},{\"code\":\"8632cefe3f4b4821a5052e43a0295b54\",\"name\":\"历史\",\"lock\":false},]}";

    /**
     * Read through ConfigFileUtils by getMainChannelData, but updateConfig clears the same key
     * through CommonPref.putString.
     */
    public static final String USER_CHANNEL_JSON_DATA = "user_channel_json_data";
    /**
     * Written by saveChannelData and read back when getMainChannelData is called with false.
     */
    public static final String IMEI_CHANNEL_JSON_DATA = "imei_channel_json_data";

    static {
        // Built as a raw array because Java cannot create an array of a parameterized type
        // directly.
        FIXED_CHANNELS = new Pair[]{
                new Pair<>("关注", "关注"),
                new Pair<>("推荐", "rec")
        };
    }

    /**
     * Keyed by the "type" field of each device config entry; handleDeviceConfig skips types with
     * no entry here.
     */
    private Map<String, Consumer<JSONObject>> deviceMapHandleMap = new HashMap<>();
    private Map<String, Consumer<JSONObject>> userConfigHandleMap = new HashMap<>();

    /**
     * Holds the video nav config file; updateVideoNavList deletes the whole folder before
     * rewriting it.
     */
    private File navFolder;

    /**
     * getBoolean throws when the key is absent or not boolean; handleDeviceConfig catches that and
     * prints it.
     */
    private Consumer<JSONObject> showInviteCodeInputAreaHandler = (object) -> {
            CommonPref.setIsShowInvitationInput(object.getBoolean("showInviteCodeInputArea"));
    };

    private Consumer<JSONObject> noviceTaskHandler = (object) -> configInNoviceTask(object.getBoolean("inNoviceTask"));

    /**
     * Runs once through Holder and needs the application context already set, since it resolves
     * the files directory.
     */
    private ConfigUpdateManager() {
        navFolder = new File(ApplicationStatus.getApplicationContext().getFilesDir(), NAV_CONFIG_FOLDER);
        deviceMapHandleMap.put("invite-code", showInviteCodeInputAreaHandler);
        userConfigHandleMap.put("noviceTask", noviceTaskHandler);
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * guarantees a single construction across threads.
     */
    private static class Holder {
        private static final ConfigUpdateManager sInstance = new ConfigUpdateManager();
    }

    public static ConfigUpdateManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * Each update subscribes and returns at once, so completion order is not fixed; the two keys
     * are cleared synchronously, before any response arrives.
     */
    public void updateConfig() {
        updateMainNavList();
        updateSignRewardInfo();
        updateConfigInfo();
        updateOnlineTaskConfig();
        CommonPref.putString(USER_CHANNEL_JSON_DATA, null);
        CommonPref.putString(IMEI_CHANNEL_JSON_DATA, null);
    }

    private void updateOnlineTaskConfig() {
        // The response data is re-serialized to JSON before storing; a non-200 response is
        // filtered out, so the stored value stays as it was.
        RetrofitServiceFactory.getCommonService().getOnlineTaskConfig().subscribeOn(Schedulers.io())
                .filter((base) -> base.getStatus() == 200)
                .subscribe((base) -> CommonPref.setOnlineTaskTimeInfo(GsonUtil.toJson(base.getData())), Throwable::printStackTrace);
    }

    private void updateConfigInfo() {
        RetrofitServiceFactory.getCommonService().getConfigInfo().subscribeOn(Schedulers.io())
                .filter((base) -> base.getStatus() == 200)
                .map(ModeBase::getData)
                .subscribe(this::updateData, Throwable::printStackTrace);
    }

    /**
     * Every key is optional: present keys overwrite their preference, absent ones leave it alone.
     * A type mismatch in a getAs call goes to the error consumer, skipping the remaining keys and
     * the timestamp.
     */
    private void updateData(JsonObject data) {
        if (data.has("video")) {
            // The anonymous TypeToken subclass keeps the generic list type that Gson needs to
            // build ChannelModel elements.
            List<ChannelModel> videoNavList = GsonUtil.fromJson(data.getAsJsonArray("video"), new com.google.gson.reflect.TypeToken<ArrayList<ChannelModel>>() {
            }.getType());
            updateVideoNavList(videoNavList);
        }
        if (data.has("refresh")) {
            CommonPref.setRefreshDuration(data.get("refresh").getAsLong());
        }
        if (data.has("denyPhoneAutoLogin")) {
            CommonPref.setDenyPhoneAutoLogin(data.get("denyPhoneAutoLogin").getAsBoolean());
        }
        if (data.has("hint")) {
            CommonPref.setTopicPublishHint(data.get("hint").getAsString());
        }
        if (data.has("defaultTopicTitle")) {
            CommonPref.setDefaultTopicTitle(data.get("defaultTopicTitle").getAsString());
        }
        if (data.has("defaultTopicId")) {
            CommonPref.setDefaultTopicId(data.get("defaultTopicId").getAsString());
        }
        if (data.has("newsTaskTime")) {
            CommonPref.setNewsTaskTime(data.get("newsTaskTime").getAsInt());
        }
        if (data.has("videoTaskTime")) {
            CommonPref.setVideoTaskTime(data.get("videoTaskTime").getAsInt());
        }
        if (data.has("maxAlertCount")) {
            CommonPref.setMaxAwardAlertCount(data.get("maxAlertCount").getAsInt());
        }
        if (data.has("maxChangePopCount")) {
            CommonPref.setMaxChangePopCount(data.get("maxChangePopCount").getAsInt());
        }
        if (data.has("restartAppInSecond")) {
            CommonPref.setRestartAppInSecond(data.get("restartAppInSecond").getAsInt());
        }
        if (data.has("lockNewsInterval")) {
            CommonPref.setLockReadInterval(data.get("lockNewsInterval").getAsLong());
        }
        // Written only after all present keys were applied without throwing.
        CommonPref.setLastCheckConfigVersionAndTime("2|" + System.currentTimeMillis());
    }


    /**
     * Serializes the list and rewrites the stored file only when the JSON differs from what is on
     * disk; the emitted models need no further handling.
     */
    private void updateVideoNavList(List<ChannelModel> videoNavList) {
        Observable.just(videoNavList)
                .map(list -> new Pair<>(list, GsonUtil.toJson(list)))
                .filter(pair -> {
                    // readConfig returns "" for a missing file, so any non-empty new JSON counts
                    // as a change on first run.
                    String read = readConfig(VIDEO_NAV_CONFIG);
                    return !TextUtils.equals(read, pair.second);
                })
                .doOnNext(pair -> {
                    // Deleting the folder first means saveConfig must recreate it, which it does.
                    FileUtils.deleteFile(navFolder);
                })
                .doOnNext(pair -> saveConfig(VIDEO_NAV_CONFIG, pair.second))
                .map(pair -> pair.first)
                .flatMap((Function<List<ChannelModel>, ObservableSource<ChannelModel>>) Observable::fromIterable)
                .subscribe((ChannelModel channelNavModel) -> {
                }, Throwable::printStackTrace);
    }

    private void updateMainNavList() {
        // Subscribing is what sends the request; the saving happens inside requestChannel's
        // doOnNext.
        requestChannel().subscribe(channelData -> {
        }, Throwable::printStackTrace);
    }

    private void updateSignRewardInfo() {
        RetrofitServiceFactory.getCommonService().getSignAward().subscribeOn(Schedulers.io())
                .filter(listModeBase -> listModeBase.getStatus() == 200)
                .map(ModeBase::getData)
                .subscribe(list -> {
                    // A 200 response with null data is ignored, keeping the previous sign award
                    // info.
                    if (list != null) {
                        CommonPref.setSignAwardInfo(list);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 检测更新我的中心的item配置
     */
    public void updateMyCenterItemConfigCheckTime() {
        // Refetches when more than 3,600,000 ms have passed, or when the clock is behind the
        // stamp. Example: stamp at 10:00, now 10:30 gives 1,800,000 ms and nothing happens; now
        // 11:01 triggers a refetch and a new stamp.
        long updateItemTime = CommonPref.getUpdateItemTime();
        if (System.currentTimeMillis() - updateItemTime > 1000 * 60 * 60
                || System.currentTimeMillis() < updateItemTime) { // 拿到1h之前的，启动app，那么就重新拉取
            ItemManager.getInstance().updateConfig();
            CommonPref.setUpdateItemTime(System.currentTimeMillis());
        }
    }


    public void updateDeviceConfigInfo() {
        // The raw body is parsed into an org.json object; a non-200 status drops the emission, and
        // a missing "data" array throws into the error consumer.
        RetrofitServiceFactory.getCommonService().getDeviceConfig("all")
                .subscribeOn(Schedulers.io())
                .map(JSONObject::new)
                .filter(result -> result.getInt("status") == 200)
                .map(result -> result.getJSONArray("data"))
                .subscribe(list -> {
                    // handleDeviceConfig catches per entry, so one malformed entry does not stop
                    // the rest.
                    for (int i = 0; i < list.length(); i++) {
                        handleDeviceConfig(list.getJSONObject(i));
                    }
                }, Throwable::printStackTrace);
    }

    public void updateUserConfigInfo() {
    }

    /**
     * Any failure, including a missing "type", is printed and swallowed.
     */
    private void handleDeviceConfig(JSONObject jsonObject) {
        try {
            String type = jsonObject.getString("type");
            if (deviceMapHandleMap.containsKey(type)) {
                deviceMapHandleMap.get(type).accept(jsonObject);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求并将结果保存到本地。
     */
    public Observable<ChannelData> requestChannel() {
        // Cold observable: nothing is requested until subscription, and each subscription sends a
        // new request. A non-200 status becomes an error, and data is saved before the
        // subscriber's onNext sees it.
        return RetrofitServiceFactory.getCommonService().getCustomChannel()
                .subscribeOn(Schedulers.io())
                .doOnNext(channelData -> {
                    if (channelData.getStatus() != 200) {
                        throw new RuntimeException("status exception : status =" + channelData.getStatus());
                    }
                })
                .map(ModeBase::getData)
                .doOnNext(this::saveChannelData);
    }

    private void saveChannelData(ChannelData channelData) {
        ConfigFileUtils.saveConfigFile(IMEI_CHANNEL_JSON_DATA, GsonUtil.toJson(channelData));
    }

    /**
     * Schedules the write on the io scheduler and returns its Disposable for cancelling; returns
     * null when there is nothing to save, so callers must check for null.
     */
    public Disposable persistChannelData(ChannelData channelData) {
        if (channelData != null && channelData.getChannel().size() > 0) {
            return Schedulers
                    .io()
                    .scheduleDirect(() -> saveChannelData(channelData));
        }
        return null;
    }

    private List<ChannelModel> getVideoDefault() {
        Context applicationContext = ApplicationStatus.getApplicationContext();
        // Built from string resources; the first pair uses separate name and code resources, the
        // rest use one resource for both.
        Pair<String, String>[] channel = new Pair[]{
                new Pair<>(applicationContext.getString(R.string.channel_recommend), applicationContext.getString(R.string.channel_rec)),
                new Pair<>(applicationContext.getString(R.string.channel_movie), applicationContext.getString(R.string.channel_movie)),
                new Pair<>(applicationContext.getString(R.string.channel_funny), applicationContext.getString(R.string.channel_funny)),
                new Pair<>(applicationContext.getString(R.string.channel_society), applicationContext.getString(R.string.channel_society)),
                new Pair<>(applicationContext.getString(R.string.channel_life), applicationContext.getString(R.string.channel_life)),
                new Pair<>(applicationContext.getString(R.string.channel_tv_series), applicationContext.getString(R.string.channel_tv_series)),
                new Pair<>(applicationContext.getString(R.string.channel_music), applicationContext.getString(R.string.channel_music)),
                new Pair<>(applicationContext.getString(R.string.channel_entertainment), applicationContext.getString(R.string.channel_entertainment))
        };
        List<ChannelModel> result = new ArrayList<>();
        for (Pair<String, String> s : channel) {
            result.add(new ChannelModel(s.first, s.second));
        }
        return result;
    }


    /**
     * Reads the file on the io scheduler and falls back to getVideoDefault when it is missing or
     * holds an empty list.
     */
    public Observable<List<ChannelModel>> getVideoNavList() {
        return Observable.just(VIDEO_NAV_CONFIG)
                .subscribeOn(Schedulers.io())
                .map(this::readConfig)
                .map(this::checkValid);
    }

    public Observable<Pair<Boolean, ChannelData>> getCustomChannelList() {
        // Always emits false, so the device channel data is read; the pair's first value is also
        // always false. The list is then validated and deduplicated in place.
        return Observable.just(false)
                .subscribeOn(Schedulers.io())
                .map((isUser) -> getMainChannelData(isUser)) // 判断是否是登录用户，选择一个频道数据类
                .map(this::assertChannelListNotEmpty)
                .doOnNext(channelData -> assertChannelListNotDuplicate(channelData.getChannel())) // 去重
                .map(data -> new Pair<>(false, data));
    }

    /**
     * Same validation for a caller-supplied JSON string, with no scheduler, so it runs on the
     * subscribing thread.
     */
    public Observable<Pair<Boolean, ChannelData>> loadChannelList(String result) {
        return Observable.just(result)
                .map(this::assertChannelListNotEmpty)
                .doOnNext(channelData -> assertChannelListNotDuplicate(channelData.getChannel())) // 去重
                .map(data -> new Pair<>(false, data));
    }

    /**
     * Returns null when the file or the map is missing, which assertChannelListNotEmpty treats as
     * empty.
     */
    private String getMainChannelData(boolean isUserLogged) {
        String channelJsonData = null;
        if (isUserLogged) {
            String readConfigFile = ConfigFileUtils.readConfigFile(USER_CHANNEL_JSON_DATA); // 使用JOSN的存储方法。
            Map<String, String> nameToChannelDataMap = GsonUtil.fromJson(readConfigFile,
                    new com.google.gson.reflect.TypeToken<Map<String, String>>() {
                    }.getType());
            if (nameToChannelDataMap != null) { // 登录用户的
                channelJsonData = nameToChannelDataMap.get("");
            }
        } else {
           channelJsonData = ConfigFileUtils.readConfigFile(IMEI_CHANNEL_JSON_DATA);
        }
        return channelJsonData;
    }

    /**
     * Example: null input returns the default data; a bare-list JSON parses with version 0 and is
     * kept if non-empty; an empty channel list falls back to the default.
     */
    private ChannelData assertChannelListNotEmpty(String channelJsonData) {
        if (TextUtils.isEmpty(channelJsonData)) {
            return getDefaultChannelData();
        }
        ChannelData channelData = convertChannelDataCompatible(channelJsonData);
        if (isValidChannelData(channelData)) {
            return channelData;
        } else {
            return getDefaultChannelData();
        }
    }

    /**
     * 防止重名
     */
    public static void assertChannelListNotDuplicate(List<ChannelModel> channelModels) {
        // Keeps the first channel with each name and removes later ones and null entries in place,
        // so the list must support iterator removal. Example: [A, null, B, A] becomes [A, B].
        Set<String> nameSet = new HashSet<>();
        Iterator<ChannelModel> iterator = channelModels.iterator();
        while (iterator.hasNext()) {
            ChannelModel next = iterator.next();
            if (next == null || nameSet.contains(next.getName())) {
                iterator.remove();
            } else {
                nameSet.add(next.getName());
            }
        }
    }

    private boolean isValidChannelData(ChannelData channelData) {
        // Version 0 from the bare-list format passes the version check.
        return channelData != null && channelData.getVersion() >= 0 && channelData.getChannel() != null && channelData.getChannel().size() > 0;
    }

    /**
     * 判断是否是默认的顺序
     */
    public static boolean assertValidFixChannels(List<ChannelModel> channels) {
        // Example with channels [X, F1], F0 absent: at i=0, a new locked F0 is inserted, giving
        // [F0, X, F1]; at i=1, F1 is found at 2, moved to 1 and locked, giving [F0, F1, X];
        // returns true. Exceptions are printed, leaving any moves already made and returning the
        // flag as set so far.
        boolean isChanged = false;
        try {
            for (int i = 0; i < FIXED_CHANNELS.length; i++) {
                if (i >= channels.size() || !FIXED_CHANNELS[i].first.equals(channels.get(i).getName())) {
                    int index = findChannelByName(channels, FIXED_CHANNELS[i].first);
                    if (i != index) {
                        if (index == -1) {
                            ChannelModel fixedChannel = new ChannelModel(FIXED_CHANNELS[i].first, FIXED_CHANNELS[i].second);
                            fixedChannel.setLock(true);
                            if (i == channels.size()) {
                                channels.add(fixedChannel);
                            } else {
                                channels.add(i, fixedChannel);
                            }
                        } else {
                            // The moved channel is locked too, so a fixed channel always leaves
                            // this method locked.
                            ChannelModel fixedChannel = channels.remove(index);
                            fixedChannel.setLock(true);
                            if (i == channels.size()) {
                                channels.add(fixedChannel);
                            } else {
                                channels.add(i, fixedChannel);
                            }
                        }
                        isChanged = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isChanged;
    }

    /**
     * First match by name, null-safe through Objects.equals; -1 when absent.
     */
    private static int findChannelByName(List<ChannelModel> channels, String name) {
        int size = channels.size();

        for (int i = 0; i < size; ++i) {
            if (Objects.equals(name, channels.get(i).getName())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 取得默认的频道列表
     */
    private ChannelData getDefaultChannelData() {
        // Parses the constant on every call, so each caller gets its own objects and may modify
        // them.
        return convertChannelDataCompatible(ALL_CHANNEL_DEFAULT);
    }

    /**
     * Gson fails on a JSON array when an object is expected, which routes old list-format data to
     * the fallback; if that parse also fails, the exception propagates to the caller.
     */
    private ChannelData convertChannelDataCompatible(String channelJsonData) {
        ChannelData channelData;
        try {
            //新的频道列表json。
            channelData = GsonUtil.fromJson(channelJsonData, new com.google.gson.reflect.TypeToken<ChannelData>() {
            }.getType());
        } catch (Exception e) {
            //老版本频道列表数据json
            channelData = new ChannelData();
            List<ChannelModel> channels = GsonUtil.fromJson(channelJsonData, new com.google.gson.reflect.TypeToken<List<ChannelModel>>() {
            }.getType());
            channelData.setChannel(channels);
            channelData.setVersion(0);
        }
        return channelData;
    }

    public List<ChannelModel> getDefaultLockChannelList() {
        List<ChannelModel> lockChannelList = new ArrayList<>();
        for (ChannelModel channelModel : getDefaultChannelData().getChannel()) {
            if (channelModel != null && channelModel.isLock()) {
                lockChannelList.add(channelModel);
            }
        }
        return lockChannelList;
    }

    /**
     * An empty string or an empty or null parsed list falls back to getVideoDefault.
     */
    private List<ChannelModel> checkValid(String jsonValue) {
        List<ChannelModel> result;
        if (TextUtils.isEmpty(jsonValue)) {
            result = getVideoDefault();
        } else {
            List<ChannelModel> channels = GsonUtil.fromJson(jsonValue, new com.google.gson.reflect.TypeToken<List<ChannelModel>>() {
            }.getType());
            if (channels != null && channels.size() > 0) {
                result = channels;
            } else {
                result = getVideoDefault();
            }
        }
        return result;
    }

    private void saveConfig(String name, String context) {
        // Creates the folder if needed, since updateVideoNavList may have just deleted it.
        FileUtils.createOrExistsDir(navFolder);
        FileUtils.writeFileFromString(new File(navFolder, name), context);
    }

    private String readConfig(String name) {
        String s = FileUtils.readFile2String(new File(navFolder, name));
        return s == null ? "" : s;
    }

    /**
     * No-op when the flag is unchanged, so the time tracker is not cancelled or restarted
     * repeatedly; entering the novice task cancels it, and leaving starts it.
     */
    private void configInNoviceTask(boolean isInNoviceTask) {
        if (CommonPref.isInNoviceTask() == isInNoviceTask) {
            return;
        }

        CommonPref.setInNoviceTask(isInNoviceTask);
        if (isInNoviceTask) {
            TimeSpentManager.getInstance().cancel();
        } else {
            TimeSpentManager.getInstance().start();
        }
    }
}
