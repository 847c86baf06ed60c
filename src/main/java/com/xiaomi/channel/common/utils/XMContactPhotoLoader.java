/*
 * Loads contact avatars into ImageViews on a supplied executor, either from an image file path or
 * from a photo row in the Android contacts data table, and caches the decoded bitmaps behind soft
 * references. Each request first shows the default image. It then reuses a cached bitmap, joins a
 * load already running for the same photo, or starts a new one. A Handler posts the result back
 * and applies it to every view still waiting on that photo. pause and resume park new loads on
 * mWaitingStack until they can be replayed.
 */
package com.xiaomi.channel.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.ImageView;

import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.base.log.MyLog;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public class XMContactPhotoLoader {
    public interface ContactLoadListener {
        void onFailed(long buddyId, String photoPath);
    }
    private boolean mPaused = false;
    private Context mContext;
    private Handler mHandler;
    /**
     * loadPhotosFromDatabase reads the blob at index 1, so this column order matters.
     */
    private final String[] COLUMNS = new String[] {"_id", "data15"};
    private int mDefaultId;
    /**
     * Keyed by PhotoId equality, and a holder with isLoading set marks a load in flight that later
     * requests join.
     */
    private final ConcurrentHashMap<PhotoId, BitmapHolder> mBitmapCache = new ConcurrentHashMap<PhotoId, BitmapHolder>();
    /**
     * Each view waits on at most one photo, so a newer request for the same view replaces the
     * older entry and a late result for the old photo is not applied to it.
     */
    private final ConcurrentHashMap<ImageView, PhotoId> mPendingRequests = new ConcurrentHashMap<ImageView, PhotoId>();
    private Stack<PhotoId> mWaitingStack = new Stack<PhotoId>();
    private ThreadPoolExecutor mExecutor;
    private ContactLoadListener mLoadListener;

    public XMContactPhotoLoader(Context context, int defaultId, ThreadPoolExecutor executor, ContactLoadListener loadListener) {
        mExecutor = executor;
        mLoadListener = loadListener;
        mContext = context.getApplicationContext();
        mDefaultId = defaultId;
    }

    /**
     * Only loads requested afterwards are held back; tasks already submitted still complete and
     * post their results.
     */
    public void pause() {
        mPaused = true;
    }

    /**
     * Tasks still running post their results afterwards, but with the pending map empty no view
     * changes, and a successful bitmap lands in a holder that is no longer cached.
     */
    public void stop() {
        mBitmapCache.clear();
        mPendingRequests.clear();
        mWaitingStack.clear();
    }

    public void removeView(ImageView v) {
        mPendingRequests.remove(v);
    }

    /**
     * For each waiting photo, every view still pending on it goes back through loadPhoto: the
     * first view starts the load and caches a loading holder, so the rest only re-register;
     * changing the map while iterating is allowed because ConcurrentHashMap iterators never throw
     * on concurrent change.
     */
    public void resume() {
        mPaused = false;
        while (!mWaitingStack.isEmpty()) {
            PhotoId pid = mWaitingStack.pop();
            Iterator<java.util.Map.Entry<ImageView, PhotoId>> iterator2 = mPendingRequests.entrySet().iterator();
            while (iterator2.hasNext()) {
                java.util.Map.Entry<ImageView, PhotoId> entry = iterator2.next();
                if (pid.equals(entry.getValue())) {
                    ImageView v = entry.getKey();
                    loadPhoto(v, pid);
                }
            }
        }
    }


    public void loadPhoto(ImageView view, long photoId) {
        if (photoId <= 0) {
            view.setImageResource(mDefaultId);
        } else {
            PhotoId pid = new PhotoId();
            pid.mPhotoId = photoId;
            loadPhoto(view, pid);
        }
    }

    /**
     * A request with the same path but a different buddyId is an equal PhotoId, so on failure the
     * buddyId reported is the one from the request that started the load.
     */
    public void loadPhoto(ImageView view, String photoPath, long buddyId) {
        if (TextUtils.isEmpty(photoPath)) {
            view.setImageResource(mDefaultId);
        } else {
            PhotoId pid = new PhotoId();
            pid.mPhotoPath = photoPath;
            pid.buddyId = buddyId;
            loadPhoto(view, pid);
        }
    }

    /**
     * Showing the default image and dropping the view's old request first means a recycled view
     * never keeps a previous contact's bitmap while the new one loads.
     */
    private void loadPhoto(ImageView view, final PhotoId pid) {
        view.setImageResource(mDefaultId);
        removeView(view);
        boolean needLoad = true;
        if (mBitmapCache.containsKey(pid)) {
            BitmapHolder h = mBitmapCache.get(pid);
            if (h.isLoading) {
                needLoad = false;
                mPendingRequests.put(view, pid);
            } else if (h.bitmapRef.get() != null) {
                view.setImageBitmap(h.bitmapRef.get());
                needLoad = false;
            } else {
                // The garbage collector has cleared the soft reference, so the stale holder is
                // dropped and the photo is loaded again.
                mBitmapCache.remove(pid);
            }
        }
        if (needLoad) {
            if (mPaused) {
                if (!mWaitingStack.contains(pid)) {
                    mWaitingStack.push(pid);
                }
                mPendingRequests.put(view, pid);
            } else {
                // Created lazily on the thread of the first load that is not paused, so that
                // thread needs a Looper, and every result is posted back to it.
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                final BitmapHolder holder = new BitmapHolder();
                holder.isLoading = true;
                // Caching the holder before the task is submitted means a second request for the
                // same photo finds isLoading set and waits instead of decoding again.
                mBitmapCache.put(pid, holder);
                mPendingRequests.put(view, pid);
                mExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        Bitmap bmp;
                        if (!TextUtils.isEmpty(pid.mPhotoPath)) {
                            bmp = loadPhotosFromFile(pid.mPhotoPath, pid.buddyId);
                        } else {
                            bmp = loadPhotosFromDatabase(pid.mPhotoId);
                        }
                        if (bmp != null) {
                            holder.bitmapRef = new SoftReference<Bitmap>(bmp);
                            holder.isLoading = false;
                        } else {
                            MyLog.e("fail to load bitmap, path=" + pid.mPhotoPath + " id=" + pid.mPhotoId);
                            // Removing the holder lets the next request for this photo retry
                            // instead of waiting on a load that has already ended.
                            mBitmapCache.remove(pid); // remove current
                            // bitmapholder
                        }
                        final Bitmap bitmap = bmp;
                        // Posted even when bmp is null, so waiting views are released from
                        // mPendingRequests and keep the default image.
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                updatePendingView(pid, bitmap);
                            }
                        });
                    }
                });
            }
        }
    }

    private void updatePendingView(PhotoId pid, Bitmap bmp) {
        Iterator<java.util.Map.Entry<ImageView, PhotoId>> iterator = mPendingRequests.entrySet().iterator();
        ArrayList<ImageView> removedView = new ArrayList<ImageView>();
        while (iterator.hasNext()) {
            java.util.Map.Entry<ImageView, PhotoId> entry = iterator.next();
            if (entry.getValue().equals(pid)) {
                if (bmp != null) {
                    entry.getKey().setImageBitmap(bmp);
                }
                removedView.add(entry.getKey());
            }
        }
        for (ImageView v : removedView) {
            mPendingRequests.remove(v);
        }
    }

    /**
     * Returns null both when decoding fails and when it runs out of memory, but only the first
     * case, with a positive buddyId, deletes the file and calls the listener.
     */
    private Bitmap loadPhotosFromFile(String photoPath, long buddyId) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapReader.decodeBmpFromFile(photoPath, null);
            if (bitmap == null && buddyId > 0) {
                File f = new File(photoPath);
                if (f.exists()) {
                    // 这里把过去保留至file的adapter删除，下次会重新拉取头像
                    f.delete();
                }
                if (mLoadListener != null) {
                    mLoadListener.onFailed(buddyId, photoPath);
                }
            }
        } catch (OutOfMemoryError e) {
            MyLog.v("OutOfMemoryError: failed to decode the bitmap, the path is: " + photoPath);
            bitmap = null;
        }

        return bitmap;

    }

    /**
     * Reads the data15 blob of the contacts data row whose _id equals photoId and crops it to a
     * circle; a 120 by 96 avatar gets a diameter of min(120, 96) = 96. The finally block closes
     * the cursor on every return path.
     */
    private Bitmap loadPhotosFromDatabase(long photoId) {
        StringBuilder buffer = new StringBuilder();
        Cursor cursor = null;
        buffer.append("_id =?");
        try {
            cursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, COLUMNS, buffer.toString(),
                    new String[] { String.valueOf(photoId) }, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(1); // data15 holds the photo
                if (data == null) {
                    return null;
                }
                Bitmap avatar = BitmapFactory.decodeByteArray(data, 0, data.length, null);
                if (avatar == null) {
                    return null;
                }
                return com.xiaomi.channel.common.image.ImageUtils.circleBitmap(avatar,
                        Math.min(avatar.getWidth(), avatar.getHeight()), 0);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static class BitmapHolder {
        SoftReference<Bitmap> bitmapRef;
        boolean isLoading;
    }

    public static class PhotoId {
        public Long mPhotoId = 0L;
        public String mPhotoPath = null;
        public long buddyId = -1;

        @Override
        public boolean equals(Object object) {
            if (object == null || !(object instanceof PhotoId)) {
                return false;
            }
            PhotoId anotherObj = (PhotoId) object;
            // Two ids match on an equal positive mPhotoId or an equal non-empty mPhotoPath, and
            // buddyId is never compared.
            if ((mPhotoId > 0 && mPhotoId.equals(anotherObj.mPhotoId))
                    || (!TextUtils.isEmpty(mPhotoPath) && mPhotoPath.equals(anotherObj.mPhotoPath))) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // This hash agrees with equals for the ids built by the public loadPhoto methods,
            // because each of them sets either a positive id or a non-empty path.
            return mPhotoId > 0 ? mPhotoId.hashCode() : mPhotoPath.hashCode();
        }

    }

}
