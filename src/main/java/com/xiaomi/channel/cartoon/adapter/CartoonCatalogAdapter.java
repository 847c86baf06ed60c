/*
 * Shows a comic's chapter catalog in a RecyclerView. Position 0 is a title row with the finished
 * or updating state and two sort toggles, and positions 1 to chapterCount are chapter rows.
 * setData supplies the detail data, the presenter and the chapter count; before it is called
 * getItemCount is 1, so only the title row exists and its binder returns early. The currentSort
 * field is shared: the title row's toggles change it and call notifyDataSetChanged, and each
 * chapter row reads it to map its position to a chapter number. Chapter names and ids come from
 * the presenter, and a tapped row passes its tagged id to the read listener.
 */
package com.xiaomi.channel.cartoon.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.mi.live.data.util.TimeFormatter;
import com.evteria.live.main.R;
import com.xiaomi.channel.cartoon.presenter.CartoonCommentPresenter;
import com.xiaomi.channel.cartoon.view.CartoonDetailPagerView;
import com.xiaomi.channel.comic.model.ComicDetailData;

public class CartoonCatalogAdapter extends RecyclerView.Adapter {

    /**
     * View types returned by getItemViewType; only position 0 gets the title type.
     */
    public static final int CATALOG_TYPE_TITLE = 1;
    public static final int CATALOG_TYPE_COMMON = 2;

    public static final int SORT_POSITIVE = 1;
    public static final int SORT_REVERSE = 2;

    /**
     * Compared with ComicDetailData.getEnd() in bindTitleView; any value other than
     * END_STATUE_TRUE is shown as updating.
     */
    public static final int END_STATUE_TRUE = 1; // 已完结
    public static final int END_STATUE_FALSE = 2; //更新中

    /**
     * Number of chapter rows, taken from the detail data in setData; zero until then.
     */
    private int chapterCount;
    /**
     * Either SORT_POSITIVE or SORT_REVERSE; starts ascending and is changed only by the title
     * row's toggles.
     */
    int currentSort = SORT_POSITIVE;

    private CartoonCommentPresenter presenter;
    CartoonDetailPagerView.ReadCartoonListener cartoonListener;

    private ComicDetailData comicDetailData;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == CATALOG_TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cartoon_catalog_title, parent, false);
            holder = new CatalogTitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cartoon_catalog, parent, false);
            holder = new CatalogViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == CATALOG_TYPE_TITLE) {
            bindTitleView((CatalogTitleViewHolder) holder, position);

        } else {
            CatalogViewHolder catalogHolder = (CatalogViewHolder) holder;
            // Ascending maps the position directly to the chapter number, and descending counts
            // down from the top. With 10 chapters getItemCount is 11, so in reverse position 1
            // gives 11 - 1 = 10 and position 10 gives 1.
            int chapterNum = currentSort == SORT_POSITIVE ? position : getItemCount() - position;
            // Without a presenter, or when it returns an empty name, the next line falls back to
            // the localized chapter_num format filled with the number.
            String chapterName = presenter == null ? "" : presenter.getChapterName(comicDetailData.getComicsId(), chapterNum);
            catalogHolder.textView.setText(TextUtils.isEmpty(chapterName) ? String.format(GlobalData.getApplication().getString(R.string.chapter_num), chapterNum + "") : chapterName);
            // The chapter id is kept on the row view so the click listener can read it back from
            // the tag; it is null once destroy has cleared the presenter.
            holder.itemView.setTag(presenter == null ? null : presenter.getChapterId(comicDetailData.getComicsId(), chapterNum));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartoonListener != null) {
                        String id = (String) v.getTag();
                        cartoonListener.read(id);
                    }
                }
            });
            // Selects the row holding the highest chapter number: the last position when
            // ascending, position 1 when descending. With 10 chapters that is position 10 or
            // position 1, both mapping to chapter 10, and only that row shows the update time.
            if (position == (currentSort == SORT_POSITIVE ? getItemCount() - 1 : 1)) {
                catalogHolder.updateTime.setVisibility(View.VISIBLE);
                // A stored time smaller than the current time in seconds is treated as seconds and
                // multiplied by 1000; a larger value is used as milliseconds unchanged.
                long updateTime = comicDetailData.getUpdateTime() < System.currentTimeMillis() / 1000 ? comicDetailData.getUpdateTime() * 1000 : comicDetailData.getUpdateTime();
                catalogHolder.updateTime.setText(TimeFormatter.formatUpdateTime(updateTime, System.currentTimeMillis()));
            } else {
                catalogHolder.updateTime.setVisibility(View.GONE);
            }
        }
    }

    private void bindTitleView(CatalogTitleViewHolder titleViewHolder, int position) {
        if (comicDetailData == null) {
            return;
        }
        int statue = comicDetailData.getEnd() == END_STATUE_TRUE ? R.string.comics_finish_txt : R.string.comics_updating_txt;
        titleViewHolder.state.setText(GlobalData.getApplication().getResources().getString(statue));
        // The active sort label gets skin_primary_color and the other gets color_black_trans_80,
        // so exactly one toggle looks selected.
        titleViewHolder.sortPositive.setTextColor(GlobalData.getApplication().getResources().getColor(getColorRes(currentSort == SORT_POSITIVE)));
        titleViewHolder.sortReverse.setTextColor(GlobalData.getApplication().getResources().getColor(getColorRes(currentSort == SORT_REVERSE)));

        titleViewHolder.sortPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the sort already in use does nothing and avoids a full rebind; otherwise
                // every row is rebound so chapter numbers and title colors follow the new order.
                if (currentSort == SORT_POSITIVE) {
                    return;
                }
                currentSort = SORT_POSITIVE;
                notifyDataSetChanged();
            }
        });
        titleViewHolder.sortReverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSort == SORT_REVERSE) {
                    return;
                }
                currentSort = SORT_REVERSE;
                notifyDataSetChanged();

            }
        });
    }

    public void setReadListener(CartoonDetailPagerView.ReadCartoonListener cartoonListener) {
        this.cartoonListener = cartoonListener;
    }

    private int getColorRes(boolean isSelected) {
        return isSelected ? R.color.skin_primary_color : R.color.color_black_trans_80;
    }

    @Override
    public int getItemCount() {
        // One extra row for the title at position 0.
        return this.chapterCount + 1;
    }

    /**
     * Both arguments are dereferenced here, so neither may be null. chapterCount is set before it
     * is passed to the presenter, and the result of getFirstComicChapter is stored back into the
     * detail data through setFirstChapter.
     */
    public void setData(ComicDetailData comicDetailData, CartoonCommentPresenter presenter) {
        this.comicDetailData = comicDetailData;
        this.presenter = presenter;

        this.chapterCount = comicDetailData.getChapterCount();
        comicDetailData.setFirstChapter(presenter.getFirstComicChapter(comicDetailData.getComicsId(), chapterCount));
        this.notifyDataSetChanged();
    }

    /**
     * Only drops the presenter reference; rows bound afterwards show the fallback chapter label
     * and carry a null id.
     */
    public void destroy() {
        if (presenter != null) {
            presenter = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return CATALOG_TYPE_TITLE;
        }
        return CATALOG_TYPE_COMMON;
    }

    /**
     * Holds the state label and the two sort toggles of the position 0 row.
     */
    public static class CatalogTitleViewHolder extends RecyclerView.ViewHolder {

        TextView state;
        TextView sortPositive;
        TextView sortReverse;

        public CatalogTitleViewHolder(View itemView) {
            super(itemView);
            state = (TextView) itemView.findViewById(R.id.chapter_state);
            sortPositive = (TextView) itemView.findViewById(R.id.sort_positive);
            sortReverse = (TextView) itemView.findViewById(R.id.sort_reverse);
        }
    }

    public static class CatalogViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        TextView updateTime;

        public CatalogViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.catalog_text);
            updateTime = (TextView) itemView.findViewById(R.id.update_time);
        }
    }

}
