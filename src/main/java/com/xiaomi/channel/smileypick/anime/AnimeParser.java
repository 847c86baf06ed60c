/*
 * Turns server JSON responses into AnimeInfo objects and back, using one shared static Gson
 * instance. Both response parsers accept a body only when its "code" field is 200. Detail parsing
 * maps the "result" object. List parsing walks result.products.content and can first save the
 * response "timestamp". A JSONException is logged and gives null, or in the list case leaves out
 * that item.
 */
package com.xiaomi.channel.smileypick.anime;

import com.xiaomi.channel.ui.anime.AnimeInfo;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnimeParser {

	private static Gson mGson = new Gson();
	
	public static AnimeInfo jsonToAnime(String json) {
		return mGson.fromJson(json, AnimeInfo.class);
	}
	
	public static String animeToJson(AnimeInfo info) {
		return mGson.toJson(info);
	}
	
	public static AnimeInfo parseAnimeDetailFromJson(String json) {
		AnimeInfo animeInfo = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// optInt yields 0 when "code" is absent, so a body without a code is rejected the
				// same way as a non-200 one.
				if (jsonObject.optInt("code") != 200) {
					return null;
				}
				JSONObject result = jsonObject.getJSONObject("result");
				animeInfo = mGson.fromJson(result.toString(), AnimeInfo.class);
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
		return animeInfo;
	}

	public static JSONArray getAnimeListContent(String json) {
		return getAnimeListContent(json, false);
	}

	public static JSONArray getAnimeListContent(String json, boolean parseTimestamp) {
		JSONArray jsonArray = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.optInt("code") != 200) {
					return null;
				}
				if (parseTimestamp) {
					// optLong yields 0 when "timestamp" is absent, and that 0 is still stored.
					long timestamp = jsonObject.optLong("timestamp");
					AnimeUtil.putUpdateTimeStamp(timestamp);
				}
				// getJSONObject throws when "result" or "products" is missing, so control goes to
				// the catch and the method returns null.
				JSONObject result = jsonObject.getJSONObject("result");
				if (result != null) {
					JSONObject products = result.getJSONObject("products");
					if (products != null) {
						jsonArray = products.getJSONArray("content");
					}
				}
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
		return jsonArray;
	}
	
	public static List<AnimeInfo> parseAnimeListFromJson(String json) {
		List<AnimeInfo> list = new ArrayList<AnimeInfo>();
		// Uses the one-argument form, so listing anime never stores the response timestamp.
		JSONArray jsonArray = getAnimeListContent(json);
		if (jsonArray != null) {
			AnimeInfo animeInfo = null;
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				// Each item has its own try block: a malformed entry is logged and skipped, and
				// the others are still added. When there is no content, the result is an empty
				// list, not null.
				try {
					String animeString = jsonArray.getJSONObject(i).toString();
					animeInfo = jsonToAnime(animeString);
					// Each item's status is refreshed through AnimeUtil before it is added to the
					// result.
					AnimeUtil.queryAndUpdateAnimeStatus(animeInfo);
					list.add(animeInfo);
				} catch (JSONException e) {
					MyLog.e(e);
				} catch (JsonSyntaxException e) {
					MyLog.e(e);
				}
			}
		}
		return list;
	}
}
