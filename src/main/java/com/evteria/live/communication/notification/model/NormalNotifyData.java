/*
 * Plain text notification piece with text type 201 that holds one string set at construction.
 */
package com.evteria.live.communication.notification.model;

public class NormalNotifyData extends BaseNotifyText {
    private String text;

    public NormalNotifyData(String text) {
        super(201);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "NormalNotifyData{" +
                "text='" + text + '\'' +
                ", type=" + textType +
                '}';
    }
}
