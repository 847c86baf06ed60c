package com.base.utils.pinyin;

import java.util.ArrayList;

/**
 * The tokenizer of {@link HanziToPinyin}, under the names search uses.
 */
public class PinyinHelper extends HanziToPinyin {

    private static final PinyinHelper INSTANCE = new PinyinHelper();

    public static PinyinHelper getInstance() {
        return INSTANCE;
    }

    public ArrayList<Token> tokenize(String input) {
        return getTokens(input);
    }

    public ArrayList<Token> parse(String input) {
        return getTokens(input);
    }
}
