package com.xiaomi.channel.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.xiaomi.channel.data.IEvent;

import java.util.List;

/**
 * One button of a service account's bottom menu bar. It shows the first-level name; a click
 * runs the only entry directly, or opens a popup of the second-level entries. An entry's
 * clickEvent is run with (itemUri, itemType).
 */
public class ClickPopupMenuItem extends TextView implements View.OnClickListener {

    /**
     * A first-level menu: its name and the entries it opens.
     */
    public static class FirstLevelMenuItemData {
        public String itemName;
        public List<SecondLevelMenuItemData> mSubItemList;
    }

    /**
     * One entry: its name, its type ("msg", "url", "v4", "click", "view"), the url or key it
     * carries, and what runs when it is chosen.
     */
    public static class SecondLevelMenuItemData {
        public String itemName;
        public String itemType;
        public String itemUri;
        public IEvent<String> clickEvent;
    }

    private FirstLevelMenuItemData mData;

    public ClickPopupMenuItem(Context context) {
        this(context, null);
    }

    public ClickPopupMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public void bindView(FirstLevelMenuItemData data) {
        mData = data;
        setText(data == null ? "" : data.itemName);
    }

    @Override
    public void onClick(View v) {
        if (mData == null || mData.mSubItemList == null || mData.mSubItemList.isEmpty()) {
            return;
        }
        final List<SecondLevelMenuItemData> items = mData.mSubItemList;
        if (items.size() == 1) {
            runItem(items.get(0));
            return;
        }
        PopupMenu popup = new PopupMenu(getContext(), this);
        for (int i = 0; i < items.size(); i++) {
            popup.getMenu().add(0, i, i, items.get(i).itemName);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                runItem(items.get(item.getItemId()));
                return true;
            }
        });
        popup.show();
    }

    private static void runItem(SecondLevelMenuItemData item) {
        if (item != null && item.clickEvent != null) {
            item.clickEvent.run(item.itemUri, item.itemType);
        }
    }
}
