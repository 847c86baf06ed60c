/*
 * Serializable label entry holding a name, a type, a member count and an action type, with
 * constants for the label types.
 */
package com.xiaomi.channel.personalpage.data.model;

import java.io.Serializable;

/**
 * Info：标签数据对象
 */

public class LabelInfoModel implements Serializable {

    /**
     * Candidate values for labelType; nothing in this class enforces them, so any int can be set.
     */
    public static final int TYPE_NORMAL = 0;    //默认的类型
    public static final int TYPE_SELECTED = 1;  //选中的状态
    public static final int TYPE_DEFINE = 2;    //自定义的按钮
    public static final int TYPE_ADD_DEFINE = 3;    //唯一
    protected String labelName;                 //标签的名字
    protected int labelType;                    //标签的类型
    protected int labelMemberCnt;               //标签的成员的数量
    protected int labelActionType;              //标签的操作类型

    /**
     * Fields left unset by a constructor keep Java defaults: a null name and 0 for the ints, which
     * equals TYPE_NORMAL.
     */
    public LabelInfoModel() {
    }

    public LabelInfoModel(String labelName) {
        this.labelName = labelName;
    }

    public LabelInfoModel(String labelName, int labelMemberCnt) {
        this.labelName = labelName;
        this.labelMemberCnt = labelMemberCnt;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public int getLabelMemberCnt() {
        return labelMemberCnt;
    }

    public void setLabelMemberCnt(int labelMemberCnt) {
        this.labelMemberCnt = labelMemberCnt;
    }

    public int getLabelActionType() {
        return labelActionType;
    }

    public void setLabelActionType(int labelActionType) {
        this.labelActionType = labelActionType;
    }
}
