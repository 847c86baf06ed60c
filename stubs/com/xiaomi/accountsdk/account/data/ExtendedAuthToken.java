/*
 * Stand-in for the account SDK's extended auth token (stand-in, not the real SDK): the
 * "serviceToken,security" form a system account's auth token takes.
 */
package com.xiaomi.accountsdk.account.data;

public class ExtendedAuthToken {

    public final String authToken;
    private ExtendedAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * The service token of "serviceToken,security", or null when the text is not of that form.
     */
    public static ExtendedAuthToken parse(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        return new ExtendedAuthToken(parts[0]);
    }
}
