/*
 * Observable source that reads the current group's QR code model from local storage, caches it on
 * the manager as mGroupInfo, and emits it once before completing; a missing model is signalled as
 * ModelNullException.
 */
package com.evteria.live.communication.group;

import com.base.model.ModelNullException;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.evteria.live.communication.group.data.model.QRCodeModel;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads the local QR code model of the current group.
 */
class GroupInfoSubscribe implements Observable.OnSubscribe<QRCodeModel> {
	final CurrentGroupInfoManager manager;

	GroupInfoSubscribe(CurrentGroupInfoManager manager) {
		this.manager = manager;
	}

	@Override
	public void call(Subscriber<? super QRCodeModel> subscriber) {
		loadGroup(subscriber);
	}

	public void loadGroup(Subscriber<? super QRCodeModel> subscriber) {
		QRCodeModel model = GroupLocalDataStore.showQrCode(manager.mGroupId, 630);
		if (model != null) {
			// The manager field is set before onNext, so subscribers that read the manager while
			// handling the item already see the new model.
			manager.mGroupInfo = model;
			subscriber.onNext(model);
			subscriber.onCompleted();
		} else {
			// On this path onCompleted is not sent; the error alone ends the stream.
			subscriber.onError(new ModelNullException());
		}
	}
}
