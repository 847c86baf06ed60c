/*
 * Pages a tag's broadcasts in a two-tab pager: page 0 is the new view and page 1 the hot view.
 * Each view is created on its first instantiateItem with the type id and title, then cached and
 * reused. destroyItem only detaches a view, so its state is kept. setIsForbidRefresh calls into
 * both cached views and needs both pages instantiated first.
 */
package com.xiaomi.channel.microbroadcast.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.view.TagBroadcastHotView;
import com.xiaomi.channel.microbroadcast.view.TagBroadcastNewView;

public class TabBroadcastAdapter extends PagerAdapter {

    private int typeID;
    private String typeTitle;
    private TagBroadcastHotView mHotView;
    private TagBroadcastNewView mNewView;

    public TabBroadcastAdapter(int id,  String title){
        typeID = id;
        typeTitle = title;
    }

    public void setIsForbidRefresh(boolean isForbidRefresh) {
        mNewView.setIsForbidRefresh(isForbidRefresh);
        mHotView.setIsForbidRefresh(isForbidRefresh);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page order is the reverse of TabBoardAdapter: new comes first here.
        if(position == 0){
            if(mNewView == null){
                mNewView = new TagBroadcastNewView(container.getContext(),typeID, typeTitle);
            }
            container.addView(mNewView);
            return mNewView;
        }else {
            if(mHotView == null){
                mHotView = new TagBroadcastHotView(container.getContext(),typeID, typeTitle);
            }
            container.addView(mHotView);
            return mHotView;
        }

    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the cached view for that position, which keeps it for reuse.
        if(position == 0){
            container.removeView(mNewView);
        }else {
            container.removeView(mHotView);
        }
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // The titles follow the same order as the pages: new, then hot.
        if (position == 0) {
            return GlobalData.getApplication().getResources().getString(R.string.recomend_label_new);
        } else {
            return GlobalData.getApplication().getResources().getString(R.string.recomend_label_hot);
        }
    }
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page key is its own view, as returned by instantiateItem.
        return view == o;
    }
    @Override
    public int getCount() {
        return 2;
    }
}
