/*
 * System notification model whose type is fixed at 102 when built empty. The protobuf constructor
 * takes its type from the decoded notification instead.
 */
package com.evteria.live.communication.notification.model;

import com.evteria.live.proto.Notification.MiliaoNotification;

public class PraiseNotifyModel extends BaseSysNotifyModel {

    public PraiseNotifyModel() {
        super(102);
    }

    public PraiseNotifyModel(MiliaoNotification miliaoNotification) {
        super(miliaoNotification);
    }
}
