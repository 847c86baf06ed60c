/*
 * Wraps a single int result code alongside two static codes, SUCCESS at 0 and FAILED at 1.
 */
package com.xiaomi.channel.personalpage.event;

public class UserLabelInfoResultEvent {
    public static int SUCCESS = 0;
    public static int FAILED = 1;
    public int result;

    public UserLabelInfoResultEvent(int result) {
        this.result = result;
    }
}
