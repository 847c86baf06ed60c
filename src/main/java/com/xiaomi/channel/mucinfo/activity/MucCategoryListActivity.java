/*
 * Builds a screen for browsing group categories: a title bar whose right-hand icon opens the group
 * search pop-up, above a category view. The layout's views must be looked up before the title bar
 * is configured and before the category view's initView fills it.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.channel.R;
import com.xiaomi.channel.mucinfo.views.ComposeTabMucCategoryView;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;

public class MucCategoryListActivity extends BaseActivity{
    private XMTitleBar2 mTitleBar;
    private ComposeTabMucCategoryView mMucCategoryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muc_category_list);
        // Both fields stay null until this lookup runs, so it must come before any use of
        // mTitleBar or mMucCategoryView below.
        initAllViews();

        mTitleBar.setTitle(R.string.contact_bottom_common_add_union);
        mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
        mTitleBar.setRightFirstImage(R.drawable.all_icon_union_search_noraml_light);
        // The search icon opens SearchMucPopUpActivity with a plain intent and no extras or result
        // handling.
        mTitleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MucCategoryListActivity.this, SearchMucPopUpActivity.class);
                MucCategoryListActivity.this.startActivity(intent);
            }
        });

        mMucCategoryView.initView();
    }

    private void initAllViews() {
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mMucCategoryView = (ComposeTabMucCategoryView) findViewById(R.id.category_view);
    }
}
