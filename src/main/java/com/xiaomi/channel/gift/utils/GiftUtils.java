/*
 * Static helpers that talk to the gift, game and store services over HTTP, parse their JSON
 * replies and hand the results back to callers or to GiftDao. Most methods build a URL by
 * formatting the current account UUID into one of the path templates below. They send the request
 * through HttpHelper with a Milink GET or POST processor, and treat the reply as successful only
 * when its JSON "code" field equals HTTP_REQUEST_OK. Depending on the call, parsed data fills a
 * caller-supplied list, is returned directly, or is written through GiftDao. pullGameList also
 * schedules local alarms through registerSignupAlarm. login and checkGoSecret share the mGoSecret
 * field, and the remaining helpers split query strings, set a WebView cookie and format an amount
 * given in fen.
 */
package com.xiaomi.channel.gift.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.channel.MLBuildSettings;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.commonutils.string.MD5;
import com.xiaomi.channel.gift.database.GiftDao;
import com.xiaomi.channel.gift.datas.Event;
import com.xiaomi.channel.gift.datas.Gift;
import com.xiaomi.channel.gift.datas.GiftGameData;
import com.xiaomi.channel.gift.datas.GiftGemMallProductData;
import com.xiaomi.channel.gift.datas.GiftItemData;
import com.xiaomi.channel.gift.datas.GiftMallProductData;
import com.xiaomi.channel.gift.datas.GiftRank;
import com.xiaomi.channel.gift.receiver.GiftGameAlarmReceiver;
import com.xiaomi.channel.ui.GiftMallAcceptView;
import com.xiaomi.channel.commonutils.network.AESEncryption;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.network.HttpV4PostProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftUtils {
	private static final String GIFT_PROTOCOL = "https://";
    private static final String GIFT_PORT = ":443";
	/**
	 * Store endpoints use plain http on this host, and the host switches between two values
	 * depending on whether the build is a test build.
	 */
	private static final String STORE_HOST = MLBuildSettings.IsTestBuild ? "http://qa-host.example" : "http://shop-service.example";
    /**
     * Each %s placeholder in these templates is filled with the account UUID through String.format
     * before the request is sent.
     */
    private static final String GET_MMO_LIST_URL = STORE_HOST+"/mapi/miliaostore/v4/product/mmolist/%s";
    private static final String GET_GEM_MMO_LIST_URL = STORE_HOST+"/mapi/miliaostore/v4/gemstore/list/%s";
    public static final String MILIAO_STORE_API_GEM_EXCHANGE = STORE_HOST+"/mapi/miliaostore/v4/gemstore/exchange/%s";
    
    /**
     * The bare host name is kept separate because setCookie needs it without protocol or port,
     * while GIFT_URL prefixes https and appends the explicit port 443.
     */
    private static final String GIFT_HOST = MLBuildSettings.IsTestBuild ? "qa-host.example" : "game-service.example";
    private static final String GIFT_URL = GIFT_PROTOCOL+GIFT_HOST+GIFT_PORT;
    private static final String PULL_GIFT_ACCEPT_URL = GIFT_URL + "/mapi/mmo/v4/quest/allquests/%s";
    private static final String PULL_GIFT_EVENT_URL = GIFT_URL + "/mapi/mmohuodong/v4/promotion/all/%s";
    private static final String PULL_USER_GIFT_INFO_URL = GIFT_URL + "/mapi/mmo/v4/player/info/%s";
    private static final String PULL_GIFT_POINT_RANK_URL = GIFT_URL + "/mapi/mmo/v4/player/pointrank/%s";
    private static final String PULL_GIFT_LUCK_RANK_URL = GIFT_URL + "/mapi/mmo/v4/player/luckrank/%s";
    private static final String PULL_GIFT_CHARM_RANK_URL = GIFT_URL + "/mapi/mmo/v4/player/charmrank/%s";
    private static final String PULL_GIFT_STRENTHEN_LUCKY_URL = GIFT_URL + "/mapi/mmo/v4/luck/increase/%s";
    private static final String PULL_GIFT_STRENTHEN_LUCKY10_URL = GIFT_URL + "/mapi/mmo/v4/luck/increaseTen/%s";
    private static final String GET_USER_CHARM_URL = GIFT_URL + "/mapi/mmo/v4/player/charm/%s";
    /**
     * This template and GAME_REDBAG_URL have no placeholder, so they are used as-is without
     * formatting a UUID in.
     */
    private static final String GET_GAME_LIST_URL = GIFT_URL + "/mapi/mmo/v4/activity/live";
    private static final String SIGNUP_ACTIVITY_URL = GIFT_URL + "/mapi/mmo/v4/activity/signup/%s";
    private static final String LOGIN_ACTIVITY_URL = GIFT_URL + "/mapi/mmo/v4/activity/login/%s";
    private static final String TASK_REQUEST_FOR_REWARD_BATCH = GIFT_URL + "/mapi/mmo/v4/quest/rewardBatch/%s";
    private static final String PULL_ALL_SKILL_URL = GIFT_URL + "/mapi/mmo/v4/skill/allskill/%s";
    private static final String PULL_GET_COMPLETE_QUEST_URL = GIFT_URL + "/mapi/mmo/v4/quest/getcomplete/%s";
    private static final String SKILL_LEVEL_UP = GIFT_URL + "/mapi/mmo/v4/skill/levelup/%s";
    private static final String GAME_RECEIVE_EXP = GIFT_URL + "/mapi/mmo/v4/activity/receiveExp/%s";
    
    public static final String GAME_REDBAG_URL = GIFT_URL + "/mmohuodong/redbag/packet/entrance";
    
    /**
     * Selectors for pullGiftRank, each mapping to one rank endpoint.
     */
    public static final int RANK_POINT = 0;
    public static final int RANK_LUCKY = 1;
    public static final int RANK_CHARISMA = 2;
    
    /**
     * Compared with the "code" field inside the JSON body, not with the transport status. Several
     * pull methods return one of these two values.
     */
    public static final int HTTP_REQUEST_OK = 200;
    public static final int HTTP_REQUEST_FAILED = -1;
	
	/**
	 * Appends one Gift per element of the reply's "result" array to giftList and returns
	 * HTTP_REQUEST_OK, or HTTP_REQUEST_FAILED on an empty reply, a non-200 code or bad JSON. If
	 * parsing fails partway, the gifts already added stay in the list even though the method
	 * reports failure.
	 */
	public static int pullGiftAcceptList(Context context, List<Gift> giftList, int page, int size) {
		String uuid = MLAccount.getInstance().getUUID();
		String pullUrl = String.format(PULL_GIFT_ACCEPT_URL, uuid);
		
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// page and size are sent as request parameters exactly as given, with no range check
			// here.
			params.add(new BasicNameValuePair("page", String.valueOf(page)));
			params.add(new BasicNameValuePair("size", String.valueOf(size)));
			String result = HttpHelper.httpRequest(GlobalData.app(), pullUrl, params,
	                new HttpV4GetProcessorMilink(new 
	                        Network.HttpHeaderInfo(), true));
			if(!TextUtils.isEmpty(result)) {
				JSONObject obj = new JSONObject(result);
				// getInt throws when "code" is missing, and that JSONException is caught below and
				// turns into HTTP_REQUEST_FAILED.
				int code = obj.getInt("code");
				if(code == HTTP_REQUEST_OK) {
					JSONArray giftAry = obj.getJSONArray("result");
					for(int i = 0; i<giftAry.length(); ++i) {
						Gift gift = new Gift(giftAry.getJSONObject(i));
						giftList.add(gift);
					}
					return HTTP_REQUEST_OK;
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		
		return HTTP_REQUEST_FAILED;
	}
	
	/**
	 * Same pattern as pullGiftAcceptList, but each array element is passed to Event as its JSON
	 * text. A null eventList makes the method return failure even when the server replied with
	 * code 200.
	 */
	public static int pullGiftEventList(Context conetxt, List<Event> eventList) {
		String uuid = MLAccount.getInstance().getUUID();
		String pullUrl = String.format(PULL_GIFT_EVENT_URL, uuid);
		
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), pullUrl, new ArrayList<NameValuePair>(),
	                new HttpV4GetProcessorMilink(new 
	                        Network.HttpHeaderInfo()));
			if(!TextUtils.isEmpty(result) && eventList != null) {
				JSONObject obj = new JSONObject(result);
				// optInt yields 0 for a missing code, which fails the comparison below, so a reply
				// without "code" is a failure without throwing.
				int code = obj.optInt("code");
				if(code == HTTP_REQUEST_OK) {
					JSONArray eventAry = obj.getJSONArray("result");
					for(int i = 0; i < eventAry.length(); ++i) {
						Event event = new Event(eventAry.get(i).toString());
						eventList.add(event);
					}
					return HTTP_REQUEST_OK;
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		
		return HTTP_REQUEST_FAILED;
	}
	
	public static String pullUserInfo(Context context) {
		return null;
	}
	
	/**
	 * Picks the rank endpoint from type, then appends one GiftRank per element of the reply's
	 * "result" array to rank. Any type other than the three constants keeps the initial point-rank
	 * URL, so for example type 7 fetches the point ranking.
	 */
	public static int pullGiftRank(Context context, int type, List<GiftRank> rank) {
		String uuid = MLAccount.getInstance().getUUID();
		String url = PULL_GIFT_POINT_RANK_URL;
		switch (type) {
		case RANK_POINT:
			url = PULL_GIFT_POINT_RANK_URL;
			break;
		case RANK_LUCKY:
			url = PULL_GIFT_LUCK_RANK_URL;
			break;
		case RANK_CHARISMA:
			url = PULL_GIFT_CHARM_RANK_URL;
			break;
		}
		String pullUrl = String.format(url, uuid);
		
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), pullUrl, new ArrayList<NameValuePair>(),
	                new HttpV4GetProcessorMilink(new 
	                        Network.HttpHeaderInfo(), true));
			if(!TextUtils.isEmpty(result)) {
				JSONObject obj = new JSONObject(result);
				int code = obj.getInt("code");
				if(code == HTTP_REQUEST_OK) {
					JSONArray rankInfo = obj.getJSONArray("result");
					for(int i = 0; i<rankInfo.length(); ++i) {
						GiftRank giftRank = new GiftRank(rankInfo.get(i).toString());
						rank.add(giftRank);
					}
					return HTTP_REQUEST_OK;
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		
		return HTTP_REQUEST_FAILED;
	}

	/**
	 * Sends a POST with no parameters and returns the reply's "result" object, or null when the
	 * reply is empty, the code is not 200 or the JSON cannot be parsed.
	 */
	public static JSONObject strengthenLucky(Context context){
		JSONObject object = null;
		String uuid = MLAccount.getInstance().getUUID();
		String url = PULL_GIFT_STRENTHEN_LUCKY_URL;
		String pullUrl = String.format(url, uuid);
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), pullUrl, new ArrayList<NameValuePair>(),
					new HttpV4PostProcessorMilink());
			if(!TextUtils.isEmpty(result)) {
				JSONObject obj = new JSONObject(result);
				int code = obj.getInt("code");
				if(code == HTTP_REQUEST_OK) {
					object = obj.getJSONObject("result");
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return object;
	}
	
	/**
	 * POST variant that returns the "result" array instead of an object, with null for the same
	 * failure cases as strengthenLucky.
	 */
	public static JSONArray strengthenLucky10(Context context){
		JSONArray array = null;
		String uuid = MLAccount.getInstance().getUUID();
		String url = PULL_GIFT_STRENTHEN_LUCKY10_URL;
		String pullUrl = String.format(url, uuid);
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), pullUrl, new ArrayList<NameValuePair>(),
					new HttpV4PostProcessorMilink());
			if(!TextUtils.isEmpty(result)) {
				JSONObject obj = new JSONObject(result);
				int code = obj.getInt("code");
				if(code == HTTP_REQUEST_OK) {
					array = obj.getJSONArray("result");
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return array;
	}	
	
	/**
	 * Holds the random secret from the last login whose server check passed. checkGoSecret resets
	 * it to an empty string when the check fails.
	 */
	public static String mGoSecret = "";
	
    /**
     * Turns on cookie acceptance and stores the raw cookie string for GIFT_HOST, then asks
     * CookieSyncManager to flush it so WebViews loading that host send it.
     */
    public static void setCookie(String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(GIFT_HOST, cookie);
        CookieSyncManager.getInstance().sync();
    }
	
    public static boolean accessV4Url(String oriUrl) {
    	boolean success = false;
    	
    	String url = oriUrl;
    	
		try {
	    	List<NameValuePair> params = new ArrayList<NameValuePair>();
	    	
	    	if (oriUrl == null || oriUrl.length() == 0) {
	    		return false;
	    	} else {
	    		int questIndex = oriUrl.indexOf('?');
	    		if (questIndex != -1) {
	    			url = oriUrl.substring(0, questIndex);
	    			String queryString = oriUrl.substring(questIndex + 1, oriUrl.length());
	    			params.addAll(parseQuery(queryString));
	    		}
	    	}
	    	
			String json = HttpHelper.httpRequest(GlobalData.app(), url, params,
	                new HttpV4GetProcessorMilink(new 
	                        Network.HttpHeaderInfo()));
			if(!TextUtils.isEmpty(json)) {				
				int code = new JSONObject(json).optInt("code");

				if (HTTP_REQUEST_OK == code) {
					success = true;
				}
			}
		} catch (Exception e) {
			MyLog.e(e);
		}
		
		return success;
    }

    /**
     * Splits a query string on '&' and each segment on its first '=', URL-decoding only the value
     * as UTF-8. For example, "a=1&b&c=x%3Dy" yields a="1", b="" and c="x=y". Null or empty input
     * gives an empty list, and a trailing '&' adds one pair whose name and value are both empty.
     */
    private static List<NameValuePair> parseQuery(String queryString) {
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
		int ampersandIndex, lastAmpersandIndex = 0;
		String subStr, param, value;
		String[] paramPair;
		
		if (queryString != null && queryString.length() > 0) {
			do {
				// The found index is stored plus one, so 0 means no further '&' exists. That case
				// takes the rest of the string as the last segment and ends the loop.
				ampersandIndex = queryString.indexOf('&', lastAmpersandIndex) + 1;
				if (ampersandIndex > 0) {
					subStr = queryString.substring(lastAmpersandIndex, ampersandIndex - 1);
					lastAmpersandIndex = ampersandIndex;
				} else {
					subStr = queryString.substring(lastAmpersandIndex);
				}
				// The limit of 2 keeps any further '=' characters inside the value instead of
				// splitting them off.
				paramPair = subStr.split("=", 2);
				param = paramPair[0];
				if (paramPair.length == 1) {
					value = "";
				} else {
					value = paramPair[1];
				}
				try {
					// URLDecoder also turns '+' into a space. If decoding is unsupported, the raw
					// value is kept.
					value = URLDecoder.decode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// do nothing
				}
				
				params.add(new BasicNameValuePair(param, value));
			} while (ampersandIndex > 0);
		}
		
		return params;
    }

    /**
     * Splits oriUrl at the first '?' like accessV4Url and parses the query with parseQuery. It
     * then delegates to the three-argument overload with the base URL, the key and the parsed
     * pairs. Null or empty input returns an empty string.
     */
    public static String getActionV4Url(String oriUrl, String securityKey) {
    	String url = oriUrl;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		if (oriUrl == null || oriUrl.length() == 0) {
			return "";
		} else {
			int questIndex = oriUrl.indexOf('?');
			if (questIndex != -1) {
				url = oriUrl.substring(0, questIndex);
				String queryString = oriUrl.substring(questIndex + 1, oriUrl.length());
				params.addAll(parseQuery(queryString));
			}
		}
		
		return getActionV4Url(url, securityKey, params);
    }
    
    public static String getActionV4Url(String oriUrl, String securityKey, List<NameValuePair> params) {
    	return oriUrl;
    }
    
    /**
     * Fetches the "charm" value from the reply's "result" object for the given UUID rather than
     * the logged-in one. Returns 0 on any failure, which a caller cannot tell apart from a real
     * charm of 0.
     */
    public static int getUserCharm(String uuid) {
        int ret = 0;
        String url = String.format(GET_USER_CHARM_URL, uuid);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
                
        try {   
            String json = HttpHelper.httpRequest(GlobalData.app(), url, params, 
                        new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));      
            if (!TextUtils.isEmpty(json)) {
                JSONObject root = new JSONObject(json);
                int code = root.optInt("code");
                if (HTTP_REQUEST_OK == code) {
                    JSONObject data = root.optJSONObject("result");
                    if (data != null) {    
                        ret = data.optInt("charm");
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return ret;
    }
    
    /**
     * Downloads the live activity list, converts each element to GiftGameData and passes the list
     * to GiftDao together with a second list that this method leaves empty. Returns true only
     * after the DAO update. An empty reply, a non-200 code or bad JSON returns false and leaves
     * stored data untouched.
     */
    public static boolean pullGameList() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        
        try {   
            String json = HttpHelper.httpRequest(GlobalData.app(), GET_GAME_LIST_URL, params, 
                        new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
            if (!TextUtils.isEmpty(json)) {
                JSONObject root = new JSONObject(json);
                int code = root.optInt("code");
                if (HTTP_REQUEST_OK == code) {
                    JSONArray result = root.getJSONArray("result");
                    if (result != null) {
                        List<GiftGameData> gameList = new ArrayList<GiftGameData>();
                        List<GiftGameData> adList = new ArrayList<GiftGameData>();
                        if (result != null) {
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject obj = result.getJSONObject(i);
                                GiftGameData data = new GiftGameData(obj);                                
                                gameList.add(data); 
                                //存在已报名但是未开始的活动，需要注册提醒
                                if (data.isSignUp && data.status == 2) {
                                    registerSignupAlarm(new GiftGameData(obj));
                                }
                            }
                        }
                        GiftDao.getInstance().updateGameData(adList, gameList);
                        
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return false;
    }
    
    /**
     * Fetches store products for the current account from "result.products", builds one
     * GiftMallProductData per element and hands the whole list to GiftDao. Returns true only after
     * that update, and false on an empty reply, a non-200 code or a JSON error.
     */
    public static boolean pullProductList(Context context) {
        String uuid = MLAccount.getInstance().getUUID();
        String url = GET_MMO_LIST_URL;
        String pullUrl = String.format(url, uuid);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            String json = HttpHelper.httpRequest(GlobalData.app(), pullUrl, params, 
                        new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo()));
            if (!TextUtils.isEmpty(json)) {
                JSONObject root = new JSONObject(json);
                int code = root.optInt("code");
                if (HTTP_REQUEST_OK == code) {
                    // getJSONObject and the getJSONArray call below throw when the key is absent,
                    // so a reply missing either key ends up in the catch and returns false.
                    JSONObject result = root.getJSONObject("result");
                    if (result != null) {
                        List<GiftMallProductData> productList = new ArrayList<GiftMallProductData>();
                        JSONArray products = result.getJSONArray("products");
                        if (products != null) {
                            for (int i = 0; i < products.length(); i++) {
                                GiftMallProductData product = new GiftMallProductData(products.getJSONObject(i));
                                productList.add(product);
                            }
                        }
                        GiftDao.getInstance().updateMallProductData(productList);
                        
                        return true;
                    }                    
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return false;
    }
    
    /**
     * Same flow as pullProductList against the gem store endpoint, building GiftGemMallProductData
     * and storing it with updateGemMallProductData.
     */
    public static boolean pullGemProductList(Context context) {
        String uuid = MLAccount.getInstance().getUUID();
        String url = GET_GEM_MMO_LIST_URL;
        String pullUrl = String.format(url, uuid);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            String json = HttpHelper.httpRequest(GlobalData.app(), pullUrl, params, 
                        new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo()));
            if (!TextUtils.isEmpty(json)) {
                JSONObject root = new JSONObject(json);
                int code = root.optInt("code");
                if (HTTP_REQUEST_OK == code) {
                    JSONObject result = root.getJSONObject("result");
                    if (result != null) {
                        List<GiftGemMallProductData> productList = new ArrayList<GiftGemMallProductData>();
                        JSONArray products = result.getJSONArray("products");
                        if (products != null) {
                            for (int i = 0; i < products.length(); i++) {
                                GiftGemMallProductData product = new GiftGemMallProductData(products.getJSONObject(i));
                                productList.add(product);
                            }
                        }
                        GiftDao.getInstance().updateGemMallProductData(productList);
                        
                        return true;
                    }                    
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return false;
    }
    
    /**
     * Returns null when the request fails or the code is not 200. With code 200 it returns a list,
     * possibly empty. GiftDao is updated only when the "result" array has at least one element, so
     * an empty reply leaves stored data as it was.
     */
    public static List<GiftItemData> pullItemUpgradeList() {
        String uuid = MLAccount.getInstance().getUUID();
        String url = PULL_ALL_SKILL_URL;
        String pullUrl = String.format(url, uuid);
        List<GiftItemData> itemList = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {            
            String json = HttpHelper.httpRequest(GlobalData.app(), pullUrl, params, 
                        new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
            if (!TextUtils.isEmpty(json)) {
                JSONObject root = new JSONObject(json);
                int code = root.optInt("code");
                if (HTTP_REQUEST_OK == code) {
                    itemList = new ArrayList<GiftItemData>();
                    JSONArray items = root.optJSONArray("result");
                    if (items != null && items.length() > 0) {
                        for (int i = 0; i < items.length(); i++) {
                            GiftItemData itemData = new GiftItemData(items.getJSONObject(i));
                            itemList.add(itemData);
                        }
                        GiftDao.getInstance().updateItemUpgradeData(itemList);
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return itemList;
    }
    
    /**
     * Returns true only for code 200, without showing a toast. Codes 471 and 476 each show their
     * own failure toast. Every other outcome, including an empty reply or bad JSON, falls through
     * to the generic failure toast at the end.
     */
    public static boolean signup(Context context, String gameId) {
        boolean success = true;
        String url = String.format(SIGNUP_ACTIVITY_URL, MLAccount.getInstance().getUUID());
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("gameId", gameId));
        
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo()));
            if(!TextUtils.isEmpty(result)) {
                int code = new JSONObject(result).optInt("code");
                if (code == HTTP_REQUEST_OK) {
                    return success;
                } else if (code == 471) {
                    ToastUtils.showToast(context, R.string.gift_activity_signup_failed_not_enough);
                    return false;
                } else if (code == 476) {
                    ToastUtils.showToast(context, R.string.gift_activity_signup_failed_full);
                    return false;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        ToastUtils.showToast(context, R.string.gift_activity_signup_failed);
        
        return false;
    }
    
    /**
     * Produces the 16-character random value that login sends and later verifies against the
     * server's check string.
     */
    private static String createGoSecret() {
        return XMStringUtils.generateRandomString(16);
    }
    
    /**
     * Pads check with '.' to a multiple of 4 characters, then AES-decrypts it with the
     * 32-character MD5 of secret as key. For example, a 30-character check gets 30 % 4 = 2, so two
     * dots are added, giving 32 characters. A match with the fixed marker string stores secret in
     * mGoSecret and returns true. Any mismatch or decryption error clears mGoSecret and returns
     * false.
     */
    private static boolean checkGoSecret(String secret, String check) {
        String checkStr = check;
        int checkBase64 = checkStr.length() % 4;
        if (checkBase64 != 0) {
            for (int i = 0; i < 4 - checkBase64; i++) {
                checkStr += ".";
            }
        }
        String md5Key = MD5.MD5_32(secret);
        try {
            if (AESEncryption.hexDecrypt(checkStr, md5Key).equals("miliaogiftgo")) {
                mGoSecret = secret;
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (AESEncryption.AESDecodeException e) {
            e.printStackTrace();
        }
        
        mGoSecret = "";
        return false;
    }
    
    /**
     * Sends a fresh random secret to the login endpoint and expects "result.check" back. Success
     * requires both code 200 and checkGoSecret accepting the check, which is also what sets
     * mGoSecret. A missing "result" or "check" throws JSONException and yields false.
     */
    public static boolean login(Context context) {
        boolean success = false;
        String url = String.format(LOGIN_ACTIVITY_URL, MLAccount.getInstance().getUUID());
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String secret = createGoSecret();
        params.add(new BasicNameValuePair("secret", secret));
        
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo()));
            if(!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                if (obj.optInt("code") == HTTP_REQUEST_OK) {
                    String check = obj.getJSONObject("result").getString("check");
                    success = checkGoSecret(secret, check);
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return success;
    }
    
    /**
     * Schedules a broadcast to GiftGameAlarmReceiver carrying the activity's notice title and
     * content, two minutes (120000 ms) before nextTime. For example, a nextTime of 10:00:00 fires
     * at 9:58:00, and nothing is scheduled if that moment is already past.
     */
    private static void registerSignupAlarm(GiftGameData gameData) {
        //提前2分钟启动弹窗
        long alertTime = gameData.nextTime.getTime() - (60000 * 2);
        if (alertTime > System.currentTimeMillis()) {
            AlarmManager am = (AlarmManager) GlobalData.app().getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(GlobalData.app(), GiftGameAlarmReceiver.class);
            i.putExtra("title", gameData.noticeTitle);
            i.putExtra("content", gameData.noticeContent);
            // Using gameId as the request code gives each activity its own pending intent.
            // FLAG_UPDATE_CURRENT replaces the extras when the same game is scheduled again, and
            // am.set then replaces that game's earlier alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(GlobalData.app(), gameData.gameId, i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC uses wall-clock time and does not wake a sleeping device, so the broadcast can
            // arrive late if the device is asleep.
            am.set(AlarmManager.RTC, alertTime, pendingIntent);
        }
    }
    
    /**
     * Returns "result.total" from the reply, or -1 when the reply is empty, the code is not 200,
     * or "result" or "total" is missing.
     */
    public static int pullCompleteQuest(Context context) {
        String uuid = MLAccount.getInstance().getUUID();
        String url = PULL_GET_COMPLETE_QUEST_URL;
        String pullUrl = String.format(url, uuid);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        
        try {
            String json = HttpHelper.httpRequest(GlobalData.app(), pullUrl, params,
                        new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
            if (!TextUtils.isEmpty(json)) {
                JSONObject root = new JSONObject(json);
                int code = root.optInt("code");
                if (HTTP_REQUEST_OK == code) {
                    JSONObject result = root.getJSONObject("result");
                    if (result != null) {
                        return result.getInt("total");
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return -1;
    }
    
    /**
     * Requests rewards for the given ids, sent as one comma-joined "idList" parameter, and returns
     * one RewardResult per id. The caller's idList is modified: each id the server answers for is
     * removed, and whatever remains is appended as a failed result. Returns null for a null or
     * empty idList, a failed request, or an empty result array.
     */
    public static List<GiftMallAcceptView.RewardResult> taskRequestForReward(List<String> idList) {
        List<GiftMallAcceptView.RewardResult> resultList = null;
        if (idList != null && idList.size() > 0) {
            String url = String.format(TASK_REQUEST_FOR_REWARD_BATCH, MLAccount.getInstance().getUUID());
            String idStr = TextUtils.join(",", idList);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("idList", idStr));
            
            try {
                String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                        new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
                if (!TextUtils.isEmpty(result)) {
                    JSONObject obj = new JSONObject(result);
                    int code = obj.optInt("code");
                    if (code == HTTP_REQUEST_OK) {
                        JSONArray array = obj.optJSONArray("result");
                        if (array != null && array.length() > 0) {
                            resultList = new ArrayList<GiftMallAcceptView.RewardResult>();
                            int len = array.length();
                            for (int i = 0; i < len; i++) {
                                GiftMallAcceptView.RewardResult rr = new GiftMallAcceptView.RewardResult();
                                JSONObject o = array.optJSONObject(i);
                                rr.id = o.optString("id");
                                // Removing answered ids here is what lets the loop below report
                                // ids the server left out. For example, if ids ["a","b"] are sent
                                // and only "a" comes back, "b" is added with isSuccesss false and
                                // no goods.
                                if (idList.contains(rr.id)) {
                                    idList.remove(rr.id);
                                }
                                rr.isSuccesss = o.optBoolean("flag");
                                JSONArray ra = o.optJSONArray("goods");
                                if (ra != null && ra.length() > 0) {
                                    rr.goodsList = new ArrayList<Gift.Reward>(ra.length());
                                    int l = ra.length();
                                    for (int j = 0; j < l; j++) {
                                        JSONObject rewardObj = ra.getJSONObject(j);
                                        Gift.Reward r = new Gift.Reward();
                                        r.type = rewardObj.optInt("type");
                                        // A type of 0 is replaced by the reward's "id" plus 4. For
                                        // example, type 0 with id 3 becomes type 7, while a
                                        // nonzero type is kept as sent.
                                        if (r.type == 0) {
                                            r.type = rewardObj.optInt("id") + 4;
                                        }
                                        r.value = rewardObj.optInt("val");
                                        r.title = rewardObj.optString("title");
                                        rr.goodsList.add(r);
                                    }
                                }
                                resultList.add(rr);
                            }
                            
                            if (idList.size() > 0) {
                                for (String id : idList) {
                                    GiftMallAcceptView.RewardResult rr = new GiftMallAcceptView.RewardResult();
                                    rr.id = id;
                                    rr.isSuccesss = false;
                                    resultList.add(rr);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
        return resultList;
    }
    
    /**
     * Sends the skill id and the cost as GET parameters and returns true only for code 200. An
     * empty skillId returns false without a request.
     */
    public static boolean levelUp(String skillId, int exchangeCost) {
        boolean bret = false;
        if (!TextUtils.isEmpty(skillId)) {
            String url = String.format(SKILL_LEVEL_UP, MLAccount.getInstance().getUUID());
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("skillId", skillId));
            params.add(new BasicNameValuePair("exchangeCost", String.valueOf(exchangeCost)));

            try {
                String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                        new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo()));
                if(!TextUtils.isEmpty(result)) {
                    int code = new JSONObject(result).optInt("code");
                    if (code == HTTP_REQUEST_OK) {
                        bret = true;
                    } else {
                        bret = false;
                    }
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
        
        return bret;
    }
    
    /**
     * Splits an amount in fen into whole yuan, jiao (tens of fen) and fen, and trims trailing zero
     * decimals. For example, 1234 gives "12.34", 1230 gives "12.3", 1204 gives "12.04" and 1200
     * gives "12". For negative input the remainders are negative and never above 0, so only the
     * truncated whole part is printed, for example -150 gives "-1".
     */
    public static String formatMibi(long mibiInFen) {        
        long mibiYuan = mibiInFen/100;
        long mibiJiao = mibiInFen % 100/10;
        long mibiFen = mibiInFen % 10;    
        
        String mibiString = String.valueOf(mibiYuan);
        if (mibiFen > 0) {
            mibiString += "." + mibiJiao + mibiFen;
        } else if (mibiJiao > 0) {
            mibiString += "." + mibiJiao;
        }
        
        return mibiString;
    }
    
    /**
     * Claims the rewards for gameId and converts each element of the "result" array into a
     * Gift.Reward, using the same type rule as taskRequestForReward. Always returns a list. It is
     * empty on failure, and if parsing fails midway it keeps the rewards converted so far.
     */
    public static List<Gift.Reward> receiveExp(int gameId) {
        List<Gift.Reward> rewardList = new ArrayList<Gift.Reward>();
        String url = String.format(GAME_RECEIVE_EXP, MLAccount.getInstance().getUUID());
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("gameId", String.valueOf(gameId)));
        
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
            if(!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                if (obj.optInt("code") == HTTP_REQUEST_OK) {
                    JSONArray array = obj.getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject rewardObj = array.getJSONObject(i);
                        Gift.Reward r = new Gift.Reward();
                        r.type = rewardObj.optInt("type");
                        if (r.type == 0) {
                            r.type = rewardObj.optInt("id") + 4;
                        }
                        r.value = rewardObj.optInt("val");
                        r.title = rewardObj.optString("title");
                        rewardList.add(r);
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return rewardList;
    }
}
