/*
 * Drives one bump round: the user taps the record button, a worker thread asks the server for a
 * matched friend while the button plays a scale-out then scale-in animation, and a looping wait
 * animation holds until the fetch settles the status, after which compose opens or a toast resets
 * the screen. startRecording clears state and queues MSG_SHOW_RESULT through sendResult;
 * WorkerMessageListener passes it to handleFetchMessage, which calls fetchFriendFromApi and sets
 * the lock-guarded status that showSecondStep checks at the end of each animation round. A
 * reporting fetch that finds no buddy is followed by a non-reporting one, and a missing response
 * also schedules MSG_RETRY on the main-thread handler. Static helpers choose between this screen
 * and the profile-completion screen and refresh the own stored location, and the static flags
 * soundOn, transitionEnabled and restartPending are shared by all instances.
 */
package com.xiaomi.channel.ppl;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.base.global.AppContext;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.location.LocationManager;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import com.xiaomi.channel.ui.FeedBackActivity;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.base.utils.network.NetworkUtils3;
import com.xiaomi.channel.base.preference.PrefUtils;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.mucinfo.utils.MLWorker;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.util.UserGuideDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PPLCompleteRecordingActivity extends Activity {

    /**
     * Downloads the detail of the given account, passing its full account form with 0L and false,
     * and returns the Pair's first element cast to BuddyEntryDetail, or null when that element is
     * null. LoadBuddyTask calls this off the main thread.
     */
    public static BuddyEntryDetail fetchBuddyDetail(Context context, String accountName) {
        Pair pair = MLBuddyDownloader.tryDownloadBuddyDetail(new BuddyEntry(
                JIDUtils.getFullAccount(accountName)), 0L, false);
        BuddyEntryDetail buddyEntryDetail = null;
        if (pair.first != null)
            buddyEntryDetail = (BuddyEntryDetail) pair.first;
        return buddyEntryDetail;
    }

    /**
     * Runs on the worker thread for each MSG_SHOW_RESULT; msg.obj is the Boolean given to
     * sendResult. A buddy found (buddyId nonzero) gives STATE_SUCCESS; no buddy on a non-reporting
     * fetch gives STATE_FAILED; no buddy on a reporting fetch leaves the status pending and queues
     * a non-reporting fetch, so the wait animation keeps looping until that second attempt settles
     * it.
     */
    private void handleFetchMessage(Message message) {
        boolean reportResult = ((Boolean) message.obj).booleanValue();
        MyLog.debug("PPLCompleteRecording:\u5f00\u59cb\u8c03\u7528PPL\u83b7\u53d6\u597d\u53cbapi\u4efb\u52a1");
        // fetchFriendFromApi returns false on every failure path, so firstPeng is only true after
        // a buddy was resolved and no bump thread holds its id.
        boolean fetched = fetchFriendFromApi(Boolean.valueOf(reportResult));
        this.firstPeng = fetched;
        MyLog.debug("PPLCompleteRecording:\u8c03\u7528PPL\u83b7\u53d6\u597d\u53cbapi\u4efb\u52a1\u7ed3\u675f\uff1a" + fetched);
        if (this.buddyId != 0L) {
            setStatus(STATE_SUCCESS);
        } else if (!reportResult) {
            setStatus(STATE_FAILED);
        }
        // Example: a reporting fetch whose JSON has an empty list sets buddyId to 0, so the status
        // stays STATE_PENDING and sendResult(false) queues the follow-up fetch; if that one also
        // finds nobody, the second branch above sets STATE_FAILED.
        if ((this.buddyId == 0L) && (reportResult))
            sendResult(false);
    }

    /**
     * Writes only the location column of the buddy row matched by entry.accountName; the debug
     * line is logged only when at least one row changed.
     */
    public static void updateBuddyLocation(BuddyEntry entry, Context context) {
        ContentValues values = new ContentValues();
        // An empty location leaves the stored location unchanged.
        if (!TextUtils.isEmpty(entry.location)) {
            values.put("location", entry.location);
            if (WifiMessage.Buddy.updateBuddy(context, values, entry.accountName) > 0) {
                MyLog.debug("updateBuddyLocation " + entry.accountName + " bed.location=" + entry.location);
            }
        }
    }

    /**
     * Asks the server for a matched friend, passing reportResult as the string "true" or "false"
     * plus the current coordinate strings, stores the match as a buddy row and sets buddyId,
     * buddyIdString, buddy and voiceUrl. Every failure path sets buddyId to 0 and returns false;
     * on success it returns true only when no bump thread yet refers to the buddy's id.
     */
    private boolean fetchFriendFromApi(Boolean reportResult) {

        String pplApiData = ServerTextRepository.getInstance().requestPplFriend(this, String.valueOf(reportResult), latitude, longitude);

        // A null response means no reply to parse; on a reporting attempt MSG_RETRY goes to the
        // main-thread handler, which after 4000 ms queues a non-reporting fetch through
        // sendResult(false), while handleFetchMessage also queues one right away.
        if (pplApiData == null) {
            this.buddyId = 0L;
            if (reportResult)
                this.handler.sendEmptyMessageDelayed(MSG_RETRY, 4000L);
            return false;
        }
        try {
            JSONObject response = new JSONObject(pplApiData);
            // The result field is compared ignoring case, so "OK" passes too; a missing field
            // gives optString's empty string and fails.
            if (!"ok".equalsIgnoreCase(response.optString("result"))) {
                this.buddyId = 0L;
                return false;
            }
            // getJSONObject and getJSONArray throw JSONException when data or list is missing,
            // which the catch below turns into buddyId 0.
            JSONArray jArr = response.getJSONObject("data").getJSONArray("list");
            // isNull(0) is also true for an empty list, since JSONArray treats an index past the
            // end as null, so an empty match list ends here instead of throwing.
            if (jArr.isNull(0)) {
                this.buddyId = 0L;
                return false;
            }
            JSONObject result = jArr.getJSONObject(0);
            if (result != null) {
                // getString throws when id or voice_url is absent, failing the whole fetch through
                // the catch; city is read with optString, so a missing city gives an empty string
                // instead.
                this.buddyIdString = result.getString("id");
                this.voiceUrl = result.getString("voice_url");
                String location = result.optString("city");
                // A cached buddy takes the city from the response as its location even when the
                // city is empty. Only new buddies get the empty and "null" checks below.
                if (BuddyCache.buddyExists(JIDUtils.getFullAccount(this.buddyIdString))) {
                    this.buddy = BuddyCache.getBuddy(JIDUtils.getFullAccount(this.buddyIdString), this);
                    this.buddy.location = location;
                    List<BuddyEntry> buddies = new ArrayList<BuddyEntry>(1);
                    buddies.add(this.buddy);
                    // bulkInsert with the one-element list writes the new location back to the
                    // stored row; buddyId then comes from the cached entry rather than from a
                    // database query.
                    WifiMessage.Buddy.bulkInsert(this, buddies, false);
                    this.buddyId = this.buddy.mBuddyId;
                } else {
                    this.buddy = new BuddyEntry(JIDUtils.getFullAccount(this.buddyIdString));
                    // optString turns a JSON null city into the text "null", which is why that
                    // string is rejected along with the empty one; the server's city lookup is the
                    // fallback, and when it too is empty, missing or "null" the location stays
                    // unset.
                    if (!TextUtils.isEmpty(location) && !"null".equalsIgnoreCase(location)) {
                        this.buddy.location = location;
                    } else {
                        String serverLocation = ServerTextRepository.getInstance().queryCities(this, this.buddyIdString).get(this.buddyIdString);
                        if (!TextUtils.isEmpty(serverLocation) && !"null".equalsIgnoreCase(serverLocation))
                            this.buddy.location = serverLocation;
                    }
                    // The new row gets type 19 before insertion, and its database id is read back
                    // by account name after the insert.
                    this.buddy.type = 19;
                    WifiMessage.Buddy.insertBuddy(this.buddy, this, false);
                    this.buddyId = WifiMessage.Buddy.queryBuddyId(this.buddy.accountName, this);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.buddyId = 0L;
            return false;
        }
        // counts as a first bump when no bump thread exists yet for this buddy
        Cursor cursor = null;
        boolean found = false;
        try {
            // Scans the buddy_id column of every bump-thread row and stops at the first match; a
            // query exception is logged and leaves found false, so the result then counts as a
            // first bump.
            cursor = getContentResolver().query(WifiMessage.ThreadBump.CONTENT_URI, new String[]{"buddy_id"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (cursor.getLong(0) == this.buddyId) {
                        found = true;
                        break;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MyLog.error(e);
        } finally {
            // Closed in finally so the cursor is released whether the scan matched, ran to the end
            // or threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return !found;
    }

    /**
     * Static entry point: loads the own buddy detail by the logged-in account and opens
     * PPLCompleteInfoActivity when the profile lacks a photo URL or sex, or when no attachment
     * exists for the id saved under "ppl_att_id" (default -1); only a complete profile opens this
     * recording screen.
     */
    public static void launch(Context context) {
        BuddyEntryDetail buddyEntry = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(XiaoMiJID.getInstance(context).getAccountName(), context);

        if ((TextUtils.isEmpty(buddyEntry.basicEntry.photoUrl)) ||
                (TextUtils.isEmpty(buddyEntry.basicEntry.sex)) ||
                (AttachmentUtil.getAttachment(MLPreferenceUtils.getLong(context, "ppl_att_id", -1L), context) == null))
            context.startActivity(new Intent(context, PPLCompleteInfoActivity.class));
        else
            context.startActivity(new Intent(context, PPLCompleteRecordingActivity.class));
    }

    /**
     * status is written on the worker thread by handleFetchMessage and read on the main thread by
     * showSecondStep, so both sides go through lock.
     */
    private void setStatus(int status) {
        synchronized (this.lock) {
            this.status = status;
        }
    }

    /**
     * Static: read from "ppl_sound_switch" in onCreate, flipped by ToggleSoundListener and checked
     * before each play call.
     */
    static boolean soundOn;
    /**
     * Static flag read in onPause: true (set again by goToCompose) applies the close transition
     * and keeps the sound playing; onBackPressed sets it false so the playing stream is paused
     * instead.
     */
    static boolean transitionEnabled = true;
    /**
     * When set, the next onResume clears it and starts a round without the first-step animation.
     */
    protected static boolean restartPending;
    /**
     * Id of the last stream started from soundPool, so the next sound or onPause can pause it.
     */
    int playingStreamId;
    private BuddyEntry buddy;
    private String buddyIdString;
    private long buddyId;
    /**
     * True when the matched buddy has no bump thread yet; passed to compose as isFirstPeng and,
     * when true, goToCompose also requires the saved ppl attachment.
     */
    private boolean firstPeng;

    /**
     * Coordinates as strings for the ppl request, filled by requestLocation from AppContext or by
     * LocationRequestListener; they stay null until one of these sets them.
     */
    String latitude;
    String longitude;
    /**
     * voice_url of the matched friend, passed on to compose.
     */
    private String voiceUrl;

    /**
     * One of STATE_PENDING, STATE_SUCCESS or STATE_FAILED; read and written only through getStatus
     * and setStatus.
     */
    private int status;
    /**
     * Text shown when a round ends without a buddy: the timeout message by default, replaced by
     * the network error tip when startRecording finds no network.
     */
    private String toastMessage;
    ImageView leftButton;
    ImageView moreButton;
    ImageView loadingIcon;
    private ImageView animatedIcon;
    ImageView micIcon;
    AnimationSet animationSet;
    private AlphaAnimation fadeInAnimation;
    RotateAnimation rotateAnimation;
    TextView recordButton;
    TextView hintText;
    private LinearLayout rootLayout;
    private LinearLayout bumpNumLayout;
    private TextView tipTextView;
    private TextView bumpNumText;
    private FrameLayout secondStepLayout;
    PopupWindow menuPopup;
    SoundPool soundPool;
    /**
     * Maps SOUND_TRANSITION, SOUND_WAIT and SOUND_SUCCESS to the sample ids SoundPool.load
     * returned.
     */
    final HashMap<Integer, Integer> soundIds;
    /**
     * Requested orientation captured in onCreate and reapplied in each onPause.
     */
    private int originalOrientation;
    private final Object lock;
    /**
     * Background thread that runs the friend fetch; its listener is added in onCreate and removed
     * before the worker is destroyed in onDestroy.
     */
    private final MLWorker worker;
    private final MLWorker.HandlerMessageListener workerListener;
    /**
     * Created in onCreate on the main thread, so MSG_RETRY sent from the worker thread is handled
     * on the main looper.
     */
    private Handler handler;
    /**
     * MSG_RETRY goes to handler while MSG_SHOW_RESULT goes to worker, so the two what values live
     * in different queues.
     */
    private static final int MSG_RETRY = 2;
    /**
     * Keys into soundIds, not SoundPool sample ids.
     */
    private static final int SOUND_TRANSITION = 1;
    private static final int SOUND_WAIT = 2;
    private static final int SOUND_SUCCESS = 3;
    private final int MSG_SHOW_RESULT = 10;
    private final int STATE_SUCCESS = 1;
    private final int STATE_FAILED = -1;
    private final int STATE_PENDING = 0;
    /**
     * Lets the wait sound start only once per round, even though showSecondStep runs again after
     * each animation round; resetState clears it.
     */
    private boolean secondStepStarted = false;

    /**
     * Objects the lifecycle methods and listeners rely on are created here, before onCreate: the
     * worker, its listener, the lock and the sound id map; status starts at STATE_PENDING (0).
     */
    public PPLCompleteRecordingActivity() {
        this.soundIds = new HashMap<Integer, Integer>();
        this.buddyIdString = null;
        this.buddyId = 0L;
        this.status = 0;
        this.lock = new Object();
        this.worker = new MLWorker(PPLCompleteRecordingActivity.class.getName());
        this.workerListener = new WorkerMessageListener(this);
    }

    private int getStatus() {
        synchronized (this.lock) {
            return this.status;
        }
    }

    /**
     * Starts LoadBuddyTask so the profile download runs off the main thread.
     */
    private void loadBuddyInfo(Context context) {
        new LoadBuddyTask(this, context).execute(new Void[0]);
    }

    /**
     * Binds the views by id; must run right after setContentView, since every later method reads
     * these fields.
     */
    private void initViews() {
        this.rootLayout = ((LinearLayout) findViewById(R.id.ppl_completerecording_layout));
        this.leftButton = ((ImageView) findViewById(R.id.ppl_record_left_button));
        this.moreButton = ((ImageView) findViewById(R.id.ppl_record_more_button));
        this.bumpNumText = ((TextView) findViewById(R.id.ppl_record_bump_num_text));
        this.recordButton = ((TextView) findViewById(R.id.ppl_record_voice_button));
        this.hintText = ((TextView) findViewById(R.id.ppl_record_hint_text));
        this.micIcon = ((ImageView) findViewById(R.id.ppl_record_mic));
        this.bumpNumLayout = ((LinearLayout) findViewById(R.id.bump_num_layout));
        this.tipTextView = ((TextView) findViewById(R.id.tips_text));
        this.loadingIcon = ((ImageView) findViewById(R.id.ppl_record_loading));
        this.secondStepLayout = ((FrameLayout) findViewById(R.id.ppl_record_step2_layout));
        this.animatedIcon = ((ImageView) findViewById(R.id.ppl_record_icon));
        this.moreButton.setImageResource(R.drawable.ppl_complete_recording_more_button);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The background bitmap is loaded with the display's pixel count as the size argument,
        // e.g. a 1080 by 1920 display gives 2,073,600.
        Bitmap bitmap = ImageLoader.loadBitmap(R.drawable.mili_mls_profile_bg,
                metrics.widthPixels * metrics.heightPixels, this);
        this.rootLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    /**
     * The worker fetch is always queued as a reporting one (sendResult(true)); the reportResult
     * argument only decides whether the first-step animation plays before the wait step.
     */
    final void startRecording(boolean reportResult) {
        resetState();
        MiliaoStatistic.recordAction(this, 2342);
        this.toastMessage = getString(R.string.bump_timeout_msg);
        // sendResult sets the timeout text again, so the network check must come after this call
        // for the error tip to survive.
        sendResult(true);

        if (!NetworkUtils3.isNetworkAvailable(this)) {
            this.toastMessage = getString(R.string.ppl_error_tip);
        }
        // "bump_enable" is stored as true on each round.
        MLPreferenceUtils.putBoolean(this, "bump_enable", true);
        showResultStage(reportResult);
    }

    /**
     * Picks one of six outcomes with equal odds: index 0 shows the saved bump count, indexes 1 to
     * 5 show the tip string at that list index. Entry 0 of the list is a placeholder and is never
     * shown as a string. Example: nextInt returning 3 shows bump_no_phone.
     */
    private void initBumpText() {
        ArrayList tipStringRes = new ArrayList();
        tipStringRes.add(Integer.valueOf(0));
        tipStringRes.add(Integer.valueOf(R.string.bump_only_here));
        tipStringRes.add(Integer.valueOf(R.string.bump_no_battery));
        tipStringRes.add(Integer.valueOf(R.string.bump_no_phone));
        tipStringRes.add(Integer.valueOf(R.string.bump_still));
        tipStringRes.add(Integer.valueOf(R.string.bump_park));
        int bumpTextIdx = new Random().nextInt(6);
        if (bumpTextIdx == 0) {
            this.bumpNumLayout.setVisibility(View.VISIBLE);
            this.tipTextView.setVisibility(View.GONE);
            String bumpNum = MLPreferenceUtils.getString(this, "bump_num", "0");
            // With no saved count, or a count of "0", index 0 falls back to the bump_only_here tip
            // at list index 1.
            if (bumpNum == null || bumpNum.equals("0")) {
                this.tipTextView.setVisibility(View.VISIBLE);
                this.bumpNumLayout.setVisibility(View.GONE);
                this.tipTextView.setText(((Integer) tipStringRes.get(1)).intValue());
            } else {
                this.bumpNumText.setText(bumpNum);
            }
        } else if (bumpTextIdx < 6) {
            this.tipTextView.setVisibility(View.VISIBLE);
            this.bumpNumLayout.setVisibility(View.GONE);
            this.tipTextView.setText(((Integer) tipStringRes.get(bumpTextIdx)).intValue());
        }
    }

    /**
     * True plays the two-stage button animation, which ends in showSecondStep; false enters the
     * wait step at once.
     */
    private void showResultStage(boolean reportResult) {
        if (reportResult)
            playFirstStepAnimation();
        else
            showSecondStep();
    }

    /**
     * Creates the pool once per instance, with up to 5 simultaneous streams on the music stream,
     * and loads the three samples; onDestroy releases it and sets it back to null.
     */
    private void initSounds() {
        if (soundPool == null) {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
            this.soundIds.put(SOUND_TRANSITION, soundPool.load(this, R.raw.transition, 1));
            this.soundIds.put(SOUND_WAIT, soundPool.load(this, R.raw.ppl_wait_sound, 1));
            this.soundIds.put(SOUND_SUCCESS, soundPool.load(this, R.raw.ppl_success_sound, 1));
        }
    }

    /**
     * Queues a fetch on the worker with the reporting flag in msg.obj, calling removeMessage for
     * MSG_SHOW_RESULT first so a new request stands in for one still queued. Called on the main
     * thread by startRecording and FrameHandler and on the worker thread by handleFetchMessage; it
     * also resets firstPeng and the timeout toast text.
     */
    private void sendResult(boolean reportResult) {
        this.firstPeng = false;
        this.toastMessage = getString(R.string.bump_timeout_msg);
        Message msg = worker.obtainMessage();
        msg.what = MSG_SHOW_RESULT;
        msg.obj = Boolean.valueOf(reportResult);
        worker.removeMessage(MSG_SHOW_RESULT);
        msg.sendToTarget();
    }

    /**
     * Clears the previous round's result so showSecondStep sees STATE_PENDING until the new fetch
     * settles.
     */
    private void resetState() {
        this.buddyId = 0L;
        setStatus(STATE_PENDING);
        this.secondStepStarted = false;
        this.firstPeng = false;
    }

    /**
     * Puts the screen back in its idle form with the record button enabled and shown and the wait
     * layout hidden; called on resume and whenever a round ends without opening compose.
     */
    private void resetViews() {
        this.recordButton.setEnabled(true);
        this.recordButton.setVisibility(View.VISIBLE);
        this.hintText.setVisibility(View.VISIBLE);
        this.micIcon.setVisibility(View.VISIBLE);
        this.secondStepLayout.setVisibility(View.GONE);
        this.loadingIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds two 2000 ms sets around the button's center: the scale-out set shrinks the button
     * while moving it up, then FirstStepAnimationListener plays the scale-in set (grow plus fade
     * in), whose end calls showSecondStep, so about 4 s pass before the wait step while the worker
     * fetch runs.
     */
    private void playFirstStepAnimation() {
        int rootLayoutHeight = this.rootLayout.getHeight();
        ScaleAnimation inAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        inAnimation.setRepeatCount(0);
        inAnimation.setDuration(2000L);
        AlphaAnimation alphaInAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaInAnimation.setRepeatCount(0);
        alphaInAnimation.setDuration(2000L);
        AnimationSet scaleInAnimationSet = new AnimationSet(true);
        scaleInAnimationSet.addAnimation(inAnimation);
        scaleInAnimationSet.addAnimation(alphaInAnimation);
        ScaleAnimation outAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        outAnimation.setRepeatCount(0);
        outAnimation.setDuration(2000L);
        // The upward shift is half the root height minus the button height, e.g. a 1600 px root
        // and a 300 px button move it 500 px up; heights are read at call time, so the layout must
        // already be measured.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
                -(rootLayoutHeight / 2 - this.recordButton.getHeight()));
        translateAnimation.setRepeatCount(0);
        translateAnimation.setDuration(2000L);
        AnimationSet outAnimationSet = new AnimationSet(true);
        outAnimationSet.addAnimation(outAnimation);
        outAnimationSet.addAnimation(translateAnimation);
        outAnimationSet.setAnimationListener(new FirstStepAnimationListener(this, scaleInAnimationSet));
        this.recordButton.startAnimation(outAnimationSet);
    }

    /**
     * Re-enables the three buttons, then opens compose only when a buddy id is known and, for a
     * first bump, the saved ppl attachment exists; a missing attachment shows a toast only, and a
     * missing buddy shows toastMessage and resets the views.
     */
    private void goToCompose() {
        this.recordButton.setEnabled(true);
        this.moreButton.setEnabled(true);
        this.leftButton.setEnabled(true);
        if (this.buddyId != 0L)
            if (!this.firstPeng || AttachmentUtil.getAttachment(MLPreferenceUtils.getLong(this, "ppl_att_id", -1L), this) != null) {
                // The wait sound's stream is paused before the success sound replaces it in
                // playingStreamId.
                if (soundOn) {
                    this.soundPool.pause(this.playingStreamId);
                    this.playingStreamId = this.soundPool.play(this.soundIds.get(SOUND_SUCCESS).intValue(), 1.0F, 1.0F, 0, 0, 1.0F);
                }
                // Set so the onPause that follows startActivity uses the close transition and
                // leaves the success sound playing.
                transitionEnabled = true;
                Intent intent = new Intent(this, PPLComposeActivity.class);
                intent.putExtra("buddyIdFromIntent", this.buddyId);
                intent.putExtra("isFirstPeng", this.firstPeng);
                intent.putExtra("voice_url", voiceUrl);
                startActivity(intent);
            } else {
                Toast.makeText(this, getString(R.string.ppl_att_is_null), Toast.LENGTH_LONG).show();
            }
        else {
            ToastUtils.showToast(this, this.toastMessage);
            resetViews();
        }
    }

    /**
     * Called after each animation round until the worker settles the status: success opens
     * compose, failure shows toastMessage and resets, pending shows the loading layout and starts
     * one more 1000 ms fade-and-rotate round whose end calls this method again. The three buttons
     * stay disabled while pending.
     */
    final void showSecondStep() {
        if (getStatus() == STATE_SUCCESS)
            goToCompose();
        else if (getStatus() == STATE_FAILED) {
            ToastUtils.showToast(this, this.toastMessage);
            resetViews();
        } else {
            this.recordButton.setEnabled(false);
            this.moreButton.setEnabled(false);
            this.leftButton.setEnabled(false);
            this.recordButton.setVisibility(View.VISIBLE);
            this.recordButton.setBackgroundResource(R.drawable.ppl_complete_recording_initial_transparent);
            this.hintText.setVisibility(View.INVISIBLE);
            this.micIcon.setVisibility(View.INVISIBLE);
            this.loadingIcon.setVisibility(View.VISIBLE);
            // The fade, rotation and set are built lazily and reused across rounds.
            if (this.fadeInAnimation == null) {
                this.fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
                this.fadeInAnimation.setRepeatCount(0);
                this.fadeInAnimation.setDuration(1000L);
            }
            if (this.rotateAnimation == null) {
                this.rotateAnimation = new RotateAnimation(0.0F, 360.0F,
                        Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                this.rotateAnimation.setRepeatCount(0);
                this.rotateAnimation.setDuration(1000L);
            }
            if (this.animationSet == null) {
                this.animationSet = new AnimationSet(true);
                this.animationSet.addAnimation(this.fadeInAnimation);
                this.animationSet.addAnimation(this.rotateAnimation);
                this.animationSet.setAnimationListener(new SecondStepAnimationListener(this));
            }
            this.recordButton.setBackgroundResource(R.drawable.ppl_complete_recording_initial_black);
            this.recordButton.setVisibility(View.GONE);
            this.secondStepLayout.setVisibility(View.VISIBLE);
            this.animatedIcon.startAnimation(this.animationSet);
            MyLog.debug("PPLCompleteRecording:\u5f00\u59cb\u7b2c\u4e8c\u6b65\u7684\u52a8\u753b\uff01");
            // The wait sound starts only on the first pending pass of a round with sound on;
            // animationSet is dropped here, so the next pass builds a new set with a new listener
            // around the same fade and rotation.
            if ((soundOn) && (!this.secondStepStarted)) {
                this.secondStepStarted = true;
                this.animationSet = null;
                this.playingStreamId = this.soundPool.play(this.soundIds.get(SOUND_WAIT).intValue(), 1.0F, 1.0F, 0, 0, 1.0F);
            }
        }
    }

    /**
     * Builds a new popup on each call from record_menu_layout, sized by the two dimens, and wires
     * share, report, sound switch and cancel; the popup is kept in menuPopup so the back key and
     * the menu entries can dismiss it.
     */
    final void showMenu() {
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        View contentView = layoutInflater.inflate(R.layout.record_menu_layout, null);
        int width = getResources().getDimensionPixelSize(R.dimen.ppl_recording_menu_width);
        int height = getResources().getDimensionPixelSize(R.dimen.ppl_recording_menu_height);
        this.menuPopup = new PopupWindow(contentView, width, height);
        TextView share = (TextView) contentView.findViewById(R.id.ppl_recording_share);
        share.setOnClickListener(new ShareClickListener(this));
        TextView report = (TextView) contentView.findViewById(R.id.ppl_recording_report);
        report.setOnClickListener(new ReportClickListener(this));
        TextView soundSwitch = (TextView) contentView.findViewById(R.id.ppl_recording_sound_switch);
        if (soundOn)
            soundSwitch.setText(R.string.sound_is_on);
        else
            soundSwitch.setText(R.string.sound_is_off);
        soundSwitch.setOnClickListener(new ToggleSoundListener(this, soundSwitch));
        TextView cancel = (TextView) contentView.findViewById(R.id.ppl_recording_cancel);
        cancel.setOnClickListener(new CloseMenuListener(this));
        // An empty background drawable is set along with outside touchability, since PopupWindow
        // needs a background for outside touches to dismiss it.
        this.menuPopup.setBackgroundDrawable(new BitmapDrawable());
        this.menuPopup.setOutsideTouchable(true);
        // Shown below the more button, shifted 9 px left and 9 px up.
        this.menuPopup.showAsDropDown(this.moreButton, -9, -9);
    }

    /**
     * Runs on each onStart. AppContext's saved coordinates are used when both are nonzero, so a
     * value of exactly 0 in either counts as missing; otherwise a network-only lookup with a
     * timeout of 5000 reports through LocationRequestListener, and until it answers the fields
     * keep their previous values.
     */
    private void requestLocation() {
        // fetch the location from the saved location
        if (AppContext.latitude != 0 && AppContext.longitude != 0) {
            this.latitude = String.valueOf(AppContext.latitude);
            this.longitude = String.valueOf(AppContext.longitude);
            return;
        }
        LocationManager locationManager = new LocationManager(this);
        try {
            locationManager.setUseGps(false);
            locationManager.setTimeout(5000);
            locationManager.requestLocation(new LocationRequestListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Clearing transitionEnabled makes onPause pause the playing sound and skip the close
        // transition.
        transitionEnabled = false;
        super.onBackPressed();
    }

    /**
     * initViews runs first because the sound, tip and listener setup below use the views; the
     * no-network dialog only informs, and the screen keeps loading behind it. The handler and
     * worker listener are in place before the user can start a round.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppl_complete_recording);
        initViews();
        soundOn = MLPreferenceUtils.getBoolean(this, "ppl_sound_switch", true);
        initSounds();
        if (!NetworkUtils3.isNetworkAvailable(this)) {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
            dialogBuilder.setTitle(R.string.ppl_dialog_title);
            dialogBuilder.setMessage(getResources().getString(R.string.ppl_first_run_free_message_setting));
            dialogBuilder.setPositiveButton(getString(R.string.ppl_dialog_bt), new FirstRunDialogListener(this));
            dialogBuilder.show();
        }
        initBumpText();
        loadBuddyInfo(this);
        this.leftButton.setOnClickListener(new BackClickListener(this));
        this.moreButton.setOnClickListener(new MoreClickListener(this));
        this.recordButton.setOnClickListener(new RecordClickListener(this));
        this.originalOrientation = getRequestedOrientation();
        this.handler = new FrameHandler(this);
        this.worker.addMessageListener(workerListener);
    }

    @Override
    protected void onDestroy() {
        // Releases and nulls the sound pool, then removes the worker listener before destroying
        // the worker.
        super.onDestroy();
        if (this.soundPool != null) {
            this.soundPool.release();
            this.soundPool = null;
        }
        if (this.worker != null) {
            this.worker.removeMessageListener(this.workerListener);
            this.worker.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        // When the menu is open, back only closes the menu.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.menuPopup != null) && (this.menuPopup.isShowing())) {
            this.menuPopup.dismiss();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The orientation saved in onCreate is reapplied on each pause.
        setRequestedOrientation(this.originalOrientation);
        if (transitionEnabled)
            overridePendingTransition(0, R.anim.ppl_activity_close_translate);
        if ((!transitionEnabled) && (this.soundPool != null)) {
            this.soundPool.pause(this.playingStreamId);
        }
        // Closes the guide dialog that onResume may have shown.
        UserGuideDialogUtils.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts from the idle view.
        resetViews();
        if (restartPending) {
            restartPending = false;
            startRecording(false);
        }
        List items = new ArrayList<UserGuideDialogUtils.GuideItem>();
        // The guide item is added only while "first_ppl_completerecording" is unset, and the flag
        // is written at once, so the guide appears on the first resume only.
        if (!PrefUtils.getBoolean(this, "first_ppl_completerecording")) {
            items.add(new UserGuideDialogUtils.GuideItem(R.string.ppl_completerecording_icon_hint, R.drawable.ppl_complete_recording_arrow,
                    UserGuideDialogUtils.GuideItemPosition.GUIDE_ITEM_POS_CENTER_BOTTOM,
                    getResources().getDimensionPixelSize(R.dimen.ppl_completerecording_guide_padding_bottom),
                    getResources().getDimensionPixelSize(R.dimen.ppl_completerecording_guide_size)));
            PrefUtils.putBoolean(this, "first_ppl_completerecording", true);
        }
        if (!items.isEmpty())
            UserGuideDialogUtils.showGuide(items, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location is requested on each start so the coordinates can be refreshed before a round.
        requestLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Passes the worker's MSG_SHOW_RESULT messages (queued by sendResult) to handleFetchMessage,
     * on the worker thread.
     */
    static class WorkerMessageListener implements MLWorker.HandlerMessageListener {
        private final PPLCompleteRecordingActivity activity;

        WorkerMessageListener(PPLCompleteRecordingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // MSG_SHOW_RESULT is an instance constant, so it is read through the activity; other
            // what values are ignored.
            if (msg.what == activity.MSG_SHOW_RESULT) {
                activity.handleFetchMessage(msg);
            }
        }
    }

    /**
     * Each round of the waiting animation ends by asking showSecondStep again, which opens
     * compose, shows the failure or plays another round while the status is still pending.
     */
    static class SecondStepAnimationListener implements Animation.AnimationListener {
        private final PPLCompleteRecordingActivity activity;

        SecondStepAnimationListener(PPLCompleteRecordingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            activity.showSecondStep();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * The title bar's left button leaves the screen the way the back key does.
     */
    static class BackClickListener implements View.OnClickListener {
        private final PPLCompleteRecordingActivity activity;

        BackClickListener(PPLCompleteRecordingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }

    /**
     * The record button starts a round with the first-step animation (startRecording(true));
     * onResume starts one without it.
     */
    static class RecordClickListener implements View.OnClickListener {
        private final PPLCompleteRecordingActivity activity;

        RecordClickListener(PPLCompleteRecordingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startRecording(true);
        }
    }

    /**
     * The title bar's more button opens the popup menu.
     */
    static class MoreClickListener implements View.OnClickListener {
        private final PPLCompleteRecordingActivity activity;

        MoreClickListener(PPLCompleteRecordingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showMenu();
        }
    }

    /**
     * The menu's sound entry flips the switch read in onCreate ("ppl_sound_switch") and relabels
     * itself as showMenu does.
     */
    static class ToggleSoundListener implements View.OnClickListener {
        private final PPLCompleteRecordingActivity activity;
        private final TextView soundSwitch;

        ToggleSoundListener(PPLCompleteRecordingActivity activity, TextView soundSwitch) {
            this.activity = activity;
            this.soundSwitch = soundSwitch;
        }

        @Override
        public void onClick(View v) {
            // soundOn is static, so the change applies to every instance; it is saved at once and
            // the label in the open menu is updated.
            soundOn = !soundOn;
            MLPreferenceUtils.putBoolean(activity, "ppl_sound_switch", soundOn);
            if (soundOn)
                soundSwitch.setText(R.string.sound_is_on);
            else
                soundSwitch.setText(R.string.sound_is_off);
        }
    }

    /**
     * The menu's cancel entry closes the menu.
     */
    static class CloseMenuListener implements View.OnClickListener {
        private final PPLCompleteRecordingActivity activity;

        CloseMenuListener(PPLCompleteRecordingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.menuPopup != null) {
                activity.menuPopup.dismiss();
            }
        }
    }

    /**
     * Keeps the coordinates of the network lookup started by requestLocation, as strings for the
     * ppl request.
     */
    static class LocationRequestListener extends XMLocationHelper.XMLocationListener {
        private final PPLCompleteRecordingActivity activity;

        LocationRequestListener(PPLCompleteRecordingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCoordFetched(double latitude, double longitude, String by) {
            // Stored as decimal strings, e.g. 39.9 becomes "39.9", for the next
            // fetchFriendFromApi.
            activity.latitude = String.valueOf(latitude);
            activity.longitude = String.valueOf(longitude);
        }
    }

    /**
     * Fetches the own profile from the server in the background and keeps the location it
     * carries on the own buddy row.
     */
    static class LoadBuddyTask extends AsyncTask<Void, Void, BuddyEntryDetail> {
        private final PPLCompleteRecordingActivity activity;
        private final Context context;

        LoadBuddyTask(PPLCompleteRecordingActivity activity, Context context) {
            this.activity = activity;
            // Keeps the application context rather than the activity for the background work.
            this.context = context.getApplicationContext();
        }

        @Override
        protected BuddyEntryDetail doInBackground(Void... params) {
            BuddyEntryDetail detail = fetchBuddyDetail(context, XiaoMiJID.getInstance(context).getAccountName());
            if (detail != null && detail.basicEntry != null) {
                // Only the basic entry's location is written back; a null detail or basic entry
                // skips the write.
                updateBuddyLocation(detail.basicEntry, context);
            }
            return detail;
        }
    }

    /**
     * When the record button has scaled out, the scale-in set plays, and its end leads to
     * showSecondStep. The transition sound plays with the scale-out while the sound is on.
     */
    static class FirstStepAnimationListener implements Animation.AnimationListener {
        private final PPLCompleteRecordingActivity activity;
        private final AnimationSet scaleInAnimationSet;

        FirstStepAnimationListener(PPLCompleteRecordingActivity activity, AnimationSet scaleInAnimationSet) {
            this.activity = activity;
            this.scaleInAnimationSet = scaleInAnimationSet;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // The buttons stay disabled while the button animates; goToCompose enables them again.
            activity.recordButton.setEnabled(false);
            activity.moreButton.setEnabled(false);
            activity.leftButton.setEnabled(false);
            // The transition sound plays only with sound on and a pool present.
            if (soundOn && activity.soundPool != null) {
                activity.playingStreamId = activity.soundPool.play(activity.soundIds.get(SOUND_TRANSITION).intValue(), 1.0F, 1.0F, 0, 0, 1.0F);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The listener is attached at the end of the scale-out, so the end of the scale-in
            // leads into showSecondStep.
            scaleInAnimationSet.setAnimationListener(new SecondStepAnimationListener(activity));
            activity.recordButton.startAnimation(scaleInAnimationSet);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** The menu's share entry: the app is shared as text through the system chooser. */
    static class ShareClickListener implements View.OnClickListener {
        private final PPLCompleteRecordingActivity activity;

        ShareClickListener(PPLCompleteRecordingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.menuPopup != null) {
                activity.menuPopup.dismiss();
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The shared text is the app name string.
            intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name));
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
        }
    }

    /** The menu's report entry opens the feedback screen. */
    static class ReportClickListener implements View.OnClickListener {
        private final PPLCompleteRecordingActivity activity;

        ReportClickListener(PPLCompleteRecordingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.menuPopup != null) {
                activity.menuPopup.dismiss();
            }
            activity.startActivity(new Intent(activity, FeedBackActivity.class));
        }
    }

    /** The no-network notice only closes. */
    static class FirstRunDialogListener implements DialogInterface.OnClickListener {
        private final PPLCompleteRecordingActivity activity;

        FirstRunDialogListener(PPLCompleteRecordingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * MSG_RETRY, sent by fetchFriendFromApi 4000 ms after a reporting attempt got no response,
     * queues the non-reporting fetch.
     */
    static class FrameHandler extends Handler {
        private final PPLCompleteRecordingActivity activity;

        FrameHandler(PPLCompleteRecordingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // The retry is dropped once the activity is finishing.
            if (msg.what == MSG_RETRY && !activity.isFinishing()) {
                activity.sendResult(false);
            }
        }
    }
}
