/*
 * Turns a picked local photo into a favourite sticker. It rejects large files and stores the
 * file's f_2.b value as md5. It skips content the current user already has, then fills in size,
 * dimensions, name and type. It then either reuses a url that ChatMessageSendManager finds for
 * that md5, or uploads the file with a StickerUploadCallback, which imports on success. Each
 * rejection shows a toast, posts the change event and completes without a value.
 */
package com.evteria.live.communication.chat.common.dbload;

import android.text.TextUtils;

import com.ksyun.ks3.f.f_2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.auth.AttachmentUploader;
import com.evteria.live.common.photopicker.model.PhotoItem;
import com.evteria.live.common.smiley.database.FavoriteSmileyStore;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.api.ChatMessageSendManager;
import com.evteria.live.image.MediaFiles;
import com.base.utils.toast.ToastHelper2;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

class StickerUploadOnSubscribe implements Observable.OnSubscribe<Boolean> {
    final ChatStickerPresenter presenter;
    final PhotoItem photo;

    StickerUploadOnSubscribe(ChatStickerPresenter presenter, PhotoItem photoItem) {
        this.presenter = presenter;
        this.photo = photoItem;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        emitUploadedSticker(subscriber);
    }

    public void emitUploadedSticker(Subscriber<? super Boolean> subscriber) {
        Attachment sticker = new Attachment();
		sticker.localPath = photo.getPath();
        File stickerFile = new File(sticker.localPath);
        // Files longer than 2097152 bytes (2 MiB) are refused before any reading.
        if (stickerFile.length() > 2097152) {
            ToastHelper2.showResId(R.string.large_sticker_failed);
            presenter.notifyStickersChanged();
            subscriber.onCompleted();
        } else {
            try {
                sticker.md5 = f_2.b(stickerFile);
            } catch (IOException e) {
                e.printStackTrace();
                ToastHelper2.showResId(R.string.sticker_add_failed);
                presenter.notifyStickersChanged();
                subscriber.onCompleted();
                return;
            }
            // The duplicate check is by md5 rather than url, because a local file has no url yet.
            if (FavoriteSmileyStore.getInstance().containsCode(sticker.md5, UserInfoManager2.getInstance().getUid())) {
                ToastHelper2.showResId(R.string.sticker_already_exist);
                presenter.notifyStickersChanged();
                subscriber.onCompleted();
                return;
            }
            // The cast to int cannot overflow, as the length was already bounded by 2097152 above.
            sticker.fileSize = (int) stickerFile.length();
            sticker.width = photo.getWidth();
            sticker.height = photo.getHeight();
            sticker.fileName = stickerFile.getName();
            sticker.mimeType = MediaFiles.getMimeType(13, sticker.localPath);
            String stickerUrl = ChatMessageSendManager.getUrlByMd5FromThunderService(sticker.md5);
            // A known url skips the upload, and the sticker is imported directly.
            if (!TextUtils.isEmpty(stickerUrl)) {
				sticker.url = stickerUrl;
                presenter.importSticker(sticker);
                subscriber.onCompleted();
                return;
            }
            // The callback starts at attempt 1, and retries reuse the same type 5. Completing here
            // only means the upload was started.
            AttachmentUploader.upload(sticker, 5, presenter.new StickerUploadCallback(sticker, 5, 1));
            subscriber.onCompleted();
        }
    }
}
