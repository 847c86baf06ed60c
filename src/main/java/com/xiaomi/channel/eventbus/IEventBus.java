/*
 * Contract for objects that subscribe to and unsubscribe from an event bus.
 */
package com.xiaomi.channel.eventbus;

public interface IEventBus {
    void registerEventBus();

    void unregisterEventBus();
}
