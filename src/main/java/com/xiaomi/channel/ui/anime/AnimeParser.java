/*
 * Converts server JSON into AnimeInfo objects, using one shared Gson instance together with the
 * org.json parser. A response counts only when its code field is 200. The detail parser reads the
 * object under result, and the list parser reads result.products.content, optionally saving the
 * top-level timestamp first. Each list element is parsed on its own and passed through AnimeUtil's
 * status lookup, so one malformed element is logged and skipped instead of failing the whole list.
 */
package com.xiaomi.channel.ui.anime;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.base.log.MyLog;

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

	/**
	 * Returns null for empty input, for a code other than 200 (a missing code reads as 0), or when
	 * result is missing or malformed.
	 */
	public static AnimeInfo parseAnimeDetailFromJson(String json) {
		AnimeInfo animeInfo = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				int code = object.optInt("code");
				if (code != 200) {
					return null;
				}
				String result = object.getJSONObject("result").toString();
				animeInfo = mGson.fromJson(result, AnimeInfo.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return animeInfo;
	}

	public static JSONArray getAnimeListContent(String json) {
		return getAnimeListContent(json, false);
	}

	/**
	 * Returns the content array, or null on empty input, a non-200 code or a parse error. With
	 * needUpdateTime the timestamp is saved before result is read, and a missing timestamp is
	 * saved as 0.
	 */
	public static JSONArray getAnimeListContent(String json, boolean needUpdateTime) {
		JSONArray array = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				int code = object.optInt("code");
				if (code != 200) {
					return null;
				}

				if (needUpdateTime) {
					long timestamp = object.optLong("timestamp");
					AnimeUtil.putUpdateTimeStamp(timestamp);
				}

				// A missing result, products or content key makes getJSONObject or getJSONArray
				// throw JSONException, which is logged below and leaves the result null.
				JSONObject jsonObject = object.getJSONObject("result");
				if (jsonObject != null) {
					JSONObject jsonProduct = jsonObject.getJSONObject("products");
					if (jsonProduct != null) {
						array = jsonProduct.getJSONArray("content");
					}
				}
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
		return array;
	}

	/**
	 * Never returns null: an empty or rejected response gives an empty list.
	 */
	public static List<AnimeInfo> parseAnimeListFromJson(String json) {
		List<AnimeInfo> datas = new ArrayList<AnimeInfo>();
		JSONArray array = getAnimeListContent(json);
		if (array != null) {
			AnimeInfo animeInfo = null;
			for (int i = 0, size = array.length(); i < size; i++) {
				try {
					JSONObject object = array.getJSONObject(i);
					String jsonStr = object.toString();
					animeInfo = jsonToAnime(jsonStr);
					AnimeUtil.queryAndUpdateAnimeStatus(animeInfo);
					datas.add(animeInfo);
				} catch (JSONException e) {
					MyLog.e(e);
				} catch (JsonSyntaxException e) {
					MyLog.e(e);
				}
			}
		}
		return datas;
	}

}
