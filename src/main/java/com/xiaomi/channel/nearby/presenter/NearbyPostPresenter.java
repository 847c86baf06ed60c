/*
 * Prepares material for a nearby post. It finds the device location with retries, downloads remote
 * images into a cache folder, and turns local image and video files into PictureItemData and
 * VideoItemData. Results go back through the ProcessListener passed to the constructor. Image and
 * video results are delivered on the main thread, and location results arrive straight from
 * LocationHelper's callback. The image and video pipelines go through bindUntilEvent with
 * LifecycleEvent.DESTROY, which ties them to the presenter's destroy event. The location search
 * reports null after three lookups without a result.
 */
package com.xiaomi.channel.nearby.presenter;

import android.os.Environment;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.DeviceInfoUtils;
import com.base.utils.FileUtils2;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.location.LocationInfo;
import com.evteria.live.image.FileDownloader;
import com.evteria.live.main.R;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.VideoItemData;
import com.xiaomi.channel.releasepost.utils.MultiProcessUtils;
import com.xiaomi.channel.utils.LocationHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NearbyPostPresenter extends BasePresenter2 {
    /**
     * 300 MiB, which is 314,572,800 bytes; decodeVideoInfo rejects any larger file.
     */
    public static final long MAX_VIDEO_SIZE = 300 * 1024 * 1024;
    /**
     * Ten minutes in milliseconds plus 999, so 600,999 ms. A 10:00.999 video passes and anything
     * longer is rejected. The tip shows 600999 / 1000 = 600 through integer division.
     */
    public static final long MAX_VIDEO_DURATION = 10 * 60 * 1000 + 999;
    /**
     * Cache folder on external storage for downloaded images; cleanTampFiles deletes its files.
     */
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/Xiaomi/MITALK/image/nearby_edit/";

    /**
     * Lookups made so far in the current getLocation round. getLocation resets it and getLoc caps
     * it at 3.
     */
    private int getLocationCount = 0;

    ProcessListener mListener;

    public NearbyPostPresenter(ProcessListener listener) {
        mListener = listener;
    }

    /**
     * Starts a new round of up to three lookups.
     */
    public void getLocation() {
        getLocationCount = 0;
        getLoc();
    }

    /**
     * Each null result calls getLoc again from the callback, so the attempts run one after
     * another. Example: null, null, then a fix means the listener gets the fix on the third
     * attempt. Three nulls mean the fourth call sees a count of 3 and reports null.
     */
    private void getLoc() {
        if (getLocationCount < 3) {
            getLocationCount++;

            LocationHelper
                    .getInstance()
                    .getAddress(info -> {
                        MyLog.infoWithTag(TAG, "get address result " + String.valueOf(info));
                        if (null != info) {
                            LocationInfo location = new LocationInfo(info);
                            if (mListener != null) {
                                mListener.onLocationGet(location);
                            }
                            return;
                        }
                        getLoc();
                    });
        } else {
            if (mListener != null) {
                mListener.onLocationGet(null);
            }
        }
    }

    /**
     * Combines the cache name that DeviceInfoUtils builds for the URL with the text from the last
     * dot onward, such as ".jpg". For a URL with no dot, lastIndexOf returns -1 and substring
     * throws StringIndexOutOfBoundsException.
     */
    private String getLocalPath(String url) {
        String suffix = url.substring(url.lastIndexOf('.'));
        String fileName = DeviceInfoUtils.buildCacheName(url) + suffix;

        return IMAGE_DIR + fileName;
    }

    /**
     * Starts one FileDownloader download per URL into the cache folder. Completed paths are
     * collected, and a failure sets hasFail, which ends the loop at the next URL. hasFail is a
     * one-element array so the anonymous callback can write to it. Only paths whose onCompleted
     * has already run when the loop ends are passed on to processImage(String).
     */
    public void download(final List<String> drawableUrls) {
        final List<String> paths = new ArrayList<String>();
        final boolean[] hasFail = {false};
        for (String url : drawableUrls) {
            if (hasFail[0]) {
                return;
            }

            if (TextUtils.isEmpty(getLocalPath(url))) {
                return;
            }
            FileDownloader.download(url, new File(getLocalPath(url)), new FileDownloader.DownloadCallback() {
                @Override
                public void onDownloaded(long cur, long max) {

                }

                @Override
                public void onCompleted(String path) {
                    paths.add(path);
                }

                @Override
                public void onFailed() {
                    hasFail[0] = true;
                }

                @Override
                public void onCanceled() {

                }
            });
        }

        if (!paths.isEmpty()) {
            for (String p : paths) {
                processImage(p);
            }
        }
    }

    /**
     * Deletes the files in the download cache folder.
     */
    public void cleanTampFiles() {
        FileUtils2.deleteFiles(IMAGE_DIR);
    }

    /**
     * Emits image info for each item whose path is non-null and names an existing file, and skips
     * the rest. MultiProcessUtils runs on an io thread, and the listener is called on the main
     * thread. An exception from getImageInfo ends the sequence, so the remaining items are not
     * processed, and onError does nothing.
     */
    public void processImage(final List<MediaItem> mediaItems) {
        Observable.create(new Observable.OnSubscribe<PictureItemData>() {
                              @Override
                              public void call(Subscriber<? super PictureItemData> subscriber) {
                                  for (MediaItem mediaItem : mediaItems) {
                                      if (mediaItem.getPath() == null) {
                                          continue;
                                      }
                                      if ((new File(mediaItem.getPath()).exists())) {
                                          subscriber.onNext(MultiProcessUtils.getImageInfo(mediaItem.getPath()));
                                      }
                                  }
                                  subscriber.onCompleted();
                              }
                          }
        ).compose(this.<PictureItemData>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PictureItemData>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(PictureItemData pictureItemData) {
                        // A null result from getImageInfo is dropped without notifying the
                        // listener.
                        if (pictureItemData != null) {
                            if (mListener != null) {
                                mListener.onImageInfoGet(pictureItemData);
                            }
                        }
                    }
                });
    }

    /**
     * Single-path version. An empty path returns before anything is scheduled, and a missing file
     * completes without emitting, so the listener is not called.
     */
    public void processImage(final String photoPath) {

        if (TextUtils.isEmpty(photoPath)) {
            return;
        }

        Observable.create(new Observable.OnSubscribe<PictureItemData>() {
                              @Override
                              public void call(Subscriber<? super PictureItemData> subscriber) {
                                  if (!(new File(photoPath).exists())) {
                                      subscriber.onCompleted();
                                      return;
                                  }
                                  PictureItemData pictureItemData = MultiProcessUtils.getImageInfo(photoPath);
                                  subscriber.onNext(pictureItemData);
                                  subscriber.onCompleted();
                              }
                          }
        ).compose(this.<PictureItemData>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PictureItemData>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(PictureItemData pictureItemData) {
                        if (pictureItemData != null) {
                            if (mListener != null) {
                                mListener.onImageInfoGet(pictureItemData);
                            }
                        }
                    }
                });
    }

    /**
     * Checks the size first, then the duration, then extracts a frame. Each failed step ends the
     * stream without calling the listener. File.length returns 0 for a missing file, so a missing
     * path passes the size check.
     */
    public void decodeVideoInfo(final String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        Observable.create(new Observable.OnSubscribe<VideoItemData>() {
                              @Override
                              public void call(Subscriber<? super VideoItemData> subscriber) {

                                  //判断文件大小
                                  long size = (new File(videoPath)).length();
                                  if (size > MAX_VIDEO_SIZE) {
                                      ToastHelper2.showResId(R.string.max_video_size_tip);
                                      subscriber.onCompleted();
                                      return;
                                  }

                                  //判断长度
                                  long duration = ClickUtils.getVideoDuration(videoPath);
                                  // Example: 601,000 ms is greater than 600,999, so the video is
                                  // rejected; 600,500 ms passes.
                                  if (duration > MAX_VIDEO_DURATION) {
                                      ToastHelper2.showText(GlobalData.getApplication()
                                              .getString(
                                                      R.string.max_video_duration_tip,
                                                      MAX_VIDEO_DURATION / 1000));
                                      subscriber.onCompleted();
                                      return;
                                  }

                                  // 取得视频首帧
                                  PictureItemData frame = MultiProcessUtils.getVideoFrameData(videoPath, 80);
                                  // The cover frame's width and height become the video's
                                  // dimensions. If no frame is returned, nothing is emitted and
                                  // the listener is not called.
                                  if (frame != null) {
                                      VideoItemData videoItemData = new VideoItemData(videoPath);
                                      videoItemData.setVideoCover(frame);
                                      videoItemData.setWidth(frame.getWidth());
                                      videoItemData.setHeight(frame.getHeight());
                                      videoItemData.setDuration(duration);
                                      subscriber.onNext(videoItemData);
                                  }
                                  subscriber.onCompleted();
                              }
                          }
        ).compose(this.<VideoItemData>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VideoItemData>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(VideoItemData videoItemData) {
                        if (videoItemData != null) {
                            if (mListener != null) {
                                mListener.onVideoInfoGet(videoItemData);
                            }
                        }
                    }
                });
    }


    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Result callbacks. onLocationGet may receive null after three lookups without a result, while
     * onImageInfoGet and onVideoInfoGet receive only non-null values.
     */
    public interface ProcessListener {
        void onImageInfoGet(PictureItemData pictureItemData);

        void onVideoInfoGet(VideoItemData videoItemData);

        void onLocationGet(LocationInfo locationResult);
    }
}
