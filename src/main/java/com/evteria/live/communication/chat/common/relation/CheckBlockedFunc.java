/*
 * Map step of RelationPresenter.checkBlocked that answers whether the anchor has blocked the
 * target by scanning the anchor's full blocker list on an io thread.
 */
package com.evteria.live.communication.chat.common.relation;

import com.mi.live.data.buddycache.RelationApi;
import com.evteria.live.proto.Relation.BlockerListResponse;
import com.evteria.live.proto.Relation.UserInfo;

import java.util.List;

import rx.functions.Func1;

class CheckBlockedFunc implements Func1 {

    final RelationPresenter presenter;
    final long anchorId;
    final long targetId;

    CheckBlockedFunc(RelationPresenter presenter, long anchorId, long targetId) {
        this.presenter = presenter;
        this.anchorId = anchorId;
        this.targetId = targetId;
    }


    public Object call(Object obj) {
        return queryBlocked((Integer) obj);
    }

    public Boolean queryBlocked(Integer integer) {
        BlockerListResponse listResponse = RelationApi.getBlockerList(anchorId);
        // Only a non-null response with code 0 is scanned; any other response gives false. With
        // users 3 and 9 listed, target 9 returns true and target 4 returns false.
        if (listResponse != null && listResponse.getCode() == 0) {
            List<UserInfo> list = listResponse.getUsersList();
            for (UserInfo info : list) {
                if (info.getUserId() == targetId) {
                    return true;
                }
            }
        }
        return false;
    }
}
