package com.xiaomi.channel.ui.chatdetail;

import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.method.HideReturnsTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.xiaomi.channel.R;
import com.xiaomi.channel.asynctask.DownloadAnimemojiTask;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.image.ResourceImage;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.MLLinkMovementMethod;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.image.ComposeFileImage;
import com.xiaomi.channel.image.ComposeHttpImage;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.ImgUtils;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.offlinefile.Ks3FileDownloader;
import com.xiaomi.channel.offlinefile.Ks3FileUploader;
import com.xiaomi.channel.smileypick.Animemoji;
import com.xiaomi.channel.smileypick.AnimemojiManager;
import com.xiaomi.channel.ui.basev6.TintableImageView;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.io.File;

import junit.framework.Assert;

public class MessageListItem extends LinearLayout {

    protected ViewGroup mBubbleArea;
    protected TextView mBodyTextView;
    protected MessageItemData mItemData;

    public void bindSendPictureMessage() {
        // Only a ViewGroup first child is treated as the picture bubble; anything else means the
        // item was inflated for another layout, so binding stops before any cast can fail.
        if (mBubbleArea.getChildAt(0) == null || !(mBubbleArea.getChildAt(0) instanceof ViewGroup)) {
            return;
        }

        drawLeftStatusIndicator();
        ViewGroup pictureView = (ViewGroup) mBubbleArea.getChildAt(0);
        pictureView.setVisibility(View.VISIBLE);
        final TintableImageView imageView = (TintableImageView) pictureView.findViewById(R.id.sent_image);
        ImageView gifPlayImg = (ImageView) pictureView.findViewById(R.id.sent_gif_play_btn);
        gifPlayImg.setVisibility(View.GONE);

        final Attachment att = getItemData().getAttachment();
        if (att != null) {
            try {
                final ViewGroup.LayoutParams params = imageView.getLayoutParams();
                boolean isGif = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType) == 17;
                String filePath = att.localPath;
                float multiple = 0f;
                if (att.width > 0 && att.height > 0) {
                    // Aspect ratio height over width, e.g. 300x600 gives 2.0; it stays 0 when
                    // either side is unknown or non-positive, and 0 is the signal used below that
                    // the size must be measured and saved.
                    multiple = (att.height * 1f) / att.width;
                }
                // Defaults are read as int from the map, so a missing key would fail on unboxing;
                // both keys must always be present.
                int defaultWidth = ImgUtils.getImageSizeMap().get("image_default_width");
                int defaultHeight = ImgUtils.getImageSizeMap().get("image_default_height");
                if (multiple > 0f) {
                    imageView.attWidth = att.width;
                    imageView.attHeight = att.height;
                    // With known dimensions the layout params are sized from the attachment, and
                    // the computed width and height then replace the defaults so the image request
                    // matches the view box.
                    ImgUtils.setImageViewParam(params, att.width, att.height, 1f);
                    defaultWidth = params.width;
                    defaultHeight = params.height;
                } else {
                    params.width = defaultWidth;
                    params.height = defaultHeight;
                }

                // 没有url，或本地文件存在且不是GIF时，显示本地图片；否则从网络加载
                if ((TextUtils.isEmpty(att.url))
                        || !TextUtils.isEmpty(filePath) && new File(filePath).exists() && !isGif) {
                    // Captured by the IO task below; the task runs later, so it carries the id
                    // rather than reading the item data, which may have been rebound to another
                    // message by then.
                    long msgId = getItemData().getMsgId();
                    // Unknown size: measure the local file off the UI thread and persist the
                    // dimensions only when the update reports a change, so the next bind takes the
                    // ratio path.
                    if (multiple == 0f) {
                        AsyncTaskUtils.exeIOTask(new Runnable() {

                            @Override
                            public void run() {
                                if (AttachmentUtils.updateAttWidthAndHeight(att)) {
                                    ChatMessageBiz.updateMessageAttachment(msgId, att);
                                }
                            }

                        });
                    }
                    ComposeFileImage compose = new ComposeFileImage(filePath);
                    // Skips reloading when the view already shows this request, which avoids
                    // flicker when the list rebinds the same row; the return also skips the GIF
                    // badge and progress steps below.
                    if (FrescoImageWorker.isTheSameRequest(compose, imageView)) {
                        MyLog.v("MessageListItem bindSendPictureMessage bind the same picture!");
                        return;
                    }
                    imageView.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.dialogue_popo_white_wu_bg_loading));
                    compose.width = defaultWidth;
                    compose.height = defaultHeight;
                    // Lets the loader resize the view from the decoded image when the ratio was
                    // unknown.
                    compose.needResetParams = multiple == 0 ? true : false;
                    // The loading background is cleared when the load is not started, so a failed
                    // start does not leave a placeholder behind.
                    if (!FrescoImageWorker.loadImage(compose, imageView, ScalingUtils.ScaleType.FIT_CENTER)) {
                        imageView.setBackgroundDrawable(null);
                    }
                } else if (!TextUtils.isEmpty(att.url)) {
                    final ComposeHttpImage compose = new ComposeHttpImage(att, getItemData().getMsgId(), true);
                    // Same short-circuit as the local branch; a rebind of an unchanged URL returns
                    // early.
                    if (FrescoImageWorker.isTheSameRequest(compose, imageView)) {
                        MyLog.v("MessageListItem bindSendPictureMessage bind the same picture!");
                        return;
                    }
                    // Captured for the callback below, which may fire after this view is reused
                    // for another message.
                    long msgId = getItemData().getMsgId();
                    compose.width = defaultWidth;
                    compose.height = defaultHeight;
                    imageView.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.dialogue_popo_white_wu_bg_loading));

                    // Scale factor also used in the callback below to enlarge small decoded sizes
                    // before they are saved.
                    compose.scale = (2f);
                    final boolean needUpdateWidthAndHeight = (multiple == 0 ? true : false); // 宽高未知时，加载后回写到数据库
                    compose.setNeedResetParam(needUpdateWidthAndHeight);
                    compose.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {

                        @Override
                        public void processImageInfo(ImageInfo imageInfo) {
                            if (needUpdateWidthAndHeight) {
                                if (imageInfo != null) {
                                    att.width = imageInfo.getWidth();
                                    att.height = imageInfo.getHeight();

                                    // Images under 320 on either side are saved at scale 2, e.g. a
                                    // 200x150 decode is stored as 400x300, so small pictures get a
                                    // bigger bubble on later binds.
                                    if (att.width < 320
                                            || att.height < 320) {
                                        att.width = (int) (att.width * compose.scale);
                                        att.height = (int) (att.height * compose.scale);
                                    }

                                    // The database write goes to the IO thread because this
                                    // callback can run on the UI thread.
                                    Runnable doInIOThreadBG = new Runnable() {

                                        @Override
                                        public void run() {
                                            ChatMessageBiz.updateMessageAttachment(msgId, att);
                                        }
                                    };
                                    AsyncTaskUtils.exeIOTask(doInIOThreadBG);
                                }
                            }
                        }
                    });
                    if (!FrescoImageWorker.loadImage(compose, imageView, ScalingUtils.ScaleType.FIT_CENTER)) {
                        imageView.setBackgroundDrawable(null);
                    }
                }

                if (isGif) {
                    gifPlayImg.setVisibility(View.VISIBLE);
                }
            } catch (OutOfMemoryError e) {
                MyLog.e(e);
            }
        } else {
            imageView.setImageBitmap(null);
        }
        TextView progressTipText = (TextView) pictureView.findViewById(R.id.sent_image_progress);
        progressTipText.setVisibility(View.GONE);
        // The pressed state is reset on every bind so a reused view does not keep the dimmed
        // uploading look of a previous message.
        imageView.setImageState(new int[] {}, true);

        if (att != null) {
            // Message type 3 is asserted never to reach this picture binder.
            if (this.getItemData().getMsgType() == 3) {
                Assert.assertTrue(false);
            } else if (AttachmentUtils.isResourceUploading(att.attId)) {
                progressTipText.setVisibility(View.VISIBLE);
                imageView.setImageState(new int[] { android.R.attr.state_pressed }, true);
                long currentCount = AttachmentUtils.getResourceUploadingProgress(att.attId);
                // Zero file size would divide by zero, so it is shown as complete.
                if (att.fileSize == 0) {
                    progressTipText.setText("100%");
                } else {
                    // The text is only updated when progress grows, so a late or stale callback
                    // cannot move the percentage backwards.
                    int previousProgress = getValueFromProgressText(progressTipText.getText().toString());
                    // Multiplying by 100 before dividing keeps integer precision, e.g. 512 of 2048
                    // bytes gives 25; values above 100 are clamped to 100 below.
                    int currentProgress = (int) ((100 * currentCount) / att.fileSize);
                    if (previousProgress < currentProgress) {
                        if (currentProgress > 100) {
                            MyLog.w("upload progress large than 100, value=" + currentProgress + ",dataSize="
                                    + att.fileSize);
                            currentProgress = 100;
                        }
                        progressTipText.setText(currentProgress + "%");
                    }
                }
            }
        }
    }

    /**
     * Lighter refresh for upload ticks that skips image binding; it assumes the item has an
     * attachment and a ViewGroup first child, which bindSendPictureMessage checks but this method
     * does not.
     */
    public void refreshSendPictureProgress() {
        if (AttachmentUtils.isResourceUploading(getItemData().getAttachment().attId)) {
            ViewGroup pictureView = (ViewGroup) mBubbleArea.getChildAt(0);
            TextView progressTipText = (TextView) pictureView.findViewById(R.id.sent_image_progress);
            TintableImageView imageView = (TintableImageView) pictureView.findViewById(R.id.sent_image);
            progressTipText.setVisibility(View.VISIBLE);
            imageView.setImageState(new int[] { android.R.attr.state_pressed }, true);
            long currentCount = AttachmentUtils.getResourceUploadingProgress(getItemData().getAttachment().attId);
            if (getItemData().getAttachment().fileSize == 0) {
                progressTipText.setText("100%");
            } else {
                int previousProgress = getValueFromProgressText(progressTipText.getText().toString());
                int currentProgress = (int) ((100 * currentCount) / getItemData().getAttachment().fileSize);
                if (previousProgress < currentProgress) {
                    if (currentProgress > 100) {
                        MyLog.w("upload progress large than 100, value=" + currentProgress + ",dataSize="
                                + getItemData().getAttachment().fileSize);
                        currentProgress = 100;
                    }
                    progressTipText.setText(currentProgress + "%");
                }
            }
        }
    }

    private void bindAtMessage() {
        mBodyTextView = (TextView) findViewById(R.id.text_view);
        // Line breaks in the body are hidden so the text renders on fewer lines.
        mBodyTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // Font size comes from a shared pixel value so all bubbles follow the current text size
        // setting.
        mBodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ComposeMessageFragment.sMsgBubbleFontSize);
        mBodyTextView.setCompoundDrawables(null, null, null, null);
        String body = getItemData().getBody();
        setMIIDTextAndLink(body, mBodyTextView);
        mBodyTextView.setMovementMethod(MLLinkMovementMethod.getInstance());
        setPaddingByInbound(getItemData().isInbound(), R.id.text_view);
    }

    private void bindAnimemojiMessage() {
        // The first child is only used when it is an MLDraweeView; other layouts are left
        // untouched.
        View leftIndicatorView = mBubbleArea.getChildAt(0);
        final Animemoji animemoji = getAnimemoji();
        // Invalid emoji data is logged and the bubble is left as it is.
        if (!animemoji.isValid()) {
            MyLog.e("表情消息无效");
            return;
        }
        if (leftIndicatorView instanceof MLDraweeView) {
            int size = (int) getResources().getDimension(R.dimen.message_animemoji_size);
            leftIndicatorView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
            MLDraweeView gv = (MLDraweeView) leftIndicatorView;
            bindAnimemojiGifImageView(gv, animemoji);
        }

    }

    private void bindAnimemojiGifImageView(final MLDraweeView gv, final Animemoji animemoji) {
        int size = (int) getResources().getDimension(R.dimen.message_animemoji_size);
        BaseImage baseImage = null;
        if (animemoji.isResAnimemoji()) {
            try {
                baseImage = new ResourceImage(animemoji.getResId());
                baseImage.isAutoPlayGif = true;
                baseImage.width = size;
                baseImage.height = size;
                baseImage.loadingDrawable = getContext().getResources().getDrawable(R.drawable.animemoji_default_image);
            } catch (Resources.NotFoundException e) {
                MyLog.e(e);
            }

        } else {
            if (!animemoji.isFileExists()) {
                // No local file and no URL yet: a download task is started to resolve the URL; the
                // image is then loaded in onDownloadUrl rather than here, hence the return.
                if (TextUtils.isEmpty(animemoji.getUrl())) {
                    DownloadAnimemojiTask downloadAnimemojiTask = new DownloadAnimemojiTask(getContext(),
                            new DownloadAnimemojiTask.AnimemojiDownloadProgress() {
                                // Message id saved when the task is created, so the result can be
                                // matched to the row that requested it.
                                final long id = getItemData().getMsgId();

                                @Override
                                public void onDownloaded(long currentCount, long dataSize) {
                                }

                                @Override
                                public void onCompleted(String localFilePath) {
                                    MyLog.v("MessageListItem bindAnimemojiGifImageView onCompleted localPath="
                                            + localFilePath);
                                }

                                @Override
                                public void onFailed() {
                                }

                                @Override
                                public void onCanceled() {
                                }

                                @Override
                                public void onDownloadUrl(final String url) {
                                    MyLog.v("MessageListItem bindAnimemojiGifImageView onDownloadUrl url=" + url);
                                    if (!TextUtils.isEmpty(url)) {
                                        // Posted to the view so the image load runs on the UI
                                        // thread.
                                        mBubbleArea.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                // The row may have been recycled for another message
                                                // while downloading; only the original message is
                                                // updated.
                                                if (id == getItemData().getMsgId()) {
                                                    // 仍是同一条消息时才刷新界面
                                                    animemoji.setUrl(url);
                                                    HttpImage hi = new HttpImage(url);
                                                    hi.width = size;
                                                    hi.height = size;
                                                    hi.isOutLink = true;
                                                    hi.loadingDrawable = getContext().getResources().getDrawable(
                                                            R.drawable.animemoji_default_image);
                                                    hi.isAutoPlayGif = true;
                                                    FrescoImageWorker.loadImage(hi, gv, ScalingUtils.ScaleType.CENTER_CROP);
                                                }
                                            }

                                        });
                                    }
                                }
                            });
                    // The download starts only when external storage is available; otherwise the
                    // bubble keeps its default state.
                    if (AnimemojiManager.checkSDCard() == AnimemojiManager.SDCardState.AVAILABLE) {
                        AsyncTaskUtils.exeNetWorkTask(downloadAnimemojiTask, animemoji.getName());
                    }
                    return;
                } else {
                    HttpImage hi = new HttpImage(animemoji.getUrl());
                    hi.width = size;
                    hi.height = size;
                    hi.isOutLink = true;
                    hi.loadingDrawable = getContext().getResources().getDrawable(R.drawable.animemoji_default_image);
                    hi.isAutoPlayGif = true;
                    // This image is loaded with CENTER_CROP and then loaded again below with
                    // FIT_CENTER because baseImage is no longer null.
                    baseImage = hi;
                    FrescoImageWorker.loadImage(hi, gv, ScalingUtils.ScaleType.CENTER_CROP);
                }

            } else {
                // With an existing file but an empty path, nothing is loaded.
                if (!TextUtils.isEmpty(animemoji.getFilePath())) {
                    baseImage = new FileImage(animemoji.getFilePath());
                    baseImage.width = size;
                    baseImage.height = size;
                    baseImage.isAutoPlayGif = true;

                }
            }

        }

        if (baseImage != null) {
            FrescoImageWorker.loadImage(baseImage, gv, ScalingUtils.ScaleType.FIT_CENTER);
        }

    }

    public void bindOfflineFile() {
        drawLeftStatusIndicator();
        View fileView = this.findViewById(R.id.offline_container);
        if (fileView != null) {
            setPaddingByInbound(getItemData().isInbound(), R.id.offline_container);
            ProgressBar progressBar = (ProgressBar) fileView.findViewById(R.id.offline_file_progressbar);
            MLDraweeView fileIconView = (MLDraweeView) fileView.findViewById(R.id.file_icon_iv);
            TextView fileNameText = (TextView) fileView.findViewById(R.id.file_name_tv);
            TextView fileSizeText = (TextView) fileView.findViewById(R.id.file_size_tv);
            TextView fileStatusText = (TextView) fileView.findViewById(R.id.file_state_tv);
            fileStatusText.setTextColor(getContext().getResources().getColor(R.color.bubble_offline_file_text_color));

            progressBar.setVisibility(View.INVISIBLE);

            fileStatusText.setVisibility(View.INVISIBLE);
            // Font setting values 0 and 1 use the bubble font and a fixed 16dp size for the size
            // and status lines; other settings keep the layout sizes.
            if (TextSizeUtils.sCurrentFontSize == 0
                    || TextSizeUtils.sCurrentFontSize == 1) {
                fileNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ComposeMessageFragment.sMsgBubbleFontSize);
                fileSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16));
                fileStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16));
            }

            // The null check comes after getItemData() was already dereferenced for padding above.
            if (getItemData() != null) {
                Attachment att = AttachmentUtils.getAttachment(getItemData().getAttachment());
                // A ".1" suffix is appended to APK file names, so the displayed name is never a
                // bare ".apk".
                if (att != null && att.filename.endsWith(".apk")) {
                    att.filename = att.filename + ".1";
                }

                if (att != null) {
                    String filename = att.filename;
                    fileNameText.setText(filename);
                    setFileIcon(att.localPath, fileIconView, filename);
                    // Counts as finished only when a local path is set and the file exists; the
                    // expiry time is appended to the size only when it is not.
                    boolean isFileFinished = (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists());
                    fileSizeText.setText(Formatter.formatFileSize(getContext(), att.fileSize)
                            + (isFileFinished ? "" : att.getAttExpiredTime()));
                    if (getItemData().isInbound()) { // Received
                        // A present file shorter than the expected size is treated as incomplete,
                        // so a partial download offers to continue rather than open.
                        if (isFileFinished && new File(att.localPath).length() >= att.fileSize) {
                            fileStatusText.setVisibility(View.VISIBLE);
                            fileStatusText.setText(getContext().getString(R.string.click_to_show));
                            fileStatusText.setTextColor(getContext().getResources().getColor(
                                    R.color.bubble_offline_file_text_color));
                        } else if (Ks3FileDownloader.sDownloadingMap.containsKey(att.attId)) {
                            int currentProgress = Ks3FileDownloader.sDownloadingMap.get(att.attId);
                            MyLog.v("MessageListItem, bindOfflineFile progress=" + currentProgress);
                            // Negative progress in the download map means a stopped download: the
                            // status text is shown in place of the progress bar.
                            if (currentProgress >= 0) {
                                progressBar.setVisibility(View.VISIBLE);
                                progressBar.setProgress(currentProgress);
                            } else {
                                fileStatusText.setText(getContext().getString(
                                        (isFileFinished && new File(att.localPath).length() > 0) ? R.string.continue_to_download
                                                : R.string.click_to_download));
                                // File status 1 overrides the download prompt with the expired
                                // message in red.
                                if (att.fileStatus == 1) {
                                    fileStatusText.setText(getContext().getString(R.string.download_offline_failed_expired));
                                    fileStatusText.setTextColor(getResources().getColor(R.color.red));
                                }
                                fileStatusText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            fileStatusText.setText(getContext().getString(
                                    (isFileFinished && new File(att.localPath).length() > 0) ? R.string.continue_to_download
                                            : R.string.click_to_download));
                            if (att.fileStatus == 1) {
                                fileStatusText.setText(getContext().getString(R.string.download_offline_failed_expired));
                                fileStatusText.setTextColor(getResources().getColor(R.color.red));
                            }
                            fileStatusText.setVisibility(View.VISIBLE);
                        }
                    } else { // Sent
                        // A sent file opens directly only when it has a resource id, is not
                        // downloading, and is complete on disk.
                        if (!TextUtils.isEmpty(att.resourceId)
                                && !Ks3FileDownloader.sDownloadingMap.containsKey(att.attId) && isFileFinished
                                && new File(att.localPath).length() >= att.fileSize) {
                            fileStatusText.setVisibility(View.VISIBLE);
                            fileStatusText.setText(getContext().getString(R.string.click_to_show));
                        } else if (Ks3FileUploader.mFileUploaderProgress.containsKey(att.attId)
                                && Ks3FileUploader.mFileUploaderProgress.get(att.attId) >= 0) {
                            // A live client for this message means the upload is running; without
                            // one, recorded progress means it was interrupted and can be
                            // continued.
                            if (Ks3FileUploader.sKs3ClientMap.containsKey(getItemData().getMsgId())) {
                                int currentProgress = Ks3FileUploader.mFileUploaderProgress.get(att.attId);
                                progressBar.setMax(100);
                                progressBar.setProgress(currentProgress);
                                progressBar.setVisibility(View.VISIBLE);
                            } else {
                                if (Ks3FileUploader.mFileUploaderProgress.get(att.attId) > 0) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    fileStatusText.setText(getContext().getString(R.string.continue_to_upload));
                                    fileStatusText.setVisibility(View.VISIBLE);
                                    fileStatusText.setTextColor(getContext().getResources().getColor(
                                            R.color.bubble_offline_file_text_color));
                                } else {
                                    // Zero progress offers continuation only when the message
                                    // cannot be paused.
                                    if (Ks3FileUploader.mFileUploaderProgress.get(att.attId) == 0
                                            && !Ks3FileUploader.sCouldPauseMap.containsKey(mItemData.getMsgId())) {
                                        progressBar.setVisibility(View.INVISIBLE);
                                        fileStatusText.setText(getContext().getString(R.string.continue_to_upload));
                                        fileStatusText.setVisibility(View.VISIBLE);
                                    }

                                }

                            }
                        } else if (Ks3FileUploader.mFileUploaderProgress.containsKey(att.attId)
                                && Ks3FileUploader.mFileUploaderProgress.get(att.attId) == -1) {
                            drawLeftStatusIndicator();
                        } else {

                            if (Ks3FileDownloader.sDownloadingMap.containsKey(att.attId)) {
                                int currentProgress = Ks3FileDownloader.sDownloadingMap.get(att.attId);
                                if (currentProgress >= 0) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    progressBar.setProgress(currentProgress);
                                } else {

                                    fileStatusText.setText(getContext().getString(
                                            (isFileFinished && new File(att.localPath).length() > 0) ? R.string.continue_to_download
                                                    : R.string.click_to_download));
                                    if (att.fileStatus == 1) {
                                        fileStatusText.setText(getContext().getString(
                                                R.string.download_offline_failed_expired));
                                        fileStatusText.setTextColor(getResources().getColor(R.color.red));
                                    }
                                    fileStatusText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Without a resource id the file was never uploaded, so no
                                // download prompt is shown.
                                if (!TextUtils.isEmpty(att.resourceId)) {
                                    fileStatusText.setText(getContext().getString(
                                            (isFileFinished && new File(att.localPath).length() > 0) ? R.string.continue_to_download
                                                    : R.string.click_to_download));
                                    if (att.fileStatus == 1) {
                                        fileStatusText.setText(getContext().getString(
                                                R.string.download_offline_failed_expired));
                                        fileStatusText.setTextColor(getResources().getColor(R.color.red));
                                    }
                                    fileStatusText.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        }

    }
}
