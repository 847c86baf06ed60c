/*
 * Represents a topic entry with an id, name, icon, hot count and answer count, filled once from an
 * HPItem whose payload parses as Template.TopicItem. The fields have getters only and
 * package-private access, so outside this package they cannot change after construction. If the
 * payload cannot be parsed, the exception is reported and the fields stay at 0 or null.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.proto.Template.HPItem;

import java.io.IOException;

public class TopicItem extends BaseItem {
    long hotNum;
    long answerNum;
    int topicId;
    String topicName;
    String topicIcon;

    public long getHotNum() {
        return hotNum;
    }

    public long getAnswerNum() {
        return answerNum;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicIcon() {
        return topicIcon;
    }

    public TopicItem(HPItem hpItem) {
        super(hpItem);
        try {
            com.xiaomi.channel.proto.Template.TopicItem topicItemProto = com.xiaomi.channel.proto.Template.TopicItem.parseFrom(hpItem.getItemData()
                    .toByteArray());
            parseFromTopicItem(topicItemProto);
        } catch (InvalidProtocolBufferException e) {
            MyLog.infoWithThrowable(TAG, e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseFromTopicItem(com.xiaomi.channel.proto.Template.TopicItem topicItemProto) {
        this.topicId = topicItemProto.getTopicId();
        this.topicName = topicItemProto.getTopicName();
        this.topicIcon = topicItemProto.getTopicIcon();
        this.hotNum = topicItemProto.getHotCnt();
        // answerNum is filled from the message's question count.
        this.answerNum = topicItemProto.getQuestionCnt();
    }
}
