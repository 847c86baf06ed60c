/*
 * Holds and updates the download controls shown under an app-download ad: the app label, the state
 * text, a hidden progress text and divider, and a delete image. addViewToParent must run first,
 * because it inflates the layout and finds every view that later updates write to. Download
 * results arrive through AppDownloadListener, which AppDownloadProxy calls under this holder's
 * package name once registerDownloadListener has run. Each result is stored in code, progress and
 * filePath, and then mapped to a state label by updateAdStatus. The app label comes from an
 * IAppInfoCombination, by default the name cut to four characters with a fixed suffix added.
 */
package com.xiaomi.mirec.list_componets.ad_view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.download.AppDownloadProxy;
import com.xiaomi.mirec.download.DownloadResult;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.utils.ToastHelper;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class AppDownloadViewHolder {
    private Context context;
    private View rootView;
    private String packageName;
    private TextView tvDownloadState;
    private View downloadDivider;
    private TextView tvDownloadProgress;
    private ImageView deleteImg;
    private AppDownloadListener appDownloadListener;
    private IAppInfoCombination appInfoCombination;
    private NormalNewsItem adModel;
    private String appName;
    /**
     * Last status code received. It stays 0 until the first download result arrives, and getCode
     * returns it.
     */
    private int code = 0;
    private int progress;
    /**
     * apk所在路径
     */
    private String filePath;

    public AppDownloadViewHolder(Context context, NormalNewsItem adModel) {
        this.context = context;
        this.adModel = adModel;
        // The package name is read once here and is the key for both registering and
        // unregistering, so the two calls always use the same key.
        this.packageName = adModel.getPackageName();
    }

    /**
     * 添加到父view
     */
    public void addViewToParent(LinearLayout parent) {
        parent.setVisibility(View.VISIBLE);
        // Clearing the parent first means a repeated call does not stack a second copy of the
        // layout.
        parent.removeAllViews();
        // Inflating with a root attaches the layout to that root and returns the root, so rootView
        // is the parent itself, and the lookups below search the parent.
        rootView = View.inflate(context, R.layout.item_ad_app_download, parent);
        tvDownloadProgress = (TextView) parent.findViewById(R.id.tv_download_progress);
        downloadDivider = parent.findViewById(R.id.download_divider);
        tvDownloadState = (TextView) parent.findViewById(R.id.tv_download_state);
        deleteImg = (ImageView) parent.findViewById(R.id.btnBottomDelete);
        setAppInfo(adModel.getAppName());
    }

    /**
     * An empty or null name returns before appName or the label is touched, so the last label
     * stays as it was.
     */
    private void setAppInfo(String appName) {
        if (TextUtils.isEmpty(appName)) {
            return;
        }
        this.appName = appName;
        if (appInfoCombination == null) {
            // The default combination is created lazily and only when no other one was set.
            appInfoCombination = new DefaultAppInfoCombination(4);
        }
        TextView tvInfo = (TextView) rootView.findViewById(R.id.tv_info);
        tvInfo.setText(appInfoCombination.getAppInfo(appName));
    }

    /**
     * This always passes true for the toast flag, so toasts for the matching codes can show. It
     * needs addViewToParent to have run, because updateAdStatus writes to the found views.
     */
    public void setDownloadInfo(int code, int progress, String msg, String filePath) {
        this.code = code;
        this.progress = progress;
        this.filePath = filePath;
        refreshDownloadInfo(true, msg);
    }

    private void refreshDownloadInfo(boolean showToast, String toastContent) {
        updateAdStatus(code, progress, showToast, toastContent);
    }

    /**
     * 注册下载监听
     */
    public void registerDownloadListener() {
        // One listener is created and reused, so unregistering later removes the same object that
        // was registered.
        if (appDownloadListener == null) {
            appDownloadListener = new AppDownloadListener(this);
        }
        AppDownloadProxy.getInstance().registerDownloadResultListener(
                packageName, appDownloadListener);
    }

    /**
     * 反注册下载监听
     */
    public void unRegisterDownloadListener() {
        if (appDownloadListener != null) {
            AppDownloadProxy.getInstance().unRegisterDownloadResultListener(packageName,
                    appDownloadListener);
            // Clearing the listener makes the next registerDownloadListener call create a new one.
            appDownloadListener = null;
        }
    }

    public TextView getDownloadStateTv() {
        return tvDownloadState;
    }

    protected void updateAdStatus(int status, int progress, boolean toastDownloadState,
                                  String toastText) {
        // The progress text and divider are hidden on every update, and nothing in this method
        // shows them again.
        tvDownloadProgress.setVisibility(View.GONE);
        downloadDivider.setVisibility(View.GONE);
        switch (status) {
            case -103:
            case -102:
            case -6:
            case -4:
            case 0:
                tvDownloadState.setText(context.getString(R.string.text_download_now));
                break;
            case -101:
            case 105:
                tvDownloadState.setText(context.getString(R.string.continue_downloading));
                break;
            case -5:
            case 4:
            case 102:
                tvDownloadState.setText(context.getString(R.string.text_open));
                break;
            case -3:
            case -2:
                tvDownloadState.setText(context.getString(R.string.text_download_now));
                // For -3 and -2, the passed text is toasted only when toasts are on and the text
                // is not empty. The label still shows the download-now string.
                if (toastDownloadState && !TextUtils.isEmpty(toastText)) {
                    ToastHelper.toast(toastText);
                }
                break;
            case -1:
                // For -1, a fixed resource message is toasted instead of the passed text.
                if (toastDownloadState) {
                    ToastHelper.toast(R.string.task_download_exists);
                }
                tvDownloadState.setText(context.getString(R.string.text_download_now));
                break;
            case 1:
            case 5:
                tvDownloadState.setText(context.getString(R.string.news_downloading));
                break;
            case 2:
                tvDownloadState.setText(context.getString(R.string.text_download_success));
                break;
            case 3:
            case 106:
                tvDownloadState.setText(context.getString(R.string.text_installing));
                break;
            // For any unlisted code, the label keeps its previous text.
            default:
                break;
        }
    }

    public int getCode() {
        return code;
    }

    public String getPackageName() {
        return packageName;
    }

    public AppDownloadListener getAppDownloadListener() {
        return appDownloadListener;
    }

    public String getFilePath() {
        return filePath;
    }

    public ImageView getDeleteImg() {
        return deleteImg;
    }

    public void setAppInfoCombination(IAppInfoCombination appInfoCombination) {
        this.appInfoCombination = appInfoCombination;
        // Before addViewToParent, appName is still null, so setAppInfo returns early and the new
        // combination takes effect on the later add. After the add, the label is redrawn right
        // away.
        setAppInfo(appName);
    }

    private boolean isInDownloading(int stateCode) {
        return stateCode == 1
                || stateCode == 5
                || stateCode == -101
                || stateCode == -103
                || stateCode == 105;
    }

    public static class AppDownloadListener implements Consumer<DownloadResult> {
        /**
         * The weak reference lets the proxy hold this listener without keeping the holder alive.
         * Once the holder is collected, results are dropped.
         */
        private WeakReference<AppDownloadViewHolder> holderRef;

        public AppDownloadListener(AppDownloadViewHolder holder) {
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void accept(DownloadResult downloadResult) {
            AppDownloadViewHolder holder = holderRef.get();
            if (holder != null) {
                holder.setDownloadInfo(downloadResult.code, downloadResult.progress,
                        downloadResult.msg, downloadResult.filePath);
            }
        }
    }

    public interface IAppInfoCombination {
        /**
         * 填充软件信息
         */
        String getAppInfo(String appName);
    }

    public static class DefaultAppInfoCombination implements IAppInfoCombination {

        private int maxInfoLength;

        public DefaultAppInfoCombination(int maxInfoLength) {
            this.maxInfoLength = maxInfoLength;
        }

        @Override
        public String getAppInfo(String appName) {
            // With maxInfoLength 4 and the name "Weather", the name is cut to "Weat" and the
            // result is "Weat 广告". A name of four characters or fewer is kept whole.
            StringBuilder sb = new StringBuilder();
            if (appName.length() > maxInfoLength) {
                sb.append(appName, 0, maxInfoLength);
            } else {
                sb.append(appName);
            }
            return sb.append(" ")
                    .append("广告")
                    .toString();
        }
    }
}
