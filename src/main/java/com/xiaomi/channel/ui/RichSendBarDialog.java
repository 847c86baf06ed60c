/*
 * Shows RichSendItem entries in a grid inside an alert dialog. The list is set with setItems
 * before the dialog is created, or swapped later with replaceItems, which also refreshes the grid
 * once onCreate has built the adapter. applyItemBackground chooses a row background from the row's
 * position.
 */
package com.xiaomi.channel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import java.util.List;

public class RichSendBarDialog extends AlertDialog {
    private RichSendBarAdapter adapter;
    List<RichSendBarDialog$RichSendItem> items;
    LayoutInflater inflater;

    public RichSendBarDialog(Context context) {
        super(context);
    }

    /**
     * For size 2, pos 0 gets the first-item background and pos 1 the last. For size 3, pos 1 gets
     * the middle one. With more than three items back stays 0, and setBackgroundResource(0)
     * removes any background.
     */
    final void applyItemBackground(View v, int pos) {
        // Only short lists get first/middle/last item backgrounds.
        int back = 0;
        int size = this.items.size();
        if (size <= 3) {
            if (pos == 0) {
                back = 2130837886;
            } else if (pos == size - 1) {
                back = 2130837887;
            } else {
                back = 2130837885;
            }
        }
        v.setBackgroundResource(back);
    }

    public void setItems(List<RichSendBarDialog$RichSendItem> items) {
        this.items = items;
    }

    public void replaceItems(List<RichSendBarDialog$RichSendItem> items) {
        this.items = items;
        // The adapter exists only after onCreate, so before the dialog is first shown the new list
        // is just stored.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903508);
        this.inflater = getLayoutInflater();
        this.adapter = new RichSendBarAdapter(this);
        GridView grid = (GridView) findViewById(2131232331);
        grid.setAdapter(this.adapter);
    }
}
