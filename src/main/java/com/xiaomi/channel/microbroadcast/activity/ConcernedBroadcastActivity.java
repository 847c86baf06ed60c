/*
 * Shows MyConcernedBroadcastFragment as the screen's content, opened by openActivity without
 * extras. Back presses are offered to the top fragment first, and it is popped when it does not
 * handle them.
 */
package com.xiaomi.channel.microbroadcast.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evteria.live.common.BaseFragment2;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.microbroadcast.fragment.MyConcernedBroadcastFragment;

public class ConcernedBroadcastActivity extends BaseAppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concerned_broadcast);
        MyConcernedBroadcastFragment.openFragment(this);
    }

    public static void openActivity(Context context) {
        context.startActivity(new Intent(context, ConcernedBroadcastActivity.class));
    }

    /**
     * With no top fragment the press is consumed without finishing the activity.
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
