/*
 * Main-side handler for MSG_INSERT_ITEMS_TO_ADAPTER, sent by PageLoaderThread after it added
 * attachments to the shared list. It resets the adapter's data and moves the pager so the picture
 * being viewed stays in place.
 */
package com.evteria.live.common.largePicView;

import android.os.Handler;
import android.os.Message;

import com.base.log.MyLog;

class ItemInsertHandler extends Handler {
    final LargePicViewFragment fragment;

    ItemInsertHandler(LargePicViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        MyLog.info(LargePicViewFragment.TAG, "handleMessage msg=" + msg);
        switch (msg.what) {
            case LargePicViewFragment.MSG_INSERT_ITEMS_TO_ADAPTER:

                // arg1 is the count of prepended items, e.g. at position 0 with 3 earlier pictures
                // inserted the pager moves to 3; appended pages arrive with arg1 0 and keep the
                // position.
                final int pos = fragment.adapter.getCurrentPosition() + msg.arg1;
                fragment.adapter.setAttachments(fragment.attachments);
                fragment.galleryPager.setCurrentItem(pos, false);
                break;

        }
    }
}
