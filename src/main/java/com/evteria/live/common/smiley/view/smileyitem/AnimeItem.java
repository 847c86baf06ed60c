/*
 * Shows one animated smiley as a Fresco image in a picker grid cell. The page sets data through
 * setData, which calls bindView to pick an image source. reset clears the picture before the view
 * goes back to the picker's recycled list.
 */
package com.evteria.live.common.smiley.view.smileyitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ResourceUri;
import com.base.image.fresco.request.UriImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.module.common.R;
import com.evteria.live.common.smiley.animation.AnimeItem2;

public class AnimeItem extends BaseSmileyItem<AnimeItem2> {
    private View rootView;
    private SimpleDraweeView animeIV;

    public AnimeItem(Context context) {
        super(context);
        rootView = inflate(context, R.layout.anime_item, this);
        animeIV = (SimpleDraweeView) rootView.findViewById(R.id.anime);    }


    @Override
    protected void bindView() {
        ImageRequest imageRequest = null;
        // Sources are tried in a fixed order: resource id, icon path, file path, then URL, and the
        // first one present wins. With resId 0, an empty icon path and a file path set, the file
        // is loaded.
        if ( data.getResId() > 0 ) {
            imageRequest = new ResourceUri(data.getResId());
        } else if ( !TextUtils.isEmpty(data.getIconPath()) ){
            imageRequest = new FileUri(data.getIconPath());
        } else if ( !TextUtils.isEmpty(data.getFilePath()) ){
            imageRequest = new FileUri(data.getFilePath());
        } else if ( !TextUtils.isEmpty(data.getIconUrl()) ) {
            imageRequest = new UriImageRequest(data.getIconUrl());
        }
        // Whichever source was chosen is requested at 256 by 256.
        imageRequest.setWidth(256);
        imageRequest.setHeight(256);
        FrescoImageLoader.loadImage(animeIV, imageRequest);
    }

    @Override
    public void reset() {
        super.reset();
        animeIV.setImageBitmap(null);
    }
}
