/*
 * Owns at most one voice engine instance and the callback handler bound to it, creating both on
 * demand. init installs the listener and then makes sure the engine exists. joinChannel also
 * creates the engine if needed before joining.
 */
package com.xiaomi.channel.voip.engine;

import android.media.AudioManager;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;

import io.galtalio.voiceengine.xm.AgoraAudioXM;

public class AgoraSdkManager {
    private String TAG = "AgoraSdkManager";
    private AgoraAudioXM mNative = null;
    private AudioManager mAm;
    private AgoraCallbackHandler mAgoraCallbackHandler = null;
    /**
     * Passed unchanged as the first argument of every joinChannel call on the engine.
     */
    private String mKey = "YOUR_AGORA_VENDOR_KEY";

    public void init(AgoraCallbackHandler.AgoraCallBack mAgoraCallBack) {
        // An existing handler is kept and only its listener swapped, because an engine that has
        // already been created holds that handler object; a new handler would not receive its
        // events.
        if (mAgoraCallbackHandler == null) {
            mAgoraCallbackHandler = new AgoraCallbackHandler(mAgoraCallBack);
        } else {
            mAgoraCallbackHandler.setAgoraCallBack(mAgoraCallBack);
        }
        createAudioSDKInstance();
    }


    /**
     * Synchronized so that concurrent callers create at most one engine. Without init first, the
     * handler is created without a callback, and init sets the callback later.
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

    public void joinChannel(String channelName, String accessToken, int uid) {
        // A null or empty room name only logs and does not create the engine.
        if (!TextUtils.isEmpty(channelName)) {
            MyLog.v(TAG + " AgoraSdkManager joinChannel roomId=" + channelName + ",extraInfo=" + accessToken + ",uuid=" + uid);
            // Makes sure mNative is set before the next line uses it.
            createAudioSDKInstance();
            mNative.joinChannel(mKey, channelName, accessToken, uid);
        } else {
            MyLog.v(TAG + " joinChannel roomId is Empty!");
        }
    }

}
