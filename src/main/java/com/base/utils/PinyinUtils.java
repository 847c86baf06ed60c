package com.base.utils;

import android.app.Activity;
import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 拼音: 汉字转拼音 (系统 ICU 的 Han-Latin 转写), 按拼音排序, 取首字母.
 */
public class PinyinUtils {

    private static Transliterator sTransliterator;

    /**
     * Fixed readings of words whose characters have several readings (word → pinyin), filled by
     * subclasses.
     */
    protected static final java.util.HashMap<String, String> mPolyPhoneWords = new java.util.HashMap<>();

    /**
     * Every syllable the transliteration gives for a Chinese character (without tones).
     */
    private static final Set<String> SYLLABLES = new HashSet<>(Arrays.asList((
            "a ai an ang ao ba bai ban bang bao bei ben beng bi bian biao bie bin bing bo bu ca cai "
            + "can cang cao ce cen ceng cha chai chan chang chao che chen cheng chi chong chou chu "
            + "chua chuai chuan chuang chui chun chuo ci cong cou cu cuan cui cun cuo da dai dan dang "
            + "dao de den deng di dian diao die ding diu dong dou du duan dui dun duo e ei en eng er "
            + "fa fan fang fei fen feng fiao fo fou fu ga gai gan gang gao ge gei gen geng gong gou gu "
            + "gua guai guan guang gui gun guo ha hai han hang hao he hei hen heng hm hong hou hu hua "
            + "huai huan huang hui hun huo ji jia jian jiang jiao jie jin jing jiong jiu ju juan jue "
            + "jun ka kai kan kang kao ke kei ken keng kong kou ku kua kuai kuan kuang kui kun kuo la "
            + "lai lan lang lao le lei leng li lia lian liang liao lie lin ling liu lo long lou lu "
            + "luan lue lun luo m ma mai man mang mao me mei men meng mi mian miao mie min ming miu mo "
            + "mou mu n na nai nan nang nao ne nei nen neng ni nian niang niao nie nin ning niu nong "
            + "nou nu nuan nue nun nuo o ou pa pai pan pang pao pei pen peng pi pian piao pie pin ping "
            + "po pou pu qi qia qian qiang qiao qie qin qing qiong qiu qu quan que qun ran rang rao re "
            + "ren reng ri rong rou ru rua ruan rui run ruo sa sai san sang sao se sen seng sha shai "
            + "shan shang shao she shei shen sheng shi shou shu shua shuai shuan shuang shui shun shuo "
            + "si song sou su suan sui sun suo ta tai tan tang tao te teng ti tian tiao tie ting tong "
            + "tou tu tuan tui tun tuo wa wai wan wang wei wen weng wo wu xi xia xian xiang xiao xie "
            + "xin xing xiong xiu xu xuan xue xun ya yan yang yao ye yi yin ying yo yong you yu yuan "
            + "yue yun za zai zan zang zao ze zei zen zeng zha zhai zhan zhang zhao zhe zhen zheng zhi "
            + "zhong zhou zhu zhua zhuai zhuan zhuang zhui zhun zhuo zi zong zou zu zuan zui zun zuo ").trim().split(" ")));

    private static final Set<String> INITIALS = new HashSet<>(Arrays.asList(
            "b", "p", "m", "f", "d", "t", "n", "l", "g", "k", "h", "j", "q", "x",
            "zh", "ch", "sh", "r", "z", "c", "s", "y", "w"));

    /**
     * Upper bound on the splits returned for one input.
     */
    private static final int MAX_SPLITS = 32;

    private static synchronized Transliterator transliterator() {
        if (sTransliterator == null) {
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return sTransliterator;
    }

    /**
     * @return 文字的拼音 (不带声调, 字与字之间用空格隔开); 非汉字原样保留
     */
    public static String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return transliterator().transliterate(text);
    }

    /**
     * @return 名字的首字母 (大写 A-Z), 不是字母或汉字开头时为 '#'
     */
    public static char getFirstLetterByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return '#';
        }
        String first = toPinyin(name.substring(0, Character.charCount(name.codePointAt(0))));
        char c = first.isEmpty() ? '#' : Character.toUpperCase(first.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    /**
     * @return 名字的拼音 (汉字取第一个读音, 小写, 不带空格), 用于按名字排序和搜索; 不是字母或汉字开头的名字前面加 '#'
     *         (与 {@link #getFirstLetterByName(String)} 一致), 空名字为 null
     */
    public static String getFirstHanziPinyinByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String pinyin = toPinyin(name).replace(" ", "").toLowerCase(Locale.US);
        return getFirstLetterByName(name) == '#' ? "#" + pinyin : pinyin;
    }

    /**
     * Orders names by their pinyin; names not starting with a letter ('#') come last.
     */
    public static int sortName(String first, String second) {
        char a = getFirstLetterByName(first);
        char b = getFirstLetterByName(second);
        if (a != b) {
            if (a == '#') {
                return 1;
            }
            if (b == '#') {
                return -1;
            }
            return a - b;
        }
        return toPinyin(first).toLowerCase(Locale.US).compareTo(toPinyin(second).toLowerCase(Locale.US));
    }

    /**
     * @return 前 maxLength 个字, 更长时末尾加 "..."
     */
    public static String getNewWords(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }

    /**
     * @throws NullPointerException when there is no activity
     */
    public static Activity getRequiredActivity(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity is required");
        }
        return activity;
    }

    /**
     * Splits typed letters into pinyin pieces in every plausible way, e.g. "zhangs" gives
     * [zh, a, n, g, s] ... [zhang, s]. Each piece is a syllable or an initial; the last may be the
     * start of a syllable. Callers match each piece against the start of a character's pinyin.
     *
     * @return 各种切分, 片数多的在前 (最可能的在最后); 含非字母时为空
     */
    public static ArrayList<ArrayList<String>> getPinyinLists(String input) {
        ArrayList<ArrayList<String>> result = new ArrayList<>();
        if (TextUtils.isEmpty(input)) {
            return result;
        }
        String letters = input.toLowerCase(Locale.US);
        for (int i = 0; i < letters.length(); i++) {
            char c = letters.charAt(i);
            if (c < 'a' || c > 'z') {
                return result;
            }
        }
        split(letters, 0, new ArrayList<String>(), result);
        Collections.sort(result, (a, b) -> b.size() - a.size());
        return result;
    }

    private static void split(String letters, int from, ArrayList<String> pieces, ArrayList<ArrayList<String>> result) {
        if (result.size() >= MAX_SPLITS) {
            return;
        }
        if (from == letters.length()) {
            result.add(new ArrayList<>(pieces));
            return;
        }
        for (int end = Math.min(letters.length(), from + 6); end > from; end--) {
            String piece = letters.substring(from, end);
            boolean last = end == letters.length();
            if (SYLLABLES.contains(piece) || INITIALS.contains(piece) || (last && isSyllableStart(piece))) {
                pieces.add(piece);
                split(letters, end, pieces, result);
                pieces.remove(pieces.size() - 1);
            }
        }
    }

    private static boolean isSyllableStart(String piece) {
        for (String syllable : SYLLABLES) {
            if (syllable.startsWith(piece)) {
                return true;
            }
        }
        return false;
    }
}
