/*
 * Shows a vertical list of comics as wide cards, each with a name, a "latest chapter" line, a
 * short intro and a cover. setDataList stores the list and redraws everything. getItemCount and
 * getItemViewType then decide the rows: one card per entry, or a single -10 row when there is no
 * data. onCreateViewHolder builds a WideComicViewHolder for type 0 and passes every other type to
 * the base adapter. onBindViewHolder calls bind, which reads the entry through getItem. Tapping a
 * card opens the reader at the comic's last chapter, and tapping its detail label opens the
 * comic's detail page.
 */
package com.xiaomi.channel.comic.comicsubchannel.adpater;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.main.R;
import com.xiaomi.channel.cartoon.CaricatureDetailActivity;
import com.xiaomi.channel.comic.comicreader.activity.NewComicsReaderActivity;
import com.xiaomi.channel.comic.model.ComicDetailData;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;

import java.util.List;

public class DailyDetailAdapter extends BaseRecyclerAdapter {
    private static final int ITEM_VIEW_TYPE_COMIC = 0;
    /**
     * Screen short side, read once when the class loads; every card's cover width is derived from
     * it.
     */
    private static final int SIZE = ScreenUtils2.getScreenShortSide();
    /**
     * Holds the caller's list by reference, not a copy; it stays null until setDataList gets a
     * non-null list.
     */
    private List<? extends ComicDetailData> mDataList;


    public class WideComicViewHolder extends RecyclerView.ViewHolder {

        /**
         * Entry last bound to this holder; the click listeners read it at click time, so a
         * recycled holder acts on the row it is showing now.
         */
        ComicDetailData mData;
        private TextView mName;
        private TextView mChapterName;
        private TextView mIntro;
        private TextView mDetail;
        private SimpleDraweeView mCover;
        private View mSplitArea;

        public WideComicViewHolder(final View itemView) {
            super(itemView);
            mCover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
            mName = (TextView) itemView.findViewById(R.id.name_tv);
            mChapterName = (TextView) itemView.findViewById(R.id.chapter_name_tv);
            mIntro = (TextView) itemView.findViewById(R.id.intro_tv);
            mDetail = (TextView) itemView.findViewById(R.id.detail_tv);
            mSplitArea = itemView.findViewById(R.id.split_area);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Quick repeated taps are dropped, so at most one reader screen opens.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (mData != null) {
                        // Assumes getLastChapter() is non-null for every bound entry; the same
                        // holds for the chapter line in bind.
                        NewComicsReaderActivity.open(itemView.getContext(), String.valueOf(mData.getComicsId()), mData.getLastChapter().getChapterId(), 0);
                    }
                }
            });

            mDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (mData != null) {
                        CaricatureDetailActivity.openActivity(itemView.getContext(), mData.getComicsId());
                    }
                }
            });
        }

        public void bind(int position) {
            // getItem gives null for an empty list or an out-of-range position, and the holder
            // then keeps its previous texts and image.
            mData = getItem(position);
            if (mData != null) {
                mName.setText(mData.getName());
                mChapterName.setText(GlobalData.getApplication().getResources().getString(R.string.update_to) + mData.getLastChapter().getName());
                // Prefers the short description and uses the full intro only when the short one is
                // null or empty.
                if (!TextUtils.isEmpty(mData.getShortDesc())) {
                    mIntro.setText(mData.getShortDesc());
                } else {
                    mIntro.setText(mData.getIntro());
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCover.getLayoutParams();
                // Cover spans the short side minus 13.33dp on each side: if SIZE is 1080 and
                // dpToPx(13.33f) returns 40, the width is 1000.
                layoutParams.width = SIZE - ScreenUtils2.dpToPx(13.33f) * 2;
                // Keeps a 16:9 cover with integer division: 1000 * 9 / 16 = 9000 / 16 = 562.
                layoutParams.height = layoutParams.width * 9 / 16;
                int cornerRadius = ScreenUtils2.dpToPx(2.0f);
                ImageRequest imageRequest = ImageRequestBuilder.fromFilePath(mData.getCoverX())
                        .setWidth(layoutParams.width)
                        .setHeight(layoutParams.height)
                        .setCornerRadius(cornerRadius)
                        .setBorderColor(ClickUtils.getResources().getColor(R.color.black_tran_10))
                        .setBorderWidth(1)
                        .setFailureDrawable(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                        .setPlaceholderDrawable(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                        .build();
                FrescoImageLoader.display(mCover, imageRequest);
                // The divider under a card is hidden only for the last entry, so the list does not
                // end with a gap.
                if (position == mDataList.size() - 1) {
                    mSplitArea.setVisibility(View.GONE);
                } else {
                    mSplitArea.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than ITEM_VIEW_TYPE_COMIC, which sends the -10 empty-row
        // type to the base adapter.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_VIEW_TYPE_COMIC:
                View detailItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wide_comic_layout, parent, false);
                holder = new WideComicViewHolder(detailItemView);
                break;
        }
        if (holder == null) {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter binds first; only comic holders are filled in here.
        super.onBindViewHolder(holder, position);
        if (holder instanceof WideComicViewHolder) {
            ((WideComicViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (mDataList == null || mDataList.isEmpty()) {
            // empty view type
            type = -10;
        } else {
            type = ITEM_VIEW_TYPE_COMIC;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        if (mDataList != null && !mDataList.isEmpty()) {
            return mDataList.size();
        } else {
            // Reports one row when there is no data, so the single -10 row can be shown in place
            // of the cards.
            return 1;
        }
    }

    public void setDataList(List<ComicDetailData> dataList) {
        // A null list is ignored and the current rows stay; an empty list replaces the data and
        // leaves only the empty row.
        if (dataList == null) {
            return;
        }
        MyLog.infoWithTag(TAG, " setDataList " + dataList.size());
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    private ComicDetailData getItem(int position) {
        if (mDataList == null || mDataList.isEmpty()) {
            return null;
        }

        if (position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }

        return null;
    }

}
