/*
 * Hosts TagBroadcastListFragment in main_act_container and passes it the launch extras, which
 * openActivity fills with a label id and a title. Back presses go to the top fragment first, and
 * the fragment is popped only when it does not consume the press.
 */
package com.xiaomi.channel.microbroadcast.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.activity.BaseActivity;
import com.evteria.live.common.BaseFragment2;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.fragment.TagBroadcastListFragment;

public class TagBroadcastListActivity extends BaseActivity {
    @Override
    public boolean isStatusBarWhiteBackground() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_broadcast_list);
        TagBroadcastListFragment.openFragment(this, R.id.main_act_container, getIntent().getExtras());
    }

    @Override
    public boolean isKeyboardResize() {
        return false;
    }

    @Override
    public void onBackPressed() {
        BaseFragment2 fragment = FragmentUtils.getTopFragment(this);
        // super.onBackPressed is never called, so with no top fragment a back press does nothing.
        if (fragment != null && !fragment.onBackPressed()) {
            FragmentUtils.popFragment(this);
        }
    }

    /**
     * Packs the label id and title into one Bundle that becomes the fragment's arguments in
     * onCreate.
     */
    public static void openActivity(Activity activity, int labelId, String labelTitle) {
        Intent intent = new Intent(activity, TagBroadcastListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("extra_label_id_key", labelId);
        bundle.putString("extra_label_title_key", labelTitle);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
