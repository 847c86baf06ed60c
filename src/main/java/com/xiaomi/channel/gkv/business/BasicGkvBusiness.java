/*
 * Fetches the value of one key from the GKV server, caches it as a string in app preferences and
 * reads it back. Subclasses supply the key, how server content is parsed, and how
 * allBusinessResult is turned into and out of a stored string. requestFromServer only returns the
 * parsed list. saveBusinessToLocal and getBusinessFromLocal work on allBusinessResult. The public
 * code, errorStr and timestamp fields carry state from a request back to the caller.
 */
package com.xiaomi.channel.gkv.business;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.gkv.result.GkvBusinessResult;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasicGkvBusiness<Result extends GkvBusinessResult> {
	private static final String TAG = "BasicBusiness";

	/**
	 * Result of the last requestFromServer: -1 until a reply is read, otherwise the server's code
	 * or NO_WATER_UPDATE.
	 */
	public int code;
	public String errorStr;

	public abstract String toStoreString();
	public abstract void fromStoreString(String jsonStr);

	public abstract String getBusinessKey();
	public abstract List<Result> getResultFromServerContent(String content);

	public static final int NO_WATER_UPDATE = -222;

	// 上次更新参数
	public long requestTimestamp = 0;
	// 这次更新返回后更新参数
	public long updateTimestamp = 0;
	
	public List<Result> allBusinessResult = new ArrayList<Result>();

	
	public List<Result> requestFromServer(){
		// Reset first, so a missing account, an empty reply or a JSON error all leave -1.
		code =  -1;
		String uuid = null;
		if(MLAccount.getInstance() == null ||(uuid = MLAccount.getInstance().getUUID()) == null ){
			return new ArrayList<Result>();
		}
		if(TextUtils.isEmpty(uuid)){
			return new ArrayList<Result>();
		}
		
		String url = String.format(
				XMConstants.MUC_GET_GKV, uuid);
		List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
		nameValues.add(new BasicNameValuePair("uuid", uuid));
		nameValues.add(new BasicNameValuePair("key", getBusinessKey()));
		// updateTimestamp is sent back so the server sees which version the client already holds.
		nameValues.add(new BasicNameValuePair("updateTime", String.valueOf(updateTimestamp)));
		List<Result> result = new ArrayList<Result>();
		try {
			 String resultStr = HttpHelper.httpRequest(GlobalData.app(),url,nameValues,new HttpV2GetProcessorMilink(null));
			 
			 MyLog.v(TAG + " requestFromServer result : " + resultStr);
			 if(!TextUtils.isEmpty(resultStr)){
				 JSONObject resultJson = new JSONObject(resultStr);
				 code = resultJson.getInt("code");
				 if(code == 0){
					 JSONObject dataJson = resultJson.optJSONObject("data");
					 if(dataJson != null){
						long updateTime = dataJson.optLong("modifyTime");
						// Example: with requestTimestamp 0 and modifyTime 500, 500 is stored. A
						// missing modifyTime reads as 0 and gives NO_WATER_UPDATE, but the content
						// below is still parsed and returned.
						if(updateTime > requestTimestamp){
							updateTimestamp = updateTime;
						}else{
							code = NO_WATER_UPDATE;
						}
						
						JSONObject contentJson = dataJson.optJSONObject("content");
						if(contentJson != null)
							result = getResultFromServerContent(contentJson.toString());
					 }
				 }else{
					 errorStr = resultJson.optString("description");
				 }
			 }
		} catch (JSONException e) {
			MyLog.e(e);
		}
		
		return result;
	}
	
	public void saveBusinessToLocal(){
		String jsonStr = toStoreString();
		if(!TextUtils.isEmpty(jsonStr)){
			MyLog.v(TAG + " saveBusinessToLocal jsonStr : " + jsonStr);
			// The key joins this class's TAG with the business key, e.g. "BasicBusinesspromotion",
			// so every subclass shares the same prefix.
			String key = TAG + getBusinessKey();
			PreferenceUtils.setSettingString(GlobalData.app(), key, jsonStr);
		}
	}
	
	public List<Result> getBusinessFromLocal(){
		String key = TAG + getBusinessKey();
		String jsonStr = PreferenceUtils.getSettingString(GlobalData.app(), key, "");
		MyLog.v(TAG + " getBusinessFromLocal jsonStr : " + jsonStr);
		// If nothing is stored, the list is replaced by a new empty one; otherwise the subclass
		// fills it.
		if(TextUtils.isEmpty(jsonStr)){
			allBusinessResult = new ArrayList<Result>();
		}else{
			fromStoreString(jsonStr);
		}
		return allBusinessResult;
	}
	
	
	
}
