/*
 * Wraps one recommendation: the raw JSON string is kept in data, item_id goes into uuid, and the
 * caller supplies the type. Equality and hashing use only data and type.
 */
package com.xiaomi.channel.nearby.datas;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@brief 表示周围的人
 */
public class NearbyRecommendItem extends DiscoveryItem{
	public int type;
	public String data; //json数据

	/**
	 * Leaves data null and type 0; equals and hashCode both handle null data.
	 */
	public NearbyRecommendItem(){}
	public NearbyRecommendItem(String recommendItemJson, int Type){
		try {
			JSONObject itemObj = new JSONObject(recommendItemJson);
			// A missing item_id gives an empty uuid.
			this.uuid = itemObj.optString("item_id");  
			this.type = Type;
			// Runs only after the JSON parses, so an invalid string leaves data null. Two such
			// items with the same type then compare equal.
			this.data = recommendItemJson;
			this.followed = false;
		} catch (JSONException e) {
			MyLog.e(e);
		}
	}

	  @Override
	  public boolean equals(Object o) {
		  // Items are equal when both data and type match; hashCode below is kept consistent.
		  if (this == o) return true;
		  if (!(o instanceof NearbyRecommendItem)) return false;
		  NearbyRecommendItem other = (NearbyRecommendItem) o;
		  return (this.data == null ? other.data == null : this.data.equals(other.data)) && this.type == other.type;
	  }

	  @Override
	  public int hashCode() {
		  // Example: null data with type 2 hashes to 2.
		  return 31 * (data == null ? 0 : data.hashCode()) + type;
	  }
	
}
