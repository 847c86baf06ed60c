/*
 * Wraps the Tencent QQ SDK for sign-in. A single shared instance creates the SDK object once.
 * authorize starts the SDK login with scope "all" and hands the outcome to AuthQQDialogListener.
 * That listener turns a successful JSON response into a TencentAccount, saves it with
 * TencentAccount.setAuth and passes it to the caller's listener. onActivityResult passes activity
 * results on to the SDK.
 */
package com.xiaomi.channel.account.sns;

import com.xiaomi.channel.sns.AuthCompleteListener;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.channel.R;
import com.xiaomi.channel.utils.ToastUtils;

import org.json.JSONObject;

public class TencentAuthorize {
    private static TencentAuthorize mTencentAuthorize;
    Tencent mTencent;
    /**
     * Built from the first context given; contexts passed on later calls are ignored.
     */
    public static TencentAuthorize getInstance(Context context) {
        if (mTencentAuthorize == null) {
            mTencentAuthorize = new TencentAuthorize(context);
        }
        return mTencentAuthorize;
    }

    private TencentAuthorize(Context context) {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }
    
    public Tencent getTencent() {
        return mTencent;
    }
    
    public void authorize(Activity context, AuthCompleteListener<TencentAccount, Void> mListener){
        mTencent.login(context, "all", new AuthQQDialogListener(context, mListener));
    }
    
    public static class AuthQQDialogListener implements IUiListener {

        private Activity mActivity;
        private AuthCompleteListener<TencentAccount, Void> mAuthCompleteListener;
        
        public AuthQQDialogListener(Activity context, AuthCompleteListener<TencentAccount, Void> mListener) {
            mActivity = context;
            mAuthCompleteListener = mListener;
        }
        
        
        @Override
        public void onComplete(Object values) {
            // A null response does nothing and an empty JSON object is only logged. Any other
            // object must carry access_token, expires_in and openid.
            if (values != null) {
                try {
                    JSONObject jo = (JSONObject) values;
                    if (jo != null && jo.length() == 0) {
                        // error
                        MyLog.w("AuthQQDialogListener", "error rsp null");
                    }else {
                        String access_info = jo.getString("access_token");
                        long expires_Interval_In = jo.getLong("expires_in");
                        String openid = jo.getString("openid");
                        
                        TencentAccount auth = new TencentAccount(openid, access_info, expires_Interval_In);
                        TencentAccount.setAuth(mActivity, auth);
                        
                        if (mAuthCompleteListener != null) {
                            mAuthCompleteListener.OnAuthCompleteListener(auth);
                        }
                    }
                } catch (Exception e) {
                    MyLog.v("AuthQQDialogListener Exception :" + e);
                }
            }
        }

        @Override
        public void onError(UiError e) {
            // Shows the SDK's error text; the caller's listener is not called.
            Toast.makeText(mActivity, e.errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            // Clears the static SnsLogin.isQQLoginning flag; onComplete and onError leave it
            // unchanged.
            SnsLogin.isQQLoginning = false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Exceptions from the SDK are shown as a short toast and logged instead of reaching
            // the caller.
            mTencent.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            ToastUtils.showToast(GlobalData.app(), R.string.qq_login_error);
            MyLog.e(e);
        }
    }
}
