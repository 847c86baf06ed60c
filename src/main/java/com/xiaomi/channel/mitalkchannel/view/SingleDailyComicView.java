/*
 * Channel list screen backed by ComicPresenter, with a day offset that is forwarded to that
 * presenter.
 */
package com.xiaomi.channel.mitalkchannel.view;

import android.content.Context;
import android.util.AttributeSet;

import com.xiaomi.channel.mitalkchannel.presenter.ComicPresenter;

public class SingleDailyComicView extends BaseChannelView {

    private int mDayOffset;

    public SingleDailyComicView(Context context) {
        super(context);
    }

    public SingleDailyComicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ComicPresenter(this);
    }

    /**
     * The cast depends on mPresenter being the ComicPresenter created in initPresenter, so this
     * must run after that presenter exists.
     */
    public void setDayOffset(int dayOffset) {
        mDayOffset = dayOffset;
        ((ComicPresenter) mPresenter).setDay(mDayOffset);
    }

}
