/*
 * Static helpers that bind image requests and text into list item views. The image methods build
 * an ImageRequestBuilder request and hand it to FrescoImageLoader, and the shorter overloads fill
 * in a size type of 3, a default avatar resource or a circle flag before delegating. The text
 * methods show the first non-empty candidate string and otherwise hide the view, either as GONE or
 * as INVISIBLE. A null view makes every text method and two of the image methods return without
 * doing anything.
 */
package com.xiaomi.channel.community.zone.holder;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.ImageProcessor;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.utils.ClickUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.mitalkchannel.view.CenterImageSpan;

public class HolderHelper {
    /**
     * A null or empty url loads the bundled account picture resource and ignores sizeType.
     * Otherwise UrlAppendUtils rewrites the url for that size type before it is loaded.
     * defaultAvatar is a drawable resource id used both as the placeholder and as the failure
     * image, and roundingRadii sets the corner radii.
     */
    public static void bindImageWithCorner(final BaseImageView img,
                                           String url, int width, int height,
                                           int sizeType,
                                           final ScalingUtils.ScaleType scaleType, float[] roundingRadii,
                                           int defaultAvatar) {
        ImageRequestBuilder.Builder builder;
        if (url == null || TextUtils.isEmpty(url)) {
            builder = ImageRequestBuilder
                    .fromResourceId(R.drawable.user_account_pictures);
        } else {
            url = UrlAppendUtils.getUrlBySizeType(url, sizeType);
            builder = ImageRequestBuilder.fromFilePath(url);
        }
        FrescoImageLoader.loadImage(img,
                builder
                        .setWidth(width).setHeight(height)
                        .setScaleType(scaleType)
                        .setPlaceholderDrawable(GlobalData.getApplication()
                                .getResources().getDrawable(defaultAvatar))
                        .setFailureDrawable(GlobalData.getApplication()
                                .getResources().getDrawable(defaultAvatar))
                        .setCornerRadii(roundingRadii).build());
    }

    /**
     * Same as the full overload, with the size type fixed at 3.
     */
    public static void bindImageWithCorner(final BaseImageView img,
                                           String url, int width, int height,
                                           final ScalingUtils.ScaleType scaleType, float[] roundingRadii,
                                           int defaultAvatar) {
        int sizeType = 3;
        bindImageWithCorner(img, url, width, height, sizeType,
                scaleType, roundingRadii, defaultAvatar);
    }

    /**
     * Uses size type 3 and the account picture resource as both the placeholder and the failure
     * image.
     */
    public static void bindImageWithCorner(final BaseImageView img,
                                           String url, int width, int height,
                                           final ScalingUtils.ScaleType scaleType, float[] roundingRadii) {
        int sizeType = 3;
        int defAvatar = R.drawable.user_account_pictures;
        bindImageWithCorner(img, url, width, height, sizeType,
                scaleType, roundingRadii, defAvatar);
    }

    /**
     * Loads a square image with no processor. The url goes through bindImageWithCallback
     * unchanged, so no size-type rewrite is applied.
     */
    public static void bindImage(final BaseImageView img,
                                 String url, int width, int height,
                                 final ScalingUtils.ScaleType scaleType) {
        bindImageWithCallback(img, url, false, width, height, scaleType, null);
    }

    /**
     * 加载本地资源图片
     */
    public static void bindResImage(final BaseImageView img, int resId, int width, int height, final ScalingUtils.ScaleType scaleType) {
        // A null view is skipped. setLocalOnly restricts the request to local sources, and no
        // failure drawable is set, so only the placeholder is configured.
        if (img == null) {
            return;
        }
        FrescoImageLoader.loadImage(img,
                ImageRequestBuilder
                        .fromResourceId(resId).setWidth(width).setHeight(height)
                        .setScaleType(scaleType)
                        .setPlaceholderDrawable(ClickUtils.getDrawable(com.evteria.live.communication.R.drawable.user_account_pictures))
                        .setLocalOnly(true).build());
    }

    /**
     * The url is passed to fromFilePath as given, with no empty check and no size-type rewrite.
     * The processor is attached as the request callback, and circle selects circular cropping.
     */
    public static void bindImageWithCallback(final BaseImageView img,
                                             String url, boolean circle, int width, int height, ScalingUtils.ScaleType scaleType, ImageProcessor processor) {
        if (img == null) {
            return;
        }
        FrescoImageLoader.loadImage(img,

                ImageRequestBuilder
                        .fromFilePath(url).setIsCircle(circle).setWidth(width)
                        .setHeight(height).setScaleType(scaleType)
                        .setPlaceholderDrawable(GlobalData.getApplication().getResources()
                                .getDrawable(R.drawable.user_account_pictures)).setFailureDrawable(GlobalData.getApplication().getResources()
                        .getDrawable(R.drawable.user_account_pictures)).setCallback(processor).build());
    }

    /**
     * Scans the candidates in argument order and shows the first non-empty one. For example,
     * bindText(tv, "", null, "a", "b") shows "a". If there are no candidates or all are empty, the
     * view becomes GONE and its previous text stays in place.
     */
    public static void bindText(TextView textView, CharSequence... textList) {
        if (textView == null) {
            return;
        }
        for (CharSequence text : textList) {
            if (!TextUtils.isEmpty(text)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
                return;
            }
        }
        textView.setVisibility(View.GONE);
    }

    /**
     * Behaves like bindText, but ends with INVISIBLE so the view keeps its layout space when no
     * candidate is usable.
     */
    public static void bindTextPlace(TextView textView, String... textList) {
        if (textView == null) {
            return;
        }
        for (String text : textList) {
            if (!TextUtils.isEmpty(text)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
                return;
            }
        }
        textView.setVisibility(View.INVISIBLE);
    }


    public static void bindTextPlace(TextView textView, boolean isHighlight, int color, String... textList) {
        if (textView == null) {
            return;
        }
        // The colour is set before the text is checked, so it changes even when the view ends up
        // invisible. color must be a colour resource id, because it is resolved through getColor.
        if (isHighlight) {
            textView.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_F9780A));
        } else {
            textView.setTextColor(GlobalData.getApplication().getResources().getColor(color));
        }
        for (String text : textList) {
            if (!TextUtils.isEmpty(text)) {
                textView.setVisibility(View.VISIBLE);
                // The chosen text goes through SmileyParser instead of setText, so smiley markup
                // in it is rendered.
                SmileyParser.setSmileyText(textView, text);
                return;
            }
        }
        textView.setVisibility(View.INVISIBLE);
    }

    /**
     * Prefixes the text with the "[icon] " placeholder and covers its first six characters with a
     * CenterImageSpan of the icon. For example, "Online" becomes "[icon] Online", the span covers
     * 0 to 6, and the space keeps the icon apart from the text. A null or empty lastState hides
     * the view as GONE.
     */
    public static void bindTextWithIcon(TextView textView, String lastState, int icon) {
        if (textView == null) {
            return;
        }
        if (lastState != null && !TextUtils.isEmpty(lastState)) {
            textView.setVisibility(View.VISIBLE);
            SpannableString spanString = new SpannableString("[icon] " + lastState);
            Drawable d = GlobalData.getApplication().getResources().getDrawable(icon);
            // An image span draws the drawable inside its bounds, so the bounds are set to the
            // intrinsic size. Without this, the drawable keeps the bounds it already has.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            CenterImageSpan span0 = new CenterImageSpan(d);
            spanString.setSpan(span0, 0, "[icon]".length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(spanString);
        } else {
            textView.setVisibility(View.GONE);
        }

    }
}
