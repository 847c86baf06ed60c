/*
 * Holds events about a post's sections; SectionSort carries the chosen sort mode as an int.
 */
package com.xiaomi.channel.postdetail.event;

/**
 * @more 帖子与章节相关事件
 */
public class PostSectionEvent {
    public static class SectionSort{
        /**
         * 正序、倒序
         */
        public int sortMode;

        public SectionSort(int sortMode){this.sortMode = sortMode;}
    }
}
