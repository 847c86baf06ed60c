/*
 * Recognises a few phone models from Build fields; isCompatibleMode is true when any one of them
 * matches.
 */
package com.xiaomi.channel.ui.voip.utils;

import android.os.Build;

public class DeviceUtils {
    public static boolean isMi3TD() {
        // Matches a substring of Build.PRODUCT, while the other checks compare the lowercased
        // Build.MODEL exactly.
        return Build.PRODUCT.contains("pisces");
    }
    
    public static boolean isMi3C() {
        return Build.MODEL.toLowerCase().equals("mi 3c");
    }
    
    public static boolean isMi2A() {
        return Build.MODEL.toLowerCase().equals("mi 2a");
    }
    
    public static boolean isMi2S() {
        return Build.MODEL.toLowerCase().equals("mi 2s");
    }
    
    public static boolean isCompatibleMode() {
        return isMi3C() 
                || isMi3TD() 
                || isMi2A() 
                || isMi2S();
    }
}
