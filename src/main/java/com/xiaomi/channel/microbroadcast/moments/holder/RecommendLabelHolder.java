/*
 * Shows a horizontal strip of feed labels inside a list row. Each label is a cover image with its
 * name, and tapping it opens that label's broadcast list. RecommendLabelHolder.bindData copies the
 * labels from a FeedInfo into its own list and passes that same list instance to LabelListAdapter,
 * so the edge-spacing decoration and the adapter read the same data. The adapter makes a
 * LabelItemHolder for each label. When its more flag is set, it also makes one trailing MoreHolder
 * that opens the full label list.
 */
package com.xiaomi.channel.microbroadcast.moments.holder;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.view.CornerLayout;
import com.facebook.drawee.drawable.ScalingUtils;
import com.mi.live.data.repository.model.FeedLabel;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.microbroadcast.activity.TagBroadcastListActivity;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.releasepost.activity.LabelListActivity;

import java.util.ArrayList;
import java.util.List;

public class RecommendLabelHolder extends RecyclerView.ViewHolder {
    /**
     * Created on the first bind that has labels and reused after that. The adapter keeps this same
     * list, so clearing and refilling it changes the adapter's data before notifyDataSetChanged
     * runs.
     */
    List<FeedLabel> mLabelList;
    private View mSplitLine;
    private RecyclerView mRecyclerView;
    private LabelListAdapter mAdapter;
    /**
     * Pixel size of the view_dimen_25 dimension, read from the application resources when the
     * class loads. It is the gap before the first label and after the last one.
     */
    public static final int EDGE_LENGTH_BOUND = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_25);

    public RecommendLabelHolder(View itemView) {
        super(itemView);
        mSplitLine = itemView.findViewById(R.id.split_area);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.label_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new LabelListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Nested scrolling is turned off for this inner horizontal list.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                // Only the outer items get the gap: position 0 gets a left offset, and the
                // position equal to the label count minus one gets a right offset. With a single
                // label, both offsets go on the same item.
                int position = recyclerView.getChildPosition(view);
                if (position == 0) {
                    outRect.left = EDGE_LENGTH_BOUND;
                }
                if (position == mLabelList.size() - 1) {
                    outRect.right = EDGE_LENGTH_BOUND;
                }
            }
        });
    }

    /**
     * A null info or null label list is ignored, so the previous labels stay on screen. An empty
     * label list still goes through and leaves the strip with no items.
     */
    public void bindData(FeedInfo info) {
        if (info != null && info.getLabelList() != null) {
            if (mLabelList == null) {
                mLabelList = new ArrayList<>();
            }
            mLabelList.clear();
            mLabelList.addAll(info.getLabelList());
            mAdapter.setData(mLabelList);
        }
    }

    /**
     * Does nothing when the row layout has no split_area view. Hiding uses GONE, so the line takes
     * no space.
     */
    public void setSplitLineVisisbility(boolean show) {
        if (mSplitLine == null) {
            return;
        }
        if (show) {
            mSplitLine.setVisibility(View.VISIBLE);
        } else {
            mSplitLine.setVisibility(View.GONE);
        }
    }

    /**
     * Trailing item whose text opens LabelListActivity.
     */
    public static class MoreHolder extends RecyclerView.ViewHolder {
        private TextView mMoreText;

        public MoreHolder(View view) {
            super(view);
            mMoreText = (TextView) view.findViewById(R.id.tv_more);
            mMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LabelListActivity.openActivity(view.getContext());
                }
            });
        }
    }

    /**
     * Holds the caller's list by reference, so its item count always follows that list's current
     * size.
     */
    public static class LabelListAdapter extends RecyclerView.Adapter {
        public static final int TYPE_ITEM_LABEL = 0;
        public static final int TYPE_ITEM_MORE = 1;
        private List<FeedLabel> mLabelList;
        /**
         * When true, getItemCount reports one extra position after the labels, and getItemViewType
         * maps that position to TYPE_ITEM_MORE.
         */
        private boolean mNeedMore = false;

        /**
         * A null list is ignored, so the previous data stays bound.
         */
        public void setData(List<FeedLabel> labelList) {
            if (labelList == null) {
                return;
            }
            mLabelList = labelList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than the two constants leaves this null.
            RecyclerView.ViewHolder holder = null;
            if (viewType == TYPE_ITEM_LABEL) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_label, parent, false);
                holder = new LabelItemHolder(view);
            } else if (viewType == TYPE_ITEM_MORE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_item_more, parent, false);
                holder = new MoreHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The more item has no data to bind, so only label holders are filled.
            if (holder instanceof LabelItemHolder) {
                LabelItemHolder itemHolder = (LabelItemHolder) holder;
                itemHolder.bindModel(mLabelList.get(position),position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Positions below the label count are labels. For example, with 4 labels and the more
            // flag set, positions 0 to 3 are labels and position 4 is the more item.
            if (position < mLabelList.size()) {
                return TYPE_ITEM_LABEL;
            } else {
                return TYPE_ITEM_MORE;
            }
        }

        @Override
        public int getItemCount() {
            // Zero items until setData has been given a list.
            if (mLabelList == null) {
                return 0;
            }
            return mLabelList.size() + (mNeedMore ? 1 : 0);
        }
    }

    public static class LabelItemHolder extends RecyclerView.ViewHolder {
        FeedLabel mLabelModel;
        private BaseImageView mBgIv;
        private TextView mTitle;
        private CornerLayout mCornerArea;

        public LabelItemHolder(View itemView) {
            super(itemView);
            mCornerArea = (CornerLayout) itemView.findViewById(R.id.corner_area);
            // All eight radius entries get the same value, 21.
            mCornerArea.setRadii(new float[]{21, 21, 21, 21, 21, 21, 21, 21});

            mBgIv = (BaseImageView) itemView.findViewById(R.id.bg_iv);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
            // The listener reads mLabelModel at click time, so a recycled holder opens the label
            // it was bound to most recently. Before any bind it does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mLabelModel != null){
                        TagBroadcastListActivity.openActivity((BaseActivity) itemView.getContext()
                                , mLabelModel.getId(), mLabelModel.getName());
                    }
                }
            });
        }

        /**
         * Loads the label cover center-cropped at the image view's current width and height. The
         * default account picture is used as both placeholder and failure image, and then the
         * label name is set.
         */
        private void bindModel(FeedLabel labelModel,int position) {
            mLabelModel = labelModel;
            FrescoImageLoader.loadImage(mBgIv, ImageRequestBuilder.fromUrl(UrlAppendUtils.getUrlBySizeType(mLabelModel.getCoverUrl(), 3))
                    .setScaleType(ScalingUtils.ScaleType.CENTER_CROP).setPlaceholderScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .setWidth(mBgIv.getWidth()).setHeight(mBgIv.getHeight())
                    .setPlaceholderDrawable(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                    .setFailureDrawable(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                    .build());
            mTitle.setText(mLabelModel.getName());
        }
    }
}
