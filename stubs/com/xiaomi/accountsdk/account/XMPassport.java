/*
 * Stand-in for the account SDK's passport calls (stand-in, not the real SDK): a pass token of the
 * local account (see com.xiaomi.passport.accountmanager.MiAccountManager) is traded for that
 * account's service token.
 */
package com.xiaomi.accountsdk.account;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.passport.accountmanager.MiAccountManager;

public class XMPassport {

    /** The stand-in has one passport, this machine's; there is no preview one. */
    public static final boolean USE_PREVIEW = false;

    public static AccountInfo loginByPassToken(String userId, String serviceId, String deviceId, String passToken)
            throws InvalidCredentialException {
        MiAccountManager manager = MiAccountManager.peek();
        String[] tokens = manager == null ? null : manager.tokenByPassToken(userId, serviceId, passToken);
        if (tokens == null) {
            throw new InvalidCredentialException("pass token refused for " + userId);
        }
        return new AccountInfo(userId, tokens[0], tokens[1]);
    }

    /**
     * Finishes a passport sign-in from its answer: the answer's "userId" and "passToken" headers are
     * traded for the service token of serviceId, as {@link #loginByPassToken} does; "psecurity" comes
     * from the JSON of its "extension-pragma" header.
     */
    public static AccountInfo processLoginContent(com.xiaomi.accountsdk.request.SimpleRequest.StringContent content,
            String serviceId, boolean needPassToken)
            throws InvalidCredentialException, com.xiaomi.accountsdk.request.InvalidResponseException {
        String userId = content.getHeader("userId");
        String passToken = content.getHeader("passToken");
        if (userId == null || userId.length() == 0) {
            throw new com.xiaomi.accountsdk.request.InvalidResponseException("no user Id");
        }
        if (needPassToken && (passToken == null || passToken.length() == 0)) {
            throw new com.xiaomi.accountsdk.request.InvalidResponseException("no passToken in login response");
        }
        String psecurity = null;
        String pragma = content.getHeader("extension-pragma");
        if (pragma != null) {
            try {
                psecurity = new org.json.JSONObject(pragma).optString("psecurity", null);
            } catch (org.json.JSONException e) {
                psecurity = null;
            }
        }
        AccountInfo info = loginByPassToken(userId, serviceId, null, passToken);
        return new AccountInfo(info.getUserId(), info.getServiceToken(), info.getSecurity(), psecurity);
    }

    /**
     * Downloads the captcha image at url: the decoded image and the "ick" cookie the answer sets
     * (sent back with the typed code), or null when it cannot be fetched.
     */
    public static android.util.Pair<android.graphics.Bitmap, String> getCaptchaImage(String url) {
        java.net.HttpURLConnection conn = null;
        try {
            conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            if (conn.getResponseCode() != java.net.HttpURLConnection.HTTP_OK) {
                return null;
            }
            String ick = null;
            java.util.List<String> cookies = conn.getHeaderFields().get("Set-Cookie");
            if (cookies != null) {
                for (String cookie : cookies) {
                    for (String part : cookie.split(";")) {
                        part = part.trim();
                        if (part.startsWith("ick=")) {
                            ick = part.substring("ick=".length());
                        }
                    }
                }
            }
            java.io.InputStream in = conn.getInputStream();
            try {
                android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(in);
                return bitmap == null ? null : android.util.Pair.create(bitmap, ick);
            } finally {
                in.close();
            }
        } catch (java.io.IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
