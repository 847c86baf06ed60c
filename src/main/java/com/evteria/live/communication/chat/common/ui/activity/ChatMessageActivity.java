package com.evteria.live.communication.chat.common.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evteria.live.communication.chat.common.api.MessageLoadManager;
import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.chatmessage.ChatMessageFragment;
import com.evteria.live.communication.chat.common.ui.chatmessage.GroupChatMessageFragment;
import com.evteria.live.communication.chat.common.ui.chatmessage.SingleChatMessageFragment;

import java.io.Serializable;

/**
 * The chat screen: hosts a one-to-one (or secret) chat fragment, or a group chat fragment for
 * target type 2. Which chat it shows is handed over as a {@link DataHolder}.
 */
public class ChatMessageActivity extends BaseActivity {

    private static final String KEY_DATA_HOLDER = "key_data_holder";

    /**
     * True while a chat screen is open.
     */
    public static boolean isShowing = false;

    private ChatMessageFragment chatFragment;

    /**
     * Opens the chat described by holder; an invalid target opens nothing.
     */
    public static void open(Context context, DataHolder holder) {
        if (context == null || holder == null || holder.uuid <= 0) {
            MyLog.warn("ChatMessageActivity open invalid target");
            return;
        }
        // The chat screen shows the first page fetched here for it (MessageLoadManager.getMessageList);
        // the page of the chat opened before is dropped first.
        MessageLoadManager.getInstance().clearCache();
        MessageLoadManager.getInstance().preLoadMessage(holder);
        Intent intent = new Intent(context, ChatMessageActivity.class);
        intent.putExtra(KEY_DATA_HOLDER, holder);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_message);
        isShowing = true;
        if (savedInstanceState != null) {
            chatFragment = (ChatMessageFragment) getSupportFragmentManager().findFragmentByTag(ChatMessageFragment.class.getSimpleName());
        }
        if (chatFragment == null) {
            showChat(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showChat(intent);
    }

    private void showChat(Intent intent) {
        DataHolder holder = (DataHolder) intent.getSerializableExtra(KEY_DATA_HOLDER);
        if (holder == null) {
            MyLog.warn("ChatMessageActivity showChat holder == null");
            finish();
            return;
        }
        FragmentTransaction task = getSupportFragmentManager().beginTransaction();
        if (chatFragment != null) {
            chatFragment.saveDraft();
            task.remove(chatFragment);
        }
        chatFragment = holder.targetType == 2 ? new GroupChatMessageFragment() : new SingleChatMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA_HOLDER, holder);
        chatFragment.setArguments(bundle);
        task.add(R.id.main_act_container, chatFragment, ChatMessageFragment.class.getSimpleName());
        task.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (chatFragment != null && chatFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void destroy() {
        super.destroy();
        isShowing = false;
    }

    /**
     * Which chat to show. targetType: 1 one-to-one, 2 group, 3 secret chat; chatType: where the
     * chat was started from (2 a group, 3 phone contacts, 4 a mini game).
     */
    public static class DataHolder implements Serializable {
        public long uuid;
        public String toUserName;
        public int targetType = 1;
        public int chatType;
        public int unreadCount;
        public int toUserCount;
        public int noDisturbType;
        /**
         * Seq of the message that mentions me; -1 when there is none.
         */
        public long atMsgSeq = -1;
        public long atUserId;
        public long fromGroupId;
        public String fromGroupName;
        /**
         * Key of a message to scroll to (from search), or null.
         */
        public String msgKey;
    }
}
