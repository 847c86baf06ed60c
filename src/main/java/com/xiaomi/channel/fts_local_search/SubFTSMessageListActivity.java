/*
 * Shows every matching message of one chat as a list. openActivity copies the given search result,
 * flags the copy as a sub page and posts it as a sticky EventBus event, then starts this activity
 * with an Intent that carries no extras. onCreate builds the views and then initData takes that
 * event back out, so the event must be posted before the activity is created. The first row is the
 * copied model itself, followed by one content row for each message of its chat item.
 */
package com.xiaomi.channel.fts_local_search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.base.view.BackTitleBar;
import com.jakewharton.rxbinding.view.RxView;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.fts_local_search.models.BaseFTSModel;
import com.xiaomi.channel.fts_local_search.models.FTSMessageContentModel;
import com.xiaomi.channel.fts_local_search.models.FTSMessageModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubFTSMessageListActivity extends BaseAppActivity {
    public static final String KEY_CHATITEM = "key_chat_item";
    BackTitleBar mTitleBar;
    RecyclerView mRecyclerView;
    FTSSearchResultAdapter mFTSAdapter;
    FTSMessageModel messageModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_subfts_message_list);
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(getString(com.evteria.live.main.R.string.local_chat_list));
        // Each click on the title bar's back button goes to a handler object created with this
        // activity.
        RxView.clicks(mTitleBar.getBackBtn()).subscribe(new SubFTSMessageListActivityBackClickHandler(this));
        mRecyclerView = (RecyclerView) findViewById(R.id.rcylerView);
        mFTSAdapter = new FTSSearchResultAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mFTSAdapter);
    }

    private void initData() {
        // removeStickyEvent returns the event and clears it in one step. A later call, for example
        // when the activity is re-created, gets null and leaves the adapter empty.
        EventClass.StickyFTSMessageEvent event = EventBus.getDefault().removeStickyEvent(EventClass.StickyFTSMessageEvent.class);
        if (event != null) {
            messageModel = event.getFtsMessageModel();
            if (messageModel != null) {
                List<BaseFTSModel> baseViewModelArrayList = new ArrayList<>();
                baseViewModelArrayList.add(messageModel);
                List<AbsChatMessageItem> list = messageModel.getChatItem().getMessages();
                // Walks from the last index down to 0. With stored messages [m0, m1, m2] the rows
                // become header, m2, m1, m0.
                for (int i = list.size() - 1; i >= 0 ; i--) {
                    AbsChatMessageItem item = list.get(i);
                    FTSMessageContentModel contentModel = new FTSMessageContentModel();
                    // Each content row carries the search keyword for highlighting and the chat
                    // thread, so a click on it can open the right conversation.
                    contentModel.setKeyword(messageModel.getKeyword());
                    contentModel.setChatMessageItem(item);
                    contentModel.setChatThreadItem(messageModel.getChatItem().getChatThread());
                    baseViewModelArrayList.add(contentModel);
                }
                mFTSAdapter.setBaseViewModelArrayList(baseViewModelArrayList);
            }
        }
    }

    @Nullable
    public static void openActivity(FragmentActivity fragmentActivity, FTSMessageModel model) {
        // Clears any earlier sticky event first, so the new screen cannot pick up a model left
        // from a previous search.
        EventBus.getDefault().removeStickyEvent(EventClass.StickyFTSMessageEvent.class);
        // The sub-page flag is set on the result of FTSMessageModel.copy, not on the model the
        // caller passed in.
        FTSMessageModel ftsMessageModel = FTSMessageModel.copy(model);
        ftsMessageModel.setSubPage(true);
        EventBus.getDefault().postSticky(new EventClass.StickyFTSMessageEvent(ftsMessageModel));
        Intent intent = new Intent(fragmentActivity, SubFTSMessageListActivity.class);
        fragmentActivity.startActivity(intent);
    }
}
