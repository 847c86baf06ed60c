/*
 * Grid cell for a favorite sticker, loaded through StickerManager at 60 dp square. setDrawable
 * shows a fixed drawable instead of bound data.
 */
package com.evteria.live.common.smiley.view.smileyitem;

import android.content.Context;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.module.common.R;
import com.evteria.live.common.smiley.sticker.StickerManager;
import com.evteria.live.dao.FavoriteSticker;

public class StickerItem extends BaseSmileyItem<FavoriteSticker> {
    private View rootView;
    private SimpleDraweeView stickerIV;

    public StickerItem(Context context) {
        super(context);
        rootView = inflate(context, R.layout.sticker_item, this);
        stickerIV = (SimpleDraweeView) rootView.findViewById(R.id.sticker);
    }

    @Override
    protected void bindView() {
        // The context is cast to BaseActivity, so the cell must be created with a BaseActivity
        // context or this throws a ClassCastException.
        StickerManager.loadSticker((BaseActivity) getContext(), stickerIV, data, ScreenUtils2.dpToPx(60f), ScreenUtils2.dpToPx(60f), null);
    }

    public void setDrawable(int resId) {
        stickerIV.setImageResource(resId);
    }

    @Override
    public void reset() {
        super.reset();
        stickerIV.setImageBitmap(null);
    }
}
