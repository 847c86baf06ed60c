package com.ksyun.ks3.f;

import com.ksyun.ks3.LocalObjectStore;

/** Stand-in for the KS3 SDK (shortened names): date helper. */
public class b_2 {

    /** The current time as an HTTP (GMT) date, the form KS3 requests are dated with. */
    public static String a() {
        return LocalObjectStore.httpDate();
    }
}
