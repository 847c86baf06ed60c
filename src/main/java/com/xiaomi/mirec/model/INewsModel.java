/*
 * Setters for a news item's time, channel and list position.
 */
package com.xiaomi.mirec.model;

public interface INewsModel {
    void setTime(long time);

    void setChannel(String channel);

    void setPosition(int position);
}
