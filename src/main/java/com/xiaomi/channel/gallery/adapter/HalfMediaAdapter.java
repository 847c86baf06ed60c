/*
 * Feeds a RecyclerView grid of media items that may start with a camera entry. Each MediaItem's
 * isCamera() picks the view type. Camera items get CameraViewHolder on the camera layout, and all
 * others get HalfMediaViewHolder on the half layout. Both holders receive the click listener given
 * to the constructor, which is typed as MediaAdapter's listener interface. refreshMediaList swaps
 * the backing list on the main thread, and getItemList returns a copy without a leading camera
 * entry.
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
import com.xiaomi.channel.gallery.viewholder.HalfMediaViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Media Adapter that binds media items with HalfMediaViewHolder
 */
public class HalfMediaAdapter extends RecyclerView.Adapter {

    private static final String TAG = "MediaAdapter";

    private static final int VIEW_TYPE_MEDIA = 0;
    private static final int VIEW_TYPE_CAMERA = 1;

    List<MediaItem> mDataList = new ArrayList<>();
    /**
     * Bound to the main looper so that list swaps and change notifications reach the RecyclerView
     * on the UI thread.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private MediaAdapter.OnMediaClickListener mMediaClickListener;

    public HalfMediaAdapter(MediaAdapter.OnMediaClickListener listener) {
        mMediaClickListener = listener;
        // Stable ids come from MediaItem.getId, so each item in a list needs a distinct id for the
        // view to track it across refreshes.
        setHasStableIds(true);
    }

    /**
     * Posts rather than assigns, so the new list takes effect only after the main thread runs the
     * task; the list is kept by reference, not copied.
     */
    public void refreshMediaList(final List<MediaItem> list) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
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
        if (holder instanceof HalfMediaViewHolder) {
            ((HalfMediaViewHolder)holder).bindView(mDataList.get(position), position);
        } else if (holder instanceof CameraViewHolder) {
            ((CameraViewHolder)holder).bindView(mDataList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Decided item by item, so the camera entry is recognised by its flag wherever it sits in
        // the list.
        return mDataList.get(position).isCamera() ? VIEW_TYPE_CAMERA : VIEW_TYPE_MEDIA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CAMERA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item_camera_layout, parent, false);
            return new CameraViewHolder(view, mMediaClickListener);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.half_media_item_normal_layout, parent, false);
            return new HalfMediaViewHolder(view, mMediaClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to refreshMediaList leaves zero items.
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    public ArrayList<MediaItem> getItemList() {
        if (mDataList == null) {
            return new ArrayList<>();
        }
        ArrayList<MediaItem> allItems = new ArrayList<>();
        allItems.addAll(mDataList);
        // remove camera item
        if (allItems.size() > 0 && allItems.get(0).isCamera()) {
            allItems.remove(0);
        }
        return allItems;
    }


    public interface OnMediaClickListener {
        void onMediaClick(MediaItem item, int position);
    }

}
