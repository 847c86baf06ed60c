/*
 * Manages chat groups by calling a web service and mirroring the results into the local buddy and
 * message stores. A single instance holds the application context. inviteFriend posts invitees,
 * appends the accepted accounts to the group's bind value and inserts system messages.
 * addOrUpdateGroup writes a group row and its member rows, downloading the member list when none
 * is given, then fetches nicknames and icons for newly created members on a background task.
 * getAllGroups feeds every server group through addOrUpdateGroup and records failure in the
 * "pref_gp_failed" preference.
 */
package com.xiaomi.channel.webservice;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群相关操作类
 */
public class GroupManager {
    /**
     * 当JID做群的accout_name的时候，讲这个字符串做分隔
     */
    public static final String GROUP_ACCOUNT_SPE = ",";
    /**
     * The same comma separator as a char.
     */
    public static final char GROUP_ACCOUNT_SPE_CHAR = ',';

    /**
     * Created lazily by the synchronized getInstance, so every caller shares one instance and its
     * mNewGroupMemberNames field.
     */
    private static GroupManager sInstance;
    private final Context mContext;
    /**
     * Overwritten by each addOrUpdateGroup call with the comma-joined local names of members
     * already in the buddy store, without a trailing comma; it is empty when none are known.
     */
    private String mNewGroupMemberNames;


    /**
     * Only the first caller's context is used; later context arguments are ignored once the
     * instance exists.
     */
    public static synchronized GroupManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GroupManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private GroupManager(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold a shorter-lived context.
        mContext = context.getApplicationContext();
    }

    /**
     * 通过WebService，添加好友
     *
     * @param groupEntry：目标群
     * @param accounts：要添加的好友的帐号
     * @return 返回0 表示成功，其它表示出错信息的String ID
     */
    // TODO:现在还不支持异步添加好友
    public int inviteFriend(BuddyEntry groupEntry, List<String> accounts) {
        String url;
        boolean updateName;
        // Fails fast with a string resource id before touching the server or the database.
        if (!Network.hasNetwork(mContext)) {
            return R.string.group_create_error_no_network;
        }

        // flag 4: display name has been set by the user
        updateName = (WifiMessage.Buddy.getFlags(groupEntry.mBuddyId, mContext) & 4) == 0;


        // The group account is formatted into the URL and also sent as "guid"; the caller's own
        // UUID goes as "uuid".
        url = String.format(XMConstants.GROUP_INVITE_MEMBERS, groupEntry.accountName);

        String meId = XiaoMiJID.getInstance(mContext).getUUID();
        ArrayList<NameValuePair> aryPairs = new ArrayList<NameValuePair>();
        aryPairs.add(new BasicNameValuePair("guid", groupEntry.accountName));
        aryPairs.add(new BasicNameValuePair("uuid", meId));
        StringBuilder accountsBuilder = new StringBuilder();
        // Each account is passed through JIDUtils.getSmtpLocalPart and joined with commas, with no
        // trailing separator, so three accounts give "p1,p2,p3".
        for (int i = 0; i < accounts.size(); i++) {
            accountsBuilder.append(JIDUtils.getSmtpLocalPart(accounts.get(i)));
            if (i != accounts.size() - 1) {
                accountsBuilder.append(GROUP_ACCOUNT_SPE);
            }
        }
        aryPairs.add(new BasicNameValuePair("invitees_id", accountsBuilder.toString()));
        
        try {
            
            // An empty reply is reported as a server error, not as unknown.
            String ret = HttpHelper.httpRequest(GlobalData.app(), url, aryPairs, new HttpV3PostProcessorMilink(), true);
            if (TextUtils.isEmpty(ret)) {
                MyLog.e("invite group returns null");
                return R.string.group_create_error_server_error;// server error
            }
            
            JSONObject obj = new JSONObject(ret);
            // The "S" status is compared case-insensitively; on failure "R" carries an error code
            // instead of a result object.
            if (obj.getString("S").equalsIgnoreCase("ok")) {
                JSONObject result = obj.getJSONObject("R");
                // "unsupported" is optional. Each entry is converted with getFullSmtpName and
                // removed from the caller's own list, so after a successful return that list holds
                // only accepted accounts. A removal only happens when the converted form equals
                // the string the caller passed.
                JSONArray unsupportedAry = result.optJSONArray("unsupported");
                StringBuilder unsupportedNames = new StringBuilder();// 这里存放没有加成功的人的名字
                if (unsupportedAry != null) {

                    for (int i = 0; i < unsupportedAry.length(); i++) {
                        String fullAccount = JIDUtils
                                .getFullSmtpName(unsupportedAry.getString(i));
                        accounts.remove(fullAccount);
                        // The display names of rejected accounts are collected for the error
                        // system message below.
                        String values = WifiMessage.Buddy.tryGetDisplayName(fullAccount, mContext);
                        if (i > 0) {
                            unsupportedNames.append(GROUP_ACCOUNT_SPE);
                        }
                        unsupportedNames.append(values);
                    }
                }

                // Each accepted account gets a leading comma so the whole string can be appended
                // directly to the existing bind value: a bind value of "a,b" plus accounts c and d
                // gives "a,b,c,d".
                StringBuilder succeededAccountsBuilder = new StringBuilder();
                StringBuilder nameBuilder = new StringBuilder();
                for (int i = 0; i < accounts.size(); i++) {
                    String name = WifiMessage.Buddy.getLocalContactNameFromBuddy(accounts.get(i), mContext);
                    succeededAccountsBuilder.append(GROUP_ACCOUNT_SPE);
                    succeededAccountsBuilder.append(JIDUtils.getFullSmtpName(accounts.get(i)));
                    // Names get a separator only between items, unlike the account builder above.
                    if (i > 0) {
                        nameBuilder.append(GROUP_ACCOUNT_SPE);
                    }
                    nameBuilder.append(name);
                }
//update bind_value
           String newBindValue = groupEntry.getBindValue() + succeededAccountsBuilder.toString();

            // The bind value is always rewritten. The display name is extended only when flag bit
            // 4 was clear, meaning the user has not named the group.
            ContentValues cv = new ContentValues();
            cv.put("bind_values", newBindValue);



            if (updateName) {
                String newDisplayName  = groupEntry.displayName + "," + nameBuilder.toString();
                cv.put("display_name", newDisplayName);
            }
            // Both columns are written in one update keyed by the group's account name.
            WifiMessage.Buddy.updateBuddy(mContext, cv, groupEntry.accountName);
                
                // 在本地插入系统消息
                // <群消息> xxx、yyy 加入群
                long groupBuddyId = groupEntry.mBuddyId;
                // The message is built from a resource with the user's own nick and the joined
                // names of the accepted members. It is stored in the group's conversation through
                // MessageDatabase.newSms.
                String inviteMsg = mContext.getString(R.string.group_invite_msg,
                        XiaoMiJID.getInstance(mContext).getNick(), nameBuilder.toString());
                MessageData data = new MessageData(inviteMsg, true, true, 0,
                        System.currentTimeMillis(), System.currentTimeMillis(), groupBuddyId, "",
                        groupBuddyId, 1, null, 0, 0, null, null, groupEntry.accountName);
                MessageDatabase.newSms(data, mContext);
                
                // 若有未添加成功的，这里要显示一下系统消息
                if (unsupportedAry != null && unsupportedAry.length() > 0) {
                    MessageData data1 = new MessageData(mContext.getString(
                            R.string.group_invite_error_msg, unsupportedNames.toString()), true,
                            true, 0, System.currentTimeMillis(), System.currentTimeMillis(),
                            groupBuddyId, "", groupBuddyId, 1, null, 0, 0,
                            null, null, groupEntry.accountName);
                    MessageDatabase.newSms(data1, mContext);
                }

                // 0 means success; every other return value is a string resource id.
                return 0;
            } else {
                // Codes 109, 105 and 108 are matched against "R" using equals with a String. Any
                // other code, and any JSONException, falls through to the unknown-error resource.
                if (obj.get("R").equals("109")) {
                    // 不支持群聊
                    return R.string.group_create_error_no_friend_support;
                } else if (obj.get("R").equals("105")) {
                    return R.string.group_create_error_not_friend;
                } else if (obj.get("R").equals("108")) {
                    // 已经在群里了
                    return R.string.group_add_already_in;

                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return R.string.group_create_error_unknown;
    }

    /**
     * Synchronized on the singleton together with getAllGroups, which calls this method while
     * already holding the lock. Returns false only when no member list can be obtained, and in
     * that case nothing is written.
     */
    public synchronized boolean addOrUpdateGroup(String groupId, String groupName, String allMembers) {
        String members[];

        // A group not yet stored starts with an empty bind value and the server's name.
        BuddyEntry groupEntry = BuddyCache.getBuddyEntryFromAccount(groupId, mContext);
        boolean updateName = true;

        if (groupEntry == null) {
            groupEntry = new BuddyEntry(groupId);
            groupEntry.setBindValue("");
            groupEntry.displayName = groupName;
        } else {
            // The user-named flag is checked only for rows that already have a database id.
            // Otherwise updateName stays true.
            if (groupEntry.mBuddyId > 0) {
                updateName = (WifiMessage.Buddy.getFlags(groupEntry.mBuddyId, mContext) & 4) == 0;
                if (updateName && !TextUtils.isEmpty(groupName)) {
                    groupEntry.displayName = groupName;
                }

            }
        }

        // An empty member string triggers a blocking download; otherwise it is split on commas, so
        // "a,b" gives two members.
        if (TextUtils.isEmpty(allMembers)) {
            members = downloadAllMembers(groupId);
        } else {
            members = allMembers.split(GROUP_ACCOUNT_SPE);
        }
        if (members == null || members.length == 0) {
            return false;
        }
        StringBuilder accountsBuilder = new StringBuilder();
        StringBuilder nameBuilder = new StringBuilder();
        // The group is stored with type 8. Members created here get type 9, and existing members
        // of type 4 are skipped entirely, leaving them out of both the bind value and the names.
        groupEntry.type = 8;
        final ArrayList<BuddyEntry> aryNewMembers = new ArrayList<BuddyEntry>();
        final ArrayList<String> aryNewAccounts = new ArrayList<String>();
        final BuddyEntry ge = groupEntry;
        for (String oneMem : members) {
            String account = JIDUtils.getFullSmtpName(oneMem);
            BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(account, mContext);
            // Unknown members are queued for a bulk insert and for the nickname fetch, using the
            // raw member string. They add no local name, because none exists yet.
            if (be == null) {
                MyLog.v("群成员" + oneMem + "不在我的好友列表中，创建之");
                be = new BuddyEntry(account);
                be.type = 9;
                aryNewMembers.add(be);
                aryNewAccounts.add(oneMem);
            } else {
                if (be.type == 4) {
                    continue; // 不存群成员列表
                }
                String name = WifiMessage.Buddy.getLocalContactNameFromBuddy(be.accountName, mContext);
                nameBuilder.append(name).append(GROUP_ACCOUNT_SPE);
            }
            // Every kept account gets a trailing comma that is trimmed below: known members a and
            // b give "A,B," and then "A,B".
            accountsBuilder.append(account).append(GROUP_ACCOUNT_SPE);
        }
        String accounts = accountsBuilder.toString();
        String name = nameBuilder.toString();

        String finalAccounts ;
        if (TextUtils.isEmpty(accounts)) {
            finalAccounts = "";
        } else {
            finalAccounts = accounts.substring(0, accounts.length() - 1);
        }

        // Member rows are inserted before the group row that lists them.
        if (!aryNewMembers.isEmpty()) {
            WifiMessage.Buddy.bulkInsert(mContext, aryNewMembers, false);
        }

        groupEntry.setBindValue(finalAccounts);
        if (!TextUtils.isEmpty(name)) {
            // Drops the trailing comma left by the loop.
            mNewGroupMemberNames = name.substring(0, name.length() - 1);
        } else {
            mNewGroupMemberNames = "";
        }
        // Member names become the group name only when the server gave no name and the user has
        // not named the group.
        if (updateName && TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(mNewGroupMemberNames)) {
            groupEntry.displayName = mNewGroupMemberNames;
        }

        ArrayList<BuddyEntry> newBuddy = new ArrayList<BuddyEntry>();
        newBuddy.add(groupEntry);
        // The group row is written through the same bulk insert as the members.
        WifiMessage.Buddy.bulkInsert(mContext, newBuddy, false);
        // A non-empty server name sets flag bit 4. From then on, calls for this stored group keep
        // updateName false and stop overwriting its display name.
        if (!TextUtils.isEmpty(groupName)) {
            //set displayName has set flag for user entered name
            int newFlags = WifiMessage.Buddy.getFlags(groupEntry.accountName, mContext);
            newFlags |= 4;
            WifiMessage.Buddy.setFlags(groupEntry.accountName, newFlags, mContext);
        }

        // The values the Runnable needs are copied into finals. The method returns true before the
        // nickname and icon fetch finishes.
        final boolean un = updateName;
        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                if (!aryNewAccounts.isEmpty()) {
                    // The group name is rebuilt from the fetched nicks only under the same
                    // conditions as the fallback name above.
                    bulkGetUserNickAndIcons(ge, aryNewAccounts, un && TextUtils.isEmpty(groupName));
                }
            }
        }, 2);

        return true;
    }

    /**
     * 获取群的所有成员
     *
     * @param groupId：群的Id
     * @return:所有成员的账户
     */
    private String[] downloadAllMembers(String groupId) {
        // "modify_time" is 0 so the full member list is requested. A null result covers an empty
        // reply, a non-ok status, an empty array or bad JSON, and the caller treats it as failure.
        String url = String.format(XMConstants.GROUP_GET_INFO, groupId);
        String meId = XiaoMiJID.getInstance(mContext).getUUID();
        ArrayList<NameValuePair> aryParas = new ArrayList<NameValuePair>();
        aryParas.add(new BasicNameValuePair("guid", groupId));
        aryParas.add(new BasicNameValuePair("uuid", meId));
        aryParas.add(new BasicNameValuePair("modify_time", "0"));
        try {
            String ret = HttpHelper.httpRequest(GlobalData.app(), url, aryParas, new HttpV3GetProcessorMilink(null));
            if (TextUtils.isEmpty(ret)) {
                return null;
            }
            JSONObject obj = new JSONObject(ret);
            if (obj.getString("S").equalsIgnoreCase("ok")) {
                JSONArray memAry = obj.getJSONObject("R").getJSONArray("members");
                if (memAry.length() == 0) {
                    return null;
                } else {
                    String[] ss = new String[memAry.length()];
                    for (int i = 0; i < memAry.length(); i++) {
                        ss[i] = memAry.getString(i);
                    }
                    return ss;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return null;
    }


    /**
     * 退出群邮件群连接
     *
     * @param groupId 群的邮件全名
     * @return 返回成功或失败
     */
    public boolean quitGroup(String groupId) {
        // The local group row is removed only after the server answers ok; every other outcome
        // returns false and leaves local data unchanged.
        String url = String.format(XMConstants.GROUP_QUIT, groupId);
        String meid = XiaoMiJID.getInstance(mContext).getUUID();
        ArrayList<NameValuePair> aryParams = new ArrayList<NameValuePair>();
        aryParams.add(new BasicNameValuePair("guid", groupId));
        aryParams.add(new BasicNameValuePair("uuid", meid));

        try {
            String ret = HttpHelper.httpRequest(GlobalData.app(), url, aryParams, new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(ret)) {
                JSONObject obj = new JSONObject(ret);
                if (obj.getString("S").equalsIgnoreCase("ok")) {
                    WifiMessage.Buddy.remove(groupId, mContext);
                    return true;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * 批量读取新成员的Nick和icon
     *
     * @param newAccounts：新成员账户
     */
    private void bulkGetUserNickAndIcons(BuddyEntry entry, ArrayList<String> newAccounts, boolean updateName) {
        // The caller's UUID is used both in the URL format and as the "uuid" parameter.
        String meId = XiaoMiJID.getInstance(mContext).getUUID();
        String url = String.format(XMConstants.GET_BULK_USER_NICK_AND_ICON, meId);
        String strAccounts = XMStringUtils.join(newAccounts, ",");
        ArrayList<NameValuePair> aryParams = new ArrayList<NameValuePair>();
        aryParams.add(new BasicNameValuePair("uuid", meId));
        aryParams.add(new BasicNameValuePair("members", strAccounts));
        try {
            String ret = HttpHelper.httpRequest(GlobalData.app(), url, aryParams, new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(ret)) {
                JSONObject obj = new JSONObject(ret);
                if (obj.getString("S").equalsIgnoreCase("ok")) {
                    JSONArray resultAry = obj.getJSONArray("R");
                    StringBuilder newDisplayNameBuilder = new StringBuilder();
                    // The new group name starts from the entry's current display name, which
                    // addOrUpdateGroup may already have set to the known members' names.
                    if (!TextUtils.isEmpty(entry.displayName)) {
                        newDisplayNameBuilder.append(entry.displayName);
                    }
                    // For each result, the member row keyed by getFullSmtpName(username) gets the
                    // nick, the icon (cleared when CommonUtils.isValidUrl rejects it) and "v"
                    // (default 0).
                    for (int i = 0; i < resultAry.length(); i++) {
                        JSONObject oneResult = resultAry.getJSONObject(i);
                        String account = oneResult.getString("username");//邮件部分
                        String nick = oneResult.getString("nickname");
                        String icon = oneResult.optString("icon");
                        int verifiedType = oneResult.optInt("v", 0);
                        ContentValues cv = new ContentValues();
                        cv.put("display_name", nick);
                        if (!CommonUtils.isValidUrl(icon)) {
                            icon = "";
                        }
                        cv.put("photo_url", icon);
                        cv.put("verified_type", verifiedType);

                        WifiMessage.Buddy.updateBuddy(mContext, cv, JIDUtils.getFullSmtpName(account));

                        // A comma is skipped only before the first nick when the starting name is
                        // empty: "" with nicks A and B gives "A,B", while "X" gives "X,A,B".
                        if (TextUtils.isEmpty(entry.displayName) && i <= 0) {
                            newDisplayNameBuilder.append(nick);
                        } else {
                            newDisplayNameBuilder.append(",").append(nick);
                        }
                    }
                    // Member rows are updated regardless of updateName; this flag gates only the
                    // group's own name.
                    if (updateName) {
                        ContentValues cv = new ContentValues();
                        cv.put("display_name", newDisplayNameBuilder.toString());
                        WifiMessage.Buddy.updateBuddy(mContext, cv, entry.accountName);
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    /**
     * 获取所有群
     */
    public synchronized void getAllGroups() {
        String meId = XiaoMiJID.getInstance(mContext).getUUID();
        String url = String.format(XMConstants.GET_ALL_GROUPS, meId);
        ArrayList<NameValuePair> aryParams = new ArrayList<NameValuePair>();
        aryParams.add(new BasicNameValuePair("uuid", meId));
        boolean succeeded = false;
        try {
			// Like the other server calls, this is a blocking request, so it should not run on the
			// UI thread.
			String ret = HttpHelper.httpRequest(GlobalData.app(), url, aryParams, new HttpV3GetProcessorMilink(null));
			if (!TextUtils.isEmpty(ret)) {
				JSONObject obj = new JSONObject(ret);
				if (obj.getString("S").equalsIgnoreCase("ok")) {
					JSONArray resultAry = obj.getJSONArray("R");
					succeeded = true;
					for (int i = 0; i < resultAry.length(); i++) {
						JSONObject oneObj = resultAry.getJSONObject(i);
						String groupId = oneObj.getString("guid");
						String groupName = oneObj.optString("gname");
						String members = oneObj.getString("members");
						// A bracketed list has its brackets stripped so addOrUpdateGroup can split
						// the rest on commas: "[a,b]" becomes "a,b".
						if (members.startsWith("[")) {
							members = members.substring(1, members.length() - 1);
						}
						// One failing group marks the whole run failed, but the remaining groups
						// are still processed.
						boolean suc = addOrUpdateGroup(groupId, groupName, members);
						if (!suc) {
							succeeded = false;
						}
					}
                } else {
                    succeeded = false;
                }
            } else {
                // An empty reply returns without writing the preference, so the previous failure
                // flag stays as it was.
                return;
            }
        } catch (JSONException e) {
            MyLog.e(e);
            succeeded = false;
        }
        // The flag is true after a non-ok status, bad JSON, or any group that failed to store.
        if (succeeded) {
            MLPreferenceUtils.setSettingBoolean(mContext, "pref_gp_failed", false);
        } else {
            MLPreferenceUtils.setSettingBoolean(mContext, "pref_gp_failed", true);
        }
    }

    /**
     * 根据groupID获取所有的群成员
     */
    public List<BuddyEntry> getGroupMembersFromID(Context context, String groupID) {
        // Uses the given context rather than mContext. Returns null only when the group is unknown
        // locally.
        BuddyEntry buddy = BuddyCache.getBuddyEntryFromAccount(groupID, context);
        if (buddy == null) {
            return null;
        } else {
            // Members come from the stored bind value. Accounts with no buddy entry are skipped,
            // so the list can be shorter than the bind value.
            String[] members = buddy.getBindValue().split(",");
            List<BuddyEntry> buddyList = new ArrayList<BuddyEntry>(members.length);
            for (String oneMember : members) {
                String account = JIDUtils.getFullSmtpName(oneMember);
                BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(account, context);
                if (entry != null) {
                    buddyList.add(entry);
                }
            }
            return buddyList;
        }
    }

    /**
     * A listener for a group-creation flow: it reports either a result code with the new group's
     * id, or cancellation.
     */
    public interface OnCreateGroupFinishListener {
		void onCreateFinish(int result, long groupId);

		void onCreateCanceled();
    }
}
