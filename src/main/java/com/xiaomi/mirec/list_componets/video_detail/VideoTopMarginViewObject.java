/*
 * Spacer row whose height in pixels comes from the Integer data. The constructor stores the
 * height, and each bind writes it into the row's layout params, so one layout resource serves any
 * gap size.
 */
package com.xiaomi.mirec.list_componets.video_detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

public class VideoTopMarginViewObject extends ViewObject<VideoTopMarginViewObject.ViewHolder> {

    private int height;

    public VideoTopMarginViewObject(Context context, Integer data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        // Auto-unboxing means a null data value throws here.
        this.height = data;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_top_margin_view;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        // Written on every bind because a recycled row may still carry another spacer's height.
        viewHolder.itemView.getLayoutParams().height = height;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
