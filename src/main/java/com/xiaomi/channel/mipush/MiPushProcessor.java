/*
 * Receives push-SDK notification callbacks, Base64-decodes each message body, parses it as a
 * MipushData protobuf and routes its inner payload by push-command string to
 * ChatMessageDispatcherHandler. A single shared instance is exposed through a holder class. Only
 * the notification-arrived callback does any work; pass-through and click callbacks are empty.
 */
package com.xiaomi.channel.mipush;

import android.content.Context;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.mipush.MiPushMessageListener;
import com.evteria.live.communication.chatmessage.ChatMessageDispatcherHandler;
import com.xiaomi.channel.proto.MiPushData.MipushData;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessagePush;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.IOException;

public class MiPushProcessor implements MiPushMessageListener {

    /**
     * The nested holder class is loaded only on the first getInstance() call, so the instance is
     * created lazily, and the JVM's class-initialization locking builds it exactly once.
     */
    private static class MiPushProcessorHolder {
        private static final MiPushProcessor INSTANCE = new MiPushProcessor();
    }

    private MiPushProcessor() {

    }

    public static final MiPushProcessor getInstance() {
        return MiPushProcessorHolder.INSTANCE;
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        byte[] bytes = Base64.base64Decode(message.getContent());
        try {
            MipushData response = MipushData.parseFrom(bytes);
            MyLog.infoWithTag("MiLinkClientAdapter", "response =" + response);
            if (response != null) {
                // Each command check is a separate if rather than an else-if chain, and a command
                // matching none of the four is silently ignored. The two chat commands parse
                // busibuf as ChatMessagePush and share one handler. The two group commands instead
                // pass the raw busibuf bytes to two different handlers.
                if(response.getPushCmd().equals("miliaov2.push.chatMsg")){
                    ChatMessagePush body = ChatMessagePush.parseFrom(response.getBusibuf().toByteArray());
                    ChatMessageDispatcherHandler.getInstance().processPushChatMessage2(body);
                }
                if(response.getPushCmd().equals("duoliao.push.chatMsg")){
                    ChatMessagePush body = ChatMessagePush.parseFrom(response.getBusibuf().toByteArray());
                    ChatMessageDispatcherHandler.getInstance().processPushChatMessage2(body);
                }
                if(response.getPushCmd().equals("miliaov2.push.groupMsg")){
                    ChatMessageDispatcherHandler.getInstance().processPushGroupMessage(response.getBusibuf().toByteArray());
                }
                if(response.getPushCmd().equals("duoliao.push.groupMsg")){
                    ChatMessageDispatcherHandler.getInstance().processDuoliaoGroupMessage(response.getBusibuf().toByteArray());
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Both a parse failure of type InvalidProtocolBufferException and any other IOException are printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

    }

}
