package com.xiaomi.channel.aivs.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.main.R;
import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.channel.aivs.capability.AppOAuthCapabilityImpl;
import com.xiaomi.channel.aivs.capability.ErrorCapabilityImpl;
import com.xiaomi.channel.aivs.event.EventClass;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * The chat's voice assistant: turns an audio message into text through the AI engine, and reads a
 * text message aloud with the device's text-to-speech. The text of an audio message arrives as
 * {@link EventClass.AudioToSpeechEvent} (empty when recognition failed).
 */
public enum MiTalkAivsEngine {
    INSTANCE;

    private static final String TAG = "MiTalkAivsEngine";

    /** Message -1 carries an engine error or auth state, message 6 a player state. */
    public static class UiHandler extends Handler {
        UiHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    MyLog.w(TAG, "engine: " + msg.obj);
                    if (msg.obj instanceof String) {
                        INSTANCE.onSpeechFailed();
                    }
                    break;
                case 6:
                    MyLog.d(TAG, "player: " + msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    private UiHandler mUiHandler;
    private Engine mEngine;
    private long mPendingSeq = -1;
    private TextToSpeech mTts;
    private boolean mTtsReady;
    private String mPendingTtsText;

    private synchronized Engine engine() {
        if (mEngine == null) {
            mUiHandler = new UiHandler();
            mEngine = Engine.create(GlobalData.app(),
                    new AppOAuthCapabilityImpl(UserAccountManager.getInstance().getServiceToken(), mUiHandler),
                    new ErrorCapabilityImpl(mUiHandler));
            mEngine.setSpeechListener((dialogId, text, isFinal) -> {
                if (isFinal) {
                    onSpeechText(Long.parseLong(dialogId), text);
                }
            });
        }
        return mEngine;
    }

    /** Recognises the audio file of message msgSeq; the text comes back as an AudioToSpeechEvent. */
    public void speechToText(final long msgSeq, final String localPath) {
        if (TextUtils.isEmpty(localPath) || !new File(localPath).isFile()) {
            MyLog.w(TAG, "speechToText no file " + localPath);
            postResult(msgSeq, "");
            return;
        }
        synchronized (this) {
            mPendingSeq = msgSeq;
        }
        new Thread(() -> {
            byte[] audio;
            try {
                audio = readFile(new File(localPath));
            } catch (IOException e) {
                MyLog.e(TAG, e);
                onSpeechFailed();
                return;
            }
            engine().speechToText(String.valueOf(msgSeq), audio);
        }, TAG).start();
    }

    private static byte[] readFile(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        return data;
    }

    private void onSpeechText(long msgSeq, String text) {
        synchronized (this) {
            if (mPendingSeq == msgSeq) {
                mPendingSeq = -1;
            }
        }
        postResult(msgSeq, text);
    }

    void onSpeechFailed() {
        long seq;
        synchronized (this) {
            seq = mPendingSeq;
            mPendingSeq = -1;
        }
        if (seq != -1) {
            ToastHelper2.showResId(R.string.speech_to_text_failed);
            postResult(seq, "");
        }
    }

    private static void postResult(long msgSeq, String text) {
        EventBus.getDefault().post(new EventClass.AudioToSpeechEvent(msgSeq, text == null ? "" : text));
    }

    /** Reads the text aloud, replacing what is being read. */
    public void playTTS(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (mTts == null) {
            mPendingTtsText = text;
            mTts = new TextToSpeech(GlobalData.app(), status -> {
                mTtsReady = status == TextToSpeech.SUCCESS;
                if (mTtsReady) {
                    mTts.setLanguage(Locale.getDefault());
                    if (mPendingTtsText != null) {
                        mTts.speak(mPendingTtsText, TextToSpeech.QUEUE_FLUSH, null, TAG);
                        mPendingTtsText = null;
                    }
                } else {
                    MyLog.w(TAG, "text to speech unavailable");
                }
            });
        } else if (mTtsReady) {
            mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, TAG);
        } else {
            mPendingTtsText = text;
        }
    }

    /** Stops reading aloud and drops a recognition still under way. */
    public void forceStop() {
        mPendingTtsText = null;
        if (mTts != null && mTtsReady) {
            mTts.stop();
        }
        synchronized (this) {
            mPendingSeq = -1;
        }
        if (mEngine != null) {
            mEngine.stop();
        }
    }
}
