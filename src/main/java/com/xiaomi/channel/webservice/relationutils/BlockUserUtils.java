/*
 * Blocks one user on the server and, once the server agrees, marks that user as blocked in the
 * local buddy store. blockUser runs the request on the calling thread, sends the requester uuid
 * and the friend id, and treats an ok status or an already-blocked error as success. Other errors
 * are logged, and a JSON parse failure is logged, all returning false.
 */
package com.xiaomi.channel.webservice.relationutils;

import android.content.Context;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockUserUtils {
    /**
     * @return true for operation success, false for failed.
     */
    public static boolean blockUser(Context context, String friendUuid, String myUuid) {
        // The full account name is derived up front because the local buddy entry is looked up by
        // account, not by uuid.
        String friendAccountName = JIDUtils.getFullSmtpName(friendUuid);
        boolean ret = false;
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        NameValuePair requeterUuid = new BasicNameValuePair("uuid", myUuid);
        pairs.add(requeterUuid);
        NameValuePair pair = new BasicNameValuePair("friendId", friendUuid);
        pairs.add(pair);
        // Only the requester uuid goes into the URL; the friend id travels as a parameter.
        String url = String.format(XMConstants.BLOCK_USER, myUuid);
        try {
            String jsonStr = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jobj = new JSONObject(jsonStr);
                // optString returns an empty string when S is missing, so such replies go to the
                // error branch.
                if ("ok".equalsIgnoreCase(jobj.optString("S"))) {
                    // The local entry is flagged blocked only after the server confirms, so a
                    // failed request leaves local state unchanged.
                    WifiMessage.Buddy.blockUser(WifiMessage.Buddy.getBuddyEntryDetailFromAccount(friendAccountName,
                            context), true, context);
                    ret = true;
                } else {
                    String error = jobj.optString("R");
                    if ("E_AlreadyBeBlocked".equalsIgnoreCase(error)) {
                        // Already being blocked counts as success but skips the local update.
                        ret = true;
                    } else {
                        MyLog.e(error);
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        // Stays false for an empty reply, a parse failure or any other error reason.
        return ret;
    }
    
}
