/*
 * A RecyclerView holder that shows one picture preview. It sizes its row from the screen's short
 * side and loads the picture through Fresco. The constructor sends a click anywhere on the row to
 * the listener. loadPicture prefers a local file to a remote URL, sets the row size from post mode
 * and type, and asks for a decode the same width as the row.
 */
package com.xiaomi.channel.microbroadcast.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.UriImageRequest;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.listener.OnItemClickListener;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.releasepost.model.PictureItemData;

public class PicPreViewHolder extends RecyclerView.ViewHolder {
    /**
     * Screen short side in pixels, read once when the class loads; every row width set here equals
     * it.
     */
    private static final int SIZE = ScreenUtils2.getScreenShortSide();
    private SimpleDraweeView mPicture;
    private boolean mIsPost;
    public PicPreViewHolder(final View view, final OnItemClickListener listener, boolean isPost) {
        super(view);
        mPicture = (SimpleDraweeView) view.findViewById(R.id.preview_picture);
        mIsPost = isPost;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct after rows above are
                // inserted or removed.
                listener.onItemClick(getLayoutPosition(), view);
            }
        });
    }

    public void loadPicture(PictureItemData pictureItemData, int type) {
        ImageRequest imageRequest = null;
        // A local path wins over the URL; if both are empty nothing loads and the row keeps its
        // earlier size and image.
        if (!TextUtils.isEmpty(pictureItemData.getmPath())) {
            imageRequest = new FileUri(pictureItemData.getmPath());
        } else if (!TextUtils.isEmpty(pictureItemData.getUrl())) {
            String url = UrlAppendUtils.getUrlBySizeType(pictureItemData.getUrl(), 6);
            imageRequest = new UriImageRequest(url);
            // Only the remote branch sets the view tag to the requested URI.
            mPicture.setTag(imageRequest.getUri());
        }
        if (imageRequest != null) {
            int width = pictureItemData.getWidth();
            int height = pictureItemData.getHeight();
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (mIsPost) {
                params.width = SIZE;
                params.height = SIZE;
            } else if (type == 1) {
                // For type 1, e.g. with SIZE 1080: a 1000x1000 picture (no wider than 4:3) gets
                // 1080x810, 1600x1000 (up to 2:1) follows the picture at 1080x675, and 3000x1000
                // is clamped to 1080x540. A zero width passes this first test when height is
                // non-negative, so the division below never sees it.
                if ((width * 3) <= (height * 4)) {
                    params.width = SIZE;
                    params.height = 3 * SIZE / 4;
                } else if (width <= (height * 2)) {
                    params.width = SIZE;
                    params.height = SIZE * height / width;
                } else {
                    params.width = SIZE;
                    params.height = SIZE / 2;
                }
            } else {
                params.width = SIZE;
                params.height = SIZE * 3 / 4;
            }
            imageRequest.setLocalOnly(false);
            // The decode size follows the picture's own ratio, not the clamped row, e.g. 3000x1000
            // decodes at 1080x360 inside a 1080x540 row.
            imageRequest.setWidth(SIZE);
            // A zero height or zero width requests a square.
            imageRequest.setHeight(height == 0 || width == 0 ? SIZE : SIZE * height / width);
            imageRequest.setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures));
            FrescoImageLoader.display(mPicture, imageRequest);
        }
    }
}
