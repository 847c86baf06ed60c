/*
 * Shows the exit prompt layout as a view. Only the one-argument constructor inflates
 * view_exit_dialog; the attribute-taking constructors leave the layout empty, so the float icon
 * builds the prompt with the one-argument form.
 */
package com.evteria.live.communication.game.window;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evteria.live.communication.R;

public class FloatWindowExitDialog extends RelativeLayout {
    public FloatWindowExitDialog(Context context) {
        super(context);
        inflate(context, R.layout.view_exit_dialog, this);
    }

    public FloatWindowExitDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatWindowExitDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
