/*
 * Funnels chat-message and chat-thread work onto one shared handler through a process-wide
 * singleton. Most post methods wrap their argument in an Android Message: what holds an action
 * code, obj holds the payload, and arg1 and arg2 hold extra ints. Draft, thread-creation, refresh,
 * load and reset work is instead posted as Runnable tasks to the same handler, so messages and
 * tasks share one queue and run in the order they were posted. restartHandler replaces the
 * handler, so callers always reach the current one through this instance rather than keeping their
 * own reference.
 */
package com.evteria.live.communication.chatmessage;

import android.os.Message;

import com.base.log.MyLog;
import com.base.utils.StringUtils;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.ChatItemWithId;
import com.evteria.live.communication.chat.common.message.GroupNotifyMessageItem;
import com.evteria.live.communication.chat.common.message.PushNotifyMessage;
import com.evteria.live.communication.chat.common.message.RedPacketMessageItem;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.ChatThreadWithNewestMessage;
import com.evteria.live.communication.notification.model.BunnyNotifyModel;

import java.util.List;

public class ChatMessageAndThreadProcessor {

    /**
     * Target of every dispatch and post call in this class; restartHandler swaps it for a new
     * instance.
     */
    private LiveTokenEntity handler = null;

    /**
     * Written only through setThread within this class.
     */
    public long threadId;
    public int threadType;

    /**
     * Private so that the only instance comes from ProcessorHolder; the null check always passes
     * during construction, so the instance starts with its own handler.
     */
    private ChatMessageAndThreadProcessor() {
        if (handler == null) {
            MyLog.verbose("ChatMessageAndThreadProcessor ChatMessageAndThreadProcessor ");
            handler = new LiveTokenEntity(TAG);
        }
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE the first time getInstance touches
     * this class, and class initialization guarantees that happens once without explicit locking.
     */
    private static class ProcessorHolder {
        private static final ChatMessageAndThreadProcessor INSTANCE = new ChatMessageAndThreadProcessor();
    }

    public static final ChatMessageAndThreadProcessor getInstance() {
        return ProcessorHolder.INSTANCE;
    }

    public void setThread(long threadId, int threadType) {
        this.threadId = threadId;
        this.threadType = threadType;
    }

    /**
     * Uses -100 for both arg1 and arg2 when the caller has no extra value; e.g.
     * postChatMessage(item) sends what=114, arg1=-100, arg2=-100.
     */
    private void dispatch(int action, Object obj) {
        dispatchWithArg(action, obj, -100);
    }

    private void dispatchWithArg(int action, Object obj, int msgType) {
        dispatchMessage(action, obj, msgType, -100);
    }

    /**
     * Builds and queues one Message; if handler is null the payload is dropped after a warning and
     * is never delivered later.
     */
    private void dispatchMessage(int action, Object obj, int msgType, int messageTypeInteract) {
        MyLog.verbose(TAG + "startProcess " + action);
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = action;
            msg.obj = obj;
            msg.arg1 = msgType;
            msg.arg2 = messageTypeInteract;
            handler.sendMessage(msg);
        } else {
            MyLog.warn(TAG + " startProcess mHT == null");
        }
    }

    public void postCreateChatThread(long target, String source) {
        handler.post(new CreateChatThreadTask(this, target, source));
    }

    /**
     * Returns without posting when the stored draft already equals text, so an unchanged draft
     * queues no cache write; item must be non-null because its draft is read here.
     */
    public void postUpdateDraft(ChatThreadItem item, String text) {
        if (StringUtils.isEqual(item.getDraftText(), text)) return;
        handler.post(new UpdateDraftTask(this, item, text));
    }

    public void postClearDraft(ChatThreadItem item) {
        handler.post(new ClearDraftTask(this, item));
    }

    public void postChatMessage(AbsChatMessageItem item) {
        dispatch(114, item);
    }

    public void postChatMessageStatus(AbsChatMessageItem item) {
        dispatch(130, item);
    }

    public void postNotifyMessage(PushNotifyMessage message) {
        dispatch(121, message);
    }

    /**
     * Queued and retry entities carry 0 in arg1 and arg2 rather than the -100 default used by
     * dispatch.
     */
    public void postQueuedMessage(InteractNotifyEntity entity) {
        dispatchMessage(115, entity, 0, 0);
    }

    public void postRetryMessage(InteractNotifyEntity entity) {
        dispatchMessage(119, entity, 0, 0);
    }

    public void postNotificationEvent(BunnyNotifyModel model) {
        dispatchMessage(123, model, 0, 0);
    }

    public void postChatNotice(GroupNotifyMessageItem item) {
        dispatch(120, item);
    }

    public void postChatUpdate(ChatItemWithId itemWithId) {
        dispatch(125, itemWithId);
    }

    public void postChatMessageSync(AbsChatMessageItem item) {
        dispatch(106, item);
    }

    public void postThreadRead(ChatThreadItem item) {
        dispatch(110, item);
    }

    public void postThreadRemove(ChatThreadItem item) {
        dispatch(112, item);
    }

    /**
     * Deletes the thread's messages but keeps the thread.
     */
    public void clearThreadMessages(ChatThreadItem item) {
        dispatch(111, item);
    }

    /**
     * The thread type travels in arg1 while arg2 stays -100.
     */
    public void postThreadList(List<ChatThreadWithNewestMessage> threads, int threadType) {
        dispatchWithArg(105, threads, threadType);
    }

    public void postThreadListUpdate(List<ChatThreadWithNewestMessage> updateThreads, int msgType) {
        dispatchWithArg(131, updateThreads, msgType);
    }

    public void postThreadChange(ChatThreadItem item) {
        dispatch(109, item);
    }

    public void postThreadUpdate(ChatThreadItem item) {
        dispatch(777, item);
    }

    public void postChatMessageBroadcast(AbsChatMessageItem item) {
        dispatch(132, item);
    }

    public void postThreadSpecial(ChatThreadItem item) {
        dispatch(133, item);
    }

    public void postChatMessageList(List<AbsChatMessageItem> list) {
        dispatch(126, list);
    }

    public void postChatMessageBatch(RedPacketMessageItem item) {
        dispatch(128, item);
    }

    public void postChatMessageReply(AbsChatMessageItem item) {
        dispatch(129, item);
    }

    public void postRefreshChatThreads() {
        handler.post(new RefreshChatThreadTask(this));
    }

    /**
     * Interrupts the current handler's looper thread, installs a fresh handler and queues
     * ResetChatThreadsTask on it, so the reset runs on the new handler.
     */
    public void restartHandler() {
        Thread thread = handler.getLooper().getThread();
        thread.interrupt();
        handler = new LiveTokenEntity(TAG);
        handler.post(new ResetChatThreadsTask(this));
    }

    public void loadAllChatThreads() {
        handler.post(new LoadAllChatThreadsTask(this));
    }

    /**
     * Compares only the item's target type; LoadAllChatThreadsTask uses it to find out which
     * built-in thread kinds already exist.
     */
    boolean hasThreadType(ChatThreadItem item, int type) {
        if (item.getTargetType() == type) {
            return true;
        }
        return false;
    }

    /**
     * Packs thread id, type, bubble count and flag into one params object; postChatThreadStatus
     * builds the same object but sends action 122 instead of 118.
     */
    public void postChatThreadInfo(long threadId, int threadType, int bubbleCount, boolean bubbleFlag) {
        ChatThreadUpdateParams params = new ChatThreadUpdateParams();
        params.threadId = threadId;
        params.threadType = threadType;
        params.count = bubbleCount;
        params.enabled = bubbleFlag;
        dispatch(118, params);
    }

    public void postChatThreadStatus(long threadId, int threadType, int bubbleCount, boolean bubbleFlag) {
        ChatThreadUpdateParams params = new ChatThreadUpdateParams();
        params.threadId = threadId;
        params.threadType = threadType;
        params.count = bubbleCount;
        params.enabled = bubbleFlag;
        dispatch(122, params);
    }

    private static final String TAG = "ChatMessageAndThreadProcessor";

    /**
     * Plain mutable carrier sent as Message.obj by postChatThreadInfo and postChatThreadStatus.
     */
    public static class ChatThreadUpdateParams {
        public long threadId;
        public int threadType;
        public int count;
        public boolean enabled;
    }
}
