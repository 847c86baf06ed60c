/*
 * Hosts a single chat-thread list fragment: onCreate inflates the layout, adds a new
 * ChatThreadListFragment with a back-button flag into the main container, and then registers
 * ChatThreadBackStackListener. That listener finishes the activity when the back stack empties and
 * otherwise records the top fragment. destroy unregisters the listener.
 */
package com.evteria.live.communication.chatthread.common.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.base.activity.BaseActivity;
import com.base.event.KeyboardEvent;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.ui.list.ChatThreadListFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatThreadActivity extends BaseActivity {
    /**
     * Fragment named by the top back-stack entry; ChatThreadBackStackListener writes it.
     */
    Fragment currentFragment;
    ChatThreadListFragment chatFragment;
    private FragmentManager.OnBackStackChangedListener backStackListener = new ChatThreadBackStackListener(this);

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_thread);
        showChatFragment();
        // Registered after the first transaction. That add is not placed on the back stack, so it
        // does not by itself change the back stack.
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    public void destroy() {
        super.destroy();
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }

    private void showChatFragment() {
        // Any earlier list fragment is removed in the same transaction that adds its replacement,
        // so the container never receives a second copy from this method.
        FragmentTransaction task = getSupportFragmentManager().beginTransaction();
        if (chatFragment != null) {
            task.remove(chatFragment);
        }
        chatFragment = new ChatThreadListFragment();
        String tag = ChatThreadListFragment.class.getSimpleName();
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_need_back_btn", true);
        chatFragment.setArguments(bundle);
        if (!chatFragment.isAdded()) {
            task.add(R.id.main_act_container, chatFragment, tag);
        }
        task.commitAllowingStateLoss();
    }

    @Override
    public boolean isKeyboardResize() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventKeyBoardHeightChange(KeyboardEvent event) {
    }
}
