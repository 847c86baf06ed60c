/*
 * Shows one related-news row with a title, a source line and a single cover image. A creator fills
 * the title, source and image URL through the setters before the list binds the row.
 * onBindViewHolder then writes the two texts, loads the URL into the image view with Glide, and
 * turns a tap on the whole row into a click action raised by the view object. The layout returned
 * by getLayoutId must contain the three view IDs that the ViewHolder looks up.
 */
package com.xiaomi.mirec.list_componets.related_news_view;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class SmallRightImageViewObject extends ViewObject<SmallRightImageViewObject.ViewHolder> {
    private String title;
    private String albumUrl;
    private String source;

    public SmallRightImageViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vo_small_right_image;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder) {
        holder.titleTv.setText(title);
        holder.sourceTv.setText(source);
        // The default cover drawable is shown as the placeholder while the image loads.
        RequestBuilder<Drawable> reqBuidler = Glide.with(holder.itemView.getContext())
                .load(albumUrl)
                .apply(RequestOptions.placeholderOf(R.drawable.news_cover_default));
        // A radius of -1 from the SDK settings means no rounding. Any other value is converted by
        // px2dip and passed to GlideRoundTransform, so the cover gets rounded corners.
        if(NewsFeedsUISDK.getInstance().getImageViewRadius()!= -1){
           reqBuidler = reqBuidler.apply(RequestOptions.bitmapTransform(new GlideRoundTransform(Util.px2dip(ApplicationStatus.getApplicationContext(), NewsFeedsUISDK.getInstance().getImageViewRadius()))));
        }
        reqBuidler.into(holder.albumImg);

        // The listener is set again on every bind, so a recycled row raises the click for the view
        // object that is bound to it now.
        holder.itemView.setOnClickListener(view -> {
            raiseAction(R.id.vo_action_id_click);
        });
    }

    /**
     * Finds the views by ID once per created row, so later binds reuse them instead of searching
     * the hierarchy again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView titleTv;
        private ImageView albumImg;
        private TextView sourceTv;
        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            albumImg = (ImageView) itemView.findViewById(R.id.img_album);
            sourceTv = (TextView) itemView.findViewById(R.id.tv_source);
        }
    }
}
