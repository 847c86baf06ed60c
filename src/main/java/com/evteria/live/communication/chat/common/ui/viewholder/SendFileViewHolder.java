/*
 * Renders an outgoing file message: it inflates the file card into the content group on the first
 * bind, fills name, size and thumbnail, and derives the operation label and progress bar from the
 * send status, FileMessageHelper download state and the Ks3FileDownloader queue. Taps go through
 * FileIconClickListener and long presses through FileMenuClickListener. updateFileState and
 * updateProgress are public so callers can refresh a bound row; both use the views created in
 * setMessage.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.helper.FileMessageHelper;
import com.evteria.live.communication.chat.common.utils.FileTypeDetector;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.FileChatMessageItem;
import com.evteria.live.communication.clipboard.FileSizeFormatter;
import com.evteria.live.download.Ks3FileDownloader;

import java.util.concurrent.TimeUnit;

public class SendFileViewHolder extends SendChatMessageViewHolder {
    private BaseImageView mTypeIconView;
    private TextView mNameView;
    private TextView mSizeView;
    private TextView mOperationView;
    private ProgressBar mProgressBar;

    public SendFileViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem absChatItem) {
        // The base bind runs first; items that are null or not a FileChatMessageItem stop after it
        // with only the common parts drawn.
        super.setMessage(absChatItem);
        if (absChatItem == null) {
            MyLog.d("SendFileChatMessageView bind item == null");
            return;
        }

        if (!(absChatItem instanceof FileChatMessageItem)) {
            MyLog.d("SendFileChatMessageView bind item not of FileChatMessageItem");
            return;
        }

        FileChatMessageItem fileItem = (FileChatMessageItem) absChatItem;
        if (messageContentViewGroup != null) {
            // throttleFirst keeps the first tap and drops further taps in the following 300 ms, so
            // a quick double tap opens the file once.
            com.jakewharton.rxbinding.view.RxView.clicks(messageContentViewGroup)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new FileIconClickListener(this));

            com.jakewharton.rxbinding.view.RxView.longClicks(messageContentViewGroup)
                    .subscribe(new FileMenuClickListener(this));

            // The card is inflated only while the content group is empty; later binds reuse the
            // cached child views.
            if (messageContentViewGroup.getChildAt(0) == null) {
                View contentView =
                        LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_file_send,
                                messageContentViewGroup, false);
                messageContentViewGroup.addView(contentView);

                mTypeIconView = (BaseImageView) contentView.findViewById(R.id.type_iv);
                mNameView = (TextView) contentView.findViewById(R.id.name_tv);
                mSizeView = (TextView) contentView.findViewById(R.id.size_tv);
                mOperationView = (TextView) contentView.findViewById(R.id.operation_tv);
                mProgressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
            }

            mNameView.setText(fileItem.getFileName());
            mSizeView.setText(FileSizeFormatter.format(fileItem.getFileSize()));
            FileMessageHelper.loadThumbnail(mTypeIconView, fileItem);
            updateFileState(fileItem);
            // Rows that are downloading or still need a download start at progress 0 until
            // updateProgress is called again.
            if (FileMessageHelper.isDownloading(fileItem) ||
                    FileMessageHelper.shouldDownload(fileItem)) {
                updateProgress(fileItem, 0);
            }
        } else {
            MyLog.d("SendFileChatMessageView bind mMessageContentViewGroup == null");
        }
    }

    /**
     * 更新文件状态
     *
     * @param fileItem
     */
    public void updateFileState(FileChatMessageItem fileItem) {
        // The bar appears with the stored progress when isFileReady is true. The send-status label
        // for 2, 3, 4 or 6 (other statuses leave it unchanged) is then overridden by download
        // state: expired with shouldDownload wins, otherwise any file not yet downloaded reads as
        // click-to-download, so status 3 with no downloaded copy still shows the download label.
        if (mProgressBar != null) {
            if (fileItem.isFileReady()) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(fileItem.getProgress());
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
        if (mOperationView != null) {
            switch (fileItem.getMsgSendStatus()) {
                case 2:
                    mOperationView.setText(R.string.click_to_cancel);
                    break;
                case 3:
                    mOperationView.setText(R.string.click_to_see);
                    break;
                case 4:
                    mOperationView.setText(R.string.send_file_failed);
                    break;
                case 6:
                    mOperationView.setText(R.string.click_to_continue_send);
                default:
            }
        }
        if (FileMessageHelper.isExpired(fileItem) && FileMessageHelper.shouldDownload(fileItem)) {
            // 判断过期， 并检测下载URL
            mOperationView.setText(R.string.file_is_expired);
        } else if (!FileMessageHelper.isDownloaded(fileItem)) {
            mOperationView.setText(R.string.click_to_download);
        }
    }

    /**
     * 更新进度
     *
     * @param progress
     */
    public void updateProgress(FileChatMessageItem fileItem, int progress) {
        // The label is refreshed first; the bar shows progress only while the file is downloading
        // and still has a non-negative entry in the download queue.
        updateOperationLabel(fileItem);
        if (FileMessageHelper.isDownloading(fileItem) && isInDownloadQueue(fileItem)) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(progress);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
        // Once downloaded, a file for which FileTypeDetector returns 0 gets its thumbnail loaded
        // again.
        if (FileMessageHelper.isDownloaded(fileItem)
                && FileTypeDetector.detectFileType(fileItem.getLocalPath())
                == 0) {
            FileMessageHelper.loadThumbnail(mTypeIconView, fileItem);
        }
    }

    private void updateOperationLabel(FileChatMessageItem fileItem) {
        // Checks run in priority order: downloaded, downloading but missing from the queue,
        // downloading, expired with shouldDownload, then the default download label. A file still
        // marked downloading with no queue entry therefore reads as failed rather than
        // cancellable.
        if (FileMessageHelper.isDownloaded(fileItem)) {
            mOperationView.setText(R.string.click_to_see);
        } else if (FileMessageHelper.isDownloading(fileItem) && !isInDownloadQueue(fileItem)) {
            mOperationView.setText(R.string.file_is_failed);
        } else if (FileMessageHelper.isDownloading(fileItem)) {
            mOperationView.setText(R.string.click_to_cancel);
        } else if (FileMessageHelper.isExpired(fileItem) && FileMessageHelper.shouldDownload(fileItem)) {
            // 判断过期，并检测下载URL
            mOperationView.setText(R.string.file_is_expired);
        } else {
            mOperationView.setText(R.string.click_to_download);
        }
    }

    private boolean isInDownloadQueue(FileChatMessageItem fileItem) {
        // The queue maps message sequence to progress; a missing or negative entry, such as -1,
        // counts as not queued.
        Integer progress = Ks3FileDownloader.downloadingFiles.get(fileItem.getMsgSeq());
        return progress != null && progress >= 0;
    }

}
