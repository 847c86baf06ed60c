/*
 * Holds the search input row of a RecyclerView list, exposing the SearchEditText from the item
 * layout so an adapter can attach listeners or read its text.
 */
package com.evteria.live.communication.group.modules.grouplist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evteria.live.common.view.SearchEditText;
import com.evteria.live.communication.R;

public class SearchViewHolder extends RecyclerView.ViewHolder {
    public SearchEditText searchEditText;

    public SearchViewHolder(View itemView) {
        super(itemView);
        searchEditText = (SearchEditText) itemView.findViewById(R.id.search_edit_text);
    }
}
