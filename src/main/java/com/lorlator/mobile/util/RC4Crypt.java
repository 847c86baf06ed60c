/*
 * Applies RC4 to a ByteBuffer in place under the key from setKey. It uses the native routines when
 * sLibLoaded is set, and otherwise the RC4Cipher that setKey builds. With no key set, buffers pass
 * through untouched and true is returned.
 */
package com.lorlator.mobile.util;

import java.nio.ByteBuffer;

import com.duowan.mobile.xiaomi.utils.RC4Cipher;

public class RC4Crypt {

	private byte mKey[];
	private static boolean sLibLoaded;
	private RC4Cipher mJavaCrypt;

	public boolean encrypt(ByteBuffer buffer) {
		if(mKey != null) {
			if(sLibLoaded) {
				return doEncrypt(buffer, mKey);
			} else if(mJavaCrypt != null) {  // 如果没有Native且JavaCrypt已经初始化
				// The fallback copies limit() bytes from the current position, so it expects
				// position at zero. Afterwards position is 0 and limit is unchanged, ready for
				// reading.
				byte[] buf = new byte[buffer.limit()];
				buffer.get(buf);
				mJavaCrypt.encrypt(buf);
				buffer.clear();
				buffer.put(buf);
				buffer.flip();
			} else {
				return false;
			}
		}
		return true;
	}

	public boolean decrypt(ByteBuffer buffer) {
		if(mKey != null) {
			if(sLibLoaded) {
				return doDecrypt(buffer, mKey);
			} else if(mJavaCrypt != null){
				byte[] buf = new byte[buffer.limit()];
				buffer.get(buf);
				mJavaCrypt.decrypt(buf);

				buffer.clear();
				buffer.put(buf);
				buffer.flip();
			} else {
				return false;
			}
		}
		return true;
	}
	
	private native boolean doDecrypt(ByteBuffer buffer, byte[] keyBytes);
	private native boolean doEncrypt(ByteBuffer buffer, byte[] keyBytes);
	
	public void setKey(byte[] key) {
		mKey = key;
		mJavaCrypt = new RC4Cipher(mKey);
	}
}
