/*
 * Holds one recommended shop item for display. It is built from JSON with a name, a picture URL, a
 * link, and a comment line formatted from a string resource with the friend count.
 */
package com.xiaomi.channel.community.datas;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;

import org.json.JSONObject;

public class ShopRecInfo {

    private String itemName;

    private String imageUrl;

    /**
     * Not read by the JSON constructor; only setItemPrice fills it.
     */
    private String itemPrice;

    private String itemComment;

    private String itemUr;

    public ShopRecInfo() {

    }

    public ShopRecInfo(JSONObject obj) {
        if (obj != null) {
            this.itemName = obj.optString("name");
            this.imageUrl = obj.optString("pic");
            int friendCnt = obj.optInt("friendCount");
            // Needs the application object from GlobalData to reach resources. A missing
            // friendCount is formatted as 0.
            String string = GlobalData.app().getResources().getString(R.string.xm_shop_friend_buy, friendCnt);

            this.itemComment = string;
            // The url key goes into itemUr.
            this.itemUr = obj.optString("url");
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemComment() {
        return itemComment;
    }

    public void setItemComment(String itemComment) {
        this.itemComment = itemComment;
    }

    public String getItemUr() {
        return itemUr;
    }

    public void setItemUr(String itemUr) {
        this.itemUr = itemUr;
    }

}
