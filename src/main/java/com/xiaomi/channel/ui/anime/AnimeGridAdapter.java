/*
 * Fills a four-column grid of animated emoji cells and reuses cell views through a holder. When a
 * size is set, each cell is made square, and each SmileyItem is told whether it sits at the start,
 * middle or end of its row. Icons load through the shared ImageWorker only when a URL exists and
 * the SD card is not busy.
 */
package com.xiaomi.channel.ui.anime;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.ui.basev6.smiley.IAnimePopupWindow;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyItem;
import com.xiaomi.channel.commonutils.file.SDCardUtils;

public class AnimeGridAdapter extends AbsListAdapter<Animemoji> {
    private ImageWorker mImageWorker;
    private IAnimePopupWindow mPopupWindow;
    /**
     * Side length for each square cell. A value of zero or below keeps the size from the inflated
     * layout.
     */
    private int mSize;

    public AnimeGridAdapter(Activity context, ImageWorker worker) {
        super(context);
        mImageWorker = worker;
    }

    public void setItemSize(int size) {
        mSize = size;
    }

    public void setPopupWindow(IAnimePopupWindow popupWindow) {
        mPopupWindow = popupWindow;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.anime_grid_item, parent, false);
            holder = new ViewHolder();
            holder.smiley = (SmileyItem) convertView.findViewById(R.id.anime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        adjustConvertViewSize(convertView);
        // Every SmileyItem setting is reapplied for each position, because a recycled view still
        // carries the previous emoji's state.
        final Animemoji anime = mDataList.get(position);
        holder.smiley.setResId(R.layout.anime_grid_smiley_item);
        holder.smiley.setIsAnimeSmiley(true);
        holder.smiley.setImageWorker(mImageWorker);
        holder.smiley.setAnimemoji(anime, positionInGrid(position));
        holder.smiley.setPopupWindow(mPopupWindow);
        setAnimePng(holder, anime);
        return convertView;
    }

    // -1 每行第一个，0 中间，1 每行最后一个
    private int positionInGrid(int num) {
        // Assumes four columns. Positions 0, 4 and 8 give -1, positions 3, 7 and 11 give 1, and
        // others give 0; for example, 6 gives 0 because 6 % 4 = 2 and 7 % 4 = 3.
        int pos = 0;
        if (num % 4 == 0) {
            pos = -1;
        } else if ((num + 1) % 4 == 0) {
            pos = 1;
        }
        return pos;
    }

    private void adjustConvertViewSize(View convertView) {
        if (mSize > 0) {
            // Edits the view's existing layout params in place and sets both sides to the same
            // value so the cell stays square.
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.width = mSize;
            layoutParams.height = mSize;
        }
    }

    private void setAnimePng(ViewHolder holder, Animemoji anime) {
        String url = anime.getIconUrl();
        // Skips loading while the SD card is busy; the recycled view is then cleared of the image
        // it last showed.
        if (!TextUtils.isEmpty(url) && !SDCardUtils.isSDCardBusy()) {
            HttpImage anim = new HttpImage(url);
            mImageWorker.loadImage(anim, holder.smiley.getImageView());
        } else {
            mImageWorker.cancel(holder.smiley.getImageView());
            holder.smiley.getImageView().setImageDrawable(null);
        }
    }

    private static class ViewHolder {
        SmileyItem smiley;
    }
}
