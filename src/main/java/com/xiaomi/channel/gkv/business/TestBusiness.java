/*
 * Fetches the key-value entries stored under the testBusiness key and turns them into
 * TestBusinessResult objects. requestFromServer sends the user id, the key and the last update
 * time, then parses a reply envelope whose code, data.modifyTime and data.content fields decide
 * the result. The content array is handed to getResultFromServerContent, which builds one result
 * per element. updateTimestamp and errorStr are inherited fields that this parsing updates.
 */
package com.xiaomi.channel.gkv.business;

import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.base.log.MyLog;
import com.xiaomi.channel.gkv.result.TestBusinessResult;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestBusiness extends BasicGkvBusiness<TestBusinessResult>{
    private static final String TAG = "TestBusiness";
	@Override
	public String getBusinessKey() {
		return "testBusiness";
	}

	@Override
	public List<TestBusinessResult> getResultFromServerContent(String content) {
		// Null or empty content yields an empty list; if an element fails to parse, the loop stops
		// and the results built before it are still returned.
		List<TestBusinessResult> result = new ArrayList<TestBusinessResult>();
		if(!TextUtils.isEmpty(content)){
			try {
				JSONArray jsonArray = new JSONArray(content);
				for(int i = 0 ; i < jsonArray.length(); i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					TestBusinessResult tmp = new TestBusinessResult();
					// Each element is turned back into a string so that TestBusinessResult reads
					// it through its own infoFromString.
					tmp.infoFromString(jsonObject.toString());
					result.add(tmp);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * This business keeps no local copy: nothing is read here, and toStoreString below stores no
	 * data.
	 */
	@Override
	public void fromStoreString(String jsonStr) {
	    
	}

	@Override
	public String toStoreString() {
		return "";
	}

	@Override
	public List<TestBusinessResult> requestFromServer() {
		final String myMiId = XiaoMiJID.getInstance().getUUID();
		String url = String.format(XMConstants.MUC_GET_GKV, myMiId);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("uuid", myMiId));
        nameValues.add(new BasicNameValuePair("key", getBusinessKey()));
        // updateTime sends the last modifyTime recorded by this class, or the inherited starting
        // value before any successful parse.
        nameValues.add(new BasicNameValuePair("updateTime", String.valueOf(updateTimestamp)));
        List<TestBusinessResult> reList = new ArrayList<TestBusinessResult>();
        Object responded = null;
        try {
            responded = HttpHelper.httpRequest(GlobalData.app(), url, nameValues,
                            new HttpV2GetProcessorMilink(null));

            // The server reply is replaced by a locally built test response
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", "ok");
            jsonObject.put("description", "成功");
            jsonObject.put("code", 0);

            JSONObject otherJson = new JSONObject();
            otherJson.put("key", "test");
            otherJson.put("modifyTime", 11231232);
            otherJson.put("id", 4);

            JSONArray jsonArray = new JSONArray();
            // Seven entries are built, so a successful parse returns seven results whose names end
            // in 0 through 6, for example name10, name20 and name30 for the first.
            for(int i = 0 ;i  < 7 ;i++){
            	JSONObject tmp = new JSONObject();
            	tmp.put("name1", "name1" + i);
            	tmp.put("name2", "name2" + i);
            	tmp.put("name3", "name3" + i);
            	jsonArray.put(tmp);
            }
            
            otherJson.put("content",jsonArray);
            jsonObject.put("data", otherJson);
            responded = jsonObject.toString();
            
            MyLog.v(TAG + " requestFromServer sonObject.toString() : " + responded);

            if (responded != null && !TextUtils.isEmpty((String) responded)) {
                JSONObject jsonObj = new JSONObject((String) responded);
                // getInt throws when code is missing, and the catch below then leaves the returned
                // list empty.
                int code = jsonObj.getInt("code");
                if (code == 0) {
                    JSONObject data = jsonObj.optJSONObject("data");
                    if (data != null) {
                        long modifyTime = data.optLong("modifyTime");
                        // A missing or zero modifyTime leaves updateTimestamp unchanged; the built
                        // reply's 11231232 replaces it.
                        if (modifyTime > 0) {
                            updateTimestamp = modifyTime;
                        }
                        JSONArray content = data.optJSONArray("content");
                        if (content != null) {
                        	reList = getResultFromServerContent(content.toString());
                        }
                    }
                } else {
                    // On a non-zero code the description is kept in errorStr and the empty list is
                    // returned.
                    errorStr = jsonObj.optString("description");                    
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }

		return reList;
	}

}
