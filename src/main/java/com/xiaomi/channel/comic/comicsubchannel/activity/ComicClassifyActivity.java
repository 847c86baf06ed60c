/*
 * Shows the comic classify screen: it sets the layout, lets ComicClassifyFragment open itself in
 * this activity and reports a statistics event on each creation. open starts the activity from any
 * Context.
 */
package com.xiaomi.channel.comic.comicsubchannel.activity;

import com.evteria.live.main.R;

public class ComicClassifyActivity extends com.base.activity.BaseActivity {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_classify);
        com.xiaomi.channel.comic.comicsubchannel.fragment.ComicClassifyFragment.openFragment(this);
        com.evteria.live.statistics.ProtoRequestSender.reportEvent("", "miliao_comic_classify");
    }

    public static void open(android.content.Context context) {
        context.startActivity(new android.content.Intent(context, ComicClassifyActivity.class));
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
