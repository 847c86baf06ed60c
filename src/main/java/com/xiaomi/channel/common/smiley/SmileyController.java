/*
 * Contract for a smiley panel: exposes its view, context and target EditText, plus show, hide and
 * isShown.
 */
package com.xiaomi.channel.common.smiley;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

public interface SmileyController {
    
    EditText getEditText();
    
    boolean isShown();
    
    void show();
    
    void hide();
    
    View getView();
    
    Context getContext();
    
}
