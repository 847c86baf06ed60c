/*
 * Callback receiving an action code with a key and optional arguments.
 */
package com.xiaomi.channel.account;

public interface IActionCallBack {
    void processAction(String key, int action, Object... args);
}
