/*
 * Shows an ad as one large cover image, using the vo_ad_big_single_cover layout, on top of the
 * common ad binding in AdViewObject. The constructor keeps only the first image URL. Binding loads
 * it with Glide and sets whether the delete control is visible for the ad type. Binding is typed
 * to SingleCoverAdViewObject.ViewHolder, so it uses that class's ivOne.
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

/**
 * 大封面样式
 */
public class BigSingleCoverAdViewObject extends AdViewObject<SingleCoverAdViewObject.ViewHolder> {
    private String oneImageUrl;
    private boolean isDetailPage = false;//用来区分是否是详情页广告的绑定(如果是详情页，右上角就不显示“删除”的按钮)

    public BigSingleCoverAdViewObject(Context context, NormalNewsItem item, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        this(context, item, actionDelegateFactory, viewObjectFactory, false);
    }

    public BigSingleCoverAdViewObject(Context context, NormalNewsItem item, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory, boolean isDetailPage) {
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
        return R.layout.vo_ad_big_single_cover;
    }

    @Override
    public void onBindViewHolder(SingleCoverAdViewObject.ViewHolder holder) {
        // The superclass binding runs first. The adType switch below reads
        // getAppDownloadViewHolder, which the superclass provides.
        super.onBindViewHolder(holder);

        RequestBuilder<Drawable> builder = Glide.with(context)
                .load(oneImageUrl)
                .apply(RequestOptions.placeholderOf(R.drawable.news_cover_default));

        // A radius of -1 turns rounding off. Any other value is passed through Util.px2dip and
        // applied as a GlideRoundTransform.
        if (NewsFeedsUISDK.getInstance().getImageViewRadius() != -1) {
            builder = builder.apply(RequestOptions.bitmapTransform(new GlideRoundTransform(Util.px2dip(ApplicationStatus.getApplicationContext(), NewsFeedsUISDK.getInstance().getImageViewRadius()))));
        }
        builder.into(holder.ivOne);

        // Type 1 uses the holder's own delete button, and type 2 uses the delete image in the app
        // download area. Detail pages hide it in both cases, and other types leave visibility
        // unchanged.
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
     * Finds the cover image view by ivCoverOne in the item view.
     */
    public static class ViewHolder extends AdViewObject.ViewHolder {
        protected ImageView ivOne;

        public ViewHolder(View itemView) {
            super(itemView);
            ivOne = (ImageView) itemView.findViewById(R.id.ivCoverOne);
        }
    }
}
