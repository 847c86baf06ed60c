/*
 * Home screen that builds one content tab per TabEntity from TabsManager and shows the tab with id
 * "0" both on creation and on every new intent. Deep link and push launches are recorded as stat
 * events from the intent extras. NewsFeedsUISDK.ACTIVITY_CREATE is set before inflation and
 * cleared on destroy. WebViewPool is initialised after inflation and torn down on destroy. Back
 * presses go to the content layout first, and only if it does not handle them is an exit event
 * sent and the activity closed.
 */
package com.xiaomi.mirec.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.callback.NewsFeedsUISDK;
import com.xiaomi.mirec.manager.TabsManager;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.video.VideoPlayerManager;
import com.xiaomi.mirec.view.ContentLayout;
import com.xiaomi.mirec.view.bottomlayout.TabEntity;
import com.xiaomi.mirec.view.news_detail.WebViewPool;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private ContentLayout contentLayout;

    @Override
    String getActivityName() {
        return "首页";
    }

    @Override
    protected void onPreInflation() {
        super.onPreInflation();
        // Runs before the layout exists, so the launch source is recorded even before any UI is
        // built.
        parseIntent(getIntent());
        NewsFeedsUISDK.ACTIVITY_CREATE = true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
        contentLayout = findViewById(R.id.content_layout);
        initUI();
        switchTab(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
        switchTab(0);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    /**
     * Only a "ref" of "deep_link" or "push" is recorded, and any other or missing ref is ignored.
     * Both kinds pass the same four extras through CheckBackActivity.getExtra and differ only in
     * the event labels.
     */
    private void parseIntent(Intent intent) {
        String ref = intent.getStringExtra("ref");
        if ("deep_link".equals(ref) || "push".equals(ref)) {
            String startSource = intent.getStringExtra("start_source");
            String docId = intent.getStringExtra("docId");
            String topicId = intent.getStringExtra("topicId");
            String url = intent.getStringExtra("url");
            if ("deep_link".equals(ref)) {
                O2OStatHelper.eventTrack("启动", "Deeplink", "调起APP", CheckBackActivity.getExtra(startSource, docId, topicId, url));
            } else {
                O2OStatHelper.eventTrack("Push", "点击", "调起日活", CheckBackActivity.getExtra(startSource, docId, topicId, url));
            }
        }
    }

    @Override
    protected void onPostInflation() {
        WebViewPool.getInstance().init(this);
    }

    private void initUI() {

        List<TabEntity> entities = TabsManager.getInstance().getTabEntities();
        contentLayout.initUI(getFragmentInfo(entities));

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Builds one Bundle per entity in list order, each holding the tab's URL and title under
     * "fragment_url" and "fragment_name", for ContentLayout.initUI.
     */
    private List<Bundle> getFragmentInfo(List<TabEntity> entities) {
        List<Bundle> rst = new ArrayList<>();
        for (int i = 0, size = entities.size(); i < size; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("fragment_url", entities.get(i).getUrl());
            bundle.putString("fragment_name", entities.get(i).getTitle());
            rst.add(bundle);
        }
        return rst;
    }

    public void switchTab(int index) {
        // The index is passed as a string tab id, so switchTab(0) shows tab "0".
        contentLayout.showTab(String.valueOf(index));
    }

    @Override
    public void onBackPressed() {
        // An exception thrown by the content layout's back handling is printed and treated as not
        // handled, so the exit event still fires and the activity still closes.
        try{
            // 先让内容区域处理返回键，已处理则不退出
            if (contentLayout.onBackPressed()) {
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        backDot();
        super.onBackPressed();
    }

    public void backDot() {
        String name = "首页";
        O2OStatHelper.eventTrack("退出应用", "退出", name, null);

    }


    public Fragment getCurrentFragment() {
        if (contentLayout != null) {
            return contentLayout.getCurrentFragment();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // The player is released, the flag cleared and the WebView pool destroyed before
        // super.onDestroy runs.
        VideoPlayerManager.getInstance().releaseCurrentPlayer();
        NewsFeedsUISDK.ACTIVITY_CREATE = false;
        WebViewPool.getInstance().onDestroy();
        super.onDestroy();
    }

}
