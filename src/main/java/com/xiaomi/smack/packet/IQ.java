package com.xiaomi.smack.packet;

import android.os.Bundle;

/**
 * An info/query stanza: a type (get, set, result, error) and child elements carried as
 * extensions.
 */
public class IQ extends Packet {

    private static final String KEY_TYPE = "ext_iq_type";

    private Type type = Type.GET;

    public IQ() {
    }

    public IQ(Bundle bundle) {
        super(bundle);
        if (bundle.containsKey(KEY_TYPE)) {
            type = Type.fromString(bundle.getString(KEY_TYPE));
        }
    }

    public Type getType() {
        return type;
    }

    /** Sets the type; null means GET. */
    public void setType(Type type) {
        this.type = type == null ? Type.GET : type;
    }

    /** The XML of the child elements; subclasses with their own child element override this. */
    public String getChildElementXML() {
        return null;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        if (type != null) {
            bundle.putString(KEY_TYPE, type.toString());
        }
        return bundle;
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<iq");
        buf.append(getAddressAttributesXML());
        if (type == null) {
            buf.append(" type=\"get\">");
        } else {
            buf.append(" type=\"").append(type).append("\">");
        }
        String childXML = getChildElementXML();
        if (childXML != null) {
            buf.append(childXML);
        }
        buf.append(getExtensionsXML());
        if (getError() != null) {
            buf.append(getError().toXML());
        }
        buf.append("</iq>");
        return buf.toString();
    }

    /** The IQ types, written in lower case in the XML. */
    public enum Type {
        GET, SET, RESULT, ERROR;

        /** The type for the given text (any case), or null for an unknown or null text. */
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
