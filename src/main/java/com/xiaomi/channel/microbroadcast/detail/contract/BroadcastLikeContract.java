/*
 * Declares the presenter and view callbacks that page or refresh the like list of a detail screen.
 */
package com.xiaomi.channel.microbroadcast.detail.contract;

import com.xiaomi.channel.microbroadcast.detail.model.DetailLikeModel;

import java.util.List;

public class BroadcastLikeContract {


    public interface View {
        void updateLikeView(List<DetailLikeModel> likeModelList, boolean isRefresh);
    }

    public interface Presenter {
        void loadMoreLike();

        void refreshNewLike();
    }


}
