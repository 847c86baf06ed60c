/*
 * Hosts a MucMemberListView as the activity's entire content and forwards creation extras,
 * lifecycle calls, back presses and activity results to it. The public constants are intent extra
 * keys and sort-mode values; the extras bundle goes to the list view unchanged.
 */
package com.xiaomi.channel.ui.muc;

import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;

public class MucMemberActivity extends BaseActivity {
    public static final String GROUP_ID = "group_id";
    public static final String KEY_EXTRA_GROUP_NAME = "group_name";
    public static final String KEY_FOR_SELECT_AT_MEMBER = "for_select_at_member";// 选择@成员时，true，否则false
    public static final String FOR_SETTING_ADMIN = "for_setting_admin";// 选择设置为群管理员时
    public static final String KEY_SELECTED_MEMBER = "selected_member";// 已选择的成员
    public static final String KEY_MAX_SELECT_NUM = "max_select_num";// 最多可选人数
    public static final String KEY_STRANGER_MODE = "stranger_mode";
    public static final String KEY_EXTRA_SORT_MODE = "key_extra_sort_mode"; // 排序方式

    public static final int SORT_BY_AZ = 100;
    public static final int SORT_BY_SPEAK_TIME = 101;
    public static final int SORT_BY_ONLINE = 102;
    
    private MucMemberListView mMucMemberListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list view is built in code with null attributes and set as the content view, so no
        // layout resource is used.
        mMucMemberListView = new MucMemberListView(this, null);
        setContentView(mMucMemberListView);
        ImageWorker imageWorker = new ImageWorker(this);
        imageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        // The extras bundle may be null when the intent has none, and it is passed on as is. The
        // image worker uses the same named shared cache as other screens.
        mMucMemberListView.onCreate(getIntent().getExtras(), imageWorker);
    }

    @Override
    public void onBackPressed() {
        // The list view handles back first. Only when it reports the press unhandled does the
        // activity's default back behaviour run.
        if (!mMucMemberListView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMucMemberListView.onStart();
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
        // The list view is torn down before super.onDestroy(), the reverse of the other callbacks,
        // where super runs first.
        mMucMemberListView.onDestroy();
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request or result code, so the list view must
        // filter them itself.
        mMucMemberListView.onActivityResult(requestCode, resultCode, data);
    }

}
