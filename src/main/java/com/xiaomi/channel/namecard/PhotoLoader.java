package com.xiaomi.channel.namecard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.image.a;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.image.request.ImageRequest;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.assit.NameCardFileUtils;

/**
 * The header of the profile screen: the tab bars (in both lists' headers and the floating page
 * view) and the avatar, loaded the way the VIP profile loads its cover.
 */
public class PhotoLoader {
    private final UserProfileActivity activity;
    private final ImageLoader2 imageLoader;
    private final NameCardFileUtils photoManager;

    public PhotoLoader(UserProfileActivity activity) {
        this.activity = activity;
        this.imageLoader = new ImageLoader2(activity);
        this.imageLoader.setImageCache(ImageCacheFactory.create(activity, "common_image_cache"));
        this.photoManager = new NameCardFileUtils(activity);
    }

    public NameCardFileUtils getPhotoManager() {
        return photoManager;
    }

    /** Shows tab tabIndex as selected in a tab bar (its children are the tabs, in order). */
    public void onTabChanged(int tabIndex, View tabBar) {
        if (!(tabBar instanceof ViewGroup)) {
            return;
        }
        ViewGroup tabs = (ViewGroup) tabBar;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == tabIndex);
        }
    }

    /** A tap on a tab of this bar turns the pager to that tab. */
    public void bindView(View tabBar) {
        if (!(tabBar instanceof ViewGroup)) {
            return;
        }
        ViewGroup tabs = (ViewGroup) tabBar;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final int index = i;
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.pager.selectTab(index, true);
                }
            });
        }
    }

    /** The tabs of this bar are handled by listener. */
    public void bindClickListener(View.OnClickListener listener, View tabBar) {
        if (!(tabBar instanceof ViewGroup)) {
            return;
        }
        ViewGroup tabs = (ViewGroup) tabBar;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setOnClickListener(listener);
        }
    }

    /**
     * Shows the buddy's avatar in the header; with no photo uploaded (hasPhoto false and no url)
     * the default avatar stays.
     */
    public void bindProfile(Activity activity, BuddyEntryDetail detail, ViewGroup headerContainer,
            LinearLayout secondListHeader, LinearLayout listHeader, View pageView, CardFlowHelper flowHelper,
            boolean hasPhoto) {
        if (detail == null || detail.basicEntry == null || headerContainer == null) {
            return;
        }
        View avatar = headerContainer.findViewById(R.id.avatar_view);
        if (!(avatar instanceof ImageView)) {
            return;
        }
        String url = PhotoNameUtil.getPhotoUrl(detail.basicEntry.photoUrl);
        if (TextUtils.isEmpty(url) && !hasPhoto) {
            return;
        }
        ImageRequest request = new ImageRequest(url);
        request.downloader = new a();
        imageLoader.loadImage(request, (ImageView) avatar);
    }
}
