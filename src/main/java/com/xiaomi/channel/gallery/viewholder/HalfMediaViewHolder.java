/*
 * Holds one cell of a single-row media strip whose height comes from the saved keyboard height.
 * bindView finds the item's real width and height, swapping them for rotated videos and
 * EXIF-rotated images, and scales the width to the row height within fixed bounds. It then sizes
 * the thumbnail, loads a centre-cropped image of exactly that box and moves the checkbox near the
 * thumbnail's right edge. The checkbox adds or removes the item in the shared MediaCollections and
 * refreshes only this cell's mask.
 */
package com.xiaomi.channel.gallery.viewholder;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.image.fresco.request.ImageUtils2;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.live.module.common.R;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.xiaomi.channel.gallery.MediaCollections;
import com.xiaomi.channel.gallery.adapter.MediaAdapter;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.gallery.model.SelectConfig;

import java.io.File;

public class HalfMediaViewHolder extends RecyclerView.ViewHolder {

    MediaItem mediaItem;
    /**
     * The adapter position passed to bindView, reported on click after the camera offset is
     * removed.
     */
    int position;

    private ImageView checkedIv;
    private BaseImageView thumbnailIv;
    private View muskView;
    private TextView durationTv;
    private ColorDrawable loadingDrawable;

    /**
     * Computed once per holder in the constructor, so a keyboard height saved later only affects
     * holders created after it.
     */
    private int mHeight, mMinWidth, mMaxWidth;

    public HalfMediaViewHolder(View itemView, final MediaAdapter.OnMediaClickListener listener) {
        super(itemView);
        durationTv = itemView.findViewById(R.id.duration_tv);
        checkedIv = itemView.findViewById(R.id.checked_iv);
        muskView = itemView.findViewById(R.id.musk_view);
        thumbnailIv = itemView.findViewById(R.id.thumbnail_iv);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            thumbnailIv.setForceDarkAllowed(false);
        }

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
                    // Only this holder is refreshed; other cells show the new selection when they
                    // are next bound.
                    setSelectedStatus();
                }
            }
        });

        // Example: with a row height of 300 px, the minimum width is 100 and the maximum width is
        // (int)(300 × 266.67 / 216.67), which is 369.
        mHeight = KeyboardHeightPrefs.getKeyboardHeight() - ScreenUtils2.dpToPx(50.0f);
        mMinWidth = mHeight / 3;
        mMaxWidth = (int) (mHeight * 266.67f / 216.67f);

        // This requires itemView to already carry layout params, as it does when inflated against
        // its parent; otherwise getLayoutParams() is null.
        itemView.getLayoutParams().height = mHeight;
    }

    public void bindView(MediaItem mediaItem, int position) {
        this.mediaItem = mediaItem;
        this.position = position;

        // Single mode hides the checkbox, so the row click is the only way to pick.
        if (SelectConfig.INSTANCE().isSingleMode()) {
            checkedIv.setVisibility(View.GONE);
        } else {
            checkedIv.setVisibility(View.VISIBLE);
        }
        setSelectedStatus();

        // Starts from the stored dimensions. For a video these are replaced by the file's own
        // metadata.
        float w = mediaItem.getWidth();
        float h = mediaItem.getHeight();
        if (mediaItem.isVideo()) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                Uri uri = Uri.fromFile(new File(mediaItem.getPath()));
                mmr.setDataSource(GlobalData.getApplication(), uri);
                String value = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // A file with no rotation tag is treated as unrotated.
                if (value == null) {
                    value = "0";
                }
                int rotate = Integer.parseInt(value);
                // A 90 or 270 degree rotation swaps width and height, so a 1920 by 1080 clip
                // tagged 90 is laid out as 1080 by 1920.
                if (rotate == 0 || rotate == 180) {
                    w = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    h = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } else {
                    w = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    h = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                }
            } catch (IllegalArgumentException e) {
                // Missing or non-numeric width and height make parseInt throw
                // NumberFormatException, a subclass of IllegalArgumentException, so they land here
                // too. The fallback size makes scaledWidth equal mMinWidth.
                MyLog.infoWithThrowable("HalfMediaViewHolder", e);
                h = mHeight;
                w = mMinWidth;
            } finally {
                try {
                    // Runs on both paths so the retriever is always released. A failure while
                    // releasing is only logged.
                    mmr.release();
                } catch (Exception e) {
                    MyLog.infoWithThrowable("HalfMediaViewHolder", e);
                }
            }
        } else if (mediaItem.isImage()) {
            // Images turned 90 or 270 degrees by EXIF get the same width and height swap as
            // videos.
            int degree = ImageUtils2.getExifRotation(mediaItem.getPath());
            if (degree == 90 || degree == 270) {
                w = mediaItem.getHeight();
                h = mediaItem.getWidth();
            }
        }

        // Example with a 300 px row: a 4000 by 3000 image scales to 400 and is clamped to 369, and
        // a 500 by 5000 image scales to 30 and is raised to 100. A height of 0 gives Infinity,
        // which casts to Integer.MAX_VALUE and clamps to the maximum, or NaN, which casts to 0 and
        // becomes the minimum.
        int scaledWidth = (int) (w * mHeight / h);
        int width = scaledWidth;
        if (scaledWidth < mMinWidth) {
            width = mMinWidth;
        }
        if (scaledWidth > mMaxWidth) {
            width = mMaxWidth;
        }

        ViewGroup.LayoutParams params1 = thumbnailIv.getLayoutParams();
        params1.width = width;
        thumbnailIv.setLayoutParams(params1);

        // The decode size equals the displayed box, and CENTER_CROP fills it edge to edge.
        int cropW = width;
        int cropH = mHeight;
        ImageRequestBuilder.Builder builder = ImageRequestBuilder.fromUrl(mediaItem.getPath())
                .setScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setLoadingDrawable(loadingDrawable)
                .setWidth(cropW)
                .setHeight(cropH);
        FrescoImageLoader.loadImage(thumbnailIv, builder.build());

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) checkedIv.getLayoutParams();
        // The checkbox's left edge sits 35 dp inside the thumbnail's right edge, so it moves with
        // each computed width.
        params2.leftMargin = cropW - ScreenUtils2.dpToPx(35.0f);
        checkedIv.setLayoutParams(params2);

        if (mediaItem.isVideo()) {
            durationTv.setVisibility(View.VISIBLE);
            // Milliseconds are turned into seconds for formatElapsedTime, so 75000 ms shows as
            // 01:15.
            durationTv.setText(DateUtils.formatElapsedTime(mediaItem.getDuration() / 1000L));
        } else {
            durationTv.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by bindView and the checkbox click, so a recycled holder always shows the selection
     * state of its current item.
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
