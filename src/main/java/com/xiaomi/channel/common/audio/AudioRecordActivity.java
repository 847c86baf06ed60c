package com.xiaomi.channel.common.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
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

/**
 * Lets the user record a voice clip, optionally attach a text description, and returns both to the
 * caller through the activity result.
 */
public class AudioRecordActivity extends Activity {
	public static final String audio_path = "audio_path";
	public static final String audio_len      = "audio_len";
	public static final String desc_msg      = "desc_msg";
	public static final String extra_no_input      = "extra_no_input";

	private static final int DEFAULT_MAX_AUDIO_IN_S = 60;
	private static final int MINMUN_AUDIO_LENGTH = 100;
	private static final int MINMUN_TIP_LENGTH = 5;
	public static final String max_audio_in_s = "max_audio_in_s";
	public static final int CANCEL_ZIZES      = 2;
	private final int STATUS_SEND = 0;
	private final int STATUS_CANCEL = 1;
    AudioRecorder recorder;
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
	private boolean directSend = false;
	private View sendRecordBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AudioLayoutIds.audio_record_activity);
		Intent intent = getIntent();
		directSend = getIntent().getBooleanExtra(extra_no_input, false);
		audioPath = intent.getStringExtra(audio_path);
		// The limit arrives in seconds and is multiplied by 1000 for the recorder, so the default
		// of 60 becomes 60000 ms.
		audioMaxLen = intent.getIntExtra(max_audio_in_s, DEFAULT_MAX_AUDIO_IN_S);
		playButton = ((AudioLocalPlayLayout) findViewById(AudioResIds.play_layout));
		playButton.setOnClickListener(new PlayClickListener(this));
		rootContainer = ((FrameLayout) findViewById(AudioResIds.root_container));
		panel = findViewById(AudioResIds.panel);
		panelContainer = findViewById(AudioResIds.panel_container);
		percent = (TextView) panelContainer.findViewById(AudioResIds.percent);
		percentContainer = panelContainer.findViewById(AudioResIds.percent_container);
		recorderRing = ((AudioRecorderRing) panelContainer.findViewById(AudioResIds.recorder_ring));
		recorderRing.setColors(AudioResIds.ring_primary, AudioResIds.ring_secondary);
		sendStatusContaine = findViewById(AudioResIds.send_status_container);
		statusText = ((TextView) findViewById(AudioResIds.status_text));
		statusHandler = new RecordHandler(this);
		statusText.setOnTouchListener(new StatusTouchListener(this));
		sendRecordBtn = findViewById(AudioResIds.send_record_button);
		// Sending stays disabled until onRecordFinished accepts a recording long and large enough.
		sendRecordBtn.setEnabled(false);
		sendRecordBtn.setOnClickListener(new SendRecordClickListener(this));
		if (directSend) {
			((TextView) sendRecordBtn).setText(AudioStringIds.send_direct);
		}
		findViewById(AudioResIds.cancel_button).setOnClickListener(new CancelClickListener(this));
		init();
		// The recorder is built after init() so the listeners and views it reports to through
		// statusHandler already exist.
		recorder = new AudioRecorderImpl(this, this, audioMaxLen * 1000, statusHandler);
	}

	private void init() {
		descEdit = (EditText) findViewById(AudioResIds.desc_edit);
		containerDescTv = (EditText) findViewById(AudioResIds.container_desc);
		containerDescTv.setOnClickListener(new DescClickListener(this));
		
		descContainer = findViewById(AudioResIds.desc_container);
		ViewGroup.LayoutParams lp = descContainer.getLayoutParams();
		descContainer.setOnClickListener(new PanelClickListener(this));
		// Forcing MATCH_PARENT height makes the description editor cover the whole root container
		// when shown.
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		descContainer.setLayoutParams(lp);
		countTv = (TextView)descContainer.findViewById(AudioResIds.char_count);
		countTv.setVisibility(View.VISIBLE);
		countTv.setText(String.valueOf(10000));
		// The length filter and the initial count text both use 10000, so the counter starts at
		// the full allowance.
		descEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
		sendButton = (Button) descContainer.findViewById(AudioResIds.send_button);
		descEdit.addTextChangedListener(new DescTextWatcher(this));
		countTv.setOnClickListener(new CharCountClickListener(this));
		sendButton.setOnClickListener(new SendClickListener(this));
		descEdit.setPadding(descEdit.getPaddingLeft(), descEdit.getPaddingRight(), descEdit.getCompoundPaddingTop(), getResources().getDimensionPixelSize(AudioDimenIds.desc_edit_bottom_padding));
		descEdit.setHint(AudioStringIds.desc_hint);
		ImageView clearIv = (ImageView)descContainer.findViewById(AudioResIds.clear_desc);
		clearIv.setClickable(true);
		clearIv.setOnClickListener(new ClearDescClickListener(this));
	}

	private View descContainer;
	
	@Override
	public void onBackPressed() {
		// Back first closes an open description editor and only leaves the activity once the
		// editor is hidden.
		if (descContainer.getVisibility() == View.VISIBLE) {
			hideDescContainer();
			return;
		}
		super.onBackPressed();
	}
	
	final void hideDescContainer() {
		InputMethodManager imm = (InputMethodManager) AudioRecordActivity.this.getSystemService(
	        	Context.INPUT_METHOD_SERVICE);
	        View currentFocusView = AudioRecordActivity.this.getCurrentFocus();
	        if(currentFocusView != null)  {
	        	imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
	        }
	            	descEdit.clearFocus();
	            	descContainer.setVisibility(View.GONE);
	}
	
	final void showDescContainer() {
		descContainer.setVisibility(View.VISIBLE);
		// The editor is seeded from the container field so reopening it continues the text already
		// entered.
		descEdit.setText(containerDescTv.getText());
		rootContainer.bringChildToFront(descContainer);
		descEdit.requestFocus();
	    descEdit.requestFocusFromTouch();
        InputMethodManager imm = (InputMethodManager) AudioRecordActivity.this.getSystemService(
            	Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the keyboard even without a hardware key press, since focus alone may
		// not raise it.
		imm.toggleSoftInputFromWindow(descEdit.getWindowToken(), InputMethodManager.SHOW_FORCED, 
                InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private void deleteTempFile() {
		// The recorder may not have created a file yet, so an empty path is skipped instead of
		// deleting a bogus file.
		if (!TextUtils.isEmpty(recorder.getFilePath())) {
			new File(recorder.getFilePath()).delete();
		}
	}
	
	final void onRecordFinished() {
		long duration = recorder.getDurationMs();
		// Recordings under one second are discarded and the idle panel is shown again.
		if (duration < 1000) {
			deleteTempFile();
			sendRecordBtn.setEnabled(false);
			showDumbPanel();
	    	return;
		}
        if (!TextUtils.isEmpty(recorder.getFilePath())) {
    	    File audioFile = new File(recorder.getFilePath());
    	    // Files under 1000 bytes are discarded; the toast appears only when the file has some
    	    // content, so an empty file is dropped silently.
    	    if (audioFile.length() < 1000L) {
    	    	if (audioFile.length() > 0) {
    	    		Toast.makeText(AudioRecordActivity.this, AudioStringIds.audio_file_too_small, 0).show();
    	    	}
    	    	audioFile.delete();
    	    } else {
    	    	sendRecordBtn.setEnabled(true);
    	    	showSendPanel();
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
		// Duration is rounded to the nearest second, e.g. 1499 ms shows 1" and 1500 ms shows 2".
		timeText.setText(String.format("%d\"", ((recorder.getDurationMs() + 500) /1000)));
		playButton.setVisibility(View.VISIBLE);
		this.statusText.setText(AudioStringIds.status_recorded);
	}

	private void showDumbPanel() {
		panel.setVisibility(View.VISIBLE);
		sendStatusContaine.setVisibility(View.GONE);
		playButton.setVisibility(View.GONE);
		statusText.setText(AudioStringIds.status_idle);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FrameHandler.getInstance(AudioRecordActivity.this).release();
		if (recorder.isRecording()) {
			// An ongoing recording is stopped when the activity leaves the foreground.
			recorder.stop(true);
		}
	}
	
	final void sendRecord() {
		Intent intent = new Intent();
		// The returned length is in milliseconds, and the description extra is added only when
		// text was entered.
		intent.putExtra(audio_len, recorder.getDurationMs());
		if (!TextUtils.isEmpty(containerDescTv.getText())) {
			intent.putExtra(desc_msg, containerDescTv.getText().toString());
		}
		setResult(RESULT_OK, intent);
		finish();
	}
}
