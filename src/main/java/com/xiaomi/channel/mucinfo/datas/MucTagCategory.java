/*
 * Models a two-level tag tree parsed from server JSON. A top-level category keeps its children in
 * a map keyed by child id, and each child carries its parent's id, name and rank plus its own
 * position. updateTagChildrenList turns that map into a list sorted by child rank. toJson writes
 * the tree back using the keys the constructors read. TagCategoryLevel1 and TagLabel also travel
 * through a Parcel, with fields written and read in matching order, and a TagLabel points at a
 * TagCategoryLevel1 as its parent.
 */
package com.xiaomi.channel.mucinfo.datas;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.base.log.MyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MucTagCategory {
    private static final String KEY_HOT = "hot";
    private static final String KEY_ICON = "icon";
    private static final String KEY_CREATETIME = "createtime";
    private static final String KEY_NAME = "name";
    private static final String KEY_ID = "id";
    private static final String KEY_CHILDREN = "children";
    public static final String KEY_RANK = "rank";
    public static final String KEY_CHILD_RANK = "childRank";
    private String name;
    private int id;
    private Map<Integer, TagCategoryLevel1> tagChildrenMap;
    private int rank;

    public MucTagCategory() {

    }

    /**
     * Null or empty json leaves every field at its default, including a null children map. A JSON
     * error partway through is logged, and whatever was parsed before it is kept.
     */
    public MucTagCategory(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                id = jsonObject.optInt(KEY_ID);
                name = jsonObject.optString(KEY_NAME);
                rank = jsonObject.optInt(KEY_RANK, 0);
                JSONArray jsonArray = jsonObject.optJSONArray(KEY_CHILDREN);
                if (jsonArray != null) {
                    int size = jsonArray.length();
                    // The map is created only when the children array is present, so callers of
                    // getTagChildrenMap must allow for null.
                    tagChildrenMap = new HashMap<Integer, TagCategoryLevel1>();
                    for (int i = 0; i < size; i++) {
                        JSONObject childObject = jsonArray.getJSONObject(i);
                        // Each child's rank becomes its array index, which overrides any childRank
                        // in the child JSON. For example, the third child gets rank 2. It also
                        // takes this category's id, name and rank as its parent values.
                        TagCategoryLevel1 categoryChildren = new TagCategoryLevel1(childObject
                                .toString(), id, name, rank , i);
                        // Keyed by child id, so when two children share an id only the later one
                        // is kept.
                        tagChildrenMap.put(categoryChildren.getId(), categoryChildren);
                    }

                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
    }
    
    /**
     * Sorts ascending by rank. For children built by the json constructor, this reproduces their
     * array order.
     */
    private Comparator<TagCategoryLevel1> mComparator = new Comparator<MucTagCategory.TagCategoryLevel1>() {
        @Override
        public int compare(TagCategoryLevel1 lhs, TagCategoryLevel1 rhs) {
            return lhs.getRank() - rhs.getRank();
        }
    };
    
    /**
     * Builds a fresh list from the current map on each call, so it has to be called again after
     * the map changes. It needs the map to be non-null.
     */
    public void updateTagChildrenList(){
        tagChildrenList = new ArrayList<TagCategoryLevel1>(tagChildrenMap.values());
        Collections.sort(tagChildrenList, mComparator);
    }
    
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<Integer, TagCategoryLevel1> getTagChildrenMap() {
        return tagChildrenMap;
    }

    public void setTagChildrenMap(Map<Integer, TagCategoryLevel1> tagChildrenMap) {
        this.tagChildrenMap = tagChildrenMap;
    }

    /**
     * Returns "" if a JSON error is caught. Children are written in the map's iteration order, and
     * the children key is left out when the map is null or empty. Each child's rank is written as
     * childRank, but parsing this JSON back replaces it with the array index.
     */
    public String toJson() {
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_ID, Integer.valueOf(id));
            jsonObject.put(KEY_NAME, name);
            if (tagChildrenMap != null && tagChildrenMap.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (TagCategoryLevel1 tagCategoryLevel1 : tagChildrenMap.values()) {
                    JSONObject object = new JSONObject(tagCategoryLevel1.toJson());
                    jsonArray.put(object);
                }
                jsonObject.put(KEY_CHILDREN, jsonArray);
            }
            jsonObject.put(KEY_RANK, rank);
            json = jsonObject.toString();
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return json;
    }
    
    private List<TagCategoryLevel1> tagChildrenList;
    
    public List<TagCategoryLevel1> getTagChildrenList() {
        return tagChildrenList;
    }

    public void setTagChildrenList(List<TagCategoryLevel1> tagChildrenList) {
        this.tagChildrenList = tagChildrenList;
    }

    /**
     * A child tag that holds its own id, name, icon, creation time and hot flag, plus its parent's
     * id, name and rank.
     */
    public static class TagCategoryLevel1 implements Parcelable {
        private static final String KEY_PARENT_ID = "parentId";
        private static final String KEY_PARENT_NAME = "parentName";
        
        private int parentId;
        private String parentName;
        private int id = 0;
        private String name = "";
        private String icon = "";
        private String createTime = "";
        private int hot = 0;
        private int parentRank = 0;
        private int rank = 0;
        /**
         * Carried through a Parcel but not written to or read from JSON.
         */
        public int resId = 0;
        
        public TagCategoryLevel1() {

        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. parentRank and rank are not
         * in the parcel, so they come back as 0.
         */
        public TagCategoryLevel1(Parcel source) {
            parentId = source.readInt();
            id = source.readInt();
            parentName = source.readString();
            name = source.readString();
            icon = source.readString();
            createTime = source.readString();
            hot = source.readInt();
            resId = source.readInt();
        }

        /**
         * Only the value 1 counts as hot; any other number does not.
         */
        public boolean isHot() {
            return hot == 1;
        }
        
        /**
         * Packs hot, parent rank and own rank under the keys setExtra reads. For example, hot 1,
         * parent rank 5 and rank 2 give {"hot":1,"rank":5,"childRank":2}.
         */
        public String getExtra(){
            JSONObject object = new JSONObject();
            try {
                object.put(KEY_HOT, hot);
                object.put(KEY_RANK, parentRank);
                object.put(KEY_CHILD_RANK, rank);
            } catch (JSONException e) {
                MyLog.e(e);
            }
            return object.toString();
        }
        
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(parentId);
            dest.writeInt(id);
            dest.writeString(parentName);
            dest.writeString(name);
            dest.writeString(icon);
            dest.writeString(createTime);
            dest.writeInt(hot);
            dest.writeInt(resId);
        }
        
        public static final Parcelable.Creator<TagCategoryLevel1> CREATOR = new Parcelable.Creator<TagCategoryLevel1>() {
            public TagCategoryLevel1 createFromParcel(Parcel source) {
                return new TagCategoryLevel1(source);
            }

            public TagCategoryLevel1[] newArray(int size) {
                return new TagCategoryLevel1[size];
            }
        };

        /**
         * Parses json first, then overwrites the parent id, parent name, parent rank and own rank
         * with the arguments, so those JSON values never survive.
         */
        public TagCategoryLevel1(String json, int parentId, String parentName
                , int parentRank, int rank) {
            this(json);
            this.parentId = parentId;
            this.parentName = parentName;
            this.parentRank = parentRank;
            this.rank = rank;
        }

        /**
         * parentId and parentName change only when their keys exist, otherwise they stay 0 and
         * null. Missing numbers read as 0 and missing strings as "".
         */
        public TagCategoryLevel1(String json) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    id = jsonObject.optInt(KEY_ID);
                    name = jsonObject.optString(KEY_NAME);
                    icon = jsonObject.optString(KEY_ICON);
                    createTime = jsonObject.optString(KEY_CREATETIME);
                    if(jsonObject.has(KEY_PARENT_ID)){
                        parentId = jsonObject.optInt(KEY_PARENT_ID);
                    }
                    if(jsonObject.has(KEY_PARENT_NAME)){
                        parentName = jsonObject.optString(KEY_PARENT_NAME);
                    }
                    hot = jsonObject.optInt(KEY_HOT);
                    parentRank = jsonObject.optInt(KEY_RANK);
                    rank = jsonObject.optInt(KEY_CHILD_RANK);
                } catch (JSONException e) {
                    MyLog.e(e);
                }
            }
        }
        
        public void setParentRank(int rank) {
            // the parent rank is left unchanged
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public int getParentRank() {
            return parentRank;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Reverses getExtra. Any missing key resets its field to 0, while null or empty input
         * leaves all three fields unchanged.
         */
        public void setExtra(String json){
            if (!TextUtils.isEmpty(json)){
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    hot = jsonObject.optInt(KEY_HOT, 0);
                    parentRank = jsonObject.optInt(KEY_RANK, 0);
                    rank = jsonObject.optInt(KEY_CHILD_RANK, 0);
                } catch (JSONException e) {
                    MyLog.e(e);
                }
            }
        }
        
        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        /**
         * Writes every field except resId, under the same keys the json constructor reads, so a
         * round trip restores them. Returns "" on a JSON error.
         */
        public String toJson() {
            String json = "";
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY_ID, Integer.valueOf(id));
                jsonObject.put(KEY_NAME, name);
                jsonObject.put(KEY_PARENT_ID, Integer.valueOf(parentId));
                jsonObject.put(KEY_PARENT_NAME, parentName);
                jsonObject.put(KEY_ICON, icon);
                jsonObject.put(KEY_CREATETIME, createTime);
                jsonObject.put(KEY_HOT, hot);
                jsonObject.put(KEY_RANK, parentRank);
                jsonObject.put(KEY_CHILD_RANK, rank);
                json = jsonObject.toString();
            } catch (JSONException e) {
                MyLog.e(e);
            }
            return json;
        }
    }

    /**
     * A tag label linked to a parent child category, with a group count and a type.
     */
    public static class TagLabel implements Parcelable {

        private static final String KEY_GROUP_COUNT = "group_count";
        private int id;
        private String name;
        private TagCategoryLevel1 parentCategory;
        private int groupCount;
        private int type;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Equality is by id alone, so two labels with the same id but different names match in
         * lookups such as contains or indexOf.
         */
        public boolean equals(Object o) {
            return this.id == ((TagLabel)o).getId();
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeInt(groupCount);
            // The parent is written as a nested parcelable and read back with TagCategoryLevel1's
            // class loader.
            dest.writeParcelable(parentCategory, flags);
            dest.writeInt(type);
        }

        public TagLabel() {

        }
        
        /**
         * Reads fields in the same order writeToParcel writes them.
         */
        public TagLabel(Parcel source) {
            id = source.readInt();
            name = source.readString();
            groupCount = source.readInt();
            parentCategory = source.readParcelable(TagCategoryLevel1.class.getClassLoader());
            type = source.readInt();
        }

        public TagLabel(String json) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    id = jsonObject.optInt(KEY_ID);
                    name = jsonObject.optString(KEY_NAME);
                    groupCount = jsonObject.optInt(KEY_GROUP_COUNT);
                    // Labels parsed from JSON always get type 1; any other type comes only from
                    // setType or a parcel.
                    type = 1;
                } catch (JSONException e) {
                    MyLog.e(e);
                }
            }
        }

        public TagCategoryLevel1 getParentCategory() {
            return parentCategory;
        }

        public void setParentCategory(TagCategoryLevel1 parentCategory) {
            this.parentCategory = parentCategory;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getGroupCount() {
            return groupCount;
        }

        public void setGroupCount(int groupCount) {
            this.groupCount = groupCount;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Writes only id, name and group count; the parent and type are left out. Returns "" on a
         * JSON error.
         */
        public String toJson() {
            String json = "";
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY_ID, Integer.valueOf(id));
                jsonObject.put(KEY_NAME, name);
                jsonObject.put(KEY_GROUP_COUNT, groupCount);
                json = jsonObject.toString();
            } catch (JSONException e) {
                MyLog.e(e);
            }
            return json;
        }
        
        public static final Parcelable.Creator<TagLabel> CREATOR = new Parcelable.Creator<TagLabel>() {
            public TagLabel createFromParcel(Parcel source) {
                return new TagLabel(source);
            }

            public TagLabel[] newArray(int size) {
                return new TagLabel[size];
            }
        };
    }
}
