/*
 * Pull-to-refresh header that inflates pull_refresh_layout on attach, holding a ProgressImage
 * frame animation and a status label. Refresh-layout callbacks drive the animation and swap the
 * label between pull, release and recommending texts. Frames and label visibility are applied in
 * onAttachedToWindow, so their setters must be called before attaching.
 */
package com.xiaomi.mirec.materialRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.mirec.R;

public class MaterialHeadView extends FrameLayout implements MaterialHeadListener {

    /**
     * Last value seen by onCanRelease; lets the listener fire only when the state changes.
     */
    private boolean lastReleaseState = false;
    ProgressImage progressImage;
    TextView progressText;
    /**
     * Frame drawables handed to ProgressImage.initWithRes on every attach.
     */
    private Integer[] animRes = {
            R.drawable.frame_refresh_01, R.drawable.frame_refresh_02, R.drawable.frame_refresh_03,
            R.drawable.frame_refresh_04, R.drawable.frame_refresh_05, R.drawable.frame_refresh_06,
            R.drawable.frame_refresh_07, R.drawable.frame_refresh_08, R.drawable.frame_refresh_09,
            R.drawable.frame_refresh_10, R.drawable.frame_refresh_11, R.drawable.frame_refresh_12,
            R.drawable.frame_refresh_13, R.drawable.frame_refresh_14, R.drawable.frame_refresh_15,
            R.drawable.frame_refresh_16, R.drawable.frame_refresh_17, R.drawable.frame_refresh_18,
            R.drawable.frame_refresh_19, R.drawable.frame_refresh_20, R.drawable.frame_refresh_21,
            R.drawable.frame_refresh_22, R.drawable.frame_refresh_23, R.drawable.frame_refresh_24,
            R.drawable.frame_refresh_25, R.drawable.frame_refresh_26, R.drawable.frame_refresh_27,
            R.drawable.frame_refresh_28, R.drawable.frame_refresh_29, R.drawable.frame_refresh_30,
            R.drawable.frame_refresh_31, R.drawable.frame_refresh_32, R.drawable.frame_refresh_33,
            R.drawable.frame_refresh_34, R.drawable.frame_refresh_35, R.drawable.frame_refresh_36,
            R.drawable.frame_refresh_37, R.drawable.frame_refresh_38, R.drawable.frame_refresh_39,
            R.drawable.frame_refresh_40, R.drawable.frame_refresh_41, R.drawable.frame_refresh_42,
            R.drawable.frame_refresh_43, R.drawable.frame_refresh_44, R.drawable.frame_refresh_45,
            R.drawable.frame_refresh_46, R.drawable.frame_refresh_47, R.drawable.frame_refresh_48,
            R.drawable.frame_refresh_49
    };

    /**
     * Takes effect at the next attach only.
     */
    public void setProgressImage(Integer[] resArray) {
        this.animRes = resArray;
    }

    /**
     * Read only in onAttachedToWindow, so it applies at the next attach.
     */
    public void showHintText(boolean isShow) {
        this.isShowText = isShow;
    }

    /**
     * Stored and returned; nothing in this class reads it.
     */
    private int waveColor;
    private boolean isShowText = true;

    public int getWaveColor() {
        return waveColor;
    }

    public void setWaveColor(int waveColor) {
        this.waveColor = waveColor;
    }


    public MaterialHeadView(Context context) {
        this(context, null);
    }

    public MaterialHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Skipped in the layout editor; setWillNotDraw(false) lets this FrameLayout run its own
     * drawing, and setClipToPadding(false) lets children draw into padding.
     */
    protected void init(AttributeSet attrs, int defStyleAttr) {
        if (isInEditMode()) {
            return;
        }
        setClipToPadding(false);
        setWillNotDraw(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Inflates only on first attach so re-attaching adds no duplicate children; the lookups
        // below run every time.
        if (progressImage == null) {
            inflate(getContext(), R.layout.pull_refresh_layout, this);
        }
        progressImage = (ProgressImage) findViewById(R.id.progress_img);
        progressText = (TextView) findViewById(R.id.progress_text);
        progressImage.initWithRes(animRes);
        progressText.setVisibility(isShowText ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onComlete(MaterialRefreshLayout materialRefreshLayout) {
        // Null check covers callbacks arriving before the first attach.
        if (progressImage != null) {
            progressImage.onComlete(materialRefreshLayout);
        }
    }

    @Override
    public void onBegin(MaterialRefreshLayout materialRefreshLayout) {
        if (progressImage != null) {
            progressImage.onBegin(materialRefreshLayout);
        }
        if (progressText != null) {
            // Label text means pull down to refresh.
            progressText.setText("下拉刷新");
        }
    }

    @Override
    public void onPull(MaterialRefreshLayout materialRefreshLayout, float fraction) {
        // Pulls at or past full distance leave the image at its last frame; a fraction of 0.4 sets
        // progress 0.4. progressImage is used without a null check, so this needs the view
        // attached.
        if (fraction < 1) {
            progressImage.updateProgress(fraction / 1);
        }
    }

    @Override
    public void onRelease(MaterialRefreshLayout materialRefreshLayout, float fraction) {
    }

    @Override
    public void onRefreshing(MaterialRefreshLayout materialRefreshLayout) {
        if (progressImage != null) {
            progressImage.onRefreshing(materialRefreshLayout);
        }
        if (progressText != null) {
            // Label text means recommending.
            progressText.setText("正在推荐");
        }
    }

    @Override
    public void onCanRelease(MaterialRefreshLayout materialRefreshLayout, boolean releaseEnable) {
        // Label reads release to refresh past the threshold, pull down to refresh otherwise;
        // progressText is used without a null check.
        if (releaseEnable) {
            progressText.setText("释放刷新");
        } else {
            progressText.setText("下拉刷新");
        }
        // For calls with false, true, true, the listener is notified once, with true.
        if (lastReleaseState != releaseEnable && onReleaseStateChangeListener != null) {
            onReleaseStateChangeListener.onReleaseStateChange(releaseEnable);
        }
        lastReleaseState = releaseEnable;
    }

    private OnReleaseStateChangeListener onReleaseStateChangeListener;

    public void setOnReleaseStateChangeListener(OnReleaseStateChangeListener onReleaseStateChangeListener) {
        this.onReleaseStateChangeListener = onReleaseStateChangeListener;
    }
}
