/*
 * Renders the header row above a post's comments and lets the user switch between two comment
 * lists. initView wires the two tab labels so that a tap calls setSelect. setSelect flips the
 * tabs' selected state and underlines, then broadcasts the chosen list type on the default
 * EventBus. bindView uses the model's style type to decide whether the tabs appear, stay hidden,
 * or give way to a total-count line.
 */
package com.xiaomi.channel.postdetail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.evteria.live.main.R;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.postdetail.model.CommentTitleModel;

import org.greenrobot.eventbus.EventBus;

public class CommentTitleHolder extends PostItemBaseHolder<CommentTitleModel> {
    TextView    titleTv;

    TextView mHotTitle;
    TextView mNorMalTitle;
    View mHotLine;
    View mNormalLine;
    TextView mTotlaCommentTitle;

    public CommentTitleHolder(View v) {
        super(v);
    }

    @Override
    protected void initView() {
        titleTv = $(R.id.comment_tv);
        mHotTitle = $(R.id.hot_title);
        mNorMalTitle = $(R.id.normal_comment);
        mHotLine = $(R.id.hot_line);
        mNormalLine = $(R.id.normal_line);
        mTotlaCommentTitle = $(R.id.comment_cnt_title_tv);


        // The hot tab starts selected with its underline shown. This happens once per holder, not
        // per bind, so a recycled holder keeps whichever tab was last chosen.
        mHotTitle.setSelected(true);
        mNorMalTitle.setSelected(false);
        mHotLine.setVisibility(View.VISIBLE);
        mNormalLine.setVisibility(View.GONE);

        mHotTitle.setOnClickListener(v -> {
            setSelect(true);
        });
        mNorMalTitle.setOnClickListener(v -> {
            setSelect(false);
        });
    }

    /**
     * Both tabs and both underlines are set as a pair, so exactly one tab looks active. The event
     * is posted even when the tapped tab was already selected.
     */
    public void setSelect(boolean ishot){
        // 设置点击状态
        mHotTitle.setSelected(ishot);
        mNorMalTitle.setSelected(!ishot);
        mHotLine.setVisibility(ishot ? View.VISIBLE : View.GONE);
        mNormalLine.setVisibility(!ishot ? View.VISIBLE : View.GONE);
        // 1 = 热评, 0 = 普通
        EventBus.getDefault().post(new EventClass.CommentTypeList(ishot ? 1 : 0));
    }

    @Override
    protected void bindView() {
        if (!TextUtils.isEmpty(mViewModel.getTitle())) {
            bindText(titleTv, mViewModel.getTitle());
        }
        // Style 1 shows the tabs, and style 0 hides them along with their lines. Style 2 also
        // hides the title and shows the count line instead. Any other value leaves all
        // visibilities as they were.
        if(mViewModel.getStyleType() == 1){
            // 默认选中热评
            mHotTitle.setVisibility(View.VISIBLE);
            mNorMalTitle.setVisibility(View.VISIBLE);
        } else if(mViewModel.getStyleType() == 0){
            mHotTitle.setVisibility(View.GONE);
            mNorMalTitle.setVisibility(View.GONE);
            mNormalLine.setVisibility(View.GONE);
            mHotLine.setVisibility(View.GONE);
        } else if(mViewModel.getStyleType() == 2){
            mHotTitle.setVisibility(View.GONE);
            mNorMalTitle.setVisibility(View.GONE);
            mNormalLine.setVisibility(View.GONE);
            mHotLine.setVisibility(View.GONE);
            titleTv.setVisibility(View.GONE);

            mTotlaCommentTitle.setVisibility(View.VISIBLE);
            // The count is converted to text before it is substituted into the resource pattern.
            // For example, a count of 12 fills the pattern with "12".
            mTotlaCommentTitle.setText(String.format(GlobalData.app().getResources().getString(R.string.comment_title_cnt), String.valueOf(mViewModel.getCommentCnt())));
        }
    }
}
