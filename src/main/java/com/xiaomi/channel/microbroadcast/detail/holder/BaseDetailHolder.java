/*
 * Adds to BaseHolder the click action codes and a jump listener shared by all detail rows, so each
 * row can report user actions outward.
 */
package com.xiaomi.channel.microbroadcast.detail.holder;

import android.view.View;

import com.xiaomi.channel.microbroadcast.detail.assist.DetailJumpListener;
import com.xiaomi.channel.microbroadcast.detail.model.BaseViewModel;

public abstract class BaseDetailHolder<VM extends BaseViewModel> extends BaseHolder<VM> {

    /**
     * Action codes are passed as the first argument of mJumpListener.onClickView, as
     * DetailHeaderHolder does with ON_CLICK_FEED_PRIVACY. The eight codes run from 111 to 118 and
     * are all distinct.
     */
    public static int ON_CLICK_COMMENT_LIKE  = 116;
    public static int ON_CLICK_SHARE         = 117;
    public static int ON_CLICK_FEED_PRIVACY  = 118;


    /**
     * Stays null until setJumpListener is called, so subclasses check it before every use.
     */
    public DetailJumpListener mJumpListener;

    public static int ON_CLICK_SHOW_MORE_COMMENT = 111;
    public static int ON_CLICK_DETAIL_LIKE       = 112;
    public static int ON_CLICK_DETAIL_COLLECTION = 113;
    public static int ON_CLICK_ALL_REPLY         = 114;
    public static int ON_CLICK_ALL_REPLY_SORT    = 115;


    public void setJumpListener(DetailJumpListener jumpListener) {
        mJumpListener = jumpListener;
    }

    public BaseDetailHolder(View itemView) {
        super(itemView);
    }
}
