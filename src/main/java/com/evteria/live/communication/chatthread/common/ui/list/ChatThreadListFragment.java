package com.evteria.live.communication.chatthread.common.ui.list;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.evteria.live.common.BaseFragment3;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chatthread.common.async.ChatThreadDeletePresenter;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadDataManager;
import com.evteria.live.communication.chatthread.common.ui.activity.MiPayNotifyActivity;
import com.evteria.live.communication.chatthread.common.ui.adapter.AllTypeChatThreadAdapter;
import com.evteria.live.communication.chatthread.common.ui.adapter.PayActionCallback;
import com.evteria.live.communication.chatthread.common.ui.view.HorizontalScrollRecyclerView;
import com.xiaomi.channel.view.SearchMainBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The chats tab: every conversation of the account, pinned ones first and then the newest first.
 * Threads come from the local store and the server's sync through the thread cache, whose events
 * keep the list up to date. Tapping a conversation opens it; its menu pins, mutes or deletes it.
 */
public class ChatThreadListFragment extends BaseFragment3 implements PayActionCallback {

    public static final int REQUEST_CODE = GlobalData.nextSequence();

    private SearchMainBar searchBar;
    private BackTitleBar titleBar;
    private HorizontalScrollRecyclerView recyclerView;
    private AllTypeChatThreadAdapter adapter;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.fragment_chat_thread_list, container, false);
    }

    @Override
    protected void bindView() {
        searchBar = (SearchMainBar) mRootView.findViewById(R.id.search_main_bar);
        titleBar = (BackTitleBar) mRootView.findViewById(R.id.title_bar);
        // Opened as its own screen the list has a back button instead of the tab's search bar.
        boolean needBack = getArguments() != null && getArguments().getBoolean("extra_need_back_btn", false);
        searchBar.setVisibility(needBack ? View.GONE : View.VISIBLE);
        titleBar.setVisibility(needBack ? View.VISIBLE : View.GONE);
        titleBar.setTitle(R.string.miliao);
        titleBar.getBackBtn().setOnClickListener(v -> getActivity().finish());

        recyclerView = (HorizontalScrollRecyclerView) mRootView.findViewById(R.id.chat_thread_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AllTypeChatThreadAdapter();
        adapter.setFragment(this);
        adapter.setPayCallback(this);
        recyclerView.setAdapter(adapter);

        ChatThreadDataManager manager = ChatThreadDataManager.getInstance();
        if (!EventBus.getDefault().isRegistered(manager)) {
            EventBus.getDefault().register(manager);
        }
        manager.ensureStarted();
        manager.syncAllThreads(false);
        adapter.scheduleRefresh();
    }

    /**
     * Opens the conversation; the pay thread opens its notice list.
     */
    @Override
    public void onPrimaryAction(ChatThreadItem item) {
        if (item == null || getActivity() == null) {
            return;
        }
        if (item.getTarget2() == 2324L) {
            startActivity(new Intent(getActivity(), MiPayNotifyActivity.class));
            return;
        }
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = item.getTarget2();
        holder.toUserName = item.getTargetName2();
        holder.targetType = item.getTargetType();
        holder.atMsgSeq = item.getMinAtMesSeq() > 0 ? item.getMinAtMesSeq() : -1;
        holder.unreadCount = item.getUnreadCount();
        holder.atUserId = item.getAtUserId();
        holder.toUserCount = item.displayInfo.getToUserCount();
        holder.noDisturbType = item.getNoDisturbType();
        holder.chatType = item.getChatType();
        holder.fromGroupId = item.getGroupId4();
        holder.fromGroupName = item.getGroupName4();
        ChatMessageActivity.open(getActivity(), holder);
    }

    /**
     * Deletes the conversation.
     */
    @Override
    public void onSecondaryAction(ChatThreadItem item) {
        if (item != null) {
            ChatThreadDeletePresenter.deleteChatThread(item);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatThreadEvents.ChatThreadAddedEvent event) {
        if (adapter != null && event.item != null) {
            adapter.updateItem(event.item, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatThreadEvents.ChatThreadUpdatedEvent event) {
        if (adapter != null && event.item != null) {
            adapter.updateItem(event.item, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatThreadEvents.ChatThreadRemovedEvent event) {
        if (adapter != null && event.item != null) {
            adapter.updateItem(event.item, true);
        }
    }

    /**
     * Posted while the stored threads are loaded (and when greetings go): the whole list is
     * rebuilt from the cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatThreadEvents.GreetThreadRemovedEvent event) {
        if (adapter != null) {
            adapter.scheduleRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatThreadEvents.ChatThreadsResetEvent event) {
        MyLog.d(TAG, "chat threads reset");
        if (adapter != null) {
            adapter.clearAll();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
