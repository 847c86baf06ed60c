/*
 * Binds a received video message. The first bind inflates the video card and wires the play and
 * long-press listeners. Each bind sets the duration label, gives the cover and the overlay view
 * the same computed size, loads the cover and resets progress. The cover comes from the local file
 * when it exists, otherwise from a thumbnail URL for old-version items or a styled cover URL for
 * newer ones. setProgress switches between the progress bar and the play button, and, like bind,
 * finishes by reapplying a rounded background to bgView.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.view.PicProgressBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.VideoChatMessageItem;
import com.evteria.live.communication.clipboard.ChatTimeFormatter;
import com.evteria.live.communication.clipboard.ImageSizeUtils;

import java.io.File;

/**
 * 显示消息的ViewHolder
 */

public class VideoReceiveViewHolder extends ReceiveChatMessageViewHolder {
    private PicProgressBar progressBar;
    private ImageView playButton;
    private BaseImageView coverImage, bgView;
    private TextView durationText;

    /**
     * Percent at or above which setProgress hides the bar and shows the play button.
     */
    private int maxPercent = 100;

    public VideoReceiveViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);

        if (item == null) {
            MyLog.d("ReceiveVideoChatMessageViewHolder bind item == null");
            return;
        }
        if (!(item instanceof VideoChatMessageItem)) {
            MyLog.d("ReceiveVideoChatMessageViewHolder bind item not of ImageChatMessageItem");
            return;
        }
        VideoChatMessageItem videoChatMessageItem = (VideoChatMessageItem) item;
        if (messageContentContainer != null) {
            if (messageContentContainer.getChildAt(0) == null) {
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_video_receive,
                        messageContentContainer,
                        false);
                messageContentContainer.addView(view);
                progressBar = (PicProgressBar) view.findViewById(R.id.progress_bar);
                playButton = (ImageView) view.findViewById(R.id.play_button);
                coverImage = (BaseImageView) view.findViewById(R.id.cover_image);
                bgView = (BaseImageView) view.findViewById(R.id.bg_view);
                playButton.setOnClickListener(this::onPlayClick);
                playButton.setOnLongClickListener(this::onPlayLongClick);
                coverImage.setOnLongClickListener(this::onGestureAreaClick);
                durationText = (TextView) view.findViewById(R.id.textview_file_duration);
            }
            // Play time is scaled by 1000 before formatting; for example, 65 becomes 65000.
            durationText.setText(ChatTimeFormatter.formatDuration(videoChatMessageItem.getPlayTime() * 1000));
            ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
            ViewGroup.LayoutParams playLp = bgView.getLayoutParams();
            // Cover and overlay share one computed size, written into both sets of layout params.
            int[] wh = ImageSizeUtils.computeSize(videoChatMessageItem.getWidth(), videoChatMessageItem.getHeight());
            lp.width = wh[0];
            lp.height = wh[1];
            playLp.width = wh[0];
            playLp.height = wh[1];
            MyLog.c("ReceiveVideoChatMessageViewHolder", videoChatMessageItem.getWidth() + "   " + videoChatMessageItem.getHeight() + "      kkkkkk  " + wh[0] + "   " + wh[1]);
            coverImage.setLayoutParams(lp);
            bgView.setLayoutParams(playLp);
            setRoundedBackground(bgView, R.dimen.view_dimen_8);
            String url = videoChatMessageItem.getCoverLocalPath();
            File file = null;
            // A null or empty path skips the file check and falls through to the URL-based loads.
            if (!TextUtils.isEmpty(url)) {
                file = new File(url);
            }
            if (file != null && file.exists()) {
                ChatImageLoader.loadCircleAvatar(coverImage, url, this.cornerRadii);
            } else {
                if (videoChatMessageItem.isFromOldVersion()) {
                    String urlKey = AbsChatMessageItem.getThumbnailUrl(videoChatMessageItem.getUrl());
                    ChatImageLoader.loadAvatar(coverImage, urlKey, this.cornerRadii);
                } else {
                    String urlKey = videoChatMessageItem.getStyledCoverUrl();
                    ChatImageLoader.loadAvatar(coverImage, urlKey, this.cornerRadii);
                }
            }
            // Bind always resets to 0 percent. isEnabled is passed as the second flag, so an
            // enabled item shows the bar and a disabled one shows the play button.
            setProgress(0, videoChatMessageItem.isEnabled());
        } else {
            MyLog.d("ReceiveVideoChatMessageViewHolder bind mMessageContentViewGroup == null");
        }
    }

    private void onPlayClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // In secret chat, a positive snap time that the clock has reached blocks playback.
        if (message.isSecretChat() && message.getSnapToTime() > 0 && System.currentTimeMillis() >= message.getSnapToTime()) {
            return;
        }
        if (actionListener != null) {
            actionListener.onVideoMessageClick(this.message);
        }
    }

    private boolean onPlayLongClick(View view) {
        if (actionListener != null) {
            actionListener.onMessageLongClick(view, this.message);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    private boolean onGestureAreaClick(View view) {
        if (actionListener != null) {
            actionListener.onMessageLongClick(view, this.message);
        }
        return true;
    }

    public void setProgress(double progress, boolean isDownloaded) {
        // progress is a fraction and is truncated: 0.42 gives 42, and 0.999 gives 99, which keeps
        // the bar visible.
        int per = (int) (progress * 100);
        if (progressBar != null) {
            progressBar.setPercent(per);
            // The bar shows only while the percent is below 100 and the flag is true; for example,
            // 0.5 with true shows it, while 1.0 or false hides it.
            if (per < maxPercent && isDownloaded) {
                // Checking visibility first avoids resetting the views and the flat color when the
                // state has not changed.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                    bgView.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.black_35_transparent));
                }
            } else {
                if (progressBar.getVisibility() != View.GONE) {
                    progressBar.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    bgView.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.black_20_transparent));
                }
            }
            // The rounded drawable takes over the flat color set above, so it is applied after it.
            setRoundedBackground(bgView, R.dimen.view_dimen_8);
        }
    }

    private void setRoundedBackground(View view, int normalDimenId) {
        Drawable current = view != null ? view.getBackground() : null;
        // An existing GradientDrawable is mutated so that the change does not spread to other
        // views sharing its state; any other background is replaced with a new one.
        GradientDrawable gd = current instanceof GradientDrawable ? (GradientDrawable) current.mutate() : new GradientDrawable();
        // A flat ColorDrawable, such as the one setProgress sets with setBackgroundColor, keeps
        // its color in the new rounded shape.
        if (current instanceof ColorDrawable) {
            gd.setColor(((ColorDrawable) current).getColor());
        }
        gd.setCornerRadius(GlobalData.getApplication().getResources().getDimension(normalDimenId));
        gd.setGradientType(GradientDrawable.RECTANGLE);
        // With a null view the drawable is still built, but nothing is applied.
        if(view != null) {
            view.setBackground(gd);
        }
    }
}
