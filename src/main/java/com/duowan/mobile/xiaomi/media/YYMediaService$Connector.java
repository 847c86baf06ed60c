package com.duowan.mobile.xiaomi.media;

import android.os.Messenger;

/**
 * Holds the reply messenger and the connection manager of one client
 */
class YYMediaService$Connector
{
    final YYMediaService service;
    public Messenger messenger;
    public ConnectionManager cm;

    public YYMediaService$Connector(YYMediaService service, Messenger messenger, ConnectionManager cm)
    {
        this.service = service;
        this.messenger = messenger;
        this.cm = cm;
    }
}
