package com.xiaomi.smack.packet;

import android.os.Bundle;

import com.xiaomi.smack.util.StringUtils;

/**
 * A presence stanza: availability type, optional status text, priority and mode.
 */
public class Presence extends Packet {

    private static final String KEY_TYPE = "ext_pres_type";
    private static final String KEY_STATUS = "ext_pres_status";
    private static final String KEY_PRIO = "ext_pres_prio";
    private static final String KEY_MODE = "ext_pres_mode";

    private Type type = Type.available;
    private String status = null;
    private int priority = Integer.MIN_VALUE;
    private Mode mode = null;

    public Presence(Type type) {
        setType(type);
    }

    public Presence(Bundle bundle) {
        super(bundle);
        if (bundle.containsKey(KEY_TYPE)) {
            type = Type.valueOf(bundle.getString(KEY_TYPE));
        }
        if (bundle.containsKey(KEY_STATUS)) {
            status = bundle.getString(KEY_STATUS);
        }
        if (bundle.containsKey(KEY_PRIO)) {
            priority = bundle.getInt(KEY_PRIO);
        }
        if (bundle.containsKey(KEY_MODE)) {
            mode = Mode.valueOf(bundle.getString(KEY_MODE));
        }
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        if (type == null) {
            throw new NullPointerException("Type cannot be null");
        }
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPriority() {
        return priority;
    }

    /** Priority in -128..128, as XMPP allows. */
    public void setPriority(int priority) {
        if (priority < -128 || priority > 128) {
            throw new IllegalArgumentException("Priority value " + priority + " is not valid. Valid range is -128 through 128.");
        }
        this.priority = priority;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        if (type != null) {
            bundle.putString(KEY_TYPE, type.toString());
        }
        if (status != null) {
            bundle.putString(KEY_STATUS, status);
        }
        if (priority != Integer.MIN_VALUE) {
            bundle.putInt(KEY_PRIO, priority);
        }
        if (mode != null && mode != Mode.available) {
            bundle.putString(KEY_MODE, mode.toString());
        }
        return bundle;
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<presence");
        buf.append(getAddressAttributesXML());
        if (type != null) {
            buf.append(" type=\"").append(type).append("\"");
        }
        buf.append(">");
        if (status != null) {
            buf.append("<status>").append(StringUtils.escapeForXML(status)).append("</status>");
        }
        if (priority != Integer.MIN_VALUE) {
            buf.append("<priority>").append(priority).append("</priority>");
        }
        if (mode != null && mode != Mode.available) {
            buf.append("<show>").append(mode).append("</show>");
        }
        buf.append(getExtensionsXML());
        if (getError() != null) {
            buf.append(getError().toXML());
        }
        buf.append("</presence>");
        return buf.toString();
    }

    /** Presence types, written as named in the XML. */
    public enum Type {
        available, unavailable, subscribe, subscribed, unsubscribe, unsubscribed, error, probe
    }

    /** Presence modes (the show element). */
    public enum Mode {
        chat, available, away, xa, dnd
    }
}
