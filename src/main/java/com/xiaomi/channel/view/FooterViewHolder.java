/*
 * Footer row of a RecyclerView that shows one of three load states: a spinning loading image with
 * loading text, a finished message, or an up arrow with a pull-to-load hint. The constructor looks
 * up the child views and loads the spinner animation once, then applies the starting state through
 * bindView. Later bindView calls switch the same views between states when the holder is reused.
 */
package com.xiaomi.channel.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.evteria.live.main.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    public static final int FOOT_TYPE_LOAD_FINISHED = 3;
    public static final int FOOT_TYPE_LOAD_HINT = 2;
    public static final int FOOT_TYPE_ON_LOAD = 1;
    /**
     * Any value other than 1, 2 or 3, this one included, leaves the child views as they are in
     * bindView but is still stored as the current type.
     */
    public static final int FOOT_TYPE_PLACE = -1;

    private View upArrow;
    private View loadingImg;
    private TextView textView;
    private int type;
    private Animation loadingAnimation;

    public FooterViewHolder(View itemView, int type) {
        super(itemView);
        upArrow = itemView.findViewById(R.id.up_arrow);
        textView = (TextView) itemView.findViewById(R.id.text);
        loadingImg = itemView.findViewById(R.id.loading_img);
        loadingAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.ml_loading_animation);
        bindView(type);
    }

    public void bindView(int etype) {
        // The field starts at 0, so repeating the stored state, or passing 0 first, returns
        // without touching views or restarting the animation.
        if (type == etype) {
            return;
        }
        if (etype == FOOT_TYPE_ON_LOAD) {
            loadingImg.setVisibility(View.VISIBLE);
            loadingImg.startAnimation(loadingAnimation);
            upArrow.setVisibility(View.GONE);
            textView.setText(itemView.getContext().getResources().getString(R.string.wall_loading));
        } else if (etype == FOOT_TYPE_LOAD_FINISHED) {
            loadingImg.setVisibility(View.GONE);
            loadingImg.clearAnimation();
            upArrow.setVisibility(View.GONE);
            textView.setText(itemView.getContext().getResources().getString(R.string.already_load_all));
        } else if (etype == FOOT_TYPE_LOAD_HINT) {
            loadingImg.setVisibility(View.GONE);
            loadingImg.clearAnimation();
            upArrow.setVisibility(View.VISIBLE);
            textView.setText(itemView.getContext().getResources().getString(R.string.pull_to_load_more));
        }
        type = etype;
    }
}
