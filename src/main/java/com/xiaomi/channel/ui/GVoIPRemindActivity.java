/*
 * Rings for an incoming group voice call: it shows the caller and the group, plays the ringtone or
 * vibrates, and keeps the screen and Wi-Fi awake until the call is answered, hung up or timed out.
 * onCreate reads both accounts from the intent and requires a VoIP session. It then registers the
 * phone-state receiver, takes the Wi-Fi lock, starts a 60-second timer and the ring, and posts
 * notification 2. Every way out (answer, hang-up button, timeout, a phone call in use) passes
 * through releaseResources, which the dismissed flag lets run at most once. Answering stores the
 * group in VoipDataModel and opens the tab activity with the group account; hanging up ends the
 * call.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.common.namecard.BuddyNameView;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.data.VoipDataModel;
import com.base.log.MyLog;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.providers.WifiMessage.Buddy;
import com.xiaomi.channel.util.AudioCallUtils;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.util.MLNotificationUtils.MLNotificationData;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class GVoIPRemindActivity extends Activity {
  /**
   * 60 seconds of ringing before RingTimeoutTask hangs up.
   */
  private static final int RING_TIMEOUT_MS = 60000;
  public static final String EXTRA_BUDDY_ACCOUNT = "buddy_account";
  public static final String EXTRA_GROUP_ACCOUNT = "group_account";
  private final boolean keyHandled = false;
  private Context context;
  private final VoipDataModel voipModel = VoipDataModel.getInstance();
  private PowerManager.WakeLock wakeLock;
  /**
   * Set by releaseResources. Once it is true, further cleanup, the timeout hang-up, the
   * phone-state hang-up and a late ringtone start are all skipped.
   */
  boolean dismissed = false;
  private android.net.wifi.WifiManager.WifiLock wifiLock;
  MediaPlayer ringtonePlayer;
  private TextView statusText;
  private View callPanel;
  private ImageView callIcon;
  private AudioManager audioManager;
  private Timer timeoutTimer;
  /**
   * A TimerTask can be scheduled only once, which fits the single schedule in onCreate.
   */
  private final TimerTask timeoutTask = new RingTimeoutTask(this);
  private final BroadcastReceiver phoneStateReceiver = new PhoneStateReceiver(this);
  private BuddyEntry buddy;
  private BuddyEntry groupBuddy;
  private BuddyNameView nameView;
  private SmartImageView avatarView;
  ImageView pulseRing1;
  ImageView pulseRing2;
  ImageView pulseRing3;
  private String groupAccount;
  private String buddyAccount;

  /**
   * Answer path: cleanup runs first, then the group's id and account go into the shared
   * VoipDataModel, and the tab activity opens with the group account inside the forward_bundle
   * extra.
   */
  final void openChatAndFinish()
  {
    releaseResources();
    this.voipModel.lastUpdateTime = this.groupBuddy.mBuddyId;
    this.voipModel.contactId = this.groupBuddy.accountName;

    Intent intent = new Intent(this.context, XMTabActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("account_name", this.groupAccount);
    intent.putExtra("forward_bundle", bundle);
    startActivity(intent);

    finish();
  }

  /**
   * Posts notification id 2, the same id that releaseResources dismisses; tapping it opens
   * AudioCallActivity for the caller. The third argument becomes the ticker text, and the callers
   * here pass an empty string.
   */
  private void showIncomingNotification(CharSequence fromText, CharSequence message, CharSequence vibrationPattern)
  {
    Intent intent = new Intent(getBaseContext(), AudioCallActivity.class);
    intent.putExtra("buddy_account", this.buddy.accountName);
    MLNotificationUtils.MLNotificationData notificationData = new MLNotificationUtils.MLNotificationData();
    notificationData.defaultIcon = R.drawable.ic_menu_call;
    notificationData.notificationID = 2;
    notificationData.buddyId = this.buddy.mBuddyId;
    notificationData.contentTitle = fromText;
    notificationData.contentText = message;
    notificationData.tickerText = vibrationPattern;
    notificationData.setType(0, false, false, false, true, this.context);
    notificationData.setContentIntent(this.context, notificationData.notificationID, intent);
    MLNotificationUtils.doNotify(notificationData, this.context);
  }

  /**
   * Locks are released only if held. The receiver, timer and audio mode are undone only when a
   * session exists, matching onCreate, which registers the receiver and starts the timer only in
   * that case.
   */
  private void releaseResources()
  {
    if (this.dismissed)
      return;
    this.dismissed = true;
    MLNotificationUtils.dismissNotification(this.context, 2);
    if ((this.wifiLock != null) && (this.wifiLock.isHeld()))
      this.wifiLock.release();
    if ((this.wakeLock != null) && (this.wakeLock.isHeld()))
      this.wakeLock.release();
    AudioCallUtils.restoreSystemAudioSetting(this.context);
    stopRingtone();
    if (this.voipModel.hasSession()) {
      unregisterReceiver(this.phoneStateReceiver);
      if (this.timeoutTimer != null)
        this.timeoutTimer.cancel();
      if (this.audioManager != null)
        this.audioManager.setMode(AudioManager.MODE_NORMAL);
    }
  }

  /**
   * Used by the hang-up button, RingTimeoutTask and PhoneStateReceiver. The latter two check
   * dismissed first, because a second call would skip releaseResources but would still end the
   * call, vibrate and finish.
   */
  final void hangUpCall()
  {
    releaseResources();
    AudioCallUtils.endCall();
    ((Vibrator)getSystemService("vibrator")).vibrate(50L);
    finish();
  }

  private void startRingtone()
  {
    // Data source errors are only logged; an IllegalStateException from prepareAsync is caught
    // below as well.
    Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
    try {
      this.ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
      this.ringtonePlayer.setDataSource(this, ringUri);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (SecurityException e) {
      e.printStackTrace();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    AudioManager audioManager = (AudioManager)getSystemService("audio");
    // Ring only when the ring stream is audible, otherwise vibrate.
    if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
      this.ringtonePlayer.setLooping(true);
      try {
        this.ringtonePlayer.setOnPreparedListener(new RingtonePreparedListener(this));
        // Playback starts in RingtonePreparedListener when preparation ends, not here.
        this.ringtonePlayer.prepareAsync();
      } catch (IllegalStateException e) {
        e.printStackTrace();
      }
    } else {
      startVibration();
    }
  }

  final void startVibration()
  {
    // No audio manager, or a ringer setting for type 0 that says not to vibrate, means no
    // vibration.
    if ((this.audioManager == null) || (!this.audioManager.shouldVibrate(0))) {
      MyLog.info("VOIP: the system think we should not vibrate!");
      return;
    }
    Vibrator vibrator = (Vibrator)this.getSystemService("vibrator");
    // Pattern: no delay, 1000 ms on, 1000 ms off, repeated from index 0 until stopRingtone cancels
    // it.
    vibrator.vibrate(new long[] { 0L, 1000L, 1000L }, 0);
  }

  private void stopRingtone() {
    // A second call finds the player null and does nothing, so the vibration is cancelled only
    // together with a live player.
    if (this.ringtonePlayer != null) {
      try {
        this.ringtonePlayer.stop();
      } catch (IllegalStateException e) {
        e.printStackTrace();
      }
      this.ringtonePlayer.release();
      this.ringtonePlayer = null;
      ((Vibrator)getSystemService("vibrator")).cancel();
    }
  }

  /**
   * Both the caller and the group must be in BuddyCache; otherwise the activity finishes, and
   * onCreate checks for that right after.
   */
  private void readIntentExtras() {
    Intent intent = getIntent();
    buddyAccount = intent.getStringExtra(EXTRA_BUDDY_ACCOUNT);
    groupAccount = intent.getStringExtra(EXTRA_GROUP_ACCOUNT);
    this.buddy = BuddyCache.getBuddy(buddyAccount, this);
    this.groupBuddy = BuddyCache.getBuddy(groupAccount, this);
    if ((this.buddy == null) || (this.groupBuddy == null)) {
      MyLog.error("GVOIP: buddy account: " + buddyAccount + "对应的buddy entry为空！");
      finish();
    }
  }

  /**
   * Uses context, which onCreate assigns before calling this. The group's local display name fills
   * the incoming-group-call line, and the pulse animation starts last.
   */
  private void bindCallerInfo()
  {
    nameView = ((BuddyNameView)findViewById(R.id.buddy));
    avatarView = ((SmartImageView)findViewById(R.id.avatar));
    callPanel = findViewById(R.id.caller_frame);
    statusText = ((TextView)findViewById(R.id.textview_voip_group));
    
    BuddyEntry callerEntry = BuddyCache.getBuddy(buddyAccount, this.context);
    callPanel.setVisibility(View.VISIBLE);

    nameView.setName(WifiMessage.Buddy.getDisplayName(buddyAccount, context));
    nameView.setTextSizeWithUnit(1, 15.0F);
    nameView.setTextColorValue(getResources()
      .getColor(R.color.red));
    nameView.setRelationStatus(callerEntry.relationStatus);

    String phoneNumber = PhotoNameUtil.getThumbnailAvatarUrl(buddy.photoUrl);
    BuddyEntryDetail buddyDetail = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(buddy.accountName, this.context);
    if ((buddyDetail != null) && (!buddyDetail.getNormalizedSex().equalsIgnoreCase("M")))
      avatarView.a(phoneNumber, Integer.valueOf(R.drawable.buddy_icon_default));
    else
      avatarView.a(phoneNumber, Integer.valueOf(R.drawable.buddy_icon_default));
    statusText.setText(context.getString(R.string.voip_incoming_group_call,
      new Object[] { this.groupBuddy.getLocalDisplayName() }));
    startPulseAnimation();
  }

  private void startPulseAnimation() {
    callIcon = (ImageView)findViewById(R.id.call_state);

    callIcon.setImageResource(R.drawable.ic_voipcall_hang_up_selector);
    pulseRing1 = (ImageView)findViewById(R.id.ring1);
    pulseRing2 = (ImageView)findViewById(R.id.ring2);
    pulseRing2.setVisibility(View.GONE);
    pulseRing3 = (ImageView)findViewById(R.id.ring3);
    Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.scale_translate_pulse_out_a);
    Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.scale_translate_pulse_out_b);
    Animation animation3 = AnimationUtils.loadAnimation(this, R.anim.scale_translate_pulse_out_c);
    animation1.setFillAfter(true);
    pulseRing1.startAnimation(animation1);
    // Each animation starts the next one when it ends, in a loop.
    animation1.setAnimationListener(new PulseAnimationListenerOne(this, animation3));
    animation3.setAnimationListener(new PulseAnimationListenerTwo(this, animation2));
    animation2.setAnimationListener(new PulseAnimationListenerThree(this, animation1));
  }

  /**
   * Volume up acts on key release and volume down on key press, and both silence the ring through
   * stopRingtone; the event still goes on to the default handling.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    int action = event.getAction();
    switch (event.getKeyCode()) {
      case KeyEvent.KEYCODE_VOLUME_UP:
        if (action == KeyEvent.ACTION_UP) {
          stopRingtone();
        }
        break;
      case KeyEvent.KEYCODE_VOLUME_DOWN:
        if (action == KeyEvent.ACTION_DOWN) {
          stopRingtone();
        }
        break;
      default:
        break;
    }
    return super.dispatchKeyEvent(event);
  }

  /**
   * Back does nothing, so the screen is left only by answering, hanging up, the timeout or a phone
   * call.
   */
  @Override
  public void onBackPressed()
  {
  }

  @Override
  protected void onCreate(Bundle icicle) {
    // The flags are added before super.onCreate so that the ring screen shows over the lock screen
    // and keeps the screen on.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    super.onCreate(icicle);

    readIntentExtras();
    // readIntentExtras may already have finished the activity.
    if (isFinishing()) {
      return;
    }
    if (!this.voipModel.hasSession()) {
      MyLog.error("GVOIP: There is an incoming call but there's no sessionid!");
      finish();
    } else {
      this.voipModel.sessionActive = true;
      setContentView(R.layout.group_voip_receiving_remind);
      // Assigned before bindCallerInfo, showIncomingNotification and releaseResources, which all
      // use it.
      this.context = this;

      IntentFilter filter = new IntentFilter("com.xiaomi.channel.phone_state_received");

      // From Android 13, a receiver registered at run time must declare whether other apps can
      // reach it; this one is kept to the app.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(this.phoneStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
      } else {
        registerReceiver(this.phoneStateReceiver, filter);
      }

      bindCallerInfo();
      WifiManager wifiMgr = (WifiManager)getSystemService("wifi");
      // Wi-Fi lock mode chosen by platform level, with the 12 cut-off.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
        wifiLock = wifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "MILIAO-VOIP");
      else {
        wifiLock = wifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL, "MILIAO-VOIP");
      }
      if ((wifiLock != null) && (!wifiLock.isHeld())) {
        MyLog.info("VOIP: create wifi lock");
        wifiLock.acquire();
      }

      ringtonePlayer = new MediaPlayer();
      audioManager = ((AudioManager)getSystemService("audio"));
      AudioCallUtils.restoreSystemAudioSetting(this.context);
      MiliaoStatistic.recordEvent(this.context, 1106);

      this.timeoutTimer = new Timer();
      // Scheduled once; releaseResources cancels the timer if the call ends first.
      this.timeoutTimer.schedule(this.timeoutTask, RING_TIMEOUT_MS);
      startRingtone();
      // Only created here; onResume acquires it, and ACQUIRE_CAUSES_WAKEUP turns the screen on.
      wakeLock = ((PowerManager)getSystemService("power")).newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, "VOIP");

      ((TextView)findViewById(R.id.voip_answer_call)).setOnClickListener(new VoipAnswerClickListener(this));

      ((TextView)findViewById(R.id.voip_hangup_call)).setOnClickListener(new VoipHangUpClickListener(this));

      showIncomingNotification(
        this.context.getString(R.string.voip_call_notification_single_user_format),
        this.context.getString(R.string.voip_call_notification_single_user_format),
        "");
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Acquired on each resume if not already held; only releaseResources releases it.
    if ((this.wakeLock != null) && (!this.wakeLock.isHeld())) {
      this.wakeLock.acquire();
    }
    callPanel.setVisibility(View.VISIBLE);
    
    showIncomingNotification(this.context
        .getString(R.string.voip_call_notification_single_user_format),
        this.context.getString(R.string.voip_call_notification_single_user_format),
      "");
  }

  /**
   * Rings once the ringtone is prepared (unless the screen was already dismissed), and vibrates
   * beside it where the system says so.
   */
  static class RingtonePreparedListener implements MediaPlayer.OnPreparedListener {
    private final GVoIPRemindActivity activity;

    RingtonePreparedListener(GVoIPRemindActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
      if (activity.dismissed || activity.ringtonePlayer == null) {
        return;
      }
      mp.start();
      activity.startVibration();
    }
  }

  /** No answer within RING_TIMEOUT_MS: the call is hung up (on the UI thread; the timer runs on its own). */
  static class RingTimeoutTask extends TimerTask {
    private final GVoIPRemindActivity activity;

    RingTimeoutTask(GVoIPRemindActivity activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Drops a timeout that fires after the call was already answered or hung up.
          if (!activity.dismissed) {
            activity.hangUpCall();
          }
        }
      });
    }
  }

  /**
   * receiver.PhoneStateReceiver re-broadcasts every phone state change as
   * "com.xiaomi.channel.phone_state_received"; a ringing or ongoing phone call ends this ring.
   */
  static class PhoneStateReceiver extends BroadcastReceiver {
    private final GVoIPRemindActivity activity;

    PhoneStateReceiver(GVoIPRemindActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if (!activity.dismissed && com.xiaomi.channel.receiver.PhoneStateReceiver.isPhoneInUse()) {
        activity.hangUpCall();
      }
    }
  }

  /** Plays the next ring's pulse when this one ends (rings 1, 3, 2, then 1 again). */
  static class PulseAnimationListenerOne implements Animation.AnimationListener {
    private final GVoIPRemindActivity activity;
    private final Animation next;

    PulseAnimationListenerOne(GVoIPRemindActivity activity, Animation next) {
      this.activity = activity;
      this.next = next;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      activity.pulseRing3.startAnimation(next);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
  }

  static class PulseAnimationListenerTwo implements Animation.AnimationListener {
    private final GVoIPRemindActivity activity;
    private final Animation next;

    PulseAnimationListenerTwo(GVoIPRemindActivity activity, Animation next) {
      this.activity = activity;
      this.next = next;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      activity.pulseRing2.startAnimation(next);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
  }

  static class PulseAnimationListenerThree implements Animation.AnimationListener {
    private final GVoIPRemindActivity activity;
    private final Animation next;

    PulseAnimationListenerThree(GVoIPRemindActivity activity, Animation next) {
      this.activity = activity;
      this.next = next;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      activity.pulseRing1.startAnimation(next);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
  }

  /** Answer: opens the group's chat, where the group call runs, and closes this ring screen. */
  static class VoipAnswerClickListener implements View.OnClickListener {
    private final GVoIPRemindActivity activity;

    VoipAnswerClickListener(GVoIPRemindActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.openChatAndFinish();
    }
  }

  static class VoipHangUpClickListener implements View.OnClickListener {
    private final GVoIPRemindActivity activity;

    VoipHangUpClickListener(GVoIPRemindActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.hangUpCall();
    }
  }

}
