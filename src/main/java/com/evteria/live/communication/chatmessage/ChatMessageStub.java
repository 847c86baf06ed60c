/*
 * Empty package-private class with no fields or methods.
 */
package com.evteria.live.communication.chatmessage;

class ChatMessageStub {
}
