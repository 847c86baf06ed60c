package com.xiaomi.channel.data;

public class BatchSendSmsStatus {
    /**
     * Status starts at -1 until a real SMS_STATUS value is assigned.
     */
    public long id;

    //SMS_STATUS_XXXX
    public int status = -1;

    // Status of this successive message
    public String parketId;

    // device account
    public String accountName;

    //Client sms ID
    public String smsId;

}
