package com.xiaomi.channel.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.client.MLServiceClient;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;

import java.io.InputStream;
import java.util.Scanner;
import java.util.Timer;

public class AudioCallUtils {
  public static final String VOIP_ACK_CODE_CALLER_BUSY = "100";
  public static final String VOIP_ACK_CODE_CALLEE_ONLINE = "180";
  private static final int REQUEST_SESSION_TIME_OUT = 25000;
  public static final int VIDEO_CODEC_H264 = 0;
  public static final int VIDEO_CODEC_VP8= 1;
  public static final int VIDEO_FREQ_HINT_BAR = 1000000;
  private static Timer mSessionHolderTimeOutTimer;
  private static MediaPlayer mJoinMediaPlayer = null;
  private static MediaPlayer mLeaveMediaPlayer = null;
  private static int mFreq = -1;

  public static void handleInviteVideoCall(Context context, String inviteInfo, String callerAccount) {
  }

  public static String getAlreadyOnlineContent(String callerSessionId) {
    // Format is "100;<sessionId>".
    StringBuilder sb = new StringBuilder().append(VOIP_ACK_CODE_CALLER_BUSY);
    sb.append(";").append(callerSessionId);
    return sb.toString();
  }

  // Send a voip message on a background thread
  public static void sendVoipMessageAsync(final String toAccount, final String type,
      final String content, final boolean isTmpPush, final Context context) {
    // A new thread is started for every message, with no ordering between concurrent sends.
    Thread task = new Thread(new Runnable() {
      @Override
      public void run() {
        MyLog.v("VOIP: Send voip message to: " + toAccount + ", type: " + type + ", content" + content);
        MLServiceClient.sendVoipMessage(toAccount, type, content, isTmpPush);
      }
    });
    task.start();
  }

  public static void sendVoipMessageAsync(final String toAccount, final String type,
      final String content, final Context context) {
    sendVoipMessageAsync(toAccount, type, content, false, context);
  }

  public static boolean shouldUseMixer() {
    return true;
  }

  public static boolean shouldSetSteroAudioTrack() {
    String modelName = Build.MODEL.toLowerCase();
    boolean setSterAudioTrack = false;
    // Stereo output is used only for these two models; every other model gets mono.
    if (modelName.startsWith("mi-one") || modelName.equalsIgnoreCase("mi 1s")) {
      setSterAudioTrack = true;
      MyLog.v("The model is " + modelName + ", it should use stero mode");
    } else {
      MyLog.v("The model is " + modelName + ", it should use mono mode");
    }
    return setSterAudioTrack;
  }

  @SuppressLint("InlinedApi")
  public static void setSpeakOn(Context context, boolean speakerOn) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (audioManager != null) {
      // Hack for samsung devices
      if (Build.BRAND.equalsIgnoreCase("samsung")) {
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setMode(AudioManager.MODE_NORMAL);
      }
      audioManager.setSpeakerphoneOn(speakerOn);
    } else {
      MyLog.e("VOIP: Failed to get the AudioManager from system");
    }
  }

  public static void setGroupSpeakOn(Context context, boolean speakerOn) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (audioManager != null) {
      audioManager.setSpeakerphoneOn(speakerOn);
    } else {
      MyLog.e("GVOIP: Failed to get the AudioManager from system");
    }
  }

  @SuppressLint("InlinedApi")
  public static void restoreSystemAudioSetting(Context context) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (audioManager != null) {
      audioManager.setSpeakerphoneOn(false);
      audioManager.setMode(AudioManager.MODE_NORMAL);
    }
  }

  /**
   * These models need the audio mode set first; matching is an exact, case-sensitive comparison on
   * Build.MODEL.
   */
  public static boolean shouldUseSetMode() {
    if (CommonUtils.isStupidLephone()) {
      return true;
    }
    // Special model should set mode first
    String[] needModeDevices = {"ZTE-U V880", "Lenovo A60", "3GW101", "GT-I9000"};
    for (String device : needModeDevices) {
      if (device.equals(Build.MODEL)) {
        MyLog.v("VOIP: The device " + Build.MODEL + " should use set mode.");
        return true;
      }
    }
    return false;
  }
  
  private static boolean shouldUseMICSource() {
    String[] micSourceBrand = {"samsung"};
    for (String brand : micSourceBrand) {
      if (brand.equalsIgnoreCase(Build.BRAND)) {
        MyLog.v("VOIP: The device " + Build.MODEL + " should use MIC.");
        return true;
      }
    }
    return false;
  }

  public static boolean shouldUseProximityLock() {
    return false; 
  }

  public static int getRecordFailedMsg() {
    return R.string.recording_error;
  }

  public static void playJoinGroupVoice() {
    playVoice(mJoinMediaPlayer, R.raw.join_group);
  }

  public static void playLeaveGroupVoice() {
    playVoice(mLeaveMediaPlayer, R.raw.leave_group);
  }

  public static int getVideoCodecTypeByDesc(String description) {
    // Defaults to H264 when the description is empty or names neither codec. "h264" is checked
    // first if both are present.
    int codecType = VIDEO_CODEC_H264;
    if (TextUtils.isEmpty(description)) {
      return codecType;
    }
    if (description.contains("h264")) {
      codecType = VIDEO_CODEC_H264;
    } else if (description.contains("vp8")) {
      codecType = VIDEO_CODEC_VP8;
    }
    return codecType;
  }

  public static int retrieveCpuHintMsg(int remoteFrequency) {
    int hintMsg = 0;
    // A positive remote frequency at or below the bar blames the remote side. Otherwise the local
    // max frequency times the core count is checked; an unreadable frequency of 0 counts as low.
    if (remoteFrequency > 0 && remoteFrequency <= VIDEO_FREQ_HINT_BAR) {
      hintMsg = R.string.video_call_low_cpu_hint;
    } else {
      int localFrequency = getCPUMaxFreq() * Runtime.getRuntime().availableProcessors();
      if (localFrequency <= VIDEO_FREQ_HINT_BAR) {
        hintMsg = R.string.video_local_low_cpu_hint;
      }
    }
    return hintMsg;
  }

  public static String retrieveVideoHintMsg(Context context, int remoteFrequency, boolean shouldAppendContinue) {
    int resId = retrieveCpuHintMsg(remoteFrequency);
    StringBuilder builder = new StringBuilder();
    // Both hints are numbered only when both apply. "Continue" is appended only if some hint was
    // added.
    if (resId != 0 && !Network.isWIFIConnected(context)) {
      builder.append("1.").append(context.getString(resId)).append("\n");
      builder.append("2.").append(context.getString(R.string.video_nowifi_hint)).append("\n");
    } else if (resId != 0) {
      builder.append(context.getString(resId)).append("\n");
    } else if (!Network.isWIFIConnected(context)) {
      builder.append(context.getString(R.string.video_nowifi_hint)).append("\n");
    }
    if (!TextUtils.isEmpty(builder) && shouldAppendContinue) {
      builder.append(context.getString(R.string.video_continue));
    }
    return builder.toString();
  }

  /**
   * Called once when the call model (VoipDataModel) loads, right after the media libraries and
   * CPUFeatures: reads and caches the CPU's max frequency (getCPUMaxFreq), so the video call's CPU
   * hints (retrieveCpuHintMsg) don't start a process during a call.
   */
  public static void initialize() {
    getCPUMaxFreq();
  }

  /**
   * The result is cached after the first call. mFreq is set to 0 before reading, so a failed read
   * is cached as 0 and never retried.
   */
  public static int getCPUMaxFreq() {
    if (mFreq != -1) {
      return mFreq;
    } else {
      mFreq = 0;
    }
    ProcessBuilder cmd;
    Scanner sc = null;
    try {
      String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
      cmd = new ProcessBuilder(args);

      Process process = cmd.start();
      InputStream in = process.getInputStream();
      sc = new Scanner(in);
      StringBuilder sb = new StringBuilder();
      while (sc.hasNextLine()) {
        sb.append(sc.nextLine());
      }
      mFreq = Integer.parseInt(sb.toString());
    } catch (Exception e) {
      // frequency stays 0 when it can't be read
    } finally {
      if (sc != null) {
        sc.close();
      }
    }
    MyLog.v("Current device's max frequency is: " + mFreq);
    return mFreq;
  }

  /**
   * When the player is null, a new player is created and started on every call, and it is
   * released when playback completes. Both callers pass fields that are never assigned, so they always take
   * this path.
   */
  private static void playVoice(MediaPlayer player, int resId) {//播放声音
    if (player == null) {
      MediaPlayer playerTmp = MediaPlayer.create(GlobalData.app(), resId);
      if (playerTmp != null) {
        playerTmp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
          @Override
          public void onCompletion(MediaPlayer mp) {
            mp.release();
          }
        });
        playerTmp.start();
      }
    } else {
      player.start();
    }
  }
  /**
   * True when the id is the session of the call in progress (VoipDataModel.sessionId); messages
   * of older sessions are ignored by the call screen.
   */
  public static boolean isCurrentSession(String sessionId) {
    String current = com.xiaomi.channel.data.VoipDataModel.getInstance().sessionId;
    return !TextUtils.isEmpty(current) && current.equals(sessionId);
  }

  /**
   * Content of the "request", "accept" and "ping_ack" messages: the current session id, the one
   * field the peer's handlers read.
   */
  public static String buildSessionContent() {
    return com.xiaomi.channel.data.VoipDataModel.getInstance().sessionId;
  }

  /** Content of a "reject": the session id being rejected (one field). */
  public static String buildRejectContent() {
    return buildSessionContent();
  }

  /** Content of a "drop": the session id being dropped. */
  public static String buildDropContent() {
    return buildSessionContent();
  }

  /** Invites {@code toAccount} to the voice call of the group {@code groupId} (a voip message of {@code type}). */
  public static void sendInvite(String toAccount, String type, String groupId, Context context) {
    sendVoipMessageAsync(toAccount, type, groupId, context);
  }

  /**
   * Ends the current call: a session still held is rejected towards its contact, and the call's
   * data model is cleared.
   */
  public static void endCall() {
    com.xiaomi.channel.data.VoipDataModel model = com.xiaomi.channel.data.VoipDataModel.getInstance();
    if (model.hasSession() && !TextUtils.isEmpty(model.contactId)) {
      sendVoipMessageAsync(model.contactId, "reject", buildRejectContent(), GlobalData.app());
    }
    model.reset();
  }

  /**
   * Hands the call screen's two media listeners to the call model (VoipDataModel.mediaCallback and
   * mediaListener) and, once the engine exists, the status listener to the engine.
   */
  public static void setMediaListeners(com.lorlator.mobile.mediasdk.MediaReadyListener callback,
      com.lorlator.mobile.mediasdk.r listener) {
    com.xiaomi.channel.data.VoipDataModel model = com.xiaomi.channel.data.VoipDataModel.getInstance();
    model.mediaCallback = callback;
    model.mediaListener = listener;
    if (model.mediaEngine != null) {
      model.mediaEngine.setMediaReadyListener(callback);
    }
  }

  /** True for the models that must be put in MODE_IN_CALL before a call (see shouldUseSetMode). */
  public static boolean needsInCallMode() {
    return shouldUseSetMode();
  }

  /** Turns the engine's check that the peer is still alive on or off (when the peer supports it). */
  public static void enablePeerAliveCheck(boolean enabled) {
    com.xiaomi.channel.data.VoipDataModel model = com.xiaomi.channel.data.VoipDataModel.getInstance();
    if (model.mediaEngine != null) {
      model.mediaEngine.enablePeerAliveCheck(enabled);
    }
  }

  /**
   * The engine's audio codec id for a codec description: "silk" is 2, anything else speex (0),
   * the model's own codec (VoipDataModel.CODECS).
   */
  public static int parseCodec(String description) {
    if (!TextUtils.isEmpty(description) && description.contains("silk")) {
      return 2;
    }
    return 0;
  }

  /** Sets the engine's encoder to the peer's codec, split voice and compact voice header. */
  public static void configureCodec(Context context, int codec, boolean splitVoice,
      boolean compactVoiceHeader) {
    com.xiaomi.channel.data.VoipDataModel model = com.xiaomi.channel.data.VoipDataModel.getInstance();
    if (model.mediaEngine == null) {
      model.initialize(context.getApplicationContext());
    }
    if (model.mediaEngine != null) {
      model.mediaEngine.setEncoderType(codec, 16, splitVoice);
      model.mediaEngine.enableCompactVoiceHeader(compactVoiceHeader);
    }
  }

  /** Content of an "invite": the session id, this side's codec and whether the call has video. */
  public static String buildInviteContent() {
    com.xiaomi.channel.data.VoipDataModel model = com.xiaomi.channel.data.VoipDataModel.getInstance();
    return model.sessionId + ";" + com.xiaomi.channel.data.VoipDataModel.CODECS[0] + ";" + model.recording;
  }

  /** Puts the audio in call mode on the models that need it, before the voice starts. */
  public static void prepareAudio(Context context) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (audioManager != null && shouldUseSetMode()) {
      audioManager.setMode(AudioManager.MODE_IN_CALL);
    }
  }

  /** Connects the engine to the call's relay channel and starts recording (one-to-one call). */
  public static void startVoice() {
    connectRelay(1, false);
    startMedia(GlobalData.app());
  }

  /**
   * Prepares the engine on the relay session of the call model (its key, channel and uid), gives it
   * the media servers and connects; role 2 is the group call.
   */
  private static void connectRelay(int role, boolean isCaller) {
    com.xiaomi.channel.data.VoipDataModel model = com.xiaomi.channel.data.VoipDataModel.getInstance();
    com.xiaomi.channel.data.VoipYYRelaySessionEntity session = model.relaySession;
    if (model.mediaEngine == null || session == null) {
      MyLog.e("VOIP: no media engine or relay session to connect");
      return;
    }
    if (model.mediaCallback != null) {
      model.mediaEngine.setMediaReadyListener(model.mediaCallback);
    }
    model.mediaEngine.setIsGroupCall(role == 2);
    model.mediaEngine.enableGroupChat(role == 2);
    model.mediaEngine.setIsCaller(isCaller);
    model.mediaEngine.prepare(role, session.version, parseCodec(com.xiaomi.channel.data.VoipDataModel.CODECS[0]), session.key,
        session.channelId, session.uid);
    model.mediaEngine.networkOP(com.lorlator.mobile.mediasdk.YYMedia.OP_ADD_SERVER_LIST, session.mediaServers);
    model.mediaEngine.connect();
  }

  /**
   * Starts the media of a call whose relay channel just arrived: creates the engine if needed and
   * connects it to the channel as {@code role} (2: group call); the voice starts in startMedia.
   */
  public static void startVoipService(Context context, int role, boolean isCaller, boolean hasVideo) {
    com.xiaomi.channel.data.VoipDataModel model = com.xiaomi.channel.data.VoipDataModel.getInstance();
    model.initialize(context.getApplicationContext());
    MyLog.v("VOIP: start the voip media, role " + role + ", video " + hasVideo);
    connectRelay(role, isCaller);
  }

  /** Starts recording in a connected call. */
  public static void startMedia(Context context) {
    com.xiaomi.channel.data.VoipDataModel model = com.xiaomi.channel.data.VoipDataModel.getInstance();
    if (model.mediaEngine != null) {
      model.mediaEngine.startRecord();
      model.recordingActive = true;
    }
  }

  /** Stops recording, disconnects the engine and gives the audio back to the system. */
  public static void stopMedia(Context context) {
    com.xiaomi.channel.data.VoipDataModel model = com.xiaomi.channel.data.VoipDataModel.getInstance();
    if (model.mediaEngine != null && model.recordingActive) {
      model.mediaEngine.stopRecord();
      model.mediaEngine.disconnect();
    }
    model.recordingActive = false;
    restoreSystemAudioSetting(context);
  }

  /** Ends the one-to-one call's media: the engine is stopped and released and the model cleared. */
  public static void stopMediaEngine() {
    com.xiaomi.channel.data.VoipDataModel model = com.xiaomi.channel.data.VoipDataModel.getInstance();
    if (model.mediaEngine != null && !model.recordingActive) {
      model.mediaEngine.disconnect();
      model.mediaEngine.release();
    }
    model.reset();
  }

  /** Clears the call model (session, relay channel, members); the engine is released with it. */
  public static void releaseCall() {
    com.xiaomi.channel.data.VoipDataModel.getInstance().reset();
  }

  public static void muteMicrophone(Context context) {
    com.xiaomi.channel.data.VoipDataModel model = com.xiaomi.channel.data.VoipDataModel.getInstance();
    if (model.mediaEngine != null) {
      model.mediaEngine.muteMe(true);
    }
  }

  public static void unmuteMicrophone(Context context) {
    com.xiaomi.channel.data.VoipDataModel model = com.xiaomi.channel.data.VoipDataModel.getInstance();
    if (model.mediaEngine != null) {
      model.mediaEngine.muteMe(false);
    }
  }

  /** Plays the join sound once this device is in the group call. */
  public static void onGroupCallConnected() {
    playJoinGroupVoice();
  }

  /** Plays the leave sound once this device left the group call. */
  public static void onGroupCallDropped() {
    playLeaveGroupVoice();
  }

  /** Display names of the group call's members who speak now, separated by commas. */
  public static String getSpeakingNames() {
    StringBuilder names = new StringBuilder();
    for (com.xiaomi.channel.data.VoipDataModel.GroupMemeberEntry entry
        : com.xiaomi.channel.data.VoipDataModel.getInstance().groupMembers) {
      if (entry.speaking) {
        if (names.length() > 0) {
          names.append(",");
        }
        names.append(com.xiaomi.channel.providers.WifiMessage.Buddy.getDisplayName(
            com.xiaomi.channel.common.utils.JIDUtils.getFullSmtpName(entry.uid), GlobalData.app()));
      }
    }
    return names.toString();
  }

  /** The id of the call in progress: its session id. */
  public static String getCallId() {
    return buildSessionContent();
  }

  /** Sends a call signal ({@code type}: "reject", ...) to {@code toAccount}. */
  public static void sendCallSignal(String toAccount, String type, String content, Context context) {
    sendVoipMessageAsync(toAccount, type, content, context);
  }
}
