/*
 * Shows the user's bookshelf screen: it sets the layout, lets MyBookShelfFragment open itself in
 * this activity and reports a statistics event on each creation. open starts the activity from
 * another Activity.
 */
package com.xiaomi.channel.comic.comicsubchannel.activity;

import com.evteria.live.main.R;

public class MyBookShelfActivity extends com.base.activity.BaseActivity {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_shelf);
        com.xiaomi.channel.comic.comicsubchannel.fragment.MyBookShelfFragment.openFragment(this);
        com.evteria.live.statistics.ProtoRequestSender.reportEvent("", "miliao_comic_book_shelf");
    }

    public static void open(android.app.Activity activity) {
        activity.startActivity(new android.content.Intent(activity, MyBookShelfActivity.class));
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
