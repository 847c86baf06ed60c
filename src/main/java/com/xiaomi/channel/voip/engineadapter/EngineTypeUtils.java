/*
 * Tracks which engine label, vidyo or agora, is current in mType, and stores the chosen type and a
 * split ratio through Prefs on a background EngineWorker thread. getInstance creates the shared
 * worker on its first call and then returns the singleton, which is built at class load. The
 * setters post to that worker, so getInstance must run before them. setEngineFromRatio draws a
 * random number against the ratio to pick a type. setEngineType with source 1 changes only the
 * in-memory type, and resetEngine reloads the stored one. getEngine, getEngineVersion and
 * getEngineName ignore mType and answer for VIDYO.
 */
package com.xiaomi.channel.voip.engineadapter;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;

import java.util.Random;

/**
 * 管理enginer远程切换类
 *
 *
 */
public class EngineTypeUtils {

    /**
     * Built when the class loads; the constructor only fills mType from preferences and does not
     * touch the worker.
     */
    private static EngineTypeUtils instance = new EngineTypeUtils();

    String TAG = "EngineTypeUtils";
    private String EngineTypeKey = "engine_type";
    private String EngineRatioKey = "engine_ratio";

    /*
    * desc　用于存在定义的engine的类别
    * */
    public enum EngineType {
        VIDYO("vidyo"), AGORA("agora");

        private String engineType;

        EngineType(String type) {
            engineType = type;
        }

        public String getEngineType() {
            return engineType;
        }
    }

    /*
   * desc　engine的来源类别
   * */
    public static final int ENGINE_SETTING_FROM_SELF = 0;
    public static final int ENGINE_SETTING_FROM_SIGNAL = 1;

    String mType = "";
    /**
     * -1 means the ratio has not been loaded yet; setEngineFromRatio reads it from preferences on
     * first use.
     */
    float mEngineRatio = -1.0f;

    /**
     * Static and created lazily in getInstance; the posting setters depend on that call having
     * happened.
     */
    private static EngineWorker mEngineWorker;


    private EngineTypeUtils() {
        getEngineType();
    }

    public static EngineTypeUtils getInstance() {

        if (mEngineWorker == null) {
            mEngineWorker = new EngineWorker();
        }
        return instance;
    }

    /**
     * Values outside 0 to 1 are ignored. An accepted value takes effect in memory at once and is
     * written to preferences later on the worker thread.
     */
    public void setEngineRatio(float engineRatio) {
        if (engineRatio < 0 || engineRatio > 1) {
            return;
        }
        mEngineRatio = engineRatio;
        mEngineWorker.post(new Runnable() {
            @Override
            public void run() {
                MyLog.infoWithTag(TAG, "mEngineRatio :" + mEngineRatio);
                setEngineRatioToPreference(engineRatio);
            }
        });
    }

    /**
     * VIDYO is chosen when the random float is below the ratio. With a ratio of 0.3, a draw of
     * 0.25 gives VIDYO and 0.5 gives AGORA. The stored default of 1.0 always gives VIDYO because
     * nextFloat is below 1, and 0 always gives AGORA.
     */
    public void setEngineFromRatio() {
        if (mEngineRatio < 0) {
            mEngineRatio = getEngineRatioFromPreference();
        }
        Random random = new Random(System.currentTimeMillis());
        float randomFloat = random.nextFloat();
        MyLog.debug("setEngineFromRatio mEngineRatio = " + mEngineRatio + ", randomFloat=" + randomFloat);
        if (randomFloat < mEngineRatio) {
            setEngineType(EngineType.VIDYO, ENGINE_SETTING_FROM_SELF);
        } else {
            setEngineType(EngineType.AGORA, ENGINE_SETTING_FROM_SELF);
        }
    }


    /*
    * desc  设置引擎类别,0 代表call接口里面的设置 1 代表从信令里面的设置
    * */
    public void setEngineType(final EngineType type, int main) {
        mType = type.getEngineType();
        if (main == 0) {
            mEngineWorker.post(new Runnable() {
                @Override
                public void run() {
                    MyLog.infoWithTag(TAG, "EngineType set mType = " + mType);
                    setEngineToPreference(type);
                }
            });
        } else if (main == 1) {
            MyLog.infoWithTag(TAG, "EngineType set mType = " + mType);
        }
    }

    public EngineType getEngine() {
        return EngineType.VIDYO;
    }

    public EngineType getPPLEngine() {
        return EngineType.AGORA;
    }


    /**
     * An empty mType is reloaded from preferences, which default to agora.
     */
    public String getEngineType() {
        //mType为空时从preference读取
        if (TextUtils.isEmpty(mType)) {
            MyLog.infoWithTag(TAG, "tuning test getEngine mType = null ,and getPreference");
            mType = getEngineTypeFromPreference();
        }
        return mType;
    }

    /*
    * desc　重置engine类别，用于从服务端设置完了，再恢复原类型
    * */
    public void resetEngine() {
        mType = getEngineTypeFromPreference();
    }


    public String getEngineVersion() {
        EngineType type = getEngine();
        switch (type) {
            case VIDYO:
                return com.xiaomi.conferencemanager.ConferenceEngine.getInstance().getEngineVersion();
            case AGORA:
                return "1.0";
            default:
                return com.xiaomi.conferencemanager.ConferenceEngine.getInstance().getEngineVersion();
        }
    }

    public String getEngineName() {
        EngineType type = getEngine();
        switch (type) {
            case VIDYO:
                return "Galileo";
            case AGORA:
                return "Agora";
            default:
                return "Galileo";
        }
    }

    /**
     * desc  是否是声网引擎
     * return true表示声网，false 表示Vidyo
     * 参数为空 使用本地配置
     */
    public boolean isAgora(String type) {
        // When type is empty, mType is compared without reloading preferences, so an empty mType
        // gives false.
        if (TextUtils.isEmpty(type)) {
            return EngineType.AGORA.getEngineType().equals(mType);
        }
        return EngineType.AGORA.getEngineType().equals(type);
    }


    final void setEngineToPreference(EngineType type) {
        Prefs.putEngineString(EngineTypeKey, type.getEngineType());
    }

    private String getEngineTypeFromPreference() {
        return Prefs.getEngineString(EngineTypeKey, EngineType.AGORA.engineType);
    }

    final void setEngineRatioToPreference(float ratio) {
        Prefs.putFloat2(GlobalData.getApplication(), EngineRatioKey, ratio);
    }

    private float getEngineRatioFromPreference() {
        // Defaults to 1.0 when no ratio is stored, which makes setEngineFromRatio always pick
        // VIDYO.
        return Prefs.getFloat2(GlobalData.getApplication(), EngineRatioKey, 1.0f);
    }
}
