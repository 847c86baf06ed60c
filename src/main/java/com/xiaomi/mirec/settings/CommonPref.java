/*
 * Keeps app-wide settings and bookkeeping values in one named preference store, "common_pref",
 * mostly through static getter and setter pairs that pass the application context from
 * ApplicationStatus, the store name and a fixed key to SharePrefUtils. Both halves of a pair must
 * use the identical key literal, and each getter supplies the default returned before anything has
 * been written, such as 0 for timestamps, "" for most strings and true for a few first-run flags.
 * Generic get and put methods let callers use arbitrary keys in the same store. A list and a pair
 * are saved as JSON text through GsonUtil and parsed back on read.
 */
package com.xiaomi.mirec.settings;

import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.GsonUtil;
import com.xiaomi.mirec.utils.SharePrefUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * All members are static and the class holds no cached values, so each getter reads the store
 * afresh and sees whatever the most recent setter wrote under the same key.
 */
public class CommonPref implements CommonPrefKeys {
    /**
     * Store name passed on each SharePrefUtils call here; changing it would point the accessors at
     * a different, empty store, so the getters would return their defaults and earlier values
     * would be lost to this class.
     */
    private final static String PREF_NAME = "common_pref";

    /**
     * Template for per-channel refresh keys. %1s and %2s are plain string conversions with a
     * minimum width of 1, not argument indexes, so arguments are still taken in order; the
     * trailing space becomes part of every key built from it.
     */
    private static String lastUpdateTimeFormat = "last_refresh_time_%1s_%2s ";

    /**
     * Returns 0 until setLastCheckVersionTime has stored a value under check_version_time.
     */
    public static long getLastCheckVersionTime() {
        return SharePrefUtils.getLong(ApplicationStatus.getApplicationContext(), PREF_NAME, "check_version_time", 0);
    }

    public static void setLastCheckVersionTime(long updateTime) {
        SharePrefUtils.putLong(ApplicationStatus.getApplicationContext(), PREF_NAME, "check_version_time", updateTime);
    }

    /**
     * One string carrying both a version and a time in whatever combined form the caller writes;
     * nothing here parses or validates it, and "" comes back before the first write.
     */
    public static String getLastCheckConfigVersionAndTime() {
        return SharePrefUtils.getString(ApplicationStatus.getApplicationContext(), PREF_NAME, "check_config_update_version_time", "");
    }

    public static void setLastCheckConfigVersionAndTime(String versionAndTime) {
        SharePrefUtils.putString(ApplicationStatus.getApplicationContext(), PREF_NAME, "check_config_update_version_time", versionAndTime);
    }

    /**
     * The key is spelled udpate_item_time in both this getter and its setter; renaming it in only
     * one place would make the getter fall back to 0 and ignore values already stored.
     */
    public static long getUpdateItemTime() {
        return SharePrefUtils.getLong(ApplicationStatus.getApplicationContext(), PREF_NAME, "udpate_item_time", 0);
    }

    public static void setUpdateItemTime(long time) {
        SharePrefUtils.putLong(ApplicationStatus.getApplicationContext(), PREF_NAME, "udpate_item_time", time);
    }

    /**
     * Generic accessors share the same store as the named methods, so a key passed here is the
     * same entry they use; for example, getBoolean("debug_mode", false) reads exactly what
     * setDebugModeOpen writes.
     */
    public static boolean getBoolean(String key, boolean defVal) {
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, key, defVal);
    }

    public static void putBoolean(String key, boolean b) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, key, b);
    }

    public static String getString(String key, String defVal) {
        return SharePrefUtils.getString(ApplicationStatus.getApplicationContext(), PREF_NAME, key, defVal);
    }

    public static void putString(String key, String value) {
        SharePrefUtils.putString(ApplicationStatus.getApplicationContext(), PREF_NAME, key, value);
    }

    public static void putLong(String key, long value) {
        SharePrefUtils.putLong(ApplicationStatus.getApplicationContext(), PREF_NAME, key, value);
    }

    public static long getLong(String key, long defVal) {
        return SharePrefUtils.getLong(ApplicationStatus.getApplicationContext(), PREF_NAME, key, defVal);
    }

    /**
     * Returns false until setAgreePrivacyPolicy(true) has been called, so a fresh install reads as
     * not agreed.
     */
    public static boolean agreedPrivacyPolicy() {
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "agree_privacy_policy", false);
    }

    public static void setAgreePrivacyPolicy(boolean agreed) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "agree_privacy_policy", agreed);
    }

    /**
     * The force-update values (version code, URL, message, package size) are written by four
     * separate setters under four keys, so nothing in this class keeps them consistent with one
     * another; their defaults are 0, "", "" and 0.
     */
    public static long getForceUpdateVersionCode() {
        return SharePrefUtils.getLong(ApplicationStatus.getApplicationContext(), PREF_NAME, "force_update_version_code", 0);
    }

    public static void setForceUpdateVersionCode(long versionCode) {
        SharePrefUtils.putLong(ApplicationStatus.getApplicationContext(), PREF_NAME, "force_update_version_code", versionCode);
    }

    public static String getForceUpdateUrl() {
        return SharePrefUtils.getString(ApplicationStatus.getApplicationContext(), PREF_NAME, "force_update_url", "");
    }

    public static void setForceUpdateUrl(String url) {
        SharePrefUtils.putString(ApplicationStatus.getApplicationContext(), PREF_NAME, "force_update_url", url);
    }

    public static String getForceUpdateMessage() {
        return SharePrefUtils.getString(ApplicationStatus.getApplicationContext(), PREF_NAME, "force_update_message", "");
    }

    public static void setForceUpdateMessage(String message) {
        SharePrefUtils.putString(ApplicationStatus.getApplicationContext(), PREF_NAME, "force_update_message", message);
    }

    public static int getForceUpdatePkgSize() {
        return SharePrefUtils.getInt(ApplicationStatus.getApplicationContext(), PREF_NAME, "force_update_pkg_size", 0);
    }

    public static void setForceUpdatePkgSize(int size) {
        SharePrefUtils.putInt(ApplicationStatus.getApplicationContext(), PREF_NAME, "force_update_pkg_size", size);
    }

    public static void setNeedCopyCache(boolean needCopyCache) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "need_copy_cache", needCopyCache);
    }

    /**
     * Defaults to true, so the flag reads as set on a fresh install until setNeedCopyCache(false)
     * is stored.
     */
    public static boolean getNeedCopyCache() {
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "need_copy_cache", true);
    }

    public static long getLastLoginCheckTime() {
        return SharePrefUtils.getLong(ApplicationStatus.getApplicationContext(), PREF_NAME, "last_login_check_time", 0);
    }

    public static void setLastLoginCheckTime(long lastLoginCheckTime) {
        SharePrefUtils.putLong(ApplicationStatus.getApplicationContext(), PREF_NAME, "last_login_check_time", lastLoginCheckTime);
    }

    /**
     * Defaults to null rather than "", so callers must handle a null result when nothing has been
     * saved.
     */
    public static String getTaskCountDownInfo() {
        return SharePrefUtils.getString(ApplicationStatus.getApplicationContext(), PREF_NAME, "task_count_down_info", null);
    }

    public static void setTaskCountDownInfo(String taskCountDownInfo) {
        SharePrefUtils.putString(ApplicationStatus.getApplicationContext(), PREF_NAME, "task_count_down_info", taskCountDownInfo);
    }

    /**
     * Reads the key last_auto_sign_time, which setLastAutoSignTime writes even though the method
     * names differ.
     */
    public static long getLastSignTime() {
        return SharePrefUtils.getLong(ApplicationStatus.getApplicationContext(), PREF_NAME, "last_auto_sign_time", 0);
    }

    public static void setLastAutoSignTime(long lastSignTime) {
        SharePrefUtils.putLong(ApplicationStatus.getApplicationContext(), PREF_NAME, "last_auto_sign_time", lastSignTime);
    }

    /**
     * The key is derived from both arguments. For channelId "c1" and category "news" it is
     * "last_refresh_time_c1_news " with a trailing space; a null argument formats as "null", and
     * an empty string is padded to width 1, giving a single space.
     */
    public static void setChannelLastUpdateTime(String channelId, String category, long lastTime) {
        String key = String.format(lastUpdateTimeFormat, channelId ,category);
        SharePrefUtils.putLong(ApplicationStatus.getApplicationContext(), PREF_NAME, key, lastTime);
    }

    /**
     * Rebuilds the key the same way as the setter, so the exact same channelId and category
     * strings are needed to find a stored time; any other pair yields a key never written and
     * returns 0.
     */
    public static long getChannelLastUpdateTime(String channelId, String category) {
        String key = String.format(lastUpdateTimeFormat, channelId ,category);
        return SharePrefUtils.getLong(ApplicationStatus.getApplicationContext(), PREF_NAME, key, 0);
    }

    /**
     * The three comment counters default to 0; the letter counter's key keeps a capital L
     * (comment_message_Letter_count), and its getter and setter must keep that exact spelling to
     * match.
     */
    public static int getCommentReplyCount() {
        return SharePrefUtils.getInt(ApplicationStatus.getApplicationContext(), PREF_NAME, "comment_message_reply_count", 0);
    }

    public static int getCommentSupportCount() {
        return SharePrefUtils.getInt(ApplicationStatus.getApplicationContext(), PREF_NAME, "comment_message_support_count", 0);
    }

    public static int getCommentLetterCount() {
        return SharePrefUtils.getInt(ApplicationStatus.getApplicationContext(), PREF_NAME, "comment_message_Letter_count", 0);
    }

    /**
     * Returns a constant without consulting the store.
     */
    public static boolean showCp() {
        return false;
    }

    /**
     * Returns "" until setAppChannel has stored a channel.
     */
    public static String getAppChannel() {
        return SharePrefUtils.getString(ApplicationStatus.getApplicationContext(), PREF_NAME, "app_channel", "");
    }

    public static void setAppChannel(String appChannel) {
        SharePrefUtils.putString(ApplicationStatus.getApplicationContext(), PREF_NAME, "app_channel", appChannel);
    }
    public static void setCommentReplyCount(int count) {
        SharePrefUtils.putInt(ApplicationStatus.getApplicationContext(), PREF_NAME, "comment_message_reply_count", count);
    }

    public static void setCommentSupportCount(int count) {
        SharePrefUtils.putInt(ApplicationStatus.getApplicationContext(), PREF_NAME, "comment_message_support_count", count);
    }

    public static void setCommentLetterCount(int count) {
        SharePrefUtils.putInt(ApplicationStatus.getApplicationContext(), PREF_NAME, "comment_message_Letter_count", count);
    }

    public static int getInt(String key, int defValue) {
        return SharePrefUtils.getInt(ApplicationStatus.getApplicationContext(), PREF_NAME, key, defValue);
    }

    public static void putInt(String key, int value) {
        SharePrefUtils.putInt(ApplicationStatus.getApplicationContext(), PREF_NAME, key, value);
    }

    /**
     * Returns "" when no push registration id has been saved.
     */
    public static String getPushRegId() {
        return SharePrefUtils.getString(ApplicationStatus.getApplicationContext(), PREF_NAME, "push_reg_id", "");
    }

    public static void setPushRegId(String id) {
        SharePrefUtils.putString(ApplicationStatus.getApplicationContext(), PREF_NAME, "push_reg_id", id);
    }

    /**
     * The method names say SendNofi, but both this getter and its setter use the key
     * receive_noti_for_pull_live_time; the default is 0.
     */
    public static long getSendNofiForPullLiveTime() {
        return SharePrefUtils.getLong(ApplicationStatus.getApplicationContext(), PREF_NAME, "receive_noti_for_pull_live_time", 0L);
    }

    public static void setSendNofiForPullLiveTime(long time) {
        SharePrefUtils.putLong(ApplicationStatus.getApplicationContext(), PREF_NAME, "receive_noti_for_pull_live_time", time);
    }

    /**
     * Returns 0 until setLoginTime stores a value.
     */
    public static long getLoginTime() {
        return SharePrefUtils.getLong(ApplicationStatus.getApplicationContext(), PREF_NAME, "login_time", 0L);
    }

    public static void setLoginTime(long loginTime) {
        SharePrefUtils.putLong(ApplicationStatus.getApplicationContext(), PREF_NAME, "login_time", loginTime);
    }

    /**
     * The anonymous TypeToken subclass keeps the generic List<Integer> type at runtime despite
     * erasure, so Gson can build integers rather than its default number type. When nothing is
     * stored, the JSON default "[10, 100, 20, 200, 30, 50, 888]" is parsed into a seven-element
     * list.
     */
    public static List<Integer> getSignAwardInfo() {
        Type type = new TypeToken<List<Integer>>() {}.getType();
        String gsonString = SharePrefUtils.getString(ApplicationStatus.getApplicationContext(), PREF_NAME, "sign_award", "[10, 100, 20, 200, 30, 50, 888]");
        return GsonUtil.fromJson(gsonString, type);
    }

    /**
     * Stores the list as Gson JSON text under sign_award, the same form getSignAwardInfo parses,
     * so values round-trip through toJson and fromJson.
     */
    public static void setSignAwardInfo(List<Integer> values) {
        SharePrefUtils.putString(ApplicationStatus.getApplicationContext(), PREF_NAME, "sign_award", GsonUtil.toJson(values));
    }

    /**
     * Uses the key refresh_config; the default is 0 until setRefreshDuration writes a value.
     */
    public static long getRefreshDuration() {
        return SharePrefUtils.getLong(ApplicationStatus.getApplicationContext(), PREF_NAME, "refresh_config", 0);
    }

    public static void setRefreshDuration(long duration) {
        SharePrefUtils.putLong(ApplicationStatus.getApplicationContext(), PREF_NAME, "refresh_config", duration);
    }

    /**
     * Goes through the generic getBoolean, so it reads the same store with key debug_mode and
     * default false.
     */
    public static boolean isDebugModeOpen() {
        return getBoolean("debug_mode", false);
    }

    /**
     * The parameter is a boxed Boolean that is unboxed for putBoolean(String, boolean), so passing
     * null throws NullPointerException.
     */
    public static void setDebugModeOpen(Boolean open) {
        putBoolean("debug_mode", open);
    }

    public static void setDebugModeTime(long time) {
        putLong("debug_mode_time", time);
    }

    /**
     * Returns 0 until setDebugModeTime stores a time through the generic putLong.
     */
    public static long getDebugModeTime() {
        return getLong("debug_mode_time", 0);
    }

    /**
     * Defaults to false under integer_coin_box_offline until the setter stores true.
     */
    public static boolean isIntegerBoxOffline() {
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "integer_coin_box_offline", false);
    }

    public static void setIntegerBoxOffline(boolean offline) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "integer_coin_box_offline", offline);
    }

    /**
     * JSON text saved by the caller; returns null, not "", when nothing is stored, so parsing must
     * guard against null.
     */
    public static String getTimeSpentEveryday() {
        return SharePrefUtils.getString(ApplicationStatus.getApplicationContext(), PREF_NAME, "time_spent_everyday", null);
    }

    public static void setTimeSpentEveryday(String json) {
        SharePrefUtils.putString(ApplicationStatus.getApplicationContext(), PREF_NAME, "time_spent_everyday", json);
    }

    /**
     * Defaults to true, so a device counts as new until setNewDevice(false) is written.
     */
    public static boolean isNewDevice() {
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "is_new_device", true);
    }

    public static void setNewDevice(boolean newDevice) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "is_new_device", newDevice);
    }

    public static void setDenyPhoneAutoLogin(boolean value) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "deny_phone_auto_login", value);
    }

    /**
     * Returns false until setDenyPhoneAutoLogin(true) is stored.
     */
    public static boolean hasDenyPhoneAutoLogin() {
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "deny_phone_auto_login", false);
    }

    public static void setShowTopicRedDot(boolean show) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "is_show_topic_red_dot", show);
    }

    public static boolean isShowTopicRedDot() {
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "is_show_topic_red_dot", false);
    }

    public static void setNewsTaskTime(final int time) {
        SharePrefUtils.putInt(ApplicationStatus.getApplicationContext(), PREF_NAME, "news_task_time", time);
    }

    /**
     * Defaults to 10 when nothing is stored; the value is returned as stored and not checked
     * against any range.
     */
    public static int getNewsTaskTime() {
        return SharePrefUtils.getInt(ApplicationStatus.getApplicationContext(), PREF_NAME, "news_task_time", 10);
    }

    public static void setVideoTaskTime(final int time) {
        SharePrefUtils.putInt(ApplicationStatus.getApplicationContext(), PREF_NAME, "video_task_time", time);
    }

    /**
     * Defaults to 30 when nothing is stored, returned unchanged like the news task time.
     */
    public static int getVideoTaskTime() {
        return SharePrefUtils.getInt(ApplicationStatus.getApplicationContext(), PREF_NAME, "video_task_time", 30);
    }

    /**
     * Defaults to true, so the hint counts as shown until setTopicEditHintShow(false) is written.
     */
    public static boolean isTopicEditHintShow() {
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "topic_edit_hint_show", true);
    }

    public static void setTopicEditHintShow(boolean show) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "topic_edit_hint_show", show);
    }

    public static void setUpdateLoginInfo(boolean updated) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "update_login_info", updated);
    }

    /**
     * Defaults to false under update_login_info.
     */
    public static boolean isUpdateLoginInfo() {
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "update_login_info", false);
    }

    public static void setTopicPublishHint(String wording) {
        SharePrefUtils.putString(ApplicationStatus.getApplicationContext(), PREF_NAME, "topic_publish_hint", wording);
    }

    /**
     * The topic hint, default topic id and title, user icon, eid, square title and cp key getters
     * all return "" when unset, unlike the getters above that return null.
     */
    public static String getTopicPublishHint() {
        return SharePrefUtils.getString(ApplicationStatus.getApplicationContext(), PREF_NAME, "topic_publish_hint", "");
    }

    public static void setDefaultTopicId(String topicId) {
        SharePrefUtils.putString(ApplicationStatus.getApplicationContext(), PREF_NAME, "default_topic_id", topicId);
    }

    public static String getDefaultTopicId() {
        return SharePrefUtils.getString(ApplicationStatus.getApplicationContext(), PREF_NAME, "default_topic_id", "");
    }

    public static void setDefaultTopicTitle(String topicTitle) {
        SharePrefUtils.putString(ApplicationStatus.getApplicationContext(), PREF_NAME, "default_topic_title", topicTitle);
    }

    public static String getDefaultTopicTitle() {
        return SharePrefUtils.getString(ApplicationStatus.getApplicationContext(), PREF_NAME, "default_topic_title", "");
    }

    public static void setShowNewUserIntroduce(boolean hasShown) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "show_new_user_introduce_once", hasShown);
    }

    public static boolean hasShowNewUserIntroduce() {
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "show_new_user_introduce_once", false);
    }

    public static void setUserIcon(String iconUrl) {
        SharePrefUtils.putString(ApplicationStatus.getApplicationContext(), PREF_NAME, "user_icon_url", iconUrl);
    }

    public static String getUserIcon() {
        return SharePrefUtils.getString(ApplicationStatus.getApplicationContext(), PREF_NAME, "user_icon_url", "");
    }

    /**
     * Reads JSON from show_can_award_alert_count_every_day and parses it with a TypeToken for
     * Pair<Long, Integer>, so Gson knows the generic types of both members. The stored default is
     * null, and what GsonUtil.fromJson returns for it decides the result on a fresh install.
     */
    public static Pair<Long, Integer> getAwardAlertCount() {
        return GsonUtil.fromJson(SharePrefUtils.getString(ApplicationStatus.getApplicationContext(), PREF_NAME, "show_can_award_alert_count_every_day", null),new TypeToken<Pair<Long, Integer>>() {}.getType());
    }

    /**
     * Writes the pair as Gson JSON text, the form getAwardAlertCount parses back with the same
     * key.
     */
    public static void setAwardAlertCount(Pair<Long, Integer> alertCount) {
        SharePrefUtils.putString(ApplicationStatus.getApplicationContext(), PREF_NAME, "show_can_award_alert_count_every_day", GsonUtil.toJson(alertCount));
    }

    /**
     * Defaults to 3 under max_alert_count_award until the setter stores another value.
     */
    public static int getMaxAwardAlertCount() {
        return SharePrefUtils.getInt(ApplicationStatus.getApplicationContext(), PREF_NAME, "max_alert_count_award", 3);
    }

    public static void setMaxAwardAlertCount(int count) {
        SharePrefUtils.putInt(ApplicationStatus.getApplicationContext(), PREF_NAME, "max_alert_count_award", count);
    }

    /**
     * Defaults to 2; this key is camelCase (maxChangePopCount), unlike the snake_case keys
     * elsewhere, and both methods must keep that spelling.
     */
    public static int getMaxChangePopCount() {
        return SharePrefUtils.getInt(ApplicationStatus.getApplicationContext(), PREF_NAME, "maxChangePopCount", 2);
    }

    public static void setMaxChangePopCount(int count) {
        SharePrefUtils.putInt(ApplicationStatus.getApplicationContext(), PREF_NAME, "maxChangePopCount", count);
    }

    public static void setEid(String eid) {
        SharePrefUtils.putString(ApplicationStatus.getApplicationContext(), PREF_NAME, "eid_from_server", eid);
    }

    public static String getEid() {
        return SharePrefUtils.getString(ApplicationStatus.getApplicationContext(), PREF_NAME, "eid_from_server", "");
    }

    public static void setSquareTitle(String title) {
        SharePrefUtils.putString(ApplicationStatus.getApplicationContext(), PREF_NAME, "topic_square_title", title);
    }

    public static String getSquareTitle() {
        return SharePrefUtils.getString(ApplicationStatus.getApplicationContext(), PREF_NAME, "topic_square_title", "");
    }

    public static void setVideoSilence(boolean on) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "video_silence", on);
    }

    public static boolean isVideoSilence() {
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "video_silence", false);
    }

    public static void setPublishBtn(int i) {
        SharePrefUtils.putInt(ApplicationStatus.getApplicationContext(), PREF_NAME, "is_hide_publish_btn", i);
    }

    /**
     * Returns -1 until setPublishBtn stores a value, so callers can tell "never set" apart from a
     * stored value as long as -1 itself is never written.
     */
    public static int getPublishBtn() {
        return SharePrefUtils.getInt(ApplicationStatus.getApplicationContext(), PREF_NAME, "is_hide_publish_btn", -1);
    }

    public static void setABVideoDetail(boolean value) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "ab_test_video_detail", value);
    }

    /**
     * Defaults to false under ab_test_video_detail.
     */
    public static boolean isABVideoDetail() {
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "ab_test_video_detail", false);
    }

    public static void setLoginTemp(boolean mLogin) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "login_temp", mLogin);
    }

    /**
     * Defaults to true under login_temp until setLoginTemp(false) is written.
     */
    public static boolean getLoginTemp() {
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "login_temp", true);
    }

    public static void setOnlineTaskTimeInfo(String info) {
        SharePrefUtils.putString(ApplicationStatus.getApplicationContext(), PREF_NAME, "online_task_time_info", info);
    }

    /**
     * Returns raw JSON text and does not parse it, unlike getSignAwardInfo; when unset the caller
     * receives the three-number array "[180000, 1500000, 3600000]".
     */
    public static String getOnlineTaskTimeInfo() {
        return SharePrefUtils.getString(ApplicationStatus.getApplicationContext(), PREF_NAME, "online_task_time_info", "[180000, 1500000, 3600000]");
    }

    /**
     * Defaults to false under in_novice_task.
     */
    public static boolean isInNoviceTask() {
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "in_novice_task", false);
    }

    public static void setInNoviceTask(boolean inNoviceTask) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "in_novice_task", inNoviceTask);
    }

    /**
     * Uses the generic getBoolean and putBoolean pair with key show_invitation_input, default
     * false.
     */
    public static boolean getIsShowInvitationInput(){
        return getBoolean("show_invitation_input", false);
    }

    public static void setIsShowInvitationInput(boolean show){
        putBoolean("show_invitation_input", show);
    }

    public static void setRestartAppInSecond(int restartAppInSecond) {
        SharePrefUtils.putInt(ApplicationStatus.getApplicationContext(), PREF_NAME, "restart_app_in_second", restartAppInSecond);
    }

    /**
     * Defaults to 1800 under restart_app_in_second when nothing has been stored.
     */
    public static int getRestartAppInSecond() {
        return SharePrefUtils.getInt(ApplicationStatus.getApplicationContext(), PREF_NAME,
                "restart_app_in_second", 1800);
    }

    /**
     * One string combining a show count and a date in the caller's own format; it is stored and
     * returned as is, with "" as the default.
     */
    public static void setRecRefreshPopCurShowTimesAndDate(String value) {
        putString("rec_refresh_pop_show_times_and_date", value);
    }
    public static String getRecRefreshPopCurShowTimesAndDate() {
        return getString("rec_refresh_pop_show_times_and_date", "");
    }
    public static void setRecRefreshPopCanShow(boolean canShow) {
        putBoolean("rec_refresh_pop_can_show", canShow);
    }
    /**
     * Defaults to true, so the refresh pop is allowed until setRecRefreshPopCanShow(false) is
     * written.
     */
    public static boolean getRecRefreshPopCanShow() {
        return getBoolean("rec_refresh_pop_can_show", true);
    }

    /**
     * Defaults to false under test_show_copy_news_url.
     */
    public static boolean showCopyNewsUrl() {
        return SharePrefUtils.getBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "test_show_copy_news_url", false);
    }

    public static void setShowCopyNewsUrl(boolean showCopyNewsUrl) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "test_show_copy_news_url", showCopyNewsUrl);
    }

    public static void setShowCp(boolean show) {
        SharePrefUtils.putBoolean(ApplicationStatus.getApplicationContext(), PREF_NAME, "test_show_cp", show);
    }

    public static void setCpKey(String cpKey) {
        SharePrefUtils.putString(ApplicationStatus.getApplicationContext(), PREF_NAME, "cp_key", cpKey);
    }

    public static String getCpKey() {
        return SharePrefUtils.getString(ApplicationStatus.getApplicationContext(), PREF_NAME, "cp_key", "");
    }

    /**
     * The update and read methods here use the generic putLong and getLong with key
     * update_suggestion_time, default 0.
     */
    public static void updateSuggestionUpdateTime(long suggestionUpdateTime) {
        putLong("update_suggestion_time", suggestionUpdateTime);
    }

    public static long getLastSuggestionUpdateTime() {
        return getLong("update_suggestion_time", 0);
    }

    public static void setLockReadInterval(long interval) {
        SharePrefUtils.putLong(ApplicationStatus.getApplicationContext(), PREF_NAME,
                "lock_read_interval", interval);
    }

    /**
     * Defaults to 600000 under lock_read_interval when nothing is stored.
     */
    public static long getLockReadInterval() {
        return SharePrefUtils.getLong(ApplicationStatus.getApplicationContext(),
                PREF_NAME, "lock_read_interval", 600000L);
    }

    public static void setLastLockReadShowTimestamp(long timestamp) {
        SharePrefUtils.putLong(ApplicationStatus.getApplicationContext(), PREF_NAME,
                "last_lock_read_show_timestamp", timestamp);
    }

    /**
     * Returns 0 until a show timestamp has been written under last_lock_read_show_timestamp.
     */
    public static long getLastLockReadShowTimestamp() {
        return SharePrefUtils.getLong(ApplicationStatus.getApplicationContext(),
                PREF_NAME, "last_lock_read_show_timestamp", 0);
    }

    /**
     * Returns 1 when no value is stored under adOverlayPosition.
     */
    public static int getAdOverlayPosition() {
        return SharePrefUtils.getInt(ApplicationStatus.getApplicationContext(), PREF_NAME,
                "adOverlayPosition", 1);
    }
}
