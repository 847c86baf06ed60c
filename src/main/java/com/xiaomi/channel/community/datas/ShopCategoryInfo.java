/*
 * Represents a shop category tree parsed from JSON. Each node keeps its id, name, parent id, icon,
 * sort order, counts, type, image and flags. It builds its children by calling the same
 * constructor on each element of the children array, so nesting goes as deep as the JSON does.
 * Parsing never touches isExpanded; only callers change it.
 */
package com.xiaomi.channel.community.datas;

import com.base.log.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCategoryInfo {

    private String catId;

    private String catName;

    private String parentId;

    private String catIcon;

    private String sortOrder;

    private int totalCount;

    private int dataType;

    private String imageUrl;

    /**
     * Null until a non-empty children array is parsed or setChildrenList is called.
     */
    private List<ShopCategoryInfo> childrenList;

    private int hasChildren;

    private int isCool;

    private String miIcon;

    public ShopCategoryInfo(JSONObject jsonObj) {
        if (jsonObj != null) {
            try {
                // {"cat_id":"2","parent_id":"0","cat_name":"手机",
                // "cat_icon":"2",
                // "sort_order":"1","data_type":"1",
                // "children":[{"cat_id":"40","parent_id":"2","cat_name":"小米
                // 2A","sort_order":"1","total_count":10}]}
                this.catId = jsonObj.optString("cat_id");
                this.catName = jsonObj.optString("cat_name");
                this.parentId = jsonObj.optString("parent_id");
                this.catIcon = jsonObj.optString("cat_icon");
                // sort_order is kept as a string, so comparing two values orders them as text:
                // "10" sorts before "2".
                this.sortOrder = jsonObj.optString("sort_order");
                // has_children is stored as sent and is not checked against the children array.
                this.hasChildren = jsonObj.optInt("has_children");
                this.totalCount = jsonObj.optInt("total_count");
                this.dataType = jsonObj.optInt("data_type");
                this.imageUrl = jsonObj.optString("image_url");
                this.isCool = jsonObj.optInt("is_cool");
                this.miIcon = jsonObj.optString("m_icon");
                // childrenList stays null when children is missing or empty.
                JSONArray childArray = jsonObj.optJSONArray("children");
                if (childArray != null) {
                    int len = childArray.length();
                    if (len > 0) {
                        childrenList = new ArrayList<ShopCategoryInfo>();
                        for (int i = 0; i < len; i++) {
                            // getJSONObject throws for a non-object element. The catch sits
                            // outside the loop, so parsing stops there but keeps the children
                            // added before it and every scalar field already read.
                            JSONObject child = childArray.getJSONObject(i);
                            // Each child parses its own children the same way.
                            ShopCategoryInfo childCi = new ShopCategoryInfo(child);
                            childrenList.add(childCi);
                        }
                    }
                }
            } catch (JSONException e) {
                MyLog.e(e);

            }

        }
    }

    public ShopCategoryInfo() {

    }

    /**
     * UI state that is not read from or written to JSON; it starts false.
     */
    public boolean isExpanded = false;

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCatIcon() {
        return catIcon;
    }

    public void setCatIcon(String catIcon) {
        this.catIcon = catIcon;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public List<ShopCategoryInfo> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<ShopCategoryInfo> childrenList) {
        this.childrenList = childrenList;
    }

    public int getHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(int hasChildren) {
        this.hasChildren = hasChildren;
    }

    public int getIsCool() {
        return isCool;
    }

    public void setIsCool(int isCool) {
        this.isCool = isCool;
    }

    public String getMiIcon() {
        return miIcon;
    }

    public void setMiIcon(String miIcon) {
        this.miIcon = miIcon;
    }

}
