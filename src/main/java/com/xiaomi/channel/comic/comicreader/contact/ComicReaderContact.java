/*
 * Pairs the reader's presenter and view contracts. The view asks the presenter to load the
 * directory or chapter info, and the presenter answers through the IView callbacks, which
 * ComicReaderPresenter invokes on the Android main thread.
 */
package com.xiaomi.channel.comic.comicreader.contact;

import com.xiaomi.channel.comic.comicchannel.model.ChapterInfoModel;
import com.xiaomi.channel.comic.comicchannel.model.ComicInfoModel;

import java.util.List;

public class ComicReaderContact {
    public interface IPresenter {
        public void onLoadDirectory(long comicsId);

        public void onLoadChapterInfo(List<ChapterInfoModel> chapterInfoList, boolean needResplite);
    }

    public interface IView {
        public void onLoadDirectorySuccess(List<ChapterInfoModel> infoList, boolean hasMoreChapters, String chapterJumpSource);

        public void onLoadChapterInfoSuccess(List<ComicInfoModel> infoList, boolean hasSpliteMode);

        public void onGetSubscribe(boolean isSubscribe);
    }
}
