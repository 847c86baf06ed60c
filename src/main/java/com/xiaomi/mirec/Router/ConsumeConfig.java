/*
 * Handlers for the "consume" router host, found by RouterConsumeHandler through their UriRequest
 * paths. The withdraw handlers return a small JSON string that the caller reads as an action and a
 * dialog type. The push-guide handler only shows a dialog and returns nothing, so the router emits
 * an empty Optional for it.
 */
package com.xiaomi.mirec.Router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.mirec.Router.annotation.RouterExport;
import com.xiaomi.mirec.Router.annotation.UriRequest;
import com.xiaomi.mirec.activity.CommonWebViewActivity;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.Constants;
import com.xiaomi.mirec.utils.IntentUtil;
import com.xiaomi.mirec.view.dialog.PushGuideDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RouterExport
public class ConsumeConfig {
    private static List<String> tabList = new ArrayList<>();
    static {
        tabList.add("newsTab");
        tabList.add("videoTab");
        tabList.add("taskTab");
        tabList.add("topicTab");
        tabList.add("mineTab");
    }

    @UriRequest("/commitWithdraw")
    public static String commit(Context context, Uri uri) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "finish");
            jsonObject.put("dialog_type", 1);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @UriRequest("/withdrawSuccess")
    public static String withdrawSuccess(Context context, Uri uri) {
        if (!hasIncomeWebPageInTask()) {
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra("page_title", "我的现金");
            intent.putExtra("url", Constants.getUrlHost() + "#page=income");
            intent.putExtra("show_title", false);
            intent.putExtra("show_common_tip_dialog", true);
            IntentUtil.startActivity(context, intent);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "finish");
            jsonObject.put("dialog_type", 2);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @UriRequest("/showPushGuideDialog")
    public static void showPushGuideDialog(Context context, Uri uri) {
        // A dialog needs an Activity, so an application or service context is swapped for the last
        // focused activity; with none tracked, nothing is shown.
        if(!(context instanceof Activity)){
            context = ApplicationStatus.getLastTrackedFocusedActivity();
            if(context == null) {
                return;
            }
        }
        Context finalContext = context;
        // Posted to the main thread because the router runs handlers on whatever thread calls it.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            PushGuideDialog dialog = new PushGuideDialog(finalContext);
            dialog.show();
        });
    }

    /**
     * Walks running activities from the end of the list backwards, skipping references already
     * cleared. It matches by substring, so a URL carrying extra text around the income address
     * still counts as present.
     */
    private static boolean hasIncomeWebPageInTask() {
        List<WeakReference<Activity>> activityList = ApplicationStatus.getRunningActivities();
        if (activityList == null) {
            return false;
        }
        String url = Constants.getUrlHost() + "#page=income";
        for (int i = activityList.size() - 1; i >= 0; i--) {
            Activity temp = activityList.get(i).get();
            if (temp == null) {
                continue;
            }
            if (temp instanceof CommonWebViewActivity) {
                String tempUrl = ((CommonWebViewActivity) temp).getUrl();
                if (!TextUtils.isEmpty(tempUrl) && tempUrl.contains(url)) {
                    return true;
                }
            }
        }
        return false;
    }
}
