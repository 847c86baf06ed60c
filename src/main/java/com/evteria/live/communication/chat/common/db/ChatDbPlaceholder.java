/*
 * Declares an empty public class with no fields or methods.
 */
package com.evteria.live.communication.chat.common.db;

public class ChatDbPlaceholder {
}
