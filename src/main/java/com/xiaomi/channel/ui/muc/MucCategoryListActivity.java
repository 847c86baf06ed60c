/*
 * Screen that hosts a ComposeTabMucCategoryView under a title bar whose right icon opens
 * SearchMucPopUpActivity. initAllViews must run before the title bar is configured. The
 * ImageWorker, backed by the "common_image_cache_2" cache, must exist before it is handed to the
 * category view's initView.
 */
package com.xiaomi.channel.ui.muc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.mucinfo.activity.SearchMucPopUpActivity;

public class MucCategoryListActivity extends BaseActivity {
	private static final String TAG = "MucCategoryListActivity";
	private ComposeTabMucCategoryView mMucCategoryView;
	private XMTitleBar2 mTitleBar;
	private ImageWorker mImageWorker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_muc_category_list);
		initAllViews();		

		mImageWorker = new ImageWorker(mContext);
		mImageWorker.setImageCache(ImageCacheManager.get(mContext, "common_image_cache_2")); 	
		mTitleBar.setTitle(R.string.muc_category);
		mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
		mTitleBar.setRightFirstImage(R.drawable.all_icon_union_search_noraml_light);
		mTitleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the search screen with no extras.
				Intent intent = new Intent(MucCategoryListActivity.this, SearchMucPopUpActivity.class);
				startActivity(intent);
			}
		});
		mMucCategoryView.initView(mImageWorker);
	}
	
	private void initAllViews() {
		mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		mMucCategoryView = (ComposeTabMucCategoryView) findViewById(R.id.category_view);
	}

}
