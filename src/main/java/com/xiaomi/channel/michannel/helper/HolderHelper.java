/*
 * Routes a scheme string to its target screen through guards applied in order. A fast double click
 * drops the jump. In tourist mode, a scheme not allowed without login opens login instead. The
 * jump is then either posted on the EventBus when the main activity is alive or handled directly
 * by SchemeEntranceProcessor. An optional MediaStats is tagged from the scheme first.
 */
package com.xiaomi.channel.michannel.helper;

import android.content.Context;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.evteria.live.model.MediaStats;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.michannel.viewmodel.BaseJumpItem;
import com.xiaomi.channel.scheme.SchemeEntranceProcessor;
import com.xiaomi.channel.scheme.SchemeUtils;
import com.xiaomi.channel.utils.AppCommonUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HolderHelper {

    private static final String TAG = "HolderHelper";

    /**
     * 跳转到指定界面，在这里统一处理跳转
     */
    public static void jumpScheme(final Context context, final String schemeStr) {
        // Only this overload drops empty schemes; the other overloads carry on with an empty or
        // null scheme.
        if (TextUtils.isEmpty(schemeStr)) {
            return;
        }
        // The context must be a BaseAppActivity, or this cast throws ClassCastException.
        jumpScheme((BaseAppActivity) context, schemeStr, null, null);
    }

    /**
     * 跳转到指定界面，在这里统一处理跳转
     */
    public static void jumpScheme(final BaseAppActivity baseAppActivity, final String schemeStr, final MediaStats mediaStats) {
        jumpScheme(baseAppActivity, schemeStr, null, mediaStats);
    }

    /**
     * 跳转到指定界面，在这里统一处理跳转
     */
    public static void jumpScheme(final BaseAppActivity baseAppActivity, final String schemeStr, final List imageList, final MediaStats mediaStats) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        MyLog.infoWithTag("Teeny", "time1=" + System.currentTimeMillis());

        if (mediaStats != null) {
            mediaStats.setName(SchemeUtils.getRecommendTagFromUri(schemeStr));
            String enterType = BaseJumpItem.getEnterTypeFromUri(schemeStr);
            // A non-empty enterType must be numeric, because Integer.valueOf throws
            // NumberFormatException otherwise; for example, "2" sets the level to 2.
            if (!TextUtils.isEmpty(enterType))
                mediaStats.setLevel(Integer.valueOf(enterType));
        }

        //适配未登录可用的scheme以及fragment
        EventClass.JumpSchemeEvent jumpSchemeEvent = new EventClass.JumpSchemeEvent(schemeStr, imageList, mediaStats);
        if (AppCommonUtils.isInTouristMode()) {
            if (!SchemeEntranceProcessor.canPassInNoLoginMode(jumpSchemeEvent)) {
                AppCommonUtils.goLoginFragmentIfInTouristMode(baseAppActivity, 0);
                return;
            }
        }
        // When the main activity is alive, its bus subscriber handles the event; otherwise the
        // scheme is processed here against baseAppActivity.
        if (MiTalkMainActivity.sIsAlive) {
            EventBus.getDefault().post(jumpSchemeEvent);
        } else {
            SchemeEntranceProcessor.processScheme(baseAppActivity, schemeStr, imageList, mediaStats);
        }

    }


}
