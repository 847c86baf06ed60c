package com.evteria.live.common.view.IndexableRecyclerview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The index bar's letters point at the first name of that pinyin initial, after the header rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactIndexDataTest {

    private static final int A = 0, L = 11, M = 12, W = 22, Z = 25, HASH = 26;

    @Test
    public void sectionsFollowPinyinInitials() {
        ContactIndexData index = new ContactIndexData();
        index.setHeaderCount(1);
        index.setSections(Arrays.asList("阿明", "李四", "刘备", "王五", "张三", "123"));

        assertEquals(1, index.getPositionForSection(A));
        assertEquals(2, index.getPositionForSection(L));
        assertEquals("no M: the next letter's first name", 4, index.getPositionForSection(M));
        assertEquals(5, index.getPositionForSection(Z));
        assertEquals(6, index.getPositionForSection(HASH));

        assertEquals(L, index.getSectionForPosition(3));
        assertEquals(W, index.getSectionForPosition(4));
        assertEquals(HASH, index.getSectionForPosition(6));
        assertEquals("a header row", 0, index.getSectionForPosition(0));
    }
}
