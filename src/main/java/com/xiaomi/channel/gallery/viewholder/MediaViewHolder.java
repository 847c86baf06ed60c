/*
 * Holds one square cell of the media grid. bindView shows the checkbox unless single mode is on,
 * shows a duration label for videos, and loads a thumbnail whose decode size depends on the column
 * count. A row click reports the item's index with the camera cell removed, and a checkbox click
 * toggles the item in the shared MediaCollections and refreshes this cell's mask.
 */
package com.xiaomi.channel.gallery.viewholder;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.live.module.common.R;
import com.xiaomi.channel.gallery.MediaCollections;
import com.xiaomi.channel.gallery.adapter.MediaAdapter;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.gallery.model.SelectConfig;

public class MediaViewHolder extends RecyclerView.ViewHolder {

    MediaItem mediaItem;
    /**
     * The adapter position from bindView, used only to compute the index reported on click.
     */
    int position;

    private ImageView checkedIv;
    private BaseImageView thumbnailIv;
    private View muskView;
    private TextView durationTv;
    private ColorDrawable loadingDrawable;

    public MediaViewHolder(View itemView, final MediaAdapter.OnMediaClickListener listener) {
        super(itemView);
        durationTv = itemView.findViewById(R.id.duration_tv);
        checkedIv = itemView.findViewById(R.id.checked_iv);
        muskView = itemView.findViewById(R.id.musk_view);
        thumbnailIv = itemView.findViewById(R.id.thumbnail_iv);

        loadingDrawable = new ColorDrawable();
        loadingDrawable.setColor(ContextCompat.getColor(GlobalData.getApplication(), R.color.color_f2f2f2));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && mediaItem != null) {
                    // With the camera cell enabled, every media position is shifted by one.
                    // Position 5 is therefore reported as index 4.
                    if (SelectConfig.INSTANCE().isEnableCamera()) { // 减去拍照项的位置
                        listener.onMediaClick(mediaItem, position - 1);
                    } else {
                        listener.onMediaClick(mediaItem, position);
                    }
                }
            }
        });

        checkedIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaItem != null) {
                    if (MediaCollections.INSTANCE().contains(mediaItem)) {
                        MediaCollections.INSTANCE().removeItem(mediaItem);
                    } else {
                        MediaCollections.INSTANCE().addItem(mediaItem);
                    }
                    // Only this cell is redrawn. Other cells pick up the change when they are next
                    // bound.
                    setSelectedStatus();
                }
            }
        });
    }

    public void bindView(MediaItem mediaItem, int position) {
        this.mediaItem = mediaItem;
        this.position = position;
        if (SelectConfig.INSTANCE().isSingleMode()) {
            checkedIv.setVisibility(View.GONE);
        } else {
            checkedIv.setVisibility(View.VISIBLE);
        }
        if (mediaItem.isVideo()) {
            durationTv.setVisibility(View.VISIBLE);
            // Milliseconds are turned into seconds for formatElapsedTime, so 75000 ms shows as
            // 01:15.
            durationTv.setText(DateUtils.formatElapsedTime(mediaItem.getDuration() / 1000L));
        } else {
            durationTv.setVisibility(View.GONE);
        }
        setSelectedStatus();

        // Integer division scales the decode size with the column count: 3 columns give exactly
        // RESIZE, and 4 columns give three quarters of it. A column count of 0 throws
        // ArithmeticException.
        int width = MediaItem.RESIZE * 3 / SelectConfig.INSTANCE().getColumnNum();
        int height = MediaItem.RESIZE * 3 / SelectConfig.INSTANCE().getColumnNum();
        ImageRequestBuilder.Builder builder = ImageRequestBuilder.fromUrl(mediaItem.getPath())
                .setWidth(width)
                .setHeight(height)
                .setLoadingDrawable(loadingDrawable);
        FrescoImageLoader.loadImage(thumbnailIv, builder.build());
    }

    /**
     * Shared by bindView and the checkbox click. The mask and the checkbox's selected state always
     * follow whether MediaCollections contains the current item.
     */
    final void setSelectedStatus() {
        if (mediaItem == null) {
            return;
        }
        if (MediaCollections.INSTANCE().contains(mediaItem)) {
            muskView.setVisibility(View.VISIBLE);
            checkedIv.setSelected(true);
        } else {
            muskView.setVisibility(View.GONE);
            checkedIv.setSelected(false);
        }
    }
}
