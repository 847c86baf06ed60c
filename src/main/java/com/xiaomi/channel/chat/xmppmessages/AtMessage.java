/*
 * Builds an outgoing @-mention message, serialized as a muc element whose verb is either at or
 * atall. The constructor stores the member list and mention text, then calls buildMessage. The
 * overridden hooks read that state to set the type attribute, the body and the single extension.
 */
package com.xiaomi.channel.chat.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.xmppmessages.MessageDecor;
import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.pojo.MucMember;

import java.util.ArrayList;
import java.util.List;

//text is msgStr which includes @XXXX
//a single member with id UUID_FOR_ALL_MEMBERS is special for AtAll(@All)

//this class can also process at and atall
public class AtMessage extends MessageDecor {

    public static final long UUID_FOR_ALL_MEMBERS = -404;
    /**
     * Text that goes into the text child of the muc element, kept separate from the body content.
     */
    private String textBody;
    /**
     * Replaced by the constructor argument, which may be null; a null list yields no extension at
     * all.
     */
    List<MucMember> memberList = new ArrayList<MucMember>();


    public static final String AT = "at";
    public static final String AT_ALL = "atall";
    public static final String VERB = "verb";
    public static final String MUC = "muc";

    public AtMessage(XMPPMessageType type, String to, String packetID, String msgContent, String content, List<MucMember> memberList) {
        this(type, MLAccount.getInstance().getFullName(), to, packetID, msgContent, content,memberList);
    }

    /**
     * msgContent becomes the body content, while content becomes the text child of the extension.
     */
    public AtMessage(XMPPMessageType type, String from, String to, String packetID, String msgContent, String content, List<MucMember> memberList) {
        this.memberList = memberList;
        setXMPPMessageType(type);
        setBodyContent(msgContent);
        this.textBody = content;
        buildMessage(from, to, packetID);
    }

    @Override
    public void setTypeAttribute() {
        // Only MUC_CHAT sets a type attribute ("muc"); every other type leaves it unset.
        switch (getXMPPMessageType()) {
        case MUC_CHAT:
            setType("muc");
            break;
        default:
            break;
        }
    }

    @Override
    public void setBodyElement() {
            // Unlike the other message builders here, the body is set for every message type, as
            // long as it is non-empty.
            if (!TextUtils.isEmpty(getBodyContent())) {
                setBody(getBodyContent());
            }
    }

    @Override
    public List<CommonPacketExtension> createCommonPacketExtensions() {
        List<CommonPacketExtension> extensions = new ArrayList<CommonPacketExtension>();

        CommonPacketExtension extension =null;

        if (memberList != null) {
            // A list that holds the sentinel together with other members does not match here, so
            // it is sent as a plain at with one member whose id is "-404".
            if(memberList.size()==1 && memberList.get(0).getMemberId() ==UUID_FOR_ALL_MEMBERS){
                MyLog.v(" mucMsgToMessage MessageType.AT @all");
                String[] attributeNames = { VERB };
                String[] attributeValues = { AT_ALL };
                extension = new CommonPacketExtension(MUC, null, attributeNames, attributeValues);
                CommonPacketExtension textExt = new CommonPacketExtension("text", null, "", "");
                textExt.setText(this.textBody);
                extension.appendChild(textExt);
            }else{
                MyLog.v(" mucMsgToMessage MessageType.AT not @all");
                String[] attributeNames = { VERB };
                String[] attributeValues = { AT };
                extension = new CommonPacketExtension(MUC, null, attributeNames, attributeValues);
                String[] attributeNamesOfMember = { "id", "name" };

                CommonPacketExtension textExt = new CommonPacketExtension("text", null, "", "");
                textExt.setText(this.textBody);
                extension.appendChild(textExt);
                // For members with ids 7 and 9, the element becomes muc verb="at" holding a text
                // child, then member id="7" and member id="9". An empty, non-null list gives only
                // the text child.
                for (MucMember member : memberList) {
                    String nick = member.getMemberNick();
                    // Empty nicknames are sent as an empty string; any other nickname first goes
                    // through SmileyParser.convertString with the argument 1.
                    if (TextUtils.isEmpty(nick)) {
                        nick = "";
                    } else {
                        nick = SmileyParser.getInstance().convertString(member.getMemberNick(),1).toString();
                    }
                    String[] attributeValuesOfMember = { String.valueOf(member.getMemberId()), nick };
                    CommonPacketExtension memberExt = new CommonPacketExtension("member", null,attributeNamesOfMember, attributeValuesOfMember);
                    extension.appendChild(memberExt);
                }
            }
        }

        if (extension != null) {
            extensions.add(extension);
        }
        return extensions;
    }

}
