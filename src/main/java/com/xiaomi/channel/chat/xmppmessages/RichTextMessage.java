/*
 * Builds a message that sends a file attachment such as an image, audio or video. The attachment,
 * temporary id and caller's message type are stored before buildMessage runs.
 * createCommonPacketExtensions turns the attachment into one "attachment" element with parallel
 * attribute and value lists. It adds optional attributes for the temporary id, play time, a type
 * flag and image size, and it may fill in and cache missing attachment data. MUC_CHAT, CHAT, PPL,
 * VIP and BURN send the attachment at top level beside the body, while GROUP_CHAT nests a body
 * child and the attachment in a group element.
 */
package com.xiaomi.channel.chat.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.xmppmessages.MessageDecor;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.utils.AttachmentUtils;

import java.util.ArrayList;
import java.util.List;

public class RichTextMessage extends MessageDecor {

    private Attachment mAtt;
    private String mTempId;
    private int mMessageType;


    public RichTextMessage(XMPPMessageType type, String to, String sid, String bodyContent, Attachment att, int messageType, String tmpId) {
        this(type, MLAccount.getInstance().getFullName(), to, sid, bodyContent, att, messageType, tmpId);
    }

    public RichTextMessage(XMPPMessageType type, String from, String to, String sid, String bodyContent, Attachment att, int messageType, String tmpId) {
        super();
        setXMPPMessageType(type);
        setBodyContent(bodyContent);
        mAtt = att;
        mTempId = tmpId;
        mMessageType = messageType;
        buildMessage(from, to, sid);
    }

    @Override
    public void setTypeAttribute() {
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
            case PPL:
                setType("ppl");
                break;
            case VIP:
                setType("vip");
                break;
            case BURN:
                setType("burn");
                break;
            default:
                break;
        }
    }

    @Override
    public void setBodyElement() {
        switch (getXMPPMessageType()) {
            case MUC_CHAT:
            case CHAT:
            case PPL:
            case VIP:
            case BURN:
                if (!TextUtils.isEmpty(getBodyContent()))
                    setBody(getBodyContent());
                break;
            default:
                break;
        }

    }

    @Override
    public List<CommonPacketExtension> createCommonPacketExtensions() {
        ArrayList<CommonPacketExtension> list = new ArrayList<CommonPacketExtension>();
        // Attributes and values are matched by index, so each add to one list must be paired with
        // an add at the same position in the other. For example, tmpid is added after extension on
        // both sides.
        ArrayList<String> attribtues = new ArrayList<String>(8);
        attribtues.add("mime_type");
        attribtues.add("resid");
        attribtues.add("filename");
        attribtues.add("filesize");
        attribtues.add("extension");
        if (!TextUtils.isEmpty(mTempId)) {
            attribtues.add("tmpid");
        }
        ArrayList<String> values = new ArrayList<String>(8);
        values.add(mAtt.mimeType);
        values.add(mAtt.resourceId);
        values.add(mAtt.filename);
        values.add(String.valueOf(mAtt.fileSize));
        if (TextUtils.isEmpty(mAtt.objectKey)) {
            // When the attachment has no objectKey, one is built from its url (passed twice), its
            // thumbnail url and its expiry. The result is written back into mAtt, so the caller's
            // attachment object is changed and later builds reuse the stored key.
            mAtt.objectKey = AttachmentUtils.buildExtentionString(mAtt.url, mAtt.url, mAtt.thumbnailUrl, mAtt.expired);
        }
        values.add(XMStringUtils.getStringNotNull(mAtt.objectKey));
        if (!TextUtils.isEmpty(mTempId)) {
            values.add(mTempId);
        }
        // 音视频附件按mime类型判断，带上播放时长
        int messageType = AttachmentUtils.getMessageTypeFromMimeType(mAtt.mimeType);
        // Audio and video are detected from the mime type, while the image check below uses the
        // caller's message type.
        if (MessageType.isAudio(messageType) || MessageType.isVideo(messageType)) {
            attribtues.add("play_time");
            values.add(String.valueOf(mAtt.duration));
        }

        // A caller message type of 12 adds the attribute type="1".
        if (mMessageType == 12) {
            attribtues.add("type");
            values.add("1");
        }

        if (MessageType.isImage(mMessageType)) {
            // If either dimension is 0, for example 0 x 480, the size is recomputed and the cache
            // is updated. If both dimensions are still not positive afterwards, neither width nor
            // height is sent.
            if (mAtt.width == 0|| mAtt.height == 0) {
                AttachmentUtils.updateAttWidthAndHeight(mAtt);
                AttachmentUtils.updateAttachmentCache(mAtt);
            }
            if (mAtt.width > 0 && mAtt.height > 0) {
                attribtues.add("width");
                values.add(String.valueOf(mAtt.width));
                attribtues.add("height");
                values.add(String.valueOf(mAtt.height));
            }
        }

        CommonPacketExtension att = new CommonPacketExtension("attachment", "xm:chat_att", attribtues, values);
        switch (getXMPPMessageType()) {
            case MUC_CHAT:
            case CHAT:
            case PPL:
            case VIP:
            case BURN:
                list.add(att);
                break;
            case GROUP_CHAT:
                CommonPacketExtension group = new CommonPacketExtension("group", null,
                        new String[]{}, new String[]{});
                CommonPacketExtension txt = new CommonPacketExtension("body", null,
                        new String[]{"txt"}, new String[]{getBodyContent()});
                group.appendChild(txt);
                group.appendChild(att);
                list.add(group);
                break;
        }
        return list;
    }

}
