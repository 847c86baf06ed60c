/*
 * Local form of a server TagSummary: its name and member count plus a selection flag that only
 * setHasChosen changes.
 */
package com.xiaomi.channel.label.model;

import com.mi.live.addfriend.TagSummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 标签存储
 */
public class LabelSummary implements Serializable {
    private String labelName; // 标签名
    private int memberCnt;    // 标签中对应的成员的数量
    private boolean hasChosen; // 此项标签是否被选中了

    public LabelSummary(){}

    /**
     * Copies name and count only, so hasChosen keeps its default false until a screen sets it.
     */
    public LabelSummary(TagSummary tagSummary){
        this.labelName = tagSummary.getName();
        this.memberCnt = tagSummary.getCount();
    }

    /**
     * Wraps each server tag in order; a null input gives an empty list, never null, and this
     * instance's own fields are not read.
     */
    public List<LabelSummary> getLabelList(List<TagSummary> tags) {
        List<LabelSummary> result = new ArrayList<>();
        if (tags == null) {
            return result;
        }
        for (TagSummary item : tags) {
            result.add(new LabelSummary(item));
        }
        return result;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getMemberCnt() {
        return memberCnt;
    }

    public void setMemberCnt(int memberCnt) {
        this.memberCnt = memberCnt;
    }

    public boolean isHasChosen() {
        return hasChosen;
    }

    public void setHasChosen(boolean hasChosen) {
        this.hasChosen = hasChosen;
    }
}
