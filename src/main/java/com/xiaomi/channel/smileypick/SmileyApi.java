/*
 * Fetches smiley data from the server for the current account and turns the JSON replies into
 * SmileyPackage and Animemoji objects. Each request method builds a URL and parameter list from
 * the account UUID and sends it through HttpHelper. It then rejects a null reply or a nonzero
 * "code", parses the "data" object, and wraps any JSONException in a SmileyException. IOException
 * from the request is not caught and reaches the caller. Single-package parsing lives in
 * parseSmilyPackageFromJson, which takes a raw JSON string, so it can also be used without a
 * request.
 */
package com.xiaomi.channel.smileypick;

import android.content.Context;
import android.util.Pair;

import com.base.app.GlobalData;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmileyApi {
	/**
	 * Requests one page of at most 10 packages after lastOrder, sent as "lastorder", and returns
	 * them in the server's list order. An empty "list" gives an empty result rather than an error.
	 */
	public static List<SmileyPackage> getSmileyPackages(final Context context,int lastOrder)throws IOException, SmileyException{
		MLAccount account = MLAccount.getInstance();
		final String meId = account.getUUID();
		String url = String.format(XMConstants.GET_SMILEY_PACKAGE_LIST, meId);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uuid", meId));
		params.add(new BasicNameValuePair("type", "1"));
		params.add(new BasicNameValuePair("lastorder", String.valueOf(lastOrder)));
		params.add(new BasicNameValuePair("limit", "10"));
		List<SmileyPackage> packages = new ArrayList<SmileyPackage>();
		String result = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV3GetProcessorMilink(null));
		if (result == null) {
			throw new SmileyException("result is null");
		}
		try {
			JSONObject resultJsonObject = new JSONObject(result);
			// optInt yields 0 when "code" is absent, so a reply without a code counts as success.
			// Any other value is thrown along with the whole reply text and the code.
			int code = resultJsonObject.optInt("code");
			if (code != 0) {
				throw new SmileyException("result:" + result, code);
			}
			JSONArray jsonArray = resultJsonObject.getJSONObject("data").getJSONArray("list");
			int length = jsonArray.length();
			for (int i = 0 ; i< length;i++){
				JSONObject jObject = jsonArray.getJSONObject(i);
				SmileyPackage smileyPackage = new SmileyPackage(jObject);
				packages.add(smileyPackage);
			}
		} catch (JSONException e) {
			throw new SmileyException(e.getMessage());
		}
		return packages;
	}
	/**
	 * Returns the package from data.info paired with its emoji entries from data.list, both taken
	 * from one reply. On a normal return, the pair's first element is never null.
	 */
	public static Pair<SmileyPackage,List<Animemoji>> getSmileyPackageInfo(final Context context,int packageId)throws IOException, SmileyException{
		MLAccount account = MLAccount.getInstance();
		final String meId = account.getUUID();
		String url = String.format(XMConstants.GET_SMILEY_PACKAGE_INFO, meId,String.valueOf(packageId));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uuid", meId));
		params.add(new BasicNameValuePair("pid", String.valueOf(packageId)));
		List<Animemoji> animemojis = new ArrayList<Animemoji>();
		String result = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV3GetProcessorMilink(null));
		if (result == null) {
			throw new SmileyException("result is null");
		}
		SmileyPackage smileyPackage = null;
		try {
			JSONObject resultJsonObject = new JSONObject(result);
			int code = resultJsonObject.optInt("code");
			if (code != 0) {
				throw new SmileyException("result:" + result, code);
			}
			// The parser gets the parsed object serialised again rather than the raw reply text,
			// so the package's stored JSON string comes from that serialisation.
			smileyPackage = parseSmilyPackageFromJson(animemojis, resultJsonObject.toString());
			smileyPackage.setJsonString(resultJsonObject.toString());
		} catch (JSONException e) {
			throw new SmileyException(e.getMessage());
		}
		return new Pair<SmileyPackage,List<Animemoji>>(smileyPackage,animemojis);
	}
	
	/**
	 * Appends to the caller's list without clearing it, so a non-empty list ends up mixing old and
	 * new entries. If one list element fails to parse, the items before it stay in the list and
	 * the JSONException propagates.
	 */
	public static SmileyPackage parseSmilyPackageFromJson(List<Animemoji> animemojis,String resultJson) throws JSONException{
		JSONObject dataObject = new JSONObject(resultJson).getJSONObject("data");
        SmileyPackage smileyPackage = new SmileyPackage(dataObject.getJSONObject("info"));
        smileyPackage.setJsonString(resultJson);
        JSONArray jsonArray = dataObject.getJSONArray("list");
        int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jObject = jsonArray.getJSONObject(i);
			Animemoji animemoji = new Animemoji(jObject);
			animemojis.add(animemoji);
		}
		return smileyPackage;
	}
	
	/**
	 * Looks up one emoji by its face name. Unlike the package calls, the "data" object itself is
	 * the emoji, with no info or list wrapper around it.
	 */
	public static Animemoji getAnimemojiInFo(final Context context,String faceName)throws IOException, SmileyException{
		MLAccount account = MLAccount.getInstance();
		final String meId = account.getUUID();
		String url = String.format("http://api.example/backyard/v3/user/%s/face", meId);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uuid", meId));
		params.add(new BasicNameValuePair("facename", faceName));
		String result = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV3GetProcessorMilink(null));
		if (result == null) {
			throw new SmileyException("result is null");
		}
		try {
			JSONObject resultJsonObject = new JSONObject(result);
			int code = resultJsonObject.optInt("code");
			if (code != 0) {
				throw new SmileyException("result:" + result, code);
			}
			JSONObject jObject = resultJsonObject.getJSONObject("data");
			Animemoji animemoji = new Animemoji(jObject);
			return animemoji;
		} catch (JSONException e) {
			throw new SmileyException(e.getMessage());
		}
	}
}
