/*
 * Plain mutable holder for login credentials: uid, sid, sub-sid, cookie bytes, timestamp and
 * cookie key version, all zero or null by default.
 */
package com.lorlator.mobile.conn;

public class LoginInfo {
    public int uid;
    public int sid;
    public int subSid;
    public byte[] cookie;
    public int timestamp;
    public int cookieKeyVer;
    
    public LoginInfo() {
        uid = 0;
        sid = 0;
        subSid = 0;
        cookie = null;
        timestamp = 0;
        cookieKeyVer = 0;
    }
}
