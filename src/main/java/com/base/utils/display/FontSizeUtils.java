package com.base.utils.display;

import android.content.Context;
import android.content.res.Configuration;

import com.base.app.GlobalData;
import com.base.preference.Prefs;

/**
 * 消息字号设置: 等级 0 到 4 (特大, 超大, 大, 标准, 小), 保存在偏好里; 各种控件按等级取放大倍数.
 */
public class FontSizeUtils {
    private static final String PREF_TEXT_SIZE_LEVEL = "pref_key_text_size_level";

    public static final int LEVEL_GODZILLA = 0;
    public static final int LEVEL_HUGE = 1;
    public static final int LEVEL_BIG = 2;
    public static final int LEVEL_MEDIUM = 3;
    public static final int LEVEL_SMALL = 4;

    // 每个等级的放大倍数, 下标为等级
    private static final float[] SCALE_LARGE = {1.6f, 1.4f, 1.2f, 1.0f, 0.9f};
    private static final float[] SCALE_MEDIUM = {1.45f, 1.3f, 1.15f, 1.0f, 0.93f};
    private static final float[] SCALE_SMALL = {1.3f, 1.2f, 1.1f, 1.0f, 0.95f};
    private static final float[] SCALE_SMALLEST = {1.2f, 1.12f, 1.06f, 1.0f, 0.97f};

    /**
     * Current level, read from the preferences when the class loads.
     */
    public static int textSizeLevel = loadTextSizeLevel();

    private static int loadTextSizeLevel() {
        if (GlobalData.getApplication() == null) {
            return LEVEL_MEDIUM;
        }
        return clamp(Prefs.getInt3(GlobalData.getApplication(), PREF_TEXT_SIZE_LEVEL, LEVEL_MEDIUM));
    }

    private static int clamp(int level) {
        return level < LEVEL_GODZILLA || level > LEVEL_SMALL ? LEVEL_MEDIUM : level;
    }

    public static void saveTextSizeLevel(int level) {
        textSizeLevel = clamp(level);
        Prefs.putInt3(GlobalData.getApplication(), PREF_TEXT_SIZE_LEVEL, textSizeLevel);
    }

    /**
     * Follows the system font scale while the user has not chosen a level in the settings.
     */
    public static void resolveTextSizeLevel(Context context, Configuration config) {
        if (Prefs.contains2(context, PREF_TEXT_SIZE_LEVEL) || config == null) {
            return;
        }
        float fontScale = config.fontScale;
        if (fontScale >= 1.3f) {
            textSizeLevel = LEVEL_HUGE;
        } else if (fontScale >= 1.15f) {
            textSizeLevel = LEVEL_BIG;
        } else if (fontScale < 0.95f) {
            textSizeLevel = LEVEL_SMALL;
        } else {
            textSizeLevel = LEVEL_MEDIUM;
        }
    }

    public static float getBubbleScaleLarge(Context context) {
        return SCALE_LARGE[textSizeLevel];
    }

    public static float getBubbleScaleMedium(Context context) {
        return SCALE_MEDIUM[textSizeLevel];
    }

    public static float getBubbleScaleSmall(Context context) {
        return SCALE_SMALL[textSizeLevel];
    }

    public static float getBubbleScaleSmallest(Context context) {
        return SCALE_SMALLEST[textSizeLevel];
    }

    /**
     * @return 文字的放大倍数
     */
    public static float getFontScale(Context context) {
        return getBubbleScaleLarge(context);
    }
}
