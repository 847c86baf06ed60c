/*
 * Reads the device's video rows from the media store through VideoRepository.queryVideos and emits
 * them to an RxJava subscriber as a single list of Session objects. Rows with no path, or whose
 * file no longer exists, are skipped, and a stored duration of 0 is replaced by reading the file.
 * The work runs synchronously on the subscribing thread, stops scanning once the subscriber
 * unsubscribes, and on normal paths ends with onCompleted even when no video was found.
 */
package com.mi.live.data.repository;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.util.VideoDurationReader;
import com.mi.live.data.repository.session.Session;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class VideoListOnSubscribe implements Observable.OnSubscribe<List<Session>> {
    final VideoRepository repository;

    VideoListOnSubscribe(VideoRepository repo) {
        repository = repo;
    }


    @Override
    public void call(Subscriber<? super List<com.mi.live.data.repository.session.Session>> sub) {
        emitVideos(sub);
    }

    public void emitVideos(Subscriber<? super List<Session>> sub) {
        final Cursor cu = repository.queryVideos(repository.resolver);

        // ContentResolver.query can return null; the stream then completes with no onNext.
        if (null == cu) {
            sub.onCompleted();
            return;
        }

        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column; all three
        // columns are in the projection queryVideos requests.
        final int idIndex = cu.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        final int dataIndex = cu.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        final int durationIndex = cu.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        String imgPath = null;
        String dataPath = null;
        long duration = 0;
        int level = 0;

        // 返回的内容
        final List<Session> itemList = new ArrayList<>();

        while (cu.moveToNext()) {
            final Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cu.getString(idIndex));
            imgPath = imageUri.toString();
            dataPath = cu.getString(dataIndex);
            duration = cu.getLong(durationIndex);
            MyLog.warnWithTag(VideoRepository.TAG, "video duration=" + duration + "; path=" + dataPath + "; itemList.size()=" + itemList.size());

            if (TextUtils.isEmpty(dataPath)) {
                MyLog.infoWithTag(VideoRepository.TAG, "TextUtils.isEmpty(videoPath):" + TextUtils.isEmpty(dataPath));
                continue;
            }

            // A row can store 0 as its duration; the length is then read from the file so the
            // Session and its formatted nonce get a measured value.
            if (duration == 0) {
                duration = VideoDurationReader.read(dataPath);
            }

            MyLog.warnWithTag(VideoRepository.TAG, "after filter: video duration=" + duration + "; path=" + dataPath);

            // filter
            File file = new File(dataPath);
            // Skips rows whose path points to a file that is no longer on disk.
            if (!file.exists()) {
                MyLog.infoWithTag(VideoRepository.TAG, "file is illegal");
                continue;
            }
            Session item = new Session(dataPath, duration, file.length());
            item.setNonce(TimeFormatter.format(duration));
            // level counts only kept items: if rows 1 and 3 pass and row 2 is skipped, they get
            // levels 0 and 1, so levels stay consecutive in list order, newest DATE_TAKEN first.
            item.setLevel(level++);
            itemList.add(item);
            // Checked after the item is added, so unsubscribing stops the scan, and the check
            // below then keeps the partial list from being emitted.
            if (sub.isUnsubscribed()) {
                break;
            }
        }

        if (cu != null) {
            cu.close();
        }

        // The list is emitted once, whole, and only when it has at least one item; an empty result
        // yields only onCompleted.
        if (!sub.isUnsubscribed() && itemList.size() > 0) {
            sub.onNext(itemList);
        }
        sub.onCompleted();
    }
}
