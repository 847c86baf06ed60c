/*
 * Decides which call engine to use, either the one stored as "vidyo" (reported as Galileo) or
 * Agora. The choice is cached in mType, read from preferences when the cache is empty, and written
 * back only when the app chose it itself. A ratio in [0,1], also persisted, drives a random choice
 * between the two. Preference writes are posted to the application's global handler, so in-memory
 * state changes right away and storage catches up later.
 */
package com.xiaomi.channel.ui.voip.engine;

import android.text.TextUtils;

import com.xiaomi.channel.ChannelApplication;
import com.base.app.GlobalData;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.ui.voip.utils.VoipLog;
import com.xiaomi.conferencemanager.ConferenceEngine;

import io.galtalio.voiceengine.AgoraAudio;

import java.util.Random;

/**
 * 决定VOIP使用何种个引擎
 */
public class EngineTypeUtils {

    /**
     * These string values are both what gets persisted and what mType is compared against.
     */
    public enum EngineType {
        VIDYO("vidyo"),
        AGORA("agora");

        private String engineType;

        private EngineType(String type) {
            engineType = type;
        }

        public String getEngineType() {
            return engineType;
        }
    }

    //引擎设置来源自己
    public static final int ENGINE_SETTING_FROM_SELF = 0;
    //引擎设置来源信令
    public static final int ENGINE_SETTING_FROM_SIGNAL = 1;

    /**
     * Created eagerly, so the stored engine type is loaded into mType at class initialization.
     */
    private static EngineTypeUtils instance = new EngineTypeUtils();

    private String TAG = "EngineTypeUtils";

    private String EngineTypeKey = "engine_type";

    private String EngineRatioKey = "engine_ratio";

    private String mType = "";

    //[0-1] 1-使用Galileo 0-Agora (-1-不做设置)
    private float mEngineRatio = -1;

    private EngineTypeUtils() {
        //初始化local
        getEngineType();
    }

    public static EngineTypeUtils getInstance() {
        return instance;
    }

    /**
     * Values outside [0,1] are ignored, and so is NaN because both comparisons fail. The in-memory
     * ratio updates at once, while the preference write is posted for later.
     */
    public void setEngineRatio(final float engineRatio) {
        if (!(engineRatio >= 0 && engineRatio <= 1)) {
            return;
        }
        this.mEngineRatio = engineRatio;
        ChannelApplication.getGlobalHandler().post(new Runnable() {
            @Override
            public void run() {
                setEngineRatioToPreference(engineRatio);
            }
        });
    }

    /**
     * nextFloat is in [0,1). With ratio 0.3, a draw of 0.2 picks VIDYO and 0.5 picks AGORA. With
     * nothing stored the ratio defaults to 1, so every draw picks VIDYO, while ratio 0 always
     * picks AGORA.
     */
    public void setEngineFromRatio() {
        if (mEngineRatio < 0) {
            mEngineRatio = getEngineRatioFromPreference();
        }
        Random random = new Random(System.currentTimeMillis());
        float val = random.nextFloat();
        if (val < mEngineRatio) {
            setEngineType(EngineType.VIDYO, ENGINE_SETTING_FROM_SELF);
        } else {
            setEngineType(EngineType.AGORA, ENGINE_SETTING_FROM_SELF);
        }

    }

    /**
     * 设置引擎
     *
     * @param from 设置来源
     */
    public void setEngineType(final EngineType engineType, int from) {

        // mType changes for both sources, but only ENGINE_SETTING_FROM_SELF is persisted. A
        // signal-set engine therefore lasts until resetEngine reloads the stored value, and any
        // other from value just sets mType without logging.
        mType = engineType.getEngineType();

        if (from == ENGINE_SETTING_FROM_SELF) {
            ChannelApplication.getGlobalHandler().post(new Runnable() {
                @Override
                public void run() {
                    VoipLog.w(TAG + " EngineType set mType = " + mType);
                    setEngineToPreference(engineType);
                }
            });
        } else if (from == ENGINE_SETTING_FROM_SIGNAL) {
            VoipLog.w(TAG + " EngineType set mType = " + mType);
        }
    }

    /**
     * Any cached value other than "vidyo" is treated as AGORA.
     */
    public EngineType getEngine() {
        if (TextUtils.isEmpty(mType)) {
            getEngineType();
        }

        if (EngineType.VIDYO.getEngineType().equals(mType)) {
            return EngineType.VIDYO;
        } else {
            return EngineType.AGORA;
        }
    }

    /**
     * Loads from preferences only while the cache is empty; if nothing is stored the default is
     * "vidyo".
     */
    public String getEngineType() {
        if (TextUtils.isEmpty(mType)) {
            VoipLog.v(TAG + " tuning test getEngine mType = null ,and getPreference");
            mType = getEngineTypeFromPreference();
        }

        return mType;
    }

    /**
     * Drops the in-memory choice, including one set by signaling, and goes back to the stored
     * type.
     */
    public void resetEngine() {
        mType = getEngineTypeFromPreference();
    }

    public String getEngineVersion() {

        switch (getEngine()) {
            case VIDYO:
                return ConferenceEngine.getInstance().getEngineVersion();
            case AGORA:
                return AgoraAudio.getSdkVersion();
            default:
                return ConferenceEngine.getInstance().getEngineVersion();
        }
    }

    public String getEngineName() {
        switch (getEngine()) {
            case VIDYO:
                return "Galileo";
            case AGORA:
                return "Agora";
            default:
                return "Galileo";
        }
    }

    /**
     * A non-empty argument is compared directly. An empty one falls back to mType as it stands,
     * without the lazy load, so an empty cache gives false.
     */
    public boolean isAgora(String joinAgora) {
        if(TextUtils.isEmpty(joinAgora)){
            return EngineType.AGORA.getEngineType().equals(mType);
        }else{
            return EngineType.AGORA.getEngineType().equals(joinAgora);
        }
    }

    /**
     * 将engine type存储起来
     */
    private void setEngineToPreference(EngineType engineType) {
        PreferenceUtils.setSettingString(GlobalData.app(), EngineTypeKey, engineType.getEngineType());
    }

    /**
     * 读取存储的engine type
     */
    private String getEngineTypeFromPreference() {
        return PreferenceUtils.getSettingString(GlobalData.app(), EngineTypeKey, EngineType.VIDYO.getEngineType());
    }

    /**
     * 将 engine Ratio type存储起来
     */
    private void setEngineRatioToPreference(float engineRatio) {
        PreferenceUtils.setSettingFloat(GlobalData.app(), EngineRatioKey, engineRatio);
    }

    /**
     * 读取存储的engine Ratio
     */
    private float getEngineRatioFromPreference() {
        return PreferenceUtils.getSettingFloat(GlobalData.app(), EngineRatioKey, 1f);
    }
}
