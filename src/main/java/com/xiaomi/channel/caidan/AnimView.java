/*
 * An ImageView that plays one randomized flight across the screen. play draws random timings, a
 * start point, a travel distance, sizes and opacity, then places the view, and initAnimation
 * combines these into one AnimationSet. When the set ends, the view hides itself and calls the
 * AnimListener, which AnimMovie uses to count finished views. Views start invisible and are
 * visible only while playing.
 */
package com.xiaomi.channel.caidan;

import android.content.Context;
import android.content.res.Configuration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.utils.display.DisplayUtils;

public class AnimView extends ImageView {
    public static final int MOVIE_DURATION = 3000;
    private static final int START_LIMIT_TIME = 1000;
    private static final int END_LIMIT_TIME = 2000;
    private static final float DISMISS_START_TIME = 0.7f;

    private static final float START_Y_LIMIT = 0.1f;
    private static final float END_Y_LIMIT = 0.9f;

    private static final float MIN_TRANS_LIMIT = 0.0f;
    private static final float MAX_TRANS_LIMIT = 0.1f;

    private static final float START_SIZE_LIMIT = 0.3f;
    private static final float END_SIZE_LIMIT = 0.4f;

    /**
     * Millisecond offsets from when the set starts: startTime falls in [0, 1000), endTime in
     * [2000, 3000), and dismissStartTime lies 70% of the way between them.
     */
    private int startTime;
    private int endTime;
    private int dismissStartTime;

    /**
     * Pixel positions in the play area. startY is applied as the top margin, while endY takes
     * effect only through the translation.
     */
    private int startY;
    private int endY;
    private int x;

    private int width = 0;
    private int height = 0;

    private float startSize, endSize;
    private float startTrans;

    public AnimView(Context context) {
        super(context);
        setVisibility(INVISIBLE);
    }

    public void play(boolean down, int image, AnimListener listener) {
        setImageDrawable(getResources().getDrawable(image));
        startTime = getRandomInt(0, START_LIMIT_TIME);
        endTime = getRandomInt(END_LIMIT_TIME, MOVIE_DURATION);
        // For example, startTime 400 and endTime 2400 give 400 + 0.7 * 2000 = 1800, so growth and
        // fade-in run from 400 to 1800 and fade-out from 1800 to 2400.
        dismissStartTime = startTime + (int) (DISMISS_START_TIME * (endTime - startTime));

        Configuration config = getResources().getConfiguration();
        // The play area is the screen minus 50dp on the width and 50dp plus 121dp on the height.
        // In landscape, the screen width feeds the height and the screen height feeds the width.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            height = GlobalData.getScreenWidth() - DisplayUtils.dip2px(50f) - DisplayUtils.dip2px(121f);
            width = GlobalData.getScreenHeight() - DisplayUtils.dip2px(50f);
        } else {
            width = GlobalData.getScreenWidth() - DisplayUtils.dip2px(50f);
            height = GlobalData.getScreenHeight() - DisplayUtils.dip2px(121f) - DisplayUtils.dip2px(50f);
        }
        x = getRandomInt(0, width);

        // Falling views start within 10% of the height around the top edge and end between 90% and
        // 110% of the height; rising views swap the two ranges. With a height of 1000, down gives
        // startY in [-100, 100) and endY in [900, 1100).
        if (down) {
            startY = getRandomInt((int) (height * -1 * START_Y_LIMIT), (int) (height * START_Y_LIMIT));
            endY = getRandomInt((int) (height * END_Y_LIMIT), (int) (height * (1 + START_Y_LIMIT)));
        } else {
            endY = getRandomInt((int) (height * -1 * START_Y_LIMIT), (int) (height * START_Y_LIMIT));
            startY = getRandomInt((int) (height * END_Y_LIMIT), (int) (height * (1 + START_Y_LIMIT)));
        }

        // Starting alpha falls in [0, 0.1), start scale in [0, 0.3) and end scale in [0.4, 1.0).
        startTrans = getRandomFloat(MIN_TRANS_LIMIT, MAX_TRANS_LIMIT);
        startSize = getRandomFloat(0, START_SIZE_LIMIT);
        endSize = getRandomFloat(END_SIZE_LIMIT, 1.0f);

        setVisibility(VISIBLE);

        // A fixed 50dp square placed by its top and left margins. layout is also called directly
        // so the view sits at the start point before the next layout pass.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(50f), DisplayUtils.dip2px(50f));
        }
        params.setMargins(x, startY, 0, 0);
        params.height = DisplayUtils.dip2px(50f);
        params.width = DisplayUtils.dip2px(50f);
        this.setLayoutParams(params);

        layout(x, startY, x + DisplayUtils.dip2px(50f), startY + DisplayUtils.dip2px(50f));
        initAnimation(listener);
    }

    private void initAnimation(final AnimListener listener) {
        TranslateAnimation movieAnim = new TranslateAnimation(0, 0, 0, endY - startY);
        movieAnim.setInterpolator(new DecelerateInterpolator());
        movieAnim.setDuration(endTime - startTime);
        movieAnim.setStartOffset(startTime);

        Animation scaleAnim = new ScaleAnimation(
                startSize, endSize, startSize, endSize,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(dismissStartTime - startTime);
        scaleAnim.setStartOffset(startTime);

        Animation fadeinAnim = new AlphaAnimation(startTrans, 1.0f);
        fadeinAnim.setDuration(dismissStartTime - startTime);
        fadeinAnim.setStartOffset(startTime);

        Animation fadeoutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeoutAnim.setDuration(endTime - dismissStartTime);
        fadeoutAnim.setStartOffset(dismissStartTime);

        // Passing false lets each child keep its own interpolator, so only the translation
        // decelerates. Scale and fade-in share the window from startTime to dismissStartTime, and
        // fade-out covers dismissStartTime to endTime.
        AnimationSet animset = new AnimationSet(false);
        animset.addAnimation(movieAnim);
        animset.addAnimation(scaleAnim);
        animset.addAnimation(fadeinAnim);
        animset.addAnimation(fadeoutAnim);
        animset.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding first leaves the view invisible whether or not a listener was given.
                AnimView.this.setVisibility(INVISIBLE);
                if (listener != null) {
                    listener.onAnimEnd(AnimView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        this.setAnimation(animset);
    }

    /**
     * Math.random lies in [0, 1), so the result lies in [min, max). For example, min -100 and max
     * 100 give -100 through 99 after the int cast.
     */
    private int getRandomInt(int min, int max) {
        return (int) (Math.random() * (max - min)) + min;
    }

    private float getRandomFloat(float min, float max) {
        return (float) (Math.random() * (max - min)) + min;
    }

    public interface AnimListener {
        void onAnimEnd(AnimView view);
    }
}
