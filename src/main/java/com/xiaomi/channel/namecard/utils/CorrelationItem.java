/*
 * Holds one relation entry for a buddy: a name, an icon URL and a numeric relation type. Items are
 * created only by the static parser, which reads the buddy's correlation JSON array and skips a
 * malformed element without losing the others. getType2String maps the type code to a localized
 * label from a string array resource.
 */
package com.xiaomi.channel.namecard.utils;

import android.content.Context;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.pojo.UserBuddy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CorrelationItem {

    private String name;
    private String url;
    /**
     * One of the CorrelationType codes; 0 when the JSON has no usable "type" value, and
     * getType2String then returns "".
     */
    private int type;

    public String getName() {
        return name;
    }

    /**
     * Returns the URL read from the "icon" key, or "" when that key is missing.
     */
    public String getIcon() {
        return url;
    }

    public int getType() {
        return type;
    }

    public static final class CorrelationJsonType {
        public final static String NAME = "name";
        public final static String ICON = "icon";
        public final static String TYPE = "type";
    }

    /**
     * Codes 1 to 7 map in order to indices 0 to 6 of the correlation string array used by
     * getType2String.
     */
    public static final class CorrelationType {
        public static final int SCHOOLMATE = 1;
        public static final int COLLEAGUE = 2;
        public static final int CO_COLLEAGUE = 3;
        public static final int SINA_FRIEND = 4;
        public static final int RENREN_FRIEND = 5;
        public static final int HOME_FEIIOW = 6;
        public static final int SAME_INDUSTRY = 7;
    }

    private CorrelationItem(String name, String url, int type) {
        this.name = name;
        this.url = url;
        this.type = type;
    }

    /**
     * Reads the label at index type minus one, so the resource array needs at least seven entries
     * for every case to resolve. Unknown codes, including 0, return an empty string.
     */
    public String getType2String(Context context){
        String result ="";
        String[] datas = context.getResources().getStringArray(R.array.correlation);
        switch(type){
        case CorrelationType.SCHOOLMATE:
            result = datas[0];
            break;
        case CorrelationType.COLLEAGUE:
            result = datas[1];
            break;
        case CorrelationType.CO_COLLEAGUE:
            result = datas[2];
            break;
        case CorrelationType.SINA_FRIEND:
            result = datas[3];
            break;
        case CorrelationType.RENREN_FRIEND:
            result = datas[4];
            break;
        case CorrelationType.HOME_FEIIOW:
            result = datas[5];
            break;
        case CorrelationType.SAME_INDUSTRY:
            result = datas[6];
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * Returns null, not an empty list, when the buddy is null or has no correlation text, so
     * callers must handle both null and empty. An element lacking "name" is logged and skipped. If
     * the text is not a JSON array, the result is an empty list.
     */
    public static ArrayList<CorrelationItem> getCorrelationItemFromJsonArray(UserBuddy userBuddy) {
        ArrayList<CorrelationItem> resultArray;
        if (userBuddy==null||TextUtils.isEmpty(userBuddy.getCorrelation())) {
            return null;
        } else {
            resultArray = new ArrayList<CorrelationItem>();
            try {
                JSONArray jsonArray = new JSONArray(userBuddy.getCorrelation());
                for(int i =0;i<jsonArray.length();i++){
                    try {
                        JSONObject object = jsonArray.getJSONObject(i);
                        CorrelationItem item  = new CorrelationItem(object.getString(CorrelationJsonType.NAME),
                                object.optString(CorrelationJsonType.ICON),
                                object.optInt(CorrelationJsonType.TYPE));
                        resultArray.add(item);
                    } catch (JSONException e) {
                        MyLog.v(e.getMessage());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultArray;
    }

}
