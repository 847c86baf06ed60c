/*
 * Declares scheduling, disposal and a session on/off flag for list dots.
 */
package com.xiaomi.mirec.statis.listener;

public interface INewsListDotHandler {
    void scheduleDot();
    void disposeDot();
    void setShouldDotSession(boolean shouldDotSession);
}
