package com.xiaomi.channel.comic.model;

import com.google.b.a.c_2;

/**
 * Only visible within this package; userCount maps from user_cnt.
 */
class ScoreInfo {
    @c_2(a = "score")
    private float score;
    @c_2(a = "user_cnt")
    private int userCount;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
