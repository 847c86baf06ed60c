/*
 * Fixes the creation order for its subclasses. After theme registration, onCreate calls
 * onPreInflation, the abstract setContentView and onPostInflation in turn, then checks the launch
 * intent for a push-click flag. The same flag is checked for each new intent, and the theme
 * registration is removed in onDestroy.
 */
package com.xiaomi.mirec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.multipletheme.ThemeManager;
import com.xiaomi.mirec.statis.O2OStatHelper;

public abstract class BaseActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both branches are null, so the superclass always receives no saved state.
        super.onCreate(savedInstanceState == null ? null : null);
        ThemeManager.registerMultipleTheme(this);
        inflateView();
    }

    private void inflateView(){
        onPreInflation();
        setContentView();
        onPostInflation();
        clickPushDau(getIntent());
    }

    abstract protected void setContentView();

    public String getName(){
        // Subclasses that return a non-empty label name the screen; the rest fall back to the
        // simple class name.
        if(TextUtils.isEmpty(getActivityName())){
            return getClass().getSimpleName();
        }
        return getActivityName();
    }

    String getActivityName(){
        return "";
    }

    protected void onPreInflation(){

    }

    protected void onPostInflation(){

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        clickPushDau(intent);
    }

    private void clickPushDau(Intent intent){
        // A missing extra defaults to false, so only intents that set the flag record the push
        // click event.
        boolean clickPushDau = intent.getBooleanExtra("o2o_click_dau", false);
        if(clickPushDau){
            O2OStatHelper.eventTrack(R.string.category_push, R.string.action_click, R.string.name_dau, "{\"docId\":\"auto_push_reddot\"}");
        }
    }

    @Override
    protected void onDestroy() {
        ThemeManager.unregisterMultipleTheme(this);
        super.onDestroy();
    }
}
