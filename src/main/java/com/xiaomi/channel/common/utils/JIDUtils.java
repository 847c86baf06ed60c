package com.xiaomi.channel.common.utils;

import android.text.TextUtils;

/**
 * Builds and takes apart the account forms of the chat: a person is "uuid@xiaomi.com", a group
 * "gid.muc@xiaomi.com", and a full jid adds "/resource" (the device) to either.
 */
public class JIDUtils {

    public static final String XiaoMiAccountTail = "@xiaomi.com";

    public static final String MucAccountTail = ".muc";

    //---------------------------------- parts ----------------------------------

    /**
     * The account without its "/resource": "uuid@xiaomi.com/res" gives "uuid@xiaomi.com".
     */
    public static String getUser(String jid) {
        if (TextUtils.isEmpty(jid)) {
            return jid;
        }
        int slash = jid.indexOf('/');
        return slash >= 0 ? jid.substring(0, slash) : jid;
    }

    public static String toBareJid(String jid) {
        return getUser(jid);
    }

    public static String getBareId(String jid) {
        return getUser(jid);
    }

    /**
     * The resource after "/", null when there is none.
     */
    public static String getResId(String jid) {
        if (TextUtils.isEmpty(jid)) {
            return null;
        }
        int slash = jid.indexOf('/');
        return slash >= 0 && slash + 1 < jid.length() ? jid.substring(slash + 1) : null;
    }

    /**
     * The part before "@" (and before any "/"): "uuid@xiaomi.com/res" gives "uuid", a group's
     * account "gid.muc".
     */
    public static String getSmtpLocalPart(String account) {
        if (TextUtils.isEmpty(account)) {
            return account;
        }
        String user = getUser(account);
        int at = user.indexOf('@');
        return at >= 0 ? user.substring(0, at) : user;
    }

    public static String getLocalPart(String account) {
        return getSmtpLocalPart(account);
    }

    public static String getNodeName(String account) {
        return getSmtpLocalPart(account);
    }

    public static String stripDomain(String account) {
        return getSmtpLocalPart(account);
    }

    public static String toShortAccount(String account) {
        return getSmtpLocalPart(account);
    }

    public static String getUuid(String account) {
        return getSmtpLocalPart(account);
    }

    public static String toUuid(String account) {
        return getSmtpLocalPart(account);
    }

    public static String getAccount(String account) {
        return getSmtpLocalPart(account);
    }

    public static String getAccountId(String account) {
        return getSmtpLocalPart(account);
    }

    /**
     * The number of a person or a group: the local part without the group's ".muc" tail.
     */
    public static String getAccountLocalPart(String account) {
        return removeMucTail(account);
    }

    //---------------------------------- people ----------------------------------

    /**
     * "uuid" gives "uuid@xiaomi.com"; an account that already has its domain stays as it is.
     */
    public static String getFullSmtpName(String account) {
        if (TextUtils.isEmpty(account) || account.indexOf('@') >= 0) {
            return account;
        }
        return account + XiaoMiAccountTail;
    }

    public static String getFullAccount(String account) {
        return getFullSmtpName(account);
    }

    public static String toFullJid(String account) {
        return getFullSmtpName(account);
    }

    public static String getFullJid(String account) {
        return getFullSmtpName(account);
    }

    public static String toJid(String account) {
        return getFullSmtpName(account);
    }

    public static String formatJid(String account) {
        return getFullSmtpName(account);
    }

    public static String toAccountName(String account) {
        return getFullSmtpName(account);
    }

    /**
     * The account in lower case with its domain, so two spellings of one account compare equal.
     */
    public static String normalize(String account) {
        if (TextUtils.isEmpty(account)) {
            return account;
        }
        return getFullSmtpName(getUser(account).trim().toLowerCase());
    }

    //---------------------------------- groups ----------------------------------

    public static boolean isMucAccount(String account) {
        return !TextUtils.isEmpty(account) && getSmtpLocalPart(account).endsWith(MucAccountTail);
    }

    public static boolean isGroupAccount(String account) {
        return isMucAccount(account);
    }

    /**
     * "gid", "gid.muc" or "gid.muc@xiaomi.com/member" give "gid.muc@xiaomi.com".
     */
    public static String formatMucAccount(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return groupId;
        }
        return removeMucTail(groupId) + MucAccountTail + XiaoMiAccountTail;
    }

    public static String getFullGroupAccountName(String groupId) {
        return formatMucAccount(groupId);
    }

    public static String getBigGroupAccountName(String groupId) {
        return formatMucAccount(groupId);
    }

    public static String getGroupAccountId(String account) {
        return formatMucAccount(account);
    }

    public static String toMucJid(String groupId) {
        return formatMucAccount(groupId);
    }

    public static String toMucFullId(String groupId) {
        return formatMucAccount(groupId);
    }

    public static String formatGroupJid(String groupId) {
        return formatMucAccount(groupId);
    }

    /**
     * The group's number: "gid.muc@xiaomi.com/member" gives "gid"; a person's account gives its uuid.
     */
    public static String removeMucTail(String account) {
        String local = getSmtpLocalPart(account);
        if (local != null && local.endsWith(MucAccountTail)) {
            return local.substring(0, local.length() - MucAccountTail.length());
        }
        return local;
    }

    public static String getGroupSmtpLocalPart(String account) {
        return removeMucTail(account);
    }

    public static String getGroupId(String account) {
        return removeMucTail(account);
    }

    public static String toBigGroupId(String account) {
        return removeMucTail(account);
    }

    /**
     * The uuids of a group-send account, whose local part lists them separated by "," or ";".
     */
    public static String[] getMiliaoIdsFromBatchAccount(String account) {
        String local = getSmtpLocalPart(account);
        if (TextUtils.isEmpty(local)) {
            return null;
        }
        return local.split("[,;]");
    }
}
