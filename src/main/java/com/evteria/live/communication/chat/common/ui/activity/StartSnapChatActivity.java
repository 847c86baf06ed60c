/*
 * Screen that starts a new conversation by hosting the friend picker fragment in single-choice
 * mode. The selection state comes from a static field set by start(), or, if that is null, from
 * the intent's serialized extra; destroy clears the field. Back presses go to the top fragment
 * first, and any fragment result closes the screen.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.evteria.live.common.BaseFragment2;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.chatmessage.FriendsSelectFragment;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.image.FragmentUtils;

public class StartSnapChatActivity extends BaseActivity implements FragmentResultListener {

    ChatSelectionState dataHolder;
    /**
     * Static handoff between start() and onCreate; it outlives the launching call until destroy
     * clears it.
     */
    private static ChatSelectionState pendingDataHolder;

    @Override
    public boolean isKeyboardResize() {
        return false;
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataHolder = pendingDataHolder;
        // The fallback serves a launch that put the state in the "key_data_holder" extra instead.
        if (getIntent() != null && dataHolder == null) {
            MyLog.infoWithTag(TAG, "onCreate getIntent() is not null");
            dataHolder = (ChatSelectionState) getIntent().getSerializableExtra("key_data_holder");
        }

        // The layout must be set before the fragment is opened into R.id.main_act_container.
        setContentView(R.layout.activity_start_new_conversation);

        FriendsSelectFragment.openSingleChoice(this, R.id.main_act_container, this, dataHolder);
    }

    @Override
    public void onBackPressed() {
        BaseFragment2 fragment = FragmentUtils.getTopFragment(this);
        if (fragment != null) {
            // A fragment returning false lets the activity pop it; with no fragment the press does
            // nothing, as super is never called.
            boolean result = fragment.onBackPressed();
            if (!result) {
                FragmentUtils.popFragment(this);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the field keeps a later launch from reusing this screen's state.
        pendingDataHolder = null;
    }

    public static void start(Activity activity, ChatSelectionState state) {
        pendingDataHolder=state;
        Intent i = new Intent(activity, StartSnapChatActivity.class);
        activity.startActivity(i);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Any result, whatever its codes, ends this screen.
        this.finish();
    }
}
