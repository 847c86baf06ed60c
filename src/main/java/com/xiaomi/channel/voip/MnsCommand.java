/*
 * Holds command name strings as constants, grouped by area: user registration and profile, file
 * auth, groups, one-to-one, group and system messages, signaling, blacklist and URL checks.
 * generateCommandByAction builds a signaling command name for a call action, choosing a one-to-one
 * or group form from its isGroup flag. Other code refers to these constants, so changing a value
 * changes every command built from it.
 */
package com.xiaomi.channel.voip;

import com.xiaomi.channel.proto.SignalProto;

public class MnsCommand {
    /**
     * Account commands use the voipvuser.vuserapi prefix, while the icon, relation and profile
     * commands below use voip.user or voip.relation.
     */
    public static final String COMMAND_VOIP_REGIST_FROM_PASSPORT = "voipvuser.vuserapi.registfrompassport";
    public static final String COMMAND_VOIP_REGIST_FROM_LOGIN = "voipvuser.vuserapi.registfromlogin";
    public static final String COMMAND_VOIP_SEND_VERIFY_CODE = "voipvuser.vuserapi.sendverifycode";
    public static final String COMMAND_VOIP_IS_VERIFY_CODE = "voipvuser.vuserapi.isverifycode";
    public static final String COMMAND_VOIP_PUT_ICON = "voipvuser.vuserapi.puticon";
    public static final String COMMAND_VOIP_GET_LOGIN_PN = "voipvuser.vuserapi.getloginpn";
    public static final String COMMAND_VOIP_BIND_ICON = "voip.user.bindicon";
    public static final String COMMAND_VOIP_UPLOAD_CONTACTS = "voip.relation.uploadcontacts";
    public static final String COMMAND_VOIP_GET_NEW_FRIENDS = "voip.relation.getnewfriends";
    public static final String COMMAND_VOIP_BATCH_GET_PROFILE = "voip.user.batchgetprofile";
    public static final String COMMAND_VOIP_UPDATE_USER_PROFILE = "voip.relation.updateuserprofile";

    /**
     * The auth command's value, voip.mfas.auth, does not repeat the constant's name, while the
     * reuse command's value does.
     */
    public static final String COMMAND_VOIP_Ks3Auth_Request = "voip.mfas.auth";
    public static final String COMMAND_VOIP_Ks3File_Reuse_Request = "voip.Ks3File.Reuse.Request";

    /**
     * Group commands; all use the voip.group prefix except the two mi.group ones.
     */
    public static final String COMMAND_VOIP_QUERY_GROUP = "voip.group.query";
    public static final String COMMAND_VOIP_QUERY_GROUPS = "voip.group.querygroups";
    public static final String COMMAND_VOIP_QUERY_DELTA = "voip.group.querydelta";
    public static final String COMMAND_VOIP_ACK_DELTA = "voip.group.ackdelta";
    /**
     * CREATE_GROUP and GREATE_GROUP are separate constants with different values, mi.group.create
     * and voip.group.create, so choose by value rather than by the similar names.
     */
    public static final String COMMAND_VOIP_CREATE_GROUP = "mi.group.create";
    public static final String COMMAND_VOIP_GREATE_GROUP = "voip.group.create";
    public static final String COMMAND_VOIP_INVITE_GROUP_MEMBERS = "voip.group.join";
    public static final String COMMAND_VOIP_ADD_MEMBERS = "mi.group.add";
    public static final String COMMAND_VOIP_REMOVE_GROUP_MEMBERS = "voip.group.kick";
    public static final String COMMAND_VOIP_ACK_PUSH = "voip.group.pushack";
    public static final String COMMAND_VOIP_LEAVE_GROUP = "voip.group.leave";
    public static final String COMMAND_VOIP_UPDATE_GROUP = "voip.group.update";
    public static final String COMMAND_VOIP_QUERY_GROUP_BASIC_INFO = "voip.group.querybasic";

    /**
     * One-to-one message commands; the same six actions repeat for group messages below with
     * groupmsg in place of usermsg.
     */
    public static final String COMMAND_VOIP_USER_SENDMSG = "voip.usermsg.sendmsg";
    public static final String COMMAND_VOIP_USER_PULLOLDMSG = "voip.usermsg.pulloldmsg";
    public static final String COMMAND_VOIP_USER_PUSHMSG = "voip.usermsg.pushmsg";
    public static final String COMMAND_VOIP_USER_SYNCUNREAD = "voip.usermsg.syncunread";
    public static final String COMMAND_VOIP_USER_READMSG = "voip.usermsg.readmsg";
    public static final String COMMAND_VOIP_USER_RECEIVEDACK = "voip.usermsg.receivedack";

    public static final String COMMAND_VOIP_GROUP_SENDMSG = "voip.groupmsg.sendmsg";
    public static final String COMMAND_VOIP_GROUP_PULLOLDMSG = "voip.groupmsg.pulloldmsg";
    public static final String COMMAND_VOIP_GROUP_PUSHMSG = "voip.groupmsg.pushmsg";
    public static final String COMMAND_VOIP_GROUP_SYNCUNREAD = "voip.groupmsg.syncunread";
    public static final String COMMAND_VOIP_GROUP_READMSG = "voip.groupmsg.readmsg";
    public static final String COMMAND_VOIP_GROUP_RECEIVEDACK = "voip.groupmsg.receivedack";

    /**
     * System messages have only unread sync and read commands.
     */
    public static final String COMMAND_VOIP_SYS_SYNCUNREAD = "voip.sysmsg.syncunread";
    public static final String COMMAND_VOIP_SYS_READMSG = "voip.sysmsg.readmsg";

    /**
     * Log upload uses the milink.push prefix rather than voip.
     */
    public static final String COMMAND_VOIP_AUTO_UPLOAD_LOG = "milink.push.uploadlog";
    public static final String TRACE_UPLOAD_AVATAR = "voip.user.upload.avatar";

    /**
     * Base signaling command, which generateCommandByAction returns for a null or unlisted action.
     * The group signaling constants here use the voip.signal prefix, while the method below builds
     * miliao.signal names.
     */
    public static final String COMMAND_MILIAO_SIGNAL = "miliao.signal";
    public static final String COMMAND_VOIP_SIGNAL_GGETMEMBERSTATUS = "voip.signal.ggetmemberstatus";
    public static final String COMMAND_VOIP_SIGNAL_GGETROOMSTATUS = "voip.signal.ggetroomstatus";
    public static final String COMMAND_VOIP_SIGNAL_GMEMBERISALIVE = "voip.signal.gmemberisalive";
    public static final String COMMAND_MILIAO_SIGNAL_GROUP = "miliao.signal.group";
    public static final String COMMAND_MILIAO_SIGNAL_MEMBERISALIVE = "miliao.signal.memberisalive";
    public static final String COMMAND_VOIP_GROUPINVITE = "voip.signal.group_invite";
    public static final String COMMAND_VOIP_GROUPACCEPT = "voip.signal.group_accept";
    public static final String COMMAND_VOIP_GROUPCANCEL = "voip.signal.group_cancel";
    public static final String COMMAND_VOIP_GROUPBUSY = "voip.signal.group_busy";
    public static final String COMMAND_MILIAO_SIGNAL_SYNC = "miliao.signal.sync";
    public static final String COMMAND_MILINK_GETCONFIG = "milink.getconfig";

    /**
     * Blacklist commands: size, fetch, add and delete.
     */
    public static final String COMMAND_VOIP_BLACKLIST_GET_BLACKLIST_SIZE = "voip.blacklist.getblacklistsize";
    public static final String COMMAND_VOIP_BLACKLIST_GET_BLACKLIST = "voip.blacklist.getblacklist";
    public static final String COMMAND_VOIP_BLACKLIST_ADD_BLACKLIST = "voip.blacklist.addblacklist";
    public static final String COMMAND_VOIP_BLACKLIST_DELETE_BLACKLIST = "voip.blacklist.deleteblacklist";

    public static final String COMMAND_MILIAO_URL_CHECK = "common.uck.check";

    /**
     * Maps a call action to its signaling command name, choosing the group form when isGroup is
     * true. For example, INVITE gives miliao.signal.invite, or miliao.signal.group_invite when
     * isGroup is true.
     */
    public static String generateCommandByAction(SignalProto.SignalAction action, boolean isGroup) {
        // Checked first because a switch on a null enum throws a NullPointerException; null gets
        // the base command instead.
        if (action == null) {
            return COMMAND_MILIAO_SIGNAL;
        }
        switch (action) {
            // BUSY, RING and CHECK have no group form here: with isGroup true they return an empty
            // string instead of a command name.
            case BUSY: {
                if (isGroup) {
                    return "";
                }
                return "miliao.signal.busy";
            }
            case RING: {
                if (isGroup) {
                    return "";
                }
                return "miliao.signal.ring";
            }
            case INVITE: {
                if (isGroup) {
                    return "miliao.signal.group_invite";
                }
                return "miliao.signal.invite";
            }
            case ACCEPT: {
                if (isGroup) {
                    return "miliao.signal.group_accept";
                }
                return "miliao.signal.accept";
            }
            case CANCEL: {
                if (isGroup) {
                    return "miliao.signal.group_cancel";
                }
                return "miliao.signal.cancel";
            }
            case CHECK: {
                if (isGroup) {
                    return "";
                }
                return "miliao.signal.check";
            }
            // EVENT_NOTIFY ignores isGroup and returns the same command in both cases.
            case EVENT_NOTIFY: {
                return "miliao.signal.event_notify";
            }
            case PUSHACK: {
                if (isGroup) {
                    return "miliao.signal.group_push_ack";
                }
                return "miliao.signal.push_ack";
            }
        }
        // Any action not listed above gets the base miliao.signal command, whatever the isGroup
        // flag.
        return COMMAND_MILIAO_SIGNAL;
    }
}
