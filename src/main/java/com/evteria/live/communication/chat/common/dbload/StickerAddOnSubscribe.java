/*
 * Turns a sticker sent in a chat message into a local favourite and hands it to importSticker. It
 * skips urls the current user already has. It copies the image from the Fresco cache when a cached
 * copy exists, or downloads it otherwise. It then reads the image size and type and stores the
 * f_2.b value as md5 before importing. Every early exit shows a toast, posts the change event
 * through notifyStickersChanged and completes without emitting a value.
 */
package com.evteria.live.communication.chat.common.dbload;

import android.graphics.BitmapFactory;

import com.base.image.fresco.FrescoImageLoader;
import com.base.log.MyLog;
import com.base.utils.DirUtils;
import com.base.utils.toast.ToastHelper2;
import com.ksyun.ks3.f.f_2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.common.smiley.database.FavoriteSmileyStore;
import com.evteria.live.common.smiley.sticker.StickerManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.CustomSmileyChatMessageItem;
import com.evteria.live.dao.FavoriteSticker;
import com.evteria.live.image.MediaFiles;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

class StickerAddOnSubscribe implements Observable.OnSubscribe<Boolean> {
    final ChatStickerPresenter presenter;
	final CustomSmileyChatMessageItem message;

    StickerAddOnSubscribe(ChatStickerPresenter presenter, CustomSmileyChatMessageItem messageItem) {
        this.presenter = presenter;
		this.message = messageItem;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        addSticker(subscriber);
    }

    public void addSticker(Subscriber<? super Boolean> subscriber) {
		// The duplicate check is by url and is scoped to the current user id.
		if (FavoriteSmileyStore.getInstance().containsName(message.getUrl(), UserInfoManager2.getInstance().getUid())) {
			ToastHelper2.showResId(R.string.sticker_already_exist);
            presenter.notifyStickersChanged();
            subscriber.onCompleted();
            return;
        }
        Attachment sticker = new Attachment();
		sticker.url = message.getUrl();
        // The local path comes from StickerManager.getStickerPath on the url, and both the
        // download and the cache copy target this file.
        sticker.localPath = StickerManager.getStickerPath(sticker.getUrl());
        File stickerLocalFile = new File(sticker.localPath);
        File stickerCachedFile = FrescoImageLoader.getCachedFile(sticker.getRawUrl());
        // With no cached copy, a FavoriteSticker carrying the url, and the local path as its thumb
        // url, is handed to downloadSticker. Success is judged only by whether the local file
        // exists afterwards.
        if (stickerCachedFile == null || !stickerCachedFile.exists()) {
            FavoriteSticker favoriteSticker = new FavoriteSticker();
            favoriteSticker.setStickerUrl(sticker.url);
            favoriteSticker.setThumbUrl(sticker.localPath);
            StickerManager.downloadSticker(favoriteSticker);
            if (!stickerLocalFile.exists()) {
                MyLog.errorWithTag(ChatStickerPresenter.TAG, "add sticker failed because of download failure");
                ToastHelper2.showResId(R.string.sticker_add_failed);
                presenter.notifyStickersChanged();
                subscriber.onCompleted();
                return;
            }
        } else {
            // With a cached copy, the file is copied to the local path, and an IOException aborts
            // with the failure toast.
            try {
                DirUtils.copyFile(stickerCachedFile, stickerLocalFile);
            } catch (IOException e) {
                MyLog.infoWithThrowable(ChatStickerPresenter.TAG, e);
                ToastHelper2.showResId(R.string.sticker_add_failed);
                presenter.notifyStickersChanged();
                subscriber.onCompleted();
                return;
            }
        }
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and decodes no
        // pixels. If the file is missing here, nothing is imported and the stream just completes.
        if (stickerLocalFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sticker.localPath, options);
			sticker.width = options.outWidth;
			sticker.height = options.outHeight;
            sticker.mimeType = MediaFiles.getMimeType(13, sticker.localPath);
            try {
                sticker.md5 = f_2.b(stickerLocalFile);
                presenter.importSticker(sticker);
            } catch (IOException e) {
                MyLog.infoWithThrowable(ChatStickerPresenter.TAG, e);
                ToastHelper2.showResId(R.string.sticker_add_failed);
                presenter.notifyStickersChanged();
                subscriber.onCompleted();
                return;
            }
        }
        subscriber.onCompleted();
    }
}
