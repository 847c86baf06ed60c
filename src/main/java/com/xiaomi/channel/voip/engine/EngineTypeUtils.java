/*
 * Chooses and remembers which call engine, vidyo or agora, is in use, keeping the choice in mType
 * and saving it through PreferenceUtils. The constructor loads the stored type when the class
 * first loads. setEngineFromRatio draws a random number against a stored ratio and passes the pick
 * to setEngineType, which saves it on the UI handler only when it came from self. getEngine,
 * getEngineVersion and getEngineName map the stored string to the enum, the SDK version and the
 * display name.
 */
package com.xiaomi.channel.voip.engine;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.PreferenceUtils;
import com.xiaomi.conferencemanager.ConferenceEngine;

import io.galtalio.voiceengine.AgoraAudio;

import java.util.Random;

/**
 * 频道引擎类型工具类
 */
public class EngineTypeUtils {
    private static EngineTypeUtils instance = new EngineTypeUtils();

    /**
     * Field initializers run before this body, so mType is still empty here and getEngineType
     * fills it from preferences.
     */
    private EngineTypeUtils() {
        getEngineType();
    }

    private String TAG = "EngineTypeUtils";
    //保存的Key值
    private String EngineTypeKey = "engine_type";
    private String EngineRatioKey = "engine_ratio";

    private String mType = "";
    /**
     * A negative value means the ratio is not loaded yet; setEngineFromRatio then reads it from
     * preferences.
     */
    private float mEngineRatio = -1;

    public static final int ENGINE_SETTING_FROM_SELF = 0;
    public static final int ENGINE_SETTING_FROM_SIGNAL = 1;

    public enum EngineType {
        VIDYO("vidyo"),
        AGORA("agora");

        private String engineType;
        EngineType(String str) {
            engineType = str;
        }
        public String getEngineType() {
            return engineType;
        }
    }

    public static EngineTypeUtils getInstance() {
        return instance;
    }

    public void setEngineRatio(final float engineRatio) {
        // Values outside 0..1 are ignored; a valid value is used in memory at once, and the
        // preference is written later on the UI handler.
        if (engineRatio >= 0 && engineRatio <= 1) {
            this.mEngineRatio = engineRatio;
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    setEngineRatioToPreference(engineRatio);
                }
            });
        }
    }

    public void setEngineFromRatio() {
        if (mEngineRatio < 0) {
            mEngineRatio = getEngineRatioFromPreference();
        }
        Random rand = new Random(System.currentTimeMillis());
        float randNum = rand.nextFloat();
        // The ratio is the chance of VIDYO: with 0.3, about 30% of draws pick VIDYO. The
        // preference default of 1 always picks VIDYO, because nextFloat is below 1.
        if (randNum < mEngineRatio) {
            MyLog.v("setEngineFromRatio  setEngineType(EngineType.VIDYO");
            setEngineType(EngineType.VIDYO, ENGINE_SETTING_FROM_SELF);
        } else {
            MyLog.v("setEngineFromRatio  setEngineType(EngineType.AGORA");
            setEngineType(EngineType.AGORA, ENGINE_SETTING_FROM_SELF);
        }
    }

    //设置engine_type,请注意，此处不会对引擎进行重新初始化。
    //注意：只有为0时，才会写入preference
    public void setEngineType(final EngineType engineType, final int from) {
        // mType changes at once for any source; a from value other than 0 or 1 changes only
        // memory.
        mType = engineType.getEngineType();
        if (from == ENGINE_SETTING_FROM_SELF) {
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    MyLog.v(TAG + " EngineType set mType = " + mType);
                    setEngineToPreference(engineType);
                }
            });
        } else if (from == ENGINE_SETTING_FROM_SIGNAL) {
            MyLog.v(TAG + " EngineType set mType = " + mType);
        }
    }

    //获取引擎
    public EngineType getEngine() {
        if (TextUtils.isEmpty(mType)) {
            getEngineType();
        }
        // Any value other than "vidyo", including unknown strings, maps to AGORA.
        return EngineType.VIDYO.getEngineType().equals(mType) ? EngineType.VIDYO : EngineType.AGORA;
    }

    //获取string类型的 engine_type
    public String getEngineType() {
        if (TextUtils.isEmpty(mType)) {
            MyLog.v(TAG + " tuning test getEngine mType = null ,and getPreference");
            mType = getEngineTypeFromPreference();
        }
        return mType;
    }

    //重置引擎，从preference重新读取
    public void resetEngine() {
        // Drops the in-memory choice, such as one set from signal, and reloads the saved value.
        mType = getEngineTypeFromPreference();
    }

    //获取版本号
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

    //获取引擎名字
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

    //判断是否是agora，如果传进来的不为null，则判断传进来的是不是agora
    public boolean isAgora(String type) {
        if (TextUtils.isEmpty(type)) {
            // A null or empty argument compares against the current mType without loading it from
            // preferences.
            return EngineType.AGORA.getEngineType().equals(mType);
        } else {
            return EngineType.AGORA.getEngineType().equals(type);
        }
    }

    private void setEngineToPreference(EngineType type) {
        PreferenceUtils.setSettingString(GlobalData.app(), EngineTypeKey, type.getEngineType());
    }

    private String getEngineTypeFromPreference() {
        // Returns "vidyo" when nothing has been saved.
        return PreferenceUtils.getSettingString(GlobalData.app(), EngineTypeKey, EngineType.VIDYO.getEngineType());
    }

    private void setEngineRatioToPreference(float engineRatio) {
        PreferenceUtils.setSettingFloat(GlobalData.app(), EngineRatioKey, engineRatio);
    }

    private float getEngineRatioFromPreference() {
        // A missing ratio reads as 1, which makes setEngineFromRatio always pick VIDYO.
        return PreferenceUtils.getSettingFloat(GlobalData.app(), EngineRatioKey, 1);
    }
}
