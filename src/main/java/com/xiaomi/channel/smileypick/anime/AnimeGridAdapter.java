/*
 * Fills a four-column grid of animated smileys with one SmileyItem cell per Animemoji. Cells can
 * be given an optional fixed square size, and every cell shares the same popup window. Each cell
 * is told whether it sits in the left column, the right column or between them, and its icon is
 * loaded from its URL through Fresco. Views are recycled through a ViewHolder kept in the view's
 * tag.
 */
package com.xiaomi.channel.smileypick.anime;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.xiaomi.channel.R;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.ui.basev6.smiley.IAnimePopupWindow;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyItem;

/**
 * 每行4列
 */
public class AnimeGridAdapter extends AbsListAdapter<Animemoji> {

    private IAnimePopupWindow mPopupWindow;
    private int mSize;

    public AnimeGridAdapter(Activity context) {
        super(context);
    }

    /**
     * A size of zero or less keeps the layout's own size. The new size takes effect as views are
     * next bound in getView.
     */
    public void setItemSize(int size) {
        mSize = size;
    }

    public void setPopupWindow(IAnimePopupWindow popupWindow) {
        mPopupWindow = popupWindow;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its holder in its tag, so inflation and the view lookup
        // happen only for new cells.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.anime_grid_item, parent, false);
            holder = new ViewHolder();
            holder.smiley = (SmileyItem) convertView.findViewById(R.id.anime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The size is applied on every bind, so recycled views also pick up a size set after they
        // were created.
        adjustConvertViewSize(convertView);

        Animemoji animemoji = mDataList.get(position);
        holder.smiley.setResId(R.layout.anime_grid_smiley_item);
        holder.smiley.setIsAnimeSmiley(true);
        holder.smiley.setAnimemoji(animemoji, positionInGrid(position));
        holder.smiley.setPopupWindow(mPopupWindow);
        setAnimePng(holder, animemoji);

        return convertView;
    }

    /**
     * @return -1左;1右;0中
     */
    private int positionInGrid(int position) {
        // Assumes four columns. Positions 0 and 4 give -1 (left), 3 and 7 give 1 (right), and 1,
        // 2, 5 and 6 give 0.
        return position % 4 == 0 ? -1 : (position + 1) % 4 == 0 ? 1 : 0;
    }

    /**
     * 设置View大小,仅在mSize大于0时生效
     */
    private void adjustConvertViewSize(View convertView) {
        if (mSize > 0) {
            // The view's existing layout params are changed in place. They exist because the view
            // was inflated against its parent.
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            params.width = mSize;
            params.height = mSize;
        }
    }

    private void setAnimePng(ViewHolder holder, Animemoji animemoji) {
        final String url = animemoji.getIconUrl();
        final boolean isSDCardBusy = SDCardUtils.isSDCardBusy();
        // With no URL or a busy SD card the image is not loaded, so a reused view is cleared of
        // its old image.
        if (!TextUtils.isEmpty(url) && !isSDCardBusy) {
            HttpImage httpImage = new HttpImage(url);
            FrescoImageWorker.loadImage(httpImage, (DraweeView<GenericDraweeHierarchy>) holder.smiley.getImageView(), ScalingUtils.ScaleType.FIT_CENTER);
        } else {
            DraweeView<GenericDraweeHierarchy> imageView = (DraweeView<GenericDraweeHierarchy>) holder.smiley.getImageView();
            imageView.setController(null);
            imageView.getHierarchy().reset();
        }
    }

    private static class ViewHolder {
        SmileyItem smiley;
    }
}
