package com.xiaomi.channel.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evteria.live.main.R;

/**
 * Parts of the site (country and area) lists.
 */
public class SiteListAdapter {

    /**
     * Header of one letter's group: shows the letter in index_tv.
     */
    public static class IndexHolder extends RecyclerView.ViewHolder {
        public TextView indexTv;

        public IndexHolder(View itemView) {
            super(itemView);
            indexTv = (TextView) itemView.findViewById(R.id.index_tv);
        }
    }
}
