/*
 * Background handler thread that loads neighbouring pages from the fragment's attachmentSource. It
 * appends or prepends the results to the shared attachments list and sends
 * MSG_INSERT_ITEMS_TO_ADAPTER to the fragment's handler so the pager is refreshed on the main
 * side. An empty or null result sets noNextItems or noPreItems instead.
 */
package com.evteria.live.common.largePicView;

import android.os.Message;

import com.base.log.MyLog;
import com.mi.live.data.assist.Attachment;
import com.mi.milink.sdk.base.CustomHandlerThread;

import java.util.List;

class PageLoaderThread extends CustomHandlerThread {
    final LargePicViewFragment fragment;

    PageLoaderThread(LargePicViewFragment fragment, String name) {
        super(name);
        this.fragment = fragment;
    }

    @Override
    protected void processMessage(Message msg) {
        MyLog.info(LargePicViewFragment.TAG, "processMessage msg=" + msg);

        // Without a source there is nothing to load; the message is dropped.
        if (fragment.attachmentSource == null) {
            return;
        }

        List<Attachment> result = null;
        Attachment anchor;
        switch (msg.what) {
            case LargePicViewFragment.MSG_LOAD_NEXT_PIC:
                // The last item anchors the next page and the first item anchors the earlier page,
                // so the list must not be empty here.
                anchor = fragment.attachments.get(fragment.attachments.size() - 1);
                result = fragment.attachmentSource.getNextAttachment(anchor);
                if (result != null && result.size() > 0) {
                    fragment.attachments.addAll(result);
                    fragment.handler.sendEmptyMessage(LargePicViewFragment.MSG_INSERT_ITEMS_TO_ADAPTER);
                } else {
                    fragment.noNextItems = true;
                }
                break;

            case LargePicViewFragment.MSG_LOAD_PRE_PIC:
                anchor = fragment.attachments.get(0);
                result = fragment.attachmentSource.getPreAttachment(anchor);
                if (result != null && result.size() > 0) {
                    // Prepending shifts every index, so the count is sent as arg1 and
                    // ItemInsertHandler moves the pager forward by it.
                    fragment.attachments.addAll(0, result);
                    Message message = Message.obtain();
                    message.what = LargePicViewFragment.MSG_INSERT_ITEMS_TO_ADAPTER;
                    // Example: 4 earlier pictures arrive, arg1 is 4, and a pager at 0 moves to 4,
                    // still showing the same picture.
                    message.arg1 = result.size();
                    fragment.handler.sendMessage(message);
                } else {
                    fragment.noPreItems = true;
                }
                break;
        }

    }
}
