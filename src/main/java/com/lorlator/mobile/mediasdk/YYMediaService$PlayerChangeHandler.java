/*
 * Forwards speaker-list changes from the audio client to the service, which relays the array and
 * count to its speaker listener.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.audio.AudioIntefaces.IOnPlayerChange;


class YYMediaService$PlayerChangeHandler implements IOnPlayerChange
{
	final YYMediaService service;

	YYMediaService$PlayerChangeHandler(YYMediaService service)
	{
		this.service = service;
	}

	public void onChange(int[] speakerList, int count)
	{
		this.service.sendSpeakerList(speakerList, count);
	}
}
