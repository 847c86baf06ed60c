/*
 * Wraps one inflated item layout and passes text, click listener and content description through
 * to its single TextView.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.live.communication.R;

public class FileFloderLayout extends LinearLayout {
    private TextView textView;
    private Context context;

    /**
     * There is only a context-only constructor, so this view is built in code rather than declared
     * in XML.
     */
    public FileFloderLayout(Context context) {
        super(context);
        this.context = context;
        inflate(this.context, R.layout.file_floder_item, this);
        textView = (TextView) findViewById(R.id.file_floder_tv);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setTextViewText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextViewOnClickListener(View.OnClickListener onClickListener){
        textView.setOnClickListener(onClickListener);
    }

    public CharSequence getTextViewText(){
      return  textView.getText();
    }

    public void setTextviewContentDescription(CharSequence contentDescription){
        textView.setContentDescription(contentDescription);
    }
}
