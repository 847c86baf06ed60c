/*
 * Holds one square cell of the sticker gallery. The constructor sizes the cell and attaches the
 * click, long-click, touch and check-mark listeners once. bindSticker loads the thumbnail through
 * StickerManager, and setCheckVisibility and setChecked drive the check mark. Taps on the cell and
 * on the check mark reach the same StickerItemListener through different callbacks.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.common.smiley.sticker.StickerManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.adapter.StickerGalleryAdapter;
import com.evteria.live.dao.FavoriteSticker;

public class StickerViewHolder extends RecyclerView.ViewHolder {
    private View rootView;

    private SimpleDraweeView stickerImage;
    /**
     * Package-private so StickerCheckClickListener can toggle and read it.
     */
    ImageView checkIcon;
    private int size;

    public StickerViewHolder(View itemView, int size, StickerGalleryAdapter.StickerItemListener listener) {
        super(itemView);
        rootView = itemView;
        this.size = size;
        // The item view must already carry layout params, as an inflated child does; both its
        // width and height become size pixels.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.width = this.size;
        lp.height = this.size;
        itemView.setLayoutParams(lp);
        itemView.setOnClickListener(new StickerClickListener(this, listener));
        itemView.setOnLongClickListener(new StickerLongClickListener(this, listener));
        itemView.setOnTouchListener(new StickerTouchListener(this));
        stickerImage = (SimpleDraweeView) itemView.findViewById(R.id.mdv_sticker);
        checkIcon = (ImageView) itemView.findViewById(R.id.iv_sticker_check);
        checkIcon.setOnClickListener(new StickerCheckClickListener(this, listener));
    }

    public void bindSticker(FavoriteSticker sticker) {
        //防止每次都加载 ImageView
        if (stickerImage.getTag() != null && !TextUtils.isEmpty(sticker.getThumbUrl())
                && sticker.getThumbUrl().equals(stickerImage.getTag())) {
            return;
        }

        // The image is the cell size minus view_dimen_60. For example, a 300 px cell with that
        // dimension at 60 px loads a 240 px square.
        int stickViewSize = (int) (this.size - GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_60));
        StickerManager.loadSticker((BaseActivity) (rootView.getContext()), stickerImage, sticker, stickViewSize, stickViewSize, null);
    }

    public void setCheckVisibility(int visivility) {
        checkIcon.setVisibility(visivility);
    }

    public void setChecked(boolean check) {
        checkIcon.setSelected(check);
    }
}
