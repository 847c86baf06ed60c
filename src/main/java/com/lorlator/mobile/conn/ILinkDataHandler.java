package com.lorlator.mobile.conn;

import java.nio.ByteBuffer;

/**
 * Receives payload packets that arrive on a MediaLink.
 */
public interface ILinkDataHandler {   
   /**
    * @param uri    协议uri
    * @param data   负载数据
    * @param link   收到数据的链接，发回响应可以通过这个链接去发.
    */
    void onLinkData (int uri, ByteBuffer data, MediaLink link);
}
