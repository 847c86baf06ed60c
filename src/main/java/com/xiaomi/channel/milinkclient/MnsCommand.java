/*
 * Collects the MiLink command strings the client uses for signaling, VoIP groups, messages and the
 * blacklist. generateCommandByAction maps a signal action and a group flag to a command name. It
 * gives private and group variants for invite, accept, cancel and push-ack, and private-only names
 * for busy, ring and check. Event notify shares one name for both cases. Any other action falls
 * back to the generic miliao.signal command.
 */
package com.xiaomi.channel.milinkclient;

import com.xiaomi.channel.proto.SignalProto;

public class MnsCommand {

    // signal code
    public static final String COMMAND_MILIAO_SIGNAL = "miliao.signal";
    public static final String COMMAND_MILIAO_SIGNAL_SYNC = "miliao.signal.sync";
    public static final String COMMAND_MILIAO_SIGNAL_GROUP = "miliao.signal.group";

    public static final String COMMAND_MILIAO_SIGNAL_MEMBERISALIVE = "miliao.signal.memberisalive";

    /**
     * 根据信令动作生成命令
     */
    public static String generateCommandByAction(SignalProto.SignalAction action, boolean isGroup) {
        // A null action skips the switch, which would otherwise throw NullPointerException on an
        // enum switch, and the generic signal command is returned.
        if(action != null) {
            switch (action) {
                case INVITE:
                    // For INVITE, isGroup true gives "miliao.signal.group_invite" and false gives
                    // "miliao.signal.invite".
                    return isGroup ? "miliao.signal.group_invite" : "miliao.signal.invite";
                case ACCEPT:
                    return isGroup ? "miliao.signal.group_accept" : "miliao.signal.accept";
                case CANCEL:
                    return isGroup ? "miliao.signal.group_cancel" : "miliao.signal.cancel";
                case BUSY:
                    // Busy, ring and check have no group name here, so a group request returns an
                    // empty string instead of the fallback command.
                    return isGroup ? "" : "miliao.signal.busy";
                case RING:
                    return isGroup ? "" : "miliao.signal.ring";
                case CHECK:
                    return isGroup ? "" : "miliao.signal.check";
                case PUSHACK:
                    return isGroup ? "miliao.signal.group_push_ack" : "miliao.signal.push_ack";
                case EVENT_NOTIFY:
                    // Event notify ignores isGroup.
                    return "miliao.signal.event_notify";
                // Actions not listed above fall through to COMMAND_MILIAO_SIGNAL.
                default:
                    break;
            }
        }
        return COMMAND_MILIAO_SIGNAL;
    }

    // voip code
    public static final String COMMAND_VOIP_GREATE_GROUP = "voip.group.create";
    public static final String COMMAND_VOIP_UPDATE_GROUP = "voip.group.update";
    public static final String COMMAND_VOIP_INVITE_GROUP_MEMBERS = "voip.group.join";
    public static final String COMMAND_VOIP_REMOVE_GROUP_MEMBERS = "voip.group.kick";
    public static final String COMMAND_VOIP_LEAVE_GROUP = "voip.group.leave";
    public static final String COMMAND_VOIP_QUERY_GROUP = "voip.group.query";
    public static final String COMMAND_VOIP_QUERY_GROUPS = "voip.group.querygroups";
    /**
     * Despite the TRACE_ prefix, this holds a command string like its neighbours.
     */
    public static final String TRACE_UPLOAD_AVATAR = "voip.user.upload.avatar";
    public static final String COMMAND_VOIP_BIND_ICON = "voip.user.bindicon";
    public static final String COMMAND_VOIP_UPLOAD_CONTACTS = "voip.relation.uploadcontacts";
    public static final String COMMAND_VOIP_QUERY_DELTA = "voip.group.querydelta";
    public static final String COMMAND_VOIP_GET_NEW_FRIENDS = "voip.relation.getnewfriends";    // “我的好友和关注”接口
    public static final String COMMAND_VOIP_BATCH_GET_PROFILE = "voip.user.batchgetprofile";    // 批量获取用户信息
    /**
     * Uses the milink.push prefix, not voip, despite its COMMAND_VOIP name.
     */
    public static final String COMMAND_VOIP_AUTO_UPLOAD_LOG = "milink.push.uploadlog";    // 自动上传日志
    public static final String COMMAND_VOIP_ACK_DELTA = "voip.group.ackdelta";    // 成功拉取群列表，应答
    public static final String COMMAND_VOIP_ACK_PUSH = "voip.group.pushack";    // 应答群push方式
    public static final String COMMAND_VOIP_UPDATE_USER_PROFILE = "voip.relation.updateuserprofile";    // 更新用户信息
    /**
     * Several user-account commands use the voipvuser.vuserapi prefix instead of voip.
     */
    public static final String COMMAND_VOIP_GET_LOGIN_PN = "voipvuser.vuserapi.getloginpn";    // 根据userJid获取相应的号码List<String>
    public static final String COMMAND_VOIP_QUERY_GROUP_BASIC_INFO = "voip.group.querybasic";    // 查询群基本信息
    /**
     * The add and create group commands use the mi.group prefix, not voip.group.
     */
    public static final String COMMAND_VOIP_ADD_MEMBERS = "mi.group.add";    // 拉人进群
    public static final String COMMAND_VOIP_REGIST_FROM_LOGIN = "voipvuser.vuserapi.registfromlogin";    // 用户登录
    public static final String COMMAND_VOIP_CREATE_GROUP = "mi.group.create";    // 创建群，比拉人进群多加了一条
    public static final String COMMAND_VOIP_PUT_ICON = "voipvuser.vuserapi.puticon";    // 上传头像
    public static final String COMMAND_VOIP_REGIST_FROM_PASSPORT = "voipvuser.vuserapi.registfrompassport";    // 手机号登录
    public static final String COMMAND_VOIP_IS_VERIFY_CODE = "voipvuser.vuserapi.isverifycode";    // 校验验证码
    public static final String COMMAND_VOIP_SEND_VERIFY_CODE = "voipvuser.vuserapi.sendverifycode";    // 发送验证码
    public static final String COMMAND_VOIP_SYS_SYNCUNREAD = "voip.sysmsg.syncunread";    // 同步未读系统消息
    public static final String COMMAND_VOIP_Ks3File_Reuse_Request = "voip.Ks3File.Reuse.Request";    // 上传文件Ks3
    public static final String COMMAND_VOIP_Ks3Auth_Request = "voip.mfas.auth";    // 上传文件Ks3Auth权限
    public static final String COMMAND_VOIP_SYS_READMSG = "voip.sysmsg.readmsg";    // 系统消息

    // 群聊信令常量
    public static final String COMMAND_VOIP_SIGNAL_GMEMBERISALIVE = "voip.signal.gmemberisalive"; // 用户成功拉取信息后，给服务器上发送信令
    public static final String COMMAND_VOIP_SIGNAL_GGETROOMSTATUS = "voip.signal.ggetroomstatus"; // 检查群语音是否存在
    public static final String COMMAND_VOIP_SIGNAL_GGETMEMBERSTATUS = "voip.signal.ggetmemberstatus"; // 获取当前群成员状态

    /**
     * These group signal names use the voip prefix, while generateCommandByAction produces
     * miliao.signal group names, so the two sets never overlap.
     */
    public static final String COMMAND_VOIP_GROUPINVITE = "voip.signal.group_invite";
    public static final String COMMAND_VOIP_GROUPACCEPT = "voip.signal.group_accept";
    /**
     * generateCommandByAction has no group busy name and returns an empty string for a group BUSY.
     */
    public static final String COMMAND_VOIP_GROUPBUSY = "voip.signal.group_busy";
    public static final String COMMAND_VOIP_GROUPCANCEL = "voip.signal.group_cancel";

    //单聊
    public static final String COMMAND_VOIP_USER_PUSHMSG = "voip.usermsg.pushmsg";
    public static final String COMMAND_VOIP_USER_PULLOLDMSG = "voip.usermsg.pulloldmsg";
    public static final String COMMAND_VOIP_USER_SENDMSG = "voip.usermsg.sendmsg";
    public static final String COMMAND_VOIP_USER_SYNCUNREAD = "voip.usermsg.syncunread";
    public static final String COMMAND_VOIP_USER_READMSG = "voip.usermsg.readmsg";
    public static final String COMMAND_VOIP_USER_RECEIVEDACK = "voip.usermsg.receivedack";

    //群聊
    public static final String COMMAND_VOIP_GROUP_PUSHMSG = "voip.groupmsg.pushmsg";
    public static final String COMMAND_VOIP_GROUP_PULLOLDMSG = "voip.groupmsg.pulloldmsg";
    public static final String COMMAND_VOIP_GROUP_SENDMSG = "voip.groupmsg.sendmsg";
    public static final String COMMAND_VOIP_GROUP_SYNCUNREAD = "voip.groupmsg.syncunread";
    public static final String COMMAND_VOIP_GROUP_READMSG = "voip.groupmsg.readmsg";
    public static final String COMMAND_VOIP_GROUP_RECEIVEDACK = "voip.groupmsg.receivedack";

    //get_blacklist
    public static final String COMMAND_VOIP_BLACKLIST_GET_BLACKLIST = "voip.blacklist.getblacklist";
    //get_blacklist_size
    public static final String COMMAND_VOIP_BLACKLIST_GET_BLACKLIST_SIZE = "voip.blacklist.getblacklistsize";
    //add_blacklist
    public static final String COMMAND_VOIP_BLACKLIST_ADD_BLACKLIST = "voip.blacklist.addblacklist";
    //del_blacklist
    public static final String COMMAND_VOIP_BLACKLIST_DELETE_BLACKLIST = "voip.blacklist.deleteblacklist";
}
