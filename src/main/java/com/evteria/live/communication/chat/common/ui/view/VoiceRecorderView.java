/*
 * Holds the voice recording overlay: it inflates its layout, looks up the progress bar, images and
 * hint texts, and starts with the prompt text invisible. setTopTipsTime puts a formatted time into
 * the remove hint and marks that tip as shown, and setViewVisibility shows or hides the whole
 * inflated root.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.xiaomi.channel.ui.MLTextView;
import com.evteria.live.communication.R;

public class VoiceRecorderView extends FrameLayout {
    private FrameLayout rootView;
    protected ProgressBar progressBar;
    protected ImageView backgroundImage;
    protected MLTextView plsSaySthText;
    protected MLTextView removeHintText;
    protected FrameLayout recordMicroContainer;
    protected ImageView removeRecordingImage;
    private Context context;
    private boolean topTipsShown = false;
    private boolean recordingCancelled = false;


    public VoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context is stored before initViews because the inflation and the hint string lookup
        // both use it.
        this.context = context;
        initViews();
    }

    public VoiceRecorderView(Context context) {
        this(context, null);
    }

    public VoiceRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        inflate(context, R.layout.voice_record_process_view, this);
        rootView = (FrameLayout) findViewById(R.id.voice_record_rootview);
        recordMicroContainer = (FrameLayout) findViewById(R.id.record_micro_container);
        progressBar = (ProgressBar) findViewById(R.id.recorder_prog);
        backgroundImage = (ImageView) findViewById(R.id.background_image);
        removeRecordingImage = (ImageView) findViewById(R.id.remove_recording_imageview);
        plsSaySthText = (MLTextView) findViewById(R.id.pls_say_sth);
        plsSaySthText.setVisibility(View.INVISIBLE);
        removeHintText = (MLTextView) findViewById(R.id.remove_hint);
    }

    /**
     * The time is formatted into the string resource, and topTipsShown stays true once this has
     * been called.
     */
    public void setTopTipsTime(int time) {
        topTipsShown = true;
        removeHintText.setText(context.getString(R.string.pls_talk_time, time));

    }

    /**
     * Takes a View visibility constant and applies it to the inflated root, not to this
     * FrameLayout itself.
     */
    public void setViewVisibility(int visible) {
        rootView.setVisibility(visible);
    }


}
