/*
 * Reads two little-endian int fields from a packet header: the length at byte offset 0 and the URI
 * at offset 4.
 */
package com.lorlator.mobile.mediasdk.protocol;

import com.lorlator.mobile.media.utils.Utils;

public class MediaDataUtils {
	
	public static int pickLength(byte[] buff) {
		return Utils.getLittleEndianInt(buff, 0);
	}
	
	public static int pickUri(byte[] buff) {
		return Utils.getLittleEndianInt(buff, 4);
	}
}
