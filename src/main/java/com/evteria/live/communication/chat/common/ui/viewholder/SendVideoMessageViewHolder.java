/*
 * Displays a sent video message: a cover image sized from the video's dimensions, a duration
 * label, and either a progress bar or a play button. setMessage inflates the layout once per
 * holder, loads the cover from a local file or a styled URL, and skips resizing when only the
 * progress of the same cover changed. updateSendProgress toggles bar and play button and recolours
 * the rounded background. updateCountDownVisibility reloads the cover with blur flags from
 * countDownExpired and calls showMediaEvent to show or hide the vague overlay. The fields percent,
 * currentPath and videoSize carry state between these calls.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.BaseImageWithGifView;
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
 * 发送视频消息的ViewHolder
 */
public class SendVideoMessageViewHolder extends SendChatMessageViewHolder {
    private BaseImageWithGifView coverImage;
    private TextView durationText;
    private PicProgressBar progressBar;
    private ImageView playButton;
    private BaseImageView backgroundView;
    //当前显示的cover图的路径
    private String currentPath = "";
    /**
     * Last progress value read from getType(), starting at 100. setMessage compares it against the
     * item to detect a progress-only update.
     */
    private int percent = 100;

    /**
     * Display width and height from ImageSizeUtils, stored so updateCountDownVisibility can
     * reload the cover at the same size.
     */
    private int[] videoSize;

    public SendVideoMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem message) {
        super.setMessage(message);
        if (message == null) {
            MyLog.warn("SendVideoChatMessageViewHolder bind item == null");
            return;
        }

        if (!(message instanceof VideoChatMessageItem)) {
            MyLog.warn("SendVideoChatMessageViewHolder bind item not of ImageChatMessageItem");
            return;
        }

        VideoChatMessageItem videoChatMessageItem = (VideoChatMessageItem) message;

        if (messageContentViewGroup != null) {
            // Views are looked up only on the first inflation, and the fields keep them for later
            // binds.
            if (messageContentViewGroup.getChildAt(0) == null) {
                View contentView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_video_send
                        , messageContentViewGroup, false);
                messageContentViewGroup.addView(contentView);
                coverImage = contentView.findViewById(R.id.cover_image);
                durationText = contentView.findViewById(R.id.textview_file_duration);
                progressBar = contentView.findViewById(R.id.progress_bar);
                playButton = contentView.findViewById(R.id.play_button);
                backgroundView = contentView.findViewById(R.id.bg_view);
            }

            // The listeners are set again on every bind, unlike the view lookups above.
            coverImage.setOnClickListener(this::onCoverClick);
            coverImage.setOnLongClickListener(this::onGestureClick);
            // The play time is multiplied by 1000 before formatting, so 15 becomes 15000.
            durationText.setText(ChatTimeFormatter.formatDuration(videoChatMessageItem.getPlayTime() * 1000));
            String newPath = videoChatMessageItem.getCoverLocalPath();
            // An existing local cover file wins. Otherwise newPath becomes the styled URL, which
            // is also what is stored in currentPath.
            if (!TextUtils.isEmpty(newPath) && new File(newPath).exists()) {
                ChatImageLoader.loadGifImageOption(coverImage, newPath, cornerRadii, false);
            } else {
                newPath = videoChatMessageItem.getStyledCoverUrl();
                ChatImageLoader.loadGifImage(coverImage, newPath, cornerRadii);
            }
            // only the progress changed for the same cover: refresh the progress
            if (percent != videoChatMessageItem.getType() && currentPath.equals(newPath)) {
                // Example: percent 40, item type 60 and the same path refresh only the progress.
                // Non-secret chats return here and skip resizing; secret chats continue so the
                // vague overlay is refreshed.
                updateSendProgress(videoChatMessageItem);
                if (!videoChatMessageItem.isSecretChat()) {
                    return;
                }
            }
            ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
            ViewGroup.LayoutParams lp2 = backgroundView.getLayoutParams();
            // The two-element result feeds the cover, the background, the vague overlay and the
            // stored reload size.
            videoSize = ImageSizeUtils.computeSize(videoChatMessageItem.getWidth(), videoChatMessageItem.getHeight());
            lp.width = videoSize[0];
            lp.height = videoSize[1];
            lp2.width = videoSize[0];
            lp2.height = videoSize[1];
            MyLog.infoWithTag("SendVideoChatMessageViewHolder", videoChatMessageItem.getWidth() + "   " + videoChatMessageItem.getHeight() + "      " +
                    "kkkkkk  " + videoSize[0] + "   " + videoSize[1]);
            coverImage.setLayoutParams(lp);
            backgroundView.setLayoutParams(lp2);
            if (message.isSecretChat()) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) vagueView.getLayoutParams();
                rlp.width = videoSize[0];
                rlp.height = videoSize[1];
                vagueView.setLayoutParams(rlp);
                vagueView.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.bg_vague));
            }
            // When progressBar exists, updateSendProgress below replaces this drawable with a
            // coloured one.
            setRoundedBackground(backgroundView, R.dimen.view_dimen_8);
            // currentPath is stored before the next progress-only check, so a later bind with the
            // same path takes the early branch.
            currentPath = newPath;
            updateSendProgress(videoChatMessageItem);

            // The cover is requested again at videoSize, so each full bind loads it twice: once
            // above and once here.
            updateCountDownVisibility();
        } else {
            MyLog.warn("SendVideoChatMessageViewHolder bind mMessageContentViewGroup == null");
        }
    }

    private void onCoverClick(View view) {
        // Rapid repeat taps are dropped before the secret-chat check.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // A snap time above zero that has been reached blocks opening: snap time 1000 and current
        // time 1200 return here.
        if (message.isSecretChat() && message.getSnapToTime() > 0
                && System.currentTimeMillis() >= message.getSnapToTime()) {
            return;
        }

        if (actionListener != null) {
            actionListener.onVideoMessageClick(message);
        }
    }

    private boolean onGestureClick(View view) {
        if (actionListener != null) {
            actionListener.onMessageLongClick(view, message);
        }
        // Returns false, so the long press is not marked consumed and the view's click handling
        // can still run after it.
        return false;
    }

    /**
     * The progress bar shows only while progress is below 100 and the send status is 2. In every
     * other case the play button shows instead. Visibility changes only when the state flips; the
     * rounded background is given the colour of the current state on every call.
     */
    public void updateSendProgress(VideoChatMessageItem videoChatMessageItem) {
        if (progressBar != null) {
            // Progress is read from getType(), so percent matches the bar's value after each call.
            percent = videoChatMessageItem.getType();
            progressBar.setPercent(percent);
            // Example: type 60 with send status 2 shows the bar; type 100, or any other status,
            // shows the play button.
            if (videoChatMessageItem.getType() < 100 && videoChatMessageItem.getMsgSendStatus() == 2) {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                }
            } else {
                if (progressBar.getVisibility() != View.GONE) {
                    progressBar.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                }
            }
            // The background is a new rounded GradientDrawable on every call, filled with the
            // colour for the current progress state.
            setRoundedBackground(backgroundView, R.dimen.view_dimen_8).setColor(GlobalData.getApplication().getResources().getColor(
                    progressBar.getVisibility() == View.VISIBLE ? R.color.black_35_transparent : R.color.color_black_tran_20));
        }
    }

    /**
     * radius is a dimension resource id, not pixels. If the view is null the drawable is built but
     * not applied. Returns the drawable.
     */
    private GradientDrawable setRoundedBackground(View view, int radius) {
        // The radius is looked up from a dimension resource, so callers pass an R.dimen id.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(GlobalData.getApplication().getResources().getDimension(radius));
        bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        if (view != null) {
            view.setBackground(bg);
        }
        return bg;
    }

    @Override
    protected void updateCountDownVisibility() {
        // countDownView is used without a null check, so callers need the countdown view to be
        // present.
        if (countDownExpired) {
            countDownView.setVisibility(View.GONE);
        }

        if (coverImage != null) {
            // Reloads the cover at the stored videoSize. The blur flags follow countDownExpired,
            // with a local file or a circle loader chosen by whether the file exists.
            if (!TextUtils.isEmpty(currentPath) && new File(currentPath).exists()) {
                // Blur flags are derived from countDownExpired: false gives arguments (true,
                // false), and true gives (false, true).
                ChatImageLoader.loadGifImageSized(coverImage, currentPath, cornerRadii, !countDownExpired,
                        countDownExpired, videoSize);
            } else {
                ChatImageLoader.loadCircleGifImageSized(coverImage, currentPath, cornerRadii, !countDownExpired,
                        countDownExpired, videoSize);
            }
        }

        // Runs even when coverImage is null, so the overlay state is still updated.
        showMediaEvent();
    }

    @Override
    void showMediaEvent() {
        // The overlay shows only after the countdown has expired. Without a vagueView nothing
        // changes except that no log line is written.
        if (vagueView != null) {
            MyLog.infoWithTag("SendVideoChatMessageViewHolder", "updateVagueStatus vague : " + countDownExpired);
            if (countDownExpired) {
                vagueView.setVisibility(View.VISIBLE);
            } else {
                vagueView.setVisibility(View.GONE);
            }
        }
    }
}
