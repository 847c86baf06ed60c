/*
 * Hosts the mini-game list. A NormalChannelView, given the fixed CHANNEL_ID, does the fetching and
 * rendering, while this activity sets up the title bar: the back button finishes the activity and
 * the right button opens the match history. initData sets the view's channel id and fetch type,
 * asks it to refresh, then hands it a placeholder model and calls setForbidRefreshEvent.
 */
package com.xiaomi.channel.minigame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.view.BackTitleBar;
import com.evteria.live.statistics.StatisticsManager;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;
import com.xiaomi.channel.mitalkchannel.view.NormalChannelView;

public class GameListActivity extends BaseActivity {

    private final static String TAG = "GameListActivity";
    private BackTitleBar mTitleBar;
    private NormalChannelView mView;

    public static final int CHANNEL_ID = 100101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_game_list);

        mTitleBar = (BackTitleBar) findViewById(R.id.back_title_bar);
        mView = (NormalChannelView) findViewById(R.id.game_list_view);

        initData();
    }

    private void initData(){
        mTitleBar.getBackBtn().setText(getResources().getString(R.string.game_menu_item));
        mTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleBar.getRightTextBtn().setText(getResources().getString(R.string.h5game_match_history));
        mTitleBar.getRightTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the history screen with an explicit intent rather than
                // MatchHisrotyActivity.open, and records a statistics event on each tap.
                Intent intent=new Intent(GameListActivity.this, MatchHisrotyActivity.class);
                GameListActivity.this.startActivity(intent);
                StatisticsManager.getInstance().recordEvent("EVENT_MINIGAME_RECORD", 1, "", "");
            }
        });

        mView.setChannelId(CHANNEL_ID);
        mView.setFetchDataType(0);
        mView.doRefresh();

        // The placeholder model carries only a ui type of -100; no other field is set here.
        MiTalkChannelModel placeHolderModel = new MiTalkChannelModel();
        placeHolderModel.setUiType(-100);
        mView.setPlaceHolderModel(placeHolderModel);

        mView.setForbidRefreshEvent();
    }
}
