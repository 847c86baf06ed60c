/*
 * Holds the camera cell of the media grid. Its icon and label are chosen once from the select
 * type, and a click reports the bound item at position 0 to the adapter's listener.
 */
package com.xiaomi.channel.gallery.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.module.common.R;
import com.xiaomi.channel.gallery.adapter.MediaAdapter;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.gallery.model.SelectConfig;

public class CameraViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set only by bindView, so clicks are ignored until the first bind.
     */
    MediaItem mediaItem;

    public CameraViewHolder(View itemView, final MediaAdapter.OnMediaClickListener listener) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && mediaItem != null) {
                    // Always reports position 0, whatever the holder's adapter position is.
                    listener.onMediaClick(mediaItem, 0);
                }
            }
        });

        ImageView cameraIv = itemView.findViewById(R.id.camera_iv);
        // The icon is picked at construction, so changing the select type later does not update
        // holders that already exist. The last branch covers either-type, both-type and any other
        // value, and it also shows the text label.
        if (SelectConfig.INSTANCE().onlyImage()) {
            cameraIv.setImageResource(R.drawable.pic_camera);
        } else if (SelectConfig.INSTANCE().onlyVideo()) {
            cameraIv.setImageResource(R.drawable.pic_video);
        } else {
            cameraIv.setImageResource(R.drawable.add_images_take_photos);
            TextView cameraTv = itemView.findViewById(R.id.camera_tv);
            cameraTv.setVisibility(View.VISIBLE);
            cameraTv.setText(R.string.photo_and_shot);
        }
    }

    public void bindView(MediaItem item) {
        mediaItem = item;
    }
}
