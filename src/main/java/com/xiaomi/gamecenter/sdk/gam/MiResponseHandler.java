package com.xiaomi.gamecenter.sdk.gam;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for Android messages and MI Callback messages for asynchronous
 * requests that
 * expect a response object
 *
 */
public abstract class MiResponseHandler extends Handler {

    public MiResponseHandler() {
        // Bound to the main looper whatever thread builds it, so onComplete and onError always run
        // on the UI thread.
        super(Looper.getMainLooper());
    }

    /**
     * @param response
     *            处理游戏中心Api请求返回的消息数据
     */
    protected abstract void onComplete(int statusCode, JSONObject response);

    /**
     * @param response
     *            处理游戏中心Api请求返回的消息数据
     */
    protected abstract void onError(int statusCode, JSONObject response);

    @Override
	public void dispatchMessage(Message msg) {
        // The default handling runs first. The callbacks below run for every message, so a message
        // sent here must carry a MiGamMessageResponse in obj.
        super.dispatchMessage(msg);
        try {
            // A message whose obj is some other type fails this cast. The exception is caught
            // below, so neither callback runs for it.
            MiGamMessageResponse messageResponse = (MiGamMessageResponse) msg.obj;
            int sdkStatus = messageResponse.getSdkStatus();
            String msgResult = messageResponse.getMsgResult();
            JSONObject result = null;
            // A null result string gives a null JSONObject to the callback. A string that is not
            // valid JSON also gives a null JSONObject, so the callback still runs.
            if (msgResult != null) {
                try {
                    result = new JSONObject(msgResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // status 0 means success
            if (sdkStatus == 0) {
                onComplete(sdkStatus, result);
            } else {
                onError(sdkStatus, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the status and raw string so that dispatchMessage can unpack them on the main thread.
     */
    public void sendResultMsg(int sdkStatus, String msgResult) {
        Message msg = new Message();
        MiGamMessageResponse m = new MiGamMessageResponse();
        m.setSdkStatus(sdkStatus);
        m.setMsgResult(msgResult);
        msg.obj = m;
        sendMessage(msg);
    }

    public void sendResultMsg(MiGamMessageResponse messageResponse) {
        Message msg = new Message();
        msg.obj = messageResponse;
        sendMessage(msg);
    }
}
