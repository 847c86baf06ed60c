/*
 * Abstract LinearLayout base for a page hosted in a compose tab pager. The host creates the page,
 * hands it data once through initView, then forwards resume, pause, destroy, back-press and
 * activity-result events to the matching methods.
 */
package com.xiaomi.channel.ui.basev6;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.data.BuddyEntry;

public abstract class BasicComposeTabNameCardView extends LinearLayout {
    public BaseActivity mAct;
    
    public BasicComposeTabNameCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is cast here, so it must be a BaseActivity or construction fails with a
        // ClassCastException.
        mAct = (BaseActivity)context;
    }

    public abstract void initView(BuddyEntry be, ImageWorker iw, Bundle extraBundle); 
   
    public abstract void onViewResume();

    public abstract void onViewPause();
    
    public abstract void onViewDestroy();

    /**
     * The controller returns this result as its own back-press result when the member-list index
     * is current.
     */
    public abstract boolean onViewBackPressed();

    public abstract void onViewActivityResult(final int requestCode, final int resultCode, final Intent data);
}
