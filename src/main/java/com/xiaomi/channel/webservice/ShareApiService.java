/*
 * Sends shared text to a remote converter over HTTP and copies the title, description, picture and
 * link it extracts into a caller-supplied Bundle under share_ keys. parseContent returns whether
 * anything shareable was found, and it sets share_type only in that case.
 */
package com.xiaomi.channel.webservice;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.VersionManager;
import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareApiService {
	
	public static final String PARSE_CONTENT_API = "http://share.api.example/mapi/share/v4/converter/content";
	/**
	 * @return 解析到 content 的标题、描述、图片或者链接中的任一属性，则返回true，否则返回false
	 */
	public static boolean parseContent(String content,Bundle b){
		boolean ret = false;
		// Empty content or a null bundle returns false without making a request.
		if (!TextUtils.isEmpty(content) && b != null) {
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("content", content));
			nvp.add(new BasicNameValuePair("platform", "android"));
			// ua identifies the client as miliao_ followed by the current version code.
			nvp.add(new BasicNameValuePair("ua", "miliao_"+ VersionManager.getCurrentVersionCode(GlobalData.app())));
			try {
				String catchStr = HttpHelper.httpRequest(GlobalData.app(), PARSE_CONTENT_API, nvp, new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
				if (!TextUtils.isEmpty(catchStr)) {
					JSONObject obj = new JSONObject(catchStr);
					// Only code 200 is parsed; a missing code defaults to 0, and an empty response
					// is treated like any failure, leaving the bundle untouched.
					int code = obj.optInt("code", 0);
					if (code == 200) {
						JSONObject resultJO = obj.optJSONObject("result");
						// A 200 response without a result object parses nothing.
						if (resultJO == null) {
							return false;
						}
						String source = resultJO.optString("source");
						String sb = resultJO.optString("subject");
						String text = resultJO.optString("text");
						String pic = resultJO.optString("pic");
						String url = resultJO.optString("url");

						// Type starts at 100100 and becomes 100104 when a picture or link is
						// present. Example: subject and url but no pic, with no image path or
						// bitmap already in the bundle, yields share_title, share_url, the default
						// link icon bitmap, share_type 100104 and true.
						int type = 100100;
						// app_name alone does not count as a result, so a response with only
						// source returns false and sets no share_type.
						if (!TextUtils.isEmpty(source)) {
							b.putString("app_name", source);
						}

						if (!TextUtils.isEmpty(sb)) {
							b.putString("share_title", sb);// 分享标题
							ret = true;
						}

						if (!TextUtils.isEmpty(text)) {
							b.putString("share_text", text);
							ret = true;
						}

						if (!TextUtils.isEmpty(pic)) {// 分享的是UrlWithPicture类型
							type = 100104;
							b.putString("share_img_url", pic);
							ret = true;
						}

						if (!TextUtils.isEmpty(url)) {
							type = 100104; 
							b.putString("share_url", url);
							ret = true;
							// The default icon is added only if the caller supplied neither an
							// image file path nor a bitmap.
							if (TextUtils.isEmpty(pic)// 如果没有pic、图片文件路径和图片数据，则用默认图片进行分享
									&& TextUtils.isEmpty(b.getString("share_img_file_path"))
									&& b.getParcelable("share_img_data_bmp") == null) {
								Bitmap defaultBmpData = ((BitmapDrawable) GlobalData.app().getResources()
										.getDrawable(R.drawable.share_link_icon)).getBitmap();
								b.putParcelable("share_img_data_bmp", defaultBmpData);
							}
						}

						if (ret) {
							b.putInt("share_type", type);
						}
					}
				}
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
		return ret;
	}
	
}
