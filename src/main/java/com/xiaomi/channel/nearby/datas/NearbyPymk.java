package com.xiaomi.channel.nearby.datas;

import com.base.log.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@brief 表示周围的人
 */
public class NearbyPymk extends NearbyPerson{
	
	public String ik_md5;
	String[] mf_ids;
	public String[]mf_names;
	
	
	public NearbyPymk(String personJson){
		// The superclass constructor parses the same JSON first; this initData then overwrites the
		// shared fields with Pymk-specific rules.
		super(personJson);
		try {
			JSONObject personObj = new JSONObject(personJson);
			initData(personObj);
		} catch (JSONException e) {
			MyLog.e(e);
		}
	}

	private void initData(JSONObject personObj) throws JSONException {
		// item_id is required here, unlike the id/item_id/random fallback in NearbyPerson.
		this.uuid = personObj.getString("item_id");
		this.displayName = personObj.getString("name");
		this.icon = personObj.optString("icon");
		this.sex = personObj.optString("sex");
		this.age = personObj.optInt("age");
		this.reason = personObj.optString("reason");
		// -1 marks an unknown distance, so 0 still means an actual distance of zero.
		if (personObj.has("distance"))
			this.distance = personObj.getInt("distance");
		else
			this.distance=-1; //默认为无法获取距离
		this.description = personObj.optString("description");
		this.tags = personObj.optString("tags");
		this.industry = personObj.optString("industry");
		this.followed = false; 
		MyLog.v(displayName + " reason=" + reason);
		
		if (personObj.has("detail")) {
			// detail is read as a string and parsed again as JSON, so it must be JSON text, not a
			// nested object.
			JSONObject detail = new JSONObject(personObj.optString("detail"));
			MyLog.v("buddy.detail" + detail);
			if (detail.has("ik"))
				ik_md5 = detail.optString("ik");
			if (detail.has("mf_ids")) {
				// Holds null when mf_ids is not an array, and that case is then skipped.
				JSONArray ids = detail.optJSONArray("mf_ids");
				if(ids != null && ids.length()>0)
				{
					mf_ids = new String[ids.length()];
					mf_names = new String[ids.length()];
					for(int j=0;j<ids.length();j++)
					{
						// 每项格式为 "id:name"
						String tmp = ids.getString(j);
						// An entry without ':' gives -1 and ends parsing through the JSONException
						// handler, so later entries are lost; "12:abc" gives id "12" and name "abc".
						int sepPos=tmp.indexOf(":",0);
						if(sepPos<0)
							throw new JSONException("mf_ids entry has no separator: " + tmp);
						mf_ids[j] = tmp.substring(0, sepPos);
						mf_names[j] = tmp.substring(sepPos+1);
					}
				}
			}
		}				
	}

}
