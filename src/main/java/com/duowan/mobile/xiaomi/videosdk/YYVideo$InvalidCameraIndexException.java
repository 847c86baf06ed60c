/*
 * A checked exception with no message or cause, so only its type carries meaning.
 */
package com.duowan.mobile.xiaomi.videosdk;

class YYVideo$InvalidCameraIndexException extends Exception {

	private static final long serialVersionUID = 1L;

	YYVideo$InvalidCameraIndexException() {}
}
