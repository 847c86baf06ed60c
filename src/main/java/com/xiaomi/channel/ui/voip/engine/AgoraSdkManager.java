/*
 * Owns the single voice engine instance and the callback handler it reports to. init installs or
 * replaces the listener and then makes sure the engine exists. joinChannel also creates the engine
 * if needed before joining with the stored app key. The handler is always created before the
 * engine, because the engine takes it at construction and keeps it.
 */
package com.xiaomi.channel.ui.voip.engine;

import android.media.AudioManager;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.xiaomi.channel.ui.voip.utils.VoipLog;

import io.galtalio.voiceengine.xm.AgoraAudioXM;

public class AgoraSdkManager {

    private String TAG = "AgoraSdkManager";

    private AgoraAudioXM mNative = null;
    private AgoraCallbackHandler mAgoraCallbackHandler = null;

    private AudioManager mAm;

    private String mKey = "YOUR_AGORA_APP_KEY";

    /**
     * Safe to call more than once. The handler is reused with the new listener, and the engine is
     * only created the first time.
     */
    public void init(AgoraCallbackHandler.AgoraCallBack mAgoraCallBack) {
        if (mAgoraCallbackHandler == null) {
            mAgoraCallbackHandler = new AgoraCallbackHandler(mAgoraCallBack);
        } else {
            mAgoraCallbackHandler.setAgoraCallBack(mAgoraCallBack);
        }

        createAudioSDKInstance();
    }

    /**
     * Synchronized so that concurrent callers end up with one engine. A handler without a listener
     * is created here if init has not run yet.
     */
    public synchronized void createAudioSDKInstance() {
        if (mNative == null) {
            if (mAgoraCallbackHandler == null) {
                mAgoraCallbackHandler = new AgoraCallbackHandler((AgoraCallbackHandler.AgoraCallBack) null);
            }
            mNative = new AgoraAudioXM(GlobalData.app(), mAgoraCallbackHandler, true);
        }
    }

    public AgoraAudioXM getAgoraAudio() {
        return mNative;
    }

    public AgoraCallbackHandler getMediaHandlerMgr() {
        return mAgoraCallbackHandler;
    }

    /**
     * 调用加入房间
     *
     * @param roomId
     */
    public void joinChannel(String roomId, String extraInfo, int uuid) {

        // A null or empty roomId only logs; the engine is neither created nor asked to join.
        if (!TextUtils.isEmpty(roomId)) {

            VoipLog.w(TAG + " AgoraSdkManager joinChannel roomId=" + roomId + ",extraInfo=" + extraInfo + ",uuid=" + uuid);

            // Creates the engine on demand, in case joinChannel is called before init; the handler
            // is then created without a callback, and init sets the callback later.
            createAudioSDKInstance();

            //加入房间
            mNative.joinChannel(mKey, roomId, extraInfo, uuid);
        } else {
            VoipLog.w(TAG + " joinChannel roomId is Empty!");
        }
    }

}
