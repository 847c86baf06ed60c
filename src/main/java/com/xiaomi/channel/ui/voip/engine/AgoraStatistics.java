/*
 * Turns one snapshot of the voice engine's session statistics into strings for trace upload, plus
 * an average bitrate. The constructor reads both the extended and the base stats once, and every
 * later call reads that snapshot, not live engine data. Each trace method builds an ordered map
 * and serializes it with JSONObject. Several objects are joined with commas rather than wrapped in
 * a JSON array. When no snapshot was taken, the local and remote methods return "-1", and the
 * bitrate method returns -1.
 */
package com.xiaomi.channel.ui.voip.engine;

import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;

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
     * Both fields stay null if the constructor got no engine, and the trace methods then take
     * their "-1" paths.
     */
    private IAudioEventHandlerXM.SessionStats AgoraSessionStatus;
    private IAudioEventHandler.SessionStats AgoraSessionBaseStatus;
    private int mAverageBitRate = 0;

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
        if (AgoraSessionStatus == null && mNative != null) {
            AgoraSessionStatus = mNative.getVoipStatsXM();
            AgoraSessionBaseStatus = mNative.getVoipStats();
        }
    }

    /**
     * 获取本端信息（日志上传使用）
     */
    public String getLocalMediaStatisticsForTrace() {

        // The outer list only ever holds one JSON string, so the final join returns that string
        // unchanged.
        List<String> localMediaStatusList = new ArrayList<String>();

        List<String> localVideoFrameRate = new ArrayList<>();
        List<String> localVideoKBitRate = new ArrayList<>();

        List<String> localVideoWidth = new ArrayList<>();
        List<String> localVideoHeight = new ArrayList<>();

        Map<String, String> localMediaMap = new LinkedHashMap<>();

        if (AgoraSessionStatus != null && AgoraSessionStatus.localMediaStats != null) {
            for (IAudioEventHandlerXM.LocalMediaStats mediaStats : AgoraSessionStatus.localMediaStats) {
                // Entries that are null or have no video part are skipped, so the four lists stay
                // the same length and their positions line up.
                if (mediaStats != null && mediaStats.video != null) {

                    localVideoFrameRate.add(String.valueOf(mediaStats.video.frameRate));
                    localVideoKBitRate.add(String.valueOf(mediaStats.video.KBitRate));

                    localVideoWidth.add(String.valueOf(mediaStats.video.width));
                    localVideoHeight.add(String.valueOf(mediaStats.video.height));
                }
            }

            // The local user's UUID is used as vid, while the remote method uses each remote uid.
            localMediaMap.put("vid", XiaoMiJID.getInstance().getUUID());
            localMediaMap.put("key", "engine_agora_local_statistics");

            localMediaMap.put(LOCAL_VIDEO_FRAME_RATE, TextUtils.join(",", localVideoFrameRate));
            localMediaMap.put(LOCAL_VIDEO_FRAME_BITRATE, TextUtils.join(",", localVideoKBitRate));

            localMediaMap.put(LOCAL_VIDEO_WIDTH, TextUtils.join(",", localVideoWidth));
            localMediaMap.put(LOCAL_VIDEO_HEIGHT, TextUtils.join(",", localVideoHeight));

            localMediaStatusList.add(new JSONObject(localMediaMap).toString());

            // With two samples the result looks like
            // {"vid":…,"key":"engine_agora_local_statistics","local_video_framerate":"15,20",…}.
            // With no usable samples each list field is an empty string.
            return TextUtils.join(",", localMediaStatusList);

        } else {
            return "-1";
        }
    }

    public String getKBitRate() {
        if (AgoraSessionStatus != null && AgoraSessionStatus.localMediaStats != null) {
            for (IAudioEventHandlerXM.LocalMediaStats mediaStats : AgoraSessionStatus.localMediaStats) {
                if (mediaStats != null && mediaStats.video != null) {
                    String.valueOf(mediaStats.video.KBitRate);
                }
            }
        }
        return "";
    }


    /**
     * 获取远端流信息(日志上传使用）
     */
    public String getRemoteMediaStatisticsFortrace() {
        List<String> remoteMediaStattusList = new ArrayList<String>();
        if (AgoraSessionStatus != null && AgoraSessionStatus.remoteMediaStats != null) {
            Iterator iter = AgoraSessionStatus.remoteMediaStats.entrySet().iterator();

            while (iter.hasNext()) {
                // The map is iterated raw, so this cast is unchecked. Keys are taken as uids and
                // values as lists of samples for that uid.
                Map.Entry<Integer, ArrayList<IAudioEventHandlerXM.RemoteMediaStats>> entry = (Map.Entry) iter.next();

                String uid = String.valueOf(entry.getKey());

                Map<String, String> remoteMediaMap = new LinkedHashMap<>();

                List<String> remoteAudioDelay = new ArrayList<>();
                List<String> remoteAudioJitter = new ArrayList<>();
                List<String> remoteAudioLost = new ArrayList<>();

                List<String> remoteVideoDelay = new ArrayList<>();
                List<String> remoteVideoJitter = new ArrayList<>();
                List<String> remoteVideoLost = new ArrayList<>();

                List<String> remoteVideoFrameRate = new ArrayList<>();
                List<String> remoteVideoKBitRate = new ArrayList<>();
                List<String> remoteVideoWidth = new ArrayList<>();
                List<String> remoteVideoHeight = new ArrayList<>();

                ArrayList<IAudioEventHandlerXM.RemoteMediaStats> mediaStats = entry.getValue();


                for(IAudioEventHandlerXM.RemoteMediaStats mediaStat : mediaStats ){
                    if (mediaStat != null) {
                        // A sample is used only when it has both audio and video, which keeps the
                        // audio and video lists the same length for a given uid.
                        if (mediaStat.audio != null && mediaStat.video != null) {

                            remoteAudioDelay.add(String.valueOf(mediaStat.audio.delay));
                            remoteAudioLost.add(String.valueOf(mediaStat.audio.lost));

                            remoteVideoDelay.add(String.valueOf(mediaStat.video.delay));
                            remoteVideoLost.add(String.valueOf(mediaStat.video.lost));

                            remoteVideoFrameRate.add(String.valueOf(mediaStat.video.frameRate));
                            remoteVideoKBitRate.add(String.valueOf(mediaStat.video.KBitRate));

                            remoteVideoWidth.add(String.valueOf(mediaStat.video.width));
                            remoteVideoHeight.add(String.valueOf(mediaStat.video.height));
                        }
                    }
                }

                remoteMediaMap.put("vid", uid);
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

                // Key order in each object follows insertion into the LinkedHashMap: vid, key,
                // then the audio and video fields.
                remoteMediaStattusList.add(new JSONObject(remoteMediaMap).toString());
            }

            return TextUtils.join(",", remoteMediaStattusList);

        } else {
            return "-1";
        }

    }

    /**
     * 端上信息统计
     */
    public String getPhoneStatistics() {
        Map<String, String> phoneStatisticsMap = new LinkedHashMap<>();

        List<String> folwList = new ArrayList<>();

        phoneStatisticsMap.put("key", "engine_agora_phone_statistics");

        if (AgoraSessionStatus != null && AgoraSessionStatus.cpuUsage != null) {
            phoneStatisticsMap.put(CPU_LIST, TextUtils.join(",", AgoraSessionStatus.cpuUsage));
        }
        if (AgoraSessionStatus != null && AgoraSessionStatus.bytes != null) {
            phoneStatisticsMap.put(FLOW_LIST, TextUtils.join(",", AgoraSessionStatus.bytes));
        }

        folwList.add(new JSONObject(phoneStatisticsMap).toString());


        return TextUtils.join(",", folwList);
    }

    /**
     * Converts total bytes to kilobits and divides by total duration, all in integer arithmetic.
     * For example, 1,280,000 bytes over a duration of 100 gives 1,280,000 × 8 / 1024 / 100 = 100.
     * It returns -1 when there is no base snapshot or the duration is zero, which avoids dividing
     * by zero.
     */
    public int getAverageBitRate() {
        int averageRate = -1;

        if (AgoraSessionBaseStatus != null && AgoraSessionBaseStatus.totalDuration != 0) {
            averageRate = AgoraSessionBaseStatus.totalBytes * 8 / 1024 / AgoraSessionBaseStatus.totalDuration;
        }

        return averageRate;

    }
}
