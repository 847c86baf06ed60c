/*
 * Backs the broadcast-post screen: it turns picked images and videos into release data off the
 * main thread, attaches a cached location before handing a post to ReleasePostManager, and keeps
 * one per-user draft on external storage. Media results reach the ProcessListener given at
 * construction, while a recovered draft goes to the IView set through setView. Each background job
 * runs on the io scheduler, is delivered on the main thread and is bound to the DESTROY lifecycle
 * event. The location lookup starts in the constructor; once an address arrives it is reused by
 * later posts until destroy clears it.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.lifecycle.BasePresenter2;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.location.LocationInfo;
import com.evteria.live.main.R;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.releasepost.manager.ReleasePostManager;
import com.xiaomi.channel.releasepost.model.BasePostReleaseData;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.VideoItemData;
import com.xiaomi.channel.releasepost.utils.MultiProcessUtils;
import com.xiaomi.channel.utils.LocationHelper;
import com.base.log.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BroadcastPostPresenter extends BasePresenter2 {
    /** Whose draft is kept (the uid), and where. */
    private static final String DRAFT_KEY = "pre_key_is_exist_broadcast_draft";
    /**
     * Path below the external storage root, shared by saveDraft and checkExistDraft; there is a
     * single file, so each save replaces the previous draft.
     */
    private static final String DRAFT_FILE = "/Xiaomi/MITALK/broadcastDraft";

    /**
     * Stays null until setView is called; checkExistDraft then drops a draft it has read instead
     * of delivering it.
     */
    private IView mView;

    ProcessListener mListener;

    /**
     * Only stored and returned through its getter and setter; the presenter never reads it itself.
     */
    private int mBroadcastType;

    public BroadcastPostPresenter(ProcessListener listener) {
        mListener = listener;
        // Called with release false, so this lookup only fills the location cache and posts
        // nothing.
        getLocation(false, null);
    }

    public void setView(IView view) {
        mView = view;
    }

    /**
     * Location cache: null until an address callback brings non-null info, and null again after
     * destroy.
     */
    LocationInfo location;

    /**
     * With release true, the data is published inside the callback. It gets the location only when
     * an address arrived.
     */
    private void getLocation(final boolean release, @Nullable final BasePostReleaseData data) {
        LocationHelper.getInstance().getAddress(new LocationHelper.AddressCallback() {
            @Override
            public void onObtain(@Nullable LocationInfo.AddressInfo info) {
                MyLog.info(TAG, "get address result " + info);
                if (info != null) {
                    location = new LocationInfo();
                    location.setAddressInfo(info);
                    if (release && data != null) {
                        data.setLocation(location);
                    }
                }
                // The release happens whether or not an address was found, so a failed lookup
                // still publishes the post, just without a location; the cache stays null and the
                // next post tries the lookup again.
                if (release && data != null) {
                    ReleasePostManager.sInstance.releasePost(data, true);
                }
            }
        });
    }

    /**
     * With a cached location the post is released at once; otherwise it waits for a fresh address
     * lookup, which releases it when the callback fires.
     */
    public void post(BasePostReleaseData baseData) {
        if (location == null) {
            getLocation(true, baseData);
        } else {
            baseData.setLocation(location);
            ReleasePostManager.sInstance.releasePost(baseData, true);
        }
    }

    public void processImage(final List<MediaItem> list) {
        Observable.create(new Observable.OnSubscribe<PictureItemData>() {
            @Override
            public void call(Subscriber<? super PictureItemData> subscriber) {
                // Items whose path is null or whose file is missing are skipped. For example,
                // three items with one missing file give at most two listener calls, in list
                // order.
                for (MediaItem mediaItem : list) {
                    if (mediaItem.getPath() != null && new File(mediaItem.getPath()).exists()) {
                        subscriber.onNext(MultiProcessUtils.getImageInfo(mediaItem.getPath()));
                    }
                }
                subscriber.onCompleted();
            }
        }).compose(this.<PictureItemData>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PictureItemData>() {
                    @Override
                    public void onCompleted() {

                    }

                    // An exception thrown by getImageInfo ends the stream here, so the remaining
                    // items are not processed and the listener is not told.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PictureItemData data) {
                        // Null infos from getImageInfo are filtered here rather than upstream, so
                        // an item can yield no callback even when its file exists.
                        if (data == null || mListener == null)
                            return;
                        mListener.onImageInfoget(data);
                    }
                });
    }

    public void processImage(final String path) {
        if (TextUtils.isEmpty(path))
            return;
        Observable.create(new Observable.OnSubscribe<PictureItemData>() {
            @Override
            public void call(Subscriber<? super PictureItemData> subscriber) {
                File file = new File(path);
                // A missing file completes the stream without emitting, so the listener is not
                // called.
                if (!file.exists()) {
                    subscriber.onCompleted();
                    return;
                }
                subscriber.onNext(MultiProcessUtils.getImageInfo(path));
                subscriber.onCompleted();
            }
        }).compose(this.<PictureItemData>bindUntilEvent(LifecycleEvent.DESTROY))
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
                    public void onNext(PictureItemData data) {
                        if (data == null || mListener == null)
                            return;
                        mListener.onImageInfoget(data);
                    }
                });
    }

    /**
     * 300 * 1024 * 1024 = 314,572,800 bytes; the product still fits in an int before it widens to
     * long.
     */
    public static final long MAX_VIDEO_SIZE = 300 * 1024 * 1024;
    /**
     * 10 * 60 * 1000 + 999 = 600,999 ms, so a clip measured up to 10 min 0.999 s still passes; the
     * toast shows (600999 - 999) / 60 / 1000 = 10 minutes.
     */
    public static final long MAX_VIDEO_DURATION = 10 * 60 * 1000 + 999;

    public void decodeVideoInfo(final String originVideoPath) {
        if (TextUtils.isEmpty(originVideoPath))
            return;
        Observable.create(new Observable.OnSubscribe<VideoItemData>() {
            @Override
            public void call(Subscriber<? super VideoItemData> subscriber) {
                File videoFile = new File(originVideoPath);
                VideoItemData videoItemData;
                // File.length() returns 0 for a missing file, so such a path passes this check and
                // fails later at the cover frame or duration step.
                long videoSize = videoFile.length();
                // Both limits end the stream after a toast and emit nothing, so the listener hears
                // nothing about rejected videos.
                if (videoSize > MAX_VIDEO_SIZE) {
                    ToastHelper2.showResId(R.string.max_video_size_tip);
                    subscriber.onCompleted();
                    return;
                }
                long totalTimeInMillis = ClickUtils.getVideoDuration(originVideoPath);
                if (totalTimeInMillis > MAX_VIDEO_DURATION) {
                    ToastHelper2.showText(GlobalData.app().getString(R.string.max_video_duration_tip, (MAX_VIDEO_DURATION - 999) / 60 / 1000));
                    subscriber.onCompleted();
                    return;
                }
                // The video's width and height are taken from this cover frame; when no frame
                // comes back, no VideoItemData is emitted.
                PictureItemData imageInfo = MultiProcessUtils.getVideoFrameData(originVideoPath, 80);

                if (imageInfo != null) {
                    videoItemData = new VideoItemData(originVideoPath);
                    videoItemData.setVideoCover(imageInfo);
                    videoItemData.setWidth(imageInfo.getWidth());
                    videoItemData.setHeight(imageInfo.getHeight());
                    videoItemData.setDuration(totalTimeInMillis);
                    subscriber.onNext(videoItemData);
                }
                subscriber.onCompleted();
            }
        }).compose(this.<VideoItemData>bindUntilEvent(LifecycleEvent.DESTROY))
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
                        if (videoItemData != null && mListener != null) {
                            mListener.onVideoInfoGet(videoItemData);
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the cache makes the next post perform a fresh address lookup.
        if (location != null) {
            location = null;
        }
    }

    public int getmBroadcastType() {
        return mBroadcastType;
    }

    public void setmBroadcastType(int mBroadcastType) {
        this.mBroadcastType = mBroadcastType;
    }

    /** Keeps the post as the draft that checkExistDraft reads back, for the signed-in user. */
    public void saveDraft(BasePostReleaseData data) {
        // The parent folders are created first so that FileOutputStream can open the file; any
        // existing draft file is overwritten.
        File postFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), DRAFT_FILE);
        postFile.getParentFile().mkdirs();
        try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(postFile))) {
            os.writeObject(data);
            // The uid is recorded only after writeObject returns. Any IOException, including
            // NotSerializableException for data that is not Serializable, is logged and skips this
            // step.
            Prefs.putLong(GlobalData.app(), DRAFT_KEY, UserInfoManager2.getInstance().getUid());
        } catch (IOException e) {
            MyLog.e("saveDraft", e);
        }
    }

    /** Drops the kept draft: checkExistDraft finds none. */
    public void clearDraft() {
        // Only the preference key is removed and the file stays on disk; checkExistDraft then
        // compares the uid against the default of -1.
        Prefs.remove(GlobalData.app(), DRAFT_KEY);
    }

    public void checkExistDraft() {
        long lastUid;
        long uid;
        try {
            // -1 is the value read when no draft has been saved or the key was cleared.
            lastUid = Prefs.getLong(GlobalData.app(), DRAFT_KEY, -1);
            uid = UserInfoManager2.getInstance().getUid();
        } catch (Exception e) {
            Prefs.remove(GlobalData.app(), DRAFT_KEY);
            return;
        }
        // the stored draft belongs only to the user who saved it
        if (lastUid != uid) {
            return;
        }

        // The file is read on the io thread. A missing file, an I/O error or an unknown class is
        // only printed, emits nothing, and onDraftGet is not called. The finally block closes the
        // object stream before the file stream.
        Observable.create(subscriber -> {
            File postFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), DRAFT_FILE);
            FileInputStream fs = null;
            ObjectInputStream os = null;
            try {
                fs = new FileInputStream(postFile);
                os = new ObjectInputStream(fs);
                BasePostReleaseData baseData = (BasePostReleaseData) os.readObject();
                subscriber.onNext(baseData);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .compose(this.bindUntilEvent(LifecycleEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseData -> {
                    // The cast is needed because the lambda-built Observable carries untyped
                    // items.
                    if (baseData != null && mView != null) {
                        mView.onDraftGet((BasePostReleaseData) baseData);
                    }
                });
    }

    /**
     * Receives the recovered draft on the main thread, only when it was saved by the current uid.
     */
    public interface IView {
        void onDraftGet(BasePostReleaseData data);
    }

    /**
     * Each method is called on the main thread with a non-null result, once for each media item
     * that was processed successfully.
     */
    public interface ProcessListener {
        void onImageInfoget(PictureItemData data);

        void onVideoInfoGet(VideoItemData data);
    }
}
