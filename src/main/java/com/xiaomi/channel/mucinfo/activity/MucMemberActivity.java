/*
 * Hosts a MucMemberListView as the whole content view. It passes the intent extras to the list
 * view and forwards resume, pause, stop, destroy, activity results and back presses to it. The
 * constants are the intent-extra keys and sort-mode values that callers use to configure the list.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.channel.mucinfo.views.MucMemberListView;
import com.xiaomi.channel.ui.activity.BaseActivity;

public class MucMemberActivity extends BaseActivity {
    
    /**
     * Keys for intent extras. All extras are passed as one bundle to MucMemberListView.onCreate.
     */
    public static final String GROUP_ID = "group_id";
    public static final String KEY_EXTRA_GROUP_NAME = "group_name";
    public static final String KEY_EXTRA_SORT_MODE = "key_extra_sort_mode";
    public static final String FOR_SETTING_ADMIN = "for_setting_admin";
    public static final String KEY_SELECTED_MEMBER = "selected_member";
    public static final String KEY_STRANGER_MODE = "stranger_mode";
    public static final String KEY_MAX_SELECT_NUM = "max_select_num";
    public static final String KEY_FOR_SELECT_AT_MEMBER = "for_select_at_member";
    
    // 群成员排序模式:按照AZ
    public final static int SORT_BY_AZ = 100;
    // 群成员排序模式:按照发言时间
    public final static int SORT_BY_SPEAK_TIME = 101;
    // 群成员排序模式:按照在线状态
    public final static int SORT_BY_ONLINE = 102;
    
    private MucMemberListView mMucMemberListView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMucMemberListView = new MucMemberListView(this, null);
        setContentView(mMucMemberListView);
        
        // getExtras() returns null when the intent carries no extras, and that null is what the
        // list view receives.
        mMucMemberListView.onCreate(getIntent().getExtras());
    }

    @Override
    public void onBackPressed() {
        // The list view gets the first chance at back. A true result means it consumed the press,
        // so the activity does not finish.
        if (!mMucMemberListView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMucMemberListView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMucMemberListView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMucMemberListView.onStop();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs before the list view's own onDestroy.
        super.onDestroy();
        mMucMemberListView.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mMucMemberListView.onActivityResult(requestCode, resultCode, data);
    }
}
