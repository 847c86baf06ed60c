/*
 * Serves two one-row lookups about another user, keyed by the account passed in selection. The
 * status path returns the online flag, display text and last activity time, fetched over HTTP; the
 * signature path returns the buddy's signature or, failing that, the bio. Both need a local
 * account and a non-null selection, and the status path also needs a successful fetch; otherwise
 * query returns null instead of throwing. Rows are wrapped in SingleLineCursor, an in-memory
 * cursor whose getString reads a value array by column position. The write methods change nothing.
 */
package com.xiaomi.channel.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.ISO8601DateParser;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import com.xiaomi.network.HttpHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BuddyStatusForPhoneProvider extends ContentProvider{
    
    public static final String AUTHORITY = "com.xiaomi.channel.providers.BuddyStatusForPhoneProvider";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * Only these two paths are registered; CONTENT_URI itself matches neither, so a query on it
     * passes the checks and returns null.
     */
    public static final Uri STATUS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + "status");
    public static final Uri SIGNATURE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + "signature");
    
    public static final int CODE_STATUS = 1;
    public static final int CODE_SIGNATURE = 2;
    public static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sUriMatcher.addURI(AUTHORITY, "status", CODE_STATUS);
        sUriMatcher.addURI(AUTHORITY, "signature", CODE_SIGNATURE);
    }
    
    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * Column order must match the value arrays built in query, because SingleLineCursor reads
     * values by column index.
     */
    public static final String[] STATUS_COLUMNS = new String[] { "isOnLine", "onLineStatus", "lastLoginTime" };
    public static final String[] SIGNATURE_COLUMNS = new String[] { "signature" };
    SingleLineCursor fakeCursor;
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!XiaoMiJID.hasAccount(getContext())) {
            MyLog.v("当前米聊没有帐号，返回null");
            return null;
        }
        // selection is not SQL here: it carries the target account, used as a JID for status and
        // as the buddy account for the signature.
        if (selection == null) {
            MyLog.v("query请求为空，返回null");
            return null;
        }

        SingleLineCursor fakeCursor = null;
        switch (sUriMatcher.match(uri)) {
            case CODE_STATUS:
                // The HTTP request runs synchronously on the calling thread; a null reply ends the
                // query with null.
                JSONObject rObj = queryLastLoginTime(getContext(), selection);
                if (rObj == null)
                    return null;

                try {
                    // "online" is required: if it is missing, getBoolean throws JSONException,
                    // which is caught below and leaves the cursor null.
                    boolean isOnline = rObj.getBoolean("online");
                    String onlineStatus = "";
                    String lastLoginTime = "";
                    if (isOnline) {
                        String platform = rObj.optString("device");

                        // Two Symbian device prefixes are replaced by localized names; any other
                        // device string goes unchanged into the namecard_online text.
                        if (platform != null) {
                            if (platform.startsWith("Symbian S60 V5")) {
                                platform = getContext().getString(R.string.symbain_v5);
                            } else if (platform.startsWith("Symbian S60 V3")) {
                                platform = getContext().getString(R.string.symbain_v3);
                            }
                        } else {
                            platform = "";
                        }

                        onlineStatus = getContext().getString(R.string.namecard_online, platform);
                    } else {
                        lastLoginTime = rObj.getString("last_act_time");
                        // The server time is shifted by LOCAL_SERVER_TIME_OFFSET before a relative
                        // time is formatted; for example, an offset of 60000 ms turns a 10:00:00
                        // activity time into 10:01:00.
                        Date date = ISO8601DateParser.parse(lastLoginTime);
                        java.util.Date adjustDate = new java.util.Date(date.getTime()
                                + ChannelApplication.LOCAL_SERVER_TIME_OFFSET);
                        String logTimeStr = XMDateUtils
                                .getRelativeDateTimeForLastLogon(getContext(), adjustDate).toString();
                        // An empty relative string leaves onlineStatus empty, while lastLoginTime
                        // still carries the raw server value.
                        if (!TextUtils.isEmpty(logTimeStr)) {
                            onlineStatus = logTimeStr;
                        }
                    }
                    // Row values are "true" or "false", the display text, and the raw
                    // last_act_time, which stays empty for an online user.
                    fakeCursor = new SingleLineCursor(new String[] { String.valueOf(isOnline), onlineStatus,
                            lastLoginTime }, STATUS_COLUMNS);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case CODE_SIGNATURE:
                String signature = getSignature(selection);
                // A null signature is still wrapped, so the caller receives a row whose single
                // value is null.
                fakeCursor = new SingleLineCursor(new String[] { signature }, SIGNATURE_COLUMNS);
                break;
        }
        return fakeCursor;
    }
    
    /***
     * 查询好友状态
     */
    public static JSONObject queryLastLoginTime(Context context, String accountJid) {
        // Sends the caller's UUID and the target's local part both in the formatted URL and as the
        // uuid and friend parameters. Returns the "R" object only when "S" equals ok ignoring
        // case, and null for an empty reply, any other status or unparsable JSON.
        String meId = XiaoMiJID.getInstance(context).getUUID();
        String targetId = JIDUtils.getSmtpLocalPart(accountJid);
        String url = String.format(XMConstants.QUERY_STATUS_URL, meId, targetId);

        ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
        NameValuePair meIdPair = new BasicNameValuePair("uuid", meId);
        paramList.add(meIdPair);
        NameValuePair targetIdPair = new BasicNameValuePair("friend", targetId);
        paramList.add(targetIdPair);
        JSONObject rObj = null;
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, paramList, new HttpV3GetProcessorMilink(
                    null));
            if (TextUtils.isEmpty(result)) {
                return null;
            }

            JSONObject retObj = new JSONObject(result);
            if (retObj.has("S") && retObj.getString("S").equalsIgnoreCase("ok")) {
                rObj = retObj.getJSONObject("R");
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return rObj;
    }
    
    /**
     * Looks the account up among local buddies; an unknown account gets a minimal entry with the
     * account as its display name. Either entry goes through tryDownloadBuddyDetail with its
     * lastUpdate, and a non-null downloaded detail replaces it. The signature comes first and the
     * bio is the fallback, so the result can be null or empty when both are empty.
     */
    private String getSignature(String mAccount) {
        String signature = null;
        Context ctx = getContext();
        int id = WifiMessage.Buddy.queryBuddyId(mAccount, ctx);
        BuddyEntryDetail mBuddyEntry;
        
        if (id > 0) {
            //本地联系人
            mBuddyEntry = WifiMessage.Buddy.getBuddyEntryDetailFromId(id, ctx);
        } else {
            //陌生人
            BuddyEntry basicEntry = new BuddyEntry(mAccount);
            basicEntry.displayName = mAccount;
            basicEntry.type = 5;
            mBuddyEntry = new BuddyEntryDetail(basicEntry);
        }
        
        // Only the local lookup can yield null here; in that case no download is tried and null is
        // returned.
        if (mBuddyEntry == null) {
            signature = null;
        } else {
            Pair<BuddyEntryDetail, Integer> pair = MLBuddyDownloader
                    .tryDownloadBuddyDetail(mBuddyEntry.basicEntry, mBuddyEntry.lastUpdate, false);
            BuddyEntryDetail detail = pair.first;
            if (detail != null) {
                mBuddyEntry = detail;
            }
            //使用签名
            if (!TextUtils.isEmpty(mBuddyEntry.basicEntry.signature)) {
                signature = mBuddyEntry.basicEntry.signature;
            } else {
                //没有签名时使用bio
                signature = mBuddyEntry.bio;
            }
            
        }
        return signature;
    }
    
    @Override
    public String getType(Uri uri) {
        return "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
    
    // 只有一行字符串数据的Cursor
    class SingleLineCursor extends AbstractCursor {
        /**
         * Holds one value for each entry of columnNames, in the same order.
         */
        String[] statusStr;
        String[] columnNames;

        public SingleLineCursor(String[] results, String[] columnNames) {
            this.statusStr = results;
            this.columnNames = columnNames;
        }

        /**
         * Always one row. getString reads statusStr by column index, while every numeric getter
         * returns 0 and isNull returns false whatever the value, so callers must read columns as
         * strings.
         */
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public String[] getColumnNames() {
            return columnNames;
        }

        @Override
        public String getString(int column) {
            return statusStr[column];
        }

        @Override
        public short getShort(int column) {
            return 0;
        }

        @Override
        public int getInt(int column) {
            return 0;
        }

        @Override
        public long getLong(int column) {
            return 0;
        }

        @Override
        public float getFloat(int column) {
            return 0;
        }

        @Override
        public double getDouble(int column) {
            return 0;
        }

        @Override
        public boolean isNull(int column) {
            return false;
        }

    }

}
