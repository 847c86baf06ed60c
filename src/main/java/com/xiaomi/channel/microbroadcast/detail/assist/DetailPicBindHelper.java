/*
 * Sizes an image view to the screen's short side and loads a feed picture into it, using a
 * low-resolution URL as the source URI. Layout width is always that side. Height follows the
 * source aspect ratio aw:ah, clamped by maxHeightSize, and becomes a square when either dimension
 * is zero. The short overloads pass 2 as the clamp. The GIF-capable overloads also round the
 * corners and can pass a focus ratio, while the plain overloads hand the request to the shared
 * Fresco loader.
 */
package com.xiaomi.channel.microbroadcast.detail.assist;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.BaseImageWithGifView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;

public class DetailPicBindHelper {
    private static final int PIC_MIN_HEIGHT = 100;    //小图
    /**
     * Computed once during class initialisation, so the value stays fixed for the life of the
     * process.
     */
    private static final int SIZE = ScreenUtils2.getScreenShortSide();

    public static void bindImage(final BaseImageWithGifView simpleDraweeView, String url, int width, int height,
                                 int aw, int ah, boolean isShowError) {
        bindImage(simpleDraweeView, url, width, height, aw, ah, isShowError, 2f, false);
    }

    public static void bindImage(final BaseImageWithGifView simpleDraweeView, String url, int width, int height,
                                 int aw, int ah, boolean isShowError, float maxHeightSize, boolean
            useRectFocusPoint) {
        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        if (aw == 0 || ah == 0) {
            layoutParams.width = SIZE;
            layoutParams.height = SIZE;
        } else {
            // Only wide images are clamped in this overload. With clamp 2, aw 1000 and ah 400
            // gives 1000 >= 800, so the height is SIZE / 2; tall images keep SIZE * ah / aw with
            // no upper bound.
            if (aw >= ah * maxHeightSize) {
                layoutParams.width = SIZE;
                layoutParams.height = (int) (SIZE / maxHeightSize);
            } else {
                layoutParams.width = SIZE;
                layoutParams.height = SIZE * ah / aw;
            }
        }
        int radius = ScreenUtils2.dpToPx(2f);
        // This value is the scaled height, passed through setHeight; a zero dimension gives
        // SIZE.
        int scaledHeight = (ah == 0 || aw == 0) ? SIZE : SIZE * ah / aw;
        // The decode size uses the unclamped aspect height, so it can differ from the layout
        // height whenever the clamp applied.
        ImageRequest request = ImageRequestBuilder.fromFilePath(UrlAppendUtils.getUrlBySizeType(url, 6))
                .setWidth(SIZE)
                .setHeight(scaledHeight)
                .setSourceUri(Uri.parse(UrlAppendUtils.getLowUrl(url)))
                .setSampleSize(radius)
                .setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                .build();
        request.setLocalOnly(false);
        if (isShowError)
            request.setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures));
        simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The same 2dp radius is set on all four corners, with two values per corner.
        simpleDraweeView.setRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        if (useRectFocusPoint) {
            // Passes the ratio of the requested width to the source width.
            simpleDraweeView.loadImageWithOptions(request, 0, true, width * 1.0f / aw);
        } else {
            simpleDraweeView.loadImage(request, 0);
        }
    }

    public static void bindImage(final BaseImageView simpleDraweeView, String url, int width, int height,
                                 int aw, int ah, boolean isShowError) {
        bindImage(simpleDraweeView, url, width, height, aw, ah, isShowError, 2f);
    }

    public static void bindImage(final BaseImageView simpleDraweeView, String url, int width, int height,
                                 int aw, int ah, boolean isShowError, float maxHeightSize) {
        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        if (aw == 0 || ah == 0) {
            layoutParams.width = SIZE;
            layoutParams.height = SIZE;
        } else {
            // This overload also bounds tall images. With SIZE 1080 and clamp 2, aw 300 and ah 900
            // gives 600 <= 900, so the height is 2160 instead of 3240.
            if (aw * maxHeightSize <= ah) {
                layoutParams.width = SIZE;
                layoutParams.height = (int) (SIZE * maxHeightSize);
            } else if (aw >= ah * maxHeightSize) {
                layoutParams.width = SIZE;
                layoutParams.height = (int) (SIZE / maxHeightSize);
            } else {
                layoutParams.width = SIZE;
                layoutParams.height = SIZE * ah / aw;
            }
        }
        int scaledHeight = (ah == 0 || aw == 0) ? SIZE : SIZE * ah / aw;
        ImageRequest request = ImageRequestBuilder.fromFilePath(UrlAppendUtils.getUrlBySizeType(url, 6))
                .setWidth(SIZE)
                .setHeight(scaledHeight)
                .setSourceUri(Uri.parse(UrlAppendUtils.getLowUrl(url)))
                .setSampleSize(ScreenUtils2.dpToPx(2f))
                .setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                .build();
        if (isShowError)
            request.setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures));
        FrescoImageLoader.load(simpleDraweeView, request);
    }
}
