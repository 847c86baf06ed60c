/*
 * Shows a preview popup above a pressed favorite-sticker cell, with the same layout, size and
 * arrow placement as the emoticon popup. The image comes from the sticker's thumbnail as a file
 * path or else its sticker URL. show records the sticker's type, and dismiss only closes the popup
 * when given a sticker with the same type. The popup is inflated on the first show and rebuilt
 * after release.
 */
package com.evteria.live.common.smiley.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.UriImageRequest;
import com.base.utils.ClickUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.module.common.R;
import com.evteria.live.dao.FavoriteSticker;

public class StickerPopupWindow implements SmileyPopupWindow<FavoriteSticker> {

    /**
     * Arrow left margin at position 0; each later position adds ARROW_STEP.
     */
    private static final int ARROW_BASE_MARGIN =
            (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_172);

    /**
     * The cast applies to getDimension first, then integer division by 6 gives the per-position
     * shift.
     */
    private static final int ARROW_STEP =
            (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_430) / 6;

    private Context context;
    private PopupWindow popupWindow;
    private SimpleDraweeView image;
    private ImageView arrow;
    private int[] location = new int[2];

    /**
     * Type of the sticker shown last, narrowed to int in show; it starts at 0.
     */
    private long selectedId;

    public StickerPopupWindow(Context context) {
        this.context = context;
    }

    /**
     * Inflates the shared popup layout once; unlike the emoticon popup, no progress view is looked
     * up.
     */
    private void createPopup() {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.smiley_popup_window, null, false);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            arrow = (ImageView) view.findViewById(R.id.arrow);

            int width = (int) context.getResources().getDimension(R.dimen.view_dimen_400);
            int height = (int) context.getResources().getDimension(R.dimen.view_dimen_430);

            popupWindow = new PopupWindow(view, width, height);
        }
    }

    @Override
    public boolean show(FavoriteSticker aInfo, View parent, int viewPosition) {
        if (aInfo == null || parent == null) {
            return false;
        }

        if (popupWindow == null) {
            createPopup();
        }

        // A preview already showing is left in place and false is returned.
        if (popupWindow == null || popupWindow.isShowing()) {
            return false;
        }

        loadImage(aInfo, image);

        parent.getLocationOnScreen(location);
        int arrow = computeArrowX(parent, viewPosition);
        // x backs off from the anchor's left edge by computeArrowX, and y sits one popup height
        // above the anchor's top.
        popupWindow.showAtLocation(parent,
                Gravity.NO_GRAVITY,
                location[0] - arrow,
                location[1] - popupWindow.getHeight());

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.arrow.getLayoutParams();
        // The margin grows by the same step the popup moved left, so the arrow stays over the
        // anchor.
        params.leftMargin = ARROW_BASE_MARGIN + ARROW_STEP * viewPosition;
        this.arrow.setLayoutParams(params);
        selectedId = aInfo.getType().intValue();

        return true;
    }

    /**
     * Example: a 400 px popup, a 100 px anchor and position 2 with a step of 71 give 150 + 142 =
     * 292.
     */
    private int computeArrowX(View parent, int viewPosition) {
        return (popupWindow.getWidth() - parent.getWidth()) / 2 + ARROW_STEP * viewPosition;
    }

    /**
     * The thumbnail URL is loaded as a file path and the sticker URL as a URI request. If both are
     * empty, no load runs and the view is left unchanged.
     */
    private void loadImage(FavoriteSticker sticker, SimpleDraweeView image) {
        if (sticker == null) {
            return;
        }
        ImageRequest uri = null;
        int size = (int) ClickUtils.getResources().getDimension(R.dimen.view_dimen_320);
        if (!TextUtils.isEmpty(sticker.getThumbUrl())) {
            uri = new FileUri(sticker.getThumbUrl());
        } else if (!TextUtils.isEmpty(sticker.getStickerUrl())) {
            uri = new UriImageRequest(sticker.getStickerUrl());
        }
        if (uri != null) {
            uri.setWidth(size);
            uri.setHeight(size);
            uri.setLocalOnly(true);
            FrescoImageLoader.loadImage(image, uri);
        }
    }

    @Override
    public void dismiss(FavoriteSticker aInfo) {
        if (popupWindow != null
                && popupWindow.isShowing()
                && selectedId == aInfo.getType().intValue()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Only the popup and image view are cleared; selectedId keeps its value until the next show.
     */
    @Override
    public void release() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;

        if (image != null) {
            image = null;
        }
    }
}
