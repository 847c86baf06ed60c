package com.evteria.live.communication.chatthread.common.ui.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.app.GlobalData;
import com.evteria.live.communication.R;
import com.xiaomi.channel.fts_local_search.FTSSearchActivity;

/**
 * Search row at the top of the chat list; tapping it opens the search in chats. Its background
 * follows the first conversation's, so a pinned first row and the header look joined.
 */
public class SearchHeaderViewHolder extends RecyclerView.ViewHolder {

    public SearchHeaderViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(v -> {
            if (v.getContext() instanceof Activity) {
                FTSSearchActivity.openActivity((Activity) v.getContext(), "");
            }
        });
    }

    public void setSelected(boolean selected) {
        itemView.setBackgroundColor(GlobalData.getApplication().getResources().getColor(
                selected ? R.color.color_fafafa : R.color.white));
    }
}
