/*
 * Shows a related-news row with a title, a source line and three cover images. A creator sets the
 * title, the source and up to three image URLs before binding. onBindViewHolder writes the texts
 * and builds one Glide request per URL, each with the same placeholder. It can add rounded corners
 * to all three, then starts the three requests into their image views, and a tap on the row raises
 * the click action. The layout returned by getLayoutId must provide the five view IDs that the
 * ViewHolder reads.
 */
package com.xiaomi.mirec.list_componets.related_news_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.callback.NewsFeedsUISDK;
import com.xiaomi.mirec.materialRefresh.Util;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.glide_transformation.GlideRoundTransform;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

public class SmallThreeImagesBottomViewObject extends ViewObject<SmallThreeImagesBottomViewObject.ViewHolder> {
    private String title;
    /**
     * Each URL feeds one image slot in order. A URL that was never set stays null, but its slot
     * still gets a request at bind time.
     */
    private String album1Url;
    private String album2Url;
    private String album3Url;
    private String source;

    public SmallThreeImagesBottomViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlbum1Url(String album1Url) {
        this.album1Url = album1Url;
    }
    public void setAlbum2Url(String album2Url) {
        this.album2Url = album2Url;
    }
    public void setAlbum3Url(String album3Url) {
        this.album3Url = album3Url;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vo_small_three_images_bottom;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder) {
        holder.titleTv.setText(title);
        holder.sourceTv.setText(source);
        // Three separate builders are needed because each one loads a different URL into its own
        // view. All three use the default cover as the placeholder.
        RequestBuilder req1 =  Glide.with(holder.itemView.getContext())
                .load(album1Url)
                .apply(RequestOptions.placeholderOf(R.drawable.news_cover_default));

        RequestBuilder req2=  Glide.with(holder.itemView.getContext())
                .load(album2Url)
                .apply(RequestOptions.placeholderOf(R.drawable.news_cover_default));
        RequestBuilder req3 =  Glide.with(holder.itemView.getContext())
                .load(album3Url)
                .apply(RequestOptions.placeholderOf(R.drawable.news_cover_default));
        // A value of -1 turns rounding off for all three images. Any other value rounds all three
        // alike, because each GlideRoundTransform is built from the same px2dip result of the same
        // SDK radius.
        if(NewsFeedsUISDK.getInstance().getImageViewRadius()!= -1){
            req1 = req1.apply(RequestOptions.bitmapTransform(new GlideRoundTransform(Util.px2dip(ApplicationStatus.getApplicationContext(), NewsFeedsUISDK.getInstance().getImageViewRadius()))));
            req2 = req2.apply(RequestOptions.bitmapTransform(new GlideRoundTransform(Util.px2dip(ApplicationStatus.getApplicationContext(), NewsFeedsUISDK.getInstance().getImageViewRadius()))));
            req3 = req3.apply(RequestOptions.bitmapTransform(new GlideRoundTransform(Util.px2dip(ApplicationStatus.getApplicationContext(), NewsFeedsUISDK.getInstance().getImageViewRadius()))));
        }
        // The requests start only here, after the optional transform has been applied, so the
        // rounding is part of every load.
        req1.into(holder.album1Img);
        req2.into(holder.album2Img);
        req3.into(holder.album3Img);

        // The listener is replaced on every bind, so a recycled row raises the click for the view
        // object that currently owns it.
        holder.itemView.setOnClickListener(view -> {
            raiseAction(R.id.vo_action_id_click);
        });
    }

    /**
     * Holds the five views found by ID once per row. album1Img to album3Img line up with album1Url
     * to album3Url.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView titleTv;
        private ImageView album1Img;
        private ImageView album2Img;
        private ImageView album3Img;
        private TextView sourceTv;
        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            album1Img = (ImageView) itemView.findViewById(R.id.img_album1);
            album2Img = (ImageView) itemView.findViewById(R.id.img_album2);
            album3Img = (ImageView) itemView.findViewById(R.id.img_album3);
            sourceTv = (TextView) itemView.findViewById(R.id.tv_source);
        }
    }
}
