/*
 * Defines string constants used as names of call statistics; the class has no behaviour of its
 * own.
 */
package com.xiaomi.channel.ui.voip.utils;

public class StatisticKey {
    public static final String AC_CALL_FACTOR = "call_factor";

    public static final String CALL_NO_CRASH = "call_no_crash";
    
    public static final String ENGINE_ESTABLISH_CALL_IN = "engine_establish_call_in";
    
    // init总数
    public static final String SIGNAL_INIT = "signal_init";
}
