/*
 * Row of a selectable type list: bindData sets only the name, while setSelectStatus and
 * setNormalStatus switch the whole look between selected (marker shown, white background, accent
 * color, text_size_51) and normal (marker hidden, grey background, dark text, text_size_39).
 * Callers choose one of the two after binding, since bindData leaves the previous look in place on
 * a recycled row.
 */
package com.xiaomi.channel.releasepost.holder;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.evteria.live.main.R;
import com.xiaomi.channel.releasepost.model.NotifyInfoModel;

public class TypeHolder extends RecyclerView.ViewHolder {
    private TextView mTypeTextView;
    private View mStatusView;

    public TypeHolder(View itemView) {
        super(itemView);
        mTypeTextView = (TextView) itemView.findViewById(R.id.label_title);
        mStatusView = itemView.findViewById(R.id.select_status);
    }

    public void bindData(NotifyInfoModel info) {
        mTypeTextView.setText(info.getName());
    }

    public void setSelectStatus() {
        mStatusView.setVisibility(View.VISIBLE);
        itemView.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color
                .white));
        mTypeTextView.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_14B9C7));
        // The dimension is used as raw pixels, not converted as sp.
        mTypeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GlobalData.getApplication().getResources().getDimension(R.dimen
                .text_size_51));

    }

    public void setNormalStatus() {
        mStatusView.setVisibility(View.GONE);
        itemView.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.color_f3f4f4));
        mTypeTextView.setTextColor(GlobalData.getApplication().getResources().getColor(R.color
                .black_90_transparent));
        // The normal size is applied in raw pixels too, so both states take their sizes directly
        // from dimension resources.
        mTypeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GlobalData.getApplication().getResources().getDimension(R.dimen
                .text_size_39));
    }
}
