package com.evteria.live.communication.notification.viewholder;

import android.view.View;
import android.widget.TextView;

import com.base.list.holder.BaseViewHolder;
import com.evteria.live.communication.R;
import com.evteria.live.communication.notification.model.QuestionNotifyData;

public class NotifyTextViewHolder extends BaseViewHolder<QuestionNotifyData> {
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;

    public NotifyTextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
    }

    @Override
    protected void bindView() {

    }
}
