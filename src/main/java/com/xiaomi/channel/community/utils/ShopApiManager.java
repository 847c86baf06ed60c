/*
 * Fetches shop data over HTTP and turns the JSON replies into lists of data objects. One request
 * gets the current account's friend purchase recommendations through a V4 processor; the other
 * gets the product category tree through a V2 processor, sending a client id. The category request
 * also stores the raw data object through the category DAO. Each method returns null when the
 * reply is empty, reports a failure code or has no non-empty array. JSON errors are logged, not
 * rethrown.
 */
package com.xiaomi.channel.community.utils;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.community.database.BbsShopCategoryDao;
import com.xiaomi.channel.community.datas.ShopCategoryInfo;
import com.xiaomi.channel.community.datas.ShopRecInfo;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopApiManager {
	public static final String SHOP_APP_HOST = "http://shop-api.example/v2/";
	
	public static final String SHOP_API_HOST = BbsApiManager.V4_HOST + "/shop/v4/";
	
	/**
	 * The %s is filled with the account UUID, e.g. UUID "123" gives ".../purchase/friend/123".
	 */
	public static final String FRIEND_PURCHASE = SHOP_API_HOST + "purchase/friend/%s";
	
	private static final String CATEGORY_TREE = SHOP_APP_HOST + "product/categoryTree";
	
	private static final String KEY_CLIENT_ID = "client_id";
	/**
	 * Sent as the client_id parameter, and only by the category request.
	 */
	private static final String SHOP_APP_CLIENT_ID = "YOUR_SHOP_CLIENT_ID";
	
	public static List<ShopRecInfo> getRecFriendShopInfo() {
		// Stays empty, since the user is identified by the UUID in the URL path.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		List<ShopRecInfo> shopBriefList = null;
		String url = String.format(FRIEND_PURCHASE, MLAccount.getInstance().getUUID());
		try {
			String responseJson = HttpHelper.httpRequest(
				   GlobalData.app(),
				   url,
				   nameValuePairs,
				   new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
			if (!TextUtils.isEmpty(responseJson)) {
				JSONObject all = new JSONObject(responseJson);
				int ret = all.optInt("code");
				// This endpoint reports success as 200, while the category endpoint uses 0.
				if (ret == 200) {
					JSONArray resultArray = all.optJSONArray("result");
					if (resultArray != null) {
						int len = resultArray.length();
						if (len > 0) {
							shopBriefList = new ArrayList<ShopRecInfo>();
							for (int i = 0; i < len; i++) {
								// getJSONObject throws if an element is not an object. The list
								// already exists by then, so the caller gets the items parsed
								// before the bad element.
								JSONObject one = resultArray.getJSONObject(i);
								ShopRecInfo shopInfo = new ShopRecInfo(one);
								shopBriefList.add(shopInfo);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return shopBriefList;
	}
	
	public static List<ShopCategoryInfo> getShopCategoryList() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair(KEY_CLIENT_ID, SHOP_APP_CLIENT_ID));
		List<ShopCategoryInfo> categoryList = null;
		try {
			String responseJson = HttpHelper.httpRequest(
				   GlobalData.app(),
				   CATEGORY_TREE,
				   nameValuePairs,
				   new HttpV2GetProcessorMilink(null));
			if (!TextUtils.isEmpty(responseJson)) {
				JSONObject all = new JSONObject(responseJson);
				int statusCode = all.optInt("code");
				// Categories sit under data.children instead of a top-level result array.
				if (statusCode == 0) {
					JSONObject dataObj = all.optJSONObject("data");
					if (dataObj != null) {
						JSONArray resultArray = dataObj.optJSONArray("children");
						if (resultArray != null) {
							int len = resultArray.length();
							if (len > 0) {
								categoryList = new ArrayList<ShopCategoryInfo>();
								for (int i = 0; i < len; i++) {
									// A JSONException here returns the partly filled list. It also
									// jumps past the DAO insert, so nothing is stored.
									JSONObject one = resultArray.getJSONObject(i);
									ShopCategoryInfo categoryInfo = new ShopCategoryInfo(one);
									categoryList.add(categoryInfo);
								}
							}
						}
						// Runs whenever a data object is present, even if children is missing or
						// empty, so the stored copy can exist while this method returns null.
						BbsShopCategoryDao.getInstance().insert(dataObj, true);
					}
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return categoryList;
	}
}
