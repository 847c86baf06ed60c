package com.xiaomi.channel.commonutils.string;

import android.util.Base64;

import com.base.log.MyLog;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Sealing of the parameters of a secured request with the session's security key (the
 * "ssecurity"/"psecurity" string, Base64): an AES cipher made from the key, and a signature over
 * the method, the path and the parameters.
 */
public class CloudCoder {

    /**
     * An AES cipher for mode (Cipher.ENCRYPT_MODE or DECRYPT_MODE) keyed by the Base64 security
     * string; a key that is not 16, 24 or 32 bytes long is used by its MD5. Null when the key is
     * missing or the cipher can't be made.
     */
    public static Cipher newAESCipher(String security, int mode) {
        if (security == null || security.length() == 0) {
            return null;
        }
        try {
            byte[] key = Base64.decode(security, Base64.NO_WRAP);
            if (key.length != 16 && key.length != 24 && key.length != 32) {
                key = MessageDigest.getInstance("MD5").digest(key);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher;
        } catch (Exception e) {
            MyLog.e("CloudCoder newAESCipher", e);
            return null;
        }
    }

    /**
     * Base64 of the SHA-1 of "METHOD&path&k1=v1&k2=v2...&security", the parameters sorted by
     * name; null when the digest can't be made.
     */
    public static String generateSignature(String method, String path, Map<String, String> params,
            String security) {
        StringBuilder sb = new StringBuilder();
        sb.append(method == null ? "" : method.toUpperCase()).append('&').append(path == null ? "" : path);
        if (params != null && !params.isEmpty()) {
            List<String> keys = new ArrayList<String>(params.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                sb.append('&').append(key).append('=').append(params.get(key));
            }
        }
        sb.append('&').append(security == null ? "" : security);
        try {
            byte[] digest = MessageDigest.getInstance("SHA1").digest(sb.toString().getBytes("UTF-8"));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            MyLog.e("CloudCoder generateSignature", e);
            return null;
        }
    }
}
