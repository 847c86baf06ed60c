/*
 * Renders one page of the picker grid from a shared list of entrances, showing at most eight slots
 * starting at entry pageIndex × 8. The constructor copies the list, computes the page count and
 * runs init. init inflates the eight ViewStub slots, keeps the filled ones in mItemViewList and
 * then calls refresh. refresh binds each kept slot's icon, title, badge, enabled state and click
 * listener. Later calls to refresh rebind the same slots from the current list.
 */
package com.xiaomi.channel.ui.chatdetail.talkpickbox;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class TalkItemPage extends LinearLayout {

    // 每页最多可展示8个item
    public static final int MAX_ITEM_VIEW_COUNT = 8;

    /**
     * Holds only the visible, filled slots in slot order; the padding slots inflated by init are
     * not added, so refresh never binds them.
     */
    private List<RelativeLayout> mItemViewList = new ArrayList<RelativeLayout>(MAX_ITEM_VIEW_COUNT);

    public boolean mIsInited = false;
    private List<EntranceItem> mEntranceItemList = new ArrayList<EntranceItem>();

    public int mPageIndex;             // 页数编号
    public int mPageCount;             // 分页总数

    public TalkItemPage(Context context, int pageIndex, List<EntranceItem> entranceItemList) {
        super(context);
        inflate(context, R.layout.talk_picker_box_item_page, this);
        setOrientation(LinearLayout.VERTICAL);

        mEntranceItemList.addAll(entranceItemList);
        mPageIndex = pageIndex;
        // Ceiling division: 9 entries give (9 - 1) / 8 + 1 = 2 pages and 8 give 1; an empty list
        // also yields 1, because -1 / 8 truncates to 0.
        mPageCount = (mEntranceItemList.size() - 1) / MAX_ITEM_VIEW_COUNT + 1;

        init();
    }

    public void update(int pageIndex, List<EntranceItem> entranceItemList) {
        // Stores the caller's list as is and leaves the page index unchanged; the slots show the
        // new data only after refresh.
        mEntranceItemList = entranceItemList;
    }

    private void setView(View view, EntranceItem smileyitem) {
        if (view == null || smileyitem == null) {
            return;
        }
        ImageView itemImg = (ImageView) view.findViewById(R.id.item_img);
        ImageView itemImgNotif = (ImageView) view.findViewById(R.id.item_img_notify);
        TextView itemTitle = (TextView) view.findViewById(R.id.item_title);

        itemTitle.setText(smileyitem.title);

        // The title size is read from TextSizeUtils again on every bind and set in pixels, indexed
        // by the current font size level.
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                TextSizeUtils.sMainTabTextSize[TextSizeUtils.sCurrentFontSize]);

        itemImg.setImageResource(smileyitem.iconResId);

        itemImg.setEnabled(smileyitem.isEnable);

        // The new badge shows only for enabled entries; disabled ones hide it with GONE.
        if (smileyitem.showNew && smileyitem.isEnable) {
            itemImgNotif.setVisibility(View.VISIBLE);
        } else {
            itemImgNotif.setVisibility(View.GONE);
        }

        itemTitle.setEnabled(smileyitem.isEnable);
        view.setEnabled(smileyitem.isEnable);

        view.setOnClickListener(smileyitem.action);
    }

    private void init() {
        if (mEntranceItemList == null || mEntranceItemList.size() <= 0) {
            return;
        }
        // Returns without inflating anything when this page starts past the last entry.
        if (mEntranceItemList.size() - mPageIndex * MAX_ITEM_VIEW_COUNT <= 0) {
            return;
        }

        // Example: 19 entries on page 2 give 19 - 16 = 3 shown slots; on page 0 the 19 is capped
        // to 8.
        int showCount = mEntranceItemList.size() - mPageIndex * MAX_ITEM_VIEW_COUNT;
        if (showCount > MAX_ITEM_VIEW_COUNT) {
            showCount = MAX_ITEM_VIEW_COUNT;
        }
        int index = 0;
        for (index = 0; index < showCount; index++) {
            ViewStub itemStub = (ViewStub) findViewById(getViewStubId(index));
            if (itemStub != null) {

                // Inflating a ViewStub swaps it out of the hierarchy, so a repeat lookup of that
                // id finds null and falls to the else branch, which reuses the kept slot.
                RelativeLayout item = (RelativeLayout) itemStub.inflate();
                mItemViewList.add(item);
            } else {
                if (mItemViewList.size() > index) {
                    mItemViewList.get(mPageIndex * MAX_ITEM_VIEW_COUNT + index)
                            .setVisibility(View.VISIBLE);
                }
            }
        }

        // the remaining slots of the page stay invisible to keep the grid layout
        for (; index < MAX_ITEM_VIEW_COUNT; index++) {
            ViewStub itemStub = (ViewStub) findViewById(getViewStubId(index));
            if (itemStub != null) {

                RelativeLayout item = (RelativeLayout) itemStub.inflate();
                item.setVisibility(View.INVISIBLE);
            } else {
                if (mItemViewList.size() > index) {
                    mItemViewList.get(index).setVisibility(View.INVISIBLE);
                }
            }
        }
        refresh();
    }

    public void refresh() {
        for (int i = 0; i < mItemViewList.size(); i++) {
            if (i < mEntranceItemList.size()) {
                // Slot i shows entry pageIndex × 8 + i; for example, slot 2 of page 1 binds entry
                // 10.
                if (mPageIndex * MAX_ITEM_VIEW_COUNT + i < mEntranceItemList.size()) {
                    setView(mItemViewList.get(i), mEntranceItemList.get(mPageIndex * MAX_ITEM_VIEW_COUNT + i));
                }
            }
        }
    }

    private int getViewStubId(int index) {
        int stubId = -1;
        // Maps slot positions 0 to 7 onto the layout's eight stubs; any other index yields -1, and
        // the loops in init never pass one.
        switch (index) {
        case 0:
            stubId = R.id.item_stub_1;
            break;
        case 1:
            stubId = R.id.item_stub_2;
            break;
        case 2:
            stubId = R.id.item_stub_3;
            break;
        case 3:
            stubId = R.id.item_stub_4;
            break;
        case 4:
            stubId = R.id.item_stub_5;
            break;
        case 5:
            stubId = R.id.item_stub_6;
            break;
        case 6:
            stubId = R.id.item_stub_7;
            break;
        case 7:
            stubId = R.id.item_stub_8;
            break;
        default:
            break;
        }
        return stubId;
    }
}
