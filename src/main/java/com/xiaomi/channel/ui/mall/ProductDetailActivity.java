/*
 * Shows a product detail screen for a PaymentProductData passed as a serialized extra and starts
 * payment from the pay button. The count extra defaults to 1 and applies only to consumable
 * products. The image worker pauses, resumes and stops with the activity.
 */
package com.xiaomi.channel.ui.mall;

import com.xiaomi.channel.gift.activity.BaseMallActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.pojo.PaymentProductData;
import com.xiaomi.channel.ui.XMTitleBar2;

public class ProductDetailActivity extends BaseMallActivity {
	/**
	 * Intent key for the product; its value must deserialize to PaymentProductData.
	 */
	public static String EXTRA_PRODUCT_DATA = "extra_product_data";
	public static String EXTRA_PRODUCT_COUNT = "extra_product_count";
	private XMTitleBar2 mTitleBar;
	private ImageWorker mImageWorker;
	private Button mBtnPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail_activity);
		final PaymentProductData productData = (PaymentProductData) getIntent()
				.getSerializableExtra(EXTRA_PRODUCT_DATA);
		final int productCount = getIntent().getIntExtra(EXTRA_PRODUCT_COUNT, 1);
		mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		mTitleBar.setTitle(R.string.product_detail_title);
		mImageWorker = new ImageWorker(this);
		mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
		mBtnPay = (Button) findViewById(R.id.button_pay);
		mBtnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = productCount;
				// Non-consumables are always bought singly. For example, a count extra of 5 on a
				// non-consumable still buys 1.
				if (!productData.mIsConsumable) {
					count = 1;
				}
				startPay(productData.mProductCode, count, productData.mName, "");
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		mImageWorker.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mImageWorker.resume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mImageWorker.stop();
	}
}
