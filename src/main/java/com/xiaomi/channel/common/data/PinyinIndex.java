package com.xiaomi.channel.common.data;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The search index of one buddy's names, built by {@link BuddyEntry#buildPinyinIndex()}: the lowercase
 * keys a search may match (names, their pinyin and initials), the non-pinyin term lists, and the
 * pinyin search terms.
 */
public class PinyinIndex {
    public final Set<String> keys = new LinkedHashSet<String>();
    public final List<List<String>> segments = new ArrayList<List<String>>();
    public final List<String> searchTerms = new ArrayList<String>();
}
