/*
 * Receives the tag tree from GroupTagListOnSubscribe and writes the group's tag label into the
 * menu view. The group's stored ids are matched against parent keys and their child lists.
 */
package com.evteria.live.communication.group.modules.groupdetail.info;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupTagModel;

import java.util.List;
import java.util.Map;

import rx.Subscriber;

class GroupTagSubscriber2 extends Subscriber {
    final GroupInfoMenuView menuView;
    final GroupInfoModel groupInfo;

    GroupTagSubscriber2(GroupInfoMenuView view, GroupInfoModel groupInfo) {
        menuView = view;
        this.groupInfo = groupInfo;
    }

    public void onCompleted() {
    }

    public void onNext(Object o) {
        showTags((Map) o);
    }

    public void showTags(Map<GroupTagModel, List<GroupTagModel>> map) {
        // Nothing is written when the map is null or the group has no tags, so the label keeps its
        // previous text.
        if (map == null || TextUtils.isEmpty(groupInfo.getTags()))
            return;
        // tags are stored as "fatherId,sonId"
        String[] strings = groupInfo.getTags().split(",");
        String fatherName = "", sonName = "";
        // Both parts must parse as integers, and a second part must exist; otherwise parsing
        // throws before the label is touched.
        int fatherId = Integer.valueOf(strings[0]);
        int sonId = Integer.valueOf(strings[1]);
        if (map != null) {
            for (GroupTagModel father : map.keySet()) {
                if (father.tagId == fatherId) {
                    fatherName = father.tagName;
                    for (GroupTagModel son : map.get(father)) {
                        if (son.tagId == sonId) {
                            sonName = son.tagName;
                            break;
                        }
                    }
                    break;
                }
            }
            // Example: tags "3,12", where parent 3 is named A and child 12 is named B, gives
            // "A-B". If no child 12 exists under parent 3, it gives "A-". If no parent 3 exists,
            // it gives "-".
            menuView.msgReceiveSettingType.setText(fatherName + "-" + sonName);
        }

    }

    /**
     * Errors are only logged, and the label is left unchanged.
     */
    public void onError(Throwable throwable) {
        if (throwable != null)
            MyLog.d("GroupInfoMenuView getGroupTagList result == " + throwable);
    }
}
