/*
 * Keeps a process-wide list of whitelisted ids in memory, mirrored to a preference string of
 * space-separated ids. The lazily created singleton loads that string once in its constructor.
 * setWhiteListByMap merges new entries over the current list and rewrites both the memory list and
 * the preference. isInWhite answers from memory alone.
 */
package com.xiaomi.channel.vip;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用于记录白名单
 */
public class VipWhiteList {
	public static final String SP_KEY_WHITE_LIST = "sp_key_white_list";
	private static VipWhiteList mInstance = null;
	/**
	 * Read and rewritten under the instance lock by isInWhite and setWhiteListByMap.
	 */
	List<String> whiteList = null;
	
	private VipWhiteList(){
		whiteList = new ArrayList<String>();
		String result = "";
		String setting = PreferenceUtils.getSettingString(GlobalData.app(), VipWhiteList.SP_KEY_WHITE_LIST, "");
		if (!TextUtils.isEmpty(setting)) {
			// The string "a b" splits into a and b; doubled spaces would yield empty entries.
			String[] array = setting.split(" ");
			if( array!=null && array.length > 0){				
				for(int i = 0; i < array.length; i++){
					whiteList.add(array[i]);
					result += array[i];
					if (i < array.length - 1) {
						result += " ";
					}
				}
			}
		}
	}
	
	public static synchronized  VipWhiteList getInstance(){
		if(mInstance == null){
			mInstance = new VipWhiteList();
		}
		return mInstance;
	}
	
	/**
	 * Synchronized like setWhiteListByMap, so a concurrent rewrite cannot change the list during
	 * contains.
	 */
	public synchronized boolean isInWhite(String vid){
		//这里直接从内存读
		return whiteList.contains(vid);
	}
	
	/**
	 * Every element maps to 1, so duplicate ids collapse into a single key.
	 */
	private static HashMap<String,Integer> listToMap(List<String> list){
		HashMap<String,Integer> map = new HashMap<String,Integer>();
		if(list != null && list.size() > 0){
			for(int i = 0; i < list.size(); i++){
				map.put(list.get(i), 1);
			}
		}
		return map;
	}
	
	@SuppressWarnings("rawtypes")
	private void setWhiteList(HashMap<String,Integer> map){
		whiteList.clear();
		
		String result = "";
		Iterator iter = map.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String)entry.getKey();
			Integer val = (Integer)entry.getValue();
			// Only entries whose value is 1 are kept, so passing an id mapped to 0 removes it from
			// both the memory list and the stored string.
			if(val.intValue() == 1){
				//引入内存
				if (!result.equals("")) {
					result += " ";
				}
				whiteList.add(key);
				result += key;
			}
		}
		// The ids are written in HashMap iteration order, so the stored order may differ from the
		// order they were added.
		PreferenceUtils.setSettingString(GlobalData.app(), SP_KEY_WHITE_LIST, result);
	}
	
	/**
	 * Merging {a:1, b:1} with {b:0, c:1} gives {a:1, b:0, c:1}, which leaves a and c in the list.
	 */
	public synchronized void setWhiteListByMap(HashMap<String,Integer> map){
		// 将当前白名单转为map
		HashMap<String,Integer> tmpMap = listToMap(whiteList);
		// 合并新的白名单
		tmpMap.putAll(map);
		
		setWhiteList(tmpMap);
		// Logs the value read back from preferences to show what was persisted.
		MyLog.v("VipWhiteList WhiteList: " + PreferenceUtils.getSettingString(GlobalData.app(), SP_KEY_WHITE_LIST, ""));
		
	}
}
