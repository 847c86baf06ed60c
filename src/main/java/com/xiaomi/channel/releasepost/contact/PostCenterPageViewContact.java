/*
 * The presenter requests contributed feeds by status, and the view receives the list for that
 * status plus upload progress keyed by bind id.
 */
package com.xiaomi.channel.releasepost.contact;

import com.xiaomi.channel.releasepost.model.PostCenterModel;

import java.util.List;

public class PostCenterPageViewContact {

    public interface presenter {
        void getContributeFeedReq(int status, boolean isRefresh, boolean isNotShowSuccess);
    }

    public interface view {
        void getContributeFeedRsp(int status, List<PostCenterModel> list);

        void updateUpLoadProgress(int op, final int progress, final String bindId);
    }
}
