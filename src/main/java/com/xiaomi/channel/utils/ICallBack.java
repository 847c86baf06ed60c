package com.xiaomi.channel.utils;

/**
 * 回调辅助类
 * <p>
 * The same callback as the older {@link com.xiaomi.channel.ui.muc.ICallBack}; it extends it so that a
 * callback of this kind can be handed to the group tasks that take the older one.
 */

public interface ICallBack extends com.xiaomi.channel.ui.muc.ICallBack {
	/**
	 * 
	 * @param results 数据
	 */
	@Override
	public void onPostExecute(Object results);
}
