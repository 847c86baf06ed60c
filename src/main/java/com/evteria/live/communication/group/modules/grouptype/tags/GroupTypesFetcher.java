/*
 * Performs the blocking server request for a group's tags and turns the reply into an ordered map
 * from each top-level tag to its child tags. On success the map is also stored with
 * GroupDataManager.setTagGroups, which is where CachedTagsOnSubscribe later reads it. A run emits
 * the map, or null, and then completes; if the request or the conversion throws, it emits only an
 * error.
 */
package com.evteria.live.communication.group.modules.grouptype.tags;

import com.base.log.MyLog;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.GroupServerDataStore;
import com.evteria.live.communication.group.data.model.GroupTagModel;
import com.xiaomi.channel.proto.MiliaoGroup.GetAllTagsResp;
import com.xiaomi.channel.proto.NewGroupCommon.TagEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

class GroupTypesFetcher implements Observable.OnSubscribe<Map<GroupTagModel, List<GroupTagModel>>> {

    final GroupTypePresenter presenter;
    final long groupId;

    GroupTypesFetcher(GroupTypePresenter presenter, long groupId) {
        this.presenter = presenter;
        this.groupId = groupId;
    }

    @Override
    public void call(Subscriber<? super Map<GroupTagModel, List<GroupTagModel>>> subscriber) {
        fetchTags(subscriber);
    }

    public void fetchTags(Subscriber<? super Map<GroupTagModel, List<GroupTagModel>>> subscriber) {
        // Stays null when the response is null or its ret code is non-zero, and that null is still
        // emitted so GroupTagsSubscriber takes its error path.
        Map<GroupTagModel, List<GroupTagModel>> groupTags = null;
        try {
            GetAllTagsResp response = GroupServerDataStore.getGroupTagsSync(groupId);
            if (response != null) {
                if (response.getRetCode() == 0) {
                    // LinkedHashMap keeps the server's order: tags A then B in the reply iterate
                    // as A then B in the view.
                    groupTags = new LinkedHashMap<GroupTagModel,  List<GroupTagModel>>();
                    List<TagEntity> tagsList = response.getTagsList();
                    if (tagsList != null) {
                        for (TagEntity tag : tagsList) {
                            List<GroupTagModel> children = new ArrayList<GroupTagModel>();
                            for (TagEntity child : tag.getChildTagList()) {
                                children.add(new GroupTagModel(child));
                            }
                            groupTags.put(new GroupTagModel(tag), children);
                        }
                        // The cache is written only when the tag list is non-null; with a null
                        // list an empty map is emitted and the cache keeps its old value.
                        GroupDataManager.setTagGroups(groupTags);
                    }
                } else {
                    MyLog.warnWithTag(presenter.tag, " getGroupTypeFromServer retcode:" + response.getRetCode());
                }
            }
            subscriber.onNext(groupTags);
        } catch (Throwable e) {
            subscriber.onError(e);
            // Returning here skips onCompleted, so a failed fetch ends with the error alone.
            return;
        }
        subscriber.onCompleted();
    }

}
