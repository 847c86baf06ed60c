/*
 * Wraps a VideoView with overlaid play and pause buttons, and plays either a local file or a URI
 * given to one of the initVideo methods. Once the player is prepared, onPrepared reports the
 * video's width, height, whole-second duration and file size to the ready listener. It then either
 * starts playback or leaves the play button showing. start, pause, onCompletion and touch release
 * keep the isPlaying flag and the two buttons' visibility in step, and notify the optional
 * start/pause listener. Static helpers turn millisecond durations into seconds and format seconds
 * as MM:SS or H:MM:SS text.
 */
package com.xiaomi.channel.ui.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.xiaomi.channel.R;

import java.io.File;

public class VideoPlayView extends RelativeLayout implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener, MediaPlayer.OnCompletionListener{
	private VideoView videoView;
	private ImageView playBtn;
	private OnVideoReadyListener listener;
	/**
	 * True between start and pause or completion; start and pause return early when the flag
	 * already has the value they would set.
	 */
	private boolean isPlaying = false;
	/**
	 * Lets autoStart begin playback only on the first prepare; later prepares restart playback
	 * only if it was in progress.
	 */
	private boolean isFirstPrepare = true;
	private ImageView pauseBtn;
	private View rootView;
	private boolean autoStart;

	private onStartPauseListener startPauseListener;	
	/**
	 * Byte length of the file given by path; the Uri variant leaves it unchanged, so it stays 0
	 * unless a path variant set it earlier.
	 */
	private long fileSize = 0l;
	
	public VideoPlayView(Context context, AttributeSet attrs){
		super(context, attrs);
		rootView = inflate(context, R.layout.video_play, this);
		videoView = (VideoView) rootView.findViewById(R.id.video_view);

		playBtn = (ImageView) rootView.findViewById(R.id.play_btn);
		playBtn.setOnClickListener(this);
		pauseBtn = (ImageView) rootView.findViewById(R.id.pause_btn);
		pauseBtn.setOnClickListener(this);
	}

	public void initVideo(String path, boolean autoStart, OnVideoReadyListener listener){
		initVideo(path, autoStart, listener, null);
	}

	/**
	 * When path is empty or the file does not exist, only autoStart is recorded: no source,
	 * listeners or fileSize are set by this call.
	 */
	public void initVideo(String path, boolean autoStart, OnVideoReadyListener listener, onStartPauseListener startPauseListener){
		this.autoStart = autoStart;
		if(!TextUtils.isEmpty(path)){
			File videoFile = new File(path);
			if(videoFile.exists()){
				videoView.setVideoPath(videoFile.getAbsolutePath());
				videoView.requestFocus();
				videoView.setOnPreparedListener(this); 
				videoView.setOnTouchListener(this);
				videoView.setOnCompletionListener(this);
				fileSize = videoFile.length();
				this.listener = listener;
				this.startPauseListener = startPauseListener;
			}
		}
	}

	public void initVideo(Uri uri, boolean autoStart, OnVideoReadyListener listener, onStartPauseListener startPauseListener){
		this.autoStart = autoStart;
		if(uri != null){
			videoView.setVideoURI(uri);
			videoView.requestFocus();
			videoView.setOnPreparedListener(this); 
			videoView.setOnTouchListener(this);
			videoView.setOnCompletionListener(this);
			this.listener = listener;
			this.startPauseListener = startPauseListener;
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		if (null != listener) {
			listener.onVideoReady(player.getVideoWidth(),
					player.getVideoHeight(), getDuration(player.getDuration()), fileSize);
		}
		// Without autoStart the player is positioned at 30 ms and waits with the play button shown
		// instead of starting.
		if(!autoStart){
			player.seekTo(30);
			playBtn.setVisibility(View.VISIBLE);
			pauseBtn.setVisibility(View.GONE);
		}else if(isFirstPrepare){
			isFirstPrepare = false;
			start();
		}else if(isPlaying){
			isPlaying = false;
			start();
		}
	}

	public static int getDuration(long d) {
		// The value is cast to int before dividing, so milliseconds become whole seconds,
		// truncated: 65400 gives 65, while 400, 0 or a negative value gives 1, so a duration is
		// never reported as zero.
		d = (int) d / 1000;
		if (d <= 0) {
			d = 1;
		}
		return (int) d;
	}
	
	/**
	 * Returns 0 whenever the view is not playing, including while paused; any exception from the
	 * view also yields 0.
	 */
	public long getCurDuration(){
		try{
			if(videoView != null && videoView.isPlaying()){
				return videoView.getCurrentPosition();
			}
		}catch(Exception e){
			
		}
		return 0;
	}
	
	public long getTotalDuration(){
		try{
			if(videoView != null){
				return videoView.getDuration();
			}
		}catch(Exception e){
			
		}
		return 0;
	}
	
	public void setSeekTo(int millisecond){
		if(videoView != null){
			videoView.seekTo(millisecond);
		}
	}

	public static interface OnVideoReadyListener {
		void onVideoReady(int vWidth, int vHeight, int duration, long fileSize);
	}

	public void onDestroy() {
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.pause_btn:
			pause();
			break;
		case R.id.play_btn:
			start();
			break;
		}
	}
	
	public void start(){
		if(!isPlaying){
			isPlaying = true;
			videoView.start();
			// The pause button appears only when playback starts from the visible play button, so
			// an auto-start leaves both controls hidden until the video is tapped.
			if(playBtn.getVisibility() == View.VISIBLE){
				pauseBtn.setVisibility(View.VISIBLE);
			}
			playBtn.setVisibility(View.GONE);
			if(startPauseListener != null){
				startPauseListener.onVideoStart();
			}
		}
	}
	
	public void pause(){
		if(isPlaying){
			isPlaying = false;
			videoView.pause();
			playBtn.setVisibility(View.VISIBLE);
			pauseBtn.setVisibility(View.GONE);
			if(startPauseListener != null){
				startPauseListener.onVideoPause();
			}
		}
	}
	
    @Override
    public boolean onTouch(View v,MotionEvent m){
    	// Returns true for down and up so the view keeps receiving the gesture through release;
    	// all other actions return false.
    	if(m.getAction() == MotionEvent.ACTION_DOWN) {
        }else if(m.getAction() == MotionEvent.ACTION_UP){
        	// On release the controls toggle: if neither button shows, the one matching isPlaying
        	// appears, otherwise both hide; nothing changes when there is no start/pause listener.
        	boolean showOption = false;
        		if(playBtn.getVisibility() != View.VISIBLE && pauseBtn.getVisibility() != View.VISIBLE){
            		showOption = true; 	
        		}
	    	if(startPauseListener != null){
	    		startPauseListener.onPauseShowOption(showOption);
	    		if(showOption){
	    			if(isPlaying){
	    				pauseBtn.setVisibility(View.VISIBLE);
	    			}else{
	    				playBtn.setVisibility(View.VISIBLE);
	    			}
	    		}else{
    				playBtn.setVisibility(View.GONE);
    				pauseBtn.setVisibility(View.GONE);
	    		}
	    	}
        }else{
        	return false;
        }
    	return true;
    }

	@Override
	public void onCompletion(MediaPlayer arg0) {
		isPlaying = false;
		playBtn.setVisibility(View.VISIBLE);
		pauseBtn.setVisibility(View.GONE);
		
		if(startPauseListener != null){
			// Completion is reported to the listener as a pause first, then as completion.
			startPauseListener.onVideoPause();
			startPauseListener.onVideoCompletion();
		}
	}
	
	public static interface onStartPauseListener{
		public void onVideoStart();
		public void onVideoPause();
		public void onVideoCompletion();
		public void onPauseShowOption(boolean option);
	}
	
    /**
     * Takes seconds; hours appear only when nonzero and are not padded: 3725 gives 1:02:05 and 65
     * gives 01:05.
     */
    public static String getdisplayTime(long timetick){
    	long hour = timetick / 3600;
    	long min = (timetick-3600* hour) / 60;
    	long sec = timetick-3600* hour-60*min;
    	StringBuilder displayText = new StringBuilder("");
    	if(hour > 0){
    		displayText.append(hour);
    		displayText.append(":");
    	}
    	if(min < 10){
    		displayText.append("0").append(min);
    	}else{
    		displayText.append(min);
    	}
    	if(sec < 10){
    		displayText.append(":0").append(sec);
    	}else{
    		displayText.append(":").append(sec);
    	}
    	return displayText.toString();
    }
    
    public static String getdisplayTimeMS(long timetick){
    	// Milliseconds are truncated to whole seconds, so 59999 shows as 00:59.
    	return getdisplayTime(timetick /1000);
    }
}
