/*
 * Callback that GraffitiView fires after it loads a background or commits a stroke or stamp.
 */
package com.xiaomi.channel.common.controls;

public interface GraffitiView$GraffitiListener {
	public void onChanged();
}
