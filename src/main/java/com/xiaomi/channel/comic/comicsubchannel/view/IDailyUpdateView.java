/*
 * Receives the outcome of a daily-update fetch: the items on success, or a failure message.
 */
package com.xiaomi.channel.comic.comicsubchannel.view;

import com.xiaomi.channel.comic.model.ComicDailyUpdateItem;

import java.util.List;

public interface IDailyUpdateView {
    void onGetDailyUpdateSucceed(List<ComicDailyUpdateItem> list);

    void onDailyUpdateFail(String msg);
}
