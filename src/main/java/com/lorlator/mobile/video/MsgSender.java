/*
 * Forwards video events to whichever Messenger setMessenger last stored. Each event goes as a
 * Message with a numeric what code, and for image size, statistics and loss rate, a Bundle of
 * named values. While no Messenger is set, every sender logs a warning and drops the event.
 */
package com.lorlator.mobile.video;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.lorlator.mobile.util.Logger;

public class MsgSender {
	private Messenger mMessenger;

	public void sendImage(int width, int heitht) {
		Message msg = null;
		if (mMessenger == null) {
			Logger.w("yy-biz", "sendImage: null mMessenger");
		} else if (mMessenger != null) {
			try {
				msg = Message.obtain(null, 6001);
				Bundle msgData = new Bundle();
				msgData.putInt("IMAGEWIDTH", width);
				msgData.putInt("IMAGEHEIGHT", heitht);
				msg.setData(msgData);
				// Send failures, including a dead remote handler, are logged and not rethrown, so
				// callers never see them.
				mMessenger.send(msg);
			    
			} catch (Exception e) {
				Logger.e("yy-biz", "send message to Video CallBack failed", e);
			}
		}
	}

	public void sendStatistics(int readCodeRate, int writeCodeRate,int bytesRecv, int bytesSend) {
		Message msg = null;
		if (mMessenger == null) {
			Logger.w("yy-biz", "sendStatistics: null mMessenger");
		} else if (mMessenger != null) {

			try {
				msg = Message.obtain(null, 5008);
				Bundle msgData = new Bundle();
				msgData.putInt("readCodeRate", readCodeRate);
				msgData.putInt("writeCodeRate", writeCodeRate);
				msgData.putInt("bytesRecv", bytesRecv);
				msgData.putInt("bytesSend", bytesSend);
				msg.setData(msgData);
				mMessenger.send(msg);
				
			} catch (Exception e) {
				Logger.e("yy-biz", "send message to Video CallBack failed", e);
			}
		}
	}
	
	public void sendSimpleCmd(int cmd) {
		if (mMessenger == null) {
			Logger.w("yy-biz", "sendSimpleCmd: null mMessenger");
		} else if (mMessenger != null) {
			try {
				// The caller's cmd becomes the what code directly, with no data attached.
				Message msg = Message.obtain(null, cmd);
				mMessenger.send(msg);			    
			} catch (Exception e) {
				Logger.e("yy-biz", "send message to Video CallBack failed", e);
			}
		}
	}
	
	public void sendLossRate(float lossrate){
		Message msg = null;
		if (mMessenger == null) {
			Logger.w("yy-biz", "sendStatistics: null mMessenger");
		} else {
			msg = Message.obtain(null, 5009);
			Bundle msgData = new Bundle();
			msgData.putFloat("lossRate", lossrate);
			msg.setData(msgData);
			
			// Unlike the other senders, only RemoteException is caught here, and it goes to the
			// stack trace rather than to the Logger.
			try {
				mMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Passing null turns every later send into a logged no-op.
	 */
	public void setMessenger(Messenger messenger) {
		mMessenger = messenger;
	}
}
