package com.xiaomi.channel.microbroadcast.fragment;

import android.content.Context;
import android.os.Bundle;

import com.base.activity.BaseActivity;
import com.evteria.live.image.FragmentUtils;
import com.xiaomi.channel.community.substation.module.FeedInfo;

/**
 * 动态分享: the post page opened on a shared link (title, jump schema and cover), so the user can
 * add words and publish it as a link post.
 */
public class SharePostFragment extends PostBroadcastFragment {
    /**
     * Corner radii of share covers.
     */
    public static final float[] PIC_CORNER = new float[]{12.0f, 12.0f, 12.0f, 12.0f, 12.0f, 12.0f, 12.0f, 12.0f};

    /**
     * The link post carries the title, schema and cover only; shareFrom and postType (the source
     * and type of a shared post) are not part of it.
     */
    public static void openFragment(Context context, String title, String schema, String coverUrl,
                                    FeedInfo.FeedCategory shareFrom, int postType) {
        if (!(context instanceof BaseActivity)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_share", true);
        bundle.putString(EXTRA_SHARE_LINK_PATH, schema);
        bundle.putString(EXTRA_SHARE_LINK_TITLE, title);
        bundle.putString(EXTRA_SHARE_LINK_IMG, coverUrl);
        FragmentUtils.showFragment((BaseActivity) context, android.R.id.content, SharePostFragment.class, bundle, true, true, null, true);
    }
}
