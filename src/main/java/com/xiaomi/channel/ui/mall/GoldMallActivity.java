/*
 * Shows a list of blue-gem products priced in Mibi, together with the user's current blue-gem
 * balance. On creation it sends users without a token back to the launcher. Otherwise it loads the
 * product list from the local database and starts a background pull from the server. The pull task
 * has no completion step, so the list on screen changes only when the observer on the mall URI
 * reloads it from the database. A second observer on the player URI redraws the balance text. The
 * adapter reads the shared mProductList, which is replaced only in QueryProductTask.onPostExecute
 * on the UI thread.
 */
package com.xiaomi.channel.ui.mall;

import com.xiaomi.channel.gift.activity.BaseMallActivity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.RectAvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.gift.database.GiftDao;
import com.xiaomi.channel.gift.datas.MLPlayerInfo;
import com.xiaomi.channel.gift.datas.MLPlayerInfoManager;
import com.xiaomi.channel.gift.datas.GiftMallProductData;
import com.xiaomi.channel.ui.ChannelLauncherActivity;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.gift.utils.GiftUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.mibi.PaymentManager;

import java.util.ArrayList;
import java.util.List;

public class GoldMallActivity extends BaseMallActivity implements AbsListView.OnScrollListener,
		PullDownRefreshListView.OnRefreshListener {

	/**
	 * Backing list for GoldMallAdapter. QueryProductTask clears and refills it in place, so the
	 * adapter always holds the same reference.
	 */
	private List<GiftMallProductData> mProductList = new ArrayList<GiftMallProductData>();
	private XMTitleBar2 mTitleBar;
	private MLBaseListView mListView;
	private GoldMallAdapter mMallAdapter;
	private MLTextView mBlueTv;
	private ImageWorker imageWorker;
	/**
	 * Solid-colour square, 50dp per side, shown while a product icon loads or when a product has
	 * no icon. It is recycled in onDestroy.
	 */
	private Bitmap mLoadingBmp;
	/**
	 * Registered in onCreate and unregistered in onDestroy. It stays null when onCreate returns
	 * early for a missing token, and the null checks in onDestroy rely on that.
	 */
	private ContentObserver contentChangedListener = null;
	private ContentObserver mPlayerInfoChangedListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gold_mall_activity);
		// if user is not login
		if (TextUtils.isEmpty((MLAccountManager.getInstance(this)).getTokenV3())) {
			this.finish();
			// back to ChannelLauncherActivity
			Intent intent = new Intent(this, ChannelLauncherActivity.class);
			this.startActivity(intent);
			return;
		}
		mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		mTitleBar.setTitle(R.string.gift_buy_blue_gem);
		mTitleBar.setRightTextVisibility(View.VISIBLE);
		mTitleBar.setRightText(R.string.gift_mibi_recharge);
		mTitleBar.setRightTextType(4);
		mTitleBar.setRightTextLongMode(true);
		// Opens the native Mibi centre only when the first system account of type com.xiaomi
		// matches this user's UUID and payment is usable. Otherwise it opens the Mibi web page in
		// a web view.
		mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isSameAccount = false;

				// Stays empty when no such account exists, so the equals check below fails and the
				// web page is used.
				String rawAccountName = "";
				Account[] accounts = AccountManager.get(GlobalData.app())
						.getAccountsByType("com.xiaomi");
				if (accounts.length > 0) {
					rawAccountName = accounts[0].name;
				}

				// Check the mibi account is same with mili's
				try {
					if (rawAccountName.equals(XiaoMiJID.getInstance().getUUID())) {
						PaymentManager payManager = PaymentManager.get(GoldMallActivity.this);
						if (payManager.canUsePayment()) {
							isSameAccount = true;
						}
					}
				} catch (NoClassDefFoundError er) {
				}

				MiliaoStatistic.recordAction(GoldMallActivity.this, 20150098);
				if (isSameAccount) {
					// show official mibi page
					PaymentManager payManager = PaymentManager.get(GoldMallActivity.this);
					if (payManager.canUsePayment()) {
						payManager.gotoMiliCenter(GoldMallActivity.this);
					} else {
						// No permission or mibi has not been launched to the
						// mobile's area
						ToastUtils.showToast(GoldMallActivity.this, R.string.gift_mibi_no_permission);
					}
				} else {
					MLWebViewActivity.openMibiUrl("http://m.mibi.xiaomi.com/",
							GoldMallActivity.this);
				}
			}
		});
		mBlueTv = (MLTextView) findViewById(R.id.blue_tv);
		imageWorker = new ImageWorker(this);
		imageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		// The loading square's pixel size comes from 50dp. Width and height are equal, and the
		// canvas fills it with the gift_loading_bmp colour.
		int width = DisplayUtils.dip2px(50.0F);
		int height = width;
		mLoadingBmp = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(mLoadingBmp);
		canvas.drawColor(getResources().getColor(R.color.gift_loading_bmp));
		canvas.drawBitmap(mLoadingBmp, width, height, null);
		mListView = (MLBaseListView) findViewById(R.id.list_view);
		mListView.setOriHeight(getResources().getDimensionPixelSize(R.dimen.tab_host_point_height));
		mMallAdapter = new GoldMallAdapter();
		mListView.setAdapter(mMallAdapter);
		mListView.setOnScrollListener(this);
		mListView.setRefreshListener(this);
		// Reloads the products on any change under MALL_CONTENT_URI or its descendants, since
		// notifyForDescendants is true. The Handler is created on the UI thread, so onChange runs
		// there.
		contentChangedListener = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				loadProductFromDb();
			}
		};

		this.getContentResolver().registerContentObserver(GiftDao.MALL_CONTENT_URI, true,
				contentChangedListener);

		// Shows the stored products at once. The server pull that follows runs through
		// AsyncTaskUtils.exe, and its Boolean result is not used.
		loadProductFromDb();
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return GiftUtils.pullProductList(GoldMallActivity.this);
			}

		};
		AsyncTaskUtils.exe(2, task);
		updateUserInfo();
		// Redraws the balance whenever data under PLAYER_CONTENT_URI or its descendants changes.
		mPlayerInfoChangedListener = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				updateUserInfo();
			}
		};
		this.getContentResolver().registerContentObserver(GiftDao.PLAYER_CONTENT_URI, true,
				mPlayerInfoChangedListener);
	}

	/**
	 * update the user's blue gem info
	 */
	private void updateUserInfo() {
		// Reads the player info held by the MLPlayerInfoManager singleton, so it shows whatever
		// that manager last loaded. onResume and onPayFinish ask the manager to update first.
		MLPlayerInfo playerInfo = MLPlayerInfoManager.getInstance(this).mPlayerInfo;
		mBlueTv.setText(getResources().getString(R.string.gift_user_info_gem_blue,
				playerInfo.getMoney(3)));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops image loading while the screen is not in front; onResume resumes it.
		imageWorker.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		imageWorker.resume();
		MLPlayerInfoManager.getInstance(this).updatePlayerInfo();
		// Shows the balance already held; a later change reaches the screen through the
		// player-info observer.
		updateUserInfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (imageWorker != null) {
			imageWorker.stop();
		}
		if (mLoadingBmp != null) {
			mLoadingBmp.recycle();
		}
		if (contentChangedListener != null) {
			this.getContentResolver().unregisterContentObserver(contentChangedListener);
		}
		if (mPlayerInfoChangedListener != null) {
			this.getContentResolver().unregisterContentObserver(mPlayerInfoChangedListener);
		}
	}

	@Override
	public void onPayFinish(int result) {
		super.onPayFinish(result);

		// After any payment result, asks for fresh player info and posts the balance redraw to the
		// global handler instead of drawing inline.
		MLPlayerInfoManager.getInstance(GoldMallActivity.this).updatePlayerInfo();
		ChannelApplication.getGlobalHandler().post(new Runnable() {
			@Override
			public void run() {
				updateUserInfo();
			}
		});
	}

	private void loadProductFromDb() {
		QueryProductTask task = new QueryProductTask();
		AsyncTaskUtils.exe(1, task);
	}

	/**
	 * Reads the mall products on a background thread, then swaps them into mProductList on the UI
	 * thread. doInBackground always returns true, so each finished query replaces the whole list.
	 */
	private class QueryProductTask extends AsyncTask<Void, Void, Boolean> {

		private List<GiftMallProductData> productList;

		@Override
		protected Boolean doInBackground(Void... params) {
			productList = GiftDao.getInstance().getMallProductList();
			return true;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				mProductList.clear();
				mProductList.addAll(productList);
				mMallAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			productList = null;
		}

	}

	private class GoldMallAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 if the list is null, which keeps the adapter safe before any data arrives.
			return mProductList != null ? mProductList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mProductList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id, so ids are not stable across reloads that reorder the
			// list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Declared final so the pay button's click listener can capture this row's product.
			final GiftMallProductData productData = mProductList.get(position);
			ProductViewHolder holder = null;
			// Inflates and caches child views only for new rows; recycled rows reuse the holder
			// stored in the view's tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.gold_mall_product_list_item,
						null);
				holder = new ProductViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
				holder.nameView = (MLTextView) convertView.findViewById(R.id.name);
				holder.descriptionView = (MLTextView) convertView.findViewById(R.id.description);
				holder.payBtn = (TopButtonV6) convertView.findViewById(R.id.pay_btn);
				holder.paidTv = (MLTextView) convertView.findViewById(R.id.paid_tv);
				holder.tagTv = (MLTextView) convertView.findViewById(R.id.tag);
				holder.oldPriceTv = (MLTextView) convertView.findViewById(R.id.old_price);
				convertView.setTag(holder);
			} else {
				holder = (ProductViewHolder) convertView.getTag();
			}

			// An empty icon URL shows the loading bitmap directly. Otherwise imageWorker loads the
			// icon with that bitmap as placeholder and RectAvatarFilter applied.
			if (!TextUtils.isEmpty(productData.mIcon)) {
				HttpImage image = new HttpImage(productData.mIcon);
				image.loadingBitmap = mLoadingBmp;
				image.filter = new RectAvatarFilter();
				imageWorker.loadImage(image, holder.imageView);
			} else {
				holder.imageView.setImageBitmap(mLoadingBmp);
			}

			holder.nameView.setText(productData.mName);
			holder.descriptionView.setText(productData.mDescription);

			// Saves the padding because setBackgroundResource can replace a view's padding with
			// the drawable's own. The saved values are restored once the tag is chosen.
			int bottom = holder.tagTv.getPaddingBottom();
			int top = holder.tagTv.getPaddingTop();
			int right = holder.tagTv.getPaddingRight();
			int left = holder.tagTv.getPaddingLeft();
			// Only one tag is shown, in the order hot, then promotion (labelled new), then
			// discount. For example, a product that is both hot and discounted shows only the hot
			// tag.
			if (productData.mIsHot) {
				holder.tagTv.setVisibility(View.VISIBLE);
				holder.tagTv.setText(R.string.gold_mall_hot);
				holder.tagTv.setBackgroundResource(R.drawable.icon_prompt_hot);
			} else if (productData.mIsPromotion) {
				holder.tagTv.setVisibility(View.VISIBLE);
				holder.tagTv.setText(R.string.gold_mall_new);
				holder.tagTv.setBackgroundResource(R.drawable.icon_prompt_xin);
			} else if (productData.mIsDiscount) {
				holder.tagTv.setVisibility(View.VISIBLE);
				holder.tagTv.setText(R.string.gold_mall_discount);
				holder.tagTv.setBackgroundResource(R.drawable.icon_prompt_zhe);
			} else {
				holder.tagTv.setVisibility(View.GONE);
			}
			holder.tagTv.setPadding(left, top, right, bottom);

			// A bought product shows the paid label instead of the button and old price. Its
			// description is anchored left of that label.
			if (productData.mIsPurchased) {
				holder.payBtn.setVisibility(View.GONE);
				holder.paidTv.setVisibility(View.VISIBLE);
				holder.oldPriceTv.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.descriptionView
						.getLayoutParams();
				// Each branch sets LEFT_OF to a single anchor. RelativeLayout keeps one anchor per
				// rule, so a recycled row's earlier anchor is overwritten rather than kept.
				params.addRule(RelativeLayout.LEFT_OF, R.id.paid_tv);
				holder.descriptionView.setLayoutParams(params);
			} else {
				holder.payBtn.setVisibility(View.VISIBLE);
				holder.paidTv.setVisibility(View.GONE);
				holder.payBtn.setLongMode(true);
				// The listener is set on every bind so that a recycled row buys the product it now
				// shows. It always buys a quantity of 1.
				holder.payBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startPay(productData.mProductCode, 1, productData.mName, "");
					}
				});
				// A price of 0 or below shows the free label; any other price is formatted with
				// GiftUtils.formatMibi.
				if (productData.mPrice <= 0) {
					holder.payBtn.setText(R.string.gold_mall_free);
				} else {
					String mibiString = GiftUtils.formatMibi(productData.mPrice);
					holder.payBtn.setText(getResources().getString(R.string.gold_mall_mibi, mibiString));
				}
				// A positive original price is shown struck through, both by a paint flag and by a
				// StrikethroughSpan over the whole string. The description is then anchored left
				// of it.
				if (productData.mOriginalPrice > 0) {
					holder.oldPriceTv.setVisibility(View.VISIBLE);
					holder.oldPriceTv.getPaint().setFlags(
							holder.oldPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					String mibiString = GiftUtils.formatMibi(productData.mOriginalPrice);
					SpannableString span = new SpannableString(getResources().getString(
							R.string.gold_mall_mibi, mibiString));
					span.setSpan(new StrikethroughSpan(), 0, span.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.oldPriceTv.setText(span);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.descriptionView
							.getLayoutParams();
					params.addRule(RelativeLayout.LEFT_OF, R.id.old_price);
					holder.descriptionView.setLayoutParams(params);
				} else {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.descriptionView
							.getLayoutParams();
					params.addRule(RelativeLayout.LEFT_OF, R.id.pay_btn);
					holder.descriptionView.setLayoutParams(params);
					holder.oldPriceTv.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

	}

	/**
	 * Holds one row's child views so getView avoids repeated findViewById calls.
	 */
	static class ProductViewHolder {
		public ImageView imageView;
		public MLTextView nameView;
		public MLTextView descriptionView;
		public TopButtonV6 payBtn;
		public MLTextView paidTv;
		public MLTextView tagTv;
		public MLTextView oldPriceTv;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Pauses image loading during a fling and resumes it in every other scroll state.
		if (scrollState == SCROLL_STATE_FLING) {
			imageWorker.pause();
		} else {
			imageWorker.resume();
		}
	}

	@Override
	public void onPullDownStarted() {

	}

	@Override
	public boolean onBeforeRefresh() {
		// Returning true lets every pull-down refresh proceed.
		return true;
	}

	@Override
	public boolean doRefreshInBackground() {
		// The returned Boolean reaches onPostRefresh as succeeded. New products appear through the
		// mall observer, not through this method.
		return GiftUtils.pullProductList(GoldMallActivity.this);
	}

	@Override
	public void onPostRefresh(boolean succeeded) {
		// Only a failed refresh gives feedback; a successful one is silent.
		if (!succeeded) {
			ToastUtils.showToast(this, R.string.wall_refresh_failed);
		}
	}
}
