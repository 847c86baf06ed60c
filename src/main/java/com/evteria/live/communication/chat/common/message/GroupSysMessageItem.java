/*
 * Models a group system notice (group created, notice or name changed, members joined or left,
 * owner transferred, admins changed, members muted, red packet received, face-to-face group, free
 * text) and turns it into a one-line localized hint. State arrives from a server protobuf through
 * fromGroupMessagePb or fromChatMessageDao, which decode a SysMessageExt and hand its inner bytes
 * to one parse helper by type, or from stored JSON through fromJson; toExtraJson writes the same
 * fields back under the same keys. buildHintContent then chooses a string template from category
 * and byWay and fills it with member names, comparing ids with the logged-in uid to say "you". The
 * protobuf paths and the nested factory also give each notice a local sequence number derived from
 * the chat thread's maximum, with 2000000 as the floor value.
 */
package com.evteria.live.communication.chat.common.message;

import android.text.TextUtils;
import android.util.Log;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.Prefs;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.repository.model.GroupMember2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.modules.facetoface.api.FaceToFaceApi;
import com.evteria.live.image.TextHelper;
import com.xiaomi.channel.proto.MiTalkChatMessage.AddFriendSuccSysMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.AllowOrBanChatSysMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ExitGroupSysMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMemberRoleChangeSysMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.JoinGroupSysMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.MemberInfo;
import com.xiaomi.channel.proto.MiTalkChatMessage.MessageStatus;
import com.xiaomi.channel.proto.MiTalkChatMessage.RecGroupRedPacketSysMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.SysCommonMsg;
import com.xiaomi.channel.proto.MiTalkChatMessage.SysMessageExt;
import com.xiaomi.channel.proto.MiTalkChatMessage.TransferGroupOwnerSysMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.UpdateGroupInfoSysMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds one system notice; the shared fields below are filled by an entry path (JSON,
 * protobuf or factory) and later read by buildHintContent and toExtraJson.
 */
public class GroupSysMessageItem extends AbsChatMessageItem {
    // 系统消息类别
    private int category;

    // 创建或加入的方式
    private int byWay;
    // 附带的文本信息（公告、群名等）
    private String sysInfo;

    // 操作者
    private GroupMember2 operator;

    /**
     * Read by category 10 in buildHintContent: 1 selects the mute texts and 2 the unmute texts,
     * and any other value falls back to the raw body. Comes from the protobuf type in
     * parseBanOrAllow or the ban_allow JSON key, and is written back only when above 0.
     */
    private int banAllow;
    // 禁言名字列表
    private StringBuilder banNames = new StringBuilder();
    // 禁言列表中包含自己
    private boolean banMe;

    /**
     * Also gates serialization: toExtraJson writes the three red packet fields only when this id
     * is above 0.
     */
    private long redPacketId;
    /**
     * buildHintContent compares this id with the first member's id to pick between "you received"
     * and "received your packet" wording.
     */
    private long redPacketOwnerId;
    /**
     * When true, the "received your packet" text gets an extra comma-separated suffix.
     */
    private boolean isReceiveAll;

    // 加粉通知
    private long addFollowerId;
    /**
     * Stored and written back together with addFollowerId, and only when addFollowerId is above 0.
     */
    private long addTargetId;

    // 邀请者
    private GroupMember2 inviter;

    /**
     * Its meaning depends on category: joiners for 4, members who left or were removed for 5, the
     * new owner at index 0 for 6, admins for 9, the single counterpart for 15, and face-to-face
     * members for 11. parseJoin and parseExit replace the list; parseTransferOwner and
     * parseMemberRoleChange append to it.
     */
    private List<GroupMember2> members = new ArrayList<>();
    /**
     * Compared with byWay in categories 4 and 5; in category 4, typeOne selects the invite
     * template and typeTwo the scan template.
     */
    private final int typeOne = 1;
    private final int typeTwo = 2;

    /**
     * Fields keep their defaults until fromJson, a protobuf entry point or the factory fills them.
     */
    public GroupSysMessageItem() {

    }

    /**
     * 加入、退出、转让群主类消息
     */
    public boolean isMemberChangeCategory() {
        // Categories 4, 5 and 6 are the same codes buildHintContent handles as join, exit and
        // owner transfer.
        return isPendingState() == 4
                || isPendingState() == 5
                || isPendingState() == 6;
    }

    /**
     * 自己被邀请进群
     */
    public boolean isSelfInvitedByScan() {
        // True only for a join notice that lists the current account among its members in a
        // conversation of target type 2, the target type the factory uses for group messages.
        return isPendingState() == 4
                && (isSelfInMembers()) && getMsgTargetType() == 2;
    }

    /**
     * Set only by parseAddFriendSucc or from the add_target_id JSON key; otherwise 0.
     */
    public long getAddTargetId() {
        return addTargetId;
    }

    public long getRedPacketId() {
        return redPacketId;
    }

    public long getRedPacketOwnerId() {
        return redPacketOwnerId;
    }

    /**
     * Every instance reports the same message type, 99, whatever its category.
     */
    @Override
    public int getMsgType() {
        return 99;
    }

    /**
     * The group is identified by getToUserId(), so this must only run after the base class has set
     * the recipient id; it returns the group's display name, not the nickname carried in the
     * message.
     */
    private String getMemberName(long uuid) {
        return CurrentGroupInfoManager.getInstance().getGroupMemberInfo(uuid, getToUserId()).getDisplayName();

    }

    /**
     * For category 15 the R.string.redbg suffix is appended to the built text; every other
     * category returns buildHintContent unchanged.
     */
    public String getHintContent() {
        if (category == 15) {
            return buildHintContent(getToUserId()) + GlobalData.getApplication().getString(R.string.redbg);
        } else {
            return buildHintContent(getToUserId());
        }
    }

    /**
     * The toUserId argument is used only by category 11 to build a preferences key; name lookups
     * use getToUserId() via getMemberName. Results can be null (notice change with a known
     * operator and empty text), "" (unknown category, or a join with an unknown byWay), or the raw
     * body.
     */
    public String buildHintContent(long toUserId) {
        MyLog.warn("GroupSysMessageItem get hint Content Str");
        switch (category) {
            // body is the base-class message text, returned as is.
            case 0: // 普通
                return body;
            case 1: // 建群
                return GlobalData.getApplication().getString(R.string.group_created_success);
            case 2: // 修改公告
                // With a known operator, an empty notice text returns null so no hint text is
                // produced; without an operator the template is filled with an empty string
                // instead.
                if (operator != null) {
                    if (operator.getId() == UserInfoManager2.getInstance().getUid()) {
                        if (TextUtils.isEmpty(sysInfo)) {
                            return null;
                        }
                        return String.format(GlobalData.getApplication().getString(R.string.group_change_notice), sysInfo);
                    } else {
                        if (TextUtils.isEmpty(sysInfo)) {
                            return null;
                        }
                        return String.format(GlobalData.getApplication().getString(R.string.group_change_notice), sysInfo);
                    }
                } else {
                    return String.format(GlobalData.getApplication().getString(R.string.group_change_notice), "");
                }

            case 3: // 修改群名
                // The first template argument is "you" when the operator is the current user, the
                // operator's group display name plus a separating space otherwise, or "" when no
                // operator was parsed; the second is the new name in sysInfo.
                if (operator != null) {
                    if (operator.getId() == UserInfoManager2.getInstance().getUid()) {
                        return String.format(GlobalData.getApplication().getString(R.string.group_change_name), GlobalData.getApplication().getString(R.string.you), sysInfo);
                    } else {
                        String nickName = getMemberName(operator.getId());
                        return String.format(GlobalData.getApplication().getString(R.string.group_change_name), nickName + " ", sysInfo);
                    }
                } else {
                    return String.format(GlobalData.getApplication().getString(R.string.group_change_name), "", sysInfo);
                }
            case 4: // 加入
                // names is built by appendMemberNames with a space on each side, e.g. members Ann
                // and Bob give " Ann、Bob ".
                String youstr = GlobalData.getApplication().getString(R.string.you);
                StringBuffer names = new StringBuffer();
                appendMemberNames(names, members);

                // byWay 1 fills the invite template with the inviting operator ("you", a display
                // name, or "") and the joined names.
                if (byWay == typeOne) {
                    if (operator != null) {
                        if (operator.getId() == UserInfoManager2.getInstance().getUid()) {
                            return String.format(GlobalData.getApplication().getString(R.string.group_member_invite), youstr, names.toString());
                        } else {
                            String nickName = getMemberName(operator.getId());
                            return String.format(GlobalData.getApplication().getString(R.string.group_member_invite), nickName + " ", names.toString());
                        }
                    } else {
                        return String.format(GlobalData.getApplication().getString(R.string.group_member_invite), "", names.toString());
                    }
                } else if (byWay == typeTwo) {
                    // In the scan templates the names start the sentence, so the leading pad space
                    // is removed while the trailing one stays.
                    trimLeadingSpace(names);
                    if (inviter != null) {
                        // If the inviter is the current user, or neither inviter nor operator is,
                        // the names are shown with the scan template; if only the operator is the
                        // current user, a fixed QR-code text without names is returned.
                        if (inviter.getId() == UserInfoManager2.getInstance().getUid()) {
                            return String.format(GlobalData.getApplication().getString(R.string.group_member_scan), names);
                        } else if (operator.getId() == UserInfoManager2.getInstance().getUid()) {
                            return String.format(GlobalData.getApplication().getString(R.string.group_member_by_qrcode));
                        } else {
                            return String.format(GlobalData.getApplication().getString(R.string.group_member_scan), names);
                        }
                    } else {
                        return String.format(GlobalData.getApplication().getString(R.string.group_member_scan), names);
                    }
                } else if (byWay == 4) {
                    return String.format(GlobalData.getApplication().getString(R.string.miliao_member_enter), names);
                } else if (byWay == 6) {
                    return String.format(GlobalData.getApplication().getString(R.string.miliao_member_enter), names);
                } else if (byWay == 7) {
                    return String.format(GlobalData.getApplication().getString(R.string.group_member_token), names);
                } else if (byWay == 8) {
                    return String.format(GlobalData.getApplication().getString(R.string.group_member_near), names);
                } else {
                    // Breaks out of the switch rather than returning, so control reaches the
                    // warning after the switch and "" is returned.
                    MyLog.warn("GroupSysMessageItem getHintContentStr unknown byWay " + byWay);
                    break;
                }
            case 5: // 退出
                String you = GlobalData.getApplication().getString(R.string.you);
                StringBuffer name = new StringBuffer();
                appendMemberNames(name, members);
                // byWay 1 uses the self-exit template: R.string.me when the operator is the
                // current user, otherwise the names with the leading space trimmed; without an
                // operator the padded names are used untrimmed.
                if (byWay == typeOne) {
                    if (operator != null) {
                        if (operator.getId() == UserInfoManager2.getInstance().getUid()) {
                            return String.format(GlobalData.getApplication().getString(R.string.group_member_exit_self),
                                    GlobalData.getApplication().getString(R.string.me));
                        } else {
                            trimLeadingSpace(name);
                            return String.format(GlobalData.getApplication().getString(R.string.group_member_exit_self), name);
                        }
                    } else {
                        return String.format(GlobalData.getApplication().getString(R.string.group_member_exit_self), name);
                    }
                } else if (byWay == typeTwo) {
                    if (operator != null) {
                        if (operator.getId() == UserInfoManager2.getInstance().getUid()) {
                            return String.format(GlobalData.getApplication().getString(R.string.group_member_exit_other), you, name);
                        } else {
                            String ownerName = operator.getName();
                            if (TextUtils.isEmpty(ownerName)) {
                                return String.format(GlobalData.getApplication().getString(R.string.group_member_exit_other),
                                        GlobalData.getApplication().getResources().getString(R.string.group_owner), name);
                            } else {
                                return String.format(GlobalData.getApplication().getString(R.string.group_member_exit_other), ownerName, name);
                            }
                        }
                    } else {
                        return String.format(GlobalData.getApplication().getString(R.string.group_member_exit_other),
                                GlobalData.getApplication().getResources().getString(R.string.group_owner), name);
                    }
                } else {
                    return String.format(GlobalData.getApplication().getString(R.string.group_member_exit_self), name);
                }
            case 6: // 转让群主
                // parseTransferOwner appends the new owner, so index 0 is taken as the new owner;
                // the name shown is the group display name, and an empty list gives an empty name.
                GroupMember2 ownerMemberInfo = members.isEmpty() ? null : members.get(0);
                if (ownerMemberInfo != null) {
                    String ownerNewName = getMemberName(ownerMemberInfo.getId());
                    return String.format(GlobalData.getApplication().getString(R.string.group_member_trans), ownerNewName);
                } else {
                    return String.format(GlobalData.getApplication().getString(R.string.group_member_trans), "");
                }
            case 8: // 拒绝加入
                StringBuffer refusedNames = new StringBuffer();
                appendMemberNames(refusedNames, members);
                // Names start the sentence here, so only the leading pad space is trimmed and the
                // refusal text follows directly.
                trimLeadingSpace(refusedNames);
                // Only the translated suffix is used as a format string; member nicknames are
                // concatenated as plain text.
                return refusedNames.toString() + String.format(
                        GlobalData.getApplication().getResources().getString(R.string.refused_join_group));
            case 9: // 管理员变更
                // For category 9, byWay holds the role-change type from parseMemberRoleChange: 1
                // gives the add-admin text and any other value the cancel text; neither template
                // names the members.
                if (byWay == 1) {
                    return String.format(GlobalData.getApplication().getString(R.string.add_admin_tips));
                } else {
                    return String.format(GlobalData.getApplication().getString(R.string.cancel_admin_tips));
                }

            case 10: // 禁言或解除禁言
                if (banAllow == 1) {
                    // When the current account is among the muted users, banMe wins and the text
                    // names the operator; otherwise the text lists banNames and depends on whether
                    // the operator's id equals UserAccountManager's uid.
                    if (banMe) {
                        return String.format(GlobalData.getApplication().getString(R.string.you_forbidden_by), operator.getName());
                    } else {
                        if (operator.getId() == UserAccountManager.getInstance().getUid()) {
                            return String.format(GlobalData.getApplication().getString(R.string.you_forbidden_other), banNames);
                        } else {
                            return String.format(GlobalData.getApplication().getString(R.string.someone_forbidd), banNames);
                        }
                    }
                } else if (banAllow == 2) {
                    if (banMe) {
                        return String.format(GlobalData.getApplication().getString(R.string.you_forbidden_by_cancel), operator.getName());
                    } else {
                        if (operator.getId() == UserAccountManager.getInstance().getUid()) {
                            return String.format(GlobalData.getApplication().getString(R.string.you_forbidden_other_cancel), banNames);
                        } else {
                            return String.format(GlobalData.getApplication().getString(R.string.someone_forbidd_cancel), banNames);
                        }
                    }
                }
                // Any banAllow other than 1 or 2, e.g. 0 when neither protobuf nor JSON set it, is
                // logged and the raw body is shown.
                Log.w("GroupSysMessageItem", "forbidden content str illegal banOrAllow value : " + banAllow);
                return body;
            case 11: // 面对面建群
                // Room id comes from preferences under "face_to_face_" plus the group id, with
                // FaceToFaceApi.cachedRoomId as the default when nothing was stored.
                String roomId = Prefs.getString2(GlobalData.getApplication(), "face_to_face_" + toUserId, FaceToFaceApi.cachedRoomId);
                return String.format(GlobalData.getApplication().getString(R.string.group_created_face_success), roomId);
            case 100: // 普通扩展
                // Free text stored by parseCommonExt or passed as gamedesc to the factory.
                return sysInfo;
            case 15: // 领取红包
                if (members != null && !members.isEmpty()) {
                    // parseRedbagReceive stores the packet owner as the member when the current
                    // user is the receiver, so equal ids mean the current user received someone's
                    // packet; if the owner is also the current user, the "you received your own"
                    // text is used.
                    if (members.get(0).getId() == redPacketOwnerId) { //我抢的
                        if (redPacketOwnerId == UserAccountManager.getInstance().getUid()) {  //我是发红包的人
                            return GlobalData.getApplication().getString(R.string.you_receive_you);
                        } else {
                            String nickName = members.get(0).getName();
                            // Names longer than 14 by TextHelper.getDisplayLength are cut to 13
                            // and get "..."; e.g. a name measuring 20 becomes its first 13 units
                            // followed by "...".
                            if (TextHelper.getDisplayLength(nickName) > 14) {
                                nickName = TextHelper.truncateByWidth(nickName, 13) + "...";
                            }
                            return String.format(GlobalData.getApplication().getString(R.string.you_receive_other), nickName);
                        }
                    } else { // 抢到我的红包了
                        String realy = "";
                        // When the packet is fully claimed, ", " plus the sold-out text is
                        // appended after the main sentence.
                        if (isReceiveAll) {
                            realy = ", " + GlobalData.getApplication().getString(R.string.you_red_rece_out);
                        }
                        String nickName = members.get(0).getName();
                        if (TextHelper.getDisplayLength(nickName) > 14) {
                            nickName = TextHelper.truncateByWidth(nickName, 13) + "...";
                        }
                        return nickName + GlobalData.getApplication().getString(R.string.rece_your_red) + realy;
                    }
                }
                // Reached when no receiver was parsed, since parseRedbagReceive fills members only
                // when the protobuf has one.
                return "unknown receiver";
            default:
                // Categories with no case, such as 7, return "" with a warning.
                MyLog.warn("GroupSysMessageItemunknown hint Content Str !!");
                return "";
        }
        // Only reached through the break for an unknown join byWay in category 4; all other cases
        // return directly.
        MyLog.warn("GroupSysMessageItemunknown hint Content Str !!");
        return "";
    }

    /**
     * Returns the category code; isMemberChangeCategory and isSelfInvitedByScan read category
     * through this method.
     */
    public int isPendingState() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setByWay(int byWay) {
        this.byWay = byWay;
    }

    public void setSysInfo(String sysInfo) {
        this.sysInfo = sysInfo;
    }

    public void setInviter(GroupMember2 inviter) {
        this.inviter = inviter;
    }

    public GroupMember2 getOperator() {
        return operator;
    }

    public String getSysInfo() {
        return sysInfo;
    }

    public List<GroupMember2> getMembers() {
        return members;
    }

    /**
     * Builds a display list of members, e.g. [current user, "Ann", "", "Cat"]: the current user
     * sets containSelf, the empty-named member is skipped, Ann and Cat become "、Ann、Cat" (remark
     * names replace nicknames where set), then "Ann、Cat", then " Ann、Cat ", and finally
     * R.string.you_and is prefixed. A list holding only the current user yields just R.string.you;
     * a null or empty list leaves the buffer untouched.
     */
    void appendMemberNames(StringBuffer stringBuffer, List<GroupMember2> members) {
        boolean containSelf = false;
        if (members != null && !members.isEmpty()) {
            for (int i = 0; i < members.size(); i++) {
                GroupMember2 member = members.get(i);
                if (member.getId() == UserInfoManager2.getInstance().getUid()) {
                    containSelf = true;
                } else {
                    // Skipping uses the carried nickname, so a member with an empty nickname is
                    // left out even if a remark name exists.
                    if (!TextUtils.isEmpty(member.getName())) {
                        stringBuffer.append('、');
                        String name = RemarkNameManager.getInstance().getRemarkNameOrNick(member.getId(), member.getName());
                        stringBuffer.append(name);
                    }
                }
            }

            // Every appended name is preceded by '、', so the first separator is removed here.
            if (stringBuffer.length() > 0 && stringBuffer.charAt(0) == '、') {
                stringBuffer.deleteCharAt(0);
            }
            // Pads the names with a space on each side so they stand apart from the template text;
            // callers that start a sentence with the names trim the leading one.
            if (stringBuffer.length() != 0) {
                stringBuffer.append(' ');
                stringBuffer.insert(0, ' ');
            }

            // you_and is inserted before the padding space, so the text reads as R.string.you_and
            // followed by " Ann、Cat ".
            if (containSelf) {
                if (stringBuffer.length() > 0) {
                    stringBuffer.insert(0, GlobalData.getApplication().getResources().getString(R.string.you_and));
                } else {
                    stringBuffer.append(GlobalData.getApplication().getResources().getString(R.string.you));
                }
            }
        }
    }

    /**
     * Only removes one leading space; the trailing pad added by appendMemberNames is kept.
     */
    void trimLeadingSpace(StringBuffer sb) {
        if (sb.length() > 0 && sb.charAt(0) == ' ') { // 只去掉左边空格
            sb.deleteCharAt(0);
        }
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // The base class parses its own keys first, even when jsonObject is null.
        super.fromJson(jsonObject);

        if (jsonObject == null) {
            MyLog.warn("GroupSysMessageItem unpackExtraJSONObject jsonObject == null");
            return;
        }

        // Keys mirror toExtraJson, which stores category and byWay as strings, hence the string
        // read and Integer.valueOf; a missing key becomes 0.
        category = Integer.valueOf(jsonObject.optString("sys_category", String.valueOf(0)));

        byWay = Integer.valueOf(jsonObject.optString("sys_byway", String.valueOf(0)));

        sysInfo = jsonObject.optString("sys_info", "");

        banAllow = jsonObject.optInt("ban_allow", 0);
        // A missing key gives optString's empty string, so nothing is appended; a present value is
        // added after any text banNames already holds.
        banNames.append(jsonObject.optString("ban_name_string"));
        banMe = jsonObject.optBoolean("ban_me", false);

        redPacketId = jsonObject.optLong("red_packet_id", 0);
        redPacketOwnerId = jsonObject.optLong("red_packet_owner_id", 0);
        addFollowerId = jsonObject.optLong("add_follower_id", 0);
        addTargetId = jsonObject.optLong("add_target_id", 0);
        isReceiveAll = jsonObject.optBoolean("is_receive_all", false);

        // sys_from is a JSON object serialized into a string with a string uuid and a nickname;
        // malformed text is logged and operator keeps its previous value.
        String strFrom = jsonObject.optString("sys_from", null);
        if (!TextUtils.isEmpty(strFrom)) {
            try {
                JSONObject fromObject = new JSONObject(strFrom);
                long uuid = Long.valueOf(fromObject.optString("uuid", String.valueOf(0)));
                String nickname = fromObject.optString("nickname", "");
                operator = new GroupMember2();
                operator.setId(uuid);
                operator.setName(nickname);
            } catch (JSONException e) {
                MyLog.debugWithThrowable("GroupSysMessageItem", e);
            }
        }

        // Same nested format as sys_from, read into inviter.
        String strInviter = jsonObject.optString("sys_inviter", null);
        if (!TextUtils.isEmpty(strInviter)) {
            try {
                JSONObject inviterObject = new JSONObject(strInviter);
                long uuid = Long.valueOf(inviterObject.optString("uuid", String.valueOf(0)));
                String nickname = inviterObject.optString("nickname", "");
                inviter = new GroupMember2();
                inviter.setId(uuid);
                inviter.setName(nickname);
            } catch (JSONException e) {
                MyLog.debugWithThrowable("GroupSysMessageItem", e);
            }
        }

        // sys_joins is a JSON array serialized into a string; members is replaced before the loop,
        // so an error partway leaves only the entries read so far.
        String strJoins = jsonObject.optString("sys_joins", null);
        if (!TextUtils.isEmpty(strJoins)) {
            try {
                JSONArray jsonArray = new JSONArray(strJoins);
                members = new ArrayList<GroupMember2>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject memberObject = jsonArray.getJSONObject(i);
                    long uuid = Long.valueOf(memberObject.optString("uuid", String.valueOf(0)));
                    String nickname = memberObject.optString("nickname", "");
                    GroupMember2 member = new GroupMember2();
                    member.setId(uuid);
                    member.setName(nickname);
                    members.add(member);
                }
            } catch (JSONException e) {
                MyLog.debugWithThrowable("GroupSysMessageItem", e);
            }
        }

    }

    @Override
    public JSONObject toExtraJson() {
        // Starts from the base-class extras, or a new object if the base returns none, and adds
        // this class's keys to it.
        JSONObject jsonObject = super.toExtraJson();
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JSONObject eachObject;

        try {
            // Category and byWay are written as strings, matching how fromJson reads them back.
            jsonObject.put("sys_category", String.valueOf(category));
            jsonObject.put("sys_byway", String.valueOf(byWay));
            jsonObject.put("sys_info", sysInfo);

            // Operator, inviter and members are nested as JSON text, so fromJson must parse each
            // string a second time.
            if (operator != null) {
                eachObject = new JSONObject();
                eachObject.put("uuid", String.valueOf(operator.getId()));
                eachObject.put("nickname", operator.getName());
                jsonObject.put("sys_from", eachObject.toString());
            }

            if (inviter != null) {
                eachObject = new JSONObject();
                eachObject.put("uuid", String.valueOf(inviter.getId()));
                eachObject.put("nickname", inviter.getName());
                jsonObject.put("sys_inviter", eachObject.toString());
            }

            if (members != null && !members.isEmpty()) {
                JSONArray memberArray = new JSONArray();
                for (int i = 0; i < members.size(); i++) {
                    GroupMember2 member = members.get(i);
                    eachObject = new JSONObject();
                    eachObject.put("uuid", String.valueOf(member.getId()));
                    eachObject.put("nickname", member.getName());
                    memberArray.put(eachObject);
                }
                jsonObject.put("sys_joins", memberArray.toString());
            }

            // These optional groups are written only when their deciding value is above 0; when
            // omitted, fromJson's defaults of 0 and false restore the same state.
            if (banAllow > 0) {
                jsonObject.put("ban_allow", banAllow);
                jsonObject.put("ban_name_string", banNames);
                jsonObject.put("ban_me", banMe);
            }
            if (redPacketId > 0) {
                jsonObject.put("red_packet_id", redPacketId);
                jsonObject.put("red_packet_owner_id", redPacketOwnerId);
                jsonObject.put("is_receive_all", isReceiveAll);
            }
            if (addFollowerId > 0) {
                jsonObject.put("add_follower_id", addFollowerId);
                jsonObject.put("add_target_id", addTargetId);
            }
        } catch (JSONException e) {
            MyLog.debugWithThrowable("GroupSysMessageItem", e);
        }
        return jsonObject;
    }

    @Override
    public void fromGroupMessagePb(GroupMessage groupMessage) {
        // The base class fills the common fields first, which the thread lookup and getMemberName
        // depend on (recipient id, target type).
        super.fromGroupMessagePb(groupMessage);
        // Sequence rule: with a cached thread, take its local max seq; otherwise ask the database
        // for the highest-seq message. None gives 2000000, a max of at most 2000000 gives max + 1
        // (e.g. 1999990 becomes 1999991), and a higher max is reused unchanged (e.g. 2000005 stays
        // 2000005).
        ChatThreadItem item = ChatThreadItemCache.getInstance().getItemByMessage(this);
        //update seq
        if (item == null) {
            AbsChatMessageItem item2 = ChatMessageDBRepository.getMaxSeqMessage(getToUserId(), getMsgTargetType());
            if (item2 == null) {
                setMsgSeq(2000000L);
            } else if (item2.getMsgSeq() <= 2000000L) {
                setMsgSeq(item2.getMsgSeq() + 1);
            } else {
                setMsgSeq(item2.getMsgSeq());
            }
        } else {
            setMsgSeq(item.getLocalMaxSeq());
        }

        SysMessageExt sysMessageExt;
        if (groupMessage == null) {
            MyLog.warn("GroupSysMessageItem serialFromChatMessagePb groupMessage == null");
            return;
        }
        MyLog.verbose("GroupSysMessageItem serialFromChatMessagePb : " + groupMessage);

        // The outer msgExt holds a SysMessageExt whose type picks the parser and whose own msgExt
        // holds that parser's payload.
        okio.ByteString bytes = groupMessage.getMsgExt();
        if (bytes == null) {
            MyLog.warn("GroupSysMessageItem serialFromChatMessagePb msgExt == null");
            return;
        }

        try {
            sysMessageExt = SysMessageExt.parseFrom(bytes.toByteArray());
            MyLog.verbose("GroupSysMessageItem serialFromChatMessagePb sysMessageExt : " + sysMessageExt);

            // pb 中的类型与本地类别并不完全一致
            switch (sysMessageExt.getType()) {
                case 1:
                    setCategory(1);
                    parseCreate(sysMessageExt.getMsgExt());
                    break;
                case 2:
                    setCategory(2);
                    parseChangeNotice(sysMessageExt.getMsgExt());
                    break;
                case 3:
                    setCategory(3);
                    parseChangeName(sysMessageExt.getMsgExt());
                    break;
                case 4:
                    setCategory(4);
                    parseJoin(sysMessageExt.getMsgExt());
                    break;
                case 5:
                    setCategory(5);
                    parseExit(sysMessageExt.getMsgExt());
                    break;
                case 6:
                    setCategory(6);
                    parseTransferOwner(sysMessageExt.getMsgExt());
                    break;
                // Protobuf type 8 maps to local category 9 (admin change) and type 9 to category
                // 10 (mute); types 1 to 6, 15 and 100 keep their number. Other types are logged
                // and category keeps its default of 0.
                case 8:
                    MyLog.infoWithTag("GroupSysMessageItem", "GROUP_SYS_MESSAGE_CATEGORY_MEM_CHANGE");
                    setCategory(9);
                    parseMemberRoleChange(sysMessageExt.getMsgExt());
                    break;

                case 9:
                    MyLog.infoWithTag("GroupSysMessageItem", "forbidden");
                    setCategory(10);
                    parseBanOrAllow(sysMessageExt.getMsgExt());
                    break;

                case 15:
                    setCategory(15);
                    parseRedbagReceive(sysMessageExt.getMsgExt());
                    break;
                case 100:
                    setCategory(100);
                    parseCommonExt(sysMessageExt.getMsgExt());
                    break;
                default:
                    MyLog.warn("GroupSysMessageItem serialFromChatMessagePb unknown type " + sysMessageExt.getType());
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("GroupSysMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fromChatMessageDao(ChatMessage chatMessage) {
        super.fromChatMessageDao(chatMessage);

        // The sequence is recomputed with the same rule as fromGroupMessagePb only when the stored
        // seq is at most 2000000; a higher stored seq is kept.
        if (chatMessage.getSeq() <= 2000000L) {
            ChatThreadItem item = ChatThreadItemCache.getInstance().getItemByMessage(this);
            //update seq
            if (item == null) {
                AbsChatMessageItem item2 = ChatMessageDBRepository.getMaxSeqMessage(getToUserId(), getMsgTargetType());
                if (item2 == null) {
                    setMsgSeq(2000000L);
                } else if (item2.getMsgSeq() <= 2000000L) {
                    setMsgSeq(item2.getMsgSeq() + 1);
                } else {
                    setMsgSeq(item2.getMsgSeq());
                }
            } else {
                setMsgSeq(item.getLocalMaxSeq());
            }
        }

        SysMessageExt sysMessageExt;
        if (chatMessage == null) {
            MyLog.warn("GroupSysMessageItem serialFromChatMessagePb chatMessage == null");
            return;
        }
        MyLog.verbose("GroupSysMessageItem serialFromChatMessagePb : " + chatMessage);


        okio.ByteString bytes = chatMessage.getMsgExt();
        if (bytes == null) {
            MyLog.warn("GroupSysMessageItem serialFromChatMessagePb msgExt == null");
            return;
        }
        try {
            sysMessageExt = SysMessageExt.parseFrom(bytes.toByteArray());
            MyLog.verbose("GroupSysMessageItem serialFromChatMessagePb sysMessageExt : " + sysMessageExt);
            // Only type 0 is handled here, mapped to category 0 with add-friend data, so the hint
            // for such a message is its body.
            switch (sysMessageExt.getType().intValue()) {
                case 0:
                    setCategory(0);
                    parseAddFriendSucc(sysMessageExt.getMsgExt());
                    break;
                default:
                    MyLog.warn("GroupSysMessageItem serialFromChatMessagePb unknown type " + sysMessageExt.getType());
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("GroupSysMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the common text in sysInfo, which category 100 returns as the hint.
     */
    private void parseCommonExt(okio.ByteString bytes) {
        if (bytes == null) {
            MyLog.warn("GroupSysMessageItem serialMsgExtCategoryCommon bytes == null");
            return;
        }

        SysCommonMsg sysCommonMsg;
        try {
            sysCommonMsg = SysCommonMsg.parseFrom(bytes.toByteArray());
            sysInfo = sysCommonMsg.getText();
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("GroupSysMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills members with a single counterpart: the receiver, or the packet owner when the current
     * account is the receiver. The name comes from the group member info, so the recipient id must
     * already be set. The packet id and owner id are stored even when no receiver is present.
     */
    private void parseRedbagReceive(okio.ByteString bytes) {
        if (bytes == null) {
            MyLog.warn("GroupSysMessageItem serialMsgExtRedbagReceive bytes == null");
            return;
        }


        RecGroupRedPacketSysMessage recGroupRedPacketSysMessage;
        try {
            recGroupRedPacketSysMessage = RecGroupRedPacketSysMessage.parseFrom(bytes.toByteArray());
            if (recGroupRedPacketSysMessage.hasRecviver()) {
                GroupMember2 member = new GroupMember2();

                member.setId(recGroupRedPacketSysMessage.getRecviver().getMemberId());
                if (recGroupRedPacketSysMessage.getRecviver().getMemberId() == UserAccountManager.getInstance().getUid()) {  //我抢到的
                    member.setId(recGroupRedPacketSysMessage.getRedPacketOwnerId());
                }
                member.setName(getMemberName(member.getId()));
                // Clears first so the red packet hint always reads the counterpart at index 0.
                members.clear();
                members.add(member);
                if (recGroupRedPacketSysMessage.hasIsRecAll()) {
                    isReceiveAll = recGroupRedPacketSysMessage.getIsRecAll();
                }
            }
            redPacketId = recGroupRedPacketSysMessage.getPacketId();
            redPacketOwnerId = recGroupRedPacketSysMessage.getRedPacketOwnerId();
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("GroupSysMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the follower and target ids; these are written back by toExtraJson only when the
     * follower id is above 0.
     */
    private void parseAddFriendSucc(okio.ByteString bytes) {
        if (bytes == null) {
            MyLog.warn("GroupSysMessageItem serialMsgExtCategoryCommon bytes == null");
            return;
        }

        AddFriendSuccSysMessage sysMessage = null;
        try {
            sysMessage = AddFriendSuccSysMessage.parseFrom(bytes.toByteArray());
            addFollowerId = sysMessage.getFollower();
            addTargetId = sysMessage.getTarget();
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("GroupSysMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the new owner to members without clearing, and sets operator from the handler with
     * an id but no name.
     */
    private void parseTransferOwner(okio.ByteString bytes) {
        if (bytes == null) {
            MyLog.warn("GroupSysMessageItem serialMsgExtCategoryTransfer bytes == null");
            return;
        }

        TransferGroupOwnerSysMessage transferGroupOwnerSysMessage;
        try {
            transferGroupOwnerSysMessage = TransferGroupOwnerSysMessage.parseFrom(bytes.toByteArray());
            MyLog.verbose("GroupSysMessageItem serialMsgExtCategoryTransfer  transferGroupOwnerSysMessage : " + transferGroupOwnerSysMessage);

            MemberInfo memberInfo = transferGroupOwnerSysMessage.getNewOwner();

            if (memberInfo != null) {
                GroupMember2 groupMember = new GroupMember2();
                groupMember.setId(memberInfo.getMemberId());
                groupMember.setName(memberInfo.getMemberNick());
                members.add(groupMember);
            }

            memberInfo = transferGroupOwnerSysMessage.getHandler();
            operator = new GroupMember2();
            operator.setId(memberInfo.getMemberId());
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("GroupSysMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores byWay and the handler as operator, then replaces members with the deleted members, in
     * protobuf order.
     */
    private void parseExit(okio.ByteString bytes) {
        if (bytes == null) {
            MyLog.warn("GroupSysMessageItem serialMsgExtCategoryExit bytes == null");
            return;
        }

        ExitGroupSysMessage exitGroupSysMessage = null;
        try {
            exitGroupSysMessage = ExitGroupSysMessage.parseFrom(bytes.toByteArray());
            MyLog.verbose("GroupSysMessageItem serialMsgExtCategoryExit  exitGroupSysMessage : " + exitGroupSysMessage);
            byWay = exitGroupSysMessage.getByWay();
            MemberInfo memberInfo = exitGroupSysMessage.getHandler();

            if (memberInfo != null) {
                operator = new GroupMember2();
                operator.setId(memberInfo.getMemberId());
                operator.setName(memberInfo.getMemberNick());
            }

            members = new ArrayList<>();
            List<MemberInfo> targetList = exitGroupSysMessage.getDeleteorsList();
            if (targetList != null) {
                for (MemberInfo memberInfo2 : targetList) {
                    GroupMember2 groupMember2 = new GroupMember2();
                    groupMember2.setId(memberInfo2.getMemberId());
                    groupMember2.setName(memberInfo2.getMemberNick());
                    members.add(groupMember2);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("GroupSysMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores byWay, the handler as operator and the inviter, then replaces members with the
     * joiners; case 4 of buildHintContent reads all of them.
     */
    private void parseJoin(okio.ByteString bytes) {
        if (bytes == null) {
            MyLog.warn("GroupSysMessageItem serialMsgExtCategoryJoin bytes == null");
            return;
        }

        JoinGroupSysMessage joinGroupSysMessage;
        try {
            joinGroupSysMessage = JoinGroupSysMessage.parseFrom(bytes.toByteArray());
            MyLog.verbose("GroupSysMessageItem serialMsgExtCategoryJoin  joinGroupSysMessage : " + joinGroupSysMessage);
            byWay = joinGroupSysMessage.getByWay();
            MemberInfo memberInfo = joinGroupSysMessage.getHandler();

            if (memberInfo != null) {
                operator = new GroupMember2();
                operator.setId(memberInfo.getMemberId());
                operator.setName(memberInfo.getMemberNick());
            }

            memberInfo = joinGroupSysMessage.getInviter();
            if (memberInfo != null) {
                inviter = new GroupMember2();
                inviter.setId(memberInfo.getMemberId());
                inviter.setName(memberInfo.getMemberNick());
            }

            members = new ArrayList<>();
            List<MemberInfo> targetList = joinGroupSysMessage.getJoinersList();
            if (targetList != null) {
                for (MemberInfo memberInfo2 : targetList) {
                    GroupMember2 groupMember2 = new GroupMember2();
                    groupMember2.setId(memberInfo2.getMemberId());
                    groupMember2.setName(memberInfo2.getMemberNick());
                    members.add(groupMember2);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("GroupSysMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the admins to members and stores the protobuf role-change type in byWay, which case
     * 9 of buildHintContent reads as 1 for adding an admin.
     */
    private void parseMemberRoleChange(okio.ByteString bytes) {
        if (bytes == null) {
            MyLog.warn("GroupSysMessageItem serialMsgExtCategoryMemChange bytes == null");
            return;
        }

        GroupMemberRoleChangeSysMessage groupMemberRoleChangeSysMsg;
        try {
            groupMemberRoleChangeSysMsg = GroupMemberRoleChangeSysMessage.parseFrom(bytes.toByteArray());

            MyLog.verbose("GroupSysMessageItem serialMsgExtCategoryMemChange  groupMemberRoleChangeSysMessage : " + groupMemberRoleChangeSysMsg);
            MemberInfo memberInfo = groupMemberRoleChangeSysMsg.getHandler();
            if (memberInfo != null) {
                operator = new GroupMember2();
                operator.setId(memberInfo.getMemberId());
                operator.setName(memberInfo.getMemberNick());
            }

            List<MemberInfo> targetList = groupMemberRoleChangeSysMsg.getAdminsList();
            if (targetList != null && !targetList.isEmpty()) {
                for (MemberInfo memberInfo2 : targetList) {
                    GroupMember2 groupMember2 = new GroupMember2();
                    groupMember2.setId(memberInfo2.getMemberId());
                    groupMember2.setName(memberInfo2.getMemberNick());
                    members.add(groupMember2);
                }
            }
            byWay = groupMemberRoleChangeSysMsg.getType();
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("GroupSysMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins muted nicknames with '、' and no trailing separator, e.g. [A, B, C] gives "A、B、C";
     * banMe becomes true if any muted id equals UserAccountManager's uid; the protobuf type
     * becomes banAllow.
     */
    private void parseBanOrAllow(okio.ByteString bytes) {
        if (bytes == null) {
            MyLog.warn("GroupSysMessageItem serialMsgExtCategoryMemChange bytes == null");
            return;
        }

        AllowOrBanChatSysMessage allowOrBanChatSysMessage;
        try {
            allowOrBanChatSysMessage = AllowOrBanChatSysMessage.parseFrom(bytes.toByteArray());

            MyLog.verbose("GroupSysMessageItem serialMsgExtCategoryMemChange  allowOrBanChatSysMessage : " + allowOrBanChatSysMessage);
            MemberInfo memberInfo = allowOrBanChatSysMessage.getHandler();
            if (memberInfo != null) {
                operator = new GroupMember2();
                operator.setId(memberInfo.getMemberId());
                operator.setName(memberInfo.getMemberNick());
            }


            List<MemberInfo> users = allowOrBanChatSysMessage.getUsersList();
            if (users != null && !users.isEmpty()) {
                int num = 0;
                for (MemberInfo memberInfo2 : users) {
                    banNames.append(memberInfo2.getMemberNick());
                    if (num != users.size() - 1) {
                        banNames.append("、");
                    }
                    num++;
                    if (memberInfo2.getMemberId() == UserAccountManager.getInstance().getUid()) {
                        banMe = true;
                    }
                }
            }
            banAllow = allowOrBanChatSysMessage.getType();
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("GroupSysMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A name change uses the same UpdateGroupInfoSysMessage as a notice change, so the new name
     * ends up in sysInfo.
     */
    private void parseChangeName(okio.ByteString bytes) {
        if (bytes == null) {
            MyLog.warn("GroupSysMessageItem serialMsgExtCategoryChangeName bytes == null");
            return;
        }
        parseChangeNotice(bytes);
    }

    /**
     * An empty msg leaves sysInfo unchanged; a handler becomes the operator.
     */
    private void parseChangeNotice(okio.ByteString bytes) {
        if (bytes == null) {
            MyLog.warn("GroupSysMessageItem serialMsgExtCategoryChangeNotice bytes == null");
            return;
        }

        UpdateGroupInfoSysMessage updateGroupInfoSysMessage;
        try {
            updateGroupInfoSysMessage = UpdateGroupInfoSysMessage.parseFrom(bytes.toByteArray());
            MyLog.verbose("GroupSysMessageItem serialMsgExtCategoryChangeNotice updateGroupInfoSysMessage : " + updateGroupInfoSysMessage);
            String msg = updateGroupInfoSysMessage.getMsg();
            if (!TextUtils.isEmpty(msg)) {
                sysInfo = msg;
            }
            MemberInfo memberInfo = updateGroupInfoSysMessage.getHandler();
            if (memberInfo != null) {
                operator = new GroupMember2();
                operator.setId(memberInfo.getMemberId());
                operator.setName(memberInfo.getMemberNick());
            }
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("GroupSysMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Category 1 uses a fixed string in buildHintContent, so nothing is read from the payload.
     */
    private void parseCreate(okio.ByteString bytes) {
        if (bytes == null) {
            MyLog.warn("GroupSysMessageItem serialMsgExtCategoryCreate bytes == null");
            return;
        }
    }

    /**
     * Builds notices that are created locally rather than received from the server, giving them
     * thread keys, timestamps and sequence numbers.
     */
    public static class GroupSysMessageFactory {

        /**
         * Target type 2, sender 0 and recipient groupId must be set before the cache key is built;
         * an empty key only logs and leaves the thread unset. msgId and sendTime both come from
         * the current time, and the seq is the thread's local max or 2000000, with no database
         * lookup.
         */
        static GroupSysMessageItem createFromGroupId(long groupId) {
            GroupSysMessageItem msgDescItem = new GroupSysMessageItem();
            msgDescItem.setMsgTargetType(2); //need it to gen key
            msgDescItem.setMsgSendStatus(3);
            msgDescItem.setFromUserId(0); //need it to gen key
            msgDescItem.setToUserId(groupId); //need it to gen key
            String key = ChatThreadItemCache.CacheKey.getKeyFromMessage(msgDescItem);
            if (TextUtils.isEmpty(key)) {
                MyLog.warn("GroupSysMessageItem serialFromGroupMessagePb key is wrong");
            } else {
                msgDescItem.setChatThreadBelongTo(key);
            }
            msgDescItem.setSendTime(System.currentTimeMillis());
            msgDescItem.setMsgId(System.currentTimeMillis());
            msgDescItem.setBody("");
            msgDescItem.setMsgStatus(MessageStatus.OK.getValue());
            msgDescItem.setFromOldVersion(false);

            ChatThreadItem item = ChatThreadItemCache.getInstance().getItemByMessage(msgDescItem);
            if (item == null) {
                msgDescItem.setMsgSeq(2000000L);
            } else {
                msgDescItem.setMsgSeq(item.getLocalMaxSeq());
            }
            return msgDescItem;
        }

        public static GroupSysMessageItem create(int msgTargetType, long toUserId, String gamedesc, int chatType) {
            // Uses the current uid as sender, with group id 0 and an empty group name.
            return createFull(msgTargetType, UserInfoManager2.getInstance().getUid(), toUserId, gamedesc, chatType, 0, "");
        }

        public static GroupSysMessageItem create(int msgTargetType, long toUserId, String gamedesc, int chatType, long groupId, String groupName) {
            // Same as the short overload but also carries a group id and name.
            return createFull(msgTargetType, UserInfoManager2.getInstance().getUid(), toUserId, gamedesc, chatType, groupId, groupName);
        }

        /**
         * Makes a category 100 notice whose text is gamedesc. For target type 2 the sender is 0 so
         * the key matches group messages. The seq is the thread's local max, else the database max
         * seq used unchanged (not + 1), else 2000000.
         */
        public static GroupSysMessageItem createFull(int msgTargetType, long fromUserId, long toUserId, String gamedesc,
                                                     int chatType, long groupId, String groupName) {
            GroupSysMessageItem msgDescItem = new GroupSysMessageItem();
            msgDescItem.setMsgTargetType(msgTargetType); //need it to gen key
            msgDescItem.setChatType(chatType);
            msgDescItem.setMsgSendStatus(3);
            msgDescItem.setCategory(100);
            if (msgTargetType == 2) {
                msgDescItem.setFromUserId(0); //need it to gen key
                msgDescItem.setToUserId(toUserId); //need it to gen key
            } else {
                msgDescItem.setFromUserId(fromUserId); //need it to gen key
                msgDescItem.setToUserId(toUserId); //need it to gen key
            }

            msgDescItem.setGroupId(groupId);
            msgDescItem.setGroupName(groupName);

            String key = ChatThreadItemCache.CacheKey.getKeyFromMessage(msgDescItem);
            if (TextUtils.isEmpty(key)) {
                MyLog.warn("GroupSysMessageItem serialFromGroupMessagePb key is wrong");
            } else {
                msgDescItem.setChatThreadBelongTo(key);
            }
            msgDescItem.setSendTime(System.currentTimeMillis());
            msgDescItem.setMsgId(System.currentTimeMillis());
            msgDescItem.setBody("");
            msgDescItem.setSysInfo(gamedesc);
            msgDescItem.setMsgStatus(MessageStatus.OK.getValue());
            msgDescItem.setFromOldVersion(false);

            ChatThreadItem item = ChatThreadItemCache.getInstance().getItemByMessage(msgDescItem);
            if (item == null) {
                AbsChatMessageItem item2 = ChatMessageDBRepository.getMaxSeqMessage(toUserId, msgTargetType);
                if (item2 == null) {
                    msgDescItem.setMsgSeq(2000000L);
                } else {
                    msgDescItem.setMsgSeq(item2.getMsgSeq());
                }
            } else {
                msgDescItem.setMsgSeq(item.getLocalMaxSeq());
            }
            return msgDescItem;
        }


        /**
         * 创建面对面建群消息
         */
        public static GroupSysMessageItem createFaceToFace(long groupId, List<Long> memberIds, int byWay) {
            // Starts from createFromGroupId, then sets category 11 and forces seq to 2000000,
            // overriding whatever thread seq was chosen there; the current user becomes the
            // inviter and each id becomes a member named from BuddyCache.
            GroupSysMessageItem item = createFromGroupId(groupId);
            item.setCategory(11);
            item.setByWay(byWay);
            item.setMsgSeq(2000000L);

            GroupMember2 from = new GroupMember2();
            from.setId(UserInfoManager2.getInstance().getUid());
            from.setName(UserInfoManager2.getInstance().getAvatarUrl());
            item.setInviter(from);

            for (long uuid : memberIds) {
                GroupMember2 member = new GroupMember2();
                member.setId(uuid);
                member.setName(BuddyCache.getInstance().getOrFetch(uuid).getNickname());
                item.getMembers().add(member);
            }

            return item;
        }
    }

    @Override
    public String toString() {
        // Includes the rendered hint, so logging an instance triggers the name lookups in
        // buildHintContent.
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("[");
        sb.append("mCategory == " + category);
        sb.append(" getHintContentStr == " + buildHintContent(getToUserId()));
        sb.append("]");
        return sb.toString();
    }

    /**
     * Compares ids with UserAccountManager's uid; a null or empty member list returns false.
     */
    public boolean isSelfInMembers() {
        if (members != null) {
            for (GroupMember2 member : members) {
                if (member.getId() == UserAccountManager.getInstance().getUid()) {
                    return true;
                }
            }
        }
        return false;
    }
}
