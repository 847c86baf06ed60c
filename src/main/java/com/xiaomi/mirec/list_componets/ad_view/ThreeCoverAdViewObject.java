/*
 * Shows an ad with three small cover images, using the vo_ad_three_cover layout, on top of the
 * common ad binding in AdViewObject. The constructor takes up to three image URLs in list order.
 * Binding loads each URL into its own image view with the same placeholder, and rounds all three
 * when a radius is configured. It then sets whether the delete control is visible, by ad type and
 * by whether this is a detail page.
 */
package com.xiaomi.mirec.list_componets.ad_view;

import android.content.Context;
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
 * 三张小图的广告
 */
public class ThreeCoverAdViewObject extends AdViewObject<ThreeCoverAdViewObject.ViewHolder> {
    /**
     * The three URLs fill in order from the image list. Any URL without a matching list entry
     * stays null.
     */
    private String oneImageUrl;
    private String twoImageUrl;
    private String threeImageUrl;
    private boolean isDetailPage = false;//用来区分是否是详情页广告的绑定(如果是详情页，右上角就不显示“删除”的按钮)

    public ThreeCoverAdViewObject(Context context, NormalNewsItem item, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        this(context, item, actionDelegateFactory, viewObjectFactory, false);
    }

    public ThreeCoverAdViewObject(Context context, NormalNewsItem item, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory, boolean isDetailPage) {
        super(context, item, actionDelegateFactory, viewObjectFactory);
        this.isDetailPage = isDetailPage;
        List<String> imgUrls = item.getData().getImgUrls();
        // With a null or empty list, none of the URLs is set.
        if (null != imgUrls && !imgUrls.isEmpty()) {
            int i = 0;
            oneImageUrl = imgUrls.get(i++);
            // The index moves only when a URL is taken, so each size check asks whether one more
            // entry exists. For example, a two-entry list sets oneImageUrl and twoImageUrl and
            // leaves threeImageUrl null. Entries after the third are ignored.
            if (imgUrls.size() > i) {
                twoImageUrl = imgUrls.get(i++);
            }
            if (imgUrls.size() > i) {
                threeImageUrl = imgUrls.get(i++);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.vo_ad_three_cover;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // The superclass binding runs first, and getAppDownloadViewHolder used in the switch below
        // comes from it.
        super.onBindViewHolder(holder);
        // Each image gets its own builder, so the placeholder and rounding are applied to all
        // three separately.
        RequestBuilder builderOne = Glide.with(context)
                .load(oneImageUrl)
                .apply(RequestOptions.placeholderOf(R.drawable.news_cover_default));
        RequestBuilder builderTwo = Glide.with(context)
                .load(twoImageUrl)
                .apply(RequestOptions.placeholderOf(R.drawable.news_cover_default));
        RequestBuilder builderThree = Glide.with(context)
                .load(threeImageUrl)
                .apply(RequestOptions.placeholderOf(R.drawable.news_cover_default));

        // A radius of -1 leaves all three unrounded. Otherwise each builder gets its own
        // GlideRoundTransform built from the same converted radius.
        if (NewsFeedsUISDK.getInstance().getImageViewRadius() != -1) {
            builderOne = builderOne.apply(RequestOptions.bitmapTransform(new GlideRoundTransform(Util.px2dip(ApplicationStatus.getApplicationContext(), NewsFeedsUISDK.getInstance().getImageViewRadius()))));
            builderTwo = builderTwo.apply(RequestOptions.bitmapTransform(new GlideRoundTransform(Util.px2dip(ApplicationStatus.getApplicationContext(), NewsFeedsUISDK.getInstance().getImageViewRadius()))));
            builderThree = builderThree.apply(RequestOptions.bitmapTransform(new GlideRoundTransform(Util.px2dip(ApplicationStatus.getApplicationContext(), NewsFeedsUISDK.getInstance().getImageViewRadius()))));
        }
        // Builders are loaded into ivOne, ivTwo and ivThree in list order, so the first URL always
        // goes to the first view.
        builderOne.into(holder.ivOne);
        builderTwo.into(holder.ivTwo);
        builderThree.into(holder.ivThree);

        // Type 1 toggles holder.btnDelete, and type 2 toggles the delete image of the app download
        // holder. Detail pages hide both, and other types leave visibility unchanged.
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
     * Adds the three cover images, found by ivCoverOne, ivCoverTwo and ivCoverThree, to the common
     * ad view holder.
     */
    public static class ViewHolder extends AdViewObject.ViewHolder {
        private ImageView ivOne;
        private ImageView ivTwo;
        private ImageView ivThree;

        public ViewHolder(View itemView) {
            super(itemView);
            ivOne = (ImageView) itemView.findViewById(R.id.ivCoverOne);
            ivTwo = (ImageView) itemView.findViewById(R.id.ivCoverTwo);
            ivThree = (ImageView) itemView.findViewById(R.id.ivCoverThree);
        }
    }
}
