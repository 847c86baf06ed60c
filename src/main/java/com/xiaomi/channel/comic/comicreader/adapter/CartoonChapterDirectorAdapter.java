/*
 * Shows a comic's chapter list in a RecyclerView, one row per chapter model, and reports taps
 * through a listener. setDataList copies in a new list and redraws. Each row's holder keeps the
 * model it last bound, and the row's click handler reads that model back, so a tap reports
 * whichever chapter the recycled row currently shows. The selected flag drives the row highlight,
 * and getCurSelectPostion finds the selected row's index.
 */
package com.xiaomi.channel.comic.comicreader.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.xiaomi.channel.ui.MLTextView;
import com.evteria.live.main.R;
import com.xiaomi.channel.comic.comicreader.model.CartoonChapterDescModel;

import java.util.ArrayList;
import java.util.List;

public class CartoonChapterDirectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter: setDataList copies entries in, so later changes to the caller's list
     * do not reach the rows until it is set again.
     */
    List<CartoonChapterDescModel> mDatas = new ArrayList<>();

    OnClickItem mOnClickItemListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cartoon_chapter_desc_item_layout, parent, false);
        ChapterDescViewHolder holder = new ChapterDescViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickItemListener != null) {
                    // Reads the holder's model at click time instead of capturing one when the
                    // holder is created, because the same holder is rebound to other positions
                    // while scrolling.
                    mOnClickItemListener.onClick(holder.getModel());
                }
            }
        });
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChapterDescViewHolder) {
            ((ChapterDescViewHolder) holder).bind(mDatas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The list must not be null, because addAll throws on null; an empty list clears every row.
     */
    public void setDataList(List<CartoonChapterDescModel> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first model flagged selected, so if two are flagged the lower index
     * wins; for example, flags false, true, false give 1.
     */
    public int getCurSelectPostion() {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isSelected()) {
                return i;
            }
        }
        // Falls back to 0 both when nothing is selected and when the list is empty, so callers
        // cannot tell these cases from a selected first row.
        return 0;
    }

    public void setListener(OnClickItem listener) {
        mOnClickItemListener = listener;
    }

    public interface OnClickItem {
        void onClick(CartoonChapterDescModel model);
    }

    static class ChapterDescViewHolder extends RecyclerView.ViewHolder {
        CartoonChapterDescModel mCartoonChapterDescModel;
        MLTextView descTv;
        ImageView iconImageView;
        ImageView payLockTv;

        public ChapterDescViewHolder(View itemView) {
            super(itemView);

            descTv = (MLTextView) itemView.findViewById(R.id.chapter_desc_tv);
            iconImageView = (ImageView) itemView.findViewById(R.id.chapter_icon_iv);
            payLockTv = (ImageView) itemView.findViewById(R.id.pay_icon_iv);
        }

        /**
         * Icon visibility and text color are set in both branches so a recycled row never keeps
         * the previous chapter's selection styling.
         */
        public void bind(CartoonChapterDescModel model) {
            mCartoonChapterDescModel = model;
            descTv.setText(mCartoonChapterDescModel.getTitle());
            if (mCartoonChapterDescModel.isSelected()) {
                iconImageView.setVisibility(View.VISIBLE);
                descTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_14B9C7));
            } else {
                iconImageView.setVisibility(View.GONE);
                descTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.black_90_transparent));
            }

            // Paid chapters show the lock icon, enabled when owned and disabled otherwise; free
            // chapters hide it, again set both ways because rows are recycled.
            if (mCartoonChapterDescModel.isNeedPay()) {
                payLockTv.setVisibility(View.VISIBLE);
                if (mCartoonChapterDescModel.isOwned()) {
                    payLockTv.setEnabled(true);
                } else {
                    payLockTv.setEnabled(false);
                }
            } else {
                payLockTv.setVisibility(View.GONE);
            }
        }

        public CartoonChapterDescModel getModel() {
            return mCartoonChapterDescModel;
        }
    }
}
