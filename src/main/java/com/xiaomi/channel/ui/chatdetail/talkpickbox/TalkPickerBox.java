/*
 * Hosts the picker, a ViewPager of TalkItemPage grids with a SmileyPoint page indicator, shown or
 * hidden as a panel sized like the soft keyboard. insertCustomEntrances must run first: it looks
 * up the pager and the indicator, builds one page per eight entries and installs a new
 * TalkPickerAdapter. Page swipes reach onPageSelected, which moves the indicator. refresh rebinds
 * the page currently on screen.
 */
package com.xiaomi.channel.ui.chatdetail.talkpickbox;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.evteria.live.common.smiley.view.SmileyPoint;

import java.util.ArrayList;
import java.util.List;

public class TalkPickerBox extends LinearLayout implements ViewPager.OnPageChangeListener {
    private TalkPickerAdapter mAdapter;
    private SmileyPoint mSmileyPoint;

    private ViewPager mContentView;
    private Activity mActivity;
    private int mPickerHeight;
    private boolean mIsPickerShowed;

    private List<RelativeLayout> mItemViewList;
    private List<TalkItemPage> pages = new ArrayList<TalkItemPage>();

    private List<EntranceItem> mEntranceItemList = new ArrayList<EntranceItem>();

    public TalkPickerBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, because the cast throws otherwise; this activity is the
        // one the pages are built with.
        mActivity = (Activity) context;
    }

    public void refresh() {
        if (mItemViewList != null) {
            for (int i = 0; i < mItemViewList.size(); i++) {
                if (i < mEntranceItemList.size()) {
                    setView(mItemViewList.get(i),
                            mEntranceItemList.get(i));
                }
            }
        }
        // Only the visible page is rebound; the other pages keep the bindings they got when built.
        if (mContentView != null && mAdapter != null) {
            int index = mContentView.getCurrentItem();
            if (mAdapter.getPage(index) != null) {
                mAdapter.getPage(index).refresh();
            }
        }
    }

    private void setView(View view, EntranceItem smileyitem) {
        if (view == null || smileyitem == null) {
            return;
        }
        ImageView itemImg = (ImageView) view.findViewById(R.id.item_img);
        ImageView itemImgNotif = (ImageView) view.findViewById(R.id.item_img_notify);
        TextView itemTitle = (TextView) view.findViewById(R.id.item_title);

        itemTitle.setText(smileyitem.title);
        itemImg.setImageResource(smileyitem.iconResId);

        itemImg.setEnabled(smileyitem.isEnable);

        if (smileyitem.showNew && smileyitem.isEnable) {
            itemImgNotif.setVisibility(View.VISIBLE);
        } else {
            itemImgNotif.setVisibility(View.GONE);
        }

        itemTitle.setEnabled(smileyitem.isEnable);
        view.setEnabled(smileyitem.isEnable);

        view.setOnClickListener(smileyitem.action);
    }

    public void insertCustomEntrances(List<EntranceItem> customEntrances) {

        pages.clear();
        // The views are looked up and the page listener is set before the empty check, so they are
        // ready even when no entrances are given.
        mContentView = (ViewPager) findViewById(R.id.talk_picker_content);
        mSmileyPoint = (SmileyPoint) findViewById(R.id.talk_picker_point);
        mContentView.setOnPageChangeListener(this);
        if (customEntrances == null || customEntrances.size() <= 0) {
            return;
        }
        // Same ceiling division as in TalkItemPage: 17 entries give (17 - 1) / 8 + 1 = 3 pages,
        // and the indicator starts on page 0.
        int pagecount = (customEntrances.size() - 1) / TalkItemPage.MAX_ITEM_VIEW_COUNT + 1;
        if (mSmileyPoint != null) {
            mSmileyPoint.setPage(pagecount, 0);
        }

        List<TalkItemPage> itemPages = new ArrayList<TalkItemPage>();
        // A fresh adapter replaces any previous one, and the old page views are removed from the
        // pager first.
        mContentView.removeAllViews();
        mAdapter = new TalkPickerAdapter();
        mContentView.setAdapter(mAdapter);
        for (int index = 0; index < pagecount; index++) {
            // Each page receives the whole entrance list and picks its own slice of eight by its
            // index.
            TalkItemPage itemPage = new TalkItemPage(mActivity, index,
                    customEntrances);
            pages.add(index, itemPage);
            itemPages.add(pages.get(index));
        }
        mAdapter.setDataSource(itemPages);
    }

    public void toFirstPage() {
        mContentView = (ViewPager) findViewById(R.id.talk_picker_content);
        if (mContentView != null) {
            if (mAdapter != null && mAdapter.getCount() > 0) {
                mContentView.setCurrentItem(0);
            }
        }
    }

    public boolean isPickerShowed() {
        return mIsPickerShowed;
    }

    public void show(Activity activity) {
        show(activity, 0);
    }

    public void show(Activity activity, int height) {
        if (getVisibility() != View.VISIBLE) {
            mIsPickerShowed = true;
            // A non-positive height, as passed by show(Activity), means the keyboard's height, so
            // the picker takes the keyboard's place; the view must already have layout params.
            // Nothing changes if the picker is already visible.
            mPickerHeight = height <= 0 ? KeyBoardUtils.getKeyboardHeight(activity) : height;
            getLayoutParams().height = mPickerHeight;
            setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        // The flag is cleared even when the view is already gone.
        mIsPickerShowed = false;
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int index) {
        if (mSmileyPoint != null) {
            // The indicator takes both the total and the index from the selected page itself.
            TalkItemPage page = mAdapter.getPage(index);
            mSmileyPoint.setPage(page.mPageCount, page.mPageIndex);
        }
    }

}
