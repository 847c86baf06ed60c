/*
 * Pages a ViewPager through background previews with one PreviewBackgroundView per item. The views
 * are built up front in setData and reused across instantiate and destroy calls. Only the page at
 * currentPosition is filled with its item and reported to the activity when instantiated, so
 * setCurrentPosition should be called before pages are created.
 */
package com.evteria.live.communication.background.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.evteria.live.communication.background.BackgroundImageItem2;
import com.evteria.live.communication.background.PreviewBackgroundActivity;
import com.evteria.live.communication.background.PreviewBackgroundView;

import java.util.ArrayList;
import java.util.List;

public class PreviewBackgroundAdapter extends PagerAdapter {
    private List<PreviewBackgroundView> views = new ArrayList<>();
    private List<BackgroundImageItem2> backgrounds = new ArrayList<>();
    private int currentPosition;

    private PreviewBackgroundActivity activity;

    public PreviewBackgroundAdapter(PreviewBackgroundActivity activity) {
        this.activity = activity;
    }

    public void setData(List<BackgroundImageItem2> backgrounds) {
        // Discards old views and builds one new view per item, passing its index; an empty list
        // leaves no pages.
        this.views.clear();
        this.backgrounds.clear();
        this.backgrounds.addAll(backgrounds);

        if (backgrounds != null && backgrounds.size() > 0) {

            for (int i = 0; i < backgrounds.size(); i++) {
                PreviewBackgroundView view = new PreviewBackgroundView(
                        GlobalData.getApplication().getBaseContext(), activity, i);
                views.add(view);
            }
        }
    }

    @Override
    public int getCount() {
        return backgrounds.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PreviewBackgroundView view = null;
        if (views != null) {
            view = views.get(position);
            // Other pages are only tagged with their item here and keep whatever they last showed.
            if (currentPosition == position) {
                view.updateItem(backgrounds.get(position));
                activity.showItem(backgrounds.get(position));

            }
            view.setTag(backgrounds.get(position));
        }
        container.addView(view);
        return view;
    }

    public PreviewBackgroundView getView(int position) {
        // Returns null for an index past the built views.
        if (position < views.size()) {
            return views.get(position);
        }
        return null;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, so identity matches them.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in the list and is added back on the next instantiateItem for that
        // position.
        container.removeView((PreviewBackgroundView)object);
    }
}
