/*
 * Builds a message that shares a location taken from an attachment. Latitude, longitude and the by
 * value are copied at construction, and then buildMessage runs with the given sender or the
 * current account's sender. VIP, MUC_CHAT and CHAT messages carry the location as a top-level
 * extension next to a normal body. GROUP_CHAT sets no body and instead nests the body text and the
 * location inside a group element. Any other message type gets no type attribute, no body and no
 * extensions.
 */
package com.xiaomi.channel.chat.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.xmppmessages.MessageDecor;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.channel.data.Attachment;

import java.util.ArrayList;
import java.util.List;

public class LocationMessage extends MessageDecor {


    private double mLattitude;
    private double mLongtitude;
    private String mBy;

    public LocationMessage(XMPPMessageType type, String to, String sid, String bodyContent, Attachment att) {
        this(type, MLAccount.getInstance().getFullName(), to, sid, bodyContent, att);
    }

    public LocationMessage(XMPPMessageType type, String from, String to, String sid, String bodyContent, Attachment att) {
        super();
        setXMPPMessageType(type);
        setBodyContent(bodyContent);
        mLattitude = att.latitude;
        mLongtitude = att.longitude;
        mBy = att.locationBy;
        buildMessage(from, to, sid);
    }

    @Override
    public List<CommonPacketExtension> createCommonPacketExtensions() {
        ArrayList<String> attribtues = new ArrayList<String>();
        attribtues.add("lat");
        attribtues.add("lon");
        attribtues.add("by");
        ArrayList<String> values = new ArrayList<String>();
        values.add(String.valueOf(mLattitude));
        values.add(String.valueOf(mLongtitude));
        // String.valueOf turns a null mBy into the text "null". The doubles print in Java's
        // default form, so a latitude of 39.9 becomes "39.9".
        values.add(String.valueOf(mBy));
        ArrayList<CommonPacketExtension> list = new ArrayList<CommonPacketExtension>();
        // Attributes and values are matched by position, so lat, lon and by must be added to both
        // lists in the same order.
        CommonPacketExtension location = new CommonPacketExtension("location", "xm:chat_att", attribtues, values);
        switch (getXMPPMessageType()) {
            case VIP:
            case MUC_CHAT:
            case CHAT:
                list.add(location);
                break;
            case GROUP_CHAT:
                // The body text goes in as the txt attribute of a body child, which is placed
                // before the location inside the group.
                CommonPacketExtension group = new CommonPacketExtension("group", null,
                        new String[]{}, new String[]{});
                CommonPacketExtension txt = new CommonPacketExtension("body", null,
                        new String[]{"txt"}, new String[]{getBodyContent()});
                group.appendChild(txt);
                group.appendChild(location);
                list.add(group);
                break;
        }
        return list;
    }

    @Override
    public void setTypeAttribute() {
        switch (getXMPPMessageType()) {
            case VIP:
                setType("vip");
                break;
            case MUC_CHAT:
                setType("muc");
                break;
            case CHAT:
                setType("chat");
                break;
            case GROUP_CHAT:
                setType("chat");
                break;
        }
    }

    @Override
    public void setBodyElement() {
        switch (getXMPPMessageType()) {
            case VIP:
            case MUC_CHAT:
            case CHAT:
                if (!TextUtils.isEmpty(getBodyContent())) {
                    setBody(getBodyContent());
                } else {
                    setBody("");
                }
                break;
        }
    }

}
