/*
 * Binds a list of atlas documents to recommendation cards showing each document's first image with
 * rounded corners and its title. Tapping a card opens AtlasActivity for that document's id. When
 * the dot flag is set, the tap also reports a click-and-exposure event built from the item and the
 * stored path. The list is kept by reference, so callers who change it must notify the adapter.
 */
package com.xiaomi.mirec;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.xiaomi.mirec.activity.AtlasActivity;
import com.xiaomi.mirec.model.AtlasDocumentModel;
import com.xiaomi.mirec.statis.O2OStatProxy;
import com.xiaomi.mirec.statistics.O2OUtils;
import com.xiaomi.mirec.utils.glide_transformation.GlideRoundTransform;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.VH> {
    /**
     * Caches one card's root, image and title views so binding doesn't repeat findViewById.
     */
    static class VH extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mTextView;
        View mItemView;

        public VH(View itemView) {
            super(itemView);
            mItemView = itemView;
            mImageView = (ImageView) itemView.findViewById(R.id.iv_atlas_recommend);
            mTextView = (TextView) itemView.findViewById(R.id.tv_atlas_recommend);
        }
    }

    private List<AtlasDocumentModel> data;
    private Context mContext;
    /**
     * When true, taps are reported to statistics, and the flag is also passed on to AtlasActivity.
     */
    private boolean shouldDotRelatedNews;
    private String path;

    public RecommendAdapter(Context context,
                            List<AtlasDocumentModel> data,
                            boolean shouldDot,
                            String path) {
        this.data = data;
        this.mContext = context;
        this.shouldDotRelatedNews = shouldDot;
        this.path = path;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_atlas_recommend_layout,
                parent, false);
        return new VH(inflate);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // Each document needs at least one image, since only the first entry of getImages() is
        // loaded.
        Glide.with(mContext).load(data.get(position).getImages().get(0)).apply(RequestOptions.bitmapTransform
                (new GlideRoundTransform(2, 0xFF1A1A1A))).into(holder.mImageView);
        holder.mTextView.setText(data.get(position).getTitle());
        // The listener keeps the position from this bind and reads data.get(position) at tap time;
        // path is used only in the statistics branch.
        holder.mItemView.setOnClickListener((v) -> {
            AtlasActivity.startActivity(mContext, data.get(position).getDocid(), shouldDotRelatedNews, false, false, 0);
            if (shouldDotRelatedNews) {
                O2OStatProxy.getInstance().onClickAndExpose(O2OUtils.toO2OExposureParam(data.get(position).toNormalNewsItem(), this.path), false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
