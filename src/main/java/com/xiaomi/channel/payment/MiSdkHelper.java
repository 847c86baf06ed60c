/*
 * Wraps the game-center SDK for login, offline payment and store order creation, and reports each
 * outcome through one shared MiSdkListener. getInstance lazily builds the single helper, whose
 * constructor initializes the SDK with the app context on first use. Login and payOrder hand an
 * Activity to the SDK and forward its asynchronous result codes. getPayOrder posts to the store
 * API on the calling thread and reports an order id. The listener field is read when each result
 * arrives, so whichever listener is set at that moment receives it, and a null listener drops the
 * result.
 */
package com.xiaomi.channel.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.HttpV4PostProcessorMilink;
import com.base.log.MyLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MiSdkHelper {
	private static final String MILIAO_STORE_API_V4 = "http://store.api.example/mapi/store/v4/";
	private static final String MILIAO_STORE_API_SUBSCRIPTION = MILIAO_STORE_API_V4
			+ "subscription/query/%s";
	private static final String MILIAO_STORE_API_CREATE_ORDER = MILIAO_STORE_API_V4
			+ "order/createorder/%s";
	/**
	 * Created on the first getInstance call; the synchronized accessor keeps concurrent first
	 * calls from initializing the SDK twice.
	 */
	private static MiSdkHelper sInstance = null;
	// app info
	private MiAppInfo mAppInfo = null;
	private MiSdkListener mListener = null;
	
	
	// private constructor
	private MiSdkHelper() {
		// 初始化APP信息
		mAppInfo = new MiAppInfo();
		mAppInfo.setAppId("YOUR_APP_ID");
		mAppInfo.setAppKey("YOUR_APP_KEY");
		mAppInfo.setOrientation(ScreenOrientation.vertical);
		MiCommplatform.Init(GlobalData.app(), mAppInfo);
	}

	public synchronized static MiSdkHelper getInstance() {
		if (null == sInstance) {
			sInstance = new MiSdkHelper();
		}
		return sInstance;
	}

	public void destory() {

	}
	
	public void setListener(MiSdkListener listener) {
		mListener = listener;
	}
	
	public void Login(final Activity mActivity) {
		MiCommplatform.getInstance().miLogin(mActivity,
				new OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code, MiAccountInfo arg1) {
						// Stays empty unless code is 0, so a failed login reports its code with an
						// empty uid.
						String uidstring = "";
						if(code == 0){
							long uid = arg1.getUid();// 用户id
							uidstring = Long.toString(uid);
							code = 0;
						}
						if(mListener != null){
							mListener.onLoginFinish(code, uidstring);
						}
					}
				});
	}

	
	public void payOrder(String goodsid, int count, String orderId, Activity mActivity) {
		MiBuyInfoOffline miBuyInfo = new MiBuyInfoOffline(); 
		miBuyInfo.setCpOrderId(orderId); 
		miBuyInfo.setProductCode(goodsid); 
		miBuyInfo.setCount(count); 
		
		MiCommplatform.getInstance().miUniPayOffline(mActivity, miBuyInfo, new OnPayProcessListener() { 
	 	@Override public void finishPayProcess(int code) { 
			if(mListener != null){
				mListener.onPayFinish(code);
			}
		} });
	}
	
	
	/**
	 * Blocks on the HTTP request. The listener gets the order id only when the response code is
	 * 200 and a result object holds orderId; every other path reports the last parsed code with an
	 * empty id. For example, an empty response gives (0, "") and {"code":200} without a result
	 * gives (200, "").
	 */
	public void getPayOrder(String goodsId, int count){
		String url = String.format(MILIAO_STORE_API_CREATE_ORDER, XiaoMiJID.getInstance().getUUID());
		ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
		NameValuePair nv1 = new BasicNameValuePair("productCode", goodsId);
		nvp.add(nv1);
		NameValuePair nv2 = new BasicNameValuePair("amount", String.valueOf(count));
		nvp.add(nv2);
		String json;
		int ret = 0;
		try {
			json = HttpHelper.httpRequest(GlobalData.app(),url,nvp,new HttpV4PostProcessorMilink());
			if(!TextUtils.isEmpty(json)){
				JSONObject jo = new JSONObject(json);
				ret = jo.optInt("code");
				
				if(ret == 200){
					JSONObject retData = jo.optJSONObject("result");
					
					if(retData != null){
						String orderId = retData.getString("orderId");
						if(mListener != null){
							mListener.onCreateOrderResult(ret, orderId);
						}
						return;
					}
				}
				
			}
		} catch (JSONException e){
			MyLog.e(e);
		}
		if(mListener != null){
			mListener.onCreateOrderResult(ret, "");
		}
	}
}
