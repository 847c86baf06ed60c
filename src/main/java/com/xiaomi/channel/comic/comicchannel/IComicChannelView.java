/*
 * Receives the outcome of a ComicChannelPresenter load: either the filtered data model or a
 * failure message.
 */
package com.xiaomi.channel.comic.comicchannel;

import com.xiaomi.channel.comic.model.ComicChannelDataModel;

public interface IComicChannelView {
    void onGetComicChannelFail(String e);
    void onGetComicChannelSucceed(ComicChannelDataModel comicChannelDataModel);
}
