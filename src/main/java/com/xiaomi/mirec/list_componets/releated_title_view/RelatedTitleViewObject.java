/*
 * Shows a related-news section header made of a title line and an optional divider view. A creator
 * sets both fields before binding. onBindViewHolder maps them to visibility: it hides the title
 * when it is null or empty, and shows the divider only when showDiv is true.
 */
package com.xiaomi.mirec.list_componets.releated_title_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

public class RelatedTitleViewObject extends ViewObject<RelatedTitleViewObject.ViewHolder> {
    private String title;
    /**
     * Defaults to false, so the divider stays hidden unless a creator turns it on.
     */
    private boolean showDiv = false;

    public RelatedTitleViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShowDiv(boolean showDiv) {
        this.showDiv = showDiv;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vo_releated_title;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder) {
        // TextUtils.isEmpty treats null and an empty string alike, so either one writes an empty
        // text and then hides the title.
        holder.titleTv.setText(TextUtils.isEmpty(title)?"":title);
        holder.titleTv.setVisibility(TextUtils.isEmpty(title)? View.GONE : View.VISIBLE);
        // Visibility is set both ways on every bind, so a recycled header never keeps the divider
        // state of an earlier item.
        holder.div.setVisibility(showDiv? View.VISIBLE : View.GONE);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView titleTv;
        private View div;
        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            div = itemView.findViewById(R.id.div);
        }
    }
}
