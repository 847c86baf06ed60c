/*
 * Release states for a post as five consecutive integer codes, from 9 for success to 13 for draft.
 */
package com.xiaomi.channel.releasepost;

public class ReleasePostStatus {
    public static final int SUCCESS = 9;
    public static final int FAIL = 10;
    public static final int POSTING = 11;
    public static final int WAITTING = 12;
    public static final int DRAFT = 13;
}
