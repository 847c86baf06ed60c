/*
 * Shows a received image message, with a burn-after-reading mode driven by the static
 * ChatMessageFragment.burnSwitchOn flag. The first bind inflates the image layout into
 * messageContentContainer and wires clicks; later binds reuse it. In burn mode the image shows a
 * click-to-see background and the holder's messageId is treated as a deadline in milliseconds: a
 * BurnCountdownRunnable2 posted on handler writes the remaining seconds into burnAfterReadingIcon
 * every second, and once the deadline passes it hides the icon and notifies idListener. Otherwise
 * the image is sized by ImageSizeUtils and loaded from a local file or a URL. release cancels
 * pending ticks.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.base.image.fresco.BaseImageWithGifView;
import com.base.log.MyLog;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.ImageMessageItem;
import com.evteria.live.communication.chat.common.ui.chatmessage.ChatMessageFragment;
import com.evteria.live.communication.clipboard.ImageSizeUtils;

import java.io.File;

public class ImageChatMessageReceiveViewHolder extends ReceiveChatMessageViewHolder {

    private FrameLayout imageRoot;
    protected BaseImageWithGifView imageView;

    public ImageChatMessageReceiveViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Created with the constructing thread's Looper; the countdown runnable changes views, so it
     * runs on that thread.
     */
    Handler handler = new Handler();

    /**
     * One runnable per holder, so removeCallbacksAndMessages(null) in release stops its
     * self-reposting loop.
     */
    final Runnable burnRunnable = new BurnCountdownRunnable2(this);

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);
        if (item == null) {
            MyLog.warn("ImageChatMessageReceiveViewHolder bind item == null");
            return;
        }
        if (!(item instanceof ImageMessageItem)) {
            MyLog.warn("ImageChatMessageReceiveViewHolder bind item not of ImageChatMessageItem");
            return;
        }
        ImageMessageItem imgItem = (ImageMessageItem) item;
        if (messageContentContainer != null) {
            // Inflation happens only while the container is empty; a recycled holder keeps the
            // views and listeners from its first bind.
            if (messageContentContainer.getChildAt(0) == null) {
                View rootView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_image_receive, this.messageContentContainer, false);
                messageContentContainer.addView(rootView);
                imageRoot = (FrameLayout) rootView.findViewById(R.id.image_msg_root);
                imageView = (BaseImageWithGifView) rootView.findViewById(R.id.image);
                imageView.setDispatchTouchSwitch(true);
                imageRoot.setOnClickListener(v -> onImageRootClick(v));
                imageRoot.setOnLongClickListener(v -> onImageRootLongClick(v));
            }

            if (ChatMessageFragment.burnSwitchOn) {
                imageView.setBackgroundResource(R.drawable.click_to_see);
                burnAfterReadingIcon.setVisibility(View.VISIBLE);
                if (messageId != 0L) {
                    MyLog.infoWithTag("chatmsg","bind msgId: " + item.getMsgId() + " burnTime: " + messageId);
                    // Integer division truncates: a deadline 7500 ms away shows 7.
                    burnAfterReadingIcon.setText((messageId - System.currentTimeMillis())
                            / 1000L + "");
                    handler.post(burnRunnable);
                } else {
                    burnAfterReadingIcon.setText("");
                    // Without a deadline the countdown starts only when the image is tapped.
                    imageView.setOnClickListener(v -> onGestureAreaClick(v));
                }
            } else {
                burnAfterReadingIcon.setVisibility(View.GONE);
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                int[] imageSize = ImageSizeUtils.computeSize(imgItem.getWidth(),
                        imgItem.getHeight());
                lp.width = imageSize[0];
                lp.height = imageSize[1];
                MyLog.infoWithTag("ImageChatMessageReceiveViewHolder",imgItem.getWidth()+"   "+imgItem.getHeight() + "      kkkkkk  "+lp.width +"   "+lp.height);
                imageView.setLayoutParams(lp);
                String path = imgItem.getLocalPath();
                // A local file is used only when the message has no URL yet and the file exists;
                // otherwise old-version messages load the thumbnail URL and others the large URL.
                if (TextUtils.isEmpty(imgItem.getUrl()) && !TextUtils.isEmpty(path) &&
                        new File(path).exists()) {
                    ChatImageLoader.loadGifImageOption(imageView, path, cornerRadii, false);
                } else {
                    if (imgItem.isFromOldVersion()) {
                        ChatImageLoader.loadGifImage(imageView, AbsChatMessageItem.getThumbnailUrl(imgItem.getUrl()), cornerRadii);
                    } else {
                        ChatImageLoader.loadGifImage(imageView, imgItem.getLargeUrl(), cornerRadii);
                    }
                }
            }
        } else {
            MyLog.warn("ImageChatMessageReceiveViewHolder bind mMessageContentViewGroup == null");
        }
    }

    private void onImageRootClick(View v) {
        // Ignores taps on a secret-chat image whose snapToTime has already passed.
        if (message.isSecretChat() && message.getSnapToTime() > 0 && System.currentTimeMillis() >= message.getSnapToTime()) {
            return;
        }
        actionListener.onBubbleClick(message, v);

    }

    private boolean onImageRootLongClick(View v) {
        actionListener.onMessageLongClick(v, message);
        // Returns false, so the long press is not reported as consumed.
        return false;
    }

    private void onGestureAreaClick(View v) {
        // Non-empty icon text means a deadline is already set, so the existing messageId is passed
        // on; otherwise a deadline 10000 ms from now is requested and the countdown is posted,
        // which reads messageId on each tick.
        if (!TextUtils.isEmpty(burnAfterReadingIcon.getText())) {
            actionListener.onMessageTimeAction(message, messageId);
            return;
        } else {
            if (idListener != null) {
                idListener.onMessageIdClick(message.getMsgId());
            }
            actionListener.onMessageTimeAction(message, System.currentTimeMillis() + 10000L);
            handler.post(burnRunnable);
        }
    }

    @Override
    public void release() {
        super.release();
        handler.removeCallbacksAndMessages(null);
        MyLog.infoWithTag("chat msg","unbind msgId: " + message.getMsgId() + " burnTime: " + messageId);
    }
}
