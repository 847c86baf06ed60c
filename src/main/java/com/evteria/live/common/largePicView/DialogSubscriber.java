/*
 * Waits for the QR check and then shows the options dialog for an attachment. A true result adds a
 * scan option, and a cancel option is always added last, after any entries the caller already put
 * in the list. On error the dialog still appears, without the scan option. The list passed in is
 * changed in place.
 */
package com.evteria.live.common.largePicView;

import android.view.View;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.live.module.common.R;
import com.mi.live.data.assist.Attachment;

import java.util.List;

import rx.Subscriber;

class DialogSubscriber extends Subscriber {
    final LargePicViewFragment fragment;
    final List options;
    final View anchorView;
    final Attachment attachment;

    DialogSubscriber(LargePicViewFragment fragment, List options, Attachment attachment, View anchorView) {
        this.fragment = fragment;
        this.options = options;
        this.attachment = attachment;
        this.anchorView = anchorView;
    }

    public void onResult(Boolean result) {
        MyLog.errorWithTag("LargePic", " onNext - " + result);
        if (result) {
            options.add(GlobalData.getApplication().getString(R.string.chat_message_item_scan_qrcode));
        }
        options.add(GlobalData.getApplication().getString(R.string.cancel));
        fragment.showOptionsDialog(options, attachment, anchorView);
    }

    /**
     * Nothing happens on completion, because the dialog is already shown from onNext or onError.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        MyLog.errorWithTag("LargePicViewFragment", "onError, show dialog failed");
        options.add(GlobalData.getApplication().getString(R.string.cancel));
        fragment.showOptionsDialog(options, attachment, anchorView);
    }

    @Override
    public void onNext(Object o) {
        onResult((Boolean) o);
    }
}
