/*
 * A gem mall product that adds no fields and leaves all JSON parsing to the PaymentProductData
 * constructor.
 */
package com.xiaomi.channel.gift.datas;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftGemMallProductData extends PaymentProductData {

    private static final long serialVersionUID = 7868689293071763585L;

    public GiftGemMallProductData(JSONObject product) throws JSONException {
        super(product);
    }

}
