/*
 * Turns comic-channel navigation requests into screen launches. Each jump method opens one
 * activity, using the context stored at construction to launch it.
 */
package com.xiaomi.channel.comic.comicchannel.listener;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.base.scheme.SchemeJumper;
import com.xiaomi.channel.cartoon.CaricatureDetailActivity;
import com.xiaomi.channel.comic.comicsubchannel.activity.ComicClassifyActivity;
import com.xiaomi.channel.comic.comicsubchannel.activity.DailyUpdateActivity;
import com.xiaomi.channel.comic.comicsubchannel.activity.MyBookShelfActivity;
import com.xiaomi.channel.comic.comicsubchannel.activity.RankingListActivity;

public class ComicJumpListener implements SchemeJumper {

    private Context mContext;

    public ComicJumpListener(Context context) {
        mContext = context;
    }

    /**
     * comicId must hold a decimal long. Long.parseLong throws NumberFormatException on null, empty
     * or non-numeric text, while "42" opens comic 42.
     */
    public void jumpComicDetail(String comicId) {
        CaricatureDetailActivity.openActivity(mContext, Long.parseLong(comicId));
    }

    /**
     * The update and bookshelf jumps also cast the stored context to FragmentActivity, so all
     * three throw ClassCastException when the listener was built with any other context. The
     * classify jump accepts a plain Context.
     */
    public void jumpRank() {
        RankingListActivity.open((FragmentActivity) mContext);
    }

    public void jumpUpdate() {
        DailyUpdateActivity.open((FragmentActivity) mContext);
    }

    public void jumpClassify() {
        ComicClassifyActivity.open(mContext);
    }

    public void jumpBookShelf() {
        MyBookShelfActivity.open((FragmentActivity) mContext);
    }

    @Override
    public void jumpScheme(String baseUri) {

    }
}
