package com.xiaomi.channel.openApp;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * The chat screen's "+" menu: a dialog at the bottom of the screen holding the {@link OpenAppMenuItem}s of each page
 * in rows of four (icon above title). A tap runs the item's listener, which closes the dialog itself.
 */
public class OpenAppMenuDialog extends Dialog {
    private static final int COLUMNS = 4;

    private final String chatType;
    private final String buddyId;
    private final String groupId;
    private final SparseArray<List<Object>> pages = new SparseArray<List<Object>>();

    /**
     * @param chatType "g" for a group chat, "t" for a one-to-one chat
     * @param buddyId the buddy's short account in a one-to-one chat, else null
     * @param groupId the group's account in a group chat, else null
     * @param flag passed by the chat screen (false); not used by the menu
     */
    public OpenAppMenuDialog(Context context, String chatType, String buddyId, String groupId, boolean flag) {
        super(context);
        this.chatType = chatType;
        this.buddyId = buddyId;
        this.groupId = groupId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Sets the items of one page (page 0 is the first). */
    public void setItems(int page, List<Object> items) {
        pages.put(page, items);
    }

    @Override
    public void show() {
        setContentView(buildContent());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.show();
    }

    private View buildContent() {
        Context context = getContext();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        int inRow = 0;
        for (int p = 0; p < pages.size(); p++) {
            List<Object> items = pages.valueAt(p);
            if (items == null) {
                continue;
            }
            for (Object o : items) {
                if (!(o instanceof OpenAppMenuItem)) {
                    continue;
                }
                if (row == null || inRow == COLUMNS) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    column.addView(row);
                    inRow = 0;
                }
                row.addView(buildItem(context, (OpenAppMenuItem) o),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                inRow++;
            }
        }
        if (row != null) {
            for (; inRow < COLUMNS; inRow++) {
                row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1.0f));
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column);
        return scroll;
    }

    private View buildItem(Context context, final OpenAppMenuItem item) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(item.title);
        if (item.iconResId != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, item.iconResId, 0, 0);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.listener != null) {
                    item.listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }
}
