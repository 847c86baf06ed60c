package com.xiaomi.smack.packet;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Base of the XML packets (message, iq, presence) sent over the app's long connection: addressing
 * (to, from, packet id, channel id), extension elements and an optional error. A packet can be
 * stored in a Bundle and rebuilt from it, to pass it between the app and its service.
 */
public abstract class Packet {

    protected static final String DEFAULT_LANGUAGE = "en";

    private static final String KEY_TO = "ext_to";
    private static final String KEY_FROM = "ext_from";
    private static final String KEY_CHID = "ext_chid";
    private static final String KEY_PACKET_ID = "ext_pkt_id";
    private static final String KEY_EXTS = "ext_exts";
    private static final String KEY_ERROR = "ext_ERROR";
    private static final String KEY_PACKAGE = "ext_pkg_name";

    /** Prefix of generated packet ids, random for each run so ids from two runs don't meet. */
    private static String prefix = StringUtils.randomString(5) + "-";
    private static long id = 0;

    private String packetID = null;
    private String to = null;
    private String from = null;
    private String chid = null;
    /** The app package the packet is sent for; kept with the packet, not written in its XML. */
    private String packageName = null;
    private final List<CommonPacketExtension> packetExtensions = new ArrayList<CommonPacketExtension>();
    private XMPPError error = null;

    /** A new packet id, unique within this run. */
    public static synchronized String nextID() {
        return prefix + Long.toString(id++);
    }

    public Packet() {
    }

    public Packet(Bundle bundle) {
        to = bundle.getString(KEY_TO);
        from = bundle.getString(KEY_FROM);
        chid = bundle.getString(KEY_CHID);
        packetID = bundle.getString(KEY_PACKET_ID);
        packageName = bundle.getString(KEY_PACKAGE);
        Parcelable[] exts = bundle.getParcelableArray(KEY_EXTS);
        if (exts != null) {
            packetExtensions.addAll(CommonPacketExtension.parseFromParcelableArray(exts));
        }
        Bundle errorBundle = bundle.getBundle(KEY_ERROR);
        if (errorBundle != null) {
            error = new XMPPError(errorBundle);
        }
    }

    /** The packet id; one is generated on first read when none was set. */
    public String getPacketID() {
        if ("ID_NOT_AVAILABLE".equals(packetID)) {
            return null;
        }
        if (packetID == null) {
            packetID = nextID();
        }
        return packetID;
    }

    public void setPacketID(String packetID) {
        this.packetID = packetID;
    }

    public String getChannelId() {
        return chid;
    }

    public void setChannelId(String chid) {
        this.chid = chid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public XMPPError getError() {
        return error;
    }

    public void setError(XMPPError error) {
        this.error = error;
    }

    public synchronized Collection<CommonPacketExtension> getExtensions() {
        return packetExtensions == null ? Collections.<CommonPacketExtension>emptyList()
                : Collections.unmodifiableList(new ArrayList<CommonPacketExtension>(packetExtensions));
    }

    /** The first extension with the given element name, or null. */
    public CommonPacketExtension getExtension(String elementName) {
        return getExtension(elementName, null);
    }

    /** The first extension with the given element name and, when namespace is given, that namespace. */
    public CommonPacketExtension getExtension(String elementName, String namespace) {
        for (CommonPacketExtension ext : packetExtensions) {
            if ((namespace == null || namespace.equals(ext.getNamespace()))
                    && elementName.equals(ext.getElementName())) {
                return ext;
            }
        }
        return null;
    }

    public void addExtension(CommonPacketExtension extension) {
        packetExtensions.add(extension);
    }

    public void removeExtension(CommonPacketExtension extension) {
        packetExtensions.remove(extension);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(to)) {
            bundle.putString(KEY_TO, to);
        }
        if (!TextUtils.isEmpty(from)) {
            bundle.putString(KEY_FROM, from);
        }
        if (!TextUtils.isEmpty(packetID)) {
            bundle.putString(KEY_PACKET_ID, packetID);
        }
        if (!TextUtils.isEmpty(chid)) {
            bundle.putString(KEY_CHID, chid);
        }
        if (!TextUtils.isEmpty(packageName)) {
            bundle.putString(KEY_PACKAGE, packageName);
        }
        if (error != null) {
            bundle.putBundle(KEY_ERROR, error.toBundle());
        }
        if (packetExtensions != null && !packetExtensions.isEmpty()) {
            bundle.putParcelableArray(KEY_EXTS, CommonPacketExtension.toParcelableArray(packetExtensions));
        }
        return bundle;
    }

    /** The packet as an XML stanza. */
    public abstract String toXML();

    /** The XML of all extensions, in the order they were added. */
    protected synchronized String getExtensionsXML() {
        StringBuilder buf = new StringBuilder();
        for (CommonPacketExtension extension : getExtensions()) {
            buf.append(extension.toXML());
        }
        return buf.toString();
    }

    /** The common attributes id, to, from and chid, each with a leading space. */
    protected String getAddressAttributesXML() {
        StringBuilder buf = new StringBuilder();
        if (getPacketID() != null) {
            buf.append(" id=\"").append(getPacketID()).append("\"");
        }
        if (to != null) {
            buf.append(" to=\"").append(StringUtils.escapeForXML(to)).append("\"");
        }
        if (from != null) {
            buf.append(" from=\"").append(StringUtils.escapeForXML(from)).append("\"");
        }
        if (chid != null) {
            buf.append(" chid=\"").append(StringUtils.escapeForXML(chid)).append("\"");
        }
        return buf.toString();
    }
}
