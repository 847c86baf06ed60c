/*
 * Holds one purchasable product and converts it to and from JSON using the same keys, so
 * toJsonString output can be read back by the JSONObject constructor. The class is Serializable
 * with a fixed serialVersionUID, which controls whether stored instances still deserialize after
 * field changes.
 */
package com.xiaomi.channel.pojo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentProductData implements Serializable {

    private static final long serialVersionUID = 5798599107399563209L;

    public String mProductCode;

    public String mName;

    public String mIcon;

    public String mDescription;

    public int mOriginalPrice;

    public int mPrice;

    public boolean mIsPurchased = false;

    public boolean mIsConsumable = false;

    public boolean mIsHot = false;

    public boolean mIsPromotion = false;

    public boolean mIsDiscount = false;

    PaymentProductData() {}

    /**
     * productCode, name, desc, icon, price and the four flags isConsumable, isHot, isPromotion and
     * isDiscount are required, and a missing one throws to the caller. originPrice and isPurchased
     * fall back to 0 and false when absent.
     */
    PaymentProductData(JSONObject jsonObj) throws JSONException {
        mProductCode = jsonObj.getString("productCode");
        mName = jsonObj.getString("name");
        mDescription = jsonObj.getString("desc");
        mIcon = jsonObj.getString("icon");
        mOriginalPrice = jsonObj.optInt("originPrice");
        mPrice = jsonObj.getInt("price");
        mIsConsumable = jsonObj.getBoolean("isConsumable");
        mIsHot = jsonObj.getBoolean("isHot");
        mIsPromotion = jsonObj.getBoolean("isPromotion");
        mIsDiscount = jsonObj.getBoolean("isDiscount");
        mIsPurchased = jsonObj.optBoolean("isPurchased");
    }

    /**
     * Writes every field, including the optional ones, so a round trip keeps all values.
     */
    JSONObject toJsonObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("productCode", mProductCode);
        obj.put("name", mName);
        obj.put("desc", mDescription);
        obj.put("icon", mIcon);
        obj.put("originPrice", mOriginalPrice);
        obj.put("price", mPrice);
        obj.put("isConsumable", mIsConsumable);
        obj.put("isHot", mIsHot);
        obj.put("isPromotion", mIsPromotion);
        obj.put("isDiscount", mIsDiscount);
        obj.put("isPurchased", mIsPurchased);
        return obj;
    }

    public String toJsonString() throws JSONException {
        return toJsonObject().toString();
    }

}
