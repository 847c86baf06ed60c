package com.selvanix.sdk;

/**
 * 艺人地区分类
 */
public enum ArtistRegion {
    /**
     * Declaration order fixes ordinal(), so inserting a constant shifts every later ordinal.
     */
    musician, // 音乐人
    chinese_M, // 华语男歌手
    chinese_F, // 华语女歌手
    chinese_B, // 华语组合
    english_M, // 欧美男歌手
    english_F, // 欧美女歌手
    english_B, // 欧美组合
    japanese_M, // 日本男歌手
    japanese_F, // 日本女歌手
    japanese_B, // 日本组合
    korea_M, // 韩国男歌手
    korea_F, // 韩国女歌手
    korea_B, // 韩国组合
}
