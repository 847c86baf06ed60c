/*
 * Displays a game's name and rule text passed in through intent extras. open() packs the two
 * strings under the extra keys, and onCreate reads them back and puts them straight into two text
 * views. A title bar with a back button that closes the screen sits above them. The screen makes
 * no network call and keeps no state beyond those two strings.
 */
package com.xiaomi.channel.minigame.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;

public class GameRuleActivity extends BaseActivity {

    static final String EXTRA_KEY_GAME_INTRODUCTION = "game_introduction";
    static final String EXTRA_KEY_GAME_NAME = "game_name";

    private BackTitleBar mTitleBar;

    private TextView mGameName;
    private TextView mGameRule;

    private String mGameIntroduction;
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mini_game_rule);

        // Both values are null if the activity is started without the extras, and the text views
        // then show no text.
        mGameIntroduction = getIntent().getStringExtra(EXTRA_KEY_GAME_INTRODUCTION);
        mName = getIntent().getStringExtra(EXTRA_KEY_GAME_NAME);

        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        // The title bar's background is removed and its title recoloured, so the bar is drawn over
        // the layout's own background.
        mTitleBar.setBackground(null);
        mTitleBar.setTitle(R.string.game_rules);
        mTitleBar.setTitleColor(getResources().getColor(R.color.black_80_transparent));
        mTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mGameName = (TextView) findViewById(R.id.name_tv);
        mGameName.setText(mName);

        mGameRule = (TextView) findViewById(R.id.rule_tv);
        mGameRule.setText(mGameIntroduction);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean isKeyboardResize() {
        return false;
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    public static void open(Context context, String intro, String name) {
        Intent intent = new Intent(context, GameRuleActivity.class);
        intent.putExtra(EXTRA_KEY_GAME_INTRODUCTION, intro);
        intent.putExtra(EXTRA_KEY_GAME_NAME, name);
        context.startActivity(intent);
    }


}
