/*
 * Shows MyLikeBroadcastFragment as the screen's content, opened by openActivity without extras.
 * Back presses go to the back-stack fragment when it is a BaseFragment2, and that fragment is
 * popped if it does not handle them.
 */
package com.xiaomi.channel.microbroadcast.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evteria.live.common.BaseFragment2;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.microbroadcast.fragment.MyLikeBroadcastFragment;

public class MyLikeActivity extends BaseAppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_ship);
        MyLikeBroadcastFragment.openFragment(this);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = FragmentUtils.getBackStackFragment(this);
        // A missing fragment, or one of another type, gets no back handling, and the activity
        // stays open.
        if (fragment != null && fragment instanceof BaseFragment2) {
            if (!((BaseFragment2) fragment).onBackPressed()) {
                FragmentUtils.popFragment(this);
            }
        }
    }

    public static void openActivity(Activity context) {
	    context.startActivity(new Intent(context, MyLikeActivity.class));
    }
}
