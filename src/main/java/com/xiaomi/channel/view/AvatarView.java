/*
 * Composes an avatar image with a certification badge inflated from avatar_layout. setAvatar loads
 * through AvatarLoader, while setAvatarWithBorder builds a Fresco ImageRequest by hand; both show
 * or hide the badge from isCertify. The nested Builder applies badge size and drawable at once but
 * holds the avatar and border settings until build() chooses which of the two loaders to call.
 */
package com.xiaomi.channel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.mi.live.data.avatar.AvatarLoader;
import com.evteria.live.main.R;

/**
 * 封装头像控件
 */
public class AvatarView extends RelativeLayout {
    BaseImageView avatarIv;
    ImageView certifyIv;

    public AvatarView(Context context) {
        super(context);
        init(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Each constructor calls this, so avatarIv and certifyIv are set before any setter can run;
     * the casts need the layout to contain these ids with matching view types.
     */
    private void init(Context context) {
        inflate(context, R.layout.avatar_layout, this);
        avatarIv = (BaseImageView) findViewById(R.id.avatar_inner_iv);
        certifyIv = (ImageView) findViewById(R.id.certification_iv);
    }

    /**
     * setCertifySize and setCertifyIv act on the view immediately, whereas setAvatar and
     * setAvatarBorder only record values, so nothing loads until build(). Calling setAvatarBorder
     * at any point makes build() take the border path.
     */
    public static class Builder {
        private AvatarView avatarIv;
        /**
         * Left at 0 and false if setAvatar is never called before build().
         */
        private long uid, avatar;
        private boolean isCertify;
        private boolean hasBorder;
        private int borderColor;
        private float borderWidth;

        public Builder(AvatarView av) {
            this.avatarIv = av;
        }

        public Builder setCertifySize(float widthDp, float heightDp) {
            avatarIv.setCertifySize(widthDp, heightDp);
            return this;
        }

        public Builder setCertifyIv(Drawable drawable) {
            avatarIv.setCertifyIv(drawable);
            return this;
        }

        public Builder setAvatar(long uid, long avatar, boolean isCertify) {
            this.uid = uid;
            this.avatar = avatar;
            this.isCertify = isCertify;
            return this;
        }

        public Builder setAvatarBorder(float borderWidth, int borderColor) {
            this.hasBorder = true;
            this.borderColor = borderColor;
            this.borderWidth = borderWidth;
            return this;
        }

        public AvatarView build() {
            if (hasBorder) {
                avatarIv.setAvatarWithBorder(uid, avatar, isCertify, borderWidth, borderColor);
            } else {
                avatarIv.setAvatar(uid, avatar, isCertify);
            }
            return avatarIv;
        }
    }

    /**
     * Sizes are given in dp and converted to pixels, and the layout params the badge received from
     * inflation are reused and set back.
     */
    public void setCertifySize(float widthDp, float heightDp) {
        ViewGroup.LayoutParams layoutParams = certifyIv.getLayoutParams();
        layoutParams.width = ScreenUtils2.dpToPx(widthDp);
        layoutParams.height = ScreenUtils2.dpToPx(heightDp);
        certifyIv.setLayoutParams(layoutParams);
    }

    public void setCertifyIv(Drawable drawable) {
        certifyIv.setImageDrawable(drawable);
    }

    public void setAvatar(long uid, long avatar, boolean isCertify) {
        AvatarLoader.load(avatarIv, uid, avatar, true);
        certifyIv.setVisibility(isCertify ? VISIBLE : GONE);
    }

    /**
     * Loads the avatar at 480x480, with a placeholder and failure image.
     * The border colour and width travel in the sample size and aspect ratio fields of the
     * request.
     */
    public void setAvatarWithBorder(long uid, long avatar, boolean isCertify, final float borderWidth, final int borderColor) {
        ImageRequest request = ImageRequestBuilder.fromFilePath(AvatarLoader.getAvatarUrl(uid, 1, avatar))
                .setWidth(480).setHeight(480)
                .setLocalOnly(false)
                .setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                .setPlaceholderScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();

        // The failure image comes from the com.mi.live.data resource package, while the
        // placeholder uses this module's R.
        request.setFailureImage(GlobalData.getApplication().getResources().getDrawable(com.mi.live.data.R.drawable.user_account_pictures));
        request.setFailureScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // borderColor goes through getColor, so callers must pass a colour resource id, not an
        // ARGB value.
        request.setSampleSize(GlobalData.getApplication().getResources().getColor(borderColor));
        // borderWidth is given in dp; the request carries it as pixels.
        request.setAspectRatio(ScreenUtils2.dpToPx(borderWidth));
        FrescoImageLoader.load(avatarIv, request);
        certifyIv.setVisibility(isCertify ? VISIBLE : GONE);
    }
}
