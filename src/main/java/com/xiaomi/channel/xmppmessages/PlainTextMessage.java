/*
 * Builds an outgoing text-only XMPP message. The chat type picks the type attribute, and non-empty
 * text becomes the body. Only GROUP_CHAT adds an extension: a group element whose body child
 * repeats the text. Constructors record type and text and then call buildMessage. The overridden
 * hooks read those values back through getXMPPMessageType and getBodyContent.
 */
package com.xiaomi.channel.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class PlainTextMessage extends MessageDecor {

    //构造方法
    public PlainTextMessage(XMPPMessageType type, String toJid, String id, String msgBody) {
        // Defaults the sender to XiaoMiJID's full name for the app's account and delegates to the
        // five-argument constructor.
        this(type, XiaoMiJID.getInstance(GlobalData.app()).getFullName(), toJid, id, msgBody);
    }

    public PlainTextMessage(XMPPMessageType type, String fromJid, String toJid, String id, String msgBody) {
        //设置消息类型
        setXMPPMessageType(type);

        //消息的内容
        setBodyContent(msgBody);
        // Type and text are set first so they are already available when buildMessage is called.
        buildMessage(fromJid, toJid, id);
    }

    @Override
    public void setTypeAttribute() {
        //设置当前消息的分类
        switch (getXMPPMessageType()) {
            case MUC_CHAT:
                // muc: multi user chat,  群聊
                setType("muc");
                break;
            case CHAT:
                // CHAT: 事实上是单聊
                setType("chat");
                break;
            case GROUP_CHAT:
                // 事实上的群聊
                setType("chat");
                break;
            case VIP:
                setType("vip");
                break;
            // BURN is handled here and in setBodyElement, giving type "burn" and a plain body with
            // no extension.
            case BURN:
                setType("burn");
                break;
        }
    }

    @Override
    public void setBodyElement() {
        //设置消息的内容
        switch (getXMPPMessageType()) {
            // GROUP_CHAT is absent, so group messages carry no body element; null or empty text is
            // skipped for the listed types.
            case MUC_CHAT:
                if (!TextUtils.isEmpty(getBodyContent())) {
                    setBody(getBodyContent());
                }
                break;
            case CHAT:
                if (!TextUtils.isEmpty(getBodyContent())) {
                    setBody(getBodyContent());
                }
                break;
            case VIP:
                if (!TextUtils.isEmpty(getBodyContent())) {
                    setBody(getBodyContent());
                }
                break;
            case BURN:
                if (!TextUtils.isEmpty(getBodyContent())) {
                    setBody(getBodyContent());
                }
                break;
        }
    }

    @Override
    public List<CommonPacketExtension> createCommonPacketExtensions() {
        List<CommonPacketExtension> list = new ArrayList<CommonPacketExtension>();

        // Only GROUP_CHAT produces an extension. CHAT, MUC_CHAT, VIP and BURN return an empty
        // list, so their text goes out only as the body. Example: GROUP_CHAT with text "hi" yields
        // group > body txt="hi".
        switch (getXMPPMessageType()) {
            //单聊
            case CHAT:
                break;

            //事实上的群聊
            case GROUP_CHAT:
                //groups
                CommonPacketExtension groups = new CommonPacketExtension("group", null, new String[]{}, new String[]{});
                //body
                CommonPacketExtension body = new CommonPacketExtension("body", null, new String[]{"txt"}, new String[]{getBodyContent()});
                //附加body
                groups.appendChild(body);
                list.add(groups);
                break;

            //群聊
            case MUC_CHAT:
                break;

            case VIP:
                break;

            case BURN:
                break;
        }
        return list;
    }

}
