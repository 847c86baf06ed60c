package com.xiaomi.smack;

import com.xiaomi.smack.packet.StreamError;
import com.xiaomi.smack.packet.XMPPError;

/**
 * An error in the XMPP-style packet layer: a stream error from the server, a packet error, or a
 * plain message with an optional cause.
 */
public class XMPPException extends Exception {

    private StreamError streamError = null;
    private XMPPError error = null;
    private Throwable wrappedThrowable = null;

    public XMPPException() {
        super();
    }

    public XMPPException(String message) {
        super(message);
    }

    public XMPPException(Throwable wrappedThrowable) {
        super();
        this.wrappedThrowable = wrappedThrowable;
    }

    public XMPPException(StreamError streamError) {
        super();
        this.streamError = streamError;
    }

    public XMPPException(XMPPError error) {
        super();
        this.error = error;
    }

    public XMPPException(String message, Throwable wrappedThrowable) {
        super(message);
        this.wrappedThrowable = wrappedThrowable;
    }

    public StreamError getStreamError() {
        return streamError;
    }

    public XMPPError getXMPPError() {
        return error;
    }

    public Throwable getWrappedThrowable() {
        return wrappedThrowable;
    }

    @Override
    public String getMessage() {
        String msg = super.getMessage();
        if (msg == null && error != null) {
            return error.toString();
        }
        if (msg == null && streamError != null) {
            return streamError.toString();
        }
        return msg;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        String message = super.getMessage();
        if (message != null) {
            buf.append(message).append(": ");
        }
        if (error != null) {
            buf.append(error);
        }
        if (streamError != null) {
            buf.append(streamError);
        }
        if (wrappedThrowable != null) {
            buf.append("\n  -- caused by: ").append(wrappedThrowable);
        }
        return buf.toString();
    }
}
