/*
 * Shows the user's bookshelf as rows of covers. Each row has a title, read progress and an update
 * badge. setDataList either replaces the list or appends a page to it, and the notify call it
 * sends matches which of the two happened. removeData and setReadNoNotified change single entries.
 * onBindViewHolder fills each BookShelfHolder. It also sets a click listener that reports the
 * entry's favorite id to the listener set in setItemBookShelfClickListener, which has to be set
 * before rows can be tapped. Since getItemCount reports 0 for an empty list, no rows are shown
 * then.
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
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.repository.model.FavoritesInfo2;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyBookShelfAdapter extends BaseRecyclerAdapter {
    private static final int ITEM_VIEW_TYPE_COMIC = 0;
    /**
     * Owned by the adapter: incoming pages are copied into this list with addAll, and removeData
     * changes it in place.
     */
    List<FavoritesInfo2> mDataList = new ArrayList<>();
    ItemBookShelfClickListener itemBookShelfClickListener;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_VIEW_TYPE_COMIC:
                View detailItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comic_book_shelf, parent, false);
                holder = new BookShelfHolder(detailItemView);
                break;
        }
        if (holder == null) {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof BookShelfHolder) {
            ((BookShelfHolder) holder).bind(mDataList.get(position));
        }
        // The listener remembers the position it was bound at; removeData rebinds every row, which
        // updates these positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the favorite id as a long, so a non-numeric id throws
                // NumberFormatException.
                itemBookShelfClickListener.onClick(Long.parseLong(mDataList.get(position).getBase().getFavId()));
            }
        });
    }

    public void setItemBookShelfClickListener(ItemBookShelfClickListener itemBookShelfClickListener){
        this.itemBookShelfClickListener = itemBookShelfClickListener;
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
            return 0;
        }
    }

    public List<FavoritesInfo2> getData() {
        // Gives out the live list, so callers that change it must also notify the adapter
        // themselves.
        return mDataList;
    }

    public void removeData(int position) {
        mDataList.remove(position);
        MyLog.infoWithTag("WTF","position "+position+" data "+mDataList.size());
        // Redraws every row rather than one, which also resets the positions captured by the click
        // listeners.
        notifyDataSetChanged();
    }

    public FavoritesInfo2 getItem(int position) {
        if (mDataList == null || mDataList.isEmpty()) {
            return null;
        }

        if (position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }

        return null;
    }

    /**
     * Moves the read chapter, then redraws only this row; set() writes back
     * the same object.
     */
    public void setReadNoNotified(int position, int read) {
        FavoritesInfo2 info2 = mDataList.get(position);
        info2.getExtend().setChapterRead(read);
        mDataList.set(position, info2);
        notifyItemChanged(position);
    }

    public void setDataList(List<FavoritesInfo2> dataList, boolean clear) {
        if (clear){
            mDataList.clear();
        }

        // Size before appending, which is where the new rows start: 10 existing rows plus 5 new
        // ones gives notifyItemRangeInserted(10, 5).
        int preIndex = mDataList.size();
        // dataList must be non-null; addAll throws on null.
        mDataList.addAll(dataList);
        if (clear){
            // A clear invalidates every old position, so a full refresh is needed instead of a
            // range insert.
            notifyDataSetChanged();
        }else {
            notifyItemRangeInserted(preIndex, dataList.size());
        }
    }

    public interface ItemBookShelfClickListener {
        void onClick(long comicId);
    }

    public class BookShelfHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mCover;
        private TextView mTitle;
        private TextView mEpisode;
        private TextView mUpdate;

        public BookShelfHolder(View itemView) {
            super(itemView);
            mCover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mEpisode = (TextView) itemView.findViewById(R.id.episode);
            mUpdate = (TextView) itemView.findViewById(R.id.iv_update);
        }

        public void bind(FavoritesInfo2 data) {
            // Space left after subtracting view_dimen_116 from the screen's short side, shared by
            // three covers; the float result is truncated to int.
            int width = (int) (ScreenUtils2.getScreenShortSide() - GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_116));
            width = width / 3;
            MyLog.infoWithTag(TAG, "bind width : " + width);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCover.getLayoutParams();
            layoutParams.width = width;
            // Height is width * 4 / 3 for a 3:4 cover: a width of 300 gives 1200 / 3 = 400.
            layoutParams.height = (width << 2) / 3;
            mCover.setLayoutParams(layoutParams);
            mTitle.setText(data.getDetail().getTitle());
            // A read count of 0 picks the "unread" text, which shows only the chapter total;
            // otherwise the text shows read and total.
            if (data.getExtend().getChapterRead() == 0) {
                mEpisode.setText(String.format(GlobalData.getApplication().getResources().getString(R.string.comic_books_unread), data.getExtend().getChapterTotal()));
            } else {
                mEpisode.setText(String.format(GlobalData.getApplication().getResources().getString(R.string.comic_books_read), data.getExtend().getChapterRead(), data.getExtend().getChapterTotal()));
            }
            if (data.getExtend().isUpdateMarked()) {
                mUpdate.setVisibility(View.VISIBLE);
            } else {
                mUpdate.setVisibility(View.GONE);
            }
            // Only the second cover URL is used, and the image is left as it was when that URL is
            // missing or empty.
            if (data.getDetail().getCoverUrlList().size() > 1) {
                if (!TextUtils.isEmpty(data.getDetail().getCoverUrlList().get(1))) {
                    ImageRequest imageRequest = ImageRequestBuilder.fromFilePath(data.getDetail().getCoverUrlList().get(1))
                            .setWidth(mCover.getWidth())
                            .setHeight(mCover.getHeight())
                            .setFailureDrawable(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                            .setPlaceholderDrawable(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                            .setCornerRadius(6)
                            .build();
                    imageRequest.setSampleSize(GlobalData.getApplication().getResources().getColor(R.color.black_10_transparent));
                    imageRequest.setAspectRatio(GlobalData.getApplication().getResources().getDimension(R.dimen.margin_1));
                    FrescoImageLoader.display(mCover, imageRequest);
                }
            }

        }

    }
}
