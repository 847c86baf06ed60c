/*
 * Sends a jump-scheme event on to processScheme. In tourist mode, a URI that fails
 * canPassInNoLoginMode is instead wrapped in a TriggerLoginEvent and posted on the default
 * EventBus. canPassInNoLoginMode checks the scheme first and looks at the host only for schemes it
 * does not list. processScheme returns on an empty url and otherwise parses the URI and logs it.
 */
package com.xiaomi.channel.scheme;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.evteria.live.model.MediaStats;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.utils.AppCommonUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SchemeEntranceProcessor {
    private static final String TAG = "SchemeLog#"+SchemeEntranceProcessor.class.getSimpleName();

    /**
     * 处理scheme事件
     */
    public static void processSchemeEvent(@NonNull BaseAppActivity activity, @NonNull EventClass.JumpSchemeEvent event) {
        MyLog.infoWithTag(TAG, "processScheme  event.url="+event.uri);
        // Outside tourist mode every event goes straight to processScheme, so the allow list below
        // only limits users who are not logged in.
        if (AppCommonUtils.isInTouristMode()) {
            if (canPassInNoLoginMode(event)) {
                processScheme(activity, event.uri, event.list, event.channelParam);
            } else {
                EventClass.TriggerLoginEvent loginEvent = new EventClass.TriggerLoginEvent();
                // The refused event travels inside the login event, so whoever handles that event
                // still has the requested URI.
                loginEvent.jumpSchemeEvent = event;
                EventBus.getDefault().post(loginEvent);
            }
        } else {
            processScheme(activity, event.uri, event.list, event.channelParam);
        }
    }

    public static boolean canPassInNoLoginMode(@NonNull EventClass.JumpSchemeEvent event) {
        if (event == null || TextUtils.isEmpty(event.uri)) {
            return false;
        }

        MyLog.infoWithTag(TAG, "canPassInNoLoginMode  event.url="+event.uri);
        Uri uri = Uri.parse(event.uri);
        if(uri == null){
            return false;
        }
        String scheme = uri.getScheme();
        // A URI with no scheme part is refused.
        if (scheme == null) {
            return false;
        }
        switch (scheme) {
            case "http":
            case "https":
                return true;
            case "mivideo":
            case "liveopen":
            case "migamecenter":
                return false;
            // For any other scheme, the host alone decides; a URI with no host part is refused.
            default:
                String host = uri.getHost();
                if (host == null) {
                    return false;
                }
                switch (host) {
                    case "recommend":
                    case "ranklist":
                    case "room":
                    case "feed":
                        return true;
                    default:
                        return false;
                }

        }

    }

    /**
     * An empty or null url returns before parsing. Any other url is parsed and the parsed Uri is
     * logged.
     */
    public static void processScheme(@NonNull BaseAppActivity activity, String url, List list,
                                     MediaStats param) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = Uri.parse(url);

        MyLog.infoWithTag(TAG, "processScheme  uri=" + uri);
    }
}
