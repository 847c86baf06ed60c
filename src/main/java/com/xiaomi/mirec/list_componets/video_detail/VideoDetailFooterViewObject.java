/*
 * Fixed footer row for the video detail list. It inflates vo_video_detail_footer and binds
 * nothing, so every instance looks the same whatever data is passed in.
 */
package com.xiaomi.mirec.list_componets.video_detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

public class VideoDetailFooterViewObject  extends ViewObject<VideoDetailFooterViewObject.ViewHolder>{

    public VideoDetailFooterViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory,
                                       ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vo_video_detail_footer;
    }

    /**
     * Nothing in the row depends on the data, so there is no binding work.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Holds only the inflated row and looks up no child views.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
