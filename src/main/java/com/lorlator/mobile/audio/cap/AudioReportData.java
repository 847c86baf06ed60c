package com.lorlator.mobile.audio.cap;

import com.lorlator.mobile.util.Log;

/**
 * Echo canceller report filled by AudioParams.getReportData: volume decrease ratio, system volume,
 * speaker type, system delay and error code; -1 means not filled.
 */
public class AudioReportData {
    public int curRatio = -1;
    public int curSysVol = -1;
    public int curSpeakerType = -1;
    public int sysDelay = -1;
    public int errorCode = -1;

    public void reset() {
        curRatio = -1;
        curSysVol = -1;
        curSpeakerType = -1;
        sysDelay = -1;
        errorCode = -1;
    }

    public void showStat() {
        Log.i("yy-audio", "[report-data]ratio:" + curRatio + ", sysVol:" + curSysVol + ", speakerType:"
                + curSpeakerType + ", sysDelay:" + sysDelay + ", err:" + errorCode);
    }
}
