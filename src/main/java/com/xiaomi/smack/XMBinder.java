package com.xiaomi.smack;

import com.xiaomi.smack.packet.Packet;
import com.xiaomi.smack.packet.XMPPError;
import com.xiaomi.smack.util.StringUtils;

/**
 * Binding of a channel on the long connection: holds the result the server sends for a bind
 * request.
 */
public class XMBinder {

    /**
     * The server's answer to a bind request: a bind element with type "result" or "error" and,
     * for an error, the error element.
     */
    public static class BindResult extends Packet {

        private Type type = Type.RESULT;

        public Type getType() {
            return type;
        }

        public void setType(Type type) {
            this.type = type == null ? Type.RESULT : type;
        }

        @Override
        public String toXML() {
            StringBuilder buf = new StringBuilder();
            buf.append("<bind ");
            if (getPacketID() != null) {
                buf.append("id=\"").append(getPacketID()).append("\" ");
            }
            if (getTo() != null) {
                buf.append("to=\"").append(StringUtils.escapeForXML(getTo())).append("\" ");
            }
            if (getFrom() != null) {
                buf.append("from=\"").append(StringUtils.escapeForXML(getFrom())).append("\" ");
            }
            if (getChannelId() != null) {
                buf.append("chid=\"").append(StringUtils.escapeForXML(getChannelId())).append("\" ");
            }
            buf.append("type=\"").append(type).append("\">");
            XMPPError error = getError();
            if (error != null) {
                buf.append(error.toXML());
            }
            buf.append("</bind>");
            return buf.toString();
        }

        /** The bind result types, written in lower case. */
        public enum Type {
            RESULT, ERROR;

            /** The type for the given text (any case), or null when it is neither. */
            public static Type fromString(String type) {
                if (type == null) {
                    return null;
                }
                for (Type t : values()) {
                    if (t.toString().equalsIgnoreCase(type)) {
                        return t;
                    }
                }
                return null;
            }

            @Override
            public String toString() {
                return name().toLowerCase();
            }
        }
    }
}
