/*
 * Share request that round-trips through a Bundle and carries jump-back information.
 */
package com.xiaomi.channel.data;

import android.os.Bundle;

public interface IShareReq {

	public Bundle toBundle();
	
	public void parseFromBundle(Bundle bundle);
	
	public MLExtraInfo getJumpBackInfo();
}
