/*
 * Hosts BoardListFragment in the main container, giving it the intent extras, which openActivity
 * fills with a label id and a label title. Back presses go to the top fragment first, and the
 * fragment is popped when it does not handle them.
 */
package com.xiaomi.channel.microbroadcast.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evteria.live.common.BaseFragment2;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.microbroadcast.fragment.BoardListFragment;

public class BoardListActivity extends BaseAppActivity {
    @Override
    public boolean isStatusBarWhiteBackground() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_list);
        BoardListFragment.openFragment(this, R.id.main_act_container, getIntent().getExtras());
    }

    @Override
    public boolean isKeyboardResize() {
        return false;
    }

    /**
     * Bundles the label id and title under the keys the hosted fragment receives as its extras.
     */
    public static void openActivity(Activity activity, int labelId, String labelTitle) {
        Intent intent = new Intent(activity, BoardListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("extra_label_id_key", labelId);
        bundle.putString("extra_label_title_key", labelTitle);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * With no top fragment the press is consumed, and the activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        BaseFragment2 fragment = FragmentUtils.getTopFragment(this);
        if (fragment != null) {
            if (!fragment.onBackPressed()) {
                FragmentUtils.popFragment(this);
            }
        }
    }
}
