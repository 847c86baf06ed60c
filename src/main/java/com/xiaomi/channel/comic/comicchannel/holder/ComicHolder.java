/*
 * Common base for comic holders that take a ComicChannelBlock and a ComicJumpListener. bindView
 * forwards the holder's model to bindComicData only when it is a ComicChannelBlock. setListener
 * stores the listener in the inherited mJumpListener, which subclasses cast back to
 * ComicJumpListener on click.
 */
package com.xiaomi.channel.comic.comicchannel.holder;

import android.view.View;

import com.base.list.adapter.BaseHolder;
import com.xiaomi.channel.comic.comicchannel.listener.ComicJumpListener;
import com.xiaomi.channel.comic.model.ComicChannelBlock;

public abstract class ComicHolder extends BaseHolder {

    public ComicHolder(View item) {
        super(item);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindView() {
        if (mViewModel instanceof ComicChannelBlock) {
            ComicChannelBlock comicChannelBlock = (ComicChannelBlock) mViewModel;
            bindComicData(comicChannelBlock);
        }
    }

    abstract void bindComicData(final ComicChannelBlock block);

    public void setListener(ComicJumpListener listener) {
        mJumpListener = listener;
    }
}
