/*
 * Ties probing to connection events from the video client's ConnMgr. On connect or server change
 * with congestion control on, it clears the peer and encode flags and starts SoundTask on a
 * handler on the Daemon looper; with congestion control off, it enables encoding at once. On
 * disconnect, probing stops and the count resets.
 */
package com.lorlator.mobile.video;

import com.lorlator.mobile.conn.ConnMgr;
import com.lorlator.mobile.video.env.Daemon;
import android.os.Handler;

import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.video.env.Env;

public class VideoSoundControl {

	/**
	 * These flags and soundCount are static, so every instance and SoundTask share them.
	 */
	public static volatile boolean isOtherConnected = false;
	public static boolean enableEncode = false;
	static int soundCount = 0;
	Handler soundHandler = null;
	SoundTask mSoundTask = null;
	boolean running = false;// 探测时开始发探测包，探测停止全局停止发探测包

	private ConnMgr.OnConnChangeListener mConnChangeListener = new ConnMgr.OnConnChangeListener() {
		
		@Override
		public void onVSReconnecting(){
			
		}
		
		@Override
		public void onVSDisconnected() {
			Logger.d("yy-biz", "[VideoSoundControl.java]:onVSDisconnected");
			// 视频断开，停止发包，关闭encoder
			running = false;
			enableEncode = false;
			soundCount = 0;
		}

		@Override
		public void onVSConnected() {
			Logger.d("yy-biz", "[VideoSoundControl.java]:onVSConnected");
			if (Env.sEnableCongestionControl) {
				running = true;
				isOtherConnected = false;
				enableEncode = false;
				// 交给Handler
				soundHandler.post(mSoundTask);

			} else {
				// 未开启拥塞控制,直接打开encoder
				enableEncode = true;
			}
		}
		
		@Override
		public void onServerChange(){
			Logger.d("yy-biz", "[VideoSoundControl.java]:onServerChange");
			if (Env.sEnableCongestionControl) {
				running = true;
				isOtherConnected = false;
				enableEncode = false;
				// 交给Handler
				soundHandler.post(mSoundTask);

			} else {
				// 未开启拥塞控制,直接打开encoder
				enableEncode = true;
			}
		}
		
		@Override
		public void onRequestRegetVS() {
			
		}
	};

	
	public VideoSoundControl() {
		// The callbacks post mSoundTask to soundHandler, so both must be set before any connect or
		// server-change callback arrives.
		Env.videoClient().connMgr().addListener(mConnChangeListener);
		mSoundTask = new SoundTask(this);
		soundHandler=new Handler(Daemon.looper());
	}
}
