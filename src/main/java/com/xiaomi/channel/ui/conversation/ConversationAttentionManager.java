package com.xiaomi.channel.ui.conversation;

import android.content.Context;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.utils.MucInfoUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationAttentionManager implements Serializable {
    private static final String TAG = "ConversationAttentionManager";
    private static final long serialVersionUID = 194747593344475967L;
    /**
     * Part of the preference key and checked against the stored "Version", so changing it leaves
     * earlier saved data unread.
     */
    private static final String CURRENT_VERSION = "2";
    private static final String NULL_VALUE = "null";

    private static ConversationAttentionManager sInstance = new ConversationAttentionManager();

    private Map<String, ConversationAttentionItem> mItemCache = new HashMap<String, ConversationAttentionManager.ConversationAttentionItem>();

    public static final String ATTENTION_TYPE_AT_ME = "typeAtMe";
    public static final String ATTENTION_TYPE_AT_ALL = "typeAtAll";
    public static final String ATTENTION_TYPE_ARRET = "typeArret";
    public static final String ATTENTION_TYPE_ANNOTION = "typeAnnotion";

    public static class AttentionItemReadedEvent {
        public String mucId;

        public AttentionItemReadedEvent(String mucUuid) {
            mucId = mucUuid;
        }
    }

    private ConversationAttentionManager() {
    }

    public static ConversationAttentionManager getInstance() {
        return sInstance;
    }

    /**
     * Loads only unread items. A wrong version, missing Items or bad JSON leaves the cache as it
     * was, and items parsed before a JSON error stay loaded.
     */
    public synchronized void initSelf(Context context) {
        String storeStr = PreferenceUtils.getSettingString(context, "ConversationAttentionManager" + CURRENT_VERSION,
                null);
        if (!TextUtils.isEmpty(storeStr)) {
            MyLog.d("ConversationAttentionManager initSelf text : " + storeStr);
            try {
                JSONObject all = new JSONObject(storeStr);
                String version = all.optString("Version");
                if (TextUtils.isEmpty(version) || version.equals(NULL_VALUE) || !version.equals(CURRENT_VERSION)) {
                    MyLog.e("ConversationAttentionManager initSelf version is wrong");
                    return;
                }
                JSONArray items = all.optJSONArray("Items");
                if (items == null) {
                    MyLog.v("ConversationAttentionManager initSelf Items JsonArray null");
                    return;
                }
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    ConversationAttentionItem mitem = new ConversationAttentionItem();
                    mitem.initFromJSON(item);
                    if (!mitem.mHasReaded) {
                        mItemCache.put(mitem.mGroupId, mitem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces an existing item when it is read, or when the new item outranks it, and persists
     * only when something changed.
     */
    public synchronized void putIntoManagerPool(ConversationAttentionItem item) {
        if (item == null || !item.isLegal()) {
            MyLog.e("ConversationAttentionManager putIntoMemoryCache Items not isLegal");
            return;
        }
        boolean isChanged = false;
        ConversationAttentionItem existitem = mItemCache.get(item.mGroupId);
        if (existitem == null || existitem.mHasReaded) {
            mItemCache.put(item.mGroupId, item);
            isChanged = true;
        } else if (existitem != null && !existitem.mHasReaded && item.isImportantThan(existitem)) {
            mItemCache.put(item.mGroupId, item);
            isChanged = true;
        }
        if (isChanged) {
            flushAndclose(GlobalData.app());
            MyLog.v("ConversationAttentionManager putIntoMemoryCache getStoreJSON : " + getStoreJSON().toString());
        }
    }

    /**
     * Strips the muc or group suffix so callers can pass either form of the id. This method is not
     * synchronized, unlike the writers.
     */
    public ConversationAttentionItem getItem(String groupId) {
        groupId = MucInfoUtils.removeMucOrGroupTail(groupId);
        return mItemCache.get(groupId);
    }

    /**
     * Keeps the read item in the cache, so it is saved with HasRead true and skipped on the next
     * initSelf.
     */
    public synchronized void setItemReaded(String groupId) {
        ConversationAttentionItem mItem = getItem(groupId);
        if (mItem != null) {
            if (!mItem.mHasReaded) {
                mItem.mHasReaded = true;
                flushAndclose(GlobalData.app());
                EventBus.getDefault().post(new AttentionItemReadedEvent(mItem.mGroupId));
            }
        }
    }

    /**
     * Saves every cached item, read or unread, under the current version.
     */
    public JSONObject getStoreJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Version", CURRENT_VERSION);
            Set<String> keys = mItemCache.keySet();
            JSONArray jsonArray = new JSONArray();
            for (String key : keys) {
                ConversationAttentionItem item = mItemCache.get(key);
                if (item != null) {
                    jsonArray.put(item.toJSON());
                }
            }
            jsonObject.put("Items", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public synchronized void flushAndclose(Context context) {
        JSONObject all = getStoreJSON();
        PreferenceUtils.setSettingString(context, "ConversationAttentionManager" + CURRENT_VERSION, all.toString());
    }

    public static class ConversationAttentionItem implements Serializable {

        private static final long serialVersionUID = 194747593344475979L;
        public long mSeq;
        public String mGroupId = null;
        public String mType = null;
        public long mTimeStamp = -1;
        public String mContent = null;
        public boolean mHasReaded = false;

        public String toJsonString() {
            return toJSON().toString();
        }

        public JSONObject toJSON() {
            JSONObject json = new JSONObject();
            try {
                json.put("Seq", mSeq);
                json.put("GroupId", mGroupId);
                json.put("Type", mType);
                json.put("TimeStamp", mTimeStamp);
                json.put("Content", mContent);
                json.put("HasRead", mHasReaded);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        public void initFromJsonString(String str) {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(str);
                initFromJSON(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Missing fields become 0, "" or false, which makes an item with no TimeStamp illegal
         * under isLegal.
         */
        public void initFromJSON(JSONObject object) {
            mSeq = object.optLong("Seq");
            mGroupId = object.optString("GroupId");
            mType = object.optString("Type");
            mTimeStamp = object.optLong("TimeStamp");
            mContent = object.optString("Content");
            mHasReaded = object.optBoolean("HasRead");
        }

        /**
         * ATTENTION_TYPE_ARRET is not in the allowed set, so an arret item never gets into the
         * pool through putIntoManagerPool.
         */
        public boolean isLegal() {
            if (TextUtils.isEmpty(mGroupId) || TextUtils.isEmpty(mType)
                    || (!mType.equals(ATTENTION_TYPE_ANNOTION) && !mType.equals(ATTENTION_TYPE_AT_ME) && !mType
                            .equals(ATTENTION_TYPE_AT_ALL)) || mTimeStamp <= 0) {
                return false;
            } else {
                return true;
            }
        }

        // an announcement or arret item is only replaced by another announcement or arret item
        public boolean isImportantThan(ConversationAttentionItem existItem) {
            // True when the existing item is not an announcement or arret, or when this item is
            // one. An announcement can only be replaced by another announcement or arret.
            if (existItem == null || TextUtils.isEmpty(existItem.mType)
                    || (!existItem.mType.equals(ATTENTION_TYPE_ANNOTION) && !existItem.mType.equals(ATTENTION_TYPE_ARRET))
                    || (this.mType.equals(ATTENTION_TYPE_ANNOTION) || this.mType.equals(ATTENTION_TYPE_ARRET))) {
                return true;
            }
            return false;
        }
    }
}
