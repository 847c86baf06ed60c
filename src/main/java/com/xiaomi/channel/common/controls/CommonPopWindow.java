package com.xiaomi.channel.common.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.xiaomi.channel.R;

/**
 * A popup holding one list, e.g. the sort options of FindMucActivity. Build its content with
 * createContentView and fill the list with setAdapter.
 */
public class CommonPopWindow extends PopupWindow {
    private final ListView mListView;

    public CommonPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        mListView = (ListView) contentView.findViewById(R.id.common_pop_list);
    }

    public static View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.common_pop_window, null);
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }
}
