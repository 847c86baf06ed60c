/*
 * Shows a floating preview of an animated smiley above a view. The popup, its GIF view and its
 * loading bar are built once, lazily, by initPopupWindow. setAnimemojiView picks a bundled GIF
 * resource, a local GIF file, or a download that shows the loading bar meanwhile. Download
 * callbacks are posted to the global UI handler. They act only while mPreviewName still names the
 * same smiley, so a late download cannot overwrite a newer preview. A tag-triggered preview
 * dismisses itself after 3 seconds through mHandler. Tapping the preview dispatches a send event
 * and, when a fragment was given, sends the smiley.
 */
package com.xiaomi.channel.smileypick.anime;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import pl.droidsonroids.gif.GifDrawable;
import com.xiaomi.channel.common.giflib.GifImageView;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import com.xiaomi.channel.smileypick.EventDispatcher;
import com.xiaomi.channel.common.ui.basev6.smiley.IAnimePopupWindow;
import com.xiaomi.channel.ui.chatdetail.ComposeMessageFragment;

import java.io.File;
import java.io.IOException;

public class AnimePopupWindowImpl implements IAnimePopupWindow{

	private PopupWindow mPopupWindow;
	private GifImageView mGifView;
	private ProgressBar mLoadingBar;
	private Context mContext;
	/**
	 * Name of the smiley shown by the long-press variant of showPopupWindow;
	 * dismissPopupWindow(Animemoji) closes the window only for this name.
	 */
	private String mCurrentKey;
	/**
	 * Name of the smiley whose content is currently loaded; download callbacks compare against it
	 * before touching the views.
	 */
	private String mPreviewName;
	/**
	 * Reused buffer for getLocationOnScreen, holding x at index 0 and y at index 1.
	 */
	private int[] location = new int[2];
	/**
	 * Created in initPopupWindow and used only for the auto-dismiss timer of tag previews.
	 */
	private Handler mHandler;
	private ComposeMessageFragment mFragment;

	public AnimePopupWindowImpl(Context context) {
		mContext = context;
	}

	public AnimePopupWindowImpl(Context context, ComposeMessageFragment composeMessageFragment) {
		mContext = context;
		mFragment = composeMessageFragment;
	}

	/**
	 * Inflates the layout once and sizes the window from dimension resources; later calls do
	 * nothing while the window exists.
	 */
	private void initPopupWindow() {
		if (mPopupWindow == null) {
			View contentView = LayoutInflater.from(mContext).inflate(
					R.layout.smiley_popup_window, null, false);
			mGifView = (GifImageView) contentView.findViewById(R.id.image);
			mLoadingBar = (ProgressBar) contentView.findViewById(R.id.progress);
			int width = mContext.getResources().getDimensionPixelSize(R.dimen.smiley_preview_width);
			int height = mContext.getResources().getDimensionPixelSize(R.dimen.smiley_preview_height);
			mPopupWindow = new PopupWindow(contentView, width, height);
			mHandler = new Handler();
		}
	}
	
	/**
	 *  show while holding a smiley selected
	 */
	@Override
	public boolean showPopupWindow(Animemoji animemoji, View view, int smileyIndex) {
		// Returns true only when this call actually opened the window: false for null arguments or
		// when a preview is already showing.
		boolean flag = false;
		if (animemoji != null && view != null) {
			if (mPopupWindow == null) { // lazy init
				initPopupWindow();
			}
			if (mPopupWindow != null && !mPopupWindow.isShowing()) {
				setAnimemojiView(animemoji, mGifView);
				view.getLocationOnScreen(location);
				int offsetX = getPopupWindowOffset(view, 0);
				// x centres the popup over the view, and y puts the popup's bottom edge 20 px
				// above the view's top. Example: a 300 px popup over a 100 px view at x=500 gives
				// offset 100, so the popup opens at x=400.
				mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - offsetX, location[1] - mPopupWindow.getHeight() - 20);
				mCurrentKey = animemoji.getName();
				flag = true;
			}
		}
		return flag;
	}
	
	private void setAnimemojiView(Animemoji animemoji, GifImageView imageView) {
		// An invalid smiley leaves the previous content and click listener in place.
		if (animemoji == null || !animemoji.isValid()) {
			return;
		}
		// Stops the old animation before the drawable is replaced.
		imageView.stopDrawableAnimation();
		mPreviewName = animemoji.getName();
		// Starts in the image state; setLocalAnimeView switches to the loading bar when the file
		// must be downloaded.
		refreshByLoadingStatus(false);
		if (animemoji.isResAnimemoji()) {
			GifDrawable gifDrawable = null;
			try {
				gifDrawable = new GifDrawable(mContext.getResources(), animemoji.getResId());
			} catch (Resources.NotFoundException e) {
				MyLog.e(e);
			} catch (IOException e) {
				MyLog.e(e);
			}
			imageView.setImageDrawable(gifDrawable);
		} else {
			setLocalAnimeView(animemoji, imageView);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The send event is dispatched on every tap, even when no fragment is attached.
				EventDispatcher.dispatch(1, 
						"tag_anime_send", animemoji.getName());
				// Only with an attached fragment: the smiley is sent, the preview closed and the
				// send box cleared.
				if (mFragment != null && !mFragment.isDetached()) {
					mFragment.sendSmiliyMsg(animemoji);
					dismissPopupWindow();
					mFragment.clearSendBox();
				}
			}
		});
	}

	private int getPopupWindowOffset(View view, int smileyIndex) {
		// Centring offset plus one step per index. Example: popup 300, view 100 and offsetX
		// dimension 40 at index 2 give 100 + 80 = 180.
		int baseOffset = (mPopupWindow.getWidth() - view.getWidth()) / 2;
		int extraOffset = mContext.getResources().getDimensionPixelSize(
				R.dimen.smiley_preview_offsetX);
		return baseOffset + (smileyIndex * extraOffset);
	}
	
	private void setLocalAnimeView(Animemoji animemoji, GifImageView imageView) {
		String filePath = animemoji.getFilePath();
		File file;
		if (!TextUtils.isEmpty(filePath)) {
			file = new File(filePath);
			// An existing file plays at once and skips the loading state.
			if (file != null && file.exists()) {
				playAnime(animemoji);
				return;
			}
		}
		
		// The loading bar also shows while a download started by an earlier preview still runs.
		imageView.setImageDrawable(null);
		refreshByLoadingStatus(true);
		// Starts a download only when none is already running for this name, so repeated previews
		// do not queue duplicates.
		if (!AnimemojiManager.isSingleAnimemojiDownloading(mContext, animemoji.getName())) {
			startDownloadSingleAnime(animemoji);
		}
	}
	
	/**
	 * Completion restores the image; after a failure or cancel the bar is hidden again.
	 */
	private void startDownloadSingleAnime(final Animemoji animemoji) {
		AnimemojiManager.downloadSingleAnimemoji(mContext, animemoji, new Utils.OnDownloadProgress() {
			
			@Override
			public void onFailed() {
				delayStopLoading(animemoji);
			}
			
			@Override
			public void onDownloaded(long downloadedLen, long totalLen) {
			}
			
			@Override
			public void onCompleted(String filepath) {
				delayPlayAnime(animemoji);
			}
			
			@Override
			public void onCanceled() {
				delayStopLoading(animemoji);
			}
		});
	}

    private void refreshByLoadingStatus(boolean isLoading) {
        // Before initPopupWindow has run, the views are null and this call does nothing.
        if (mGifView != null && mLoadingBar != null && mPopupWindow != null) {
            if (isLoading) {
                mGifView.setVisibility(View.GONE);
                mLoadingBar.setVisibility(View.VISIBLE);
            } else {
                mGifView.setVisibility(View.VISIBLE);
                mLoadingBar.setVisibility(View.GONE);
            }
        }
    }

	private void playAnime(final Animemoji animemoji) {
		GifDrawable gifDrawable = null;
		try {
			// If decoding fails, the trace is printed and the view keeps whatever it showed.
			gifDrawable = new GifDrawable(animemoji.getFilePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mGifView != null && gifDrawable != null) {
			mGifView.setImageDrawable(gifDrawable);
			mGifView.startDrawableAnimation();
		}
	}

	private void delayPlayAnime(final Animemoji animemoji) {
		// Completion is handled through the global UI handler, not directly in the download
		// callback.
		GlobalData.getGlobalUIHandler().post(new Runnable() {
			@Override
			public void run() {
				// A download that ends after the popup moved on to another smiley leaves it alone.
				if (TextUtils.equals(animemoji.getName(), mPreviewName)) {
					refreshByLoadingStatus(false);
					playAnime(animemoji);
				}
			}
		});

	}

	private void delayStopLoading(final Animemoji animemoji) {
		GlobalData.getGlobalUIHandler().post(new Runnable() {
			@Override
			public void run() {
				// Same name check as delayPlayAnime, so a failed old download cannot hide the
				// loading bar of a newer preview.
				if (TextUtils.equals(animemoji.getName(), mPreviewName)) {
					refreshByLoadingStatus(false);
				}
			}
		});
	}
	
	@Override
	public void dismissPopupWindow(Animemoji animemoji) {
		if (mPopupWindow != null) {
			if (mPopupWindow.isShowing()) {
				// Closes the window only for the smiley that opened it, so a release event for
				// another smiley leaves it open.
				if (!TextUtils.isEmpty(mCurrentKey)) {
					if (mCurrentKey.equals(animemoji.getName())) {
						mPopupWindow.dismiss();
					}
				}
			}
		}
	}
	
	@Override
	public void destroyPopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		// Clearing the window makes the next show rebuild everything through initPopupWindow.
		mPopupWindow = null;
		if (mGifView != null) {
			mGifView.destroy();
			mGifView = null;
		}
	}
	
	/**
	 * show by a gif with tag
	 */
	@Override
	public void showPopupWindow(String tag, View view) {
		Animemoji info;
		// An unknown tag closes any open preview instead of showing one.
		if (view == null || TextUtils.isEmpty(tag)) {
			return;
		}
		info = AnimeDescUtil.getAnimemojiByDesc(tag);
		if (info == null) {
			this.dismissPopupWindow();
			return;
		}
		if (mPopupWindow == null) { // lazy init
			initPopupWindow();
		}
		if (mPopupWindow != null) {
			// When the window is already open, only the content is swapped and the window stays
			// where it is; a new opening puts the popup's bottom 5 px below the view's top.
			if (!mPopupWindow.isShowing()) {
				setAnimemojiView(info, mGifView);
				view.getLocationOnScreen(location);
				int offsetX = getPopupWindowOffset(view, 0);
				mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - offsetX, location[1] - mPopupWindow.getHeight() + 5);
			} else {
				setAnimemojiView(info, mGifView);
			}
		}
		// Each call restarts the timer, so the preview stays 3 seconds after the last tag shown.
		delayDismissWindow(3000L);
	}
	
	private void delayDismissWindow(long delay) {
		// Removing all pending callbacks first leaves only the newest dismiss timer.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissPopupWindow();
			}
		}, delay);
	}
	
	@Override
	public void dismissPopupWindow() {
		if (mPopupWindow != null) {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				// A manual dismiss also cancels any pending auto-dismiss.
				mHandler.removeCallbacksAndMessages(null);
			}
		}
	}
}
