/*
 * Binds a record into a compact row that shows its title, relative time, amount without the
 * currency unit, a status line, and a luck hint for type 2 records. The adapter uses this row for
 * every body position when showTypeItem is set.
 */
package com.evteria.live.communication.chat.redbag.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.data.util.TimeFormatter;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.redbag.model.RedBagRecord;

public class RedBagTypeHolder extends RecyclerView.ViewHolder {

    private MLTextView type;
    private MLTextView time;
    private MLTextView amount;
    private MLTextView status;
    private ImageView luckHint;

    public RedBagTypeHolder(View itemView) {
        super(itemView);
        type = (MLTextView)itemView.findViewById(R.id.type);
        time = (MLTextView)itemView.findViewById(R.id.time);
        amount = (MLTextView)itemView.findViewById(R.id.amount);
        status = (MLTextView) itemView.findViewById(R.id.status);
        luckHint = (ImageView) itemView.findViewById(R.id.luck_hint);
    }

    public void bindItem(final RedBagRecord item) {
        type.setText(item.title);
        long now = System.currentTimeMillis();
        // The time is relative to the clock at bind time, so it only changes when the row is bound
        // again.
        String timeStr = TimeFormatter.formatRelativeTime(item.time, now);
        time.setText(timeStr);
        amount.setText(item.place.replace(GlobalData.getApplication().getResources().
                getString(R.string.redbag_yuan), ""));

        // count and status are passed, in that order, as format arguments to the
        // redbag_list_title_tips1 string resource.
        status.setText(GlobalData.getApplication().getString(R.string.redbag_list_title_tips1, item.count, item.status));

        // Only type 2 records show the luck hint; it is hidden explicitly otherwise, so recycled
        // rows stay correct.
        if (item.type != 2){
            luckHint.setVisibility(View.GONE);
        }else{
            luckHint.setVisibility(View.VISIBLE);
        }
    }
}
