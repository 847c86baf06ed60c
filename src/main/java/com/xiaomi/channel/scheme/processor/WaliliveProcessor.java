/*
 * Routes a deep-link Uri to a handler chosen by its host. process takes the host, falling back to
 * the Uri's own host, and switches on it. It passes the Uri, the calling activity and, for some
 * hosts, an extra MediaStats object to a per-host handler. Most handlers first call isLegalPath to
 * require one exact path, then read query parameters through SchemeUtils or Uri, and then post an
 * EventBus event, start an activity, record a statistic or ask UserInfoManager to refresh
 * relations. process reports whether the host was recognised, and closes the calling activity only
 * when asked and only for hosts that break out of the switch.
 */
package com.xiaomi.channel.scheme.processor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.evteria.live.model.MediaStats;
import com.evteria.live.statistics.StatisticsRecorder;
import com.xiaomi.channel.activity.HalfWebViewActivity;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.activity.WebViewActivity;
import com.xiaomi.channel.api.UserInfoManager;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.mitalkchannel.subchannel.SubChannelActivity;
import com.xiaomi.channel.scheme.SchemeUtils;
import com.xiaomi.channel.view.webview.LiveWebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * All members are static and no instance state is kept, so each handler can be called on its own
 * with any Uri and activity.
 */
public class WaliliveProcessor {

    /**
     * The shared prefix lets every scheme-handling log line be filtered together, while the simple
     * class name marks this source.
     */
    private static final String TAG = "SchemeLog#" + WaliliveProcessor.class.getSimpleName();

    /**
     * Host names matched in process; all other hosts are matched as string literals inside the
     * switch.
     */
    private static final String HOST_USER = "user";
    public static final String HOST_CHANNEL = "channel";

    /**
     * Returns false when no host is found or the host is unknown, and true otherwise. A non-empty
     * host argument overrides the Uri's host, so host "user" with a Uri whose host is channel
     * still goes to the user handler. extraObj is cast to MediaStats for the recommend, game,
     * feed, mivideo and openurl hosts, so an object of another type throws ClassCastException
     * there, while null passes through.
     */
    public static boolean process(@NonNull Uri uri, String host, @NonNull BaseAppActivity activity,
                                  boolean finishActivityOnExit, final Object extraObj) {
        // If both the argument and the Uri's host are empty, nothing is dispatched and false tells
        // the caller the Uri was not handled.
        if (TextUtils.isEmpty(host)) {
            host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                MyLog.c(TAG, "process host is empty, uri=" + uri);
                return false;
            }
        }

        MyLog.c(TAG, "process host=" + host);
        // A String switch compares with equals, so matching is case-sensitive; host cannot be null
        // here because the empty check above has already returned.
        switch (host) {
            case HOST_USER:
                processHostUserInfo(uri, activity);
                break;
            case "mainpage":
                processHostMainPage(uri, activity);
                break;
            // Returning here skips the finish step below even when finishActivityOnExit is true,
            // yet the Uri still counts as handled.
            case "chatroom":
                // 直接返回，不关闭 activity
                return true;
            case "playback":
                // 直接返回，不关闭 activity
                return true;
            case HOST_CHANNEL:
                processHostChannel(uri, activity);
                break;
            case "recommend":
                // The three paths are tried in order; a recommend Uri matching none of them is
                // still reported as handled and may still finish the activity.
                if (isLegalPath(uri, "processHostSubList", "/sublist")) {
                    processHostSubList(uri, (MediaStats) extraObj, activity);
                } else if (isLegalPath(uri, "processVideoSubList", "/video_sublist")) {
                    processVideoSubList(uri, activity);
                } else if (isLegalPath(uri, "processNearSubList", "/near_sublist")) {
                    processNearSubList(uri, activity);
                }
                break;
            case "game":
                processHostSubGame(uri, (MediaStats) extraObj, activity);
                break;
            case "focus":
                processFocusSmallVideoSubList(uri, activity);
                break;
            case "update":
                processHostUpdateFollow(uri, activity);
                break;
            case "mijia":
                processHostMiFamily(uri, activity);
                break;
            case "topic":
                processHostTopic(uri, activity);
                break;
            case "feed":
                processHostFeed(uri, (MediaStats) extraObj, activity);
                break;
            case "mivideo":
                processHostMiVideo(uri, (MediaStats) extraObj, activity);
                break;
            case "shopping":
                // Any path other than /entershop goes to the shop-info handler.
                if (uri.getPath().equals("/entershop")) {
                    processShoppingSchema(uri, activity);
                } else {
                    processHostShopInfo(uri, activity);
                }
                break;
            case "openurl":
                processHostOpenUrl(uri, (MediaStats) extraObj, activity);
                break;
            // withdraw, exchange and profit are accepted with no action, so they return true and
            // can still finish the activity.
            case "withdraw":
                break;
            case "exchange":
                break;
            case "profit":
                break;
            case "tplcategory":
                jumpToCategoryActivity(uri, activity);
                break;
            case "tplsubject":
                jumpToSubjectActivity(uri, activity);
                break;
            case "ranklist":
                jumpToAnchorRankListPage(uri, activity);
                break;
            case "notice":// 跳转到通告页面
                jumpToNoticePage(uri, activity);
                break;
            case "viphomepage":
                jumpToVipHomepage(uri, activity);
                break;
            case "vfans":
                jumpToVfansPage(uri, activity);
                break;
            case "mv_player":
                jumpToMVPlayer(uri, activity);
                break;
            default:
                return false;
        }

        // Reached only by hosts that break out of the switch, after the handler has already issued
        // any startActivity call from this activity.
        if (finishActivityOnExit) {
            activity.finish();
        }

        return true;
    }

    /**
     * Logs the call under the given function label, then compares the exact path with no case or
     * trailing-slash tolerance, so /sublist matches but /sublist/ does not. A null uri yields
     * false instead of throwing.
     */
    public static boolean isLegalPath(Uri uri, String function, @NonNull String targetPath) {
        MyLog.c(TAG, function + " uri=" + uri);
        if (uri == null) {
            return false;
        }
        return targetPath.equals(uri.getPath());
    }

    public static void processHostUserInfo(Uri uri, @NonNull Activity activity) {
        if (!isLegalPath(uri, "processHostUserInfo", "/info")) {
            return;
        }
        if (isLegalPath(uri, "processUserTask", "/consume/task")) {
            return;
        }

        String encodedQuery = uri.getEncodedQuery();
        MyLog.b(TAG, "processHostUserInfo encodedQuery=" + encodedQuery);

        // uuid and cert default to -1 when absent, so a Uri with path /info and query uuid=42
        // passes 42 and -1 on.
        long userId = SchemeUtils.getLong(uri, "uuid", -1L);
        MyLog.b(TAG, "processHostUserInfo uuid=" + userId);

        int cert = SchemeUtils.getInt(uri, "cert", -1);
        MyLog.b(TAG, "processHostUserInfo cert=" + cert);

        jumpToUserInfoActivity(userId, cert, activity);
    }

    private static void jumpToVipHomepage(Uri uri, @NonNull Activity activity) {
    }

    private static void jumpToVfansPage(Uri uri, Activity activity) {
    }

    /**
     * 跳转到直播开赛界面
     */
    private static void jumpToContestPrepare(Uri uri, BaseActivity activity) {
        MyLog.c(TAG, "jumpToContestPrepare uri=" + uri);
    }

    public static void jumpToUserInfoActivity(long uuid, int cert, @NonNull Activity activity) {
        MyLog.b(TAG, "jumpToUserInfoActivity uid=" + uuid + " cert=" + cert);

    }

    /**
     * 前往主界面，id 指定要显示的页面
     */
    public static void processHostMainPage(Uri uri, @NonNull Activity activity) {
        if (!isLegalPath(uri, "processHostMainPage", "/fragement_page")) {
            return;
        }

        // id defaults to 0 when the parameter is missing.
        int pageId = SchemeUtils.getInt(uri, "id", 0);
        // When the static alive flag says the main activity exists, the page switch goes through
        // EventBus instead of a new start. Otherwise the caller's own intent object is changed and
        // reused: it is retargeted to MiTalkMainActivity with action mainpage and the id extra,
        // and its existing extras travel along.
        if (MiTalkMainActivity.sIsAlive) {
            EventBus.getDefault().post(new EventClass.ShowMainPageFragmentEvent(pageId));
        } else {
            Intent intent = activity.getIntent();
            intent.setClass(activity, MiTalkMainActivity.class);
            intent.setAction("mainpage");
            intent.putExtra("id", pageId);
            activity.startActivity(intent);
        }
    }

    /**
     * @param uri      liveapp://com.xiaomi.milivechannel/channel?id=1
     * @param activity
     */
    public static void processHostChannel(Uri uri, @NonNull Activity activity) {
        // The log line runs before the null check, so a null uri is still logged.
        MyLog.c(TAG, "processHostChannel uri=" + uri);
        if (uri == null) {
            return;
        }

        /**
         * 不管 Activity 是否 finish 都发送事件
         */
        EventClass.FinishActivityEvent event = new EventClass.FinishActivityEvent();
        EventBus.getDefault().post(event);

        // CLEAR_TOP brings an existing MiTalkMainActivity forward and removes the activities above
        // it in the task; the whole Uri travels as channel_uri alongside the parsed id.
        Intent intent = new Intent(activity, MiTalkMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("channel_uri", uri.toString());
        // A non-numeric id such as id=abc is logged and the id extra is left out, but the activity
        // is still started.
        if (uri.getQueryParameter("id") != null) {
            try {
                intent.putExtra("id", Integer.parseInt(uri.getQueryParameter("id")));
            } catch (NumberFormatException e) {
                MyLog.a(e);
            }
        }
        intent.setAction("jump_to_channel");
        activity.startActivity(intent);
    }

    public static void processHostSubList(Uri uri, MediaStats channelSchemeData,
                                          @NonNull Activity activity) {
        // title is null when the parameter is absent.
        String title = Uri.decode(uri.getQueryParameter("title"));
        int channelId = SchemeUtils.getInt(uri, "channelid", 0);
        // 如果不存在则从 object 中找寻
        if (channelId == 0) {
            // Only a missing or zero channelid falls back to the MediaStats value, narrowed by the
            // (int) cast.
            channelId = (int) SchemeUtils.getChannelIdFromParam(channelSchemeData);
        }
        SubChannelActivity.openActivity(activity, channelId, title);
    }

    public static void processFocusSmallVideoSubList(Uri uri, @NonNull Activity activity) {
    }

    public static void processNearSubList(Uri uri, @NonNull Activity activity) {
    }

    public static void processVideoSubList(Uri uri, @NonNull Activity activity) {
    }

    public static void processHostSubGame(Uri uri, MediaStats channelSchemeData,
                                          @NonNull Activity activity) {
        // Uses the same /sublist path rule and channel-id fallback as processHostSubList.
        if (!isLegalPath(uri, "processHostSubList", "/sublist")) {
            return;
        }
        int gId = SchemeUtils.getInt(uri, "id", 0);
        String title = Uri.decode(uri.getQueryParameter("title"));
        int channelId = SchemeUtils.getInt(uri, "channelid", 0);
        // 如果不存在则从 object 中找寻
        if (channelId == 0) {
            channelId = (int) SchemeUtils.getChannelIdFromParam(channelSchemeData);
        }
        int from = SchemeUtils.getInt(uri, "source", 0);
    }

    public static void processHostFeed(Uri uri, MediaStats channelSchemeData,
                                       @NonNull Activity activity) {
    }

    public static void processHostUpdateFollow(Uri uri, @NonNull Activity activity) {
        if (!isLegalPath(uri, "processHostUpdateFollow", "/follow")) {
            return;
        }
        final String uuidsStr = uri.getQueryParameter("uuid");
        // Requires path /follow and a non-empty uuid parameter.
        if (TextUtils.isEmpty(uuidsStr)) {
            return;
        }
        if (uuidsStr.contains(",")) {
            // Each piece is kept only if it is digits-only and parses. For uuid=12,ab,,34, ab
            // fails isDigitsOnly. The empty piece passes isDigitsOnly but makes Long.valueOf
            // throw, which is caught and logged, so 12 and 34 remain. A lone comma splits to an
            // empty array and returns.
            String[] uuids = uuidsStr.split(",");
            if (uuids == null || uuids.length == 0) {
                return;
            }

            List<Long> uuidList = new ArrayList<>();
            for (String uuid : uuids) {
                try {
                    if (TextUtils.isDigitsOnly(uuid)) {
                        uuidList.add(Long.valueOf(uuid));
                    }
                } catch (NumberFormatException e) {
                    MyLog.a(e);
                }
            }
            // If every piece was rejected, no server request is made.
            if (uuidList.size() == 0) {
                return;
            }

            UserInfoManager.updateRelationListFromServer(uuidList);
        } else {
            if (!TextUtils.isDigitsOnly(uuidsStr)) {
                return;
            }
            // A digits-only value too large for long leaves uuid at 0. The positive check then
            // skips it along with an explicit 0, so only ids above zero are refreshed.
            long uuid = 0;
            try {
                uuid = Long.valueOf(uuidsStr);
            } catch (NumberFormatException e) {
                MyLog.a(e);
            }
            if (uuid > 0) {
                UserInfoManager.updateRelationFromServer(uuid);
            }
        }
    }

    public static void processHostMiFamily(Uri uri, @NonNull Activity activity) {
        if (!isLegalPath(uri, "processHostMiFamily", "/list")) {
            return;
        }
    }

    public static void processHostTopic(Uri uri, @NonNull Activity activity) {
        MyLog.c(TAG, "processHostTopic uri=" + uri);
        if (uri == null) {
            return;
        }

        // 获取话题 id
        String tid = Uri.decode(uri.getQueryParameter("tid"));
        if (TextUtils.isEmpty(tid)) {

        } else {

        }
    }

    public static void processHostOpenUrl(Uri uri, MediaStats channelSchemeData, @NonNull Activity activity) {
        if (!isLegalPath(uri, "processHostOpenUrl", "/newwindow")) {
            return;
        }
        String url = Uri.decode(uri.getQueryParameter("url"));
        // A url rejected by the LiveWebViewClient checks stops here, before any statistic, event
        // or activity start.
        if (!LiveWebViewClient.isValidUrl(LiveWebViewClient.getCheckedUrl(url))) { // 只打开 http(s) 网页
            return;
        }
        // sharable defaults to true and ishalf to false; getBooleanQueryParameter reads "false" or
        // "0", in any case, as false and any other present value as true.
        boolean sharable = uri.getBooleanQueryParameter("sharable", true);
        boolean isHalf = uri.getBooleanQueryParameter("ishalf", false);

        // A click is recorded only when a key can be built from the MediaStats.
        String key = getFormatClickKeyForH5(channelSchemeData);
        if (!TextUtils.isEmpty(key)) {
            StatisticsRecorder.getInstance().record(key, 1L);
        }

        EventBus.getDefault().post(new EventClass.ShowHalfWebViewEvent(true));
        // 打开一个新的WebView窗口
        Class<?> cls = isHalf ? HalfWebViewActivity.class : WebViewActivity.class;
        Intent intent = new Intent(activity, cls);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_display_menu", sharable);
        intent.putExtra("extra_display_type", isHalf);
        activity.startActivity(intent);
    }

    /**
     * Returns null for null data or a zero start time. Otherwise start 100, end 200 and count 3
     * give channel_h5_click_100-200-3-0, and the last field is always 0.
     */
    private static String getFormatClickKeyForH5(MediaStats channelSchemeData) {
        if (channelSchemeData != null && channelSchemeData.getStartTime() != 0) {
            return String.format("channel_h5_click_%s-%s-%s-%s",
                    channelSchemeData.getStartTime(),
                    channelSchemeData.getEndTime(),
                    channelSchemeData.getCount(),
                    0);
        }
        return null;
    }

    public static void processHostMiVideo(Uri uri, MediaStats channelSchemeData, @NonNull Activity activity) {
    }

    public static void processHostShopInfo(Uri uri, @NonNull Activity activity) {
    }

    private static void processShoppingSchema(Uri uri, @NonNull Activity activity) {
        if (!isLegalPath(uri, "processShoppingSchema", "/entershop")) {
            return;
        }

    }

    /**
     * 通告页面
     */
    public static void jumpToNoticePage(Uri uri, @NonNull Activity activity) {
    }

    public static void jumpToSubjectActivity(
            Uri uri, @NonNull Activity activity) {
    }

    public static void jumpToCategoryActivity(Uri uri, @NonNull Activity activity) {
    }

    public static void jumpToAnchorRankListPage(Uri uri, @NonNull Activity activity) {
    }

    private static void jumpToMVPlayer(Uri uri, BaseAppActivity activity) {
    }
}
