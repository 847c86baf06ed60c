/*
 * Status view for the first load of a video, showing the cover image through Glide. createView
 * keeps the image view and loadCoverUrl loads into it, so createView must run before loadCoverUrl.
 */
package com.xiaomi.mirec.video.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.videoplayer.base.SdkContext;
import com.xiaomi.mirec.videoplayer.state.PlayerStatusViewBase;

public class PlayerFirstLoading extends PlayerStatusViewBase {
    private ImageView imageView;
    @Override
    public int getLayoutId() {
        return R.layout.player_first_loading;
    }

    @Override
    public void loadCoverUrl(String coverUrl, Bitmap bitmap) {
        super.loadCoverUrl(coverUrl, bitmap);
        // Uses imageView, which stays null until createView has run.
        loadCoverImg(SdkContext.getInstance().getContext(), imageView, coverUrl);
    }

    @Override
    public View createView(ViewGroup parentView) {
        View view = super.createView(parentView);
        imageView = view.findViewById(R.id.cover_url);
        return view;
    }
    public static void loadCoverImg(Context context, ImageView cover, String coverUrl) {
        Glide.with(context).load(coverUrl).into(cover);
    }
}
