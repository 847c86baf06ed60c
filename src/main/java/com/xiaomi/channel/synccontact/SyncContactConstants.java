package com.xiaomi.channel.synccontact;

/**
 * SyncAdapter constants
 */
public class SyncContactConstants {
    /**
     * Account type id
     */
    public static final String ACCOUNT_TYPE = "com.xiaomi.channel";

    // Authtoken type string.
    public static final String AUTHTOKEN_TYPE = ACCOUNT_TYPE;

}
