/*
 * Copies a tag's id and name out of a TagEntity at construction; both public fields can be changed
 * afterwards, and toString prints them under other labels.
 */
package com.evteria.live.communication.group.data.model;

import com.xiaomi.channel.proto.NewGroupCommon.TagEntity;

public class GroupTagModel {

    public int    tagId;
    public String tagName;

    public GroupTagModel(TagEntity tag) {
        this.tagId = tag.getTagId();
        this.tagName = tag.getTagName();
    }

    @Override
    public String toString() {
        return "GroupTagModel{" +
                "mGroupTagId=" + tagId +
                ", mGroupTagName='" + tagName + '\'' +
                '}';
    }
}
