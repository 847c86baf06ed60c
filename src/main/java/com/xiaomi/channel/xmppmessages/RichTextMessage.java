/*
 * Builds an outgoing message that carries an attachment, described by an "attachment" element in
 * the xm:chat_att namespace. Constructors store the attachment, an optional temporary id and a
 * caller-supplied message type, then call buildMessage. createCommonPacketExtensions builds
 * parallel attribute-name and value lists. The optional tmpid, play_time, type and width/height
 * pairs are added according to the temp id, the MIME type and the message type. For images with
 * unknown size it may update mAtt and its cache as a side effect.
 */
package com.xiaomi.channel.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class RichTextMessage extends MessageDecor {

    /**
     * Must be non-null. For images with a zero dimension, building extensions writes updated width
     * and height back into this object and the attachment cache.
     */
    private Attachment mAtt;
    /**
     * Sent as tmpid only when non-empty.
     */
    private String mTempId;
    /**
     * Caller-supplied type, separate from the XMPP chat type. It alone drives the image size step
     * and the value-12 check, while audio/video is judged from the MIME type.
     */
    private int mMessageType;

    /**
     * RichTextMessage constructor: 构造一个message包括 富文本发送
     *
     * @param type
     * @param toJid
     * @param id
     * @param msgBody
     * @param att
     * @param msgType
     * @param tmpId
     */
    public RichTextMessage(XMPPMessageType type, String toJid, String id, String msgBody,
                           Attachment att, int msgType, String tmpId) {
        // Takes the sender from XiaoMiJID's full name and delegates to the full constructor.
        this(type, XiaoMiJID.getInstance(GlobalData.app())
                .getFullName(), toJid, id, msgBody, att, msgType, tmpId);
    }

    /**
     * RichTextMessage constructor: 传递ID的构造方法
     *
     * @param type
     * @param fromJid
     * @param toJid
     * @param id
     * @param msgBody
     * @param att
     * @param msgType
     * @param tmpId
     */
    public RichTextMessage(XMPPMessageType type, String fromJid, String toJid, String id,
                           String msgBody, Attachment att, int msgType, String tmpId) {
        //设置消息的类型
        setXMPPMessageType(type);
        //设置消息的内容
        setBodyContent(msgBody);
        //设置消息关联的附件
        this.mAtt = att;
        //设置消息的临时ID
        this.mTempId = tmpId;
        this.mMessageType = msgType;
        // All fields are assigned before buildMessage, so they are already set for anything it
        // reads from this object.
        buildMessage(fromJid, toJid, id);

    }

    @Override
    public void setTypeAttribute() {
        // PPL and BURN are handled in addition to the common types; GROUP_CHAT still maps to
        // "chat", and unlisted types get no type attribute.
        switch (getXMPPMessageType()) {
            case MUC_CHAT:
                // 设置消息类型为 muc
                setType("muc");
                break;
            case CHAT:
                // 仅支持：单聊
                setType("chat");
                break;
            case GROUP_CHAT:
                // 支持：群聊
                setType("chat");
                break;
            case PPL:
                setType("ppl");
                break;
            case VIP:
                setType("vip");
                break;
            case BURN:
                setType("burn");
                break;
        }
    }

    /**
     * 设置消息的内容
     */
    @Override
    public void setBodyElement() {
        // No GROUP_CHAT case: group messages put their text only in group/body, and null or empty
        // text adds no body for any type.
        switch (getXMPPMessageType()) {
            case BURN:
                if (!TextUtils.isEmpty(getBodyContent())) {
                    setBody(getBodyContent());
                }
                break;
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
            case PPL:
                if (!TextUtils.isEmpty(getBodyContent())) {
                    setBody(getBodyContent());
                }
                break;
            case VIP:
                if (!TextUtils.isEmpty(getBodyContent())) {
                    setBody(getBodyContent());
                }
                break;
        }
    }

    //创建当前message关联的Packet扩展
    @Override
    public List<CommonPacketExtension> createCommonPacketExtensions() {
        // The two lists must stay the same length and order, because the attachment element pairs
        // them by index. Example: no tmpid, an audio MIME type and msgType 12 give mime_type,
        // resid, filename, filesize, extension, play_time, type, which is seven pairs.
        List<CommonPacketExtension> list = new ArrayList<CommonPacketExtension>();
        //初始化 attributes size 8
        ArrayList<String> attribtues = new ArrayList<String>(8);
        attribtues.add("mime_type");
        attribtues.add("resid");
        attribtues.add("filename");
        attribtues.add("filesize");
        attribtues.add("extension");

        // 如果临时ID不为空
        if (!TextUtils.isEmpty(mTempId)) {
            attribtues.add("tmpid");
        }
        //初始化 value 容器 size 8
        ArrayList<String> values = new ArrayList<String>(8);
        values.add(mAtt.mimeType);
        values.add(mAtt.resourceId);
        values.add(mAtt.filename);
        values.add(String.valueOf(mAtt.datasize));
        values.add(mAtt.extension);
        if (!TextUtils.isEmpty(mTempId)) {
            values.add(mTempId);
        }
        //是音频或视频:  mime_type + play_time
        int meessageType = AttachmentUtils.getMessageTypeFromMimeType(mAtt.mimeType);
        if (MessageType.isAudio(meessageType) || MessageType.isVideo(meessageType)) {
            attribtues.add("play_time");
            values.add(String.valueOf(mAtt.playTime));
        }

        // 消息类型 12 时附加 type="1"
        if (mMessageType == 12) {
            attribtues.add("type");
            values.add("1");
        }

        //如果是图片类型的消息： +width +height
        if (MessageType.isImage(mMessageType)) {
            // A missing dimension triggers updateAttWidthAndHeight and then a cache update via
            // AttachmentManager before the size is read again.
            if (mAtt.width == 0 || mAtt.height == 0) {
                AttachmentUtil.updateAttWidthAndHeight(mAtt);
                AttachmentManager.updateAttachmentCache(mAtt);
            }
            // Both sides must be positive, so width and height are sent together or not at all.
            // For example, 640x480 adds the two pairs, while 640x0 still adds neither.
            if (mAtt.width > 0 && mAtt.height > 0) {
                //width
                attribtues.add("width");
                values.add(String.valueOf(mAtt.width));
                //heigth
                attribtues.add("height");
                values.add(String.valueOf(mAtt.height));
            }
        }
        //实例化当前message的附件扩展
        CommonPacketExtension att = new CommonPacketExtension("attachment",
                "xm:chat_att", attribtues, values);

        //构造CommonPacketExtension
        switch (getXMPPMessageType()) {
            case MUC_CHAT:
                list.add(att);
                break;
            case CHAT:
                list.add(att);
                break;
            case GROUP_CHAT:
                //是一个group类型的CommonPacketExtension
                CommonPacketExtension groups = new CommonPacketExtension("group", null, new String[]{}, new String[]{});
                CommonPacketExtension body = new CommonPacketExtension("body", null, new String[]{"txt"}, new String[]{getBodyContent()});
                groups.appendChild(body);
                groups.appendChild(att);
                list.add(groups);
                break;
            case PPL:
                list.add(att);
                break;
            case VIP:
                list.add(att);
                break;
            case BURN:
                list.add(att);
                break;
        }
        return list;
    }

}
