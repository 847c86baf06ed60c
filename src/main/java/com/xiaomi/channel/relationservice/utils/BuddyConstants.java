/*
 * Holds one shared action string constant for buddy callback errors.
 */
package com.xiaomi.channel.relationservice.utils;

public class BuddyConstants {

    public final static String ACTION_CALL_BACK_ERROR = "com.xiaomi.channel.action_buddy_callback_error";

}
