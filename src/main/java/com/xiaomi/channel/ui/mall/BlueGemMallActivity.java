/*
 * Lists the products that can be bought with blue gems, shows the user's blue gem and gold
 * balances, and exchanges gems for a product on the server. The shown list is always read from
 * GiftDao: a server pull through GiftUtils.pullGemProductList runs in onCreate and on
 * pull-to-refresh, and a ContentObserver on GEM_MALL_CONTENT_URI reruns QueryGemProductTask, which
 * replaces mGemProductList and notifies the adapter. Balances come from the cached
 * MLPlayerInfoManager data and are redrawn by updateUserInfo on resume, when the player content
 * URI changes and after a successful exchange. Both observers are registered in onCreate and
 * unregistered in onDestroy.
 */
package com.xiaomi.channel.ui.mall;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.RectAvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.gift.database.GiftDao;
import com.xiaomi.channel.gift.datas.MLPlayerInfo;
import com.xiaomi.channel.gift.datas.MLPlayerInfoManager;
import com.xiaomi.channel.gift.datas.GiftGemMallProductData;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.util.GiftUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓝钻商城
 */

public class BlueGemMallActivity extends BaseActivity implements
		AbsListView.OnScrollListener, PullDownRefreshListView.OnRefreshListener {

	private MLBaseListView mListView;
	/**
	 * Backing list of the adapter; it is changed only in QueryGemProductTask.onPostExecute, which
	 * clears it, refills it and then calls notifyDataSetChanged.
	 */
	private final List<GiftGemMallProductData> mGemProductList = new ArrayList<GiftGemMallProductData>();
	private BlueGemMallAdapter mBlueGemMallAdapter;
	private ImageWorker imageWorker;
	// 默认背景
	private Bitmap mLoadingBmp;
	private ContentObserver contentChangedListener = null;
	private ContentObserver mPlayerInfoChangedListener = null;
	/**
	 * Latest database query; loadProductFromDb cancels it if it has not finished, so a slower
	 * older query cannot overwrite a newer result.
	 */
	private QueryGemProductTask mQueryGemProductTask;
	private MLTextView mBlueTv;
	private MLTextView mGlodTv;
	/**
	 * Holds the dialog of the latest exchange so onDestroy can dismiss it if it is still showing.
	 */
	private MLProgressDialog mExchangeProgressDialog;

	private XMTitleBar2 mTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.blue_gem_mall_activity);
		mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		mTitleBar.setTitle(R.string.gift_gem_mall);
		// The buy-blue-gem button opens GoldMallActivity, but it starts hidden here.
		mTitleBar.setRightTextVisibility(View.GONE);
		mTitleBar.setRightText(R.string.gift_buy_blue_gem);
		mTitleBar.setRightTextType(4);
		mTitleBar.setRightTextLongMode(true);
		mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MiliaoStatistic.recordAction(BlueGemMallActivity.this,
						20150099);

				startActivity(new Intent(BlueGemMallActivity.this,
						GoldMallActivity.class));
			}
		});
		mBlueTv = (MLTextView) findViewById(R.id.gem_blue_tv);
		mGlodTv = (MLTextView) findViewById(R.id.gem_gold_tv);
		mListView = (MLBaseListView) this.findViewById(R.id.list_view);

		// 初始化listView图片 
		imageWorker = new ImageWorker(this);
		imageWorker.setImageCache(ImageCacheManager.get(this,
				"common_image_cache_2"));
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		int width = DisplayUtils.dip2px(50);
		// Square placeholder, 50 dp wide, filled with the gift_loading_bmp color; it is the
		// loading image for icons and the image for products without one, and onDestroy recycles
		// it.
		mLoadingBmp = Bitmap.createBitmap(width, width, config);
		Canvas canvas = new Canvas(mLoadingBmp);
		int resizeColor = getResources().getColor(R.color.gift_loading_bmp);
		canvas.drawColor(resizeColor);
		canvas.drawBitmap(mLoadingBmp, width, width, null);

		mListView = (MLBaseListView) this.findViewById(R.id.list_view);
		mListView.setOriHeight(getResources().getDimensionPixelSize(
				R.dimen.tab_host_point_height));
		mBlueGemMallAdapter = new BlueGemMallAdapter();
		mListView.setAdapter(mBlueGemMallAdapter);

		mListView.setOnScrollListener(this);
		mListView.setRefreshListener(this);

		// The pull's result is ignored here; new data reaches the list only through the observer
		// on GEM_MALL_CONTENT_URI.
		AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return GiftUtils.pullGemProductList(BlueGemMallActivity.this);
			}
		};
		AsyncTaskUtils.exe(2, asyncTask, new Void[] {});

		// 从本地获取商品列表
		contentChangedListener = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				loadProductFromDb();
			}
		};
		// Passing true also reports changes to URIs under GEM_MALL_CONTENT_URI, so any such change
		// reloads the list.
		getContentResolver().registerContentObserver(
				GiftDao.GEM_MALL_CONTENT_URI, true, contentChangedListener);
		// Loads what is already in the database right away, before the server pull finishes.
		loadProductFromDb();
		updateUserInfo();
		mPlayerInfoChangedListener = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				updateUserInfo();
			}

		};

		getContentResolver().registerContentObserver(GiftDao.PLAYER_CONTENT_URI,
				true, mPlayerInfoChangedListener);
	}
	
	// 从db加载商品列表
	private void loadProductFromDb() {
		// Cancelling with true also stops the old task's onPostExecute from running, so only the
		// newest query fills the list.
		if (mQueryGemProductTask != null
				&& mQueryGemProductTask.getStatus() != AsyncTask.Status.FINISHED) {
			mQueryGemProductTask.cancel(true);
		}
		mQueryGemProductTask = new QueryGemProductTask();
		AsyncTaskUtils.exe(1,
				mQueryGemProductTask, new Void[] {});
	}
	
	// 更新金币蓝钻
	private void updateUserInfo() {

		// Reads the cached player info only; fresh values come from updatePlayerInfo, which
		// onResume and the exchange task call before redrawing.
		MLPlayerInfo playerInfo = MLPlayerInfoManager.getInstance(this).mPlayerInfo;

		mBlueTv.setText(getResources().getString(R.string.gift_user_info_gem_blue,
				playerInfo.getMoney(3)));
		mGlodTv.setText(getString(R.string.gift_gold,
				String.valueOf(playerInfo.getMoney(0))));
	}

	private class BlueGemMallAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mGemProductList.size();
		}

		@Override
		public Object getItem(int position) {
			return mGemProductList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows reuse convertView with its GemProductViewHolder, so every view field is set again
		 * on each bind, whether hidden or shown.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GiftGemMallProductData productData = mGemProductList
					.get(position);

			GemProductViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.gold_mall_product_list_item, null);
				holder = new GemProductViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.icon);
				holder.nameView = (MLTextView) convertView
						.findViewById(R.id.name);
				holder.descriptionView = (MLTextView) convertView
						.findViewById(R.id.description);
				holder.payBtn = (TopButtonV6) convertView
						.findViewById(R.id.pay_btn);
				holder.paidTv = (MLTextView) convertView
						.findViewById(R.id.paid_tv);
				holder.tagTv = (MLTextView) convertView.findViewById(R.id.tag);
				holder.oldPriceTv = (MLTextView) convertView
						.findViewById(R.id.old_price);
				convertView.setTag(holder);
			} else {
				holder = (GemProductViewHolder) convertView.getTag();
			}

			// update view info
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

			// Padding is saved before the background changes and set again after, because a
			// background drawable can replace the view's padding with its own.
			int paddingBottom = holder.tagTv.getPaddingBottom();
			int paddingTop = holder.tagTv.getPaddingTop();
			int paddingRight = holder.tagTv.getPaddingRight();
			int paddingLeft = holder.tagTv.getPaddingLeft();
			// Only one tag is shown, in the order hot, promotion, discount; a product that is both
			// hot and discounted shows the hot tag.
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
			holder.tagTv.setPadding(paddingLeft, paddingTop, paddingRight,
					paddingBottom);

			// The button reads as the price followed by the gold_mall_gem_counts text; the paid
			// label and old price are always hidden in this list.
			holder.payBtn.setVisibility(View.VISIBLE);
			holder.payBtn.setText(productData.mPrice
					+ getResources().getString(R.string.gold_mall_gem_counts));
			holder.paidTv.setVisibility(View.GONE);
			holder.oldPriceTv.setVisibility(View.GONE);
			holder.payBtn.setLongMode(true);
			// A new listener is attached on every bind so it captures this row's productData, even
			// when the view was recycled from another row.
			holder.payBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 蓝钻数量
					int numsOfBlueGemBought = MLPlayerInfoManager
							.getInstance(BlueGemMallActivity.this).mPlayerInfo
							.getMoney(3);

					// The balance from getMoney(3) is compared with the price: with a balance of 5
					// and a price of 8 the dialog offers GoldMallActivity; with 8 and 8 it asks to
					// confirm the exchange.
					if (numsOfBlueGemBought < productData.mPrice) {
						// 蓝钻不足
						new MLAlertDialog.Builder(BlueGemMallActivity.this)
								.setMessage(
										getResources().getString(
												R.string.blue_gem_not_enough_message,
												productData.mName,
												productData.mPrice))
								.setPositiveButton(
										R.string.gift_buy_blue_gem,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

												// 直接跳转到金币商城
												mContext.startActivity(new Intent(
														mContext,
														GoldMallActivity.class));
											}
										})
								.setNegativeButton(R.string.unfollow, null)
								.show();

					} else {
						// 兑换礼物
						new MLAlertDialog.Builder(BlueGemMallActivity.this)
								.setMessage(
										getResources().getString(
												R.string.blue_gem_is_enough_message,
												productData.mName,
												productData.mPrice))
								.setPositiveButton(
										R.string.gift_exchange_blue_gem_confirm,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// 确定兑换
												AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
													// Held by the task itself so onPostExecute dismisses
													// the dialog this exchange opened.
													MLProgressDialog mProgressDialog = null;

													@Override
													protected void onPreExecute() {
														super.onPreExecute();

														mProgressDialog = MLProgressDialog
																.show(BlueGemMallActivity.this,
																		getString(R.string.gold_buying),
																		"");
														mProgressDialog
																.setCancelable(true);
														// Only the latest exchange's dialog is kept for
														// onDestroy.
														mExchangeProgressDialog = mProgressDialog;
													}

													@Override
													protected String doInBackground(
															Void... params) {
														// The exchange URL is formatted with the user's
														// UUID, and the product is sent as the productCode
														// parameter.
														String url = String
																.format(GiftUtils.MILIAO_STORE_API_GEM_EXCHANGE,
																		XiaoMiJID
																				.getInstance()
																				.getUUID());
														ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
														NameValuePair pair = new BasicNameValuePair(
																"productCode",
																productData.mProductCode);
														values.add(pair);
														try {
															String httpExecute = HttpHelper
																	.httpRequest(
																			GlobalData
																					.app(),
																			url,
																			values,
																			new HttpV4GetProcessorMilink(
																					new Network.HttpHeaderInfo()));
															// Returns "200" only when the response body has code
															// 200; an empty body, any other code or a JSON parse
															// error returns null.
															if (!TextUtils
																	.isEmpty(httpExecute)) {
																JSONObject json = new JSONObject(
																		httpExecute);
																int code = json
																		.optInt("code");
																if (code == 200) {
																	ToastUtils
																			.showToast(
																					BlueGemMallActivity.this,
																					R.string.gift_exchange_blue_gem_exchange_success);
																	return code
																			+ "";
																}
															}
														} catch (JSONException e) {
															MyLog.e(e);
														}
														return null;
													}

													@Override
													protected void onPostExecute(
															String result) {
														super.onPostExecute(result);
														// A finishing activity gets no UI updates from this
														// result.
														if (!isFinishing()) {
															if (mProgressDialog != null
																	&& mProgressDialog
																			.isShowing()) {
																mProgressDialog
																		.dismiss();
															}
															if (result != null
																	&& result
																			.equals("200")) {
																// After a successful exchange the player info is
																// refreshed, and the balance labels are redrawn in a
																// Runnable posted to the global handler.
																MLPlayerInfoManager
																		.getInstance(
																				BlueGemMallActivity.this)
																		.updatePlayerInfo();
																// 更新用户信息
																ChannelApplication
																		.getGlobalHandler()
																		.post(new Runnable() {
																			@Override
																			public void run() {
																				updateUserInfo();
																			}
																		});

															}
														}
													}
												};
												AsyncTaskUtils
														.exe(2,
																asyncTask,
																new Void[] {});
											}
										})
								.setNegativeButton(R.string.unfollow, null)
								.show();

					}

				}
			});
			return convertView;
		}

	}

	static class GemProductViewHolder {
		public ImageView imageView;
		public MLTextView nameView;
		public MLTextView descriptionView;
		public TopButtonV6 payBtn;
		public MLTextView paidTv;
		public MLTextView tagTv;
		public MLTextView oldPriceTv;
	}

	/**
	 * Reads the stored product list on a background thread; doInBackground always returns true, so
	 * onPostExecute replaces the list unless the activity is finishing.
	 */
	private class QueryGemProductTask extends
			AsyncTask<Void, Void, Boolean> {

		private List<GiftGemMallProductData> productList;

		@Override
		protected Boolean doInBackground(Void... params) {
			productList = GiftDao.getInstance().getGemMallProductList();
			return true;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (!isFinishing()) {
				if (result) {
					mGemProductList.clear();
					mGemProductList.addAll(productList);
					mBlueGemMallAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clearing before each run means onPostExecute never sees a list from an earlier run
			// of this task.
			productList = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Image loading is paused while the activity is not visible and resumed in onResume.
		imageWorker.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		imageWorker.resume();
		
		// Asks for fresh player info and redraws the labels from the cached values; later changes
		// also arrive through mPlayerInfoChangedListener.
		MLPlayerInfoManager.getInstance(this).updatePlayerInfo();
		updateUserInfo();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mExchangeProgressDialog != null && mExchangeProgressDialog.isShowing()) {
			mExchangeProgressDialog.dismiss();
		}
		// The image worker is stopped before the placeholder bitmap it uses is recycled.
		imageWorker.stop();
		mLoadingBmp.recycle();
		if (contentChangedListener != null) {
			getContentResolver().unregisterContentObserver(
					contentChangedListener);
		}
		if (mPlayerInfoChangedListener != null) {
			getContentResolver().unregisterContentObserver(
					mPlayerInfoChangedListener);
		}
	}

	@Override
	public void onPullDownStarted() {

	}

	@Override
	public boolean onBeforeRefresh() {
		return true;
	}

	/**
	 * A pull-to-refresh runs the same server pull as onCreate; the list itself updates through the
	 * content observer.
	 */
	@Override
	public boolean doRefreshInBackground() {
		return GiftUtils.pullGemProductList(this);
	}

	@Override
	public void onPostRefresh(boolean result) {
		// Only a failed refresh is reported to the user.
		if (!result) {
			ToastUtils.showToast(this, R.string.wall_refresh_failed);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading images is paused while the list flings and resumed in every other scroll state.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			imageWorker.pause();
		} else {
			imageWorker.resume();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
