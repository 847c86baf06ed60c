package com.lorlator.mobile.audio.cap;

import android.os.Build;

import com.yy.mobile.util.CPUFeatures;
import com.lorlator.mobile.audio.SdkDataStore;
import com.lorlator.mobile.audio.VolumeInfoHolder;
import com.lorlator.mobile.media.utils.Utils;
import com.lorlator.mobile.media.utils.SdkConfig;
import com.lorlator.mobile.util.Logger;

import java.util.HashSet;

/**
 * 主要负责音频回声抑制参数的配置，包括设置、获取、存储和加载。
 */
public class AudioParams {
    private static final String TAG = "yy-audio";
    private static AudioParams instance = null;

    /**
     * @see {@link AudioParams#SPEAKER_TYPE_POS}
     */
    public static final int EARPHONE = 0; // 听筒或耳机
    public static final int LOUDSPEAKER = 1; // Speaker
    private int speakerType = -1;

    /**
     *ONLY when AECMode returned by {@link AudioParams#changeSpeakerType(int)}
     * is 1(AECTYPE_WEBRTC_AEC), these parameter will take effect.
     */
    private int nsMode;
    private int vadMode;
    private int nlpMode;

    private int systemVol = -1; // system volume
    private int decreaseRatio = -1; // AECM decrease ratio

    private String str_stored_sys_delay;// use preset value stored last time as
                                        // sys_delay if next time the same
                                        // device is detected.
    private int i_stored_sys_delay;
    private int sysDelay = -1; // local system delay parameter
    private int sysDelayFromServer = -1; // system delay parameter from server
    /**
     * @see AudioReportData#errorCode
     */
    private int errCode;
    // Used to store volume information,
    // especially the volume-decreaseRatio information.
    private int[] mVolumnInfoArray = null;
    private int mVolumnInfoArrayLen = 0;
    private VolumeInfoHolder mVolumnInfo = new VolumeInfoHolder();

    public static final int AECTYPE_WEBRTC_AECM = 0;
    public static final int AECTYPE_WEBRTC_AEC = 1;
    private int aecMode = -1;
    /**
     * Rows are indexed by speaker type; columns by the NS, VAD and NLP indices.
     */
    private int[][] modeConfig = { // 一维表示是否是免提，二维分别表示ns,vad,nlp的配置值
    { 2, 0, 1 }, // 非免提情况下的配置参数
    { 3, 3, 2 }, // 免提情况下的配置参数
    };
    private int[] aecModeConfig = { 0, 0 }; // 非免提使用AECM,免提使用AECM

    private static final HashSet<String> MODELS_AECM_LOUDSPEAKER = new HashSet<String>();
    static {
        // 免提强制使用AECM的机型
        MODELS_AECM_LOUDSPEAKER.add("Nexus 4");
    }

    public static void init() {
        instance = new AudioParams();
        instance.calculateAecMode();
        Logger.i(TAG, "[AudioParams]## init & load ##");
    }

    /**
     * May return null if init() has not been called; only an error is logged.
     */
    public static AudioParams inst() {
        if (instance == null) {
            Logger.e(TAG, "[AudioParams]inst():audio params is not inited!");
        }
        return instance;
    }

    /**
     * 计算AEC模式。
     * 
     * @note AEC选择原则:
     * @note 1. 如果手机是单核，且最大频率低于1GHz则不使用AEC
     * @note 2. 如果手机CPU不支持VFP则不使用AEC
     * @note 3. 如果以上两点都通过，耳机和免提都使用AEC；<br>
     *       但在MODELS_AECM_LOUDSPEAKER集合中的机型，免提使用AECM。
     */
    private void calculateAecMode() {
        // The frequency is compared against 1000 * 1000, so 1 GHz is expressed in kHz here.
        if ((Utils.isSingleCpu() && Utils.getMaxCpuFreq() < 1000 * 1000)
                || !CPUFeatures.supportsVfp()) {
            aecModeConfig[EARPHONE] = AECTYPE_WEBRTC_AECM;
            aecModeConfig[LOUDSPEAKER] = AECTYPE_WEBRTC_AECM;
        } else {
            aecModeConfig[EARPHONE] = AECTYPE_WEBRTC_AEC;
            aecModeConfig[LOUDSPEAKER] = AECTYPE_WEBRTC_AEC;
        }

        // Applied after the CPU check, so models in this set always use AECM on the loudspeaker.
        if (MODELS_AECM_LOUDSPEAKER.contains(Build.MODEL)) {
            aecModeConfig[LOUDSPEAKER] = AECTYPE_WEBRTC_AECM;
        }
    }

    private void loadRatio() {
        // Two ints are stored per volume level; e.g. 15 levels give a 30-element array.
        mVolumnInfoArrayLen = SdkConfig.instance().getMaxVolumeLevel() * 2;
        mVolumnInfoArray = new int[mVolumnInfoArrayLen];

        mVolumnInfo.loadObject(mVolumnInfoArray);
    }

    private void saveRatio() {
        if (mVolumnInfoArray != null) {
            mVolumnInfo.saveObject(mVolumnInfoArray);
        }
    }

    /**
     * restore stored parameters from previous session
     */
    private void loadDelay() {
        byte[] storedData = SdkDataStore.inst().get("stored_sys_delay");
        if (storedData != null) {
            str_stored_sys_delay = new String(storedData);
            Logger.i(TAG, "[AEC]Get stored delay param:"
                    + str_stored_sys_delay);
            try {
                i_stored_sys_delay = Integer.parseInt(str_stored_sys_delay);
            } catch (NumberFormatException e) {
                i_stored_sys_delay = -1; // use default value.
            }
        } else {
            i_stored_sys_delay = -1;
        }
        // A missing or unparsable stored delay leaves sysDelay at -1, which lets
        // setDelayFromServer apply the server value later.
        sysDelay = i_stored_sys_delay;
    }

    private void saveDelay() {
        int curDelay = sysDelay;
        int curErr = errCode;
        Logger.i(TAG, "[AEC]delay is " + curDelay);

        // Only a positive delay read back from native code updates the history; the error code is
        // still stored below in every case.
        if (curDelay > 0) {
            // 在list中，各参数的位置基于0:preStoredValue, 1:storedSysDelaySum(之和)
            // 2:storedNormalCount(normalCount) 3:storedAbnormalCount.
            // 前3次的延时直接计为正常值；之后判断当前延时与已存储的平均延时之差是否在±50ms内，
            // 若是，则计为正常值；
            // 否则计为异常值；
            // 若异常值数目比正常值数目多，则将记录清空。
            String str_stored_sys_delay_sum = "0";
            String str_stored_normal_count = "0";
            String str_stored_abnormal_count = "0";

            byte[] storedData = SdkDataStore.inst().get(
                    "stored_normal_sys_delay_sum");
            if (storedData != null) {
                str_stored_sys_delay_sum = new String(storedData);
            }

            storedData = SdkDataStore.inst().get("stored_normal_count");
            if (storedData != null) {
                str_stored_normal_count = new String(storedData);
            }

            storedData = SdkDataStore.inst().get("stored_abnormal_count");
            if (storedData != null) {
                str_stored_abnormal_count = new String(storedData);
            }

            int i_stored_sys_delay_sum = 0;
            int i_stored_normal_count = 0;
            int i_stored_abnormal_count = 0;

            Logger.i(TAG, "[AEC]previous stored data is: "
                    + str_stored_sys_delay + "," + str_stored_sys_delay_sum
                    + "," + str_stored_normal_count + ","
                    + str_stored_abnormal_count);

            try {
                i_stored_sys_delay_sum = Integer
                        .parseInt(str_stored_sys_delay_sum);
                i_stored_normal_count = Integer
                        .parseInt(str_stored_normal_count);
                i_stored_abnormal_count = Integer
                        .parseInt(str_stored_abnormal_count);
            } catch (NumberFormatException e) {
                // One unparsable value discards all three counters, because they are only
                // meaningful together.
                i_stored_sys_delay_sum = 0;
                i_stored_normal_count = 0;
                i_stored_abnormal_count = 0;
                i_stored_sys_delay = 0;
            }

            // A zero or negative stored count, including after a parse failure, means no usable
            // history, so every counter restarts.
            if (i_stored_normal_count <= 0) {
                i_stored_sys_delay_sum = 0;
                i_stored_normal_count = 0;
                i_stored_abnormal_count = 0;
                i_stored_sys_delay = 0;
            }

            if (i_stored_normal_count < 3) {
                i_stored_sys_delay_sum += curDelay;
                i_stored_abnormal_count = 0;
                // The first three positive delays are always averaged in; e.g. 120, 130, 140 give
                // sum 390, count 3, stored delay 130.
                i_stored_sys_delay = i_stored_sys_delay_sum / ++i_stored_normal_count;
            } else {
                // From the fourth sample on, a delay more than 50 ms from the stored average
                // counts as abnormal and leaves the sum and average unchanged.
                int delta = i_stored_sys_delay - curDelay;
                if (delta < -50 || delta > 50) {
                    i_stored_abnormal_count++;
                    // Once abnormal samples outnumber normal ones, the whole history is cleared,
                    // so the next session starts averaging again from zero.
                    if (i_stored_abnormal_count > i_stored_normal_count) {
                        i_stored_sys_delay_sum = 0;
                        i_stored_normal_count = 0;
                        i_stored_abnormal_count = 0;
                        i_stored_sys_delay = 0;
                    }
                } else {
                    i_stored_sys_delay_sum += curDelay;
                    i_stored_sys_delay = i_stored_sys_delay_sum / ++i_stored_normal_count;
                }
            }

            SdkDataStore.inst().put("stored_sys_delay",
                    Integer.toString(i_stored_sys_delay).getBytes());
            SdkDataStore.inst().put("stored_normal_sys_delay_sum",
                    Integer.toString(i_stored_sys_delay_sum).getBytes());
            SdkDataStore.inst().put("stored_normal_count",
                    Integer.toString(i_stored_normal_count).getBytes());
            SdkDataStore.inst().put("stored_abnormal_count",
                    Integer.toString(i_stored_abnormal_count).getBytes());

            Logger.i(TAG, "[AEC]after update, stored data is: "
                    + i_stored_sys_delay + "," + i_stored_sys_delay_sum + ","
                    + i_stored_normal_count + "," + i_stored_abnormal_count);

        }

        SdkDataStore.inst().put("stored_aec_error_code",
                Integer.toString(curErr).getBytes());

    }

    /**
     * set the delay parameter acquired from server. This is useful when locally
     * no recording of delay param.
     * 
     * @param promotedValue
     *            acquired from server.
     */
    public synchronized void setDelayFromServer(int promotedValue) {
        sysDelayFromServer = promotedValue;
        Logger.i(TAG, "[AEC]Get delay parameter from server:"
                + sysDelayFromServer);
        // The server value is used only when no positive local delay is known; a stored local
        // average takes precedence.
        if (sysDelay <= 0) {
            sysDelay = sysDelayFromServer;
            // dataChanged is a bit mask telling the native setAudioParams which fields to apply,
            // so it must be set before that call.
            dataChanged = AEC_DELAY_INFO_POS;
            setAudioParams();
            Logger.i(TAG,
                    "[AEC]Use delay value from server since no local stored info:"
                            + sysDelay);
        }
    }

    private void loadAecMode() {
        byte[] storedValue = SdkDataStore.inst().get("aecModeEarphone");
        if (storedValue != null) {
            // A stored value that is not a number makes parseInt throw here; it is not caught.
            aecModeConfig[EARPHONE] = Integer.parseInt(new String(storedValue));
        }

        storedValue = SdkDataStore.inst().get("aecModeLoudspeaker");
        if (storedValue != null) {
            aecModeConfig[LOUDSPEAKER] = Integer
                    .parseInt(new String(storedValue));
        }

        // -1 means no speaker type has been selected yet, so there is nothing to reapply.
        if (speakerType != -1) {
            changeSpeakerType(speakerType);
        }
    }

    /**
     * {@link AudioParams#aecModeConfig}
     */
    private void saveAecMode() {
        SdkDataStore.inst().put("aecModeEarphone",
                Integer.toString(aecModeConfig[EARPHONE]).getBytes());
        SdkDataStore.inst().put("aecModeLoudspeaker",
                Integer.toString(aecModeConfig[LOUDSPEAKER]).getBytes());
    }

    private int dataChanged = 0;

    /**
     * loadParams : load AEC mode, delay parameter, gain decrease ratio, etc.
     * from previous recorded invocation.
     */
    public synchronized void loadParams() {
        if (SdkDataStore.inst() == null) {
            Logger.e(TAG, "LorlaTorData not initialized.");
        }

        // Both the volume and delay bits are set before the single setAudioParams call, so the
        // loaded ratio and delay are applied together.
        dataChanged = VOLUMN_INFO_POS;
        loadRatio();
        dataChanged |= AEC_DELAY_INFO_POS;
        loadDelay();
        Logger.i(TAG, "[AEC]Set preset system delay value:" + sysDelay
                + "dataChanged:" + dataChanged);
        setAudioParams();
        // Loaded after setAudioParams so stored per-speaker modes override calculateAecMode and
        // are reapplied if a speaker type is already set.
        loadAecMode();
    }

    /**
     * storeAudioParams : store sys delay, gain decrease ratio and AEC mode.
     */
    public synchronized void storeAudioParams() {
        // The volume bit tells the native getAudioParams which data to return before the values
        // are saved.
        dataChanged = VOLUMN_INFO_POS;

        // To get the parameters about SYSTEM_DELAY & AECM Ratio.
        getAudioParams();

        saveDelay();
        saveRatio();
        saveAecMode();

    }

    /**
     * set the aec mode
     * 
     * @param modeValue
     * @param speakerType
     * @see {@link AudioParams#loadAecMode()} {@link AudioParams#saveAecMode()}
     */
    public synchronized void setAecModeConfig(int speakerType, int modeValue) {
        // Any value other than 0 or 1 falls back to AEC for the earphone and AECM for the
        // loudspeaker.
        if (!(modeValue == 1) && !(modeValue == 0)) {
            // only AECTYPE_WEBRTC_AECM or AECTYPE_WEBRTC_AEC is available.
            Logger.i(TAG,
                    "invalid aecMode value, now set to default: earphone = AEC, loudspeaker = AECM");
            if (speakerType == EARPHONE) {
                modeValue = AECTYPE_WEBRTC_AEC;
            } else {
                modeValue = AECTYPE_WEBRTC_AECM;
            }
        }
        Logger.i(TAG, "setAecModeConfig speakerType=" + speakerType
                + ",aecMode=" + modeValue);
        aecModeConfig[speakerType] = modeValue;
        // The new mode takes effect at once only if it targets the speaker type currently in use.
        if (speakerType == this.speakerType) {
            changeSpeakerType(this.speakerType);
        }
    }

    /**
     * This method is marked {@code synchronized} to guarantee 3 things:<br>
     * 1. throughout this method(which may change some var in native layer),the
     * sdk data storage file potentially won't be modified.<br>
     * 2. voice engine in native layer is by nature a mutual exclusionary system.
     * The whole AEC system<br>
     * and all the params about AEC is global.<br>
     * 3. AECM/AEC, NS, speakerType type is related.when one of them change it
     * would be safe to change others as well.
     * </p>
     * changeSpeakerType : set the speaker type, and according to the speakerType
     * select the configured AEC mode.
     * 
     * @see AudioParams#EARPHONE <br>
     *      AudioParams#LOUDSPEAKER
     * @see AudioParams#AECTYPE_WEBRTC_AECM <br>
     *      AudioParams#AECTYPE_WEBRTC_AEC
     * @return AudioParams#AECTYPE_WEBRTC_AECM or AudioParams#AECTYPE_WEBRTC_AEC <br>
     *         {@link AudioParams#aecMode}
     */
    public synchronized int changeSpeakerType(int speakerType) {

        // Cleared first so that only the bits set below reach native code, and no call is made
        // when nothing changed.
        dataChanged = 0;

        // The mode arrays are indexed by speakerType, so only EARPHONE (0) or LOUDSPEAKER (1) is
        // valid here.
        if (aecModeConfig[speakerType] != aecMode || speakerType != this.speakerType) {
            aecMode = aecModeConfig[speakerType];
            dataChanged |= AEC_MODE_POS;
            // NS, VAD and NLP values are copied only in AEC mode; under AECM the
            // previous values are kept.
            if (aecMode == AECTYPE_WEBRTC_AEC) {
                this.nsMode = modeConfig[speakerType][NS];
                this.vadMode = modeConfig[speakerType][VAD];
                this.nlpMode = modeConfig[speakerType][NLP];
            }
        }

        if (speakerType != this.speakerType) {
            this.speakerType = speakerType;
            dataChanged |= SPEAKER_TYPE_POS;
        }
        Logger.i(TAG, "speaker type change: aecMode=" + aecMode
                + ",speakerType=" + this.speakerType);
        if (dataChanged > 0) {
            setAudioParams();
        }
        return aecMode;
    }

    /**
     * This method is marked synchronized to guarantee that throughout this
     * method(which may change some var in native layer),the sdk data storage
     * file potentially won't be modified.
     * <p>
     * 
     * @see AudioParams#changeSpeakerType(int) <br>
     *      AudioParams#setAecModeConfig(int, int)
     */
    public synchronized void changeSystemVol(int systemVol) {
        dataChanged = 0;

        // Native code is called only when the volume actually changes.
        if (this.systemVol != systemVol) {
            this.systemVol = systemVol;
            dataChanged |= SYSTEM_VOL_POS;
            setAudioParams();
        }
    }

    /**
     * 
     * This method is marked synchronized to guarantee that throughout this
     * method(which may change some var in native layer),the sdk data storage
     * file potentially won't be modified.
     * 
     * @see AudioParams#changeSpeakerType(int)
     * @see AudioReportData#showStat() {@link AudioReportData#showStat()}
     */
    public synchronized void getReportData(AudioReportData reportData) {

        reportData.reset();
        // Report fields are filled only in AEC mode; otherwise the reset values are shown.
        if (aecMode == AECTYPE_WEBRTC_AEC) {
            dataChanged = DECREASE_RATIO_POS;
            getAudioParams();// the data will be returned to java layer in this
                             // native call.

            reportData.curRatio = decreaseRatio;
            reportData.curSysVol = systemVol;
            reportData.curSpeakerType = speakerType;
            reportData.sysDelay = sysDelay;
            reportData.errorCode = errCode;
        }

        reportData.showStat();
    }

    /**
     * get audio parameters
     * 
     * @see AudioParams#sysDelay
     * @see AudioParams#errCode
     */
    private native void getAudioParams();

    /**
     * set audio parameters
     * 
     * @see AudioParams#sysDelay
     * @see AudioParams#aecMode
     * @see AudioParams#decreaseRatio
     * @see AudioParams#systemVol
     * @see AudioParams#speakerType
     */
    private native void setAudioParams();

    private static final int MAX_CPU_FREQ_LIMIT = 1000 * 1000;
    // Bit masks for dataChanged.
    private static final int AEC_MODE_POS = 1;
    private static final int AEC_DELAY_INFO_POS = 2;
    private static final int VOLUMN_INFO_POS = 8;
    private static final int DECREASE_RATIO_POS = 64;
    private static final int SPEAKER_TYPE_POS = 16;
    private static final int SYSTEM_VOL_POS = 32;

    private static final int NS = 0;
    private static final int VAD = 1;
    private static final int NLP = 2;
}
