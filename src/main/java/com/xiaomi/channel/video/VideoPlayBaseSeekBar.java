package com.xiaomi.channel.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 视频播放进度条：播放键、已播时间、进度、总时间、全屏键，操作交给 {@link VideoPlaySeekBarListener}
 */
public class VideoPlayBaseSeekBar extends LinearLayout {
    public interface VideoPlaySeekBarListener extends SeekBar.OnSeekBarChangeListener {
        void onClickFullScreenBtn(boolean isFullScreenBtnChecked);

        void onClickPlayBtn();
    }

    protected static final int MAX_PROGRESS = 1000;

    protected ImageView mPlayBtn;
    protected TextView mPlayedTimeTv;
    protected SeekBar mSeekBar;
    protected TextView mTotalTimeTv;
    protected CheckBox mFullScreenBtn;
    protected VideoPlaySeekBarListener mListener;

    public VideoPlayBaseSeekBar(Context context) {
        this(context, null);
    }

    public VideoPlayBaseSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mPlayBtn = new ImageView(context);
        mPlayBtn.setImageResource(android.R.drawable.ic_media_play);
        mPlayBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickPlayBtn();
            }
        });
        addView(mPlayBtn);
        mPlayedTimeTv = new TextView(context);
        addView(mPlayedTimeTv);
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(MAX_PROGRESS);
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTotalTimeTv = new TextView(context);
        addView(mTotalTimeTv);
        mFullScreenBtn = new CheckBox(context);
        mFullScreenBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickFullScreenBtn(mFullScreenBtn.isChecked());
            }
        });
        addView(mFullScreenBtn);
        setProgress(0, 0, true);
    }

    public void setVideoPlaySeekBarListener(VideoPlaySeekBarListener listener) {
        mListener = listener;
        mSeekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * @param moveBar 为 false 时只更新时间（用户正在拖动）
     */
    public void setProgress(long playedTime, long totalTime, boolean moveBar) {
        if (moveBar) {
            mSeekBar.setProgress(totalTime > 0 ? (int) (playedTime * MAX_PROGRESS / totalTime) : 0);
        }
        mPlayedTimeTv.setText(formatTime(playedTime));
        mTotalTimeTv.setText(formatTime(totalTime));
    }

    public void setCacheProgress(long cachedTime, long totalTime) {
        mSeekBar.setSecondaryProgress(totalTime > 0 ? (int) (cachedTime * MAX_PROGRESS / totalTime) : 0);
    }

    public int getMax() {
        return mSeekBar.getMax();
    }

    public void setPlayBtnSelected(boolean playing) {
        mPlayBtn.setSelected(playing);
        mPlayBtn.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void showOrHidePlayBtn(boolean isVisible) {
        mPlayBtn.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void showOrHideFullScreenBtn(boolean isVisible) {
        mFullScreenBtn.setVisibility(isVisible ? VISIBLE : GONE);
    }

    protected static String formatTime(long timeMs) {
        long seconds = timeMs / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
