/*
 * Base activity that reads launch extras once the layout is inflated. When the "checkBack" extra
 * is "true", it checks whether this activity is in the top running task and allows swipe-back only
 * in that case. For a "deep_link" or "push" ref it sends a launch tracking event. Later,
 * onDataLoaded sends one click report per instance, chosen by the same ref, and then lets two
 * detail subclasses start timing through dotStartIfNeeded.
 */
package com.xiaomi.mirec.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.statis.O2OStatProxy;
import com.xiaomi.mirec.statistics.O2OUtils;
import com.xiaomi.mirec.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class CheckBackActivity extends BaseBackActivity {
    /**
     * Static lookup from tab name to tab index; it holds only "newsTab" mapped to 0.
     */
    private static Map<String, Integer> map = new HashMap();
    static {
        map.put("newsTab", 0);
    }
    private String backToTab;
    protected boolean checkBack = false;
    /**
     * Starts as true so swipe-back stays allowed unless the checkBack test below runs and finds
     * another task on top.
     */
    protected boolean atAppTask = true;
    /**
     * Defaults to an empty string, so the equals calls below never run on null.
     */
    public String activityRef = "";
    private boolean hasDot = false;

    @Override
    protected void onPostInflation() {
        super.onPostInflation();
        // Boolean.valueOf(String) is true only for "true" in any case; a missing extra gives null
        // and so false.
        checkBack = Boolean.valueOf(getIntent().getStringExtra("checkBack"));
        if (checkBack) {
            // getRunningTasks(1) returns just the top task; matching its id against this
            // activity's task id gives atAppTask.
            ActivityManager.RunningTaskInfo baseActivityInfo = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
            atAppTask = getTaskId() == baseActivityInfo.id;
            setSwipeBackEnable(atAppTask);
            backToTab = getIntent().getStringExtra("backToTab");
        }
        // Keeps the current value (empty by default) when no "ref" extra is present.
        activityRef = getIntent().getStringExtra("ref") == null ? activityRef : getIntent().getStringExtra("ref");
        if(activityRef.equals("deep_link") || activityRef.equals("push")  ){
            String start_source = getIntent().getStringExtra("start_source");
            String docId = getIntent().getStringExtra("docId");
            String topicId = getIntent().getStringExtra("topicId");
            String  url = getIntent().getStringExtra("url");
            if(activityRef.equals("deep_link")){
                O2OStatHelper.eventTrack("启动", "Deeplink", "调起APP", getExtra(start_source, docId, topicId, url));
            }else{
                O2OStatHelper.eventTrack("Push", "点击", "调起日活", getExtra(start_source, docId, topicId, url));
            }
        }
    }

    /**
     * Builds the tracking payload from only the non-empty arguments, and stores url under the key
     * "url_encode". For example, if only docId is "123", the map holds that single entry.
     */
    public static String getExtra(String start_source, String docId ,String topicId, String  url){
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(start_source)) {
            map.put("start_source", start_source);
        }
        if (!TextUtils.isEmpty(docId)) {
            map.put("docId", docId);
        }
        if (!TextUtils.isEmpty(topicId)) {
            map.put("topicId", topicId);
        }
        if (!TextUtils.isEmpty(url)) {
            map.put("url_encode", url);
        }
        return GsonUtil.toJson(map);
    }

    @Override
    public void setSwipeBackEnable(boolean hasBack) {
        // ANDs with atAppTask, so once the task check fails no later call, including one from a
        // subclass, can turn swipe-back back on.
        super.setSwipeBackEnable(atAppTask && hasBack);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 数据加载完成后只上报一次点击统计
     */
    public void onDataLoaded(NormalNewsItem newsItem) {
        // hasDot is set at the end of this block, so repeated data loads report only once.
        if (!hasDot) {
            if (activityRef.equals("push") || activityRef.equals("deep_link")) {
                O2OStatProxy.getInstance().onClickAndExpose(O2OUtils.toO2OExposureParam(newsItem, activityRef), false);
            } else if (activityRef.equals("search")){
                O2OStatProxy.getInstance().onClick(O2OUtils.toO2OExposureParam(newsItem, activityRef), false);
            }
            // dotStartIfNeeded is called only for these two subclasses; for every other type the
            // report is sent without starting the timer.
            if (this instanceof NewsDetailActivity || this instanceof AtlasActivity) {
                dotStartIfNeeded();
            }
            hasDot = true;
        }
    }

    public boolean isPushOrDeeplinkOrSearch() {
        return activityRef.equals("push") || activityRef.equals("deep_link") || activityRef.equals("search");
    }


    /**
     * Returns 0 for unknown names as well, the same value as "newsTab".
     */
    private int getTabIndex(String name) {
        if (map.containsKey(name)) {
            return map.get(name);
        }
        return 0;
    }

    /**
     * 子类起统计计时
     */
    public void dotStartIfNeeded() {
    }

}
