/*
 * Records one voice clip by press-and-hold on the status text, lets the user play it back and
 * attach a text description, and returns the clip length and the description to the caller.
 * onCreate wires each interactive view to a small static listener class that holds the activity,
 * then creates the recorder, which writes to the path given in the intent and reports back through
 * the AudioRecorderImpl callbacks. While recording, RecordHandler polls the amplitude every 100 ms
 * to animate the ring. When recording ends, onRecordFinished either discards a too-short clip and
 * returns to the idle panel, or enables sending and shows the send panel. The description is
 * edited in a separate full-screen container and copied back into the inline field by that
 * container's send button.
 */
package com.xiaomi.channel.common.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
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

import java.io.File;

public class AudioRecordActivity extends Activity {
	/**
	 * Intent extra keys. audio_path is read as the file the recorder writes, and extra_no_input
	 * switches to direct sending. audio_len and desc_msg are written into the result by
	 * sendRecord.
	 */
	public static final String audio_path = "audio_path";
	public static final String audio_len      = "audio_len";
	public static final String desc_msg      = "desc_msg";
	public static final String extra_no_input      = "extra_no_input";

	/**
	 * Recording limit in seconds when the intent has no max_audio_in_s. onCreate multiplies it by
	 * 1000 before handing it to the recorder, so 60 becomes 60000.
	 */
	private static final int DEFAULT_MAX_AUDIO_IN_S = 60;
	private static final int MINMUN_AUDIO_LENGTH = 100;
	private static final int MINMUN_TIP_LENGTH = 5;
	public static final String max_audio_in_s = "max_audio_in_s";
	public static final int CANCEL_ZIZES      = 2;
	private final int STATUS_SEND = 0;
	private final int STATUS_CANCEL = 1;
    /**
     * Created at the end of onCreate, once statusHandler exists, because the recorder is
     * constructed with that handler.
     */
    TouchableXMAudioRecord recorder;
    private View sendStatusContaine;
    TextView statusText;
    
    EditText descEdit;
    EditText containerDescTv;
	AudioLocalPlayLayout playButton;
	private View panel;
	TextView percent;
	View percentContainer;
	Button sendButton;
	View panelContainer;
	private FrameLayout rootContainer;
	Handler statusHandler;
	AudioRecorderRing recorderRing;
	TextView countTv;
	String audioPath;
	int audioMaxLen;
	/**
	 * True when the caller passed extra_no_input. The send button then reads send_direct, and
	 * onRecordFinished does not raise the tip container.
	 */
	private boolean directSend = false;
	private View sendRecordBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AudioLayoutIds.audio_record_activity);
		Intent intent = getIntent();
		directSend = getIntent().getBooleanExtra(extra_no_input, false);
		audioPath = intent.getStringExtra(audio_path);
		audioMaxLen = intent.getIntExtra(max_audio_in_s, DEFAULT_MAX_AUDIO_IN_S);
		playButton = ((AudioLocalPlayLayout) findViewById(AudioResIds.play_layout));
		playButton.setOnClickListener(new PlayClickListener(this));
		rootContainer = ((FrameLayout) findViewById(AudioResIds.root_container));
		panel = findViewById(AudioResIds.panel);
		panelContainer = findViewById(AudioResIds.panel_container);
		percent = (TextView) panelContainer.findViewById(AudioResIds.percent);
		percentContainer = panelContainer.findViewById(AudioResIds.percent_container);
		recorderRing = ((AudioRecorderRing) panelContainer.findViewById(AudioResIds.recorder_ring));
		recorderRing.init(AudioResIds.ring_primary, AudioResIds.ring_secondary);
		sendStatusContaine = findViewById(AudioResIds.send_status_container);
		statusText = ((TextView) findViewById(AudioResIds.status_text));
		statusHandler = new RecordHandler(this);
		statusText.setOnTouchListener(new StatusTouchListener(this));
		sendRecordBtn = findViewById(AudioResIds.send_record_button);
		// Stays disabled until onRecordFinished accepts a clip, so sending always needs a
		// recording that passed the length and size checks.
		sendRecordBtn.setEnabled(false);
		sendRecordBtn.setOnClickListener(new SendRecordClickListener(this));
		if (directSend) {
			((TextView) sendRecordBtn).setText(AudioStringIds.send_direct);
		}
		findViewById(AudioResIds.cancel_button).setOnClickListener(new CancelClickListener(this));
		init();
		// Built with statusHandler, so the recorder's mHandler is the RecordHandler that refreshes
		// the ring.
		recorder = new AudioRecorderImpl(this, this, audioMaxLen * 1000, statusHandler);
	}

	/**
	 * Sets up the full-screen description editor: a 10000-character length filter with a countdown
	 * counter, a clear icon, and a send button that copies the text back into the inline
	 * description field.
	 */
	private void init() {
		descEdit = (EditText) findViewById(AudioResIds.desc_edit);
		containerDescTv = (EditText) findViewById(AudioResIds.container_desc);
		containerDescTv.setOnClickListener(new DescClickListener(this));
		
		descContainer = findViewById(AudioResIds.desc_container);
		ViewGroup.LayoutParams lp = descContainer.getLayoutParams();
		descContainer.setOnClickListener(new PanelClickListener(this));
		// The container's height is forced to fill its parent, whatever the layout file gives it.
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		descContainer.setLayoutParams(lp);
		countTv = (TextView)descContainer.findViewById(AudioResIds.char_count);
		countTv.setVisibility(View.VISIBLE);
		// The counter starts at the full allowance. DescTextWatcher then shows 10000 minus the
		// current length, so five typed characters leave 9995.
		countTv.setText(String.valueOf(10000));
		descEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
		sendButton = (Button) descContainer.findViewById(AudioResIds.send_button);
		descEdit.addTextChangedListener(new DescTextWatcher(this));
		countTv.setOnClickListener(new CharCountClickListener(this));
		sendButton.setOnClickListener(new SendClickListener(this));
		// Left and right padding are kept and the bottom comes from desc_edit_bottom_padding. The
		// top is set to the compound top padding, which includes the space of any top drawable.
		descEdit.setPadding(descEdit.getPaddingLeft(), descEdit.getCompoundPaddingTop(), descEdit.getPaddingRight(), getResources().getDimensionPixelSize(AudioDimenIds.desc_edit_bottom_padding));
		descEdit.setHint(AudioStringIds.desc_hint);
		ImageView clearIv = (ImageView)descContainer.findViewById(AudioResIds.clear_desc);
		clearIv.setClickable(true);
		clearIv.setOnClickListener(new ClearDescClickListener(this));
	}

	private View descContainer;
	
	@Override
	public void onBackPressed() {
		// Back first closes an open description editor, and only finishes the screen when the
		// editor is already hidden.
		if (descContainer.getVisibility() == View.VISIBLE) {
			hideDescContainer();
			return;
		}
		super.onBackPressed();
	}
	
	/**
	 * Hides the keyboard from whichever view has focus, then drops the editor's focus and removes
	 * the container from layout. The typed text is not copied back here, so closing with back
	 * discards edits, while the editor's send button copies before calling this.
	 */
	final void hideDescContainer() {
		InputMethodManager imm = (InputMethodManager) AudioRecordActivity.this.getSystemService(
	        	Context.INPUT_METHOD_SERVICE);
	        View currentFocusView = AudioRecordActivity.this.getCurrentFocus();
	        // getCurrentFocus returns null when no view has focus, and then there is no window
	        // token to hide the keyboard from.
	        if(currentFocusView != null)  {
	        	imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
	        }
	            	descEdit.clearFocus();
	            	descContainer.setVisibility(View.GONE);
	}
	
	/**
	 * Seeds the editor with the inline description, so each opening starts from the last kept
	 * text, raises it above the other root children and forces the keyboard open.
	 */
	final void showDescContainer() {
		descContainer.setVisibility(View.VISIBLE);
		descEdit.setText(containerDescTv.getText());
		// In a FrameLayout the last child is drawn on top, so moving the editor to the end puts it
		// over the recording panels.
		rootContainer.bringChildToFront(descContainer);
		descEdit.requestFocus();
	    descEdit.requestFocusFromTouch();
        InputMethodManager imm = (InputMethodManager) AudioRecordActivity.this.getSystemService(
            	Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInputFromWindow(descEdit.getWindowToken(), InputMethodManager.SHOW_FORCED, 
                InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Removes the recorder's output file when it has a path. Used for clips too short to keep and
	 * for failed recordings.
	 */
	private void deleteTempFile() {
		if (!TextUtils.isEmpty(recorder.getAudioPath())) {
			new File(recorder.getAudioPath()).delete();
		}
	}
	
	/**
	 * Decides whether the finished clip is usable. A recording under 1000 ms, or a file under 1000
	 * bytes, is deleted, and the idle panel returns with sending disabled; otherwise sending is
	 * enabled and the send panel shows. For example, a 0.8 s clip is dropped at once, and a 3 s
	 * clip whose file holds 500 bytes is dropped with a toast.
	 */
	final void onRecordFinished() {
		long duration = recorder.getRecordTime();
		if (duration < 1000) {
			deleteTempFile();
			sendRecordBtn.setEnabled(false);
			showDumbPanel();
	    	return;
		}
        // With no output path nothing changes: the panels and the send button stay as they were.
        if (!TextUtils.isEmpty(recorder.getAudioPath())) {
    	    File audioFile = new File(recorder.getAudioPath());
    	    if (audioFile.length() < 1000L) {
    	    	// The too-small toast appears only for a file with some bytes. A missing or empty
    	    	// file reports length 0 and is removed silently.
    	    	if (audioFile.length() > 0) {
    	    		Toast.makeText(AudioRecordActivity.this, AudioStringIds.audio_file_too_small, Toast.LENGTH_SHORT).show();
    	    	}
    	    	audioFile.delete();
    	    	sendRecordBtn.setEnabled(false);
    	    	showDumbPanel();
    	    } else {
    	    	sendRecordBtn.setEnabled(true);
    	    	showSendPanel();
    	    	// The tip container only appears when description input is allowed, and it is
    	    	// brought to the front so it covers the panels.
    	    	if (!directSend) {
        	    	View tipContainer = findViewById(AudioResIds.tip_container);
        	    	tipContainer.setVisibility(View.VISIBLE);
        	    	rootContainer.bringChildToFront(tipContainer);
    	    	}
    	    }
        }
	}

	private void showSendPanel() {
		panel.setVisibility(View.GONE);
		sendStatusContaine.setVisibility(View.VISIBLE);
		TextView timeText = (TextView) sendStatusContaine.findViewById(AudioResIds.duration_text);
		// Rounds the duration to whole seconds: 2499 ms gives (2499+500)/1000 = 2 and 2500 ms
		// gives 3, shown with a trailing double quote.
		timeText.setText(String.format("%d\"", ((recorder.getRecordTime() + 500) /1000)));
		playButton.setVisibility(View.VISIBLE);
		this.statusText.setText(AudioStringIds.status_recorded);
	}

	/**
	 * Returns to the recording state: the record panel is visible, the duration and playback are
	 * hidden, and the status text is back to idle.
	 */
	private void showDumbPanel() {
		panel.setVisibility(View.VISIBLE);
		sendStatusContaine.setVisibility(View.GONE);
		playButton.setVisibility(View.GONE);
		statusText.setText(AudioStringIds.status_idle);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommonAudioPlayer.getInstance(AudioRecordActivity.this).stop();
		if (recorder.isRecording()) {
			recorder.endRecord(true);
		}
	}
	
	/**
	 * Returns the clip length in milliseconds under audio_len and, only when it is non-empty, the
	 * inline description under desc_msg. The recorder writes to the caller's own path through
	 * creatAudioPath, so the result carries no path.
	 */
	final void sendRecord() {
		Intent intent = new Intent();
		intent.putExtra(audio_len, recorder.getRecordTime());
		if (!TextUtils.isEmpty(containerDescTv.getText())) {
			intent.putExtra(desc_msg, containerDescTv.getText().toString());
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	/** Plays back the recorded clip; the play layout shows the player's state. */
	static class PlayClickListener implements View.OnClickListener {
		private final AudioRecordActivity activity;

		PlayClickListener(AudioRecordActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// A new observer is created on each click, and its status changes are fed back to the
			// same layout.
			activity.playButton.operateOn(activity.recorder.getAudioPath(),
					MediaPlayerObserver.createObserver(activity, new MediaPlayerObserver.PlayStatusListener() {
						@Override
						public void onPlayStatusChanged(PlayerStatus newStatus) {
							activity.playButton.updateStatus(newStatus);
						}
					}));
		}
	}

	/** Refreshes the recorder ring with the input loudness while recording. */
	static class RecordHandler extends Handler {
		static final int MSG_UPDATE_AMP = 1;
		static final int UPDATE_AMP_INTERVAL = 100;

		private final AudioRecordActivity activity;

		RecordHandler(AudioRecordActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// The polling chain stops by itself once recording ends or the screen is finishing,
			// because no new message is then queued. onEndingRecord also clears any message
			// already pending.
			if (msg.what == MSG_UPDATE_AMP && !activity.isFinishing() && activity.recorder != null
					&& activity.recorder.isRecording()) {
				activity.recorderRing.update(activity.recorder.getPCMAmplitude());
				// Reposts itself every 100 ms. The first message comes from
				// onRecordInitializationSucceed.
				sendEmptyMessageDelayed(MSG_UPDATE_AMP, UPDATE_AMP_INTERVAL);
			}
		}
	}

	/** Press the status text to record, release to stop (press-to-talk). */
	static class StatusTouchListener implements View.OnTouchListener {
		private final AudioRecordActivity activity;

		StatusTouchListener(AudioRecordActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The recorder's return value is passed through. On a down event, true is what keeps
			// the rest of the gesture, including the release, coming to this view.
			return activity.recorder.onTouch(v, event);
		}
	}

	/** Returns the accepted recording (sendRecord). */
	static class SendRecordClickListener implements View.OnClickListener {
		private final AudioRecordActivity activity;

		SendRecordClickListener(AudioRecordActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.sendRecord();
		}
	}

	/** Leaves the screen without a result. */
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

	/** The description field opens the editor, seeded with the description (showDescContainer). */
	static class DescClickListener implements View.OnClickListener {
		private final AudioRecordActivity activity;

		DescClickListener(AudioRecordActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showDescContainer();
		}
	}

	/** Keeps the counter showing how many characters are left of the 10000 the filter allows. */
	static class DescTextWatcher implements android.text.TextWatcher {
		private final AudioRecordActivity activity;

		DescTextWatcher(AudioRecordActivity activity) {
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
			// Counts the characters that remain: with 120 typed the counter reads 9880. The length
			// filter keeps the count from going below 0.
			activity.countTv.setText(String.valueOf(10000 - s.length()));
		}
	}

	/** The editor's send button puts the edited text back into the description and closes the editor. */
	static class SendClickListener implements View.OnClickListener {
		private final AudioRecordActivity activity;

		SendClickListener(AudioRecordActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.containerDescTv.setText(activity.descEdit.getText());
			activity.hideDescContainer();
		}
	}

	/** The editor's clear icon empties the text being edited. */
	static class ClearDescClickListener implements View.OnClickListener {
		private final AudioRecordActivity activity;

		ClearDescClickListener(AudioRecordActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Only the editor text is cleared. The inline description keeps its value until the
			// send button copies the empty text back.
			activity.descEdit.setText("");
		}
	}

	/** Records into the caller's audio_path, at most the limit given; a finished recording goes to onRecordFinished. */
	static class AudioRecorderImpl extends TouchableXMAudioRecord {
		private final AudioRecordActivity activity;

		AudioRecorderImpl(Context context, AudioRecordActivity activity, int timeLimit, Handler handler) {
			super(context, timeLimit, handler);
			this.activity = activity;
		}

		@Override
		public void onRecordStart() {
		}

		@Override
		public void onRecordInitializationSucceed() {
			// Amplitude polling starts only after initialization succeeds. mHandler is the
			// RecordHandler passed in from onCreate.
			mHandler.sendEmptyMessage(RecordHandler.MSG_UPDATE_AMP);
		}

		@Override
		public void onRecordInitializationFailed() {
		}

		@Override
		public void onRecordInitializationCancelled() {
		}

		@Override
		public void onRecordFinished() {
			activity.onRecordFinished();
		}

		@Override
		public void onRecordFailed() {
			// The send button state is left as it was. Only the file is removed.
			activity.deleteTempFile();
		}

		@Override
		public void onEndingRecord() {
			// Clears any queued amplitude update, so the ring stops refreshing as recording ends.
			mHandler.removeMessages(RecordHandler.MSG_UPDATE_AMP);
		}

		@Override
		public String creatAudioPath() {
			// Each recording uses the same caller-supplied path.
			return activity.audioPath;
		}
	}

	/**
	 * The editor container covers the whole screen (MATCH_PARENT), so a tap on it stays in the editor: the text
	 * field takes the focus and the soft keyboard.
	 */
	static class PanelClickListener implements View.OnClickListener {
		private final AudioRecordActivity activity;

		PanelClickListener(AudioRecordActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.descEdit.requestFocus();
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.descEdit, 0);
		}
	}

	/** The editor's counter is part of the editor: a tap on it also gives the text field the focus and keyboard. */
	static class CharCountClickListener implements View.OnClickListener {
		private final AudioRecordActivity activity;

		CharCountClickListener(AudioRecordActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.descEdit.requestFocus();
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.descEdit, 0);
		}
	}
}
