/*
 * Holds the integer type code of a notification text part. toString shows only that code.
 */
package com.evteria.live.communication.notification.model;

import com.base.core.ComponentBase;

public class BaseNotifyText extends ComponentBase {
    protected int textType;

    public BaseNotifyText(int type) {
        textType = type;
    }

    @Override
    public String toString() {
        return "BaseNotifyText{type=" + textType + "}";
    }
}
