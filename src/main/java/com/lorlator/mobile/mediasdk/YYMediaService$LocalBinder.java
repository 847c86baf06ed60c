/*
 * Binder returned by the service's onBind; getService hands its holder the service object itself.
 */
package com.lorlator.mobile.mediasdk;

import android.os.Binder;

public class YYMediaService$LocalBinder extends Binder
{
	final YYMediaService service;

	public YYMediaService$LocalBinder(YYMediaService service)
	{
		this.service = service;
	}

	YYMediaService getService()
	{
		return this.service;
	}
}
