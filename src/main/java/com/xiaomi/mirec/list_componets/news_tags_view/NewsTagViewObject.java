/*
 * Renders a news item's tags as a wrapping row of text views in a FlexBoxLayout, one per string in
 * the list given through setTagList. Each bind rebuilds the children from that list. Tapping a tag
 * records it on the NewsTagModel held as data before raising the tag click action, so the handler
 * can read which tag was tapped from the model.
 */
package com.xiaomi.mirec.list_componets.news_tags_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.model.NewsTagModel;
import com.xiaomi.mirec.utils.ScreenUtils;
import com.xiaomi.mirec.view.FlexBoxLayout;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

import java.util.List;

public class NewsTagViewObject extends ViewObject<NewsTagViewObject.ViewHolder> {

    private Context context;
    private List<String> tagList;

    public NewsTagViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vo_news_tags_layout;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        FlexBoxLayout itemView = (FlexBoxLayout) holder.itemView;
        // Clears old tag views first, because a rebind would otherwise append duplicates. With no
        // tags the bind then stops early, leaving a recycled holder empty.
        itemView.removeAllViews();
        if (tagList == null || tagList.size() == 0) {
            return;
        }
        // 设置视图间隔
        itemView.setVerticalSpace(ScreenUtils.dp2px(7));
        // Leaves 7dp, converted to pixels, between neighbouring tags and between wrapped rows.
        itemView.setHorizontalSpace(ScreenUtils.dp2px(7));
        // 设置数据
        for (String s : tagList) {
            // Each tag view is inflated fresh, with no parent, on every bind; addView below
            // attaches it.
            TextView tv = (TextView) View.inflate(context, R.layout.item_news_tag, null);
            tv.setText(s);
            // The lambda captures s, so each view reports its own tag. The cast expects data to be
            // a NewsTagModel, as NewsTagVoCreator supplies.
            tv.setOnClickListener(view -> {
                ((NewsTagModel) data).setClicked(s);
                raiseAction(R.id.vo_action_news_tag_click);
            });
            itemView.addView(tv);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

}
