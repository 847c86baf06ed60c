/*
 * Shows an ad with a single cover image, using the vo_ad_single_cover layout, on top of the common
 * ad binding in AdViewObject. The constructor keeps the first image URL, and binding loads it into
 * ivOne with a placeholder. Binding also shows or hides the delete control by ad type and by
 * whether this is a detail page.
 */
package com.xiaomi.mirec.list_componets.ad_view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.callback.NewsFeedsUISDK;
import com.xiaomi.mirec.materialRefresh.Util;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.glide_transformation.GlideRoundTransform;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

import java.util.List;

public class SingleCoverAdViewObject extends AdViewObject<SingleCoverAdViewObject.ViewHolder> {
    private String oneImageUrl;
    private boolean isDetailPage = false;//用来区分是否是详情页广告的绑定(如果是详情页，右上角就不显示“删除”的按钮)

    public SingleCoverAdViewObject(Context context, NormalNewsItem item, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        this(context, item, actionDelegateFactory, viewObjectFactory, false);
    }

    public SingleCoverAdViewObject(Context context, NormalNewsItem item, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory, boolean isDetailPage) {
        super(context, item, actionDelegateFactory, viewObjectFactory);
        this.isDetailPage = isDetailPage;
        // Only the first URL is kept. With a null or empty list, oneImageUrl stays null.
        List<String> imgUrls = item.getData().getImgUrls();
        if (null != imgUrls && !imgUrls.isEmpty()) {
            int i = 0;
            oneImageUrl = imgUrls.get(i++);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.vo_ad_single_cover;
    }

    @Override
    public void onBindViewHolder(SingleCoverAdViewObject.ViewHolder holder) {
        // The superclass binding runs first, and getAppDownloadViewHolder used in the switch below
        // comes from it.
        super.onBindViewHolder(holder);
        RequestBuilder<Drawable> builder = Glide.with(context)
                .load(oneImageUrl)
                .apply(RequestOptions.placeholderOf(R.drawable.news_cover_default));

        // A radius of -1 leaves the image unrounded. Any other value is passed through Util.px2dip
        // and rounds the corners.
        if (NewsFeedsUISDK.getInstance().getImageViewRadius() != -1) {
            builder = builder.apply(RequestOptions.bitmapTransform(new GlideRoundTransform(Util.px2dip(ApplicationStatus.getApplicationContext(), NewsFeedsUISDK.getInstance().getImageViewRadius()))));
        }
        builder.into(holder.ivOne);

        // Type 1 toggles holder.btnDelete, and type 2 toggles the delete image of the app download
        // holder. Detail pages hide both, and other types change nothing.
        switch (adType) {
            case 1:
                if (isDetailPage) {
                    //详情页广告右上角不显示“删除”的按钮
                    holder.btnDelete.setVisibility(View.GONE);
                } else{
                    holder.btnDelete.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (isDetailPage) {
                    //详情页广告右上角不显示“删除”的按钮
                    getAppDownloadViewHolder().getDeleteImg().setVisibility(View.GONE);
                } else {
                    getAppDownloadViewHolder().getDeleteImg().setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds the single cover image, found by ivCoverOne, to the common ad view holder.
     * BigSingleCoverAdViewObject also binds through this holder.
     */
    public static class ViewHolder extends AdViewObject.ViewHolder {
        protected ImageView ivOne;

        public ViewHolder(View itemView) {
            super(itemView);
            ivOne = (ImageView) itemView.findViewById(R.id.ivCoverOne);
        }
    }
}
