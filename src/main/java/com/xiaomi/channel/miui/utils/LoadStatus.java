package com.xiaomi.channel.miui.utils;

/**
 * Callbacks for a load's start, failure, completion or exception.
 */
public interface LoadStatus {

	public void loadStart();

	public void loadFailed(String msg);

	public void loadCompleted(boolean loadFromCache);
	
	public void loadException(String msg);
}
