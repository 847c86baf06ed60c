/*
 * Static helpers that fill list-item views. The image binders turn a path into a size-adjusted URL
 * with UrlAppendUtils, build an ImageRequestBuilder request and hand it to FrescoImageLoader. When
 * the path is empty and an error drawable is given, they show that drawable instead of loading
 * anything. The text binders show the first non-empty candidate string or hide the view.
 * Truncation counts each printable ASCII character as one unit and any other character as two. The
 * follow and gender helpers swap backgrounds, text and enabled state. Every resource comes from
 * GlobalData.app(), so the application object must already exist.
 */
package com.xiaomi.channel.mitalkchannel;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.ImageProcessor;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;

public class ChannelHolderHelper {

    private static final String TAG = " ChannelHolderHelper";

    /**
     * All eight values are 12, so every corner gets the same radius whatever order the x/y pairs
     * are read in.
     */
    public static final float[] CORNER_FOR_FIND_PEOPLE = new float[]{12, 12, 12, 12, 12, 12, 12, 12};//上左上上右下左下右下

    /**
     * Lower clamp used by getSuitableRatio, a 1:4 ratio.
     */
    public static final float MIN_RADIO = 0.25f;


    /**
     * Read once, when the class is initialized, so the application resources must be reachable by
     * the first time this class is touched.
     */
    public static final int MAX_WIDTH_FOR_QUESTION_IMAGE = (int)(GlobalData.app().getResources().getDimension(R.dimen.view_dimen_1000));

    /**
     * Uses size type 3 and the default account picture as both the placeholder and the failure
     * image.
     */
    public static void bindImageWithCorner(BaseImageView view, String path, int width, int height, ScalingUtils.ScaleType scaleType, float[] corner) {
        bindImageWithCorner(view, path, width, height, 3, scaleType, corner, R.drawable.user_account_pictures);
    }

    /**
     * When path is empty and errorRes is positive, errorRes is shown directly and no request is
     * made. In every other case a request is built. Then a positive errorRes serves as both the
     * placeholder and the failure drawable, and an errorRes of 0 or less leaves both unset. A null
     * view is ignored.
     */
    public static void bindImageWithCorner(BaseImageView view, String path, int width, int height, int sizeType, ScalingUtils.ScaleType scaleType, float[] corner, int errorRes) {
        if (view == null) {
            return;
        }

        if (TextUtils.isEmpty(path) && errorRes > 0) {
            view.setImageDrawable(GlobalData.app().getResources().getDrawable(errorRes));
        } else {
            ImageRequestBuilder.Builder builder = ImageRequestBuilder.fromFilePath(UrlAppendUtils.getUrlBySizeType(path, sizeType))
                    .setWidth(width)
                    .setHeight(height)
                    .setActualScaleType(scaleType)
                    .setCornerRadii(corner);

            if (errorRes > 0) {
                builder.setFailureImage(GlobalData.app().getResources().getDrawable(errorRes));
                builder.setPlaceholder(GlobalData.app().getResources().getDrawable(errorRes));
            }

            FrescoImageLoader.display(view, builder.build());
        }
    }

    /**
     * Same flow as the eight-argument overload, with auto-rotation and a fixed rotation angle also
     * set on the request.
     */
    public static void bindImageWithCorner(BaseImageView view, String path, int width, int height, int sizeType, ScalingUtils.ScaleType scaleType, float[] corner, int errorRes, boolean autoRotate, int rotationAngle) {
        if (view == null) {
            return;
        }

        if (TextUtils.isEmpty(path) && errorRes > 0) {
            view.setImageDrawable(GlobalData.app().getResources().getDrawable(errorRes));
        } else {
            ImageRequestBuilder.Builder builder = ImageRequestBuilder.fromFilePath(UrlAppendUtils.getUrlBySizeType(path, sizeType))
                    .setWidth(width)
                    .setHeight(height)
                    .setActualScaleType(scaleType)
                    .setAutoRotate(autoRotate)
                    .setRotationAngle(rotationAngle)
                    .setCornerRadii(corner);

            if (errorRes > 0) {
                builder.setFailureImage(GlobalData.app().getResources().getDrawable(errorRes));
                builder.setPlaceholder(GlobalData.app().getResources().getDrawable(errorRes));
            }

            FrescoImageLoader.display(view, builder.build());
        }
    }

    /**
     * Same as the corner overload above, but the caller chooses the error drawable; the size type
     * stays at 3.
     */
    public static void bindImageWithCorner(BaseImageView view, String path, int width, int height,
                                           ScalingUtils.ScaleType scaleType, float[] corner, int errorRes) {
        bindImageWithCorner(view, path, width, height, 3, scaleType, corner, errorRes);
    }

    public static void bindImage(BaseImageView view, String path, int width, int height, int sizeType, ScalingUtils.ScaleType scaleType) {
        bindImageWithCorner(view, path, width, height, sizeType, scaleType, null, R.drawable.user_account_pictures);
    }

    /**
     * Unlike the other binders, the path goes to the request as given, without the size-type
     * rewrite, and there is no empty-path shortcut. The placeholder and failure image are the flat
     * color resource. The useWebp flag is what sets the request's auto-rotate option.
     */
    public static void bindImageWithCallback(BaseImageView view, String path, boolean useWebp, int width, int height, ScalingUtils.ScaleType scaleType, ImageProcessor callback){
        if (view == null) {
            return;
        }
        FrescoImageLoader.display(view, ImageRequestBuilder.fromFilePath(path)
                .setAutoRotate(useWebp)
                .setWidth(width)
                .setHeight(height)
                .setActualScaleType(scaleType)
                .setFailureImage(GlobalData.app().getResources().getDrawable(R.color.color_f2f2f2))
                .setPlaceholder(GlobalData.app().getResources().getDrawable(R.color.color_f2f2f2))
                .setCallback(callback)
                .build());

    }

    /**
     * The first candidate that is neither null nor empty wins. For example, ("", null, "abc")
     * shows "abc". If no candidate qualifies, or none is passed, the view is set to GONE.
     */
    public static void bindText(final TextView view, CharSequence... args) {
        if (view == null) {
            return;
        }
        for (CharSequence str : args) {
            if (!TextUtils.isEmpty(str)) {
                view.setVisibility(View.VISIBLE);
                view.setText(str);
                return;
            }
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Each candidate is truncated before the emptiness test, so candidates must be non-null, since
     * truncation reads their length. "..." is added only when showMoreIcon is set and truncation
     * really dropped characters. The text is rendered through SmileyParser, not setText.
     */
    public static void bindTextWithMaxLength(final TextView view, int maxLength, boolean showMoreIcon, CharSequence... args) {
        if (view == null) {
            return;
        }
        for (CharSequence str : args) {
            CharSequence subText = getSubTextWithMaxLength(str, maxLength);
            if (!TextUtils.isEmpty(subText)) {
                if (showMoreIcon && subText.length() < str.length()) {
                    subText = subText + "...";
                }
                view.setVisibility(View.VISIBLE);
                SmileyParser.setSmileyText(view, subText);
                return;
            }
        }
        view.setVisibility(View.GONE);
    }

    /**
     * maxLen counts in double-width units, so the budget is maxLen * 2. For maxLen 2 the budget is
     * 4. With "abc中": a=1, b=2, c=3, then 中 would make 5 > 4, so the loop breaks before i advances
     * and returns "abc". With "ab中文": a=1, b=2, 中=4, which is not over budget, so it is kept. The
     * loop then stops because 4 is no longer less than 4, returning "ab中". A maxLen of 0 returns
     * an empty sequence.
     */
    public static CharSequence getSubTextWithMaxLength(CharSequence str, int maxLen) {
        int len = str.length();
        int enLen = 0;
        maxLen = maxLen * 2;
        int i = 0;
        for (i = 0; i < len && enLen < maxLen; i++) {
            char oneChar = str.charAt(i);
            if (oneChar >= ' ' && oneChar <= '~') {
                enLen++;
            } else {
                enLen = enLen + 2;
            }
            if (enLen > maxLen) {
                break;
            }
        }
        return str.subSequence(0, i);
    }

    /**
     * In the followed state the button is disabled and its compound drawables are cleared. In the
     * unfollowed state the left follow icon appears only when is360Top is false, while the left
     * padding is 20dp either way. The view ends up VISIBLE in both states.
     */
    public static void setFollowState(TextView textView, boolean isFocused, boolean is360Top) {
        if (isFocused) {
            textView.setBackground(GlobalData.app().getResources().getDrawable(is360Top ? R.drawable.mitalk_broadcast_button_second_attention_border_normal : R.drawable.cartoon_btn_followed));
            textView.setEnabled(false);
            textView.setText(GlobalData.app().getResources().getString(R.string.already_followed));
            textView.setPadding(ScreenUtils2.dpToPx(6.67f), 0, ScreenUtils2.dpToPx(6.67f), 0);
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            textView.setBackground(is360Top ? GlobalData.app().getResources().getDrawable(R.drawable.bg_follow_btn) : null);
            textView.setEnabled(true);
            textView.setText(GlobalData.app().getResources().getString(R.string.follow));
            textView.setPadding(ScreenUtils2.dpToPx(20f), 0, ScreenUtils2.dpToPx(6.67f), 0);
            textView.setCompoundDrawablesWithIntrinsicBounds(is360Top ? null : ContextCompat.getDrawable(GlobalData.app(), R.drawable.follow_icon), null, null, null);

        }
        textView.setVisibility(View.VISIBLE);
    }


    /**
     * The drawable is set as the view's background, not its image source.
     */
    public static void bindGenderIv(ImageView genderIv, int gender) {
        if (gender == 2) {//女的
            genderIv.setBackground(GlobalData.app().getResources().getDrawable(R.drawable.find_people_girl));
            genderIv.setVisibility(View.VISIBLE);
        } else if (gender == 1) {//男的
            genderIv.setBackground(GlobalData.app().getResources().getDrawable(R.drawable.find_people_boy));
            genderIv.setVisibility(View.VISIBLE);
        } else {//未知
            genderIv.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setFollowState, this variant leaves padding, compound drawables and visibility as
     * they were.
     */
    public static void bindFollowBtn(TextView textView, boolean isFocused) {
        if (isFocused) {
            textView.setBackground(GlobalData.app().getResources().getDrawable(R.drawable.recommend_followed_bg));
            textView.setEnabled(false);
            textView.setText(GlobalData.app().getResources().getString(R.string.already_followed));
        } else {
            textView.setBackground(GlobalData.app().getResources().getDrawable(R.drawable.find_people_follow_bg));
            textView.setEnabled(true);
            textView.setText(GlobalData.app().getResources().getString(R.string.follow));
        }
    }

    // 按照比例规则，限定返回的图片 max值 = 4 : 1,  min值 = 1 : 4
    private static float getSuitableRatio(float hwRatio) {
        // Clamps the height/width ratio into [0.25, 4]. For example, 6 gives 4, 0.1 gives 0.25 and
        // 0.5 stays 0.5. Exactly 1 returns 1, and so does NaN, because both comparisons are false.
        if (hwRatio > 1f) {
            return Math.min(hwRatio, 4f);
        } else if (hwRatio < 1f) {
            return Math.max(MIN_RADIO, hwRatio);
        }
        return 1f;
    }

}
