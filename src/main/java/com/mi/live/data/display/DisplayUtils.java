package com.mi.live.data.display;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;

/**
 * 头像显示，同 {@link AvatarLoader}
 */
public class DisplayUtils extends AvatarLoader {

    public static void bindAvatarImageWithUrl(SimpleDraweeView view, long uid, long avatarTs, boolean circle) {
        loadAvatar(view, uid, avatarTs, circle);
    }
}
