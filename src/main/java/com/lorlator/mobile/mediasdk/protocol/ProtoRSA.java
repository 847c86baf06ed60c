package com.lorlator.mobile.mediasdk.protocol;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * An RSA key pair for the media link's key exchange: the public key's exponent and modulus go to
 * the server, which answers with the RC4 session key encrypted under it (PKCS#1 padding).
 */
public class ProtoRSA {
	private static final int KEY_BITS = 1024;

	private final KeyPair mKeyPair;

	private ProtoRSA(KeyPair keyPair) {
		mKeyPair = keyPair;
	}

	public static ProtoRSA generate() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(KEY_BITS);
		return new ProtoRSA(generator.generateKeyPair());
	}

	public RSAPublicKey getPublicKey() {
		return (RSAPublicKey) mKeyPair.getPublic();
	}

	/** The decrypted bytes, or null when the data does not decrypt under this key. */
	public byte[] decryptData(byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, mKeyPair.getPrivate());
			return cipher.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}
}
