/*
 * Captures the voice engine's session statistics in the constructor and formats them as JSON
 * strings for tracing: local video figures, per-remote-user audio and video figures, phone byte
 * and CPU figures, and an average bit rate. Each formatter collects one value per stats entry into
 * lists, joins each list with commas, and puts the results under fixed keys in an
 * insertion-ordered map that becomes a JSON object. The methods only read the two fields fetched
 * in the constructor. With a null engine both fields stay null, and each method returns its
 * fallback: "-1", an empty string, a JSON object holding only its key, or -1.
 */
package com.xiaomi.channel.voip.engine;

import android.text.TextUtils;

import com.xiaomi.channel.account.MLAccount;

import io.galtalio.voiceengine.IAudioEventHandler;
import io.galtalio.voiceengine.xm.AgoraAudioXM;
import io.galtalio.voiceengine.xm.IAudioEventHandlerXM;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AgoraStatistics {
    private final String TAG = "AgoraStatistics";

    /**
     * Extended and base stats from the engine, fetched together in the constructor; the formatters
     * read the first, and getAverageBitRate reads the second.
     */
    private IAudioEventHandlerXM.SessionStats AgoraSessionStatus;
    private IAudioEventHandler.SessionStats AgoraSessionBaseStatus;
    /**
     * Last result of getAverageBitRate, overwritten on every call.
     */
    private int mAverageBitRate = 0;

    /**
     * JSON keys for the local and remote maps; the cpu and flow keys are used by
     * getPhoneStatistics.
     */
    public static final String LOCAL_VIDEO_FRAME_RATE = "local_video_framerate";
    public static final String LOCAL_VIDEO_FRAME_BITRATE = "local_video_frameBitRate";
    public static final String LOCAL_VIDEO_WIDTH = "local_video_width";
    public static final String LOCAL_VIDEO_HEIGHT = "local_video_height";


    public static final String REMOTE_AUDIO_DELAY = "remote_audio_delay";
    public static final String REMOTE_AUDIO_JITTER = "remote_audio_jitter";
    public static final String REMOTE_AUDIO_LOST = "remote_audio_lost";

    public static final String REMOTE_VIDEO_DELAY = "remote_video_delay";
    public static final String REMOTE_VIDEO_JITTER = "remote_video_jitter";
    public static final String REMOTE_VIDEO_LOST = "remote_video_lost";
    public static final String REMOTE_VIDEO_FRAMERATE = "remote_video_framerate";
    public static final String REMOTE_VIDEO_KBITRATE = "remote_video_kbitrate";
    public static final String REMOTE_VIDEO_WIDTH = "remote_video_width";
    public static final String REMOTE_VIDEO_HEIGHT = "remote_video_height";

    public static final String CPU_LIST = "cpu_list";
    public static final String FLOW_LIST = "flow_list";


    public AgoraStatistics(AgoraAudioXM mNative) {
        // In a new object the stats field is still null, so this check depends only on mNative; a
        // null engine leaves both fields null.
        if (AgoraSessionStatus == null && mNative != null) {
            AgoraSessionStatus = mNative.getVoipStatsXM();
            AgoraSessionBaseStatus = mNative.getVoipStats();
        }
    }

    /**
     * Builds one JSON object for the local user. Each key holds a comma-separated list with one
     * value per stats entry that has video, in entry order, so two entries with frame rates 15 and
     * 20 give "15,20". Entries that are null or lack video are skipped, and with no stats the
     * result is "-1".
     */
    public String getLocalMediaStatisticsForTrace() {
        List<String> localMediaStatusList = new ArrayList<String>();
        List<String> localVideoFrameRate = new ArrayList<String>();
        List<String> localVideoKBitRate = new ArrayList<String>();
        List<String> localVideoWidth = new ArrayList<String>();
        List<String> localVideoHeight = new ArrayList<String>();
        Map<String, String> localMediaMap = new LinkedHashMap<String, String>();
        String localMediaStr = "-1";
        if (AgoraSessionStatus != null && AgoraSessionStatus.localMediaStats != null) {
            for (IAudioEventHandlerXM.LocalMediaStats localMediaStats : AgoraSessionStatus.localMediaStats)
                if (localMediaStats != null && localMediaStats.video != null) {
                    localVideoFrameRate.add(String.valueOf(localMediaStats.video.frameRate));
                    localVideoKBitRate.add(String.valueOf(localMediaStats.video.KBitRate));
                    localVideoWidth.add(String.valueOf(localMediaStats.video.width));
                    localVideoHeight.add(String.valueOf(localMediaStats.video.height));
                }
            // vid is the current account's UUID, and key names the record type.
            localMediaMap.put("vid", MLAccount.getInstance().getUUID());
            localMediaMap.put("key", "engine_agora_local_statistics");
            localMediaMap.put(LOCAL_VIDEO_FRAME_RATE, TextUtils.join(",", localVideoFrameRate));
            localMediaMap.put(LOCAL_VIDEO_FRAME_BITRATE, TextUtils.join(",", localVideoKBitRate));
            localMediaMap.put(LOCAL_VIDEO_WIDTH, TextUtils.join(",", localVideoWidth));
            localMediaMap.put(LOCAL_VIDEO_HEIGHT, TextUtils.join(",", localVideoHeight));
            localMediaStatusList.add(new JSONObject(localMediaMap).toString());
            // The list holds a single object, so the result is that object's JSON text.
            localMediaStr = TextUtils.join(",", localMediaStatusList);
        }
        return localMediaStr;
    }


    /**
     * Returns the bit rate of the last entry that has video, because each match overwrites the one
     * before: entries at 300 then 450 give "450". With no such entry it returns an empty string.
     */
    public String getKBitRate() {
        String kbitrate = "";
        if (AgoraSessionStatus != null && AgoraSessionStatus.localMediaStats != null) {
            for (IAudioEventHandlerXM.LocalMediaStats localMediaStats : AgoraSessionStatus.localMediaStats) {
                if (localMediaStats != null && localMediaStats.video != null) {
                    kbitrate = String.valueOf(localMediaStats.video.KBitRate);
                }
            }
        }
        return kbitrate;
    }

    /**
     * Builds one JSON object per remote uid and joins them with commas, so two users give text of
     * the form {...},{...} rather than a JSON array. With no stats the result is "-1".
     */
    public String getRemoteMediaStatisticsFortrace() {
        List<String> remoteMediaStattusList = new ArrayList<String>();
        String remoteMediaStr = "-1";
        if (AgoraSessionStatus != null && AgoraSessionStatus.remoteMediaStats != null) {
            Iterator<Map.Entry<Integer, ArrayList<IAudioEventHandlerXM.RemoteMediaStats>>> iterator = AgoraSessionStatus.remoteMediaStats.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, ArrayList<IAudioEventHandlerXM.RemoteMediaStats>> entry = iterator.next();
                // The map key is the engine's uid, written in decimal as the vid field.
                String uuid = String.valueOf(entry.getKey());
                Map<String, String> remoteMediaMap = new LinkedHashMap<String, String>();
                List<String> remoteAudioDelay = new ArrayList<String>();
                List<String> remoteAudioJitter = new ArrayList<String>();
                List<String> remoteAudioLost = new ArrayList<String>();
                List<String> remoteVideoDelay = new ArrayList<String>();
                List<String> remoteVideoJitter = new ArrayList<String>();
                List<String> remoteVideoLost = new ArrayList<String>();
                List<String> remoteVideoFrameRate = new ArrayList<String>();
                List<String> remoteVideoKBitRate = new ArrayList<String>();
                List<String> remoteVideoWidth = new ArrayList<String>();
                List<String> remoteVideoHeight = new ArrayList<String>();
                for (IAudioEventHandlerXM.RemoteMediaStats remoteMediaStats : entry.getValue()) {
                    // An entry is used only when it has both audio and video stats, so an
                    // audio-only entry adds nothing to any list.
                    if (remoteMediaStats != null && remoteMediaStats.audio != null && remoteMediaStats.video != null) {
                        remoteAudioDelay.add(String.valueOf(remoteMediaStats.audio.delay));
                        remoteAudioLost.add(String.valueOf(remoteMediaStats.audio.lost));
                        remoteVideoDelay.add(String.valueOf(remoteMediaStats.video.delay));
                        remoteVideoLost.add(String.valueOf(remoteMediaStats.video.lost));
                        remoteVideoFrameRate.add(String.valueOf(remoteMediaStats.video.frameRate));
                        remoteVideoKBitRate.add(String.valueOf(remoteMediaStats.video.KBitRate));
                        remoteVideoWidth.add(String.valueOf(remoteMediaStats.video.width));
                        remoteVideoHeight.add(String.valueOf(remoteMediaStats.video.height));
                    }
                }

                remoteMediaMap.put("vid", uuid);
                remoteMediaMap.put("key", "engine_agora_remote_statistics");
                remoteMediaMap.put(REMOTE_AUDIO_DELAY, TextUtils.join(",", remoteAudioDelay));
                remoteMediaMap.put(REMOTE_AUDIO_JITTER, TextUtils.join(",", remoteAudioJitter));
                remoteMediaMap.put(REMOTE_AUDIO_LOST, TextUtils.join(",", remoteAudioLost));
                remoteMediaMap.put(REMOTE_VIDEO_DELAY, TextUtils.join(",", remoteVideoDelay));
                remoteMediaMap.put(REMOTE_VIDEO_JITTER, TextUtils.join(",", remoteVideoJitter));
                remoteMediaMap.put(REMOTE_VIDEO_LOST, TextUtils.join(",", remoteVideoLost));
                remoteMediaMap.put(REMOTE_VIDEO_FRAMERATE, TextUtils.join(",", remoteVideoFrameRate));
                remoteMediaMap.put(REMOTE_VIDEO_KBITRATE, TextUtils.join(",", remoteVideoKBitRate));
                remoteMediaMap.put(REMOTE_VIDEO_WIDTH, TextUtils.join(",", remoteVideoWidth));
                remoteMediaMap.put(REMOTE_VIDEO_HEIGHT, TextUtils.join(",", remoteVideoHeight));
                remoteMediaStattusList.add(new JSONObject(remoteMediaMap).toString());
            }
            remoteMediaStr = TextUtils.join(",", remoteMediaStattusList);
        }
        return remoteMediaStr;


    }

    /**
     * Always returns one JSON object with the record key. The flow and cpu values are added,
     * comma-joined, only when the engine supplied them, so with no stats the result holds just the
     * key.
     */
    public String getPhoneStatistics() {
        Map<String, String> phoneStatisticsMap = new LinkedHashMap<String, String>();
        List<String> folwList = new ArrayList<String>();
        phoneStatisticsMap.put("key", "engine_agora_phone_statistics");
        if (AgoraSessionStatus != null && AgoraSessionStatus.bytes != null) {
            phoneStatisticsMap.put(FLOW_LIST, TextUtils.join(",", AgoraSessionStatus.bytes));
        }
        if (AgoraSessionStatus != null && AgoraSessionStatus.cpuUsage != null) {
            phoneStatisticsMap.put(CPU_LIST, TextUtils.join(",", AgoraSessionStatus.cpuUsage));
        }

        // Wrapping the single object in a list and joining gives that object's JSON text
        // unchanged.
        folwList.add(new JSONObject(phoneStatisticsMap).toString());
        return TextUtils.join(",", folwList);
    }

    /**
     * Gives kilobits per unit of totalDuration, or -1 when there are no base stats or the duration is zero.
     */
    public int getAverageBitRate() {
        if(AgoraSessionBaseStatus != null && AgoraSessionBaseStatus.totalDuration != 0) {
            // Bytes become kilobits by multiplying by 8 and dividing by 1024, and the result is
            // then divided by the duration. For example, 1,280,000 bytes over a duration of 100
            // give 10,240,000 bits, then 10,000 kilobits, then 100.
            mAverageBitRate = (int) (AgoraSessionBaseStatus.totalBytes * 8 / 1024 / AgoraSessionBaseStatus.totalDuration);
        } else {
            mAverageBitRate = -1;
        }
        return mAverageBitRate;
    }
}
