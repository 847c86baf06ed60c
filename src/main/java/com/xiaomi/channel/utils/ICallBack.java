package com.xiaomi.channel.utils;

/**
 * 回调辅助类
 * 
 */

public interface ICallBack {
	/**
	 * 
	 * @param results 数据
	 */
	public void onPostExecute(Object results);
}
