package com.xiaomi.channel.data;

import org.json.JSONObject;

public interface JSONable {

	/**
	 * 该类中应该重写toString -_-
	 * 
	 * @return
	 */
	JSONObject toJSONObject();

	/**
	 * 该类中应该重写toString -_-
	 * 
	 * @return
	 */
	String toJSONString();

	/**
	 * 解析JSONString以初始化该类
	 * 
	 * @param jSONString
	 * @return 是否解析成功
	 */
	boolean parseJSONString(String jSONString);
}
