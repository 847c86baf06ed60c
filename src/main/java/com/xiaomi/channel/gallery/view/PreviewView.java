/*
 * Shows one gallery item full size in a zoomable view, with a play icon that appears only for
 * videos. bindMediaItem stores the item, sets the icon's visibility and loads a decode-limited
 * image. A click on the play icon checks for a recent click, a bound item and an ongoing call
 * before it opens the video fragment in the container id from the shared picker options.
 */
package com.xiaomi.channel.gallery.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.toast.ToastHelper2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.live.module.common.R;
import com.zalleria.app.proxy.CallStateManagerProxy;
import com.evteria.live.common.video.MessageVideoFragment;
import com.evteria.live.common.view.MultiTouchView;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.gallery.model.SelectConfig;

public class PreviewView extends RelativeLayout {

    private final static String TAG = "PreviewView";

    private MultiTouchView multiTouchView;
    private ImageView videoIcon;

    /**
     * Set only by a non-null bindMediaItem call. Until then the play click does nothing.
     */
    MediaItem mediaItem;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.preview_layout, this);
        videoIcon = findViewById(R.id.video_iv);
        multiTouchView = findViewById(R.id.multi_touch_view);

        // setForceDarkAllowed exists from API 29 on. Turning it off keeps the system dark theme
        // from recolouring the previewed image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            multiTouchView.setForceDarkAllowed(false);
        }

        videoIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止快速点击
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (mediaItem == null) {
                    return;
                }

                // Playback is refused during a call, and the toast text depends on whether that
                // call is video or audio.
                if (CallStateManagerProxy.getInstance().isSpeaking()) {
                    ToastHelper2.showResId(CallStateManagerProxy.getInstance().isVideo()
                            ? R.string.video_speaking_wait_tip : R.string.audio_speaking_wait_tip);
                    return;
                }

                // Only the local file path is supplied. The video URL is left empty, and the same
                // path is also given as the cover.
                Bundle bundle = new Bundle();
                bundle.putString("video_url", "");
                bundle.putString("cover_url", mediaItem.getPath());
                bundle.putString("local_url", mediaItem.getPath());
                bundle.putBoolean("video_quit_after_finish", true);
                bundle.putBoolean("show_status_bar_when_destroy", false);

                // The cast needs the view's context to be a BaseActivity, or it throws
                // ClassCastException. The container id is -1 unless it was set in SelectConfig.
                MessageVideoFragment.launch((BaseActivity) getContext(),
                        SelectConfig.INSTANCE().getContainerId(), null, bundle);
            }
        });

        multiTouchView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so the default long-click
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * A null item is only logged, and the previously bound item and image stay in place.
     */
    public void bindMediaItem(MediaItem item) {
        if (item == null) {
            MyLog.infoWithTag(TAG, "item is null");
            return;
        }
        mediaItem = item;
        if (item.isVideo()) {
            videoIcon.setVisibility(VISIBLE);
        } else {
            videoIcon.setVisibility(GONE);
        }

        // The decode is capped at half the screen size in each direction, for example 540 by 1170
        // on a 1080 by 2340 screen. FIT_CENTER keeps the whole image visible.
        FrescoImageLoader.loadImage(multiTouchView, ImageRequestBuilder.fromUrl(item.getPath())
                .setWidth(ScreenUtils2.getScreenWidth() / 2)
                .setHeight(ScreenUtils2.getScreenHeight() / 2)
                .setScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setPlaceholderScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.image_loading))
                .build());
    }

}
