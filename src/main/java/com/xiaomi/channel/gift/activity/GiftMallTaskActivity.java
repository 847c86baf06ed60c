/*
 * Hosts a GiftMallAcceptView above a fixed-height bottom operation bar, both added in code to the
 * layout's root view. The bar is filled from the accept view's operation data, and the bar's first
 * operation view is then handed back to the accept view. Resume, pause and activity results are
 * forwarded to the accept view.
 */
package com.xiaomi.channel.gift.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.channel.R;
import com.xiaomi.channel.gift.ui.GiftMallAcceptView;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.view.XMTitleBar2;

public class GiftMallTaskActivity extends BaseActivity {

    private XMTitleBar2 mTitleBar;

    private GiftMallAcceptView mAcceptView;
    private BottomOperationViewV6 mBov;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_mall_task_activity);

        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        // 设置标题
        mTitleBar.setTitle(R.string.gift_reward);

        mAcceptView = new GiftMallAcceptView(this);
        ViewGroup contentView = (ViewGroup)findViewById(R.id.root);
        // Zero height with weight 1 makes the accept view fill whatever height the bottom bar
        // leaves.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        contentView.addView(mAcceptView, lp);

        // 底部操作区域
        mBov = new BottomOperationViewV6(this, null);
        mBov.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.bottom_opetation_view_height)));
        contentView.addView(mBov);
        // 写入并切换
        mBov.changeOperationViews(mAcceptView.getOperationViewDataList());
        mAcceptView.setBottomView(mBov.getOperationView(0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAcceptView != null) {
            mAcceptView.onViewResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAcceptView != null) {
            mAcceptView.onViewPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mAcceptView != null){
            mAcceptView.onViewActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
