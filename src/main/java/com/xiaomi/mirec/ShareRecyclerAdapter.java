/*
 * Binds a list of ShareItem entries to icon-and-label rows and reports taps through
 * OnItemClickListener with the row position and the item's id. The adapter holds the list passed
 * to its constructor by reference, and setData clears and refills that same list object before
 * notifying a full refresh.
 */
package com.xiaomi.mirec;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mirec.model.ShareItem;

import java.util.ArrayList;

public class ShareRecyclerAdapter extends RecyclerView.Adapter<ShareRecyclerAdapter.ShareViewHolder> {
    private static final String TAG = "ShareRecyclerAdapter";
    private OnItemClickListener mOnItemClickListener;
    /**
     * Null when constructed with null; getItemCount then reports 0 until setData creates a list.
     */
    private ArrayList<ShareItem> mEntities;

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public ShareRecyclerAdapter(ArrayList<ShareItem> entities) {
        mEntities = entities;
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_share_layout, viewGroup, false);
        ShareViewHolder holder = new ShareViewHolder(itemView);
        return holder;
    }

    public void setData(ArrayList<ShareItem> list) {
        if (mEntities == null) {
            mEntities = new ArrayList<>();
        }
        mEntities.clear();
        mEntities.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ShareViewHolder viewHolder, final int i) {
        viewHolder.mImageView.setImageResource(mEntities.get(i).getDrawableResId());
        viewHolder.mTextView.setText(mEntities.get(i).getTextResId());
    }

    @Override
    public int getItemCount() {
        return mEntities != null ? mEntities.size() : 0;
    }

    /**
     * Inner class, so the click handler reads the adapter's current listener and list at click
     * time; a listener set after the rows are created still receives taps.
     */
    class ShareViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private TextView mTextView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_item_share_img);
            mTextView = (TextView) itemView.findViewById(R.id.tv_item_share_name);

            itemView.setOnClickListener(view -> {
                // The layout position is used as an index into mEntities, so it must match the
                // list order after setData's full refresh.
                int position = getLayoutPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, mEntities.get(position).getId());
                }
            });
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, int id);
    }
}
