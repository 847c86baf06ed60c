/*
 * Keeps, per group, the latest attention item (type, message timestamp, content and read flag) in
 * a process-wide singleton map. initSelf loads the map from one preference string holding Version
 * and Items JSON. putIntoMemoryCache admits only legal items and keeps the one with the newer
 * timestamp. flushAndclose writes the whole map back under the same key, so in-memory changes such
 * as the read flag persist only once it runs. Item fields are written as JSON strings, with the
 * "null" placeholder for missing values.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.text.TextUtils;

import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.util.MucUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationAttentionManager implements Serializable
{
    private static final String TAG = "ConversationAttentionManager";
    private static final long serialVersionUID = 194747593344475967L;
    /**
     * Part of the preference key, giving "ConversationAttentionManager1", and also written as
     * Version; initSelf loads nothing stored under another version.
     */
    private static final String CURRENT_VERSION = "1";
    /**
     * Written in place of empty fields and read back as null, -1 or false; a real content of
     * "null" therefore reads back as null.
     */
    private static final String NULL_VALUE = "null";

    public static final String ATTENTION_TYPE_ANNOTION = "typeAnnotion";
    public static final String ATTENTION_TYPE_AT_ME = "typeAtMe";
    public static final String ATTENTION_TYPE_AT_ALL = "typeAtAll";
    public static final String ATTENTION_TYPE_ARRET = "typeArret";

    /**
     * 会话提醒Item
     */
    public static class ConversationAttentionItem implements Serializable
    {
        private static final long serialVersionUID = 194747593344475979L;
        public String mGroupId = null;
        public String mType = null;
        //消息的timestamp
        public long mTimeStamp = -1;
        //需要显示提醒的消息内容
        public String mContent = null;
        //是否已经查看过
        public boolean mHasReaded = false;

        public String toJsonString()
        {
            return toJSON().toString();
        }

        public JSONObject toJSON()
        {
            JSONObject jo = new JSONObject();
            try {
                jo.put("GroupId", TextUtils.isEmpty(mGroupId) ? NULL_VALUE : mGroupId);
                jo.put("Type", TextUtils.isEmpty(mType) ? NULL_VALUE : mType);
                // Stored as a string; any negative timestamp becomes "null", which initFromJSON
                // turns back into -1.
                jo.put("TimeStamp", mTimeStamp < 0 ? NULL_VALUE : String.valueOf(mTimeStamp));
                jo.put("Content", TextUtils.isEmpty(mContent) ? NULL_VALUE : mContent);
                jo.put("HasRead",  String.valueOf(mHasReaded));
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return jo;
        }

        /**
         * Empty input or invalid JSON leaves every field as it was; the parse error is only
         * printed.
         */
        public void initFromJsonString(final String jsonString)
        {
            if (!TextUtils.isEmpty(jsonString))
            {
                JSONObject jo;
                try {
                    jo = new JSONObject(jsonString);
                    this.initFromJSON(jo);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }

        /**
         * optString returns "" for a missing key, which is treated like "null". TimeStamp goes
         * through Long.valueOf, so a non-numeric value throws NumberFormatException from here;
         * HasRead becomes true only for "true", ignoring case.
         */
        public void initFromJSON(JSONObject jo)
        {

            String buf = jo.optString("GroupId");
            if (TextUtils.isEmpty(buf) || buf.equals(NULL_VALUE))
            {
                mGroupId = null;
            } else
            {
                mGroupId =  buf;
            }

            buf = jo.optString("Type");
            if (TextUtils.isEmpty(buf) || buf.equals(NULL_VALUE))
            {
                mType = null;
            } else
            {
                mType =  buf;
            }

            buf = jo.optString("TimeStamp");
            if (TextUtils.isEmpty(buf) || buf.equals(NULL_VALUE))
            {
                mTimeStamp = -1;
            } else
            {
                mTimeStamp = Long.valueOf(buf);
            }

            buf = jo.optString("Content");
            if (TextUtils.isEmpty(buf) || buf.equals(NULL_VALUE))
            {
                mContent = null;
            } else
            {
                mContent =  buf;
            }

            buf = jo.optString("HasRead");
            if (TextUtils.isEmpty(buf) || buf.equals(NULL_VALUE))
            {
                mHasReaded = false;
            } else
            {
                mHasReaded = Boolean.valueOf(buf);
            }
        }

        /**
         * Items need a group id, one of the four ATTENTION_TYPE values and a positive timestamp;
         * putIntoMemoryCache drops the rest, so an item with timestamp 0 or -1 is never cached.
         */
        public boolean isLegal()
        {
            return !TextUtils.isEmpty(mGroupId)
                    && !TextUtils.isEmpty(mType)
                    && (mType.equals(ATTENTION_TYPE_ANNOTION)
                            || mType.equals(ATTENTION_TYPE_AT_ME)
                            || mType.equals(ATTENTION_TYPE_AT_ALL)
                            || mType.equals(ATTENTION_TYPE_ARRET)
                        )
                    && mTimeStamp > 0;
        }
    }

    /**
     * 存储Item的Map,　key是群号码
     */
    private Map<String, ConversationAttentionItem> mItemCache = new HashMap<String, ConversationAttentionManager.ConversationAttentionItem>();

    /**
     * 会话提醒的内存管理器
     */
    private static ConversationAttentionManager sInstance = null;

    private ConversationAttentionManager()
    {
    }


    /**
     * Created lazily under the class lock; the map starts empty until initSelf runs.
     */
    public static  synchronized ConversationAttentionManager getInstance()
    {
        if (sInstance ==  null)
        {
            sInstance = new ConversationAttentionManager();
        }
        return sInstance;
    }

    /**
     * Stored items go through putIntoMemoryCache, so they merge with what is already cached and
     * lose to newer in-memory items. A wrong version is logged and nothing is loaded; a
     * JSONException stops the loop but keeps the items added before it.
     */
    public synchronized void initSelf(Context mContext)
    {
        //首次对内存进行初始化
        String jsonString = PreferenceUtils.getSettingString(mContext, TAG + CURRENT_VERSION, null);
        if (!TextUtils.isEmpty(jsonString))
        {
            MyLog.v(TAG + " initSelf text : " +jsonString );
            JSONObject jo;
            try {
                jo = new JSONObject(jsonString);

                //读取系统级别信息
                String version = jo.optString("Version");
                //读入对应版本中的Item信息
                if (!TextUtils.isEmpty(version) && !version.equals(NULL_VALUE) && version.equals(CURRENT_VERSION))
                {
                    //读取各个Item信息
                    JSONArray itemsArray = jo.optJSONArray("Items");
                    if (itemsArray == null)
                    {
                        MyLog.v(TAG + " initSelf Items JsonArray null");
                    }
                    else
                    {
                        for (int i = 0; i < itemsArray.length(); i++)
                        {
                            JSONObject iObject = itemsArray.getJSONObject(i);
                            ConversationAttentionItem item = new ConversationAttentionItem();
                            item.initFromJSON(iObject);
                            putIntoMemoryCache(item);
                        }
                    }

                }else
                {
                    MyLog.e(TAG + " initSelf version is wrong");
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将一个item输入到cache中,根据时间戳判断是否覆盖
     */
    public synchronized void putIntoMemoryCache(ConversationAttentionItem item)
    {
        // Example: with a cached timestamp of 1000, a new item at 1200 replaces it, while one at
        // 1000 or 900 is ignored, since the test is strictly greater.
        if (item != null && item.isLegal())
        {
            //判断时间戳，根据时间戳决定是否覆盖
            ConversationAttentionItem oldItem =  mItemCache.get(item.mGroupId);
            if (oldItem == null)
            {
                mItemCache.put(item.mGroupId, item);
            }else
            {
                //根据时间戳决定
                if (item.mTimeStamp > oldItem.mTimeStamp)
                {
                    mItemCache.put(item.mGroupId, item);
                }
            }
            // Builds the whole store JSON on every accepted put just for this log line.
            MyLog.v(TAG + " putIntoMemoryCache getStoreJSON : "+ getStoreJSON().toString());
        }else
        {
            MyLog.v(TAG + " putIntoMemoryCache Items not isLegal");
        }
    }

    /**
     * Looks up by MucUtils.getMucNumId of the argument, while putIntoMemoryCache keys by mGroupId
     * as stored, so callers must pass a value that maps to that key. Unlike the writers, this
     * method is not synchronized.
     */
    public ConversationAttentionItem getItem(String groupIdOrPairwiseNumber)
    {
       return mItemCache.get(MucUtils.getMucNumId(groupIdOrPairwiseNumber));
    }

    /**
     * Sets mHasReaded to true on the cached item, if any; the change stays in memory until
     * flushAndclose.
     */
    public synchronized void setItemUnread(String groupIdOrPairwiseNumber)
    {
        ConversationAttentionItem item = getItem(groupIdOrPairwiseNumber);
        MyLog.v(TAG + " setItemUnread " + "groupId : " + groupIdOrPairwiseNumber);
       if (item != null)
       {
           MyLog.v(TAG + " setItemUnread " + "item != null");
           item.mHasReaded = true;
       }
    }

    /**
     * Item order in the array follows HashMap iteration and is not defined; this method is reached
     * both from synchronized methods and directly.
     */
    public JSONObject getStoreJSON()
    {
        JSONObject jo = new JSONObject();
        try {
            jo.put("Version", CURRENT_VERSION);
            Set<String> keySet = mItemCache.keySet();
            JSONArray itemArray = new JSONArray();

            //组装成array
            for (String id : keySet)
            {
                ConversationAttentionItem item = mItemCache.get(id);
                if (item != null)
                {
                    itemArray.put(item.toJSON());
                }
            }
            jo.put("Items", itemArray);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * 保存到SP中
     */
    public synchronized void flushAndclose(final Context context)
    {
        // Overwrites the stored string with the full current map; the in-memory cache stays as it
        // is.
        PreferenceUtils.setSettingString(context, TAG + CURRENT_VERSION, getStoreJSON().toString());
    }
}
