/*
 * Binds a news row whose body is an inline video player. The shared title, info and action wiring
 * come from NewsViewObject, and then the player gets its data and a round poster. Call
 * setVideoVoData before binding, because onBindViewHolder passes the stored value on as it is.
 * Tapping the play button or the poster raises the same click action as tapping the row.
 */
package com.xiaomi.mirec.list_componets.news_view;

import android.content.Context;
import android.view.View;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.video.CompositeVideoLayout;
import com.xiaomi.mirec.video.VideoVoData;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

public class InlineVideoViewObject extends NewsViewObject<InlineVideoViewObject.ViewHolder> {
    protected VideoVoData videoVoData;
    /**
     * Drawable shown behind the round poster. Subclasses may assign a different resource before
     * binding.
     */
    protected int posterBgResId = R.drawable.news_cover_default_big;

    public InlineVideoViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vo_news_video;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // The parent binding runs first, so the shared row views and listeners are set before the
        // video view is configured.
        super.onBindViewHolder(holder);
        holder.cvVideo.removeBackgroundGradient();
        holder.cvVideo.setVideoVoDataWithRoundPoster(videoVoData, posterBgResId);
        holder.cvVideo.setTitleVisibility(View.GONE);
        holder.cvVideo.setPlayBtnClickListener((view) -> raiseAction(R.id.vo_action_id_click));
        holder.cvVideo.setPosterClickListener(view -> raiseAction(R.id.vo_action_id_click));
    }

    public void setVideoVoData(VideoVoData videoVoData) {
        this.videoVoData = videoVoData;
    }

    public static class ViewHolder extends NewsViewObject.ViewHolder {

        public CompositeVideoLayout cvVideo;

        public ViewHolder(View itemView) {
            super(itemView);
            cvVideo = itemView.findViewById(R.id.cvVideo);
        }
    }
}
