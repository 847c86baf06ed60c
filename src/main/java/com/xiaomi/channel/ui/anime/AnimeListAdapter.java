/*
 * Binds a list of AnimeInfo rows to views whose progress button shows purchase and download state,
 * and starts payment, download or cancellation from that button. getView fills a reused row from
 * its cached ViewHolder. The button text comes from the item's status and from the per-id download
 * status and percent kept by AnimeUtil. Downloads report through AnimeDownloadProgress, which
 * stores progress and posts messages to a Handler that redraws the row only while it still shows
 * the same anime id. Payment completes through onPayFinishSuccessed, which uses the item and view
 * remembered at click time, and a broadcast receiver registered when a row opens the detail screen
 * updates that row from a status extra.
 */
package com.xiaomi.channel.ui.anime;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.ui.MLTextView;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.EventDispatcher;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.dao.AnimeStatusDao;
import com.xiaomi.channel.gift.activity.BaseMallActivity;
import com.xiaomi.channel.gift.utils.GiftUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class AnimeListAdapter extends AbsListAdapter<AnimeInfo> {

	/**
	 * Message codes handled by AnimeDownloadProgress's Handler: reset restores the download label,
	 * complete shows the in-use label, and ING carries the percent in arg1.
	 */
	public static final int DOWNLOAD_FAILED = -1;
	public static final int DOWNLOAD_RESET = 9;
	public static final int DOWNLOAD_COMPLETE = 10;
	public static final int DOWNLOAD_ING = 11;
	/**
	 * A 42dp square filled with the list background colour, shown while a thumbnail loads or when
	 * none can be loaded; destroy recycles it.
	 */
	private Bitmap mLoadingBmp;
	private ImageWorker mImageWorker;
	/**
	 * At most one receiver is registered at a time, because registerReceiver drops the previous
	 * one first.
	 */
	private AnimeBroadcastReceiver mReceiver;
	/**
	 * Item and row remembered when payment starts, so onPayFinishSuccessed knows what to mark as
	 * bought and download; cleared after that.
	 */
	private AnimeInfo mCurrentPayAnime;
	private View mCurrentConvertView;
	
	/**
	 * Runs after a successful payment and does nothing if no payment was started here. It marks
	 * the remembered item bought with status 1 and writes status 1 to the database on a background
	 * task. Then, on the global handler, it starts the download, refreshes the list and forgets
	 * the item.
	 */
	public void onPayFinishSuccessed(){
		if (mCurrentPayAnime != null) {
			mCurrentPayAnime.setPurchased(true);
			mCurrentPayAnime.setStatus(1);
			final int id = mCurrentPayAnime.getId();
			ChannelApplication.execute(new Runnable() {
				
				@Override
				public void run() {
					AnimeStatusDao.getInstance().updateAnimeStatusById(id, 1);
				}
			}, 1);
			// The posted block reads mCurrentPayAnime only when it runs, so the field is cleared
			// inside the block, after the download has started.
			ChannelApplication.getGlobalHandler().post(new Runnable() {
				@Override
				public void run() {
				    doStartDownloadAction(mCurrentConvertView, mCurrentPayAnime);
					notifyDataSetChanged();
					mCurrentPayAnime = null;
				}
			});
		}
	}

	/**
	 * The loading bitmap is built once here and shared by every row.
	 */
	public AnimeListAdapter(Activity context, ImageWorker imageWorker) {
		super(context);
		mImageWorker = imageWorker;
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		int size = DisplayUtils.dip2px(42);
		mLoadingBmp = Bitmap.createBitmap(size, size, config);
		Canvas canvas = new Canvas(mLoadingBmp);
		canvas.drawColor(mContext.getResources().getColor(
				R.color.friend_list_bg));
		canvas.drawBitmap(mLoadingBmp, size, size, null);
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new row inflates the layout and caches its views in a ViewHolder tag, while a recycled
		// row reuses its tag. Each setter below must therefore set every view's state, or values
		// from the previously bound item remain.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.anim_emoji_list_item,
					parent, false);
			holder = new ViewHolder();
			holder.root = (RelativeLayout) convertView.findViewById(R.id.root);
			holder.newIcon = (ImageView) convertView.findViewById(R.id.newIcon);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.button = (ProgressButton) convertView
					.findViewById(R.id.progress);
			holder.oldPrice = (MLTextView) convertView
					.findViewById(R.id.old_price);
			holder.tagTv = (MLTextView) convertView.findViewById(R.id.tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AnimeInfo data = mDataList.get(index);
		// Recording the bound item id lets the asynchronous download and broadcast callbacks tell
		// whether this row still shows the same item.
		holder.id = data.getId();

		setHolderViewByData(data, convertView);
		setHolderListener(convertView, data);
		setHolderOldPrice(holder, data);
		setHolderTag(holder, data);
		return convertView;
	}
	
    /**
     * Shows at most one tag, picked in the order hot, promotion, discount, and shows the new icon
     * independently of the tag.
     */
    private void setHolderTag(ViewHolder holder, AnimeInfo data) {
        // Padding is read before setBackgroundResource because a new background can replace the
        // view's padding; the final setPadding call passes the read left, top, right and bottom
        // values back in that order.
        int l = holder.tagTv.getPaddingBottom();
        int t = holder.tagTv.getPaddingTop();
        int r = holder.tagTv.getPaddingRight();
        int b = holder.tagTv.getPaddingLeft();
        if (data.isHot()) {
            holder.tagTv.setVisibility(View.VISIBLE);
            holder.tagTv.setText(R.string.gold_mall_hot);
            holder.tagTv.setBackgroundResource(R.drawable.icon_prompt_hot);
        } else if (data.isPromotion()) {
            holder.tagTv.setVisibility(View.VISIBLE);
            holder.tagTv.setText(R.string.gold_mall_new);
            holder.tagTv.setBackgroundResource(R.drawable.icon_prompt_xin);
        } else if (data.isDiscount()) {
            holder.tagTv.setVisibility(View.VISIBLE);
            holder.tagTv.setText(R.string.gold_mall_discount);
            holder.tagTv.setBackgroundResource(R.drawable.icon_prompt_zhe);
        } else {
            holder.tagTv.setVisibility(View.GONE);
        }
        
        if (data.isNew()) {
            holder.newIcon.setVisibility(View.VISIBLE);
        } else {
            holder.newIcon.setVisibility(View.GONE);
        }
        holder.tagTv.setPadding(b, t, r, l);
    }

	/**
	 * A positive original price is shown struck through, and the description ends left of it;
	 * otherwise the price is hidden and the description ends left of the pay button. Both branches
	 * set the rule because the layout params belong to a reused row.
	 */
	private void setHolderOldPrice(ViewHolder holder, AnimeInfo data) {
        if (data.getOriginPrice() > 0) {
            holder.oldPrice.setVisibility(View.VISIBLE);
            holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            String s = GiftUtils.formatMibi(data.getOriginPrice());
            SpannableString ss = new SpannableString(mContext.getResources().getString(R.string.gold_mall_mibi, s));
            ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.oldPrice.setText(ss);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.desc.getLayoutParams();
            lp.addRule(RelativeLayout.LEFT_OF, R.id.old_price);
            holder.desc.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.desc.getLayoutParams();
            lp.addRule(RelativeLayout.LEFT_OF, R.id.pay_btn);
            holder.desc.setLayoutParams(lp);
            holder.oldPrice.setVisibility(View.GONE);
        }
    }

    private void setHolderViewByData(AnimeInfo data, View convertView) {
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		viewHolder.title.setText(data.getName());
		viewHolder.desc.setText(data.getDesc());
		setAnimeThumbnail(viewHolder, data);
		setProgressButtonText(data, convertView);
	}

	/**
	 * Falls back to the placeholder when there is no icon URL or SDCardUtils reports the card
	 * busy; otherwise ImageWorker loads the URL and shows the placeholder meanwhile.
	 */
	private void setAnimeThumbnail(ViewHolder holder, AnimeInfo data) {
		String iconUrl = data.getIcon();
		if (TextUtils.isEmpty(iconUrl) || SDCardUtils.isSDCardBusy()) {
			holder.thumbnail.setImageBitmap(mLoadingBmp);
		} else {
			HttpImage image = new HttpImage(iconUrl);
			image.loadingBitmap = mLoadingBmp;
			mImageWorker.loadImage(image, holder.thumbnail);
		}

	}

	/**
	 * Variant used by the broadcast receiver, which has only an id and a status. Status 2 shows
	 * the in-use label, status 1 follows AnimeUtil's download status, and any other status leaves
	 * the button unchanged. While downloading it does not attach a new progress listener.
	 */
	private void setProgressButtonText(int id, int status, View convertView) {
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		ProgressButton progress = viewHolder.button;

		if (status == 2) {
			progress.setProgressText(AnimeUtil.getString(R.string.animemoji_btn_in_use));
			progress.setProgressTextColor(AnimeUtil.getColor(R.color.anime_text_color_40));
			progress.setShowState(3);
		} else if (status == 1) {
			int downloadStatus = AnimeUtil.getDownloadStatus(id);
			if (downloadStatus == 1) {
				int percent = AnimeUtil.getProgress(id);
				progress.setProgressTextColor(AnimeUtil
						.getColor(R.color.anime_progress_btn_text_color));
				progress.setProgress(percent);
			} else if (downloadStatus == 0) {
				progress.setProgress(0, false);
				progress.setProgressText(AnimeUtil
						.getString(R.string.animemoji_btn_download));
				progress.setProgressTextColor(AnimeUtil
						.getColor(R.color.anime_progress_btn_text_color));
				progress.setShowState(1);
			} else if (downloadStatus == 2) {
				progress.setProgressText(AnimeUtil
						.getString(R.string.animemoji_btn_in_use));
				progress.setProgressTextColor(AnimeUtil
						.getColor(R.color.anime_text_color_40));
				progress.setShowState(3);
			}
		}
	}

	/**
	 * Sets the button from the item's status. 0 means not owned and shows Free or the price. 1
	 * means owned and depends on the download status: 1 downloading, 0 not started, 2 done. 2
	 * shows the in-use label.
	 */
	private void setProgressButtonText(AnimeInfo data, View convertView) {
		long statue = data.getStatus();
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		ProgressButton progress = viewHolder.button;

		if (statue == 2) {
			progress.setProgressText(AnimeUtil
					.getString(R.string.animemoji_btn_in_use));
			progress.setProgressTextColor(AnimeUtil
					.getColor(R.color.anime_text_color_40));
			progress.setShowState(3);
		} else if (statue == 1) {
			int id = data.getId();
			String key = AnimeUtil.getDownloadKey(id);

			int downloadStatus = AnimeUtil.getDownloadStatus(id);
			// A running download reports to the listener built for an earlier view of this row, so
			// a new listener bound to this view replaces it under the same key.
			if (downloadStatus == 1) {
				int percent = AnimeUtil.getProgress(id);
				progress.setProgressTextColor(AnimeUtil
						.getColor(R.color.anime_progress_btn_text_color));
				progress.setProgressText(R.string.anime_cancel_list_text);
				progress.setProgress(percent, false);
				data.setDownloadPath(AnimeUtil.getAnimeDownloadDir(id));
				AnimeDownloadProgress listener = new AnimeDownloadProgress(
						mContext, convertView, data);
				ChannelApplication.getDownloadManager().setNewOnProgress(key, listener);
			} else if (downloadStatus == 0) {
				progress.setProgressText(AnimeUtil
						.getString(R.string.animemoji_btn_download));
				progress.setProgressTextColor(AnimeUtil
						.getColor(R.color.anime_progress_btn_text_color));
				progress.setShowState(1);
			} else if (downloadStatus == 2) {
				progress.setProgressText(AnimeUtil
						.getString(R.string.animemoji_btn_in_use));
				progress.setProgressTextColor(AnimeUtil
						.getColor(R.color.anime_text_color_40));
				progress.setShowState(3);
			}
		} else if (statue == 0) {
			int price = data.getPrice();
			if (price == 0) {
				progress.setProgressText(AnimeUtil
						.getString(R.string.animemoji_btn_free));
			} else {
				// The price is in hundredths: 250 gives 2.5 followed by the coin label, and 100
				// gives 1.0.
				progress.setProgressText((price * 1.0 / 100)
						+ AnimeUtil.getString(R.string.animemoji_btn_coin));
			}
			progress.setProgressTextColor(AnimeUtil
					.getColor(R.color.anime_progress_btn_text_color));
			progress.setShowState(1);
		}
	}

	/**
	 * Only one row is tracked: the previous receiver is unregistered before one for this view and
	 * item is registered.
	 */
	private void registerReceiver(View convertView, AnimeInfo data) {
		removeReceiver();
		mReceiver = new AnimeBroadcastReceiver(convertView,data);
		IntentFilter filter = new IntentFilter("com.xiaomi.channel.anime");
		mContext.registerReceiver(mReceiver, filter);
	} 
	
	private void setHolderListener(View convertView, AnimeInfo data) {
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The receiver is registered before the detail screen opens, so that status
				// broadcasts sent from there reach this row.
				registerReceiver(convertView,data);
				Intent intent = new Intent();
				intent.putExtra("anime", data);
				intent.setClass(mContext, AnimeDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}
		});

		viewHolder.button.setButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rapid repeat clicks are ignored, and nothing changes without a network.
				if(AnimeUtil.isFastClick()){
					return;
				}
				if (!Network.hasNetwork(GlobalData.app())) {
					ToastUtils.showToast(GlobalData.app(),
							R.string.network_unavailable);
					return;
				}

				long status = data.getStatus();
				if (status == 1) {
					doStartDownloadAction(convertView, data);
				} else if (status == 0) {
					// The item and view are kept for onPayFinishSuccessed, and the cast requires
					// the context to be a BaseMallActivity. A free item passes a fixed label as
					// display name, any other item an empty one.
					mCurrentPayAnime = data;
					mCurrentConvertView = convertView;
					String displayName =  "";
					if(data.getPrice()==0){
					    displayName = mContext.getResources().getString(R.string.animemoji_pay_free);
					}
					((BaseMallActivity)mContext).startPay(data.getProductCode(), 1, data.getName(), displayName);
				}
			}
		});
	}

	/**
	 * Toggles the download for the item: download status 0 starts it, 1 cancels it and deletes the
	 * download path, and 2 does nothing.
	 */
	private void doStartDownloadAction(View convertView, AnimeInfo data) {
		int id = data.getId();
		String key = AnimeUtil.getDownloadKey(id);
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		ProgressButton progress = viewHolder.button;

		int denyStatus = AnimeUtil.getDownloadStatus(id);
		// Status 1 is stored before the download call, so a row re-bound in the meantime already
		// shows it as downloading.
		if (denyStatus == 0) {
			AnimeUtil.setAnimePause(id, false);
			data.setDownloadPath(AnimeUtil.getAnimeDownloadDir(id));
			AnimeUtil.putDownloadStatus(id, 1);
			progress.setProgress(0, false);
			progress.setProgressText(R.string.anime_cancel_list_text);

			AnimeDownloadProgress progressListener = new AnimeDownloadProgress(
					mContext, convertView, data);
			ChannelApplication.getDownloadManager().download(key, data.getUrl(),
					data.getDownloadPath(), progressListener, true, true, true);
		} else if(denyStatus == 1){
			// Marking the listener paused makes later progress or completion callbacks reset the
			// row instead of updating it. The pause flag in AnimeUtil also stops already queued
			// progress messages from moving the bar.
			AnimeUtil.setAnimePause(id, true);
			AnimeUtil.putDownloadStatus(id, 0);
			AnimeDownloadProgress progressListener = (AnimeDownloadProgress)ChannelApplication.getDownloadManager().getProgressListener(key);
			if(progressListener!=null){
				progressListener.mPaused = true ;
				progressListener.resetDownload();
			}
			
			progress.setProgress(0, false);
			progress.setProgressText(mContext.getResources()
					.getString(R.string.animemoji_btn_download).toString());
			progress.setProgressTextColor(AnimeUtil
					.getColor(R.color.anime_progress_btn_text_color));
			progress.setShowState(1);
			
			ChannelApplication.getDownloadManager().removeDownload(key); 
			AnimeUtil.removeAnimeDownloadFile(data.getDownloadPath());
		}
	}

	/**
	 * Download callback for one item and one row view. It holds the activity and view weakly, so a
	 * running download does not keep them alive, and it sends all UI work through its Handler.
	 */
	private static class AnimeDownloadProgress implements
			Utils.OnDownloadProgress {
		/**
		 * Written directly by the enclosing adapter when the user cancels.
		 */
		private boolean mPaused;
		private WeakReference<Activity> mOuterContext;
		private WeakReference<View> mViewReference;
		private AnimeInfo mAnime;
		/**
		 * Last percent sent to the handler, used for throttling; back to 0 after completion or
		 * reset.
		 */
		private int lastProgress = 0;

		/**
		 * Built with the no-argument Handler constructor, so it uses the looper of the thread that
		 * creates the listener, which is the UI thread in getView and in the click handlers.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				final ViewHolder holder = getViewHolder();
				// The row may have been released or recycled for another item, and then the
				// message is dropped.
				if (holder == null || holder.id != mAnime.getId()) {
					return;
				}

				switch (msg.what) {
				case DOWNLOAD_RESET:
					if (!isActivityQuit()) {
						Activity activity = mOuterContext.get();
						holder.button.setProgress(0, false);
						holder.button
								.setProgressText(activity.getResources()
										.getString(
												R.string.animemoji_btn_download)
										.toString());
						holder.button
								.setProgressTextColor(AnimeUtil
										.getColor(R.color.anime_progress_btn_text_color));
						holder.button.setShowState(1);
					}
					break;
				case DOWNLOAD_COMPLETE:
					if (!isActivityQuit()) {
						Activity activity = mOuterContext.get();
						holder.button.setProgressText(activity
								.getResources()
								.getString(R.string.animemoji_btn_in_use)
								.toString());
						holder.button
								.setProgressTextColor(AnimeUtil
										.getColor(R.color.anime_text_color_40));
						holder.button.setShowState(3);
					}
					break;
				case DOWNLOAD_ING:
					if (!isActivityQuit()) {
						// Progress queued before a cancel must not move the bar back up.
						boolean isAnimePause = AnimeUtil.isAnimePause(mAnime
								.getId());
						if (!isAnimePause) {
							holder.button.setProgress(msg.arg1, false);
						}
					}
					break;
				default:
					break;
				}
			}
		};

		private AnimeDownloadProgress(Activity context, View view,
				AnimeInfo data) {
			mOuterContext = new WeakReference<Activity>(context);
			mViewReference = new WeakReference<View>(view);
			mAnime = data;
		}

		private ViewHolder getViewHolder() {
			ViewHolder holder = null;
			if (mViewReference != null) {
				View view = mViewReference.get();
				if (view != null) {
					holder = (ViewHolder) view.getTag();
				}
			}
			return holder;
		}

		/**
		 * True once the activity is gone or finishing; UI messages are then neither sent nor
		 * applied.
		 */
		private boolean isActivityQuit() {
			return mOuterContext.get() == null
					|| mOuterContext.get().isFinishing();
		}

		@Override
		public void onDownloaded(long currentLength, long totalLength) {
			// A paused listener turns any further progress into a reset of the row.
			if (mPaused) {
				resetDownload();
			} else {
				// Integer percent, for example 3,000 of 12,000 bytes gives 25. A total length of
				// zero or less gives 0.
				int percent = totalLength > 0 ? (int) (currentLength * 100 / totalLength) : 0;
				// Progress is stored even when not shown, so a re-bound row can restore the bar.
				AnimeUtil.putProgress(mAnime.getId(), percent);
				// 避免更新的太快，严重影响界面性能
				if (!isActivityQuit()
						&& (percent - lastProgress > 3 || percent == 100)) {
					// A message goes out only when the percent grows by more than 3 or reaches
					// 100: after 20 was sent, 23 is skipped and 24 is sent.
					lastProgress = percent;
					mHandler.sendMessage(mHandler.obtainMessage(
							AnimeListAdapter.DOWNLOAD_ING, percent, 0));
				}
			}

		}

		@Override
		public void onCompleted(String path) {
			if (mPaused) {
				resetDownload();
			} else {
				lastProgress = 0;
				// A positive sub id means the package was installed, and only then does the item
				// become status 2 in memory and in storage.
				int subid = AnimeUtil.removeDownloadedAnimePackage(
						mAnime.getId(), mAnime.getDownloadPath());
				if (subid > 0) {
					mAnime.setStatus(2);
					AnimeUtil.updateAnimeStatus(mAnime.getId(),
							2, subid);
				}

				int msgWhat;
				// On success the download status becomes 2 and the row shows in use. Otherwise it
				// returns to 0 and the download label, so the user can try again.
				if (subid > 0) {
					msgWhat = AnimeListAdapter.DOWNLOAD_COMPLETE;
					AnimeUtil.putDownloadStatus(mAnime.getId(),
							2);
				} else {
					msgWhat = AnimeListAdapter.DOWNLOAD_RESET;
					AnimeUtil.putDownloadStatus(mAnime.getId(),
							0);
				}
				// The event is dispatched whether or not the package was installed.
				EventDispatcher.dispatch(1,
						"tag_anime_downloaded", mAnime.getName());

				if (!isActivityQuit()) {
					mHandler.sendMessage(Message.obtain(mHandler, msgWhat));
				}

			}
		}

		@Override
		public void onCanceled() {
			resetDownload();
		}

		@Override
		public void onFailed() {
			resetDownload();
		}

		/**
		 * Shared by the cancel, failure and paused paths. It clears throttling and marks the
		 * download as not started. If the activity is still open, it asks the handler to show the
		 * download label.
		 */
		private void resetDownload() {
			lastProgress = 0;
			AnimeUtil.putDownloadStatus(mAnime.getId(), 0);
			if (!isActivityQuit()) {
				mHandler.sendMessage(Message.obtain(mHandler, DOWNLOAD_RESET));
			}
		}
	}

	/**
	 * Recycles the shared placeholder and unregisters the receiver; meant for when the screen
	 * closes.
	 */
	public void destroy() {
		if (mLoadingBmp != null && !mLoadingBmp.isRecycled()) {
			mLoadingBmp.recycle();
			mLoadingBmp = null;
		}

		removeReceiver();
	}
	
	/**
	 * Does nothing if no receiver is registered; otherwise unregisters it and clears the field so
	 * a second call is a no-op.
	 */
	public void removeReceiver(){
		if(mReceiver!=null){
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null ;
		}
	}


	/**
	 * Cached views of one row, stored as the row's tag; id is the item currently bound to it.
	 */
	private static class ViewHolder {
		long id;
		RelativeLayout root;
		ImageView thumbnail;
		ImageView newIcon;
		MLTextView oldPrice;
		MLTextView tagTv;
		TextView title;
		TextView desc;
		ProgressButton button;
	}
	
	/**
	 * Inner class so it can call the adapter's setProgressButtonText. It keeps the row's holder
	 * from registration time and acts only while that holder still shows the same item id.
	 */
	private  class AnimeBroadcastReceiver extends BroadcastReceiver{
		private AnimeInfo mAnimeInfo;
		private View mConvertView;
		private ViewHolder mViewHolder;
		
		public AnimeBroadcastReceiver(View convertView,AnimeInfo data){
			mConvertView = convertView;
			mAnimeInfo = data ;
			mViewHolder = (ViewHolder)mConvertView.getTag();
		}
		
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.xiaomi.channel.anime")) {
				if(mViewHolder.id == mAnimeInfo.getId()){
					// The status extra defaults to the item's current status, so a broadcast
					// without it leaves the status unchanged.
					int status = intent.getIntExtra("status", mAnimeInfo.getStatus());
					mAnimeInfo.setStatus(status);
					setProgressButtonText(mAnimeInfo.getId(), status, mConvertView);
				}
			}
		}
	}


}
