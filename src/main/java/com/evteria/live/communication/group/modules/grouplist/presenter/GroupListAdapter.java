/*
 * RecyclerView adapter over the search presenter's groupList, with one extra leading row. Position
 * 0 is the search header, and positions 1..n show groupList entries 0..n-1. Binding the header
 * gives its edit text to the presenter and attaches the presenter's text watcher and an
 * editor-action handler; this is how typing reaches the search code. Group rows get a click
 * listener when created, which leads to checkGroupAndEnter.
 */
package com.evteria.live.communication.group.modules.grouplist.presenter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.modules.grouplist.GroupSearchViewHolder;
import com.evteria.live.communication.group.modules.grouplist.SearchViewHolder;

class GroupListAdapter extends RecyclerView.Adapter {
    final GroupSearchPresenter presenter;
    GroupListAdapter(GroupSearchPresenter presenter){
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // view type 0 is the search header, everything else a nearby group
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_search, parent, false);
            SearchViewHolder holder = new SearchViewHolder(view);
            return holder;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_near_by, parent, false);
        GroupSearchViewHolder holder = new GroupSearchViewHolder(view);
        // The listener is attached once per created holder rather than on every bind, so recycled
        // rows keep it.
        holder.itemView.setOnClickListener(new GroupItemClickListener(this));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder){
            // The presenter keeps a reference to the header's field, replaced on every header
            // bind.
            presenter.searchEditText = ((SearchViewHolder) holder).searchEditText;
            presenter.searchEditText.setCursorVisible(true);
            // The watcher is removed before it is added, so re-binding the same header keeps
            // a single watcher.
            presenter.searchEditText.removeTextChangedListener(presenter.textWatcher);
            presenter.searchEditText.addTextChangedListener(presenter.textWatcher);
            presenter.searchEditText.setOnEditorActionListener((view, actionId, event) -> onSearchEditorAction(view, actionId, event));
        }

        if (holder instanceof GroupSearchViewHolder){
            // The index is shifted by one for the header row; for example, position 3 shows
            // groupList.get(2).
            GroupInfoModel model = presenter.groupList.get(position - 1);
            ((GroupSearchViewHolder) holder).bind(model, presenter.keyword);
        }
    }

    /**
     * For any editor action, moves focus to the next focusable view below the field and returns
     * true, so the action counts as consumed.
     */
    private static boolean onSearchEditorAction(TextView view, int actionId, KeyEvent event){
        View nextView = view.focusSearch(View.FOCUS_DOWN);
        if (nextView != null) {
            nextView.requestFocus(View.FOCUS_DOWN);
        }
        return true;
    }

    @Override
    public int getItemCount() {
        // A null groupList shows no rows at all, not even the header. An empty list still yields 1
        // for the header.
        return presenter.groupList == null ? 0 : presenter.groupList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return 0;
        }

        return 1;
    }
}
