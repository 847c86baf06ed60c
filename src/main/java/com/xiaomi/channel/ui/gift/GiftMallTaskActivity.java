/*
 * Shows the gift reward screen. It builds an image loader backed by a shared cache and adds a
 * GiftMallAcceptView that takes the root layout's spare height, with a fixed-height bottom
 * operation bar below it. Lifecycle and activity-result callbacks are then passed on to the accept
 * view and the image loader.
 */
package com.xiaomi.channel.ui.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.ui.GiftMallAcceptView;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;

public class GiftMallTaskActivity extends BaseActivity {

    private GiftMallAcceptView mAcceptView;
    private XMTitleBar2 mTitleBar;
    private BottomOperationViewV6 mBov;
    private ImageWorker mImageWorker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_mall_task_activity);
        // The image worker must exist before the accept view is built, because the view receives
        // it in its constructor.
        mImageWorker = new ImageWorker(mContext);
        mImageWorker.setImageCache(ImageCacheManager.get(mContext, "common_image_cache_2"));
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.gift_reward);

        mAcceptView = new GiftMallAcceptView(this, mImageWorker);
        ViewGroup contentView = (ViewGroup) findViewById(R.id.root);
        // Zero height with weight 1 makes the accept view fill whatever height the bottom bar
        // leaves, provided the root is a LinearLayout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        contentView.addView(mAcceptView, lp);

        mBov = new BottomOperationViewV6(this, null);
        mBov.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(
                R.dimen.bottom_opetation_view_height)));
        contentView.addView(mBov);
        // The bar's operation views are built from the accept view's data list first, so the view
        // returned by getOperationView(0) on the next line already exists when it is handed back
        // to the accept view.
        mBov.changeOperationViews(mAcceptView.getOperationViewDataList());
        mAcceptView.setBottomView(mBov.getOperationView(0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAcceptView != null) {
            mAcceptView.onViewResume();
        }
        // Resumes image loading that onPause paused.
        mImageWorker.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAcceptView != null) {
            mAcceptView.onViewPause();
        }
        mImageWorker.pause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mAcceptView != null) {
            mAcceptView.onViewActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the image worker when the screen is destroyed.
        mImageWorker.stop();
    }
}
