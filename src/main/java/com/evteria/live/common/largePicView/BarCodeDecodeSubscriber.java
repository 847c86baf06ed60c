/*
 * Receives barcode decode results from an Rx stream and passes on each non-empty result. onNext
 * hands the string to handleBarCode, which logs it, plays the default notification sound when one
 * resolves, and posts a BarCodeResultEvent on the default EventBus. An empty or null result is
 * only logged and nothing is posted. Errors are only logged, and completion does nothing.
 */
package com.evteria.live.common.largePicView;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.milink.sdk.base.Global;
import com.evteria.live.common.event.BarCodeResultEvent;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

class BarCodeDecodeSubscriber extends Subscriber {
    final LargePicViewFragment fragment;
    BarCodeDecodeSubscriber(LargePicViewFragment fragment){
     this.fragment = fragment;
    }
        @Override
        public void onNext(Object o) {
            // Each emitted item must be a String; any other type fails this cast with a
            // ClassCastException.
            String barcode= (String) o;
               handleBarCode(barcode);
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            MyLog.errorWithTag("LargePicViewFragment", "onError, decode barCode failed");
        }

        public void handleBarCode(String tagList) {
            if (!TextUtils.isEmpty(tagList)) {
                MyLog.warnWithTag("LargePicViewFragment", "decode barCode done, result=" + tagList);
            } else {
                MyLog.warnWithTag("LargePicViewFragment", "decode barCode failed, retry");
                return;
            }
            // The ringtone lookup can return null, for example when no default notification sound
            // is set, so the sound is skipped but the event is still posted.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(Global.getApplicationContext(), notification);
            if (r != null) {
                r.play();
            }
            EventBus.getDefault().post(new BarCodeResultEvent(tagList));
        }
    }
