package com.xiaomi.mirec.model;

/**
 * A suggested search word shown in the search bar.
 */
public class SuggestionItem {
    private String text;

    public String getText() {
        return text;
    }
}
