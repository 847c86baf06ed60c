/*
 * Turns a tap on one of the controller's three buttons into a fresh copy of that button's stored
 * Message and sends it to its target. A button with no stored message sends nothing. When the
 * controller's shouldDismiss flag is set, any tap also posts code 1 with the dialog to the
 * controller's handler, after the button's own message.
 */
package com.base.dialog;

import android.os.Message;
import android.view.View;

/**
 * Click handler.
 */
class ButtonClickHandler implements View.OnClickListener {
    final MyAlertController controller;

    ButtonClickHandler(MyAlertController aController) {
        controller = aController;
    }

    public void onClick(View thisView) {
        Message m = null;
        if ((thisView == controller.positiveButton)
                && (controller.positiveButtonMessage != null)) {
            // Message.obtain(Message) copies the stored message. A sent Message is recycled after
            // dispatch, so the original has to stay usable for the next tap.
            m = Message.obtain(controller.positiveButtonMessage);
        } else if ((thisView == controller.negativeButton)
                && (controller.negativeButtonMessage != null)) {
            m = Message.obtain(controller.negativeButtonMessage);
        } else if ((thisView == controller.neutralButton)
                && (controller.neutralButtonMessage != null)) {
            m = Message.obtain(controller.neutralButtonMessage);
        }
        if (m != null) {
            m.sendToTarget();
        }

        if (controller.shouldDismiss) {
            controller.handler.obtainMessage(1, controller.dialog)
                    .sendToTarget();
        }
    }
}
