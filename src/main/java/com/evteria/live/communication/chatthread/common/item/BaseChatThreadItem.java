/*
 * Empty ChatThreadItem subclass that inherits all state and behavior unchanged.
 */
package com.evteria.live.communication.chatthread.common.item;

public class BaseChatThreadItem extends ChatThreadItem{
}
