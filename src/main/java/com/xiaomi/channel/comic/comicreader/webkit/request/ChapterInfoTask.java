/*
 * Fetches chapter picture data off the main thread for the chapterId given in a web page's request
 * JSON, then sends the reply back into the same WebView as a callback message that carries the
 * caller's callback id. The WebView is held only weakly, so a page that is gone is not kept alive
 * and receives nothing.
 */
package com.xiaomi.channel.comic.comicreader.webkit.request;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebView;

import com.base.log.MyLog;
import com.xiaomi.channel.comic.comicreader.webkit.HtmlHelperUtils;
import com.xiaomi.channel.comic.network.Connection;
import com.xiaomi.channel.comic.network.RequestResult;
import com.xiaomi.channel.comic.utils.Constants;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ChapterInfoTask extends AsyncTask<Void, Void, JSONObject> {

	private final static String PATH = "knights/contentapi/comics/chapter/picture";
	protected WeakReference<WebView> mWebRf = null;
    private String mCallBackId;
    protected int mChapterId;
    protected int mType;
    
    public ChapterInfoTask(WebView wv, String callbackId, JSONObject json) {
    	if(wv == null || json == null) {
    		return;
    	}
        mCallBackId=callbackId;
        mWebRf = new WeakReference<WebView>(wv);
        // optInt gives 0 when chapterId is missing, and that 0 is then sent as the id parameter.
        mChapterId=json.optInt("chapterId");
    }
    
	@Override
	protected JSONObject doInBackground(Void... arg0) {
		Connection conn = new Connection(Constants.cmsUrl() + PATH);
		conn.addParamter("id", ""+mChapterId);
		conn.setMethod(true);
    	RequestResult result = conn.execute();
    	JSONObject msg = null;
    	// A null result, empty content or unparsable JSON all give null, and onPostExecute then
    	// sends nothing.
    	if(result != null && !TextUtils.isEmpty(result.getContent())) {
    		try {
    		msg = new JSONObject(result.getContent());
    		} catch (Throwable tr) {
    			tr.printStackTrace();
    			msg = null;
    		}
    	}
		return msg;
	}

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        if(result == null) {
        	return;
        }
        // Nothing is sent if the WebView has been collected.
        if(mWebRf.get() != null){
        	if (!TextUtils.isEmpty(mCallBackId)) {
        		JSONObject msg = new JSONObject();
				try {
					msg.put("__msg_type", "callback");
					msg.put("__callback_id", mCallBackId);
					// __params holds the result serialized as a string, not as a nested JSON
					// object.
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
    
}
