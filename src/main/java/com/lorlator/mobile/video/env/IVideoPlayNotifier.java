/*
 * Callback through which a caller asks for resend requests to pause.
 */
package com.lorlator.mobile.video.env;

public interface IVideoPlayNotifier {
	public abstract void stopResend(int frameSeq);
}
