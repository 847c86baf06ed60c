/*
 * Compound view that inflates a single text view into itself and exposes setters and a getter for
 * that text view's text, click listener and content description.
 */
package com.xiaomi.channel.fileexplorer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;

public class FileFloderLayout extends LinearLayout {

    private Context mContext;

    private TextView textView;

    public FileFloderLayout(Context context) {
        super(context);
        this.mContext = context;
        // Inflating with this view as root attaches the layout, so textView is found before any
        // setter can be called.
        inflate(mContext, R.layout.file_floder_item, this);
        textView = (TextView) findViewById(R.id.file_floder_tv);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setTextViewText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextViewOnClickListener(View.OnClickListener listener) {
        textView.setOnClickListener(listener);
    }

    public CharSequence getTextViewText() {
        return textView.getText();
    }

    public void setTextviewContentDescription(CharSequence charSequence) {
        textView.setContentDescription(charSequence);
    }
}
