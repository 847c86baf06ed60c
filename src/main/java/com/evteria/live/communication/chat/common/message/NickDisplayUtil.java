/*
 * Resolves the name to show for a user id by trying several sources in a priority order chosen by
 * an integer type. Each source first checks a caller-supplied value in the params map and then a
 * local store: remark names, group members, matched phone contacts or the buddy cache. The general
 * orders end with the uid as text. resolveName does the lookup synchronously. fetchDisplayName
 * wraps it to run on the io scheduler and deliver the result on the Android main thread, and
 * showName and showNameWithSuffix subscribe to that and write the result into a TextView.
 * NickParamsBuilder fills the map under the same keys the getters read.
 */
package com.evteria.live.communication.chat.common.message;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.widget.TextView;

import com.base.log.MyLog;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.PhoneContacts.sync.ContactUtils;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.dao.RoomInfo;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NickDisplayUtil {

    public static Observable<String> fetchDisplayName(final long uid, final int type, final HashMap<String, Object> params) {
        // The observable is cold, so no lookup happens until someone subscribes. The params map is
        // read later on an io thread, not when this method is called.
        return Observable.fromCallable(() -> resolveNameTask(uid, type, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static String resolveNameTask(long uid, int type, HashMap params) {
        return resolveName(uid, type, params);
    }

    /*
     * 同步调用
     */
    public static String resolveName(long uid, int type, HashMap<String, Object> params) {
        // A null map is replaced with an empty one, so every getter below can call params.get
        // without a null check, as their @NonNull parameters require.
        if (params == null) {
            params = new HashMap();
        }
        // 1 uses only the nick, 2 puts the group nick first, 3 skips the group nick, and 5 uses
        // the remark and then the nick. 4 and any unlisted code use the default order. Types 1 and
        // 5 have no uid fallback and can return "". For example, type 1 with no "nick" param and
        // no buddy cache entry returns "", and showName then displays the uid.
        switch (type) {
            case 1:
                return getNickName(uid, params);
            case 2:
                return resolveGroupFirst(uid, params);
            case 3:
                return resolveFriendPhoneName(uid, params);
            case 4:
                return resolveNameDefault(uid, params);
            case 5:
                return resolveRemarkOrNick(uid, params);
        }
        return resolveNameDefault(uid, params);
    }

    /**
     * 异步获取名字，并 setText 给 TextView
     *
     * @param name   textview for nick
     * @param uid    需要获取的 uid
     * @param type   名字优先级
     * @param params 参数 {@link NickParamsBuilder}
     */
    public static void showName(final TextView name, final long uid, final int type, final HashMap<String, Object> params) {
        // Errors are only logged, so on failure the TextView keeps its previous text.
        fetchDisplayName(uid, type, params)
                .subscribe(
                        nickname -> applyName(name, uid, nickname),
                        throwable -> logError(throwable)
                );
    }

    private static void applyName(TextView name, long uid, String nickname) {
        // An empty result falls back to the uid digits, and the end ellipsis is set only when a
        // real name is shown.
        if (!TextUtils.isEmpty(nickname)) {
            name.setEllipsize(TextUtils.TruncateAt.END);
            SmileyParser.setText(name, nickname);
        } else {
            name.setText(String.valueOf(uid));
        }
    }

    private static void logError(Throwable throwable) {
        MyLog.error(throwable.getMessage());
    }

    /**
     * 异步获取名字，并 setText 给 TextView, 内容长度超出限制之后就用...的形式省略
     *
     * @param name   textview for nick
     * @param uid    需要获取的 uid
     * @param type   名字优先级
     * @param params 参数 {@link NickParamsBuilder}
     * @param suffix 名字后面的后缀
     */
    public static void showNameWithSuffix(final TextView name, final long uid, final int type, final HashMap<String, Object> params, final String suffix) {
        fetchDisplayName(uid, type, params)
                .subscribe(
                        nickname -> applyNameWithSuffix(name, suffix, uid, nickname),
                        throwable -> logSuffixError(throwable)
                );

    }

    private static void applyNameWithSuffix(TextView name, String suffix, long uid, String nickname) {
        // The suffix is kept in both branches. With no name, uid 1001 and suffix "x" give the text
        // "1001x".
        if (!TextUtils.isEmpty(nickname)) {
            name.setEllipsize(TextUtils.TruncateAt.END);
            SmileyParser.setText(name, nickname, true, suffix);
        } else {
            name.setText(String.valueOf(uid) + suffix);
        }
    }

    private static void logSuffixError(Throwable throwable) {
        MyLog.error(throwable.getMessage());
    }

    /**
     * Tries the remark first. The group nick and phone contact name are tried only for
     * non-friends, then the buddy nick, then the any-name or uid. For example, a friend with no
     * remark and buddy nick "A" resolves to "A" even when a groupNick was supplied. Because
     * getAnyName never returns an empty string, this method never does either.
     */
    private static String resolveNameDefault(long uid, HashMap<String, Object> params) {
        String result;

        //uid 有没有remark
        result = getRemarkName(uid, params);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        //有没有uid 群成员的名字
        if (!isFriend(uid, params)) {
            result = getGroupNick(uid, params);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }

            //有没有uid 通讯录里的名字
            result = getPhoneNick(uid, params);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        //有没有uid 陌生人的名字
        result = getNickName(uid, params);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        //uid 的通用名字
        result = getAnyName(uid, params);
        return result;
    }

    /**
     * Stops after the nick, so an unknown user with no remark and no nick yields "" instead of the
     * uid.
     */
    private static String resolveRemarkOrNick(long uid, HashMap<String, Object> params) {
        String result;

        //uid的remark
        result = getRemarkName(uid, params);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        //uid的nick
        result = getNickName(uid, params);
        return result;
    }

    /**
     * The group nick is checked first and regardless of friendship. The chain ends in getAnyName,
     * so the result is never empty.
     */
    private static String resolveGroupFirst(long uid, HashMap<String, Object> params) {
        String result;
        //uid群成员名称
        result = getGroupNick(uid, params);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        //有没有uid的remark
        result = getRemarkName(uid, params);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        //uid的nick
        result = getNickName(uid, params);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        //uid的通用名字
        return getAnyName(uid, params);
    }

    /**
     * Same as the default order but without the group nick. The phone contact name is still used
     * only for non-friends.
     */
    private static String resolveFriendPhoneName(long uid, HashMap<String, Object> params) {
        String result;
        //uid有没有remark
        result = getRemarkName(uid, params);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        //有没有uid的phoneNick
        if (!isFriend(uid, params)) {
            result = getPhoneNick(uid, params);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }

        //有没有uid的nick
        result = getNickName(uid, params);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        //uid的通用名字
        result = getAnyName(uid, params);
        return result;
    }

    /**
     * An explicit "is_friend" entry overrides the ContactsStore lookup, even when it is false. The
     * value must be a Boolean, which is what the builder's autoboxing stores, or the cast fails.
     */
    private static boolean isFriend(long uid, @NonNull HashMap<String, Object> params) {
        Boolean isFriend = (Boolean) params.get("is_friend");
        if (isFriend != null) {
            return isFriend;
        } else {
            return ContactsStore.getInstance().hasContact(uid);
        }
    }

    /**
     * A non-empty "remark" param wins. Otherwise the stored remark is returned as is, even if
     * empty, and callers test it for emptiness.
     */
    private static String getRemarkName(long uid, @NonNull HashMap<String, Object> params) {
        String result = (String) params.get("remark");
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        return RemarkNameManager.getInstance().getRemarkName(uid);
    }

    @WorkerThread
    private static String getGroupNick(long uid, @NonNull HashMap<String, Object> params) {
        String result = (String) params.get("groupNick");
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        Long groupId = (Long) params.get("groupId");
        if (groupId != null && groupId > 0) {
            GroupMemberModel model = GroupLocalDataStore.queryGroupMember(groupId.longValue(), uid);
            if (model != null && !TextUtils.isEmpty(model.getMemberNick())) {
                return model.getMemberNick();
            }
        }
        return "";
    }

    @WorkerThread
    private static String getPhoneNick(long uid, @NonNull HashMap<String, Object> params) {
        String result = (String) params.get("phoneNick");
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        HashMap<Long, RoomInfo> matchContacts = ContactUtils.getMatchedContacts();
        if (matchContacts != null && matchContacts.get(uid) != null) {
            return matchContacts.get(uid).getTitle();
        }
        return "";
    }

    @WorkerThread
    private static String getNickName(long uid, @NonNull HashMap<String, Object> params) {
        String result = (String) params.get("nick");
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        BuddyCache.BuddyCacheEntry entry = BuddyCache.getInstance().getCachedEntry(uid);
        if (entry != null) {
            return entry.getNickname();
        }
        return "";
    }

    /**
     * This is the last fallback. String.valueOf of a long is never empty, so any chain ending here
     * always yields text.
     */
    private static String getAnyName(long uid, @NonNull HashMap<String, Object> params) {
        String result = (String) params.get("any_name");
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        return String.valueOf(uid);
    }

    /**
     * Collects optional hints for resolveName under the keys the private getters read. Empty
     * strings are not stored, so the lookups fall through to the local stores.
     */
    public static class NickParamsBuilder {
        HashMap<String, Object> params;

        public NickParamsBuilder() {
            params = new HashMap<>();
        }

        /**
         * 是否是朋友，如果是朋友，则不显示通讯录内好友的名字
         */
        public NickParamsBuilder withFriend(boolean isFriend) {
            // Stored even when false, so passing false skips the ContactsStore lookup and treats
            // the user as a non-friend.
            params.put("is_friend", isFriend);
            return this;
        }

        /**
         * 是否显示uid的nick
         */
        public NickParamsBuilder withNick(String nick) {
            if (!TextUtils.isEmpty(nick)) {
                params.put("nick", nick);
            }
            return this;
        }

        /**
         * 是否显示group名称
         */
        public NickParamsBuilder withGroup(long groupId, String groupNick) {
            // The group id is stored even when it is zero or negative, and getGroupNick then
            // ignores it.
            params.put("groupId", groupId);
            if (!TextUtils.isEmpty(groupNick)) {
                params.put("groupNick", groupNick);
            }
            return this;
        }

        public NickParamsBuilder withPhoneNick(String phoneNick) {
            if (!TextUtils.isEmpty(phoneNick)) {
                params.put("phoneNick", phoneNick);
            }
            return this;
        }

        public NickParamsBuilder withAnyName(String nick) {
            if (!TextUtils.isEmpty(nick)) {
                params.put("any_name", nick);
            }
            return this;
        }

        /**
         * Returns the builder's own map, not a copy, so calling with methods after build changes
         * the map already handed out.
         */
        public HashMap<String, Object> build() {
            return params;
        }
    }
}
