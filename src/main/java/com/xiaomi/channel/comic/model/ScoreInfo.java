/*
 * Package-private holder for a score and the number of users behind it, which Gson maps from the
 * score and user_cnt keys.
 */
package com.xiaomi.channel.comic.model;

import com.google.gson.annotations.SerializedName;

class ScoreInfo {
    @SerializedName("score")
    private float score;
    @SerializedName("user_cnt")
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
