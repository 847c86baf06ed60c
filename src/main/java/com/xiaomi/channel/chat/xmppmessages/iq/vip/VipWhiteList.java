/*
 * Keeps a process-wide set of whitelisted VIP IDs in memory and mirrors it into a preference
 * string, with the IDs joined by single spaces. The singleton loads that string once, on first
 * use. setWhiteListByMap merges changes and then rewrites both the list and the stored string.
 * isInWhite checks membership against the in-memory list. Both public instance methods hold the
 * instance lock.
 */
package com.xiaomi.channel.chat.xmppmessages.iq.vip;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VipWhiteList {
    
    public static final String SP_KEY_WHITE_LIST = "sp_key_white_list";
    
    private static VipWhiteList mInstance = null;
    /**
     * Live list of whitelisted IDs; setWhiteList replaces its contents but never reassigns it.
     */
    List<String> whiteList = null;

    private VipWhiteList() {
        whiteList = new ArrayList<String>();
        String whiteListDataInStore = "";
        String wlStr = PreferenceUtils.getSettingString(GlobalData.app(), SP_KEY_WHITE_LIST, "");
        if (!TextUtils.isEmpty(wlStr)) {
            // IDs are split on a single space, the same separator setWhiteList writes.
            String[] wl = wlStr.split(" ");
            if (wl != null && wl.length > 0) {
                for (int i = 0; i < wl.length; i++) {
                    whiteList.add(wl[i]);
                    whiteListDataInStore +=  wl[i];
                    if(i< wl.length-1)
                        whiteListDataInStore +=" ";
                }
            }
        }
    }

    public static synchronized VipWhiteList getInstance() {
        if (mInstance == null)
            mInstance = new VipWhiteList();
        return mInstance;
    }

    /**
     * get the white list of Vip,if the white list contains vid,return true,else return false
     */
    public synchronized boolean isInWhite(String vid) {
        // The lock is the one setWhiteListByMap holds while setWhiteList clears and refills the
        // list, so the live list is read here.
        return whiteList.contains(vid);
    }

    /**
     * Marks every listed ID with 1, the value meaning keep; duplicate IDs collapse into one key.
     */
    private static HashMap<String, Integer> listToMap(List<String> list) {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        if (list != null && list.size() > 0) {
            for (int i =0; i < list.size(); i++) {
                map.put(list.get(i), 1);
            }
        }
        return map;
    }
    
    /**
     * set the white list in storage
     */
    private void setWhiteList(HashMap<String, Integer> map){
        whiteList.clear();
        String whiteListDataInStore = "";
        Iterator<Map.Entry<String, Integer>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            String id = entry.getKey();
            Integer num = entry.getValue();
            // Only value 1 survives, so 0 or any other value drops the ID. Because a HashMap is
            // iterated, the stored order need not match the order in which IDs were added.
            if (num == 1) {
                if(!whiteListDataInStore.equals(""))
                    whiteListDataInStore +=" ";
                whiteList.add(id);
                whiteListDataInStore +=  id;
            }
        }
        PreferenceUtils.setSettingString(GlobalData.app(), SP_KEY_WHITE_LIST, whiteListDataInStore);
    }

    
    /**
     * set white list with the hashmap,for every key/value in hashmap,value=0/1
     * 0 :delete
     * 1 :add
     */
    public synchronized void setWhiteListByMap(HashMap<String, Integer> map) {
        // Example: list [a, b] and map {b=0, c=1} merge to {a=1, b=0, c=1}, since putAll lets
        // incoming values override existing ones. setWhiteList then keeps a and c and stores them
        // as "a c" or "c a".
        HashMap<String, Integer> wlMap = listToMap(whiteList);
        wlMap.putAll(map);
        setWhiteList(wlMap);
        // Logs the value read back from preferences after the write.
        MyLog.v("VipWhiteList WhiteList: " + PreferenceUtils.getSettingString(GlobalData.app(), SP_KEY_WHITE_LIST, ""));
    }
}
