/*
 * Asks the server to drop one recommended item of a given type for the current user, then resyncs
 * contacts when the server reports ok. doInBackground posts the own uuid, the object id and the
 * type. It returns false only when the reply's R field matches one specific error string, and true
 * on every other path, including empty replies and parse errors. The class has no onPostExecute,
 * so the Boolean is not acted on here.
 */
package com.xiaomi.channel.webservice.relationutils;

import com.xiaomi.channel.utils.relationutils.AddContactTask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.base.log.MyLog;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoveRecommendTask extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private String targetUUID;
    private String type;
    /**
     * The type argument comes before the target uuid, unlike the field order used in the request.
     */
    public RemoveRecommendTask(Context context, String type, String targetUUID) {
        this.context = context;
        this.type = type;
        this.targetUUID = targetUUID;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The execute varargs are ignored; only the own uuid goes into the URL, and the target
        // travels as the objectId field.
        String meUUID = XiaoMiJID.getInstance(context).getUUID();
        String url = String.format(XMConstants.REMOVE_RECOMMENDED, meUUID);
        ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
        // Reuses AddContactTask's UUID constant as the form-field name for the requester.
        NameValuePair uuidPair = new BasicNameValuePair(AddContactTask.UUID, meUUID);
        paramList.add(uuidPair);
        NameValuePair targetIDPair = new BasicNameValuePair("objectId", targetUUID);
        paramList.add(targetIDPair);
        NameValuePair typePair = new BasicNameValuePair("type", type);
        paramList.add(typePair);


        try {
            String ret = HttpHelper.httpRequest(GlobalData.app(), url, paramList, new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(ret)) {
                JSONObject obj = new JSONObject(ret);
                if (obj.has("S") && obj.getString("S").equalsIgnoreCase("ok")) {
                    // The sync runs synchronously on the background thread before true is
                    // returned.
                    MLBuddyDownloader.syncContacts(context, null,true);
                    return true;
                } else if ("Description of Error".equalsIgnoreCase(obj.optString("R"))) {
                    return false;
                }
            }
        } catch (JSONException ex) {
            MyLog.e(ex);
        }
        // Reached for an empty reply, a JSON parse error or any S and R pair not matched above.
        return true;
    }
}
