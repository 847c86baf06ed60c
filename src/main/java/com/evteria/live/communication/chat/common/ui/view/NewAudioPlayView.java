/*
 * Draws a small audio wave made of lineCount vertical bars whose heights grow by a fixed step,
 * centred on the view's vertical middle. When stopped, every bar is painted in the stop colour.
 * When playing, only the bars whose index is below activeLine are painted, in the play colour.
 * activeLine is package-visible and is left to the update listener of a repeating ValueAnimator,
 * which runs from 0 to lineCount. Bars start at the right edge, or at the left edge when reverse
 * is set.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.base.app.GlobalData;
import com.evteria.live.communication.R;

public class NewAudioPlayView extends View {

    public static final float MIN_HEIGHT = GlobalData.app().getResources().getDimension(R.dimen.view_dimen_12);

    public static final float MAX_HEIGHT = GlobalData.app().getResources().getDimension(R.dimen.view_dimen_32);

    public static final float LINE_MARGIN = GlobalData.app().getResources().getDimension(R.dimen.view_dimen_6);

    public static final float LINE_WIDTH = GlobalData.app().getResources().getDimension(R.dimen.view_dimen_6);

    int lineCount;
    private float maxHeight;
    private float minHeight;
    private float lineStep;
    /**
     * 音频条线条的间距
     */
    private float lineMargin;
    /**
     * 音频条线条宽度
     */
    private float lineWidth;

    private int measuredHeight;
    private int measuredWidth;

    private ValueAnimator animator;
    private Paint paint;
    private int stopTypeColor;
    private int playTypeColor;

    /**
     * 是否反向展示
     */
    private boolean reverse;

    public static int STATE_STOP = 0;
    public static int STATE_PLAY = 1;

    private int state = STATE_STOP;

    public NewAudioPlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewAudioPlayView);
        stopTypeColor = typedArray.getColor(R.styleable.NewAudioPlayView_stopTypeColor, ContextCompat.getColor(getContext(),R.color.color_black_tran_30));
        playTypeColor = typedArray.getColor(R.styleable.NewAudioPlayView_playTypeColor, ContextCompat.getColor(getContext(),R.color.black_20_transparent));
        lineCount = typedArray.getInt(R.styleable.NewAudioPlayView_lineCount, 3);
        minHeight = typedArray.getDimension(R.styleable.NewAudioPlayView_audioMinHeight, MIN_HEIGHT);
        maxHeight = typedArray.getDimension(R.styleable.NewAudioPlayView_audioMaxHeight, MAX_HEIGHT);
        // Spreads the height range evenly, e.g. min 12 px, max 32 px and 3 lines give a step of 10
        // and heights of 12, 22 and 32; the step is only finite when lineCount is at least 2.
        lineStep = (maxHeight - minHeight) / (lineCount - 1);
        lineMargin = typedArray.getDimension(R.styleable.NewAudioPlayView_audioLineMargin, LINE_MARGIN);
        lineWidth = typedArray.getDimension(R.styleable.NewAudioPlayView_audioLineWidth, LINE_WIDTH);

        reverse = typedArray.getBoolean(R.styleable.NewAudioPlayView_reverse, false);

        typedArray.recycle();

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(lineWidth);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In play state the method returns at the first inactive bar, so with activeLine 2 only
        // bars 0 and 1 are drawn.
        for (int i = 0; i < lineCount; i++) {
            if (state == STATE_PLAY) {
                if (activeLine > i) {
                    paint.setColor(playTypeColor);
                } else {
                    return;
                }

            } else if (state == STATE_STOP) {
                paint.setColor(stopTypeColor);
            }
            float lineHeight = minHeight + lineStep * i;
            // Integer division, so an odd height such as 41 gives a centre of 20.
            float centerLineY = measuredHeight / 2;
            float top = centerLineY - lineHeight / 2;
            float bottom = top + lineHeight;
            float x;
            if (reverse) {
                x = i * (lineWidth + lineMargin);
            } else {
                x = measuredWidth - lineWidth - i * (lineWidth + lineMargin);
            }
            // The stroke is centred on x, so x is shifted by half the line width to keep the bar
            // inside its slot.
            x += lineWidth / 2;
            canvas.drawLine(x, top, x, bottom, paint);

        }
    }


    int activeLine = -1;

    public void startPlaying() {
        state = STATE_PLAY;
        // The animator is built once and reused; e.g. 3 lines give a 1500 ms cycle that repeats
        // without end.
        if(animator == null) {
            animator = ValueAnimator.ofFloat(lineCount);
            animator.addUpdateListener(new AudioWaveUpdateListener(this));
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setDuration(lineCount * 500);
        }

        // A second call while the animation is running does not restart it.
        if(animator.isRunning()){
            return;
        }
        animator.start();
    }

    public void stopPlaying() {
        // The animator is cancelled even if the state is already stop; the early return then skips
        // the redraw.
        if(animator!=null && animator.isRunning()){
            animator.cancel();
        }
        if (state == STATE_STOP) {
            return;
        }
        state = STATE_STOP;
        // Resetting activeLine means the next play starts with no bars lit.
        activeLine = -1;
        invalidate();


    }
}
