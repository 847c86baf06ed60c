package com.xiaomi.channel.account;

import com.base.log.MyLog;

/**
 * convenience wrapper of the information received on login
 */
public class MLLoginSession {
    // miliao's auth name, username
    public String miid;
    // user's sid, storaged locally
    public String sid;
    // a per-login token, storaged locally encrypted
    public String passToken;
    // a per-service token, storaged locally encrypted
    public String serviceToken;
    // a more user understandable name, nickname
    public String nickName;
    public String password;
    // storaged locally encrypted
    public String tokenV3;
    public String sSecurity;
    public String pSecurity;
    /**
     * -1 marks a value that has not been set from the server.
     */
    public int isNew = -1;
    public int reset = -1;
    /** The "md5" value of the login answer, as the server sent it (null when not read). */
    public String latestMd5;
    // diff = localTime - serverTime;
    public long timeOffSet = 0L;


    public MLLoginSession(String miid, String sid, String passToken,
            String serviceToken, String tokenV3,
            String pSecurity, String sSecurity,
            String nickName,String response_utc_time) {
        this.miid = miid;
        this.sid = sid;
        this.passToken = passToken;
        this.serviceToken = serviceToken;
        this.tokenV3 = tokenV3;
        this.pSecurity = pSecurity;
        this.sSecurity = sSecurity;
        this.nickName = nickName;
        // A missing or non-numeric time gives an offset of 0.
        this.timeOffSet = calculateTimeOffset(response_utc_time);
    }

    /**
     * Returns local time minus server time in milliseconds; for example, local 1000500 and server
     * 1000000 give 500. Null or unparsable input is logged and gives 0, as NumberFormatException
     * is caught.
     */
    public static long calculateTimeOffset(String response_utc_time) {        
        long timeOffSet = 0L;
        try {
            long serverTime = Long.parseLong(response_utc_time);
            timeOffSet = System.currentTimeMillis() - serverTime;
        } catch (NumberFormatException e) {
            MyLog.e(e);
        }
        return timeOffSet;
    }
}
