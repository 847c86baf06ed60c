/*
 * Encrypts or decrypts a ByteBuffer in place with RC4 keyed by setKey. It uses the native routines
 * when useNativeCipher is set and the Java RC4Cipher otherwise. Without a key, both methods return
 * true and leave the buffer unchanged.
 */
package com.duowan.mobile.util;

import java.nio.ByteBuffer;

public class RC4Crypt {
	private byte[] key;
    private com.duowan.mobile.xiaomi.utils.RC4Cipher cipher;
	private static boolean useNativeCipher;

	private native boolean doEncrypt(ByteBuffer buf, byte[] key); 
	private native boolean doDecrypt(ByteBuffer buf, byte[] key);
	
	public void setKey(byte[] key) {	
		this.key = key;
		cipher = new com.duowan.mobile.xiaomi.utils.RC4Cipher(this.key);
	}
	
	public boolean encrypt(ByteBuffer buf) {
		boolean ret = true;
		if(key != null) {
			if(useNativeCipher) {
				ret = doEncrypt(buf, key);
			} else if(cipher != null){
				// The Java path reads limit() bytes, so the buffer's position must be 0.
				// Afterwards the buffer holds the transformed bytes, with position 0 and the same
				// limit.
				byte [] bytes = new byte[buf.limit()];
				buf.get(bytes);
				cipher.encrypt(bytes);
				buf.clear();
				buf.put(bytes);
				buf.flip();
			} else {
				ret = false;
			}
		}
		return ret;
	}

	public boolean decrypt(ByteBuffer buf) {
		boolean ret = true;
		if(key != null) {
			if(useNativeCipher) {
				ret = doDecrypt(buf, key);
			} else if(cipher != null){
				byte [] bytes = new byte[buf.limit()];
				buf.get(bytes);
				cipher.decrypt(bytes);
				buf.clear();
				buf.put(bytes);
				buf.flip();
			} else {
				ret = false;
			}
		}
		return ret;
	}
}
