/*
 * Lists the replies under one parent comment. When at least one reply exists, a header row showing
 * the reply count comes first. Because of that header, adapter positions are one ahead of indexes
 * into mDatas, and getRealPosition removes the offset. setParentId and setParentCommentId store
 * ids that are passed to every reply holder when it binds. setDataList replaces the contents and
 * redraws the whole list.
 */
package com.xiaomi.channel.postdetail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evteria.live.main.R;
import com.xiaomi.channel.postdetail.holder.ReplyItemHolder;
import com.xiaomi.channel.postdetail.holder.SingleCommentHeaderItemHolder;
import com.xiaomi.channel.postdetail.model.CommentSummaryModel;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own copy; setDataList refills it, so later changes to the caller's list are
     * not seen here.
     */
    private List<CommentSummaryModel> mDatas = new ArrayList<CommentSummaryModel>();
    private static final int TYPE_HEADER_ITEM = 1;
    private static final int TYPE_DEFAULT_ITEM = 0;
    private static final String TAG = "CommentReplyItemAdapter";
    private long mParentId;
    private String mParentCommentId;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The header layout is used for type 1 and the reply layout for type 0; getItemViewType
        // only ever returns these two.
        if (viewType == TYPE_HEADER_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_single_comment_header_header, viewGroup, false);
            return new SingleCommentHeaderItemHolder(view);
        } else if (viewType == TYPE_DEFAULT_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_reply_item, viewGroup, false);
            return new ReplyItemHolder(view);
        }
        // Any other view type gets a null holder, which onBindViewHolder then skips.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }
        if (viewHolder instanceof ReplyItemHolder) {
            ((ReplyItemHolder) viewHolder).bindItem(mDatas.get(this.getRealPosition(position)), position, this.mParentId, this.mParentCommentId);
        } else if (viewHolder instanceof SingleCommentHeaderItemHolder) {
            ((SingleCommentHeaderItemHolder) viewHolder).bindItem(mDatas.size());
        }
    }

    /**
     * Undoes the header offset. For example, with 4 replies there are 5 rows, and positions 1 to 4
     * map to indexes 0 to 3. With no replies there is no header and no shift, though in that case
     * no rows are bound at all.
     */
    private int getRealPosition(int position) {
        if (this.mDatas.size() > 0) {
            position = position - 1;
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is the header only when replies exist; with an empty list the header check is
        // false.
        if (this.mDatas.size() >= 1 && position == 0) {
            return TYPE_HEADER_ITEM;
        } else {
            return TYPE_DEFAULT_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Returns n+1 rows for n replies (counting the header), and 0 when there are none, so the
        // header never appears alone.
        return this.mDatas.size() >= 1 ? this.mDatas.size() + 1 : this.mDatas.size();
    }

    /**
     * Clears before copying, so the old replies are dropped. addAll throws if contents is null.
     */
    public void setDataList(List<CommentSummaryModel> contents) {
        this.mDatas.clear();
        this.mDatas.addAll(contents);
        // Triggers a full refresh, because both the header count and every position may have
        // changed.
        this.notifyDataSetChanged();
    }

    /**
     * No redraw follows this call; a new id takes effect only when reply rows are next bound.
     */
    public void setParentId(long parentId) {
        this.mParentId = parentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.mParentCommentId = parentCommentId;
    }

}
