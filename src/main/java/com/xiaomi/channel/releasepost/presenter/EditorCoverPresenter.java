/*
 * Extracts still frames from a video file off the main thread, writes each one as a JPEG under a
 * temporary folder on external storage, and hands the resulting picture records to the view on the
 * main thread. loadFrameDatas produces up to nine evenly spaced frames and loadFirstFrameData
 * produces at most one frame at a given position. Both feed their bitmaps through saveBitmap,
 * which stores the file, records its size and path, and recycles the bitmap. Both streams end at
 * the presenter's DESTROY lifecycle event.
 */
package com.xiaomi.channel.releasepost.presenter;

import android.graphics.Bitmap;
import android.os.Environment;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.xiaomi.channel.releasepost.contact.EditorCoverContact;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.utils.BitmapUtils;
import com.xiaomi.channel.utils.ImageUtils;

import java.io.File;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 视频封面处理类
 */

public class EditorCoverPresenter extends BasePresenter2 implements EditorCoverContact.Ipresenter {

    private static final String TAG = "EditorCoverPresenter";
    /**
     * Relative to the external storage root, not an absolute path; saveBitmap creates it on first
     * use.
     */
    public static final String TEMP_THUMBNAIL_PATH = "/Xiaomi/MITALK/postvideo/thumbnail.temp/";

    /**
     * Set only by the constructor; both result callbacks check it for null before use.
     */
    EditorCoverContact.Iview mIview;

    public EditorCoverPresenter(EditorCoverContact.Iview iview) {
        mIview = iview;
    }

    /**
     * 加载九帧数据，这种是平均取的帧数据
     */
    @Override
    public void loadFrameDatas(final String videoPath, final int videoLength) {
        // Extraction and file writes run on the io scheduler, results arrive on the main thread,
        // and the stream stops at DESTROY.
        Observable.create(new Observable.OnSubscribe<PictureItemData>() {
            @Override
            public void call(Subscriber<? super PictureItemData> subscriber) {
                // Whatever duration this returns is divided into tenths below; the videoLength
                // argument is not read.
                long totalTime = ClickUtils.getVideoDuration(videoPath);
                long lastTime = 0;
                for (int i =0 ;i < 9;i++){
                    // Frames land at 1/10 through 9/10 of the duration, e.g. 10000 gives 1000,
                    // 2000 … 9000; integer division makes every step zero when the duration is
                    // below 10.
                    lastTime+= totalTime/10;
                    MyLog.verbose("testData lastTime"+lastTime + " totalTime" + totalTime);
                    // The position is scaled by 1000 before extraction, while loadFirstFrameData
                    // passes its position unscaled.
                    Bitmap bitmap = BitmapUtils.createVideoThumbnail(videoPath, 2, lastTime * 1000);
                    // A failed frame is skipped, so fewer than nine items can be emitted.
                    if (bitmap == null) {
                        MyLog.error("EditorCoverPresentertestThumbanailForAndroidApi bitmap is null");
                        continue;
                    }
                    // saveBitmap can return null; the null is still emitted and dropped by the
                    // null check in onNext.
                    PictureItemData pictureItemData = saveBitmap(bitmap);
                    subscriber.onNext(pictureItemData);
                }
                subscriber.onCompleted();
            }
        }).compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PictureItemData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, so the view gets no failure callback.
                MyLog.verboseWithThrowable(TAG, e);
            }

            @Override
            public void onNext(PictureItemData pictureItemData) {
                if (mIview != null && pictureItemData != null) {
                    mIview.onFrameDataSync(pictureItemData);
                }
            }
        });
    }

    /**
     * Returns null when the folder or file cannot be created; on success the given bitmap is
     * recycled and must not be used by the caller afterwards.
     */
    public static PictureItemData saveBitmap(Bitmap bitmap){
        File returnFile = new File(Environment.getExternalStorageDirectory(), TEMP_THUMBNAIL_PATH);
        if (!returnFile.exists()) {
            try {
                returnFile.mkdirs();
            } catch (Exception e) {
                MyLog.logThrowable(e);
                return null;
            }
        }
        // Named by the current time in milliseconds, so two saves in the same millisecond resolve
        // to the same name.
        File file = new File(returnFile, System.currentTimeMillis() + ".jpg");
        // If a file of that name already exists, creation is skipped and the save writes to that
        // same path.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                MyLog.logThrowable(e);
                return null;
            }
        }
        PictureItemData pictureItemData = new PictureItemData();
        pictureItemData.setHeight(bitmap.getHeight());
        pictureItemData.setWidth(bitmap.getWidth());
        /*保存文件*/
        ImageUtils.saveToFile(bitmap, file.getAbsolutePath());
        pictureItemData.setPath(file.getAbsolutePath());
        // Recycled only after its width, height and pixels have been read.
        bitmap.recycle();
        return pictureItemData;
    }

    /**
     * 加载第一帧数据
     */
    @Override
    public void loadFirstFrameData(final String videoPath, final long currentPos) {
        Observable.create(new Observable.OnSubscribe<PictureItemData>() {
            @Override
            public void call(Subscriber<? super PictureItemData> subscriber) {
                // currentPos goes to the extractor as given, with no scaling.
                Bitmap bitmap = BitmapUtils.createVideoThumbnail(videoPath, 2, currentPos);
                if (bitmap != null) {
                    PictureItemData pictureItemData = saveBitmap(bitmap);
                    subscriber.onNext(pictureItemData);
                }
                subscriber.onCompleted();
            }
        }).compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PictureItemData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MyLog.verboseWithThrowable(TAG, e);
            }

            @Override
            public void onNext(PictureItemData pictureItemData) {
                if (mIview != null && pictureItemData != null) {
                    mIview.onFirstFrameData(pictureItemData);
                }
            }
        });
    }
}
