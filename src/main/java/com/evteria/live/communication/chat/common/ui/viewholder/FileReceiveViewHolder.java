/*
 * Binds a received file message to a chat row. Each bind wires throttled clicks and long clicks on
 * the content container to FileIconClickAction and FileContentClickAction. It inflates the file
 * card into the container once, then fills in the name, the formatted size and the thumbnail.
 * updateProgress shows download state by combining two sources: FileMessageHelper's view of the
 * message, and the shared Ks3FileDownloader.downloadingFiles map keyed by message sequence.
 * updateProgress uses the cached card views, so it must run only after a bind has inflated them.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.jakewharton.rxbinding.view.RxView;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.helper.FileMessageHelper;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.FileChatMessageItem;
import com.evteria.live.communication.chat.common.utils.FileTypeDetector;
import com.evteria.live.communication.clipboard.FileSizeFormatter;
import com.evteria.live.download.Ks3FileDownloader;

import java.util.concurrent.TimeUnit;

/**
 * 显示消息的ViewHolder
 */

public class FileReceiveViewHolder extends ReceiveChatMessageViewHolder {
    private BaseImageView typeIcon;
    private TextView nameText;
    private TextView sizeText;
    private TextView operationText;
    private ProgressBar progressBar;

    public FileReceiveViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);

        if (item == null) {
            MyLog.d("ReceiveFileChatMessageV bind item == null");
            return;
        }

        if (!(item instanceof FileChatMessageItem)) {
            MyLog.d("ReceiveFileChatMessageV bind item not of FileChatMessageItem");
            return;
        }
        FileChatMessageItem fileChatMessageItem = (FileChatMessageItem) item;

        if (messageContentContainer != null) {
            // throttleFirst keeps the first click in each 300 ms window and drops the rest, so a
            // quick double tap reaches onNoticeClick once.
            RxView.clicks(messageContentContainer)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new FileIconClickAction(this));
            RxView.longClicks(messageContentContainer)
                    .subscribe(new FileContentClickAction(this));

            // A first child means an earlier bind already inflated the card, so the cached views
            // are reused instead of adding a second card.
            if (messageContentContainer.getChildAt(0) == null) {
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_file_receive,
                        messageContentContainer,
                        false);
                messageContentContainer.addView(view);
                typeIcon = (BaseImageView) view.findViewById(R.id.type_iv);
                nameText = (TextView) view.findViewById(R.id.name_tv);
                sizeText = (TextView) view.findViewById(R.id.size_tv);
                operationText = (TextView) view.findViewById(R.id.operation_tv);
                progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            }

            nameText.setText(fileChatMessageItem.getFileName());
            sizeText.setText(FileSizeFormatter.format(fileChatMessageItem.getFileSize()));
            FileMessageHelper.loadThumbnail(typeIcon, fileChatMessageItem);

            // Bind passes progress 0; the bar appears only if a download is in flight, and later
            // updateProgress calls carry the real value.
            updateProgress(fileChatMessageItem, 0);
        } else {
            MyLog.d("ReceiveFileChatMessageV bind mMessageContentViewGroup == null");
        }
    }

    public void updateProgress(FileChatMessageItem fileChatMessageItem, int progress) {
        updateOperationText(fileChatMessageItem);
        if (FileMessageHelper.isDownloading(fileChatMessageItem) && isDownloading(fileChatMessageItem)) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // Once downloaded, a detected type of 0 for the local path makes the thumbnail load again.
        if (FileMessageHelper.isDownloaded(fileChatMessageItem)
                && FileTypeDetector.detectFileType(fileChatMessageItem.getLocalPath()) == 0) {
            FileMessageHelper.loadThumbnail(typeIcon, fileChatMessageItem);
        }
    }

    private void updateOperationText(FileChatMessageItem fileChatMessageItem) {
        // Order matters. Downloaded wins first. Next, if the helper says downloading but the map
        // has no live entry, the label shows failed. If the map does have a live entry, cancel is
        // offered. Otherwise the label shows expired when the file is both expired and should
        // download, and download in every other case.
        if (FileMessageHelper.isDownloaded(fileChatMessageItem)) {
            operationText.setText(R.string.click_to_see);
        } else if (FileMessageHelper.isDownloading(fileChatMessageItem) && !isDownloading(fileChatMessageItem)) {
            operationText.setText(R.string.file_is_failed);
        } else if (FileMessageHelper.isDownloading(fileChatMessageItem)) {
            operationText.setText(R.string.click_to_cancel);
        } else {
            if (FileMessageHelper.isExpired(fileChatMessageItem) && FileMessageHelper.shouldDownload(fileChatMessageItem)) {
                operationText.setText(R.string.file_is_expired);
            } else {
                operationText.setText(R.string.click_to_download);
            }
        }
    }

    /**
     * True only when the shared map has an entry for this message's sequence and that entry is at
     * least 0; an absent key or a value such as -1 both count as not downloading.
     */
    private boolean isDownloading(FileChatMessageItem msg) {
        Integer progress = Ks3FileDownloader.downloadingFiles.get(msg.getMsgSeq());
        return progress != null && progress >= 0;
    }
}
