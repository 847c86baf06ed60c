/*
 * Shows a floating preview of an animated smiley above the view it was pressed on. The popup, with
 * a GIF view and a loading spinner, is built on first use. Each show overload picks a smiley,
 * either directly or by looking it up from text, fills the content through setAnimemojiView and
 * places the window. Resource smileys decode at once; file smileys play from disk, or download
 * first and play from callbacks posted to the global handler. The text overload also arms a
 * handler timer that closes the window after three seconds.
 */
package com.xiaomi.channel.ui.anime;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import pl.droidsonroids.gif.GifDrawable;
import com.xiaomi.channel.common.giflib.GifImageView;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.ui.basev6.smiley.IAnimePopupWindow;
import com.xiaomi.channel.common.utils.EventDispatcher;
import com.xiaomi.channel.ui.BaseComposeActivity;

import java.io.File;
import java.io.IOException;

public class AnimePopupWindowImpl implements IAnimePopupWindow {
    private Context mContext;
    private PopupWindow mPopupWindow;
    private GifImageView mGifView;
    private ProgressBar mLoadingBar;

    private Handler mHandler;

    /**
     * Reused buffer that getLocationOnScreen fills with the anchor's screen x and y.
     */
    private int[] location = new int[2];

    /**
     * Name of the smiley last shown through the Animemoji overload of showPopupWindow;
     * dismissPopupWindow(Animemoji) closes the window only when the names match, and the text
     * overload never sets it.
     */
    private String mCurrentKey;

    /**
     * Name of the smiley whose content was last loaded; download callbacks compare against it so a
     * late result for an earlier smiley neither replaces nor unhides the current one.
     */
    private String mPreviewName;

    private ImageWorker mImageWorker;

    public AnimePopupWindowImpl(Context context, ImageWorker worker) {
        this.mContext = context;
        mImageWorker = worker;
    }

    /**
     * Builds the views once, sized from dimension resources. The Handler binds to the calling
     * thread's looper, so this must run on a thread that has one; mHandler stays null until then.
     */
    private void initPopupWindow() {
        if (mPopupWindow == null) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.smiley_popup_window, null, false);
            mGifView = (GifImageView) convertView.findViewById(R.id.image);
            mLoadingBar = (ProgressBar) convertView.findViewById(R.id.progress);

            int width = mContext.getResources().getDimensionPixelSize(R.dimen.smiley_preview_width);
            int height = mContext.getResources().getDimensionPixelSize(R.dimen.smiley_preview_height);
            mPopupWindow = new PopupWindow(convertView, width, height);

            mHandler = new Handler();
        }
    }

    @Override
    public boolean showPopupWindow(final Animemoji animemoji, View anchor, int keyLocationX) {

        boolean result = false;

        if (animemoji == null || anchor == null) {
            return result;
        }

        if (mPopupWindow == null) {
            initPopupWindow();
        }

        // A window already showing keeps its content and position, and the call returns false.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {

            setAnimemojiView(animemoji, mGifView);

            anchor.getLocationOnScreen(location);
            // Passing 0 here means the popup is only centered on the anchor, whatever keyLocationX
            // the caller gave.
            int x = getPopupWindowOffset(anchor, 0);

            // The window's top is the anchor's top minus the popup height minus 20, so its bottom
            // edge sits 20 px above the anchor.
            mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - x, location[1]
                    - mPopupWindow.getHeight() - 20);
            mCurrentKey = animemoji.getName();

            result = true;
        }

        return result;
    }

    /**
     * Centers the popup on the anchor, then shifts it by keyLocationX steps of the offset
     * dimension. Example: popup 200 px wide, anchor 100 px and keyLocationX 0 give 50, so the
     * popup starts 50 px left of the anchor and overhangs both sides equally.
     */
    private int getPopupWindowOffset(View anchor, int keyLocationX) {
        int x = (mPopupWindow.getWidth() - anchor.getWidth()) / 2;
        int offsetX = mContext.getResources().getDimensionPixelSize(R.dimen.smiley_preview_offsetX);
        x += keyLocationX * offsetX;
        return x;
    }

    private void setAnimemojiView(final Animemoji animemoji, GifImageView gifImageView) {
        // An invalid smiley leaves the previous content and click listener untouched.
        if (animemoji != null && animemoji.isValid()) {
            gifImageView.stopDrawableAnimation();
            mPreviewName = animemoji.getName();
            refreshByLoadingStatus(false);
            final GifImageView imageView = gifImageView;
            if (animemoji.isResAnimemoji()) {
                Drawable drawable = null;
                try {
                    // If decoding throws, the drawable stays null and the view is cleared instead
                    // of keeping the old image.
                    drawable = new GifDrawable(mContext.getResources(), animemoji.getResId());
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imageView.setImageDrawable(drawable);
            } else {
                setLocalAnimeView(animemoji, imageView);
            }

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    EventDispatcher.dispatch(1, "tag_anime_send", animemoji.getName());

                    // The click event is dispatched for any context, but only a compose activity
                    // closes the popup, sends the smiley and clears its input box.
                    if (mContext instanceof BaseComposeActivity) {
                        dismissPopupWindow();
                        ((BaseComposeActivity) mContext).sendSmilyMsg(animemoji);
                        ((BaseComposeActivity) mContext).clearSendBox();
                    }
                }
            });
        }
    }

    private void setLocalAnimeView(final Animemoji animemoji, final GifImageView gifImageView) {
        String filePath = animemoji.getFilePath();

        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // A missing path or file falls through to the download branch below.
            if (file != null && file.exists()) {
                playAnime(animemoji);
                return;
            }
        }

        // The spinner also shows while a download started by an earlier preview still runs.
        gifImageView.setImageDrawable(null);
        refreshByLoadingStatus(true);
        // A running download is not started twice; its callbacks check mPreviewName when it ends.
        if (!AnimemojiManager.isSingleAnimemojiDownloading(mContext, animemoji.getName())) {
            startDownloadSingleAnime(animemoji);
        }
    }

    private void startDownloadSingleAnime(final Animemoji animemoji) {
        // The spinner is hidden again if the download fails or is cancelled.
        AnimemojiManager.downloadSingleAnimemoji(mContext, animemoji, new com.xiaomi.channel.network.Utils.OnDownloadProgress() {

            @Override
            public void onDownloaded(long downloadSize, long totleSize) {
            }

            @Override
            public void onCompleted(String localPath) {
                delayPlayAnime(animemoji);
            }

            @Override
            public void onCanceled() {
                delayStopLoading(animemoji);
            }

            @Override
            public void onFailed() {
                delayStopLoading(animemoji);
            }
        });
    }

    /**
     * Does nothing until initPopupWindow has created the views.
     */
    private void refreshByLoadingStatus(boolean isLoading) {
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

    /**
     * If decoding the file throws, the view is left as it was and no animation starts.
     */
    private void playAnime(Animemoji animemoji) {
        GifDrawable drawable = null;
        try {
            drawable = new GifDrawable(animemoji.getFilePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mGifView != null && drawable != null) {
            mGifView.setImageDrawable(drawable);
            mGifView.startDrawableAnimation();
        }
    }

    private void delayPlayAnime(final Animemoji animemoji) {
        // View work is posted to the global handler instead of running inside the download
        // callback.
        CommonApplication.getGlobalHandler().post(new Runnable() {
            public void run() {
                // A download that ends after the popup moved on to another smiley leaves it alone.
                if (TextUtils.equals(animemoji.getName(), mPreviewName)) {
                    refreshByLoadingStatus(false);
                    playAnime(animemoji);
                }
            }
        });
    }

    /**
     * Only hides the spinner; the image stays empty because setLocalAnimeView cleared it.
     */
    private void delayStopLoading(final Animemoji animemoji) {
        CommonApplication.getGlobalHandler().post(new Runnable() {
            public void run() {
                if (TextUtils.equals(animemoji.getName(), mPreviewName)) {
                    refreshByLoadingStatus(false);
                }
            }
        });
    }

    @Override
    public void dismissPopupWindow(Animemoji animemoji) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // A preview of a different smiley stays open, so releasing one key cannot close a
            // preview another key opened.
            if (!TextUtils.isEmpty(mCurrentKey) && mCurrentKey.equals(animemoji.getName())) {
                mPopupWindow.dismiss();
            }
        }
    }

    @Override
    public void destroyPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // With the window nulled, the next show call rebuilds the views from scratch.
        mPopupWindow = null;

        if (mGifView != null) {
            mGifView.destroy();
            mGifView = null;
        }
    }

    @Override
    public void showPopupWindow(String text, View anchor) {
        if (anchor == null || TextUtils.isEmpty(text)) {
            return;
        }

        // Text that maps to no smiley closes any open preview instead.
        Animemoji animemoji = AnimeDescUtil.getAnimemojiByDesc(text);
        if (animemoji == null) {
            dismissPopupWindow();
        } else {
            if (mPopupWindow == null) {
                initPopupWindow();
            }

            if (mPopupWindow != null) {
                if (!mPopupWindow.isShowing()) {
                    setAnimemojiView(animemoji, mGifView);

                    anchor.getLocationOnScreen(location);
                    int x = getPopupWindowOffset(anchor, 0);

                    // Here the bottom edge lands 5 px below the anchor's top, slightly overlapping
                    // it.
                    mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - x, location[1]
                            - mPopupWindow.getHeight() + 5);
                } else {
                    // When already visible only the content changes; the window is not moved to
                    // the new anchor.
                    setAnimemojiView(animemoji, mGifView);
                }
            }

            // Each call restarts the three-second auto-close, so the preview stays up while
            // matching text keeps arriving.
            delayDismissWindow(3 * DateUtils.SECOND_IN_MILLIS);
        }
    }

    private void delayDismissWindow(long delay) {
        // Drops the earlier timer first; only these dismiss runnables are ever posted to mHandler.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            public void run() {
                dismissPopupWindow();
            }
        }, delay);
    }

    @Override
    public void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            // The pending auto-close is cancelled only if the window was actually showing.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
