/*
 * Static helpers for a live-streaming client. The largest part highlights search keywords in a
 * TextView by literal match, by phone numbers whose digits are split by spaces, and by pinyin
 * initials, then trims the text before the highlighted region. Other helpers check passwords,
 * build the forbidden-account dialog, convert hanzi to pinyin, read and write a login-type
 * preference, choose a language code for web-view URLs, grab and save a video cover frame, and
 * pass video compression calls through to native helpers. The only shared state is the polyphone
 * map inherited from PinyinUtils, which the static block extends, and the private preferences
 * file.
 */
package com.xiaomi.channel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.annotation.CheckResult;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.event.AccountHelper;
import com.base.log.MyLog;
import com.base.preference.Prefs;
import com.base.utils.ClickUtils;
import com.base.utils.PinyinUtils;
import com.base.utils.locale.LocaleUtils;
import com.base.utils.pinyin.HanziToPinyin;
import com.base.utils.pinyin.StringUtils;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.assist.Attachment;
import com.mi.live.data.cache.CacheManager;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.region.RegionInfo;
import com.mi.live.video.VideoCompressor;
import com.evteria.live.image.MediaFiles;
import com.evteria.live.main.R;
import com.xiaomi.player.Player;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 配置其他的一些杂七杂八的信息
 */
public abstract class AppCommonUtils extends PinyinUtils {
    private static final String TAG = AppCommonUtils.class.getSimpleName();

    /**
     * Length of the window that the truncation step in highlightKeyword keeps before the end of
     * the highlighted region.
     */
    private static final int MAX_NUMBER = 20;

    static {
        // Adds one override to the inherited polyphone table when the class loads, so
        // getPolyphonePinyin and the parent's pinyin lookups see it.
        mPolyPhoneWords.put("\u91cd\u5e86", "chongqin");
    }

    /**
     * start and end build up across all keywords: start is the first match found and end is the
     * farthest match end. tmpEnd only reflects the last keyword processed. Every match, literal or
     * pinyin, gets its own ForegroundColorSpan on one builder, which is set on tv at the end.
     */
    public static void highlightKeyword(TextView tv, CharSequence textContent, CharSequence[] keywords,
                                        int color, boolean highlightSymbol, boolean pinyinHighlight) {
        SpannableStringBuilder textBuilder = new SpannableStringBuilder(textContent);
        int start = -1, end = -1;
        int tmpEnd = 0;
        int length;
        for (CharSequence keyword : keywords) {
            int tmpStart = 0;
            int lastEnd = 0;
            // A phone-number keyword is swapped for the matching stretch of the text with its
            // spaces kept, so the literal search below can find a number written as "138 0013
            // 8000". If nothing is found, the original keyword stays.
            if (!TextUtils.isEmpty(keyword) && ClickUtils.isPhoneNumber(keyword.toString())) {//处理手机号带空格
                CharSequence session = highlightNumberWithWhiteSpace(textContent, keyword);
                if (!TextUtils.isEmpty(session)) {
                    keyword = session;
                }
            }
            // indexOf returns -1 for an empty keyword, which keeps this loop from spinning on a
            // zero-length advance. Matches do not overlap, because the search resumes just after
            // each match.
            while ((tmpStart = indexOf(textContent, keyword, tmpStart, highlightSymbol)) > -1) {//匹配原文
                if (tmpStart >= 0) {
                    if (start < 0) {
                        start = tmpStart;
                    }
                }
                if (tmpStart + keyword.length() > end) {
                    end = tmpStart + keyword.length();
                }

                textBuilder.setSpan(new ForegroundColorSpan(color),
                        tmpStart, tmpStart + keyword.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                tmpStart += keyword.length();
                lastEnd = tmpStart;

            }
            // The pinyin search starts after the last literal match of this keyword, or at 0 if
            // there was none.
            tmpStart = lastEnd;
            tmpEnd = tmpStart;

            if (pinyinHighlight && !TextUtils.isEmpty(keyword)) {//匹配拼音
                int index = 0;
                int matchIndex = 0;
                boolean match = false;
                length = textContent.length();
                // Each entry is one candidate combination of pinyin strings, one per keyword
                // character. A combination matches when each string is a prefix of the pinyin of a
                // content character, found in order.
                ArrayList<ArrayList<String>> pinyinList = StringUtils.getPinyinList(keyword.toString().toLowerCase());
                if (pinyinList == null || pinyinList.isEmpty()) {
                    continue;
                }

                int pinyinCount = pinyinList.size();
                // Pinyin combinations are tried from the last one to the first. The outer loop
                // stops at the first combination in which every character matched.
                for (int k = pinyinCount - 1; k >= 0; k--) {
                    ArrayList<String> charPinyins = pinyinList.get(k);
                    int charCount = charPinyins.size();
                    index = tmpStart;
                    for (int i = 0; i < charCount; i++) {
                        boolean matched = false;
                        // Content characters are scanned forward from index, so matched characters
                        // need not be adjacent. Only the first hit for each keyword character is
                        // used.
                        for (int j = index; j < length; j++) {
                            String singleText = String.valueOf(textContent.charAt(j));

                            String pinyin = StringUtils.getPinyin(singleText).toLowerCase();

                            if (pinyin != null && pinyin.startsWith(charPinyins.get(i).toLowerCase())) {

                                if (!match) {
                                    matchIndex = j;
                                    match = true;
                                }
                                // When the last keyword character matches, one span covers
                                // everything from the first matched character through j, including
                                // any unmatched characters in between.
                                if (j <= length - 1 && i == charCount - 1) {
                                    if (matchIndex >= 0) {
                                        if (start < 0) {
                                            start = matchIndex;
                                        }
                                    }
                                    if (j + 1 > end) {
                                        end = j + 1;
                                    }
                                    textBuilder.setSpan(new ForegroundColorSpan(color),
                                            matchIndex, j + 1,
                                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                                } else {
                                    // Non-final characters move the scan past their hit. Because
                                    // the final character never moves it, index ends at the
                                    // position reached before that last hit.
                                    index = j + 1;
                                }
                                matched = true;
                                break;
                            }
                        }
                        // One keyword character with no hit fails the whole combination and clears
                        // match, so the next combination starts a fresh matchIndex.
                        if (!matched) {
                            match = false;
                            break;
                        }
                    }

                    // 全部字符匹配后不再尝试其他拼音组合
                    if (match) {
                        tmpEnd = index;
                        break;
                    }
                }
            }

        }

        // Trimming only happens when the match does not begin at 0 and ends past 20 characters.
        // start - MAX_NUMBER + length equals end - 20. For example, start=30 and end=35 replace
        // [0,15) with "...", which keeps the 20 characters that end at the match. A match of 20 or
        // more characters drops everything before start.
        if (start > 0) { // 缩短
            if (end >= tmpEnd) {
                length = end - start;
                if (end > MAX_NUMBER) {
                    if (length >= MAX_NUMBER) {
                        textBuilder.replace(0, start, "...");
                    } else {
                        textBuilder.replace(0, start - MAX_NUMBER + length, "...");
                    }
                }
            }
        }

        tv.setText(textBuilder);
    }

    /**
     * Finds keyword in the text with spaces removed, then walks the original text and collects
     * characters from the pos-th non-space character until keyword.length() non-space characters
     * are gathered. Spaces inside that run are kept. Example: "call 138 0013 8000" with
     * "13800138000" gives pos 4 and returns "138 0013 8000". It returns "" when there is no match.
     */
    private static String highlightNumberWithWhiteSpace(CharSequence textContent, CharSequence keyword) {

        StringBuilder sb = new StringBuilder();

        String newcontent = textContent.toString().replace(" ", "");
        if (newcontent.contains(keyword)) {
            int pos = newcontent.indexOf(keyword.toString());
            if (pos >= 0) {
                int numberLength = keyword.length();
                int spanedNumberPosition = -1;
                int hasSpanedNumber = 0;
                for (int m = 0; m < textContent.length(); m++) {
                    if (spanedNumberPosition >= newcontent.length()
                            || hasSpanedNumber >= numberLength) {
                        break;
                    }
                    if (textContent.charAt(m) == ' ') {
                        if (spanedNumberPosition >= pos) {
                            sb.append(textContent.charAt(m));
                        }
                    } else {
                        spanedNumberPosition++;
                        if (spanedNumberPosition >= pos) {
                            sb.append(textContent.charAt(m));
                            hasSpanedNumber++;
                        }
                    }
                }
            }
        }

        return sb.toString();
    }

    /**
     * A plain forward search that returns the first position at or after start where every keyword
     * character matches. The i + j < end guard stops a partial match at the end of the text.
     */
    private static int indexOf(CharSequence content, CharSequence keyword, int start, boolean highlightSymbol) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(keyword)) {
            return -1;
        }

        int end = content.length();
        int length = keyword.length();
        for (int i = start; i < end; ++i) {
            for (int j = 0; j < length; ++j) {
                if (i + j < end && equalsChar(content.charAt(i + j), keyword.charAt(j), highlightSymbol)) {
                    if (j == length - 1) {
                        return i;
                    }
                } else {
                    break;
                }
            }
        }

        return -1;
    }

    /**
     * highlightSymbol turns on case-insensitive comparison. When it is off, characters must be
     * identical.
     */
    private static boolean equalsChar(char first, char second, boolean highlightSymbol) {
        if (highlightSymbol) {
            return (first == second || Character.toLowerCase(first) == Character.toLowerCase(second));
        } else {
            return first == second;
        }
    }


    /**
     * 清除数据
     */
    public static void clearData() {
        CacheManager.getInstance().flush();
    }

    /**
     * 检查密码
     */
    public static int isValidUserPassword(String password) {
        // Returns the string resource of the first failed rule, or 0 when the password passes. It
        // must be non-empty, contain no Chinese, be 8 to 16 characters long, and be neither all
        // digits nor all letters.
        if (TextUtils.isEmpty(password)) {
            return R.string.err_pls_input_pwd;
        }

        if (ClickUtils.containsChinese(password)) {
            return R.string.login_pwd_no_chinese;
        }

        int len = password.length();
        if (len < 8 || len > 16 || TextUtils.isDigitsOnly(password)) {
            return R.string.login_pwd_digit_letter_only;
        }

        // Despite the variable's name, this loop detects a password made only of letters (by
        // ClickUtils.isLetter). Such a password is rejected like an all-digit one.
        boolean containsChineseChar = true;
        for (int i = 0; i < password.length(); i++) {
            if (!ClickUtils.isLetter(password.charAt(i))) {
                containsChineseChar = false;
                break;
            }
        }
        if (containsChineseChar) {
            return R.string.login_pwd_digit_letter_only;
        }

        return 0;
    }

    /**
     * 生成封禁提示对话框
     */
    public static MyAlertDialog generateForbiddenDialog(Activity activity, MyAlertDialog.DismissCallback
            dismissCallback, final boolean isLogin) {
        // The flag is set when the dialog is built, before it is shown or dismissed.
        UserInfoManager2.getInstance().setFlagValue(true);
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setMessageRes(R.string.forbbiden_title)
                .setTitle2(GlobalData.getApplication().getString(R.string
                                .forbbiden_message,
                        "" + UserInfoManager2.getInstance().getRoomId()))
                .setPositiveButtonRes(R.string.i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only outside the login flow does acknowledging the dialog mark the
                        // account forbidden and log out.
                        if (!isLogin) {
                            UserAccountManager.getInstance().setForbidden(true);
                            AccountHelper.logout(2);
                        }
                    }
                })
                .setCanceledOnTouchOutside(true);
        builder.setDismissCallback(dismissCallback);
        return builder.create();
    }

    public static String hanziToPinyin(String hanzi) {
        StringBuilder sb = new StringBuilder();
        // Below API 14, only each token's main pinyin is used. Above it, all polyphone readings of
        // a token are written out. Each reading is followed by a space, so the result keeps a
        // trailing space.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ArrayList<HanziToPinyin.Token> list = HanziToPinyin.getInstance().getTokens(hanzi);
            if (list != null && list.size() > 0) {
                for (HanziToPinyin.Token t : list) {
                    sb.append(t.pinyin);
                    sb.append(" ");
                }
            }
        } else {
            ArrayList<HanziToPinyin.Token> list = HanziToPinyin.getInstance().getTokens(hanzi);
            if (list != null && list.size() > 0) {
                for (HanziToPinyin.Token t : list) {
                    if (t.polyphones != null) {
                        for (int i = 0; i < t.polyphones.length; i++) {
                            sb.append(t.polyphones[i]);
                            sb.append(" ");
                        }
                    } else {
                        sb.append(t.pinyin);
                        sb.append(" ");
                    }
                }
            }
        }

        // If no tokens were produced, the input itself is returned lowercased. Locale.ENGLISH
        // avoids case mappings that depend on the locale.
        if (TextUtils.isEmpty(sb)) {
            return hanzi.toLowerCase(Locale.ENGLISH);
        } else {
            return sb.toString().toLowerCase(Locale.ENGLISH);
        }

    }

    public static String getPolyphonePinyin(String key) {
        return mPolyPhoneWords.get(key);
    }

    public static final String SP_FILE_NAME_MIWALLET = "miwallet";
    public static final String SP_KEY_MIWALLET_LOGIN_ACCOUNT_TYPE = "login.account.type";

    public static final int LOGIN_ACCOUNT_TYPE_NONE = 0;
    public static final int LOGIN_ACCOUNT_TYPE_SYSTEM = 1;
    public static final int LOGIN_ACCOUNT_TYPE_OTHER = 2;

    public static int getMiWalletLoginAccountType() {
        // Private preferences file. A missing key reads as LOGIN_ACCOUNT_TYPE_NONE through
        // Prefs.getInt2.
        SharedPreferences accountSp = GlobalData.getApplication().getSharedPreferences(SP_FILE_NAME_MIWALLET,
                Context.MODE_PRIVATE);
        return Prefs.getInt2(accountSp, SP_KEY_MIWALLET_LOGIN_ACCOUNT_TYPE, LOGIN_ACCOUNT_TYPE_NONE);
    }

    public static void setMiWalletLoginAccountType(int type) {
        SharedPreferences accountSp = GlobalData.getApplication().getSharedPreferences(SP_FILE_NAME_MIWALLET,
                Context.MODE_PRIVATE);
        Prefs.putInt2(accountSp, SP_KEY_MIWALLET_LOGIN_ACCOUNT_TYPE, type);
    }

    public static CharSequence getHighLightKeywordText(@NonNull String content, @NonNull String keyword,
                                                       @ColorRes int highLightColor) {
        // Only the first case-sensitive occurrence is coloured. highLightColor is a color resource
        // id, resolved through the application resources.
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        if (TextUtils.isEmpty(keyword)) {
            return content;
        }

        int start;
        int end;
        if ((start = content.indexOf(keyword)) < 0) {
            return content;
        } else {
            end = start + keyword.length();
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        builder.setSpan(new ForegroundColorSpan(GlobalData.getApplication().getResources().getColor(highLightColor)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }


    /**
     * 检验当前leaboardId的合法性，并取出里面Id
     */
    @Nullable
    public static String getOwnerId(String leaboard) {
        // Accepts only an id that has exactly one underscore after trimming and returns the part
        // before it. For example, "123_456" gives "123", "a_b_c" gives null and "_x" gives "".
        if (TextUtils.isEmpty(leaboard)) {
            return null;
        }

        String leaboardId = leaboard.trim();
        if (TextUtils.isEmpty(leaboardId)) {
            return null;
        }

        int prefixIndex = leaboardId.indexOf("_");
        if (prefixIndex == -1) {
            return null;
        }

        int postfixIndex = leaboardId.lastIndexOf("_");
        if (prefixIndex != postfixIndex) {
            return null;
        }

        return leaboardId.substring(0, prefixIndex);

    }

    public static String getModelInfo() {
        return formatParam(Build.MODEL);
    }

    public static String getOsInfo() {
        return formatParam(Build.VERSION.INCREMENTAL + "-" + Build.VERSION.SDK_INT);
    }

    private static String formatParam(String param) {
        // Commas and equals signs become spaces and the result is lowercased. For example,
        // getOsInfo builds INCREMENTAL + "-" + SDK_INT before this cleanup.
        return TextUtils.isEmpty(param) ? "" : param.replaceAll(",", " ").replaceAll("=", " ").toLowerCase();
    }

    public static boolean isInTouristMode() {
        return PacketSender.getInstance().isTouristMode();
    }

    public static boolean goLoginFragmentIfInTouristMode(Activity activity, int resId) {
        return false;
    }

    @CheckResult
    @NonNull
    public static String getWebViewLanguage() {
        // The India check comes first, so it overrides the locale codes below.
        if (isIndia()) {
            return "in";
        }
        Locale china = LocaleUtils.getCurrentLocale();
        if (LocaleUtils.LOCALE_CN.equals(china)) {
            return "cn";
        } else if (LocaleUtils.LOCALE_TW.equals(china)) {
            return "tw";
        } else if (china.toString().startsWith("bo")) {
            return "bo_cn";
        } else {
            return "en";
        }
    }

    /**
     * 为true时使用印度地区的url，否则按当前语言替换
     */
    public static String getUrlIfIndia(boolean loadingState, String originUrl) {
        return loadingState ? getWebViewUrlIn(originUrl) : getWebViewUrl(originUrl);
    }

    @CheckResult
    public static String getWebViewUrl(@NonNull String originUrl) {
        // originUrl is a format string whose single placeholder gets the language code.
        return String.format(originUrl, getWebViewLanguage());
    }

    @CheckResult
    private static String getWebViewUrlIn(@NonNull String originUrl) {
        return String.format(originUrl, "in");
    }

    private static boolean isIndia() {
        // Region info with a country other than "IN" rules India out at once. Otherwise, with no
        // region info or with "IN", the answer depends on whether the app locale is exactly en_IN.
        if (UserInfoManager2.getInstance() != null) {
            RegionInfo regionInfo = UserInfoManager2.getInstance().getMedal();
            if (regionInfo != null) {
                if (!"IN".equals(regionInfo.getCountryCode())) {
                    return false;
                }
            }
        }
        return GlobalData.getLocale().equals(new Locale("en", "IN"));
    }

    public static int cancelCompressingMP4File(String sourcePath) {
        // 1 is returned when the native cancel call throws.
        int result = 1;
        try {
            result = Player.cancelCompressingMP4File(sourcePath);
            MyLog.verbose(TAG + " cancel Compressing res " + result);
        } catch (Exception e) {
            MyLog.logThrowable(e);
        }
        return result;

    }


    /**
     * 保存封面
     *
     * @param path 视频文件路径
     * @throws IOException
     */
    public static Attachment saveCover(String path) throws IOException {
        // 文件不存在直接返回null
        if (!new File(path).exists()) {
            return null;
        }
        // ret stays null when no frame can be read or an exception is caught, so callers get null
        // for failures as well as for a missing file.
        Attachment ret = null;
        // 文件存在则根据路径读取视频帧
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // 截取指定时间的帧，失败则取默认帧
            Bitmap frame = retriever.getFrameAtTime(3000000000L);
            if (frame == null) {
                frame = retriever.getFrameAtTime();
            }
            if (frame != null) {
                // 保存到本地
                String coverPath = ImageUtils.saveToLocal(frame, MediaFiles.buildFileName(".jpeg"));
                MyLog.infoWithTag(TAG, "cover path:" + coverPath);
                ret = new Attachment();
                ret.mimeType = MediaFiles.getMimeType(2, coverPath);
                ret.localPath = coverPath;
                ret.width = frame.getWidth();
                ret.height = frame.getHeight();
                frame.recycle();
                if (frame != null && !frame.isRecycled()) {
                    frame.recycle();
                }
            }
        } catch (IllegalArgumentException ex) {
            MyLog.errorWithTag(TAG, ex.getMessage());
        } catch (RuntimeException ex) {
            MyLog.errorWithTag(TAG, ex.getMessage());
        } finally {
            try {
                // The retriever is released on every path. A failure while releasing is only
                // logged, so it cannot hide the result.
                retriever.release();
            } catch (RuntimeException ex) {
                MyLog.debugWithTag(TAG, ex.getMessage());
            }
        }
        return ret;
    }


    /**
     * 压缩mp4文件
     *
     * @param srcFile 源文件路径.
     * @param width   目标文件宽.
     * @param height  目标文件高.
     */
    public static String compressMP4File(String srcFile, int width, int height) {
        // Returns whatever path or value VideoCompressor produces for the target size.
        return VideoCompressor.compress(srcFile, width, height);
    }

    public static boolean isDefaultMiliaoId(String miliaoId) {
        // A null id throws NullPointerException. Only ids starting with "mi_" or "ml_" count as
        // defaults.
        return miliaoId.startsWith("mi_") || miliaoId.startsWith("ml_");
    }
}
