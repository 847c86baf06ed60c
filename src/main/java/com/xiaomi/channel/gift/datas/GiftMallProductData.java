/*
 * A gift mall product that adds nothing beyond PaymentProductData, whose constructor parses the
 * given JSON.
 */
package com.xiaomi.channel.gift.datas;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftMallProductData extends PaymentProductData {

    private static final long serialVersionUID = 1L;

    public GiftMallProductData(JSONObject product) throws JSONException {
        super(product);
    }

}
