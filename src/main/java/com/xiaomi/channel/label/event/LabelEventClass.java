/*
 * Plain event objects for the EventBus, each with public fields set by its constructor and no
 * logic. LabelPresenter posts LabelEvent after a successful tag create, modify or delete, and
 * TagMemberEvent after a successful member update. Subscribers read the fields directly.
 */
package com.xiaomi.channel.label.event;

import com.mi.live.data.profile.FriendsContactItem;

import java.util.List;

/**
 * 标签相关的Event
 */

public class LabelEventClass {

    /**
     * type holds a LabelApi.TYPE_TAG_* value; newLabel stays null unless the three-argument
     * constructor is used, which handleTag does only for a modify.
     */
    public static class LabelEvent{
        public String label;
        public int type;
        public String newLabel;

        public LabelEvent(){}
        public LabelEvent(String label,int type){
            this.label = label;
            this.type = type;
        }

        public LabelEvent(String label,int type,String newLabel){
            this.label = label;
            this.type = type;
            this.newLabel = newLabel;
        }
    }

    public static class LabelUpdateEvent{
        public long uuid;

        public LabelUpdateEvent(long uuid){
            this.uuid = uuid;
        }
    }

    /**
     * labelMember is the very list passed to updateTagMember, not a copy, so changing that list
     * later changes what subscribers see.
     */
    public static class TagMemberEvent{
        public String label; // 标签名
        public List<Long> labelMember; // 标签中对应的成员

        public TagMemberEvent(String label,List<Long> labelMember){
            this.label = label;
            this.labelMember = labelMember;
        }
    }

    /** 添加标签的事件 */
    public static class BCLabelAddEvent{
        public String label; // 标签名
        public int from; // 进入添加标签的入口类型
        public List<FriendsContactItem> labelMember; // 用户选中的标签对应的联系人

        public BCLabelAddEvent(String label,int from,List<FriendsContactItem> labelMember){
            this.label = label;
            this.from = from;
            this.labelMember = labelMember;
        }
    }

    public static class BCLabelAddQuitEvent{
        public int from; // 表示从哪个入口进入标签
        public List<FriendsContactItem> labelMember; // 用户选中的标签对应的联系人

        public BCLabelAddQuitEvent(int from,List<FriendsContactItem> labelMember){
            this.from = from;
            this.labelMember = labelMember;
        }
    }
}
