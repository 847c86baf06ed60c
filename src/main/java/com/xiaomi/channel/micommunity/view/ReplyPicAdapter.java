/*
 * Shows picked media items as thumbnails, each with its own delete button, from a list the caller
 * passes to setDataList. Deleting a row first reports the item to the registered listener, then
 * removes it from that same list and rebinds every row. Tapping a thumbnail passes the view, the
 * row's bound position and the list to the listener for preview. The adapter keeps a reference to
 * the caller's list rather than a copy, so deletions shrink the caller's list too.
 */
package com.xiaomi.channel.micommunity.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.main.R;
import com.xiaomi.channel.gallery.model.MediaItem;

import java.util.ArrayList;

public class ReplyPicAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until setDataList is called. getItemCount reports 0 in that state, so no row is
     * bound against a null list.
     */
    ArrayList<MediaItem> dataList;

    /**
     * Optional; when null, rows are still removed but nobody hears about removals or preview taps.
     */
    OnRemoveItemListener listener;

    public interface OnRemoveItemListener {
        void onRemoveItem(MediaItem imagePath);

        void onPreview(View v, int position, ArrayList<MediaItem> list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_pic, parent, false);
        return new PicViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position is captured when the row is bound. The preview handler below uses it later, so
        // it depends on notifyDataSetChanged rebinding every row after a removal.
        final MediaItem str = dataList.get(position);
        final PicViewHolder viewHolder = (PicViewHolder) holder;

        ImageRequest imageRequest = ImageRequestBuilder.fromUrl(str.getPath()).build();

        viewHolder.delPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time instead of using the captured one, so a tap
                // after earlier removals still hits the right item. NO_POSITION means the row is
                // being removed or is not laid out yet, so the tap is dropped.
                int pos = viewHolder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null) {
                    // The listener is called before the removal, so dataList.get(pos) still
                    // returns the item being deleted.
                    listener.onRemoveItem(dataList.get(pos));
                }
                dataList.remove(pos);
                notifyDataSetChanged();
            }
        });

        viewHolder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPreview(view, position, dataList);
                }
            }
        });

        FrescoImageLoader.display(viewHolder.picView, imageRequest);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * The passed list is used directly and later shrunk by delete taps.
     */
    public void setDataList(ArrayList<MediaItem> li) {
        dataList = li;
        notifyDataSetChanged();
    }

    public void setListener(OnRemoveItemListener li) {
        listener = li;
    }

    public class PicViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView picView;

        public ImageView delPic;

        public PicViewHolder(View v) {
            super(v);
            picView = (SimpleDraweeView) v.findViewById(R.id.pic_sdv);
            delPic = (ImageView) v.findViewById(R.id.del_pic);
        }
    }
}
