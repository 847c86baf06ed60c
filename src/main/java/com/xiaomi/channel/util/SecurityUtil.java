/*
 * Wraps one shared RSA cipher using ECB mode and PKCS#1 padding, for decrypting with a private key
 * and encrypting with a public key. Both methods re-initialize the same static Cipher before
 * calling doFinal, so they are synchronized on the class to keep one call's init and doFinal from
 * interleaving with another's.
 */
package com.xiaomi.channel.util;

import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class SecurityUtil {

	private static Cipher cipher = null; 

	static {
		try {
			// If this transform can't be created, the stack trace is printed and cipher stays
			// null.
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static synchronized byte[] decryptWithPrivateKey(byte[] ciphertextBytes, PrivateKey privateKey)
		throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] cipherText = cipher.doFinal(ciphertextBytes);//解密
        
		return cipherText;
    }

    public static synchronized byte[] encryptWithPublicKey(byte[] plainText, PublicKey publicKey)
    	throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] ciphertextBytes = cipher.doFinal(plainText);//加密
        
		return ciphertextBytes;
    }
}
