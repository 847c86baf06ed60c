/*
 * Wraps the game center SDK's platform class. The constructor builds the app info in portrait
 * orientation and initialises the platform with the application object. Login and payment calls
 * forward the SDK's results to a single registered listener. Creating an order is a separate
 * server call: it posts the product code and amount to the store's create-order endpoint for the
 * current account and returns an order id, which a caller can then pass to payOrder. Each result
 * reaches the listener only if one is set at that moment.
 */
package com.xiaomi.channel.gift.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.network.HttpV4PostProcessorMilink;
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

    private static final String MILIAO_STORE_API_V4 = "http://store.api.example/mapi/miliaostore/v4/";
    /**
     * %s is filled with the current account's UUID.
     */
    private static final String MILIAO_STORE_API_CREATE_ORDER = MILIAO_STORE_API_V4
            + "order/createorder/%s";
    private static final String MILIAO_STORE_API_SUBSCRIPTION = MILIAO_STORE_API_V4
            + "subscription/query/%s";

    private static MiSdkHelper sInstance;

    public static synchronized MiSdkHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MiSdkHelper();
        }
        return sInstance;
    }

    /**
     * Private, so the SDK is initialised once, on the first getInstance call.
     */
    private MiSdkHelper() {
        mAppInfo = new MiAppInfo();
        mAppInfo.setAppId("YOUR_APP_ID");
        mAppInfo.setAppKey("YOUR_APP_KEY");
        mAppInfo.setOrientation(ScreenOrientation.vertical);

        // Initialises with the application object, not with an Activity.
        MiCommplatform.Init(GlobalData.app(), mAppInfo);
    }


    public void destory() {

    }
    
    /**
     * Declared after the constructor, but field initialisers run before the constructor body, so
     * the assignment in the constructor is the value that remains.
     */
    private MiAppInfo mAppInfo = null;
    private MiSdkListener mListener = null;
    
    public void setListener(MiSdkListener l) {
        mListener = l;
    }
    
    public void Login(Activity mActivity)
    {
        MiCommplatform.getInstance().miLogin(mActivity,
                new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int err,
                            MiAccountInfo info) {
                        String user_id = "";
                        int error = err;
                        
                        // Error 0 means success, and only then is the uid read; on failure the
                        // listener gets the SDK's code and an empty id.
                        if (err == 0) {
                            error = 0;
                            long id = info.getUid();
                            user_id = Long.toString(id);
                        } 
                        
                        if (MiSdkHelper.this.mListener != null) {
                            MiSdkHelper.this.mListener.onLoginFinish(error, user_id);
                        }
                    }
                });
    }
    
    public void payOrder(String productCode, int productCount, String orderId,
            Activity mActivity) {
        MiBuyInfoOffline miBuyInfo = new MiBuyInfoOffline();
        miBuyInfo.setCpOrderId(orderId);
        miBuyInfo.setProductCode(productCode); // 传入商品id
        miBuyInfo.setCount(productCount);
        MiCommplatform.getInstance().miUniPayOffline(mActivity, miBuyInfo,
                new OnPayProcessListener() {
                    @Override
                    public void finishPayProcess(int code) {
                        // The SDK's result code is forwarded unchanged.
                        if (MiSdkHelper.this.mListener != null) {
                            MiSdkHelper.this.mListener.onPayFinish(code);
                        }
                    }
                });
    }

    /**
     * Waits for httpRequest on the calling thread, and reports its result only through
     * onCreateOrderResult.
     */
    public void getPayOrder(final String productCode, final int quantity) {
        String url = String.format(MILIAO_STORE_API_CREATE_ORDER,
                MLAccount.getInstance().getUUID());
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        NameValuePair pair = new BasicNameValuePair("productCode", productCode);
        values.add(pair);
        pair = new BasicNameValuePair("amount", String.valueOf(quantity));
        values.add(pair);
        // Stays 0 when the response is empty; otherwise it holds the JSON "code", which optInt
        // reads as 0 when the field is absent.
        int error = 0;
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, values,
                    new HttpV4PostProcessorMilink());
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                error = json.optInt("code");
                // Only code 200 with a "result" object succeeds. If that object has no orderId,
                // getString throws, the catch logs it, and the listener gets 200 with an empty id.
                if (error == 200) {
                    JSONObject ret = json.optJSONObject("result");
                    if (ret != null) {
                        
                        if (mListener != null) {
                            mListener.onCreateOrderResult(error,ret.getString("orderId"));
                        }
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        // Every failure path ends here: a response with code 500 gives onCreateOrderResult(500,
        // "").
        if (mListener != null)
        {
            mListener.onCreateOrderResult(error, "");
        }
        
    }
}
