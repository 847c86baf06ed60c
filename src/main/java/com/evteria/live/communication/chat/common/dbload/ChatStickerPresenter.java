/*
 * Runs favourite-sticker operations for a chat screen. Each public method wraps one blocking step
 * in an Observable built from a matching OnSubscribe class. That step runs on the io scheduler,
 * its result reaches a paired success or error Action on the Android main thread, and the
 * subscription is dropped at the DESTROY lifecycle event. The Actions report back through the
 * ChatCallback view. The OnSubscribe classes call back into notifyStickersChanged and
 * importSticker, so a successful upload, an add from chat and an exhausted retry all end in
 * importSticker.
 */
package com.evteria.live.communication.chat.common.dbload;

import android.text.TextUtils;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.auth.AttachmentUploader;
import com.evteria.live.auth.ProcessTask;
import com.evteria.live.common.CommonModels;
import com.evteria.live.common.photopicker.model.PhotoItem;
import com.evteria.live.communication.chat.common.callback.ChatCallback;
import com.evteria.live.communication.chat.common.message.CustomSmileyChatMessageItem;
import com.evteria.live.dao.FavoriteSticker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatStickerPresenter extends BasePresenter2 {
	public static final String TAG = "bj";

	ChatCallback view;

	public ChatStickerPresenter(ChatCallback view) {
		this.view = view;
	}

	public void addStickerByUrl(String url) {
		// An empty or null url returns before any work starts, so neither the pick action nor its
		// error handler runs.
		if (TextUtils.isEmpty(url)) {
			return;
		}

		Observable.create(new StickerFetchOnSubscribe(this, url))
				.compose(this.bindUntilEvent(LifecycleEvent.DESTROY))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new StickerPickAction(this), new StickerPickErrorAction(this));
	}

	public void uploadSticker(PhotoItem photoItem) {
		Observable.create(new StickerUploadOnSubscribe(this, photoItem))
				.compose(this.bindUntilEvent(LifecycleEvent.DESTROY))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new StickerUploadCompleteAction(this), new StickerUploadErrorAction(this));
	}

	public void deleteStickers(HashMap<Integer, FavoriteSticker> map) {
		// Only the map's keys go into the id list. The whole map travels too, so the delete step
		// can clear the stickers' downloaded urls and the result can be reported with the same
		// map.
		List ids = new ArrayList();
        for (Integer id : map.keySet()) {
            ids.add(id);
        }
		Observable.create(new StickerBatchDeleteOnSubscribe(this, ids, map))
				.compose(bindUntilEvent(LifecycleEvent.DESTROY))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new StickerBatchDeleteAction(this, map), new StickerBatchDeleteErrorAction(this));
	}

	public void addStickers(HashMap<Integer, FavoriteSticker> map) {
		// Same key extraction as deleteStickers: the ids go to the move step and the map to the
		// store's reorder.
		List ids = new ArrayList();
        for (Integer id : map.keySet()) {
            ids.add(id);
        }
		Observable.create(new StickerBatchAddOnSubscribe(this, ids, map))
				.compose(bindUntilEvent(LifecycleEvent.DESTROY))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new StickerBatchAddAction(this), new StickerBatchAddErrorAction(this));
	}

	public void addStickerFromChat(CustomSmileyChatMessageItem messageItem) {
		if (messageItem != null && !TextUtils.isEmpty(messageItem.getUrl())) {
			Observable.create(new StickerAddOnSubscribe(this, messageItem))
					.compose(bindUntilEvent(LifecycleEvent.DESTROY))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new StickerAddCompleteAction(this), new StickerAddErrorAction(this));
		} else {
			MyLog.errorWithTag(TAG, "ready to add Sticker from chat but url is null");
		}
	}

	/**
	 * Also called from background threads by StickerAddOnSubscribe, StickerUploadOnSubscribe and
	 * the upload callback. A null sticker makes the import emit null, so the view is told the
	 * import failed.
	 */
	public void importSticker(Attachment sticker) {
		Observable.create(new StickerImportOnSubscribe(this, sticker))
				.compose(bindUntilEvent(LifecycleEvent.DESTROY))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new StickerImportAction(this), new StickerImportErrorAction(this));
	}

	/**
	 * Posts a CommonModels.Spacer event on the default EventBus. The OnSubscribe classes call it
	 * after showing a toast and stopping early.
	 */
	final void notifyStickersChanged() {
		EventBus.getDefault().post(new CommonModels.Spacer());
	}

	/*内部类*/
	class StickerUploadCallback implements ProcessTask {
		private Attachment sticker;
		private int type;
		/**
		 * Upload try number, starting at 1 for the first upload. Each retry builds a new callback
		 * with attempt + 1.
		 */
		private int attempt;

		public StickerUploadCallback(Attachment sticker, int type, int attempt) {
			this.sticker = sticker;
			this.type = type;
			this.attempt = attempt;
		}

		@Override
		public void startProcess() {
			MyLog.infoWithTag(TAG, sticker.getLocalPath() + " start to upload");
		}

		@Override
		public void process(Object object) {
			// A Boolean false counts as a failed upload and triggers a retry. True does nothing,
			// and any non-Boolean value is only logged.
			if (object instanceof Boolean) {
				if (!(boolean) object) {
					MyLog.infoWithTag(TAG, "upload failure because object is not true");
					retryUpload();
				}
			} else {
				MyLog.infoWithTag(TAG, "process callback not boolean");
			}
		}

		@Override
		public void processWithMore(Object... objects) {
			if (objects == null || objects.length < 2) {
				MyLog.infoWithTag(TAG, "upload failure because object is null");
				retryUpload();
			} else {
				// The second element is taken as the uploaded url and the first is not read. The
				// url must be set before importSticker, because the import stores it and derives
				// the final file path from it.
				String url = (String) objects[1];
				if (TextUtils.isEmpty(url)) {
					MyLog.infoWithTag(TAG, "upload failure because url is empty");
					retryUpload();
				} else {
					MyLog.infoWithTag(TAG, sticker.getLocalPath() + "  upload success!");
					sticker.setUrl(url);
					importSticker(sticker);
				}
			}
		}

		@Override
		public void onProgress(double percent) {
			return;
		}

		private void retryUpload() {
			// Trace: the first upload runs with attempt 1, and failures retry with 2 and then 3. A
			// failure at attempt 3 imports null, so at most three uploads happen before the view
			// gets onMessageChanged(null, false).
			if (attempt >= 3) {
				importSticker((Attachment) null);
			} else {
				MyLog.infoWithTag(TAG, "retry upload " + attempt + " times");
				StickerUploadCallback stickerUploadCallback = new StickerUploadCallback(sticker, type, attempt + 1);
				AttachmentUploader.upload(sticker, type, stickerUploadCallback);
			}
		}
	}
}
