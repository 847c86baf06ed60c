/*
 * Carries one update timestamp as a long for a list item; the no-argument constructor leaves it at
 * 0.
 */
package com.xiaomi.channel.postdetail.model;

public class AnswerUpdateTimeModel extends PostItemBaseModel {
    private long updateTime;
    public AnswerUpdateTimeModel() {
        super(39);
    }

    public AnswerUpdateTimeModel(long updateTime) {
        super(39);

        this.updateTime = updateTime;

    }

    public long getUpdateTime() {
        return updateTime;
    }
}
