package com.xiaomi.smack.packet;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The error element of a packet: a numeric code, a type (cancel, auth, modify, wait, continue),
 * a reason (the condition element name), an optional text message and extension elements.
 */
public class XMPPError {

    private static final String KEY_CODE = "ext_err_code";
    private static final String KEY_TYPE = "ext_err_type";
    private static final String KEY_REASON = "ext_err_cond";
    private static final String KEY_MESSAGE = "ext_err_msg";
    private static final String KEY_EXTS = "ext_exts";

    private int code;
    private String type;
    private String reason;
    private String message;
    private List<CommonPacketExtension> extensions = null;

    public XMPPError(int code, String type, String reason, String message, List<CommonPacketExtension> extensions) {
        this.code = code;
        this.type = type;
        this.reason = reason;
        this.message = message;
        this.extensions = extensions;
    }

    public XMPPError(Bundle bundle) {
        code = bundle.getInt(KEY_CODE);
        type = bundle.getString(KEY_TYPE);
        reason = bundle.getString(KEY_REASON);
        message = bundle.getString(KEY_MESSAGE);
        Parcelable[] exts = bundle.getParcelableArray(KEY_EXTS);
        if (exts != null) {
            extensions = new ArrayList<CommonPacketExtension>(CommonPacketExtension.parseFromParcelableArray(exts));
        }
    }

    public int getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    /** The error condition, such as "not-acceptable" or "item-not-found". */
    public String getReason() {
        return reason;
    }

    public String getMessage() {
        return message;
    }

    public synchronized List<CommonPacketExtension> getExtensions() {
        return extensions == null ? new ArrayList<CommonPacketExtension>() : extensions;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CODE, code);
        if (type != null) {
            bundle.putString(KEY_TYPE, type);
        }
        if (reason != null) {
            bundle.putString(KEY_REASON, reason);
        }
        if (message != null) {
            bundle.putString(KEY_MESSAGE, message);
        }
        if (extensions != null) {
            bundle.putParcelableArray(KEY_EXTS, CommonPacketExtension.toParcelableArray(extensions));
        }
        return bundle;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<error code=\"").append(code).append("\"");
        if (type != null) {
            buf.append(" type=\"").append(type).append("\"");
        }
        if (reason != null) {
            buf.append(" reason=\"").append(reason).append("\"");
        }
        buf.append(">");
        if (!TextUtils.isEmpty(message)) {
            buf.append("<text xml:lang=\"en\" xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\">");
            buf.append(TextUtils.htmlEncode(message)).append("</text>");
        }
        for (CommonPacketExtension ext : getExtensions()) {
            buf.append(ext.toXML());
        }
        buf.append("</error>");
        return buf.toString();
    }

    @Override
    public String toString() {
        StringBuilder txt = new StringBuilder();
        if (reason != null) {
            txt.append(reason);
        }
        txt.append("(").append(code).append(")");
        if (message != null) {
            txt.append(" ").append(message);
        }
        return txt.toString();
    }
}
