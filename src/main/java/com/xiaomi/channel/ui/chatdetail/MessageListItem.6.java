package com.xiaomi.channel.ui.chatdetail;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.xiaomi.channel.R;
import com.xiaomi.channel.asynctask.AttachmentThumbnailDownloadTask;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.image.ComposeHttpImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.ImgUtils;
import com.xiaomi.channel.image.SubscribeHttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.ui.WallAudioPlayLayout;
import com.xiaomi.channel.ui.basev6.TintableImageView;
import com.xiaomi.channel.utils.AttachmentUtils;

import java.io.File;

public class MessageListItem extends LinearLayout {
    protected MLDraweeView mMyAvatar;
    protected MLDraweeView mSenderAvatar;
    protected ViewGroup mBubbleArea;

    public void bindShortSubcribeMessage() {
        // This is null when the message has no subscribe extension. The check comes after the
        // bubble layout is inflated, so an empty bubble still gets its layout.
        SubscribeExtensionData sed = (SubscribeExtensionData) getItemData()
                .getExtensionData();
        boolean isForward = false;
        if (getItemData().getMsgType() == 45) {
            isForward = true;
        }
        addViewToBubble(R.layout.bubble_area_subscribe_single);

        // With no entries, the bubble stays with its default layout. Only the first entry is ever
        // shown.
        if (sed == null || sed.getSubscribeEntryList().size() == 0) {
            return;
        }
        final SubscribeExtensionData subExtensionData = sed;
        if (subExtensionData != null && !subExtensionData.isEmpty()) {
            final SubscribeExtensionData.SubscribeMessageEntry subEntry = (SubscribeExtensionData.SubscribeMessageEntry) subExtensionData
                    .getSubscribeEntryList().get(0);
            TextView imageTitleTv = (TextView) findViewById(R.id.image_title_tv);
            TextView contentTv = (TextView) findViewById(R.id.content_tv);
            TextView showOriBtn = (TextView) findViewById(R.id.show_original_btn);
            MLDraweeView imageIv = (MLDraweeView) findViewById(R.id.image_iv);
            ImageView playBtn = (ImageView) findViewById(R.id.play_btn);
            final WallAudioPlayLayout audioPlayLayout1 = (WallAudioPlayLayout) findViewById(R.id.audio_play_layout_1);
            final WallAudioPlayLayout audioPlayLayout2 = (WallAudioPlayLayout) findViewById(R.id.audio_play_layout_2);
            View line = findViewById(R.id.separator_line);
            View imageArea = findViewById(R.id.image_area);

            // Every optional part is hidden first so a recycled view keeps nothing from its
            // previous message. Each branch below turns back on only what this entry has.
            imageArea.setVisibility(View.GONE);
            audioPlayLayout1.setVisibility(View.GONE);
            audioPlayLayout2.setVisibility(View.GONE);
            imageTitleTv.setVisibility(View.GONE);
            contentTv.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            showOriBtn.setVisibility(View.GONE);

            ViewGroup.LayoutParams playBtnLp = playBtn.getLayoutParams();
            ViewGroup.LayoutParams imageTitleTvLp = imageTitleTv.getLayoutParams();

            // Type 45 is laid out as forwarded. Forwarded bubbles get horizontal padding that
            // depends on direction. Non-forwarded ones drop both avatars instead.
            if (isForward) {
                if (getItemData().isInbound()) {
                    mBubbleArea.setPadding(DisplayUtils.dip2px(6f), 0, DisplayUtils.dip2px(6f), 0);
                } else {
                    mBubbleArea.setPadding(0, 0, DisplayUtils.dip2px(6f), 0);
                }
                playBtnLp.width = getResources().getDimensionPixelSize(R.dimen.bubble_subscribe_forward_play_btn_width);
                // The play button is kept square by copying the width into the height.
                playBtnLp.height = playBtnLp.width;
                imageTitleTvLp.height = getResources().getDimensionPixelSize(R.dimen.bubble_subscribe_forward_image_title_height);
            } else {
                playBtnLp.width = getResources().getDimensionPixelSize(R.dimen.bubble_subscribe_play_btn_width);
                playBtnLp.height = playBtnLp.width;
                imageTitleTvLp.height = getResources().getDimensionPixelSize(R.dimen.bubble_subscribe_image_title_height);
                mSenderAvatar.setVisibility(View.GONE);
                mMyAvatar.setVisibility(View.GONE);
            }
            playBtn.setLayoutParams(playBtnLp);
            imageTitleTv.setLayoutParams(imageTitleTvLp);

            getResources().getDimensionPixelSize(R.dimen.bubble_subscribe_image_height);

            // When there is an image or video together with audio, audio_play_layout_1 is used,
            // sitting under the picture. Audio alone, or with no picture, uses
            // audio_play_layout_2.
            if (subEntry.imageAtt != null && (subEntry.audioAtt != null || subEntry.videoAtt != null)) { // 图片和语音，或图片和视频
                // image
                imageArea.setVisibility(View.VISIBLE);
                imageIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                SubscribeHttpImage subHi;
                // Inside this branch imageAtt is non-null whenever videoAtt is null, so the else
                // branch only runs for video-with-audio entries.
                if (subEntry.imageAtt != null) {
                    // Type 17 is treated as a GIF-like animated image. It shows the play overlay,
                    // the same way a video thumbnail does.
                    if (AttachmentUtils.getMessageTypeFromMimeType(subEntry.imageAtt.mimeType) == 17) {
                        playBtn.setVisibility(View.VISIBLE);
                    } else {
                        playBtn.setVisibility(View.GONE);
                    }
                    subHi = new SubscribeHttpImage(AttachmentThumbnailDownloadTask
                            .getSpecifiedSizeAttachmentThumbnailUrl(subEntry.imageAtt.url, 320));
                } else {
                    playBtn.setVisibility(View.VISIBLE);
                    subHi = new SubscribeHttpImage(AttachmentThumbnailDownloadTask
                            .getSpecifiedSizeAttachmentThumbnailUrl(subEntry.videoAtt.thumbnailUrl, 320));
                }
                // The request size matches the 320 thumbnail asked for in the URL.
                subHi.width = 320;
                subHi.height = subHi.width;
                subHi.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
                FrescoImageWorker.loadImage(subHi, imageIv, ScalingUtils.ScaleType.CENTER_CROP);

                if (!TextUtils.isEmpty(subEntry.title)) {
                    imageTitleTv.setVisibility(View.VISIBLE);
                    imageTitleTv.setText(subEntry.title);
                }
                // audio
                if (subEntry.audioAtt != null) {
                    audioPlayLayout1.setBackgroundResource(R.drawable.dialogue_audio_img_bg);
                    audioPlayLayout1.setVisibility(View.VISIBLE);
                    audioPlayLayout1.updateStatus(subEntry.audioAtt);
                    audioPlayLayout1.setPlayButtonClickListener(subEntry.audioAtt, getAdapter().getMediaPlayerObserver(),
                            new Utils.OnDownloadProgress() {

                                @Override
                                public void onDownloaded(long completed, long total) {

                                }

                                @Override
                                public void onFailed() {
                                    // The download callback may arrive off the UI thread, so the
                                    // status refresh is posted to the UI handler.
                                    GlobalData.getGlobalUIHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            audioPlayLayout1.updateStatus(subEntry.audioAtt);
                                        }
                                    });

                                }

                                @Override
                                public void onCompleted(String filePath) {
                                    AudioTalkMediaPlayer mp = AudioTalkMediaPlayer.getInstance(GlobalData.app());
                                    // The downloaded audio starts only when nothing else is
                                    // playing. Otherwise the finished download is not queued.
                                    if (!mp.isPlaying()) {
                                        mp.addToPlayList(0L, subEntry.audioAtt.attId,
                                                AttachmentUtils.getMessageTypeFromMimeType(subEntry.audioAtt.mimeType),
                                                filePath, null, getAdapter().getMediaPlayerObserver(), false);
                                        mp.playNext();
                                    }
                                }

                                @Override
                                public void onCanceled() {
                                    GlobalData.getGlobalUIHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            audioPlayLayout1.updateStatus(subEntry.audioAtt);
                                        }

                                    });
                                }
                            });
                }
            } else {
                if (subEntry.imageAtt != null || subEntry.videoAtt != null) { // 图片或视频
                    imageArea.setVisibility(View.VISIBLE);
                    imageIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    SubscribeHttpImage subHi;
                    if (subEntry.imageAtt != null) {
                        if (AttachmentUtils.getMessageTypeFromMimeType(subEntry.imageAtt.mimeType) == 17) {
                            playBtn.setVisibility(View.VISIBLE);
                        } else {
                            playBtn.setVisibility(View.GONE);
                        }
                        subHi = new SubscribeHttpImage(AttachmentThumbnailDownloadTask
                                .getSpecifiedSizeAttachmentThumbnailUrl(subEntry.imageAtt.url, 320));
                    } else {
                        playBtn.setVisibility(View.VISIBLE);
                        subHi = new SubscribeHttpImage(AttachmentThumbnailDownloadTask
                                .getSpecifiedSizeAttachmentThumbnailUrl(subEntry.videoAtt.thumbnailUrl, 320));
                    }
                    subHi.width = 320;
                    subHi.height = subHi.width;
                    subHi.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
                    FrescoImageWorker.loadImage(subHi, imageIv, ScalingUtils.ScaleType.CENTER_CROP);

                    if (!TextUtils.isEmpty(subEntry.title)) {
                        imageTitleTv.setVisibility(View.VISIBLE);
                        imageTitleTv.setText(subEntry.title);
                    }
                }
                if (subEntry.audioAtt != null) { // 语音
                    audioPlayLayout2.setBackgroundResource(R.drawable.dialogue_audio_bg);
                    audioPlayLayout2.setVisibility(View.VISIBLE);
                    audioPlayLayout2.updateStatus(subEntry.audioAtt);
                    audioPlayLayout2.setPlayButtonClickListener(subEntry.audioAtt, getAdapter().getMediaPlayerObserver(),
                            new Utils.OnDownloadProgress() {

                                @Override
                                public void onDownloaded(long completed, long total) {

                                }

                                @Override
                                public void onFailed() {
                                    GlobalData.getGlobalUIHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            audioPlayLayout2.updateStatus(subEntry.audioAtt);
                                        }
                                    });

                                }

                                @Override
                                public void onCompleted(String filePath) {
                                    AudioTalkMediaPlayer mp = AudioTalkMediaPlayer.getInstance(GlobalData.app());
                                    if (!mp.isPlaying()) {
                                        mp.addToPlayList(0L, subEntry.audioAtt.attId,
                                                AttachmentUtils.getMessageTypeFromMimeType(subEntry.audioAtt.mimeType),
                                                filePath, null, getAdapter().getMediaPlayerObserver(), false);
                                        mp.playNext();
                                    }
                                }

                                @Override
                                public void onCanceled() {
                                    GlobalData.getGlobalUIHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            audioPlayLayout2.updateStatus(subEntry.audioAtt);
                                        }

                                    });
                                }
                            });
                    // Audio with no picture still shows the title, which is otherwise set only in
                    // the image paths.
                    if (!TextUtils.isEmpty(subEntry.title)) {
                        imageTitleTv.setVisibility(View.VISIBLE);
                        imageTitleTv.setText(subEntry.title);
                    }
                }
            }
            if (!TextUtils.isEmpty(subEntry.content)) {
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(subEntry.content);
            }
            // The separator and the "show original" button appear only when the entry has a link.
            if (!TextUtils.isEmpty(subEntry.url)) {
                line.setVisibility(View.VISIBLE);
                showOriBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    public void bindReceivedPictureMessage() {
        if (getItemData().getAttachment() == null) {
            MyLog.w("bindReceivedPictureMessage att is null!");
            return;
        }
        int pictureDefaultWidth = (Integer) ImgUtils.getImageSizeMap().get("image_default_width");
        int pictureDefaultHeight = (Integer) ImgUtils.getImageSizeMap().get("image_default_height");

        final TintableImageView receivedImageView = (TintableImageView) findViewById(R.id.received_image);
        final ImageView gifPlayBtn = (ImageView) findViewById(R.id.gif_play_btn);
        ViewGroup.LayoutParams params = receivedImageView.getLayoutParams();
        gifPlayBtn.setVisibility(View.GONE);

        final Attachment att = getItemData().getAttachment();
        if (SDCardUtils.isSDCardBusy() || att == null || TextUtils.isEmpty(att.resourceId) || TextUtils.isEmpty(att.url)) {
            // Only the SD-card-busy branch reaches this with a non-null attachment, because a null
            // one already returned at the top. The view is sized from the stored dimensions when
            // both are positive, and no image is loaded.
            if (att.width > 0 && att.height > 0) {
                ImgUtils.setImageViewParam(params, att.width, att.height, 1);
            }
            receivedImageView.setImageBitmap(null);
        } else {
            boolean isGif = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType) == 17 ? true : false;
            // These thresholds are in bytes. 20 * 1024 = 20480 and 150 * 1024 = 153600.
            boolean isAutoDownload = att.fileSize <= 20 * 1024 ? true : false;
            boolean isOriginLarge = att.fileSize > 150 * 1024 ? true : false;

            HttpImage hi = new HttpImage(att.url);
            File originFile = hi.getCacheFileFromFrescoDiskCache();

            // Files of 20 KB or less (20480 bytes) are loaded at level 2 directly. Larger ones
            // start at level 0.
            int thumbLevel = isAutoDownload ? 2 : 0;
            // A non-GIF larger than 20 KB whose original is already in the Fresco disk cache is
            // shown at level 2 as well. Level 0 is kept for everything else, and GIFs are always
            // excluded here.
            if (!isAutoDownload && !isGif && originFile != null && originFile.exists()) {
                thumbLevel = 2;
            }
            final ComposeHttpImage httpImg = new ComposeHttpImage(att, getItemData().getMsgId(), thumbLevel);
            httpImg.isLarge = isOriginLarge;
            // Only level 0 images get scale 2. This is the factor used later when the decoded size
            // is written back to the attachment.
            if (thumbLevel == 0) {
                httpImg.scale = 2;
            }

            // The tag is set before the same-request check so the view is tied to this attachment.
            // A recycled row bound again to the same image returns early and does not reload.
            receivedImageView.setTag(att.resourceId);
            if (FrescoImageWorker.isTheSameRequest(httpImg, receivedImageView)) {
                MyLog.v("MessageListItem bindReceivedPictureMessage bind the same picture!");
                return;
            }
            receivedImageView.setBackgroundResource(getLoadingImgBgResId());

            if (!TextUtils.isEmpty(att.url)) {
                // image
                int viewWidth = pictureDefaultWidth;
                int viewHeight = pictureDefaultHeight;
                // 如果消息自带了图片尺寸，则直接使用
                boolean needUpdateAtt = true;
                // When the message already carries both dimensions, the view is sized from them
                // and nothing is written back. Otherwise the default size is used and the real
                // size is saved after decoding.
                if (att.width > 0 && att.height > 0) {
                    needUpdateAtt = false;
                    receivedImageView.attWidth = att.width;
                    receivedImageView.attHeight = att.height;
                    ImgUtils.setImageViewParam(params, att.width, att.height, 1);
                    viewWidth = params.width;
                    viewHeight = params.height;
                } else {
                    params.width = viewWidth;
                    params.height = viewHeight;
                }
                if (isGif) {
                    gifPlayBtn.setVisibility(View.VISIBLE);
                }

                httpImg.width = viewWidth;
                httpImg.height = viewHeight;
                final long msgId = getItemData().getMsgId();
                final boolean needUpdateWidthAndHeight = needUpdateAtt;
                httpImg.setNeedResetParam(needUpdateWidthAndHeight);
                httpImg.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {

                    @Override
                    public void processImageInfo(ImageInfo imageInfo) {
                        // The loading background is cleared once image info arrives, whether or
                        // not the size is written back.
                        receivedImageView.setBackgroundDrawable(null);
                        if (needUpdateWidthAndHeight && (imageInfo != null)) {
                            att.width = imageInfo.getWidth();
                            att.height = imageInfo.getHeight();
                            // Images under 320 on either side were fetched at a reduced level with
                            // scale 2, so both sides are multiplied back. For example, 200x150
                            // decoded at scale 2 is stored as 400x300. At scale 1 the values stay
                            // the same.
                            if (att.width < 320 || att.height < 320) {
                                att.width = (int) (att.width * httpImg.scale);
                                att.height = (int) (att.height * httpImg.scale);
                            }
                            Runnable r = new Runnable() {
                                @Override
                                public void run() {
                                    ChatMessageBiz.updateMessageAttachment(msgId, att);
                                }
                            };
                            // The database write runs on the IO executor so the UI thread is not
                            // blocked by the image callback.
                            AsyncTaskUtils.exeIOTask(r);
                        }
                    }

                });
                // When loadImage returns false, the loading background is cleared here, because
                // processImageInfo will not do it.
                if (!FrescoImageWorker.loadImage(httpImg, receivedImageView, ScalingUtils.ScaleType.FIT_CENTER)) {
                    receivedImageView.setBackgroundDrawable(null);
                }
            }
        }
    }
}
