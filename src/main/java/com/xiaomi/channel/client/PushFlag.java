/*
 * Names the two push channels a client can be switched between.
 */
package com.xiaomi.channel.client;

public enum PushFlag {
    XMPUSH, MILINK
}
