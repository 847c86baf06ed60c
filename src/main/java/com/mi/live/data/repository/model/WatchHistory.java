package com.mi.live.data.repository.model;

/**
 * 一条观看记录；watchTime 为观看时间（毫秒）
 */
public class WatchHistory {
    public long watchTime;
}
