package com.base.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Chinese names sort by their pinyin, with names that start with no letter last.
 */
@RunWith(RobolectricTestRunner.class)
public class PinyinUtilsTest {

    @Test
    public void namesSortByPinyin() {
        List<String> names = new ArrayList<>(Arrays.asList("赵六", "123", "王五", "Bob", "张三", "阿明", "李四"));
        Collections.sort(names, PinyinUtils::sortName);
        assertEquals(Arrays.asList("阿明", "Bob", "李四", "王五", "张三", "赵六", "123"), names);
        assertEquals('Z', PinyinUtils.getFirstLetterByName("张三"));
        assertEquals('#', PinyinUtils.getFirstLetterByName("123"));
    }

    @Test
    public void typedLettersSplitIntoPinyin() {
        ArrayList<ArrayList<String>> splits = PinyinUtils.getPinyinLists("Zhangs");
        assertEquals(Arrays.asList("zhang", "s"), splits.get(splits.size() - 1));
        assertEquals(0, PinyinUtils.getPinyinLists("zhang3").size());
    }
}
