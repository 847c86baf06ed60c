/*
 * Builds an outgoing reminder message whose ext element of type "alarm" carries an alarm child
 * with time and repeat attributes plus one payload. The payload is either a text body or an audio
 * attachment. The kind is fixed by which constructor is used: the String overloads set text mode
 * and the Attachment overloads set audio mode. Each constructor stores its fields before calling
 * buildMessage. createCommonPacketExtensions then assembles the alarm and places it by chat type,
 * wrapping it in a group element for GROUP_CHAT.
 */
package com.xiaomi.channel.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RemindMessage extends MessageDecor {

    /**
     * Chooses the alarm payload: 0 adds a body child from mRemindText, and 1 adds an attachment
     * child built from mAtt.
     */
    private static final int TYPE_AUDIO_REMIND = 1;
    private static final int TYPE_TEXT_REMIND = 0;
    /**
     * Set only by the text constructors and left null by the attachment ones.
     */
    private String mRemindText;
    private int mRemindType;
    /**
     * Stays null in text mode. It is read only under TYPE_AUDIO_REMIND, so the text path never
     * touches it.
     */
    private Attachment mAtt;
    /**
     * Copied as-is into the alarm's time and repeat attributes.
     */
    private String mRemindTime;
    private String mRepeatMode;

    public RemindMessage(XMPPMessageType type, String toJid, String id, String msgBody,
                         String remindText, String remindTime, String repeatMode) {
        // Uses XiaoMiJID's full name as sender and delegates to the text-mode full constructor.
        this(type, XiaoMiJID.getInstance(GlobalData.app())
                .getFullName(), toJid, id, msgBody, remindText,
                remindTime, repeatMode);
    }

    public RemindMessage(XMPPMessageType type, String fromJid, String toJid, String id,
                         String msgBody, String remindText, String remindTime, String repeatMode) {
        setXMPPMessageType(type);
        setBodyContent(msgBody);
        // A String reminder fixes the kind to TYPE_TEXT_REMIND, and this choice is never changed
        // afterwards.
        this.mRemindType = TYPE_TEXT_REMIND;
        this.mRemindText = remindText;
        this.mRemindTime = remindTime;
        this.mRepeatMode = repeatMode;
        buildMessage(fromJid, toJid, id);
    }

    public RemindMessage(XMPPMessageType type, String toJid, String id, String msgBody,
                         Attachment att, String remindTime, String repeatMode) {
        this(type, XiaoMiJID.getInstance(GlobalData.app())
                .getFullName(), toJid, id, msgBody, att, remindTime, repeatMode);
    }

    public RemindMessage(XMPPMessageType type, String fromJid, String toJid, String id,
                         String msgBody, Attachment att, String remindTime, String repeatMode) {
        setXMPPMessageType(type);
        setBodyContent(msgBody);
        // An Attachment fixes TYPE_AUDIO_REMIND. att must be non-null, since its fields are
        // dereferenced when the extensions are built.
        this.mRemindType = TYPE_AUDIO_REMIND;
        this.mAtt = att;
        this.mRemindTime = remindTime;
        this.mRepeatMode = repeatMode;
        buildMessage(fromJid, toJid, id);
    }

    @Override
    public void setTypeAttribute() {
        // GROUP_CHAT shares "chat" with CHAT; types not listed get no type attribute.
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
        }
    }

    @Override
    public void setBodyElement() {
        // No GROUP_CHAT case, so group reminders send their text only inside group/body; null or
        // empty text adds no body.
        switch (getXMPPMessageType()) {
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
        }
    }

    @Override
    public List<CommonPacketExtension> createCommonPacketExtensions() {
        List<CommonPacketExtension> list = new ArrayList<CommonPacketExtension>();
        // The resulting tree is ext type="alarm" > alarm(time, repeat) > one payload child, placed
        // afterwards according to the chat type.
        CommonPacketExtension ext = new CommonPacketExtension("ext", null,
                new String[] {"type"}, new String[] {"alarm"});
        CommonPacketExtension alarm = new CommonPacketExtension("alarm", null,
                new String[] {"time", "repeat"}, new String[] {mRemindTime, mRepeatMode});
        CommonPacketExtension remindText;
        switch (mRemindType) {
            case TYPE_TEXT_REMIND:
                remindText = new CommonPacketExtension("body", null,
                        new String[] {"txt"}, new String[] {mRemindText});
                alarm.appendChild(remindText);
                break;
            case TYPE_AUDIO_REMIND:
                // Names and values are appended in lockstep, so the i-th name pairs with the i-th
                // value, and any new field must be added to both lists at the same point. Example:
                // an audio attachment gives six pairs, with play_time sixth.
                ArrayList<String> attribtues = new ArrayList<String>(8);
                attribtues.add("mime_type");
                attribtues.add("resid");
                attribtues.add("filename");
                attribtues.add("filesize");
                attribtues.add("extension");

                ArrayList<String> values = new ArrayList<String>(8);
                values.add(mAtt.mimeType);
                values.add(mAtt.resourceId);
                values.add(mAtt.filename);
                values.add(String.valueOf(mAtt.datasize));
                values.add(mAtt.extension);
                // play_time is added only when the type derived from the attachment's MIME type
                // counts as audio.
                if (MessageType.isAudio(AttachmentUtils
                        .getMessageTypeFromMimeType(mAtt.mimeType))) {
                    attribtues.add("play_time");
                    values.add(String.valueOf(mAtt.playTime));
                }
                CommonPacketExtension att = new CommonPacketExtension(
                        "attachment", "xm:chat_att", attribtues, values);
                alarm.appendChild(att);
                break;

            // With mRemindType outside 0 and 1, the alarm would carry just time and repeat.
            default:
                break;
        }
        ext.appendChild(alarm);
        // GROUP_CHAT wraps body then ext in a group element; other listed types add ext alone, and
        // unlisted types return an empty list.
        switch (getXMPPMessageType()) {
            case MUC_CHAT:
                list.add(ext);
                break;
            case CHAT:
                list.add(ext);
                break;
            case GROUP_CHAT:
                CommonPacketExtension groups = new CommonPacketExtension("group",
                        null, new String[] {}, new String[] {});
                CommonPacketExtension body = new CommonPacketExtension("body",
                        null, new String[] {"txt"}, new String[] {getBodyContent()});
                groups.appendChild(body);
                groups.appendChild(ext);
                list.add(groups);
                break;
            case VIP:
                list.add(ext);
                break;
        }
        return list;
    }
}
