/*
 * Fills a ranked comic list from the ComicDetailData items in mDataList. getItemViewType gives the
 * first three positions the top-three layout and later positions the normal layout.
 * onCreateViewHolder inflates the matching holder, and each holder's bind fills in the title, the
 * formatted author, the intro and a Fresco cover request. setDataList either replaces or appends
 * to the list and sends the matching change notice. A click on a row passes that item's comic id
 * to the listener given to setItemRankingClickListener.
 */
package com.xiaomi.channel.comic.comicsubchannel.adpater;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.UriImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.main.R;
import com.xiaomi.channel.comic.model.ComicDetailData;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;
import com.xiaomi.channel.view.EmptyViewWrapper;

import java.util.ArrayList;
import java.util.List;

public class CartoonRankingAdapter extends BaseRecyclerAdapter {

    /**
     * Called from every row's click handler with no null check, so it has to be set before any row
     * can be tapped.
     */
    ItemRankingClickListener itemRankingClickListener;
    private EmptyViewWrapper mEmptyViewWrapper;
    /**
     * The empty-list type -10 from getItemViewType matches neither constant, so such a position
     * falls through to the base class in onCreateViewHolder.
     */
    public static final int ITEM_VIEW_TYPE_NORMAL = 1;
    public static final int ITEM_VIEW_TYPE_TOP_THREE = 0;

    /**
     * Owned by the adapter: setDataList copies the caller's elements in with addAll instead of
     * keeping the caller's list.
     */
    List<ComicDetailData> mDataList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case ITEM_VIEW_TYPE_TOP_THREE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ranking_top_three_layout, null);
                viewHolder = new RankingThreeViewHolder(view);
                break;
            case ITEM_VIEW_TYPE_NORMAL:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ranking_normal_layout, null);
                viewHolder = new RankingNormalViewHolder(view);
                break;
        }
        // Types this switch doesn't create, such as the -10 empty type, are built by
        // BaseRecyclerAdapter.
        return viewHolder == null ? super.onCreateViewHolder(viewGroup, viewType) : viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The base bind runs first, and then the row is filled from mDataList at the same position
        // that getItemViewType used to pick the holder class.
        super.onBindViewHolder(holder, position);
        holder.itemView.setTag(position);
        if (holder instanceof RankingThreeViewHolder) {
            RankingThreeViewHolder rankingThreeViewHolder = ((RankingThreeViewHolder) holder);
            rankingThreeViewHolder.bind(mDataList.get(position), position);
        } else if (holder instanceof RankingNormalViewHolder) {
            RankingNormalViewHolder rankingNormalViewHolder = ((RankingNormalViewHolder) holder);
            rankingNormalViewHolder.bind(mDataList.get(position), position);
        }
        // A new listener is set on every bind. It reads mDataList at the bound position when the
        // click happens and passes only the comic id on.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemRankingClickListener.onClick(mDataList.get(position).getComicsId());
            }
        });

    }


    public void setItemRankingClickListener(ItemRankingClickListener itemRankingClickListener) {
        this.itemRankingClickListener = itemRankingClickListener;
    }

    public interface ItemRankingClickListener {
        void onClick(long comicId);
    }

    @Override
    public int getItemViewType(int position) {
        // With no data, every position reports -10, a type that neither case in onCreateViewHolder
        // handles, so the base class builds that view.
        if (mDataList == null || mDataList.isEmpty()) {
            return -10; // empty content view type
        }
        // Example: positions 0, 1 and 2 get the top-three layout, and position 3 onward gets the
        // normal layout.
        if (position < 3) {
            return ITEM_VIEW_TYPE_TOP_THREE;
        } else {
            return ITEM_VIEW_TYPE_NORMAL;
        }


    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * When emptyList is true the list is replaced and fully refreshed. Otherwise the new items are
     * appended: with 10 rows held and 5 added, this sends notifyItemRangeInserted(10, 5).
     */
    public void setDataList(List<ComicDetailData> dataList, boolean emptyList) {
        if (emptyList) {
            mDataList.clear();
        }
        // Read before addAll, so it is the index of the first new row. In the replace case it is 0
        // and goes unused.
        int lastSize = mDataList.size();
        mDataList.addAll(dataList);
        if (emptyList) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(lastSize, dataList.size());
        }

    }

    /**
     * Gives null for an empty list or an out-of-range position instead of throwing.
     * onBindViewHolder indexes mDataList directly rather than going through this.
     */
    private ComicDetailData getItem(int position) {
        if (mDataList == null || mDataList.isEmpty()) {
            return null;
        }
        if (position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }


    @Override
    public EmptyViewWrapper getEmptyView() {
        return mEmptyViewWrapper;
    }

    public class RankingThreeViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mCartoonIcon;

        private TextView mTitle;

        private TextView mAuthor;

        private TextView mDetail;

        private ImageView mBackGroundImg;


        public RankingThreeViewHolder(View itemView) {
            super(itemView);
            mBackGroundImg = (ImageView) itemView.findViewById(R.id.background_image);
            mCartoonIcon = (SimpleDraweeView) itemView.findViewById(R.id.tv_cartoon_icon);
            mTitle = (TextView) itemView.findViewById(R.id.tv_cartoon_title);
            mAuthor = (TextView) itemView.findViewById(R.id.tv_cartoon_author);
            mDetail = (TextView) itemView.findViewById(R.id.tv_cartoon_detail);
        }

        /**
         * Only positions 0 to 2 reach this holder. Each picks its own background drawable, and any
         * other position would keep the drawable already on the view.
         */
        public void bind(final ComicDetailData data, int position) {
            if (position == 0) {
                mBackGroundImg.setImageDrawable(GlobalData.getApplication().getResources().getDrawable(R.drawable.mitalk_cartoon_rank_first_bg));
            } else if (position == 1) {
                mBackGroundImg.setImageDrawable(GlobalData.getApplication().getResources().getDrawable(R.drawable.mitalk_cartoon_rank_second_bg));
            } else if (position == 2) {
                mBackGroundImg.setImageDrawable(GlobalData.getApplication().getResources().getDrawable(R.drawable.mitalk_cartoon_rank_third_bg));
            }
            mTitle.setText(data.getName());
            // The author name is inserted into the channel_rank_author format string.
            mAuthor.setText(String.format(GlobalData.getApplication().getResources().getString(R.string.channel_rank_author), data.getAuthor()));
            mDetail.setText(data.getIntro());

            // A request is built only for a non-empty vertical cover URL. With an empty URL,
            // loadImage is not called at all.
            ImageRequest req = null;
            String url = data.getCoverY();
            if (!TextUtils.isEmpty(url)) {
                req = new UriImageRequest(url);
            }
            if (req != null) {
                req.setLocalOnly(false);
                // The size comes from the icon view's current width and height at the moment of
                // binding.
                req.setWidth(mCartoonIcon.getWidth());
                req.setHeight(mCartoonIcon.getHeight());
                req.setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures));
                req.setRotationAngle(6);
                req.setSampleSize(GlobalData.getApplication().getResources().getColor(R.color.black_20_transparent));
                req.setAspectRatio(GlobalData.getApplication().getResources().getDimension(R.dimen.margin_1));
                FrescoImageLoader.loadImage(mCartoonIcon, req);
            }
        }
    }

    /**
     * Used for rank 4 and below. Besides the text fields it shows a "No.N" rank label and up to
     * three tag labels.
     */
    public class RankingNormalViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mCartoonIcon;

        private TextView mTitle;

        private TextView mAuthor;

        private TextView mDetail;

        private TextView mLabelFirst;

        private TextView mLabelSecond;

        private TextView mLabelThird;

        private TextView mTopNum;


        public RankingNormalViewHolder(View itemView) {
            super(itemView);
            mCartoonIcon = (SimpleDraweeView) itemView.findViewById(R.id.tv_cartoon_icon);
            mTitle = (TextView) itemView.findViewById(R.id.tv_cartoon_title);
            mAuthor = (TextView) itemView.findViewById(R.id.tv_cartoon_author);
            mDetail = (TextView) itemView.findViewById(R.id.tv_cartoon_detail);
            mTopNum = (TextView) itemView.findViewById(R.id.tv_top_tip);
            mLabelFirst = (TextView) itemView.findViewById(R.id.iv_label_first);
            mLabelSecond = (TextView) itemView.findViewById(R.id.iv_label_second);
            mLabelThird = (TextView) itemView.findViewById(R.id.iv_label_third);
        }

        public void bind(final ComicDetailData data, int position) {
            // The rank is 1-based: position 3 shows "No.4".
            mTopNum.setText("No." + (position + 1));
            mTitle.setText(data.getName());
            mAuthor.setText(String.format(GlobalData.getApplication().getResources().getString(R.string.channel_rank_author), data.getAuthor()));
            mDetail.setText(data.getIntro());

            // The tags are all-or-nothing: fewer than three hides all labels. The else branch
            // sets them back to VISIBLE, so a recycled view shows them again.
            if (data.getTags() == null || data.getTags().size() < 3) {
                mLabelFirst.setVisibility(View.GONE);
                mLabelSecond.setVisibility(View.GONE);
                mLabelThird.setVisibility(View.GONE);
            } else {
                mLabelFirst.setVisibility(View.VISIBLE);
                mLabelSecond.setVisibility(View.VISIBLE);
                mLabelThird.setVisibility(View.VISIBLE);
                mLabelFirst.setText(data.getTags().get(0).getName());
                mLabelSecond.setText(data.getTags().get(1).getName());
                mLabelThird.setText(data.getTags().get(2).getName());
            }

            // The cover is loaded the same way as in the top-three holder: only for a non-empty
            // URL, sized from the icon view.
            ImageRequest req = null;
            String url = data.getCoverY();
            if (!TextUtils.isEmpty(url)) {
                req = new UriImageRequest(url);
            }
            if (req != null) {
                req.setLocalOnly(false);
                req.setWidth(mCartoonIcon.getWidth());
                req.setHeight(mCartoonIcon.getHeight());
                req.setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures));
                req.setRotationAngle(6);
                req.setSampleSize(GlobalData.getApplication().getResources().getColor(R.color.black_20_transparent));
                req.setAspectRatio(GlobalData.getApplication().getResources().getDimension(R.dimen.margin_1));
                FrescoImageLoader.loadImage(mCartoonIcon, req);
            }


        }

    }
}
