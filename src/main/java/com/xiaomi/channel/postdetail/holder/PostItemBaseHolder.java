package com.xiaomi.channel.postdetail.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.list.adapter.BaseHolder;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.postdetail.model.PostItemBaseModel;

/**
 * Base of the post detail rows: the model is bound as mViewModel, with helpers to find views and
 * show texts and pictures.
 */
public abstract class PostItemBaseHolder<T extends PostItemBaseModel> extends BaseHolder<T> {
    /**
     * Longest side of a picture thumbnail in a row, in dp.
     */
    private static final int THUMBNAIL_MAX_DP = 120;

    public PostItemBaseHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V $(int id) {
        return (V) itemView.findViewById(id);
    }

    /**
     * Shows the first non-empty text, or hides the view when all are empty.
     */
    protected void bindText(TextView textView, CharSequence... texts) {
        HolderHelper.bindText(textView, texts);
    }

    protected void bindImage(BaseImageView imageView, String url, int width, int height, ScalingUtils.ScaleType scaleType) {
        HolderHelper.bindImage(imageView, url, width, height, scaleType);
    }

    /**
     * Sizes a thumbnail to the picture's aspect, its longer side THUMBNAIL_MAX_DP; a picture of
     * unknown size gets a square.
     */
    protected void adjustSize(BaseImageView imageView, int width, int height) {
        int max = ScreenUtils2.dip2px(THUMBNAIL_MAX_DP);
        int w = max;
        int h = max;
        if (width > 0 && height > 0) {
            if (width >= height) {
                h = max * height / width;
            } else {
                w = max * width / height;
            }
        }
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(w, h);
        } else {
            lp.width = w;
            lp.height = h;
        }
        imageView.setLayoutParams(lp);
    }
}
