/*
 * Shows how loud a recording is as a progress bar inside a frame layout. A caller first calls
 * init, which looks up the child views by id and resets the bar to zero; update then turns each
 * amplitude sample into a bar position.
 */
package com.xiaomi.channel.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.xiaomi.channel.R;

public class MLAudioRecorderRing extends FrameLayout {
	private ImageView foregroundImage;	
	private ImageView backgroundImage;
	private ProgressBar recorderProg;
	/**
	 * Upper limit for an amplitude; larger samples are clamped to it.
	 */
	private static final int MAX_AMP = 32768;
	public MLAudioRecorderRing(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	
		
	public MLAudioRecorderRing(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	

	public MLAudioRecorderRing(Context context) {
		super(context);
	}
	
	/**
	 * @param forgroundImageId the resource id for the foreground image;
	 * @param backgroundImageId the resource id for the background image;
	 */
	public void init(int forgroundImageId, int backgroundImageId) {
		foregroundImage = (ImageView) findViewById(forgroundImageId);
		backgroundImage = (ImageView) findViewById(backgroundImageId);
		recorderProg = (ProgressBar) findViewById(R.id.recorder_prog);
		// This first update also checks that both image ids resolved to views, and it throws if
		// they did not.
		update(0);
	}
	
	/**
	 * @param amp the amplitude of the sound, between 0 and 32768 (2^15).
	 */
	public void update(int amp) {
		// Calling update before init, or with ids that are not children of this layout, fails
		// here.
		if (foregroundImage == null
				|| backgroundImage == null) {
			throw new IllegalStateException(
				"the instance is not initialized properly.");
		}
		// Samples below 800 count as silence.
		if (amp < 800) {
			amp = 0;
		}
		amp = amp > MAX_AMP? MAX_AMP: amp;
		// The square root lifts quiet levels; for example, amp 8192 gives 8192/32768 = 0.25, whose
		// root is 0.5, so the progress is 50.
		double percent = Math.sqrt(amp / (double) MAX_AMP);
		if (recorderProg != null) {
			recorderProg.setProgress((int)(100 * percent));
		}
		requestLayout();
	}
}
