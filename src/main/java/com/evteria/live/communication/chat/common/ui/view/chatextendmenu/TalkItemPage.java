/*
 * Builds one page of the chat extend menu: a vertical layout with two rows holding eight item
 * slots declared as ViewStubs. The constructor copies the full menu list, then initItemViews
 * inflates the slots for this page's slice (items pageIndex*8 through pageIndex*8+7) and inflates
 * the unused slots as invisible placeholders. bindPageItems then fills the visible slots from the
 * items. setLayout adjusts the top margins of both rows for a given width, and pageIndex and
 * pageCount are read back when the page is selected.
 */
package com.evteria.live.communication.chat.common.ui.view.chatextendmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.live.common.smiley.view.smileypage.SmileyDimens;
import com.evteria.live.communication.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 私聊更多框的其中一页
 */
public class TalkItemPage extends LinearLayout {

    /**
     * Holds only the slots that show an item, in slot order, so index i here pairs with item
     * pageIndex*8+i; invisible placeholders are not added.
     */
    private List<RelativeLayout> itemViews = new ArrayList<>(8);

    private LinearLayout firstRow;
    private LinearLayout secondRow;

    public boolean pageLoaded = false;
    public int pageIndex;
    public int pageCount;

    public TalkItemPage(Context context, int pageIndex, List<TalkMenuItem> items) {
        super(context);
        inflate(context, R.layout.talk_picker_box_item_page, this);
        setOrientation(LinearLayout.VERTICAL);

        firstRow = (LinearLayout) findViewById(R.id.row_first);
        secondRow = (LinearLayout) findViewById(R.id.row_second);
        this.items.addAll(items);
        this.pageIndex = pageIndex;
        // This rounds up to whole pages like TalkPickerBox does: 8 items give 1 here and there.
        // The value is passed to the dot indicator when a page is selected.
        this.pageCount = (this.items.size() + 7) / 8;
        // Runs last because it reads items and pageIndex, both set just above.
        initItemViews();
    }

    /**
     * TalkPickerBox calls this right after building each page, passing its own itemWidth argument;
     * the width decides the spacing of the two rows.
     */
    public void setLayout(int width) {
        int[] margins = SmileyDimens.getPaddingsForWidth(width);
        setRowMargin(margins);
    }

    /**
     * Fills one slot from an item; a missing view or item leaves the slot untouched. The disabled
     * state goes on the icon, the title and the slot itself, and the notice badge shows only when
     * the item is both flagged and enabled.
     */
    private void bindItem(View baseView, TalkMenuItem item) {
        if (baseView == null || item == null) {
            return;
        }

        ImageView icon = (ImageView) baseView.findViewById(R.id.item_img);
        ImageView notify = (ImageView) baseView.findViewById(R.id.item_img_notify);
        TextView title = (TextView) baseView.findViewById(R.id.item_title);

        title.setText(item.title);
        icon.setImageResource(item.iconRes);
        icon.setEnabled(item.enabled);

        if (item.showNotify && item.enabled) {
            notify.setVisibility(View.VISIBLE);
        } else {
            notify.setVisibility(View.GONE);
        }

        title.setEnabled(item.enabled);

        baseView.setEnabled(item.enabled);
        baseView.setOnClickListener(item.clickListener);
    }

    /**
     * Declared after the constructor but still initialised before it runs, since Java runs field
     * initialisers before the constructor body; the constructor's addAll relies on that.
     */
    private List<TalkMenuItem> items = new ArrayList<>();

    private void initItemViews() {
        // 加载Item Views
        if (items == null || items.size() <= 0) {
            return;
        }

        // Nothing is inflated when this page starts past the end of the list. Example: 11 items
        // and pageIndex 1 give left = 11 - 8 = 3.
        int left = items.size() - pageIndex * 8;
        if (left <= 0) {
            return;
        }

        // At most eight slots per page: with 11 items, page 0 gets 8 and page 1 gets 3.
        int totalCount = items.size() - pageIndex * 8;
        if (totalCount > 8) {
            totalCount = 8;
        }

        int i;
        // Inflates the slots that show items; a ViewStub can be found only until it is inflated
        // and replaced, so the else branch covers slots that were already inflated.
        for (i = 0; i < totalCount; ++i) {
            ViewStub viewStub = (ViewStub) findViewById(getStubId(i));
            if (viewStub != null) {
                View view = viewStub.inflate();
                itemViews.add((RelativeLayout) view);
            } else {
                if (itemViews.size() > i) {
                    RelativeLayout layout = itemViews.get(pageIndex * 8 + i);
                    layout.setVisibility(View.VISIBLE);
                }
            }
        }

        // Continues from the first empty slot, e.g. slots 3 to 7 for three items; INVISIBLE rather
        // than GONE keeps those cells taking up their space in the rows.
        for (; i < 8; ++i) {
            ViewStub viewStub = (ViewStub) findViewById(getStubId(i));
            if (viewStub != null) {
                View view = viewStub.inflate();
                view.setVisibility(View.INVISIBLE);
            } else {
                if (itemViews.size() > i) {
                    RelativeLayout layout = itemViews.get(i);
                    layout.setVisibility(View.INVISIBLE);
                }
            }
        }

        bindPageItems();
    }

    /**
     * Binds itemViews[i] to items[pageIndex*8+i] and skips indexes that run past the list; with 11
     * items on page 1, slots 0 to 2 get items 8 to 10.
     */
    public void bindPageItems() {
        for (int i = 0; i < itemViews.size(); ++i) {
            if (i < items.size() && pageIndex * 8 + i < items.size()) {
                View view = itemViews.get(i);
                bindItem(view, items.get(pageIndex * 8 + i));
            }
        }
    }

    /**
     * Maps slot 0 to 7 to its stub id; any other index returns -1.
     */
    private int getStubId(int i) {
        int id = -1;
        switch (i) {
            case 0:
                id = R.id.item_stub_1;
                break;
            case 1:
                id = R.id.item_stub_2;
                break;
            case 2:
                id = R.id.item_stub_3;
                break;
            case 3:
                id = R.id.item_stub_4;
                break;
            case 4:
                id = R.id.item_stub_5;
                break;
            case 5:
                id = R.id.item_stub_6;
                break;
            case 6:
                id = R.id.item_stub_7;
                break;
            case 7:
                id = R.id.item_stub_8;
                break;
        }
        return id;
    }

    /**
     * Needs at least two values: paddings[0] becomes the first row's top margin and paddings[1]
     * the second row's; null or shorter input changes nothing.
     */
    private void setRowMargin(int[] paddings) {
        if (paddings == null || paddings.length < 2) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) firstRow.getLayoutParams();
        params.topMargin = paddings[0];
        firstRow.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) secondRow.getLayoutParams();
        params.topMargin = paddings[1];
        secondRow.setLayoutParams(params);
    }
}
