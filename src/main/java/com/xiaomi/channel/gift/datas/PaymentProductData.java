/*
 * Holds one store product and converts it to and from JSON. The JSON constructor reads the same
 * keys that toJsonObject writes, so a product written with toJsonString parses back into the same
 * field values. Prices are whole ints and the flags are booleans. The class is Serializable, so
 * instances can also go through Java serialization.
 */
package com.xiaomi.channel.gift.datas;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城商品对象
 */
public class PaymentProductData implements Serializable {
	/**
	 * A fixed value stops Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 5798599107399563209L;
	/** 商品编码 */
	public String mProductCode;
	/** 商品名称 */
	public String mName;
	/** 商品描述 */
	public String mDescription;
	/** 商品图标 */
	public String mIcon;
	/** 原始价格  */
	public int mOriginalPrice;
	/** 现价  */
	public int mPrice;
	/** 是否是消耗品  */
	public boolean mIsConsumable = false;
	public boolean mIsHot = false;
	public boolean mIsPromotion = false;
	public boolean mIsDiscount = false;
	/** 是否已经购买过这个商品 */
	public boolean mIsPurchased = false;
	
	/**
	 * Package-private, so only this package can create an empty product whose fields keep their
	 * defaults.
	 */
	PaymentProductData() {
	}
	
	/**
	 * 构建时，需要从json对象中进行解析
	 * @param json 商品的json对象
	 * @throws JSONException 解析json字符串异常
	 */
	PaymentProductData(JSONObject json) throws JSONException {
		// Each getX call throws JSONException when its key is missing or has the wrong type, so
		// one bad field fails the whole product.
		mProductCode = json.getString("productCode");
		mName = json.getString("name");
		mDescription = json.getString("desc");
		mIcon = json.getString("icon");
		// originPrice is optional and falls back to 0, as isPurchased below falls back to false.
		mOriginalPrice = json.optInt("originPrice");
		mPrice = json.getInt("price");
		mIsConsumable = json.getBoolean("isConsumable");
		mIsHot = json.getBoolean("isHot");
		mIsPromotion = json.getBoolean("isPromotion");
		mIsDiscount = json.getBoolean("isDiscount");
		// 是否购买过
		mIsPurchased = json.optBoolean("isPurchased");
	}

	/**
	 * 转换为Json对象
	 * @return 商品的json对象
	 * @throws JSONException 
	 */
	JSONObject toJsonObject() throws JSONException {
		JSONObject json = new JSONObject();
		// 下面的key需要与{@link PaymentProductData#PaymentProductData(JSONObject)}中的字段保持一致
		json.put("productCode", mProductCode);
		json.put("name", mName);
		json.put("desc", mDescription);
		json.put("icon", mIcon);
		json.put("originPrice", mOriginalPrice);
		json.put("price", mPrice);
		json.put("isConsumable", mIsConsumable);
		json.put("isHot", mIsHot);
		json.put("isPromotion", mIsPromotion);
		json.put("isDiscount", mIsDiscount);
		// 是否购买过
		json.put("isPurchased", mIsPurchased);
		return json;
	}
	
	public String toJsonString() throws JSONException {
		return toJsonObject().toString();
	}
}
