/*
 * Sends shared text to a remote converter service and copies the fields it returns into a Bundle
 * the caller supplies. parseContent posts the content with a platform value and a version-tagged
 * ua value, then parses the JSON reply. It fills app_name, share_title, share_text, share_img_url,
 * share_url and share_type, and returns whether any shareable field was found.
 */
package com.xiaomi.channel.share;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.upgrade.datas.VersionManager;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转发api调用
 *
 */
public class ShareApiService {

	public static final String PARSE_CONTENT_API = "http://share.api.example/mapi/share/v4/converter/content";

	/**
	 * 解析稍后再看链接内容
	 * 
	 * @param content
	 * @param b
	 * @return
	 */
	public static boolean parseContent(String content, Bundle b) {
		// Stays false unless subject, text, pic or url is non-empty; a reply that carries only
		// source still puts app_name but returns false.
		boolean bRet = false;
		if (!TextUtils.isEmpty(content) && b != null) {
			List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
			nameValues.add(new BasicNameValuePair("content", content));
			nameValues.add(new BasicNameValuePair("platform", "android"));
			nameValues.add(new BasicNameValuePair("ua", "miliao_" + VersionManager.getVersionCode(GlobalData.app())));
			try {
				// The request runs on the calling thread; an empty reply returns false and leaves
				// the Bundle untouched.
				String result = HttpHelper.httpRequest(GlobalData.app(), PARSE_CONTENT_API, nameValues, new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
				if (TextUtils.isEmpty(result)) {
					return false;
				}
				JSONObject ret = new JSONObject(result);
				// A missing code reads as 0, so only an explicit 200 fills the Bundle; any other
				// code returns false with nothing written.
				int code = ret.optInt("code", 0);
				if (code == 200) {
					JSONObject data = ret.optJSONObject("result");
					if (data == null) {
						return false;
					}
					String source = data.optString("source");
					String subject = data.optString("subject");
					String text = data.optString("text");
					String pic = data.optString("pic");
					String url = data.optString("url");
					// Starts at 100100 and becomes 100104 once pic or url is present; it is stored
					// only when bRet ends true.
					int shareType = 100100;
					if (!TextUtils.isEmpty(source)) {
						b.putString("app_name", source);
					}
					if (!TextUtils.isEmpty(subject)) {
						bRet = true;
						b.putString("share_title", subject);
					}
					if (!TextUtils.isEmpty(text)) {
						bRet = true;
						b.putString("share_text", text);
					}
					if (!TextUtils.isEmpty(pic)) {
						bRet = true;
						shareType = 100104;
						b.putString("share_img_url", pic);
					}
					if (!TextUtils.isEmpty(url)) {
						bRet = true;
						shareType = 100104;
						b.putString("share_url", url);
						
						// The default link icon is added only when the reply has no pic and the
						// caller has put neither a file path nor a bitmap, so existing image
						// entries are never replaced.
						if (TextUtils.isEmpty(pic) 
								&& TextUtils.isEmpty(b.getString("share_img_file_path"))
								&& b.getParcelable("share_img_data_bmp") == null) { // 存在url,且没有图片,给一定默认
							Bitmap linkBmp = ((BitmapDrawable)GlobalData.app().getResources().getDrawable(R.drawable.share_link_icon)).getBitmap();
							b.putParcelable("share_img_data_bmp", linkBmp);
						}
					}
					if (bRet) {
						b.putInt("share_type", shareType);
					}
				}
			} catch (JSONException e) {
				// Only the JSONObject constructor can throw here, before anything is written, so a
				// malformed reply returns false with the Bundle unchanged.
				MyLog.e(e);
			}
		}
		return bRet;
	}
}
