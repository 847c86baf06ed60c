/*
 * Records a voice clip by press and hold on the record-status text, plays it back, and returns it
 * with an optional text description as the activity result. onCreate looks up the views and hands
 * each one to a nested static listener that holds the activity. ActivityAudioRecorder runs the
 * recording and calls back into onRecordingFinished, while RecordHandler polls the loudness every
 * 100 ms to drive the ring. A clip that is long and large enough becomes recordedAttachment, which
 * returnResult puts under EXTRA_RET_AUDIO. With EXTRA_SKIP_DESCRIPTION the clip is returned at
 * once; otherwise the confirm button returns it with the description.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.audio.TouchableXMAudioRecord;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.control.AudioRecorderRing;
import com.xiaomi.channel.control.SoundPlayLayout;
import com.xiaomi.channel.data.Attachment;
import com.evteria.live.image.MediaFiles;

import java.io.File;

public class AudioRecordActivity extends Activity
{
  /**
   * EXTRA_ORI_AUD carries an Attachment, read as Serializable, that is shown for playback at
   * start. EXTRA_SHOW_EDIT, when true, brings the description field to the front after a new
   * recording.
   */
  public static String EXTRA_ORI_AUD= "ext_ori_aud";
  public static String EXTRA_SHOW_EDIT= "ext_show_edit";
  /**
   * EXTRA_RET_AUDIO holds the recorded Attachment in the result. EXTRA_RET_TXT holds the
   * description, and it is set only when the description is not skipped and not empty.
   */
  public static String EXTRA_RET_AUDIO= "ext_ret_audio";
    public static final int MODE_RECORD = 2;
    public static final int MODE_EDIT = 3;
  public static String EXTRA_RET_TXT = "ext_ret_txt";
  /**
   * When true, the description wrapper is hidden and a finished recording is returned straight
   * away, without the confirm step.
   */
  public static String EXTRA_SKIP_DESCRIPTION ="extra_skip_description";


  /**
   * Passed to the recorder in milliseconds (60 * 1000 = 60000), the same limit at which
   * onRecordingFinished caps the duration.
   */
  private static final int MAX_RECORD_SECONDS=60;
  private static final int MIN_RECORD_LIMIT=100;
  private static final int MIN_DURATION_SECONDS=5;
  final private int recordingState=1;
  private final int idleState=0;
  ImageView cancelIcon;
  SoundPlayLayout soundPlayLayout;
  Handler recordHandler;
  EditText textEdit;
  EditText descriptionInput;
  Button sendButton;
  TextView recordStatusText;
  TextView textCounter;
  /**
   * Read once in onCreate from EXTRA_SKIP_DESCRIPTION. It decides both the layout and whether
   * onRecordingFinished returns the result itself.
   */
  boolean skipDescription;
  AudioRecorderRing recorderRing;
  TextView hintText;

  View ringContainer;
  View ringHint;
  TouchableXMAudioRecord recorder;
  /**
   * Null until a recording passes the checks in onRecordingFinished or one comes in EXTRA_ORI_AUD.
   * showRecordedAudio and returnResult both read it.
   */
  private Attachment recordedAttachment;
  private View confirmView;
  private FrameLayout rootLayout;
  private View editPanel;
  private View playPanel;
  private View recordPanel;
  /**
   * Sets up the full-screen text editor used for the description. It is called near the end of
   * onCreate, after setContentView, because every lookup needs the inflated layout.
   */
  private void initViews()
  {

      textEdit=(EditText)findViewById(R.id.text);
      editPanel = findViewById(R.id.title_bar_alt);
      // The params object is changed in place and then set back, so the new height is applied.
      ViewGroup.LayoutParams layoutParams = this.editPanel.getLayoutParams();
      editPanel.setOnClickListener(new EditPanelClickListener(this));
      // The edit panel covers the whole root layout when shown.
      layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      this.editPanel.setLayoutParams(layoutParams);
      descriptionInput=(EditText)findViewById(R.id.description);
      descriptionInput.setOnClickListener(new DescriptionClickListener(this));

      textCounter= (TextView)editPanel.findViewById(R.id.text_counter);
      textCounter.setVisibility(View.VISIBLE);
      // The counter's start, the length filter and TextEditWatcher all use 10000. Changing one
      // needs the others changed too, or the count of characters left goes wrong.
      textCounter.setText(String.valueOf(10000));
      textEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10000) });
      sendButton=(Button)editPanel.findViewById(R.id.btn_send);

      textEdit.addTextChangedListener(new TextEditWatcher(this));
      textCounter.setOnClickListener(new TextCounterClickListener(this));
      sendButton.setOnClickListener(new SendButtonClickListener(this));
      // The arguments are passed as left, compound top, right, then a fixed bottom.
      textEdit.setPadding(textEdit.getPaddingLeft(),
              textEdit.getCompoundPaddingTop(),
              textEdit.getPaddingRight(),
              getResources().getDimensionPixelSize(R.dimen.audio_record_text_padding_bottom));

      textEdit.setHint(R.string.audio_record_text_edit_hint);

      ImageView deleteBtn=(ImageView)editPanel.findViewById(R.id.textview_delete);

    deleteBtn.setOnClickListener(new DeleteTextClickListener(this));

  }


  @Override
  public void onBackPressed()
  {
      // Back first closes the editor if it is open, and leaves the activity only when the editor
      // is hidden.
      if (editPanel.getVisibility() == View.VISIBLE)
      {
          hideTextEditor();
      }
      else {
          super.onBackPressed();
      }
  }

  /**
   * Compares a point in screen coordinates with the ring container's on-screen rectangle, edges
   * included; RecordTouchListener passes getRawX/getRawY. For a container at (100, 800) sized 200
   * by 200, x from 100 to 300 and y from 800 to 1000 count as inside.
   */
  final boolean isPointInsideRing(int x, int y)
  {
    int width = this.ringContainer.getWidth();
    int height = this.ringContainer.getHeight();
    int[] location = new int[2];
    this.ringContainer.getLocationOnScreen(location);
    return (x >= location[0]) && (x <= width + location[0]) && (y >= location[1]) && (y <= location[1] + height);
  }

  /**
   * Copies the current description into the editor so editing starts from it. It then raises the
   * panel above the other children of the root frame and forces the soft keyboard open for the
   * text field.
   */
  final void showTextEditor()
  {
      editPanel.setVisibility(View.VISIBLE);
      textEdit.setText(this.descriptionInput.getText());
      rootLayout.bringChildToFront(editPanel);
      this.textEdit.requestFocus();
      this.textEdit.requestFocusFromTouch();
      ((InputMethodManager)getSystemService("input_method")).toggleSoftInputFromWindow(this.textEdit.getWindowToken(), InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * Called on each move while the finger is down. Over the ring container the ring gives way to
   * the cancel icon and the release-to-cancel hint; elsewhere the ring and the press-to-talk hint
   * come back.
   */
  final void updateRingVisibility(int x, int y)
  {
    if (isPointInsideRing(x, y))
    {
      this.recorderRing.setVisibility(View.GONE);
      this.cancelIcon.setVisibility(View.VISIBLE);
      this.hintText.setText(R.string.release_to_cancel_sending);
      return;
    }
    this.recorderRing.setVisibility(View.VISIBLE);
    this.cancelIcon.setVisibility(View.GONE);
    this.hintText.setText(R.string.press_to_talk);
  }

  /**
   * Hides the keyboard through whichever view holds focus, if any, then drops the text field's
   * focus and hides the panel. The description keeps its old text unless the send button copied
   * the edit first.
   */
  final void hideTextEditor()
  {
    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService("input_method");
    View focusedView = getCurrentFocus();
    if (focusedView != null)
      inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    this.textEdit.clearFocus();
    this.editPanel.setVisibility(View.GONE);
  }

  /**
   * Removes the recorder's current file, and skips an empty path.
   */
  final void deleteRecording()
  {
    if (!TextUtils.isEmpty(this.recorder.getAudioPath()))
      new File(this.recorder.getAudioPath()).delete();
  }

  /**
   * Called by ActivityAudioRecorder.onRecordFinished. A recording under 1000 ms is deleted
   * silently. A file under 1000 bytes is deleted too, with a toast only when it has some bytes.
   * Anything else becomes an Attachment.
   */
  final void onRecordingFinished()
  {
    long recordTime = this.recorder.getRecordTime();
    if (recordTime < 1000L)
    {
      deleteRecording();
      return;
    }
    File audioFile = new File(this.recorder.getAudioPath());
    if (audioFile.length() < 1000L)
    {
      if (audioFile.length() > 0L)
        Toast.makeText(this, R.string.audio_too_short, Toast.LENGTH_SHORT).show();
      audioFile.delete();
      return;
    }
    // The cap keeps the stored duration at most (500 + 60000) / 1000 = 60 seconds. The int cast
    // applies to the sum before the integer division, so 2499 ms gives 2 and 2500 ms gives 3.
    if (recordTime > 60000L)
      recordTime = 60000L;
    // Duration is stored in whole seconds, rounded to the nearest one
    this.recordedAttachment = new Attachment(MediaFiles.getMimeType(10, this.recorder.getAudioPath()), audioFile.getName(), "", this.recorder.getAudioPath(), audioFile.length(), 0, (int)(500L + recordTime) / 1000);
    // Without the skip flag the user reviews the clip first: confirm becomes usable and the play
    // panel replaces the record panel.
    if (!this.skipDescription)
    {
      this.confirmView.setEnabled(true);
      showRecordedAudio();
      if (getIntent().getBooleanExtra(EXTRA_SHOW_EDIT, false)) {
        View v = findViewById(R.id.description_wrapper);
        v.setVisibility(View.VISIBLE);
        rootLayout.bringChildToFront(v);
      }
    }
    else
    {
      returnResult();
    }
  }

  /**
   * Needs recordedAttachment to be set. The duration label shows whole seconds followed by a
   * double quote, for example 12", and the record-status text is relabelled as delete.
   */
  private void showRecordedAudio()
  {
      recordPanel.setVisibility(View.GONE);
      playPanel.setVisibility(View.VISIBLE);
      ((TextView)playPanel.findViewById(R.id.audio_duration)).setText(String.format("%d\"", Integer.valueOf(this.recordedAttachment.duration)));
    soundPlayLayout.setVisibility(View.VISIBLE);
    soundPlayLayout.setAttachment(this.recordedAttachment);
      soundPlayLayout.setState(SoundPlayLayout.STATE_IDLE);
      recordStatusText.setText(R.string.delete);
  }

  /**
   * Finishes with RESULT_OK. The description is left out when skipped or empty, so callers must
   * treat EXTRA_RET_TXT as optional.
   */
  final void returnResult()
  {
      Intent data = new Intent();
      data.putExtra(EXTRA_RET_AUDIO, this.recordedAttachment);
      if ((!this.skipDescription) && (!TextUtils.isEmpty(this.descriptionInput.getText())))
      {
          String description = this.descriptionInput.getText().toString();
          data.putExtra(EXTRA_RET_TXT, description);
      }
      setResult(RESULT_OK, data);
      finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Read before the layout is set, because the description wrapper's visibility below depends on
    // it.
    this.skipDescription = getIntent().getBooleanExtra(EXTRA_SKIP_DESCRIPTION, false);
    setContentView(R.layout.audio_recorder);
      soundPlayLayout = (SoundPlayLayout)findViewById(R.id.sound_play_layout);
      soundPlayLayout.setDrawables(R.drawable.sh_play, R.drawable.sh_pause);
      soundPlayLayout.setOnClickListener(new SoundPlayClickListener(this));
      rootLayout=(FrameLayout)findViewById(R.id.root_layout);

      recordPanel=findViewById(R.id.record_panel);
      ringContainer = findViewById(R.id.record_ring_container);
    cancelIcon = (ImageView)findViewById(R.id.recorder_ring_cancel);
      ringHint= ringContainer.findViewById(R.id.ring_hint);
      recorderRing = (AudioRecorderRing)ringContainer.findViewById(R.id.rec_ring);
      hintText = (TextView)ringContainer.findViewById(R.id.ring_hint_content);
      recorderRing.setRingDrawables(R.drawable.audio_recorder_ring_min, R.drawable.audio_recorder_ring_max);
      playPanel=findViewById(R.id.play_panel);
      recordStatusText=(TextView)findViewById(R.id.record_status);
      // The handler is made before the recorder, which is built last and gets the handler for its
      // amplitude messages.
      recordHandler = new RecordHandler(this);

      recordStatusText.setOnTouchListener(new RecordTouchListener(this));

      if (this.skipDescription)
          findViewById(R.id.description_wrapper).setVisibility(View.GONE);
      else
          findViewById(R.id.description_wrapper).setVisibility(View.VISIBLE);
      this.confirmView = findViewById(R.id.confirm);
      // Stays disabled until onRecordingFinished accepts a recording, even when an attachment came
      // in EXTRA_ORI_AUD.
      this.confirmView.setEnabled(false);
      this.confirmView.setOnClickListener(new ConfirmClickListener(this));

      findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
      this.recordedAttachment = ((Attachment)getIntent().getSerializableExtra(EXTRA_ORI_AUD));
      // A clip passed in is shown ready for playback. showRecordedAudio only uses views already
      // looked up above.
      if (this.recordedAttachment != null)
          showRecordedAudio();
      initViews();
    this.recorder = new ActivityAudioRecorder(this, this, this.recordHandler);
  }


  @Override
  protected void onPause()
  {
      super.onPause();
      // A recording still running when the activity pauses is ended here.
      if (recorder.isRecording())
        recorder.endRecord(true);
  }

  /** The description field opens the text editor, seeded with the description (showTextEditor). */
  static class DescriptionClickListener implements View.OnClickListener {
    private final AudioRecordActivity activity;

    DescriptionClickListener(AudioRecordActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.showTextEditor();
    }
  }

  /** The editor's send button puts the edited text back into the description and closes the editor. */
  static class SendButtonClickListener implements View.OnClickListener {
    private final AudioRecordActivity activity;

    SendButtonClickListener(AudioRecordActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.descriptionInput.setText(activity.textEdit.getText());
      activity.hideTextEditor();
    }
  }

  /** The editor's delete icon empties the text being edited. */
  static class DeleteTextClickListener implements View.OnClickListener {
    private final AudioRecordActivity activity;

    DeleteTextClickListener(AudioRecordActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.textEdit.setText("");
    }
  }

  /**
   * Keeps the counter showing how many characters are left (it starts at 10000, the length filter
   * set on the text field in initViews).
   */
  static class TextEditWatcher implements android.text.TextWatcher {
    private final AudioRecordActivity activity;

    TextEditWatcher(AudioRecordActivity activity) {
      this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(android.text.Editable s) {
      activity.textCounter.setText(String.valueOf(10000 - s.length()));
    }
  }

  /** The confirm button returns the reviewed clip and its description (returnResult). */
  static class ConfirmClickListener implements View.OnClickListener {
    private final AudioRecordActivity activity;

    ConfirmClickListener(AudioRecordActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.returnResult();
    }
  }

  /** The cancel button leaves the screen without a result (only the confirm button returns one). */
  static class CancelClickListener implements View.OnClickListener {
    private final AudioRecordActivity activity;

    CancelClickListener(AudioRecordActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.finish();
    }
  }

  /** Refreshes the recorder ring with the input loudness while recording. */
  static class RecordHandler extends Handler {
    /**
     * Message code for the amplitude poll, and the delay between polls in milliseconds.
     */
    static final int MSG_UPDATE_AMP = 1;
    static final int UPDATE_AMP_INTERVAL = 100;

    private final AudioRecordActivity activity;

    RecordHandler(AudioRecordActivity activity) {
      this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
      // The loop reposts itself only while recording and while the activity is not finishing, so
      // it stops after a recording. onEndingRecord also removes any pending message.
      if (msg.what == MSG_UPDATE_AMP && !activity.isFinishing() && activity.recorder != null
              && activity.recorder.isRecording()) {
        activity.recorderRing.update(activity.recorder.getPCMAmplitude());
        sendEmptyMessageDelayed(MSG_UPDATE_AMP, UPDATE_AMP_INTERVAL);
      }
    }
  }

  /**
   * Press to record; releasing over the ring container drops the recording (the ring then shows
   * the cancel icon, see updateRingVisibility).
   */
  static class RecordTouchListener implements View.OnTouchListener {
    private final AudioRecordActivity activity;

    RecordTouchListener(AudioRecordActivity activity) {
      this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // Raw coordinates are screen positions, which is what isPointInsideRing compares against.
      int x = (int) event.getRawX();
      int y = (int) event.getRawY();
      switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_MOVE:
          activity.updateRingVisibility(x, y);
          return true;
        case MotionEvent.ACTION_UP:
          // Releasing over the ring cancels. The recorder gets a copy of the event turned into
          // ACTION_CANCEL, so the original event stays unchanged, and the copy is recycled after
          // use.
          if (activity.isPointInsideRing(x, y)) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            activity.recorder.onTouch(v, cancel);
            cancel.recycle();
            return true;
          }
          // A release outside the ring goes to the recorder unchanged, as does every other action
          // below.
          return activity.recorder.onTouch(v, event);
        default:
          return activity.recorder.onTouch(v, event);
      }
    }
  }

  /** Records at most MAX_RECORD_SECONDS; a finished recording goes to onRecordingFinished. */
  static class ActivityAudioRecorder extends TouchableXMAudioRecord {
    private final AudioRecordActivity activity;

    ActivityAudioRecorder(Context context, AudioRecordActivity activity, Handler handler) {
      // 60 * 1000 = 60000 ms.
      super(context, MAX_RECORD_SECONDS * 1000, handler);
      this.activity = activity;
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecordInitializationSucceed() {
      // Starts RecordHandler's amplitude loop once the recorder is ready.
      mHandler.sendEmptyMessage(RecordHandler.MSG_UPDATE_AMP);
    }

    @Override
    public void onRecordInitializationFailed() {
      Toast.makeText(activity, R.string.recording_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRecordInitializationCancelled() {
    }

    @Override
    public void onRecordFinished() {
      activity.onRecordingFinished();
    }

    @Override
    public void onRecordFailed() {
      Toast.makeText(activity, R.string.recording_error, Toast.LENGTH_SHORT).show();
      // A failed recording's file is removed through the activity.
      activity.deleteRecording();
    }

    @Override
    public void onEndingRecord() {
      // Stops the amplitude loop and undoes any cancel state left by updateRingVisibility.
      mHandler.removeMessages(RecordHandler.MSG_UPDATE_AMP);
      activity.recorderRing.setVisibility(View.VISIBLE);
      activity.cancelIcon.setVisibility(View.GONE);
    }

    @Override
    public String creatAudioPath() {
      // Names the file after the current day in yyyyMMdd form with a .spx extension, made unique
      // within MediaFiles.getMediaDir(3).
      return CommonUtils.getUniqueFileName(MediaFiles.getMediaDir(3),
              DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".spx");
    }
  }

  /**
   * The editor panel covers the whole screen (MATCH_PARENT), so a tap on it stays in the editor: the text
   * field takes the focus and the soft keyboard.
   */
  static class EditPanelClickListener implements View.OnClickListener {
    private final AudioRecordActivity activity;

    EditPanelClickListener(AudioRecordActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.textEdit.requestFocus();
      ((InputMethodManager) activity.getSystemService("input_method")).showSoftInput(activity.textEdit, 0);
    }
  }

  /** The editor's counter is part of the editor: a tap on it also gives the text field the focus and keyboard. */
  static class TextCounterClickListener implements View.OnClickListener {
    private final AudioRecordActivity activity;

    TextCounterClickListener(AudioRecordActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.textEdit.requestFocus();
      ((InputMethodManager) activity.getSystemService("input_method")).showSoftInput(activity.textEdit, 0);
    }
  }

  /** Plays back the recorded clip (or stops it); the play layout shows the player's state. */
  static class SoundPlayClickListener implements View.OnClickListener {
    private final AudioRecordActivity activity;

    SoundPlayClickListener(AudioRecordActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // Each tap hands the attachment to the play layout with a new observer. The observer's
      // status changes update that layout as conversation audio.
      activity.soundPlayLayout.operateOnAttachment(
              MediaPlayerObserver.createObserver(activity, new MediaPlayerObserver.PlayStatusListener() {
                @Override
                public void onPlayStatusChanged(PlayerStatus newStatus) {
                  activity.soundPlayLayout.updateStatus(newStatus, SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
                }
              }), null, false);
    }
  }
}
