/*
 * Fetches nearby people, recommendations, places, group activities and friends from the server,
 * saves each result item as a JSON string through the matching DAO, and keeps the related settings
 * in one private preferences file. Every pull method follows the same path: build name/value pairs
 * headed by the account UUID, put the UUID into a URL template, call HttpHelper, check that
 * "result" is "ok", then store the "data.list" entries. The return value is either a paging cursor
 * for the next call or one of the negative PULL_ status codes. The remaining helpers read and
 * write last-pull positions, filter settings, menu choices and one-time flags in that shared
 * preferences file.
 */
package com.xiaomi.channel.nearby.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.nearby.database.NearbyMucDao;
import com.xiaomi.channel.nearby.database.NearbyPersonDao;
import com.xiaomi.channel.nearby.database.NearbyPersonRecommendDao;
import com.xiaomi.channel.nearby.database.NearbyPoiDao;
import com.xiaomi.channel.nearby.database.NearbyRecommendDao;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.network.HttpHelper;
import com.xiaomi.channel.discovery.DiscoveryConfig;
import com.xiaomi.channel.recommend.RecommendItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryUtils {
	
	/**
	 * The status codes are large negative numbers, so they cannot be mistaken for the positive
	 * paging cursors that the pull methods return on success.
	 */
	public static final int PULL_SUCCESS_ALL = -80001;
	public static final int PULL_FAILED = -80002;
	public static final int PULL_SUCCEED = -80003;
	public static final int PULL_ILLEGAL_LOCATION = -80004;
	
	private static final String TAG = "DiscoveryUtils"; 
	private static final String PREF_NEARBY_PERSON_CONFIG = "pref_nearby_person_config";		//附近的人
	private static final String PREF_NEARBY_POI_BAIDU_CONFIG = "pref_nearby_poi_baidu_config";	//附近的地点百度地图数据缓存
	private static final String PREF_NEARBY_POI_CONFIG = "pref_nearby_poi_config";
	private static final String PREF_NEARBY_MUC_CONFIG = "pref_nearby_muc_config";				//附近活动
	
	private static final String PREF_RECOMMEND_FILTER_CONFIG = "pref_recommend_filter_config";
	private static final String PREF_DISCOVERY_FILTER_CONFIG = "pref_discovery_filter_config";
	private static final String PREF_NEARBY_FILTER_CONFIG = "pref_nearby_filter_config";
	private static final String PREF_HAS_FAVORITE = "pref_has_favorite";
	private static final String PREF_HAS_SHOW_GUIDE = "pref_has_show_guide";

	/**
	 * 30 minutes, in milliseconds: 1000 * 60 * 30 = 1,800,000.
	 */
	private static final long REFRESH_TIME = 1000 * 60 * 30;  		//刷新时间间隔
	private static final long REFRESH_DISTANCE = 2000;
	
	private static final String PREF_FILE_NAME = "miliao_discovery";
	
	/**
	 * Returns the server's "next" offset while more pages remain, PULL_SUCCESS_ALL when "next" is
	 * zero or less, and PULL_FAILED on an empty reply, a non-ok result or a JSON parse error.
	 * filter must not be null, because toString() is called on it without a check.
	 */
	public static int pullNearbyPersons(int offset, int count, double longitude, double latitude, Context context, boolean isCleanAllData, DiscoveryFilter filter){
		
		// Only the exact pair (0, 0) counts as having no location fix; a point where only one
		// coordinate is zero is still sent.
		if(longitude == 0 && latitude == 0){
			//无效的经度和纬度数据
			return PULL_ILLEGAL_LOCATION;
		}
		
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = MLAccount.getInstance().getUUID();
		
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		
		NameValuePair longitudePair = new BasicNameValuePair("longitude", String.valueOf(longitude)); 
		values.add(longitudePair);
		
		NameValuePair latitudePair = new BasicNameValuePair("latitude", String.valueOf(latitude)); 
		values.add(latitudePair);
		
		NameValuePair startPair = new BasicNameValuePair("start", String.valueOf(offset)); 
		values.add(startPair);
		
		NameValuePair countPair = new BasicNameValuePair("count", String.valueOf(count)); 
		values.add(countPair);
		
		// The "setting" parameter is sent only when the filter serializes to a non-empty string,
		// so a filter with no choices adds nothing to the request.
		String filterStr = filter.toString();
		if(!TextUtils.isEmpty(filterStr)){
			NameValuePair filterPair = new BasicNameValuePair("setting", filterStr); 
			values.add(filterPair);
		}
		
		// The URL template takes the UUID as its format argument, and the same UUID is also sent
		// as a form value.
		String pullUrl = String.format(XMConstants.PULL_NEARBY_PERSON, uuid);
		
		String res = null;
		try {
			res = HttpHelper.httpRequest(GlobalData.app(), pullUrl, values, new HttpV3GetProcessorMilink(null));
			if(TextUtils.isEmpty(res)){
				return PULL_FAILED;
			}
			JSONObject json = new JSONObject(res);
			
			// getString throws JSONException when "result" is missing, and the catch block below
			// turns that into PULL_FAILED.
			if(json.getString("result").equalsIgnoreCase("ok")){
				JSONObject data = json.getJSONObject("data");
				// Each recommendation block that comes with this page is stored under the same
				// type number that pullNearbyRecommend uses for its endpoint: gyml 2, iknow 1, mf
				// 0.
				if (data.has("gyml")) {
					JSONObject srObject = data.getJSONObject("gyml");
					MyLog.v("gyml = " + srObject.toString());
					NearbyPersonRecommendDao.getInstance().insert(srObject.toString(), true, 2);
				}
				
				if (data.has("iknow")) {
					JSONObject srObject = data.getJSONObject("iknow");
					MyLog.v("iknow = " + srObject.toString());
					NearbyPersonRecommendDao.getInstance().insert(srObject.toString(), true, 1);
				}
				
				if (data.has("mf")) {
					JSONObject srObject = data.getJSONObject("mf");
					MyLog.v("mf = " + srObject.toString());
					NearbyPersonRecommendDao.getInstance().insert(srObject.toString(), true, 0);
				}

				JSONArray list = data.getJSONArray("list");
				List<String> persons = new ArrayList<String>();
				MyLog.v("nearby persons = " + persons.size());
				
				for(int i = 0; i < list.length(); i++){
					JSONObject person = list.getJSONObject(i);
					persons.add(person.toString());
				}
				
				// When isCleanAllData is true, this page replaces whatever the DAO stored before.
				// Callers pass it for the first page and false when appending later pages.
				NearbyPersonDao.getInstance().insert(persons, isCleanAllData);
				
				int next = data.getInt("next");
				if(next <= 0){
					return PULL_SUCCESS_ALL;
				}
				return next;
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return PULL_FAILED;
	}
	
	/**
	 * Pages through one recommendation category. type picks both the endpoint and the tag that the
	 * rows are stored under. The return values mean the same as in pullNearbyPersons.
	 */
	public static int pullNearbyRecommend(int offset, int count, int type, Context context, boolean isCleanAllData){
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		if(MLAccount.getInstance() == null ){
			MyLog.w("DiscoveryUtils pullNearbyRecommend MLAccount.getInstance() == null");
			return PULL_FAILED;
		}
		String uuid = MLAccount.getInstance().getUUID();
		
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		
		NameValuePair startPair = new BasicNameValuePair("start", String.valueOf(offset)); 
		values.add(startPair);
		
		NameValuePair countPair = new BasicNameValuePair("count", String.valueOf(count)); 
		values.add(countPair);
		String serverUrl = XMConstants.PULL_NEARBY_RECOMMEND_MF;
		// Any type outside 0 to 3 keeps the MF endpoint set just above, but the rows are still
		// stored under the type that was passed in.
		switch (type) {
		case 0:
			serverUrl = XMConstants.PULL_NEARBY_RECOMMEND_MF;
			break;
		case 1:
			serverUrl = XMConstants.PULL_NEARBY_RECOMMEND_IKNOW;
			break;
		case 2:
			serverUrl = XMConstants.PULL_NEARBY_RECOMMEND_GYML;
			break;
		case 3:
			serverUrl = XMConstants.PULL_NEARBY_RECOMMEND_CONTACT;
			break;
		}
		String pullUrl = String.format(serverUrl, uuid);
		
		String res = null;
		try {
			res = HttpHelper.httpRequest(GlobalData.app(), pullUrl, values, new HttpV3GetProcessorMilink(null));
			if(TextUtils.isEmpty(res)){
				return PULL_FAILED;
			}
			JSONObject json = new JSONObject(res);
			
			if(json.getString("result").equalsIgnoreCase("ok")){
				JSONObject data = json.getJSONObject("data");
				JSONArray list = data.getJSONArray("list");
				List<String> persons = new ArrayList<String>();
				
				for(int i = 0; i < list.length(); i++){
					JSONObject person = list.getJSONObject(i);
					persons.add(person.toString());
				}
				
				NearbyRecommendDao.getInstance().insert(persons, isCleanAllData, type);
				
				int next = data.getInt("next");
				if(next <= 0){
					return PULL_SUCCESS_ALL;
				}
				return next;
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return PULL_FAILED;
	}
	
	/**
	 * Pages by page number rather than by offset. pulledCount is how many places the caller has
	 * already stored. The result is the new running total, PULL_SUCCESS_ALL once that total
	 * reaches the server's "count", 0 when a page is empty, or PULL_FAILED.
	 */
	public static int pullNearbyPois(double longitude, double latitude, int page, String keywords, Context context, boolean isCleanAllData, int pulledCount){
		
		if(longitude == 0 && latitude == 0){
			//无效的经度和纬度数据
			return PULL_ILLEGAL_LOCATION;
		}
		
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = MLAccount.getInstance().getUUID();
		
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		
		NameValuePair longitudePair = new BasicNameValuePair("longitude", String.valueOf(longitude)); 
		values.add(longitudePair);
		
		NameValuePair latitudePair = new BasicNameValuePair("latitude", String.valueOf(latitude)); 
		values.add(latitudePair);
		
		NameValuePair pagePair = new BasicNameValuePair("page", String.valueOf(page)); 
		values.add(pagePair);

		if(!TextUtils.isEmpty(keywords)){
			NameValuePair keywordsPair = new BasicNameValuePair("keywords", String.valueOf(keywords)); 
			values.add(keywordsPair);
		}
		
		String pullUrl = String.format(XMConstants.GET_NEARBY_POIS, uuid);
		
		String res = null;
		try {
			res = HttpHelper.httpRequest(GlobalData.app(), pullUrl, values, new HttpV3GetProcessorMilink(null));
			if(TextUtils.isEmpty(res)){
				return PULL_FAILED;
			}
			JSONObject json = new JSONObject(res);
			
			if(json.getString("result").equalsIgnoreCase("ok")){
				JSONObject data = json.getJSONObject("data");
				// In this reply "total" is read as the number of items on this page, and "count"
				// below is the number of matches on the server.
				int size = data.getInt("total");
				
				if(page > 1 && size == 0){
					//当前是第二页以后的数据，但是已经没有数据
					return 0;
				}
				
				// A first page with nothing in it still clears the stored places, so results from
				// an earlier position do not stay on screen.
				if(page == 1 && size == 0){
					//第一页已经没有数据,则应该清空数据库
					List<String> persons = new ArrayList<String>();
					NearbyPoiDao.getInstance().insert(persons, true);
					return 0;
				}
				
				JSONArray list = data.getJSONArray("list");
				List<String> persons = new ArrayList<String>();
				
				for(int i = 0; i < list.length(); i++){
					JSONObject person = list.getJSONObject(i);
					persons.add(person.toString());
				}
				
				// The places are stored before the running total is checked, so even the last page
				// is saved.
				NearbyPoiDao.getInstance().insert(persons, isCleanAllData);
				
				int countSize_All = data.getInt("count");
				
				//已经加入数据库的数据总量
				if(isCleanAllData){
					// A clean pull starts the count again. For example, pulledCount 40 with
					// isCleanAllData true and a page of 20 gives 20, not 60.
					pulledCount = 0;
				}
				
				// Worked example: the server has 50 in all. Page 1 returns 20 and this method
				// returns 20. Page 2 with pulledCount 20 returns 40. Page 3 with pulledCount 40
				// and size 10 reaches 50 >= 50 and returns PULL_SUCCESS_ALL.
				int countClone = pulledCount + size;
				
				if(countClone >= countSize_All){
					//当前已拉取的数据量与服务端的数据总量匹配
					return PULL_SUCCESS_ALL;
				}
				
				return pulledCount + size;
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return PULL_FAILED;
	}
	
	/**
	 * Lists group activities either at one place, when poiId is set, or around a position. Paging
	 * and return values work as in pullNearbyPersons.
	 */
	public static int pullNearbyMucs(int offset, int count, double longitude, double latitude, String poiId, Context context, boolean isCleanAllData){
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		if(MLAccount.getInstance() == null ){
			MyLog.w("DiscoveryUtils pullNearbyMucs MLAccount.getInstance() == null");
			return PULL_FAILED;
		}
		String uuid = MLAccount.getInstance().getUUID();
		
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		
		//POI
		if(!TextUtils.isEmpty(poiId)){
			// Only one kind of location is sent. A place id takes precedence, and the coordinates
			// are then left out entirely.
			NameValuePair poiPair = new BasicNameValuePair("poi", String.valueOf(poiId)); 
			values.add(poiPair);
		} else {
			// The (0, 0) check applies only when there is no place id, so a request by place works
			// without a location fix.
			if(longitude == 0 && latitude == 0){
				return PULL_ILLEGAL_LOCATION;
			}
			
			NameValuePair longitudePair = new BasicNameValuePair("longitude", String.valueOf(longitude)); 
			values.add(longitudePair);
			
			NameValuePair latitudePair = new BasicNameValuePair("latitude", String.valueOf(latitude)); 
			values.add(latitudePair);
		}
		
		NameValuePair startPair = new BasicNameValuePair("start", String.valueOf(offset)); 
		values.add(startPair);
		
		NameValuePair countPair = new BasicNameValuePair("count", String.valueOf(count)); 
		values.add(countPair);

		String pullUrl = String.format(XMConstants.PULL_NEARBY_MUC, uuid);
		
		String res = null;
		try {
			res = HttpHelper.httpRequest(GlobalData.app(), pullUrl, values, new HttpV3GetProcessorMilink(null));
			if(TextUtils.isEmpty(res)){
				return PULL_FAILED;
			}
			JSONObject json = new JSONObject(res);
			
			if(json.getString("result").equalsIgnoreCase("ok")){
				JSONObject data = json.getJSONObject("data");
				JSONArray list = data.getJSONArray("list");
				List<String> mucs = new ArrayList<String>();
				
				for(int i = 0; i < list.length(); i++){
					JSONObject muc = list.getJSONObject(i);
					mucs.add(muc.toString());
				}
				
				// Each activity is stored as its full JSON object text, and parsing is left to
				// whoever reads the DAO.
				NearbyMucDao.getInstance().insert(mucs, isCleanAllData);
				
				int next = data.getInt("next");
				if(next <= 0){
					return PULL_SUCCESS_ALL;
				}
				return next;
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return PULL_FAILED;
	}
	
	/**
	 * Uses the same request shape and return values as pullNearbyPersons but sends no filter.
	 * Results go to the recommendation store under tag 4, which keeps them apart from the four
	 * categories that pullNearbyRecommend stores.
	 */
	public static int pullNearbyFriends(int offset, int count, double longitude, double latitude, Context context, boolean isCleanAllData){
		if(longitude == 0 && latitude == 0){
			//无效的经度和纬度数据
			return PULL_ILLEGAL_LOCATION;
		}
		
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = MLAccount.getInstance().getUUID();
		
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		
		NameValuePair startPair = new BasicNameValuePair("start", String.valueOf(offset)); 
		values.add(startPair);
		
		NameValuePair countPair = new BasicNameValuePair("count", String.valueOf(count)); 
		values.add(countPair);
		
		NameValuePair longitudePair = new BasicNameValuePair("longitude", String.valueOf(longitude)); 
		values.add(longitudePair);
		
		NameValuePair latitudePair = new BasicNameValuePair("latitude", String.valueOf(latitude)); 
		values.add(latitudePair);
		
		String pullUrl = String.format(XMConstants.PULL_NEARBY_FRIEND, uuid);
		
		String res = null;
		try {
			res = HttpHelper.httpRequest(GlobalData.app(), pullUrl, values, new HttpV3GetProcessorMilink(null));
			if(TextUtils.isEmpty(res)){
				return PULL_FAILED;
			}
			JSONObject json = new JSONObject(res);
			
			if(json.getString("result").equalsIgnoreCase("ok")){
				JSONObject data = json.getJSONObject("data");
				JSONArray list = data.getJSONArray("list");
				List<String> persons = new ArrayList<String>();
				
				for(int i = 0; i < list.length(); i++){
					JSONObject person = list.getJSONObject(i);
					persons.add(person.toString());
				}
				
				NearbyRecommendDao.getInstance().insert(persons, isCleanAllData, 4);
				
				int next = data.getInt("next");
				if(next <= 0){
					return PULL_SUCCESS_ALL;
				}
				return next;
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		
		
		return PULL_FAILED;
	}
	
	/**
	 * 拉取附近的人成功后设置pull范围信息（经度，纬度，当前时间戳）<br>
	 * 该方法只保存最近一次成功拉取范围
	 */
	public static void setNearbyPersonConfig(double longitude, double latitude, long time, int dataSize, Context context){
		// Stored as one comma-joined string that getNearbyPersonConfig returns unchanged, so
		// readers have to split it themselves.
		setConfig(PREF_NEARBY_PERSON_CONFIG, longitude, latitude, time, dataSize, context);
	}

	public static void setNearbyMucConfig(double longitude, double latitude, long time, int dataSize, Context context){
		setConfig(PREF_NEARBY_MUC_CONFIG, longitude, latitude, time, dataSize, context);
	}
	
	/**
	 * Writes the string through the caller's context, while getConfig reads through
	 * GlobalData.app(). Both open the same file name, so the two meet.
	 */
	private static void setConfig(String prefName, double longitude, double latitude, long time, int dataSize, Context context){
		// Locale.US keeps '.' as the decimal mark, so a comma inside a number can never be
		// confused with the field separator. %f gives six decimals: (116.3, 39.9, t, 25) becomes
		// "116.300000,39.900000,t,25".
		String latestConfig = String.format(Locale.US, "%f,%f,%d,%d", longitude, latitude, time, dataSize);
		
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor ed = sp.edit();
			ed.putString(prefName, latestConfig);
			// commit() writes synchronously before returning, so a read right after this call sees
			// the new value.
			ed.commit();
		}
	}
	
	/**
	 * 最后一次成功拉取的附近的人的配置信息【格式："经度,纬度,时间,数据量"】,如果没有信息则返回空字符串("");
	 */
	public static String getNearbyPersonConfig(){
		return getConfig(PREF_NEARBY_PERSON_CONFIG);
	}
	
	/**
	 * 最后一次成功拉取的百度附近的地点的配置信息,如果没有信息则返回空字符串("");
	 */
	public static String getNearbyPoiBaiduConfig(){
		return getConfig(PREF_NEARBY_POI_BAIDU_CONFIG);
	}
	
	/**
	 * 最后一次成功拉取的附近活动的配置信息【格式："经度,纬度,时间,数据量"】,如果没有信息则返回空字符串("");
	 */
	public static String getNearbyMucConfig(){
		return getConfig(PREF_NEARBY_MUC_CONFIG);
	}
	
	/**
	 * Returns "" when the key was never written, which is the empty case the getter comments
	 * describe.
	 */
	private static String getConfig(String prefName){
		SharedPreferences sp = GlobalData.app().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString(prefName, "");
	}
	
	public static DiscoveryFilter getNearbyFilterSettings(){
		return getFilterSettings(PREF_NEARBY_FILTER_CONFIG);
	}
	
	private static DiscoveryFilter getFilterSettings(String prefName) {
		SharedPreferences sp = GlobalData.app().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// A missing key gives "", and that empty string is what DiscoveryFilter is built from.
		// Callers therefore always get an object and never null.
		String filterSreting = sp.getString(prefName, "");
		return new DiscoveryFilter(filterSreting);
	}
	
	public static void updateNearbyFilterSettings(DiscoveryFilter filter){
		updateFilterSettings(filter, PREF_NEARBY_FILTER_CONFIG);
	}
	
	/**
	 * Stores the filter's toString() form, the same text that getFilterSettings later passes back
	 * into the DiscoveryFilter constructor.
	 */
	private static void updateFilterSettings(DiscoveryFilter filter,	String prefName) {
		SharedPreferences sp = GlobalData.app().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(prefName, filter.toString());
		ed.commit();
	}

	public static void deletePreferences() {
		// Clears every key in the file at once: pull positions, filters, discovery choices and the
		// shown flags. All of them go back to their defaults.
		SharedPreferences sp = GlobalData.app().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.clear();
		ed.commit();
	}

	private static final String PREF_RESULT_GUIDE_SHOWN = "pref_result_guide_shown";
	private static final String PREF_PERMISSION_TIP_SHOWN = "pref_permission_tip_shown";

	/** The discovery menu's choices (DiscoveryFragment), as last stored. */
	public static DiscoveryConfig getDiscoveryConfig() {
		// When nothing has been stored, DiscoveryConfig is built from "".
		SharedPreferences sp = GlobalData.app().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		return new DiscoveryConfig(sp.getString(PREF_DISCOVERY_FILTER_CONFIG, ""));
	}

	/** Stores the discovery menu's choices as the user's preference. */
	public static void switchUserPreference(DiscoveryConfig config) {
		// Stores the text form from toString() that getDiscoveryConfig turns back into a
		// DiscoveryConfig.
		SharedPreferences sp = GlobalData.app().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(PREF_DISCOVERY_FILTER_CONFIG, config.toString());
		ed.commit();
	}

	/** Gives the cards that have none the time they first appear. */
	public static void initAppearTime(List<RecommendItem> items) {
		// A null list is ignored rather than treated as an error.
		if (items == null) {
			return;
		}
		// The time is read once, so every card stamped in this call gets exactly the same value.
		long now = System.currentTimeMillis();
		for (RecommendItem item : items) {
			// Only values of zero or less count as unset. A card that already has a positive time
			// keeps it, so calling this again on the same list changes nothing.
			if (item.appearTime <= 0) {
				item.appearTime = now;
			}
		}
	}

	public static boolean isResultGuideShown() {
		return getFlag(PREF_RESULT_GUIDE_SHOWN);
	}

	public static void setResultGuideShown() {
		setFlag(PREF_RESULT_GUIDE_SHOWN);
	}

	public static boolean isPermissionTipShown() {
		return getFlag(PREF_PERMISSION_TIP_SHOWN);
	}

	public static void setPermissionTipShown() {
		setFlag(PREF_PERMISSION_TIP_SHOWN);
	}

	/**
	 * A flag that was never set reads as false.
	 */
	private static boolean getFlag(String prefName) {
		SharedPreferences sp = GlobalData.app().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(prefName, false);
	}

	/**
	 * Flags can only be set to true here. The only way in this code to reset one is
	 * deletePreferences, which clears the whole file.
	 */
	private static void setFlag(String prefName) {
		SharedPreferences sp = GlobalData.app().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putBoolean(prefName, true);
		ed.commit();
	}
}
