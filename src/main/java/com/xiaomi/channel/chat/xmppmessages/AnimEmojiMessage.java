/*
 * Builds an outgoing animated-emoji message whose extension carries the emoji name both as its
 * subtype and as a smiley id. The constructor fixes the message type and body content, then calls
 * buildMessage. The three overridden hooks use the message type to choose the type attribute,
 * whether a body element is set, and how the extensions are nested. A group chat carries its body
 * and emoji inside a group element instead of a plain body.
 */
package com.xiaomi.channel.chat.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.xmppmessages.MessageDecor;
import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class AnimEmojiMessage extends MessageDecor {
    private String mName;

    /**
     * Uses the signed-in account's full name as the sender.
     */
    public AnimEmojiMessage(XMPPMessageType type, String to, String packetID, String name) {
        this(type, MLAccount.getInstance().getFullName(), to, packetID, name);
    }

    public AnimEmojiMessage(XMPPMessageType type, String from, String to, String packetID, String name) {
        setXMPPMessageType(type);
        // A MUC chat carries the emoji name itself as its body; every other type uses the app's
        // default smiley text resource.
        if (type == XMPPMessageType.MUC_CHAT) {
            setBodyContent(name);
        } else {
            setBodyContent(GlobalData.app().getString(R.string.smiley_default_body));
        }
        mName = name;
        buildMessage(from, to, packetID);
    }

    @Override
    public void setTypeAttribute() {
        // CHAT and GROUP_CHAT both map to "chat"; any type not listed leaves the type attribute
        // unset.
        switch (getXMPPMessageType()) {
        case MUC_CHAT:
            setType("muc");
            break;
        case CHAT:
            setType("chat");
            break;
        case GROUP_CHAT:
            setType("chat");
            break;
        case VIP:
            setType("vip");
            break;
        default:
            break;
        }
    }

    @Override
    public void setBodyElement() {
        // GROUP_CHAT gets no body element here, because its body travels inside the group
        // extension instead.
        switch (getXMPPMessageType()) {
        case MUC_CHAT:
        case CHAT:
        case VIP:
            if (!TextUtils.isEmpty(getBodyContent())) {
                setBody(getBodyContent());
            }
            break;
        default:
            break;
        }
    }

    @Override
    public List<CommonPacketExtension> createCommonPacketExtensions() {
        List<CommonPacketExtension> extensions = new ArrayList<CommonPacketExtension>();

        // For the name "wave" this yields an ext element with type "smiley" and subtype "wave",
        // holding a smiley child with id "wave".
        CommonPacketExtension extExtension = new CommonPacketExtension("ext", null, new String[] { "type", "subtype" },
                new String[] { "smiley", mName });
        CommonPacketExtension smileyExtension = new CommonPacketExtension("smiley", null, new String[] { "id" },
                new String[] { mName });
        extExtension.appendChild(smileyExtension);

        switch (getXMPPMessageType()) {
        case MUC_CHAT:
        case CHAT:
        case VIP:
            extensions.add(extExtension);
            break;
        case GROUP_CHAT:
            // Inside group, the body child is appended before ext. Types not listed in this switch
            // get an empty extension list.
            CommonPacketExtension bodyExtension = new CommonPacketExtension("body", null, new String[] { "txt" },
                    new String[] { getBodyContent() });
            CommonPacketExtension groupExtension = new CommonPacketExtension("group", null, new String[] {},
                    new String[] {});
            groupExtension.appendChild(bodyExtension);
            groupExtension.appendChild(extExtension);
            extensions.add(groupExtension);
            break;
        }
        return extensions;
    }
}
