package com.base.utils.pinyin;

import java.util.ArrayList;

/**
 * The tokenizer of {@link HanziToPinyin}, under the name search keys use.
 */
public class PinyinConverter extends HanziToPinyin {

    private static final PinyinConverter INSTANCE = new PinyinConverter();

    public static PinyinConverter getInstance() {
        return INSTANCE;
    }

    public ArrayList<Token> convert(String input) {
        return getTokens(input);
    }
}
