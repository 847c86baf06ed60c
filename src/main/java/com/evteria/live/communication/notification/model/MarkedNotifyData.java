/*
 * Text notification piece that copies a name and scheme from a MarkedItem proto and passes text
 * type 202 to the base class; toString labels the name as "text".
 */
package com.evteria.live.communication.notification.model;

import com.evteria.live.proto.Notification.MarkedItem;

public class MarkedNotifyData extends BaseNotifyText {
    private String name;
    private String scheme;

    /**
     * Both values are copied once at construction and cannot be changed later, since there are no
     * setters.
     */
    public MarkedNotifyData(MarkedItem proto) {
        super(202);
        this.name = proto.getName();
        this.scheme = proto.getScheme();
    }

    public String getName() {
        return name;
    }

    public String getScheme() {
        return scheme;
    }

    @Override
    public String toString() {
        return "MarkedNotifyData{" +
                "text='" + name + '\'' +
                ", schema='" + scheme + '\'' +
                ", type=" + textType +
                '}';
    }
}
