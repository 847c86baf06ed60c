package com.evteria.live.common.view.IndexableRecyclerview;

import android.widget.SectionIndexer;

import com.base.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按名字首字母（拼音）的索引：A-Z 与 #。列表前面的 header 行数计入位置。
 * 名字须已按首字母排好序。
 */
public class ContactIndexData implements SectionIndexer {
    private static final String[] SECTIONS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final List<Integer> sectionOfItem = new ArrayList<>();
    private int headerCount;

    public void setSections(List<String> names) {
        sectionOfItem.clear();
        if (names == null) {
            return;
        }
        for (String name : names) {
            sectionOfItem.add(sectionOf(name));
        }
    }

    public void setNameList(List<String> names) {
        setSections(names);
    }

    public void setNames(List<String> names) {
        setSections(names);
    }

    private static int sectionOf(String name) {
        if (name == null || name.isEmpty()) {
            return SECTIONS.length - 1;
        }
        char letter = Character.toUpperCase(PinyinUtils.getFirstLetterByName(name));
        return letter >= 'A' && letter <= 'Z' ? letter - 'A' : SECTIONS.length - 1;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setHeaderNum(int headerCount) {
        setHeaderCount(headerCount);
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public int getHeaderNum() {
        return headerCount;
    }

    @Override
    public Object[] getSections() {
        return SECTIONS;
    }

    /**
     * 该字母的第一项；没有则为其后最近的一项，都没有则为最后一项
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < sectionOfItem.size(); i++) {
            if (sectionOfItem.get(i) >= section) {
                return headerCount + i;
            }
        }
        return headerCount + Math.max(0, sectionOfItem.size() - 1);
    }

    @Override
    public int getSectionForPosition(int position) {
        int index = position - headerCount;
        if (index < 0 || sectionOfItem.isEmpty()) {
            return 0;
        }
        return sectionOfItem.get(Math.min(index, sectionOfItem.size() - 1));
    }
}
