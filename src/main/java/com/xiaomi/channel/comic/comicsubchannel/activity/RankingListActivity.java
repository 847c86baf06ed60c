/*
 * Shows the ranking list screen: it sets the layout, lets RankingListFragment open itself in this
 * activity and reports a statistics event on each creation. open starts the activity from another
 * Activity.
 */
package com.xiaomi.channel.comic.comicsubchannel.activity;

import com.evteria.live.main.R;

public class RankingListActivity extends com.base.activity.BaseActivity {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        com.xiaomi.channel.comic.comicsubchannel.fragment.RankingListFragment.openFragment(this);
        com.evteria.live.statistics.ProtoRequestSender.reportEvent("", "miliao_comic_ranking_list");
    }

    public static void open(android.app.Activity activity) {
        activity.startActivity(new android.content.Intent(activity, RankingListActivity.class));
    }

    @Override
    public void onBackPressed() {
        com.evteria.live.common.BaseFragment2 fragment = com.evteria.live.image.FragmentUtils.getTopFragment(this);
        if (fragment != null) {
            if (!fragment.onBackPressed()) {
                com.evteria.live.image.FragmentUtils.popFragment(this);
            }
            return;
        }
    }
}
