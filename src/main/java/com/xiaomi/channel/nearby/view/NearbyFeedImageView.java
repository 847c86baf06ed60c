/*
 * Lays out one to three attachment thumbnails in a row and loads each into a BaseImageWithGifView,
 * then on Wi-Fi plays their animations one after another. setPicAttData rebuilds the children and
 * calls bindViewData for each attachment. bindViewData appends to the parallel lists images and
 * isDownloads, so index i in both matches attachment i. Load callbacks mark an entry as downloaded
 * and start playback when its index has the turn. onNext is reached through onAnimationCompleted
 * or through an image that fails or cannot animate, and it advances mCurPlayImageIndex. Tapping a
 * thumbnail opens the whole attachment list in the large picture screen at that position.
 */
package com.xiaomi.channel.nearby.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageWithGifView;
import com.base.image.fresco.ImageProcessor;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.UriImageRequest;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.network.NetworkUtils3;
import com.facebook.imagepipeline.image.ImageInfo;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.releasepost.image.ReleasePicLoader;

import java.util.ArrayList;
import java.util.List;

public class NearbyFeedImageView extends RelativeLayout implements BaseImageWithGifView.AnimationCompletedListener {

    /**
     * Screen short side in pixels, read once at class load; each thumbnail request asks for half
     * of it in both width and height.
     */
    private static final int SIZE = ScreenUtils2.getScreenShortSide();
    private static final float MOMENT_LONG_IMAGE_RATIO = 0.33f; //长图宽高比

    /**
     * Kept so that children added later through addView receive the same listener.
     */
    View.OnLongClickListener longClickListener;
    /**
     * Thumbnails in attachment order, including hidden ones for null attachments; always the same
     * length as isDownloads.
     */
    List<BaseImageWithGifView> images = new ArrayList<>();
    /**
     * Sampled once per setPicAttData call; while it is false, this view starts no animations.
     */
    boolean mIsWifi;
    /**
     * Entry i becomes true once image i has finished loading or has failed; onNext only starts
     * animations for entries that are true.
     */
    List<Boolean> isDownloads = new ArrayList<>();
    /**
     * Index of the image whose turn it is to animate; it can reach images.size() once every
     * remaining image has been passed over.
     */
    int mCurPlayImageIndex = 0;
    /**
     * Size type passed to UrlAppendUtils to pick the URL variant for remote images.
     */
    private int mPicSizeType = 6;
    /**
     * Created on the first tap and reused for later ones.
     */
    private ReleasePicLoader mReleasePicLoader;

    public NearbyFeedImageView(Context context) {
        super(context);
    }

    public NearbyFeedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearbyFeedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Applies the listener to this layout and to every current child, and stores it for children
     * added afterwards.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        this.longClickListener = l;
        super.setOnLongClickListener(longClickListener);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnLongClickListener(longClickListener);
        }
    }

    /**
     * The two-argument addView calls in setPicAttData end up here, so each new thumbnail picks up
     * the stored long-click listener.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (longClickListener != null) {
            child.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Rebuilds the row from scratch, clearing the old views and both parallel lists before binding
     * new thumbnails, so callbacks from earlier views no longer match. Only lists of one to three
     * attachments produce views. Each thumbnail is 62.33dp square, and each later one sits right
     * of the previous one with a 3.67dp gap.
     */
    public void setPicAttData(List<Attachment> value, int picSizeType) {
        mPicSizeType = picSizeType;
        mIsWifi = NetworkUtils3.isWifi(GlobalData.getApplication());
        this.removeAllViews();
        images.clear();
        isDownloads.clear();
        if (value.size() > 0) {
            mCurPlayImageIndex = 0;
            int normalPicSize = ScreenUtils2.dpToPx(62.3333f);
            int gutterSize = ScreenUtils2.dpToPx(3.66667f);
            switch (value.size()) {
                case 1:
                    BaseImageWithGifView v0 = new BaseImageWithGifView(getContext());
                    LayoutParams params0 = new LayoutParams(normalPicSize, normalPicSize);
                    this.addView(v0, params0);
                    bindViewData(v0, value, 0);
                    break;
                case 2:
                    BaseImageWithGifView v1 = new BaseImageWithGifView(getContext());
                    // An id is needed so that the next view's RIGHT_OF rule can refer to it; the
                    // last view in a row never needs one.
                    v1.setId(generateViewId());
                    BaseImageWithGifView v2 = new BaseImageWithGifView(getContext());
                    LayoutParams params11 = new LayoutParams(normalPicSize, normalPicSize);
                    this.addView(v1, params11);
                    bindViewData(v1, value, 0);
                    // A new LayoutParams is needed here, because adding the rule to the object
                    // already attached to v1 would change v1's layout too.
                    params11 = new LayoutParams(normalPicSize, normalPicSize);
                    params11.addRule(RelativeLayout.RIGHT_OF, v1.getId());
                    params11.leftMargin = gutterSize;
                    this.addView(v2, params11);
                    bindViewData(v2, value, 1);
                    break;
                case 3:
                    BaseImageWithGifView v3 = new BaseImageWithGifView(getContext());
                    v3.setId(generateViewId());
                    BaseImageWithGifView v4 = new BaseImageWithGifView(getContext());
                    v4.setId(generateViewId());
                    BaseImageWithGifView v5 = new BaseImageWithGifView(getContext());
                    LayoutParams params21 = new LayoutParams(normalPicSize, normalPicSize);
                    this.addView(v3, params21);
                    bindViewData(v3, value, 0);
                    params21 = new LayoutParams(normalPicSize, normalPicSize);
                    params21.addRule(RelativeLayout.RIGHT_OF, v3.getId());
                    params21.leftMargin = gutterSize;
                    this.addView(v4, params21);
                    bindViewData(v4, value, 1);
                    params21 = new LayoutParams(normalPicSize, normalPicSize);
                    params21.addRule(RelativeLayout.RIGHT_OF, v4.getId());
                    params21.leftMargin = gutterSize;
                    this.addView(v5, params21);
                    bindViewData(v5, value, 2);
                    break;
            }
        }
    }

    /**
     * Registers the view at position index and loads attachment index into it. The view goes into
     * images and isDownloads before the null check, so positions stay aligned with the attachment
     * list even when an entry is null and hidden.
     */
    private void bindViewData(BaseImageWithGifView imageView, List<Attachment> imgList, int index) {
        // 记录当前view的position
        this.images.add(imageView);
        isDownloads.add(false);
        final int i = index;
        // 获取data
        Attachment data = imgList.get(i);
        if (data == null) {
            imageView.setVisibility(View.GONE);
            return;
        }

        ImageRequest imageRequest = null;
        // A local file path wins over a URL; with neither, no request is built and the view gets
        // no image and no click handler.
        if (!TextUtils.isEmpty(data.getLocalPath())) {
            imageRequest = new FileUri(data.getLocalPath());
        } else if (!TextUtils.isEmpty(data.getUrl())) {
            String url = UrlAppendUtils.getUrlBySizeType(data.getUrl(), mPicSizeType);
            imageRequest = new UriImageRequest(url);
        }
        float imageRatio = 1f;
        boolean isLongImage = false;
        if (data.height != 0) {
            // A width-to-height ratio at or below 0.33 marks a long image. For example, a 300x1000
            // image gives 0.3, and with a 187px-wide thumbnail imageRatio becomes 187/300 ≈ 0.62.
            // A zero height skips the test and avoids dividing by zero.
            if (((data.width * 1.0f) / data.height) <= MOMENT_LONG_IMAGE_RATIO) {
                imageRatio = ((imageView.getLayoutParams().width * 1.0f) / data.width);
                isLongImage = true;
            }
        }
        if (imageRequest != null) {
            imageRequest.setLocalOnly(false);
            imageRequest.setWidth(SIZE / 2);
            imageRequest.setHeight(SIZE / 2);
            imageRequest.setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures));
            int radius = ScreenUtils2.dpToPx(2.3333f);
            imageRequest.setRotationAngle(radius);//给出圆角的信息
            imageRequest.setSampleSize(ClickUtils.getResources().getColor(R.color.black_tran_10));
            imageRequest.setAspectRatio(1f);

            imageRequest.setCallback(new ImageProcessor() {
                @Override
                public void process(Object obj) {

                }

                @Override
                public void processWithInfo(ImageInfo info, Animatable anim) {
                    // The identity check drops callbacks from views replaced by a later
                    // setPicAttData, and the downloaded flag makes repeated callbacks for the same
                    // image do nothing.
                    if (i < NearbyFeedImageView.this.images.size() && NearbyFeedImageView.this.images.get(i) == imageView) {
                        if (isDownloads.get(i)) {
                            return;
                        }
                        isDownloads.set(i, true);
                        // Only the image whose turn it is starts now, and one that cannot animate
                        // passes the turn on at once; the others wait until onNext reaches them.
                        if (mIsWifi) {
                            if (mCurPlayImageIndex == i) {
                                if (!imageView.startAnimation(NearbyFeedImageView.this)) {
                                    onNext();
                                }
                            }
                        }
                    }
                }

                /**
                 * 当有错误信息时调用该函数
                 *
                 * */
                @Override
                public void processWithFailure() {
                    // A failed image would otherwise stall the playback chain, so it counts as
                    // done and hands its turn on.
                    if (i >= NearbyFeedImageView.this.images.size() || NearbyFeedImageView.this.images.get(i) != imageView) return;
                    isDownloads.set(i, true);
                    if (mIsWifi && mCurPlayImageIndex == i) {
                        onNext();
                    }
                }
            });

            float cornerRadii = radius;
            imageView.setRadii(new float[]{cornerRadii, cornerRadii, cornerRadii, cornerRadii, cornerRadii, cornerRadii, cornerRadii, cornerRadii});
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.loadImageWithOptions(imageRequest, i, isLongImage, imageRatio);
            // The lambda captures imgList, so the large picture screen gets the full list given to
            // setPicAttData along with this thumbnail's position.
            imageView.setOnClickListener(v -> loadBigPicture(imgList, i, v));
        }
    }

    /**
     * The context of v must be a BaseActivity, or the cast fails.
     */
    private void loadBigPicture(List<Attachment> pictures, int cur, View v) {
        if (this.mReleasePicLoader == null) {
            this.mReleasePicLoader = new ReleasePicLoader();
        }
        this.mReleasePicLoader.setAttachmentData(pictures, cur);
        LargePicViewActivity.start((BaseActivity) (v.getContext()), v, this.mReleasePicLoader.getFirstAttachment(), this.mReleasePicLoader, false, true, true);
    }

    /**
     * Moves the turn past the current image and starts the next downloaded image that can animate.
     * For example, with three images and the turn at 0, the turn becomes 1. If image 1 is
     * downloaded but startAnimation returns false, the turn becomes 2 and image 2 is tried. If
     * image 2 is not downloaded yet, the loop stops and its load callback starts it later.
     */
    final void onNext() {
        int size = images.size();
        // At or past the last image there is nothing left to advance to.
        if (mCurPlayImageIndex >= size - 1) {
            return;
        }
        mCurPlayImageIndex++;
        boolean hasRun = false;
        while (mCurPlayImageIndex < size) {
            if (isDownloads.get(mCurPlayImageIndex)) {
                if (!hasRun) {
                    // Once an animation has started, the loop ends on its next pass; that
                    // animation's completion calls onNext again through onAnimationCompleted.
                    hasRun = images.get(mCurPlayImageIndex).startAnimation(this);
                    if (!hasRun) {
                        mCurPlayImageIndex++;
                    }
                } else {
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * This view is passed to startAnimation as the listener, so each finished animation hands the
     * turn to the next image.
     */
    @Override
    public void onAnimationCompleted() {
        onNext();
    }
}
