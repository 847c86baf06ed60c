/*
 * Binds media items to a RecyclerView. Items whose isCamera() is true get a camera-entry cell, and
 * all others get MediaViewHolder on the normal layout; one click listener is passed to every
 * holder. New data arrives through refreshMediaList, which swaps the list on the main thread.
 * getItemList hands back a copy of the data with any leading camera item removed.
 */
package com.xiaomi.channel.gallery.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.live.module.common.R;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.gallery.viewholder.CameraViewHolder;
import com.xiaomi.channel.gallery.viewholder.MediaViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter {

    private static final String TAG = "MediaAdapter";

    // different view types have different behavior
    // VIEW_TYPE_MEDIA: a image or video
    // VIEW_TYPE_CAMERA: camera entrance
    private static final int VIEW_TYPE_MEDIA = 0;
    private static final int VIEW_TYPE_CAMERA = 1;

    List<MediaItem> mDataList = new ArrayList<>();
    /**
     * Lets refreshMediaList be called from any thread while the swap itself runs on the main
     * thread.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private OnMediaClickListener mMediaClickListener;

    public MediaAdapter(OnMediaClickListener listener) {
        mMediaClickListener = listener;
        // Item ids are MediaItem ids, which must not repeat within a list for stable ids to hold.
        setHasStableIds(true);
    }

    public void refreshMediaList(final List<MediaItem> list) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The caller's list is used directly as the adapter's data, with no copy taken.
                mDataList = list;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return mDataList.get(position).getId();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MediaViewHolder) {
            ((MediaViewHolder)holder).bindView(mDataList.get(position), position);
        } else if (holder instanceof CameraViewHolder) {
            ((CameraViewHolder)holder).bindView(mDataList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Decided per item, so a camera item can sit at any position, though getItemList removes
        // one only at the front.
        return mDataList.get(position).isCamera() ? VIEW_TYPE_CAMERA : VIEW_TYPE_MEDIA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CAMERA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item_camera_layout, parent, false);
            return new CameraViewHolder(view, mMediaClickListener);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item_normal_layout, parent, false);
            return new MediaViewHolder(view, mMediaClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list set through refreshMediaList.
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    public ArrayList<MediaItem> getItemList() {
        if (mDataList == null) {
            return new ArrayList<>();
        }
        // Works on a copy, so removing the camera item never changes the adapter's data; a list
        // without a leading camera item is returned whole.
        ArrayList<MediaItem> allItems = new ArrayList<>();
        allItems.addAll(mDataList);
        // remove camera item
        if (allItems.size() > 0 && allItems.get(0).isCamera()) {
            allItems.remove(0);
        }
        return allItems;
    }

    /**
     * Implemented by the screen hosting the grid; each call receives the clicked item and a
     * position.
     */
    public interface OnMediaClickListener {
        void onMediaClick(MediaItem item, int position);
    }

}
