/*
 * Shows a screen with two tappable ranking banners, each opening its own ranking screen, and sizes
 * both banners to fit the screen width. onCreate inflates the layout and wires the back button to
 * finish. It then attaches the banner click handlers, gives both banners the same computed size
 * and reports a usage event. The static open method starts this screen from any Activity.
 */
package com.xiaomi.channel.main.myinfo.miranking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.utils.display.ScreenUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.statistics.StatisticsUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;

public class AllRankingActivity extends BaseAppActivity {

    private BackTitleBar mRankingTitleBar;
    private ImageView mRankingCorner;
    private ImageView mRankingTitle;
    private ImageView mMyMiRanking;
    private ImageView mReaderRanking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_ranking);
        mRankingTitleBar = (BackTitleBar) findViewById(R.id.ranking_title_bar);
        mRankingTitleBar.initStyle();
        mRankingTitleBar.getBackBtn().setOnClickListener(v -> AllRankingActivity.this.finish());
        mRankingCorner = (ImageView) findViewById(R.id.ranking_corner);
        mRankingTitle = (ImageView) findViewById(R.id.ranking_title);
        mMyMiRanking = (ImageView) findViewById(R.id.my_mi_ranking);
        mMyMiRanking.setOnClickListener(v -> MiRankingActivity.open(AllRankingActivity.this));
        mReaderRanking = (ImageView) findViewById(R.id.reader_ranking);
        mReaderRanking.setOnClickListener(v -> ReaderRankingActivity.open(AllRankingActivity.this));
        // 减掉左右边距，最大化榜单
        int maxWidth = ScreenUtils.getScreenWidth() - 120;
        // Keeps a 320:147 width-to-height ratio. For example, a screen width of 1080 gives
        // maxWidth 960 and height 147*960/320 = 441. Multiplying before dividing keeps integer
        // precision: for width 1000, 147*1000/320 is 459, but 147*(1000/320) would be only 441.
        int maxHeight = 147 * maxWidth / 320;
        // The view's own LayoutParams object is changed in place, and setLayoutParams is called so
        // the new size is applied.
        ViewGroup.LayoutParams rankingLayoutParam = mMyMiRanking.getLayoutParams();
        rankingLayoutParam.width = maxWidth;
        rankingLayoutParam.height = maxHeight;
        mMyMiRanking.setLayoutParams(rankingLayoutParam);
        rankingLayoutParam = mReaderRanking.getLayoutParams();
        rankingLayoutParam.width = maxWidth;
        rankingLayoutParam.height = maxHeight;
        mReaderRanking.setLayoutParams(rankingLayoutParam);
        // Runs on every creation of this screen, so a recreated screen reports the event again.
        StatisticsUtils.reportEvent("", "ranking_click");
    }

    public static void open(Activity activity) {
        Intent intent = new Intent(activity, AllRankingActivity.class);
        activity.startActivity(intent);
    }
}
