/*
 * Contract for a smiley panel that can be shown or hidden and exposes its context, root view and
 * EditText.
 */
package com.xiaomi.channel.smileypick;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

public interface SmileyController {
    public void show();

    public void hide();

    public boolean isShown();
    
    Context getContext();
    
    View getView();
    
    EditText getEditText();
}
