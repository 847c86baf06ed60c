package com.ksyun.ks3.services;

/** Stand-in for the KS3 SDK: client settings (timeouts), of which the stand-in needs none. */
public class Ks3ClientConfiguration {

    public static Ks3ClientConfiguration getDefaultConfiguration() {
        return new Ks3ClientConfiguration();
    }
}
