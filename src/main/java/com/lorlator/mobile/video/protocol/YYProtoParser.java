/*
 * Routes each received buffer to the handler registered for its uri. A compact packet (top bit of
 * byte 3 set) uses its 4-bit uri and the compact table. Any other packet uses the int at offset 4
 * and the full table, and its handler is told whether it came over TCP. A uri with no handler is
 * dropped silently.
 */
package com.lorlator.mobile.video.protocol;

import android.util.SparseArray;

import java.nio.ByteBuffer;

public class YYProtoParser {
    private SparseArray<IVProtoDataHandler> mHandlers = new SparseArray<IVProtoDataHandler>();
    private SparseArray<IOnCompactProtoData> mCompactHandlers = new SparseArray<IOnCompactProtoData>();

    public void addCompactDataHandler(int uri, IOnCompactProtoData handler) {
        // SparseArray.append replaces an existing entry with the same key, so each uri keeps one
        // handler.
        mCompactHandlers.append(uri, handler);
    }
    public void removeCompactDataHandler(int uri) {
        mCompactHandlers.delete(uri);
    }

    public void addDataHandler(int uri, IVProtoDataHandler handler) {
        mHandlers.append(uri, handler);
    }
    public void removeDataHandler(int uri) {
        mHandlers.delete(uri);
    }

    public void parse(ByteBuffer bb, boolean fromTCP) {
        if (ProtoHeaders.peekCompactHeader(bb)) {
            int uri = ProtoHeaders.peekCompactUri(bb);
            dispatchCompactMessages(uri, bb);
        } else {
            int uri = ProtoHeaders.peekUri(bb);
            dispatchMessages(uri, bb, fromTCP);
        }
    }

    private void dispatchCompactMessages(int uri, ByteBuffer peer) {
        IOnCompactProtoData handler = mCompactHandlers.get(uri);
        if (null != handler) {
            handler.onData(peer);
        }
    }

    private void dispatchMessages(int uri, ByteBuffer peer, boolean fromTCP) {
        IVProtoDataHandler handler = mHandlers.get(uri);
        if (null != handler) {
            handler.onData(peer, fromTCP);
        }
    }
}
