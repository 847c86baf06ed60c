/*
 * Shows a debug text on its own screen: onCreate reads the string passed under EXTRA_DEBUG_TEXT in
 * the starting intent and puts it into the layout's debug text view.
 */
package com.xiaomi.channel.common.debugutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;

public class DebugActivity extends Activity {

    public static final String EXTRA_DEBUG_TEXT = "debug_text";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.debugActivity);
        Intent intent = getIntent();
        // A caller that passes no extra gets null here, and setText(null) leaves the view empty.
        String text = intent.getStringExtra(EXTRA_DEBUG_TEXT);
        TextView textView = (TextView) findViewById(ResIds.debugText);
        textView.setText(text);
    }
}
