/*
 * Shows group discovery as three tabs (nearby, categories, rankings) in an MLTabViewPager under a
 * title bar whose search icon opens SearchMucPopUpActivity. All three tab views share one
 * ImageWorker and get resume, pause and destroy calls from the matching activity callbacks. The
 * selected tab index lives in the static sCurrentTabIndex; each creation resets it to the nearby
 * tab, and the page listener updates it.
 */
package com.xiaomi.channel.ui.muc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.lbs.ComposeTabNearbyMucView;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.view.MLTabViewPager;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.mucinfo.activity.SearchMucPopUpActivity;

/**
 * 群发现入口的Activity
 */

public class MucSquareActivity extends BaseActivity {

	/**
	 * These indices match the order in which onCreate adds the pages.
	 */
	public final static int NEARBY_MUC_INDEX = 0;
	public final static int MUC_CATEGORY_INDEX = 1;
	public final static int MUC_RANK_INDEX = 2;
	/**
	 * Static and public, so it outlives the activity and holds the last selected tab index.
	 */
	public static int sCurrentTabIndex = 0;

	private XMTitleBar2 mTitleBar;
	private MLTabViewPager mViewPager;
	private ComposeTabNearbyMucView mNearbyMucView;
	private ComposeTabMucCategoryView mMucCategoryView;
	private ComposeTabMucRankView mMucRankView;
	private ImageWorker mImageWorker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compose_tab_layout);
		mImageWorker = new ImageWorker(mContext);
		mImageWorker.setImageCache(ImageCacheManager.get(mContext, "common_image_cache_2"));
		mTitleBar = (XMTitleBar2) findViewById(R.id.tab_title_bar);
		mViewPager = (MLTabViewPager) findViewById(R.id.view_pager);
		mTitleBar.setTitle(R.string.service_muc_square);
		mTitleBar.setBottomLineVisibility(View.GONE);
		mTitleBar.setRightFirstImage(R.drawable.all_icon_union_search_noraml_light);
		mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
		mTitleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MucSquareActivity.this, SearchMucPopUpActivity.class);
				startActivity(intent);
			}
		});
		mNearbyMucView = new ComposeTabNearbyMucView(this, null);
		mNearbyMucView.initView(mImageWorker);
		mMucCategoryView = new ComposeTabMucCategoryView(this, null);
		mMucCategoryView.initView(mImageWorker);
		mMucRankView = new ComposeTabMucRankView(this, null);
		mMucRankView.initView(mImageWorker);
		mViewPager.addPage(getString(R.string.service_nearby_muc), mNearbyMucView);
		mViewPager.addPage(getString(R.string.service_muc_category), mMucCategoryView);
		mViewPager.addPage(getString(R.string.service_muc_rank), mMucRankView);
		sCurrentTabIndex = NEARBY_MUC_INDEX;
		mViewPager.setCurrentTab(sCurrentTabIndex);
		// The listener is registered after setCurrentTab, so selecting the first tab cannot
		// trigger the network toast.
		mViewPager.registerPageSelListener(mListener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mNearbyMucView != null) {
			mNearbyMucView.onViewResume();
		}
		if (mMucCategoryView != null) {
			mMucCategoryView.onViewResume();
		}
		if (mMucRankView != null) {
			mMucRankView.onViewResume();
		}
		if (mImageWorker != null) {
			mImageWorker.resume();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mNearbyMucView != null) {
			mNearbyMucView.onViewPause();
		}
		if (mMucCategoryView != null) {
			mMucCategoryView.onViewPause();
		}
		if (mMucRankView != null) {
			mMucRankView.onViewPause();
		}
		if (mImageWorker != null) {
			mImageWorker.pause();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made at the end of onCreate before the tab views are torn down.
		mViewPager.unRegisterPageSelListener(mListener);
		if (mNearbyMucView != null) {
			mNearbyMucView.onViewDestroy();
		}
		if (mMucCategoryView != null) {
			mMucCategoryView.onViewDestroy();
		}
		if (mMucRankView != null) {
			mMucRankView.onViewDestroy();
		}
		if (mImageWorker != null) {
			mImageWorker.stop();
		}
	}
	
	/**
	 * Records the new tab and shows a toast when the category or rank tab is chosen while there is
	 * no network; choosing the nearby tab shows no toast here.
	 */
	private MLTabViewPager.OnPageSelectedListener mListener = new MLTabViewPager.OnPageSelectedListener() {
		@Override
		public void onPageSelected(int index) {
			sCurrentTabIndex = index;
            if(sCurrentTabIndex != NEARBY_MUC_INDEX
					&& !Network.hasNetwork(MucSquareActivity.this)) {
                ToastUtils.showToast(MucSquareActivity.this, R.string.network_unavailable);
            }
		}
	};
	
}
