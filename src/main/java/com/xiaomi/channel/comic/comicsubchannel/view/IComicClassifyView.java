/*
 * Callbacks a classify presenter uses to report results: a success and failure pair for content
 * pages and another pair for category choices.
 */
package com.xiaomi.channel.comic.comicsubchannel.view;

import com.xiaomi.channel.comic.model.ComicCategoryItem;
import com.xiaomi.channel.comic.model.ComicDetailData;

import java.util.List;

public interface IComicClassifyView {
    void onComicClassifyContentFail(String msg);

    void onGetComicClassifyContentSucceed(List<ComicDetailData> items);

    void onComicClassifyChoiceFail(String msg);

    void onGetComicClassifyChoiceSucceed(List<ComicCategoryItem> items);
}
