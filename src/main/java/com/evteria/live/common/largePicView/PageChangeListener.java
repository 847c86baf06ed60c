/*
 * Keeps the pager adapter and delete header in step with the selected page, and asks the
 * fragment's loader handler for more attachments near either end. The scroll callbacks only log.
 */
package com.evteria.live.common.largePicView;

import android.os.Message;
import android.support.v4.view.ViewPager;

import com.base.log.MyLog;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final LargePicViewFragment fragment;

    PageChangeListener(LargePicViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        MyLog.infoWithTag("LargePicViewFragment", "onPageScrolled"
                + " position=" + position
                + " positionOffset=" + positionOffset
                + " positionOffsetPixels=" + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        MyLog.infoWithTag("LargePicViewFragment", "onPageSelected position=" + position);
        fragment.adapter.setCurrentPosition(position); // 更新adapter的当前位置
        // Positions 0 to 2 send message 2 unless the fragment has marked that there are no earlier
        // items.
        if (position < 3 && !fragment.noPreItems) {
            Message msg = fragment.loaderThread.obtainMessage();
            msg.what = 2;
            fragment.loaderThread.sendMessage(msg);
        }

        // With 10 attachments, positions 8 and 9 (greater than 7) send message 1 unless there are
        // no later items. A short list can send both messages for one selection.
        if (position > fragment.attachments.size() - 3 && !fragment.noNextItems) {
            Message msg = fragment.loaderThread.obtainMessage();
            msg.what = 1;
            fragment.loaderThread.sendMessage(msg);
        }

        // The header exists only in delete-header mode and then shows position + 1 over the
        // current list size.
        if (fragment.deleteHeader != null) {
            fragment.deleteHeader.updatePicNum(fragment.attachments.size(), position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        MyLog.infoWithTag("LargePicViewFragment", "onPageScrollStateChanged state=" + state);
    }
}
