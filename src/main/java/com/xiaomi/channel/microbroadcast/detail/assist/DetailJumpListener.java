/*
 * Callbacks the detail list raises for clicks on views, comment rows and content, and for
 * switching between tabs; implementers decide where each one leads.
 */
package com.xiaomi.channel.microbroadcast.detail.assist;

import com.xiaomi.channel.microbroadcast.detail.model.DetailCommentModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailTextModel;

/**
 * 跳转接口
 */

public interface DetailJumpListener {
    void onClickView(int clickType, Object data, int id);

    void onCommentItemClick(DetailCommentModel commentModel);

    void onCommentItemLongClick(DetailCommentModel commentModel);

    void onContentItemLongClick(DetailTextModel model);

    void onLikeClick(DetailCommentModel commentModel);

    void onMoreClick(DetailCommentModel model);

    void switchTab(boolean isCommentSelected);
}
