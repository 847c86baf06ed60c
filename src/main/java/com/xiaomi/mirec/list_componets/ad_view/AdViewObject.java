/*
 * Shows one ad row in a recycler list and keeps its state across binds. The constructor picks the
 * source text, brand first and then source, and the ad type; a download ad also gets an
 * AppDownloadViewHolder that owns its button and download state. onBindViewHolder fills the views,
 * attaches the download panel, registers its listener and syncs it with AppDownloadProxy. It also
 * wires clicks to raiseAction ids that registered delegates handle. onViewRecycled unregisters the
 * listener. Divider visibilities live in fields, so setters called before a bind take effect when
 * the row binds.
 */
package com.xiaomi.mirec.list_componets.ad_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.download.AppDownloadProxy;
import com.xiaomi.mirec.download.DownloadResult;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.multipletheme.widget.ThemedTextView;
import com.xiaomi.mirec.utils.QuickClickFilterListener;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

@SuppressLint("CheckResult")
public abstract class AdViewObject<V extends AdViewObject.ViewHolder> extends ViewObject<V> {

    /**
     * adType keeps its default 0, matching neither constant, when the data is not ad data; binding
     * then sets only the title, the shared listeners and the dividers.
     */
    public static final int AD_TYPE_WEBSITE = 1;
    public static final int AD_TYPE_APP_DOWNLOAD = 2;

    protected String source;
    protected String title;
    protected Context context;
    protected int adType;
    /**
     * Non-null only for download ads; it outlives rebinds, so download state survives recycling.
     */
    private AppDownloadViewHolder appDownloadViewHolder;
    /**
     * Captured on each bind; before the first bind these fields are null and the divider methods
     * only record values.
     */
    private View itemView;
    private View dividerLine;

    /**
     * Desired visibilities, applied whenever views are present, so they can be set before any
     * bind.
     */
    private int topDividerVisibility = View.GONE;
    private int bottomDividerVisibility = View.GONE;
    private int dividerLineVisibility = View.VISIBLE;

    public AdViewObject(Context context, NormalNewsItem data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        this.context = context;
        this.source = data.getData().getBrand();
        if (TextUtils.isEmpty(this.source)) {
            this.source = data.getData().getSource();
        }
        this.title = data.getData().getTitle();
        if (data.isAdData()) {
            if (data.isDownloadAd()) {
                adType = AD_TYPE_APP_DOWNLOAD;
                appDownloadViewHolder = new AppDownloadViewHolder(context, data);
            } else {
                adType = AD_TYPE_WEBSITE;
            }
        }
    }

    @Override
    public void onBindViewHolder(V holder) {
        if (holder == null) {
            return;
        }

        itemView = holder.itemView;
        dividerLine = holder.dividerLine;

        holder.tvTitle.setText(title);
        switch (adType) {
            case AD_TYPE_WEBSITE:
                holder.tvSource.setVisibility(View.VISIBLE);
                holder.btnDelete.setVisibility(View.VISIBLE);
                holder.appDownLoadWrapper.setVisibility(View.GONE);
                if (TextUtils.isEmpty(source)) {
                    holder.tvSource.setText(R.string.news_text_ad);
                } else {
                    // For example, source "X" becomes "X" followed by a space and the ad label
                    // string.
                    holder.tvSource.setText(String.format("%s %s", source, context.getString(R.string.news_text_ad)));
                }
                break;
            case AD_TYPE_APP_DOWNLOAD:
                holder.btnDelete.setVisibility(View.GONE);
                holder.tvSource.setVisibility(View.GONE);
                appDownloadViewHolder.addViewToParent(holder.appDownLoadWrapper);
                appDownloadViewHolder.registerDownloadListener();
                // Brings a recycled row up to the proxy's current code, progress and file path; a
                // null result leaves the holder's previous state.
                DownloadResult downloadResult = AppDownloadProxy.getInstance().getDownloadResult(appDownloadViewHolder.getPackageName());
                if (downloadResult != null) {
                    appDownloadViewHolder.setDownloadInfo(downloadResult.code, downloadResult.progress, downloadResult.msg, downloadResult.filePath);
                }
                // The download action reaches the handler registered in
                // AdClickHelper.registerAdActions, which calls openAdDetail as a button click.
                appDownloadViewHolder.getDownloadStateTv().setOnClickListener(new QuickClickFilterListener(view -> raiseAction(R.id.vo_action_download_app)));
                appDownloadViewHolder.getDeleteImg().setOnClickListener(new QuickClickFilterListener(view -> raiseAction(R.id.vo_action_id_dislike_news)));
            default:
                break;
        }

        holder.btnDelete.setOnClickListener(new QuickClickFilterListener(view -> raiseAction(R.id.vo_action_id_dislike_news)));
        holder.root.setOnClickListener(new QuickClickFilterListener(view -> raiseAction(R.id.vo_action_id_click)));
        // Order matters: a visible bottom divider stores INVISIBLE for the divider line, and the
        // next call re-applies that stored value.
        refreshTopDividerVisibility();
        refreshBottomDividerVisibility();
        setDividerLineVisibility(dividerLineVisibility);
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Unregisters so a recycled row stops receiving download updates for this ad.
        unRegisterDownloadListener();
    }

    /**
     * Any value other than VISIBLE, GONE included, becomes INVISIBLE, so the line keeps its layout
     * space. The value is stored even when no view is bound yet.
     */
    public void setDividerLineVisibility(int visibility) {
        dividerLineVisibility = visibility;
        if (dividerLine == null) {
            return;
        }

        if (dividerLineVisibility == View.VISIBLE) {
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            dividerLine.setVisibility(View.INVISIBLE);
        }
    }

    public void setTopDividerVisibility(int visibility) {
        // Skips the view lookup when the value is unchanged.
        if (visibility == topDividerVisibility) {
            return;
        }
        topDividerVisibility = visibility;
        refreshTopDividerVisibility();
    }

    public void setBottomDividerVisibility(int visibility) {
        if (visibility == bottomDividerVisibility) {
            return;
        }
        bottomDividerVisibility = visibility;
        refreshBottomDividerVisibility();
    }

    public void refreshTopDividerVisibility() {
        if (itemView == null) {
            return;
        }
        // A layout without a topDivider id makes this a no-op.
        View topDivider = itemView.findViewById(R.id.topDivider);
        if (topDivider == null || topDivider.getVisibility() == topDividerVisibility) {
            return;
        }
        topDivider.setVisibility(topDividerVisibility);
    }

    public void refreshBottomDividerVisibility() {
        if (itemView == null) {
            return;
        }
        View bottomDivider = itemView.findViewById(R.id.bottomDivider);
        if (bottomDivider != null) {
            bottomDivider.setVisibility(bottomDividerVisibility);
            // Also stores INVISIBLE for the divider line, so later binds keep it hidden until
            // setDividerLineVisibility(VISIBLE) is called again.
            if (bottomDividerVisibility == View.VISIBLE) {
                setDividerLineVisibility(View.INVISIBLE);
            }
        }
    }

    public int getAdType() {
        return adType;
    }

    public AppDownloadViewHolder getAppDownloadViewHolder() {
        return appDownloadViewHolder;
    }

    public void unRegisterDownloadListener() {
        if (appDownloadViewHolder != null) {
            appDownloadViewHolder.unRegisterDownloadListener();
        }
    }

    /**
     * Only resets the button label to the download text; website ads have no holder and are left
     * unchanged.
     */
    public void reset() {
        if(appDownloadViewHolder != null) {
            appDownloadViewHolder.getDownloadStateTv().setText(R.string.text_download_now);
        }
    }
    /**
     * Looks up the row's views once by id; tvSource is bound to the tvInfo id, and root is the
     * item view itself.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ThemedTextView tvTitle;
        public ThemedTextView tvSource;
        public ImageView btnDelete;
        public View dividerLine;
        public LinearLayout appDownLoadWrapper;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSource = itemView.findViewById(R.id.tvInfo);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            dividerLine = itemView.findViewById(R.id.dividerLine);
            appDownLoadWrapper = itemView.findViewById(R.id.appDownloadWrapper);
        }
    }
}
