/*
 * Screen showing the reading-duration ranking. It wires the title bar's back button to finish and
 * the right-hand button to launch the external reader app's store when that app is installed, and
 * it starts a RankingListView in reader mode. Opening the screen and tapping the reader button are
 * each recorded as tracking events.
 */
package com.xiaomi.channel.main.myinfo.miranking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.base.app.GlobalData;
import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.main.myinfo.miranking.view.RankingListView;

public class ReaderRankingActivity extends BaseAppActivity {
    /**
     * Ranking type 3 is the reader ranking. RankingListPresenter uses it to choose the duration
     * request, and MyRankingView uses it to choose duration formatting, which keeps it apart from
     * types 1 and 2 in SubMiRankingView.
     */
    public static final int READER_RANKING = 3;

    private BackTitleBar mBackTitleBar;
    private RankingListView mRankingListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_ranking_layout);
        mBackTitleBar = (BackTitleBar) findViewById(R.id.back_title_bar);

        mBackTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBackTitleBar.showRightImageBtn();
        mBackTitleBar.setCenterTitleText(R.string.reader_duration);
        mBackTitleBar.getRightImageBtn().setImageResource(R.drawable.open_reader);
        mBackTitleBar.getRightImageBtn().setOnClickListener(v -> {
            // If the package is not installed, the tap does nothing and no click event is tracked.
            if(!ClickUtils.isAppInstalled(GlobalData.getApplication(), "com.duokan.reader")) {
                return;
            }
            Intent intent = new Intent();
            // Limiting the intent to that package keeps the URI from resolving to any other app.
            intent.setPackage("com.duokan.reader");
            intent.setData(Uri.parse("duokan-reader://store/"));
            startActivity(intent);
            ProtoRequestSender.trackEvent("", "duokan_click");
        });

        mRankingListView = (RankingListView) findViewById(R.id.ranking_list_view);
        // The view comes from the layout, so it was not initialised by its XML constructor and
        // needs this call, which also starts the request. The reader request sends only the user
        // id, so the subType -1 goes unused.
        mRankingListView.init(READER_RANKING, -1);

        ProtoRequestSender.trackEvent("", "duokan_ranking_click");
    }

    /**
     * Plain explicit-intent launch with no extras, started from the given activity.
     */
    public static void open(Activity activity) {
        Intent intent = new Intent(activity, ReaderRankingActivity.class);
        activity.startActivity(intent);
    }
}
