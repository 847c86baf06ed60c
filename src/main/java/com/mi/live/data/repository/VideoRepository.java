/*
 * Holds the content resolver used to query external videos and exposes them as an RxJava
 * Observable backed by VideoListOnSubscribe, which calls back into queryVideos with this
 * repository's resolver. Nothing is queried until the Observable is subscribed, and each
 * subscription runs a fresh query.
 */
package com.mi.live.data.repository;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.base.app.GlobalData;
import com.mi.live.data.repository.session.Session;

import java.util.List;

import rx.Observable;

public class VideoRepository {
    static final String TAG = "MediaLog#" + VideoRepository.class.getSimpleName();

    /**
     * 最大文件大小 200M
     */
    public static long MAX_FILE_SIZE = 200 * 1024 * 1024;

    /**
     * Taken from the application at construction, so GlobalData must already hold the application
     * before any VideoRepository is created.
     */
    final ContentResolver resolver;

    /**
     * 一页多少个数量
     */
    private int pageSize = 20;

    public VideoRepository() {
        resolver = GlobalData.getApplication().getContentResolver();
    }

    /**
     * A pageSize of 0 or below is ignored and the default of 20 stays.
     */
    public VideoRepository(int pageSize) {
        this();
        if (pageSize > 0) {
            this.pageSize = pageSize;
        }
    }

    /**
     * Observable.create runs the OnSubscribe per subscriber, so subscribing twice runs the query
     * and the file checks twice.
     */
    public Observable<List<Session>> loadVideos() {
        return Observable.create(new VideoListOnSubscribe(this));
    }

    /**
     * No selection is given, so all external videos are returned, newest DATE_TAKEN first; the
     * projection includes the _ID, DATA and DURATION columns VideoListOnSubscribe reads.
     */
    final Cursor queryVideos(ContentResolver cResolver) {
        return cResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.MINI_THUMB_MAGIC,
                        MediaStore.Video.Media.BUCKET_ID,
                        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.DATE_TAKEN
                }, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
    }
}
