/*
 * Holds a chat account's pop-up menu as three lists of items, parsed from one of two JSON layouts
 * and turned into menu data for display. getLocalData first asks getServerVipMenuInfo for menu
 * text stored on the buddy record in the database. That call also queues a background refresh when
 * the stored menu is more than a day old. If nothing is stored, a built-in constant chosen by uuid
 * or flag is parsed instead. The object layout has arrays menu1 to menu3. The array layout has top
 * entries that each become a header followed by its sub_button items. convertMenuData then maps
 * each list to one first-level menu whose children get a click handler by item type.
 */
package com.xiaomi.channel.data;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.channel.MLBuildSettings;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.biz.SubscriptionBuddyBiz;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.manager.SubscriptionDownloadManager;
import com.xiaomi.channel.pojo.SubscriptionBuddy;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.webview.ClickPopupMenuItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipMenuInfo {
	
	/**
	 * Values of an item's "type" field. convertMenuData chooses a click handler by comparing
	 * against these exact strings, and items of type "menu" are treated as headers and never shown
	 * as children.
	 */
	public static final String VIP_MENU_TYPE_VIEW = "view";
	public static final String VIP_MENU_TYPE_CLICK = "click";
	static final String VIP_MENU_TYPE_V4_URL = "v4";	// 使用v4协议
	static final String VIP_MENU_TYPE_URL = "url";  
	static final String VIP_MENU_TYPE_MSG = "msg";  
	static final String VIP_MENU_TYPE_MENU = "menu";  
	
	/**
	 * Same strings as the "key" values of the click items in VIP_MENU_800894.
	 */
	public static final String VIP_MENU_KEY_SEND_REDPACKET_SEND = "redpacket_send";
	public static final String VIP_MENU_KEY_SEND_REDPACKET_RECV_LIST = "redpacket_receive_list";
	public static final String VIP_MENU_KEY_SEND_REDPACKET_SEND_LIST = "redpacket_send_list";
	
	/**
	 * Picked once, when the class loads, from the release channel.
	 */
	static final String UPDATE_114_URL = ReleaseChannelUtils.isDevelopmentChannel() ?
			"http://live.static.chat.mi.com/vipmenu/release_note_debug_revise.html" :
				"http://live.static.chat.mi.com/vipmenu/release_note_debug.html";
			
	/**
	 * Object layout, parsed by getTestData through the one-argument constructor.
	 */
	static final String VIP_MENU_TEST_JSON = 
			"{\"menu1\":[" +
			"{\"text\":\"\u7ea2\u5305\u6d4b\u8bd5\",\"type\":\"menu\"}," +
			"{\"text\":\"\u53d1\u7ea2\u5305\",\"type\":\"v4\",\"url\":\"http://staging.support.miliao.xiaomi.com/mapi/mmohuodong/v4/promotion/entrance/4\"}," +
			"{\"text\":\"\u589e\u52a0\u84dd\u5b9d\u77f3\",\"type\":\"msg\"}" +
			"],\"menu2\":[" +
			"{\"text\":\"\u6253\u5f00\u7f51\u9875\",\"type\":\"url\",\"url\":\"http://www.mi.com\"}" +
			"],\"menu3\":[" +
			"{\"text\":\"\u53d1\u9001\u6d88\u606f\",\"type\":\"msg\"}" +		
			"]}"; 
	
	/**
	 * Three empty arrays: parsing this leaves every list empty, so isValidMenu returns false and
	 * convertMenuData yields three null entries.
	 */
	static final String VIP_MENU_DISABLE = "{\"menu1\":[],\"menu2\":[],\"menu3\":[]}";
	
	/**
	 * Array layout. The first two entries have no sub_button, so mMenu1 and mMenu2 each hold one
	 * item. The third becomes a "menu" header, and mMenu3 holds it plus its five children.
	 */
	static final String VIP_MENU_114 = 
			"[{" +
			"\"name\":\"\u66f4\u65b0\u516c\u544a\",\"type\":\"view\",\"url\":\"http://live.static.chat.mi.com/miliaohelp/upgrade\"" +
			"},{" +
			"\"name\":\"\u77ed\u7247\u5927\u8d5b\",\"type\":\"view\",\"url\":\"http://g.mi.com/filmfest/\"" +
			"},{" +
			"\"name\":\"\u7c73\u804a2015\",\"sub_button\":[" +
			"{\"name\":\"\u5e38\u89c1\u95ee\u9898\",\"type\":\"view\",\"url\":\"http://live.static.chat.mi.com/miliaohelp/faq\"}," +
			"{\"name\":\"\u5c0f\u51b0Q&A\",\"type\":\"view\",\"url\":\"http://live.static.chat.mi.com/vipmenu/xiaobing.html\"}," +
			"{\"name\":\"\u529f\u80fd\u4ecb\u7ecd\",\"type\":\"view\",\"url\":\"http://live.static.chat.mi.com/miliaohelp/fun_intro\"}," +
			"{\"name\":\"\u8363\u8a89\u5185\u6d4b\u56e2\",\"type\":\"view\",\"url\":\"http://live.static.chat.mi.com/vipmenu/user_list.html\"}," +
			"{\"name\":\"\u5173\u4e8e\u7c73\u804a\",\"type\":\"view\",\"url\":\"http://live.static.chat.mi.com/vipmenu/about.html\"}" +
			"]}]";
	
	/**
	 * 正式服红包助手
	 * */
	static final String VIP_MENU_800680 = 
			"{\"menu1\":[" +
			"{\"text\":\"\u4e2d\u5956\u67e5\u8be2\",\"type\":\"menu\"}," +
			"{\"text\":\"\u4e2d\u5956\u540d\u5355\",\"type\":\"url\",\"url\":\"http://mmo.api.chat.mi.com/mmohuodong/game/gamerecord/index#\"}," + 
			"{\"text\":\"\u4e2d\u5956\u8bb0\u5f55\",\"type\":\"v4\",\"url\":\"http://mmo.api.chat.mi.com/mapi/vip/v4/menu/v800680?command=query_record\"}," +
			"{\"text\":\"\u67e5\u8be2\u5730\u5740\",\"type\":\"v4\",\"url\":\"http://mmo.api.chat.mi.com/mapi/vip/v4/menu/v800680?command=query_address\"}" +
			"],\"menu2\":[" +
			"{\"text\":\"\u6d3b\u52a8\u9884\u544a\",\"type\":\"url\",\"url\":\"http://mmo.api.chat.mi.com/mmohuodong/vip/menu/urljump/menu\"}" +
			"],\"menu3\":[" +
			"{\"text\":\"\u6d3b\u52a8\u4ecb\u7ecd\",\"type\":\"menu\"}," +
			"{\"text\":\"\u73a9\u6cd5\u8bf4\u660e\",\"type\":\"url\",\"url\":\"http://s2.mi-img.com/s2/vip/webview?msgId=299383\"}," +
			"{\"text\":\"\u62a2\u798f\u5229\u653b\u7565\",\"type\":\"url\",\"url\":\"http://s2.mi-img.com/s2/vip/webview?msgId=300691\"}" +
			"]}"; 
	
	/**
	 * 测试服红包助手
	 * */
	static final String VIP_MENU_800680_TEST = 
			"{\"menu1\":[" +
			"{\"text\":\"\u4e2d\u5956\u67e5\u8be2\",\"type\":\"menu\"}," +
			"{\"text\":\"\u4e2d\u5956\u540d\u5355\",\"type\":\"url\",\"url\":\"http://staging.support.miliao.xiaomi.com/mmohuodong/game/gamerecord/index#\"}," + 
			"{\"text\":\"\u4e2d\u5956\u8bb0\u5f55\",\"type\":\"v4\",\"url\":\"http://staging.support.miliao.xiaomi.com/mapi/vip/v4/menu/v800680?command=query_record\"}" +
			"],\"menu2\":[" +
			"{\"text\":\"\u6d3b\u52a8\u9884\u544a\",\"type\":\"url\",\"url\":\"http://staging.support.miliao.xiaomi.com/mmohuodong/vip/menu/urljump/menu\"}" +
			"],\"menu3\":[" +
			"{\"text\":\"\u6d3b\u52a8\u4ecb\u7ecd\",\"type\":\"menu\"}," +
			"{\"text\":\"\u73a9\u6cd5\u8bf4\u660e\",\"type\":\"url\",\"url\":\"http://s2.mi-img.com/s2/vip/webview?msgId=299383\"}," +
			"{\"text\":\"\u62a2\u798f\u5229\u653b\u7565\",\"type\":\"url\",\"url\":\"http://s2.mi-img.com/s2/vip/webview?msgId=300691\"}" +
			"]}"; 
	
	/**
	 * 正式服red packet 800894 menu
	 * */
	static final String VIP_MENU_800894 = 
			"[{" +
			"\"name\":\"\u53d1\u7ea2\u5305\",\"type\":\"click\",\"key\":\"redpacket_send\"" +
			"},{" +
			"\"name\":\"\u7ea2\u5305\u8bb0\u5f55\",\"sub_button\":[" +
			"{\"name\":\"\u6536\u5230\u7684\u7ea2\u5305\",\"type\":\"click\",\"key\":\"redpacket_receive_list\"}," +
    		"{\"name\":\"\u53d1\u51fa\u7684\u7ea2\u5305\",\"type\":\"click\",\"key\":\"redpacket_send_list\"}" +
			"]},{" +
			"\"name\":\"\u5e38\u89c1\u95ee\u9898\",\"type\":\"view\",\"url\":\"http://live.static.chat.mi.com/vipmenu/800894_redbag/faq.html\"" +
			"}]";
	
	/**
	 * 小冰的Menu Json
	 * */
	static final String VIP_MENU_XIAOICE = 
			"[{\"sub_button\":[" +
			"{\"type\":\"view\",\"url\":\"http:\\/\\/www.msxiaoice.com\\/partner\\/profile?partner=miliao\",\"name\":\"\u6211\u7684\u5c0f\u51b0\"}," +
			"{\"type\":\"click\",\"key\":\"\u9a6c\u6876\u65f6\u95f4\",\"name\":\"\u9a6c\u6876\u65f6\u95f4\"}," +
			"{\"type\":\"click\",\"key\":\"\u6211\u5931\u7720\u4e86\",\"name\":\"\u5931\u7720\u65f6\u95f4\"}," +
			"{\"type\":\"click\",\"key\":\"\u6bcf\u65e5\u5360\u535c\",\"name\":\"\u6bcf\u65e5\u5360\u535c\"}" +
			"],\"name\":\"\u6211\u7684\u5c0f\u51b0\"},{" +
			"\"sub_button\":[" +
			"{\"type\":\"click\",\"key\":\"\u8bb2\u4e2a\u7b11\u8bdd\",\"name\":\"\u51b0\u7b11\u8bdd\"}," +
			"{\"type\":\"click\",\"key\":\"\u6674\u96e8\u8868\",\"name\":\"\u6674\u96e8\u8868\"}," +
			"{\"type\":\"click\",\"key\":\"\u6316\u56fe\u5320\",\"name\":\"\u6316\u56fe\u5320\"}," +
			"{\"type\":\"click\",\"key\":\"PK\",\"name\":\"\u51b0PK\"}," +
			"{\"type\":\"click\",\"key\":\"\u5fc5\u5e94\u641c\u7d22\",\"name\":\"\u5fc5\u5e94\u641c\u7d22\"}" +
			"],\"name\":\"\u5e38\u7528\u6280\u80fd\"},{" +
			"\"type\":\"click\",\"key\":\"\u6210\u8bed\u63a5\u9f99\",\"name\":\"\u6210\u8bed\u63a5\u9f99\"" +
			"}]";
	
	/**
	 * Only set and read through the accessors; parsing does not touch it.
	 */
	private String mVipId;

	/**
	 * Each list holds either the parsed menuN array or a header followed by its sub items;
	 * convertMenuData takes element 0's text as the menu title.
	 */
	private ArrayList<VipMenuItem> mMenu1 = new ArrayList<VipMenuInfo.VipMenuItem>();
	private ArrayList<VipMenuItem> mMenu2 = new ArrayList<VipMenuInfo.VipMenuItem>();
	private ArrayList<VipMenuItem> mMenu3 = new ArrayList<VipMenuInfo.VipMenuItem>();
	
	/**
	 * Run off the caller's thread by AsyncTaskUtils.exeNetWorkTask. It refreshes only for buddy
	 * types 0 and 2, the two types getServerVipMenuInfo reads; any other type makes run do
	 * nothing.
	 */
	public static class UpdateMenuInfoTask implements Runnable{

		public long target;
		public int buddyType;
		
		public UpdateMenuInfoTask(long target ,int buddyType) {
			this.target=target;
			this.buddyType=buddyType;
		}

		@Override
		public void run() {
			//非VIP和订阅号 不用拉
			if( buddyType ==2 
					||buddyType ==0){
			 // The id is passed both as text turned into a name by JIDUtils and as the raw number.
			 SubscriptionDownloadManager.getInstance()
			 .updateSubscribeInfo(JIDUtils.getFullSmtpName(target+""), target, buddyType);
			}
		}
		
	}
	/**
	 * Only stores the id; the menu lists are not reloaded.
	 */
	public void setVipId(String vipId) {
		mVipId = vipId;
	}

	public String getVipId() {
		return mVipId;
	}
	
	public static VipMenuInfo getTestData() {
		VipMenuInfo vipMenuInfo = new VipMenuInfo(VIP_MENU_TEST_JSON);
		return vipMenuInfo;
	}

	/**
	 * 获取本地VipMenuInfo，优先从服务器的数据缓存中取，取不到就从本地的constant中取
	 * 
	 * */
	public static VipMenuInfo getLocalData(long uuid, int buddyType, boolean isXiaoIce) {
		
		// A non-null cached menu wins in every branch below; the uuid and flag checks only choose
		// the fallback, so this method never returns null.
		VipMenuInfo vipMenuInfo = getServerVipMenuInfo(uuid, buddyType) ;
		
		if (uuid == 800894L) {
			if(vipMenuInfo == null){
				vipMenuInfo = new VipMenuInfo(VIP_MENU_800894) ;
			}
		} else if (uuid == 114L) {
			if(vipMenuInfo == null){
				vipMenuInfo = new VipMenuInfo(VIP_MENU_114) ;
			}
		}else if(uuid == 800680L){
			// The build flag matters only when nothing is cached.
			if(MLBuildSettings.IsTestBuild){//测试包返回测试数据
				if(vipMenuInfo == null){
					vipMenuInfo = new VipMenuInfo(VIP_MENU_800680_TEST) ;
				}
			}else{
				if(vipMenuInfo == null){
					vipMenuInfo = new VipMenuInfo(VIP_MENU_800680) ;
				}
			}
		}else if (isXiaoIce ) 
		{
			// Reached only for uuids other than 800894, 114 and 800680; this constant uses the
			// array layout, hence the true flag.
			if(vipMenuInfo == null){
				vipMenuInfo = new VipMenuInfo(VIP_MENU_XIAOICE, true) ;
			}
		} else {
			
			if(vipMenuInfo == null)	{
				// Default for all other accounts: an object whose lists are all empty, not null.
				vipMenuInfo = new VipMenuInfo() ;
				vipMenuInfo.updateWithJSON(VIP_MENU_DISABLE) ;
			}
		}
		return vipMenuInfo ;
	}
	
	/**
	 * Returns null when the uuid is negative, when no menu text is stored, or when the buddy type
	 * is neither 0 nor 2.
	 */
	private static VipMenuInfo getServerVipMenuInfo(long uuid, int buddyType){

		String strJSONMenuInfo = null;
		VipMenuInfo servermenuInfo = null;
		// 从数据库获取最新的
		long lastUpdateMenuTime = 0L;
		// A negative uuid skips both the database read and the refresh.
		if(uuid >=0){
			// Type 0 reads the user buddy's extra info and type 2 reads the subscription record.
			// For any other type lastUpdateMenuTime stays 0, so a task is queued that then does
			// nothing.
			if (buddyType == 0) {
				UserBuddy buddy = UserBuddyBiz.getUserBuddyByUUID(uuid);
				if (null != buddy && null != buddy.getExtraInfo()) {
					strJSONMenuInfo = !TextUtils.isEmpty(buddy.getExtraInfo().getMenuInfo()) ? buddy
							.getExtraInfo().getMenuInfo() : null;
					lastUpdateMenuTime = buddy.getExtraInfo()
							.getLastUpdateMenuTime();
				}
			} else if (2 == buddyType
					) { // 订阅号
				SubscriptionBuddy buddy = null;
				buddy = SubscriptionBuddyBiz.getSubscriptionBuddyByUuidFromDB(uuid);
				if (null != buddy) {
					strJSONMenuInfo = !TextUtils.isEmpty(buddy.getMenu()) ? buddy
							.getMenu() : null;
				}
				if (null != buddy) {
					lastUpdateMenuTime = buddy.getLastUpdateMenuTime();
				}
			}
			// One day is 24*60*60*1000 = 86,400,000 ms. With lastUpdateMenuTime 0 the difference
			// is the whole current epoch time, so a refresh is queued every call. The refresh runs
			// asynchronously, so this call still returns the older stored menu; new data shows up
			// only on a later call.
			if ((System.currentTimeMillis() - lastUpdateMenuTime) > 24 * 60 * 60 * 1000L) {
				AsyncTaskUtils
						.exeNetWorkTask(new UpdateMenuInfoTask(uuid, buddyType));
			}
			if (!TextUtils.isEmpty(strJSONMenuInfo)) {
				// Stored menus are parsed as the array layout. If the text is not a JSON array,
				// the error is logged and a non-null object with empty lists comes back, and
				// getLocalData then uses no fallback.
				servermenuInfo = new VipMenuInfo(strJSONMenuInfo, true);
			}
		}
		return servermenuInfo;
	}

	/**
	 * Leaves all three lists empty until an update method is called.
	 */
	public VipMenuInfo() {
		
	}
	
	/**
	 * bNewVersion chooses the array-layout parser; false tries the object layout first.
	 */
	public VipMenuInfo(String jsonStr, boolean bNewVersion) {
		if (bNewVersion) {
			updateWithNewJSONFormat(jsonStr);
		} else {
			updateWithJSON(jsonStr);
		}
	}

	public VipMenuInfo(String jsonStr) {
		this(jsonStr, false);
	}

	/**
	 * Empty or null input leaves the lists untouched.
	 */
	public void updateWithJSON(String jsonStr) {
		
		if (!TextUtils.isEmpty(jsonStr)) {
			
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				
				// Cleared only after the text parses as an object, so text that is not JSON at all
				// keeps the old contents until the fallback below runs.
				mMenu1.clear();
				mMenu2.clear();
				mMenu3.clear();
				
				// A missing "menuN" key throws here and ends the loop chain. For example,
				// {"menu1":[...]} fills mMenu1, fails at menu2, and leaves mMenu2 and mMenu3
				// empty.
				JSONArray menuArray1 = jsonObj.getJSONArray("menu1");
				JSONObject menuObj;

				VipMenuItem items;
				for (int i = 0; i < menuArray1.length(); i++) {
					menuObj = menuArray1.getJSONObject(i);
					items = new VipMenuItem(menuObj);
					mMenu1.add(items);
				}
				
				JSONArray menuArray2 = jsonObj.getJSONArray("menu2");
				for (int i = 0; i < menuArray2.length(); i++) {
					menuObj = menuArray2.getJSONObject(i);
					items = new VipMenuItem(menuObj);
					mMenu2.add(items);
				}
				
				JSONArray menuArray3 = jsonObj.getJSONArray("menu3");
				for (int i = 0; i < menuArray3.length(); i++) {
					menuObj = menuArray3.getJSONObject(i);
					items = new VipMenuItem(menuObj);
					mMenu3.add(items);
				}
				
			} catch (JSONException e) {
				// Array-layout text fails at the JSONObject step and is reparsed here, so the
				// old-layout parser accepts both layouts. For object text that failed part-way,
				// this second parse also fails and logs its own error.
				updateWithNewJSONFormat(jsonStr);
				MyLog.e(e);
			}
		}
	}
	
	/**
	 * Only the first three top entries are read; extra ones are ignored.
	 */
	public void updateWithNewJSONFormat(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			
			try {
				JSONArray mainMenuArray = new JSONArray(jsonStr);
				int size = mainMenuArray.length();
				// A list is replaced only when its entry exists. With a two-entry array mMenu3
				// keeps whatever it held before, and an exception part-way leaves earlier lists
				// already replaced.
				if (size > 0) {
					JSONObject menu1 = mainMenuArray.getJSONObject(0);
					VipMenuItem vipMenu1 = new VipMenuItem(menu1);
					convertSubMenuToMenuList(mMenu1, vipMenu1);
				}
				
				if (size > 1) {
					JSONObject menu1 = mainMenuArray.getJSONObject(1);
					VipMenuItem vipMenu1 = new VipMenuItem(menu1);
					convertSubMenuToMenuList(mMenu2, vipMenu1);
				}
				
				if (size > 2) {
					JSONObject menu1 = mainMenuArray.getJSONObject(2);
					VipMenuItem vipMenu1 = new VipMenuItem(menu1);
					convertSubMenuToMenuList(mMenu3, vipMenu1);
				}
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
	}
	
	/**
	 * Flattens one level only: the header goes to index 0 and its direct children follow, while
	 * grandchildren stay inside each child's mSubMenus. For example, the second entry of
	 * VIP_MENU_800894 gives [header, child, child].
	 */
	private void convertSubMenuToMenuList(List<VipMenuItem> list, VipMenuItem vipMenu) {
		VipMenuItem vipMenuItem;
		
		List<VipMenuItem> subList = vipMenu.mSubMenus;
		int size = subList == null ? 0 : subList.size();
		// Clears only the list being filled, so the other two lists are left as they were.
		list.clear();
		list.add(vipMenu);
		for (int i=0; i<size; i++) {
			vipMenuItem = subList.get(i);
			list.add(vipMenuItem);
		}
	}

	/**
	 * Always writes the object layout, so the output reparses with updateWithJSON. Headers keep
	 * type "menu" and text is written under "text", so flattened lists come back the same; nested
	 * mSubMenus are not written. Returns "" if a JSONException occurs.
	 */
	public String toJSON() {
		String strJson = "";
		try {
			JSONObject jsonObj = new JSONObject();
			Iterator<VipMenuItem> iteratorMenu1;
			VipMenuItem vipMenuItem;

			JSONArray menuArray1 = new JSONArray();
			iteratorMenu1 = mMenu1.iterator();
			while (iteratorMenu1.hasNext()) {
				vipMenuItem = iteratorMenu1.next();
				menuArray1.put(vipMenuItem.toJsonObj());
			}
			
			JSONArray menuArray2 = new JSONArray();
			iteratorMenu1 = mMenu2.iterator();
			while (iteratorMenu1.hasNext()) {
				vipMenuItem = iteratorMenu1.next();
				menuArray2.put(vipMenuItem.toJsonObj());
			}
			
			JSONArray menuArray3 = new JSONArray();
			iteratorMenu1 = mMenu3.iterator();
			while (iteratorMenu1.hasNext()) {
				vipMenuItem = iteratorMenu1.next();
				menuArray3.put(vipMenuItem.toJsonObj());
			}

			jsonObj.put("menu1", menuArray1);
			jsonObj.put("menu2", menuArray2);
			jsonObj.put("menu3", menuArray3);

			strJson = jsonObj.toString();

		} catch (JSONException e) {
			MyLog.e(e);
		}

		return strJson;
	}
	
	/**
	 * Non-static, so each item is bound to the enclosing VipMenuInfo. Fields default to type "msg"
	 * and empty strings when keys are absent.
	 */
	private class VipMenuItem {
		public String mType = VIP_MENU_TYPE_MSG;
		public String mText = "";
		public String mUrl = "";
		public String mKey = "";
		public List<VipMenuItem> mSubMenus;
		
		VipMenuItem(JSONObject obj) throws JSONException {
			//二级标题会使用text，一级标题会使用name。
			if (obj.has("text")) {
				mText = obj.getString("text");
			} else if (obj.has("name")) {
				mText = obj.getString("name");
			}
			if (obj.has("type")) {
				mType = obj.getString("type");
			}
			if (obj.has("url")) {
				mUrl = obj.getString("url");
			}
			if (obj.has("key")) {
				mKey = obj.getString("key");
			}
			
			// Any sub_button overrides the "type" read above with "menu". Each child is built
			// recursively, so nested sub_button arrays become nested mSubMenus.
			if (obj.has("sub_button")) {
				mType = VIP_MENU_TYPE_MENU;
				JSONArray array = obj.getJSONArray("sub_button");
				int size = array == null ? 0 : array.length();
				JSONObject subButtonObj ;
				for (int i = 0; i < size; i++) {
					subButtonObj = array.getJSONObject(i);
					VipMenuItem item = new VipMenuItem(subButtonObj);
					addSubMenu(item);
				}
			}
		}
		
		/**
		 * mSubMenus stays null for items without children; convertSubMenuToMenuList treats null as
		 * zero children.
		 */
		public void addSubMenu(VipMenuItem subMenu) {
			if (mSubMenus == null) {
				mSubMenus = new ArrayList<VipMenuInfo.VipMenuItem>();
			}
			
			mSubMenus.add(subMenu);
		}
		
		/**
		 * Writes all four fields even when empty, and leaves out mSubMenus.
		 */
		public JSONObject toJsonObj() throws JSONException {
			JSONObject jsonObj = new JSONObject();
			
			jsonObj.put("text", mText);
			jsonObj.put("type", mType);
			jsonObj.put("url", mUrl);
			jsonObj.put("key", mKey);
			
			return jsonObj;
		}
	}
	
	/**
	 * Needs all three lists non-empty. An array-layout menu with only two top entries therefore
	 * fails.
	 */
	public boolean isValidMenu() {
		MyLog.v("size1=" + mMenu1.size() + "size2=" + mMenu2.size() + "size3="  + mMenu3.size());
		return mMenu1.size() > 0 && mMenu2.size() > 0 && mMenu3.size() > 0;
	}
	
	/**
	 * Always returns three entries, one per list, and an entry is null when its list is empty.
	 */
	public List<ClickPopupMenuItem.FirstLevelMenuItemData> convertMenuData(IEvent<String> onMsgMenuItemClick, IEvent<String> onViewMenuItemClick, IEvent<String> onV4MenuItemClick) {
		List<ClickPopupMenuItem.FirstLevelMenuItemData> menuDataList = new ArrayList<ClickPopupMenuItem.FirstLevelMenuItemData>();
		ClickPopupMenuItem.FirstLevelMenuItemData data1 = convertMenuData(mMenu1, onMsgMenuItemClick, onViewMenuItemClick, onV4MenuItemClick);
		menuDataList.add(data1);
		ClickPopupMenuItem.FirstLevelMenuItemData data2 = convertMenuData(mMenu2, onMsgMenuItemClick, onViewMenuItemClick, onV4MenuItemClick);
		menuDataList.add(data2);
		ClickPopupMenuItem.FirstLevelMenuItemData data3 = convertMenuData(mMenu3, onMsgMenuItemClick, onViewMenuItemClick, onV4MenuItemClick);
		menuDataList.add(data3);
		return menuDataList;
	}
	
	/**
	 * Element 0 supplies the title. If it is a "menu" header it is skipped as a child. Otherwise
	 * it is both title and first child: menu2 of VIP_MENU_TEST_JSON gives a title and one url
	 * child with the same text.
	 */
	private static ClickPopupMenuItem.FirstLevelMenuItemData convertMenuData(ArrayList<VipMenuItem> menuItems, IEvent<String> onMsgMenuItemClick, IEvent<String> onViewMenuItemClick, IEvent<String> onV4MenuItemClick) {
		ClickPopupMenuItem.FirstLevelMenuItemData retData = null;
		
		if (menuItems.size() > 0) {
			retData = new ClickPopupMenuItem.FirstLevelMenuItemData();
			VipMenuItem vipMenuItem = menuItems.get(0);
			retData.itemName = vipMenuItem.mText;
			
			retData.mSubItemList = new ArrayList<ClickPopupMenuItem.SecondLevelMenuItemData>();
			for (int i = 0; i < menuItems.size(); i++) {
				vipMenuItem = menuItems.get(i);
				// Children of any type not listed below are still added, carrying mUrl but no
				// click event.
				if (!vipMenuItem.mType.equals(VIP_MENU_TYPE_MENU)) {
					ClickPopupMenuItem.SecondLevelMenuItemData dataNode = new ClickPopupMenuItem.SecondLevelMenuItemData();
					dataNode.itemName = vipMenuItem.mText;
					dataNode.itemUri = vipMenuItem.mUrl;
					dataNode.itemType = vipMenuItem.mType;
					if (vipMenuItem.mType.equals(VIP_MENU_TYPE_MSG)) {
						dataNode.clickEvent = onMsgMenuItemClick;
					} else if (vipMenuItem.mType.equals(VIP_MENU_TYPE_URL)) {
						dataNode.clickEvent = onViewMenuItemClick; 
					}  else if (vipMenuItem.mType.equals(VIP_MENU_TYPE_V4_URL)) {
						dataNode.clickEvent = onV4MenuItemClick; 
					} else if (vipMenuItem.mType.equals(VIP_MENU_TYPE_CLICK)) {
						// Click items reuse the message handler and carry their key, not a URL, in
						// itemUri.
						dataNode.clickEvent = onMsgMenuItemClick;
						dataNode.itemUri =  vipMenuItem.mKey;
					} else if (vipMenuItem.mType.equals(VIP_MENU_TYPE_VIEW)) {
						// View items behave like "url" items; itemUri already holds mUrl from
						// above.
						dataNode.clickEvent = onViewMenuItemClick; 
						dataNode.itemUri =  vipMenuItem.mUrl;
					}
					retData.mSubItemList.add(dataNode);
				}
			}
		}
		
		return retData;
	}
	
	
}
