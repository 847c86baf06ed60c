/*
 * Captures a web page's favorite request (comic id, add flag and favorite type) and, once a result
 * object exists, posts it back to the calling WebView as a callback message keyed by the caller's
 * callback id. paramMsg builds the small retCode/errMsg object such a result can use.
 */
package com.xiaomi.channel.comic.comicreader.webkit.request;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebView;

import com.base.log.MyLog;
import com.xiaomi.channel.comic.comicreader.webkit.HtmlHelperUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class H5AddComicFavoriteTask extends AsyncTask<Void, Void, JSONObject> {
    protected WeakReference<WebView> mWebRf = null;
    private String mCallBackId;
    protected long mComicId;
    protected int mType;
    private boolean isAdd;

    public H5AddComicFavoriteTask(WebView wv, String callbackId, JSONObject json) {
        if(wv == null || json == null) {
            return;
        }
        mCallBackId = callbackId;
        mWebRf = new WeakReference<WebView>(wv);
        // Missing keys fall back to the org.json defaults: 0 for comicId and favorite_type, and
        // false for isFavorite.
        mComicId = json.optLong("comicId");
        isAdd = json.optBoolean("isFavorite");
        mType = json.optInt("favorite_type");
    }

    @Override
    protected JSONObject doInBackground(Void... arg0) {
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        if(result == null) {
            return;
        }
        // The WebView is held weakly, so a collected page receives no callback.
        if(mWebRf.get() != null) {
            if(!TextUtils.isEmpty(mCallBackId)) {
                JSONObject msg = new JSONObject();
                try {
                    msg.put("__msg_type", "callback");
                    msg.put("__callback_id", mCallBackId);
                    // Like the chapter task, the result is embedded as a string under __params.
                    msg.put("__params", result.toString());
                } catch (Throwable tr) {
                    tr.printStackTrace();
                    MyLog.debug(tr.getMessage());
                }
                HtmlHelperUtils.excecuteJavaScript(mWebRf.get(), msg.toString());
            } else {
                MyLog.error("callbackId == null");
            }
        }
    }

    /**
     * For example, paramMsg(0, "ok") gives {"retCode":0,"errMsg":"ok"}, while a null errmsg leaves
     * the errMsg key out because org.json's put removes it.
     */
    protected JSONObject paramMsg(int retcode, String errmsg) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("retCode", retcode);
            msg.put("errMsg", errmsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }
}
