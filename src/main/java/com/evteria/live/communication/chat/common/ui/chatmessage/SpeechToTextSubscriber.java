/*
 * Forwards each emitted String to the speech engine's speechToText together with the captured
 * message's seq, which ties the result to that message. Completion does nothing and errors are
 * only logged.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.base.log.MyLog;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.xiaomi.channel.aivs.engine.MiTalkAivsEngine;

import rx.Subscriber;

class SpeechToTextSubscriber extends Subscriber {
    private final ChatMessageFragment fragment;
    private final AbsChatMessageItem message;

    SpeechToTextSubscriber(final ChatMessageFragment fragment, final AbsChatMessageItem message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onNext(Object o) {
        // The emitted value must be a String, or the cast throws ClassCastException.
        MiTalkAivsEngine.INSTANCE.speechToText(this.message.getMsgSeq(), (String) o);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        MyLog.logThrowable(throwable);
    }
}
