/*
 * Declares the callback pairs for a detail screen's comment list. A presenter loads more comments
 * or refreshes them, and a view receives each resulting list with a flag saying whether it came
 * from a refresh.
 */
package com.xiaomi.channel.microbroadcast.detail.contract;

import com.xiaomi.channel.micommunity.detail.model.DetailPostCommentsModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailCommentModel;

import java.util.List;

public class BroadcastCommentContract {


    public interface View {
        void updateCommentView(List<DetailCommentModel> dataList, boolean isRefresh);
    }

    public interface Presenter {
        void loadMoreComment();

        void refreshNewComment();
    }

    /**
     * Variant view for community posts: besides the normal list it takes a separate list from
     * onGetWonderfulComment, plus a like notification given as an action and a position.
     */
    public interface CommunityCommentView {
        void updateCommentView(List<DetailPostCommentsModel> postCommentsModelList, boolean isRefresh, int type);
        void onGetWonderfulComment(List<DetailPostCommentsModel> postCommentsModel, boolean isRefresh);
        void notifyCommentLike(int action, int pos);
    }


}
