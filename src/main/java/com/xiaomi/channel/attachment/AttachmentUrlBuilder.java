package com.xiaomi.channel.attachment;

/**
 * Builds the url of an attachment that is still only a local file (not yet uploaded): the message
 * type and the file path, so that the url names the file until the upload gives it a server url.
 */
public class AttachmentUrlBuilder {
    public static final String LOCAL_SCHEME = "local://";

    public static String build(int type, String path) {
        return LOCAL_SCHEME + type + "/" + path;
    }

    /** Whether url is a local url made by build (the file is not uploaded yet). */
    public static boolean isLocal(String url) {
        return url != null && url.startsWith(LOCAL_SCHEME);
    }
}
