/*
 * Contract for one result item to convert itself to and from a JSON string.
 */
package com.xiaomi.channel.gkv.result;

public abstract class GkvBusinessResult {
	public abstract void infoFromString(String jsonStr);
	public abstract String infoToString();
}
