/*
 * Defines result codes, with zero for success and -9999 for timeout.
 */
package com.xiaomi.channel.ui.voip.utils;

public class VoipConstants {
    
    public static final int ERROR_CODE_SUCCESS = 0;
    public static final int ERROR_CODE_TIMEOUT = -9999;
    
    
}
