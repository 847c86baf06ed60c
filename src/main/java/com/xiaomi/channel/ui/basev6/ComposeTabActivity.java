/*
 * Compose-message screen whose layout is a tabbed pager built by a ComposeTabController. The
 * activity creates the controller when asked for its layout view, then relays lifecycle,
 * URL-opening, height and smiley-picker events to it. The static helpers build launch intents that
 * carry the account name and, optionally, the starting tab index.
 */
package com.xiaomi.channel.ui.basev6;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.channel.ui.ComposeMessageActivity;

public class ComposeTabActivity extends ComposeMessageActivity {
        
    private ComposeTabController mController;
    
    @Override
    public View getLayoutView() {
        // The controller is created here rather than in onCreate. onCreate below uses mController
        // after super.onCreate, so it depends on getLayoutView having already run.
        mController = new ComposeTabController(this);
        return mController.getLayoutView();
    }

    public static Intent createIntentToNameCard(Context context, String accountName) {
        Intent intent = createIntent(context, accountName);
        // Requests tab 0 explicitly; onCreate falls back to the same index when the extra is
        // absent.
        intent.putExtra(ComposeTabController.DEFAULT_TAB_INDEX, ComposeTabController.PAGE_INDEX_NAMECARD);
        return intent;
    }

    public static Intent createIntent(Context context, String accountName) {
        Intent intent = new Intent(context, ComposeTabActivity.class);
        intent.putExtra("account_name", accountName);
        return intent;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        // A fresh bundle is used when there is no saved state, so the controller always gets a
        // non-null bundle. The intent extra then overwrites any saved tab index, and defaults to
        // 0.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putInt(ComposeTabController.DEFAULT_TAB_INDEX, intent.getIntExtra(ComposeTabController.DEFAULT_TAB_INDEX, ComposeTabController.PAGE_INDEX_NAMECARD));
        mController.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        mController.onStart();
    }

    public void openUrl(String url) {
        mController.openUrl(url);
    }

    public void openUrl(String url,String owner,String ownerName,String forwardString) {
        mController.openUrl(url, owner, ownerName, forwardString);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mController.onDestroy();
    }
    
    @Override
    protected void lockHeightOfAboveView(int height) {
        mController.lockHeightOfAboveView(height);
        
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
 
    @Override
    public int getExtraTitleHeight() {
        return mController.getExtraTitleHeight();
    }

    @Override
    protected void onSmileyPickerVisibilityChanged(int visible) {
        mController.onSmileyPickerVisibilityChanged(visible);
    }
}
