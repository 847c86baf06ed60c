package com.xiaomi.mirec.callback;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.xiaomi.mirec.model.DocumentModel;
import com.xiaomi.mirec.utils.ApplicationStatus;

/**
 * The host app's settings for the news pages. Every size, color and icon is -1 while the host
 * leaves it unset, and the pages then keep their layouts' own values.
 */
public class NewsFeedsUISDK {

    /**
     * True while the news MainActivity is alive.
     */
    public static boolean ACTIVITY_CREATE = false;

    public interface ShareCallback {
        /**
         * @param type 0 share panel, 2 WeChat, 3 moments
         */
        void share(Context context, int type, DocumentModel documentModel);
    }

    public interface FloatViewCallback {
        View getFloatView(Context context);
    }

    private static final NewsFeedsUISDK instance = new NewsFeedsUISDK();

    private ShareCallback shareCallback;
    private FloatViewCallback floatViewCallback;
    private boolean needRestart;

    public static NewsFeedsUISDK getInstance() {
        return instance;
    }

    public static int convertDp(int dp) {
        return (int) (dp * ApplicationStatus.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(ApplicationStatus.getApplicationContext(), resId);
    }

    public static void share(Context context, int type, DocumentModel documentModel) {
        if (instance.shareCallback != null) {
            instance.shareCallback.share(context, type, documentModel);
        }
    }

    public ShareCallback getShareCallback() {
        return shareCallback;
    }

    public FloatViewCallback getFloatViewCallback() {
        return floatViewCallback;
    }

    /**
     * Called when the pages are opened from a link or a push, which starts them afresh.
     */
    public void clearRestart() {
        needRestart = false;
    }

    public String getAppName() {
        return ApplicationStatus.getApplicationContext().getPackageName();
    }

    public boolean isDebug() {
        return false;
    }

    public boolean isPullRefreshEnabled() {
        return true;
    }

    public boolean isShowShareIcon() {
        return true;
    }

    public boolean isShowFeedBackView() {
        return true;
    }

    /**
     * Share of an item that must be on screen for it to count as seen.
     */
    public float getExposePercent() {
        return 0.5f;
    }

    public boolean getActivityTitleBold() {
        return false;
    }

    public int getActionBarHeight() {
        return -1;
    }

    public int getActivityTitleFontColor() {
        return -1;
    }

    public int getActivityTitleFontSize() {
        return -1;
    }

    public int getBackIconResource() {
        return -1;
    }

    public int getDislikeIconResource() {
        return -1;
    }

    public int getDividerLineColor() {
        return -1;
    }

    public int getFeedbackButtonStrokeColor() {
        return -1;
    }

    public int getImageHeight() {
        return -1;
    }

    public int getImageWidth() {
        return -1;
    }

    public int getImageMargin() {
        return -1;
    }

    public int getImageViewRadius() {
        return -1;
    }

    public int getInfoFontColor() {
        return -1;
    }

    public int getInfoFontSize() {
        return -1;
    }

    public int getInfoTopMargin() {
        return -1;
    }

    public int getLineTopMargin() {
        return -1;
    }

    public int getMargin() {
        return -1;
    }

    public int getTitleFontColor() {
        return -1;
    }

    public int getTitleFontSize() {
        return -1;
    }

    public int getTitleRightMargin() {
        return -1;
    }

    public int getTitleTopMargin() {
        return -1;
    }
}
