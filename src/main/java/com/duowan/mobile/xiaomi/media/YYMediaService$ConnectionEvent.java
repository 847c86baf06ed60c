package com.duowan.mobile.xiaomi.media;

/**
 * Appication interface to recv the state changed event for connection manager
 * 
 */
class YYMediaService$ConnectionEvent implements ConnectionEventListener
{

    final YYMediaService service;

    YYMediaService$ConnectionEvent(YYMediaService service)
    {
        this.service = service;
    }

    @Override
    public void onChange(int index, int mediaStatus, int wParam, int lParam)
    {
        service.sendMediaConnectionEvent(index, mediaStatus, wParam, lParam);
    }
}
