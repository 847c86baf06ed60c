package com.evteria.live.communication.chat.common.bean;

import android.text.TextUtils;
import android.widget.TextView;

import com.mi.live.data.buddycache.RemarkNameManager;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;

/**
 * Shows a user's name in a row: the remark the current user gave that user wins, then the names
 * handed in through {@link #buildName}, in their order, and the uid when nothing is known.
 */
public class UserNameHelper {

    /**
     * The candidate names of one user, in the order they are shown: remark, nickname, group
     * nickname, then the three extra names (null entries are skipped).
     */
    public static class NameInfo {
        public final String remarkName;
        public final String nickname;
        public final String groupNickname;
        public final long groupId;
        public final String[] extraNames;

        NameInfo(String remarkName, String nickname, String groupNickname, long groupId, String... extraNames) {
            this.remarkName = remarkName;
            this.nickname = nickname;
            this.groupNickname = groupNickname;
            this.groupId = groupId;
            this.extraNames = extraNames;
        }
    }

    public static NameInfo buildName(String remarkName, String nickname, String groupNickname, long groupId,
                                     String extra1, String extra2, String extra3) {
        return new NameInfo(remarkName, nickname, groupNickname, groupId, extra1, extra2, extra3);
    }

    /**
     * Binds the name of uid to view, cut to maxLength wide characters ("..." added when cut).
     */
    public static void bindName(TextView view, long uid, int maxLength, NameInfo info) {
        if (view == null) {
            return;
        }
        String name = getName(uid, info);
        ChannelHolderHelper.bindTextWithMaxLength(view, maxLength, true, name);
    }

    /** The name bindName shows, without cutting it. */
    public static String getName(long uid, NameInfo info) {
        String remark = RemarkNameManager.getInstance().getRemarkName(uid);
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        if (info != null) {
            if (!TextUtils.isEmpty(info.remarkName)) {
                return info.remarkName;
            }
            if (!TextUtils.isEmpty(info.nickname)) {
                return info.nickname;
            }
            if (!TextUtils.isEmpty(info.groupNickname)) {
                return info.groupNickname;
            }
            if (info.extraNames != null) {
                for (String extra : info.extraNames) {
                    if (!TextUtils.isEmpty(extra)) {
                        return extra;
                    }
                }
            }
        }
        return String.valueOf(uid);
    }
}
