/*
 * Observer for the QR save stream. On the emitted file it releases the presenter's save guard and
 * copies the JPEG into the gallery. It shows a save_failed toast when the file is missing or the
 * gallery insert throws. Completion and stream errors are only logged, and a stream error shows no
 * toast.
 */
package com.evteria.live.communication.addfriends.presenter;

import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.evteria.live.image.MediaFiles;

import java.io.File;

import rx.Observer;

class QrSaveObserver implements Observer<File> {

    final QrCodePresenter presenter;

    QrSaveObserver(QrCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(File file) {
        onFileSaved(file);
    }

    @Override
    public void onCompleted() {
        MyLog.infoWithTag(this.presenter.getClass().getSimpleName(), "saveQrPic onComplete");
    }

    @Override
    public void onError(Throwable e) {
        MyLog.infoWithTag(this.presenter.getClass().getSimpleName(), "saveQrPic onError");
        MyLog.infoWithThrowable(this.presenter.getClass().getSimpleName(), e);
    }

    public void onFileSaved(File file) {
        MyLog.infoWithTag(presenter.getClass().getSimpleName(), "saveQrPic onNext file = " + file.getAbsolutePath());
        // Unsubscribing and nulling saveSubscription lets the next saveQrPic call go ahead, since
        // saveQrPic returns early while the field holds a live subscription.
        if (presenter.saveSubscription != null && !presenter.saveSubscription.isUnsubscribed()) {
            presenter.saveSubscription.unsubscribe();
            presenter.saveSubscription = null;
        }
        // A null file or a path with nothing on disk counts as a failed save.
        if (file != null && file.exists()) {
            try {
                // Gallery insertion failures are logged and the user is told the save failed.
                MediaFiles.saveToGallery(file.getAbsolutePath(), file.getName(), "image/jpeg");
            } catch (Exception e) {
                MyLog.infoWithThrowable(presenter.getClass().getSimpleName(), e);
                ToastHelper2.showResId(R.string.save_failed);
            }
        } else {
            ToastHelper2.showResId(R.string.save_failed);
        }
    }
}
