/*
 * Shows one post image sized to the screen and opens a full-screen viewer on tap. bindView scales
 * the height from the model's aspect ratio and loads the image. The click handler wraps the
 * current model in a one-item list for a lazily created loader, which the viewer then uses.
 */
package com.xiaomi.channel.postdetail.holder;

import android.view.View;
import android.view.ViewGroup;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageWithGifView;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.main.R;
import com.xiaomi.channel.postdetail.assist.GraphicPicLoader;
import com.xiaomi.channel.postdetail.model.GraphicPicModel;

import java.util.ArrayList;
import java.util.List;

public class PicHolder extends PostItemBaseHolder<GraphicPicModel> {
    private BaseImageWithGifView mPicView;

    public PicHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {
        mPicView = (BaseImageWithGifView) itemView.findViewById(R.id.pic_view);
        itemView.setOnClickListener(v -> {
            // 直接打开大图页面
            GraphicPicModel picModel = new GraphicPicModel();
            // The copy carries only the url, width and height. The list therefore holds a single
            // picture, and index 0 in setData points at it.
            picModel.setPicUrl(mViewModel.getPicUrl());
            picModel.setWidth(mViewModel.getWidth());
            picModel.setHeight(mViewModel.getHeight());
            List<GraphicPicModel> data = new ArrayList<>();
            data.add(picModel);

            if (!data.isEmpty()) {
                // The loader is created on the first tap and reused for later taps on the same
                // holder.
                if (mPicLoader == null) {
                    mPicLoader = new GraphicPicLoader();
                }
                mPicLoader.setData(data, 0);
                LargePicViewActivity.start(
                        (BaseActivity) v.getContext(),
                        v,
                        mPicLoader.getFirstAttachment(),
                        mPicLoader,
                        true, false, false);
            }
        });
    }

    @Override
    protected void bindView() {
        // Width is the screen's short side minus 80 pixels, and height keeps the source aspect
        // ratio. For example, a short side of 1080 gives width 1000, and an 800x600 source gives
        // 600*1000/800 = 750. Multiplying before dividing keeps the integer result precise.
        int width = ScreenUtils2.getScreenShortSide() - 80;
        int height = mViewModel.getHeight() * width / mViewModel.getWidth();

        adjustSize(width, height);

        ImageRequest request = ImageRequestBuilder.fromFilePath(mViewModel.getPicUrl())
                .setWidth(width)
                .setHeight(height)
                .setPlaceholderScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(ClickUtils.getDrawableById(R.drawable.image_placeholder_620_300))
                .setPlaceholder(GlobalData.app().getResources().getDrawable(R.drawable.image_placeholder_620_300))
                .setSampleSize(10)
                .setAutoRotate(true)
                .build();

        mPicView.loadImage(request, mPicView.getWidth());
    }

    /**
     * Only the height is written here; the view's width comes from its layout.
     */
    private void adjustSize(int width, int height) {
        ViewGroup.MarginLayoutParams picLayoutParams = (ViewGroup.MarginLayoutParams) mPicView.getLayoutParams();
        picLayoutParams.height = height;
        mPicView.setLayoutParams(picLayoutParams);
    }

    private GraphicPicLoader mPicLoader;
}
