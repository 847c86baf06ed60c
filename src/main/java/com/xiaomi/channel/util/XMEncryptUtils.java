/*
 * Converts strings to and from Base64 text encrypted with AES in CBC mode with PKCS5 padding. Both
 * methods use the same fixed 16-byte key and IV. encryptAes takes the UTF-8 bytes, encrypts them
 * and Base64-encodes the result, and decryptAes reverses those steps. Decryption swallows every
 * error and returns null, while encryption passes its checked exceptions to the caller.
 */
package com.xiaomi.channel.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.xiaomi.channel.utils.Base64;

public abstract class XMEncryptUtils {
    /**
     * A 16-byte key selects AES-128.
     */
    private static final byte[] AES_KEY = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private static final byte[] AES_IV = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    
    public static String decryptAes(String data) {
        String decrypt = null;
        
        try {
            SecretKeySpec key = new SecretKeySpec(AES_KEY, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(AES_IV));
            
            byte[] bytes = data.getBytes("UTF-8");
            bytes = Base64.decode(data);
            
            // update returns the blocks it can complete now, and doFinal returns the rest with the
            // padding removed; the two pieces are joined below.
            byte[] output = cipher.update(bytes, 0, bytes.length);
            byte[] last = cipher.doFinal();
            
            // Either piece may be null and then counts as length 0; for example, 16 bytes from
            // update and 5 from doFinal give a 21-byte buffer.
            int olength = output == null ? 0 : output.length;
            int length = olength + (last == null ? 0 : last.length);
            // A total length of zero leaves the result null rather than an empty string.
            if (length > 0) {
                byte[] finalOutput = new byte[length];
                int start = 0;
                
                if (output != null) {
                    System.arraycopy(output, 0, finalOutput, 0, output.length);
                    start += output.length;
                }
                
                if (last != null) {
                    System.arraycopy(last, 0, finalOutput, start, last.length);
                }
                
                decrypt = new String(finalOutput, "UTF-8");
            }
        } catch (Exception ex) {
            // Bad Base64, a wrong key or bad padding all end here, and null is returned.
            System.out.println(ex.toString());
        }
        
        return decrypt;
    }
    
    /**
     * Encrypt the data using AES algorithm.
     */
    public static String encryptAes(String data) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec key = new SecretKeySpec(AES_KEY, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(AES_IV));
        // The Base64 text returned here is what decryptAes accepts.
        return String.valueOf(Base64.encode(cipher.doFinal(data.getBytes("UTF-8"))));
    }
}
