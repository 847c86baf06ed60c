/*
 * Holds one promotion entry and converts it to and from a flat JSON object. An entry has a picture
 * size, an id, link and picture URLs, a type, and a display window in milliseconds that is
 * compared against the current time.
 */
package com.xiaomi.channel.gkv.result;

import android.text.TextUtils;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionGkvBusinessResult extends GkvBusinessResult{
	private static final String TAG = "PromotionGkvBusinessResult";

	public int picWidth;
	public int picHeight;
	public int id;
	public String promotionUrl;
	public String picUrl;
	public long startTimestamp;
	public long finishTimestamp;
	public int promotionType = 0;


	@Override
	public String infoToString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("picWidth", picWidth);
			jsonObject.put("picHeight", picHeight);
			jsonObject.put("id", id);
			jsonObject.put("promotionUrl", promotionUrl);
			// picUrl is written under "pic", the same key infoFromString reads.
			jsonObject.put("pic", picUrl);
			jsonObject.put("startTimestamp", startTimestamp);
			jsonObject.put("finishTimestamp", finishTimestamp);
			// put drops a null URL field from the object, so after a round trip it comes back as
			// an empty string.
			jsonObject.put("promotionType",promotionType);
		} catch (JSONException e) {
			MyLog.e(TAG + " infoToString JSONException : ", e);
		}
		return jsonObject.toString();
	}

	@Override
	public void infoFromString(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// The opt readers do not throw here: missing keys give 0 or an empty string. An
				// entry with no timestamps therefore has a window of 0 to 0 and is never shown.
				picWidth = jsonObject.optInt("picWidth");
				picHeight = jsonObject.optInt("picHeight");
				id = jsonObject.optInt("id");
				promotionUrl = jsonObject.optString("promotionUrl");
				picUrl = jsonObject.optString("pic");
				startTimestamp = jsonObject.optLong("startTimestamp");
				finishTimestamp = jsonObject.optLong("finishTimestamp");
				promotionType = jsonObject.optInt("promotionType");

			} catch (JSONException e) {
				MyLog.e(TAG + " infoFromString JSONException : ", e);
			}
		}
	}

}
