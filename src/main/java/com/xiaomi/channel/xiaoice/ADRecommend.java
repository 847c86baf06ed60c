/*
 * Sends one keyed query for the current account to the endpoint in XMConstants.AD_RECOMMEND and
 * returns the raw response text. It also declares a generic callback that turns a JSON object into
 * a typed value.
 */
package com.xiaomi.channel.xiaoice;

import com.base.app.GlobalData;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ADRecommend {

    public interface ParseTopicJson<T> {
        T parse(JSONObject json);
    }

    /**
     * Posts the key and the account UUID, and also formats the UUID into the URL; callers treat an
     * empty result as a failed request.
     */
    public static String doRequest(String key) {
        String uuid = MLAccount.getInstance().getUUID();
        ArrayList<NameValuePair> postDatas = new ArrayList<>();
        postDatas.add(new BasicNameValuePair("key", key));
        postDatas.add(new BasicNameValuePair("uuid", uuid));
        String url = String.format(XMConstants.AD_RECOMMEND, uuid);
        return HttpHelper.httpRequest(GlobalData.app(), url, postDatas, new HttpV2GetProcessorMilink(null));
    }

}
