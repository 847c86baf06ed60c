package com.xiaomi.channel.common.network;

/**
 * A request about one user, filled field by field and handed to {@link UserInfoRequestSender}.
 * Written from its caller com.xiaomi.channel.ui.muc.MucComposeMessageActivity (the "report member"
 * item of a group message's context menu), which sets exactly these fields: the request type, the
 * user's account and id, and the nickname shown to the reader.
 */
public class UserInfoRequest {
    /** Kind of the request (the report type handed on to the server). */
    public int type;

    /** Account of the user, e.g. "123@xiaomi.com". */
    public String account;

    /** Id of the user; an account form is cut down to its local part. */
    public String uid;

    /** Nickname of the user, shown as the title of the request screen. */
    public String nickname;
}
