/*
 * Shows comment picture attachments, each bound by its URL into a NoteCommentPicHolder, from a
 * private copy of the given list, with the row count capped.
 */
package com.xiaomi.channel.micommunity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mi.live.data.assist.Attachment;
import com.evteria.live.main.R;
import com.xiaomi.channel.micommunity.holder.NoteCommentPicHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 微问评论的图片列表
 */

public class NoteCommentPicAdapter extends RecyclerView.Adapter {
    /**
     * Most picture rows ever shown; any extra attachments are left out.
     */
    private static final int MAX_COMMENT_PIC_NUM = 9;

    private List<Attachment> picList = new ArrayList<Attachment>();

    /**
     * Copies the elements, so later changes to the caller's list are not seen; a null argument
     * makes addAll throw.
     */
    public NoteCommentPicAdapter(List<Attachment> picList) {
        this.picList.clear();
        this.picList.addAll(picList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note_comment_pic, parent, false);
        return new NoteCommentPicHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoteCommentPicHolder commentPicHolder = (NoteCommentPicHolder) holder;
        // The bounds check guards against positions past the copied list.
        if (picList != null && position < picList.size()) {
            commentPicHolder.bindView(picList.get(position).getUrl());
        }
    }

    @Override
    public int getItemCount() {
        int count = picList != null ? picList.size() : 0;
        // For example, 12 attachments give 9 rows and 4 give 4.
        if (count > MAX_COMMENT_PIC_NUM) {
            count = MAX_COMMENT_PIC_NUM;
        }
        return count;
    }
}
