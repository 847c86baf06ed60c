/*
 * Holds static build constants: a version name and numeric code, a debug flag and a log tag.
 */
package com.lorlator.mobile.audio;

public class LorlaTorVersion {
    public static final String     VERSION          =        "1.0.1";
    public static final int        VERSION_CODE     =        0x00010001;
    
    public static final boolean    DEBUG            =        true;
    public static final String     TAG              =        "dev";
}
