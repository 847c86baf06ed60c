/*
 * Base RecyclerView holder whose whole item view is clickable. The constructor scales the view's
 * height with ScreenUtils2 and installs one ClickForwarder, so setClickListener can change the
 * listener at any time.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.utils.display.ScreenUtils2;

/**
 * 点击ViewHolder，这个ViewHolder有点击事件
 */
public class ClickableViewHolder extends RecyclerView.ViewHolder {

    View.OnClickListener clickListener;

    public ClickableViewHolder(View view) {
        super(view);

        ScreenUtils2.scaleViewHeight(view);
        view.setOnClickListener(new ClickForwarder(this));
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }


}
