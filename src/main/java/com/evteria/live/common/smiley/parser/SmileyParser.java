package com.evteria.live.common.smiley.parser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.evteria.live.common.smiley.animation.AnimeItem2;
import com.evteria.live.common.smiley.core.SmileyImageSpan;
import com.evteria.live.common.smiley.core.SmileyRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析：文本里的表情写作“【名字】”，显示时换成表情图片的 span，发送和通知时保持文本形式。
 */
public class SmileyParser {
    private static final Pattern SMILEY_PATTERN = Pattern.compile("\u3010([^\u3010\u3011]+)\u3011");

    /** 表情的图片资源与对应文本，按显示顺序 */
    public static int[] EMOJI_RES_IDS;
    public static String[] EMOJI_TEXTS;
    public static int[] emojiCodes;
    public static String[] emojiNames;
    public static int[] mSmileyV6Ids;
    public static String[] mSmileyV6Texts;
    /** 表情文本 -> 下标 */
    public static final Map<String, Integer> emojiIndexes = new HashMap<>();

    /** 表情包解压目录 */
    public static String emojiDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/emoji";
    /** 正在预载的表情页、正在删除的 zip，避免重复提交任务 */
    public static final Set<Integer> preloadTaskIds = Collections.synchronizedSet(new HashSet<Integer>());
    public static final Set<String> zipTaskNames = Collections.synchronizedSet(new HashSet<String>());

    private static final LruCache<Integer, Bitmap> sBitmapCache = new LruCache<>(64);
    private static SmileyParser sInstance;

    static {
        List<AnimeItem2> items = new ArrayList<>();
        items.addAll(SmileyRegistry.primarySmileys);
        items.addAll(SmileyRegistry.secondarySmileys);
        EMOJI_RES_IDS = new int[items.size()];
        EMOJI_TEXTS = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            EMOJI_RES_IDS[i] = items.get(i).getResId();
            EMOJI_TEXTS[i] = "\u3010" + items.get(i).getName() + "\u3011";
            emojiIndexes.put(EMOJI_TEXTS[i], i);
        }
        emojiCodes = EMOJI_RES_IDS;
        emojiNames = EMOJI_TEXTS;
        mSmileyV6Ids = EMOJI_RES_IDS;
        mSmileyV6Texts = EMOJI_TEXTS;
    }

    public static synchronized SmileyParser getInstance() {
        if (sInstance == null) {
            sInstance = new SmileyParser();
        }
        return sInstance;
    }

    public static void init() {
        getInstance();
    }

    private static boolean isSmiley(String text) {
        return emojiIndexes.containsKey(text);
    }

    /**
     * 把文本中认识的表情换成图片 span；size 不大于 0 时用图片原始大小
     */
    public CharSequence addSmileySpans(Context context, CharSequence text, float size) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (builder.length() == 0) {
            return builder;
        }
        Matcher matcher = SMILEY_PATTERN.matcher(builder.toString());
        while (matcher.find()) {
            Integer index = emojiIndexes.get(matcher.group());
            if (index == null || builder.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length > 0) {
                continue;
            }
            Bitmap bitmap = loadBitmap(EMOJI_RES_IDS[index], context, true);
            if (bitmap == null) {
                continue;
            }
            if (size > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) size, (int) size, true);
            }
            builder.setSpan(new SmileyImageSpan(context, bitmap, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public CharSequence addSmileySpans(Context context, CharSequence text, float size, boolean b) {
        return addSmileySpans(context, text, size);
    }

    public CharSequence addSmileySpans(Context context, CharSequence text, float size, boolean b1, boolean b2) {
        return addSmileySpans(context, text, size);
    }

    public CharSequence addSmileySpans(Context context, CharSequence text, float size, boolean b1, boolean b2,
                                       boolean b3) {
        return addSmileySpans(context, text, size);
    }

    /**
     * 去掉表情 span，只留文本形式（发送、通知、复制时用）
     */
    public CharSequence addSmileySpans(CharSequence text, int mode) {
        return text == null ? "" : text.toString();
    }

    public CharSequence convert(CharSequence text, int mode) {
        return addSmileySpans(text, mode);
    }

    public CharSequence convertString(CharSequence text, int mode) {
        return addSmileySpans(text, mode);
    }

    public CharSequence toPlainText(String text, int mode) {
        return addSmileySpans(text, mode);
    }

    public CharSequence parse(CharSequence text, int mode) {
        return addSmileySpans(text, mode);
    }

    public CharSequence parseSmileys(Editable text, int mode) {
        return addSmileySpans(text, mode);
    }

    public CharSequence parse(String text) {
        return addSmileySpans(GlobalData.app(), text, 0);
    }

    public CharSequence parse(Context context, CharSequence text, float size) {
        return addSmileySpans(context, text, size);
    }

    public CharSequence parse(Context context, CharSequence text, float size, boolean b) {
        return addSmileySpans(context, text, size);
    }

    public CharSequence parse(Context context, CharSequence text, float size, boolean b1, boolean b2, boolean b3) {
        return addSmileySpans(context, text, size);
    }

    public CharSequence parseWithOptions(Context context, CharSequence text, float size, boolean b1, boolean b2,
                                         boolean b3) {
        return addSmileySpans(context, text, size);
    }

    public CharSequence parseSmiley(Context context, CharSequence text, float size, boolean b) {
        return addSmileySpans(context, text, size);
    }

    public CharSequence addSmileys(Context context, CharSequence text, float size, boolean b) {
        return addSmileySpans(context, text, size);
    }

    public CharSequence buildSpannable(Context context, String text, float size, boolean b) {
        return addSmileySpans(context, text, size);
    }

    /**
     * 去掉表情后的文字
     */
    public String parseText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        Matcher matcher = SMILEY_PATTERN.matcher(text);
        while (matcher.find()) {
            matcher.appendReplacement(sb, isSmiley(matcher.group()) ? "" : Matcher.quoteReplacement(matcher.group()));
        }
        matcher.appendTail(sb);
        return sb.toString().trim();
    }

    public static void setSmileyText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(getInstance().addSmileySpans(textView.getContext(), text, textView.getTextSize()));
        }
    }

    public static void setText(TextView textView, CharSequence text) {
        setSmileyText(textView, text);
    }

    public static void setText(TextView textView, String text, boolean smiley) {
        setText(textView, text, smiley, null);
    }

    /**
     * 输入框里放入带表情的文字，光标移到末尾
     */
    public static void setEmojString(EditText editText, String text) {
        if (editText != null) {
            setSmileyText(editText, text);
            editText.setSelection(editText.length());
        }
    }

    /**
     * suffix 接在文字后面，不参与表情解析
     */
    public static void setText(TextView textView, String text, boolean smiley, String suffix) {
        if (textView == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(smiley
                ? getInstance().addSmileySpans(textView.getContext(), text, textView.getTextSize()) : text == null ? "" : text);
        if (suffix != null) {
            builder.append(suffix);
        }
        textView.setText(builder);
    }

    public static void showSmiley(TextView textView, String text) {
        setSmileyText(textView, text);
    }

    public static void showSmileyText(TextView textView, String text) {
        setSmileyText(textView, text);
    }

    public static void displaySmileys(TextView textView, CharSequence text) {
        setSmileyText(textView, text);
    }

    public static void applySmileys(TextView textView, CharSequence text) {
        setSmileyText(textView, text);
    }

    public static void display(TextView textView, CharSequence text) {
        setSmileyText(textView, text);
    }

    public static void displayText(TextView textView, CharSequence text) {
        setSmileyText(textView, text);
    }

    public static void parseSmiley(TextView textView, CharSequence text) {
        setSmileyText(textView, text);
    }

    public static int getSmileyCount(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int count = 0;
        Matcher matcher = SMILEY_PATTERN.matcher(text);
        while (matcher.find()) {
            if (isSmiley(matcher.group())) {
                count++;
            }
        }
        return count;
    }

    public static int getLengthWithoutSmiley(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int length = text.length();
        Matcher matcher = SMILEY_PATTERN.matcher(text);
        while (matcher.find()) {
            if (isSmiley(matcher.group())) {
                length -= matcher.end() - matcher.start();
            }
        }
        return length;
    }

    /**
     * 显示长度：一个表情算一个字
     */
    public static int getDisplayLength(CharSequence text) {
        return getLengthWithoutSmiley(text) + getSmileyCount(text);
    }

    public static int getTextLength(Editable text) {
        return getDisplayLength(text);
    }

    public static Bitmap loadBitmap(int resId, Context context, boolean useCache) {
        if (useCache) {
            Bitmap cached = sBitmapCache.get(resId);
            if (cached != null) {
                return cached;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap != null && useCache) {
            sBitmapCache.put(resId, bitmap);
        }
        return bitmap;
    }

    /**
     * 预先解码一页表情图片（每页 23 个）到缓存
     */
    public static void runPreloadEmoji(int pageId, Context context) {
        int start = Math.max(0, pageId) * 23;
        for (int i = start; i < start + 23 && i < EMOJI_RES_IDS.length; i++) {
            loadBitmap(EMOJI_RES_IDS[i], context, true);
        }
    }

    public static void deleteZipName(String dirPath, String zipName) {
        File file = new File(dirPath, zipName);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }
}
