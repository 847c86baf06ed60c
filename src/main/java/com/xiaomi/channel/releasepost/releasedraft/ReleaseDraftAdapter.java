/*
 * Holds the draft list for the draft screen and maps each record to a row. The row type is the
 * record's feeds type, and only type 1 has a row layout. The single row changes made by
 * setProgress, deleteItem, updateItem and addItem all find records by matching client id, while
 * addDatas replaces or extends the whole list. The RecyclerView is kept so setProgress can reach a
 * row's holder directly without rebinding.
 */
package com.xiaomi.channel.releasepost.releasedraft;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evteria.live.main.R;
import com.xiaomi.channel.postdetail.adapter.AbsRecyclerAdapter;
import com.xiaomi.channel.postdetail.holder.AbsViewHolder;
import com.xiaomi.channel.releasepost.model.BasePostReleaseData;
import com.xiaomi.channel.releasepost.releasedraft.viewholders.DraftEmptyViewHolder;
import com.xiaomi.channel.releasepost.releasedraft.viewholders.DraftPostViewHolder;
import com.xiaomi.channel.releasepost.releasedraft.viewholders.PicturePostViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReleaseDraftAdapter extends AbsRecyclerAdapter {
    private List<BasePostReleaseData> mReleaseDatas;
    /**
     * Used only to look up the holder of a row on screen.
     */
    private RecyclerView mRecyclerView;

    public ReleaseDraftAdapter(RecyclerView recyclerView) {
        mReleaseDatas = new ArrayList<>();
        mRecyclerView = recyclerView;
    }

    /**
     * With reset true the old records are cleared first: holding 3 and passing 2 leaves 2, while
     * reset false leaves 5. Client ids are not checked for duplicates here.
     */
    public void addDatas(List<BasePostReleaseData> datas, boolean reset) {
        if (reset) {
            mReleaseDatas.clear();
        }
        mReleaseDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    protected AbsViewHolder onCreateEmptyHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draft_empty, parent, false);
        return new DraftEmptyViewHolder(view);
    }

    @Override
    protected void onBindEmptyHolder(AbsViewHolder absViewHolder, int position) {

    }

    @Override
    protected AbsViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            // Type 1 is the picture post feeds type, the only one with a layout; any other type
            // falls to the default branch.
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_release_post_draft, parent, false);
                return new PicturePostViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    protected void onBindHolder(AbsViewHolder absViewHolder, int position) {
        BasePostReleaseData basePostReleaseData = mReleaseDatas.get(position);
        absViewHolder.bindModel(basePostReleaseData);
    }

    @Override
    protected int getDataCount() {
        return mReleaseDatas.size();
    }

    @Override
    protected int getItemType(int position) {
        // The feeds type of the record chooses the holder in onCreateHolder.
        return mReleaseDatas.get(position).getFeedsType();
    }

    /**
     * Only the first record with the same client id is used. The holder is null when that row is
     * not laid out, and the progress is then dropped without changing the list. The cast expects
     * that row's holder to be a DraftPostViewHolder.
     */
    public void setProgress(BasePostReleaseData data, int progress) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < mReleaseDatas.size(); i++) {
            if (mReleaseDatas.get(i).getClientId() == data.getClientId()) {
                DraftPostViewHolder draftPostViewHolder = (DraftPostViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                if (draftPostViewHolder != null) {
                    draftPostViewHolder.setProgress(progress);
                }
                break;
            }
        }
    }

    /**
     * Removes records whose client id matches and sends a removal notice for each index removed.
     */
    public void deleteItem(BasePostReleaseData data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < mReleaseDatas.size(); i++) {
            if (mReleaseDatas.get(i).getClientId() == data.getClientId()) {
                mReleaseDatas.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Replaces each record with a matching client id by the given object and refreshes that row.
     */
    public void updateItem(BasePostReleaseData data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < mReleaseDatas.size(); i++) {
            if (mReleaseDatas.get(i).getClientId() == data.getClientId()) {
                mReleaseDatas.set(i, data);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Acts as an insert or update: every record with the same client id is replaced, and only when
     * none matches is the record inserted at the top, index 0.
     */
    public void addItem(BasePostReleaseData data) {
        if (data == null) {
            return;
        }
        boolean hasExsit = false;
        for (int i = 0; i < mReleaseDatas.size(); i++) {
            if (mReleaseDatas.get(i).getClientId() == data.getClientId()) {
                mReleaseDatas.set(i, data);
                notifyItemChanged(i);
                hasExsit = true;
            }
        }
        if (!hasExsit) {
            mReleaseDatas.add(0, data);
            notifyItemInserted(0);
        }
    }
}
