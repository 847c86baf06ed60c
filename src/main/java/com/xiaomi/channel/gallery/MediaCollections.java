/*
 * Keeps one process-wide set of selected media items, keyed by file path in insertion order, along
 * with the current album, a preview list and the total byte size of the selection. addItem rejects
 * items with an empty path and accepts repeats without change. It then applies the optional video
 * size and duration limits and hands off to one of four check methods chosen by the SelectConfig
 * mode; each check both enforces its count limit and stores the item. After a successful add or a
 * real removal, the total size is recomputed and every registered listener's onCollectionChanged
 * is called. allowTakePhoto reuses the same checks with a null item so that only the limits are
 * tested.
 */
package com.xiaomi.channel.gallery;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.live.module.common.R;
import com.xiaomi.channel.gallery.model.Album;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.gallery.model.SelectConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Media Select collection manager
 */
public class MediaCollections {

    private static final String TAG = "MediaCollections";

    // max file size for single video
    private static final long MAX_VIDEO_SIZE = 300 * 1024 * 1024;

    /**
     * Created lazily by INSTANCE(), which locks on the class and re-checks for null so only the
     * first caller builds the object.
     */
    private static MediaCollections instance;

    /**
     * Keyed by MediaItem path; LinkedHashMap keeps selection order, which decides the first item
     * in checkEitherType and the order returned by getCollections. Entries are added only by the
     * four check methods.
     */
    private Map<String, MediaItem> mItemMap = new LinkedHashMap<>();
    /**
     * Called in registration order by notifyListener; duplicates are not filtered, so a listener
     * registered twice is called twice.
     */
    private List<MediaCollectionListener> mListenerList = new ArrayList<>();
    // current selected album
    private Album mSelectedAlbum = null;
    // items for preview
    private ArrayList<MediaItem> previewItems;
    /**
     * Sum of getSize() over the selection, recomputed in full after each add and each real
     * removal, and zeroed by clear().
     */
    private long selectedSize;

    private MediaCollections(){}

    public static MediaCollections INSTANCE() {
        if(instance == null) {
            synchronized (MediaCollections.class) {
                if(instance == null) {
                    instance = new MediaCollections();
                }
            }
        }
        return instance;
    }


    /**
     * Returns true when the item is in the selection after the call, including when its path was
     * already present (listeners are not notified then). Returns false when the item is rejected,
     * and limit rejections also show a toast. Example: with limits on, a 400 MB video (419,430,400
     * bytes) exceeds 314,572,800 and is refused before any count check.
     */
    public boolean addItem(MediaItem item) {
        if (TextUtils.isEmpty(item.getPath())) {
            MyLog.d(TAG, "addItem but item.path is empty!");
            return false;
        }
        if (mItemMap.containsKey(item.getPath())) {
            return true;
        }
        // check if need limited duration
        if (SelectConfig.INSTANCE().needLimitDuration() && item.isVideo()) {
            // The size and duration limits apply only to videos and only when needLimitDuration()
            // is set; images go straight to the mode check.
            if (item.getSize() > MAX_VIDEO_SIZE) {
                ToastHelper2.showResId(R.string.max_video_size_tip); // max video 300M
                return false;
            }
            if (item.getDuration() > SelectConfig.INSTANCE().getMaxVideoDuration()) {
                // The configured maximum is divided by 1000 and truncated for the message, so
                // 15500 is shown as 15.
                ToastHelper2.showText(GlobalData.getApplication().getString(R.string.max_video_duration_tip,
                        (int) (SelectConfig.INSTANCE().getMaxVideoDuration() / 1000)));
                return false;
            }
        }
        // The modes are tested in this order and the first true one wins; the chosen check is what
        // inserts the item into mItemMap.
        if (SelectConfig.INSTANCE().isEitherType()) {
            if (!checkEitherType(item)) {
                return false;
            }
        } else if (SelectConfig.INSTANCE().isBothType()) {
            if (!checkBothType(item)) {
                return false;
            }
        } else if (SelectConfig.INSTANCE().onlyImage()){
            if (!checkImageOnly(item)) {
                return false;
            }
        } else if (SelectConfig.INSTANCE().onlyVideo()) {
            if (!checkVideoOnly(item)) {
                return false;
            }
        }

        // Reached only after a successful insert, so a rejected item never changes the size or
        // triggers listeners.
        selectedSize = calculateSelectedSize();
        notifyListener();
        return true;
    }

    /**
     * Can only select photo
     */
    private boolean checkImageOnly(MediaItem item) {
        // The limit is on the whole map size: with a maximum of 9 and 9 items held, the tenth is
        // refused. A null item, as passed by allowTakePhoto, only tests the limit.
        if (mItemMap.size() >= SelectConfig.INSTANCE().getMaxImageNum()) {
            ToastHelper2.showText(GlobalData.getApplication().getString(R.string.reach_max_photo_num,
                    String.valueOf(SelectConfig.INSTANCE().getMaxImageNum())));
            return false;
        }
        if (item != null) {
            mItemMap.put(item.getPath(), item);
        }
        return true;
    }

    /**
     * Can only select video
     */
    private boolean checkVideoOnly(MediaItem item) {
        // Same pattern as checkImageOnly, but checked against the video maximum.
        if (mItemMap.size() >= SelectConfig.INSTANCE().getMaxVideoNum()) {
            ToastHelper2.showText(GlobalData.getApplication().getString(R.string.reach_max_video_num,
                    SelectConfig.INSTANCE().getMaxVideoNum()));
            return false;
        }
        if (item != null) {
            mItemMap.put(item.getPath(), item);
        }
        return true;
    }

    /**
     * Can either photo or video
     */
    private boolean checkEitherType(MediaItem item) {
        // The first item picked fixes the type of the whole selection; an empty map accepts either
        // type.
        if (mItemMap.isEmpty()) {
            if (item != null) {
                mItemMap.put(item.getPath(), item);
            }
            return true;
        }
        // This is the earliest selected item still held, by LinkedHashMap order. A null item
        // matches either type, so allowTakePhoto follows the limit of whichever type is already
        // established.
        MediaItem firstItem = (MediaItem) mItemMap.values().toArray()[0];
        if (firstItem.isImage() && (item == null || item.isImage())) {
            return checkImageOnly(item);
        } else if (firstItem.isVideo() && (item == null || item.isVideo())) {
            return checkVideoOnly(item);
        } else {
            // Reached when the types differ, for example a video offered while the first selected
            // item is an image.
            ToastHelper2.showText(GlobalData.getApplication().getString(R.string.reach_video_photo));
            return false;
        }
    }

    /**
     * Can select photo and video together, limited by the total number
     */
    private boolean checkBothType(MediaItem item) {
        // Images and videos count together against one total.
        if (mItemMap.size() >= SelectConfig.INSTANCE().getMaxTotalNum()) {
            ToastHelper2.showText(GlobalData.getApplication().getString(R.string.reach_max_total_num,
                    String.valueOf(SelectConfig.INSTANCE().getMaxTotalNum())));
            return false;
        }
        if (item != null) {
            mItemMap.put(item.getPath(), item);
        }
        return true;
    }

    /**
     * Check if allow user take a photo
     * if it allows you to take a photo under the current configuration
     */
    public boolean allowTakePhoto() {
        // Falls through to true when no mode matches, so taking a photo is not blocked here in
        // that case.
        if (SelectConfig.INSTANCE().isEitherType()) {
            return checkEitherType(null);
        } else if (SelectConfig.INSTANCE().isBothType()) {
            return checkBothType(null);
        } else if (SelectConfig.INSTANCE().onlyImage()){
            return checkImageOnly(null);
        } else if (SelectConfig.INSTANCE().onlyVideo()) {
            return checkVideoOnly(null);
        }
        return true;
    }

    private long calculateSelectedSize() {
        if (mItemMap == null || mItemMap.size() == 0) {
            return 0;
        }
        long totalSize = 0;
        // Example: two items of 1000 and 2500 bytes give 3500.
        for (Map.Entry<String, MediaItem> entry : mItemMap.entrySet()) {
            totalSize += entry.getValue().getSize();
        }
        return totalSize;
    }

    public void removeItem(MediaItem item) {
        if (TextUtils.isEmpty(item.getPath())) {
            MyLog.d(TAG, "removeItem but item.path is empty!");
            return;
        }
        // Only a path actually present triggers recomputation and notification; removing an
        // unknown item does nothing.
        if (mItemMap.containsKey(item.getPath())) {
            mItemMap.remove(item.getPath());
            selectedSize = calculateSelectedSize();
            notifyListener();
        }
    }

    public int size() {
        return mItemMap.size();
    }

    public void setSelectedAlbum(Album album) {
        mSelectedAlbum = album;
    }

    public Album getSelectedAlbum() {
        return this.mSelectedAlbum;
    }

    public boolean contains(MediaItem item) {
        // Returns false for a null item or an empty path without querying the map.
        if (item == null || TextUtils.isEmpty(item.getPath())) {
            return false;
        }
        return mItemMap.containsKey(item.getPath());
    }

    public ArrayList<MediaItem> getCollections() {
        // A copy in selection order, so callers can change the list without touching the map.
        return new ArrayList<>(mItemMap.values());
    }

    public void registListener(MediaCollectionListener listener) {
        if (listener != null) {
            mListenerList.add(listener);
        }
    }

    public void unregistListener(MediaCollectionListener listener) {
        if (listener != null) {
            mListenerList.remove(listener);
        }
    }

    public void unregistListener() {
        if (mListenerList != null) {
            mListenerList.clear();
        }
    }

    private void notifyListener() {
        for (MediaCollectionListener listener : mListenerList) {
            listener.onCollectionChanged();
        }
    }

    public void setPreViewItems(ArrayList<MediaItem> previewItems) {
        // Stores the list reference as given; only clear() drops it.
        this.previewItems = previewItems;
    }

    public ArrayList<MediaItem> getPreviewItems() {
        return previewItems;
    }

    /**
     * Resets the items, album, preview list and size, then notifies listeners so the UI can redraw
     * an empty selection.
     */
    public void clear() {
        // notify clear ui
        mItemMap.clear();
        mSelectedAlbum = null;
        previewItems = null;
        selectedSize = 0;
        notifyListener();
    }

    /**
     * Clears only the items and the album; no listener is told, and previewItems and selectedSize
     * keep their values.
     */
    public void clearWithoutListener() {
        mItemMap.clear();
        mSelectedAlbum = null;
    }

    public long getSelectedSize() {
        return selectedSize;
    }

    /**
     * Implemented by UI that must refresh when the selection changes; the callback takes no
     * arguments, so listeners read the new state from the singleton.
     */
    public interface MediaCollectionListener {
        void onCollectionChanged();
    }

}
