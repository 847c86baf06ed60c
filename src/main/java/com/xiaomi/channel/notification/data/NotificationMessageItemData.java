/*
 * Parses one notification record into display-ready fields. The constructor first stores the
 * identifiers it is given. It then reads the msgData JSON and an optional nested "moredata" JSON
 * string, and msgType picks which keys fill txt, content, oriResId, gid, gname, the extra slots
 * and the user list. Several types rewrite txt by prefixing user nicknames or replacing it with a
 * localized string, and any non-empty content is then converted to a styled contentSpan. Items are
 * ordered by timestamp through compareTo.
 */
package com.xiaomi.channel.notification.data;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.localcontact.ContactCache;
import com.xiaomi.channel.manager.WallManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class NotificationMessageItemData implements Serializable, Comparable {
    /**
     * Fixed so that serialized instances stay readable after the class is recompiled, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 6004320324952675154L;
    /**
     * Set once in the constructor and used as the only sort key in compareTo.
     */
    final public long timestamp;
    /**
     * Selects the switch branch in the constructor that decides how msgData keys map onto the
     * fields below. Unknown values fill only txt, plus user_icon and notiAbbr where present.
     */
    public int msgType;

    public long notiId;
    public int status;
    public String res;

    public String txt;
    public CharSequence contentSpan;
    public String content;
    /**
     * Meaning depends on msgType: the moredata value for type 1, a post id for 1100 and 1101, an
     * activity id for 1102, 1103 and 1109 to 1111, and a user or group icon for the others.
     */
    public String oriResId;
    /**
     * Generic slots whose meaning depends on msgType. For example, extra holds the following type
     * for type 1, the source text for 1107 and 1108, and the jump value for 1205 and 1206.
     */
    public String extra;
    public String extra_2;
    public String extra_3;
    public String gid;
    public String gname;
    public String user_icon;
    public NotiAbbr notiAbbr;
    public String jump_extra;
    /**
     * Filled in the order users appear in msgData. Types that read a top-level name and uuid add
     * that sender first, so index 0 is the sender.
     */
    public ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();

    /**
     * timestamp, msgType, notiId, status and res are stored before parsing, so they survive a
     * malformed msgData. A JSONException from any later step ends parsing, and fields not yet
     * reached stay null.
     */
    public NotificationMessageItemData(long timestamp, int msgType, long notiId, int status, String res, String msgData) {
        this.timestamp = timestamp;
        this.msgType = msgType;

        this.notiId = notiId;
        this.status = status;
        this.res = res;

        try {
            JSONObject msgDataObj = new JSONObject(msgData);
            JSONObject mdObj = null;
            // moredata arrives as a JSON string nested inside msgData rather than as an object, so
            // it is parsed separately and only when non-empty. If it is not valid JSON, parsing
            // stops here.
            if (!TextUtils.isEmpty(msgDataObj.optString("moredata"))) {
                mdObj = new JSONObject(msgDataObj.optString("moredata"));
            }
            txt = msgDataObj.optString("txt");
            // A notiAbbr object at the top level wins; the one inside moredata is used only when
            // the top level has none.
            JSONObject jo=msgDataObj.optJSONObject("notiAbbr");
            if(mdObj!=null){
	            user_icon=mdObj.optString("user_icon");
	            if(jo==null)
	            	jo = mdObj.optJSONObject("notiAbbr");
            }
            // Missing type, txt or url keys become empty strings through optString.
            if (jo!=null) {
                notiAbbr = new NotiAbbr(jo.optString("type"),
                		jo.optString("txt"),jo.optString("url"));
			}
            switch(msgType){
                case 1:
                    userInfos.add(new UserInfo(msgDataObj.optString("name"), msgDataObj.optLong("uuid")));
                    if (mdObj != null) {
                        oriResId = mdObj.optString("value");
                        // optLong yields 0 when the key is missing or not numeric, so extra is
                        // then "0".
                        extra = String.valueOf(mdObj.optLong("type")); // following type
                    }
                    break;
                case 1104:
                    userInfos.add(new UserInfo(msgDataObj.optString("name"), msgDataObj.optLong("uuid")));
                    if (mdObj != null) {
                        oriResId = mdObj.optString("usericon");
                    }
                    break;

                case 1105:
                    userInfos.add(new UserInfo(msgDataObj.optString("name"), msgDataObj.optLong("uuid")));
                    break;

                case 1100:
                    // Text from the first opening curly quote onward is split off as content,
                    // dropping the quote and the last character of txt. For "liked “hi”", txt
                    // becomes "liked " and content becomes "hi". An empty remainder after the
                    // quote leaves content empty.
                    int s=txt.indexOf("“");//to omitted the original content
                    if (s > -1) {
                        content = txt.substring(s + 1, Math.max(s + 1, txt.length() - 1));
                        txt = txt.substring(0, s);
                    }else {
                        content="";
                    }
    
                    oriResId = msgDataObj.optString("postid");
                    userInfos.add(new UserInfo(msgDataObj.optString("name"), msgDataObj.optLong("uuid")));
                    // Index 0 exists because the entry was added just above. The nick is joined to
                    // the stripped text with no separator, so nick "Ann" and txt " liked " give
                    // "Ann liked ".
                    txt = userInfos.get(0).nick + txt;
                    break;
                case 1101:
                    // Same curly-quote split as type 1100.
                    int begin=txt.indexOf("“");
                    if (begin > -1) {
                        content = txt.substring(begin + 1, Math.max(begin + 1, txt.length() - 1));
                        txt = txt.substring(0, begin);
                    }else {
                        content="";
                    }
                    
                    oriResId = msgDataObj.optString("postid");
                    JSONArray usersAry = msgDataObj.optJSONArray("users");
                    StringBuilder nicks = new StringBuilder();
                    if (usersAry != null) {
                        // userInfos is still empty on entry to this branch, so loop index i points
                        // at the entry just added. With users A and B and txt " liked ", txt
                        // becomes "A,B liked ".
                        for (int i = 0; i < usersAry.length(); ++i) {
                            JSONObject userObj = usersAry.getJSONObject(i);
                            if (userObj != null) {
                                userInfos.add(new UserInfo(userObj.optString("name"), userObj.optLong("uuid")));
                            }
                            if (nicks.length() > 0) {
                                nicks.append(",");
                            }
                            nicks.append(userInfos.get(i).nick);
                        }
                        // When users is absent, txt keeps only the text before the quote and no
                        // user is added.
                        txt = nicks.toString() + txt;
                    }
                    break;
                
                case 1102:
                case 1103:
                    // Same split and nick joining as 1101; only the id differs, taken from
                    // moredata's activity_id instead of postid.
                    int start=txt.indexOf("“");
                    if (start > -1) {
                        content = txt.substring(start + 1, Math.max(start + 1, txt.length() - 1));
                        txt = txt.substring(0,start);
                    }else {
                        content="";
                    }
                    if (mdObj != null) {
                        oriResId = mdObj.optString("activity_id");
                    }
                    
                    StringBuilder names = new StringBuilder();
                    JSONArray uAry = msgDataObj.optJSONArray("users");
                    if (uAry != null) {
                        for (int i = 0; i < uAry.length(); ++i) {
                            JSONObject userObj = uAry.getJSONObject(i);
                            if (userObj != null) {
                                userInfos.add(new UserInfo(userObj.optString("name"), userObj.optLong("uuid")));
                            }
                            if (names.length() > 0) {
                                names.append(",");
                            }
                            names.append(userInfos.get(i).nick);
                        }
                        txt = names.toString() + txt;
                    }
                    break;
                     
                case 1107:
                case 1108:
                    // No user entries exist before this add, so index 0 below is this sender.
                    userInfos.add(new UserInfo(msgDataObj.optString("name"), msgDataObj.optLong("uuid")));
                    if(mdObj != null){
                        oriResId = mdObj.optString("icon");
                        extra = mdObj.optString("source");
                        // A missing relation yields "0".
                        extra_2 = String.valueOf(mdObj.optInt("relation"));
                        extra_3 = mdObj.optString("contact");
                        // When the contact hash maps to a name in the local contact cache, the
                        // source text in extra is replaced by a localized string built from that
                        // name.
                        if (!TextUtils.isEmpty(extra_3)) {
                            String localName = ContactCache.tryGetDisplayNameFromPhoneMd5(extra_3);
                            if(!TextUtils.isEmpty(localName)){
                                extra = GlobalData.app().getString(R.string.fr_notificaiton_contact_name,localName);
                             }
                        }
                    }
                    // txt is replaced by the sender's nick, not prefixed, so the incoming text is
                    // dropped for these types.
                    txt = userInfos.get(0).nick;
                    break;
                case 1106:
                    userInfos.add(new UserInfo(msgDataObj.optString("name"), msgDataObj.optLong("uuid")));
                    if(mdObj!=null){
                        oriResId = mdObj.optString("usericon"); 
                    }
                    break;
                case 1201:
                    userInfos.add(new UserInfo(msgDataObj.optString("name"), msgDataObj.optLong("uuid")));
                    if(mdObj!=null){
                        oriResId = mdObj.optString("usericon");
                        gid = mdObj.optString("gid");
                        gname = mdObj.optString("gname");
                        extra = mdObj.optString("verified");
                        extra_2 = mdObj.optString("reason");
                    }
                    break;
                case 1109:
                case 1110:
                case 1111:
                    // For these types content comes from moredata rather than from a quote split
                    // in txt.
                    if(mdObj != null){
                        oriResId = mdObj.optString("activity_id");
                        content = mdObj.optString("activityMessage");
                    }
                    StringBuilder nick_names = new StringBuilder();
                    JSONArray u_ary = msgDataObj.optJSONArray("users");
                    if (u_ary != null) {
                        for (int i = 0; i < u_ary.length(); ++i) {
                            JSONObject user_obj = u_ary.getJSONObject(i);
                            if (user_obj != null) {
                                userInfos.add(new UserInfo(user_obj.optString("name"), user_obj.optLong("uuid")));
                            }
                            if (nick_names.length() > 0) {
                                nick_names.append(",");
                            }
                            // userInfos is empty before this loop, so index i matches the user
                            // just added.
                            nick_names.append(userInfos.get(i).nick);
                        }
                        txt = nick_names.toString() + txt;
                    }
                    
                    // The top-level name goes in front of the joined nicks. Name "X", users A and
                    // B and txt " joined" give "XA,B joined".
                    String name = msgDataObj.optString("name");
                    if(!name.equals("")){
                        txt = name + txt;
                    }
                    
                    break;
                case 1202:
                    if(mdObj!=null){
                        oriResId = mdObj.optString("gicon");
                        gid = mdObj.optString("gid");
                        gname = mdObj.optString("gname");                      
                        extra = mdObj.optString("messageType");
                        extra_2 = mdObj.optString("msgId");
                    }
                    
                    JSONArray users = msgDataObj.optJSONArray("users");
                    if (users != null) {
                        for (int i = 0; i < users.length(); ++i) {
                            JSONObject userObj = users.getJSONObject(i);
                            if (userObj != null) {
                                userInfos.add(new UserInfo(userObj.optString("name"), userObj.optLong("uuid")));
                            }                            
                        }
                        
                        // With zero users txt stays as sent, and one user uses the single-user
                        // string. Two or more users pass the first two nicks joined with "、" plus
                        // the total count, so users A, B and C pass "A、B" and 3.
                        if(userInfos.size() == 1){
                            txt = GlobalData.app().getString(R.string.notification_center_big_group_like_tip_1, userInfos.get(0).nick);
                        } else if (userInfos.size() >= 2){
                            txt = GlobalData.app().getString(R.string.notification_center_big_group_like_tip_2, userInfos.get(0).nick + "、" + userInfos.get(1).nick, userInfos.size());
                        }
                    }                    
                    
                    break;
                case 1203:
                    if (mdObj != null) {
                        gid = mdObj.optString("gid");
                        oriResId = mdObj.optString("gicon");
                        gname = mdObj.optString("gname");
                    }
                    break;
                case 1204:
                    // Unlike the other types, name and uuid are required here. getString and
                    // getLong throw when either is missing, which ends parsing through the catch
                    // below and adds no user.
                    String tip = msgDataObj.getString("name");                  
                    long uuid = msgDataObj.getLong("uuid");
                    UserInfo user =  new UserInfo(tip, uuid);
                    userInfos.add(user);
                    if (mdObj != null) {
                        gid = mdObj.optString("gid");                      
                        gname = mdObj.optString("gname");
                        oriResId = mdObj.optString("gicon");
                        // key is also required. If it is missing, gid, gname and oriResId are
                        // already set but txt is not extended.
                        extra = mdObj.getString("key");
                        // The group name is appended directly to the incoming text with no
                        // separator.
                        txt += gname;
                    }                   
                    break;
                case 1205:
                case 1206:
                    userInfos.add(new UserInfo(msgDataObj.optString("name"), msgDataObj.optLong("uuid")));
                    if (mdObj != null) {
                        oriResId = mdObj.optString("gicon");
                        gid = mdObj.optString("gid");
                        gname = mdObj.optString("gname");
                        extra = mdObj.optString("jump");
                        extra_2 = mdObj.optString("msgId");
                        jump_extra = mdObj.optString("jump-extra");
                    }
                    break;
                default:
                    break;
            }
            
            // Only the 1100 to 1103 and 1109 to 1111 branches write content, so other types keep
            // contentSpan null. So does an item with no quote in txt. The conversion uses the
            // wall_item_main pixel size and the color_black_tran_80 resource from the app context.
            if (!TextUtils.isEmpty(content)) {
                contentSpan = WallManager.convertToDisplayFormat(content,
                        false,
                        GlobalData.app().getResources().getDimensionPixelSize(R.dimen.wall_item_main),
                        GlobalData.app(),
                        R.color.color_black_tran_80
                        );
            }
            
        } catch (JSONException e) {
            // Logged and swallowed, so a bad payload still yields an object with partial fields
            // instead of failing the caller.
            MyLog.e(e);
        }
    }

    @Override
    public String toString() {
        // Lists the parsed fields in one bracketed string; timestamp, contentSpan and userInfos
        // are left out.
        String m = " msgType : " + msgType;
        String n = " notiId : " + notiId;
        String s = " status : " + status;
        String r = " res : " + res;
        String t = " txt : " + txt;
        String c = " content : " + content;
        String o = " oriResId : " + oriResId;
        String e = " extra : " + extra;
        String e2 = " extra_2 : " + extra_2;
        String e3 = " extra_3 : " + extra_3;
        String je = " jump_extra : " + jump_extra;
        String g = " gid : " + gid;
        String gn = " gname : " + gname;
        String uicon=" user_icon : "+user_icon;
        String noti=" notiAbbr : "+notiAbbr;
        return "[" + m + n + s + r + t + c + o + e + e2 + e3 + je + g + gn + uicon + noti + " ]";
    }

    @Override
    public int compareTo(Object another) {
        // Sorts ascending by timestamp. Comparing the longs instead of subtracting them keeps the
        // int result from overflowing. The cast throws ClassCastException for any other type.
        return timestamp < ((NotificationMessageItemData) another).timestamp ? -1 :
            timestamp == ((NotificationMessageItemData) another).timestamp ? 0 : 1;
    }

}
