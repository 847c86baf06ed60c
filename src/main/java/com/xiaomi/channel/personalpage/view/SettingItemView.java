/*
 * A clickable settings row that inflates its own layout, shows a name, and passes clicks on its
 * inner container to a listener supplied by the caller. setAction stores an integer action code,
 * which is put in the clicked view's tag just before the listener runs, so one listener can serve
 * many rows.
 */
package com.xiaomi.channel.personalpage.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.xiaomi.channel.ui.MLTextView;
import com.evteria.live.main.R;

public class SettingItemView extends LinearLayout {

    private MLTextView textView;
    private LinearLayout linearLayout;
    private View dividerLine;
    /**
     * Read at click time, so calling setAction again changes what later clicks report.
     */
    int action;
    OnClickListener listener;

    public SettingItemView(Context context) {
        super(context);
        inflate(context);
    }

    public SettingItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public SettingItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    /**
     * Called from each constructor. The call below is View's static inflate, which attaches the
     * layout to this view.
     */
    private void inflate(Context context) {
        inflate(context, R.layout.setting_item_view, this);
        textView = (MLTextView) findViewById(R.id.setting_item_name);
        dividerLine = findViewById(R.id.divider_line);
        linearLayout = (LinearLayout) findViewById(R.id.setting_item_ll);
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setAction, or with a null listener, do nothing. The tag goes on
                // the inner container, which is also the view the listener receives; for example,
                // action 3 lets the listener read 3 from getTag().
                if (listener != null) {
                    v.setTag(action);
                    listener.onClick(v);
                }
            }
        });
    }


    public void setAction(int action, String name, OnClickListener listener) {
        this.action = action;
        textView.setText(name);
        this.listener = listener;
    }

    public void hideDividerLine() {
        dividerLine.setVisibility(GONE);
    }
}
