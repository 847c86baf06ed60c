/*
 * Binds one comic into a grid cell by sizing the cover, loading its image, filling the name and
 * first-tag labels, and opening the detail screen on tap. The cover width is a third of the
 * screen's short side minus a margin, with a 3:4 width-to-height ratio. The field imageUrl
 * persists across rebinds of a recycled holder, so the image request is skipped when the cover URL
 * has not changed.
 */
package com.xiaomi.channel.comic.comicsubchannel.holder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.main.R;
import com.xiaomi.channel.cartoon.CaricatureDetailActivity;
import com.xiaomi.channel.comic.model.ComicDetailData;

public class ComicHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "ComicHolder";
    private SimpleDraweeView cover;
    private TextView title;
    private TextView episode;
    /**
     * Cover URL most recently sent to the image loader by this holder; bind compares the new
     * item's URL against it to avoid reloading the same image.
     */
    private String imageUrl = "";

    public ComicHolder(View itemView) {
        super(itemView);
        cover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
        title = (TextView) itemView.findViewById(R.id.title);
        episode = (TextView) itemView.findViewById(R.id.episode);
    }

    public void bind(final ComicDetailData data) {
        // Fits three covers across the short side after subtracting the dimension; e.g. a 1080 px
        // side with the dimension resolving to 180 px gives (1080 - 180) / 3 = 300 px.
        int futureWidth = (int)(((ScreenUtils2.getScreenShortSide() - GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_116))/3));
        MyLog.infoWithTag(TAG, "bind width : " + futureWidth);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cover
                .getLayoutParams();
        params.width = futureWidth;
        // Integer math keeps a 3:4 portrait shape, e.g. 4 * 300 / 3 = 400 px tall.
        params.height = 4 * futureWidth / 3;
        cover.setLayoutParams(params);

        if(!imageUrl.equals(data.getCoverY())){
            MyLog.infoWithTag(TAG, "bindImage imageUrl : " + imageUrl);
            // The layout params set above apply only at the next layout pass, so getWidth and
            // getHeight report the view's current size.
            ImageRequest request = ImageRequestBuilder.fromFilePath(data.getCoverY())
                    .setSampleSize(6)
                    .setWidth(cover.getWidth())
                    .setHeight(cover.getHeight())
                    .setPlaceholderColor(ContextCompat.getColor(GlobalData.getApplication(), com.mi.live.data.R.color.color_f8f8f8))
                    .setBorderWidth(ScreenUtils2.resIdToPixelSize(com.mi.live.data.R.dimen.view_dimen_1))
                    .setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                    .setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                    .build();
            FrescoImageLoader.display(cover,request);
            // Recorded only after display is requested, so the next bind with the same URL skips
            // the request.
            imageUrl = data.getCoverY();
        }

        title.setText(data.getName());
        // With no tags the episode text is cleared, so a recycled holder does not keep the previous
        // item's label.
        if(data.getTags()!= null && data.getTags().size() > 0){
            episode.setText(data.getTags().get(0).getName());
        } else {
            episode.setText("");
        }

        // A new listener is set on every bind so the tap opens the comic currently bound, not one
        // from an earlier use of this holder.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that ClickUtils judges too quick, so repeated taps do not open the
                // detail screen several times.
                if (ClickUtils.isFastClick()){
                    return;
                }
                CaricatureDetailActivity.openActivity(itemView.getContext(), data.getComicsId());
            }
        });
    }
}
