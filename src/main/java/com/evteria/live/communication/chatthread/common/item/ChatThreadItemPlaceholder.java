/*
 * Empty class with no fields or methods, holding no state.
 */
package com.evteria.live.communication.chatthread.common.item;

public class ChatThreadItemPlaceholder {
}
