package com.base.utils.pinyin;

import com.base.utils.PinyinUtils;

import java.util.ArrayList;

/**
 * Cuts a text into tokens: each Chinese character with its pinyin, and runs of other
 * characters (Latin letters and digits, or anything else) kept as they are. Spaces end a run.
 */
public class HanziToPinyin {

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        /**
         * The text of the token; {@link #word} holds the same.
         */
        public String source;
        /**
         * The pinyin of a Chinese character (lower case), else the text itself; {@link #pinyin}
         * holds the same.
         */
        public String target;
        public String word;
        public String pinyin;
        /**
         * Other readings of the character; the transliteration gives one, so this stays null.
         */
        public String[] polyphones;

        Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
            this.word = source;
            this.pinyin = target;
        }
    }

    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    public ArrayList<Token> getTokens(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        int runType = Token.LATIN;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == ' ') {
                flush(tokens, run, runType);
            } else if (c >= 0x4E00 && c <= 0x9FA5) {
                flush(tokens, run, runType);
                String source = String.valueOf(c);
                tokens.add(new Token(Token.PINYIN, source, PinyinUtils.toPinyin(source).trim().toLowerCase()));
            } else {
                int type = c < 256 ? Token.LATIN : Token.UNKNOWN;
                if (run.length() > 0 && type != runType) {
                    flush(tokens, run, runType);
                }
                runType = type;
                run.append(c);
            }
        }
        flush(tokens, run, runType);
        return tokens;
    }

    private static void flush(ArrayList<Token> tokens, StringBuilder run, int type) {
        if (run.length() > 0) {
            String text = run.toString();
            tokens.add(new Token(type, text, text));
            run.setLength(0);
        }
    }
}
