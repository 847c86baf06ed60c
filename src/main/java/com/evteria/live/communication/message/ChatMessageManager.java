package com.evteria.live.communication.message;

import com.base.log.MyLog;
import com.evteria.live.communication.chat.common.bean.ChatMessage;
import com.evteria.live.communication.chat.common.event.ChatEvents;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs chat message tasks one after another off the main thread. A local insert keeps the message
 * in its conversation (keyed by the other party) and tells listeners with
 * {@link ChatEvents.ChatInsertEvent}.
 */
public class ChatMessageManager {
    private static final String TAG = "ChatMessageManager";
    private static final ChatMessageManager sInstance = new ChatMessageManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<Long, List<ChatMessage>> conversations = new HashMap<>();

    public static ChatMessageManager getInstance() {
        return sInstance;
    }

    public void addTask(ChatMessageTask task) {
        if (task == null || task.getMessage() == null) {
            return;
        }
        executor.execute(() -> run(task));
    }

    /**
     * The messages kept for the conversation with uuid, oldest first.
     */
    public synchronized List<ChatMessage> getMessages(long uuid) {
        List<ChatMessage> list = conversations.get(uuid);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private void run(ChatMessageTask task) {
        ChatMessage message = task.getMessage();
        if (task.getAction() != ChatMessageTask.ACTION_INSERT_LOCAL) {
            MyLog.w(TAG, "unknown action " + task.getAction() + " for " + message);
            return;
        }
        if (task.isNeedSend()) {
            // Game messages have no send command; they stay on this device.
            MyLog.w(TAG, "no send path for " + message);
        }
        long other = message.getRole() == 1 ? message.getReceiverId() : message.getSenderId();
        synchronized (this) {
            List<ChatMessage> list = conversations.get(other);
            if (list == null) {
                list = new ArrayList<>();
                conversations.put(other, list);
            }
            list.add(message);
        }
        EventBus.getDefault().post(new ChatEvents.ChatInsertEvent(message));
    }
}
