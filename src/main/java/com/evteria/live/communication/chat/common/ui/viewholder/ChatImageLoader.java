/*
 * Static helpers that build one image request per call and hand it to a view: the avatar loaders
 * pass it to FrescoImageLoader.load, and the GIF loaders pass it to the view's own loadImage along
 * with the view width. Every request is sized from the view, or from an explicit size array, and
 * uses a CENTER_CROP placeholder scale type, a failure drawable and the given corner radii. The
 * variants differ in source (file path, URL or resource id), placeholder and rotation, and a
 * secret flag adds a blur post-processor. A null target view makes every method return without
 * loading.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.BaseImageWithGifView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.postprocessor.BlurPostProcessor;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.utils.ClickUtils;
import com.evteria.live.communication.R;

public class ChatImageLoader {
    /**
     * Uses the default user_account_pictures drawable as the failure image.
     */
    public static void loadAvatar(BaseImageView targetImage, String url, float[] cornerRadius) {
        loadAvatarWithPlaceholder(targetImage, url, cornerRadius, R.drawable.user_account_pictures);
    }

    public static void loadAvatarWithPlaceholder(BaseImageView targetImage, String url, float[] cornerRadius, int placeHolderDrawableId) {
        if (targetImage == null) {
            return;
        }
        // A null or empty url skips the request and loads the default user_account_pictures
        // resource through loadAvatarRes, so placeHolderDrawableId is not used then. Otherwise the
        // url is read as a file path, with placeHolderDrawableId as the failure image over a
        // color_f2f2f2 placeholder.
        if (!TextUtils.isEmpty(url)) {
            FrescoImageLoader.load(targetImage, ImageRequestBuilder.fromFilePath(url)
                    .setWidth(targetImage.getWidth()).setHeight(targetImage.getHeight())
                    .setPlaceholderScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP)
                    .setFailureImage(ClickUtils.getDrawable(placeHolderDrawableId))
                    .setPlaceholder(GlobalData.app().getResources().getDrawable(R.color.color_f2f2f2))
                    .setCornerRadii(cornerRadius)
                    .setAutoRotate(true)
                    .build()
            );
        } else {
            loadAvatarRes(targetImage, R.drawable.user_account_pictures, cornerRadius);
        }
    }

    /**
     * Loads a drawable resource by id. Unlike the url variants it sets no placeholder, and its
     * failure image is always user_account_pictures.
     */
    public static void loadAvatarRes(BaseImageView targetImage, int id, float[] cornerRadius) {
        if (targetImage == null) {
            return;
        }
        FrescoImageLoader.load(targetImage, ImageRequestBuilder.fromResourceId(id)
                .setWidth(targetImage.getWidth()).setHeight(targetImage.getHeight())
                .setPlaceholderScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures))
                .setCornerRadii(cornerRadius)
                .setAutoRotate(true)
                .build()
        );
    }

    public static void loadCircleAvatar(BaseImageView targetImage, String url, float[] cornerRadius) {
        loadCircleAvatarWithPlaceholder(targetImage, url, cornerRadius, R.drawable.user_account_pictures);
    }

    /**
     * Reads url through fromUrl rather than fromFilePath and has no empty check, so a null or
     * empty url goes to the request builder as is.
     */
    public static void loadCircleAvatarWithPlaceholder(BaseImageView targetImage, String url, float[] cornerRadius, int placeHolderDrawableId) {
        if (targetImage == null) {
            return;
        }
        FrescoImageLoader.load(targetImage, ImageRequestBuilder.fromUrl(url)
                .setWidth(targetImage.getWidth()).setHeight(targetImage.getHeight())
                .setPlaceholderScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(ClickUtils.getDrawable(placeHolderDrawableId))
                .setPlaceholder(GlobalData.app().getResources().getDrawable(R.color.color_f2f2f2))
                .setCornerRadii(cornerRadius)
                .setAutoRotate(true)
                .build()
        );
    }

    /**
     * Shorthand for loadGifImageWithBlur with auto-rotation on and no blur.
     */
    public static void loadGifImage(BaseImageWithGifView targetImage, String url, float[] cornerRadius) {
        loadGifImageWithBlur(targetImage, url, cornerRadius, true, false);
    }

    public static void loadGifImageWithBlur(BaseImageWithGifView targetImage, String url, float[] cornerRadius, boolean isAutoRotate, boolean isSecret) {
        if (targetImage == null) {
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder.fromFilePath(url)
                .setWidth(targetImage.getWidth()).setHeight(targetImage.getHeight())
                .setPlaceholderScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures))
                .setPlaceholder(GlobalData.app().getResources().getDrawable(R.color.color_f2f2f2))
                .setCornerRadii(cornerRadius)
                .setAutoRotate(isAutoRotate)
                .build();
        // For secret items, the failure drawable becomes the plain color_f2f2f2 color instead of
        // the avatar picture, and a BlurPostProcessor(25) is attached. Both are set on the request
        // after build().
        if (isSecret) {
            imageRequest.setFailureImage(GlobalData.app().getResources().getDrawable(R.color.color_f2f2f2));
            imageRequest.setPostProcessor(new BlurPostProcessor(25));
        }
        // The view width is passed alongside the request.
        targetImage.loadImage(imageRequest, targetImage.getWidth());
    }

    /**
     * Same as loadGifImageWithBlur with auto-rotation always on, except that the url is read
     * through fromUrl instead of fromFilePath.
     */
    public static void loadGifImageOption(BaseImageWithGifView targetImage, String url, float[] cornerRadius, boolean isSecret) {
        if (targetImage == null) {
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder.fromUrl(url)
                .setWidth(targetImage.getWidth()).setHeight(targetImage.getHeight())
                .setPlaceholderScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures))
                .setPlaceholder(GlobalData.app().getResources().getDrawable(R.color.color_f2f2f2))
                .setCornerRadii(cornerRadius)
                .setAutoRotate(true)
                .build();
        if (isSecret) {
            imageRequest.setFailureImage(GlobalData.app().getResources().getDrawable(R.color.color_f2f2f2));
            imageRequest.setPostProcessor(new BlurPostProcessor(25));
        }
        targetImage.loadImage(imageRequest, targetImage.getWidth());
    }

    /**
     * A non-null size must hold at least two entries, width first. For example, size {300, 200}
     * asks for 300 by 200 whatever the view measures, while null falls back to the view's own
     * width and height.
     */
    public static void loadGifImageSized(BaseImageWithGifView targetImage, String url, float[] cornerRadius, boolean isAutoRotate, boolean isSecret, int[] size) {
        if (targetImage == null) {
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder.fromUrl(url)
                .setWidth(size != null ? size[0] : targetImage.getWidth()).setHeight(size != null ? size[1] : targetImage.getHeight())
                .setPlaceholderScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures))
                .setPlaceholder(GlobalData.app().getResources().getDrawable(R.color.color_f2f2f2))
                .setCornerRadii(cornerRadius)
                .setAutoRotate(isAutoRotate)
                .build();
        if (isSecret) {
            imageRequest.setFailureImage(GlobalData.app().getResources().getDrawable(R.color.color_f2f2f2));
            // The sized variants blur with BlurPostProcessor(true) instead of
            // BlurPostProcessor(25).
            imageRequest.setPostProcessor(new BlurPostProcessor(true));
        }
        // Only the request carries the explicit size; loadImage still receives the view's width.
        targetImage.loadImage(imageRequest, targetImage.getWidth());
    }

    /**
     * Identical to loadGifImageSized except that url is read as a file path through fromFilePath.
     */
    public static void loadCircleGifImageSized(BaseImageWithGifView targetImage, String url, float[] cornerRadius, boolean isAutoRotate, boolean isSecret, int[] size) {
        if (targetImage == null) {
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder.fromFilePath(url)
                .setWidth(size != null ? size[0] : targetImage.getWidth()).setHeight(size != null ? size[1] : targetImage.getHeight())
                .setPlaceholderScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures))
                .setPlaceholder(GlobalData.app().getResources().getDrawable(R.color.color_f2f2f2))
                .setCornerRadii(cornerRadius)
                .setAutoRotate(isAutoRotate)
                .build();
        if (isSecret) {
            imageRequest.setFailureImage(GlobalData.app().getResources().getDrawable(R.color.color_f2f2f2));
            imageRequest.setPostProcessor(new BlurPostProcessor(true));
        }
        targetImage.loadImage(imageRequest, targetImage.getWidth());
    }
}
