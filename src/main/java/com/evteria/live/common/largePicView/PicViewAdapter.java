/*
 * Supplies ViewPager pages for a list of attachments, each page a LargePicItemHolder bound to one
 * position. instantiateItem reuses a pooled holder when one exists, binds it with the adapter's
 * listeners and adds its root view. destroyItem releases the holder's images and returns it to the
 * pool. Selecting a page starts the animation of the holder at that position and stops every other
 * active one.
 */
package com.evteria.live.common.largePicView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.base.log.MyLog;
import com.mi.live.data.assist.Attachment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Pager adapter that pools page holders. destroyItem moves holders from activeViews to
 * recycledViews, so a holder sits in only one collection.
 */
public class PicViewAdapter extends PagerAdapter {
    /**
     * A private copy refilled by setItems, so later edits to the caller's list don't reach the
     * pager.
     */
    private List<Attachment> items = new ArrayList<Attachment>();
    private List<LargePicItemHolder> recycledViews = new ArrayList<LargePicItemHolder>(3);
    private HashSet<LargePicItemHolder> activeViews = new HashSet<LargePicItemHolder>(3);
    private LargePicItemHolder primaryView;
    private Context context;
    /**
     * Read only in instantiateItem, so it affects pages bound after it is set, not pages already
     * shown.
     */
    private boolean animPaused = false;

    public void setAnimPaused(boolean isPaused) {
        animPaused = isPaused;
    }

    public void setItems(List<Attachment> items) {
        // A null list is ignored and keeps the current items; an empty list clears them.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    private int currentPosition;

    public void setCurrentPosition(int position) {
        currentPosition = position;
        // Also starts or stops animations on active holders. For example, setCurrentPosition(2)
        // starts the holder bound at 2 and stops those at 1 and 3.
        onPageSelected(currentPosition);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }


    public void removeItem(int position) {
        // Positions at or past the end are ignored; callers must pass a non-negative index.
        if (position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyDataSetChanged();
    }

    public Attachment getCurrentItem() {
        if (currentPosition >= 0 && currentPosition < items.size()) {
            return items.get(currentPosition);
        }
        return null;
    }



    public void setOnItemLongClickListener(View.OnLongClickListener l) {
        // Listeners are handed to each holder in bindData, so a change reaches only pages bound
        // afterwards.
        longClickListener = l;
    }

    public void setOnItemClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;


    public PicViewAdapter(Context ctx) {
        this.context = ctx;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The pager's key object is the holder itself, matched by its root view.
        return view == ((LargePicItemHolder) o).getRootView();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        MyLog.infoWithTag("PicViewAdapter", "setPrimaryItem position=" + position);
        primaryView = (LargePicItemHolder) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MyLog.infoWithTag("PicViewAdapter", "instantiateItem position=" + position);
        //取出缓存view
        LargePicItemHolder view;
        // Takes holders from the front of the pool and releases their old images before binding
        // them to a new position.
        if (recycledViews.size() > 0 && recycledViews.get(0) != null) {
            view = recycledViews.remove(0);
            view.releaseImages();
        } else {
            view = new LargePicItemHolder(this.context, null);
        }

        activeViews.add(view);
        // position must lie within items; because getItemPosition returns POSITION_NONE, pages are
        // rebuilt after each data change.
        Attachment item = items.get(position);
        // When animations are paused, the holder is told to show the original directly before
        // bindData runs.
        if(animPaused){
            view.setShowOriginDirect();
        }
        view.bindData(this, item, clickListener, longClickListener, position);
        container.addView(view.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    public void onPageSelected(int position) {
        MyLog.infoWithTag("PicViewAdapter", "onPageSelect postion=" + position);
        // This compares the position each holder was bound with, and covers every holder currently
        // instantiated.
        for (LargePicItemHolder itemViewHolder : activeViews) {
            if (itemViewHolder.getPosition() == position) {
                itemViewHolder.tryStartAnimatable();
            } else {
                itemViewHolder.tryStopAnimatable();
            }
        }
    }

    public void releaseAll() {
        // Holds the holder from the last setPrimaryItem call; it stays null if the pager never set
        // one.
        if (null != primaryView) {
            primaryView.hideOriginPic();
        }
        for (LargePicItemHolder holder : activeViews) {
            holder.destroy();
        }
        for (LargePicItemHolder holder : recycledViews) {
            holder.destroy();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MyLog.infoWithTag("PicViewAdapter", "destroyItem position=" + position);
        LargePicItemHolder view = (LargePicItemHolder) object;
        container.removeView(view.getRootView());
        view.releaseImages();
        //刷新缓存view
        activeViews.remove(view);
        recycledViews.add(view);
    }

    public void stopAnimations() {
        MyLog.infoWithTag("PicViewAdapter", "tryStopAnim");
        for (LargePicItemHolder holder : activeViews) {
            holder.tryStopAnimatable();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // every page is recreated on notifyDataSetChanged
        return POSITION_NONE;
    }

}
