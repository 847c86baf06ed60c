package com.duowan.mobile.xiaomi.media;

/**
 * Appication interface to recv the playing user info report
 * 
 */
class YYMediaService$PlayerChangeHandler implements PlayerChangeListener
{
    final YYMediaService service;

    YYMediaService$PlayerChangeHandler(YYMediaService service)
    {
        this.service = service;
    }

    @Override
    public void onChange(int index, int[] sids)
    {
        service.sendSpeakerList(index, sids);
    }
}
