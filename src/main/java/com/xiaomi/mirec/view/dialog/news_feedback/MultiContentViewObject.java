/*
 * A feedback-list row that shows a title and, when toggled, a horizontal row of tappable chips,
 * one per string in dataList. onBindViewHolder rebuilds the chips on every bind. Tapping a chip
 * stores that string in the inherited data field and raises actionClickId for the delegate
 * registered under that id. Tapping the row swaps the title for the chip list and back.
 * setDataList and setTitleText must be called before the row is bound.
 */
package com.xiaomi.mirec.view.dialog.news_feedback;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.utils.ScreenUtils;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

import java.util.List;

/**
 * 显示多种数据类型的ViewObject
 */
public class MultiContentViewObject extends ViewObject<MultiContentViewObject.ViewHolder> {
    /**
     * Caches the row's views once per holder, so each bind needs no fresh lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageView ivContentOpenSign;
        private LinearLayout llDataListWrapper;
        /**
         * Only its visibility is used, toggled opposite to tvTitle.
         */
        private View hsvDataListWrapper;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            ivContentOpenSign = (ImageView) itemView.findViewById(R.id.ivContentOpenSign);
            llDataListWrapper = (LinearLayout) itemView.findViewById(R.id.llDataListWrapper);
            hsvDataListWrapper = itemView.findViewById(R.id.hsvDataListWrapper);
        }
    }

    /**
     * Kept for building chip TextViews in generateDataTextView.
     */
    private Context context;
    private String titleText;
    private List<String> dataList;
    /**
     * The action raised on a chip tap; NewsFeedbackDialog passes its keyword or spam action id.
     */
    private int actionClickId;

    /**
     * 构造多内容的View Object
     *
     * @param context          本ViewObject对应的context对象
     * @param data             本ViewObject对应的数据对象
     * @param actionFactory    本ViewObject对应的Action Factory，提供Action Delegate
     * @param viewObjectFactory 本ViewObject对应的ViewObject Factory，提供ViewObject与ViewHolder的映射关系
     */
    public MultiContentViewObject(Context context,
                                  Object data,
                                  ActionDelegateFactory actionFactory,
                                  ViewObjectFactory viewObjectFactory,
                                  int actionClickId) {
        super(context, data, actionFactory, viewObjectFactory);
        this.context = context;
        this.actionClickId = actionClickId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vo_news_feedback_multi_content;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        holder.tvTitle.setText(titleText);
        // dataList must be set before binding, or this throws a NullPointerException. The wrapper
        // is cleared first, so chips from an earlier binding of the same holder are removed.
        holder.llDataListWrapper.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            TextView textView = generateDataTextView(dataList.get(i));
            // The loop index is copied into a final local so each click lambda keeps its own
            // position.
            final int index = i;
            textView.setOnClickListener((View v) -> {
                // The list is read at tap time, not at bind time, so the value comes from
                // whichever list is set then.
                this.data = dataList.get(index);
                raiseAction(actionClickId);
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Every chip gets an 11dp right gap; three strings give three chips, each followed by
            // 11dp.
            layoutParams.rightMargin = ScreenUtils.dp2px(11);
            holder.llDataListWrapper.addView(textView, layoutParams);
        }
        // 配置开关悬浮层
        holder.itemView.setOnClickListener(v -> {
            // A visible title means the collapsed state. A tap hides the title (INVISIBLE keeps
            // its space), shows the chips and sets the icon scale to 1. The next tap reverses
            // this, and scaleX -1 mirrors the icon horizontally.
            if (holder.tvTitle.getVisibility() == View.VISIBLE) {
                holder.tvTitle.setVisibility(View.INVISIBLE);
                holder.hsvDataListWrapper.setVisibility(View.VISIBLE);
                holder.ivContentOpenSign.setScaleX(1.0f);
            } else {
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.hsvDataListWrapper.setVisibility(View.INVISIBLE);
                holder.ivContentOpenSign.setScaleX(-1.0f);
            }
        });
    }

    private TextView generateDataTextView(String text) {
        // Builds one chip: centered text at 14dp with 18dp side and 8dp vertical padding, on the
        // tag drawable.
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(ScreenUtils.dp2px(18), ScreenUtils.dp2px(8), ScreenUtils.dp2px(18), ScreenUtils.dp2px(8));
        textView.setTextColor(ContextCompat.getColor(context, R.color.news_item_title_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(ContextCompat.getColor(context, R.color.news_feedback_tag_nomal));
        textView.setBackgroundResource(R.drawable.news_feedback_dialog_tag);
        textView.setText(text);
        return textView;
    }

    public void setDataList(List<String> dataList) {
        // Stores the caller's list itself, so later changes to it show on the next bind or tap.
        this.dataList = dataList;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
}
