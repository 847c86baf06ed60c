/*
 * Fills three static lists once, in a static initializer run when the class is first used. It adds
 * eight 26-series image smileys, sixteen 325-series image smileys and 48 text emoticons, in the
 * order they are written. Each image entry pairs a string id with two drawable resources, one with
 * a _t suffix and one without. The second constructor argument is always null here.
 */
package com.evteria.live.common.smiley.core;

import com.live.module.common.R;
import com.evteria.live.common.smiley.animation.AnimeItem2;

import java.util.ArrayList;
import java.util.List;

public class SmileyRegistry {
    /**
     * These lists are public, static and non-final, so any caller can add to, clear or replace
     * them after the static block has filled them, with no synchronization.
     */
    public static List<AnimeItem2> primarySmileys = new ArrayList<>();          // 26 系列表情
    public static List<AnimeItem2> secondarySmileys = new ArrayList<>();        // 325 系列表情
    public static List<String> textEmoticons = new ArrayList<>();               // 文本表情

    static {
        // Each id repeats the number in its resource names, for example "26_01" with
        // smilies_26_01_t and smilies_26_01. A new entry needs both drawables to exist, or the R
        // references will not compile.
        primarySmileys.add(new AnimeItem2("26_01", null, R.drawable.smilies_26_01_t, R.drawable.smilies_26_01));
        primarySmileys.add(new AnimeItem2("26_02", null, R.drawable.smilies_26_02_t, R.drawable.smilies_26_02));
        primarySmileys.add(new AnimeItem2("26_03", null, R.drawable.smilies_26_03_t, R.drawable.smilies_26_03));
        primarySmileys.add(new AnimeItem2("26_04", null, R.drawable.smilies_26_04_t, R.drawable.smilies_26_04));
        primarySmileys.add(new AnimeItem2("26_05", null, R.drawable.smilies_26_05_t, R.drawable.smilies_26_05));
        primarySmileys.add(new AnimeItem2("26_06", null, R.drawable.smilies_26_06_t, R.drawable.smilies_26_06));
        primarySmileys.add(new AnimeItem2("26_07", null, R.drawable.smilies_26_07_t, R.drawable.smilies_26_07));
        primarySmileys.add(new AnimeItem2("26_08", null, R.drawable.smilies_26_08_t, R.drawable.smilies_26_08));

        // Same pattern with the s_325 prefix. Ids run 325_01 to 325_16 without gaps, so list index
        // 9 holds "325_10".
        secondarySmileys.add(new AnimeItem2("325_01", null, R.drawable.s_325_01_t, R.drawable.s_325_01));
        secondarySmileys.add(new AnimeItem2("325_02", null, R.drawable.s_325_02_t, R.drawable.s_325_02));
        secondarySmileys.add(new AnimeItem2("325_03", null, R.drawable.s_325_03_t, R.drawable.s_325_03));
        secondarySmileys.add(new AnimeItem2("325_04", null, R.drawable.s_325_04_t, R.drawable.s_325_04));
        secondarySmileys.add(new AnimeItem2("325_05", null, R.drawable.s_325_05_t, R.drawable.s_325_05));
        secondarySmileys.add(new AnimeItem2("325_06", null, R.drawable.s_325_06_t, R.drawable.s_325_06));
        secondarySmileys.add(new AnimeItem2("325_07", null, R.drawable.s_325_07_t, R.drawable.s_325_07));
        secondarySmileys.add(new AnimeItem2("325_08", null, R.drawable.s_325_08_t, R.drawable.s_325_08));
        secondarySmileys.add(new AnimeItem2("325_09", null, R.drawable.s_325_09_t, R.drawable.s_325_09));
        secondarySmileys.add(new AnimeItem2("325_10", null, R.drawable.s_325_10_t, R.drawable.s_325_10));
        secondarySmileys.add(new AnimeItem2("325_11", null, R.drawable.s_325_11_t, R.drawable.s_325_11));
        secondarySmileys.add(new AnimeItem2("325_12", null, R.drawable.s_325_12_t, R.drawable.s_325_12));
        secondarySmileys.add(new AnimeItem2("325_13", null, R.drawable.s_325_13_t, R.drawable.s_325_13));
        secondarySmileys.add(new AnimeItem2("325_14", null, R.drawable.s_325_14_t, R.drawable.s_325_14));
        secondarySmileys.add(new AnimeItem2("325_15", null, R.drawable.s_325_15_t, R.drawable.s_325_15));
        secondarySmileys.add(new AnimeItem2("325_16", null, R.drawable.s_325_16_t, R.drawable.s_325_16));

        // 文本表情
        textEmoticons.add("(\u3002\u00b7\u2200\u00b7)\uff89\uff9e");
        textEmoticons.add("(๑·̀ㅂ·́)و✧");
        textEmoticons.add("ヽ(✿ﾟ▽ﾟ)ノ");
        textEmoticons.add("(*°▽°*)╯");
        textEmoticons.add("♪(^∇^*)");
        textEmoticons.add("ヾ(≧▽≦*)o");
        textEmoticons.add("(๑´ㅂ`๑)");
        textEmoticons.add("(๑¯∀¯๑)");
        textEmoticons.add("(☆▽☆)");
        textEmoticons.add("(/≧▽≦)/");
        textEmoticons.add("o(^▽^)o");
        textEmoticons.add("o(￣ε￣*)");
        textEmoticons.add("(￣┰￣*)");
        textEmoticons.add("\uff5e(\u3000T\u30edT)\u03c3");
        textEmoticons.add("=￣ω￣=");
        textEmoticons.add("┬┴┤_·)");
        textEmoticons.add("(ﾉ*･ω･)ﾉ");
        textEmoticons.add("(。··)ノ");
        textEmoticons.add("w(ﾟДﾟ)w");
        textEmoticons.add("~(￣0￣)/");
        textEmoticons.add("(￣m￣)");
        textEmoticons.add("┌(。Д。)┐");
        textEmoticons.add("o(≧口≦)o");
        textEmoticons.add("(⊙x⊙;)");
        textEmoticons.add("￣へ￣");
        textEmoticons.add("(*￣︿￣)");
        textEmoticons.add("(ﾟДﾟ*)ﾉ");
        textEmoticons.add("→)╥﹏╥)");
        textEmoticons.add("(\u30fc`\u00b4\u30fc)");
        textEmoticons.add("\u2511(\uffe3\u0414 \uffe3)\u250d");
        textEmoticons.add("(°ー°〃)");
        textEmoticons.add("(。﹏。*)");
        textEmoticons.add("\uff08\uff89\u00b4\u0434\uff40\uff09");
        textEmoticons.add("(/▽＼)");
        textEmoticons.add("(ノへ￣、)");
        textEmoticons.add("〒▽〒");
        // The leading space is part of this entry, so code that matches an emoticon by equality
        // must include it.
        textEmoticons.add(" (*￣3￣)╭");
        textEmoticons.add("\uff08\uff09\u00b4\u0434`()");
        textEmoticons.add("(￣o￣) . z Z");
        textEmoticons.add("┏(＾0＾)┛");
        textEmoticons.add("(o´ω`o)ﾉ");
        textEmoticons.add("(￣_,￣ )");
        textEmoticons.add("(´ｰ∀ｰ`)");
        textEmoticons.add("(◡ᴗ◡✿)");
        textEmoticons.add("( *⊙~⊙)");
        textEmoticons.add("Ψ(￣∀￣)Ψ");
        textEmoticons.add("(*￣rǒ￣)");
        textEmoticons.add("X\ufe4fX");
    }

}
