/*
 * Standalone channel screen opened with a title and a JSON channel list. It parses the list into
 * ChannelData, styles the action bar from NewsFeedsUISDK settings, and hosts a MainFragment when
 * there are several channels or a ChannelFragment for a single one. Theme registration and
 * WebViewPool initialisation in onCreate are undone in onDestroy. Back presses go to the video
 * player first.
 */
package com.xiaomi.mirec.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.callback.NewsFeedsUISDK;
import com.xiaomi.mirec.fragment.ChannelFragment;
import com.xiaomi.mirec.fragment.MainFragment;
import com.xiaomi.mirec.model.ChannelData;
import com.xiaomi.mirec.multipletheme.ThemeManager;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.utils.BarUtils;
import com.xiaomi.mirec.utils.GsonUtil;
import com.xiaomi.mirec.video.VideoPlayerManager;
import com.xiaomi.mirec.view.news_detail.WebViewPool;

public class MainNaiveActivity extends CheckBackActivity {

    /**
     * Tag used to find a fragment that FragmentManager has already restored, so a recreated
     * activity does not add a second one.
     */
    private final String FRAGMENT_TAG = "channelFragment";

    private TextView titleView;
    private ImageView backView;
    private ConstraintLayout actionbar;
    private ChannelData channelData;

    /**
     * The channel argument is a JSON string that onCreate parses into ChannelData.
     */
    public static void startActivity(Context context, String title, String channel){
        Intent intent = new Intent(context, MainNaiveActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("channels", channel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.registerMultipleTheme(this);
        WebViewPool.getInstance().init(this);
        String title = getIntent().getStringExtra("title");
        // The channel list is parsed before the layout is inflated, because the fragment choice
        // below depends on it.
        channelData = GsonUtil.fromJson(getIntent().getStringExtra("channels"), ChannelData.class);
        setContentView(R.layout.activity_main_naive);
        actionbar = findViewById(R.id.cl_actionbar);
        titleView = findViewById(R.id.action_bar_title);
        titleView.setText(title);
        backView = findViewById(R.id.action_bar_back);
        backView.setOnClickListener((v)-> MainNaiveActivity.this.onBackPressed());


        BarUtils.setStatusBarColor(this, Color.WHITE, 0);
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.layout));
        BarUtils.setStatusBarDarkMode(this, true);
        customSetting();
        // After recreation the framework restores the tagged fragment itself, so a new one is
        // added only on a fresh start.
        if (getFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            Fragment fragment;
            // With three channels MainFragment is used. With exactly one, that channel's code and
            // name, plus the SDK pull-to-refresh setting, are passed as arguments to a
            // ChannelFragment.
            if (channelData.getChannel().size() > 1) {
                fragment =  new MainFragment();
            }else {
                Bundle args = new Bundle();
                args.putString("channel_code", channelData.getChannel().get(0).getCode());
                args.putString("channel_name", channelData.getChannel().get(0).getName());
                args.putBoolean("isPullRefreshEnabled", NewsFeedsUISDK.getInstance().isPullRefreshEnabled());
                fragment = new ChannelFragment();
                fragment.setArguments(args);
            }

            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_layout, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    /**
     * Each SDK value of -1 counts as unset and keeps the layout default. Height and margin are
     * treated as dp and converted with convertDp, so for example a height of 48 becomes
     * convertDp(48) pixels. The bold flag is applied every time, with no unset check.
     */
    private void customSetting() {
        if (NewsFeedsUISDK.getInstance().getActionBarHeight() != -1) {
            ViewGroup.LayoutParams layoutParams = actionbar.getLayoutParams();
            layoutParams.height = NewsFeedsUISDK.convertDp(NewsFeedsUISDK.getInstance().getActionBarHeight());
            actionbar.setLayoutParams(layoutParams);
        }

        if (NewsFeedsUISDK.getInstance().getBackIconResource() != -1) {
            backView.setImageDrawable(NewsFeedsUISDK.getDrawable(NewsFeedsUISDK.getInstance().getBackIconResource()));
        }

        if (NewsFeedsUISDK.getInstance().getMargin() != -1) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)backView.getLayoutParams();
            layoutParams.leftMargin = NewsFeedsUISDK.convertDp(NewsFeedsUISDK.getInstance().getMargin());
            backView.setLayoutParams(layoutParams);
        }

        if (NewsFeedsUISDK.getInstance().getActivityTitleFontSize() != -1) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NewsFeedsUISDK.getInstance().getActivityTitleFontSize());
        }

        if (NewsFeedsUISDK.getInstance().getActivityTitleFontColor() != -1) {
           titleView.setTextColor(NewsFeedsUISDK.getInstance().getActivityTitleFontColor());
        }

        titleView.getPaint().setFakeBoldText(NewsFeedsUISDK.getInstance().getActivityTitleBold());
    }

    /**
     * The layout is inflated in onCreate instead, so this hook does nothing.
     */
    @Override
    protected void setContentView() {

    }

    @Override
    public void onBackPressed() {
        // Lets the video player step back from its current state; the activity itself
        // finishes only when the player cannot step back.
        if (VideoPlayerManager.getInstance().canGoBack()) {
            VideoPlayerManager.getInstance().goBack();
            return;
        }
        O2OStatHelper.eventTrack("退出应用", "退出", "首页", null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The player is released, the WebView pool destroyed and the theme unregistered before
        // super.onDestroy.
        VideoPlayerManager.getInstance().releaseCurrentPlayer();
        WebViewPool.getInstance().onDestroy();
        ThemeManager.unregisterMultipleTheme(this);
        super.onDestroy();
    }
}
