/*
 * Shows a post's picture attachments as a vertical RecyclerView that does not nest-scroll, sizing
 * each row from the picture's aspect ratio and the screen's short side. setData turns attachments
 * into GraphicPicModel items, notes whether any URL is a gif, and resets the gif index; tapping a
 * row opens the full-screen viewer at that index. GIF animation is started and stopped by hand for
 * one row at a time, mCurrentGifPlayIndex, through setCanPlayAnimation and updateIndexAndPlay, and
 * both return at once when there is no gif.
 */
package com.xiaomi.channel.microbroadcast.moments;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageWithGifView;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.postdetail.assist.GraphicPicLoader;
import com.xiaomi.channel.postdetail.model.GraphicPicModel;

import java.util.ArrayList;
import java.util.List;

public class PicVerticalView extends LinearLayout {
    private final String TAG = "PicVerticalView";
    private RecyclerView mRecyclerView;
    private PicVerticalAdapter mAdapter;
    /**
     * Read by the adapter, the holders and the picture viewer; setData refills this same list
     * instead of replacing it.
     */
    private List<GraphicPicModel> picModels = new ArrayList<>();
    private LinearLayoutManager mLinearLayout;
    /**
     * Passed to UrlAppendUtils.getUrlBySizeType to choose which sized image URL is requested.
     */
    private int mImageSize = 4;
    /**
     * The screen's short side in pixels, read once when the class loads; every row gets this
     * width.
     */
    private static final int SIZE = ScreenUtils2.getScreenShortSide();
    /**
     * Row index whose gif should be playing; setData sets it back to 0.
     */
    private int mCurrentGifPlayIndex = 0;
    // 记录是否能播放gif，根据是否显示而设置的哦，这里要配合RecyclerView才有效
    private boolean mCanPlayAnimation = true;
    // 是否有gif
    private boolean mHasGif = false;
    /**
     * All eight Fresco corner radii are zero, so images have square corners.
     */
    private static final float[] IMAGE_CORNER = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    public PicVerticalView(Context context) {
        super(context);
        init(context);
    }

    public PicVerticalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PicVerticalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView);
        mLinearLayout = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLinearLayout);
        mAdapter = new PicVerticalAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // No item animator and no nested scrolling, so the list does not join its parent's nested
        // scroll.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    private void updateIndexAndPlay() {
        // 如果没有gif直接返回哦
        if (!mHasGif) {
            return;
        }
        // 找到第一个可见item的位置
        int firstCompletePos = mLinearLayout.findFirstVisibleItemPosition();
        MyLog.warnWithTag(TAG, "firstCompletePos = " + firstCompletePos + " currentPos = " + mCurrentGifPlayIndex);
        if (mCurrentGifPlayIndex != firstCompletePos && firstCompletePos >= 0) {
            playGif(firstCompletePos);
            stopGif(mCurrentGifPlayIndex);
            mCurrentGifPlayIndex = firstCompletePos;
        }
    }

    public void setData(List<Attachment> picList) {
        // Null or empty input hides the view, and the loop guard also accepts null, so the model
        // list ends up cleared.
        if (picList == null || picList.size() == 0) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
        // Reset here and set true below when any attachment is a gif.
        mHasGif = false;
        List<GraphicPicModel> graphicPicModels = new ArrayList<>();
        for (int i = 0; picList != null && i < picList.size(); i++) {
            GraphicPicModel model = new GraphicPicModel();
            Attachment attachment = picList.get(i);
            model.setPicUrl(attachment.getUrl());
            if (UrlAppendUtils.isGif(model.getPicUrl())) {
                mHasGif = true;
            }
            model.setWidth(attachment.getWidth());
            model.setHeight(attachment.getHeight());
            graphicPicModels.add(model);
        }
        picModels.clear();
        picModels.addAll(graphicPicModels);
        // 重置当前播放的
        mCurrentGifPlayIndex = 0;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null for a position outside the list, which onBindViewHolder uses to skip binding.
     */
    private GraphicPicModel getData(int position) {
        if (position < 0 || position >= picModels.size()) {
            return null;
        }
        return picModels.get(position);
    }

    /**
     * Gives the whole model list and the tapped index to GraphicPicLoader and passes its first
     * attachment on to LargePicViewActivity; the context must be a BaseActivity.
     */
    final void openLargePicView(View view, int position) {
        GraphicPicLoader graphicPicLoader = new GraphicPicLoader();
        graphicPicLoader.setData(picModels, position);
        Attachment attachment = graphicPicLoader.getFirstAttachment();
        LargePicViewActivity.start((BaseActivity) getContext(), view, attachment, graphicPicLoader, true, true, true);
    }

    /**
     * Asks for the sized URL with the model's width and height and sets the low-quality URL as
     * source URI; placeholder and failure image are the same drawable. getData(position) is used
     * without a null check, so position must be in range, as it is when called from bindData.
     */
    private void bindView(BaseImageWithGifView simpleDraweeView, String picUrl, int position) {
        MyLog.infoWithTag(TAG, "LargePicViewTrace bindView "
                + picUrl + " size: " + mImageSize + ",index=" + position + ",mCurrentGifPlayIndex=" + mCurrentGifPlayIndex
                + ",mCanPlayAnimation=" + mCanPlayAnimation
        );
        ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_CROP;
        simpleDraweeView.loadImage(
                ImageRequestBuilder.fromFilePath(UrlAppendUtils.getUrlBySizeType(picUrl, mImageSize))
                        .setWidth(getData(position).getWidth())
                        .setHeight(getData(position).getHeight())
                        .setSourceUri(Uri.parse(UrlAppendUtils.getLowUrl(picUrl)))
                        .setScaleType(scaleType)
                        .setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                        .setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                        .setCornerRadii(PicVerticalView.IMAGE_CORNER)
                        .build(), position);
    }

    public void setCanPlayAnimation(boolean canPlayAnimation) {
        // 如果没有gif 直接返回
        if (!mHasGif) {
            return;
        }
        // Acts only when the flag really changes, then plays or stops the row at the current
        // index.
        if (mCanPlayAnimation != canPlayAnimation) {
            MyLog.infoWithTag(TAG, "setCanPlayAnimation canPlayAnimation=" + canPlayAnimation);
            mCanPlayAnimation = canPlayAnimation;
            if (mCanPlayAnimation) {
                playGif(mCurrentGifPlayIndex);
            } else {
                stopGif(mCurrentGifPlayIndex);
            }
        }
    }

    private void playGif(int position) {
        if (picModels == null || position > picModels.size() || position < 0) {
            return;
        }
        // Only gif URLs are started, and the completion listener only logs; other URLs are just
        // logged.
        if (UrlAppendUtils.isGif(picModels.get(position).getPicUrl())) {
            MyLog.infoWithTag(TAG, "play position=" + position);
            BaseImageWithGifView imageWithGifView = (BaseImageWithGifView) mRecyclerView.getChildAt(position)
                    .findViewById(R.id.pic_gift_iv);
            if (imageWithGifView != null) {
                imageWithGifView.startAnimation(new BaseImageWithGifView.AnimationCompletedListener() {
                    @Override
                    public void onAnimationCompleted() {
                        MyLog.infoWithTag(TAG, "playComplete");
                    }
                });
            }
        } else {
            MyLog.infoWithTag(TAG, "isNot gif");
        }
    }

    /**
     * Stops whatever animation the view at that child index holds, with no gif check.
     */
    private void stopGif(int position) {
        BaseImageWithGifView imageWithGifView = (BaseImageWithGifView) mRecyclerView.getChildAt(position)
                .findViewById(R.id.pic_gift_iv);
        if (imageWithGifView != null) {
            imageWithGifView.stopAnimation();
        }
    }

    class PicVerticalAdapter extends RecyclerView.Adapter<PicHolder> {

        @Override
        public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_vertical_view, parent, false);
            return new PicHolder(view);
        }

        @Override
        public void onBindViewHolder(PicHolder holder, int position) {
            GraphicPicModel model = getData(position);
            if (model != null) {
                holder.bindData(model, position);
            }
        }

        @Override
        public int getItemCount() {
            // The count follows picModels, so notifyDataSetChanged after setData rebuilds every
            // row.
            return picModels.size();
        }
    }

    class PicHolder extends RecyclerView.ViewHolder {
        private BaseImageWithGifView baseImageWithGifView;

        public PicHolder(View itemView) {
            super(itemView);
            baseImageWithGifView = (BaseImageWithGifView) itemView.findViewById(R.id.pic_gift_iv);
        }

        public void bindData(GraphicPicModel model, final int position) {
            ViewGroup.LayoutParams params = baseImageWithGifView.getLayoutParams();
            int picWidth = model.getWidth();
            int picHeight = model.getHeight();
            // Width is always SIZE; if either side is unknown the row is square.
            if (picWidth == 0 || picHeight == 0) {
                params.width = SIZE;
                params.height = SIZE;
            } else {
                // Tall pictures (height at least twice width) are capped at twice SIZE and wide
                // ones (width at least twice height) at half SIZE; others scale, e.g. SIZE 1080
                // and 800x600 give 1080 * 600 / 800 = 810, multiplied before dividing to keep
                // integer precision.
                if (picWidth * 2 <= picHeight) {
                    params.width = SIZE;
                    params.height = SIZE * 2;
                } else if (picWidth >= picHeight * 2) {
                    params.width = SIZE;
                    params.height = SIZE / 2;
                } else {
                    params.width = SIZE;
                    params.height = SIZE * picHeight / picWidth;
                }
            }
            // The click handler keeps the position from bind time and opens the viewer at that
            // index.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLargePicView(itemView, position);
                }
            });
            bindView(baseImageWithGifView, model.getPicUrl(), position);
        }
    }
}
