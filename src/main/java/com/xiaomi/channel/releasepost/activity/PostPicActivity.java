/*
 * Activity that hosts PostPicTextFragment and hands it the whole intent extras bundle, so the keys
 * defined here are read by the fragment. The three openers fill those extras for re-editing a post
 * by client id, posting in a zone, or posting a question in a zone.
 */
package com.xiaomi.channel.releasepost.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.activity.BaseActivity;
import com.base.event.KeyboardEvent;
import com.evteria.live.common.BaseFragment2;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.module.ZoneItem;
import com.xiaomi.channel.releasepost.PostFeedsType;
import com.xiaomi.channel.releasepost.fragment.PostPicTextFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostPicActivity extends BaseActivity {
    public static final String ZONE_KEY = "zone_key";
    public static final String REEDIT_KEY = "re_edit_key";
    public static final String CLIENT_ID_KEY = "client_id_key";
    public static final String Q_AND_A_TYPE_KEY="q_and_a_type_key";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_pic);
        Intent intent = getIntent();
        initFragment(intent.getExtras());
    }

    private void initFragment(Bundle data) {
        PostPicTextFragment.openFragment(this, R.id.fragment_container, null, data);
    }

    /**
     * Re-edit mode sets only the flag and the client id, and applies no slide animation.
     */
    public static void openActivity(Activity activity, long clientId) {
        Intent intent = new Intent(activity, PostPicActivity.class);
        intent.putExtra(REEDIT_KEY, true);
        intent.putExtra(CLIENT_ID_KEY, clientId);
        activity.startActivity(intent);
    }

    /**
     * Starts a new post in the given zone, entering with a slide from the bottom.
     */
    public static void openActivity(Activity activity, ZoneItem zoneItem) {
        Intent intent = new Intent(activity, PostPicActivity.class);
        intent.putExtra(ZONE_KEY, zoneItem);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * Same as the zone opener, plus the question feed type 7 under Q_AND_A_TYPE_KEY.
     */
    public static void openActivityAsQAndA(Activity activity, ZoneItem zoneItem){
        Intent intent = new Intent(activity, PostPicActivity.class);
        intent.putExtra(ZONE_KEY, zoneItem);
        intent.putExtra(Q_AND_A_TYPE_KEY,PostFeedsType.FEED_TYPE_QUESTION_POST);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    @Override
    public void onBackPressed() {
        // Back is offered to the top fragment first, which is popped only if it does not consume
        // the press; with no fragment on top nothing happens.
        BaseFragment2 fragment = FragmentUtils.getTopFragment(this);
        if (fragment != null) {
            if (!fragment.onBackPressed()) {
                FragmentUtils.popFragment(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventKeyBoardHeightChange(KeyboardEvent keyboardEvent) {

    }
}
