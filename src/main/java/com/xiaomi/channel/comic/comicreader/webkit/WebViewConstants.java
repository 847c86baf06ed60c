/*
 * Holds the command strings that name native requests sent from web pages: an exam, a vote, a
 * favorite add, a like add and comic chapter info.
 */
package com.xiaomi.channel.comic.comicreader.webkit;

public class WebViewConstants {
    public static final String NATIVE_REQUEST_TYPE_NATIVE_REQUEST_LIYI_EXAM = "knights.exam.liyi";
    public static final String NATIVE_REQUEST_COMMAND_VOTE = "knights.like.vote";
    public static final String NATIVE_REQUEST_COMMAND_FAVORITE_ADD="knights.collect.pushCollect";
    public static final String NATIVE_REQUEST_COMMAND_LIKE_ADD="knights.like.add";
    public static final String NATIVE_REQUEST_COMIC_CHAPTER_INFO = "knights.comic.chapterinfo";
}
