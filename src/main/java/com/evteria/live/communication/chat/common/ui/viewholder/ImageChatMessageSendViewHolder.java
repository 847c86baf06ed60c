/*
 * Shows a sent image message with upload progress and a blurred overlay once its countdown has
 * expired. setMessage picks an image source, skips the relayout when the source equals the one
 * laid out last time unless the message is a secret chat, then sizes the image, the progress
 * backdrop and the blur view alike. updateCountDownVisibility loads the image with options that
 * depend on countDownExpired and the source kind, then calls showMediaEvent for the overlay.
 * updateProgress shows the progress bar while the pending percent is below 100 and the send status
 * is 2.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageWithGifView;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.base.view.PicProgressBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.ImageMessageItem;
import com.evteria.live.communication.clipboard.ImageSizeUtils;

import java.io.File;

public class ImageChatMessageSendViewHolder extends SendChatMessageViewHolder {
    private FrameLayout imageRoot;
    protected BaseImageWithGifView imageView;
    protected PicProgressBar progressBar;
    int progress = 100;
    private View bgView;
    private int[] imageSize;
    /**
     * Source laid out by the last full bind; compared on each bind to skip redundant relayouts and
     * reloads.
     */
    String currentUrl = "";
    /**
     * Source kind: 1 local file, 2 small URL, 3 old-version thumbnail; only 1 selects the
     * non-circle loader.
     */
    private int loadType = 0;
    private ImageView vagueView2;


    public ImageChatMessageSendViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);
        if (item == null) {
            MyLog.warn("ImageChatMessageSendViewHolder bind item == null");
            return;
        }
        if (!(item instanceof ImageMessageItem)) {
            MyLog.warn("ImageChatMessageSendViewHolder bind item not of ImageChatMessageItem");
            return;
        }
        ImageMessageItem imgItem = (ImageMessageItem) item;
        // Inflates once per holder; recycled holders keep their views and listeners.
        if (this.messageContentViewGroup.getChildAt(0) == null) {
            View rootView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_image_send, this.messageContentViewGroup, false);
            this.messageContentViewGroup.addView(rootView);
            imageRoot = (FrameLayout) rootView.findViewById(R.id.img_msg_send_root);
            imageView = (BaseImageWithGifView) rootView.findViewById(R.id.image);
            imageView.setDispatchTouchSwitch(true);
            bgView = rootView.findViewById(R.id.bg_view);
            vagueView2 = (ImageView) rootView.findViewById(R.id.image_vague);
            imageRoot.setOnClickListener(v -> onImageRootClick(v));
            imageRoot.setOnLongClickListener(v -> onGestureClick(v));

            progressBar = (PicProgressBar) rootView.findViewById(R.id.progress_bar);
            progressBar.setTextSize(ScreenUtils2.dpToPx(10.0F));
        }
        String tempUrl = "";
        String path = imgItem.getLocalPath();
        // An existing local file wins over any URL.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            tempUrl = path;
            loadType = 1;
        } else if (imgItem.isFromOldVersion()) {
            tempUrl = AbsChatMessageItem.getThumbnailUrl(imgItem.getUrl());
            loadType = 3;
        } else {
            tempUrl = imgItem.getSmallUrl();
            loadType = 2;
        }
        String oldUrl = tempUrl;
        // Same source as before, for example a rebind as the percent moves from 40 to 60: only
        // progress and send status refresh, except in secret chats, which lay out fully.
        if (currentUrl != null && currentUrl.equals(oldUrl)) {
            updateProgress(imgItem);
            if (item.isSecretChat()) {
                //阅后即焚消息继续往下刷新布局
            } else {
                return;
            }
        }
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        ViewGroup.LayoutParams bgViewParams = bgView.getLayoutParams();
        imageSize = ImageSizeUtils.computeSize(imgItem.getWidth(), imgItem.getHeight());
        lp.width = imageSize[0];
        lp.height = imageSize[1];
        bgViewParams.width = imageSize[0];
        bgViewParams.height = imageSize[1];

        imageView.setLayoutParams(lp);
        bgView.setLayoutParams(bgViewParams);
        // The inherited vagueView is always hidden here; this holder uses vagueView2, sized to the
        // image only for secret chats.
        vagueView.setVisibility(View.GONE);
        if (item.isSecretChat()) {
            RelativeLayout.LayoutParams layoutParams;
            layoutParams = (RelativeLayout.LayoutParams) vagueView2.getLayoutParams();
            layoutParams.width = imageSize[0];
            layoutParams.height = imageSize[1];
            vagueView2.setLayoutParams(layoutParams);
        }

        // A null source leaves currentUrl at its previous value.
        if (oldUrl != null) {
            currentUrl = oldUrl;
        }
        // Loads the image and overlay before refreshing progress.
        updateCountDownVisibility();
        updateProgress(imgItem);
    }

    private void onImageRootClick(View v) {
        // Taps on a secret-chat image whose snapToTime has passed are ignored.
        if (message.isSecretChat() && message.getSnapToTime() > 0 && System.currentTimeMillis() >= message.getSnapToTime()) {
            return;
        }
        actionListener.onBubbleClick(message, v);
    }

    private boolean onGestureClick(View v) {
        MyLog.infoWithTag("ImageChatMessageSendViewHolder","onLongClick v="+v);
        // Returns true only when an actionListener took the long press, marking it consumed.
        if (actionListener != null) {
            actionListener.onMessageLongClick(v, message);
            return true;
        }
        return false;
    }

    public void updateProgress(ImageMessageItem imgItem) {
        updateSendStatus(imgItem);
        // Null until the first setMessage inflates the layout.
        if (progressBar != null) {
            // isPendingState() is read as a percent for the bar.
            progress = imgItem.isPendingState();
            progressBar.setPercent(progress);

            // The bar and its bgView backdrop show only while the percent is under 100 and
            // getMsgSendStatus() is 2; visibility is changed only when it differs.
            if (imgItem.isPendingState() < 100 && imgItem.getMsgSendStatus() == 2) {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                    bgView.setVisibility(View.VISIBLE);
                }
            } else {
                if (progressBar.getVisibility() != View.GONE) {
                    progressBar.setVisibility(View.GONE);
                    bgView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void updateCountDownVisibility() {
        // Only hides countDownView; it is never made visible here.
        if (countDownExpired) {
            countDownView.setVisibility(View.GONE);
        }

        if (imageView != null) {
            if (loadType == 1) {
                // The two flags are opposites: not expired passes true then false, expired passes
                // false then true; imageSize from the last full bind is reused.
                ChatImageLoader.loadGifImageSized(imageView, currentUrl, cornerRadii, countDownExpired ? false : true, countDownExpired ? true : false, imageSize);
            } else {
                ChatImageLoader.loadCircleGifImageSized(imageView, currentUrl, cornerRadii, countDownExpired ? false : true, countDownExpired ? true : false, imageSize);
            }
        }
        showMediaEvent();
    }

    @Override
    void showMediaEvent() {
        if (vagueView2 != null) {
            MyLog.infoWithTag("ImageChatMessageSendViewHolder","updateVagueStatus vague : " + countDownExpired);
            // Expired media get a blur background, the bg_vague_ori variant for sources ending in
            // .gif or .GIF and bg_vague otherwise; unexpired media hide the overlay.
            if (countDownExpired) {
                if (currentUrl != null && (currentUrl.endsWith(".gif") || currentUrl.endsWith(".GIF"))) {
                    vagueView2.setBackground(GlobalData.app().getResources().getDrawable(R.drawable.bg_vague_ori));
                } else {
                    vagueView2.setBackground(GlobalData.app().getResources().getDrawable(R.drawable.bg_vague));
                }
                vagueView2.setVisibility(View.VISIBLE);
            } else {
                vagueView2.setVisibility(View.GONE);
            }
        }
    }
}
