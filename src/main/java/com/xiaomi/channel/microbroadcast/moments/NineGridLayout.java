/*
 * Shows up to nine image attachments, either as one image sized by a clamped width-to-height ratio
 * or as a grid of square cells in 2 or 3 columns. setData stores the list, builds picture models
 * for the full-screen viewer, sets mDataChanged and requests layout. The next onMeasure caches the
 * current children by index, detaches them and refills through fillView, getView and bindView
 * before sizing; onLayout then places them. GIFs play one at a time: playNext advances
 * mCurrentGifPlayIndex and is re-entered from animation completion and from image-load callbacks.
 * Tapping an image stops playback and opens the large-picture viewer.
 */
package com.xiaomi.channel.microbroadcast.moments;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageWithGifView;
import com.base.image.fresco.ImageProcessor;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.log.MyLog;
import com.base.utils.display.DisplayUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.postdetail.assist.GraphicPicLoader;
import com.xiaomi.channel.postdetail.model.GraphicPicModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 展示多图的容器
 */

public class NineGridLayout extends FrameLayout {
    private static final String TAG = "NineGridLayout";

    /**
     * Eight radius values of 10, shared by every generated child and every image request.
     */
    public static final float[] IMAGE_CORNER = {
            10f,
            10f,
            10f,
            10f,
            10f,
            10f,
            10f,
            10f,};

    /**
     * Lower bound of the single-image width/height ratio; its inverse, 4, is the upper bound, and
     * both are applied in getSuitableRatio.
     */
    private static final float MIN_RADIO = 1.0f / 4;
    private static final float DEFAULT_RATIO = 1.5f;
    /**
     * Size type passed to UrlAppendUtils.getUrlBySizeType; setImageSizeByCount sets it to 3 for
     * one or two images, 2 for three to six and 1 for seven to nine.
     */
    private int mImageSize = 3;
    private static final int MAX_COUNT = 9;         // 数据数量限制到9张
    private static final float DEFAULT_SPACING = 10f;   // 图片间隔
    /**
     * Default single-image width in pixels, replaced by the onePicWidth attribute when the view is
     * inflated with attributes.
     */
    private static final int ONE_CHILD_MAX_WIDTH = DisplayUtils.dip2px(200f);
    private int mColumns;                   // 图片的列数
    private float mOneChildRealWidth;   // 如果只有一个child 时候的宽度
    private float mOneChildRealHeight;   // 如果只有一个child 时候的高度
    private float mSpacing = DEFAULT_SPACING;

    private int mOneChildWidth = ONE_CHILD_MAX_WIDTH;
    private int mSingleWidth;   // 每个View的宽
    private int mTotalWidth;    // 自己的总宽度
    private InnerRecyclerHelper recycler;

    /**
     * Width divided by height for a single image; 1.5 by default, otherwise kept between 0.25 and
     * 4 by getSuitableRatio.
     */
    float mOneChildRadio = DEFAULT_RATIO;

    /**
     * Set by setData and cleared by onMeasure once the children are rebuilt, so the rebuild
     * happens in the first measure pass after each data change.
     */
    private boolean mDataChanged;

    boolean mCanPlayAnimation = true;

    /**
     * Step counter for GIF playback, reset to 0 by setData; the child it selects is (counter - 1)
     * modulo the attachment count.
     */
    int mCurrentGifPlayIndex = 0;

    /**
     * Set once a playNext step lands on a GIF, which lets playback keep looping past the end of
     * the list.
     */
    boolean hasGif = false;

    public NineGridLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NineGridLayout(@NonNull Context context) {
        this(context, null);
        init(context, null);
    }

    /**
     * Reads onePicWidth only when attributes are given; the recycler must exist before the first
     * measure, which uses it.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
            mOneChildWidth = a.getDimensionPixelSize(R.styleable.NineGridLayout_onePicWidth, ONE_CHILD_MAX_WIDTH);
            a.recycle();
        }
        recycler = new InnerRecyclerHelper();
    }

    /**
     * Position-keyed view cache; getCachedView removes the entry it returns, so one cached view is
     * not handed to two positions.
     */
    private class InnerRecyclerHelper {

        private SparseArray<View> mCachedViews = new SparseArray<>();

        View getCachedView(int position) {
            View view = mCachedViews.get(position);
            if (view != null) {
                mCachedViews.remove(position);
                return view;
            }
            return null;
        }

        void addCachedView(int position, View view) {
            mCachedViews.put(position, view);
        }

        void clearCache() {
            mCachedViews.clear();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Old children are cached under their own index so that position i reuses the view that
        // sat at i before; detaching and refilling inside measure lets the sizing below see the
        // new child count.
        if (mDataChanged) {
            int oldChildCount = getChildCount();
            if (oldChildCount > 0) {
                for (int i = 0; i < oldChildCount; i++) {
                    View child = getChildAt(i);
                    recycler.addCachedView(i, child);
                }
            }
            MyLog.v(TAG, " onMeasure DataChanged  childCount  ： " + oldChildCount);
            detachAllViewsFromParent();
            fillView(mAttachmentList.size());
            mDataChanged = false;
        }

        // Padding is subtracted only here; the grid cells below are sized from this inner width.
        mTotalWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        // One child ignores the available width and is sized by measureOnlyOneChild from
        // mOneChildWidth and the ratio.
        if (count == 1) {
            mColumns = 1;
            mSingleWidth = mOneChildWidth;
            measureOnlyOneChild();
            return;
        } else if (count == 2) {
            mSingleWidth = (int) ((mTotalWidth - mSpacing) / 2);
            mColumns = 2;
        } else if (count == 4) {
            mSingleWidth = (int) ((mTotalWidth - mSpacing * 2) / 3);
            mColumns = 2;
        } else {
            mSingleWidth = (int) ((mTotalWidth - mSpacing * 2) / 3);
            mColumns = 3;
        }
        // Height is rows of cells plus one spacing per row after the first; (count - 1) / mColumns
        // is integer division, so five images in three columns give 2 * 326 + 1 * 10 = 662.
        int rows = (int) Math.ceil(count / ((float)mColumns));
        int totalHeight = (rows * mSingleWidth) + (int) ((count - 1) / mColumns * mSpacing);
        setMeasuredDimension(mTotalWidth, totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
    }

    /**
     * 布置所有child的位置
     */
    private void layoutChildren() {
        // Grid children go at column i % mColumns and row i / mColumns, each step moving by cell
        // width plus spacing; with 3 columns, cell 326 and spacing 10, child 4 gets left and top
        // 336. Positions start at 0, not at the padding.
        int oneChildWidth = 0;
        int oneChildHeight = 0;
        int childrenCount = getChildCount();
        if (childrenCount == 1) {
            // The single child uses the float sizes from measureOnlyOneChild, truncated to int.
            View child = getChildAt(0);
            oneChildWidth = (int) mOneChildRealWidth;
            oneChildHeight = (int) mOneChildRealHeight;
            MyLog.i(TAG, " layoutChildren only one: " + mOneChildRealWidth + " y: " + mOneChildRealHeight);
            child.layout(0, 0, oneChildWidth, oneChildHeight);
            return;
        }
        int cl = 0;
        int ct = 0;
        int cr;
        int cb;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            cl = (int) ((i % mColumns) * mSingleWidth + (((i % mColumns) > 0 ? (i % mColumns) * mSpacing : 0)));
            ct = (int) ((i / mColumns) * mSingleWidth + (((i / mColumns) > 0 ? (i / mColumns) * mSpacing : 0)));
            cr = cl + mSingleWidth;
            cb = ct + mSingleWidth;
            child.layout(cl, ct, cr, cb);
            MyLog.i(TAG, " layoutChildren x: " + cl + " y: " + ct + "mSingleWidth:" + mSingleWidth);
        }
    }

    /**
     * 计算只有一个child 时候 的宽高
     */
    private void measureOnlyOneChild() {
        // Starts as a square of mOneChildWidth, then shrinks one side: a ratio of 1.5 on a width
        // of 600 gives 600x400, 0.5 gives 300x600; a ratio of exactly 1, or not above 0, stays
        // square.
        mOneChildRealWidth = mOneChildWidth;
        mOneChildRealHeight = mOneChildWidth;
        if (mOneChildRadio > 1) {
            mOneChildRealHeight = mOneChildRealWidth / mOneChildRadio;
        } else if (mOneChildRadio > 0 && mOneChildRadio < 1) {
            mOneChildRealWidth = mOneChildRealHeight * mOneChildRadio;
        }
        setMeasuredDimension((int) mOneChildRealWidth, (int) mOneChildRealHeight);
        MyLog.i(TAG, " measureOnlyOneChild width: " + mOneChildRealWidth + " height: " + mOneChildRealHeight);
    }

    /**
     * 填充ImageView，并绑定图片和点击事件
     */
    private void fillView(int count) {
        // Each position takes a cached or new view, stops any GIF it was playing, gets FrameLayout
        // params if it lacks them, and is added with addViewInLayout so no new layout request
        // starts during measure; binding then loads the image for that index.
        for (int i = 0; i < count; i++) {
            View view = getView(i);
            if (view instanceof BaseImageWithGifView) {
                ((BaseImageWithGifView) view).stopAnimation();
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null || !(layoutParams instanceof FrameLayout.LayoutParams)) {
                view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            addViewInLayout(view, i, view.getLayoutParams(), true);
            bindView(view, mAttachmentList.get(i).getUrl(), i);
        }
    }


    List<Attachment> mAttachmentList = new ArrayList<>();
    List<GraphicPicModel> picModels = new ArrayList<>();

    public void setData(List<Attachment> datas) {
        // Null or empty input hides the view and keeps the previous list and children.
        if (datas == null || datas.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // subList is a view backed by the caller's list, and the list is stored by reference, so
        // later changes by the caller show through.
        if (datas.size() > MAX_COUNT) {
            datas = datas.subList(0, MAX_COUNT);
        }

        int oldCount = mAttachmentList.size();
        int newCount = datas.size();

        MyLog.i(TAG, " setData oldcount: " + oldCount + " newCount: " + newCount);

        // picModels carry the URL and size of each kept attachment in order and are what the
        // full-screen viewer receives on click.
        picModels.clear();
        mAttachmentList = datas;
        setImageSizeByCount(newCount);
        // Playback restarts from 0; it is not started here but by the load callback of child 0,
        // whose index matches the counter 0.
        mCurrentGifPlayIndex = 0;
        hasGif = false;
        mDataChanged = true;
        requestLayout();
        for (int i = 0; i < newCount; i++) {
            GraphicPicModel model = new GraphicPicModel();
            model.setPicUrl(datas.get(i).getUrl());
            if (i < datas.size()) {
                Attachment attachment = datas.get(i);
                model.setWidth(attachment.getWidth());
                model.setHeight(attachment.getHeight());
            }
            picModels.add(model);
        }
    }

    /**
     * 设置可否播放gif的标志
     *
     * @param canPlayAnimation
     */
    public void setCanPlayAnimation(boolean canPlayAnimation) {
        // Repeated calls with the same value do nothing, so enabling twice does not step the
        // counter back twice.
        if (this.mCanPlayAnimation == canPlayAnimation) {
            return;
        }
        MyLog.i(TAG, "setCanPlayAnimation canPlayAnimation=" + canPlayAnimation);
        this.mCanPlayAnimation = canPlayAnimation;
        if (mCanPlayAnimation) {
            // Stepping back one lets playNext's increment land on the same child and replay it;
            // from a counter of 0 the index becomes -1 and is clamped to 0.
            mCurrentGifPlayIndex--;//重新这一条的播放
            playNext();
        } else {
            // getChildAt returns null for an index outside the children, which the check covers.
            BaseImageWithGifView baseImageWithGifView = (BaseImageWithGifView) getChildAt(mCurrentGifPlayIndex);
            if (baseImageWithGifView != null) {
                baseImageWithGifView.stopAnimation();//停止当前这一条
            }
        }
    }

    private void setImageSizeByCount(int count) {
        if (count == 1) {
            mImageSize = 3;
        } else if (count == 2) {
            mImageSize = 3;
        } else if (count <= 6) {
            mImageSize = 2;
        } else {
            mImageSize = 1;
        }
    }

    /**
     * 当动画播放完之后依次播放下一张图，如果有一轮没有gif  那不用继续播放了
     */
    final void playNext() {

        //当有一轮没有发现gif时(不管有没有gif loading) 则不继续继续播放 了
        if ((mCurrentGifPlayIndex > mAttachmentList.size() && !hasGif) || mCurrentGifPlayIndex > 300) {
            // Stops after a full pass with no GIF, or after 300 steps in any case; with three
            // non-GIF images the recursion runs the counter to 4 and the next call returns here.
            return;
        }

        if (!mCanPlayAnimation) {
            return;
        }

        mCurrentGifPlayIndex++;
        MyLog.i(TAG, "playNext mCurrentGifPlayIndex=" + mCurrentGifPlayIndex + ",mCanPlayAnimation=" + mCanPlayAnimation);
        if (mAttachmentList != null && mAttachmentList.size() > 0) {
            // The counter is one ahead of the child it selects and wraps around the list, so GIFs
            // replay in turn.
            int index = (mCurrentGifPlayIndex - 1) % mAttachmentList.size();
            if (index < 0) {
                index = 0;
            }
            String pickUrl = mAttachmentList.get(index).getUrl();
            // A GIF is started with a listener that calls playNext when its animation ends; when
            // startAnimation returns false the image is bound again, and that load's callback
            // continues playback only if its index equals the counter.
            if (UrlAppendUtils.isGif(pickUrl)) {
                MyLog.i(TAG, "playNext 1");
                hasGif = true;
                BaseImageWithGifView baseImageWithGifView = (BaseImageWithGifView) getChildAt(index);
                if (baseImageWithGifView != null) {
                    if (!baseImageWithGifView.startAnimation(new BaseImageWithGifView.AnimationCompletedListener() {
                        @Override
                        public void onAnimationCompleted() {
                            MyLog.i(TAG, "playNext 3");
                            playNext();
                        }
                    })) {
                        bindView(baseImageWithGifView, pickUrl, index);
                    }
                }
            } else {
                // Non-GIF entries recurse at once, so runs of still images are skipped
                // synchronously within one call.
                MyLog.i(TAG, "playNext 2");
                playNext();
            }
        }
    }

    private View generateChild() {
        // Every child is this GIF-capable image view; playNext, setCanPlayAnimation and bindView
        // cast children to it.
        BaseImageWithGifView imageView = new BaseImageWithGifView(getContext(), IMAGE_CORNER);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.color_f5f5f5));
        return imageView;
    }

    /**
     * 尝试获取回收的View，如果有的话，返回。否则构建一个View。
     *
     * @param position View在容器中的位置
     * @return View
     */
    public View getView(int position) {
        // A newly generated view is also stored under its position and stays cached until a later
        // getView takes it or the next rebuild overwrites that entry.
        View view = recycler.getCachedView(position);
        MyLog.i(TAG, new StringBuilder().append(" getView position  ： ").append(position).append(" in cache: ")
                .append(view != null).toString());
        if (view != null) {
            return view;
        }
        view = generateChild();
        recycler.addCachedView(position, view);
        return view;
    }

    /**
     * 加载图片并设置点击事件
     */
    private void bindView(final View imageView, final String url, final int index) {
        MyLog.i(TAG, "LargePicViewTrace bindView "
                + url + " size: " + mImageSize + ",index=" + index + ",mCurrentGifPlayIndex=" + mCurrentGifPlayIndex + ",mCanPlayAnimation=" + mCanPlayAnimation);

        BaseImageWithGifView iv = (BaseImageWithGifView) imageView;
        ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_CROP;
        // A lone image is stretched to fit because its view is already sized to the image ratio;
        // grid cells crop to fill.
        if (mAttachmentList.size() == 1) {
            scaleType = ScalingUtils.ScaleType.FIT_XY;
        }

        // Requests a decode size of mSingleWidth square, which equals mOneChildWidth for a single
        // image.
        iv.loadImage(ImageRequestBuilder
                .fromFilePath(UrlAppendUtils.getUrlBySizeType(url, mImageSize))
                .resizeWidth(mSingleWidth)
                .resizeHeight(mSingleWidth)
                .setSourceUri(Uri.parse(UrlAppendUtils.getLowUrl(url)))
                .setScaleType(scaleType)
                .setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                .setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                .setCornerRadii(IMAGE_CORNER)
                .setCallback(new ImageProcessor() {
                    @Override
                    public void process(Object o) {
                    }

                    @Override
                    public void processWithInfo(ImageInfo info, Animatable maybeAnimatable) {
                        // Playback only continues from a load when this index equals the counter,
                        // as with child 0 right after setData.
                        if (mCanPlayAnimation) {
                            if (index == mCurrentGifPlayIndex) {
                                //只有当前这一张的时候才继续播放
                                playNext();
                            }
                        }
                        if (info != null && mAttachmentList.size() == 1) {
                            // A ratio already at a bound, 0.25 or 4 within 0.01, is kept, so
                            // extreme images don't trigger re-measuring.
                            if (Math.abs(mOneChildRadio - MIN_RADIO) <= 0.01 || Math.abs(mOneChildRadio - 1 / MIN_RADIO) <= 0.01) {
                                MyLog.w("processWithInfo return " + mOneChildRadio);
                                return;
                            }

                            // 重新设定高度
                            float widthFloat = info.getWidth();
                            float heightFloat = info.getHeight();
                            float radio = widthFloat / heightFloat;
                            // Ratios more than 0.1 apart re-measure: a stored 1.5 and an 800x1600
                            // image give 0.5, so the view becomes 300x600 for a width of 600.
                            if (Math.abs(radio - mOneChildRadio) > 0.1) {
                                MyLog.w(TAG, " processWithInfo width: " + info.getWidth() + " height: " + info.getHeight() + " mOneChildRadio : " + mOneChildRadio
                                        + " url: " + url + " ratio: " + radio);
                                mOneChildRadio = getSuitableRatio(radio);
                                requestLayout();
                            }
                        }
                    }

                    @Override
                    public void processWithFailure() {
                    }
                })
                .build(), index);
        final View clickView = imageView;
        clickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Playback is stopped before the viewer opens.
                setCanPlayAnimation(false);
                final GraphicPicLoader loader = new GraphicPicLoader();
                loader.setData(picModels, index);
                // getFirstAttachment runs on an io thread and the viewer starts on the main
                // thread; the context must be a BaseActivity, and onError does nothing, so a
                // failure opens nothing.
                Observable.create(new Observable.OnSubscribe<Attachment>() {
                    @Override
                    public void call(Subscriber<? super Attachment> subscriber) {
                        subscriber.onNext(loader.getFirstAttachment());
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Attachment>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Attachment attachment) {
                                LargePicViewActivity.start((BaseActivity) getContext(), v, attachment, loader, true, true, true);
                            }
                        });
            }
        });
    }

    /**
     * 0 resets to 1.5; any other value is clamped, so a negative one becomes 0.25; it takes effect
     * at the next measure, as no layout is requested here.
     */
    public void setOneChildRadio(float r) {
        MyLog.w(TAG, "setOneChildRadio " + r);
        if (r == 0) {
            mOneChildRadio = DEFAULT_RATIO;
        } else {
            mOneChildRadio = getSuitableRatio(r);
        }
    }


    /**
     * Clamps into [0.25, 4]: 6 becomes 4, 0.1 becomes 0.25, 1 stays 1.
     */
    final float getSuitableRatio(float r) {
        if (r > 1) {     // 1/r >= MIN_RADIO
            r = Math.min(r, 1 / MIN_RADIO);
        } else if (r < 1) {
            r = Math.max(MIN_RADIO, r);     // R >= MIN_RADIO
        } else {
            r = 1;
        }
        return r;
    }


}
