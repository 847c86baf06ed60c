/*
 * Keeps the preview in step with paging. When a page is selected it passes that item to the
 * activity. If the adapter already holds that page's view, it reruns updateItem there, which sets
 * the display case and operation bar. getView may return null, and then that step is skipped.
 */
package com.evteria.live.communication.background;

import android.support.v4.view.ViewPager;

class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {

    final PreviewBackgroundActivity activity;

    PreviewPageChangeListener(PreviewBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        BackgroundImageItem2 item = activity.items.get(position);
        activity.showItem(item);
        PreviewBackgroundView view = activity.pagerAdapter.getView(position);
        if (view != null) {
            view.updateItem(item);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
