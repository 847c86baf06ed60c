/*
 * Serializable holder of one selection's labels and friends. The list-taking constructor keeps
 * only the LabelSummary entries whose hasChosen flag is set. The two friend lists start empty and
 * are replaced through setters.
 */
package com.xiaomi.channel.label.model;

import com.mi.live.data.profile.FriendsContactItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BCPrivateModel implements Serializable{
    private List<LabelSummary> chosenLabelList = new ArrayList<>(); // 选中的标签列表
    private List<FriendsContactItem> allSelectedFriend = new ArrayList<>(); // 此次选中的所有好友
    private List<FriendsContactItem> noneLabelList = new ArrayList<>(); // 选中标签后剩下的好友列表

    public BCPrivateModel(){
    }

    public BCPrivateModel(List<LabelSummary> labelList){
        if(chosenLabelList == null){
            chosenLabelList = new ArrayList<>();
        }
        chosenLabelList.clear();
        // A null or empty input leaves chosenLabelList empty; kept entries are the same
        // LabelSummary objects, so flag changes made on them elsewhere show up here.
        if(labelList != null && labelList.size() > 0){
            for (LabelSummary item : labelList) {
                if(item.isHasChosen()){
                    chosenLabelList.add(item);
                }
            }
        }
    }

    public List<LabelSummary> getChosenLabelList() {
        return chosenLabelList;
    }

    /**
     * Setters store the given reference without copying, so passing null makes the matching getter
     * return null.
     */
    public void setChosenLabelList(List<LabelSummary> chosenLabelList) {
        this.chosenLabelList = chosenLabelList;
    }

    /**
     * Getters hand out the live lists, so callers adding to them change this model directly.
     */
    public List<FriendsContactItem> getAllSelectedFriend() {
        return allSelectedFriend;
    }

    public void setAllSelectedFriend(List<FriendsContactItem> allSelectedFriend) {
        this.allSelectedFriend = allSelectedFriend;
    }

    public List<FriendsContactItem> getNoneLabelList() {
        return noneLabelList;
    }

    public void setNoneLabelList(List<FriendsContactItem> noneLabelList) {
        this.noneLabelList = noneLabelList;
    }
}
