package com.xiaomi.channel.common.data;

/**
 * The remark name kept for an official or customer-service account (see {@link BuddyEntry#setRemarkName}).
 */
public class RemarkInfo {
    private String mRemarkName;

    public RemarkInfo(String remarkName) {
        mRemarkName = remarkName;
    }

    public void update(String remarkName) {
        mRemarkName = remarkName;
    }
}
