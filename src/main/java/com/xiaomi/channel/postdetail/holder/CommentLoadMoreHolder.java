/*
 * Footer row for comment lists, showing a loading, hint, finished, hidden or failure state.
 * bindView takes the foot type from the model, and setFootType lets callers switch the state
 * directly. bindView(int) remembers the last type drawn and returns early when asked for the same
 * one. Repeated binds therefore don't restart the loading animation or reset the text.
 */
package com.xiaomi.channel.postdetail.holder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.evteria.live.main.R;
import com.xiaomi.channel.postdetail.model.CommentLoadMoreModel;

/**
 * 通用item加载更多的footview
 *
 */
public class CommentLoadMoreHolder extends PostItemBaseHolder<CommentLoadMoreModel> {

    public static final int FOOT_TYPE_ON_LOAD = 0x01;
    public static final int FOOT_TYPE_LOAD_HINT = 0x02;
    public static final int FOOT_TYPE_LOAD_FINISHED = 0x03;
    public static final int FOOT_TYPE_GONE = 0x04;
    public static final int FOOT_TYPE_LOAD_FAIL_FINISHED = 0x05;
    public static final int FOOT_TYPE_LOAD_FAIL_EMPTY = 0x06;

    private TextView textView;
    private View loadingImg;
    private Animation loadingAnimation;

    /**
     * Last type drawn. It starts at 0, which matches no FOOT_TYPE constant, so the first bind with
     * any real type draws.
     */
    private int type; // 加载更多的类型

    public CommentLoadMoreHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        textView = (TextView) itemView.findViewById(R.id.text);
        loadingImg = itemView.findViewById(R.id.loading_img);
        loadingAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.ml_loading_animation);
    }

    @Override
    protected void bindView() {
        bindView(mViewModel.getFootType());
    }

    /**
     * Passes through the same early-return check as a model bind, so setting the current type
     * again changes nothing.
     */
    public void setFootType(int footType) {
        bindView(footType);
        this.type = footType;
    }

    /**
     * 根据类型绑定view信息
     *
     * @param type 加载更多的类型
     */
    public void bindView(int type) {
        // The same type as last time does nothing; ON_LOAD twice leaves the running animation
        // untouched.
        if (this.type == type) {
            return;
        }
        // A value outside 1 to 6 matches no case but is still stored below. The footer keeps its
        // earlier look, and a later bind with that same value is skipped.
        switch (type) {
            case  FOOT_TYPE_ON_LOAD:// 加载中
                loadingImg.setVisibility(View.VISIBLE);
                // Only the loading state shows the image and starts the animation; each other case
                // hides it and clears the animation.
                loadingImg.startAnimation(loadingAnimation);
                textView.setText(itemView.getContext().getResources().getString(R.string.wall_loading));
                break;
            case FOOT_TYPE_LOAD_HINT:// 加载提示
                loadingImg.setVisibility(View.GONE);
                loadingImg.clearAnimation();
                textView.setText(itemView.getContext().getResources().getString(R.string.pull_to_load_more));
                break;
            case  FOOT_TYPE_LOAD_FINISHED:// 加载结束
                loadingImg.setVisibility(View.GONE);
                loadingImg.clearAnimation();
                textView.setText(itemView.getContext().getResources().getString(R.string.comment_no_more));
                break;
            case  FOOT_TYPE_GONE:// 隐藏
                loadingImg.setVisibility(View.GONE);
                loadingImg.clearAnimation();
                // Clears the text but leaves the row itself visible.
                textView.setText(null);
                break;
            case FOOT_TYPE_LOAD_FAIL_FINISHED:// 加载失败
                loadingImg.setVisibility(View.GONE);
                loadingImg.clearAnimation();
                textView.setText(R.string.all_read_done);
                break;
            case FOOT_TYPE_LOAD_FAIL_EMPTY:
                loadingImg.setVisibility(View.GONE);
                loadingImg.clearAnimation();
                textView.setText(R.string.no_hot_comment);
                break;
        }
        this.type = type;
    }
}
