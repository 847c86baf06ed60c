package com.evteria.live.communication.notification.viewholder;

import android.view.View;
import android.widget.TextView;

import com.base.list.holder.BaseViewHolder;
import com.evteria.live.communication.R;
import com.evteria.live.communication.notification.model.BaseNotifyText;
import com.evteria.live.communication.notification.model.BaseSysNotifyModel;
import com.evteria.live.communication.notification.model.NormalNotifyData;
import com.mi.live.data.util.TimeFormatter;

import java.util.List;

/**
 * A system notification row (every type but plain text 101): its title texts, content texts and
 * time. Only plain text parts are shown; other parts carry no display text.
 */
public class SystemNotifyViewHolder extends BaseViewHolder<BaseSysNotifyModel> {
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;

    public SystemNotifyViewHolder(View itemView) {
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
        if (mViewModel == null) {
            return;
        }
        titleView.setText(joinTexts(mViewModel.getTitles()));
        contentView.setText(joinTexts(mViewModel.getContents()));
        timeView.setText(TimeFormatter.formatTime(mViewModel.getTimestamp(), System.currentTimeMillis()));
    }

    private static String joinTexts(List<BaseNotifyText> texts) {
        StringBuilder builder = new StringBuilder();
        if (texts != null) {
            for (BaseNotifyText text : texts) {
                if (text instanceof NormalNotifyData) {
                    builder.append(((NormalNotifyData) text).getText());
                }
            }
        }
        return builder.toString();
    }
}
