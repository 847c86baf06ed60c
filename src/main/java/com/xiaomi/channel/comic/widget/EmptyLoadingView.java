package com.xiaomi.channel.comic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading mark over a page that is still loading: a spinner and, when asked, a "loading" text.
 */
public class EmptyLoadingView extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView textView;

    public EmptyLoadingView(Context context) {
        this(context, null);
    }

    public EmptyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setText("加载中…");
        addView(progressBar);
        addView(textView);
    }

    /**
     * @param showText     whether the "loading" text shows under the spinner
     * @param showProgress whether the spinner shows
     */
    public void startLoading(boolean showText, boolean showProgress) {
        setVisibility(VISIBLE);
        textView.setVisibility(showText ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }
}
