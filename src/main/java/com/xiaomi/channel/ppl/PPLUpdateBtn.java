/*
 * A FrameLayout whose inflated children, an ImageView with id state and a non-indeterminate
 * ProgressBar with id circle_progress_bar, together show a stepped level from 0 to maxLevel as a 0
 * to 100 percentage plus an idle or done icon.
 */
package com.xiaomi.channel.ppl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.xiaomi.channel.R;

public class PPLUpdateBtn extends FrameLayout {

    ImageView stateIcon;
    private int doneIconRes;
    private int idleIconRes;
    private int maxLevel;
    ProgressBar progressBar;

    /**
     * Division happens only when 0 < progress < maxLevel, so maxLevel is positive there; with
     * maxLevel 0 or below, any positive progress goes straight to the full, done state.
     */
    private void applyProgress(ImageView stateIcon, ProgressBar progressBar,
            int progress) {
    	if (progress <= 0) {
            stateIcon.setImageResource(idleIconRes);
            progressBar.setProgress(0);
        } else if (progress < maxLevel) {
            // Integer division truncates: with the default maxLevel 6, progress 3 gives 50 and
            // progress 4 gives 400 / 6 = 66.
            progressBar.setProgress(100 * progress / maxLevel);
            stateIcon.setImageResource(idleIconRes);
        } else if (progress >= maxLevel) {
            progressBar.setProgress(100);
            stateIcon.setImageResource(doneIconRes);
        }
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    
    public void setIconResources(int idleResId, int doneResId) {
        this.idleIconRes = idleResId;
        this.doneIconRes = doneResId;
    }

    /**
     * The views are looked up in onFinishInflate, so calling this earlier would dereference null
     * fields; the max is reset to 100 on every call to match applyProgress's percentage scale.
     */
    public void setProgress(int progress) {
        progressBar.setMax(100);
        applyProgress(stateIcon, progressBar, progress);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.stateIcon = ((ImageView) findViewById(R.id.state));
        this.progressBar = ((ProgressBar) findViewById(R.id.circle_progress_bar));
        progressBar.setIndeterminate(false);
    }

    public PPLUpdateBtn(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Defaults used until setMaxLevel or setIconResources are called; changing them does not
        // redraw, it takes effect on the next setProgress.
        this.maxLevel = 6;
        this.idleIconRes = R.drawable.g_update_operate_idle;
        this.doneIconRes = R.drawable.g_update_operate_ok;
    }
}
