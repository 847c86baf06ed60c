/*
 * Binds a news row with three cover images. After the base bind, three Glide requests load the
 * URLs from the three setters into the three cover views, each with the default placeholder and a
 * listener obtained for its own URL. When the SDK image radius is not -1, the same rounded-corner
 * transform, with the radius converted through px2dip, is added to all three requests. The holder
 * spaces the middle image and sets the first image's height from SDK values when the image margin
 * setting is not -1.
 */
package com.xiaomi.mirec.list_componets.news_view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.callback.NewsFeedsUISDK;
import com.xiaomi.mirec.materialRefresh.Util;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.glide.GlideRequestListener;
import com.xiaomi.mirec.utils.glide_transformation.GlideRoundTransform;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

public class ThreeCoverNewsViewObject  extends NewsViewObject<ThreeCoverNewsViewObject.ViewHolder> {

    /**
     * The three URLs are set independently and read on every bind, so each setter must run before
     * the row binds for that image to show.
     */
    private String oneImageURL;
    private String twoImageURL;
    private String threeImageURL;

    public ThreeCoverNewsViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory,
                              ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vo_news_three_cover;
    }


    @Override
    public void onBindViewHolder(ThreeCoverNewsViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);

        // Each image gets its own builder so every request keeps a listener tied to its own URL.
        RequestBuilder<Drawable> builderOne =  Glide.with(mContext).load(oneImageURL)
                .apply(RequestOptions.placeholderOf(R.drawable.news_cover_default))
                .listener(GlideRequestListener.getInstance().getListener(oneImageURL));

        RequestBuilder<Drawable> builderTwo =  Glide.with(mContext).load(twoImageURL)
                .apply(RequestOptions.placeholderOf(R.drawable.news_cover_default))
                .listener(GlideRequestListener.getInstance().getListener(twoImageURL));

        RequestBuilder<Drawable> builderThree =   Glide.with(mContext).load(threeImageURL)
                .apply(RequestOptions.placeholderOf(R.drawable.news_cover_default))
                .listener(GlideRequestListener.getInstance().getListener(threeImageURL));


        // apply returns a builder, so each result is reassigned; a new transform object is created
        // for each of the three requests.
        if (NewsFeedsUISDK.getInstance().getImageViewRadius() != -1) {
            builderOne = builderOne.apply(RequestOptions.bitmapTransform(new GlideRoundTransform(Util.px2dip(ApplicationStatus.getApplicationContext(),NewsFeedsUISDK.getInstance().getImageViewRadius()))));
            builderTwo = builderTwo.apply(RequestOptions.bitmapTransform(new GlideRoundTransform(Util.px2dip(ApplicationStatus.getApplicationContext(),NewsFeedsUISDK.getInstance().getImageViewRadius()))));
            builderThree = builderThree.apply(RequestOptions.bitmapTransform(new GlideRoundTransform(Util.px2dip(ApplicationStatus.getApplicationContext(),NewsFeedsUISDK.getInstance().getImageViewRadius()))));
        }

        // Each into starts the load for its matching view: first URL to ivOne, second to ivTwo,
        // third to ivThree.
        builderOne.into(holder.ivOne);
        builderTwo.into(holder.ivTwo);
        builderThree.into(holder.ivThree);
    }

    public void setOneImageURL(String oneImageURL) {
        this.oneImageURL = oneImageURL;
    }

    public void setTwoImageURL(String twoImageURL) {
        this.twoImageURL = twoImageURL;
    }

    public void setThreeImageURL(String threeImageURL) {
        this.threeImageURL = threeImageURL;
    }

    public static class ViewHolder extends NewsViewObject.ViewHolder {

        private ImageView ivOne;
        private ImageView ivTwo;
        private ImageView ivThree;

        public ViewHolder(View view) {
            super(view);
            ivOne = (ImageView) view.findViewById(R.id.ivCoverOne);
            ivTwo = (ImageView) view.findViewById(R.id.ivCoverTwo);
            ivThree = (ImageView) view.findViewById(R.id.ivCoverThree);

            // Only the middle image gets left and right margins, which places the gap on both
            // sides of it between the outer images.
            if (NewsFeedsUISDK.getInstance().getImageMargin() != -1) {
                setMargin(ivTwo, NewsFeedsUISDK.getInstance().getImageMargin(), -1, NewsFeedsUISDK.getInstance().getImageMargin(), -1);
                // Under the same margin check, the first image's height is set from the
                // image-height setting converted with convertDp.
                ivOne.getLayoutParams().height = NewsFeedsUISDK.convertDp(NewsFeedsUISDK.getInstance().getImageHeight());
            }
        }
    }
}
