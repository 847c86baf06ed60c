package com.lorlator.mobile.videosdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.video.env.Env;

import java.util.ArrayList;
import java.util.List;

/**
 * The video service's message handler (on the service's HandlerThread): carries out YYVideo's
 * requests on the video client. Message 1 registers msg.replyTo as the messenger the client's
 * status messages go to, message 2 drops it; 1000/1100/1101 start, stop and stop statistics,
 * 1200/1302 pass the media server list ("0".."SIZE-1") on, 1300 prepares the session, 1301
 * checks the connection, 1800 switches code rate switching.
 */
class YYVideoService$ServiceHandler extends Handler {

	YYVideoService$ServiceHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
		case YYVideoService.VIDEO_REGISTER_CLIENT:
			Logger.i("yy-video", "[video-service]register client " + msg.arg1);
			Env.videoClient().setVideoMessenger(msg.replyTo);
			break;
		case YYVideoService.VIDEO_UNREGISTER_CLIENT:
			Logger.i("yy-video", "[video-service]unregister client");
			Env.videoClient().setVideoMessenger(null);
			break;
		case YYVideo.OP_START_VIDEO:
			Env.videoControl().setCodeRateRange(data.getInt("minRate"), data.getInt("maxRate"));
			Env.videoClient().start(data.getString("path"), 0, 0, 0, 0, Env.videoId().sid, 0);
			break;
		case YYVideo.OP_STOP_VIDEO:
			Env.videoClient().stop();
			break;
		case YYVideo.OP_STOP_VIDEO_STAT:
			Env.videoClient().stopStat();
			break;
		case YYVideo.OP_IP:
			Env.videoClient().networkOP(data.getInt("OP"), readServers(data));
			break;
		case YYVideo.OP_HANDLE_REGET:
			Env.videoClient().handleReget(readServers(data));
			break;
		case YYVideo.OP_PREPARE:
			Env.videoClient().prepare(data.getInt("uid"), data.getInt("sid"), data.getInt("localMid"),
					data.getInt("remoteMid"), data.getInt("loginstamp"), data.getByteArray("cookie"));
			break;
		case YYVideo.OP_CHECK_CONNECT:
			Env.videoClient().checkConnect();
			break;
		case YYVideo.OP_SET_CODE_RATE_SWITCH:
			Env.videoClient().enableCodeRateSwitch(data.getBoolean("enable"));
			break;
		default:
			Logger.w("yy-video", "[video-service]unknown message " + msg.what);
			break;
		}
	}

	private static List<IPInfo> readServers(Bundle data) {
		int size = data.getInt("SIZE");
		List<IPInfo> list = new ArrayList<IPInfo>(size);
		for (int i = 0; i < size; i++) {
			list.add((IPInfo) data.getSerializable(String.valueOf(i)));
		}
		return list;
	}
}
