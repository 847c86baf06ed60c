/*
 * Reuses the inline video item with a small-cover layout: the constructor sets the default cover
 * drawable as the poster background, and each bind hides the play button after the parent bind.
 */
package com.xiaomi.mirec.list_componets.news_view;

import android.content.Context;
import android.view.View;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

public class SmallCoverVideoNewsViewObject extends InlineVideoViewObject {

    public SmallCoverVideoNewsViewObject(Context context, Object data,
                                        ActionDelegateFactory actionDelegateFactory,
                                        ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        this.posterBgResId = R.drawable.news_cover_default;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // The parent bind runs first, so the play button stays hidden even if the parent sets its
        // visibility.
        super.onBindViewHolder(holder);
        holder.cvVideo.setPlayButtonVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vo_news_video_small_cover;
    }
}
