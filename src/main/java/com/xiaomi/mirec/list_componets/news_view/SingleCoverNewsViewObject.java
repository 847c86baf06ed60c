/*
 * Binds a news row with one cover image. The base class binds the shared fields first, then Glide
 * loads the URL from setOneImageURL into the cover view with the default placeholder and a
 * listener obtained for that URL. When the SDK image radius is not -1, a rounded-corner transform
 * is added, with the radius converted through px2dip. The holder sets the title's right margin and
 * the cover size from SDK settings when those are not -1.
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

public class SingleCoverNewsViewObject extends NewsViewObject<SingleCoverNewsViewObject.ViewHolder> {

    /**
     * Read on every bind, so it must be set before the row is bound to show the right image.
     */
    private String oneImageURL;

    public SingleCoverNewsViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory,
                                     ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vo_news_single_cover;
    }

    @Override
    public void onBindViewHolder(SingleCoverNewsViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);


        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(oneImageURL)
                .apply(RequestOptions.placeholderOf(R.drawable.news_cover_default))
                .listener(GlideRequestListener.getInstance().getListener(oneImageURL));

        // -1 means no radius is configured; apply returns a builder, so the result is reassigned
        // before into starts the load.
        if (NewsFeedsUISDK.getInstance().getImageViewRadius() != -1) {
            requestBuilder = requestBuilder.apply(RequestOptions.bitmapTransform(new GlideRoundTransform(Util.px2dip(ApplicationStatus.getApplicationContext(),NewsFeedsUISDK.getInstance().getImageViewRadius()))));
        }

        requestBuilder.into(holder.ivOne);
    }

    public void setOneImageURL(String oneImageURL) {
        this.oneImageURL = oneImageURL;
    }

    public static class ViewHolder extends NewsViewObject.ViewHolder {

        private ImageView ivOne;

        /**
         * Runs once per created holder, so SDK sizes read here affect holders created after they
         * are set.
         */
        public ViewHolder(View view) {
            super(view);
            ivOne = (ImageView) view.findViewById(R.id.ivCoverOne);

            if (NewsFeedsUISDK.getInstance().getTitleRightMargin() != -1) {
                setMargin(tvTitle, -1, -1, NewsFeedsUISDK.getInstance().getTitleRightMargin(), -1);
            }

            // Only the width setting is checked; once it is set, the height setting is applied as
            // well, each converted with convertDp.
            if (NewsFeedsUISDK.getInstance().getImageWidth() != -1) {
                ivOne.getLayoutParams().width = NewsFeedsUISDK.convertDp(NewsFeedsUISDK.getInstance().getImageWidth());
                ivOne.getLayoutParams().height = NewsFeedsUISDK.convertDp(NewsFeedsUISDK.getInstance().getImageHeight());
            }
        }
    }
}
