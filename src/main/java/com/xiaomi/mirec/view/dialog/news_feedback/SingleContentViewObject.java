/*
 * A feedback-list row with a title and an optional tip line. Tapping anywhere on the row raises
 * actionClickId for the delegate registered under that id. The setters store display options that
 * take effect on the next bind.
 */
package com.xiaomi.mirec.view.dialog.news_feedback;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

/**
 * 显示单个类型数据的ViewObject
 */
public class SingleContentViewObject extends ViewObject<SingleContentViewObject.ViewHolder> {

    /**
     * Passed as is to View.setVisibility, so it takes View.VISIBLE, INVISIBLE or GONE; the source
     * row uses GONE.
     */
    private int tvTipVisibility = View.VISIBLE;
    private String textTitle;
    /**
     * -1 keeps the layout's own top margin; any other value is a margin in pixels.
     */
    private int titleTextMarginTop = -1;

    /**
     * The action id raised on every tap of this row; NewsFeedbackDialog passes category,
     * subcategory or source.
     */
    private int actionClickId;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvTip;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvTip = (TextView) itemView.findViewById(R.id.tvTip);
        }
    }

    /**
     * 构造单内容的View Object
     *
     * @param context           本ViewObject对应的context对象
     * @param data              本ViewObject对应的数据对象
     * @param actionFactory     本ViewObject对应的Action Factory，提供Action Delegate
     * @param viewObjectFactory 本ViewObject对应的ViewObject Factory，提供ViewObject与ViewHolder的映射关系
     * @param actionClickId     本ViewObject点击后触发的动作
     */
    public SingleContentViewObject(Context context,
                                   Object data,
                                   ActionDelegateFactory actionFactory,
                                   ViewObjectFactory viewObjectFactory,
                                   int actionClickId) {
        // The base class keeps data; NewsFeedbackDialog passes the value that the row shows.
        super(context, data, actionFactory, viewObjectFactory);
        this.actionClickId = actionClickId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vo_news_feedback_single_content;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        holder.tvTitle.setText(textTitle);
        holder.tvTip.setVisibility(tvTipVisibility);
        holder.itemView.setOnClickListener((View v) -> {
            raiseAction(actionClickId);
        });
        // For example, setTitleTextMarginTop(dp2px(20)) sets that pixel value as the top margin.
        // The cast needs tvTitle's parent to supply MarginLayoutParams.
        if (titleTextMarginTop != -1) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.tvTitle.getLayoutParams();
            if (marginLayoutParams != null) {
                marginLayoutParams.topMargin = titleTextMarginTop;
                // Setting the changed params again makes the view lay out with the new margin.
                holder.tvTitle.setLayoutParams(marginLayoutParams);
            }
        }
    }

    public void setTvTipVisibility(int tvTipVisibility) {
        this.tvTipVisibility = tvTipVisibility;
    }

    /**
     * Shown as is; the caller formats it, as NewsFeedbackDialog does with String.format.
     */
    public void setTextTitle(String textTitle) {
        this.textTitle = textTitle;
    }

    public void setTitleTextMarginTop(int titleTextMarginTop) {
        this.titleTextMarginTop = titleTextMarginTop;
    }
}
