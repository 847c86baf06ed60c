/*
 * Renders a "more" row whose title depends on the model's classic value. When tapped, it passes
 * that value to the registered OnClickMoreItem listener.
 */
package com.xiaomi.channel.fts_local_search.holder;

import android.view.View;

import com.base.app.GlobalData;
import com.evteria.live.main.R;
import com.xiaomi.channel.fts_local_search.models.FTSMoreModel;

public class FTSMoreHolder  extends BaseFTSSearchResultHolder {
    OnClickMoreItem onClickListener;

    public FTSMoreHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindView() {
        if (mViewModel instanceof FTSMoreModel) {
            // classic 0, 1 and 2 select the friend, group chat and message labels. Any other value
            // keeps the generic "more" string.
            int type = ((FTSMoreModel)mViewModel).classic;
            String titl = GlobalData.getApplication().getString(R.string.more);
            if (type == 0) {
                titl = GlobalData.getApplication().getString(R.string.fts_more_friend);
            } else if (type == 1) {
                titl = GlobalData.getApplication().getString(R.string.fts_more_group_chat);
            } else if (type == 2) {
                titl = GlobalData.getApplication().getString(R.string.fts_more_message);
            }
            mTitle.setText(titl);
        }
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            // The cast is unchecked, so the row must be bound to an FTSMoreModel. With no listener
            // set, the click is ignored.
            onClickListener.onMoreClick(((FTSMoreModel)mViewModel).classic);
        }
    }

    public void setOnClickListener(OnClickMoreItem listener) {
        this.onClickListener = listener;
    }

    public interface OnClickMoreItem {
        void onMoreClick(int classic);
    }
}
