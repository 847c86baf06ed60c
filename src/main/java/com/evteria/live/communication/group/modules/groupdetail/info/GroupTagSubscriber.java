package com.evteria.live.communication.group.modules.groupdetail.info;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.evteria.live.communication.group.data.model.GroupTagModel;

import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Shows the group's stored tag ("fatherId,sonId") as "father-son" on the edit page and keeps the
 * two ids as the page's current type (groupKey, childKey).
 */
class GroupTagSubscriber extends Subscriber<Map<GroupTagModel, List<GroupTagModel>>> {

    final GroupInfoEditActivity activity;
    final String tag;

    GroupTagSubscriber(GroupInfoEditActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        MyLog.d("GroupInfoEditActivity getGroupTagList error " + e);
    }

    @Override
    public void onNext(Map<GroupTagModel, List<GroupTagModel>> map) {
        if (map == null || TextUtils.isEmpty(tag)) {
            return;
        }
        String[] ids = tag.split(",");
        if (ids.length < 2) {
            return;
        }
        int fatherId;
        int sonId;
        try {
            fatherId = Integer.parseInt(ids[0].trim());
            sonId = Integer.parseInt(ids[1].trim());
        } catch (NumberFormatException e) {
            return;
        }
        for (Map.Entry<GroupTagModel, List<GroupTagModel>> entry : map.entrySet()) {
            if (entry.getKey().tagId != fatherId) {
                continue;
            }
            String sonName = "";
            if (entry.getValue() != null) {
                for (GroupTagModel son : entry.getValue()) {
                    if (son.tagId == sonId) {
                        sonName = son.tagName;
                        break;
                    }
                }
            }
            activity.groupKey = fatherId;
            activity.childKey = sonId;
            activity.menuView.typeText.setText(entry.getKey().tagName + "-" + sonName);
            return;
        }
    }
}
