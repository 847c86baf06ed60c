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

	public NearbyRecommendItem(){}
	public NearbyRecommendItem(String recommendItemJson, int Type){
		try {
			JSONObject itemObj = new JSONObject(recommendItemJson);
			// uuid falls back to an empty string when item_id is missing; data keeps the raw JSON
			// for later parsing.
			this.uuid = itemObj.optString("item_id");  
			this.type = Type;
			this.data = recommendItemJson;
			this.followed = false;
		} catch (JSONException e) {
			MyLog.e(e);
		}
	}

	  @Override
	  public boolean equals(Object o) {
		  // Casts without a type check, so comparing with another type throws ClassCastException;
		  // hashCode is not overridden to match.
		  return this.data.equals(((NearbyRecommendItem)o).data) && this.type==((NearbyRecommendItem)o).type;
	  }
	
}
