/*
 * Shows a preview popup above a pressed animated-emoticon cell. The image comes from a bundled
 * resource, a local file or a URL, and the arrow is shifted so it points at the cell. The
 * PopupWindow and its views are inflated on the first show and reused; release drops them, so the
 * next show inflates again. show records the item's name. dismiss only closes the popup for an
 * item with that same name, so a dismiss meant for a different item leaves the current preview
 * open.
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
import android.widget.ProgressBar;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ResourceUri;
import com.base.image.fresco.request.UriImageRequest;
import com.base.utils.ClickUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.module.common.R;
import com.evteria.live.common.smiley.animation.AnimeItem2;

public class AnimePopupWindow implements SmileyPopupWindow<AnimeItem2> {

    /**
     * Arrow left margin at position 0; each later position adds ARROW_STEP.
     */
    private static final int ARROW_BASE_MARGIN =
            (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_172);

    /**
     * The cast binds to getDimension before the integer division, so the result is truncated
     * twice; for example, 430.0 px gives 430 / 6 = 71.
     */
    private static final int ARROW_STEP =
            (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_430) / 6;

    private Context context;
    private PopupWindow popupWindow;
    private SimpleDraweeView image;
    private ImageView arrow;
    private ProgressBar progress;

    /**
     * Buffer reused by getLocationOnScreen on every show.
     */
    private int[] location = new int[2];
    /**
     * Name of the item shown last; dismiss compares against it.
     */
    private String lastEmoticonId;
    /**
     * Created in createPopup, bound to the thread that first calls show.
     */
    private android.os.Handler handler;

    public AnimePopupWindow(Context context) {
        this.context = context;
    }

    private void createPopup() {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.smiley_popup_window, null, false);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            arrow = (ImageView) view.findViewById(R.id.arrow);
            progress = (ProgressBar) view.findViewById(R.id.progress);

            int width = (int) context.getResources().getDimension(R.dimen.view_dimen_400);
            int height = (int) context.getResources().getDimension(R.dimen.view_dimen_430);
            popupWindow = new PopupWindow(view, width, height);
            handler = new android.os.Handler();
        }
    }

    @Override
    public boolean show(AnimeItem2 aInfo, View parent, int viewPosition) {
        if (aInfo == null || parent == null) {
            return false;
        }

        if (popupWindow == null) {
            createPopup();
        }

        // An open preview is left as it is and false is returned, so a new item shows only after
        // the old one is dismissed.
        if (popupWindow == null || popupWindow.isShowing()) {
            return false;
        }

        loadImage(aInfo, image);
        parent.getLocationOnScreen(location);
        int arrow = computeArrowX(parent, viewPosition);
        // Subtracting the popup height from the anchor's top places the popup directly above the
        // anchor.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY,
                location[0] - arrow,
                location[1] - popupWindow.getHeight());

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.arrow.getLayoutParams();
        // The popup moves left by ARROW_STEP * viewPosition and the arrow margin grows by the same
        // amount, so the arrow keeps the same on-screen x relative to the anchor while the body
        // slides.
        params.leftMargin = ARROW_BASE_MARGIN + ARROW_STEP * viewPosition;
        this.arrow.setLayoutParams(params);
        lastEmoticonId = aInfo.getName();
        return true;
    }

    /**
     * Offset from the anchor's left edge to the popup's left edge. For example, a 400 px popup, a
     * 100 px anchor, position 1 and a step of 71 give 150 + 71 = 221. At position 0 the popup is
     * centered over the anchor.
     */
    private int computeArrowX(View parent, int viewPosition) {
        return (popupWindow.getWidth() - parent.getWidth()) / 2 + ARROW_STEP * viewPosition;
    }

    /**
     * Items whose hasFilePath is false load nothing, even if they carry a resource id. The source
     * is chosen as resource id first, then an existing file, otherwise the URL. Every request is
     * sized to view_dimen_320 square and marked local-only.
     */
    private void loadImage(AnimeItem2 item, SimpleDraweeView mImageView) {
        if (item == null || !item.hasFilePath()) {
            return;
        }

        ImageRequest uri;
        int size = (int) ClickUtils.getResources().getDimension(R.dimen.view_dimen_320);
        if (item.hasResId()) {
            uri = new ResourceUri(item.getResId());
        } else if (item.isFileExists()) {
            uri = new FileUri(item.getFilePath());
        } else {
            uri = new UriImageRequest(item.getUrl());
        }
        uri.setWidth(size);
        uri.setHeight(size);
        uri.setLocalOnly(true);
        FrescoImageLoader.loadImage(mImageView, uri);

    }


    /**
     * aInfo must not be null while a preview is showing with a recorded name.
     */
    @Override
    public void dismiss(AnimeItem2 aInfo) {
        if (popupWindow != null
                && popupWindow.isShowing()
                && !TextUtils.isEmpty(lastEmoticonId)
                && lastEmoticonId.equals(aInfo.getName())) {
            popupWindow.dismiss();
        }
    }

    /**
     * createPopup reassigns arrow and progress on the next show, so only the popup and image are
     * cleared here.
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
