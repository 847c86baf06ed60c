package com.xiaomi.channel.releasepost.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The vertical list of labels on the label list page.
 */
public class LabelListView extends RecyclerView {

    public LabelListView(Context context) {
        this(context, null);
    }

    public LabelListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }
}
