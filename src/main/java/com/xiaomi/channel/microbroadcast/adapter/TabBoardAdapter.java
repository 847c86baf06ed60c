/*
 * Pages a board in a two-tab pager: page 0 is the hot view and page 1 the new view. Each view is
 * built lazily, with the type id and title, on its first instantiateItem and then cached.
 * destroyItem only detaches a view, so it is reused with its state when the page returns.
 * setIsForbidRefresh and setDataType call into both cached views, so both pages must have been
 * instantiated first.
 */
package com.xiaomi.channel.microbroadcast.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.moments.MomentsView;
import com.xiaomi.channel.microbroadcast.view.BoardHotView;
import com.xiaomi.channel.microbroadcast.view.BoardNewView;

public class TabBoardAdapter extends PagerAdapter {

    private int typeID;
    private String typeTitle;
    private BoardHotView mHotView;
    private BoardNewView mNewView;

    public TabBoardAdapter(int id,  String title){
        typeID = id;
        typeTitle = title;
    }

    public void setIsForbidRefresh(boolean isForbidRefresh) {
        mHotView.setIsForbidRefresh(isForbidRefresh);
        mNewView.setIsForbidRefresh(isForbidRefresh);
    }
    /**
     * Type 0 selects the hot view and any other value the new view. A view that has not been
     * instantiated yet comes back null.
     */
    public MomentsView getPostView(int mDataType) {
        return mDataType == 0 ? mHotView : mNewView;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cached view is reused when the page is rebuilt, so its content survives paging away.
        if(position == 0){
            if(mHotView == null){
                mHotView = new BoardHotView(container.getContext(),typeID, typeTitle);
            }
            container.addView(mHotView);
            return mHotView;
        }else {
            if(mNewView == null){
                mNewView = new BoardNewView(container.getContext(),typeID, typeTitle);
            }
            container.addView(mNewView);
            return mNewView;
        }

    }
    /**
     * Only the new-posts page takes a data type.
     */
    public void  setDataType(int type){
        mNewView.setDataType(type);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
         // Removes the cached view for that position rather than the passed object; the two are
         // the same view.
         if(position == 0){
             container.removeView(mHotView);
        }else {
             container.removeView(mNewView);
        }
    }
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return GlobalData.getApplication().getResources().getString(R.string.board_good_select);
        } else {
            return GlobalData.getApplication().getResources().getString(R.string.all);
        }
    }
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the view itself as the page key.
        return view == o;
    }
    @Override
    public int getCount() {
        return 2;
    }
}
