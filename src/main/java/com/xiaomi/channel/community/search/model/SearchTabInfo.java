/*
 * Search tab descriptor that pairs a ContentScope with a display name. It is built either directly
 * or from a GlobalSearch.SearchTabInfo proto, whose tab id is matched against the ContentScope
 * values.
 */
package com.xiaomi.channel.community.search.model;

import com.base.log.MyLog;
import com.base.utils.ContentScope;

public class SearchTabInfo {

    public final static String TAG = "SearchTabInfo";
    private ContentScope type;
    private String tabName;


    public SearchTabInfo(ContentScope type, String tabName) {
        this.type = type;
        this.tabName = tabName;
    }

    /**
     * Scans the ContentScope values in declaration order and takes the first whose toString equals
     * the proto tab id, ignoring case; when nothing matches, type stays null.
     */
    public SearchTabInfo(com.xiaomi.channel.proto.GlobalSearch.SearchTabInfo tabInfo) {
        ContentScope[] contentScopes = ContentScope.values();
        for (ContentScope item : contentScopes) {

            // Logs every value scanned, up to and including the match.
            MyLog.infoWithTag(TAG, "type is" + item + " type.toString() is " + item.toString());

            if (item.toString().equalsIgnoreCase(tabInfo.getTabId())) {
                this.type = item;
                break;
            }
        }

        this.tabName = tabInfo.getTabName();
    }

    public ContentScope getType() {
        return type;
    }

    public void setType(ContentScope type) {
        this.type = type;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public String toString() {
        // type can be null after the proto constructor, so it is concatenated
        // directly.
        return "type = " + type + "tabName" + tabName;
    }
}
