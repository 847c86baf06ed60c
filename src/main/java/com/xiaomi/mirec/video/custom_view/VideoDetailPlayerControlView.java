/*
 * Controller for the video detail page that reuses the inline controller and changes its look: the
 * collect icon and sound switch are hidden, the bottom progress bar is 1.5dp high with its own
 * drawable, and a copy-URL icon is shown when CommonPref allows it. Both extra icons forward taps
 * to PlayerClickListenerManager.
 */
package com.xiaomi.mirec.video.custom_view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.utils.DisplayUtil;
import com.xiaomi.mirec.videoplayer.listener.PlayerClickListenerManager;

public class VideoDetailPlayerControlView extends CustomPlayerControllerView {

    protected ImageView mCollectImg;
    protected ImageView mCopyUrlImg;

    public VideoDetailPlayerControlView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Super must run first: it inflates the layout and sets mSoundSwitch and mProgressBar,
        // which are used below.
        super.initView();
        mCollectImg = findViewById(R.id.iv_video_collect);
        mCopyUrlImg = findViewById(R.id.iv_video_copy_url);
        // Hidden from the start; setCollectImage still updates its image, but the icon shows only
        // if something else makes it visible.
        mCollectImg.setVisibility(View.GONE);

        mSoundSwitch.setVisibility(GONE);

        mProgressBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.drawable_video_detail_progress));
        ViewGroup.LayoutParams layoutParams = mProgressBar.getLayoutParams();
        layoutParams.height = DisplayUtil.dip2px(1.5f);
        mProgressBar.setLayoutParams(layoutParams);

        // Read once at build time, so a later pref change does not show or hide the icon.
        if (CommonPref.showCopyNewsUrl()) {
            mCopyUrlImg.setVisibility(View.VISIBLE);
        } else {
            mCopyUrlImg.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListener() {
        // Super wires the inherited controls first; the two extra icons are added after.
        super.initListener();
        mCollectImg.setOnClickListener((view -> PlayerClickListenerManager.getInstance().onCollectClick()));
        mCopyUrlImg.setOnClickListener((view -> PlayerClickListenerManager.getInstance().onCopyUrl()));
    }

    @Override
    public void setCollectImage(boolean isCollected) {
        if (isCollected) {
            mCollectImg.setImageResource(R.drawable.ic_video_collected);
        } else {
            mCollectImg.setImageResource(R.drawable.ic_video_collect);
        }
    }

}
