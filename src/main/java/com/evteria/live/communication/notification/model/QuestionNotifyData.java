/*
 * Question notification model built either from a MiliaoNotification proto or, with no arguments,
 * from the code 101 passed to the base class.
 */
package com.evteria.live.communication.notification.model;

import com.evteria.live.proto.Notification.MiliaoNotification;

public class QuestionNotifyData extends BaseSysNotifyModel {

    public QuestionNotifyData(MiliaoNotification notification) {
        super(notification);
    }

    public QuestionNotifyData() {
        super(101);
    }
}
