package com.evteria.live.common.largePicView;

import android.content.Context;
import android.view.View;

import com.mi.live.data.assist.Attachment;

import java.util.List;

/**
 * The pager adapter of the large picture screen: the pooled page adapter with the calls the screen
 * makes on it (its list of attachments, the close click, the long click and the exit steps).
 */
public class LargePicAdapter extends PicViewAdapter {

    public LargePicAdapter(Context context) {
        super(context);
    }

    /** When set, each page shows the original picture at once. */
    public void setShowOriginalImmediately(boolean showOriginalImmediately) {
        setAnimPaused(showOriginalImmediately);
    }

    /** A click on a page closes the screen. */
    public void setCloseClickListener(View.OnClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        setOnItemLongClickListener(listener);
    }

    public void setAttachments(List<Attachment> attachments) {
        setItems(attachments);
    }

    public Attachment getCurrentAttachment() {
        return getCurrentItem();
    }

    public void removeAttachment(int position) {
        removeItem(position);
    }

    /** Stops the running animations before the exit animation. */
    public void prepareExit() {
        stopAnimations();
    }

    /** Releases the images of all pages. */
    public void releaseViews() {
        releaseAll();
    }
}
