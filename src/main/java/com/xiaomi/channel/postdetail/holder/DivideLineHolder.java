/*
 * Draws a horizontal separator whose thickness and color depend on the model's thin flag.
 */
package com.xiaomi.channel.postdetail.holder;

import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.main.R;
import com.xiaomi.channel.postdetail.model.DivideLineModel;

public class DivideLineHolder extends PostItemBaseHolder<DivideLineModel> {

    private View mLineView;
    private ViewGroup.LayoutParams mParams;

    public DivideLineHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {
        mLineView = itemView.findViewById(R.id.view_line);
        // The params object is cached once and changed on every bind, so both branches of bindView
        // must set the height.
        mParams = mLineView.getLayoutParams();
    }

    @Override
    protected void bindView() {
        if (mViewModel.isThinMode()) {
            mParams.height = ScreenUtils2.dpToPx(0.33F);
            mLineView.setBackgroundColor(GlobalData.app().getResources().getColor(R.color.black_10_transparent));
        } else {
            mParams.height = ScreenUtils2.dpToPx(9.33F);
            mLineView.setBackgroundColor(GlobalData.app().getResources().getColor(R.color.color_f5f5f5));
        }
        // Reassigning the params requests a new layout; changing the height field alone would not
        // resize the view.
        mLineView.setLayoutParams(mParams);
    }
}
