/*
 * Callbacks reporting load start, failure and exception messages, and completion status.
 */
package com.xiaomi.channel.namecard.utils;

public interface LoadStatus {
    void loadStart();
    void loadFailed(String errString);
    void loadException(String errString);
    void loadCompleted(boolean success);
}
