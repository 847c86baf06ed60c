/*
 * Receives connection changes from the audio client and passes each int code unchanged to the
 * service's media status listener, if one is set.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.audio.AudioIntefaces.IOnConnectEvent;


class YYMediaService$ConnectionEvent implements IOnConnectEvent
{
	final YYMediaService service;

	YYMediaService$ConnectionEvent(YYMediaService service)
	{
		this.service = service;
	}

	public void onChange(int code)
	{
		if (this.service.mMediaConnStatusListener != null)
			this.service.mMediaConnStatusListener.onMediaConnectionStatusChange(code);
	}
}
