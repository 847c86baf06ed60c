package com.ksyun.ks3.e;

/** Stand-in for the KS3 SDK (shortened names): client settings, of which the stand-in needs none. */
public class f_2 {

    /** The default settings. */
    public static f_2 a() {
        return new f_2();
    }
}
