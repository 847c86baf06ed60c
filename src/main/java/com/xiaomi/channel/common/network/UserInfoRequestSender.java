package com.xiaomi.channel.common.network;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.newreport.NewReportActivity;

/**
 * Sends a {@link UserInfoRequest}: the user named by it is reported through the app's report
 * screen (NewReportActivity), which asks the reader for the reason and sends the report. Written
 * from its caller com.xiaomi.channel.ui.muc.MucComposeMessageActivity (context menu item "report
 * member", statistic TYPE_PROFILE_INFORM).
 */
public class UserInfoRequestSender {

    public static void send(Activity activity, UserInfoRequest request) {
        if (activity == null || request == null) {
            return;
        }
        String id = !TextUtils.isEmpty(request.uid) ? request.uid : request.account;
        long targetId;
        try {
            targetId = Long.parseLong(JIDUtils.getSmtpLocalPart(id));
        } catch (NumberFormatException e) {
            MyLog.e("UserInfoRequestSender: not a user id " + id);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(NewReportActivity.EXTRA_TITLE, request.nickname);
        bundle.putInt(NewReportActivity.EXTRA_REPORT_TYPE, request.type);
        bundle.putLong(NewReportActivity.EXTRA_TARGET_ID, targetId);
        NewReportActivity.openActivity(activity, bundle);
    }
}
