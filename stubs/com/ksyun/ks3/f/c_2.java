package com.ksyun.ks3.f;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Stand-in for the KS3 SDK (shortened names): log helper. */
public class c_2 {

    /** The stack trace of a throwable, as text. */
    public static String a(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter out = new StringWriter();
        throwable.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
