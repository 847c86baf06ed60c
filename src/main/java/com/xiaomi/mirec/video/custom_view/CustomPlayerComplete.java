/*
 * Status view shown when playback completes: it inflates its layout, shows the video cover through
 * Glide, and forwards taps on the restart control to PlayerClickListenerManager by view id. The
 * cover URL is kept by loadCoverUrl and read later by createView, so the image shows only a URL
 * stored before the view was created.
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
import com.xiaomi.mirec.videoplayer.listener.PlayerClickListenerManager;
import com.xiaomi.mirec.videoplayer.state.PlayerStatusViewBase;

public class CustomPlayerComplete extends PlayerStatusViewBase implements View.OnClickListener {
    private ImageView cover;
    /**
     * Set only by loadCoverUrl; still null if createView runs first, and then Glide is handed a
     * null URL.
     */
    private String coverUrl;

    @Override
    public int getLayoutId() {
        return R.layout.custom_player_compelete;
    }

    @Override
    public View createView(ViewGroup parentView) {
        View view = super.createView(parentView);
        View compelet = view.findViewById(R.id.player_compete_restart);
        compelet.setOnClickListener(this);
        cover = view.findViewById(R.id.video_cover);
        // Loads with the SDK-wide context rather than the view's own, so the request is not tied
        // to the inflated view's context.
        loadCoverImg(SdkContext.getInstance().getContext(), cover, coverUrl);
        return view;
    }

    @Override
    public void onClick(View v) {
        PlayerClickListenerManager.getInstance().onCompleteClick(v.getId());
    }

    @Override
    public void loadCoverUrl(String imgUrl, Bitmap bitmap) {
        super.loadCoverUrl(imgUrl, bitmap);
        coverUrl = imgUrl;
    }
    /**
     * Static helper that performs no null or empty checks; Glide receives whatever URL and target
     * are passed.
     */
    public static void loadCoverImg(Context context, ImageView cover, String coverUrl) {
        Glide.with(context).load(coverUrl).into(cover);
    }
}
