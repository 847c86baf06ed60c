/*
 * Activity that only hosts LabelListFragment in its main container and lets the fragment stack
 * handle back presses. It is started through openActivity with no extras.
 */
package com.xiaomi.channel.releasepost.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.base.activity.BaseActivity;
import com.evteria.live.common.BaseFragment2;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.releasepost.fragment.LabelListFragment;

public class LabelListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_list);
        LabelListFragment.openFragment(this, R.id.main_act_container);
    }

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, LabelListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back goes first to the top fragment, and the fragment is popped only if it does not
        // consume the press. With no fragment on top the press does nothing, so
        // super.onBackPressed is never reached.
        BaseFragment2 fragment = FragmentUtils.getTopFragment(this);
        if (fragment != null && !fragment.onBackPressed()) {
            FragmentUtils.popFragment(this);
        }
    }
}
