/*
 * Callback contract for observers of one data type T, with hooks for single and list
 * insert-or-update, single and list delete, and a full reload.
 */
package com.xiaomi.channel.providers;

import java.util.List;

public abstract class DbDataObserver<T>{

	/*
	 * 有数据插入或更新
	 */
	public abstract void onInsertOrUpdateData(T data);
	
	/*
	 * 有数据列表插入或更新
	 */
	public abstract void onInsertOrUpdateDataList(List<T> dataList);
	
	/*
	 * 有数据删除
	 */
	public abstract void onDeleteData(T data);
	
	/*
	 * 有数据列表删除
	 */
	public abstract void onDeleteDataList(List<T> dataList);
	
	/*
	 * 重新加载全部数据
	 */
	public abstract void onReloadAll();
}
