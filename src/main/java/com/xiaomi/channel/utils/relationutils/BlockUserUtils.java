/*
 * Blocks another user for the signed-in account and mirrors the block in the local buddy store. It
 * sends the account id and friendId to the block URL. On an "ok" reply it looks up the local buddy
 * by numeric id and marks it blocked. It returns true on success or when the server says the user
 * is already blocked, and false on an empty reply, a parse error or any other reason, which is
 * logged.
 */
package com.xiaomi.channel.utils.relationutils;

import android.content.Context;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockUserUtils {
    public static boolean blockUser(Context context, String targetId, String uuid)
    {           
        JIDUtils.getFullSmtpName(targetId);
        long uuidlong = 0;
        UserBuddy  buddyEntryDetail = null;
        
        List<NameValuePair> formparams = new ArrayList<NameValuePair>();
        NameValuePair uuidParam = new BasicNameValuePair("uuid", uuid);
        formparams.add(uuidParam);
        NameValuePair targetIdParam = new BasicNameValuePair("friendId", targetId);
        formparams.add(targetIdParam);        
        // Only the account's uuid goes into the URL; the target travels as the friendId form
        // parameter.
        String url = String.format(XMConstants.BLOCK_USER, uuid);
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, formparams, new HttpV3GetProcessorMilink(null));
            
            if (TextUtils.isEmpty(result)) {
                return false;
            }
            JSONObject json = new JSONObject(result);
            if ("ok".equalsIgnoreCase(json.optString("S"))) {
                // targetId must be a decimal number to parse, for example "12345" becomes 12345L
                // for the local lookup.
                uuidlong = Long.parseLong(targetId);
                buddyEntryDetail = UserBuddyBiz.getUserBuddyByUUID(uuidlong);
                UserBuddyBiz.blockUserBuddy(buddyEntryDetail);
            } else {
                String reason = json.optString("R");
                // An already-blocked reply counts as success but skips the local blockUserBuddy
                // update.
                if("E_AlreadyBeBlocked".equalsIgnoreCase(reason)) {
                    return true;
                }else {
                    MyLog.e(reason);
                    return false;
                }

            }
        } catch (JSONException e) {
            MyLog.e(e);
            return false;
        }
        return true;
    }
}
