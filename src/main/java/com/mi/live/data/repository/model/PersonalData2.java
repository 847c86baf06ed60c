/*
 * Holds a user's counters copied from a PersonalData message into public fields, and prints them
 * all through toString.
 */
package com.mi.live.data.repository.model;

import com.evteria.live.proto.User.PersonalData;

/**
 *
 * 用来描述个人的各个数据（如：粉丝数、关注数等）
 */
public class PersonalData2 {
    public int fansNum;
    public int followNum;
    public long carrotNum;
    public int friendsNum;
    public int groupCnt;
    public long topicLikedCnt;
    public long goodTopicCnt;

    /**
     * Copies six counters once, at construction; the message's friend count goes into friendsNum.
     */
    public PersonalData2(PersonalData data) {
        this.fansNum = data.getFansNum();
        this.followNum = data.getFollowNum();
        this.friendsNum = data.getFriendCount();
        this.groupCnt = data.getGroupCnt();
        this.topicLikedCnt = data.getTopicLikedCnt();
        this.goodTopicCnt = data.getGoodTopicCnt();
    }

    @Override
    public String toString() {
        // The two topic counters print under snake_case keys, unlike the rest.
        return "PersonNumsModel{" +
                "fansNum=" + fansNum +
                ", followNum=" + followNum +
                ", carrotNum=" + carrotNum +
                ", friendsNum=" + friendsNum +
                ", groupCnt=" + groupCnt +
                ", topic_liked_cnt=" + topicLikedCnt +
                ", good_topic_cnt=" + goodTopicCnt +
                '}';
    }
}
